/*
 * Wraps a native check-box attribute with one boolean field and a GetValue call that takes another
 * check-box wrapper by its native address.
 */
package com.garnovex.southcxxlib.dicsvg;

public class CGisDicEntityAttributeCheckBox extends CGisDicEntityAttribute {
  private transient long swigCPtr;

  protected CGisDicEntityAttributeCheckBox(long cPtr, boolean cMemoryOwn) {
    // The base class gets the upcast address, while this class keeps the original one for its own
    // calls; the two addresses can differ.
    super(southdicsvgJNI.CGisDicEntityAttributeCheckBox_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CGisDicEntityAttributeCheckBox obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees through the check-box delete and clears swigCMemOwn first, so super.delete then only
   * zeroes the base pointer instead of freeing again.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southdicsvgJNI.delete_CGisDicEntityAttributeCheckBox(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public CGisDicEntityAttributeCheckBox() {
    this(southdicsvgJNI.new_CGisDicEntityAttributeCheckBox(), true);
  }

  public void setM_bCheck(boolean value) {
    southdicsvgJNI.CGisDicEntityAttributeCheckBox_m_bCheck_set(swigCPtr, this, value);
  }

  public boolean getM_bCheck() {
    return southdicsvgJNI.CGisDicEntityAttributeCheckBox_m_bCheck_get(swigCPtr, this);
  }

  public void GetValue(CGisDicEntityAttributeCheckBox pData) {
    southdicsvgJNI.CGisDicEntityAttributeCheckBox_GetValue(swigCPtr, this, CGisDicEntityAttributeCheckBox.getCPtr(pData), pData);
  }

}
