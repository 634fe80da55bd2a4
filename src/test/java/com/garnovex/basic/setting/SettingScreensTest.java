/*
 * Tests the collection-settings screens. Each test builds a screen from an intent whose extras
 * pick its variant or entrance, then checks what it shows. Chosen values are fed mostly by calling
 * the screen's dialog callbacks with an index and a value; only the antenna test goes through a
 * real dialog. Values reach storage only on Sure or on `finish`, so the asserts read
 * `CollectGeneralStoreXml` and `ProgramConfigWrapper` after that point. The auto-storage tests
 * reuse one intent, so each screen they build reads what the previous finish saved.
 */
package com.garnovex.basic.setting;

import static com.garnovex.egstar.FirstStartUser.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.egstar.FirstStartUser;
import com.garnovex.project.SurveyPointManage;
import com.garnovex.util.CollectGeneralStoreXml;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The collection settings that the map and the settings page open: record conditions and the antenna height. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    /** An open project: the collection settings live in its Config folder. */
    @Before
    public void openProject() {
        // Every test needs this before it builds a screen, because the stores it writes to and
        // reads from are those of this project.
        FirstStartUser.openProject("settings");
    }

    @Test
    public void smoothStorageKeepsThePickedConditions() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingItemPageCollectGeneralStoreActivity.class);
        // "CollectStorage" set to "SmoothStorage" turns the general store page into its smooth
        // variant: the smooth layout shows and the settings button is hidden.
        intent.putExtra("CollectStorage", "SmoothStorage");
        SettingItemPageCollectGeneralStoreActivity activity = Robolectric.buildActivity(SettingItemPageCollectGeneralStoreActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutCollectConditionSmooth).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btSetting).getVisibility());
        // Defaults on a new project: 5 readings and a status limit of fixed solutions only.
        assertEquals("5", text(activity, R.id.textViewCollectConditionSmoothNums));
        assertEquals(activity.getString(R.string.setting_item_collect_condition_status_limit_fix), text(activity, R.id.textViewCollectConditionStatusLimit));

        // What the list-and-input dialog and the status list hand back.
        activity.onCustomDialogWithEditInputListener(4, "2.5");
        // Callback index 4 is the smooth count; a non-integer such as 2.5 is refused with a toast,
        // while 10 is accepted.
        assertEquals(activity.getString(R.string.InputValueIsUnvalid), ShadowToast.getTextOfLatestToast());
        activity.onCustomDialogWithEditInputListener(4, "10");
        // Picks item 1 of the given list, so 0.05 becomes the stored value at index 0.
        activity.onCustomDialogWithEditSingleSelectedListener(0, 1, new ArrayList<String>(Arrays.asList("0.02", "0.05")));
        // Index 3 is the status limit; item 2 is stored as 2 at index 3.
        activity.onNewCustomDialogSingleSelectedListener(3, 2, null);
        assertEquals("10", text(activity, R.id.textViewCollectConditionSmoothNums));
        // Sure saves all three values and closes the screen.
        activity.findViewById(R.id.btSure).performClick();

        assertTrue(activity.isFinishing());
        float[] stored = CollectGeneralStoreXml.GetInstance().readSmoothStorageXML();
        assertEquals(0.05f, stored[0], 1e-6);
        assertEquals(2, (int) stored[3]);
        // The count is not in the float array; it has its own getter.
        assertEquals(10, CollectGeneralStoreXml.GetInstance().getSmoothStorageNumber());
    }

    @Test
    public void controlStorageKeepsWholeCounts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingItemPageCollectControStoreActivity.class);
        // Opened from the map (`isMapEntrance` true), the control page shows the settings button
        // that the smooth page hides.
        intent.putExtra("isMapEntrance", true);
        SettingItemPageCollectControStoreActivity activity = Robolectric.buildActivity(SettingItemPageCollectControStoreActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btSetting).getVisibility());
        assertEquals("2", text(activity, R.id.textViewControlStoreM));
        assertEquals("2.5", text(activity, R.id.textViewSettingHRMS));

        // A non-integer count is refused and the shown count stays 2; 4 is then accepted.
        activity.onCustomDialogWithEditInputListener(0, "4.5");
        assertEquals("2", text(activity, R.id.textViewControlStoreM));
        activity.onCustomDialogWithEditInputListener(0, "4");
        // Index 3 stores 0.02 at index 3 of the control record.
        activity.onCustomDialogWithEditInputListener(3, "0.02");
        // Only `finish`, with no Sure, so closing the screen alone saves the values.
        activity.finish();

        // Reloads the record so that `getControlStorageMCount` returns the saved value rather than
        // the one held earlier.
        CollectGeneralStoreXml.GetInstance().readControlStorage();
        assertEquals(4, CollectGeneralStoreXml.GetInstance().getControlStorageMCount());
        assertEquals(0.02f, CollectGeneralStoreXml.GetInstance().readControlStorageXML()[3], 1e-6);
    }

    /** The record keeps the interval of its mode only; the other mode shows and keeps its own configured interval. */
    @Test
    public void autoStorageKeepsTheIntervalOfTheOtherMode() {
        ProgramConfigWrapper config = ProgramConfigWrapper.GetInstance(null);
        config.setAutoCollectionTimeInterval(10);
        config.setAutoCollectionDistInterval(2.5f);
        // A saved time-mode record with a 10 s interval, set beside configured intervals of 10 s
        // and 2.5 m.
        CollectGeneralStoreXml.GetInstance().writeAutoStorageXML(new String[] { "P1", "Auto", "0", "10" });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingItemPageCollectAutoStoreActivity.class);
        intent.putExtra("isMapEntrance", false);

        // Saved in time mode, then distance picked: the distance shown and kept is the configured one.
        SettingItemPageCollectAutoStoreActivity activity = Robolectric.buildActivity(SettingItemPageCollectAutoStoreActivity.class, intent).setup().get();
        ((RadioGroup) activity.findViewById(R.id.radioGroupSelectTimeOrDistance)).check(R.id.radioDistance);
        // The distance shown comes from the configuration (2.5), not from the record.
        assertEquals("2.5", text(activity, R.id.textViewCollectConditionDistanceInterval));
        activity.finish();
        // Finishing after switching mode leaves the configured distance at 2.5.
        assertEquals(2.5f, config.getAutoCollectionDistInterval(), 1e-6);

        // Now saved in distance mode, then time picked: the time stays 10 s.
        activity = Robolectric.buildActivity(SettingItemPageCollectAutoStoreActivity.class, intent).setup().get();
        ((RadioGroup) activity.findViewById(R.id.radioGroupSelectTimeOrDistance)).check(R.id.radioTime);
        assertEquals("10", text(activity, R.id.textViewCollectConditionTimeInterval));
        activity.finish();
        // Likewise the configured time stays at 10.
        assertEquals(10f, config.getAutoCollectionTimeInterval(), 1e-6);
    }

    /** The last point has no name, so the screen keeps an empty name; it opens again afterwards. */
    @Test
    public void autoStorageOpensAgainAfterAnEmptyPointName() {
        // Records a point with empty name fields, so the screen starts with an empty name.
        SurveyPointManage.GetInstance().InsertRecordData(CommonFunction.getSvgCoordinate(150, 150, 5), Arrays.asList("", ""));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingItemPageCollectAutoStoreActivity.class);
        intent.putExtra("isMapEntrance", false);
        // First open and close; this finish stores the empty name.
        Robolectric.buildActivity(SettingItemPageCollectAutoStoreActivity.class, intent).setup().get().finish();

        SettingItemPageCollectAutoStoreActivity activity = Robolectric.buildActivity(SettingItemPageCollectAutoStoreActivity.class, intent).setup().get();
        // The second open still succeeds and shows the empty name it stored.
        assertEquals("", text(activity, R.id.editTextPointName));
        assertEquals("", CollectGeneralStoreXml.GetInstance().readAutoStorageXML()[0]);
    }

    @Test
    public void autoStorageTakesTheAntennaHeightFromItsDialog() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingItemPageCollectAutoStoreActivity.class);
        intent.putExtra("isMapEntrance", false);
        SettingItemPageCollectAutoStoreActivity activity = Robolectric.buildActivity(SettingItemPageCollectAutoStoreActivity.class, intent).setup().get();
        activity.findViewById(R.id.layoutCollectConditionAntennaHigh).performClick();
        ShadowLooper.idleMainLooper();

        // The antenna dialog is a framework `DialogFragment` found by its tag; its `AlertDialog`
        // holds the input and the height-type radios.
        DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag("AntennaHighDialog");
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        ((EditText) dialog.findViewById(R.id.editTextInput)).setText("1.8");
        RadioGroup group = (RadioGroup) dialog.findViewById(R.id.radioGroupHigh);
        // Selects the third radio button, which is stored as antenna mode 2.
        group.check(group.getChildAt(2).getId());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The label is shown with the height at two decimals, so 1.8 reads "1.80".
        assertEquals(activity.getString(R.string.setting_item_collect_condition_pole_high) + ":1.80",
                text(activity, R.id.textViewCollectConditionAntennaHigh));
        activity.finish();
        // Mode and height reach the configuration once the screen finishes.
        assertEquals(2, ProgramConfigWrapper.GetInstance(activity).getAntennaHighMode());
        assertEquals(1.8f, ProgramConfigWrapper.GetInstance(activity).getAntennaHighValue(), 1e-6);
        assertFalse(dialog.isShowing());
    }
}
