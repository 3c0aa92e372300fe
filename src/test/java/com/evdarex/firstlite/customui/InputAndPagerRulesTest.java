/*
 * Checks two custom widgets on a plain Robolectric activity: CustomEditText's input filters and
 * MyViewPager's switch for turning off swipes. The text test gives each field mixed input and
 * compares what is left. The pager test builds a two-page pager, sizes it by hand, feeds it a
 * leftward drag as raw touch events and reads back the page it ends on.
 */
package com.evdarex.firstlite.customui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evdarex.firstlite.customui.customedittext.CustomEditText;
import com.evdarex.firstlite.customui.viewpager.MyViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The input rules of the app's text fields, and the pager that can stop swiping. */
@RunWith(RobolectricTestRunner.class)
public class InputAndPagerRulesTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void fieldsDropEmojiAndBlanksAndKeepTheirLength() {
        CustomEditText name = new CustomEditText(activity);
        name.setEmptyFilters(6);
        // The input holds blanks, an ideographic space, a tab and emoji, one of them a surrogate
        // pair and one a heart with a variation selector. Dropping them leaves "abcdefg", and the
        // limit of 6 keeps "abcdef".
        name.setText("a b\u3000c\uD83D\uDE00d\u2764\uFE0Fe\tfg");
        assertEquals("abcdef", name.getText().toString());

        CustomEditText feedback = new CustomEditText(activity);
        feedback.setMaxFilters(200);
        // With this filter the emoji is removed but the spaces stay, so the two spaces around it
        // remain.
        feedback.setText("good \uD83D\uDC4D work");
        assertEquals("good  work", feedback.getText().toString());
    }

    @Test
    public void aSwipeTurnsThePageUnlessScrollingIsOff() {
        assertEquals(1, swipeLeft(false));
        assertEquals(0, swipeLeft(true));
    }

    private int swipeLeft(boolean noScroll) {
        MyViewPager pager = new MyViewPager(activity);
        // Each page is a bare View added to the container and returned as its own key, which
        // isViewFromObject compares by identity.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(activity);
                container.addView(page);
                return page;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        pager.setNoScroll(noScroll);
        activity.setContentView(pager);
        // The pager gets no real layout pass here, so it is measured and laid out at 400 by 400
        // pixels, which gives the drag a known page width.
        pager.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 400, 400);
        long t = SystemClock.uptimeMillis();
        // The finger moves from x 350 to 50, 300 pixels left on a 400-pixel page, one event each
        // 100 ms, and is lifted at 600 ms.
        float[] xs = {350, 300, 200, 100, 50};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, action, xs[i], 200, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 50, 200, 0));
        return pager.getCurrentItem();
    }
}
