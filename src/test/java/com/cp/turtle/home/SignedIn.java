package com.cp.turtle.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cp.turtle.config.Contents;
import com.cp.turtle.utils.PreferencesUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.BindException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Dispatcher;
import webservice.WebServiceStandIn;

/**
 * Test fixture: the web service stand-in on 127.0.0.1:8086 and a signed-in user, which the main
 * screen's jobs start from (the home tab asks the service for the user at once).
 */
public final class SignedIn {

    private static WebServiceStandIn sServer;

    /** Starts the stand-in; another test run on this machine may hold the port a while. */
    public static void startServer() throws Exception {
        long end = System.currentTimeMillis() + 180_000;
        while (sServer == null) {
            try {
                sServer = WebServiceStandIn.start(8086);
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    public static void stopServer() {
        sServer.stop();
        sServer = null;
    }

    /** Signs a new user in through the service (the SMS code is read from its output). */
    public static void signIn() throws Exception {
        String phone = String.format("137%08d", System.nanoTime() % 100_000_000L);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            call("act=get_code&reg_mobile=" + phone);
        } finally {
            System.setOut(out);
        }
        Matcher code = Pattern.compile(phone + ": (\\d+)").matcher(printed.toString("UTF-8"));
        assertTrue(code.find());
        JsonObject login = call("act=user_dl&reg_mobile=" + phone + "&reg_code=" + code.group(1));
        PreferencesUtil.putString(Contents.TOKEN, login.get("token").getAsString());
        PreferencesUtil.putString(Contents.UID, login.get("uid").getAsString());
    }

    /** Waits until the app's requests have been answered and their answers handled. */
    public static void answered() throws InterruptedException {
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 10_000;
        while (calls.runningCallsCount() + calls.queuedCallsCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JsonObject call(String query) throws Exception {
        try (InputStream in = new URL(Contents.USER + "?" + query).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private SignedIn() {
    }
}
