package com.zallerel.numberpicker;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The serial dialog's pickers: the value stays within its range however it is set or turned. */
@RunWith(RobolectricTestRunner.class)
public class NumberPickerTest {

    private static void touch(NumberPicker view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void valueStaysInRange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NumberPicker picker = new NumberPicker(activity);
        activity.setContentView(picker, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // As SelectTemplateSerialDialog sets up its baud rates.
        String[] bauds = { "9600", "19200", "38400", "57600", "115200" };
        picker.setDisplayedValues(bauds);
        picker.setMinValue(0);
        picker.setMaxValue(bauds.length - 1);
        picker.setValue(2);
        ShadowLooper.idleMainLooper();
        assertEquals("38400", picker.getDisplayedValues()[picker.getValue()]);

        picker.setValue(9);
        assertEquals(4, picker.getValue());
        picker.setValue(-3);
        assertEquals(0, picker.getValue());

        // A tap below the middle steps forward, a tap above steps back, never past the ends.
        float height = picker.getHeight();
        touch(picker, MotionEvent.ACTION_DOWN, height - 2);
        touch(picker, MotionEvent.ACTION_UP, height - 2);
        assertEquals(1, picker.getValue());
        for (int i = 0; i < 3; i++) {
            touch(picker, MotionEvent.ACTION_DOWN, 2);
            touch(picker, MotionEvent.ACTION_UP, 2);
        }
        assertEquals(0, picker.getValue());

        // Turning the wheel far up runs to the last value and stops there.
        touch(picker, MotionEvent.ACTION_DOWN, height);
        for (int step = 1; step <= 40; step++) {
            touch(picker, MotionEvent.ACTION_MOVE, height - step * height / 4);
        }
        touch(picker, MotionEvent.ACTION_UP, -9 * height);
        assertEquals(4, picker.getValue());

        // A narrower range pulls the value in.
        picker.setMaxValue(2);
        assertEquals(2, picker.getValue());
    }
}
