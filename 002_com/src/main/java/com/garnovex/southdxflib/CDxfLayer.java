/*
 * Exposes one native layer as five indexed collections (points, lines, planes, texts and
 * ellipses), each read by pairing a Get...Count call with Get...Data(i) calls. Element wrappers
 * are created with ownership false, so deleting or finalizing them only clears their stored
 * address and never frees native data.
 */
package com.garnovex.southdxflib;

public class CDxfLayer {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CDxfLayer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CDxfLayer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southdxflibJNI.delete_CDxfLayer(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * This public constructor creates and owns a new native layer from nClrLayer, whereas layers
   * obtained from CDxfRead.GetDxfLayer are non-owning.
   */
  public CDxfLayer(int nClrLayer) {
    this(southdxflibJNI.new_CDxfLayer(nClrLayer), true);
  }

  public int GetLayerName() {
    return southdxflibJNI.CDxfLayer_GetLayerName(swigCPtr, this);
  }

  public int GetPointCount() {
    return southdxflibJNI.CDxfLayer_GetPointCount(swigCPtr, this);
  }

  /**
   * A zero native address is turned into null instead of a wrapper, so callers must check each
   * result before use.
   */
  public CDxfPointData GetPointData(int i) {
    long cPtr = southdxflibJNI.CDxfLayer_GetPointData(swigCPtr, this, i);
    return (cPtr == 0) ? null : new CDxfPointData(cPtr, false);
  }

  public int GetLineCount() {
    return southdxflibJNI.CDxfLayer_GetLineCount(swigCPtr, this);
  }

  public CDxfLineData GetLineData(int i) {
    long cPtr = southdxflibJNI.CDxfLayer_GetLineData(swigCPtr, this, i);
    return (cPtr == 0) ? null : new CDxfLineData(cPtr, false);
  }

  public int GetPlaneCount() {
    return southdxflibJNI.CDxfLayer_GetPlaneCount(swigCPtr, this);
  }

  public CDxfPlaneData GetPlaneData(int i) {
    long cPtr = southdxflibJNI.CDxfLayer_GetPlaneData(swigCPtr, this, i);
    return (cPtr == 0) ? null : new CDxfPlaneData(cPtr, false);
  }

  public int GetTextCount() {
    return southdxflibJNI.CDxfLayer_GetTextCount(swigCPtr, this);
  }

  public CDxfTextData GetTextData(int i) {
    long cPtr = southdxflibJNI.CDxfLayer_GetTextData(swigCPtr, this, i);
    return (cPtr == 0) ? null : new CDxfTextData(cPtr, false);
  }

  public int GetEllipseCount() {
    return southdxflibJNI.CDxfLayer_GetEllipseCount(swigCPtr, this);
  }

  public CDxfEllipseData GetEllipseData(int i) {
    long cPtr = southdxflibJNI.CDxfLayer_GetEllipseData(swigCPtr, this, i);
    return (cPtr == 0) ? null : new CDxfEllipseData(cPtr, false);
  }

}
