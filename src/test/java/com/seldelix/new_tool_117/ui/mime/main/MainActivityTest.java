/*
 * Checks that MainActivity's pager opens on page 0 with swiping off and that the tabs select their
 * pages, with rb_my giving 2 and rb_two giving 1. Back is pressed twice: the first press shows a
 * toast and keeps the activity, and the second finishes it.
 */
package com.seldelix.new_tool_117.ui.mime.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import androidx.viewpager2.widget.ViewPager2;

import com.klhc.flztx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabsSwitchPagesAndBackTwiceExits() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager2 pager = activity.findViewById(R.id.main_page);
        assertEquals(0, pager.getCurrentItem());
        // With swiping off, only the tabs can change the page.
        assertFalse(pager.isUserInputEnabled());

        ((RadioButton) activity.findViewById(R.id.rb_my)).performClick();
        assertEquals(2, pager.getCurrentItem());
        ((RadioButton) activity.findViewById(R.id.rb_two)).performClick();
        assertEquals(1, pager.getCurrentItem());

        activity.onBackPressed();
        assertTrue(ShadowToast.showedToast("再按一次退出程序"));
        assertFalse(activity.isFinishing());
        // The second press follows at once, so it counts as the repeat.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
