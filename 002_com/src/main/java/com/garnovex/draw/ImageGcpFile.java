/*
 * Loads the georeferencing of a tiled image pyramid and picks which tiles cover a survey area.
 * LoadFile reads corner, pixel size, scale, tile size and per-layer grids either through CGcpFile,
 * decrypted with the machine ID when it is marked encrypted, or from a plain text fallback. It
 * then opens the tile archive with the same base name through the shared GraphicUnpack, with XOR
 * key 125. Callers set the screen size and survey range, call getShowPicture to choose a layer and
 * fill the tile list, then read tiles by index; each tile path is the three-number form
 * GraphicUnpack.LoadBitmap(String) parses.
 */
package com.garnovex.draw;

import com.garnovex.Register.RegisterManage;
import com.garnovex.southcxxlib.encrypt.CGcpFile;
import com.garnovex.southcxxlib.encrypt.ImageLayerItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageGcpFile{
	/**
	 * True only after both the metadata and the tile archive opened; getRange refuses to answer
	 * otherwise.
	 */
	private boolean mbLoad = false;
	private boolean mbIsPlane = true;
	
	private double mdTopLeftx;              //图片左上角m坐标
	private double mdTopLefty;              //图片左上角m坐标

	private int    mnImagePixelSizey;        //图片y方向像素大小
	private int    mnImagePixelSizex;        //图片x方向像素大小
	double mdTotalxScale;            //默认x方向每个像素的m单位
	double mdTotalyScale;            //默认y方向每个像素的m单位

	private int    mnTilePixelSizey;         //每个切片y方向像素大小
	private int    mnTilePixelSizex;         //每个切片x方向像素大小
	
	private double mdSurveyMinN;
	private double mdSurveyMaxN;
	private double mdSurveyMinE;
	private double mdSurveyMaxE;
	
	private float mfScreenWidth;
	private float  mfScreenHeight;
	
	private int    mTotalLayer = 0;
	
	/**
	 * Per-layer grid sizes and scales in file order; a tile path's first number is the position in
	 * this list.
	 */
	private List<ImageLayerItem> mImageLayerList =new ArrayList<ImageLayerItem>();
	
	private List<ImageTileItem>  mImageTileList =new ArrayList<ImageTileItem>();
	
	public boolean LoadFile( String strPathName ){
		mbLoad = false;
		
		// The shared unpacker is closed first, so after a failed load no tiles from the previous
		// archive remain reachable.
		GraphicUnpack.GetInstance().CloseFile();
		
		CGcpFile temGcpFile = new CGcpFile();
		boolean bOpenFile = false;
		if(temGcpFile.openFile(strPathName)){
			// Encrypted metadata is decrypted with the machine ID; if that fails, the load fails.
			if(temGcpFile.isEncrypt()){
				String strKey = RegisterManage.GetInstance(null).getMachineID();
				if(!temGcpFile.unEncrypt(strKey)){
					return false;
				}
			}
			
			mbIsPlane = temGcpFile.isPlane();
			mdTopLeftx = temGcpFile.getTopLeftx();
			mdTopLefty = temGcpFile.getTopLefty();
			mnImagePixelSizex = temGcpFile.getImagePixelSizex();
			mnImagePixelSizey = temGcpFile.getImagePixelSizey();
			mdTotalxScale = temGcpFile.getTotalxScale();
			mdTotalyScale = temGcpFile.getTotalyScale();

			mnTilePixelSizex = temGcpFile.getTilePixelSizex();
			mnTilePixelSizey = temGcpFile.getTilePixelSizey();
			mTotalLayer = temGcpFile.getImageLayerSize();			
		
			mImageLayerList.clear();
			for(int i = 0; i <mTotalLayer; i++){
				mImageLayerList.add(temGcpFile.getImageLayerItem(i));
			}
		}else if(!openGcpFile(strPathName)){
			return false;
		}	
		
		try {
			// The archive base is the path without its last extension, e.g. "/maps/site.gcp" opens
			// /maps/site.data, /maps/site.sko and /maps/site.pack; an IOException leaves bOpenFile
			// false, so the load fails.
			bOpenFile = GraphicUnpack.GetInstance().OpenFile(strPathName.substring(0, strPathName.lastIndexOf('.')));
			GraphicUnpack.GetInstance().SetCrpytoXOR(true, 125);
		} catch (IOException e) {
			
		}
				
		if(bOpenFile == true){
			mbLoad = true;
			return true;
		}else{
			return false;
		}

	}
	
	
	
	private boolean openGcpFile( String strPathName ){
		File srcFile = new File(strPathName);
		mImageLayerList.clear();
		
		if(!srcFile.exists()){
			return false;
		}
		
		InputStream inStream;
		String strReadString ="";
		try {
			inStream = new FileInputStream(srcFile);
			// The whole file is read in one call into a buffer two bytes longer than the file;
			// text over 5*1024 characters is rejected after that.
			byte []byteBuffer = new byte[(int) (srcFile.length()+2)];
			if(inStream.read(byteBuffer) != -1){
				strReadString = new String(byteBuffer);
			}
			inStream.close();
		} catch (Exception e) {
			return false;
		}
		
		if(strReadString.length()>5*1024){
			return false;
		}
		
		// Turning LF into CR and collapsing CR CR lets CRLF, LF and CR endings all split into
		// single lines; empty lines are then dropped so blank lines do not shift field positions.
		String temArray[] = strReadString.replace('\n', '\r').replace("\r\r", "\r").split("\r");
		
		ArrayList<String> LineArray = new ArrayList<String>();
		for(int i=0; i<temArray.length; i++){
			if(!temArray[i].isEmpty()){
				LineArray.add(temArray[i]);
			}
		}
		
		// Six non-empty lines are required: plane flag (0 means plane), top-left x,y, pixel size
		// y,x with x and y scale, tile size y,x, layer count, then at least one layer line.
		if(LineArray.size()<6){
			return false;
		}
		
		String strLine = LineArray.get(0);		//是否是平面
		// Integer.valueOf and Double.valueOf throw NumberFormatException on malformed fields, and
		// nothing here catches it.
		mbIsPlane = Integer.valueOf(strLine)==0 ? true : false;
	
		temArray = LineArray.get(1).split(",");	//左上角坐标
		if(temArray.length<2) return false;
		mdTopLeftx = Double.valueOf(temArray[0]);
		mdTopLefty = Double.valueOf(temArray[1]);
		
		temArray = LineArray.get(2).split(",");	//图片大小
		if(temArray.length<4) return false;
		mnImagePixelSizey = Integer.valueOf(temArray[0]);
		mnImagePixelSizex = Integer.valueOf(temArray[1]);
		mdTotalxScale = Double.valueOf(temArray[2]);
		mdTotalyScale = Double.valueOf(temArray[3]);
		
		temArray = LineArray.get(3).split(",");	//切片大小
		if(temArray.length<2) return false;
		mnTilePixelSizey = Integer.valueOf(temArray[0]);
		mnTilePixelSizex = Integer.valueOf(temArray[1]);
		
		
		strLine = LineArray.get(4);		//图层数
		mTotalLayer = Integer.valueOf(strLine);
		
		//左上角作为原点，TopLeftX为最大N，TopLeftY为最大E
		int nCount = Math.min(LineArray.size(), mTotalLayer+5);
		
		for(int i=5; i<nCount; i++){
			ImageLayerItem layerItem = new ImageLayerItem();
			temArray = LineArray.get(i).split(",");
			if(temArray.length<4) return false;
			// The first field goes to setNColumnNumber and the second to setNRowNumber.
			layerItem.setNRowNumber(Integer.valueOf(temArray[1]));
			layerItem.setNColumnNumber(Integer.valueOf(temArray[0]));
			layerItem.setDxScale(Double.valueOf(temArray[2]));
			layerItem.setDyScale(Double.valueOf(temArray[3]));
			mImageLayerList.add(layerItem);
		}
		
		return true;
	}
	
	public boolean isLoad(){
		return mbLoad;
	}


	
	public boolean getShowPicture(){
		// Screen capacity in tiles: width over the y tile size gives columns, height over the x
		// tile size gives rows; e.g. 1080 / 256 ≈ 4.2 columns.
		double dDisplayMaxColNumber = mfScreenWidth * 1.0 / mnTilePixelSizey;
		double dDisplayMaxRowNumber = mfScreenHeight * 1.0 / mnTilePixelSizex;

		ImageLayerItem LayerItem = null;
		int i=0;
		// Picks the first layer in list order whose tiles needed to span the survey range fit the
		// screen in at least one direction, skipping scales below 1e-8. Example: a 2000 m east
		// span with 256-pixel tiles at 2 m per pixel needs 2000 / 512 ≈ 3.9 columns, which fits
		// within 4.2.
		for( i=0; i<mImageLayerList.size(); i++){
			LayerItem = mImageLayerList.get(i);
			if((LayerItem.getDxScale()<1e-8) || (LayerItem.getDyScale()<1e-8)){				
				continue;
			}
			
			double dCalColNumber = (mdSurveyMaxE - mdSurveyMinE) / (mnTilePixelSizey*LayerItem.getDyScale());
			double dCalRowNumber = (mdSurveyMaxN - mdSurveyMinN) / (mnTilePixelSizex*LayerItem.getDxScale());
			
			dCalColNumber = Math.abs(dCalColNumber);
			dCalRowNumber = Math.abs(dCalRowNumber);
			if((dCalRowNumber<=dDisplayMaxRowNumber ) || (dCalColNumber<=dDisplayMaxColNumber)){
				break;
			}	
		}
		
		// When no layer fits, LayerItem is the last one examined and i is clamped to the last
		// index; an empty list leaves LayerItem null, so the check below fails.
		if(i>=mImageLayerList.size()) i = mImageLayerList.size() - 1;
		
		if(null==LayerItem || (Math.abs(LayerItem.getDxScale()) <1e-8) || (Math.abs(LayerItem.getDyScale()) <1e-8)){
			return false;
		}
		
		// Skips tiles lying before the survey area: e.g. top-left x 5000, survey max N 4000,
		// 256-pixel tiles at 2 m give 1000 / 512 = 1.95, truncated to start row 1; negative
		// results clamp to 0.
		int nStartRowIndex = (int) ((mdTopLeftx-mdSurveyMaxN)  / Math.abs(mnTilePixelSizex * LayerItem.getDxScale()));
		nStartRowIndex = Math.max(0, nStartRowIndex);
		int nStartColIndex = (int) ((mdSurveyMinE-mdTopLefty) / Math.abs(mnTilePixelSizey*LayerItem.getDyScale()));
		nStartColIndex = Math.max(0, nStartColIndex);
		
		mImageTileList.clear();
		ImageTileItem temTile = new ImageTileItem();
		
		int j = nStartRowIndex;
		
		for(; j< LayerItem.getNColumnNumber(); j++){
			double dx1 = mdTopLeftx-LayerItem.getDxScale()*mnTilePixelSizex*j;
			double dx2 = mdTopLeftx-LayerItem.getDxScale()*mnTilePixelSizex*(j+1);
			temTile.dMaxN = Math.max(dx1, dx2);
			temTile.dMinN = Math.min(dx1, dx2);

			// The row loop stops once a tile's top is no more than 1e-6 above survey min N.
			if( temTile.dMaxN - mdSurveyMinN <1e-6){
				break;
			}
			
			int k = nStartColIndex;
			for(; k< LayerItem.getNRowNumber(); k++){
				double dy1 = mdTopLefty+LayerItem.getDyScale()*mnTilePixelSizey*k;
				double dy2 = mdTopLefty+LayerItem.getDyScale()*mnTilePixelSizey*(k+1);
				temTile.dMinE = Math.min(dy1, dy2);
				temTile.dMaxE = Math.max(dy1, dy2);
				
				// The column loop stops at the first tile starting more than 1e-6 beyond survey
				// max E.
				if(temTile.dMinE - mdSurveyMaxE >1e-6){
					break;
				}
				
				// N bounds are set again because the tile object is replaced after every add, and
				// the new one lacks them.
				temTile.dMaxN = Math.max(dx1, dx2);
				temTile.dMinN = Math.min(dx1, dx2);
				
				temTile.cx = mnTilePixelSizey;
				temTile.cy = mnTilePixelSizex;
				
				temTile.strFullPath = String.format("%d/%d/%d", i, j, k);
				
				mImageTileList.add(temTile);
				// A fresh item is needed since the list keeps references; reusing temTile would
				// make every entry the same tile.
				temTile = new ImageTileItem();
			}
		}
		
		return mImageTileList.size()>0;
	}

	
	public int getImageTileSize(){
		return mImageTileList.size();
	}
	
	/**
	 * Valid indices run from 0 to getImageTileSize() - 1, and List.get throws otherwise; each
	 * getShowPicture call rebuilds the list.
	 */
	public ImageTileItem getImageTileItem(int nIndex){
		return mImageTileList.get(nIndex);
	}
	
	/**
	 * Northing and easting bounds read by getShowPicture; set them before calling it.
	 */
	public void setSurveyRange(double dMinN, double dMaxN, double dMinE, double dMaxE){
		mdSurveyMinN = dMinN;
		mdSurveyMaxN = dMaxN;
		mdSurveyMinE = dMinE;
		mdSurveyMaxE = dMaxE;
	}
	
	public void setScreenSize(float fWidth, float fHeight){
		mfScreenWidth = fWidth;
		mfScreenHeight = fHeight;
	}
	
	/**
	 * Results go into element 0 of each array, so callers pass arrays of length at least 1; it
	 * fails only when not loaded or when both total scales are below 1e-8. Example: top-left x
	 * 5000, x scale 0.5, x pixel size 2000 gives N from 4000 to 5000.
	 */
	public boolean getRange(double pdMinN[], double pdMaxN[], double pdMinE[], double pdMaxE[]){
		if(!mbLoad){
			return false;
		}
		
		if((mdTotalxScale<1e-8) && (mdTotalyScale<1e-8)){
			return false;
		}
		
		pdMinN[0] = Math.min(mdTopLeftx - mdTotalxScale*mnImagePixelSizex, mdTopLeftx);
		pdMaxN[0] = Math.max(mdTopLeftx - mdTotalxScale*mnImagePixelSizex, mdTopLeftx);
		pdMinE[0] = Math.min(mdTopLefty , mdTopLefty + mdTotalyScale*mnImagePixelSizey);
		pdMaxE[0] = Math.max(mdTopLefty, mdTopLefty + mdTotalyScale*mnImagePixelSizey);
		
		return true;
	}

}
