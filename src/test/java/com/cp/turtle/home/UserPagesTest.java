/*
 * Checks that each page reached from the home tab's connection-help row and from the user tab's
 * rows opens over MainFragment with the expected fragment class, title and loaded web address. It
 * also checks that leaving the page, by system back or by the page's own left icon, brings
 * MainFragment back resumed. The server from Steps runs once for the whole class. Both helpers
 * idle the looper before they look at the top fragment, so that the fragment transactions started
 * by clicks have run.
 */
package com.cp.turtle.home;

import static com.cp.turtle.Steps.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cp.turtle.MainActivity;
import com.cp.turtle.Steps;
import com.cp.turtle.R;
import com.cp.turtle.fragment.MainFragment;
import com.cp.turtle.fragment.user.DiaoYouFragment;
import com.cp.turtle.fragment.user.HelpFragment;
import com.cp.turtle.fragment.user.Link_helpFragment;
import com.cp.turtle.fragment.user.PrivacyFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.weikaiyun.fragmentation.SupportFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user tab's pages and the home tab's connection help: each opens over the main screen and back returns. */
@RunWith(RobolectricTestRunner.class)
public class UserPagesTest {

    /**
     * Set at the start of the test and read by both helpers, so the helpers only work after
     * Steps.home() has run.
     */
    private MainActivity main;

    @BeforeClass
    public static void startServer() throws Exception {
        Steps.startServer();
    }

    @AfterClass
    public static void stopServer() {
        Steps.stopServer();
    }

    @Test
    public void userPagesOpenAndReturnWithBack() throws Exception {
        main = Steps.home();

        open(R.id.link_help, Link_helpFragment.class, "连接帮助", "file:///android_asset/app_android_course.htm");
        main.onBackPressed();
        assertReturned();

        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.user);
        idle();
        // The label must show exactly the versionName the package manager reports for this app.
        assertEquals(main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName,
                ((TextView) main.findViewById(R.id.version)).getText().toString());

        open(R.id.diaoyou, DiaoYouFragment.class, "寻找钓友", null);
        main.onBackPressed();
        assertReturned();
        open(R.id.privacy, PrivacyFragment.class, "用户协议与隐私政策", "file:///android_asset/Privacy.htm");
        // The privacy and help pages are closed with their own left icon rather than system back,
        // so both ways out are covered.
        main.getTopFragment().getView().findViewById(R.id.ic_left).performClick();
        assertReturned();
        open(R.id.help, HelpFragment.class, "帮助中心", "http://www.help-site.example/app_help/app_help_ffg1.aspx");
        main.getTopFragment().getView().findViewById(R.id.ic_left).performClick();
        assertReturned();

        // The two bundled pages the web views load must exist as assets; open throws if one is
        // missing, which fails the test.
        for (String page : new String[]{"Privacy.htm", "app_android_course.htm"}) {
            main.getAssets().open(page).close();
        }
    }

    private void open(int row, Class<? extends SupportFragment> page, String title, String url) {
        main.findViewById(row).performClick();
        idle();
        View view = main.getTopFragment().getView();
        assertEquals(page, main.getTopFragment().getClass());
        assertEquals(title, ((TextView) view.findViewById(R.id.title_text)).getText().toString());
        // DiaoYouFragment is passed a null address because it shows no web page to check.
        if (url != null) {
            // PrivacyFragment's layout names its web view webview, while the other pages use
            // web_view.
            WebView web = view.findViewById(page == PrivacyFragment.class ? R.id.webview : R.id.web_view);
            assertEquals(url, shadowOf(web).getLastLoadedUrl());
        }
    }

    private void assertReturned() {
        idle();
        assertEquals(MainFragment.class, main.getTopFragment().getClass());
        // isResumed shows that MainFragment got its lifecycle back, not merely that it is top of
        // the stack again.
        assertTrue(main.getTopFragment().isResumed());
    }
}
