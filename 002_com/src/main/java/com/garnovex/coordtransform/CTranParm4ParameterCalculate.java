/*
 * Keeps a native collection of TranParm4ControlCoordPar entries, addressed by index, and forwards
 * each operation to it through southCoordtransformJNI. Entries are added, replaced, fetched,
 * removed, or loaded from and saved to a file; CalculateParameter runs natively and
 * GetCalculateResult returns a TranParm4. Nothing here checks call order, indexes or sizes; all of
 * that is left to the native side.
 */
package com.garnovex.coordtransform;

public class CTranParm4ParameterCalculate {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected CTranParm4ParameterCalculate(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CTranParm4ParameterCalculate obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCoordtransformJNI.delete_CTranParm4ParameterCalculate(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CTranParm4ParameterCalculate() {
    this(southCoordtransformJNI.new_CTranParm4ParameterCalculate(), true);
  }

  public boolean LoadformFile(String strFileName) {
    return southCoordtransformJNI.CTranParm4ParameterCalculate_LoadformFile(swigCPtr, this, strFileName);
  }

  public boolean SaveasFile(String strFileName) {
    return southCoordtransformJNI.CTranParm4ParameterCalculate_SaveasFile(swigCPtr, this, strFileName);
  }

  public void RemoveAll() {
    southCoordtransformJNI.CTranParm4ParameterCalculate_RemoveAll(swigCPtr, this);
  }

  public int GetSize() {
    return southCoordtransformJNI.CTranParm4ParameterCalculate_GetSize(swigCPtr, this);
  }

  /**
   * ControlCoord is passed by its native pointer together with the object itself, so no copy is
   * made on the Java side; the boolean is the native result.
   */
  public boolean GetAt(int nIndex, TranParm4ControlCoordPar ControlCoord) {
    return southCoordtransformJNI.CTranParm4ParameterCalculate_GetAt(swigCPtr, this, nIndex, TranParm4ControlCoordPar.getCPtr(ControlCoord), ControlCoord);
  }

  public boolean SetAt(int nIndex, TranParm4ControlCoordPar ControlCoord) {
    return southCoordtransformJNI.CTranParm4ParameterCalculate_SetAt(swigCPtr, this, nIndex, TranParm4ControlCoordPar.getCPtr(ControlCoord), ControlCoord);
  }

  public boolean Add(TranParm4ControlCoordPar ControlCoord) {
    return southCoordtransformJNI.CTranParm4ParameterCalculate_Add(swigCPtr, this, TranParm4ControlCoordPar.getCPtr(ControlCoord), ControlCoord);
  }

  /**
   * nIndex reaches the native side unchecked, so range handling is decided there.
   */
  public boolean RemaveAt(int nIndex) {
    return southCoordtransformJNI.CTranParm4ParameterCalculate_RemaveAt(swigCPtr, this, nIndex);
  }

  public boolean CalculateParameter() {
    return southCoordtransformJNI.CTranParm4ParameterCalculate_CalculateParameter(swigCPtr, this);
  }

  /**
   * The result wrapper is new on each call and passes true as its ownership flag.
   */
  public TranParm4 GetCalculateResult() {
    return new TranParm4(southCoordtransformJNI.CTranParm4ParameterCalculate_GetCalculateResult(swigCPtr, this), true);
  }

}
