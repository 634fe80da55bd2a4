/*
 * Wraps a native integer attribute with a minimum, a maximum and a default, each paired with a
 * flag, plus an auto-increase step and a unit string. Every accessor is one JNI call on this
 * class's own pointer, so no value is cached in Java. GetValue sends another integer attribute's
 * native address.
 */
package com.garnovex.southcxxlib.dicsvg;

public class CGisDicEntityAttributeInt32 extends CGisDicEntityAttribute {
  /**
   * Separate from the base pointer, which holds the upcast address used by the inherited
   * accessors.
   */
  private transient long swigCPtr;

  protected CGisDicEntityAttributeInt32(long cPtr, boolean cMemoryOwn) {
    super(southdicsvgJNI.CGisDicEntityAttributeInt32_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CGisDicEntityAttributeInt32 obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * After an owning delete, both this pointer and the base pointer are 0, and any later call sends
   * 0 to native code.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southdicsvgJNI.delete_CGisDicEntityAttributeInt32(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public CGisDicEntityAttributeInt32() {
    // Allocates a native object and owns it, so delete or finalize frees it once.
    this(southdicsvgJNI.new_CGisDicEntityAttributeInt32(), true);
  }

  public void setM_bUseMin(boolean value) {
    southdicsvgJNI.CGisDicEntityAttributeInt32_m_bUseMin_set(swigCPtr, this, value);
  }

  public boolean getM_bUseMin() {
    return southdicsvgJNI.CGisDicEntityAttributeInt32_m_bUseMin_get(swigCPtr, this);
  }

  /**
   * Values are Java ints, so any 32-bit value can be sent; no range check is done here.
   */
  public void setM_nMin(int value) {
    southdicsvgJNI.CGisDicEntityAttributeInt32_m_nMin_set(swigCPtr, this, value);
  }

  public int getM_nMin() {
    return southdicsvgJNI.CGisDicEntityAttributeInt32_m_nMin_get(swigCPtr, this);
  }

  public void setM_bUseMax(boolean value) {
    southdicsvgJNI.CGisDicEntityAttributeInt32_m_bUseMax_set(swigCPtr, this, value);
  }

  public boolean getM_bUseMax() {
    return southdicsvgJNI.CGisDicEntityAttributeInt32_m_bUseMax_get(swigCPtr, this);
  }

  public void setM_nMax(int value) {
    southdicsvgJNI.CGisDicEntityAttributeInt32_m_nMax_set(swigCPtr, this, value);
  }

  public int getM_nMax() {
    return southdicsvgJNI.CGisDicEntityAttributeInt32_m_nMax_get(swigCPtr, this);
  }

  public void setM_bUseDefault(boolean value) {
    southdicsvgJNI.CGisDicEntityAttributeInt32_m_bUseDefault_set(swigCPtr, this, value);
  }

  public boolean getM_bUseDefault() {
    return southdicsvgJNI.CGisDicEntityAttributeInt32_m_bUseDefault_get(swigCPtr, this);
  }

  public void setM_nDefault(int value) {
    southdicsvgJNI.CGisDicEntityAttributeInt32_m_nDefault_set(swigCPtr, this, value);
  }

  public int getM_nDefault() {
    return southdicsvgJNI.CGisDicEntityAttributeInt32_m_nDefault_get(swigCPtr, this);
  }

  public void setM_nAutoIncreaseStep(int value) {
    southdicsvgJNI.CGisDicEntityAttributeInt32_m_nAutoIncreaseStep_set(swigCPtr, this, value);
  }

  public int getM_nAutoIncreaseStep() {
    return southdicsvgJNI.CGisDicEntityAttributeInt32_m_nAutoIncreaseStep_get(swigCPtr, this);
  }

  public void setM_strUnit(String value) {
    southdicsvgJNI.CGisDicEntityAttributeInt32_m_strUnit_set(swigCPtr, this, value);
  }

  public String getM_strUnit() {
    return southdicsvgJNI.CGisDicEntityAttributeInt32_m_strUnit_get(swigCPtr, this);
  }

  public void GetValue(CGisDicEntityAttributeInt32 pData) {
    // A null pData becomes a 0 pointer, and after delete this wrapper also sends 0 as its own
    // pointer.
    southdicsvgJNI.CGisDicEntityAttributeInt32_GetValue(swigCPtr, this, CGisDicEntityAttributeInt32.getCPtr(pData), pData);
  }

}
