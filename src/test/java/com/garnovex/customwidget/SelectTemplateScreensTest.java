package com.garnovex.customwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.ControlSelectorTemplateUtil;
import com.garnovex.basicsouthgnssactivity.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The one-of-a-list selector that the layer settings open: it shows the current choice and hands back the tapped one. */
@RunWith(RobolectricTestRunner.class)
public class SelectTemplateScreensTest {

    @Test
    public void selectorReturnsTheTappedPosition() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ControlSelectorTemplateUtil.ShowSelectorTemplate(caller, 7, 1, "Font size",
                new ArrayList<String>(Arrays.asList("8", "10", "12")));
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);

        Activity selector = Robolectric.buildActivity(SelectTemplateActivity.class, started.intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Font size", ((TextView) selector.findViewById(R.id.textViewSelectTemplateTitle)).getText().toString());
        ListView list = (ListView) selector.findViewById(R.id.listViewTemplateSelectItems);
        assertEquals(3, list.getCount());
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.checkTemplateIsSelected)).isChecked());
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.checkTemplateIsSelected)).isChecked());

        list.performItemClick(list.getChildAt(2), 2, 2);
        assertTrue(selector.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        Intent result = shadowOf(selector).getResultIntent();
        assertEquals(2, result.getIntExtra(ControlDataSourceGlobalUtil.main_template_select_index, -1));
    }
}
