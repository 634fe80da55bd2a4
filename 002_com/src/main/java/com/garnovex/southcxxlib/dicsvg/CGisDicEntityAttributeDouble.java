/*
 * Wraps a native floating-point attribute that holds a minimum and a maximum, each with its own
 * flag, a default with a flag, a decimal-digit count, an auto-increase step and a unit string. All
 * of these are stored natively and reached by one JNI call per get or set. Inherited name, note
 * and type accessors run on the upcast base pointer, while the members here use this class's own
 * pointer.
 */
package com.garnovex.southcxxlib.dicsvg;

public class CGisDicEntityAttributeDouble extends CGisDicEntityAttribute {
  /**
   * Kept apart from the base class's private pointer; it is 0 after delete.
   */
  private transient long swigCPtr;

  protected CGisDicEntityAttributeDouble(long cPtr, boolean cMemoryOwn) {
    // The upcast is done inside the super call because super must run first; the own pointer is
    // stored afterwards.
    super(southdicsvgJNI.CGisDicEntityAttributeDouble_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CGisDicEntityAttributeDouble obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Order matters here: the derived free runs first with the owner flag cleared, and then
   * super.delete only zeroes its pointer. A non-owning wrapper skips both frees.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southdicsvgJNI.delete_CGisDicEntityAttributeDouble(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public CGisDicEntityAttributeDouble() {
    // Creates a native object owned by this wrapper, so if delete is never called, finalize frees
    // it.
    this(southdicsvgJNI.new_CGisDicEntityAttributeDouble(), true);
  }

  public void setM_bUseMin(boolean value) {
    southdicsvgJNI.CGisDicEntityAttributeDouble_m_bUseMin_set(swigCPtr, this, value);
  }

  public boolean getM_bUseMin() {
    return southdicsvgJNI.CGisDicEntityAttributeDouble_m_bUseMin_get(swigCPtr, this);
  }

  public void setM_dMin(double value) {
    southdicsvgJNI.CGisDicEntityAttributeDouble_m_dMin_set(swigCPtr, this, value);
  }

  public double getM_dMin() {
    return southdicsvgJNI.CGisDicEntityAttributeDouble_m_dMin_get(swigCPtr, this);
  }

  public void setM_bUseMax(boolean value) {
    southdicsvgJNI.CGisDicEntityAttributeDouble_m_bUseMax_set(swigCPtr, this, value);
  }

  public boolean getM_bUseMax() {
    return southdicsvgJNI.CGisDicEntityAttributeDouble_m_bUseMax_get(swigCPtr, this);
  }

  public void setM_dMax(double value) {
    southdicsvgJNI.CGisDicEntityAttributeDouble_m_dMax_set(swigCPtr, this, value);
  }

  public double getM_dMax() {
    return southdicsvgJNI.CGisDicEntityAttributeDouble_m_dMax_get(swigCPtr, this);
  }

  public void setM_bUseDefault(boolean value) {
    southdicsvgJNI.CGisDicEntityAttributeDouble_m_bUseDefault_set(swigCPtr, this, value);
  }

  public boolean getM_bUseDefault() {
    return southdicsvgJNI.CGisDicEntityAttributeDouble_m_bUseDefault_get(swigCPtr, this);
  }

  public void setM_dDefault(double value) {
    southdicsvgJNI.CGisDicEntityAttributeDouble_m_dDefault_set(swigCPtr, this, value);
  }

  public double getM_dDefault() {
    return southdicsvgJNI.CGisDicEntityAttributeDouble_m_dDefault_get(swigCPtr, this);
  }

  /**
   * Takes an int while the value fields take double; the Java side does no range check.
   */
  public void setM_nDecimalDigits(int value) {
    southdicsvgJNI.CGisDicEntityAttributeDouble_m_nDecimalDigits_set(swigCPtr, this, value);
  }

  public int getM_nDecimalDigits() {
    return southdicsvgJNI.CGisDicEntityAttributeDouble_m_nDecimalDigits_get(swigCPtr, this);
  }

  public void setM_dAutoIncreaseStep(double value) {
    southdicsvgJNI.CGisDicEntityAttributeDouble_m_dAutoIncreaseStep_set(swigCPtr, this, value);
  }

  public double getM_dAutoIncreaseStep() {
    return southdicsvgJNI.CGisDicEntityAttributeDouble_m_dAutoIncreaseStep_get(swigCPtr, this);
  }

  public void setM_strUnit(String value) {
    southdicsvgJNI.CGisDicEntityAttributeDouble_m_strUnit_set(swigCPtr, this, value);
  }

  public String getM_strUnit() {
    return southdicsvgJNI.CGisDicEntityAttributeDouble_m_strUnit_get(swigCPtr, this);
  }

  /**
   * Sends pData's native address, or 0 for null, together with this wrapper's own address.
   */
  public void GetValue(CGisDicEntityAttributeDouble pData) {
    southdicsvgJNI.CGisDicEntityAttributeDouble_GetValue(swigCPtr, this, CGisDicEntityAttributeDouble.getCPtr(pData), pData);
  }

}
