/*
 * Holds one shared catalogue of point, line, polygon and text symbols, reached through
 * GetInstance(). InitSymbol fills the four lists with a fixed built-in set, and the size and
 * indexed getters then read from them. Until InitSymbol runs, every size is 0 and every getter
 * returns a new default object. Each getter gives back the stored object itself when the index is
 * in range, so changes a caller makes to it are seen by every later caller.
 */
package com.garnovex.draw;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class SymbolManage {
	/**
	 * Created lazily by GetInstance() and never reset, so the four lists below live as long as the
	 * class and are shared by all callers.
	 */
	static SymbolManage  mSymbolManage =  null;
	/**
	 * Point symbols in the order InitSymbol adds them: list index n holds the symbol whose name
	 * ends in n+1.
	 */
	private List<SymbolPoint>   mPointSymbolList = new ArrayList<SymbolPoint>();
	private List<SymbolLine>   mLineSymbolList = new ArrayList<SymbolLine>();
	private List<SymbolPolygon>   mPolygonSymbolList = new ArrayList<SymbolPolygon>();
	private List<SymbolText>   mTextSymbolList = new ArrayList<SymbolText>();
	
	/**
	 * The first call creates the instance and every later call returns that same object, so all
	 * callers read and rebuild the same lists.
	 */
	public static SymbolManage GetInstance(){
		if (mSymbolManage == null) {
			mSymbolManage = new SymbolManage();
		}
		return mSymbolManage;
	}
	
	public void LoadSymbol(String strSymbolName){
		
	}
	
	/**
	 * Gives the upper bound for getSymbolPoint: valid indexes run from 0 to size minus 1, and the
	 * size is 15 after InitSymbol.
	 */
	public int getSymbolPointSize(){
		return mPointSymbolList.size();
	}
	
	/**
	 * An index outside the list, such as -1 or 15 after InitSymbol, never throws and never returns
	 * null; it gets a new SymbolPoint that is not stored, so edits to it are lost.
	 */
	public SymbolBase getSymbolPoint(int nIndex){
		if (nIndex >= 0 && nIndex < mPointSymbolList.size()) {
			return mPointSymbolList.get(nIndex);
		}
		else {
			// The fallback is built fresh on each call, so two out-of-range calls return two
			// distinct objects.
			return new SymbolPoint();
		}
	}
	
	public int getSymbolLineSize(){
		return mLineSymbolList.size();
	}
	
	/**
	 * Same bounds rule as getSymbolPoint, over the 10 line symbols; an out-of-range index yields
	 * an unstored new SymbolLine.
	 */
	public SymbolBase getSymbolLine(int nIndex){
		if (nIndex >= 0 && nIndex < mLineSymbolList.size()) {
			return mLineSymbolList.get(nIndex);
		}
		else {
			return new SymbolLine();
		}
	}
		
	public int getSymbolPolygonSize(){
		return mPolygonSymbolList.size();
	}
	
	/**
	 * Same bounds rule over the 15 polygon symbols; an out-of-range index yields an unstored new
	 * SymbolPolygon.
	 */
	public SymbolBase getSymbolPolygon(int nIndex){
		if (nIndex >= 0 && nIndex < mPolygonSymbolList.size()) {
			return mPolygonSymbolList.get(nIndex);
		}
		else {
			return new SymbolPolygon();
		}
	}
	
	public int getSymbolTextSize(){
		return mTextSymbolList.size();
	}
	
	/**
	 * Unlike the other getters, this one returns the concrete SymbolText type, so callers can use
	 * its text fields without a cast; an out-of-range index yields an unstored new SymbolText.
	 */
	public SymbolText getSymbolText(int nIndex){
		if (nIndex >= 0 && nIndex < mTextSymbolList.size()) {
			return mTextSymbolList.get(nIndex);
		}
		else {
			return new SymbolText();
		}
	}
	
	/**
	 * Entries 0 to 3 of the array give the name prefixes for points, lines, polygons and text, and
	 * any further entries are ignored. Example: {"P"} yields P1 to P15, then PolyLine1 to
	 * PolyLine10, Polygon1 to Polygon15 and Text1 to Text7. A null array throws at the first
	 * length check, after the lists have already been emptied.
	 */
	public void InitSymbol(String[] SymbolNameArray){
		// Clearing first makes a repeat call replace the catalogue rather than append a second
		// copy, so the counts stay at 15, 10, 15 and 7.
		mPointSymbolList.clear();
		mLineSymbolList.clear();
		mPolygonSymbolList.clear();
		mTextSymbolList.clear();
		
		// The default prefix is used only when the array is empty. An empty string at index 0
		// gives bare names "1" to "15".
		String strNameString = "Point";
		if (SymbolNameArray.length > 0) {
			strNameString = SymbolNameArray[0];
		}
		
		// Points come in three groups of five, and each group cycles BLACK, BLUE, GREEN, RED,
		// YELLOW. This first group has miType 0 and miSize 4.
		SymbolPoint temSymbolPoint = new SymbolPoint();
		temSymbolPoint.mstrName = strNameString + "1";
		temSymbolPoint.miType = 0;
		temSymbolPoint.mlColor = Color.BLACK;
		temSymbolPoint.miSize = 4;
		mPointSymbolList.add(temSymbolPoint);
		temSymbolPoint = new SymbolPoint();
		temSymbolPoint.mstrName = strNameString + "2";
		temSymbolPoint.miType = 0;
		temSymbolPoint.mlColor = Color.BLUE;
		temSymbolPoint.miSize = 4;
		mPointSymbolList.add(temSymbolPoint);
		temSymbolPoint = new SymbolPoint();
		temSymbolPoint.mstrName = strNameString + "3";
		temSymbolPoint.miType = 0;
		temSymbolPoint.mlColor = Color.GREEN;
		temSymbolPoint.miSize = 4;
		mPointSymbolList.add(temSymbolPoint);
		temSymbolPoint = new SymbolPoint();
		temSymbolPoint.mstrName = strNameString + "4";
		temSymbolPoint.miType = 0;
		temSymbolPoint.mlColor = Color.RED;
		temSymbolPoint.miSize = 4;
		mPointSymbolList.add(temSymbolPoint);
		temSymbolPoint = new SymbolPoint();
		temSymbolPoint.mstrName = strNameString + "5";
		temSymbolPoint.miType = 0;
		temSymbolPoint.mlColor = Color.YELLOW;
		temSymbolPoint.miSize = 4;
		mPointSymbolList.add(temSymbolPoint);
		
		// The second group, names 6 to 10 at indexes 5 to 9, repeats the colour cycle with miType
		// 1 and miSize 2.
		temSymbolPoint = new SymbolPoint();
		temSymbolPoint.mstrName = strNameString + "6";
		temSymbolPoint.miType = 1;
		temSymbolPoint.mlColor = Color.BLACK;
		temSymbolPoint.miSize = 2;
		mPointSymbolList.add(temSymbolPoint);
		temSymbolPoint = new SymbolPoint();
		temSymbolPoint.mstrName = strNameString + "7";
		temSymbolPoint.miType = 1;
		temSymbolPoint.mlColor = Color.BLUE;
		temSymbolPoint.miSize = 2;
		mPointSymbolList.add(temSymbolPoint);
		temSymbolPoint = new SymbolPoint();
		temSymbolPoint.mstrName = strNameString + "8";
		temSymbolPoint.miType = 1;
		temSymbolPoint.mlColor = Color.GREEN;
		temSymbolPoint.miSize = 2;
		mPointSymbolList.add(temSymbolPoint);
		temSymbolPoint = new SymbolPoint();
		temSymbolPoint.mstrName = strNameString + "9";
		temSymbolPoint.miType = 1;
		temSymbolPoint.mlColor = Color.RED;
		temSymbolPoint.miSize = 2;
		mPointSymbolList.add(temSymbolPoint);
		temSymbolPoint = new SymbolPoint();
		temSymbolPoint.mstrName = strNameString + "10";
		temSymbolPoint.miType = 1;
		temSymbolPoint.mlColor = Color.YELLOW;
		temSymbolPoint.miSize = 2;
		mPointSymbolList.add(temSymbolPoint);
		
		// The third group, names 11 to 15 at indexes 10 to 14, has miType 2 and miSize 0, and is
		// the only group given a CoordList.
		temSymbolPoint = new SymbolPoint();
		temSymbolPoint.mstrName = strNameString + "11";
		temSymbolPoint.miType = 2;
		temSymbolPoint.mlColor = Color.BLACK;
		temSymbolPoint.miSize = 0;
		// Eight values; read as four x,y pairs, the last pair (3,1) repeats the first, closing a
		// three-vertex outline. Each symbol gets its own new array, so changing one symbol's
		// CoordList does not affect the others.
		temSymbolPoint.CoordList = new float[] { 3,1, -3,1, 0,-3, 3,1 };
		mPointSymbolList.add(temSymbolPoint);
		temSymbolPoint = new SymbolPoint();
		temSymbolPoint.mstrName = strNameString + "12";
		temSymbolPoint.miType = 2;
		temSymbolPoint.mlColor = Color.BLUE;
		temSymbolPoint.miSize = 0;
		temSymbolPoint.CoordList = new float[] { 3,1, -3,1, 0,-3, 3,1 };
		mPointSymbolList.add(temSymbolPoint);
		temSymbolPoint = new SymbolPoint();
		temSymbolPoint.mstrName = strNameString + "13";
		temSymbolPoint.miType = 2;
		temSymbolPoint.mlColor = Color.GREEN;
		temSymbolPoint.miSize = 0;
		temSymbolPoint.CoordList = new float[] { 3,1, -3,1, 0,-3, 3,1 };
		mPointSymbolList.add(temSymbolPoint);
		temSymbolPoint = new SymbolPoint();
		temSymbolPoint.mstrName = strNameString + "14";
		temSymbolPoint.miType = 2;
		temSymbolPoint.mlColor = Color.RED;
		temSymbolPoint.miSize = 0;
		temSymbolPoint.CoordList = new float[] { 3,1, -3,1, 0,-3, 3,1 };
		mPointSymbolList.add(temSymbolPoint);
		temSymbolPoint = new SymbolPoint();
		temSymbolPoint.mstrName = strNameString + "15";
		temSymbolPoint.miType = 2;
		temSymbolPoint.mlColor = Color.YELLOW;
		temSymbolPoint.miSize = 0;
		temSymbolPoint.CoordList = new float[] { 3,1, -3,1, 0,-3, 3,1 };
		mPointSymbolList.add(temSymbolPoint);
		
		// The prefix comes from index 1, so a one-element array still names the lines with the
		// default prefix.
		strNameString = "PolyLine";
		if (SymbolNameArray.length > 1) {
			strNameString = SymbolNameArray[1];
		}
		SymbolLine temSymbolLine = new SymbolLine();
		temSymbolLine.mstrName = strNameString + "1";
		temSymbolLine.miLineType = new int[1];
		temSymbolLine.miLineColor = new int[] { Color.BLACK };
		temSymbolLine.miLineSize = new int[] { 1 };
		mLineSymbolList.add(temSymbolLine);
		temSymbolLine = new SymbolLine();
		temSymbolLine.mstrName = strNameString + "2";
		temSymbolLine.miLineType = new int[1];
		temSymbolLine.miLineColor = new int[] { Color.BLUE };
		temSymbolLine.miLineSize = new int[] { 1 };
		mLineSymbolList.add(temSymbolLine);
		temSymbolLine = new SymbolLine();
		temSymbolLine.mstrName = strNameString + "3";
		temSymbolLine.miLineType = new int[1];
		temSymbolLine.miLineColor = new int[] { Color.GREEN };
		temSymbolLine.miLineSize = new int[] { 1 };
		mLineSymbolList.add(temSymbolLine);
		temSymbolLine = new SymbolLine();
		temSymbolLine.mstrName = strNameString + "4";
		temSymbolLine.miLineType = new int[1];
		temSymbolLine.miLineColor = new int[] { Color.RED };
		temSymbolLine.miLineSize = new int[] { 1 };
		mLineSymbolList.add(temSymbolLine);
		temSymbolLine = new SymbolLine();
		temSymbolLine.mstrName = strNameString + "5";
		temSymbolLine.miLineType = new int[1];
		temSymbolLine.miLineColor = new int[] { Color.YELLOW };
		temSymbolLine.miLineSize = new int[] { 1 };
		mLineSymbolList.add(temSymbolLine);
		temSymbolLine = new SymbolLine();
		temSymbolLine.mstrName = strNameString + "6";
		// From here on the type entry is 1 instead of 0; colour and size repeat the first five
		// lines.
		temSymbolLine.miLineType = new int[] { 1 };
		temSymbolLine.miLineColor = new int[] { Color.BLACK };
		temSymbolLine.miLineSize = new int[] { 1 };
		mLineSymbolList.add(temSymbolLine);
		temSymbolLine = new SymbolLine();
		temSymbolLine.mstrName = strNameString + "7";
		temSymbolLine.miLineType = new int[] { 1 };
		temSymbolLine.miLineColor = new int[] { Color.BLUE };
		temSymbolLine.miLineSize = new int[] { 1 };
		mLineSymbolList.add(temSymbolLine);
		temSymbolLine = new SymbolLine();
		temSymbolLine.mstrName = strNameString + "8";
		temSymbolLine.miLineType = new int[] { 1 };
		temSymbolLine.miLineColor = new int[] { Color.GREEN };
		temSymbolLine.miLineSize = new int[] { 1 };
		mLineSymbolList.add(temSymbolLine);
		temSymbolLine = new SymbolLine();
		temSymbolLine.mstrName = strNameString + "9";
		temSymbolLine.miLineType = new int[] { 1 };
		temSymbolLine.miLineColor = new int[] { Color.RED };
		temSymbolLine.miLineSize = new int[] { 1 };
		mLineSymbolList.add(temSymbolLine);
		temSymbolLine = new SymbolLine();
		temSymbolLine.mstrName = strNameString + "10";
		temSymbolLine.miLineType = new int[] { 1 };
		temSymbolLine.miLineColor = new int[] { Color.YELLOW };
		temSymbolLine.miLineSize = new int[] { 1 };
		mLineSymbolList.add(temSymbolLine);
		
		// The polygon prefix comes from index 2. Polygons 1 to 6 have a black outline of type 0
		// and differ only in fill.
		strNameString = "Polygon";
		if (SymbolNameArray.length > 2) {
			strNameString = SymbolNameArray[2];
		}
		SymbolPolygon temPolygonSymbol = new SymbolPolygon();
		temPolygonSymbol.mstrName = strNameString + "1";
		temPolygonSymbol.mioutLineType = new int[1];
		temPolygonSymbol.mioutLineColor =new int[] { Color.BLACK };
		temPolygonSymbol.mioutLineSize =new int[] { 1 };
		// The fill is given as a hex int literal rather than a Color constant; it is stored in the
		// same int field as the Color fills below.
		temPolygonSymbol.mioutFill = 0xFF0096FF;
		mPolygonSymbolList.add(temPolygonSymbol);
		temPolygonSymbol = new SymbolPolygon();
		temPolygonSymbol.mstrName = strNameString + "2";
		temPolygonSymbol.mioutLineType = new int[1];
		temPolygonSymbol.mioutLineColor =new int[] { Color.BLACK };
		temPolygonSymbol.mioutLineSize =new int[] { 1 };
		temPolygonSymbol.mioutFill = Color.GREEN;
		mPolygonSymbolList.add(temPolygonSymbol);
		temPolygonSymbol = new SymbolPolygon();
		temPolygonSymbol.mstrName = strNameString + "3";
		temPolygonSymbol.mioutLineType = new int[1];
		temPolygonSymbol.mioutLineColor =new int[] { Color.BLACK };
		temPolygonSymbol.mioutLineSize =new int[] { 1 };
		temPolygonSymbol.mioutFill = Color.RED;
		mPolygonSymbolList.add(temPolygonSymbol);
		temPolygonSymbol = new SymbolPolygon();
		temPolygonSymbol.mstrName = strNameString + "4";
		temPolygonSymbol.mioutLineType = new int[1];
		temPolygonSymbol.mioutLineColor =new int[] { Color.BLACK };
		temPolygonSymbol.mioutLineSize =new int[] { 1 };
		temPolygonSymbol.mioutFill = Color.YELLOW;
		mPolygonSymbolList.add(temPolygonSymbol);
		temPolygonSymbol = new SymbolPolygon();
		temPolygonSymbol.mstrName = strNameString + "5";
		temPolygonSymbol.mioutLineType = new int[1];
		temPolygonSymbol.mioutLineColor =new int[] { Color.BLACK };
		temPolygonSymbol.mioutLineSize =new int[] { 1 };
		temPolygonSymbol.mioutFill = Color.DKGRAY;
		mPolygonSymbolList.add(temPolygonSymbol);
		temPolygonSymbol = new SymbolPolygon();
		temPolygonSymbol.mstrName = strNameString + "6";
		temPolygonSymbol.mioutLineType = new int[1];
		temPolygonSymbol.mioutLineColor =new int[] { Color.BLACK };
		temPolygonSymbol.mioutLineSize =new int[] { 1 };
		temPolygonSymbol.mioutFill = Color.WHITE;
		mPolygonSymbolList.add(temPolygonSymbol);
		// Polygons 7 to 10 keep outline type 0 and a WHITE fill but cycle the outline colour
		// through BLUE, GREEN, RED and YELLOW.
		temPolygonSymbol = new SymbolPolygon();
		temPolygonSymbol.mstrName = strNameString + "7";
		temPolygonSymbol.mioutLineType = new int[1];
		temPolygonSymbol.mioutLineColor =new int[] { Color.BLUE };
		temPolygonSymbol.mioutLineSize =new int[] { 1 };
		temPolygonSymbol.mioutFill = Color.WHITE;
		mPolygonSymbolList.add(temPolygonSymbol);
		temPolygonSymbol = new SymbolPolygon();
		temPolygonSymbol.mstrName = strNameString + "8";
		temPolygonSymbol.mioutLineType = new int[1];
		temPolygonSymbol.mioutLineColor =new int[] { Color.GREEN };
		temPolygonSymbol.mioutLineSize =new int[] { 1 };
		temPolygonSymbol.mioutFill = Color.WHITE;
		mPolygonSymbolList.add(temPolygonSymbol);
		temPolygonSymbol = new SymbolPolygon();
		temPolygonSymbol.mstrName = strNameString + "9";
		temPolygonSymbol.mioutLineType = new int[1];
		temPolygonSymbol.mioutLineColor =new int[] { Color.RED };
		temPolygonSymbol.mioutLineSize =new int[] { 1 };
		temPolygonSymbol.mioutFill = Color.WHITE;
		mPolygonSymbolList.add(temPolygonSymbol);
		temPolygonSymbol = new SymbolPolygon();
		temPolygonSymbol.mstrName = strNameString + "10";
		temPolygonSymbol.mioutLineType = new int[1];
		temPolygonSymbol.mioutLineColor =new int[] { Color.YELLOW };
		temPolygonSymbol.mioutLineSize =new int[] { 1 };
		temPolygonSymbol.mioutFill = Color.WHITE;
		mPolygonSymbolList.add(temPolygonSymbol);
		// Polygons 11 to 15 switch the outline type array to { 1 } with black outlines, and cycle
		// the fill through BLUE, GREEN, RED, YELLOW and DKGRAY.
		temPolygonSymbol = new SymbolPolygon();
		temPolygonSymbol.mstrName = strNameString + "11";
		temPolygonSymbol.mioutLineType = new int[] { 1 };
		temPolygonSymbol.mioutLineColor =new int[] { Color.BLACK };
		temPolygonSymbol.mioutLineSize =new int[] { 1 };
		temPolygonSymbol.mioutFill = Color.BLUE;
		mPolygonSymbolList.add(temPolygonSymbol);
		temPolygonSymbol = new SymbolPolygon();
		temPolygonSymbol.mstrName = strNameString + "12";
		temPolygonSymbol.mioutLineType = new int[] { 1 };
		temPolygonSymbol.mioutLineColor =new int[] { Color.BLACK };
		temPolygonSymbol.mioutLineSize =new int[] { 1 };
		temPolygonSymbol.mioutFill = Color.GREEN;
		mPolygonSymbolList.add(temPolygonSymbol);
		temPolygonSymbol = new SymbolPolygon();
		temPolygonSymbol.mstrName = strNameString + "13";
		temPolygonSymbol.mioutLineType = new int[] { 1 };
		temPolygonSymbol.mioutLineColor =new int[] { Color.BLACK };
		temPolygonSymbol.mioutLineSize =new int[] { 1 };
		temPolygonSymbol.mioutFill = Color.RED;
		mPolygonSymbolList.add(temPolygonSymbol);
		temPolygonSymbol = new SymbolPolygon();
		temPolygonSymbol.mstrName = strNameString + "14";
		temPolygonSymbol.mioutLineType = new int[] { 1 };
		temPolygonSymbol.mioutLineColor =new int[] { Color.BLACK };
		temPolygonSymbol.mioutLineSize =new int[] { 1 };
		temPolygonSymbol.mioutFill = Color.YELLOW;
		mPolygonSymbolList.add(temPolygonSymbol);
		temPolygonSymbol = new SymbolPolygon();
		temPolygonSymbol.mstrName = strNameString + "15";
		temPolygonSymbol.mioutLineType = new int[] { 1 };
		temPolygonSymbol.mioutLineColor =new int[] { Color.BLACK };
		temPolygonSymbol.mioutLineSize =new int[] { 1 };
		temPolygonSymbol.mioutFill = Color.DKGRAY;
		mPolygonSymbolList.add(temPolygonSymbol);
		
		// The text prefix comes from index 3, so only an array of four or more entries renames
		// text symbols.
		strNameString = "Text";
		if (SymbolNameArray.length > 3) {
			strNameString = SymbolNameArray[3];
		}
		
		// Text symbols set only a name and a colour, seven in all; any other field keeps whatever
		// SymbolText's constructor gives it.
		SymbolText temSymbolText = new SymbolText();
		temSymbolText.mstrName = strNameString + "1";
		temSymbolText.miTextColor = Color.BLACK;
		mTextSymbolList.add(temSymbolText);
		temSymbolText = new SymbolText();
		temSymbolText.mstrName = strNameString + "2";
		temSymbolText.miTextColor = Color.BLUE;
		mTextSymbolList.add(temSymbolText);
		temSymbolText = new SymbolText();
		temSymbolText.mstrName = strNameString + "3";
		temSymbolText.miTextColor = Color.CYAN;
		mTextSymbolList.add(temSymbolText);
		temSymbolText = new SymbolText();
		temSymbolText.mstrName = strNameString + "4";
		temSymbolText.miTextColor = Color.GRAY;
		mTextSymbolList.add(temSymbolText);
		temSymbolText = new SymbolText();
		temSymbolText.mstrName = strNameString + "5";
		temSymbolText.miTextColor = Color.GREEN;
		mTextSymbolList.add(temSymbolText);
		temSymbolText = new SymbolText();
		temSymbolText.mstrName = strNameString + "6";
		temSymbolText.miTextColor = Color.RED;
		mTextSymbolList.add(temSymbolText);
		temSymbolText = new SymbolText();
		temSymbolText.mstrName = strNameString + "7";
		temSymbolText.miTextColor = Color.YELLOW;
		mTextSymbolList.add(temSymbolText);
	}
}
