/*
 * Gives Java access to a native point-style record. The object stores only the native address, and
 * each accessor forwards it with this to southdicsvgJNI. The no-argument constructor allocates a
 * record that this wrapper owns and frees on delete or finalization.
 */
package com.garnovex.southcxxlib.dicsvg;

import java.math.BigInteger;

public class EntityStylePoint {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected EntityStylePoint(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for a null wrapper, so callers can pass null where a native address is expected.
   */
  protected static long getCPtr(EntityStylePoint obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees the native record only when owned. Either way swigCPtr becomes 0, so any accessor called
   * afterwards hands address 0 to southdicsvgJNI.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southdicsvgJNI.delete_EntityStylePoint(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setStrFontName(String value) {
    southdicsvgJNI.EntityStylePoint_strFontName_set(swigCPtr, this, value);
  }

  public String getStrFontName() {
    return southdicsvgJNI.EntityStylePoint_strFontName_get(swigCPtr, this);
  }

  public void setNIndex(int value) {
    southdicsvgJNI.EntityStylePoint_nIndex_set(swigCPtr, this, value);
  }

  public int getNIndex() {
    return southdicsvgJNI.EntityStylePoint_nIndex_get(swigCPtr, this);
  }

  public void setClrPoint(BigInteger value) {
    southdicsvgJNI.EntityStylePoint_clrPoint_set(swigCPtr, this, value);
  }

  public BigInteger getClrPoint() {
    return southdicsvgJNI.EntityStylePoint_clrPoint_get(swigCPtr, this);
  }

  public void setNSize(int value) {
    southdicsvgJNI.EntityStylePoint_nSize_set(swigCPtr, this, value);
  }

  public int getNSize() {
    return southdicsvgJNI.EntityStylePoint_nSize_get(swigCPtr, this);
  }

  public EntityStylePoint() {
    this(southdicsvgJNI.new_EntityStylePoint(), true);
  }

}
