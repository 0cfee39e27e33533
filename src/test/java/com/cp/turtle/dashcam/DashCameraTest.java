package com.cp.turtle.dashcam;

import static com.cp.turtle.Steps.click;
import static com.cp.turtle.Steps.grant;
import static com.cp.turtle.Steps.idle;
import static com.cp.turtle.Steps.text;
import static com.cp.turtle.Steps.waitFor;
import static com.cp.turtle.Steps.wifi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cp.turtle.MainActivity;
import com.cp.turtle.R;
import com.cp.turtle.Steps;
import com.cp.turtle.utils.PreferencesUtil;
import com.cp.turtle.video.ListDialog;
import com.cp.turtle.video.MyProgressDialog;
import com.cp.turtle.video.SettingDialog;
import com.cp.turtle.video.ShowDialog;
import com.cp.turtle.video.Utils.HotDialog;
import com.cp.turtle.video.Utils.SelectModeDialog;
import com.cp.turtle.video.activity.MenuActivity;
import com.cp.turtle.video.activity.VideoActivity2;
import com.tortetec.nvtkit.NVTKitModel;
import com.tortetec.util.Util;
import com.tortetec.util.WifiAPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import camera.CameraStandIn;

/**
 * The dash camera from the home tab, against the camera stand-in on 127.0.0.1:80 ("hot").
 */
@RunWith(RobolectricTestRunner.class)
public class DashCameraTest {

    /**
     * Formatted once, when the class loads, as year-month-day: the form the tests expect the
     * camera to hold under key 3005 after the app sends the date.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /**
     * The camera server writes and deletes its card files here. files() counts the entries in its
     * MOVIE and PHOTO folders, and the format test checks that a file placed here is gone.
     */
    @Rule
    public TemporaryFolder card = new TemporaryFolder();

