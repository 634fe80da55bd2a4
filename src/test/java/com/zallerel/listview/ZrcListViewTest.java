/*
 * Robolectric tests of ZrcListView: showList puts a list of numbered rows with a SimpleFooter into
 * a bare activity, and drag feeds it a synthetic finger swipe. One test counts refresh starts and
 * reads the header state and top padding through a pull; the other counts load-more starts across
 * arming, success and re-arming.
 */
package com.zallerel.listview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The paged feature lists: pulling down asks for a refresh, reaching the end asks for more. */
@RunWith(RobolectricTestRunner.class)
public class ZrcListViewTest {

    private static ZrcListView showList(int rows) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZrcListView list = new ZrcListView(activity);
        String[] items = new String[rows];
        for (int i = 0; i < rows; i++) {
            items[i] = "Point " + i;
        }
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
        list.setFootable(new SimpleFooter(activity));
        activity.setContentView(list);
        // Running the main looper lets the list be laid out, so drag can take its x from a
        // measured width.
        ShadowLooper.idleMainLooper();
        return list;
    }

    private static void drag(ZrcListView list, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, fromY, 0));
        // Ten moves split the swipe evenly: from 20 to 20 + 4h, each step adds 0.4h, so step 5
        // sits halfway.
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * step / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, toY, 0));
    }

    @Test
    public void pullingDownFarEnoughRefreshes() {
        final ZrcListView list = showList(40);
        final SimpleHeader header = new SimpleHeader(list.getContext());
        list.setHeadable(header);
        // A one-element array lets the anonymous listener count calls, since it can only capture a
        // final local.
        final int[] refreshes = { 0 };
        list.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                refreshes[0]++;
            }
        });

        // A short pull springs back without a refresh.
        drag(list, 20, 20 + header.getHeight());
        assertEquals(0, refreshes[0]);
        assertEquals(Headable.STATE_REST, header.getState());

        drag(list, 20, 20 + 4 * header.getHeight());
        assertEquals(1, refreshes[0]);
        assertEquals(Headable.STATE_LOADING, header.getState());
        // While loading, the top padding equals the header height, which keeps the header in view;
        // after success and the delayed reset it is back to 0.
        assertEquals(header.getHeight(), list.getPaddingTop());

        list.setRefreshSuccess("Loaded");
        assertEquals(Headable.STATE_SUCCESS, header.getState());
        // Advancing the looper by one second runs the delayed posts that return the header from
        // success to rest.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Headable.STATE_REST, header.getState());
        assertEquals(0, list.getPaddingTop());
    }

    @Test
    public void reachingTheEndLoadsMoreOnce() {
        ZrcListView list = showList(3);
        final int[] loads = { 0 };
        // As the list screens arm it: startLoadMore first, then the listener.
        list.startLoadMore();
        list.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                loads[0]++;
            }
        });
        // The start is only counted once the looper runs, after the listener is set, so arming
        // first still yields one call.
        ShadowLooper.idleMainLooper();
        assertEquals(1, loads[0]);

        // The next page is as short: it stays at its end, which does not load again by itself.
        list.setLoadMoreSuccess();
        list.setSelection(0);
        ShadowLooper.idleMainLooper();
        assertEquals(1, loads[0]);

        // Stopping and then starting again re-arms loading, and that second start is counted.
        list.stopLoadMore();
        list.startLoadMore();
        ShadowLooper.idleMainLooper();
        assertEquals(2, loads[0]);
    }
}
