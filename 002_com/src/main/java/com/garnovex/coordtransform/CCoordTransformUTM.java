/*
 * Thin handle whose native pointer is upcast for CCoordTransformGauss. It adds no operations of
 * its own, only creation of an owned native object and its release in delete() before the
 * superclass teardown.
 */
package com.garnovex.coordtransform;

public class CCoordTransformUTM extends CCoordTransformGauss {
  private long swigCPtr;

  protected CCoordTransformUTM(long cPtr, boolean cMemoryOwn) {
    super(southCoordtransformJNI.CCoordTransformUTM_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CCoordTransformUTM obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCoordtransformJNI.delete_CCoordTransformUTM(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public CCoordTransformUTM() {
    this(southCoordtransformJNI.new_CCoordTransformUTM(), true);
  }

}
