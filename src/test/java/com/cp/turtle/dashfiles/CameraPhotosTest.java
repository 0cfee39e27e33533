/*
 * Checks the camera photo screen, where a RecyclerView list and a ViewPager show the same photos
 * in the same newest-first order. Tapping a row moves the pager to that page and opens an offer
 * dialog: msg_text1 downloads into Util.local_photo_path, and msg_text3 followed by save deletes
 * the file from the card. The last step deletes the remaining photo from the card before
 * downloading it, which must end in the error toast.
 */
package com.cp.turtle.dashfiles;

import static com.cp.turtle.Steps.row;
import static com.cp.turtle.Steps.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cp.turtle.R;
import com.cp.turtle.video.activity.PhotoActivity;
import com.tortetec.util.Util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Job 4: the camera's photos: JPG list and preview pager, download, delete. */
@RunWith(RobolectricTestRunner.class)
public class CameraPhotosTest {

    @Rule
    public final Card card = new Card();

    @Test
    public void photosPreviewDownloadDelete() throws Exception {
        File older = card.put("PHOTO/2026_0301_080000_001.JPG", "2026/03/01 08:00:00", 2000);
        File newer = card.put("PHOTO/2026_0302_080000_002.JPG", "2026/03/02 08:00:00", 3000);
        // The MP4 under MOVIE must stay out of this list, and the count of two below proves it
        // does.
        card.put("MOVIE/2026_0303_080000_003.MP4", "2026/03/03 08:00:00", 1000);
        PhotoActivity photos = Card.fromDeviceMenu(R.id.to_photo, PhotoActivity.class);
        RecyclerView grid = photos.findViewById(R.id.custom_list);
        waitFor(() -> grid.getAdapter() != null);

        assertEquals(2, grid.getAdapter().getItemCount());
        ViewPager pager = photos.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        // The name label starts on the newest photo, which is pager page 0.
        assertEquals("2026_0302_080000_002.JPG", ((TextView) photos.findViewById(R.id.video_name)).getText().toString());

        // tap the older one: the pager shows it; download it
        row(grid, 1).performClick();
        // Row index and pager page line up: row 1 gives page 1.
        assertEquals(1, pager.getCurrentItem());
        // On this screen msg_text1 is the download entry.
        ShadowDialog.getLatestDialog().findViewById(R.id.msg_text1).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertArrayEquals(Card.bytes(older), Card.bytes(new File(Util.local_photo_path, older.getName())));

        // delete the older one (the pager's page), then tap the row left
        row(grid, 1).performClick();
        // The file must vanish from the card folder, not only from the list.
        ShadowDialog.getLatestDialog().findViewById(R.id.msg_text3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        assertFalse(older.exists());
        // After the delete, the remaining photo is both row 0 and page 0.
        row(grid, 0).performClick();
        assertEquals(0, pager.getCurrentItem());

        // the camera no longer has the photo left: its download ends with the error toast
        newer.delete();
        // The offer dialog from the row 0 tap is still the latest one, and its download now finds
        // nothing on the card.
        ShadowDialog.getLatestDialog().findViewById(R.id.msg_text1).performClick();
        Dialog failed = ShadowDialog.getLatestDialog();
        waitFor(() -> !failed.isShowing());
        assertEquals(photos.getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }
}
