/*
 * Wraps a native text attribute with a length, a default-value switch and string, and an
 * auto-increase step, each stored on the native side and reached through southdicsvgJNI with the
 * address held in swigCPtr. Every call after delete passes address 0, since delete zeroes that
 * field.
 */
package com.garnovex.southcxxlib.dicsvg;

public class CGisDicEntityAttributeText extends CGisDicEntityAttribute {
  private long swigCPtr;

  protected CGisDicEntityAttributeText(long cPtr, boolean cMemoryOwn) {
    // Two addresses are kept: the upcast one for base-class calls and the original one here for
    // text-specific calls.
    super(southdicsvgJNI.CGisDicEntityAttributeText_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CGisDicEntityAttributeText obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Ownership is tested and cleared before the native delete, so only the first delete of an
      // owning wrapper frees memory.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southdicsvgJNI.delete_CGisDicEntityAttributeText(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public CGisDicEntityAttributeText() {
    this(southdicsvgJNI.new_CGisDicEntityAttributeText(), true);
  }

  public void setM_nLength(int value) {
    southdicsvgJNI.CGisDicEntityAttributeText_m_nLength_set(swigCPtr, this, value);
  }

  public int getM_nLength() {
    return southdicsvgJNI.CGisDicEntityAttributeText_m_nLength_get(swigCPtr, this);
  }

  public void setM_bUseDefault(boolean value) {
    southdicsvgJNI.CGisDicEntityAttributeText_m_bUseDefault_set(swigCPtr, this, value);
  }

  public boolean getM_bUseDefault() {
    return southdicsvgJNI.CGisDicEntityAttributeText_m_bUseDefault_get(swigCPtr, this);
  }

  public void setM_strDefault(String value) {
    southdicsvgJNI.CGisDicEntityAttributeText_m_strDefault_set(swigCPtr, this, value);
  }

  public String getM_strDefault() {
    return southdicsvgJNI.CGisDicEntityAttributeText_m_strDefault_get(swigCPtr, this);
  }

  public void setM_nAutoIncreaseStep(int value) {
    southdicsvgJNI.CGisDicEntityAttributeText_m_nAutoIncreaseStep_set(swigCPtr, this, value);
  }

  public int getM_nAutoIncreaseStep() {
    return southdicsvgJNI.CGisDicEntityAttributeText_m_nAutoIncreaseStep_get(swigCPtr, this);
  }

  /**
   * Passing pData along with its address keeps that wrapper reachable during the native call.
   */
  public void GetValue(CGisDicEntityAttributeText pData) {
    southdicsvgJNI.CGisDicEntityAttributeText_GetValue(swigCPtr, this, CGisDicEntityAttributeText.getCPtr(pData), pData);
  }

}
