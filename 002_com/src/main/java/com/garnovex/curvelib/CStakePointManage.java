/*
 * Wraps a native stake manager for single points. It keeps a list of tagCurveNode edited by index,
 * computes stake results against a measured position, and can return the node nearest a coordinate
 * by native choice. Like the line managers, it extends CStakeManage and keeps its own native
 * address beside the parent's upcast one. File open and save, as well as StakeCalculate, return
 * eFileError. List edits and mask changes return the native boolean.
 */
package com.garnovex.curvelib;

public class CStakePointManage extends CStakeManage {
  /**
   * Address of the native point manager; it becomes zero after delete.
   */
  private long swigCPtr;

  protected CStakePointManage(long cPtr, boolean cMemoryOwn) {
    // The upcast address lets inherited setters such as SetStartMileage act on the same native
    // object.
    super(southCurveLibJNI.CStakePointManage_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CStakePointManage obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees the derived native object only if owned, then calls the parent's delete, which sees the
   * cleared flag and only resets its address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCurveLibJNI.delete_CStakePointManage(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public CStakePointManage() {
    this(southCurveLibJNI.new_CStakePointManage(), true);
  }

  public eFileError OpenPointFile(String strFileName) {
    return eFileError.swigToEnum(southCurveLibJNI.CStakePointManage_OpenPointFile(swigCPtr, this, strFileName));
  }

  public eFileError SavePointFile(String strFileName) {
    return eFileError.swigToEnum(southCurveLibJNI.CStakePointManage_SavePointFile(swigCPtr, this, strFileName));
  }

  /**
   * result is an out parameter filled from N, E and H for node nIndex. An unmatched status code
   * makes swigToEnum throw IllegalArgumentException.
   */
  public eFileError StakeCalculate(int nIndex, double N, double E, double H, tagStakeResult result) {
    return eFileError.swigToEnum(southCurveLibJNI.CStakePointManage_StakeCalculate(swigCPtr, this, nIndex, N, E, H, tagStakeResult.getCPtr(result), result));
  }

  public int GetLastStakeIndex() {
    return southCurveLibJNI.CStakePointManage_GetLastStakeIndex(swigCPtr, this);
  }

  public int GetStakeNodeCount() {
    return southCurveLibJNI.CStakePointManage_GetStakeNodeCount(swigCPtr, this);
  }

  /**
   * Two overloads: this one passes nIndex, and the other leaves the position to the native side.
   */
  public boolean AddStakeNodeItem(tagCurveNode data, int nIndex) {
    return southCurveLibJNI.CStakePointManage_AddStakeNodeItem__SWIG_0(swigCPtr, this, tagCurveNode.getCPtr(data), data, nIndex);
  }

  public boolean AddStakeNodeItem(tagCurveNode data) {
    return southCurveLibJNI.CStakePointManage_AddStakeNodeItem__SWIG_1(swigCPtr, this, tagCurveNode.getCPtr(data), data);
  }

  public boolean DeleteStakeNodeItem(int nIndex) {
    return southCurveLibJNI.CStakePointManage_DeleteStakeNodeItem(swigCPtr, this, nIndex);
  }

  public boolean GetStakeNodeItem(int nIndex, tagCurveNode data) {
    return southCurveLibJNI.CStakePointManage_GetStakeNodeItem(swigCPtr, this, nIndex, tagCurveNode.getCPtr(data), data);
  }

  public boolean SetStakeNodeItem(int nIndex, tagCurveNode data) {
    return southCurveLibJNI.CStakePointManage_SetStakeNodeItem(swigCPtr, this, nIndex, tagCurveNode.getCPtr(data), data);
  }

  /**
   * Returns the node index that the native side selects for the coordinate N, E.
   */
  public int GetLatestStakeNode(double N, double E) {
    return southCurveLibJNI.CStakePointManage_GetLatestStakeNode(swigCPtr, this, N, E);
  }

  public boolean SetAlreadyStakeMask(int nIndex, boolean bMask) {
    return southCurveLibJNI.CStakePointManage_SetAlreadyStakeMask(swigCPtr, this, nIndex, bMask);
  }

  /**
   * Fills a vector that the caller owns with node texts; the boolean is the native outcome.
   */
  public boolean GetNodeTextList(VectorNodeText nodeList) {
    return southCurveLibJNI.CStakePointManage_GetNodeTextList(swigCPtr, this, VectorNodeText.getCPtr(nodeList), nodeList);
  }

}
