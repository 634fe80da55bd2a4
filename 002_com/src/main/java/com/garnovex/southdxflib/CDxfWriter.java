/*
 * Writes a DXF file through a native writer whose file name and drawing extents are given to the
 * constructor. The methods pair by name into open and close steps: a layer table
 * (WriterTableLayers, AddTableLayer, EndTableLayers), an entity section (WriterSectionEntities to
 * EndSectionEntities) holding points, polylines and multiline text, and EndWriter. Every call
 * forwards the same native address.
 */
package com.garnovex.southdxflib;

public class CDxfWriter {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CDxfWriter(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CDxfWriter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southdxflibJNI.delete_CDxfWriter(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CDxfWriter(String strFileName, double dMinx, double dMaxx, double dMiny, double dMaxy) {
    this(southdxflibJNI.new_CDxfWriter(strFileName, dMinx, dMaxx, dMiny, dMaxy), true);
  }

  public void WriterTableLayers(int nLayernum) {
    southdxflibJNI.CDxfWriter_WriterTableLayers(swigCPtr, this, nLayernum);
  }

  /**
   * Returns an int of the same type that AddTableLayer takes for nColor, taking a long layer color
   * like the values CDxfRead.GetDxfColor returns.
   */
  public int GetCADColor(long clrLayer) {
    return southdxflibJNI.CDxfWriter_GetCADColor(swigCPtr, this, clrLayer);
  }

  public void AddTableLayer(String strLayerName, int nColor) {
    southdxflibJNI.CDxfWriter_AddTableLayer(swigCPtr, this, strLayerName, nColor);
  }

  public void EndTableLayers() {
    southdxflibJNI.CDxfWriter_EndTableLayers(swigCPtr, this);
  }

  public void WriterSectionEntities() {
    southdxflibJNI.CDxfWriter_WriterSectionEntities(swigCPtr, this);
  }

  public void WriterPoint(String strLayerName, double dx, double dy, double dz) {
    southdxflibJNI.CDxfWriter_WriterPoint(swigCPtr, this, strLayerName, dx, dy, dz);
  }

  /**
   * No coordinates are passed here: vertices go through separate WriteLineVertex calls, and
   * nNumber and bClose are only forwarded.
   */
  public void WritePolyline(String strLayerName, int nNumber, boolean bClose) {
    southdxflibJNI.CDxfWriter_WritePolyline(swigCPtr, this, strLayerName, nNumber, bClose);
  }

  public void WriteLineVertex(double dx, double dy, double dz) {
    southdxflibJNI.CDxfWriter_WriteLineVertex(swigCPtr, this, dx, dy, dz);
  }

  public void EndPolyline() {
    southdxflibJNI.CDxfWriter_EndPolyline(swigCPtr, this);
  }

  /**
   * The text goes in as bytes with an explicit nLength, and both are forwarded unchanged, so the
   * length given should match the bytes meant to be written.
   */
  public void WriteMText(String strLayerName, double dx, double dy, double dz, double dHeight, double dWidth, byte[] pText, int nLength) {
    southdxflibJNI.CDxfWriter_WriteMText(swigCPtr, this, strLayerName, dx, dy, dz, dHeight, dWidth, pText, nLength);
  }

  public void EndSectionEntities() {
    southdxflibJNI.CDxfWriter_EndSectionEntities(swigCPtr, this);
  }

  public void EndWriter() {
    southdxflibJNI.CDxfWriter_EndWriter(swigCPtr, this);
  }

}
