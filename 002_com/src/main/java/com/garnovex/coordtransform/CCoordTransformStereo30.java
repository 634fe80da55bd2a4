/*
 * Extends CCoordTransformStereo_30_70 with four native calls, each taking three doubles and three
 * double arrays and forwarded with this wrapper's raw pointer through southCoordtransformJNI. The
 * no-argument constructor creates and owns the native object, and delete() frees it before passing
 * teardown to the superclass.
 */
package com.garnovex.coordtransform;

public class CCoordTransformStereo30 extends CCoordTransformStereo_30_70 {
  private long swigCPtr;

  protected CCoordTransformStereo30(long cPtr, boolean cMemoryOwn) {
    super(southCoordtransformJNI.CCoordTransformStereo30_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CCoordTransformStereo30 obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCoordtransformJNI.delete_CCoordTransformStereo30(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public CCoordTransformStereo30() {
    this(southCoordtransformJNI.new_CCoordTransformStereo30(), true);
  }

  /**
   * Returns nothing, so any result can only come back through outX, outY and outH, which go to the
   * native call as they are.
   */
  public void BLHtoxyh(double dB, double dL, double dH, double[] outX, double[] outY, double[] outH) {
    southCoordtransformJNI.CCoordTransformStereo30_BLHtoxyh(swigCPtr, this, dB, dL, dH, outX, outY, outH);
  }

  public void BLHtoxyh_2(double dB, double dL, double dH, double[] outX, double[] outY, double[] outH) {
    southCoordtransformJNI.CCoordTransformStereo30_BLHtoxyh_2(swigCPtr, this, dB, dL, dH, outX, outY, outH);
  }

  public void xyhtoBLH(double dx, double dy, double dh, double[] outB, double[] outL, double[] outH) {
    southCoordtransformJNI.CCoordTransformStereo30_xyhtoBLH(swigCPtr, this, dx, dy, dh, outB, outL, outH);
  }

  /**
   * Uses a separate native entry from xyhtoBLH with the same arguments; again, outputs can only
   * come back through the arrays.
   */
  public void xyhtoBLH_2(double dx, double dy, double dh, double[] outB, double[] outL, double[] outH) {
    southCoordtransformJNI.CCoordTransformStereo30_xyhtoBLH_2(swigCPtr, this, dx, dy, dh, outB, outL, outH);
  }

}
