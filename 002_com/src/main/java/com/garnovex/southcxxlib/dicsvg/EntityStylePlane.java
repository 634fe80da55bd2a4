/*
 * Wraps a native EntityStylePlane record in a Java object that keeps only the record's address in
 * swigCPtr. Each getter and setter passes that address and this to a matching static method of
 * southdicsvgJNI, so no field value is stored on the Java side. The public constructor allocates a
 * new record that this wrapper owns, and delete releases it.
 */
package com.garnovex.southcxxlib.dicsvg;

import java.math.BigInteger;

public class EntityStylePlane {
  private long swigCPtr;
  /**
   * True only when this wrapper must free the native record; the protected constructor lets a
   * caller wrap an address with either setting.
   */
  protected boolean swigCMemOwn;

  protected EntityStylePlane(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(EntityStylePlane obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Can be called more than once: the first call zeroes swigCPtr, so later calls and the finalizer
   * skip the free. Clearing swigCMemOwn before the native free also blocks a second release.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southdicsvgJNI.delete_EntityStylePlane(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setNOutlineStyle(int value) {
    southdicsvgJNI.EntityStylePlane_nOutlineStyle_set(swigCPtr, this, value);
  }

  public int getNOutlineStyle() {
    return southdicsvgJNI.EntityStylePlane_nOutlineStyle_get(swigCPtr, this);
  }

  public void setClrOutline(long value) {
    southdicsvgJNI.EntityStylePlane_clrOutline_set(swigCPtr, this, value);
  }

  public long getClrOutline() {
    return southdicsvgJNI.EntityStylePlane_clrOutline_get(swigCPtr, this);
  }

  public void setNOutlineWidth(int value) {
    southdicsvgJNI.EntityStylePlane_nOutlineWidth_set(swigCPtr, this, value);
  }

  public int getNOutlineWidth() {
    return southdicsvgJNI.EntityStylePlane_nOutlineWidth_get(swigCPtr, this);
  }

  public void setNFillStyle(int value) {
    southdicsvgJNI.EntityStylePlane_nFillStyle_set(swigCPtr, this, value);
  }

  public int getNFillStyle() {
    return southdicsvgJNI.EntityStylePlane_nFillStyle_get(swigCPtr, this);
  }

  /**
   * clrFill is passed and returned as a BigInteger, while clrOutline uses a Java long.
   */
  public void setClrFill(BigInteger value) {
    southdicsvgJNI.EntityStylePlane_clrFill_set(swigCPtr, this, value);
  }

  public BigInteger getClrFill() {
    return southdicsvgJNI.EntityStylePlane_clrFill_get(swigCPtr, this);
  }

  public EntityStylePlane() {
    this(southdicsvgJNI.new_EntityStylePlane(), true);
  }

}
