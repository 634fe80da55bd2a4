/*
 * Wraps a native transform object, reached through southCoordtransformJNI, whose projection
 * parameters are exchanged as DataProjMKTTWO; the wrapper pairs a raw pointer kept here with the
 * upcast pointer given to CCoordTransform.
 */
package com.garnovex.coordtransform;

public class CCoordTransformMktTwo extends CCoordTransform {
  private long swigCPtr;

  protected CCoordTransformMktTwo(long cPtr, boolean cMemoryOwn) {
    super(southCoordtransformJNI.CCoordTransformMktTwo_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CCoordTransformMktTwo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * super.delete() runs whether or not anything was freed here, so the CCoordTransform level
   * always gets its own teardown step.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCoordtransformJNI.delete_CCoordTransformMktTwo(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public CCoordTransformMktTwo() {
    this(southCoordtransformJNI.new_CCoordTransformMktTwo(), true);
  }

  public void SetProjectionPar(DataProjMKTTWO projPar) {
    southCoordtransformJNI.CCoordTransformMktTwo_SetProjectionPar(swigCPtr, this, DataProjMKTTWO.getCPtr(projPar), projPar);
  }

  public DataProjMKTTWO GetProjectionPar() {
    return new DataProjMKTTWO(southCoordtransformJNI.CCoordTransformMktTwo_GetProjectionPar(swigCPtr, this), true);
  }

}
