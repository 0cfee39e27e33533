package com.cp.turtle.dashfiles;

import static com.cp.turtle.Steps.row;
import static com.cp.turtle.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cp.turtle.R;
import com.cp.turtle.video.MyDialog;
import com.cp.turtle.video.activity.DeviceMenuActivity;
import com.cp.turtle.video.activity.ListActivity;
import com.tortetec.util.Util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import io.microshow.rxffmpeg.player.RxFFmpegPlayerView;

/** Job 1: the camera's videos, newest first with thumbnails; the first plays; a tap offers play, download, delete. */
@RunWith(RobolectricTestRunner.class)
public class CameraVideosTest {

    @Rule
    public final Card card = new Card();

    @Test
    public void videosNewestFirstWithThumbnailsAndTapPlays() throws Exception {
        card.put("MOVIE/2026_0301_080000_001.MP4", "2026/03/01 08:00:00", 3000);
        card.put("MOVIE/2026_0302_080000_002.MP4", "2026/03/02 08:00:00", 4000);
        // The EMR file is the newest, so it is row 0 and the file the player starts on.
        card.put("EMR/2026_0303_080000_003.MP4", "2026/03/03 08:00:00", 5000);
        card.put("PHOTO/2026_0304_080000_004.JPG", "2026/03/04 08:00:00", 600);

        Activity menu = Card.fromLiveView(R.id.to_video, DeviceMenuActivity.class);
        ListActivity list = Card.open(menu, R.id.to_videos, ListActivity.class);
        RecyclerView grid = list.findViewById(R.id.custom_list);
        waitFor(() -> grid.getAdapter() != null);

        assertEquals(3, grid.getAdapter().getItemCount());
        String[] names = {"2026_0303_080000_003.MP4", "2026_0302_080000_002.MP4", "2026_0301_080000_001.MP4"};
        for (int i = 0; i < names.length; i++) {
            TextView name = row(grid, i).findViewById(R.id.tv_video_name);
            assertEquals(names[i], name.getText().toString());
        }
        RxFFmpegPlayerView player = list.findViewById(R.id.mPlayerView);
        // The player URL is the camera host followed by the file's path on the card.
        assertEquals("http://127.0.0.1/EMR/2026_0303_080000_003.MP4", player.getPlayerUrl());
        assertTrue(player.isPlaying());
        for (String name : names) {
            File thumb = new File(Util.local_thumbnail_path, name);
            // Thumbnails are made in the background. Each must appear under its video's name and
            // start with byte 0xFF. The card file starts with its path length, 30 for a MOVIE
            // name, so a plain copy would fail.
            waitFor(thumb::exists);
            assertEquals((byte) 0xFF, Card.bytes(thumb)[0]);
        }

        // Row 2 is the oldest video.
        row(grid, 2).performClick();
        MyDialog offer = (MyDialog) ShadowDialog.getLatestDialog();
        assertEquals(list.getString(R.string.Play), ((TextView) offer.findViewById(R.id.msg_text1)).getText().toString());
        assertEquals(list.getString(R.string.Download), ((TextView) offer.findViewById(R.id.msg_text3)).getText().toString());
        assertEquals(list.getString(R.string.Delete), ((TextView) offer.findViewById(R.id.msg_text)).getText().toString());
        offer.findViewById(R.id.msg_text1).performClick();
        // Play points the player at that row's URL and the name label follows.
        assertEquals("http://127.0.0.1/MOVIE/2026_0301_080000_001.MP4", player.getPlayerUrl());
        assertEquals(names[2], ((TextView) list.findViewById(R.id.video_name)).getText().toString());
    }
}
