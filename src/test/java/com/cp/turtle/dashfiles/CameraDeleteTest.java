/*
 * Tests deleting videos from the camera's file list: files are placed on a Card with a time, and
 * the list is opened from the device menu. The rows are then tapped to delete one file, to try a
 * locked EMR file, or to pick several. Both tests get rows ordered newest first whatever order the
 * files were put in, so row 0 is the EMR file. Each deletion is confirmed through a row dialog and
 * a SettingDialog. Every check waits for the adapter count to change before looking at the files.
 */
package com.cp.turtle.dashfiles;

import static com.cp.turtle.Steps.row;
import static com.cp.turtle.Steps.text;
import static com.cp.turtle.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cp.turtle.R;
import com.cp.turtle.video.SettingDialog;
import com.cp.turtle.video.activity.ListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Job 3: deleting camera files: one, a locked one (refused), several selected. */
@RunWith(RobolectricTestRunner.class)
public class CameraDeleteTest {

    /**
     * A rule field, so each test gets its own card.
     */
    @Rule
    public final Card card = new Card();

    @Test
    public void deleteOneRefuseLockedDeleteSeveral() throws Exception {
        // Files under MOVIE can be deleted. The one under EMR is the locked one.
        File oldest = card.put("MOVIE/2026_0301_080000_001.MP4", "2026/03/01 08:00:00", 1000);
        File older = card.put("MOVIE/2026_0302_080000_002.MP4", "2026/03/02 08:00:00", 1000);
        File newer = card.put("MOVIE/2026_0303_080000_003.MP4", "2026/03/03 08:00:00", 1000);
        File locked = card.put("EMR/2026_0304_080000_004.MP4", "2026/03/04 08:00:00", 1000);
        ListActivity list = Card.fromDeviceMenu(R.id.to_videos, ListActivity.class);
        RecyclerView grid = list.findViewById(R.id.custom_list);
        // The list fills in later, so the test waits for an adapter and all four rows.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 4);

        // one: the newest unlocked file, second in the list
        confirmDelete(grid, 1);
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        assertFalse(newer.exists());

        // locked: the EMR file stays
        confirmDelete(grid, 0);
        // The refusal shows Lock_file and keeps the file. The count is checked without waiting and
        // must still be three.
        assertEquals(list.getString(R.string.Lock_file), ShadowToast.getTextOfLatestToast());
        assertTrue(locked.exists());
        assertEquals(3, grid.getAdapter().getItemCount());

        // several: long press, pick the other two, delete
        row(grid, 1).performLongClick();
        // After the first deletion the rows are locked, older and oldest. The long press starts
        // picking, and the taps pick rows 1 and 2.
        row(grid, 1).performClick();
        row(grid, 2).performClick();
        list.findViewById(R.id.delete).performClick();
        // Only the locked row remains.
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        assertFalse(older.exists());
        assertFalse(oldest.exists());
        assertTrue(locked.exists());
    }

    @Test
    public void pickedFilesStayPickedWhileOneAboveGoesLockedOnesStay() throws Exception {
        // Put in the reverse of the first test's order, yet the list still shows them newest
        // first.
        File locked = card.put("EMR/2026_0304_080000_004.MP4", "2026/03/04 08:00:00", 1000);
        File newer = card.put("MOVIE/2026_0303_080000_003.MP4", "2026/03/03 08:00:00", 1000);
        File older = card.put("MOVIE/2026_0302_080000_002.MP4", "2026/03/02 08:00:00", 1000);
        File oldest = card.put("MOVIE/2026_0301_080000_001.MP4", "2026/03/01 08:00:00", 1000);
        ListActivity list = Card.fromDeviceMenu(R.id.to_videos, ListActivity.class);
        RecyclerView grid = list.findViewById(R.id.custom_list);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 4);
        // Row views are taken before the delete so that they can be tapped while the deletion is
        // still running.
        View lockedRow = row(grid, 0);
        View olderRow = row(grid, 2);

        // while the camera deletes the newer file, the locked and the older file are picked
        confirmDelete(grid, 1);
        // The picks are made right after confirming, while the newer file is still being deleted,
        // and must survive the list shrinking.
        lockedRow.performLongClick();
        lockedRow.performClick();
        olderRow.performClick();
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        assertFalse(newer.exists());

        // delete the picked ones: the older goes, the locked one is refused and stays listed
        list.findViewById(R.id.delete).performClick();
        // Fewer than three, not exactly two: the locked pick is refused, so only the older row
        // goes.
        waitFor(() -> grid.getAdapter().getItemCount() < 3);
        assertEquals(list.getString(R.string.Lock_file), ShadowToast.getTextOfLatestToast());
        // The rows left are the locked file first and the oldest file second.
        assertEquals(locked.getName(), text(row(grid, 0), R.id.tv_video_name));
        assertEquals(oldest.getName(), text(row(grid, 1), R.id.tv_video_name));
        assertFalse(older.exists());
        assertTrue(oldest.exists());
        assertTrue(locked.exists());
    }

    private static void confirmDelete(RecyclerView grid, int position) {
        // Tapping a row opens a dialog whose msg_text entry asks to delete. Save on the
        // SettingDialog that follows confirms the deletion.
        row(grid, position).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.msg_text).performClick();
        SettingDialog confirm = (SettingDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.save).performClick();
    }
}
