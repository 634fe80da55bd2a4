/*
 * Wraps a native time attribute carrying a format integer plus a default-value flag and string.
 * All of this state lives in the native object, and each accessor is a single southdicsvgJNI call
 * on the stored address. Its lifecycle matches the other attribute wrappers: it is constructed
 * owning, deleted once, and then the base wrapper is deleted.
 */
package com.garnovex.southcxxlib.dicsvg;

public class CGisDicEntityAttributeTime extends CGisDicEntityAttribute {
  /**
   * Address of the native time attribute, kept separate from the upcast address given to the base.
   */
  private long swigCPtr;

  protected CGisDicEntityAttributeTime(long cPtr, boolean cMemoryOwn) {
    super(southdicsvgJNI.CGisDicEntityAttributeTime_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CGisDicEntityAttributeTime obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is cleared before the native delete, so the finalizer, running after an
        // explicit delete, frees nothing again.
        swigCMemOwn = false;
        southdicsvgJNI.delete_CGisDicEntityAttributeTime(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public CGisDicEntityAttributeTime() {
    this(southdicsvgJNI.new_CGisDicEntityAttributeTime(), true);
  }

  public void setM_nFormat(int value) {
    southdicsvgJNI.CGisDicEntityAttributeTime_m_nFormat_set(swigCPtr, this, value);
  }

  public int getM_nFormat() {
    return southdicsvgJNI.CGisDicEntityAttributeTime_m_nFormat_get(swigCPtr, this);
  }

  public void setM_bUseDefault(boolean value) {
    southdicsvgJNI.CGisDicEntityAttributeTime_m_bUseDefault_set(swigCPtr, this, value);
  }

  public boolean getM_bUseDefault() {
    return southdicsvgJNI.CGisDicEntityAttributeTime_m_bUseDefault_get(swigCPtr, this);
  }

  public void setM_strDefault(String value) {
    southdicsvgJNI.CGisDicEntityAttributeTime_m_strDefault_set(swigCPtr, this, value);
  }

  public String getM_strDefault() {
    return southdicsvgJNI.CGisDicEntityAttributeTime_m_strDefault_get(swigCPtr, this);
  }

  public void GetValue(CGisDicEntityAttributeTime pData) {
    southdicsvgJNI.CGisDicEntityAttributeTime_GetValue(swigCPtr, this, CGisDicEntityAttributeTime.getCPtr(pData), pData);
  }

}
