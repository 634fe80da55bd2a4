/*
 * Wraps a native line-style record holding a style number, a color and a width, each read and
 * written straight through southdicsvgJNI with nothing cached in Java. The public constructor
 * allocates and owns the native record, and delete or finalize frees it once.
 */
package com.garnovex.southcxxlib.dicsvg;

import java.math.BigInteger;

public class EntityStyleLine {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected EntityStyleLine(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(EntityStyleLine obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized, and the pointer is zeroed afterwards, so repeated calls free nothing a second
   * time.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southdicsvgJNI.delete_EntityStyleLine(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setNStyle(int value) {
    southdicsvgJNI.EntityStyleLine_nStyle_set(swigCPtr, this, value);
  }

  public int getNStyle() {
    return southdicsvgJNI.EntityStyleLine_nStyle_get(swigCPtr, this);
  }

  /**
   * The color crosses JNI as a BigInteger, so callers must build one even for small values.
   */
  public void setClrLine(BigInteger value) {
    southdicsvgJNI.EntityStyleLine_clrLine_set(swigCPtr, this, value);
  }

  public BigInteger getClrLine() {
    return southdicsvgJNI.EntityStyleLine_clrLine_get(swigCPtr, this);
  }

  public void setNWidth(int value) {
    southdicsvgJNI.EntityStyleLine_nWidth_set(swigCPtr, this, value);
  }

  public int getNWidth() {
    return southdicsvgJNI.EntityStyleLine_nWidth_get(swigCPtr, this);
  }

  public EntityStyleLine() {
    this(southdicsvgJNI.new_EntityStyleLine(), true);
  }

}
