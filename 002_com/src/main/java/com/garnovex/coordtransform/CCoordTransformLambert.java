/*
 * Wrapper for the Lambert object, which CCoordTransformDualLat extends. It keeps its own pointer,
 * passes an upcast pointer to CCoordTransform, and adds methods to set and get a DataProjLambert
 * set of projection parameters.
 */
package com.garnovex.coordtransform;

public class CCoordTransformLambert extends CCoordTransform {
  private long swigCPtr;

  protected CCoordTransformLambert(long cPtr, boolean cMemoryOwn) {
    super(southCoordtransformJNI.CCoordTransformLambert_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CCoordTransformLambert obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clears the shared ownership flag before releasing the object, so the chained super.delete only
   * sets the base pointer to 0. A subclass delete that runs first leaves this method with nothing
   * to release.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCoordtransformJNI.delete_CCoordTransformLambert(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public CCoordTransformLambert() {
    this(southCoordtransformJNI.new_CCoordTransformLambert(), true);
  }

  public void SetProjectionPar(DataProjLambert projPar) {
    southCoordtransformJNI.CCoordTransformLambert_SetProjectionPar(swigCPtr, this, DataProjLambert.getCPtr(projPar), projPar);
  }

  /**
   * Each call returns a new owning DataProjLambert wrapper.
   */
  public DataProjLambert GetProjectionPar() {
    return new DataProjLambert(southCoordtransformJNI.CCoordTransformLambert_GetProjectionPar(swigCPtr, this), true);
  }

}
