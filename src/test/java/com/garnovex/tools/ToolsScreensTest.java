package com.garnovex.tools;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.garnovex.basicsouthgnssactivity.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The calculate screens' "other" menu: import and export reach the screen's handler; the popup closes after. */
@RunWith(RobolectricTestRunner.class)
public class ToolsScreensTest {

    /** Stands where ToolCalculateTransformParameterActivity stands: it owns OnCustomOtherWindowClickItem. */
    public static class Host extends Activity {
        final List<Integer> clicked = new ArrayList<Integer>();
        CustomShowOtherPopWindow popWindow;

        public void OnCustomOtherWindowClickItem(View view) {
            clicked.add(view.getId());
            popWindow.dismiss();
        }
    }

    @Test
    public void otherMenuOffersImportAndExport() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        FrameLayout anchor = new FrameLayout(host);
        host.setContentView(anchor);
        host.popWindow = new CustomShowOtherPopWindow(host, 0);
        host.popWindow.showAtLocation((View) anchor, 0, 0, 0);
        ShadowLooper.idleMainLooper();

        View content = host.popWindow.getContentView();
        assertEquals(View.GONE, content.findViewById(R.id.layoutOther_1).getVisibility());
        content.findViewById(R.id.layoutOther_2).performClick();
        content.findViewById(R.id.layoutOther_3).performClick();

        assertEquals(2, host.clicked.size());
        assertEquals(R.id.layoutOther_2, (int) host.clicked.get(0));
        assertEquals(R.id.layoutOther_3, (int) host.clicked.get(1));
        assertEquals(false, host.popWindow.isShowing());
    }
}
