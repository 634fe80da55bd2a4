/*
 * Wraps a native text entity. Height, angle, horizontal alignment and vertical alignment are given
 * only at construction, while position and text are set afterwards and read back with the getters.
 * The four constructors call four distinct native entries, so any parameter left out takes a value
 * chosen on the native side.
 */
package com.garnovex.southdxflib;

public class CDxfTextData {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CDxfTextData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CDxfTextData obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southdxflibJNI.delete_CDxfTextData(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CDxfTextData(double dHeight, double dAngle, int halign, int valign) {
    this(southdxflibJNI.new_CDxfTextData__SWIG_0(dHeight, dAngle, halign, valign), true);
  }

  public CDxfTextData(double dHeight, double dAngle, int halign) {
    this(southdxflibJNI.new_CDxfTextData__SWIG_1(dHeight, dAngle, halign), true);
  }

  public CDxfTextData(double dHeight, double dAngle) {
    this(southdxflibJNI.new_CDxfTextData__SWIG_2(dHeight, dAngle), true);
  }

  public CDxfTextData(double dHeight) {
    this(southdxflibJNI.new_CDxfTextData__SWIG_3(dHeight), true);
  }

  public void SetPos(double dx, double dy) {
    southdxflibJNI.CDxfTextData_SetPos(swigCPtr, this, dx, dy);
  }

  public void SetText(String strText) {
    southdxflibJNI.CDxfTextData_SetText(swigCPtr, this, strText);
  }

  public DxfNode GetPos() {
    return new DxfNode(southdxflibJNI.CDxfTextData_GetPos(swigCPtr, this), true);
  }

  /**
   * Text is read back as a raw byte array even though SetText takes a String, so the caller
   * decides how to decode the bytes; this class applies no encoding.
   */
  public byte[] GetText() {
    return southdxflibJNI.CDxfTextData_GetText(swigCPtr, this);
  }

  public double GetHeight() {
    return southdxflibJNI.CDxfTextData_GetHeight(swigCPtr, this);
  }

  public double GetAngle() {
    return southdxflibJNI.CDxfTextData_GetAngle(swigCPtr, this);
  }

  public int GetHalign() {
    return southdxflibJNI.CDxfTextData_GetHalign(swigCPtr, this);
  }

  public int GetValign() {
    return southdxflibJNI.CDxfTextData_GetValign(swigCPtr, this);
  }

}
