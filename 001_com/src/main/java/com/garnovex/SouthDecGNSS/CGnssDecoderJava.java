/*
 * Wraps a native GNSS decoder object held by the long handle swigCPtr, and every public method
 * forwards that handle, plus this, to a static native method of SouthGNSSlibJNI. The no-argument
 * constructor creates the native object and takes ownership of it, while delete, called directly
 * or by finalize, releases it.
 */
package com.garnovex.SouthDecGNSS;

public class CGnssDecoderJava {
	protected boolean swigCMemOwn;
	  private long swigCPtr;

	  protected CGnssDecoderJava(long cPtr, boolean cMemoryOwn)
	  {
	    this.swigCMemOwn = cMemoryOwn;
	    this.swigCPtr = cPtr;
	  }

	  protected static long getCPtr(CGnssDecoderJava obj)
	  {
	    // A null wrapper maps to handle 0, the same value delete leaves behind.
	    return obj == null ? 0L : obj.swigCPtr;
	  }

	  protected void finalize()
	  {
	    delete();
	  }

	  /**
	   * Frees the native object only if this wrapper owns it, clearing the ownership flag first.
	   * It then zeroes the handle, so a second delete or a later finalize does nothing.
	   */
	  public synchronized void delete()
	  {
	    if (this.swigCPtr != 0L)
	    {
	      if (this.swigCMemOwn)
	      {
	        this.swigCMemOwn = false;
	        SouthGNSSlibJNI.delete_CGnssDecoderJava(this.swigCPtr);
	      }
	      this.swigCPtr = 0L;
	    }
	  }

	  public CGnssDecoderJava() {
	    this(SouthGNSSlibJNI.new_CGnssDecoderJava(), true);
	  }

	  public int JavaAppendData(byte[] data, int length) {
	    return SouthGNSSlibJNI.CGnssDecoderJava_JavaAppendData(this.swigCPtr, this, data, length);
	  }

	  public int JavaTransform(double[] Input_Value, double[] Return_Value) {
	    return SouthGNSSlibJNI.CGnssDecoderJava_JavaTransform(this.swigCPtr, this, Input_Value, Return_Value);
	  }

	  public int JavaDeGpsData() {
	    return SouthGNSSlibJNI.CGnssDecoderJava_JavaDeGpsData(this.swigCPtr, this);
	  }

	  public void SetDecoderNmea0183(int m_Nmea0183) {
	    SouthGNSSlibJNI.CGnssDecoderJava_SetDecoderNmea0183(this.swigCPtr, this, m_Nmea0183);
	  }

	  public void SetDecoderBin(int m_Bin) {
	    SouthGNSSlibJNI.CGnssDecoderJava_SetDecoderBin(this.swigCPtr, this, m_Bin);
	  }

	  public void setUtiTraMesInd(int value) {
	    SouthGNSSlibJNI.CGnssDecoderJava_UtiTraMesInd_set(this.swigCPtr, this, value);
	  }

	  public int getUtiTraMesInd() {
	    return SouthGNSSlibJNI.CGnssDecoderJava_UtiTraMesInd_get(this.swigCPtr, this);
	  }

}
