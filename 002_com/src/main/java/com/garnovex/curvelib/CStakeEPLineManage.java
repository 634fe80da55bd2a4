/*
 * Wraps a native stake-line object that keeps an indexed list of curve nodes, extending
 * CStakeLineManage. Every method passes its own native address and this to the matching
 * southCurveLibJNI routine and returns what comes back. Node add, delete, get and set work by
 * index and report the native outcome as a boolean, while opening and saving a line file report an
 * eFileError.
 */
package com.garnovex.curvelib;

public class CStakeEPLineManage extends CStakeLineManage {
  /**
   * Native address of this object as its own type; it becomes zero after delete, and later
   * forwarding calls then pass zero.
   */
  private long swigCPtr;

  protected CStakeEPLineManage(long cPtr, boolean cMemoryOwn) {
    // The parent chain receives the upcast address, so inherited methods act on the base part of
    // the same native object.
    super(southCurveLibJNI.CStakeEPLineManage_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CStakeEPLineManage obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees native memory only while this wrapper owns it. It clears the flag first, so a second
   * call or a later finalize frees nothing, and then lets each parent reset its own address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCurveLibJNI.delete_CStakeEPLineManage(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public CStakeEPLineManage() {
    this(southCurveLibJNI.new_CStakeEPLineManage(), true);
  }

  public eFileError OpenLineFile(String strFileName) {
    return eFileError.swigToEnum(southCurveLibJNI.CStakeEPLineManage_OpenLineFile(swigCPtr, this, strFileName));
  }

  public eFileError SaveLineFile(String strFileName) {
    return eFileError.swigToEnum(southCurveLibJNI.CStakeEPLineManage_SaveLineFile(swigCPtr, this, strFileName));
  }

  public int GetStakeNodeCount() {
    return southCurveLibJNI.CStakeEPLineManage_GetStakeNodeCount(swigCPtr, this);
  }

  public boolean AddStakeNodeItem(tagCurveNode data, int nIndex) {
    // The node travels by its native address, so data must still hold a live native object.
    return southCurveLibJNI.CStakeEPLineManage_AddStakeNodeItem__SWIG_0(swigCPtr, this, tagCurveNode.getCPtr(data), data, nIndex);
  }

  public boolean AddStakeNodeItem(tagCurveNode data) {
    return southCurveLibJNI.CStakeEPLineManage_AddStakeNodeItem__SWIG_1(swigCPtr, this, tagCurveNode.getCPtr(data), data);
  }

  public boolean DeleteStakeNodeItem(int nIndex) {
    return southCurveLibJNI.CStakeEPLineManage_DeleteStakeNodeItem(swigCPtr, this, nIndex);
  }

  /**
   * data is an out parameter that the native side fills for nIndex.
   */
  public boolean GetStakeNodeItem(int nIndex, tagCurveNode data) {
    return southCurveLibJNI.CStakeEPLineManage_GetStakeNodeItem(swigCPtr, this, nIndex, tagCurveNode.getCPtr(data), data);
  }

  public boolean SetStakeNodeItem(int nIndex, tagCurveNode data) {
    return southCurveLibJNI.CStakeEPLineManage_SetStakeNodeItem(swigCPtr, this, nIndex, tagCurveNode.getCPtr(data), data);
  }

}
