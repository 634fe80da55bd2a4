/*
 * Like its sibling under CCoordTransformStereo_30_70: four native calls, each taking three doubles
 * and three double arrays, go through southCoordtransformJNI with this wrapper's raw pointer,
 * alongside creation and release of an owned native object.
 */
package com.garnovex.coordtransform;

public class CCoordTransformStereo70 extends CCoordTransformStereo_30_70 {
  private long swigCPtr;

  protected CCoordTransformStereo70(long cPtr, boolean cMemoryOwn) {
    super(southCoordtransformJNI.CCoordTransformStereo70_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CCoordTransformStereo70 obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Only a wrapper created with ownership frees the native object; one adopted with cMemoryOwn
   * false just drops its pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCoordtransformJNI.delete_CCoordTransformStereo70(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public CCoordTransformStereo70() {
    this(southCoordtransformJNI.new_CCoordTransformStereo70(), true);
  }

  public void BLHtoxyh(double dB, double dL, double dH, double[] outX, double[] outY, double[] outH) {
    southCoordtransformJNI.CCoordTransformStereo70_BLHtoxyh(swigCPtr, this, dB, dL, dH, outX, outY, outH);
  }

  /**
   * Calls a distinct native entry from BLHtoxyh with identical arguments; nothing on the Java side
   * tells the two apart.
   */
  public void BLHtoxyh_2(double dB, double dL, double dH, double[] outX, double[] outY, double[] outH) {
    southCoordtransformJNI.CCoordTransformStereo70_BLHtoxyh_2(swigCPtr, this, dB, dL, dH, outX, outY, outH);
  }

  public void xyhtoBLH(double dx, double dy, double dh, double[] outB, double[] outL, double[] outH) {
    southCoordtransformJNI.CCoordTransformStereo70_xyhtoBLH(swigCPtr, this, dx, dy, dh, outB, outL, outH);
  }

  public void xyhtoBLH_2(double dx, double dy, double dh, double[] outB, double[] outL, double[] outH) {
    southCoordtransformJNI.CCoordTransformStereo70_xyhtoBLH_2(swigCPtr, this, dx, dy, dh, outB, outL, outH);
  }

}
