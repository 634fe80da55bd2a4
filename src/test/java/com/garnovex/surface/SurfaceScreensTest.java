package com.garnovex.surface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.IOFileManage;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.project.ProjectFileManage;
import com.garnovex.project.ProjectManage;
import com.garnovex.southcxxlib.dicsvg.CSVG_File;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** GIS capture: the attribute page that a finished feature opens, with one row per dictionary field. */
@RunWith(RobolectricTestRunner.class)
public class SurfaceScreensTest {

    private static EditText firstEditText(View view) {
        if (view instanceof EditText && view.isEnabled() && view.getVisibility() == View.VISIBLE) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void featureAttributesAreWrittenOnlyWhenConfirmed() {
        ProgramConfigWrapper.GetInstance(RuntimeEnvironment.getApplication());
        ProjectManage projects = ProjectManage.GetInstance();
        for (String dir : new String[] { projects.GetProjectDataDirectory(), projects.GetDicDataDirectory(), projects.GetCoordSysDataDirectory() }) {
            new File(dir).mkdirs();
        }
        IOFileManage.copyFile("002_com/src/main/assets/Dic/DefaultTemplet2_en.gdd", projects.GetDicDataDirectory() + "/defaulttemplet2.gdd");
        IOFileManage.copyFile("002_com/src/main/assets/CoordSys/WGS84.sys", projects.GetCoordSysDataDirectory() + "/WGS84.sys");
        assertEquals(0, projects.CreateProject("surface" + System.nanoTime(), "defaulttemplet2.gdd", "WGS84.sys", "2024-01-01", "me", ""));
        CSVG_File svg = ProjectFileManage.GetInstance().GetSvgFile();
        int entity = 0;
        int fields = svg.GetFieldCount(entity);
        ArrayList<String> values = new ArrayList<String>();
        for (int i = 0; i < fields; i++) {
            values.add("");
        }
        int record = ProjectFileManage.GetInstance().InsertRecordData(entity, values);
        assertTrue(record >= 0);

        // As MapCollectAsynTaskManane opens it when a new feature is finished.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurfaceManagerPageSaveActivity.class);
        intent.putExtra(ControlDataSourceGlobalUtil.main_surface_save_entity_index, entity);
        intent.putExtra(ControlDataSourceGlobalUtil.main_surface_save_record_index, record);
        intent.putExtra(ControlDataSourceGlobalUtil.main_surface_save_or_attribute, 0);
        Activity cancelled = Robolectric.buildActivity(SurfaceManagerPageSaveActivity.class, intent).setup().get();
        cancelled.findViewById(R.id.buttonSurfaceSaveCancel).performClick();
        assertFalse(shadowOf(cancelled).getResultIntent().getBooleanExtra(ControlDataSourceGlobalUtil.main_surface_save_is_sure, true));

        Activity page = Robolectric.buildActivity(SurfaceManagerPageSaveActivity.class, intent).setup().get();
        ViewGroup rows = (ViewGroup) page.findViewById(R.id.surfaceSaveAttributeControl);
        assertEquals(fields, rows.getChildCount());
        EditText first = firstEditText(rows);
        first.setText("Oak 12");
        page.findViewById(R.id.buttonSurfaceSaveSure).performClick();

        assertTrue(page.isFinishing());
        Intent result = shadowOf(page).getResultIntent();
        assertTrue(result.getBooleanExtra(ControlDataSourceGlobalUtil.main_surface_save_is_sure, false));
        assertEquals(entity, result.getIntExtra(ControlDataSourceGlobalUtil.main_surface_save_entity_index, -1));
        assertEquals(record, result.getIntExtra(ControlDataSourceGlobalUtil.main_surface_save_record_index, -1));
        assertTrue(svg.GetFeature(entity, record));
        boolean found = false;
        for (short i = 0; i < fields; i++) {
            found |= "Oak 12".equals(svg.GetValueAsString(i));
        }
        assertTrue(found);
    }
}
