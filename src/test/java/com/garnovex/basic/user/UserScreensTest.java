/*
 * Drives the pages under the user menu in Robolectric: each test builds one activity, clicks its
 * views, and answers the activities it starts with `receiveResult`, as though a picker, camera,
 * point library or calculator had returned. PickerProvider plays the role of a gallery or file
 * chooser. `feedbackPage` gives it a fresh temporary folder and registers it under the authority
 * "picker". `pick` then clicks a view and hands a chosen intent back to the page. The curve and
 * road tests share the CurveStakeManage and RoadFileEdit singletons with the pages, so each clears
 * them before filling them. The contact test sets the contact port property and restores it
 * afterwards.
 */
package com.garnovex.basic.user;

import static com.garnovex.egstar.FirstStartUser.openProject;
import static com.garnovex.egstar.FirstStartUser.text;
import static com.garnovex.southgnssserver.ReceiverJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.curvelib.tagCurveNode;
import com.garnovex.curvelib.tagIntersectItem;
import com.garnovex.project.ProjectManage;
import com.garnovex.setting.SettingItemPageAboutSystemActivity;
import com.garnovex.stakeout.CurveStakeManage;
import com.garnovex.stakeout.RoadFileEdit;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import stubs.AppUpdateServer;

/** The pages of the "My" menu: about, and the template managers of stakeout lines and curves and of road designs. */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

    @Test
    public void aboutPageListsTheContactsAndOpensFeedback() throws Exception {
        // Started as the README says, the contacts come from stubs.AppUpdateServer on its default port.
        String strBuildPort = System.getProperty("egstar.contact.port");
        // Before any override, the address resolves to the build's default port, 2011;
        // `startsWith` is used because a path follows the port.
        assertTrue(ControlDataSourceGlobalUtil.getServerAddress("contact", ControlDataSourceGlobalUtil.url_contact).startsWith("http://127.0.0.1:2011/"));
        // Port 0 lets the stub choose a free port, and try-with-resources closes it even when an
        // assertion fails.
        try (AppUpdateServer server = AppUpdateServer.start(0)) {
            // The property is set before the page is built, so the page's contact request goes to
            // this stub rather than to the default port.
            System.setProperty("egstar.contact.port", String.valueOf(server.getPort()));
            server.addContact("Support", "+1 555 0100");
            // As the RTK settings page opens it.
            Activity page = Robolectric.buildActivity(SettingItemPageAboutSystemActivity.class).setup().get();
            ViewGroup contacts = (ViewGroup) page.findViewById(R.id.layoutContactList);
            // The contact rows appear only after the stub answers, so the test polls until the
            // first row shows instead of checking at once.
            waitFor(() -> contacts.getChildCount() > 0);
            // Exactly one row, for the single contact the stub was given.
            assertEquals(1, contacts.getChildCount());
            assertEquals("Support", ((TextView) contacts.getChildAt(0).findViewById(R.id.textViewContactName)).getText().toString());
            page.findViewById(R.id.layoutAboutSuggestion).performClick();
            assertEquals(UserPageManageAboutSystemFeedBackActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Put back in `finally`, so the next test sees the build's port even after a failure
            // here.
            System.setProperty("egstar.contact.port", strBuildPort);
        }
    }

    /**
     * A picker's provider, as a gallery or a file chooser serves one: each picked item gives the
     * display name of the file of that name in sDir, and its local path (DATA) if it has one. Items
     * under "cloud/" have no local path; items under "gone/" answer no row.
     */
    public static class PickerProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; every `feedbackPage` call
         * replaces this folder before the provider is registered.
         */
        public static File sDir;

        @Override
        public boolean onCreate() {
            // Nothing to prepare, because each query reads the folder directly.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor has exactly the caller's columns; only the first column is ever filled,
            // so a query asking for one column gets a complete row.
            MatrixCursor cursor = new MatrixCursor(projection);
            File file = new File(sDir, uri.getLastPathSegment());
            // A "gone" URI returns an empty cursor with zero rows.
            if (!uri.getPath().startsWith("/gone/")) {
                boolean local = !uri.getPath().startsWith("/cloud/");
                // Asked for DISPLAY_NAME, the row holds "picked.jpg"; asked for any other column,
                // it holds the full path, or null under "cloud/".
                cursor.addRow(new Object[] { projection[0].equals(OpenableColumns.DISPLAY_NAME) ? file.getName() : local ? file.getPath() : null });
            }
            return cursor;
        }

        /**
         * The picker is only ever queried; these operations report no type, no insert and no rows
         * changed.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The feedback page with a picker provider whose folder holds picked.jpg. */
    private static ActivityController<UserPageManageAboutSystemFeedBackActivity> feedbackPage() throws Exception {
        // The page starts with the project "user" open.
        openProject("user");
        // A new folder on each call keeps one test's picked files away from another's.
        PickerProvider.sDir = java.nio.file.Files.createTempDirectory("picked").toFile();
        // The three bytes' content does not matter; they only give the picked name a real local
        // file.
        java.nio.file.Files.write(new File(PickerProvider.sDir, "picked.jpg").toPath(), new byte[] { 1, 2, 3 });
        Robolectric.setupContentProvider(PickerProvider.class, "picker");
        // The controller is returned, not the activity, so a test can drive the lifecycle, for
        // example to recreate the page.
        return Robolectric.buildActivity(UserPageManageAboutSystemFeedBackActivity.class).setup();
    }

    /**
     * The click must start an activity for result; that request is then answered with RESULT_OK
     * and `result`, as the picker would answer it.
     */
    private static void pick(Activity page, int viewId, Intent result) {
        page.findViewById(viewId).performClick();
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
    }

    @Test
    public void feedbackAddsAGalleryPictureOnlyWhenItHasALocalFile() throws Exception {
        UserPageManageAboutSystemFeedBackActivity page = feedbackPage().get();
        // The count label reads as this prefix followed by the number of attached files.
        String strCount = page.getString(R.string.setting_item_feedback_select_files);
        // A picture kept only in the cloud, or one the gallery no longer answers for, adds nothing.
        pick(page, R.id.layoutFeedBackSelectImage, new Intent().setData(Uri.parse("content://picker/cloud/picked.jpg")));
        pick(page, R.id.layoutFeedBackSelectImage, new Intent().setData(Uri.parse("content://picker/gone/picked.jpg")));
        // Neither the cloud-only picture nor the missing one was attached, so the count is still
        // 0.
        assertEquals(strCount + "0", text(page, R.id.textViewSelectFilesNum));
        pick(page, R.id.layoutFeedBackSelectImage, new Intent().setData(Uri.parse("content://picker/local/picked.jpg")));
        assertEquals(strCount + "1", text(page, R.id.textViewSelectFilesNum));
    }

    @Test
    public void feedbackAttachesWhatTheFileChooserHandsBack() throws Exception {
        UserPageManageAboutSystemFeedBackActivity page = feedbackPage().get();
        // "document" is neither "cloud" nor "gone", so the provider answers this URI with the
        // display name survey.log.
        Uri document = Uri.parse("content://picker/document/survey.log");
        // Its content, as the provider's file descriptor would give it.
        shadowOf(page.getContentResolver()).registerInputStream(document, new java.io.ByteArrayInputStream("$GPGGA".getBytes()));
        // A chooser result without a URI adds nothing.
        pick(page, R.id.layoutFeedBackSelectFile, new Intent());
        // This time the result carries the document URI.
        pick(page, R.id.layoutFeedBackSelectFile, new Intent().setData(document));
        // One file, which shows that the earlier result without a URI added nothing.
        assertEquals(page.getString(R.string.setting_item_feedback_select_files) + "1", text(page, R.id.textViewSelectFilesNum));
        // What is sent is a file that holds the picked content, under its name.
        assertEquals("$GPGGA", new String(java.nio.file.Files.readAllBytes(new File(page.getCacheDir(), "survey.log").toPath())));
    }

    @Test
    public void feedbackKeepsThePhotoAndThePicksWhenRecreatedBehindTheCamera() throws Exception {
        ActivityController<UserPageManageAboutSystemFeedBackActivity> controller = feedbackPage();
        // One gallery pick before the camera, so the final count shows whether earlier picks
        // survive recreation.
        pick(controller.get(), R.id.layoutFeedBackSelectImage, new Intent().setData(Uri.parse("content://picker/local/picked.jpg")));
        controller.get().findViewById(R.id.layoutFeedBackSelectPhoto).performClick();
        // The page names the photo's destination in EXTRA_OUTPUT; the photo must be written at
        // this URI's path.
        Uri photo = shadowOf(controller.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is in front and the system recreates the page; the camera then saves the photo.
        controller.pause().stop().recreate();
        // The camera's saving of the photo is played here by writing one byte at the promised
        // path.
        java.nio.file.Files.write(new File(photo.getPath()).toPath(), new byte[] { 1 });
        // The request was started by the instance that recreate replaced, so the result is
        // delivered straight to the new page with an explicit request code.
        shadowOf(controller.get()).callOnActivityResult(200, Activity.RESULT_OK, null);
        // Two files: the gallery pick and the photo, both kept across recreation.
        assertEquals(controller.get().getString(R.string.setting_item_feedback_select_files) + "2", text(controller.get(), R.id.textViewSelectFilesNum));
    }

    @Test
    public void lineAddHandsBackTheEditedLineOnlyWhenComplete() {
        // Empty coordinate strings open the page for a line that has no points yet.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserItemPageStakeoutManagerLineFileAddActivity.class);
        intent.putExtra("StakeoutLineName", "Line2");
        intent.putExtra("StartNoth", "");
        intent.putExtra("StartEath", "");
        intent.putExtra("EndNoth", "");
        intent.putExtra("EndEath", "");
        Activity add = Robolectric.buildActivity(UserItemPageStakeoutManagerLineFileAddActivity.class, intent).setup().get();
        // The name passed in the extra fills the name field.
        assertEquals("Line2", text(add, R.id.editTextStakeoutLineName));

        // The start point comes from the point library.
        add.findViewById(R.id.buttonStartPoint).performClick();
        // The start-point button asks the point library for a point; the reply carries its north
        // and east as strings.
        ShadowActivity.IntentForResult picker = shadowOf(add).getNextStartedActivityForResult();
        Intent point = new Intent();
        point.putExtra("ItemNorth", "3000.1234");
        point.putExtra("ItemEast", "500.5");
        shadowOf(add).receiveResult(picker.intent, Activity.RESULT_OK, point);
        // The north value shows exactly as passed, "3000.1234", with no reformatting.
        assertEquals("3000.1234", text(add, R.id.editTextStartNorth));

        // The end point is still empty, so confirming must not close the page.
        add.findViewById(R.id.buttonLineAddSure).performClick();
        assertFalse(add.isFinishing());
        ((EditText) add.findViewById(R.id.editTextEndNorth)).setText("3100");
        ((EditText) add.findViewById(R.id.editTextEndEast)).setText("x");
        // An east value of "x" is not a number, so the page stays open again.
        add.findViewById(R.id.buttonLineAddSure).performClick();
        assertFalse(add.isFinishing());
        ((EditText) add.findViewById(R.id.editTextEndEast)).setText("600");
        add.findViewById(R.id.buttonLineAddSure).performClick();

        // With every coordinate numeric the page closes, returning the line in its result.
        assertTrue(add.isFinishing());
        Intent result = shadowOf(add).getResultIntent();
        assertEquals("Line2", result.getStringExtra("StakeoutLineName"));
        // The start east that came from the point library reaches the result unchanged.
        assertEquals("500.5", result.getStringExtra("StartEath"));
        assertEquals("3100", result.getStringExtra("EndNoth"));
        assertEquals("600", result.getStringExtra("EndEath"));
    }

    @Test
    public void newCurveFileIsSavedWithTheCalculatedNodes() {
        ProjectManage projects = openProject("user");
        // The singleton outlives each test, so it is emptied first and holds no nodes from earlier
        // runs.
        CurveStakeManage.GetInstance().ClearFile();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserItemPageStakeoutManagerNewCurveFileActivity.class);
        intent.putExtra("StakeoutFileName", "curve1.arc");
        UserItemPageStakeoutManagerNewCurveFileActivity editor = Robolectric.buildActivity(UserItemPageStakeoutManagerNewCurveFileActivity.class, intent).setup().get();

        // Nothing to save yet.
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.itemComplete));
        // With zero nodes, Complete is refused and the editor stays open.
        assertFalse(editor.isFinishing());

        editor.findViewById(R.id.btAdd).performClick();
        ShadowActivity.IntentForResult calculate = shadowOf(editor).getNextStartedActivityForResult();
        // Add opens the curve calculator for result.
        assertEquals(UserItemPageStakeoutManagerCurveCalculateActivity.class.getName(), calculate.intent.getComponent().getClassName());
        // The nodes go straight into the singleton, as the calculator would leave them: K0 at
        // mileage 0 and north 1000, K1 at mileage 10 and north 1010.
        for (int i = 0; i < 2; i++) {
            tagCurveNode node = new tagCurveNode();
            node.setName("K" + i);
            node.setMileage(10 * i);
            node.setNorth(1000 + 10 * i);
            node.setEast(2000);
            CurveStakeManage.GetInstance().AddCurveNodeItem(node);
        }
        Intent done = new Intent();
        // The calculator's reply carries "CompeteFlag" set to 1.
        done.putExtra("CompeteFlag", 1);
        shadowOf(editor).receiveResult(calculate.intent, Activity.RESULT_OK, done);
        // After the reply the editor lists the two nodes from the singleton.
        assertEquals(2, editor.getItemsCount());

        editor.onOptionsItemSelected(new RoboMenuItem(R.id.itemComplete));
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        CurveStakeManage.GetInstance().ClearFile();
        // The singleton is cleared and reloaded from the saved file, so the count of 2 below comes
        // from disk.
        CurveStakeManage.GetInstance().OpenRoadFile(projects.GetStakeoutDataDirectory() + "/curve1.arc");
        assertEquals(2, CurveStakeManage.GetInstance().GetCurveNodeCount());
    }

    @Test
    public void roadDesignManagerOpensADesignByItsKindAndListsWhatItsEditorSaved() {
        ProjectManage projects = openProject("user");
        // Emptied so that only the three points below reach the saved file.
        RoadFileEdit.GetInstance().ClearFile();
        // What the intersection editor saves (RoadDesignJobTest makes designs through the manager's New): three intersection points.
        for (int i = 0; i < 3; i++) {
            tagIntersectItem item = new tagIntersectItem();
            item.setName("JD" + i);
            item.setNorth(1000 + 100 * i);
            // The points are JD0 (1000, 2000), JD1 (1100, 2050) and JD2 (1200, 2000); the middle
            // one is moved 50 m east so the points do not lie on one line.
            item.setEast(2000 + (i == 1 ? 50 : 0));
            RoadFileEdit.GetInstance().AddIntersectItem(item);
        }
        // Saved before the manager is built, so its list finds exactly this one design.
        RoadFileEdit.GetInstance().SaveRoadFile(projects.GetRoadDataDirectory() + "/north.rd", false);
        Activity manager = Robolectric.buildActivity(UserItemPageRoadDesignManagerActivity.class).setup().get();
        ListView list = (ListView) manager.findViewById(R.id.listViewtrajectorymanager);
        assertEquals(1, list.getAdapter().getCount());

        // Emptied, so the count of 3 after the click shows that the manager loaded the file.
        RoadFileEdit.GetInstance().ClearFile();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent opened = shadowOf(manager).getNextStartedActivityForResult().intent;
        // An intersection design opens the intersection editor.
        assertEquals(UserItemPageRoadDesignNewIntersectFileActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(3, RoadFileEdit.GetInstance().GetIntersectCount());
        // Saved by the editor under another name: listed once the editor is done.
        RoadFileEdit.GetInstance().SaveRoadFile(projects.GetRoadDataDirectory() + "/south.rd", false);
        // The editor's OK result makes the manager list the folder again, so south.rd appears
        // alongside north.rd.
        shadowOf(manager).receiveResult(opened, Activity.RESULT_OK, new Intent());
        assertEquals(2, list.getAdapter().getCount());
    }
}
