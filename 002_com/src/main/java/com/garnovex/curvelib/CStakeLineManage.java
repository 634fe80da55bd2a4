/*
 * Wraps a native stake manager for polylines: a list of tagPolylineItem edited by index, stake
 * calculation against a measured position, and node text lists for display. It sits between
 * CStakeManage and CStakeEPLineManage, and each level keeps its own native address. Calls go
 * straight to southCurveLibJNI with this object's address. Status codes come back as eFileError,
 * and list edits come back as booleans.
 */
package com.garnovex.curvelib;

public class CStakeLineManage extends CStakeManage {
  /**
   * Address of the native object as this type; the parent holds the upcast form of the same
   * object.
   */
  private long swigCPtr;

  protected CStakeLineManage(long cPtr, boolean cMemoryOwn) {
    super(southCurveLibJNI.CStakeLineManage_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CStakeLineManage obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Runs before the parent's delete. This clears swigCMemOwn, so the parent's delete only resets
   * its address and does not free the native object a second time.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCurveLibJNI.delete_CStakeLineManage(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public CStakeLineManage() {
    this(southCurveLibJNI.new_CStakeLineManage(), true);
  }

  public eFileError OpenLineFile(String strFileName) {
    return eFileError.swigToEnum(southCurveLibJNI.CStakeLineManage_OpenLineFile(swigCPtr, this, strFileName));
  }

  public eFileError SaveLineFile(String strFileName) {
    return eFileError.swigToEnum(southCurveLibJNI.CStakeLineManage_SaveLineFile(swigCPtr, this, strFileName));
  }

  /**
   * N, E and H are the measured coordinates and result is filled by the native side. If the native
   * side returns a code that matches no eFileError constant, swigToEnum throws
   * IllegalArgumentException.
   */
  public eFileError StakeCalculate(int nIndex, double N, double E, double H, tagStakeResult result) {
    return eFileError.swigToEnum(southCurveLibJNI.CStakeLineManage_StakeCalculate(swigCPtr, this, nIndex, N, E, H, tagStakeResult.getCPtr(result), result));
  }

  public int GetLastStakeIndex() {
    return southCurveLibJNI.CStakeLineManage_GetLastStakeIndex(swigCPtr, this);
  }

  public int GetPolylineCount() {
    return southCurveLibJNI.CStakeLineManage_GetPolylineCount(swigCPtr, this);
  }

  public boolean AddPolylineItem(tagPolylineItem data, int nIndex) {
    return southCurveLibJNI.CStakeLineManage_AddPolylineItem__SWIG_0(swigCPtr, this, tagPolylineItem.getCPtr(data), data, nIndex);
  }

  public boolean AddPolylineItem(tagPolylineItem data) {
    return southCurveLibJNI.CStakeLineManage_AddPolylineItem__SWIG_1(swigCPtr, this, tagPolylineItem.getCPtr(data), data);
  }

  public boolean DeletePolylineItem(int nIndex) {
    return southCurveLibJNI.CStakeLineManage_DeletePolylineItem(swigCPtr, this, nIndex);
  }

  public boolean GetPolylineItem(int nIndex, tagPolylineItem data) {
    return southCurveLibJNI.CStakeLineManage_GetPolylineItem(swigCPtr, this, nIndex, tagPolylineItem.getCPtr(data), data);
  }

  public boolean SetPolylineItem(int nIndex, tagPolylineItem data) {
    return southCurveLibJNI.CStakeLineManage_SetPolylineItem(swigCPtr, this, nIndex, tagPolylineItem.getCPtr(data), data);
  }

  /**
   * Returns an int index that the native side picks for the coordinates N and E.
   */
  public int GetLatestPolyline(double N, double E) {
    return southCurveLibJNI.CStakeLineManage_GetLatestPolyline(swigCPtr, this, N, E);
  }

  /**
   * Sets or clears the stake mask of entry nIndex according to bMask.
   */
  public boolean SetAlreadyStakeMask(int nIndex, boolean bMask) {
    return southCurveLibJNI.CStakeLineManage_SetAlreadyStakeMask(swigCPtr, this, nIndex, bMask);
  }

  /**
   * The caller creates nodeList and keeps ownership of it; the native side fills it through its
   * address.
   */
  public boolean GetNodeTextList(VectorNodeText nodeList) {
    return southCurveLibJNI.CStakeLineManage_GetNodeTextList(swigCPtr, this, VectorNodeText.getCPtr(nodeList), nodeList);
  }

  /**
   * Like GetNodeTextList but limited to polyline nIndex, with dInterval passed through as the
   * spacing value.
   */
  public boolean GetPolylineNodeList(int nIndex, double dInterval, VectorNodeText nodeList) {
    return southCurveLibJNI.CStakeLineManage_GetPolylineNodeList(swigCPtr, this, nIndex, dInterval, VectorNodeText.getCPtr(nodeList), nodeList);
  }

}
