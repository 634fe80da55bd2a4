/*
 * Forwards to a native transform object through southCoordtransformJNI, storing and reading
 * projection parameters as DataProjMKT; CCoordTransformMktCut extends it and passes its own upcast
 * pointer in through the protected constructor.
 */
package com.garnovex.coordtransform;

public class CCoordTransformMktTang extends CCoordTransform {
  private long swigCPtr;

  protected CCoordTransformMktTang(long cPtr, boolean cMemoryOwn) {
    super(southCoordtransformJNI.CCoordTransformMktTang_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CCoordTransformMktTang obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clearing swigCMemOwn before the native free, and zeroing swigCPtr after it, keeps a repeated
   * delete(), including the one from finalize(), from freeing again here.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCoordtransformJNI.delete_CCoordTransformMktTang(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public CCoordTransformMktTang() {
    this(southCoordtransformJNI.new_CCoordTransformMktTang(), true);
  }

  public void SetProjectionPar(DataProjMKT projPar) {
    southCoordtransformJNI.CCoordTransformMktTang_SetProjectionPar(swigCPtr, this, DataProjMKT.getCPtr(projPar), projPar);
  }

  /**
   * Each call builds a new DataProjMKT wrapper, passing true as its ownership flag.
   */
  public DataProjMKT GetProjectionPar() {
    return new DataProjMKT(southCoordtransformJNI.CCoordTransformMktTang_GetProjectionPar(swigCPtr, this), true);
  }

}
