/*
 * Walks the settings reached from the main menu's Setting button, and the dictionary, symbol and
 * coordinate-system screens reached through My, Templates, using FirstStartUser to start and pick.
 * After each pick the test checks both the stored value, read back from ProgramConfigWrapper,
 * CollectGeneralStoreXml or ShortcutKeyManage, and the text the screen shows. Screens started for
 * a result are built by hand from the captured intent. pickUnit then hands the result back to the
 * caller, since the unit screens run outside any real activity stack.
 */
package com.garnovex.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.garnovex.basic.project.ProjectItemPageCoordinateSystemListActivity;
import com.garnovex.basic.setting.SettingItemPageCollectGeneralStoreActivity;
import com.garnovex.basic.setting.SettingItemPageDisplaySetting;
import com.garnovex.basic.setting.SettingPageManageActivity;
import com.garnovex.basic.user.UserPageManageTemplateActivity;
import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.egstar.EGStarMainActivity;
import com.garnovex.egstar.FirstStartUser;
import com.garnovex.event.ShortcutKeyManage;
import com.garnovex.project.ProjectManage;
import com.garnovex.util.CollectGeneralStoreXml;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The settings reached from the main menu's Setting button, and the dictionaries, symbols and coordinate systems from My, Templates. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

	/**
	 * Clears the singletons after each test, so the next one starts from a fresh process state.
	 */
	@After
	public void dropSingletons() throws Exception {
		FirstStartUser.newProcess();
	}

	/** Picks a unit in the unit screen the caller started for a result, and hands the result back. */
	static void pickUnit(Activity caller, int group, int row) {
		// Precondition: the caller's most recent start-for-result must be the unit screen, or the
		// wrong intent is built.
		ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		SettingItemPageShowUnitSettingActivity units = Robolectric.buildActivity(SettingItemPageShowUnitSettingActivity.class, started.intent).setup().get();
		// group indexes the three unit-system tab ids in this order: 0 metric, 1 Britich, 2
		// markets.
		units.findViewById(new int[] { R.id.textViewMetric, R.id.textViewBritich, R.id.textViewMarkets }[group]).performClick();
		ListView list = (ListView) units.findViewById(R.id.listViewUnit);
		// Lays out the list's rows so that getChildAt can return them; without it the list has no
		// child views.
		shadowOf(list).populateItems();
		list.getChildAt(row).performClick();
		// Clicking a row is expected to finish the unit screen with its result already set.
		assertTrue(units.isFinishing());
		// Passes that result to the caller as the system would, which is how the caller's stored
		// unit and label get updated.
		shadowOf(caller).receiveResult(started.intent, shadowOf(units).getResultCode(), shadowOf(units).getResultIntent());
	}

	@Test
	public void settingsPagesKeepWhatIsPicked() throws Exception {
		EGStarMainActivity main = FirstStartUser.mainMenu();
		main.findViewById(R.id.layoutMainUIToolBarSetting).performClick();
		// Built from the intent the main menu started for a result.
		SettingPageManageActivity settings = Robolectric.buildActivity(SettingPageManageActivity.class,
				shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		// Lets the work the settings screen posted on start run before its views are used.
		ShadowLooper.idleMainLooper();
		ProgramConfigWrapper config = ProgramConfigWrapper.GetInstance(null);

		// Display: the length unit, picked on its own screen.
		settings.findViewById(R.id.layoutSettingShowType).performClick();
		SettingItemPageDisplaySetting display = FirstStartUser.started(settings, SettingItemPageDisplaySetting.class);
		display.findViewById(R.id.layoutshowUnitLength).performClick();
		// Britich group, row 2, is expected to store length unit 12 and show entry 2 of the
		// British length array.
		pickUnit(display, 1, 2);
		assertEquals(12, config.getUnitLength());
		assertEquals(display.getResources().getStringArray(R.array.SystemSettingShowUnitLengthBritich)[2], FirstStartUser.text(display, R.id.textViewSettingShowLength));

		// Collect conditions: the status limit of the common store.
		settings.findViewById(R.id.layoutSettingCommonStorage).performClick();
		SettingItemPageCollectGeneralStoreActivity store = FirstStartUser.started(settings, SettingItemPageCollectGeneralStoreActivity.class);
		store.findViewById(R.id.layoutCollectConditionStatus).performClick();
		// Index 2 of the status dialog is written on OK and read back as element 3 of the general
		// store array.
		FirstStartUser.pick(store, "StatusDialog", 2);
		store.findViewById(R.id.btSure).performClick();
		assertEquals(2, (int) CollectGeneralStoreXml.GetInstance().readGeneralXML()[3]);

		// The antenna height: a cleared field and OK keep the stored height.
		float height = config.getAntennaHighValue();
		// The antenna dialog opens on the settings screen itself; with its field cleared, OK must
		// leave the stored height within 1e-6 of before.
		settings.findViewById(R.id.layoutSettingAnnal).performClick();
		AlertDialog antenna = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) antenna.findViewById(R.id.editTextInput)).setText("");
		antenna.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(height, config.getAntennaHighValue(), 1e-6);

		// System page: the area unit comes back to the settings screen itself.
		settings.getActionBar().getTabAt(1).select();
		settings.findViewById(R.id.layoutshowUnitArea).performClick();
		// Metric group, row 1, is expected to store area unit 1.
		pickUnit(settings, 0, 1);
		assertEquals(1, config.getUnitArea());
		assertEquals(settings.getResources().getStringArray(R.array.SystemSettingShowUnitAreaMetric)[1], FirstStartUser.text(settings, R.id.textViewSettingShowArea));

		settings.findViewById(R.id.layoutShowScreenOrientation).performClick();
		// Orientation index 2 is stored as 2 and expected to set the screen to portrait.
		FirstStartUser.pick(ShadowAlertDialog.getLatestAlertDialog().getListView(), 2);
		assertEquals(2, config.getScreenRotateStatus());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, settings.getRequestedOrientation());

		settings.findViewById(R.id.layoutShowScreenLanguageMode).performClick();
		FirstStartUser.pick(ShadowAlertDialog.getLatestAlertDialog().getListView(), 2);
		assertEquals(2, config.getLanguageMode());
		// Changing the language starts an activity whose type extra is 101; the default of 0 makes
		// the check fail if the extra is missing.
		assertEquals(101, shadowOf(settings).getNextStartedActivity().getIntExtra(ControlDataSourceGlobalUtil.main_ui_do_something_type, 0));
		assertEquals(settings.getResources().getStringArray(R.array.language_select_value)[2], FirstStartUser.text(settings, R.id.textViewLanguageModeContent));

		// Shortcut keys: B saves a point, kept in the project's config file.
		settings.findViewById(R.id.layoutShortcutKey).performClick();
		SettingItemPageShowShortcutKeyActivity keys = FirstStartUser.started(settings, SettingItemPageShowShortcutKeyActivity.class);
		keys.findViewById(R.id.layoutShortcutKeySave).performClick();
		// Entry 1 of the key dialog is expected to show as B.
		FirstStartUser.pick(keys, "dialog", 1);
		assertEquals("B", FirstStartUser.text(keys, R.id.textViewShortcutKeySave));
		// Drops the cached instance, so getInstance makes a new one that must read index 1 back
		// from storage rather than memory.
		FirstStartUser.drop(ShortcutKeyManage.class);
		assertEquals(1, ShortcutKeyManage.getInstance().getSavePointKeyIndex());
	}

	@Test
	public void dictionariesAndSymbolsFromTheTemplates() throws Exception {
		EGStarMainActivity main = FirstStartUser.mainMenu();
		UserPageManageTemplateActivity templates = FirstStartUser.templates(main);

		templates.findViewById(R.id.LayoutDataDictionary).performClick();
		SettingItemPageDataDictionaryActivity dictionaries = FirstStartUser.started(templates, SettingItemPageDataDictionaryActivity.class);
		ListView list = (ListView) dictionaries.findViewById(R.id.listViewtrajectorymanager);
		// Row 0 opens the info page of the first dictionary, started for a result.
		FirstStartUser.pick(list, 0);
		SettingItemPageDataDictionaryInfoActivity dictionary = Robolectric.buildActivity(SettingItemPageDataDictionaryInfoActivity.class,
				shadowOf(dictionaries).getNextStartedActivityForResult().intent).setup().get();
		assertEquals("Dictionary DefaultTemplet2_en.gdd", dictionary.getActionBar().getTitle());

		// Select, tick the second dictionary, Remove, OK: its file leaves the dictionary folder and the list.
		File egstar = new File(ProjectManage.GetInstance().GetDicDataDirectory(), "egstar_en.gdd");
		// The second dictionary's file must exist before removal, so the later check proves the
		// removal deleted it.
		assertTrue(egstar.isFile());
		// Puts the list into selection before the second row's checkbox is ticked.
		dictionaries.findViewById(R.id.textViewEdit).performClick();
		((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.checkTemplateIsSelected)).setChecked(true);
		dictionaries.findViewById(R.id.barRemove).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the removal's posted work run before the file and the list are checked.
		ShadowLooper.idleMainLooper();
		assertFalse(egstar.exists());
		// One row left means the list held two dictionaries before the removal.
		assertEquals(1, list.getAdapter().getCount());

		templates.findViewById(R.id.LayoutSymbolLibrary).performClick();
		SettingItemPageSymbolLibraryActivity symbols = FirstStartUser.started(templates, SettingItemPageSymbolLibraryActivity.class);
		ListView symbolList = (ListView) symbols.findViewById(R.id.listViewSymbolLibrary);
		int points = symbolList.getAdapter().getCount();
		// Switches the symbol list to its second category, which must hold a different, nonzero
		// number of symbols.
		symbols.onNavigationItemSelected(1, 1);
		assertTrue(points > 0 && symbolList.getAdapter().getCount() > 0 && symbolList.getAdapter().getCount() != points);

		// The coordinate system library shows a row for each of the five systems it holds.
		templates.findViewById(R.id.LayoutCoordinateSystem).performClick();
		ProjectItemPageCoordinateSystemListActivity systems = FirstStartUser.started(templates, ProjectItemPageCoordinateSystemListActivity.class);
		// Counts the laid-out rows, five for the five systems the library holds.
		assertEquals(5, ((ListView) systems.findViewById(R.id.listViewtrajectorymanager)).getChildCount());
	}
}
