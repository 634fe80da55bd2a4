/*
 * Holds a flag bValid, six coefficients dbA0 to dbA5, and the doubles dbN and dbE, all behind a
 * handle from southCoordtransformJNI rather than in Java fields. Callers set or read one value per
 * call. The getters do not consult bValid, so a coefficient can be read whatever the flag says.
 * Ownership follows the constructor used: the public one creates and owns, and the protected one
 * takes the flag it is given.
 */
package com.garnovex.coordtransform;

public class FitParm {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected FitParm(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Yields 0 for a null FitParm, so a missing argument can still be passed on as a handle.
   */
  protected static long getCPtr(FitParm obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // A zero handle means the object was already deleted or never set, so repeated calls do
    // nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCoordtransformJNI.delete_FitParm(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setBValid(boolean value) {
    // Stored apart from the coefficients, so setting dbA0 to dbA5 does not change it from this
    // side.
    southCoordtransformJNI.FitParm_bValid_set(swigCPtr, this, value);
  }

  public boolean getBValid() {
    return southCoordtransformJNI.FitParm_bValid_get(swigCPtr, this);
  }

  public void setDbA0(double value) {
    southCoordtransformJNI.FitParm_dbA0_set(swigCPtr, this, value);
  }

  public double getDbA0() {
    return southCoordtransformJNI.FitParm_dbA0_get(swigCPtr, this);
  }

  public void setDbA1(double value) {
    southCoordtransformJNI.FitParm_dbA1_set(swigCPtr, this, value);
  }

  public double getDbA1() {
    return southCoordtransformJNI.FitParm_dbA1_get(swigCPtr, this);
  }

  public void setDbA2(double value) {
    southCoordtransformJNI.FitParm_dbA2_set(swigCPtr, this, value);
  }

  public double getDbA2() {
    return southCoordtransformJNI.FitParm_dbA2_get(swigCPtr, this);
  }

  public void setDbA3(double value) {
    southCoordtransformJNI.FitParm_dbA3_set(swigCPtr, this, value);
  }

  public double getDbA3() {
    return southCoordtransformJNI.FitParm_dbA3_get(swigCPtr, this);
  }

  public void setDbA4(double value) {
    southCoordtransformJNI.FitParm_dbA4_set(swigCPtr, this, value);
  }

  public double getDbA4() {
    return southCoordtransformJNI.FitParm_dbA4_get(swigCPtr, this);
  }

  public void setDbA5(double value) {
    southCoordtransformJNI.FitParm_dbA5_set(swigCPtr, this, value);
  }

  public double getDbA5() {
    return southCoordtransformJNI.FitParm_dbA5_get(swigCPtr, this);
  }

  public void setDbN(double value) {
    southCoordtransformJNI.FitParm_dbN_set(swigCPtr, this, value);
  }

  public double getDbN() {
    return southCoordtransformJNI.FitParm_dbN_get(swigCPtr, this);
  }

  public void setDbE(double value) {
    southCoordtransformJNI.FitParm_dbE_set(swigCPtr, this, value);
  }

  public double getDbE() {
    return southCoordtransformJNI.FitParm_dbE_get(swigCPtr, this);
  }

  public FitParm() {
    this(southCoordtransformJNI.new_FitParm(), true);
  }

}
