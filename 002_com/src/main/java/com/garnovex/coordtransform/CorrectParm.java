/*
 * Java handle for a native record of a validity flag and three doubles, dbN, dbE and dbH, with
 * each accessor forwarding straight to southCoordtransformJNI. Wrappers from
 * CoordinateSystemParameter.getCorrectPar do not own their memory, while the public constructor
 * allocates an owned record.
 */
package com.garnovex.coordtransform;

public class CorrectParm {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CorrectParm(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CorrectParm obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees the native record only for owned wrappers; non-owned ones just drop the pointer, and
   * repeated calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCoordtransformJNI.delete_CorrectParm(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setBValid(boolean value) {
    // The flag is a separate field; setting dbN, dbE or dbH does not change it here.
    southCoordtransformJNI.CorrectParm_bValid_set(swigCPtr, this, value);
  }

  public boolean getBValid() {
    return southCoordtransformJNI.CorrectParm_bValid_get(swigCPtr, this);
  }

  public void setDbN(double value) {
    southCoordtransformJNI.CorrectParm_dbN_set(swigCPtr, this, value);
  }

  public double getDbN() {
    return southCoordtransformJNI.CorrectParm_dbN_get(swigCPtr, this);
  }

  public void setDbE(double value) {
    southCoordtransformJNI.CorrectParm_dbE_set(swigCPtr, this, value);
  }

  public double getDbE() {
    return southCoordtransformJNI.CorrectParm_dbE_get(swigCPtr, this);
  }

  public void setDbH(double value) {
    southCoordtransformJNI.CorrectParm_dbH_set(swigCPtr, this, value);
  }

  public double getDbH() {
    return southCoordtransformJNI.CorrectParm_dbH_get(swigCPtr, this);
  }

  public CorrectParm() {
    // The new record is owned, so delete() or finalize() on this wrapper frees it.
    this(southCoordtransformJNI.new_CorrectParm(), true);
  }

}
