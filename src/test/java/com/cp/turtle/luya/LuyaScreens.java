package com.cp.turtle.luya;

import static com.cp.turtle.Steps.click;
import static com.cp.turtle.Steps.grant;
import static com.cp.turtle.Steps.home;
import static com.cp.turtle.Steps.idle;
import static com.cp.turtle.Steps.waitFor;
import static com.cp.turtle.Steps.wifi;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cp.turtle.MainActivity;
import com.cp.turtle.R;
import com.cp.turtle.Steps;
import com.cp.turtle.fragment.ly.LuyaFragment;
import com.joyhonest.wifination.wifination;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.simple.eventbus.EventBus;

import java.io.File;

import media.MediaStoreStandIn;

/**
 * Shared setup: a signed-in user (web service stand-in), the phone on the camera's Wi-Fi with the
 * permissions granted, a media store, and a camera whose card holds two videos and a photo;
 * MainActivity started on the home tab.
 */
abstract class LuyaScreens {

    MainActivity main;

    @BeforeClass
    public static void startServer() throws Exception {
        Steps.startServer();
    }

    @AfterClass
    public static void stopServer() {
        Steps.stopServer();
    }

    @Before
    public void startOnCameraWifi() throws Exception {
        // Register MediaStoreStandIn under MediaStore.AUTHORITY, so the media store calls made in
        // each test reach it.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        wifination.setSDCard(true);
        // The two videos differ in size (3000 and 5000 bytes), so a copied file shows which one it
        // came from.
        wifination.putFile("MOVI0001.MP4", video(3000));
        wifination.putFile("PICT0002.JPG", new byte[2000]);
        wifination.putFile("MOVI0003.MP4", video(5000));
        grant();
        // Android reports an SSID wrapped in double quotes, so the quotes belong to the name.
        wifi("\"Fishing_0A1B\"");
        main = home();
    }

    /** The screens left open let go of the camera's events, which later tests' cameras send. */
    @After
    public void releaseScreens() {
        idle();
        for (Fragment screen : main.getSupportFragmentManager().getFragments()) {
            EventBus.getDefault().unregister(screen);
        }
    }

    /** Taps the home tab's lure tile. */
    LuyaFragment openLuya() {
        Steps.tile(main, 2);
        // The cast fails at once if tile 2 opens any other screen.
        return (LuyaFragment) main.getTopFragment();
    }

    /** Opens the live view, then one of its file screens, and waits for its list of count files. */
    RecyclerView openFiles(int button, Class<?> screen, int count) {
        click(openLuya().getView().findViewById(button));
        // Make sure the button opened the expected screen before its list is read.
        assertTrue(screen.isInstance(main.getTopFragment()));
        RecyclerView list = main.getTopFragment().getView().findViewById(R.id.recyclerview);
        // The list fills later, and the count must match exactly.
        waitFor(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    /** The gallery's folder of DCIM. */
    static File gallery(String folder) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), folder);
    }

    /** File content of the given size. */
    static byte[] video(int size) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            // The values wrap every 256 bytes, so data[300] is 44.
            data[i] = (byte) i;
        }
        return data;
    }
}
