/*
 * Holds a native project configuration reached through a long handle that every accessor passes to
 * southutilityJNI. Each get and set reads or changes the native object directly, because the Java
 * class keeps no copy of the values. LoadformFile and SaveasFile hand a file name to the same
 * native object and return its boolean result. delete or finalize frees the native object once,
 * and only when this wrapper owns it.
 */
package com.garnovex.southcxxlib.utility;

public class ProjectConfig {
  /**
   * Set by the public constructor, which creates the native object. The protected constructor lets
   * a caller wrap a handle without taking ownership.
   */
  protected transient boolean swigCMemOwn;
  private long swigCPtr;

  protected ProjectConfig(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ProjectConfig obj) {
    // Lets other wrappers in this package hand the native handle to JNI, and a null config gives
    // 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // A zero handle means the object was already released or never assigned, so repeated delete
    // calls do nothing.
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        southutilityJNI.delete_ProjectConfig(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ProjectConfig() {
    this(southutilityJNI.new_ProjectConfig(), true);
  }

  public boolean LoadformFile(String strFileName) {
    return southutilityJNI.ProjectConfig_LoadformFile(swigCPtr, this, strFileName);
  }

  public boolean SaveasFile(String strFileName) {
    return southutilityJNI.ProjectConfig_SaveasFile(swigCPtr, this, strFileName);
  }

  public void setCreateTime(String value) {
    southutilityJNI.ProjectConfig_setCreateTime(swigCPtr, this, value);
  }

  public String getCreateTime() {
    return southutilityJNI.ProjectConfig_getCreateTime(swigCPtr, this);
  }

  public void setOperator(String value) {
    southutilityJNI.ProjectConfig_setOperator(swigCPtr, this, value);
  }

  public String getOperator() {
    return southutilityJNI.ProjectConfig_getOperator(swigCPtr, this);
  }

  public void setDataFile(String value) {
    southutilityJNI.ProjectConfig_setDataFile(swigCPtr, this, value);
  }

  public String getDataFile() {
    return southutilityJNI.ProjectConfig_getDataFile(swigCPtr, this);
  }

  public void setRemark(String value) {
    southutilityJNI.ProjectConfig_setRemark(swigCPtr, this, value);
  }

  public String getRemark() {
    return southutilityJNI.ProjectConfig_getRemark(swigCPtr, this);
  }

  public void setDicName(String value) {
    southutilityJNI.ProjectConfig_setDicName(swigCPtr, this, value);
  }

  public String getDicName() {
    return southutilityJNI.ProjectConfig_getDicName(swigCPtr, this);
  }

  public void setRoadDesignName(String value) {
    southutilityJNI.ProjectConfig_setRoadDesignName(swigCPtr, this, value);
  }

  public String getRoadDesignName() {
    return southutilityJNI.ProjectConfig_getRoadDesignName(swigCPtr, this);
  }

  public void setProjName(String value) {
    southutilityJNI.ProjectConfig_setProjName(swigCPtr, this, value);
  }

  public String getProjName() {
    return southutilityJNI.ProjectConfig_getProjName(swigCPtr, this);
  }

}
