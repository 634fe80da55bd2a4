/*
 * Wraps a native entity record held by the southdicsvgJNI library. The Java object keeps only a
 * native address and an ownership flag, and every getter and setter passes that address and this
 * wrapper to a JNI call that reads or writes the native field. The public constructor allocates a
 * native record and owns it. delete, called directly or from finalize, frees that record when
 * owned and then sets the address to 0.
 */
package com.garnovex.southcxxlib.dicsvg;

public class SVGEntityRecord {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected SVGEntityRecord(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SVGEntityRecord obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southdicsvgJNI.delete_SVGEntityRecord(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setIdOfEntity(short value) {
    southdicsvgJNI.SVGEntityRecord_idOfEntity_set(swigCPtr, this, value);
  }

  public short getIdOfEntity() {
    return southdicsvgJNI.SVGEntityRecord_idOfEntity_get(swigCPtr, this);
  }

  public void setReserve(String value) {
    southdicsvgJNI.SVGEntityRecord_reserve_set(swigCPtr, this, value);
  }

  public String getReserve() {
    return southdicsvgJNI.SVGEntityRecord_reserve_get(swigCPtr, this);
  }

  public void setIdOfRecord(int value) {
    southdicsvgJNI.SVGEntityRecord_idOfRecord_set(swigCPtr, this, value);
  }

  public int getIdOfRecord() {
    return southdicsvgJNI.SVGEntityRecord_idOfRecord_get(swigCPtr, this);
  }

  public SVGEntityRecord() {
    this(southdicsvgJNI.new_SVGEntityRecord(), true);
  }

}
