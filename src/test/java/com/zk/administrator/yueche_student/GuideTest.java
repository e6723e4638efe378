/*
 * Checks the guide screen. It has three pager pages, and the enter view stays hidden until the
 * last page. Clicking enter starts LaunchActivity and finishes the guide. A second guide built
 * afterwards starts LaunchActivity with no click at all.
 */
package com.zk.administrator.yueche_student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GuideTest extends AppTest {
    @Test
    public void firstRunShowsThreePagesThenEnterOpensSplashAndLaterRunsSkipTheGuide() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpage);
        View enter = guide.findViewById(R.id.guideTv);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, enter.getVisibility());
        // Index 2 is the third and last page, the only one that shows the enter view.
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        next(guide, LaunchActivity.class);
        assertTrue(guide.isFinishing());

        GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
        next(again, LaunchActivity.class);
    }
}
