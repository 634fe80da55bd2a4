/*
 * A singleton that owns the layer list and its file, and caches parsed layer files. The
 * constructor reads LayerConfig.txt and makes sure a survey point layer exists. The editing
 * methods change the list and call SetChange, and saveConfig writes the list back. getRange and
 * onDraw walk the same list: they load DXF, shape and SVG files into case-insensitive maps on
 * first use, and ask the project and survey point managers for the other types. getRange reuses
 * its last union until SetChange is called, so code that changes layer data must call SetChange.
 */
package com.garnovex.draw;

import android.graphics.Canvas;

import com.garnovex.basiccommon.IOFileManage;
import com.garnovex.gcvlayer.EShapeLayer;
import com.garnovex.gcvlayer.GCVMapLayerManage;
import com.garnovex.location.ScreenCoordConvert;
import com.garnovex.project.ProjectFileManage;
import com.garnovex.project.ProjectManage;
import com.garnovex.project.SurveyPointManage;
import com.garnovex.southcxxlib.dicsvg.CSVG_File;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The map's layer list, its order (index 0 is drawn on top), display, symbols and labels, plus the
 * two backgrounds: a GCP image and a GCV survey file. nDataType of a layer: 0 a dictionary feature
 * layer of the project, 1 a DXF file, 2 a shapefile, 5 an SVG map file, 6 the survey points.
 * Layer files are read from the map data directory when first needed. The list is kept in
 * LayerConfig.txt in the config directory.
 */
public class LayerConfigManage {
	/**
	 * Values of LayerConfigItem.nDataType handled here. Any other value stays in the list and the
	 * file but is neither drawn nor counted in the range.
	 */
	private static final int LAYER_FEATURE = 0;
	private static final int LAYER_DXF = 1;
	private static final int LAYER_SHAPE = 2;
	private static final int LAYER_SVG = 5;
	private static final int LAYER_SURVEY_POINT = 6;

	/** Cleared to stop a drawing in progress; onDraw sets it again. */
	public static volatile boolean mbDrawing = true;
	/** Set while a finger is down on the map. */
	public static volatile boolean mb_MAP_ACTION_MOVE = false;

	/**
	 * Built by GetInstance on the first call and then reused.
	 */
	private static LayerConfigManage mLayerConfigManage = null;

	/**
	 * Index 0 is the top layer, so onDraw walks the list backwards.
	 */
	private List<LayerConfigItem> mLayerList = new ArrayList<LayerConfigItem>();
	/**
	 * Background choices kept outside the list. Each name picks a file in the map data directory,
	 * and an empty name means no background is chosen.
	 */
	private LayerConfigItem mImageLayerConfig = new LayerConfigItem();
	private LayerConfigItem mSCVLayerConfig = new LayerConfigItem();
	private boolean mbGoogleDisplay = false;

	/**
	 * Parsed files keyed by lower-cased name, matching the case-insensitive name checks used
	 * everywhere else.
	 */
	private Map<String, DxfLayer> mDxfLayers = new HashMap<String, DxfLayer>();
	private Map<String, ShapeLayer> mShapeLayers = new HashMap<String, ShapeLayer>();
	private Map<String, EShapeLayer> mEShapeLayers = new HashMap<String, EShapeLayer>();
	private ImageLayer mImageLayer = new ImageLayer();
	/**
	 * The GCV file GCVMapLayerManage has open; empty when none. A mismatch with the chosen name
	 * makes loadSCVLayer open it.
	 */
	private String mstrSCVLoaded = "";

	private List<RecordDataID> mSelectRecordList = new ArrayList<RecordDataID>();

	/**
	 * A true value makes the next getRange recompute. mdRange holds the last union as minN, maxN,
	 * minE, maxE, valid only while mbRange is true.
	 */
	private boolean mbChange = true;
	private boolean mbRange = false;
	private double[] mdRange = new double[4];