    private Application app;
    private CameraStandIn camera;
    /**
     * Set only by home(), so tearDown stops the web server just for the tests that started it.
     */
    private boolean signedIn;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PreferencesUtil.putBoolean("first", true);
        PreferencesUtil.putString("hot", "127.0.0.1");
        // The camera's own-Wi-Fi address (192.168.1.254 in a car) is this machine here.
        Util.setDeciceIP("127.0.0.1");
        grant();
        // Tests switch the Wi-Fi name with wifi() to steer the home tab down other paths
        // (YL007_01, HomeNet). This name is the one the camera tile and the live view run under.
        wifi("Fishgear_5A01");
        new WifiAPUtil(app); // as the home tab does: the phone's Wi-Fi is read through this app
        // Kept in a field so that tearDown can stop the server even when the test fails. It serves
        // port 80 from the card folder.
        camera = Steps.bind(() -> CameraStandIn.start(80, card.getRoot()));
    }

    @After
    public void tearDown() {
        // camera stays null when setUp fails before the server starts, so this check keeps a
        // NullPointerException from hiding the first error.
        if (camera != null) {
            camera.stop();
        }
        if (signedIn) {
            Steps.stopServer();
        }
    }

    // ---- job 1: entering the camera ----

    @Test
    public void homeButtonsAndModeDialogOpenTheLiveView() throws Exception {
        // home() also starts the web server that the signed-in home tab needs.
        MainActivity main = home();
        // The city button opens the live view without any Wi-Fi check.
        click(main.findViewById(R.id.city));
        assertStarted(main, VideoActivity2.class);
        // Under the camera's Wi-Fi name, start_test only shows the not-connected toast and starts
        // nothing. After switching to YL007_01, the same button opens the live view.
        click(main.findViewById(R.id.start_test));
        assertEquals(app.getString(R.string.device_not_connected), ShadowToast.getTextOfLatestToast());
        wifi("YL007_01");
        click(main.findViewById(R.id.start_test));
        assertStarted(main, VideoActivity2.class);

        wifi("Fishgear_5A01");
        // Entering through the tile's normal mode clears the saved hotspot address, which the next
        // assertion checks.
        click(tapCameraTile(main).findViewById(R.id.enter));
        Intent enter = assertStarted(main, VideoActivity2.class);
        assertEquals("", PreferencesUtil.getString("hot"));
        // The live view opened with the captured Intent still reaches the camera and shows 1080P.
        VideoActivity2 live = openLiveView(enter);
        assertEquals("1080P", text(live, R.id.textView_top_resolution));

        PreferencesUtil.putString("hot", "127.0.0.1");
        Util.setDeciceIP("");
        click(tapCameraTile(main).findViewById(R.id.hot_mode_enter));
        assertStarted(main, VideoActivity2.class);
        assertEquals("127.0.0.1", Util.device_ip);
    }

    @Test
    public void hotspotPairingGivesTheCameraThePhoneHotspot() throws Exception {
        MainActivity main = home();
        // hot_mode opens the HotDialog where the phone's hotspot name and password are typed.
        click(tapCameraTile(main).findViewById(R.id.hot_mode));
        HotDialog hot = (HotDialog) ShadowDialog.getLatestDialog();
        ((EditText) hot.findViewById(R.id.ssid_editText)).setText("MyPhone");
        ((EditText) hot.findViewById(R.id.paw_editText)).setText("pass1234");
        click(hot.findViewById(R.id.hot_save));
        // The MAC reported by the camera is saved under "mac". Its arrival marks the end of the
        // exchange, so the camera keys are read only after it.
        waitFor(() -> "02:1a:11:5a:00:01".equals(PreferencesUtil.getString("mac")));
        // The name and password reach key 3032 joined by a colon, and key 3033 is set to 1.
        assertEquals("MyPhone:pass1234", camera.get("3032"));
        assertEquals("1", camera.get("3033"));

        // Reopening through switch_hot shows the saved name, so the dialog fills itself from what
        // was stored.
        click(main.findViewById(R.id.switch_hot));
        HotDialog again = (HotDialog) ShadowDialog.getLatestDialog();
        assertEquals("MyPhone", ((EditText) again.findViewById(R.id.ssid_editText)).getText().toString());
    }

    // ---- job 2: live view set-up ----

    @Test
    public void liveViewShowsTheCamerasStateAndSettingsStopRecording() {
        // Camera state is set before the live view opens. The asserts below expect: 2002 at 1
        // gives 720P; 2001 at 1 shows the stop-recording label; 3028 at 2 hides lan_bottom; 8020
        // at 1 checks the first box; 3019 at 5 shows the charging battery.
        camera.set("3019", "5");
        camera.set("2002", "1");
        camera.set("2001", "1");
        camera.set("3028", "2");
        camera.set("8020", "1");
        VideoActivity2 live = openLiveView(new Intent());
        assertEquals("720P", text(live, R.id.textView_top_resolution));
        assertTrue(((CheckBox) live.findViewById(R.id.CheckBox_1)).isChecked());
        assertEquals("停止录影", text(live, R.id.record_text));
        assertEquals(View.GONE, live.findViewById(R.id.lan_bottom).getVisibility());
        // The battery icon is checked through the drawable's resource id. The record-time check
        // after it follows 32768 MiB / 1.5 = 21845 s, which is 6 h 4 min 5 s.
        ImageView battery = live.findViewById(R.id.iv_battery);
        assertEquals(R.mipmap.battery_charging, shadowOf(battery.getDrawable()).getCreatedFromResId());
        // 32 GiB free at 1.5 MiB a second
        assertEquals("06:04:05", text(live, R.id.textView_top_max_record_time));
        // Opening the live view leaves 3037 at 1 and sends today's date to 3005 and a non-empty
        // value to 3006.
        assertEquals("1", camera.get("3037"));
        waitFor(() -> TODAY.equals(camera.get("3005")) && !camera.get("3006").isEmpty());

        // Opening the settings turns recording off: key 2001, set to 1 above, must go back to 0.
        openSettings();
        waitFor(() -> "0".equals(camera.get("2001")));
    }

    // ---- job 3: record, photo, photo while recording ----

    @Test
    public void recordTakePhotoWhileRecordingStopAndTakePhoto() {
        VideoActivity2 live = openLiveView(new Intent());
        // The first tap starts recording. The label and key 2001 change together, and the time row
        // appears.
        live.findViewById(R.id.button_record).performClick();
        waitFor(() -> "1".equals(camera.get("2001")) && "停止录影".equals(text(live, R.id.record_text)));
        assertEquals(View.VISIBLE, live.findViewById(R.id.ll_time).getVisibility());
        View dot = live.findViewById(R.id.image_onRecord);
        // Waiting for the dot to turn invisible and then visible again proves that it blinks, not
        // merely that it is shown.
        waitFor(() -> dot.getVisibility() == View.INVISIBLE);
        waitFor(() -> dot.getVisibility() == View.VISIBLE);

        // A photo taken while recording adds one file under PHOTO. layout_blank going GONE marks
        // the capture as finished before the next tap.
        live.findViewById(R.id.button_pic_on_record).performClick();
        View blank = live.findViewById(R.id.layout_blank);
        waitFor(() -> files("PHOTO") == 1 && blank.getVisibility() == View.GONE);
        live.findViewById(R.id.button_capture).performClick();
        waitFor(() -> files("PHOTO") == 2 && blank.getVisibility() == View.GONE);
        // Stopping recording leaves exactly one movie in MOVIE.
        live.findViewById(R.id.button_record).performClick();
        waitFor(() -> "0".equals(camera.get("2001")) && "开启录影".equals(text(live, R.id.record_text)));
        assertEquals(1, files("MOVIE"));

        // With recording stopped, the capture button takes a plain photo.
        live.findViewById(R.id.button_capture).performClick();
        waitFor(() -> files("PHOTO") == 3 && "1".equals(camera.get("3037")));
        // The top counter now shows the photos left: the free bytes from 3017 divided by 3 MiB.
        // With 32 GiB free that is 32768 / 3 = 10922.
        long free = Long.parseLong(camera.get("3017")) / (3L * 1024 * 1024);
        waitFor(() -> String.valueOf(free).equals(text(live, R.id.textView_top_max_record_time)));
        // a second photo in a row
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // This tap waits for the latest dialog to close, so the second photo is not requested
        // while that dialog is still up.
        live.findViewById(R.id.button_capture).performClick();
        waitFor(() -> files("PHOTO") == 4 && "1".equals(camera.get("3037")));
    }

    @Test
    public void closingTheLiveViewReleasesTheWakeLockAndStopsTheBlinking() throws Exception {
        // The controller is kept so that the activity can be paused, stopped and destroyed by
        // hand.
        ActivityController<VideoActivity2> controller = Steps.liveView(new Intent());
        VideoActivity2 live = controller.get();
        // The record tap is made only after the date arrives, which marks the end of set-up.
        waitFor(() -> TODAY.equals(camera.get("3005")));
        live.findViewById(R.id.button_record).performClick();
        View dot = live.findViewById(R.id.image_onRecord);
        waitFor(() -> "1".equals(camera.get("2001")) && dot.getVisibility() == View.INVISIBLE);

        // Tearing the activity down must release the wake lock it held.
        controller.pause().stop().destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // the record dot no longer blinks
        Thread.sleep(200);
        // The pause and the idle let any blink already queued run before the baseline visibility
        // is read.
        idle();
        int shown = dot.getVisibility();
        // For 2.5 seconds, every 20 ms, queued work runs and the visibility must still equal the
        // baseline. A single toggle fails the test.
        for (long end = System.currentTimeMillis() + 2500; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            assertEquals(shown, dot.getVisibility());
        }
    }

    // ---- job 4: lens, the three switches, EV, mode ----

    @Test
    public void lensSwitchesEvAndModeReachTheCamera() {
        VideoActivity2 live = openLiveView(new Intent());
        // The review button opens a list. Row 2 sends 2 to key 3028 and hides lan_bottom.
        live.findViewById(R.id.review).performClick();
        pick(2);
        waitFor(() -> "2".equals(camera.get("3028")));
        waitFor(() -> live.findViewById(R.id.lan_bottom).getVisibility() == View.GONE);

        int[] boxes = {R.id.CheckBox_1, R.id.CheckBox_2, R.id.CheckBox_3};
        // Each tap on box i must set key 802i to 1, so the three boxes map to 8020, 8021 and 8022.
        for (int i = 0; i < boxes.length; i++) {
            live.findViewById(boxes[i]).performClick();
            String key = "802" + i;
            waitFor(() -> "1".equals(camera.get(key)));
        }
        SeekBar ev = live.findViewById(R.id.seekBar_MovieEV);
        // setProgress does not run the listener's stop-tracking callback, so the test calls it
        // directly. Progress 3 must arrive under key 2005 as 9.
        ev.setProgress(3);
        shadowOf(ev).getOnSeekBarChangeListener().onStopTrackingTouch(ev);
        waitFor(() -> "9".equals(camera.get("2005")));
        // The bar is reset only on the phone, so reading 3 after the mode switch shows that the
        // app reloaded EV from the camera.
        ev.setProgress(0);

        // The mode switch sets 3037 to 0, and the counter shows the same free-bytes / 3 MiB
        // figure.
        live.findViewById(R.id.button_mode_switch).performClick();
        waitFor(() -> "0".equals(camera.get("3037")));
        String pictures = String.valueOf(Long.parseLong(camera.get("3017")) / (3L * 1024 * 1024));
        waitFor(() -> pictures.equals(text(live, R.id.textView_top_max_record_time)));
        assertEquals(3, ev.getProgress());

        // With the address moved to a port where nothing answers, a second switch must end in the
        // failure toast.
        PreferencesUtil.putString("hot", "127.0.0.1:1"); // the camera no longer answers
        live.findViewById(R.id.button_mode_switch).performClick();
        waitFor(() -> "changeMode fail!!!".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- job 5: settings ----

    @Test
    public void eachSettingIsSentAndReadBackFromTheCamera() {
        // The settings screen shows the system version string, 32 GB from the free-space key, and
        // the app's own version from Util.GetVersion.
        MenuActivity menu = openSettings();
        assertEquals("FISHGEAR_DVR_V1.0.3_20231010", text(menu, R.id.textView_system_version));
        assertEquals("32 GB", text(menu, R.id.textView_card_info_space));
        assertEquals(Util.GetVersion(menu), text(menu, R.id.app_version));

        // Each change below is checked on the camera key and on the screen label, and then all
        // labels are checked again after reopening.
        menu.findViewById(R.id.CheckBox_audio).performClick();
        waitFor(() -> "0".equals(camera.get("2007")) && app.getString(R.string.Offs).equals(text(menu, R.id.tv_audio)));
        menu.findViewById(R.id.CheckBox_motion).performClick();
        waitFor(() -> "1".equals(camera.get("2006")) && app.getString(R.string.On).equals(text(menu, R.id.tv_motion)));
        menu.findViewById(R.id.layout_gsenso).performClick();
        // The list row is not always the value sent. G-sensor row 2 sends 3 and loop row 1 sends
        // 2, while resolution row 1 sends 1.
        pick(2);
        waitFor(() -> "3".equals(camera.get("2011")) && "高".equals(text(menu, R.id.tv_Gsensor)));
        menu.findViewById(R.id.layout_loop).performClick();
        pick(1);
        waitFor(() -> "2".equals(camera.get("2003")));
        menu.findViewById(R.id.layout_res).performClick();
        pick(1);
        waitFor(() -> "1".equals(camera.get("2002")) && "720P".equals(text(menu, R.id.textView_record_info_recSize)));
        menu.findViewById(R.id.textView_photo_info_photoSize).performClick();
        // Photo size, TV format and auto shut-down use AlertDialog lists, clicked through the
        // shadow instead of through pick().
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        waitFor(() -> "3".equals(camera.get("1002")));
        menu.findViewById(R.id.textView_adv_setting_TVformat).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // TV format and frequency both write key 3009. Frequency row 0 therefore turns the 1 just
        // set back to 0 and shows 60Hz.
        waitFor(() -> "1".equals(camera.get("3009")));
        menu.findViewById(R.id.layout_frequency).performClick();
        pick(0);
        waitFor(() -> "0".equals(camera.get("3009")) && "60Hz".equals(text(menu, R.id.setting_frequency)));
        menu.findViewById(R.id.layout_time).performClick();
        pick(2);
        waitFor(() -> "2".equals(camera.get("3040")));
        menu.findViewById(R.id.textView_adv_setting_auto_shotdown).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // Auto shut-down item 2 sets 3007 to 2 and later reads back as 3分钟.
        waitFor(() -> "2".equals(camera.get("3007")));
        menu.findViewById(R.id.layout_edtype).performClick();
        Dialog carId = ShadowDialog.getLatestDialog();
        ((EditText) carId.findViewById(R.id.dig_editText)).setText("AB123");
        carId.findViewById(R.id.save).performClick();
        waitFor(() -> "AB123".equals(camera.get("3041")));
        // 3005 is cleared so that only the time-sync dialog can put today's date back.
        camera.set("3005", "");
        menu.findViewById(R.id.ll_syn_tiem).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        waitFor(() -> TODAY.equals(camera.get("3005")));

        // A fresh settings screen rereads every value from the camera, which shows the changes
        // were stored there.
        MenuActivity again = openSettings();
        assertEquals(app.getString(R.string.Offs), text(again, R.id.tv_audio));
        assertEquals(app.getString(R.string.On), text(again, R.id.tv_motion));
        assertEquals("高", text(again, R.id.tv_Gsensor));
        assertEquals("3分钟", text(again, R.id.textView_record_info_cyclicRecord));
        assertEquals("5M", text(again, R.id.textView_photo_info_photoSize));
        assertEquals("60Hz", text(again, R.id.setting_frequency));
        assertEquals("3分钟", text(again, R.id.textView_adv_setting_auto_shotdown));
    }

    @Test
    public void formatResetWifiNameAndPasswordAndPowerOff() throws Exception {
        MenuActivity menu = openSettings();
        // A file placed in the card folder must be gone after formatting.
        File old = card.newFile("old.JPG");
        // Free space is set to 1024 bytes, so seeing 32 GB afterwards shows the format refreshed
        // it. Audio is set off so that the system reset can be seen turning it on.
        camera.set("3017", "1024");
        camera.set("2007", "0");
        menu.findViewById(R.id.layout_format).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        waitFor(() -> app.getString(R.string.sd_success).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(old.exists());
        assertEquals("32 GB", text(menu, R.id.textView_card_info_space));

        // Confirming layout_system sets 2007 back to 1 and the audio label to On.
        menu.findViewById(R.id.layout_system).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        waitFor(() -> "1".equals(camera.get("2007")) && app.getString(R.string.On).equals(text(menu, R.id.tv_audio)));

        // Name and password are each saved through their own dialog. Keys 3003 and 3004 are
        // checked together once both are saved.
        menu.findViewById(R.id.textView_camera_info_SSID).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.dig_editText)).setText("Fishgear_Boat");
        name.findViewById(R.id.save).performClick();
        menu.findViewById(R.id.textView_camera_info_pwd).performClick();
        Dialog pwd = ShadowDialog.getLatestDialog();
        ((EditText) pwd.findViewById(R.id.dig_editText)).setText("87654321");
        pwd.findViewById(R.id.save).performClick();
        waitFor(() -> "87654321".equals(camera.get("3004")) && "Fishgear_Boat".equals(camera.get("3003")));
        // After the change, the app shows a progress dialog asking to reconnect the device.
        String reconnect = app.getString(R.string.reconnect_the_device_);
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && reconnect.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.prog_msg)).getText().toString()));

        // Power off sets 3007 to 1, starts the live view and finishes the settings screen.
        menu.findViewById(R.id.power_off).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        waitFor(() -> "1".equals(camera.get("3007")));
        assertStarted(menu, VideoActivity2.class);
        assertTrue(menu.isFinishing());
    }

    // ---- job 6: lost connection ----

    @Test
    public void lostWifiShowsTheErrorDialogWhichClosesTheLiveView() {
        VideoActivity2 live = openLiveView(new Intent());
        // Changing the Wi-Fi name, clearing the active network and sending the connectivity
        // broadcast together make the live view see the connection as lost.
        wifi("HomeNet");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        Dialog error = ShadowDialog.getLatestDialog();
        // The error is a MyProgressDialog, and its button closes the live view.
        assertTrue(error instanceof MyProgressDialog && error.isShowing());
        assertEquals(app.getString(R.string.wifi_erorr), ((TextView) error.findViewById(R.id.prog_title)).getText().toString());
        error.findViewById(R.id.prog_butt).performClick();
        assertTrue(live.isFinishing());
    }

    // ---- the reply rules the screens rest on ----

    @Test
    public void noAnswerShowsTheInitFailDialogs() {
        PreferencesUtil.putString("hot", "127.0.0.1:1"); // nothing answers there

        // Built directly instead of through openLiveView, whose wait for the date could never end
        // at this address.
        ActivityController<VideoActivity2> live = Robolectric.buildActivity(VideoActivity2.class).setup();
        // Polled because the failure dialog appears only after the connection attempt fails, not
        // during setup().
        waitFor(() -> initFail() != null);
        SettingDialog liveFail = initFail();
        assertEquals(app.getString(R.string.Init_Fail), ((TextView) liveFail.findViewById(R.id.msg)).getText().toString());
        // In the live view, the dialog's button only closes the dialog.
        liveFail.findViewById(R.id.save).performClick();
        assertFalse(liveFail.isShowing());
        live.pause().stop().destroy();

        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // The menu must show its own new SettingDialog, not the live view's, and that dialog's
        // button returns to the live view.
        waitFor(() -> initFail() != null && initFail() != liveFail);
        initFail().findViewById(R.id.save).performClick();
        assertStarted(menu, VideoActivity2.class);
    }

    @Test
    public void cardStatesDecideRecording() {
        // Key 3024 holds the card state. A value of 0 shows the card-error toast, and the record
        // tap then leaves 2001 at 0.
        camera.set("3024", "0");
        VideoActivity2 live = openLiveView(new Intent());
        assertEquals(app.getString(R.string.sd_card_error), ShadowToast.getTextOfLatestToast());
        live.findViewById(R.id.button_record).performClick();
        assertEquals("0", camera.get("2001"));

        // A value of 2 shows Locked. The format row then opens no new dialog, so the latest dialog
        // is still the same object.
        camera.set("3024", "2");
        MenuActivity menu = openSettings();
        assertEquals(app.getString(R.string.Locked), text(menu, R.id.textView_card_format));
        Dialog before = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.layout_format).performClick();
        assertTrue(before == ShadowDialog.getLatestDialog());

        // 3026 shows Unformatted yet leaves NVTKitModel.isRecAble true.
        camera.set("3024", "3026");
        MenuActivity unformatted = openSettings();
        assertEquals(app.getString(R.string.Unformatted), text(unformatted, R.id.textView_card_format));
        assertTrue(NVTKitModel.isRecAble);
    }

    @Test
    public void settingsLoadWithoutAReplyForTheCardStateOrFreeSpace() {
        VideoActivity2 live = openLiveView(new Intent());
        // Empty replies for the card state and the free space must not stop the menu from filling
        // in the system version.
        camera.set("3024", "");
        camera.set("3017", "");
        live.findViewById(R.id.setting).performClick();
        // The menu is built from the Intent that the settings button started.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, assertStarted(live, MenuActivity.class)).setup().get();
        waitFor(() -> !text(menu, R.id.textView_system_version).isEmpty());
    }

    @Test
    public void diskSpaceIsShownInGigabytesAndNearlyFullWarns() {
        // 512 MiB is shown as 512 / 1024 = 0.5 GB.
        camera.set("3017", String.valueOf(512L * 1024 * 1024));
        assertEquals("0.5 GB", text(openSettings(), R.id.textView_card_info_space));
        // 20 MiB free makes the live view open a ShowDialog with the SD_full message.
        camera.set("3017", String.valueOf(20L * 1024 * 1024));
        openLiveView(new Intent());
        Dialog full = ShadowDialog.getLatestDialog();
        assertTrue(full instanceof ShowDialog);
        assertEquals(app.getString(R.string.SD_full), ((TextView) full.findViewById(R.id.msg)).getText().toString());
    }

    // ---- helpers ----

    /** Opens the live view as an Intent would and waits until its set-up is done. */
    private VideoActivity2 openLiveView(Intent intent) {
        // Clearing 3005 first makes the wait below prove that this set-up sent the date, not an
        // earlier one.
        camera.set("3005", "");
        VideoActivity2 live = Steps.liveView(intent).get();
        waitFor(() -> TODAY.equals(camera.get("3005")));
        // idle(2000) gives the set-up steps that come after the date time to finish before the
        // test looks at the screen.
        idle(2000);
        return live;
    }

    /** Opens the settings from the live view's settings button and waits until they are read. */
    private MenuActivity openSettings() {
        // Opens a fresh live view on every call, so the camera's current keys are reread.
        VideoActivity2 live = openLiveView(new Intent());
        live.findViewById(R.id.setting).performClick();
        Intent intent = assertStarted(live, MenuActivity.class);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
        // The system version is the field the test waits on as the sign that the settings were
        // read.
        waitFor(() -> !text(menu, R.id.textView_system_version).isEmpty());
        idle();
        return menu;
    }

    /** The home tab of a signed-in user (it asks the web service stand-in for the user). */
    private MainActivity home() throws Exception {
        // The web server is started before the home tab asks it for the user. signedIn tells
        // tearDown to stop it.
        Steps.startServer();
        signedIn = true;
        return Steps.home();
    }

    private SelectModeDialog tapCameraTile(MainActivity main) {
        // The tile at index 1 opens the SelectModeDialog that the tests cast to.
        Steps.tile(main, 1);
        return (SelectModeDialog) ShadowDialog.getLatestDialog();
    }

    private static void pick(int row) {
        // Works only when the latest dialog is a ListDialog. The row is passed as both the
        // position and the id.
        ListDialog list = (ListDialog) ShadowDialog.getLatestDialog();
        ListView view = list.findViewById(R.id.dialog_listview);
        view.performItemClick(null, row, row);
    }

    private static SettingDialog initFail() {
        // Returns null when the latest dialog is missing or of another type, which the waitFor
        // callers treat as not yet shown.
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof SettingDialog ? (SettingDialog) d : null;
    }

    private int files(String dir) {
        // File.list returns null while the folder doesn't exist yet, and that counts as zero
        // files.
        String[] names = new File(card.getRoot(), dir).list();
        return names == null ? 0 : names.length;
    }

    private static Intent assertStarted(android.app.Activity from, Class<?> screen) {
        // Queued work runs first so that a start made from a posted task is recorded. The next
        // started Intent is taken off the queue, so each call checks a new start. If nothing was
        // started, next is null and the test fails.
        idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
