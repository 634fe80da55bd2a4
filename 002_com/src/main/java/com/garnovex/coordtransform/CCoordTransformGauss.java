/*
 * Wrapper for the Gauss object. It keeps its own pointer and passes an upcast pointer to
 * CCoordTransform, so every inherited call uses that base pointer. It adds methods to set and get
 * a DataProjTranMctor set of projection parameters.
 */
package com.garnovex.coordtransform;

public class CCoordTransformGauss extends CCoordTransform {
  private long swigCPtr;

  protected CCoordTransformGauss(long cPtr, boolean cMemoryOwn) {
    super(southCoordtransformJNI.CCoordTransformGauss_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CCoordTransformGauss obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Releases the object only while the shared ownership flag is set, and clears the flag first.
   * super.delete then only sets the base pointer to 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCoordtransformJNI.delete_CCoordTransformGauss(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public CCoordTransformGauss() {
    this(southCoordtransformJNI.new_CCoordTransformGauss(), true);
  }

  public void SetProjectionPar(DataProjTranMctor projPar) {
    southCoordtransformJNI.CCoordTransformGauss_SetProjectionPar(swigCPtr, this, DataProjTranMctor.getCPtr(projPar), projPar);
  }

  /**
   * Each call returns a new owning DataProjTranMctor wrapper.
   */
  public DataProjTranMctor GetProjectionPar() {
    return new DataProjTranMctor(southCoordtransformJNI.CCoordTransformGauss_GetProjectionPar(swigCPtr, this), true);
  }

}
