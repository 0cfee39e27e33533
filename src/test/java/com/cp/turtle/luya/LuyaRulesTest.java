/*
 * Checks the rules beneath the camera screens, often calling WifiCommand and the adapters
 * directly: list order, paging of file-list requests, download percent and error release, and
 * gallery names that carry the camera length and are matched back to card entries. It also covers
 * gallery copies that fail and the selection left after a row is removed. It relies on
 * LuyaScreens' setup, with MOVI0001, PICT0002 and MOVI0003 on the card, and on its gallery and
 * video helpers. open reads /proc/self/fd, so the descriptor check needs a Linux-style proc
 * filesystem.
 */
package com.cp.turtle.luya;

import static com.cp.turtle.Steps.click;
import static com.cp.turtle.Steps.row;
import static com.cp.turtle.Steps.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cp.turtle.R;
import com.cp.turtle.fragment.ly.DevicePhotoFragment;
import com.cp.turtle.fragment.ly.DeviceVideoFragment;
import com.cp.turtle.fragment.ly.Dowloadfiles;
import com.cp.turtle.fragment.ly.LYPhoto_Adpater;
import com.cp.turtle.fragment.ly.LYVideo_Adpater;
import com.cp.turtle.fragment.ly.WifiCommand;
import com.joyhonest.wifination.GP4225_Device;
import com.joyhonest.wifination.jh_dowload_callback;
import com.joyhonest.wifination.wifination;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The rules the camera's file lists and downloads rest on. */
@RunWith(RobolectricTestRunner.class)
public class LuyaRulesTest extends LuyaScreens {

    @Test
    public void listsPutTheHighestFileNumberFirstWhateverTheLetters() {
        // Only the four-digit number counts: 0010, 0007 and 0002 in that order, though VIDE sorts
        // after MOVI by its letters.
        List<Dowloadfiles> videos = files("MOVI0002.MP4", "MOVI0010.MP4", "VIDE0007.MP4");
        new DeviceVideoFragment().ListSort(videos);
        assertEquals(Arrays.asList("MOVI0010.MP4", "VIDE0007.MP4", "MOVI0002.MP4"), names(videos));
        List<Dowloadfiles> photos = files("PICT0003.JPG", "PICT0100.JPG", "PICT0020.JPG");
        new DevicePhotoFragment().ListSort(photos);
        assertEquals(Arrays.asList("PICT0100.JPG", "PICT0020.JPG", "PICT0003.JPG"), names(photos));
    }

    @Test
    public void fileListsAreAskedForInPagesThatCoverEveryFileOnce() {
        // 45 videos added here plus the 2 from setup make 47; 21 photos plus the 1 from setup make
        // 22.
        for (int i = 1; i <= 45; i++) {
            wifination.putFile(String.format("MOVI%04d.MP4", 100 + i), new byte[10]);
        }
        for (int i = 1; i <= 21; i++) {
            wifination.putFile(String.format("PICT%04d.JPG", 200 + i), new byte[10]);
        }
        Pages pages = new Pages();
        EventBus.getDefault().register(pages);
        // A request of type 1 returns the videos in three pages that together hold all 47 names,
        // with no name sent twice.
        WifiCommand.GetDeviceFileList(1, 0);
        waitFor(() -> pages.received == 3);
        assertEquals(47, pages.names.size());
        assertEquals(47, new HashSet<>(pages.names).size());

        pages.names.clear();
        // Type 3 returns the photos. received keeps counting from 3, so two more pages bring the
        // 22 photo names.
        WifiCommand.GetDeviceFileList(3, 0);
        waitFor(() -> pages.received == 5);
        assertEquals(22, pages.names.size());
        EventBus.getDefault().unregister(pages);
    }

