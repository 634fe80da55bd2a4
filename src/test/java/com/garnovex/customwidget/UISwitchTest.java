package com.garnovex.customwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The settings screens' switch: a tap or a slide flips it and tells the listener; setChecked(state, false) is quiet. */
@RunWith(RobolectricTestRunner.class)
public class UISwitchTest {

    private static void touch(UISwitch view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void tapAndSlideTellTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UISwitch view = new UISwitch(activity);
        activity.setContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ShadowLooper.idleMainLooper();
        final List<Boolean> heard = new ArrayList<Boolean>();
        view.setOnChangedListener(new UISwitch.OnChangedListener() {
            @Override
            public void onChanged(boolean CheckState) {
                heard.add(CheckState);
            }
        });

        // Stored settings can be shown without a callback.
        view.setChecked(true, false);
        assertTrue(view.isChecked());
        assertTrue(heard.isEmpty());

        touch(view, MotionEvent.ACTION_DOWN, 5);
        touch(view, MotionEvent.ACTION_UP, 5);
        assertFalse(view.isChecked());

        // A slide that ends past the middle turns it on; one that comes back does nothing.
        float width = view.getWidth();
        touch(view, MotionEvent.ACTION_DOWN, 2);
        touch(view, MotionEvent.ACTION_MOVE, width * 0.4f);
        touch(view, MotionEvent.ACTION_MOVE, width - 2);
        touch(view, MotionEvent.ACTION_UP, width - 2);
        touch(view, MotionEvent.ACTION_DOWN, width - 2);
        touch(view, MotionEvent.ACTION_MOVE, 2);
        touch(view, MotionEvent.ACTION_MOVE, width - 2);
        touch(view, MotionEvent.ACTION_UP, width - 2);
        assertTrue(view.isChecked());

        // A failed command puts the switch back without telling the listener again.
        view.setChecked(false, false);
        view.setEnabled(false);
        touch(view, MotionEvent.ACTION_DOWN, 5);
        touch(view, MotionEvent.ACTION_UP, 5);
        assertFalse(view.isChecked());
        assertEquals(2, heard.size());
        assertEquals(Boolean.FALSE, heard.get(0));
        assertEquals(Boolean.TRUE, heard.get(1));
    }
}
