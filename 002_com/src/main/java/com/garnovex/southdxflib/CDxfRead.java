/*
 * Drives a native DXF reader. A file name goes in through OpenFile, Import and GetRange report
 * success as booleans, and the result is read back by index with GetLayerCount and GetDxfLayer,
 * with per-index colors from GetDxfColor. GetLoadPos and GetLength expose progress numbers, and
 * StopLoading forwards a stop request; all of these act on the same native address.
 */
package com.garnovex.southdxflib;

public class CDxfRead {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CDxfRead(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CDxfRead obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southdxflibJNI.delete_CDxfRead(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CDxfRead() {
    this(southdxflibJNI.new_CDxfRead(), true);
  }

  public boolean OpenFile(String strFileName) {
    return southdxflibJNI.CDxfRead_OpenFile(swigCPtr, this, strFileName);
  }

  public void Clear() {
    southdxflibJNI.CDxfRead_Clear(swigCPtr, this);
  }

  public boolean Import() {
    return southdxflibJNI.CDxfRead_Import(swigCPtr, this);
  }

  public boolean GetRange(double[] minX, double[] maxX, double[] minY, double[] maxY) {
    return southdxflibJNI.CDxfRead_GetRange(swigCPtr, this, minX, maxX, minY, maxY);
  }

  public void StopLoading() {
    southdxflibJNI.CDxfRead_StopLoading(swigCPtr, this);
  }

  public int GetLoadPos() {
    return southdxflibJNI.CDxfRead_GetLoadPos(swigCPtr, this);
  }

  public int GetLength() {
    return southdxflibJNI.CDxfRead_GetLength(swigCPtr, this);
  }

  public String GetFileName() {
    return southdxflibJNI.CDxfRead_GetFileName(swigCPtr, this);
  }

  public int GetLayerCount() {
    return southdxflibJNI.CDxfRead_GetLayerCount(swigCPtr, this);
  }

  public CDxfLayer GetDxfLayer(int i) {
    long cPtr = southdxflibJNI.CDxfRead_GetDxfLayer(swigCPtr, this, i);
    // Layers come back non-owning, so deleting the returned CDxfLayer never frees the native
    // layer, and a zero address becomes null.
    return (cPtr == 0) ? null : new CDxfLayer(cPtr, false);
  }

  public long GetDxfColor(int i) {
    return southdxflibJNI.CDxfRead_GetDxfColor(swigCPtr, this, i);
  }

}
