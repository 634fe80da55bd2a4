/*
 * Mirrors a native positioning record whose fields are read and written one at a time through
 * southdicsvgJNI using the stored address; the Java object keeps no copies. Scalar fields cross as
 * double, float or short to match the accessor types, one text field crosses as a String, and four
 * nested date and time fields are exposed as SVGDate and SVGTime wrappers. Nested getters return
 * wrappers that do not own their memory, while the public constructor creates a record this object
 * owns until delete.
 */
package com.garnovex.southcxxlib.dicsvg;

public class SVGCoordinate {
  private long swigCPtr;
  /**
   * When false, delete and finalize only forget the address and never free the native record.
   */
  protected boolean swigCMemOwn;

  /**
   * Adopts an existing native address. Passing true gives this wrapper the duty to free that
   * record in delete.
   */
  protected SVGCoordinate(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SVGCoordinate obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that two concurrent calls, including one from the finalizer, cannot both see a
   * non-zero owned address and both call delete_SVGCoordinate.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southdicsvgJNI.delete_SVGCoordinate(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Latitude, longitude, north and east cross as double, while altitude and high cross as float.
   * Values written through the float setters therefore keep only float precision, about seven
   * significant digits.
   */
  public void setLatitude(double value) {
    southdicsvgJNI.SVGCoordinate_latitude_set(swigCPtr, this, value);
  }

  public double getLatitude() {
    return southdicsvgJNI.SVGCoordinate_latitude_get(swigCPtr, this);
  }

  public void setNorth(double value) {
    southdicsvgJNI.SVGCoordinate_north_set(swigCPtr, this, value);
  }

  public double getNorth() {
    return southdicsvgJNI.SVGCoordinate_north_get(swigCPtr, this);
  }

  public void setLongitude(double value) {
    southdicsvgJNI.SVGCoordinate_longitude_set(swigCPtr, this, value);
  }

  public double getLongitude() {
    return southdicsvgJNI.SVGCoordinate_longitude_get(swigCPtr, this);
  }

  public void setEast(double value) {
    southdicsvgJNI.SVGCoordinate_east_set(swigCPtr, this, value);
  }

  public double getEast() {
    return southdicsvgJNI.SVGCoordinate_east_get(swigCPtr, this);
  }

  public void setAltitude(float value) {
    southdicsvgJNI.SVGCoordinate_altitude_set(swigCPtr, this, value);
  }

  public float getAltitude() {
    return southdicsvgJNI.SVGCoordinate_altitude_get(swigCPtr, this);
  }

  public void setHigh(float value) {
    southdicsvgJNI.SVGCoordinate_high_set(swigCPtr, this, value);
  }

  public float getHigh() {
    return southdicsvgJNI.SVGCoordinate_high_get(swigCPtr, this);
  }

  /**
   * This and the other short accessors are limited to the Java short range of -32768 to 32767 for
   * any value passed in or returned.
   */
  public void setSatInView(short value) {
    southdicsvgJNI.SVGCoordinate_satInView_set(swigCPtr, this, value);
  }

  public short getSatInView() {
    return southdicsvgJNI.SVGCoordinate_satInView_get(swigCPtr, this);
  }

  public void setGpsInLock(short value) {
    southdicsvgJNI.SVGCoordinate_gpsInLock_set(swigCPtr, this, value);
  }

  public short getGpsInLock() {
    return southdicsvgJNI.SVGCoordinate_gpsInLock_get(swigCPtr, this);
  }

  public void setGpsInSolution(short value) {
    southdicsvgJNI.SVGCoordinate_gpsInSolution_set(swigCPtr, this, value);
  }

  public short getGpsInSolution() {
    return southdicsvgJNI.SVGCoordinate_gpsInSolution_get(swigCPtr, this);
  }

  public void setModeOfCoor(short value) {
    southdicsvgJNI.SVGCoordinate_modeOfCoor_set(swigCPtr, this, value);
  }

  public short getModeOfCoor() {
    return southdicsvgJNI.SVGCoordinate_modeOfCoor_get(swigCPtr, this);
  }

  public void setHrms(float value) {
    southdicsvgJNI.SVGCoordinate_hrms_set(swigCPtr, this, value);
  }

  public float getHrms() {
    return southdicsvgJNI.SVGCoordinate_hrms_get(swigCPtr, this);
  }

  public void setVrms(float value) {
    southdicsvgJNI.SVGCoordinate_vrms_set(swigCPtr, this, value);
  }

  public float getVrms() {
    return southdicsvgJNI.SVGCoordinate_vrms_get(swigCPtr, this);
  }

  public void setPdop(float value) {
    southdicsvgJNI.SVGCoordinate_pdop_set(swigCPtr, this, value);
  }

  public float getPdop() {
    return southdicsvgJNI.SVGCoordinate_pdop_get(swigCPtr, this);
  }

  public void setHdop(float value) {
    southdicsvgJNI.SVGCoordinate_hdop_set(swigCPtr, this, value);
  }

  public float getHdop() {
    return southdicsvgJNI.SVGCoordinate_hdop_get(swigCPtr, this);
  }

  public void setVdop(float value) {
    southdicsvgJNI.SVGCoordinate_vdop_set(swigCPtr, this, value);
  }

  public float getVdop() {
    return southdicsvgJNI.SVGCoordinate_vdop_get(swigCPtr, this);
  }

  public void setSolutionType(short value) {
    southdicsvgJNI.SVGCoordinate_solutionType_set(swigCPtr, this, value);
  }

  public short getSolutionType() {
    return southdicsvgJNI.SVGCoordinate_solutionType_get(swigCPtr, this);
  }

  public void setAgeOfDiff(short value) {
    southdicsvgJNI.SVGCoordinate_ageOfDiff_set(swigCPtr, this, value);
  }

  public short getAgeOfDiff() {
    return southdicsvgJNI.SVGCoordinate_ageOfDiff_get(swigCPtr, this);
  }

  public void setTypeOfCoor(short value) {
    southdicsvgJNI.SVGCoordinate_typeOfCoor_set(swigCPtr, this, value);
  }

  public short getTypeOfCoor() {
    return southdicsvgJNI.SVGCoordinate_typeOfCoor_get(swigCPtr, this);
  }

  public void setTimes(short value) {
    southdicsvgJNI.SVGCoordinate_times_set(swigCPtr, this, value);
  }

  public short getTimes() {
    return southdicsvgJNI.SVGCoordinate_times_get(swigCPtr, this);
  }

  /**
   * Sends both the address of value (0 when value is null) and the wrapper itself, which keeps the
   * wrapper reachable for the length of the native call.
   */
  public void setUtcDate(SVGDate value) {
    southdicsvgJNI.SVGCoordinate_utcDate_set(swigCPtr, this, SVGDate.getCPtr(value), value);
  }

  /**
   * Wraps the returned address with ownership false, so the SVGDate it returns never frees native
   * memory. Each call creates a new wrapper, and a 0 address yields null.
   */
  public SVGDate getUtcDate() {
    long cPtr = southdicsvgJNI.SVGCoordinate_utcDate_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SVGDate(cPtr, false);
  }

  public void setUtcTime(SVGTime value) {
    southdicsvgJNI.SVGCoordinate_utcTime_set(swigCPtr, this, SVGTime.getCPtr(value), value);
  }

  /**
   * Same pattern for UTC time: each call returns a new non-owning SVGTime, or null when
   * southdicsvgJNI returns 0. Two non-null results are therefore never equal under ==, even for
   * the same field.
   */
  public SVGTime getUtcTime() {
    long cPtr = southdicsvgJNI.SVGCoordinate_utcTime_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SVGTime(cPtr, false);
  }

  /**
   * Uses the same address-passing rule as setUtcDate, so a null argument is forwarded as address
   * 0.
   */
  public void setLocalDate(SVGDate value) {
    southdicsvgJNI.SVGCoordinate_localDate_set(swigCPtr, this, SVGDate.getCPtr(value), value);
  }

  public SVGDate getLocalDate() {
    long cPtr = southdicsvgJNI.SVGCoordinate_localDate_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SVGDate(cPtr, false);
  }

  public void setLocalTime(SVGTime value) {
    southdicsvgJNI.SVGCoordinate_localTime_set(swigCPtr, this, SVGTime.getCPtr(value), value);
  }

  /**
   * Deleting the returned SVGTime only zeroes its own address and leaves the native time
   * untouched.
   */
  public SVGTime getLocalTime() {
    long cPtr = southdicsvgJNI.SVGCoordinate_localTime_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SVGTime(cPtr, false);
  }

  public void setVelocity(float value) {
    southdicsvgJNI.SVGCoordinate_velocity_set(swigCPtr, this, value);
  }

  public float getVelocity() {
    return southdicsvgJNI.SVGCoordinate_velocity_get(swigCPtr, this);
  }

  public void setAzimuth(float value) {
    southdicsvgJNI.SVGCoordinate_azimuth_set(swigCPtr, this, value);
  }

  public float getAzimuth() {
    return southdicsvgJNI.SVGCoordinate_azimuth_get(swigCPtr, this);
  }

  public void setTypeOfDiff(short value) {
    southdicsvgJNI.SVGCoordinate_typeOfDiff_set(swigCPtr, this, value);
  }

  public short getTypeOfDiff() {
    return southdicsvgJNI.SVGCoordinate_typeOfDiff_get(swigCPtr, this);
  }

  public void setTypeOfSave(short value) {
    southdicsvgJNI.SVGCoordinate_typeOfSave_set(swigCPtr, this, value);
  }

  public short getTypeOfSave() {
    return southdicsvgJNI.SVGCoordinate_typeOfSave_get(swigCPtr, this);
  }

  /**
   * reserve3 is the only text field in this record and is carried as a Java String in both
   * directions.
   */
  public void setReserve3(String value) {
    southdicsvgJNI.SVGCoordinate_reserve3_set(swigCPtr, this, value);
  }

  public String getReserve3() {
    return southdicsvgJNI.SVGCoordinate_reserve3_get(swigCPtr, this);
  }

  public void setHeightOfAntenna(float value) {
    southdicsvgJNI.SVGCoordinate_heightOfAntenna_set(swigCPtr, this, value);
  }

  public float getHeightOfAntenna() {
    return southdicsvgJNI.SVGCoordinate_heightOfAntenna_get(swigCPtr, this);
  }

  public void setDist(float value) {
    southdicsvgJNI.SVGCoordinate_dist_set(swigCPtr, this, value);
  }

  public float getDist() {
    return southdicsvgJNI.SVGCoordinate_dist_get(swigCPtr, this);
  }

  public void setSpaceDist(float value) {
    southdicsvgJNI.SVGCoordinate_spaceDist_set(swigCPtr, this, value);
  }

  public float getSpaceDist() {
    return southdicsvgJNI.SVGCoordinate_spaceDist_get(swigCPtr, this);
  }

  public void setOffset(float value) {
    southdicsvgJNI.SVGCoordinate_offset_set(swigCPtr, this, value);
  }

  public float getOffset() {
    return southdicsvgJNI.SVGCoordinate_offset_get(swigCPtr, this);
  }

  /**
   * mileage is a double, unlike the float distance fields dist, spaceDist and offset, so it keeps
   * full double precision.
   */
  public void setMileage(double value) {
    southdicsvgJNI.SVGCoordinate_mileage_set(swigCPtr, this, value);
  }

  public double getMileage() {
    return southdicsvgJNI.SVGCoordinate_mileage_get(swigCPtr, this);
  }

  /**
   * Allocates a new native record and takes ownership, so the record is released by delete or by
   * the finalizer.
   */
  public SVGCoordinate() {
    this(southdicsvgJNI.new_SVGCoordinate(), true);
  }

}