	/**
	 * Backgrounds start hidden and are shown only if the file says so.
	 */
	private LayerConfigManage() {
		mImageLayerConfig.bDisplay = false;
		mSCVLayerConfig.bDisplay = false;
		loadConfig();
		// Ensures a survey point layer, placed on top, when the file lists none, including a first
		// run with no file. A listed one keeps its saved position.
		if (getLayerSizeforType(LAYER_SURVEY_POINT) == 0) {
			LayerConfigItem item = new LayerConfigItem();
			item.nDataType = LAYER_SURVEY_POINT;
			item.strLayerName = "SurveyPoint";
			item.nEntityType = 0;
			item.nSymbolIndex = 8;
			mLayerList.add(0, item);
		}
	}

	public static LayerConfigManage GetInstance() {
		if (mLayerConfigManage == null) {
			mLayerConfigManage = new LayerConfigManage();
		}
		return mLayerConfigManage;
	}

	private String getConfigFile() {
		// Looked up on each call, so loading and saving follow the current project's config
		// directory.
		return ProjectManage.GetInstance().GetConfigDataDirectory() + "/LayerConfig.txt";
	}

	/**
	 * Lines: "google=0|1", "image=<display>,<name>", "scv=<display>,<name>" and one "layer=" line per
	 * layer in list order, with the name last so that it may hold commas.
	 */
	private void loadConfig() {
		// With no file, the defaults stand: Google off, hidden backgrounds, and an empty list.
		File file = new File(getConfigFile());
		if (!file.exists())
			return;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			try {
				String strLine;
				while ((strLine = reader.readLine()) != null) {
					int nPos = strLine.indexOf('=');
					// Lines without '=' are skipped, as are unknown keys further down.
					if (nPos < 0)
						continue;
					String strKey = strLine.substring(0, nPos);
					String strValue = strLine.substring(nPos + 1);
					if (strKey.equals("google")) {
						mbGoogleDisplay = strValue.equals("1");
					} else if (strKey.equals("image") || strKey.equals("scv")) {
						// Limit 2 keeps any commas inside the name.
						String[] values = strValue.split(",", 2);
						if (values.length < 2)
							continue;
						LayerConfigItem item = strKey.equals("image") ? mImageLayerConfig : mSCVLayerConfig;
						item.bDisplay = values[0].equals("1");
						item.strLayerName = values[1];
					} else if (strKey.equals("layer")) {
						// Limit 10 leaves everything after the ninth comma as the name. For
						// example, "layer=2,1,1,3,4,0,0,1,12,roads,v2.shp" gives the name
						// "roads,v2.shp".
						String[] values = strValue.split(",", 10);
						// A line with fewer than ten fields is dropped rather than filled with
						// defaults.
						if (values.length < 10)
							continue;
						LayerConfigItem item = new LayerConfigItem();
						try {
							item.nDataType = Integer.parseInt(values[0]);
							item.nEntityType = Integer.parseInt(values[1]);
							item.bDisplay = values[2].equals("1");
							item.nSymbolIndex = Integer.parseInt(values[3]);
							item.nSymbolSize = Integer.parseInt(values[4]);
							item.bDisplayLabel = values[5].equals("1");
							item.nLabelIndex = Integer.parseInt(values[6]);
							item.nLabelSymbolIndex = Integer.parseInt(values[7]);
							item.nLabelSize = Integer.parseInt(values[8]);
						} catch (NumberFormatException e) {
							// A bad number drops only that layer; the rest of the file still
							// loads.
							continue;
						}
						item.strLayerName = values[9];
						mLayerList.add(item);
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
		}
	}

	public boolean saveConfig() {
		// The change is marked before writing, so the range is recomputed even if the write fails.
		SetChange();
		try {
			Writer writer = new OutputStreamWriter(new FileOutputStream(getConfigFile()), "UTF-8");
			try {
				writer.write("google=" + (mbGoogleDisplay ? 1 : 0) + "\n");
				writer.write("image=" + (mImageLayerConfig.bDisplay ? 1 : 0) + "," + mImageLayerConfig.strLayerName + "\n");
				writer.write("scv=" + (mSCVLayerConfig.bDisplay ? 1 : 0) + "," + mSCVLayerConfig.strLayerName + "\n");
				for (LayerConfigItem item : mLayerList) {
					// Field order must match loadConfig's parse: data type, entity type, display,
					// symbol, symbol size, label display, label index, label symbol, label size,
					// and the name last.
					writer.write("layer=" + item.nDataType + "," + item.nEntityType + "," + (item.bDisplay ? 1 : 0) + ","
							+ item.nSymbolIndex + "," + item.nSymbolSize + "," + (item.bDisplayLabel ? 1 : 0) + ","
							+ item.nLabelIndex + "," + item.nLabelSymbolIndex + "," + item.nLabelSize + ","
							+ item.strLayerName + "\n");
				}
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			// Any write error gives false, and the file may be left partly written.
			return false;
		}
		return true;
	}

	/**
	 * Marks the layers' data or the view as changed, so the combined range is computed again.
	 */
	public void SetChange() {
		mbChange = true;
	}

	public boolean getMagGoogleDisplay() {
		return mbGoogleDisplay;
	}

	public int getLayerSize() {
		return mLayerList.size();
	}

	/**
	 * The stored item itself, so callers change it in place; null for an index out of range.
	 */
	public LayerConfigItem getLayerConfig(int nIndex) {
		if (nIndex < 0 || nIndex >= mLayerList.size())
			return null;
		return mLayerList.get(nIndex);
	}

	public int getLayerSizeforType(int nDataType) {
		int nCount = 0;
		for (LayerConfigItem item : mLayerList) {
			if (item.nDataType == nDataType)
				nCount++;
		}
		return nCount;
	}

	/**
	 * True when a layer of the same data type, entity type and name (ignoring case) is listed.
	 */
	public boolean isLayerinList(LayerConfigItem temItem) {
		// Uses the same name test as findLayer, but also requires a matching entity type, so one
		// name with two entity types can appear twice.
		for (LayerConfigItem item : mLayerList) {
			if (item.nDataType == temItem.nDataType && item.nEntityType == temItem.nEntityType
					&& item.strLayerName.compareToIgnoreCase(temItem.strLayerName) == 0)
				return true;
		}
		return false;
	}

	/**
	 * Appends the layer. A file layer is read first and takes the entity type of its file; false
	 * when it does not read or the same layer is already listed.
	 */
	public boolean addLayerConfig(LayerConfigItem item) {
		// Shape and SVG files are read before the duplicate test because their entity type, which
		// the test compares, comes from the file.
		if (item.nDataType == LAYER_SHAPE) {
			ShapeLayer temLayer = new ShapeLayer();
			if (!temLayer.LoadFile(item.strLayerName))
				return false;
			item.nEntityType = temLayer.getEntityType();
			if (isLayerinList(item))
				return false;
			// The file just read is cached, so the first draw or range does not read it again.
			mShapeLayers.put(item.strLayerName.toLowerCase(), temLayer);
		} else if (item.nDataType == LAYER_SVG) {
			EShapeLayer temLayer = new EShapeLayer();
			if (!temLayer.LoadFile(item.strLayerName))
				return false;
			item.nEntityType = temLayer.getEntityType();
			if (isLayerinList(item))
				return false;
			mEShapeLayers.put(item.strLayerName.toLowerCase(), temLayer);
		} else if (item.nDataType == LAYER_DXF) {
			// A DXF item is checked for duplicates first, with the caller's entity type, and read
			// afterwards.
			if (isLayerinList(item))
				return false;
			DxfLayer temLayer = new DxfLayer();
			if (!temLayer.LoadFile(item.strLayerName))
				return false;
			mDxfLayers.put(item.strLayerName.toLowerCase(), temLayer);
		} else if (isLayerinList(item)) {
			return false;
		}
		mLayerList.add(item);
		SetChange();
		return true;
	}

	public void removeLayerConfig(int nIndex) {
		if (nIndex < 0 || nIndex >= mLayerList.size())
			return;
		// The item's cached file is cleared and dropped from its map along with the item.
		LayerConfigItem item = mLayerList.remove(nIndex);
		String strKey = item.strLayerName.toLowerCase();
		if (item.nDataType == LAYER_DXF && mDxfLayers.containsKey(strKey)) {
			mDxfLayers.remove(strKey).Clear();
		} else if (item.nDataType == LAYER_SHAPE && mShapeLayers.containsKey(strKey)) {
			mShapeLayers.remove(strKey).Clear();
		} else if (item.nDataType == LAYER_SVG && mEShapeLayers.containsKey(strKey)) {
			mEShapeLayers.remove(strKey).Clear();
		}
		SetChange();
	}

	public void removeLayerConfigforType(int nDataType) {
		// Walks backwards, so removing index i does not shift the items still to visit.
		for (int i = mLayerList.size() - 1; i >= 0; i--) {
			if (mLayerList.get(i).nDataType == nDataType)
				removeLayerConfig(i);
		}
	}

	public void moveLayerUp(int nIndex) {
		if (nIndex <= 0 || nIndex >= mLayerList.size())
			return;
		// Swaps with the layer above; index 0 is already the top. No SetChange is needed because
		// order affects drawing, not the range.
		mLayerList.add(nIndex - 1, mLayerList.remove(nIndex));
	}

	public void moveLayerDown(int nIndex) {
		if (nIndex < 0 || nIndex >= mLayerList.size() - 1)
			return;
		// Swaps with the layer below; the last index is ignored.
		mLayerList.add(nIndex + 1, mLayerList.remove(nIndex));
	}

	private String[] getMapFiles(String strExt) {
		// Names only, sorted case-insensitively. The background getters index this sorted array,
		// so an index stays valid only while the directory's files stay the same.
		File[] files = IOFileManage.getChildFiles(ProjectManage.GetInstance().GetMapDataDirectory(), strExt);
		String[] names = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			names[i] = files[i].getName();
		}
		Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);
		return names;
	}

	/**
	 * The DXF, shape and SVG files of the map data directory that are not listed yet, as new items
	 * ready for addLayerConfig.
	 */
	public List<LayerConfigItem> getImportLayerSelectList() {
		List<LayerConfigItem> items = new ArrayList<LayerConfigItem>();
		String[] strExts = new String[] { ".dxf", ".shp", ".svg" };
		int[] nTypes = new int[] { LAYER_DXF, LAYER_SHAPE, LAYER_SVG };
		for (int i = 0; i < strExts.length; i++) {
			for (String strName : getMapFiles(strExts[i])) {
				boolean bListed = false;
				for (LayerConfigItem item : mLayerList) {
					// Compares the file name with listed names of the same type, ignoring case.
					if (item.nDataType == nTypes[i] && item.strLayerName.compareToIgnoreCase(strName) == 0)
						bListed = true;
				}
				if (!bListed) {
					LayerConfigItem item = new LayerConfigItem();
					item.nDataType = nTypes[i];
					item.strLayerName = strName;
					item.bDisplayLabel = false;
					items.add(item);
				}
			}
		}
		return items;
	}

	private LayerConfigItem findLayer(int nDataType, String strLayerName) {
		for (LayerConfigItem item : mLayerList) {
			if (item.nDataType == nDataType && item.strLayerName.compareToIgnoreCase(strLayerName) == 0)
				return item;
		}
		return null;
	}

	/**
	 * The listed shapefile layer of that name, read on first use; null when there is none.
	 */
	public ShapeLayer getShapeLayer(String strLayerName) {
		// Only listed layers are served: an unlisted name gives null even when the file exists.
		if (findLayer(LAYER_SHAPE, strLayerName) == null)
			return null;
		String strKey = strLayerName.toLowerCase();
		if (!mShapeLayers.containsKey(strKey)) {
			ShapeLayer temLayer = new ShapeLayer();
			// A failed read is not cached, so each later call tries the file again.
			if (!temLayer.LoadFile(strLayerName))
				return null;
			mShapeLayers.put(strKey, temLayer);
		}
		return mShapeLayers.get(strKey);
	}

	public EShapeLayer getEShapeLayer(String strLayerName) {
		if (findLayer(LAYER_SVG, strLayerName) == null)
			return null;
		String strKey = strLayerName.toLowerCase();
		if (!mEShapeLayers.containsKey(strKey)) {
			EShapeLayer temLayer = new EShapeLayer();
			if (!temLayer.LoadFile(strLayerName))
				return null;
			mEShapeLayers.put(strKey, temLayer);
		}
		return mEShapeLayers.get(strKey);
	}

	/**
	 * Has no list check, unlike the public getters; every call here passes a name taken from the
	 * list.
	 */
	private DxfLayer getDxfLayer(String strLayerName) {
		String strKey = strLayerName.toLowerCase();
		if (!mDxfLayers.containsKey(strKey)) {
			DxfLayer temLayer = new DxfLayer();
			if (!temLayer.LoadFile(strLayerName))
				return null;
			mDxfLayers.put(strKey, temLayer);
		}
		return mDxfLayers.get(strKey);
	}

	/**
	 * Names of the shapefile and SVG layers in list order, then the GCV background when one is
	 * chosen; RecordDataID.idOfEntity indexes this list.
	 */
	public List<String> getShapeList() {
		List<String> names = new ArrayList<String>();
		for (LayerConfigItem item : mLayerList) {
			if (item.nDataType == LAYER_SHAPE || item.nDataType == LAYER_SVG)
				names.add(item.strLayerName);
		}
		// The GCV name goes last and is added even while that background is hidden.
		if (mSCVLayerConfig.strLayerName.length() > 0)
			names.add(mSCVLayerConfig.strLayerName);
		return names;
	}

	public int getSelectRecordIDSize() {
		return mSelectRecordList.size();
	}

	public RecordDataID getSelectRecordID(int nIndex) {
		return mSelectRecordList.get(nIndex);
	}

	public int getImageLayerSize() {
		return getMapFiles(".gcp").length;
	}

	public String getImageLayerName(int nIndex) {
		String[] names = getMapFiles(".gcp");
		return nIndex >= 0 && nIndex < names.length ? names[nIndex] : "";
	}

	public LayerConfigItem getImageLayerConfig() {
		return mImageLayerConfig;
	}

	public void setImageLayerConfig(LayerConfigItem item) {
		mImageLayerConfig = item;
		SetChange();
	}

	public int getSCVLayerSize() {
		return getMapFiles(".gcv").length;
	}

	public String getSCVLayerName(int nIndex) {
		String[] names = getMapFiles(".gcv");
		return nIndex >= 0 && nIndex < names.length ? names[nIndex] : "";
	}

	public LayerConfigItem getSCVLayerConfig() {
		return mSCVLayerConfig;
	}

	public void setSCVLayerConfig(LayerConfigItem item) {
		mSCVLayerConfig = item;
		SetChange();
	}

	private boolean loadImageLayer() {
		if (mImageLayerConfig.strLayerName.length() == 0)
			return false;
		return mImageLayer.LoadImageLayer(ProjectManage.GetInstance().GetMapDataDirectory() + "/" + mImageLayerConfig.strLayerName);
	}

	private boolean loadSCVLayer() {
		if (mSCVLayerConfig.strLayerName.length() == 0)
			return false;
		// Reopens only when the chosen name differs, ignoring case, from the open one. Clearing
		// mstrSCVLoaded first means a failed open leaves nothing marked loaded, so the next call
		// tries again.
		if (mstrSCVLoaded.compareToIgnoreCase(mSCVLayerConfig.strLayerName) != 0) {
			mstrSCVLoaded = "";
			if (!GCVMapLayerManage.GetInstance().OpenDataFile(ProjectManage.GetInstance().GetMapDataDirectory() + "/" + mSCVLayerConfig.strLayerName))
				return false;
			mstrSCVLoaded = mSCVLayerConfig.strLayerName;
		}
		return true;
	}

	/**
	 * The open GCV survey file when strLayerName is the chosen GCV background, else null.
	 */
	public CSVG_File getSCVSvgFile(String strLayerName) {
		if (strLayerName.compareToIgnoreCase(mSCVLayerConfig.strLayerName) != 0 || !loadSCVLayer())
			return null;
		return GCVMapLayerManage.GetInstance().getSvgFile();
	}

	/**
	 * bFirst replaces the range with this box; otherwise the range widens. Example: N 0..10 plus a
	 * box with N 5..20 gives N 0..20.
	 */
	private static void addRange(double[] dRange, boolean bFirst, double dMinN, double dMaxN, double dMinE, double dMaxE) {
		if (bFirst) {
			dRange[0] = dMinN;
			dRange[1] = dMaxN;
			dRange[2] = dMinE;
			dRange[3] = dMaxE;
		} else {
			dRange[0] = Math.min(dRange[0], dMinN);
			dRange[1] = Math.max(dRange[1], dMaxN);
			dRange[2] = Math.min(dRange[2], dMinE);
			dRange[3] = Math.max(dRange[3], dMaxE);
		}
	}

	/**
	 * The range of every listed layer and chosen background that has data; false when none has.
	 */
	public boolean getRange(double[] dMinN, double[] dMaxN, double[] dMinE, double[] dMaxE) {
		// Recomputed only after SetChange; otherwise the cached union is returned. List layers
		// count whether shown or hidden, while the backgrounds count only when shown.
		if (mbChange) {
			// One-element arrays act as output parameters for the layer getters and are reused for
			// every layer.
			double[] dN1 = new double[1];
			double[] dN2 = new double[1];
			double[] dE1 = new double[1];
			double[] dE2 = new double[1];
			mbRange = false;
			for (LayerConfigItem item : mLayerList) {
				boolean bGet = false;
				switch (item.nDataType) {
				case LAYER_FEATURE: {
					DrawEntityLayer temLayer = ProjectFileManage.GetInstance().getEntityLayer(
							ProjectFileManage.GetInstance().getEntityLayerIndex(item.strLayerName));
					bGet = temLayer != null && temLayer.GetRange(dN1, dN2, dE1, dE2, false);
					break;
				}
				case LAYER_DXF: {
					DxfLayer temLayer = getDxfLayer(item.strLayerName);
					bGet = temLayer != null && temLayer.mDxfFile.GetRange(dN1, dN2, dE1, dE2);
					break;
				}
				case LAYER_SHAPE: {
					ShapeLayer temLayer = getShapeLayer(item.strLayerName);
					bGet = temLayer != null && temLayer.getRange(dN1, dN2, dE1, dE2);
					break;
				}
				case LAYER_SVG: {
					EShapeLayer temLayer = getEShapeLayer(item.strLayerName);
					bGet = temLayer != null && temLayer.getRange(dN1, dN2, dE1, dE2);
					break;
				}
				case LAYER_SURVEY_POINT: {
					DrawEntityLayer temLayer = SurveyPointManage.GetInstance().GetDrawEntityLayer();
					bGet = temLayer != null && temLayer.GetRange(dN1, dN2, dE1, dE2, false);
					break;
				}
				}
				if (bGet) {
					// Passing !mbRange lets the first layer with data start the union and later
					// ones widen it.
					addRange(mdRange, !mbRange, dN1[0], dN2[0], dE1[0], dE2[0]);
					mbRange = true;
				}
			}
			// The image background counts only when shown, its file loads, and it reports a range.
			if (mImageLayerConfig.bDisplay && loadImageLayer() && mImageLayer.getRange(dN1, dN2, dE1, dE2)) {
				addRange(mdRange, !mbRange, dN1[0], dN2[0], dE1[0], dE2[0]);
				mbRange = true;
			}
			if (mSCVLayerConfig.bDisplay && loadSCVLayer() && GCVMapLayerManage.GetInstance().GetRange(dN1, dN2, dE1, dE2, false)) {
				addRange(mdRange, !mbRange, dN1[0], dN2[0], dE1[0], dE2[0]);
				mbRange = true;
			}
			mbChange = false;
		}
		// When nothing has data, the output arrays are left untouched.
		if (mbRange) {
			dMinN[0] = mdRange[0];
			dMaxN[0] = mdRange[1];
			dMinE[0] = mdRange[2];
			dMaxE[0] = mdRange[3];
		}
		return mbRange;
	}

	/**
	 * Draws the shown backgrounds, then the shown layers from the last to the first, then the
	 * entity in edit. Clearing mbDrawing stops it between layers.
	 */
	public void onDraw(Canvas canvas) {
		// Set at the start, so a stop request from an earlier draw does not carry over.
		mbDrawing = true;
		if (mImageLayerConfig.bDisplay && loadImageLayer())
			mImageLayer.onDraw(canvas);
		if (mSCVLayerConfig.bDisplay && loadSCVLayer())
			GCVMapLayerManage.GetInstance().onDraw(canvas);

		// Last index first, so item 0 is painted over the rest and ends on top. The flag is tested
		// before each layer, so clearing it stops the draw before the next one.
		for (int i = mLayerList.size() - 1; i >= 0 && mbDrawing; i--) {
			LayerConfigItem item = mLayerList.get(i);
			if (!item.bDisplay)
				continue;
			switch (item.nDataType) {
			case LAYER_FEATURE:
				drawFeatureLayer(canvas, item);
				break;
			case LAYER_DXF: {
				DxfLayer temLayer = getDxfLayer(item.strLayerName);
				if (temLayer != null)
					temLayer.onDraw(canvas);
				break;
			}
			case LAYER_SHAPE: {
				ShapeLayer temLayer = getShapeLayer(item.strLayerName);
				if (temLayer != null)
					temLayer.onDraw(canvas, item);
				break;
			}
			case LAYER_SVG: {
				EShapeLayer temLayer = getEShapeLayer(item.strLayerName);
				if (temLayer != null)
					temLayer.onDraw(canvas, item);
				break;
			}
			case LAYER_SURVEY_POINT:
				SurveyPointManage.GetInstance().OnDraw(canvas, item);
				break;
			}
		}
		// The entity being edited is painted last so it sits above every layer.
		if (mbDrawing)
			ProjectFileManage.GetInstance().onDrawEditEntity(canvas);
	}

	/**
	 * A dictionary layer of the open data file, drawn with the item's symbol; points are labelled
	 * at the point, lines and areas at their text position.
	 */
	private void drawFeatureLayer(Canvas canvas, LayerConfigItem item) {
		// Looked up by name on each draw; when no layer comes back, nothing is drawn.
		DrawEntityLayer temLayer = ProjectFileManage.GetInstance().getEntityLayer(
				ProjectFileManage.GetInstance().getEntityLayerIndex(item.strLayerName));
		if (temLayer == null)
			return;
		SymbolBase drawBase;
		// Entity type 0 (point), 1 (line) or 2 (area) picks the symbol family; any other type
		// draws nothing.
		switch (temLayer.GetEntityType()) {
		case 0:
			drawBase = SymbolManage.GetInstance().getSymbolPoint(item.nSymbolIndex);
			break;
		case 1:
			drawBase = SymbolManage.GetInstance().getSymbolLine(item.nSymbolIndex);
			break;
		case 2:
			drawBase = SymbolManage.GetInstance().getSymbolPolygon(item.nSymbolIndex);
			break;
		default:
			return;
		}
		// The visible clip area converted to survey coordinates. Objects outside it are skipped
		// before any screen conversion.
		double[] dSurveyRect = ScreenCoordConvert.GetInstance().getSurveyRect(canvas.getClipBounds());
		SymbolText temSymbolText = SymbolManage.GetInstance().getSymbolText(item.nLabelSymbolIndex);
		// The label size comes from the layer item and is written onto the text symbol before
		// drawing.
		temSymbolText.miTextSize = item.nLabelSize;
		double[] dN = new double[1];
		double[] dE = new double[1];
		float[] fx = new float[1];
		float[] fy = new float[1];
		for (int j = 0; j < temLayer.GetRecordSize() && mbDrawing; j++) {
			DrawObject pObject = temLayer.GetDrawObjectbyIndex(j);
			// Objects with no coordinates are skipped as well.
			if (pObject.GetSize() < 1
					|| !pObject.IsObjectInRange(dSurveyRect[0], dSurveyRect[2], dSurveyRect[1], dSurveyRect[3]))
				continue;
			float[] pts = ScreenCoordConvert.GetInstance().SurveyToScreen(pObject.GetSerialCoord());
			drawBase.OnDrawSymbol(canvas, pts);
			if (!item.bDisplayLabel)
				continue;
			if (temLayer.GetEntityType() == 0) {
				// A point is labelled at its first screen coordinate pair.
				temSymbolText.OnDrawSymbol(canvas, pObject.GetName(), pts[0], pts[1], false);
			} else if (pObject.GetDrawTextPos(dN, dE)) {
				ScreenCoordConvert.GetInstance().SurveyToScreen(dN[0], dE[0], fx, fy);
				temSymbolText.OnDrawSymbol(canvas, pObject.GetName(), fx[0], fy[0], true);
			}
		}
	}
}
