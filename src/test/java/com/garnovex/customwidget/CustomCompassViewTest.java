package com.garnovex.customwidget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The stakeout compass puts the target on a ring scale that always holds the distance left. */
@RunWith(RobolectricTestRunner.class)
public class CustomCompassViewTest {

    @Test
    public void targetLiesOnTheScaleThatHoldsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomCompassMeatureView scale = new CustomCompassMeatureView(activity);
        scale.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        scale.layout(0, 0, 300, 300);
        float outer = scale.getNeedDrawDestY(1000);

        // As the stakeout screen does on each new distance: 3.2 m sits on the 5 m scale.
        scale.changeDestPoint(3.2f);
        assertEquals(outer * 3.2f / 5f, scale.getNeedDrawDestY(3.2f), 0.01f);
        scale.changeDestPoint(0.05f);
        assertEquals(outer / 2, scale.getNeedDrawDestY(0.05f), 0.01f);
        scale.changeDestPoint(150f);
        assertEquals(outer * 150f / 200f, scale.getNeedDrawDestY(150f), 0.01f);
        assertEquals(outer, scale.getNeedDrawDestY(900f), 0.01f);
    }
}
