/*
 * Wraps a native dictionary entity whose name, note, type, styles, label numbers and attribute
 * list all live in native memory, reached through southdicsvgJNI calls. Each call passes both
 * swigCPtr and this, so the Java object stays reachable while the native call runs. Attribute and
 * style getters return non-owning wrappers around native pointers. Methods that take wrappers send
 * their native addresses through getCPtr.
 */
package com.garnovex.southcxxlib.dicsvg;

public class CGisDicEntity {
  /**
   * True when delete must free the native entity; the public constructor sets it.
   */
  protected transient boolean swigCMemOwn;
  /**
   * Native address of the entity. It is 0 after delete, and every later call then sends that 0 to
   * native code.
   */
  private transient long swigCPtr;

  protected CGisDicEntity(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for null so a missing wrapper reaches native code as a null pointer.
   */
  protected static long getCPtr(CGisDicEntity obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Lets garbage collection free an owned native entity when delete was never called.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Calling this more than once is harmless. The first call clears the owner flag before freeing
   * and then zeroes the pointer, so a second call or a later finalize does nothing. A non-owning
   * wrapper only drops its pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southdicsvgJNI.delete_CGisDicEntity(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CGisDicEntity() {
    // Allocates a new native entity and owns it.
    this(southdicsvgJNI.new_CGisDicEntity(), true);
  }

  public long GetAttributeCount() {
    return southdicsvgJNI.CGisDicEntity_GetAttributeCount(swigCPtr, this);
  }

  public CGisDicEntityAttribute GetEntityAttribute(long nIndex) {
    // A 0 result becomes null. Otherwise the wrapper is built with ownership false, so deleting or
    // collecting it never frees the native attribute.
    long cPtr = southdicsvgJNI.CGisDicEntity_GetEntityAttribute__SWIG_0(swigCPtr, this, nIndex);
    return (cPtr == 0) ? null : new CGisDicEntityAttribute(cPtr, false);
  }

  public CGisDicEntityAttribute GetEntityAttribute(String strAttributeName) {
    long cPtr = southdicsvgJNI.CGisDicEntity_GetEntityAttribute__SWIG_1(swigCPtr, this, strAttributeName);
    return (cPtr == 0) ? null : new CGisDicEntityAttribute(cPtr, false);
  }

  /**
   * Sends the native address of pEntityAttr, or 0 when it is null, and returns the native result
   * unchanged.
   */
  public boolean GetEntityAttribute(long nIndex, CGisDicEntityAttribute pEntityAttr) {
    return southdicsvgJNI.CGisDicEntity_GetEntityAttribute__SWIG_2(swigCPtr, this, nIndex, CGisDicEntityAttribute.getCPtr(pEntityAttr), pEntityAttr);
  }

  /**
   * Only the native address crosses over; the wrapper's own ownership flag is left unchanged.
   */
  public boolean AddEntityAttribute(CGisDicEntityAttribute pEntityAttribute) {
    return southdicsvgJNI.CGisDicEntity_AddEntityAttribute(swigCPtr, this, CGisDicEntityAttribute.getCPtr(pEntityAttribute), pEntityAttribute);
  }

  public boolean RemoveEntityAttribute(long nIndex) {
    return southdicsvgJNI.CGisDicEntity_RemoveEntityAttribute__SWIG_0(swigCPtr, this, nIndex);
  }

  public boolean RemoveEntityAttribute(String strAttributeName) {
    return southdicsvgJNI.CGisDicEntity_RemoveEntityAttribute__SWIG_1(swigCPtr, this, strAttributeName);
  }

  public boolean MoveUpAttribute(long nIndex) {
    return southdicsvgJNI.CGisDicEntity_MoveUpAttribute(swigCPtr, this, nIndex);
  }

  public boolean MoveDownAttribute(long nIndex) {
    return southdicsvgJNI.CGisDicEntity_MoveDownAttribute(swigCPtr, this, nIndex);
  }

  public void setM_strName(String value) {
    southdicsvgJNI.CGisDicEntity_m_strName_set(swigCPtr, this, value);
  }

  public String getM_strName() {
    return southdicsvgJNI.CGisDicEntity_m_strName_get(swigCPtr, this);
  }

  public void setM_strNote(String value) {
    southdicsvgJNI.CGisDicEntity_m_strNote_set(swigCPtr, this, value);
  }

  public String getM_strNote() {
    return southdicsvgJNI.CGisDicEntity_m_strNote_get(swigCPtr, this);
  }

  public void setM_nType(int value) {
    southdicsvgJNI.CGisDicEntity_m_nType_set(swigCPtr, this, value);
  }

  public int getM_nType() {
    return southdicsvgJNI.CGisDicEntity_m_nType_get(swigCPtr, this);
  }

  public void setM_StylePoint(EntityStylePoint value) {
    southdicsvgJNI.CGisDicEntity_m_StylePoint_set(swigCPtr, this, EntityStylePoint.getCPtr(value), value);
  }

  public EntityStylePoint getM_StylePoint() {
    // Builds a fresh non-owning wrapper on each call, or returns null when the native getter
    // yields 0.
    long cPtr = southdicsvgJNI.CGisDicEntity_m_StylePoint_get(swigCPtr, this);
    return (cPtr == 0) ? null : new EntityStylePoint(cPtr, false);
  }

  public void setM_StyleLine(EntityStyleLine value) {
    southdicsvgJNI.CGisDicEntity_m_StyleLine_set(swigCPtr, this, EntityStyleLine.getCPtr(value), value);
  }

  public EntityStyleLine getM_StyleLine() {
    long cPtr = southdicsvgJNI.CGisDicEntity_m_StyleLine_get(swigCPtr, this);
    return (cPtr == 0) ? null : new EntityStyleLine(cPtr, false);
  }

  public void setM_StylePlane(EntityStylePlane value) {
    southdicsvgJNI.CGisDicEntity_m_StylePlane_set(swigCPtr, this, EntityStylePlane.getCPtr(value), value);
  }

  public EntityStylePlane getM_StylePlane() {
    long cPtr = southdicsvgJNI.CGisDicEntity_m_StylePlane_get(swigCPtr, this);
    return (cPtr == 0) ? null : new EntityStylePlane(cPtr, false);
  }

  public void setM_nLabel1(int value) {
    southdicsvgJNI.CGisDicEntity_m_nLabel1_set(swigCPtr, this, value);
  }

  public int getM_nLabel1() {
    return southdicsvgJNI.CGisDicEntity_m_nLabel1_get(swigCPtr, this);
  }

  public void setM_nLabel2(int value) {
    southdicsvgJNI.CGisDicEntity_m_nLabel2_set(swigCPtr, this, value);
  }

  public int getM_nLabel2() {
    return southdicsvgJNI.CGisDicEntity_m_nLabel2_get(swigCPtr, this);
  }

}
