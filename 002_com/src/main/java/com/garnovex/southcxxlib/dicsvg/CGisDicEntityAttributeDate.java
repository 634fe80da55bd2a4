/*
 * Wraps a native date attribute with an integer format, a default string with its own flag, and a
 * GetValue call that takes another date wrapper.
 */
package com.garnovex.southcxxlib.dicsvg;

public class CGisDicEntityAttributeDate extends CGisDicEntityAttribute {
  /**
   * Native address of the date object itself, kept apart from the base class's upcast address,
   * which the inherited accessors use.
   */
  private transient long swigCPtr;

  protected CGisDicEntityAttributeDate(long cPtr, boolean cMemoryOwn) {
    super(southdicsvgJNI.CGisDicEntityAttributeDate_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CGisDicEntityAttributeDate obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * For example, an owning wrapper calls delete_CGisDicEntityAttributeDate once and sets both
   * pointers to 0. A later finalize finds swigCPtr at 0, and super.delete finds its own pointer at
   * 0, so nothing is freed twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southdicsvgJNI.delete_CGisDicEntityAttributeDate(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public CGisDicEntityAttributeDate() {
    this(southdicsvgJNI.new_CGisDicEntityAttributeDate(), true);
  }

  public void setM_nFormat(int value) {
    southdicsvgJNI.CGisDicEntityAttributeDate_m_nFormat_set(swigCPtr, this, value);
  }

  public int getM_nFormat() {
    return southdicsvgJNI.CGisDicEntityAttributeDate_m_nFormat_get(swigCPtr, this);
  }

  public void setM_bUseDefault(boolean value) {
    southdicsvgJNI.CGisDicEntityAttributeDate_m_bUseDefault_set(swigCPtr, this, value);
  }

  public boolean getM_bUseDefault() {
    return southdicsvgJNI.CGisDicEntityAttributeDate_m_bUseDefault_get(swigCPtr, this);
  }

  public void setM_strDefault(String value) {
    southdicsvgJNI.CGisDicEntityAttributeDate_m_strDefault_set(swigCPtr, this, value);
  }

  public String getM_strDefault() {
    return southdicsvgJNI.CGisDicEntityAttributeDate_m_strDefault_get(swigCPtr, this);
  }

  public void GetValue(CGisDicEntityAttributeDate pData) {
    // A null pData is sent as a 0 pointer, alongside this wrapper's own address.
    southdicsvgJNI.CGisDicEntityAttributeDate_GetValue(swigCPtr, this, CGisDicEntityAttributeDate.getCPtr(pData), pData);
  }

}
