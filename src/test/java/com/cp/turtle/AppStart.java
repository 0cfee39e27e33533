package com.cp.turtle;

import static com.cp.turtle.Steps.grant;
import static com.cp.turtle.Steps.idle;
import static com.cp.turtle.Steps.liveView;
import static com.cp.turtle.Steps.tap;
import static com.cp.turtle.Steps.tile;
import static com.cp.turtle.Steps.waitFor;
import static com.cp.turtle.Steps.wifi;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cp.turtle.fragment.LoginFragment;
import com.cp.turtle.utils.PreferencesUtil;
import com.cp.turtle.video.activity.MenuActivity;
import com.cp.turtle.video.activity.VideoActivity2;
import com.fixeightsmart.usbcamera.activity.UsbMainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.joyhonest.wifination.wifination;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import camera.CameraStandIn;
import media.MediaStoreStandIn;
import webservice.WebServiceStandIn;

/**
 * The start command (see README): starts the web service and dash camera stand-ins on this machine,
 * runs the app from its launcher in Robolectric, taps through the guide, the privacy dialog and the
 * login (the SMS code is read where the stand-in prints it) to MainActivity and its tabs, then from
 * the home tab's tiles the scale's scan, the dash camera (hot-spot entry to the stand-in, live view,
 * settings), the Luya camera's live view and the USB camera screen, and writes a PNG of each screen
 * to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    private static final String PHONE = "13800138000";

    /**
     * A copy of everything written to System.out while start runs; it only grows, so code() sees
     * every line printed since the test began.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * The number of screens written so far; shot increments it before formatting, so the first
     * file starts with 01.
     */
    private int shots;
    private CameraStandIn camera;

    @Test
    public void start() throws Exception {
        // listFiles returns null when target/screens does not exist yet, as on a first run, which
        // the loop condition covers.
        File[] old = new File("target/screens").listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        PrintStream stdout = System.out;
        // Tees each byte to the real console and to printed; autoflush is on, so println output
        // reaches the buffer at once.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                stdout.write(b);
                printed.write(b);
            }
        }, true));
        File card = new File("target/camera-card");
        new File(card, "MOVIE").mkdirs();
        // Started directly rather than through Steps.bind, so this call does not retry if another
        // run holds port 8086.
        WebServiceStandIn service = WebServiceStandIn.start(8086);
        // the dash camera's hot-spot address, read when the SDK's Util class loads
        PreferencesUtil.putString("hot", "127.0.0.1");
        camera = CameraStandIn.start(80, card);
        try {
            walk();
        } finally {
            wifination.naStop();
            camera.stop();
            service.stop();
            System.setOut(stdout);
        }
    }

    private void walk() throws Exception {
        // setup runs create, start, post-create, resume and visible, so the guide pages are laid
        // out and can be drawn.
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_pager);
        // One screenshot per guide page, named guide0 to guideN-1; pages switch without animation,
        // so each draw shows the settled page.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            shot(guide.getWindow().getDecorView(), "guide" + i);
        }
        // start_home is looked up inside the pager after the loop, so it is found on the last page
        // shown.
        pager.findViewById(R.id.start_home).performClick();
        // getNextStartedActivity consumes the intent, and the same intent then builds
        // MainActivity, so whatever the guide put into it reaches MainActivity.
        Intent next = shadowOf(guide).getNextStartedActivity();
        System.out.println("guide -> " + next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The check lets the walk continue whether or not a privacy dialog is showing; when one
        // is, it is captured and agreed to.
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            shot(privacy.getWindow().getDecorView(), "privacy");
            privacy.findViewById(R.id.agree).performClick();
        }
        // Home is shot before the login wait, while the profile request may still be pending.
        shot(main.getWindow().getDecorView(), "home");

        // no token yet: the web service refuses the profile and the login page takes the home's place
        waitFor(() -> main.getTopFragment() instanceof LoginFragment);
        View login = main.getTopFragment().getView();
        ((EditText) login.findViewById(R.id.input_phone)).setText(PHONE);
        tap(login, R.id.send_code);
        waitFor(() -> code() != null);
        ((EditText) login.findViewById(R.id.input_code)).setText(code());
        tap(login, R.id.checkboxs);
        shot(main.getWindow().getDecorView(), "login");
        tap(login, R.id.login);
        // peekNextStartedActivity leaves the intent in place while polling; getNextStartedActivity
        // below takes it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        next = shadowOf(main).getNextStartedActivity();
        System.out.println("login -> " + next.getComponent().getClassName());

        // The signed-in screens come from this new MainActivity built from the login's intent, not
        // from main.
        MainActivity signedIn = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // A wall-clock pause gives work running off the main thread time to finish; shot then
        // idles the looper to handle what it posted.
        Thread.sleep(1000);
        shot(signedIn.getWindow().getDecorView(), "home-signed-in");
        BottomNavigationView nav = signedIn.findViewById(R.id.nav_view);
        // tabs and names are parallel arrays: index i selects tabs[i] and names its screenshot
        // names[i]. The last entry returns to home, where tiles starts.
        int[] tabs = {R.id.exercise, R.id.historical, R.id.user, R.id.home};
        String[] names = {"exercise", "historical", "user", "home-again"};
        for (int i = 0; i < tabs.length; i++) {
            nav.setSelectedItemId(tabs[i]);
            shot(signedIn.getWindow().getDecorView(), names[i]);
        }
        tiles(signedIn);
    }

    /** The home tab's tiles: the scale, the dash camera (神龟), the Luya camera, the USB camera. */
    private void tiles(MainActivity main) throws Exception {
        // Permissions, location and Bluetooth are set in Robolectric's shadows before any tile is
        // tapped.
        Application app = RuntimeEnvironment.getApplication();
        // grant also gives the camera, storage and location permissions, besides the two Bluetooth
        // ones passed here.
        grant(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app.getSystemService(BluetoothManager.class).getAdapter()).setEnabled(true);
        // The same decor is drawn for the screens shown as fragments inside main: the scale scan,
        // the Luya live view and home-back.
        View decor = main.getWindow().getDecorView();

        // Tile positions follow Steps.tile: 0 is the scale, 1 the dash camera, 2 the Luya camera
        // and 3 the USB camera.
        tile(main, 0);
        System.out.println("scale -> " + main.getTopFragment().getClass().getName());
        shot(decor, "scale-scan");
        // ic_left on the scale page returns to the home tab before the next tile is tapped.
        tap(main.getTopFragment().getView(), R.id.ic_left);

        tile(main, 1);
        // Tile 1 shows a dialog instead of a page; the most recent dialog is taken as the mode
        // choice, and its hot_mode_enter starts the live view.
        View mode = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        shot(mode, "dashcam-mode");
        tap(mode, R.id.hot_mode_enter);
        // liveView builds VideoActivity2 from the intent main just started and hands its
        // TextureView a surface before resume.
        ActivityController<VideoActivity2> live = liveView(started(main, "dash camera"));
        waitFor(() -> !camera.get("3005").isEmpty());
        // Moves the looper clock on two seconds, so delayed posts have run before the shot.
        idle(2000);
        shot(live.get().getWindow().getDecorView(), "dashcam-live");
        tap(live.get().getWindow().getDecorView(), R.id.setting);
        ActivityController<MenuActivity> menu =
                Robolectric.buildActivity(MenuActivity.class, started(live.get(), "settings")).setup();
        // The settings screen counts as loaded once its system-version text is non-empty.
        waitFor(() -> ((TextView) menu.get().findViewById(R.id.textView_system_version)).length() > 0);
        shot(menu.get().getWindow().getDecorView(), "dashcam-settings");
        // Tears down the settings screen and then the live view, so neither is left running while
        // the Luya tile is exercised.
        menu.pause().stop().destroy();
        live.pause().stop().destroy();

        // the Luya camera: the phone on its Wi-Fi, a card with a video and a photo, the gallery
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        wifination.setSDCard(true);
        // Two files are placed on the card, a video and a photo, before the Luya tile is tapped.
        wifination.putFile("MOVI0001.MP4", new byte[3000]);
        wifination.putFile("PICT0002.JPG", new byte[2000]);
        // The SSID is given with surrounding quotes, in the form WifiInfo reports it.
        wifi("\"Fishing_0A1B\"");
        tile(main, 2);
        // 300 ms on the looper clock for the Luya page's delayed work before its shot.
        idle(300);
        System.out.println("Luya -> " + main.getTopFragment().getClass().getName());
        shot(decor, "luya-live");
        tap(main.getTopFragment().getView(), R.id.back);

        tile(main, 3);
        // started consumes main's next started intent, the one tile 3 just fired.
        Activity usb = Robolectric.buildActivity(UsbMainActivity.class, started(main, "USB")).setup().get();
        shot(usb.getWindow().getDecorView(), "usb");
        // After leaving the USB screen, the last shot draws main's decor to show where back led.
        usb.onBackPressed();
        shot(decor, "home-back");
    }

    /**
     * Takes and consumes the next intent started by from and logs its target class. If nothing was
     * started, next is null and the test fails with a NullPointerException.
     */
    private static Intent started(Activity from, String what) {
        Intent next = shadowOf(from).getNextStartedActivity();
        System.out.println(what + " -> " + next.getComponent().getClassName());
        return next;
    }

    /** The code the web service stand-in printed for the phone, where a person reads it. */
    private String code() {
        Matcher m = Pattern.compile("SMS code for " + PHONE + ": (\\d+)").matcher(printed.toString());
        return m.find() ? m.group(1) : null;
    }

    /**
     * idle first lets pending layout and posted work finish. The bitmap takes the view's current
     * size, so a view with zero width or height makes createBitmap throw.
     */
    private void shot(View view, String name) throws Exception {
        idle();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // For example, the fifth screen named home is written as 05-home.png.
        File file = new File(dir, String.format("%02d-%s.png", ++shots, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
