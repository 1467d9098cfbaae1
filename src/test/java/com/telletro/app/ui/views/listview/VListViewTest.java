/*
 * Drives VListView with real touch events inside a bare activity to check its row positions and
 * load-more behaviour. setUp installs a listener that only counts onLoadMore calls and enables
 * both pull refresh and pull load. Each test fills an ArrayAdapter, lets the main looper run for
 * 500 ms, and then taps a row or the footer or drags the list up. The assertions show that click
 * positions are one more than the data index, and that load-more fires from the footer only while
 * the footer is present.
 */
package com.telletro.app.ui.views.listview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telletro.main.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VListViewTest {

    private Activity activity;
    private VListView list;
    private final List<String> data = new ArrayList<String>();
    /**
     * Number of onLoadMore calls seen by the listener; the load-more tests assert 1 or 0.
     */
    private int loadMoreCalls;
    /**
     * Stays -1 until the click listener fires.
     */
    private int clickedPosition = -1;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        list = new VListView(activity, null);
        activity.setContentView(list);
        list.setXListViewListener(new VListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadMoreCalls++;
            }
        });
        list.setPullRefreshEnable(true);
        list.setPullLoadEnable(true);
    }

    private void show(int rows) {
        for (int i = 0; i < rows; i++) {
            data.add("item " + i);
        }
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, data));
        // Idling lets layout run, so the list has children to search and tap.
        idle();
    }

    private void idle() {
        // Advances the main looper clock by 500 ms so posted layout passes and delayed callbacks
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private View childWithText(String text) {
        // Only laid-out children are searched. Each child is matched on its own text or on its
        // first visible TextView child, and null is returned when nothing matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Every child is expected to be either a TextView or a ViewGroup.
            TextView found = child instanceof TextView ? (TextView) child : findText((ViewGroup) child);
            if (found != null && text.contentEquals(found.getText())) {
                return child;
            }
        }
        return null;
    }

    private static TextView findText(ViewGroup group) {
        // Looks at direct children only and skips ones that are not visible, so a footer with
        // several labels matches on the one shown.
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
                return (TextView) v;
            }
        }
        return null;
    }

    private void tap(View child) {
        // Child left and top are relative to the list, so this centre is in the coordinates
        // dispatchTouchEvent on the list expects.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 20 ms after the down at the same point, so it reads as a tap rather
        // than a scroll.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Finger drags from the bottom to the top of the list, in steps, as many times as given. */
    private void dragUp(int times) {
        // Each drag starts 10 px above the bottom and moves up 20 px every 16 ms while y is above
        // 20. With a height of 500, it starts at 490 and makes 24 moves ending at 10.
        float x = list.getWidth() / 2f;
        for (int n = 0; n < times; n++) {
            long down = SystemClock.uptimeMillis();
            float y = list.getHeight() - 10;
            list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            long t = down;
            while (y > 20) {
                y -= 20;
                t += 16;
                list.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, x, y, 0));
            }
            // The up event reuses the last move's time and place, so it adds no extra motion.
            list.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_UP, x, y, 0));
            idle();
        }
    }

    @Test
    public void rowClickGivesDataIndexPlusOne() {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickedPosition = position;
            }
        });
        show(5);

        View row = childWithText("item 2");
        assertNotNull(row);
        tap(row);

        // "item 2" is data index 2 but arrives as position 3, and subtracting one recovers the
        // data entry.
        assertEquals(3, clickedPosition);
        assertEquals("item 2", data.get(clickedPosition - 1));
    }

    @Test
    public void footerClickLoadsMore() {
        show(3);

        // The footer is found by its normal-state label.
        View footer = childWithText(activity.getString(R.string.views_vlistview_footer_normal));
        assertNotNull(footer);
        tap(footer);

        // One tap on the footer gives exactly one load-more.
        assertEquals(1, loadMoreCalls);
    }

    @Test
    public void scrollToEndLoadsMore() {
        show(60);

        dragUp(20);

        // Twenty drags reach the end of sixty rows; getCount() - 1 is the last position including
        // the footer.
        assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
        // Reaching the end calls load-more once, not once per drag.
        assertEquals(1, loadMoreCalls);
    }

    @Test
    public void removedFooterLoadsNothing() {
        show(60);
        list.removeFooterView();

        dragUp(20);

        // After removeFooterView, the list still scrolls to its last position but has no footer,
        // and onLoadMore is never called.
        assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
        assertEquals(0, list.getFooterViewsCount());
        assertEquals(0, loadMoreCalls);
    }
}
