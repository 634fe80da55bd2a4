/*
 * Forwards to a native transform object through southCoordtransformJNI, with projection parameters
 * passed in and read back as DataProjTranMctor; creation through the public constructor makes this
 * wrapper the owner that delete() later frees.
 */
package com.garnovex.coordtransform;

public class CCoordTransformStereo extends CCoordTransform {
  private long swigCPtr;

  protected CCoordTransformStereo(long cPtr, boolean cMemoryOwn) {
    super(southCoordtransformJNI.CCoordTransformStereo_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CCoordTransformStereo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCoordtransformJNI.delete_CCoordTransformStereo(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public CCoordTransformStereo() {
    this(southCoordtransformJNI.new_CCoordTransformStereo(), true);
  }

  public void SetProjectionPar(DataProjTranMctor projPar) {
    southCoordtransformJNI.CCoordTransformStereo_SetProjectionPar(swigCPtr, this, DataProjTranMctor.getCPtr(projPar), projPar);
  }

  /**
   * Wraps the native result in a fresh DataProjTranMctor on each call, flagged true for ownership.
   */
  public DataProjTranMctor GetProjectionPar() {
    return new DataProjTranMctor(southCoordtransformJNI.CCoordTransformStereo_GetProjectionPar(swigCPtr, this), true);
  }

}
