package com.cp.turtle.account;

import static com.cp.turtle.Steps.answered;
import static com.cp.turtle.Steps.get;
import static com.cp.turtle.Steps.idle;
import static com.cp.turtle.Steps.signIn;
import static com.cp.turtle.Steps.tap;
import static com.cp.turtle.Steps.text;
import static com.cp.turtle.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cp.turtle.MainActivity;
import com.cp.turtle.R;
import com.cp.turtle.Steps;
import com.cp.turtle.config.Contents;
import com.cp.turtle.fragment.LoginFragment;
import com.cp.turtle.fragment.MainFragment;
import com.cp.turtle.fragment.user.PrivacyFragment;
import com.cp.turtle.fragment.user.Re_IconFragment;
import com.cp.turtle.fragment.user.Re_NameFragment;
import com.cp.turtle.fragment.user.Re_SignaturFragment;
import com.cp.turtle.fragment.user.UserInfoFragment;
import com.cp.turtle.utils.PreferencesUtil;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lzy.okgo.OkGo;
import com.weikaiyun.fragmentation.SupportFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The account jobs through the app's screens, with the web service stand-in running in-process:
 * refused token -> login page, SMS code, login, profile on the home and user tabs, profile edits;
 * and the error paths the pages handle (refusal, wrong code, no answer).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {

    /**
     * The phone used for every sign-in and login here; smsCode and the profile checks depend on
     * it.
     */
    private static final String PHONE = "13800138000";

    private final ByteArrayOutputStream serverOut = new ByteArrayOutputStream();
    /**
     * The console stream in place before the test, restored in stopServer.
     */
    private PrintStream stdout;
    /**
     * The MainActivity most recently started by startMain; the page helpers read its fragments.
     */
    private MainActivity main;

    @Before
    public void startServer() throws Exception {
        stdout = System.out;
        // Each byte goes both to the console and into serverOut.
        System.setOut(new PrintStream(new OutputStream() { // the test reads the SMS code here
            @Override
            public void write(int b) {
                stdout.write(b);
                serverOut.write(b);
            }
        }, true));
        Steps.startServer();
        // Marks privacy as agreed, so MainActivity shows no dialog over the pages under test.
        PreferencesUtil.putBoolean("first", true);
    }

    @After
    public void stopServer() throws Exception {
        answered();
        Steps.stopServer();
        System.setOut(stdout);
    }

    @Test
    public void smsCodeChecksPhoneCountsDownAndIsNotSentTwice() {
        View login = openLogin();
        // Seven digits, too short for a phone; the toast is checked straight after the tap, with
        // no waiting.
        type(login, R.id.input_phone, "1380013");
        tap(login, R.id.send_code);
        assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());

        type(login, R.id.input_phone, PHONE);
        TextView send = login.findViewById(R.id.send_code);
        tap(login, R.id.send_code);
        waitFor(() -> "验证码已发送,三分钟内有效".equals(ShadowToast.getTextOfLatestToast()));
        // The printed code is six digits.
        assertTrue(smsCode(PHONE).matches("\\d{6}"));
        assertFalse(send.isClickable());
        // After 10 seconds on the looper clock the label shows 50 seconds left, so the countdown
        // starts from 60.
        seconds(10);
        assertEquals("50 S 后重发", send.getText().toString());

        // After 50 more seconds, 60 in all, the button is clickable again.
        seconds(50);
        assertTrue(send.isClickable());
        // A second request while the first code is still valid brings the no-repeat toast, and the
        // button stays clickable.
        tap(login, R.id.send_code);
        waitFor(() -> "无需重复发送，验证码3分内有效".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(send.isClickable());
    }

    @Test
    @Config(qualifiers = "zh")
    public void loginWithPhoneAndCodeStoresTokenAndOpensMain() throws Exception {
        PreferencesUtil.putString(Contents.TOKEN, "refused");
        View login = openLogin();
        type(login, R.id.input_phone, PHONE);
        tap(login, R.id.send_code);
        waitFor(() -> serverOut.toString().contains(PHONE));
        // the agreement read first, then back to the login page
        CheckBox consent = login.findViewById(R.id.checkboxs);
        ((Spanned) consent.getText()).getSpans(0, consent.length(), ClickableSpan.class)[0].onClick(consent);
        // The first clickable span in the consent text opens PrivacyFragment on top; idling lets
        // it show.
        idle();
        tap(top(PrivacyFragment.class), R.id.ic_left);
        // After returning from the agreement, the consent box can be ticked.
        assertTrue(consent.isClickable());
        tap(login, R.id.checkboxs);
        String code = smsCode(PHONE);

        // A code that is surely wrong: "000000", unless that is the real code, in which case
        // "111111".
        type(login, R.id.input_code, code.equals("000000") ? "111111" : "000000");
        tap(login, R.id.login);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("refused", PreferencesUtil.getString(Contents.TOKEN));

        Thread.sleep(1000); // the page takes one login tap a second
        type(login, R.id.input_code, code);
        tap(login, R.id.login);
        waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(32, PreferencesUtil.getString(Contents.TOKEN).length());
        assertEquals("1", PreferencesUtil.getString(Contents.UID));
        // A successful login starts a new MainActivity, and the old one no longer holds a
        // LoginFragment.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(main.findFragment(LoginFragment.class));
    }

    @Test
    public void homeStoresProfileAndUserTabShowsIt() throws Exception {
        signIn(PHONE);
        // Sets the signature through the service before the app starts, so the profile the home
        // tab loads already carries it.
        Steps.act("api/user", "act=eid_about&about_data=早起钓鱼");
        startMain();
        waitFor(() -> "早起钓鱼".equals(PreferencesUtil.getString(Contents.AUTOGRAPH)));
        // The default name is made from PHONE's last four digits (13800138000 gives 8000).
        assertEquals("用户8000", PreferencesUtil.getString(Contents.USER_NAME));
        assertEquals(PHONE, PreferencesUtil.getString(Contents.PHONE));
        // No avatar is stored as an empty string; the null default tells it apart from a missing
        // key.
        assertEquals("", PreferencesUtil.getString(Contents.IMAGE, null));
        assertTrue(main.getTopFragment() instanceof MainFragment);

        View user = userTab();
        assertEquals("用户8000", text(user, R.id.user_name));
        assertEquals("早起钓鱼", text(user, R.id.autograph));
        // Tapping the name opens UserInfoFragment, which shows the stored phone.
        tap(user, R.id.user_name);
        assertEquals(PHONE, text(top(UserInfoFragment.class), R.id.info_phone));
    }

    @Test
    public void editedNameSignatureAndAvatarComeBackWithTheNextProfile() throws Exception {
        signIn(PHONE);
        startMain();
        // Waits until the profile request has filled the stored name before opening the user tab.
        waitFor(() -> !PreferencesUtil.getString(Contents.USER_NAME).isEmpty());
        tap(userTab(), R.id.user_icon);
        View info = top(UserInfoFragment.class);

        tap(info, R.id.info_name_row);
        View name = top(Re_NameFragment.class);
        assertEquals("用户8000", text(name, R.id.re_name));
        type(name, R.id.re_name, "钓鱼王");
        save(name);
        back(name);

        tap(info, R.id.info_autograph_row);
        View signature = top(Re_SignaturFragment.class);
        type(signature, R.id.re_sig, "早起钓鱼");
        save(signature);
        // The dialog count before and after shows that a blank signature opens no new dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        type(signature, R.id.re_sig, "   ");
        tap(signature, R.id.submit);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        back(signature);

        tap(info, R.id.info_icon_row);
        View icon = top(Re_IconFragment.class);
        tap(icon, R.id.user_icon);
        // Tapping the avatar starts an ACTION_PICK for a result; the result is fed back through
        // the shadow.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The first pick returns bytes that are no picture; a second pick with a real JPEG
        // follows, and only then is the page saved.
        Uri notImage = Uri.parse("content://media/external/images/media/6");
        shadowOf(main.getContentResolver()).registerInputStream(notImage, new ByteArrayInputStream("not a picture".getBytes()));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(notImage));
        tap(icon, R.id.user_icon);
        pick = shadowOf(main).getNextStartedActivityForResult().intent;
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // A 400×300 JPEG; after saving, the avatar the server hands back is 150×150, as checked
        // below.
        shadowOf(main.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg(400, 300)));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        save(icon);

        // A fresh start fetches the profile again, so the stored values below come from the
        // server, not from the edit pages.
        startMain();
        waitFor(() -> "钓鱼王".equals(PreferencesUtil.getString(Contents.USER_NAME)));
        assertEquals("早起钓鱼", PreferencesUtil.getString(Contents.AUTOGRAPH));
        Bitmap avatar = BitmapFactory.decodeStream(
                new ByteArrayInputStream(get(PreferencesUtil.getString(Contents.IMAGE))));
        assertEquals(150, avatar.getWidth());
        assertEquals(150, avatar.getHeight());
    }

    @Test
    public void editRefusedWhenServerNoLongerKnowsTheToken() throws Exception {
        signIn(PHONE);
        startMain();
        waitFor(() -> !PreferencesUtil.getString(Contents.USER_NAME).isEmpty());
        tap(userTab(), R.id.user_icon);
        tap(top(UserInfoFragment.class), R.id.info_name_row);
        Steps.stopServer();
        Steps.startServer();

        View name = top(Re_NameFragment.class);
        type(name, R.id.re_name, "钓鱼王");
        tap(name, R.id.submit);
        waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void noAnswerLeavesHomeAndShowsTheFailureOnTheLoginPage() throws Exception {
        View login = openLogin();
        Steps.stopServer();
        try (ServerSocket silent = Steps.bind(() -> new ServerSocket(8086, 50, InetAddress.getLoopbackAddress()))) {
            new Thread(() -> {
                while (true) {
                    try {
                        silent.accept().close(); // takes the call, answers nothing
                    } catch (IOException e) {
                        // accept throws once try-with-resources closes the socket, which ends the
                        // thread.
                        return;
                    }
                }
            }).start();
            type(login, R.id.input_phone, PHONE);
            TextView send = login.findViewById(R.id.send_code);
            tap(login, R.id.send_code);
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            // The failure toast names the address the call went to.
            assertTrue(ShadowToast.getTextOfLatestToast().contains("127.0.0.1:8086"));
            // The countdown never started, so the send button stays clickable.
            assertTrue(send.isClickable());

            // With the silent socket still in place, a new start that gets no answer keeps
            // MainFragment on top rather than the login page.
            startMain();
            // Waits only for running calls to end, then idles so their failure callbacks are
            // handled.
            waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
            idle();
            assertTrue(main.getTopFragment() instanceof MainFragment);
        }
    }

    // ---- shared steps ----

    private void startMain() {
        // setup then idle, so work posted during start has run before the checks.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    /** A start without a valid token: the login page takes the home's place. */
    private View openLogin() {
        startMain();
        waitFor(() -> main.getTopFragment() instanceof LoginFragment);
        // The login page replaces the home: MainFragment is not present.
        assertNull(main.findFragment(MainFragment.class));
        return main.getTopFragment().getView();
    }

    /**
     * Selects the user tab and finds its fragment among MainFragment's children by tag, the
     * UserFragment class name.
     */
    private View userTab() {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.user);
        idle();
        return main.findFragment(MainFragment.class).getChildFragmentManager()
                .findFragmentByTag(com.cp.turtle.fragment.user.UserFragment.class.getName()).getView();
    }

    /**
     * Fails the test unless the top fragment is exactly page's class, then returns its view.
     */
    private View top(Class<? extends SupportFragment> page) {
        SupportFragment top = main.getTopFragment();
        assertEquals(page, top.getClass());
        return top.getView();
    }

    /**
     * Resetting the toast first keeps an earlier success toast from satisfying the wait.
     */
    private void save(View page) {
        ShadowToast.reset();
        tap(page, R.id.submit);
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Back from an edit page must return to UserInfoFragment.
     */
    private void back(View page) {
        tap(page, R.id.ic_left);
        assertEquals(UserInfoFragment.class, main.getTopFragment().getClass());
    }

    /** The last code the stand-in printed for the phone (where a person reads it). */
    private String smsCode(String phone) {
        Matcher m = Pattern.compile("SMS code for " + phone + ": (\\d+)").matcher(serverOut.toString());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        assertNotNull(code);
        return code;
    }

    /**
     * A solid-colour image of the given size, compressed as JPEG at quality 90.
     */
    private static byte[] jpeg(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 120, 200));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Lets the main looper's clock run on, a second at a time. */
    private static void seconds(int seconds) {
        // One idle per second, so a countdown ticking once a second runs each of its steps.
        for (int i = 0; i < seconds; i++) {
            idle(1000);
        }
    }

    /**
     * Sets the text directly on the EditText, without going through the keyboard.
     */
    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }
}
