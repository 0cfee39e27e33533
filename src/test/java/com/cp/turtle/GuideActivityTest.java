/*
 * Checks the guide's two starts. On a first run, its three pages end in a button that opens
 * MainActivity, finishes the guide and stores the "Guide" flag. With the flag already stored, the
 * guide forwards to MainActivity during setup without any tap.
 */
package com.cp.turtle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.cp.turtle.utils.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: the guide on first run, straight on to MainActivity after it. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void guideEndsInMainActivityAndIsStored() {
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_pager);
        // The guide has exactly three pages, so index 2 below is the last one, where start_home
        // sits.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        // Idling lets the page switch settle before the button is looked up in the pager.
        shadowOf(Looper.getMainLooper()).idle();

        pager.findViewById(R.id.start_home).performClick();

        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
        assertTrue(PreferencesUtil.getBoolean("Guide", false));
    }

    @Test
    public void guideSeenGoesStraightOn() {
        // Stores the same flag the first test checks, so the guide forwards at once.
        PreferencesUtil.putBoolean("Guide", true);
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();

        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
