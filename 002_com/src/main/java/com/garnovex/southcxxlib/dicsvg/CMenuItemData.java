/*
 * Wraps a native menu item holding a string and a nested list of sub-items, so items form a tree
 * that is built with AddSubMeunItem and walked with GetSubMeunSize and GetSubMeunItem.
 */
package com.garnovex.southcxxlib.dicsvg;

public class CMenuItemData {
  protected boolean swigCMemOwn;
  /**
   * Native address of the item, zeroed by delete.
   */
  private long swigCPtr;

  protected CMenuItemData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CMenuItemData obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southdicsvgJNI.delete_CMenuItemData(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CMenuItemData() {
    this(southdicsvgJNI.new_CMenuItemData__SWIG_0(), true);
  }

  /**
   * Builds a new native item from pData's address; the Java side owns the result, and a null pData
   * passes address 0.
   */
  public CMenuItemData(CMenuItemData pData) {
    this(southdicsvgJNI.new_CMenuItemData__SWIG_1(CMenuItemData.getCPtr(pData), pData), true);
  }

  public void setStrItem(String value) {
    southdicsvgJNI.CMenuItemData_strItem_set(swigCPtr, this, value);
  }

  public String getStrItem() {
    return southdicsvgJNI.CMenuItemData_strItem_get(swigCPtr, this);
  }

  public void AddSubMeunItem(CMenuItemData subItem) {
    southdicsvgJNI.CMenuItemData_AddSubMeunItem(swigCPtr, this, CMenuItemData.getCPtr(subItem), subItem);
  }

  public int GetSubMeunSize() {
    return southdicsvgJNI.CMenuItemData_GetSubMeunSize(swigCPtr, this);
  }

  public CMenuItemData GetSubMeunItem(int nIndex) {
    long cPtr = southdicsvgJNI.CMenuItemData_GetSubMeunItem(swigCPtr, this, nIndex);
    // Sub-items are wrapped without ownership, so the Java side never frees them through the
    // returned wrapper.
    return (cPtr == 0) ? null : new CMenuItemData(cPtr, false);
  }

  public void ClearSubMenuArray() {
    southdicsvgJNI.CMenuItemData_ClearSubMenuArray(swigCPtr, this);
  }

}
