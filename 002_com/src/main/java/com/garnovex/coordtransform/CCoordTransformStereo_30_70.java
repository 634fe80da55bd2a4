/*
 * Shared base for CCoordTransformStereo30 and CCoordTransformStereo70. It has no public
 * constructor, so instances come from those subclasses or the protected pointer constructor. It
 * adds only setParameterFilePath, which passes the path string to the native object.
 */
package com.garnovex.coordtransform;

public class CCoordTransformStereo_30_70 extends CCoordTransform {
  private long swigCPtr;

  protected CCoordTransformStereo_30_70(long cPtr, boolean cMemoryOwn) {
    super(southCoordtransformJNI.CCoordTransformStereo_30_70_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CCoordTransformStereo_30_70 obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCoordtransformJNI.delete_CCoordTransformStereo_30_70(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void setParameterFilePath(String strPath) {
    southCoordtransformJNI.CCoordTransformStereo_30_70_setParameterFilePath(swigCPtr, this, strPath);
  }

}
