/*
 * Wraps a native coordinate-system manager through the long handle swigCPtr. Each public method
 * forwards the handle and this to a static native in southCoordtransformJNI, and the boolean
 * results come straight from native code. The public constructor creates and owns the native
 * object, and delete or finalize releases it once and then zeroes the handle.
 */
package com.garnovex.coordtransform;

public class CCoordinateSystemManage {
	protected boolean swigCMemOwn;
	  private long swigCPtr;

	  protected CCoordinateSystemManage(long cPtr, boolean cMemoryOwn)
	  {
	    this.swigCMemOwn = cMemoryOwn;
	    this.swigCPtr = cPtr;
	  }

	  protected static long getCPtr(CCoordinateSystemManage obj)
	  {
	    return obj == null ? 0L : obj.swigCPtr;
	  }

	  protected void finalize()
	  {
	    delete();
	  }

	  public synchronized void delete()
	  {
	    if (this.swigCPtr != 0L)
	    {
	      if (this.swigCMemOwn)
	      {
	        this.swigCMemOwn = false;
	        southCoordtransformJNI.delete_CCoordinateSystemManage(this.swigCPtr);
	      }
	      this.swigCPtr = 0L;
	    }
	  }

	  public CCoordinateSystemManage() {
	    this(southCoordtransformJNI.new_CCoordinateSystemManage(), true);
	  }

	  public boolean LoadformFile(String strFileName) {
	    return southCoordtransformJNI.CCoordinateSystemManage_LoadformFile(this.swigCPtr, this, strFileName);
	  }

	  public boolean SaveasFile(String strFileName) {
	    return southCoordtransformJNI.CCoordinateSystemManage_SaveasFile(this.swigCPtr, this, strFileName);
	  }

	  /**
	   * Passes the parameter's native handle, which is 0 if the parameter is null, together with
	   * the wrapper itself. Passing the wrapper keeps it reachable while native code uses the
	   * handle.
	   */
	  public boolean Equal(CoordinateSystemParameter CoordinateSystemPar) {
	    return southCoordtransformJNI.CCoordinateSystemManage_Equal(this.swigCPtr, this, CoordinateSystemParameter.getCPtr(CoordinateSystemPar), CoordinateSystemPar);
	  }

	  public boolean SetCoordinateSystemPar(CoordinateSystemParameter CoordinateSystemPar) {
	    return southCoordtransformJNI.CCoordinateSystemManage_SetCoordinateSystemPar(this.swigCPtr, this, CoordinateSystemParameter.getCPtr(CoordinateSystemPar), CoordinateSystemPar);
	  }

	  /**
	   * The returned wrapper is created with ownership true, so each call yields an object that
	   * frees the native object behind it when deleted or finalized.
	   */
	  public CoordinateSystemParameter GetCoordinateSystemPar() {
	    return new CoordinateSystemParameter(southCoordtransformJNI.CCoordinateSystemManage_GetCoordinateSystemPar(this.swigCPtr, this), true);
	  }

}
