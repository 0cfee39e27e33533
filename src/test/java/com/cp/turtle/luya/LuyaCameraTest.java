/*
 * Drives the Luya camera screens opened from home tile 2, on top of LuyaScreens' setup, where the
 * card holds MOVI0001 (3000 bytes), PICT0002 (2000 bytes) and MOVI0003 (5000 bytes). The tests
 * cover live-view frames and status icons, photos, recording, the fill light, the video and photo
 * lists with download, playback and delete, settings, and losing Wi-Fi. photoCount and videoCount
 * read the card's state back by refreshing wifination's status and reading the gp4225_Device
 * counters. The timed idle calls give the periodic camera work, such as frames, the recording
 * timer, status reads and disconnect detection, time to happen inside each test.
 */
package com.cp.turtle.luya;

import static com.cp.turtle.Steps.click;
import static com.cp.turtle.Steps.idle;
import static com.cp.turtle.Steps.row;
import static com.cp.turtle.Steps.text;
import static com.cp.turtle.Steps.waitFor;
import static com.cp.turtle.Steps.wifi;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.cp.turtle.R;
import com.cp.turtle.fragment.MainFragment;
import com.cp.turtle.fragment.ly.DevicePhotoFragment;
import com.cp.turtle.fragment.ly.DeviceVideoFragment;
import com.cp.turtle.fragment.ly.Dowloadfiles;
import com.cp.turtle.fragment.ly.LYPhoto_Adpater;
import com.cp.turtle.fragment.ly.LuyaFragment;
import com.cp.turtle.fragment.ly.LySettingFragment;
import com.cp.turtle.fragment.ly.VideoPlayFragment;
import com.cp.turtle.video.activity.GalleryActivity;
import com.joyhonest.wifination.wifination;

