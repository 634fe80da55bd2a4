/*
 * Exposes a native menu attribute to Java: each property accessor and menu-list method forwards
 * the stored native address, plus this wrapper, to a static southdicsvgJNI method. Menu items read
 * back are wrapped without ownership, while the menu itself is freed by delete only when this
 * wrapper owns it.
 */
package com.garnovex.southcxxlib.dicsvg;

public class CGisDicEntityAttributeMenu extends CGisDicEntityAttribute {
  /**
   * Native address of the menu object; it becomes 0 after delete, so later calls pass 0 to the
   * native side.
   */
  private long swigCPtr;

  protected CGisDicEntityAttributeMenu(long cPtr, boolean cMemoryOwn) {
    // The base wrapper gets the address returned by the upcast call, while this class keeps the
    // original one for menu-specific calls.
    super(southdicsvgJNI.CGisDicEntityAttributeMenu_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CGisDicEntityAttributeMenu obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clearing swigCMemOwn before the native delete means a second call, such as the finalizer after
   * an explicit delete, frees nothing twice; super.delete() then runs with the flag already false.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southdicsvgJNI.delete_CGisDicEntityAttributeMenu(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public CGisDicEntityAttributeMenu() {
    this(southdicsvgJNI.new_CGisDicEntityAttributeMenu(), true);
  }

  public void setM_bAllowEdit(boolean value) {
    southdicsvgJNI.CGisDicEntityAttributeMenu_m_bAllowEdit_set(swigCPtr, this, value);
  }

  public boolean getM_bAllowEdit() {
    return southdicsvgJNI.CGisDicEntityAttributeMenu_m_bAllowEdit_get(swigCPtr, this);
  }

  public void setM_nLength(int value) {
    southdicsvgJNI.CGisDicEntityAttributeMenu_m_nLength_set(swigCPtr, this, value);
  }

  public int getM_nLength() {
    return southdicsvgJNI.CGisDicEntityAttributeMenu_m_nLength_get(swigCPtr, this);
  }

  public void setM_nTotalStep(int value) {
    southdicsvgJNI.CGisDicEntityAttributeMenu_m_nTotalStep_set(swigCPtr, this, value);
  }

  public int getM_nTotalStep() {
    return southdicsvgJNI.CGisDicEntityAttributeMenu_m_nTotalStep_get(swigCPtr, this);
  }

  public void setM_bUseDefault(boolean value) {
    southdicsvgJNI.CGisDicEntityAttributeMenu_m_bUseDefault_set(swigCPtr, this, value);
  }

  public boolean getM_bUseDefault() {
    return southdicsvgJNI.CGisDicEntityAttributeMenu_m_bUseDefault_get(swigCPtr, this);
  }

  public void setM_strDefault(String value) {
    southdicsvgJNI.CGisDicEntityAttributeMenu_m_strDefault_set(swigCPtr, this, value);
  }

  public String getM_strDefault() {
    return southdicsvgJNI.CGisDicEntityAttributeMenu_m_strDefault_get(swigCPtr, this);
  }

  public void AddMeunItem(CMenuItemData subItem) {
    southdicsvgJNI.CGisDicEntityAttributeMenu_AddMeunItem(swigCPtr, this, CMenuItemData.getCPtr(subItem), subItem);
  }

  public int GetMeunSize() {
    return southdicsvgJNI.CGisDicEntityAttributeMenu_GetMeunSize(swigCPtr, this);
  }

  public CMenuItemData GetMeunItem(int nIndex) {
    long cPtr = southdicsvgJNI.CGisDicEntityAttributeMenu_GetMeunItem(swigCPtr, this, nIndex);
    // Wrapped with ownership false, so deleting or finalizing the returned wrapper never frees the
    // native item; a 0 address becomes null.
    return (cPtr == 0) ? null : new CMenuItemData(cPtr, false);
  }

  public void ClearMenuArray() {
    southdicsvgJNI.CGisDicEntityAttributeMenu_ClearMenuArray(swigCPtr, this);
  }

  public void GetValue(CGisDicEntityAttributeMenu pData) {
    southdicsvgJNI.CGisDicEntityAttributeMenu_GetValue(swigCPtr, this, CGisDicEntityAttributeMenu.getCPtr(pData), pData);
  }

}
