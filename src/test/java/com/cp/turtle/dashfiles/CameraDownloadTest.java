package com.cp.turtle.dashfiles;

import static com.cp.turtle.Steps.row;
import static com.cp.turtle.Steps.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.cp.turtle.R;
import com.cp.turtle.video.Utils.DowProgressDialog;
import com.cp.turtle.video.activity.ListActivity;
import com.tortetec.util.Util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Job 2: a camera video downloaded into the phone's movie folder, with the progress dialog and a media scan. */
@RunWith(RobolectricTestRunner.class)
public class CameraDownloadTest {

    @Rule
    public final Card card = new Card();

    @Test
    public void downloadGivesTheCamerasBytes() throws Exception {
        // Card.put fills the file with patterned bytes, so a truncated or shifted copy fails the
        // byte comparison.
        File onCamera = card.put("MOVIE/2026_0301_080000_001.MP4", "2026/03/01 08:00:00", 300000);
        ListActivity list = Card.fromDeviceMenu(R.id.to_video, ListActivity.class);
        RecyclerView grid = list.findViewById(R.id.custom_list);
        // the download icon while the list still loads does nothing
        list.findViewById(R.id.download).performClick();
        // The list fills from the camera in the background, and one item is expected because only
        // MOVIE holds a file.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1);

        row(grid, 0).performClick();
        // msg_text3 is the download entry of the offer dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.msg_text3).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof DowProgressDialog && progress.isShowing());

        File onPhone = new File(Util.local_movie_path, "2026_0301_080000_001.MP4");
        // The dialog closes when the transfer ends, so the byte check has to wait for that.
        waitFor(() -> !progress.isShowing());
        assertArrayEquals(Card.bytes(onCamera), Card.bytes(onPhone));
        assertEquals("视频已下载", ShadowToast.getTextOfLatestToast());
        boolean scanned = false;
        // Robolectric keeps every broadcast sent, and the loop looks for a scan request whose data
        // is exactly the downloaded file's URI.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            scanned |= Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.getAction())
                    && Uri.fromFile(onPhone.getAbsoluteFile()).equals(sent.getData());
        }
        assertTrue(scanned);
    }

    @Test
    public void failedOrCancelledDownloadIsNotDone() throws Exception {
        // This file is older, so with newest first it sits on row 1.
        File gone = card.put("MOVIE/2026_0301_080000_001.MP4", "2026/03/01 08:00:00", 1000);
        // At 20,000,000 bytes the transfer is still running when cancel is pressed.
        File big = card.put("MOVIE/2026_0302_080000_002.MP4", "2026/03/02 08:00:00", 20_000_000);
        ListActivity list = Card.fromDeviceMenu(R.id.to_video, ListActivity.class);
        RecyclerView grid = list.findViewById(R.id.custom_list);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);

        // the camera no longer has the file: the user is told of the error
        gone.delete();
        // Row 1 is the file just deleted from the card.
        row(grid, 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.msg_text3).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertEquals(list.getString(R.string.error), ShadowToast.getTextOfLatestToast());

        // cancel on the progress dialog once bytes come: the file stops growing before it is whole
        row(grid, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.msg_text3).performClick();
        File onPhone = new File(Util.local_movie_path, big.getName());
        // Waiting for the first bytes makes sure cancel hits a running transfer, not one that has
        // not started.
        waitFor(() -> onPhone.length() > 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        long length;
        // Polls every 500 ms until two readings agree, so the assertion sees the size after
        // writing stops, not a mid-transfer snapshot.
        do {
            length = onPhone.length();
            Thread.sleep(500);
        } while (onPhone.length() != length);
        assertTrue(length < big.length());
    }
}
