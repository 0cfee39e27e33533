package com.cp.turtle;

import static com.cp.turtle.Steps.answered;
import static com.cp.turtle.Steps.home;
import static com.cp.turtle.Steps.idle;
import static com.cp.turtle.Steps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.cp.turtle.fragment.HomeFragment2;
import com.cp.turtle.fragment.MainFragment;
import com.cp.turtle.fragment.MsgFragment;
import com.cp.turtle.fragment.user.UserFragment;
import com.cp.turtle.utils.PreferencesUtil;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** MainActivity: the bottom-navigation tabs and the privacy dialog of the first start. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Steps.startServer starts nothing if a server from Steps is already running.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        Steps.startServer();
    }

    @AfterClass
    public static void stopServer() {
        Steps.stopServer();
    }

    @Test
    public void eachTabIsAddedWhenFirstShownAndHidesTheOthers() throws Exception {
        MainActivity main = home();
        MainFragment tabs = main.findFragment(MainFragment.class);
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        // At the start only the home tab has been added, so one child is expected.
        assertEquals(HomeFragment2.class, shownTab(tabs, 1).getClass());

        // Tabs are added on first selection: the count grows 2, 3, 4. Returning to home keeps 4,
        // because the existing HomeFragment2 is shown again.
        nav.setSelectedItemId(R.id.exercise);
        Fragment exercise = shownTab(tabs, 2);
        assertEquals(MsgFragment.class, exercise.getClass());
        nav.setSelectedItemId(R.id.historical);
        Fragment historical = shownTab(tabs, 3);
        assertEquals(MsgFragment.class, historical.getClass());
        // The exercise and historical tabs are both MsgFragment, but as separate instances.
        assertNotSame(exercise, historical);
        nav.setSelectedItemId(R.id.user);
        assertEquals(UserFragment.class, shownTab(tabs, 4).getClass());
        nav.setSelectedItemId(R.id.home);
        assertEquals(HomeFragment2.class, shownTab(tabs, 4).getClass());
    }

    @Test
    public void privacyDialogUntilAgreed() throws Exception {
        // Signs in without setting "first", so the privacy dialog shows at every start until it is
        // agreed to.
        signIn();
        Dialog privacy = startAndGetPrivacy();
        // Closing hides the dialog without storing the flag, so the next start shows it again.
        privacy.findViewById(R.id.close).performClick();
        assertFalse(privacy.isShowing());
        assertFalse(PreferencesUtil.getBoolean("first", false));

        privacy = startAndGetPrivacy();
        privacy.findViewById(R.id.agree).performClick();
        assertFalse(privacy.isShowing());
        assertTrue(PreferencesUtil.getBoolean("first", false));

        // The third start, after agreeing: the most recent dialog must not be showing.
        Robolectric.buildActivity(MainActivity.class).setup();
        answered();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Starts a new MainActivity and waits through answered for its requests and their handling
     * before reading the latest dialog.
     */
    private static Dialog startAndGetPrivacy() throws InterruptedException {
        Robolectric.buildActivity(MainActivity.class).setup();
        answered();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        WebView page = privacy.findViewById(R.id.web_view_main);
        // The dialog's WebView loads the privacy text from the app's asset Privacy.htm.
        assertEquals("file:///android_asset/Privacy.htm", shadowOf(page).getLastLoadedUrl());
        return privacy;
    }

    /** The tabs added so far number {@code added}; exactly one of them is shown, and it is returned. */
    private static Fragment shownTab(MainFragment tabs, int added) {
        // Idling first commits the fragment transactions started by setSelectedItemId before the
        // children are counted.
        idle();
        List<Fragment> children = tabs.getChildFragmentManager().getFragments();
        assertEquals(added, children.size());
        Fragment shown = null;
        for (Fragment child : children) {
            if (!child.isHidden()) {
                // A second visible child fails here. If none is visible, shown stays null and the
                // isResumed check throws a NullPointerException.
                assertEquals(null, shown);
                shown = child;
            }
        }
        assertTrue(shown.isResumed());
        return shown;
    }
}
