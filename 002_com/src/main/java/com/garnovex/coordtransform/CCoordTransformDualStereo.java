/*
 * Wrapper for the DualStereo object that extends CCoordTransformStereo. It keeps its own pointer
 * and passes the upcast pointer to the parent constructor. Its delete releases this object once,
 * clears the shared ownership flag and then calls the parent delete, so the same object is not
 * released a second time.
 */
package com.garnovex.coordtransform;

public class CCoordTransformDualStereo extends CCoordTransformStereo {
  private long swigCPtr;

  protected CCoordTransformDualStereo(long cPtr, boolean cMemoryOwn) {
    super(southCoordtransformJNI.CCoordTransformDualStereo_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CCoordTransformDualStereo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCoordtransformJNI.delete_CCoordTransformDualStereo(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public CCoordTransformDualStereo() {
    this(southCoordtransformJNI.new_CCoordTransformDualStereo(), true);
  }

}
