/*
 * Forwards to a native object holding TranParmControlCoordPar entries addressed by index, through
 * southCoordtransformJNI. Entries are added, replaced, fetched, removed, or loaded from and saved
 * to a file; CalculateParameter then runs on the native side, and GetCalculateResult hands back a
 * TranParm. The Java layer checks neither indexes nor call order, and every boolean result is the
 * native one.
 */
package com.garnovex.coordtransform;

public class CTranParmParameterCalculate {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected CTranParmParameterCalculate(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CTranParmParameterCalculate obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Only a wrapper built with cMemoryOwn true, as the public constructor does, frees the native
   * object; a second delete() finds swigCPtr at 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCoordtransformJNI.delete_CTranParmParameterCalculate(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CTranParmParameterCalculate() {
    this(southCoordtransformJNI.new_CTranParmParameterCalculate(), true);
  }

  public boolean LoadformFile(String strFileName) {
    return southCoordtransformJNI.CTranParmParameterCalculate_LoadformFile(swigCPtr, this, strFileName);
  }

  public boolean SaveasFile(String strFileName) {
    return southCoordtransformJNI.CTranParmParameterCalculate_SaveasFile(swigCPtr, this, strFileName);
  }

  public void RemoveAll() {
    southCoordtransformJNI.CTranParmParameterCalculate_RemoveAll(swigCPtr, this);
  }

  public int GetSize() {
    return southCoordtransformJNI.CTranParmParameterCalculate_GetSize(swigCPtr, this);
  }

  /**
   * The caller's ControlCoord goes over as its native pointer plus the object itself; this wrapper
   * copies nothing.
   */
  public boolean GetAt(int nIndex, TranParmControlCoordPar ControlCoord) {
    return southCoordtransformJNI.CTranParmParameterCalculate_GetAt(swigCPtr, this, nIndex, TranParmControlCoordPar.getCPtr(ControlCoord), ControlCoord);
  }

  public boolean SetAt(int nIndex, TranParmControlCoordPar ControlCoord) {
    return southCoordtransformJNI.CTranParmParameterCalculate_SetAt(swigCPtr, this, nIndex, TranParmControlCoordPar.getCPtr(ControlCoord), ControlCoord);
  }

  public boolean Add(TranParmControlCoordPar ControlCoord) {
    return southCoordtransformJNI.CTranParmParameterCalculate_Add(swigCPtr, this, TranParmControlCoordPar.getCPtr(ControlCoord), ControlCoord);
  }

  public boolean RemaveAt(int nIndex) {
    return southCoordtransformJNI.CTranParmParameterCalculate_RemaveAt(swigCPtr, this, nIndex);
  }

  public boolean CalculateParameter() {
    return southCoordtransformJNI.CTranParmParameterCalculate_CalculateParameter(swigCPtr, this);
  }

  /**
   * A fresh TranParm wrapper, flagged as owner, is built for every call.
   */
  public TranParm GetCalculateResult() {
    return new TranParm(southCoordtransformJNI.CTranParmParameterCalculate_GetCalculateResult(swigCPtr, this), true);
  }

}