import io.microshow.rxffmpeg.player.RxFFmpegPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The Luya camera's jobs, from the home tab's lure tile, with the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LuyaCameraTest extends LuyaScreens {

    @Test
    public void liveViewShowsFramesBatteryResolutionMicAndStopsWhenLeft() {
        // After 300 ms the live view shows a frame 640 px wide, the battery_75 icon, "1080 P" and
        // the sound_no microphone icon.
        View view = openLuya().getView();
        idle(300);
        ImageView image = view.findViewById(R.id.imageView);
        assertEquals(640, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertEquals(R.mipmap.battery_75, resId(((ImageView) view.findViewById(R.id.battery)).getDrawable()));
        assertEquals("1080 P", text(view, R.id.Resolution));
        assertEquals(R.mipmap.sound_no, resId(((ImageView) view.findViewById(R.id.sound)).getDrawable()));

        // After leaving, Wi-Fi moves to "Home" and 9 s pass with CameraEvents registered: no frame
        // or status event may arrive, and no disconnect dialog may appear, because the screen is
        // gone.
        click(view.findViewById(R.id.back));
        assertTrue(main.getTopFragment() instanceof MainFragment);
        CameraEvents events = new CameraEvents();
        EventBus.getDefault().register(events);
        wifi("Home");
        idle(9000);
        EventBus.getDefault().unregister(events);
        assertEquals(0, events.frames + events.statuses);
        assertNull(ShadowDialog.getLatestDialog());
        // A battery event posted after leaving must not reach the detached view, whose icon stays
        // battery_75.
        EventBus.getDefault().post(1, "onGetBattery");
        assertEquals(R.mipmap.battery_75, resId(((ImageView) view.findViewById(R.id.battery)).getDrawable()));
    }

    @Test
    public void photoGoesToCardButNotWhileRecordingNorWithoutCard() {
        View view = openLuya().getView();
        idle(100);
        // The button stays disabled while the shot is taken, and the card's photo count rises from
        // the one set up to 2.
        click(view.findViewById(R.id.take_photo));
        assertFalse(view.findViewById(R.id.take_photo).isEnabled());
        assertEquals(2, photoCount());

        // Once recording runs, a photo tap only shows the stop_recording toast, and the count
        // stays at 2.
        idle(600);
        click(view.findViewById(R.id.Record));
        click(view.findViewById(R.id.take_photo));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.stop_recording),
                ShadowToast.getTextOfLatestToast());
        assertEquals(2, photoCount());

        // With no card, the tap leaves the button enabled and shows no toast, and the status
        // reports 0 photos.
        wifination.setSDCard(false);
        ShadowToast.reset();
        click(view.findViewById(R.id.take_photo));
        assertTrue(view.findViewById(R.id.take_photo).isEnabled());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, photoCount());
    }

    @Test
    public void recordingShowsBlinkingDotAndTimerUntilStopped() {
        View view = openLuya().getView();
        idle(100);
        TextView record = view.findViewById(R.id.Record);
        View dot = view.findViewById(R.id.image_onRecord);
        // The first tap starts recording, and the button's top icon switches to video_no.
        click(record);
        assertEquals(R.mipmap.video_no, resId(record.getCompoundDrawables()[1]));
        // 3400 ms of recording is three whole seconds, so the timer reads "00:03".
        idle(3400);
        assertEquals("00:03", text(view, R.id.RecortTime_txt));
        // The dot blinks: one second later its visibility differs from the value kept here.
        int shown = dot.getVisibility();
        idle(1000);
        assertNotEquals(shown, dot.getVisibility());

        // The second tap stops recording: the icon returns to video_off, the timer and dot are
        // hidden, and the card holds 3 videos, the 2 set up plus the new one.
        click(record);
        idle(100);
        assertEquals(R.mipmap.video_off, resId(record.getCompoundDrawables()[1]));
        assertEquals(View.GONE, view.findViewById(R.id.RecortTime_txt).getVisibility());
        assertEquals(View.GONE, dot.getVisibility());
        wifination.na4225_ReadStatus();
        assertEquals(3, wifination.gp4225_Device.VideosCount);
    }

    @Test
    public void liveViewResumedWhileOpenGoesOnReadingStatusAndTimingTheRecording() {
        LuyaFragment luya = openLuya();
        View view = luya.getView();
        idle(100);
        click(view.findViewById(R.id.Record));
        idle(1000);
        FragmentManager screens = main.getSupportFragmentManager();
        // Capping the fragment at STARTED and then lifting it to RESUMED mimics a pause and resume
        // while it stays on top. After that, status events must still arrive within 2.5 s, and the
        // timer, started 1 s earlier, reads "00:03" after 1000 + 2500 ms.
        screens.beginTransaction().setMaxLifecycle(luya, Lifecycle.State.STARTED).commitNow();
        screens.beginTransaction().setMaxLifecycle(luya, Lifecycle.State.RESUMED).commitNow();
        CameraEvents events = new CameraEvents();
        EventBus.getDefault().register(events);
        idle(2500);
        EventBus.getDefault().unregister(events);
        assertTrue(events.statuses > 0);
        assertEquals("00:03", text(view, R.id.RecortTime_txt));
    }

    @Test
    public void fillLightTurnsOnAndOff() {
        View view = openLuya().getView();
        idle(100);
        TextView light = view.findViewById(R.id.fill_light);
        // Each tap toggles the light's top icon between v_open and v_close.
        click(light);
        assertEquals(R.mipmap.v_open, resId(light.getCompoundDrawables()[1]));
        click(light);
        assertEquals(R.mipmap.v_close, resId(light.getCompoundDrawables()[1]));
    }

    @Test
    public void cameraVideosListNewestFirstDownloadToGalleryAndPlayLocally() throws Exception {
        // The list shows the highest file number first, so MOVI0003 is row 0 and MOVI0001 is row
        // 1.
        RecyclerView list = openFiles(R.id.device_file, DeviceVideoFragment.class, 2);
        assertEquals("MOVI0003.MP4", ((TextView) row(list, 0).findViewById(R.id.ly_video_name)).getText().toString());
        assertEquals("MOVI0001.MP4", ((TextView) row(list, 1).findViewById(R.id.ly_video_name)).getText().toString());

        click(row(list, 0).findViewById(R.id.ly_download));
        // The gallery name puts "-" and the camera's length, 5000, before the extension. The copy
        // must match the card's bytes, and the working copy in the "temp" external files folder
        // must be gone.
        File saved = new File(gallery("LY_Video"), "MOVI0003-5000.MP4");
        waitFor(saved::exists);
        assertEquals("100%", ((TextView) row(list, 0).findViewById(R.id.progress_tv)).getText().toString());
        assertEquals(100, ((ProgressBar) row(list, 0).findViewById(R.id.ly_progressbar)).getProgress());
        assertArrayEquals(video(5000), Files.readAllBytes(saved.toPath()));
        assertFalse(new File(RuntimeEnvironment.getApplication().getExternalFilesDir("temp"), "MOVI0003.MP4").exists());

        click(row(list, 0).findViewById(R.id.ly_play));
        VideoPlayFragment play = (VideoPlayFragment) main.getTopFragment();
        RxFFmpegPlayerView player = play.getView().findViewById(R.id.mPlayerView);
        assertTrue(player.isPlaying());
        assertEquals(saved.getCanonicalPath(), new File(player.getPlayerUrl().substring("file://".length())).getCanonicalPath());
    }

    @Test
    public void cameraVideoPlaysOnTheCameraAndPauses() {
        RecyclerView list = openFiles(R.id.device_file, DeviceVideoFragment.class, 2);
        // Row 1 (MOVI0001) plays on the camera: its title, the play controls, a frame bitmap and
        // the pause icon show, and the loading dialog has closed.
        click(row(list, 1).findViewById(R.id.ly_play));
        idle(200);
        View view = main.getTopFragment().getView();
        assertEquals("MOVI0001.MP4", text(view, R.id.title_text));
        assertEquals(View.VISIBLE, view.findViewById(R.id.play_layout).getVisibility());
        assertTrue(((ImageView) view.findViewById(R.id.imageView)).getDrawable() instanceof BitmapDrawable);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(R.mipmap.pause, resId(((ImageView) view.findViewById(R.id.play)).getDrawable()));

        // Tapping play pauses, and the icon switches to play.
        click(view.findViewById(R.id.play));
        assertEquals(R.mipmap.play, resId(((ImageView) view.findViewById(R.id.play)).getDrawable()));
    }

    @Test
    public void cameraVideosDeletedSelectedThenAll() {
        // A fourth video is put on the card before the screen opens, so the list waits for 3 rows.
        wifination.putFile("MOVI0004.MP4", video(1000));
        RecyclerView list = openFiles(R.id.device_file, DeviceVideoFragment.class, 3);
        View screen = main.getTopFragment().getView();
        // Save, a check on row 1, then save again removes just that video from the list and the
        // card.
        click(screen.findViewById(R.id.save));
        click(row(list, 1).findViewById(R.id.ly_item_checkbox));
        click(screen.findViewById(R.id.save));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, videoCount());

        // Save, cancel, save then ends with every video gone from both the list and the card.
        click(screen.findViewById(R.id.save));
        click(screen.findViewById(R.id.cancel));
        click(screen.findViewById(R.id.save));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, videoCount());
    }

    @Test
    public void cameraPhotosListDownloadViewAndDelete() {
        // The local_file button opens the photo list, which holds the one photo set up.
        RecyclerView list = openFiles(R.id.local_file, DevicePhotoFragment.class, 1);
        // Tapping a photo that is not yet downloaded saves it to DCIM/LY_Photo, with the camera
        // length 2000 added to its name.
        click(row(list, 0));
        File saved = new File(gallery("LY_Photo"), "PICT0002-2000.JPG");
        waitFor(saved::exists);
        idle();

        View screen = main.getTopFragment().getView();
        // After two taps on save, the adapter's play listener is wrapped so the test records the
        // files it is given while still calling the listener.
        click(screen.findViewById(R.id.save));
        click(screen.findViewById(R.id.save));
        LYPhoto_Adpater photos = (LYPhoto_Adpater) list.getAdapter();
        LYPhoto_Adpater.onPlayClickListener play = photos.mOnPlayClickListener;
        List<Dowloadfiles> shown = new ArrayList<>();
        photos.setPlayClickListener((files, pos) -> {
            shown.addAll(files);
            play.onVideoPlay(files, pos);
        });
        // Tapping the downloaded row hands one file to the listener and starts GalleryActivity,
        // with the gallery path in the "url" extra.
        click(row(list, 0));
        assertEquals(1, shown.size());
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(saved.getAbsolutePath(), view.getStringExtra("url"));

        // Deleting the checked photo empties the list, drops the card's photo count to 0 and
        // removes the gallery copy as well.
        click(screen.findViewById(R.id.save));
        click(row(list, 0).findViewById(R.id.ly_item_checkbox));
        click(screen.findViewById(R.id.save));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, photoCount());
        assertFalse(saved.exists());
    }

    @Test
    public void settingsOpenAndReturnToLiveView() {
        // Settings opens over the live view; after its left icon and 300 ms, LuyaFragment is back
        // on top and showing frames again.
        click(openLuya().getView().findViewById(R.id.ly_setting));
        assertTrue(main.getTopFragment() instanceof LySettingFragment);

        click(main.getTopFragment().getView().findViewById(R.id.ic_left));
        idle(300);
        LuyaFragment luya = (LuyaFragment) main.getTopFragment();
        assertTrue(((ImageView) luya.getView().findViewById(R.id.imageView)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void lostWifiShowsDisconnectedDialogAndLeaves() {
        View view = openLuya().getView();
        idle(100);
        // Recording is started and stopped before Wi-Fi moves to "Home". Within 8 s the
        // disconnected AlertDialog shows, and its neutral button leads back to MainFragment.
        click(view.findViewById(R.id.Record));
        idle(1000);
        click(view.findViewById(R.id.Record));
        wifi("Home");
        idle(8000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.getButton(DialogInterface.BUTTON_NEUTRAL));
        assertTrue(main.getTopFragment() instanceof MainFragment);
    }

    private static int photoCount() {
        // The status is refreshed first so the counter reflects the card now, not an earlier read.
        wifination.na4225_ReadStatus();
        return wifination.gp4225_Device.PhotoCount;
    }

    private static int videoCount() {
        wifination.na4225_ReadStatus();
        return wifination.gp4225_Device.VideosCount;
    }

    private static int resId(Drawable drawable) {
        // The resource a drawable was created from, as Robolectric's shadow records it, which is
        // then compared with mipmap ids.
        return shadowOf(drawable).getCreatedFromResId();
    }

    /** What the camera sends after the live view is left. */
    private static class CameraEvents {
        /**
         * Counts frames posted under the tag ReceiveBMP; registered only around an idle window, so
         * it counts just what arrives in that window.
         */
        int frames;
        /**
         * Counts card-status events posted under the tag SDStatus_Changed in the same window.
         */
        int statuses;

        @Subscriber(tag = "ReceiveBMP")
        private void frame(Bitmap bitmap) {
            frames++;
        }

        @Subscriber(tag = "SDStatus_Changed")
        private void status(Integer status) {
            statuses++;
        }
    }
}
