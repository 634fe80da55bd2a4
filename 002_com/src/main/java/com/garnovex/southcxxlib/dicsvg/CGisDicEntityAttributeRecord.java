/*
 * Wraps a native record attribute holding a length and a sub-entity integer, both read and written
 * through southdicsvgJNI calls keyed by the stored native address; GetValue hands another record
 * wrapper's address to the native side.
 */
package com.garnovex.southcxxlib.dicsvg;

public class CGisDicEntityAttributeRecord extends CGisDicEntityAttribute {
  private long swigCPtr;

  protected CGisDicEntityAttributeRecord(long cPtr, boolean cMemoryOwn) {
    super(southdicsvgJNI.CGisDicEntityAttributeRecord_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CGisDicEntityAttributeRecord obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Lets garbage collection free an owned native record that was never deleted explicitly.
   */
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southdicsvgJNI.delete_CGisDicEntityAttributeRecord(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public CGisDicEntityAttributeRecord() {
    // The wrapper owns the native record it creates here.
    this(southdicsvgJNI.new_CGisDicEntityAttributeRecord(), true);
  }

  public void setM_nLength(int value) {
    southdicsvgJNI.CGisDicEntityAttributeRecord_m_nLength_set(swigCPtr, this, value);
  }

  public int getM_nLength() {
    return southdicsvgJNI.CGisDicEntityAttributeRecord_m_nLength_get(swigCPtr, this);
  }

  public void setM_SubEntity(int value) {
    southdicsvgJNI.CGisDicEntityAttributeRecord_m_SubEntity_set(swigCPtr, this, value);
  }

  public int getM_SubEntity() {
    return southdicsvgJNI.CGisDicEntityAttributeRecord_m_SubEntity_get(swigCPtr, this);
  }

  /**
   * A null pData reaches the native call as address 0.
   */
  public void GetValue(CGisDicEntityAttributeRecord pData) {
    southdicsvgJNI.CGisDicEntityAttributeRecord_GetValue(swigCPtr, this, CGisDicEntityAttributeRecord.getCPtr(pData), pData);
  }

}
