/*
 * Wraps a native multi-checkbox attribute whose items are plain strings, added, counted, read by
 * index and cleared through southdicsvgJNI calls on the stored address, alongside a length and a
 * default string. Deletion follows the same order as the menu wrapper: its own native object
 * first, then the base.
 */
package com.garnovex.southcxxlib.dicsvg;

public class CGisDicEntityAttributeMulCheckBox extends CGisDicEntityAttribute {
  private long swigCPtr;

  protected CGisDicEntityAttributeMulCheckBox(long cPtr, boolean cMemoryOwn) {
    super(southdicsvgJNI.CGisDicEntityAttributeMulCheckBox_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CGisDicEntityAttributeMulCheckBox obj) {
    // A null wrapper yields address 0, which is what GetValue forwards when given null.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // The zero check makes repeated delete calls harmless; only an owning wrapper calls the native
    // delete, and it drops ownership first.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southdicsvgJNI.delete_CGisDicEntityAttributeMulCheckBox(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public CGisDicEntityAttributeMulCheckBox() {
    // Passing true marks the new native object as owned, so delete or the finalizer frees it.
    this(southdicsvgJNI.new_CGisDicEntityAttributeMulCheckBox(), true);
  }

  public void setM_nLength(int value) {
    southdicsvgJNI.CGisDicEntityAttributeMulCheckBox_m_nLength_set(swigCPtr, this, value);
  }

  public int getM_nLength() {
    return southdicsvgJNI.CGisDicEntityAttributeMulCheckBox_m_nLength_get(swigCPtr, this);
  }

  public void setM_bUseDefault(boolean value) {
    southdicsvgJNI.CGisDicEntityAttributeMulCheckBox_m_bUseDefault_set(swigCPtr, this, value);
  }

  public boolean getM_bUseDefault() {
    return southdicsvgJNI.CGisDicEntityAttributeMulCheckBox_m_bUseDefault_get(swigCPtr, this);
  }

  public void setM_strDefault(String value) {
    southdicsvgJNI.CGisDicEntityAttributeMulCheckBox_m_strDefault_set(swigCPtr, this, value);
  }

  public String getM_strDefault() {
    return southdicsvgJNI.CGisDicEntityAttributeMulCheckBox_m_strDefault_get(swigCPtr, this);
  }

  public void AddCheckBoxItem(String strItem) {
    southdicsvgJNI.CGisDicEntityAttributeMulCheckBox_AddCheckBoxItem(swigCPtr, this, strItem);
  }

  public int GetCheckBoxSize() {
    return southdicsvgJNI.CGisDicEntityAttributeMulCheckBox_GetCheckBoxSize(swigCPtr, this);
  }

  /**
   * Items come back as Java strings rather than wrapped native objects, so no ownership rules
   * apply to the result.
   */
  public String GetCheckBoxItem(int nIndex) {
    return southdicsvgJNI.CGisDicEntityAttributeMulCheckBox_GetCheckBoxItem(swigCPtr, this, nIndex);
  }

  public void ClearCheckBoxArray() {
    southdicsvgJNI.CGisDicEntityAttributeMulCheckBox_ClearCheckBoxArray(swigCPtr, this);
  }

  public void GetValue(CGisDicEntityAttributeMulCheckBox pData) {
    southdicsvgJNI.CGisDicEntityAttributeMulCheckBox_GetValue(swigCPtr, this, CGisDicEntityAttributeMulCheckBox.getCPtr(pData), pData);
  }

}
