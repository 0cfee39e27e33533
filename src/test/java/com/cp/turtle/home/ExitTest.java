/*
 * Checks the main screen's back handling on Robolectric's controlled clock. The first press shows
 * a hint toast. A second press 2100 ms later is treated as a fresh first press and shows another
 * toast without finishing. A third press 1900 ms after that finishes the activity and calls
 * System.exit(0). A temporary security manager turns that exit into an exception the test catches,
 * and the class starts and stops the shared test server around its tests.
 */
package com.cp.turtle.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cp.turtle.MainActivity;
import com.cp.turtle.Steps;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

/**
 * Back on the main screen: once shows the toast, twice within two seconds leaves the app. The app's
 * base package is instrumented so its clock is Robolectric's; System.exit is caught by a security
 * manager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.cp.turtle.base")
public class ExitTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Steps.startServer();
    }

    @AfterClass
    public static void stopServer() {
        Steps.stopServer();
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        MainActivity main = Steps.home();
        // Moves the clock a minute ahead before the first press, so the two-second window is
        // measured well away from the clock's start.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));

        main.onBackPressed();
        assertEquals("再点一次退出APP", ShadowToast.getTextOfLatestToast());
        // 2100 ms is more than two seconds, so this press counts as a new first press: a second
        // toast and no finish.
        ShadowSystemClock.advanceBy(Duration.ofMillis(2100));
        main.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());

        // 1900 ms is under two seconds since the last press, so this press must leave.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1900));
        // The manager allows every check except exit, which it turns into a SecurityException
        // carrying the status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onBackPressed();
            fail("the app did not exit");
        } catch (SecurityException exit) {
            // The app exits with status 0.
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Removing the manager keeps later code able to exit normally.
            System.setSecurityManager(null);
        }
        // finish() ran before the exit call, since the exception stops everything after it.
        assertTrue(main.isFinishing());
    }
}
