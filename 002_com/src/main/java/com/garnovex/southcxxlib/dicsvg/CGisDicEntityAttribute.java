/*
 * Wraps a native entity attribute with a name, a note and an integer field, and reports its kind
 * as a DicAttributeType. Typed attribute classes extend it and share its ownership flag.
 */
package com.garnovex.southcxxlib.dicsvg;

public class CGisDicEntityAttribute {
  /**
   * Protected so subclasses can clear it in their own delete before this class's delete runs,
   * which stops a second native free.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected CGisDicEntityAttribute(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CGisDicEntityAttribute obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Zeroes the pointer whether or not it owned the native attribute, so later calls send 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southdicsvgJNI.delete_CGisDicEntityAttribute(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CGisDicEntityAttribute() {
    this(southdicsvgJNI.new_CGisDicEntityAttribute(), true);
  }

  public void setM_strName(String value) {
    southdicsvgJNI.CGisDicEntityAttribute_m_strName_set(swigCPtr, this, value);
  }

  public String getM_strName() {
    return southdicsvgJNI.CGisDicEntityAttribute_m_strName_get(swigCPtr, this);
  }

  public void setM_strNote(String value) {
    southdicsvgJNI.CGisDicEntityAttribute_m_strNote_set(swigCPtr, this, value);
  }

  public String getM_strNote() {
    return southdicsvgJNI.CGisDicEntityAttribute_m_strNote_get(swigCPtr, this);
  }

  public void setM_nEnterCreate(int value) {
    southdicsvgJNI.CGisDicEntityAttribute_m_nEnterCreate_set(swigCPtr, this, value);
  }

  public int getM_nEnterCreate() {
    return southdicsvgJNI.CGisDicEntityAttribute_m_nEnterCreate_get(swigCPtr, this);
  }

  public DicAttributeType GetAttrType() {
    // The native call returns an int, which swigToEnum maps to the matching DicAttributeType
    // constant.
    return DicAttributeType.swigToEnum(southdicsvgJNI.CGisDicEntityAttribute_GetAttrType(swigCPtr, this));
  }

}
