/*
 * Forwards to a native transform object through southCoordtransformJNI: SetProjectionPar hands a
 * DataProjMKTRSO to it, GetProjectionPar returns one, and delete() frees the native object once if
 * this wrapper owns it.
 */
package com.garnovex.coordtransform;

public class CCoordTransformMktRso extends CCoordTransform {
  private long swigCPtr;

  protected CCoordTransformMktRso(long cPtr, boolean cMemoryOwn) {
    // The superclass receives the upcast pointer, while this class keeps the raw one for its own
    // native calls.
    super(southCoordtransformJNI.CCoordTransformMktRso_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CCoordTransformMktRso obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCoordtransformJNI.delete_CCoordTransformMktRso(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public CCoordTransformMktRso() {
    this(southCoordtransformJNI.new_CCoordTransformMktRso(), true);
  }

  public void SetProjectionPar(DataProjMKTRSO projPar) {
    southCoordtransformJNI.CCoordTransformMktRso_SetProjectionPar(swigCPtr, this, DataProjMKTRSO.getCPtr(projPar), projPar);
  }

  /**
   * Passes true, so the returned wrapper is flagged as the owner of its native object.
   */
  public DataProjMKTRSO GetProjectionPar() {
    return new DataProjMKTRSO(southCoordtransformJNI.CCoordTransformMktRso_GetProjectionPar(swigCPtr, this), true);
  }

}
