package com.garnovex.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovex.basic.project.ProjectPageManageActivity;
import com.garnovex.basic.tool.ToolPageManageCommonActivity;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.draw.LayerConfigItem;
import com.garnovex.draw.LayerConfigManage;
import com.garnovex.egstar.EGStarMainActivity;
import com.garnovex.egstar.FirstStartUser;
import com.garnovex.project.ProjectManage;
import com.garnovex.shapefile.Point;
import com.garnovex.shapefile.ShapeObject;
import com.garnovex.shapefile.Shapefile;
import com.garnovex.location.ScreenCoordConvert;
import com.garnovex.southcxxlib.encrypt.CGcpFile;
import com.garnovex.southcxxlib.encrypt.ImageLayerItem;
import com.garnovex.southshapelib.CDbfWriter;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Main menu -> Project -> Common tools -> Layers: a DXF and a shapefile of the map folder added
 * through the import list, a GCP image chosen as background and drawn, the shapefile layer given
 * a symbol, a label colour and a font size; the list is kept when the page closes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayerJobTest {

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
		Activity picker = FirstStartUser.open(intent).get();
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

	/** A 16 x 16 px red image, one tile at 1 m a pixel with its top left at N 100, E 0, packed as ImageGcpFile reads it. */
	private static void writeImage(String base) throws Exception {
		CGcpFile gcp = new CGcpFile();
		gcp.setPlane(true);
		gcp.setTopLeftCoord(100, 0);
		gcp.setImagePixelScale(16, 16, 1, 1);
		gcp.setTilePixelSize(16, 16);
		ImageLayerItem level = new ImageLayerItem();
		level.setNColumnNumber(1);
		level.setNRowNumber(1);
		level.setDxScale(1);
		level.setDyScale(1);
		gcp.addImageLayerItem(level);
		assertTrue(gcp.saveFile(base + ".gcp", 0, ""));
		Bitmap tile = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		tile.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		tile.compress(Bitmap.CompressFormat.PNG, 100, png);
		byte[] pack = png.toByteArray();
		for (int i = 0; i < pack.length; i += 2)
			pack[i] ^= 125;
		Files.write(Paths.get(base + ".pack"), pack);
		// .data: one level of one row of one file; .sko: that file's size and offset (little-endian).
		Files.write(Paths.get(base + ".data"), ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN).putInt(1).putInt(0).putInt(1).putInt(1).array());
		Files.write(Paths.get(base + ".sko"), ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN).putLong(pack.length).putLong(0).array());
	}

	@After
	public void dropSingletons() throws Exception {
		FirstStartUser.newProcess();
		FirstStartUser.drop(LayerConfigManage.class);
	}

	@Test
	public void layersAreAddedStyledAndKept() throws Exception {
		EGStarMainActivity main = FirstStartUser.mainMenu();
		ProjectManage projects = ProjectManage.GetInstance();
		String map = projects.GetMapDataDirectory();
		FileOutputStream out = new FileOutputStream(new File(map, "road.dxf"));
		out.write(("0\nSECTION\n2\nENTITIES\n0\nLINE\n8\nROAD\n10\n0\n20\n0\n11\n5\n21\n5\n0\nENDSEC\n0\nEOF\n").getBytes("US-ASCII"));
		out.close();
		Shapefile shp = new Shapefile(3);
		ShapeObject line = new ShapeObject(shp.getType());
		line.addPoint(new Point(10, 10));
		line.addPoint(new Point(20, 15));
		shp.addShapeObject(line);
		shp.write(map + "/pipes");
		CDbfWriter dbf = new CDbfWriter();
		assertTrue(dbf.CreateFile(map + "/pipes.dbf"));
		dbf.AddField("PIPE".getBytes(), 4, 0, 10, 0);
		dbf.WriteStringAttribute(0, 0, "P-7".getBytes(), 3);
		dbf.Close();
		writeImage(map + "/photo");

		main.findViewById(R.id.layoutMainUIToolBarProject).performClick();
		Activity project = FirstStartUser.started(main, ProjectPageManageActivity.class);
		project.findViewById(R.id.LayoutProjectCommondTool).performClick();
		Activity tools = FirstStartUser.started(project, ToolPageManageCommonActivity.class);
		tools.findViewById(R.id.LayoutLayer).performClick();
		Intent layersIntent = next(tools);
		LayerPageManagerActivity2 layers = (LayerPageManagerActivity2) FirstStartUser.open(layersIntent).get();
		ListView list = (ListView) layers.findViewById(R.id.listViewLayerList);
		int rows = list.getCount();

		layers.findViewById(R.id.barInport).performClick();
		String offered = pick("pipes.shp");
		assertTrue(offered, offered.contains("road.dxf;") && offered.contains("pipes.shp;"));
		layers.findViewById(R.id.barInport).performClick();
		pick("road.dxf");
		assertEquals(rows + 2, list.getCount());
		int pipes = find(2, "pipes.shp");
		assertEquals(1, LayerConfigManage.GetInstance().getLayerConfig(pipes).nEntityType);
		// Each row, measured as the list lays it out on the default 320dp screen, shows its layer's
		// name on one line beside its symbol and the up and down buttons.
		ShadowLooper.idleMainLooper();
		assertEquals(320, list.getWidth());
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			row.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
			CheckBox name = (CheckBox) row.findViewById(R.id.checkBoxVisible);
			names.append(name.getText()).append(';');
			assertEquals(name.getText().toString(), 1, name.getLineCount());
		}
		assertTrue(names.toString(), names.toString().contains("pipes.shp;"));

		layers.findViewById(R.id.LayoutLayerBackGround).performClick();
		pick("photo.gcp");
		assertEquals("photo.gcp", LayerConfigManage.GetInstance().getImageLayerConfig().strLayerName);
		assertTrue(LayerConfigManage.GetInstance().getImageLayerConfig().bDisplay);
		// Its box switches the background off and on again.
		CheckBox background = (CheckBox) layers.findViewById(R.id.checkBoxIsShowLayerBackGround);
		FirstStartUser.tap(background, 5, 5);
		assertFalse(LayerConfigManage.GetInstance().getImageLayerConfig().bDisplay);
		FirstStartUser.tap(background, 5, 5);
		assertTrue(LayerConfigManage.GetInstance().getImageLayerConfig().bDisplay);

		// The shapefile layer: its label field comes from the DBF, its symbol from the line symbols.
		list.performItemClick(list.getChildAt(pipes), pipes, pipes);
		Activity config = FirstStartUser.open(next(layers)).get();
		assertEquals("PIPE", ((TextView) config.findViewById(R.id.textViewField)).getText().toString());
		config.findViewById(R.id.LayoutLayerConfigurationSymbol).performClick();
		choose(config, 5);
		config.findViewById(R.id.layoutLabelColor).performClick();
		choose(config, 2);
		config.findViewById(R.id.layoutLabelFontSize).performClick();
		choose(config, 2);
		// Tapping the Label row turns the layer's labels on.
		config.findViewById(R.id.layoutLayerConfigurationLabel).performClick();
		assertTrue(LayerConfigManage.GetInstance().getLayerConfig(pipes).bDisplayLabel);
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
		String kept = new String(Files.readAllBytes(new File(projects.GetConfigDataDirectory(), "LayerConfig.txt").toPath()), "UTF-8");
		assertTrue(kept, kept.contains("layer=2,1,1,5,2,1,0,2,3,pipes.shp\n"));
		assertTrue(kept, kept.contains("image=1,photo.gcp\n"));

		// The layers as the map's overlay draws them: the chosen image fills its square.
		ScreenCoordConvert.GetInstance().setScreenRect(new Rect(0, 0, 160, 160));
		assertTrue(ScreenCoordConvert.GetInstance().setSurveyRect(84, 100, 0, 16, false));
		Bitmap drawn = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
		LayerConfigManage.GetInstance().onDraw(new Canvas(drawn));
		assertEquals(Color.RED, drawn.getPixel(80, 80));
	}

	/** The selection box of a row as the list shows it now. */
	private static CheckBox selectBox(ListView list, int position) {
		ShadowLooper.idleMainLooper();
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		return (CheckBox) row.findViewById(R.id.checkBoxIsSelected);
	}

	@Test
	public void untickingRowsAfterSelectAllKeepsTheOthersSelected() throws Exception {
		EGStarMainActivity main = FirstStartUser.mainMenu();
		String map = ProjectManage.GetInstance().GetMapDataDirectory();
		String[] names = {"a.dxf", "b.dxf", "c.dxf", "d.dxf"};
		for (String name : names) {
			FileOutputStream out = new FileOutputStream(new File(map, name));
			out.write(("0\nSECTION\n2\nENTITIES\n0\nLINE\n8\nROAD\n10\n0\n20\n0\n11\n5\n21\n5\n0\nENDSEC\n0\nEOF\n").getBytes("US-ASCII"));
			out.close();
		}
		main.findViewById(R.id.layoutMainUIToolBarProject).performClick();
		Activity project = FirstStartUser.started(main, ProjectPageManageActivity.class);
		project.findViewById(R.id.LayoutProjectCommondTool).performClick();
		Activity tools = FirstStartUser.started(project, ToolPageManageCommonActivity.class);
		tools.findViewById(R.id.LayoutLayer).performClick();
		LayerPageManagerActivity2 layers = (LayerPageManagerActivity2) FirstStartUser.open(next(tools)).get();
		ListView list = (ListView) layers.findViewById(R.id.listViewLayerList);
		for (String name : names) {
			layers.findViewById(R.id.barInport).performClick();
			pick(name);
		}

		// Edit, select all, then untick three of the four layers: the fourth stays selected.
		layers.findViewById(R.id.textViewEdit).performClick();
		CheckBox all = (CheckBox) layers.findViewById(R.id.checkBoxAll);
		all.performClick();
		for (int i = 0; i < 3; i++)
			selectBox(list, find(1, names[i])).performClick();
		assertFalse(all.isChecked());
		for (int i = 0; i < 3; i++)
			assertFalse(names[i], selectBox(list, find(1, names[i])).isChecked());
		assertTrue(selectBox(list, find(1, names[3])).isChecked());
		// The layers that cannot be removed were selected too and stay counted.
		assertEquals(layers.getString(R.string.LayerManagerMenuTitleFormate, list.getCount() - 3),
				((TextView) layers.findViewById(R.id.textViewNumber)).getText().toString());
	}
}
