/*
 * Checks that PageFragment calls onPageStart and onPageEnd as the user-visible hint changes and as
 * the host activity pauses and resumes. Each page records its calls as a string of S and E.
 */
package com.meldelin.lib.base;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PageFragmentTest {

    /**
     * Public and static, so the fragment manager can create it again by reflection.
     */
    public static class Page extends PageFragment {
        final StringBuilder calls = new StringBuilder();

        @Override
        public void onPageStart() {
            calls.append("S");
        }

        @Override
        public void onPageEnd() {
            calls.append("E");
        }
    }

    @Test
    public void startAndEndFollowVisibilityAndResume() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        Page shown = new Page();
        Page hidden = new Page();
        // As MainActivity does: the hint is set before the page is added.
        hidden.setUserVisibleHint(false);
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, shown).add(android.R.id.content, hidden).commitNow();
        // The shown page starts when added, since its hint is true by default and the activity is
        // resumed. The hidden page gets no call.
        assertEquals("S", shown.calls.toString());
        assertEquals("", hidden.calls.toString());

        // Swapping the hints ends one page and starts the other, while the activity stays resumed.
        shown.setUserVisibleHint(false);
        hidden.setUserVisibleHint(true);
        assertEquals("SE", shown.calls.toString());
        assertEquals("S", hidden.calls.toString());

        // Pausing ends only the visible page. On resume that page starts again and the hidden one
        // stays untouched.
        controller.pause();
        assertEquals("SE", hidden.calls.toString());
        controller.resume();
        assertEquals("SES", hidden.calls.toString());
        assertEquals("SE", shown.calls.toString());
    }
}
