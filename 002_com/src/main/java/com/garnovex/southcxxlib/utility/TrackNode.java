/*
 * Exposes a native track point through a long handle, and each getter and setter passes that
 * handle to southutilityJNI, so the values live only on the native side. A point built with the
 * public constructor owns its native memory, and CTrackFile.GetTrackNode also returns owning
 * wrappers. CTrackFile.WriteTrackNode reads the handle through getCPtr. delete or finalize frees
 * an owned point once.
 */
package com.garnovex.southcxxlib.utility;

public class TrackNode {
  protected transient boolean swigCMemOwn;
  private long swigCPtr;

  protected TrackNode(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Package access lets CTrackFile pass this point's handle to native code, and a null point
   * yields 0.
   */
  protected static long getCPtr(TrackNode obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        southutilityJNI.delete_TrackNode(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setLatitude(double value) {
    southutilityJNI.TrackNode_latitude_set(swigCPtr, this, value);
  }

  public double getLatitude() {
    return southutilityJNI.TrackNode_latitude_get(swigCPtr, this);
  }

  public void setLongitude(double value) {
    southutilityJNI.TrackNode_longitude_set(swigCPtr, this, value);
  }

  public double getLongitude() {
    return southutilityJNI.TrackNode_longitude_get(swigCPtr, this);
  }

  public void setAltitude(double value) {
    southutilityJNI.TrackNode_altitude_set(swigCPtr, this, value);
  }

  public double getAltitude() {
    return southutilityJNI.TrackNode_altitude_get(swigCPtr, this);
  }

  /**
   * Velocity and azimuth are floats while the position values are doubles, so a double passed here
   * needs a narrowing cast by the caller.
   */
  public void setVelocity(float value) {
    southutilityJNI.TrackNode_velocity_set(swigCPtr, this, value);
  }

  public float getVelocity() {
    return southutilityJNI.TrackNode_velocity_get(swigCPtr, this);
  }

  public void setAzimuth(float value) {
    southutilityJNI.TrackNode_azimuth_set(swigCPtr, this, value);
  }

  public float getAzimuth() {
    return southutilityJNI.TrackNode_azimuth_get(swigCPtr, this);
  }

  public void setITime(long value) {
    southutilityJNI.TrackNode_iTime_set(swigCPtr, this, value);
  }

  public long getITime() {
    return southutilityJNI.TrackNode_iTime_get(swigCPtr, this);
  }

  public TrackNode() {
    this(southutilityJNI.new_TrackNode(), true);
  }

}
