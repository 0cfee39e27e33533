/*
 * Checks the rules the file lists depend on. TimeComparator sorts camera time strings and
 * LocalTimeComparator sorts phone millisecond strings, both newest first with timeless items last,
 * even with many ties. A download that finds part of the file on the phone fetches only the rest,
 * and the bar ends at 100. The phone folder comes from the URL's card folder. A file that is
 * already whole stays unchanged and still gets the success toast.
 */
package com.cp.turtle.dashfiles;

import static com.cp.turtle.Steps.row;
import static com.cp.turtle.Steps.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.cp.turtle.R;
import com.cp.turtle.video.Utils.ListItem;
import com.cp.turtle.video.Utils.LocalTimeComparator;
import com.cp.turtle.video.Utils.TimeComparator;
import com.cp.turtle.video.activity.ListActivity;
import com.tortetec.util.Util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.microshow.rxffmpeg.player.RxFFmpegPlayerView;

/** The rules the file lists rest on: order by time, the file's URL and phone folder, resumed downloads and progress. */
@RunWith(RobolectricTestRunner.class)
public class FileListRulesTest {

    @Rule
    public final Card card = new Card();

    @Test
    public void manyFilesWithEqualTimesSortNewestFirst() {
        List<ListItem> camera = new ArrayList<>();
        List<ListItem> phone = new ArrayList<>();
        // 32 items share only three times per kind, so there are many ties, which shows whether
        // equal values keep the ordering intact.
        for (int i = 0; i < 32; i++) {
            // every fifth file has no time: those come last
            camera.add(item(i % 5 == 4 ? null : "2026/03/0" + (1 + i % 3) + " 08:00:00"));
            // The three phone times differ only in their last digit, so their string order is the
            // same as their numeric order.
            phone.add(item(i % 5 == 4 ? null : String.valueOf(1767225600000L + i % 3)));
        }
        Collections.sort(camera, new TimeComparator());
        Collections.sort(phone, new LocalTimeComparator());
        // Each adjacent pair is checked instead of a fixed expected list, because equal times may
        // come out in any order.
        for (int i = 1; i < 32; i++) {
            assertTrue(newestFirst(camera.get(i - 1).getTime(), camera.get(i).getTime()));
            assertTrue(newestFirst(phone.get(i - 1).getTime(), phone.get(i).getTime()));
        }
    }

    private static boolean newestFirst(String before, String after) {
        // A null after anything passes, and a null before a time fails. The string comparison
        // works here because each kind's times have a fixed width, for example "2026/03/02 …"
        // sorts before "2026/03/01 …" in descending order.
        return after == null || before != null && before.compareTo(after) >= 0;
    }

    @Test
    public void downloadResumesIntoTheFolderOfItsUrl() throws Exception {
        File movie = card.put("MOVIE/2026_0301_080000_001.MP4", "2026/03/01 08:00:00", 100000);
        File video = card.put("VIDEO/2026_0302_080000_002.MP4", "2026/03/02 08:00:00", 5000);
        File partial = new File(Util.local_movie_path, movie.getName());
        // 40000 of the 100000 bytes are already on the phone, so the download must append the
        // remaining 60000.
        Files.write(partial.toPath(), Arrays.copyOf(Card.bytes(movie), 40000));
        ListActivity list = Card.fromDeviceMenu(R.id.to_videos, ListActivity.class);
        RecyclerView grid = list.findViewById(R.id.custom_list);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        // The player starts on the newest file, the VIDEO one on row 0.
        assertEquals("http://127.0.0.1/VIDEO/2026_0302_080000_002.MP4",
                ((RxFFmpegPlayerView) list.findViewById(R.id.mPlayerView)).getPlayerUrl());

        // the partial file gets the rest; the bar ends full
        Dialog progress = download(grid, 1);
        assertArrayEquals(Card.bytes(movie), Card.bytes(partial));
        // The bar ends at 100 after a resumed transfer too, not only after a full one.
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.progressBar)).getProgress());

        // a URL with VIDEO goes to the video folder
        download(grid, 0);
        // The file lands in local_video_path, not local_movie_path, because its URL's folder is
        // VIDEO.
        assertArrayEquals(Card.bytes(video), Card.bytes(new File(Util.local_video_path, video.getName())));

        // a complete file asks past its end: the camera refuses, the file stays as it is
        download(grid, 1);
        assertArrayEquals(Card.bytes(movie), Card.bytes(partial));
        // The success toast shows even though no bytes were added.
        assertEquals("视频已下载", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Taps the row, picks the download entry, waits for the progress dialog to close and returns
     * it so the caller can read its bar.
     */
    private static Dialog download(RecyclerView grid, int position) {
        row(grid, position).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.msg_text3).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        return progress;
    }

    /**
     * Builds a ListItem with only its time set, which is all the sort test gives it.
     */
    private static ListItem item(String time) {
        ListItem item = new ListItem();
        item.setTime(time);
        return item;
    }
}
