package com.cp.turtle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.cp.turtle.fragment.LoginFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import camera.CameraStandIn;
import webservice.WebServiceStandIn;

/**
 * The start command (see README): starts the web service and dash camera stand-ins on this machine,
 * runs the app from its launcher in Robolectric, taps through the guide, the privacy dialog and the
 * login (the SMS code is read where the stand-in prints it) to MainActivity and its tabs, and writes
 * a PNG of each screen to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    private static final String PHONE = "13800138000";

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private int shots;

    @Test
    public void start() throws Exception {
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                stdout.write(b);
                printed.write(b);
            }
        }, true));
        File card = new File("target/camera-card");
        new File(card, "MOVIE").mkdirs();
        WebServiceStandIn service = WebServiceStandIn.start(8086);
        CameraStandIn camera = CameraStandIn.start(80, card);
        try {
            walk();
        } finally {
            camera.stop();
            service.stop();
            System.setOut(stdout);
        }
    }

    private void walk() throws Exception {
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_pager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            shot(guide.getWindow().getDecorView(), "guide" + i);
        }
        pager.findViewById(R.id.start_home).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        System.out.println("guide -> " + next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            shot(privacy.getWindow().getDecorView(), "privacy");
            privacy.findViewById(R.id.agree).performClick();
        }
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
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        next = shadowOf(main).getNextStartedActivity();
        System.out.println("login -> " + next.getComponent().getClassName());

        MainActivity signedIn = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Thread.sleep(1000);
        shot(signedIn.getWindow().getDecorView(), "home-signed-in");
        BottomNavigationView nav = signedIn.findViewById(R.id.nav_view);
        int[] tabs = {R.id.exercise, R.id.historical, R.id.user, R.id.home};
        String[] names = {"exercise", "historical", "user", "home-again"};
        for (int i = 0; i < tabs.length; i++) {
            nav.setSelectedItemId(tabs[i]);
            shot(signedIn.getWindow().getDecorView(), names[i]);
        }
    }

    /** The code the web service stand-in printed for the phone, where a person reads it. */
    private String code() {
        Matcher m = Pattern.compile("SMS code for " + PHONE + ": (\\d+)").matcher(printed.toString());
        return m.find() ? m.group(1) : null;
    }

    private static void tap(View page, int id) {
        page.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the condition holds (answers arrive from OkHttp's threads). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void shot(View view, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++shots, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
