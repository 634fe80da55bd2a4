/*
 * Java handle for a native object reached through southCoordtransformJNI: the no-argument
 * constructor creates and owns one, its pointer reaches CCoordTransformMktTang in upcast form, and
 * delete() releases it.
 */
package com.garnovex.coordtransform;

public class CCoordTransformMktCut extends CCoordTransformMktTang {
  private long swigCPtr;

  protected CCoordTransformMktCut(long cPtr, boolean cMemoryOwn) {
    super(southCoordtransformJNI.CCoordTransformMktCut_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CCoordTransformMktCut obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * A repeat call, such as the one from finalize(), finds swigCPtr at 0 and skips the native free.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCoordtransformJNI.delete_CCoordTransformMktCut(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public CCoordTransformMktCut() {
    this(southCoordtransformJNI.new_CCoordTransformMktCut(), true);
  }

}
