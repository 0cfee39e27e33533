package com.cp.turtle.luya;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cp.turtle.MainActivity;
import com.cp.turtle.R;
import com.cp.turtle.fragment.HomeFragment2;
import com.cp.turtle.fragment.MainFragment;
import com.cp.turtle.fragment.ly.LuyaFragment;
import com.cp.turtle.home.SignedIn;
import com.cp.turtle.utils.PreferencesUtil;
import com.joyhonest.wifination.wifination;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;
import org.simple.eventbus.EventBus;

import java.time.Duration;
import java.util.function.BooleanSupplier;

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
        SignedIn.startServer();
    }

    @AfterClass
    public static void stopServer() {
        SignedIn.stopServer();
    }

    @Before
    public void startOnCameraWifi() throws Exception {
        SignedIn.signIn();
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        wifination.setSDCard(true);
        wifination.putFile("MOVI0001.MP4", video(3000));
        wifination.putFile("PICT0002.JPG", new byte[2000]);
        wifination.putFile("MOVI0003.MP4", video(5000));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        connect("Fishing_0A1B");
        PreferencesUtil.putBoolean("first", true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SignedIn.answered();
    }

    /** The screens left open let go of the camera's events, which later tests' cameras send. */
    @After
    public void releaseScreens() {
        idle(0);
        for (Fragment screen : main.getSupportFragmentManager().getFragments()) {
            EventBus.getDefault().unregister(screen);
        }
    }

    /** Taps the home tab's lure tile. */
    LuyaFragment openLuya() {
        HomeFragment2 home = main.findFragment(MainFragment.class).findChildFragment(HomeFragment2.class);
        RecyclerView tiles = home.getView().findViewById(R.id.recyclerview);
        click(row(tiles, 2));
        return (LuyaFragment) main.getTopFragment();
    }

    /** Opens the live view, then one of its file screens, and waits for its list of count files. */
    RecyclerView openFiles(int button, Class<?> screen, int count) {
        click(openLuya().getView().findViewById(button));
        assertTrue(screen.isInstance(main.getTopFragment()));
        RecyclerView list = main.getTopFragment().getView().findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    /** A tap, then the main looper runs (ButterKnife takes the next tap only after that). */
    static void click(View view) {
        view.performClick();
        idle(0);
    }

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle(0);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** File content of the given size. */
    static byte[] video(int size) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = (byte) i;
        }
        return data;
    }

    static void connect(String ssid) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"" + ssid + "\"");
        shadowOf(wifi).setConnectionInfo(info);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (work of the camera's own threads). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
