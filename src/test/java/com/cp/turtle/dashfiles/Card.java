package com.cp.turtle.dashfiles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cp.turtle.Steps;
import com.cp.turtle.utils.PreferencesUtil;
import com.cp.turtle.video.activity.DeviceMenuActivity;
import com.cp.turtle.video.activity.VideoActivity2;
import com.tortetec.util.Util;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;

import camera.CameraStandIn;

/**
 * The dash camera stand-in on 127.0.0.1 serving a card folder the test fills, the app pointed at
 * it ("hot"), and the phone's folders from Util emptied, then made as the home tab makes them.
 */
public class Card extends ExternalResource {

    /**
     * Used by hand rather than as a rule, so it is created inside before().
     */
    final TemporaryFolder tmp = new TemporaryFolder();
    File folder;
    private CameraStandIn camera;

    @Override
    protected void before() throws Throwable {
        tmp.create();
        folder = tmp.newFolder("card");
        // Points the app's camera host at the local server.
        PreferencesUtil.putString("hot", "127.0.0.1");
        // Emptied so a file from an earlier test cannot pass as downloaded. checkLocalFolder then
        // makes the folders again.
        for (String path : new String[]{Util.local_thumbnail_path, Util.local_photo_path, Util.local_movie_path}) {
            clear(new File(path));
        }
        Util.checkLocalFolder();
        camera = Steps.bind(() -> CameraStandIn.start(80, folder));
    }

    @Override
    protected void after() {
        // Stop serving before the card folder is deleted.
        camera.stop();
        tmp.delete();
    }

    /** Puts a file on the card (path under the card, "/" separated) with its time "yyyy/MM/dd HH:mm:ss". */
    File put(String path, String time, int size) throws Exception {
        File file = new File(folder, path);
        file.getParentFile().mkdirs();
        // Byte i is i*31 plus the path length, kept to a byte. A 30-char path gives 30, 61, 92,
        // 123, -102, so shifted or cut copies fail the array checks.
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = (byte) (i * 31 + path.length());
        }
        Files.write(file.toPath(), data);
        // The modified time orders the lists. It is parsed in the default time zone.
        file.setLastModified(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(time).getTime());
        return file;
    }

    static byte[] bytes(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    /** Taps a button of the camera's file menu and opens what it starts. */
    static <T extends Activity> T fromDeviceMenu(int button, Class<T> next) {
        // setup() runs the menu through create, start and resume before the tap.
        return open(Robolectric.buildActivity(DeviceMenuActivity.class).setup().get(), button, next);
    }

    /** Taps a button of a screen and opens the activity it starts. */
    static <T extends Activity> T open(Activity from, int button, Class<T> next) {
        from.findViewById(button).performClick();
        // The started intent goes to the next activity, so that activity gets the extras the tap
        // put in.
        return Robolectric.buildActivity(next, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Taps a file icon of the camera's live view and opens what it starts. */
    static <T extends Activity> T fromLiveView(int icon, Class<T> next) {
        VideoActivity2 live = Steps.liveView(new Intent()).get();
        live.findViewById(icon).performClick();
        Intent intent = shadowOf(live).getNextStartedActivity();
        // Check the icon started the expected screen before building it.
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    /**
     * Empties a folder but keeps it. A missing folder or a plain file gives null children and is
     * left alone.
     */
    private static void clear(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                clear(child);
                child.delete();
            }
        }
    }
}