    @Test
    public void downloadPercentIsShownInWholePercentAndAnErrorFreesTheDownload() {
        RecyclerView list = openFiles(R.id.device_file, DeviceVideoFragment.class, 2);
        View second = row(list, 1);
        second.findViewById(R.id.ly_download).performClick();
        // A progress of 505 shows as 50% and as a bar at 50: the fraction is dropped, not rounded
        // up to 51.
        EventBus.getDefault().post(new jh_dowload_callback("MOVI0001.MP4", 505, 0), "DownloadFile");
        assertEquals("50%", ((TextView) second.findViewById(R.id.progress_tv)).getText().toString());
        assertEquals(50, ((ProgressBar) second.findViewById(R.id.ly_progressbar)).getProgress());
        // The real download still completes afterwards, as MOVI0001-3000.MP4.
        waitFor(() -> new File(gallery("LY_Video"), "MOVI0001-3000.MP4").exists());

        // With MOVI0003 deleted from the card, its download fails. Once the adapter reports it is
        // no longer downloading, a new tap must raise no toast, so the failure freed the download.
        wifination.na4225_DeleteFile("", "MOVI0003.MP4");
        click(row(list, 0).findViewById(R.id.ly_download));
        waitFor(() -> !((LYVideo_Adpater) list.getAdapter()).isDowloading());
        ShadowToast.reset();
        click(row(list, 0).findViewById(R.id.ly_download));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryNamesCarryTheCameraLengthAndAreMatchedBack() throws Exception {
        // The file in the type-1 download folder is saved to the gallery as MOVI0003-5000.MP4 with
        // all 5000 bytes, and the source is removed. Saving the same name and length again returns
        // null.
        File video = new File(WifiCommand.getDowloadPath(1), "MOVI0003.MP4");
        Files.write(video.toPath(), video(5000));
        assertTrue(WifiCommand.F_Save2ToGallery(video.getPath(), false, 5000) != null);
        File saved = new File(gallery("LY_Video"), "MOVI0003-5000.MP4");
        assertEquals(5000, saved.length());
        assertFalse(video.exists());
        Files.write(video.toPath(), video(5000));
        assertNull(WifiCommand.F_Save2ToGallery(video.getPath(), false, 5000));

        // "a.b.mp4" with length 7 becomes "a-7.b.mp4": the length goes before the first dot, and
        // it is the length passed in, not the file's 10 bytes.
        File clip = new File(WifiCommand.getDowloadPath(1), "a.b.mp4");
        Files.write(clip.toPath(), video(10));
        WifiCommand.F_Save2ToGallery(clip.getPath(), false, 7);
        assertTrue(new File(gallery("LY_Video"), "a-7.b.mp4").exists());

        // isDowload matches a card entry to a gallery file by name and length: 5000 matches and
        // gives the path, while 4999 does not match.
        LYVideo_Adpater videos = new LYVideo_Adpater(main);
        Dowloadfiles same = videos.isDowload(new Dowloadfiles().setFileName("MOVI0003.MP4").setFilelength(5000));
        assertTrue(same.isDowload());
        assertEquals(saved.getAbsolutePath(), same.getPath());
        assertFalse(videos.isDowload(new Dowloadfiles().setFileName("MOVI0003.MP4").setFilelength(4999)).isDowload());

        // Photos follow the same rule, through download folder 3 and LY_Photo.
        File photo = new File(WifiCommand.getDowloadPath(3), "PICT0002.JPG");
        Files.write(photo.toPath(), new byte[2000]);
        WifiCommand.F_Save2ToGallery(photo.getPath(), true, 2000);
        LYPhoto_Adpater photos = new LYPhoto_Adpater(main);
        assertTrue(photos.isDowload(new Dowloadfiles().setFileName("PICT0002.JPG").setFilelength(2000)).isDowload());
        assertFalse(photos.isDowload(new Dowloadfiles().setFileName("PICT0002.JPG").setFilelength(1999)).isDowload());
    }

    @Test
    public void aGalleryCopyThatFailsKeepsTheSourceAndLeavesNoEntry() throws Exception {
        File video = new File(WifiCommand.getDowloadPath(1), "MOVI0003.MP4");
        Files.write(video.toPath(), video(5000));
        File saved = new File(gallery("LY_Video"), "MOVI0003-5000.MP4");
        // A directory already sitting at the gallery name makes the copy fail: null is returned
        // and the source is kept. The same holds for the photo through F_Save2Gallery.
        assertTrue(saved.mkdirs());
        assertNull(WifiCommand.F_Save2ToGallery(video.getPath(), false, 5000));
        assertTrue(video.exists());
        File photo = new File(WifiCommand.getDowloadPath(3), "PICT0002.JPG");
        Files.write(photo.toPath(), new byte[2000]);
        File shown = new File(gallery("LY_Photo"), "PICT0002.JPG");
        assertTrue(shown.mkdirs());
        new WifiCommand().F_Save2Gallery(photo.getPath(), true);
        assertTrue(photo.exists());

        // Retrying then succeeds, with the gallery files holding 5000 and 2000 bytes and both
        // sources gone. No descriptor of the process may still refer to any of the four files.
        assertNotNull(WifiCommand.F_Save2ToGallery(video.getPath(), false, 5000));
        assertArrayEquals(video(5000), Files.readAllBytes(saved.toPath()));
        new WifiCommand().F_Save2Gallery(photo.getPath(), true);
        assertEquals(2000, shown.length());
        assertFalse(photo.exists());
        assertFalse(open(saved) || open(shown) || open(video) || open(photo));
    }

    /** Whether a descriptor of this process still points at the file. */
    private static boolean open(File file) throws Exception {
        // Each entry is a link to whatever that descriptor refers to. A prefix match also counts
        // paths below the file, such as files inside a directory of that name.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                if (Files.readSymbolicLink(fd.toPath()).toString().startsWith(file.getAbsolutePath())) {
                    return true;
                }
            } catch (java.io.IOException gone) {
                // closed while listed
            }
        }
        // No descriptor refers to the file or to anything under it.
        return false;
    }

    @Test
    public void aRemovedPhotoRowTakesItsCheckAlongAndLeavesTheOthersTheirs() {
        // With two more photos, the rows by number are PICT0005, PICT0004 and PICT0002, and the
        // check goes on PICT0004 in row 1.
        wifination.putFile("PICT0004.JPG", new byte[10]);
        wifination.putFile("PICT0005.JPG", new byte[10]);
        RecyclerView list = openFiles(R.id.local_file, DevicePhotoFragment.class, 3);
        click(main.getTopFragment().getView().findViewById(R.id.save));
        click(row(list, 1).findViewById(R.id.ly_item_checkbox));
        LYPhoto_Adpater photos = (LYPhoto_Adpater) list.getAdapter();
        // Removing row 0 must leave PICT0004 selected. It is now row 0 and shows checked, while
        // PICT0002 below it does not.
        photos.removeItem(0);
        assertEquals(Arrays.asList("PICT0004.JPG"), names(photos.getSelectedItem()));
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.ly_item_checkbox)).isChecked());
        assertFalse(((CheckBox) row(list, 1).findViewById(R.id.ly_item_checkbox)).isChecked());
    }

    /**
     * Entries carrying only a file name, which is all the sort reads.
     */
    private static List<Dowloadfiles> files(String... names) {
        List<Dowloadfiles> files = new ArrayList<>();
        for (String name : names) {
            files.add(new Dowloadfiles().setFileName(name));
        }
        return files;
    }

    private static List<String> names(List<Dowloadfiles> files) {
        List<String> names = new ArrayList<>();
        for (Dowloadfiles file : files) {
            names.add(file.getFileName());
        }
        return names;
    }

    /** The pages of file names the camera sends. */
    private static class Pages {
        /**
         * Counts pages across both requests in the test, so it reaches 3 and then 5.
         */
        int received;
        /**
         * Every file name from every page, cleared by the test between requests.
         */
        final List<String> names = new ArrayList<>();

        @Subscriber(tag = "GP4225_RevFiles")
        private void page(GP4225_Device.GetFiles page) {
            // Called once per page event posted under GP4225_RevFiles.
            received++;
            for (GP4225_Device.MyFile file : page.files) {
                names.add(file.sFileName);
            }
        }
    }
}
