/*
 * Covers the phone-side screens opened from the live view's local menu. The video screen merges
 * local_movie_path and local_video_path newest first and plays a plain file path. In its row
 * dialog msg_text1 plays, msg_text shares and msg_text3 with save deletes, and the top download
 * icon shares the file now showing. The photo screen works the same way, except that msg_text1
 * opens GalleryActivity with the path in its "url" extra. Every share is an ACTION_CHOOSER
 * wrapping ACTION_SEND with the file URI. Deleting the playing video moves the player on, and with
 * nothing left the share icon starts nothing.
 */
package com.cp.turtle.dashfiles;

import static com.cp.turtle.Steps.row;
import static com.cp.turtle.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cp.turtle.R;
import com.cp.turtle.video.activity.GalleryActivity;
import com.cp.turtle.video.activity.LocaListActivity;
import com.cp.turtle.video.activity.LocalMenuActivity;
import com.cp.turtle.video.activity.LocalPhotoActivity;
import com.tortetec.util.Util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import io.microshow.rxffmpeg.player.RxFFmpegPlayerView;

/** Job 5: the downloaded files on the phone: videos (play, share, delete), photos (view, share, delete). */
@RunWith(RobolectricTestRunner.class)
public class LocalFilesTest {

    @Rule
    public final Card card = new Card();

    @Test
    public void localVideosPlayShareDelete() throws Exception {
        // The two files sit in different folders, and the count of two shows that the local list
        // reads both.
        File older = local(Util.local_movie_path, "2026_0301_080000_001.MP4", 1000);
        File newer = local(Util.local_video_path, "2026_0302_080000_002.MP4", 2000);
        // On the live view the to_photo icon leads to the local menu, which fromLiveView asserts.
        Activity menu = Card.fromLiveView(R.id.to_photo, LocalMenuActivity.class);
        LocaListActivity videos = Card.open(menu, R.id.to_local_videos, LocaListActivity.class);
        RecyclerView grid = videos.findViewById(R.id.custom_list);
        RxFFmpegPlayerView player = videos.findViewById(R.id.mPlayerView);

        assertEquals(2, grid.getAdapter().getItemCount());
        // The local player takes the file path itself, not a URL.
        assertEquals(newer.getPath(), player.getPlayerUrl());
        // The download icon on this screen shares the newest file, the one playing.
        videos.findViewById(R.id.download).performClick();
        assertEquals(Uri.fromFile(newer), sharedIntent(videos).getParcelableExtra(Intent.EXTRA_STREAM));

        row(grid, 1).performClick();
        // msg_text1 plays the tapped row's file.
        ShadowDialog.getLatestDialog().findViewById(R.id.msg_text1).performClick();
        assertEquals(older.getPath(), player.getPlayerUrl());

        row(grid, 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.msg_text).performClick();
        Intent shared = sharedIntent(videos);
        assertEquals("video/*", shared.getType());
        assertEquals(Uri.fromFile(older), shared.getParcelableExtra(Intent.EXTRA_STREAM));

        row(grid, 1).performClick();
        // msg_text3 asks for deletion and save confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.msg_text3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        assertFalse(older.exists());
    }

    @Test
    public void localPhotosViewShareDelete() throws Exception {
        File older = local(Util.local_photo_path, "2026_0301_080000_001.JPG", 1000);
        File newer = local(Util.local_photo_path, "2026_0302_080000_002.JPG", 2000);
        Activity menu = Card.fromLiveView(R.id.to_photo, LocalMenuActivity.class);
        LocalPhotoActivity photos = Card.open(menu, R.id.to_local_photo, LocalPhotoActivity.class);
        RecyclerView grid = photos.findViewById(R.id.custom_list);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(newer.getName(), ((TextView) photos.findViewById(R.id.video_name)).getText().toString());
        // The top icon shares the newest photo, the one named in the label.
        photos.findViewById(R.id.download).performClick();
        Intent icon = sharedIntent(photos);
        assertEquals("image/*", icon.getType());
        assertEquals(Uri.fromFile(newer), icon.getParcelableExtra(Intent.EXTRA_STREAM));

        row(grid, 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.msg_text1).performClick();
        // Viewing hands the file to GalleryActivity by path, which shows its name.
        Intent view = shadowOf(photos).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), view.getComponent().getClassName());
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, view).setup().get();
        assertEquals(older.getName(), ((TextView) gallery.findViewById(R.id.gallery_name)).getText().toString());
        assertEquals(older.getPath(), view.getStringExtra("url"));

        row(grid, 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.msg_text).performClick();
        Intent shared = sharedIntent(photos);
        assertEquals("image/*", shared.getType());
        assertEquals(Uri.fromFile(older), shared.getParcelableExtra(Intent.EXTRA_STREAM));

        // Deleting row 0 removes only the newer photo and keeps the older one.
        row(grid, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.msg_text3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        assertFalse(newer.exists());
        assertTrue(older.exists());
    }

    @Test
    public void deletingThePlayingVideoPlaysTheNextEmptyFoldersShareNothing() throws Exception {
        File older = local(Util.local_movie_path, "2026_0301_080000_001.MP4", 1000);
        File newer = local(Util.local_movie_path, "2026_0302_080000_002.MP4", 2000);
        Activity menu = Card.fromLiveView(R.id.to_photo, LocalMenuActivity.class);
        LocaListActivity videos = Card.open(menu, R.id.to_local_videos, LocaListActivity.class);
        RecyclerView grid = videos.findViewById(R.id.custom_list);
        RxFFmpegPlayerView player = videos.findViewById(R.id.mPlayerView);
        assertEquals(newer.getPath(), player.getPlayerUrl());

        // the playing video, picked and deleted: the next one plays
        row(grid, 0).performLongClick();
        row(grid, 0).performClick();
        videos.findViewById(R.id.delete).performClick();
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        assertFalse(newer.exists());
        // The player moves to the remaining file and keeps playing.
        assertEquals(older.getPath(), player.getPlayerUrl());
        assertTrue(player.isPlaying());

        // the last one too: the share icon then has nothing to share
        row(grid, 0).performLongClick();
        row(grid, 0).performClick();
        videos.findViewById(R.id.delete).performClick();
        waitFor(() -> grid.getAdapter().getItemCount() == 0);
        // Pending starts are cleared first, so a null result really means the share icon started
        // nothing.
        shadowOf(videos).clearNextStartedActivities();
        videos.findViewById(R.id.download).performClick();
        assertNull(shadowOf(videos).getNextStartedActivity());

        // no photos: the same
        LocalPhotoActivity photos = Card.open(menu, R.id.to_local_photo, LocalPhotoActivity.class);
        shadowOf(photos).clearNextStartedActivities();
        photos.findViewById(R.id.download).performClick();
        assertNull(shadowOf(photos).getNextStartedActivity());
    }

    /**
     * Unwraps a share: asserts the outer ACTION_CHOOSER and the inner ACTION_SEND, then returns
     * the inner intent.
     */
    private static Intent sharedIntent(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    /** A file as a download leaves it on the phone, modified at minute 'age' of the day. */
    private static File local(String folder, String name, int age) throws Exception {
        // The file's size and modified time both come from age. For example, 2000 gives 2000 zero
        // bytes, modified 2000 minutes after a fixed base time, so a larger age is newer.
        File file = new File(folder, name);
        Files.write(file.toPath(), new byte[age]);
        file.setLastModified(1767225600000L + age * 60000L);
        return file;
    }
}
