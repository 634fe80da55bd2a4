/*
 * Wraps a native dictionary that loads from or saves to a path and holds an ordered entity list
 * reachable by index or name, plus a file node string. Having no base wrapper, it keeps its own
 * ownership flag, and delete frees only its own object. Success results are the native booleans
 * passed through unchanged.
 */
package com.garnovex.southcxxlib.dicsvg;

public class CGisDicManage {
  /**
   * True when this wrapper must free the native dictionary; delete clears it before freeing.
   */
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected CGisDicManage(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CGisDicManage obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southdicsvgJNI.delete_CGisDicManage(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CGisDicManage() {
    this(southdicsvgJNI.new_CGisDicManage(), true);
  }

  public boolean LoadDictionaryFile(String strPathName) {
    return southdicsvgJNI.CGisDicManage_LoadDictionaryFile(swigCPtr, this, strPathName);
  }

  public boolean SaveAsDictionaryFile(String strPathName) {
    return southdicsvgJNI.CGisDicManage_SaveAsDictionaryFile(swigCPtr, this, strPathName);
  }

  public void ClearEntityArray() {
    southdicsvgJNI.CGisDicManage_ClearEntityArray(swigCPtr, this);
  }

  public void SetFileNode(String strNode) {
    southdicsvgJNI.CGisDicManage_SetFileNode(swigCPtr, this, strNode);
  }

  public String GetFileNode() {
    return southdicsvgJNI.CGisDicManage_GetFileNode(swigCPtr, this);
  }

  public long GetEntityCount() {
    return southdicsvgJNI.CGisDicManage_GetEntityCount(swigCPtr, this);
  }

  public CGisDicEntity GetDicEntity(long nIndex) {
    long cPtr = southdicsvgJNI.CGisDicManage_GetDicEntity__SWIG_0(swigCPtr, this, nIndex);
    // Entities come back as non-owning wrappers, so deleting the result never frees the entity; a
    // 0 address becomes null.
    return (cPtr == 0) ? null : new CGisDicEntity(cPtr, false);
  }

  /**
   * The name overload goes to a separate native entry from the index overload, so the two lookups
   * share only the wrapping step.
   */
  public CGisDicEntity GetDicEntity(String strEntityName) {
    long cPtr = southdicsvgJNI.CGisDicManage_GetDicEntity__SWIG_1(swigCPtr, this, strEntityName);
    return (cPtr == 0) ? null : new CGisDicEntity(cPtr, false);
  }

  public boolean AddEntity(CGisDicEntity pGisDicEntity) {
    return southdicsvgJNI.CGisDicManage_AddEntity(swigCPtr, this, CGisDicEntity.getCPtr(pGisDicEntity), pGisDicEntity);
  }

  /**
   * Removal by index and removal by name likewise reach separate native entries; each returns the
   * native success flag.
   */
  public boolean RemoveEntity(long nIndex) {
    return southdicsvgJNI.CGisDicManage_RemoveEntity__SWIG_0(swigCPtr, this, nIndex);
  }

  public boolean RemoveEntity(String strEntityName) {
    return southdicsvgJNI.CGisDicManage_RemoveEntity__SWIG_1(swigCPtr, this, strEntityName);
  }

  public boolean MoveUpEntity(long nIndex) {
    return southdicsvgJNI.CGisDicManage_MoveUpEntity(swigCPtr, this, nIndex);
  }

  public boolean MoveDownEntity(long nIndex) {
    return southdicsvgJNI.CGisDicManage_MoveDownEntity(swigCPtr, this, nIndex);
  }

}
