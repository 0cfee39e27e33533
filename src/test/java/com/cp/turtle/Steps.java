package com.cp.turtle;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cp.turtle.config.Contents;
import com.cp.turtle.utils.PreferencesUtil;
import com.cp.turtle.video.activity.VideoActivity2;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.BindException;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Dispatcher;
import okhttp3.Request;
import okhttp3.Response;
import webservice.WebServiceStandIn;

/**
 * Steps the tests share: the web service stand-in and a signed-in user, the phone's Wi-Fi and
 * permissions, and waiting for the main looper and the app's own threads.
 */
public final class Steps {

    /**
     * One server per JVM, shared by every test class that uses Steps.
     */
    private static WebServiceStandIn sServer;

    /** Starts the web service stand-in on the port config/Contents names, unless it runs. */
    public static void startServer() throws Exception {
        if (sServer == null) {
            // Port 8086 must match the address in config/Contents; bind() waits if the port is
            // busy.
            sServer = bind(() -> WebServiceStandIn.start(8086));
        }
    }

    public static void stopServer() {
        if (sServer != null) {
            sServer.stop();
            sServer = null;
        }
    }

    /** Starts a server on its fixed port; another test run on this machine may hold it, for at most 5 minutes. */
    public static <T> T bind(Callable<T> start) throws Exception {
        // 300_000 ms is 5 minutes; the start is retried every 200 ms until then.
        long end = System.currentTimeMillis() + 300_000;
        while (true) {
            try {
                return start.call();
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    /** Signs a new user in. */
    public static void signIn() throws Exception {
        // A fresh number for each call, e.g. nanoTime mod 100_000_000 = 12345 gives "13700012345",
        // always 11 digits.
        signIn(String.format("137%08d", Math.floorMod(System.nanoTime(), 100_000_000L)));
    }

    /** Signs the phone in through the service (the SMS code read where it prints it) and stores token and uid as the login page does. */
    public static void signIn(String phone) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // stdout is captured only around the code request and restored in finally, even if the
        // request fails.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            get(Contents.USER + "?act=get_code&reg_mobile=" + phone);
        } finally {
            System.setOut(out);
        }
        // The first code printed for this phone during that request.
        Matcher code = Pattern.compile(phone + ": (\\d+)").matcher(printed.toString("UTF-8"));
        assertTrue(code.find());
        JsonObject login = json(Contents.USER + "?act=user_dl&reg_mobile=" + phone + "&reg_code=" + code.group(1));
        PreferencesUtil.putString(Contents.TOKEN, login.get("token").getAsString());
        PreferencesUtil.putString(Contents.UID, login.get("uid").getAsString());
    }

    /** MainActivity on the home tab of a signed-in user, privacy agreed, its first requests answered. */
    public static MainActivity home() throws Exception {
        signIn();
        // "first" marks privacy as agreed, so no dialog covers the home tab.
        PreferencesUtil.putBoolean("first", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        answered();
        return main;
    }

    /** Taps a tile of the home tab: 0 scale, 1 dash camera, 2 lure camera, 3 USB camera. */
    public static void tile(MainActivity main, int position) {
        click(row(main.findViewById(R.id.recyclerview), position));
    }

    /** The dash camera's live view (its controller), its picture's surface made as a phone would (Robolectric draws no hardware layer). */
    public static ActivityController<VideoActivity2> liveView(Intent intent) {
        ActivityController<VideoActivity2> controller = Robolectric.buildActivity(VideoActivity2.class, intent).create();
        TextureView picture = controller.get().findViewById(R.id.mTextureView);
        // Robolectric never makes the surface, so the listener is called by hand with 1080x607
        // before start, as a phone would do.
        picture.getSurfaceTextureListener().onSurfaceTextureAvailable(null, 1080, 607);
        return controller.start().postCreate(null).resume().visible();
    }

    /** An act of the service (path under Contents.BASE_URL) for the signed-in user. */
    public static JsonObject act(String path, String query) throws Exception {
        return json(Contents.BASE_URL + path + "?" + query + "&u_token=" + PreferencesUtil.getString(Contents.TOKEN)
                + "&u_id=" + PreferencesUtil.getString(Contents.UID));
    }

    public static byte[] get(String url) throws Exception {
        try (Response response = OkGo.getInstance().getOkHttpClient()
                .newCall(new Request.Builder().url(url).build()).execute()) {
            // The whole body is read before try-with-resources closes the response.
            return response.body().bytes();
        }
    }

    private static JsonObject json(String url) throws Exception {
        return JsonParser.parseString(new String(get(url), "UTF-8")).getAsJsonObject();
    }

    /** Waits until the app's requests have been answered and their answers handled. */
    public static void answered() throws InterruptedException {
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 20_000;
        // Gives up quietly after 20 seconds and still runs the looper, so a stuck call does not
        // fail here.
        while (calls.runningCallsCount() + calls.queuedCallsCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        idle();
    }

    /** Grants the camera, storage and location permissions the home tiles ask for, and the others given. */
    public static void grant(String... others) {
        // These five are granted on every call; others are added on top.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(others);
    }

    /** The phone on the Wi-Fi of this SSID. */
    public static void wifi(String ssid) {
        // Pass the SSID as the platform reports it, usually with quotes.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
                .setConnectionInfo(info);
    }

    /** Runs the main looper until the condition holds (work of OkHttp, AsyncTask and the devices' threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            // The looper runs before each check so posted results are handled; after 20 seconds
            // the assertion fails.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Turned into an assertion error so callers need not handle InterruptedException.
                throw new AssertionError(e);
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on. */
    public static void idle(long millis) {
        // Advances the clock and runs the tasks that fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A tap, then the main looper runs (ButterKnife takes the next tap only after that). */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static void tap(View parent, int id) {
        click(parent.findViewById(id));
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The list's row at this position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        // The row exists only after layout, which needs the looper to run, hence the wait.
        list.scrollToPosition(position);
        waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private Steps() {
    }
}
