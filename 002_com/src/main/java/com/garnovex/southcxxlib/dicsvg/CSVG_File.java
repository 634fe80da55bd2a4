/*
 * Wraps a native file object held behind a long pointer and forwards each operation to
 * southdicsvgJNI, passing the pointer together with this wrapper. The no-argument constructor
 * allocates the native object and owns it. delete, called directly or from finalize, frees it at
 * most once and then zeroes the pointer. The other methods open or create a file against a
 * CGisDicManage dictionary, read and edit its entities, records, fields, coordinates and
 * relations, and write changes back.
 */
package com.garnovex.southcxxlib.dicsvg;

public class CSVG_File {
  /**
   * True only while this wrapper must free the native object; delete clears it before the native
   * free, so a second delete, or finalize after an explicit delete, frees nothing twice.
   */
  protected boolean swigCMemOwn;
  /**
   * Address of the native object; it becomes 0 once delete has run, and 0 is also what getCPtr
   * reports for a null wrapper.
   */
  private long swigCPtr;

  /**
   * Wraps an existing pointer; passing cMemoryOwn false leaves freeing the object to whoever
   * allocated it.
   */
  protected CSVG_File(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Lets other wrappers in the package hand this object to native calls; a null argument becomes
   * pointer 0.
   */
  protected static long getCPtr(CSVG_File obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Garbage collection falls back to delete, so native memory is released even without an explicit
   * call, but only at an unpredictable time.
   */
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that two threads, or a thread and the finalizer, cannot both see a non-zero
   * pointer and free it twice. The pointer is zeroed even when it is not owned, so later calls on
   * this wrapper pass 0 to native code.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southdicsvgJNI.delete_CSVG_File(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Allocates a new native object and marks it owned, so delete will free it.
   */
  public CSVG_File() {
    this(southdicsvgJNI.new_CSVG_File(), true);
  }

  /**
   * The dictionary goes over as both its pointer and its Java object, and this wrapper goes along
   * with swigCPtr, which keeps both wrappers reachable so their finalizers cannot free native
   * memory during the call; a null pGisDic becomes pointer 0.
   */
  public int OpenSVGFile(String strFileName, CGisDicManage pGisDic) {
    return southdicsvgJNI.CSVG_File_OpenSVGFile(swigCPtr, this, strFileName, CGisDicManage.getCPtr(pGisDic), pGisDic);
  }

  /**
   * The encryption type and key are passed to native code unchanged, together with the dictionary.
   */
  public int CreateSVGFile(String strFileName, CGisDicManage pGisDic, int nEncryptType, String strKey) {
    return southdicsvgJNI.CSVG_File_CreateSVGFile(swigCPtr, this, strFileName, CGisDicManage.getCPtr(pGisDic), pGisDic, nEncryptType, strKey);
  }

  public boolean isEncrypt() {
    return southdicsvgJNI.CSVG_File_isEncrypt(swigCPtr, this);
  }

  public boolean unEncrypt(String strKey) {
    return southdicsvgJNI.CSVG_File_unEncrypt(swigCPtr, this, strKey);
  }

  public boolean UpdateFiletoDisk() {
    return southdicsvgJNI.CSVG_File_UpdateFiletoDisk(swigCPtr, this);
  }

  public int CloseSVGFile() {
    return southdicsvgJNI.CSVG_File_CloseSVGFile(swigCPtr, this);
  }

  public int GetCountOfEntity() {
    return southdicsvgJNI.CSVG_File_GetCountOfEntity(swigCPtr, this);
  }

  public int GetEntityType(int idOfEntity) {
    return southdicsvgJNI.CSVG_File_GetEntityType(swigCPtr, this, idOfEntity);
  }

  public String GetEntityName(int idOfEntity) {
    return southdicsvgJNI.CSVG_File_GetEntityName(swigCPtr, this, idOfEntity);
  }

  public int GetEntityRecordBufSize(int idOfEntity) {
    return southdicsvgJNI.CSVG_File_GetEntityRecordBufSize(swigCPtr, this, idOfEntity);
  }

  public int GetFieldCount(int idOfEntity) {
    return southdicsvgJNI.CSVG_File_GetFieldCount(swigCPtr, this, idOfEntity);
  }

  public String GetFieldName(int idOfEntity, int i) {
    return southdicsvgJNI.CSVG_File_GetFieldName(swigCPtr, this, idOfEntity, i);
  }

  public int GetFieldSize(int idOfEntity, int i) {
    return southdicsvgJNI.CSVG_File_GetFieldSize(swigCPtr, this, idOfEntity, i);
  }

  public int GetFieldType(int idOfEntity, int i) {
    return southdicsvgJNI.CSVG_File_GetFieldType(swigCPtr, this, idOfEntity, i);
  }

  public String GetFieldTypeString(int idOfEntity, int i) {
    return southdicsvgJNI.CSVG_File_GetFieldTypeString(swigCPtr, this, idOfEntity, i);
  }

  public int GetCountOfCoor() {
    return southdicsvgJNI.CSVG_File_GetCountOfCoor(swigCPtr, this);
  }

  public int GetCountOfRecord(int idOfEntity) {
    return southdicsvgJNI.CSVG_File_GetCountOfRecord(swigCPtr, this, idOfEntity);
  }

  public int GetLastRecordId(int idOfEntity) {
    return southdicsvgJNI.CSVG_File_GetLastRecordId(swigCPtr, this, idOfEntity);
  }

  /**
   * push_backFeature and UpdateFeature take only ids, so the only way this class offers to supply
   * field values is to call ClearValueList and then pushValueString beforehand.
   */
  public void ClearValueList() {
    southdicsvgJNI.CSVG_File_ClearValueList(swigCPtr, this);
  }

  public void pushValueString(String strValue) {
    southdicsvgJNI.CSVG_File_pushValueString(swigCPtr, this, strValue);
  }

  public int push_backFeature(int idOfEntity) {
    return southdicsvgJNI.CSVG_File_push_backFeature(swigCPtr, this, idOfEntity);
  }

  public boolean UpdateFeature(int idOfEntity, int idOfRecord) {
    return southdicsvgJNI.CSVG_File_UpdateFeature(swigCPtr, this, idOfEntity, idOfRecord);
  }

  /**
   * Each coordinate type has its own native entry point, and Java picks the overload at compile
   * time from the declared type of the argument.
   */
  public int push_backCoordinate(SVGCoordinate data) {
    return southdicsvgJNI.CSVG_File_push_backCoordinate__SWIG_0(swigCPtr, this, SVGCoordinate.getCPtr(data), data);
  }

  public int push_backCoordinate(NEHCoordinate data) {
    return southdicsvgJNI.CSVG_File_push_backCoordinate__SWIG_1(swigCPtr, this, NEHCoordinate.getCPtr(data), data);
  }

  public boolean push_backRelation(SVGRelation data) {
    return southdicsvgJNI.CSVG_File_push_backRelation(swigCPtr, this, SVGRelation.getCPtr(data), data);
  }

  public int GetRelationCount() {
    return southdicsvgJNI.CSVG_File_GetRelationCount(swigCPtr, this);
  }

  /**
   * A new SVGRelation wrapper is built on every call, and it owns the native object returned, so
   * deleting it or letting it be collected frees that object.
   */
  public SVGRelation GetRelation(int nIndex) {
    return new SVGRelation(southdicsvgJNI.CSVG_File_GetRelation(swigCPtr, this, nIndex), true);
  }

  /**
   * Takes a coordinate object from the caller by pointer instead of allocating one, and reports
   * the outcome only as a boolean.
   */
  public boolean GetCoordinate(int idOfCoor, SVGCoordinate data) {
    return southdicsvgJNI.CSVG_File_GetCoordinate__SWIG_0(swigCPtr, this, idOfCoor, SVGCoordinate.getCPtr(data), data);
  }

  public boolean GetCoordinate(int idOfCoor, NEHCoordinate data) {
    return southdicsvgJNI.CSVG_File_GetCoordinate__SWIG_1(swigCPtr, this, idOfCoor, NEHCoordinate.getCPtr(data), data);
  }

  public boolean UpdateCoordinate(int idOfCoor, SVGCoordinate data) {
    return southdicsvgJNI.CSVG_File_UpdateCoordinate__SWIG_0(swigCPtr, this, idOfCoor, SVGCoordinate.getCPtr(data), data);
  }

  public boolean UpdateCoordinate(int idOfCoor, NEHCoordinate data) {
    return southdicsvgJNI.CSVG_File_UpdateCoordinate__SWIG_1(swigCPtr, this, idOfCoor, NEHCoordinate.getCPtr(data), data);
  }

  public int FirstCoordinateId(int idOfEntity, int idOfRecord) {
    return southdicsvgJNI.CSVG_File_FirstCoordinateId(swigCPtr, this, idOfEntity, idOfRecord);
  }

  /**
   * NextCoordinateId takes no previous coordinate id, so the position reached between it and
   * FirstCoordinateId is kept on the native side.
   */
  public int NextCoordinateId(int idOfEntity, int idOfRecord) {
    return southdicsvgJNI.CSVG_File_NextCoordinateId(swigCPtr, this, idOfEntity, idOfRecord);
  }

  public int RingInEntity() {
    return southdicsvgJNI.CSVG_File_RingInEntity(swigCPtr, this);
  }

  /**
   * The two overloads call separate native functions; the two-argument form sends no filter value
   * at all.
   */
  public boolean IsValidFeature(int idOfEntity, int idOfRecord, int nFilter) {
    return southdicsvgJNI.CSVG_File_IsValidFeature__SWIG_0(swigCPtr, this, idOfEntity, idOfRecord, nFilter);
  }

  public boolean IsValidFeature(int idOfEntity, int idOfRecord) {
    return southdicsvgJNI.CSVG_File_IsValidFeature__SWIG_1(swigCPtr, this, idOfEntity, idOfRecord);
  }

  public boolean GetFeature(int idOfEntity, int idOfRecord) {
    return southdicsvgJNI.CSVG_File_GetFeature(swigCPtr, this, idOfEntity, idOfRecord);
  }

  /**
   * The GetValueAs methods take only a short field index and no entity or record id, so the record
   * they read is fixed by earlier calls on this object.
   */
  public boolean GetValueAsBool(short i) {
    return southdicsvgJNI.CSVG_File_GetValueAsBool(swigCPtr, this, i);
  }

  public int GetValueAsInt(short i) {
    return southdicsvgJNI.CSVG_File_GetValueAsInt(swigCPtr, this, i);
  }

  public double GetValueAsDouble(short i) {
    return southdicsvgJNI.CSVG_File_GetValueAsDouble(swigCPtr, this, i);
  }

  public String GetValueAsString(short i) {
    return southdicsvgJNI.CSVG_File_GetValueAsString(swigCPtr, this, i);
  }

  /**
   * Date and time results come back as new wrappers that own their native objects, as
   * GetRelation's do.
   */
  public SVGDate GetValueAsDate(short i) {
    return new SVGDate(southdicsvgJNI.CSVG_File_GetValueAsDate(swigCPtr, this, i), true);
  }

  public SVGTime GetValueAsTime(short i) {
    return new SVGTime(southdicsvgJNI.CSVG_File_GetValueAsTime(swigCPtr, this, i), true);
  }

  public boolean RemoveFeature(int idOfEntity, int idOfRecord) {
    return southdicsvgJNI.CSVG_File_RemoveFeature(swigCPtr, this, idOfEntity, idOfRecord);
  }

  public boolean RemoveCoordinate(int idOfEntity, int idOfRecord, int idOfCoor) {
    return southdicsvgJNI.CSVG_File_RemoveCoordinate(swigCPtr, this, idOfEntity, idOfRecord, idOfCoor);
  }

  public boolean deleteRecord(int idOfEntity, int idOfRecord) {
    return southdicsvgJNI.CSVG_File_deleteRecord(swigCPtr, this, idOfEntity, idOfRecord);
  }

  public boolean deleteRelation(int idOfEntity, int idOfRecord, int idOfCoor) {
    return southdicsvgJNI.CSVG_File_deleteRelation(swigCPtr, this, idOfEntity, idOfRecord, idOfCoor);
  }

  public boolean addRelation(SVGRelation data) {
    return southdicsvgJNI.CSVG_File_addRelation(swigCPtr, this, SVGRelation.getCPtr(data), data);
  }

  public boolean deleteCoordinate(int idOfCoor) {
    return southdicsvgJNI.CSVG_File_deleteCoordinate(swigCPtr, this, idOfCoor);
  }

  public boolean redoCoordinate(int idOfCoor) {
    return southdicsvgJNI.CSVG_File_redoCoordinate(swigCPtr, this, idOfCoor);
  }

  public boolean UpdatetoFile() {
    return southdicsvgJNI.CSVG_File_UpdatetoFile(swigCPtr, this);
  }

}
