/*
 * Exposes a native remark point through a long handle. Every accessor forwards that handle to
 * southutilityJNI, so its numeric and text fields exist only on the native side. Instances from
 * the public constructor or from CTrackRemarkFile.GetTrackRemarkNode own their native memory, and
 * CTrackRemarkFile.WriteTrackRemarkNode takes the handle through getCPtr. delete, or finalize when
 * the collector runs it, frees an owned node once.
 */
package com.garnovex.southcxxlib.utility;

public class TrackRemarkNode {
  /**
   * delete clears this flag before the native free, so ownership is given up exactly once.
   */
  protected transient boolean swigCMemOwn;
  private long swigCPtr;

  protected TrackRemarkNode(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TrackRemarkNode obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        southutilityJNI.delete_TrackRemarkNode(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setLTime(long value) {
    southutilityJNI.TrackRemarkNode_lTime_set(swigCPtr, this, value);
  }

  public long getLTime() {
    return southutilityJNI.TrackRemarkNode_lTime_get(swigCPtr, this);
  }

  public void setLatitude(double value) {
    southutilityJNI.TrackRemarkNode_latitude_set(swigCPtr, this, value);
  }

  public double getLatitude() {
    return southutilityJNI.TrackRemarkNode_latitude_get(swigCPtr, this);
  }

  public void setLongitude(double value) {
    southutilityJNI.TrackRemarkNode_longitude_set(swigCPtr, this, value);
  }

  public double getLongitude() {
    return southutilityJNI.TrackRemarkNode_longitude_get(swigCPtr, this);
  }

  /**
   * Unlike TrackNode, altitude here is a float, so a TrackNode altitude copied in needs a
   * narrowing cast and may lose precision.
   */
  public void setAltitude(float value) {
    southutilityJNI.TrackRemarkNode_altitude_set(swigCPtr, this, value);
  }

  public float getAltitude() {
    return southutilityJNI.TrackRemarkNode_altitude_get(swigCPtr, this);
  }

  public void setIType(int value) {
    southutilityJNI.TrackRemarkNode_iType_set(swigCPtr, this, value);
  }

  public int getIType() {
    return southutilityJNI.TrackRemarkNode_iType_get(swigCPtr, this);
  }

  public void setLabel(String value) {
    southutilityJNI.TrackRemarkNode_label_set(swigCPtr, this, value);
  }

  public String getLabel() {
    return southutilityJNI.TrackRemarkNode_label_get(swigCPtr, this);
  }

  public void setPhoto(String value) {
    southutilityJNI.TrackRemarkNode_photo_set(swigCPtr, this, value);
  }

  public String getPhoto() {
    return southutilityJNI.TrackRemarkNode_photo_get(swigCPtr, this);
  }

  public void setRemark(String value) {
    southutilityJNI.TrackRemarkNode_remark_set(swigCPtr, this, value);
  }

  public String getRemark() {
    return southutilityJNI.TrackRemarkNode_remark_get(swigCPtr, this);
  }

  /**
   * Creates the native node and takes ownership, so this wrapper frees it.
   */
  public TrackRemarkNode() {
    this(southutilityJNI.new_TrackRemarkNode(), true);
  }

}
