package com.cp.turtle.dashfiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cp.turtle.R;
import com.cp.turtle.utils.PreferencesUtil;
import com.cp.turtle.video.activity.VideoActivity2;
import com.tortetec.util.Util;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import camera.CameraStandIn;

/**
 * The dash camera stand-in on 127.0.0.1 serving a card folder the test fills, the app pointed at
 * it ("hot"), and the phone's folders from Util emptied, then made as the home tab makes them.
 */
public class Card extends ExternalResource {

    final TemporaryFolder tmp = new TemporaryFolder();
    File folder;
    private CameraStandIn camera;

    @Override
    protected void before() throws Throwable {
        tmp.create();
        folder = tmp.newFolder("card");
        PreferencesUtil.putString("hot", "127.0.0.1");
        for (String path : new String[]{Util.local_thumbnail_path, Util.local_photo_path, Util.local_movie_path}) {
            clear(new File(path));
        }
        Util.checkLocalFolder();
        long end = System.currentTimeMillis() + 300000;
        while (camera == null) {
            try {
                camera = CameraStandIn.start(80, folder);
            } catch (BindException e) {
                // another test run holds the camera's port: wait for it
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    @Override
    protected void after() {
        camera.stop();
        tmp.delete();
    }

    /** Puts a file on the card (path under the card, "/" separated) with its time "yyyy/MM/dd HH:mm:ss". */
    File put(String path, String time, int size) throws Exception {
        File file = new File(folder, path);
        file.getParentFile().mkdirs();
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = (byte) (i * 31 + path.length());
        }
        Files.write(file.toPath(), data);
        file.setLastModified(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(time).getTime());
        return file;
    }

    static byte[] bytes(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    /** Taps a file icon of the camera's live view (its picture's surface made, as the renderer would) and opens what it starts. */
    static <T extends Activity> T fromLiveView(int icon, Class<T> next) {
        ActivityController<VideoActivity2> controller = Robolectric.buildActivity(VideoActivity2.class).create();
        TextureView picture = controller.get().findViewById(R.id.mTextureView);
        picture.getSurfaceTextureListener().onSurfaceTextureAvailable(null, 1080, 607);
        VideoActivity2 live = controller.start().postCreate(null).resume().visible().get();
        live.findViewById(icon).performClick();
        Intent intent = shadowOf(live).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    /** Runs the main looper and waits (OkHttp, AsyncTask and executor work run on real threads). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The list's row at this position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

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
