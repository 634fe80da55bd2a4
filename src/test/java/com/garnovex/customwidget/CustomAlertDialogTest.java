package com.garnovex.customwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovex.basicsouthgnssactivity.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The alert dialogs the screens build: title, message and buttons shown, buttons and items call back. */
@RunWith(RobolectricTestRunner.class)
public class CustomAlertDialogTest {

    public static class HostActivity extends Activity implements CustomSelectTemplateDialog.onNewCustomDialogSelectedListener {
        int identifier = -1;
        int selected = -1;

        @Override
        public void onNewCustomDialogSingleSelectedListener(int identifier, int select, ArrayList<String> arrayID) {
            this.identifier = identifier;
            this.selected = select;
        }
    }

    @Test
    public void buttonsCallTheirListenersAndClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] clicked = { 0, 0 };
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clicked[0]++;
                clicked[1] = which;
            }
        };
        for (int which : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE }) {
            // As the main menu asks before exiting.
            AlertDialog dialog = new CustomAlertNewDialog.Builder(activity).setTitle("Tip").setMessage("Exit?")
                    .setPositiveButton("Sure", listener).setNegativeButton("Cancel", listener).create();
            dialog.show();
            ShadowLooper.idleMainLooper();
            assertEquals("Tip", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
            assertEquals("Exit?", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
            assertEquals(which == DialogInterface.BUTTON_POSITIVE ? "Sure" : "Cancel", dialog.getButton(which).getText().toString());

            dialog.getButton(which).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(which, clicked[1]);
            assertFalse(dialog.isShowing());
        }
        assertEquals(2, clicked[0]);
    }

    @Test
    public void singleChoiceReportsThePickedItemToTheHost() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        CustomSelectTemplateDialog fragment = CustomSelectTemplateDialog.newInstance("Unit",
                new ArrayList<String>(Arrays.asList("m", "ft", "US ft")), 1, 7);
        fragment.show(activity.getFragmentManager(), "SelectDialog");
        ShadowLooper.idleMainLooper();

        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        ListView list = dialog.getListView();
        assertEquals(3, list.getCount());
        assertEquals(1, list.getCheckedItemPosition());

        list.performItemClick(list.getChildAt(2), 2, 2);
        ShadowLooper.idleMainLooper();
        assertEquals(7, activity.identifier);
        assertEquals(2, activity.selected);
        assertTrue(fragment.getDialog() == null || !fragment.getDialog().isShowing());
    }
}
