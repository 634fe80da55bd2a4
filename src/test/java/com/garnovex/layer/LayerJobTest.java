package com.garnovex.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.IOFileManage;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.draw.LayerConfigItem;
import com.garnovex.draw.LayerConfigManage;
import com.garnovex.egstar.EGStarMainActivity;
import com.garnovex.project.ProjectManage;
import com.garnovex.shapefile.Point;
import com.garnovex.shapefile.ShapeObject;
import com.garnovex.shapefile.Shapefile;
import com.garnovex.southcxxlib.encrypt.CGcpFile;
import com.garnovex.southshapelib.CDbfWriter;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Main menu -> Project -> Common tools -> Layers: a DXF and a shapefile of the map folder added
 * through the import list, a GCP image chosen as background, the project's line layer given a
 * symbol, a label colour and a font size; the list is kept when the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class LayerJobTest {

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T open(Intent intent) throws Exception {
		T activity = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	private static Intent next(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull(intent);
		return intent;
	}

	/** Picks an item of the single-choice dialog on top; returns the items it offered. */
	private static String pick(String name) {
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = dialog.getListView();
		StringBuilder items = new StringBuilder();
		int found = -1;
		for (int i = 0; i < list.getCount(); i++) {
			items.append(list.getItemAtPosition(i)).append(';');
			if (list.getItemAtPosition(i).toString().equals(name))
				found = i;
		}
		list.performItemClick(list.getChildAt(found), found, found);
		ShadowLooper.idleMainLooper();
		return items.toString();
	}

	/** Starts the picker that the configuration page opened for a result, picks a row and hands the result back. */
	private static void choose(Activity config, int row) throws Exception {
		Intent intent = shadowOf(config).getNextStartedActivityForResult().intent;
		Activity picker = open(intent);
		ListView list = (ListView) picker.findViewById(R.id.listViewTemplateSelectItems);
		list.performItemClick(list.getChildAt(row), row, row);
		shadowOf(config).receiveResult(intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
	}

	private static int find(int nDataType, String name) {
		for (int i = 0; i < LayerConfigManage.GetInstance().getLayerSize(); i++) {
			LayerConfigItem item = LayerConfigManage.GetInstance().getLayerConfig(i);
			if (item.nDataType == nDataType && item.strLayerName.equals(name))
				return i;
		}
		return -1;
	}

	@Test
	public void layersAreAddedStyledAndKept() throws Exception {
		ProgramConfigWrapper.GetInstance(RuntimeEnvironment.getApplication());
		ProjectManage projects = ProjectManage.GetInstance();
		String map = projects.GetMapDataDirectory();
		for (String dir : new String[] { projects.GetProjectDataDirectory(), projects.GetDicDataDirectory(), projects.GetCoordSysDataDirectory(), map }) {
			new File(dir).mkdirs();
		}
		IOFileManage.copyFile("002_com/src/main/assets/Dic/DefaultTemplet2.gdd", projects.GetDicDataDirectory() + "/defaulttemplet2.gdd");
		IOFileManage.copyFile("002_com/src/main/assets/CoordSys/WGS84.sys", projects.GetCoordSysDataDirectory() + "/WGS84.sys");
		assertEquals(0, projects.CreateProject("layer" + System.nanoTime(), "defaulttemplet2.gdd", "WGS84.sys", "2024-01-01", "me", ""));

		FileOutputStream out = new FileOutputStream(new File(map, "layerjob_road.dxf"));
		out.write(("0\nSECTION\n2\nENTITIES\n0\nLINE\n8\nROAD\n10\n0\n20\n0\n11\n5\n21\n5\n0\nENDSEC\n0\nEOF\n").getBytes("US-ASCII"));
		out.close();
		Shapefile shp = new Shapefile(3);
		ShapeObject line = new ShapeObject(shp.getType());
		line.addPoint(new Point(10, 10));
		line.addPoint(new Point(20, 15));
		shp.addShapeObject(line);
		shp.write(map + "/layerjob_pipes");
		CDbfWriter dbf = new CDbfWriter();
		assertTrue(dbf.CreateFile(map + "/layerjob_pipes.dbf"));
		dbf.AddField("PIPE".getBytes(), 4, 0, 10, 0);
		dbf.WriteStringAttribute(0, 0, "P-7".getBytes(), 3);
		dbf.Close();
		CGcpFile gcp = new CGcpFile();
		gcp.setTopLeftCoord(100, 0);
		gcp.setImagePixelScale(256, 256, 0.5, 0.5);
		assertTrue(gcp.saveFile(map + "/layerjob_photo.gcp", 0, ""));

		Activity main = open(new Intent(RuntimeEnvironment.getApplication(), EGStarMainActivity.class));
		((EGStarMainActivity) main).OnToolBarClickItem(main.findViewById(R.id.layoutMainUIToolBarProject));
		Activity project = open(next(main));
		project.findViewById(R.id.LayoutProjectCommondTool).performClick();
		Activity tools = open(next(project));
		tools.findViewById(R.id.LayoutLayer).performClick();
		Intent layersIntent = next(tools);
		LayerPageManagerActivity2 layers = open(layersIntent);
		ListView list = (ListView) layers.findViewById(R.id.listViewLayerList);
		int rows = list.getCount();

		layers.findViewById(R.id.barInport).performClick();
		String offered = pick("layerjob_pipes.shp");
		assertTrue(offered, offered.contains("layerjob_road.dxf;") && offered.contains("layerjob_pipes.shp;"));
		layers.findViewById(R.id.barInport).performClick();
		pick("layerjob_road.dxf");
		assertEquals(rows + 2, list.getCount());
		int pipes = find(2, "layerjob_pipes.shp");
		assertEquals(1, LayerConfigManage.GetInstance().getLayerConfig(pipes).nEntityType);

		layers.findViewById(R.id.LayoutLayerBackGround).performClick();
		pick("layerjob_photo.gcp");
		assertEquals("layerjob_photo.gcp", LayerConfigManage.GetInstance().getImageLayerConfig().strLayerName);
		assertTrue(LayerConfigManage.GetInstance().getImageLayerConfig().bDisplay);

		// The shapefile layer: its label field comes from the DBF, its symbol from the line symbols.
		list.performItemClick(list.getChildAt(pipes), pipes, pipes);
		Activity config = open(next(layers));
		assertEquals("PIPE", ((TextView) config.findViewById(R.id.textViewField)).getText().toString());
		config.findViewById(R.id.LayoutLayerConfigurationSymbol).performClick();
		choose(config, 5);
		config.findViewById(R.id.layoutLabelColor).performClick();
		choose(config, 2);
		config.findViewById(R.id.layoutLabelFontSize).performClick();
		choose(config, 2);
		config.finish();
		shadowOf(layers).receiveResult(next(layers), Activity.RESULT_OK, shadowOf(config).getResultIntent());
		LayerConfigItem styled = LayerConfigManage.GetInstance().getLayerConfig(pipes);
		assertEquals(5, styled.nSymbolIndex);
		assertEquals(2, styled.nLabelSymbolIndex);
		assertEquals(3, styled.nLabelSize);

		layers.finish();
		shadowOf(tools).receiveResult(layersIntent, Activity.RESULT_OK, shadowOf(layers).getResultIntent());
		tools.finish();
		assertEquals(Activity.RESULT_OK, shadowOf(tools).getResultCode());
		String kept = new String(java.nio.file.Files.readAllBytes(new File(projects.GetConfigDataDirectory(), "LayerConfig.txt").toPath()), "UTF-8");
		assertTrue(kept, kept.contains("layer=2,1,1,5,2,0,0,2,3,layerjob_pipes.shp\n"));
		assertTrue(kept, kept.contains("image=1,layerjob_photo.gcp\n"));

		LayerConfigManage.GetInstance().removeLayerConfig(find(1, "layerjob_road.dxf"));
		LayerConfigManage.GetInstance().removeLayerConfig(find(2, "layerjob_pipes.shp"));
		LayerConfigManage.GetInstance().setImageLayerConfig(new LayerConfigItem());
	}
}
