/*
 * Wraps a native parameter-calculation object behind a Java handle. The public constructor has
 * southCoordtransformJNI allocate it, and every method forwards the stored pointer and this
 * wrapper to a matching JNI call. Through these methods a caller keeps a list of ControlCoordPar
 * points (Add, SetAt, GetAt, RemaveAt, RemoveAll, or via file names), sets a ConvertConfigPar and
 * a CoordinateSystemParameter, runs CalculateParameter and reads a CoordinateSystemParameter back.
 * Native memory is released by delete() or, failing that, by finalize().
 */
package com.garnovex.coordtransform;

public class CTransformParameterCalculate {
  /**
   * Address of the native object, or 0 once delete() has run; it is the first argument of every
   * JNI call.
   */
  private long swigCPtr;
  /**
   * True when this wrapper must free the native object; delete() clears it before freeing, so the
   * free happens at most once.
   */
  protected boolean swigCMemOwn;

  protected CTransformParameterCalculate(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for null, so a null argument reaches the native side as a zero pointer instead of
   * failing in Java.
   */
  protected static long getCPtr(CTransformParameterCalculate obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and repeatable: the first call frees owned memory and zeroes the pointer, and
   * later calls, including the one from finalize(), find 0 and do nothing. Methods called after
   * delete() pass a 0 pointer to the JNI layer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCoordtransformJNI.delete_CTransformParameterCalculate(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CTransformParameterCalculate() {
    this(southCoordtransformJNI.new_CTransformParameterCalculate(), true);
  }

  public boolean LoadformFile(String strFileName) {
    return southCoordtransformJNI.CTransformParameterCalculate_LoadformFile(swigCPtr, this, strFileName);
  }

  public boolean SaveasFile(String strFileName) {
    return southCoordtransformJNI.CTransformParameterCalculate_SaveasFile(swigCPtr, this, strFileName);
  }

  public void RemoveAll() {
    southCoordtransformJNI.CTransformParameterCalculate_RemoveAll(swigCPtr, this);
  }

  public int GetSize() {
    return southCoordtransformJNI.CTransformParameterCalculate_GetSize(swigCPtr, this);
  }

  public boolean GetAt(int nIndex, ControlCoordPar ControlCoord) {
    // Passes ControlCoord's native pointer together with the Java object, which keeps that wrapper
    // reachable for the length of the call.
    return southCoordtransformJNI.CTransformParameterCalculate_GetAt(swigCPtr, this, nIndex, ControlCoordPar.getCPtr(ControlCoord), ControlCoord);
  }

  public boolean SetAt(int nIndex, ControlCoordPar ControlCoord) {
    return southCoordtransformJNI.CTransformParameterCalculate_SetAt(swigCPtr, this, nIndex, ControlCoordPar.getCPtr(ControlCoord), ControlCoord);
  }

  public boolean Add(ControlCoordPar ControlCoord) {
    return southCoordtransformJNI.CTransformParameterCalculate_Add(swigCPtr, this, ControlCoordPar.getCPtr(ControlCoord), ControlCoord);
  }

  public boolean RemaveAt(int nIndex) {
    return southCoordtransformJNI.CTransformParameterCalculate_RemaveAt(swigCPtr, this, nIndex);
  }

  public void SetConvertConfigPar(ConvertConfigPar ConfigPar) {
    southCoordtransformJNI.CTransformParameterCalculate_SetConvertConfigPar(swigCPtr, this, ConvertConfigPar.getCPtr(ConfigPar), ConfigPar);
  }

  public ConvertConfigPar GetConvertConfigPar() {
    // The returned pointer is wrapped with ownership true, so each returned ConvertConfigPar frees
    // its own native memory on delete() or finalization, apart from this object.
    return new ConvertConfigPar(southCoordtransformJNI.CTransformParameterCalculate_GetConvertConfigPar(swigCPtr, this), true);
  }

  public void SetCoordinateSystem(CoordinateSystemParameter LocalCoordinateSystem) {
    southCoordtransformJNI.CTransformParameterCalculate_SetCoordinateSystem(swigCPtr, this, CoordinateSystemParameter.getCPtr(LocalCoordinateSystem), LocalCoordinateSystem);
  }

  public CoordinateSystemParameter GetCalculateCoordinateSystem() {
    return new CoordinateSystemParameter(southCoordtransformJNI.CTransformParameterCalculate_GetCalculateCoordinateSystem(swigCPtr, this), true);
  }

  public boolean CalculateParameter() {
    return southCoordtransformJNI.CTransformParameterCalculate_CalculateParameter(swigCPtr, this);
  }

}
