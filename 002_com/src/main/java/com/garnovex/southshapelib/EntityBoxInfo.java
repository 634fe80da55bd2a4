/*
 * Holds one entity record in native memory: an integer id nFID, a float bounding box fxMin, fyMin,
 * fxMax, fyMax and an integer color. Each field has a getter and setter that call southshapelibJNI
 * with the handle, so no value is cached on the Java side. CEntityBoxInfoFile reads and writes
 * these records by the same handle.
 */
package com.garnovex.southshapelib;

public class EntityBoxInfo {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	protected EntityBoxInfo(long cPtr, boolean cMemoryOwn)
	{
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	/**
	 * Returns 0L for a null wrapper and the stored handle otherwise, which is how
	 * CEntityBoxInfoFile hands a record to native calls.
	 */
	protected static long getCPtr(EntityBoxInfo obj)
	{
		return obj == null ? 0L : obj.swigCPtr;
	}

	protected void finalize()
	{
		delete();
	}

	/**
	 * Synchronized; after the first call the handle is 0, so later calls and finalize do nothing,
	 * and a non-owning wrapper frees nothing.
	 */
	public synchronized void delete()
	{
		if (swigCPtr != 0L)
		{
			if (swigCMemOwn)
			{
				swigCMemOwn = false;
				southshapelibJNI.delete_EntityBoxInfo(swigCPtr);
			}
			swigCPtr = 0L;
		}
	}

	public void setNFID(int value)
	{
		southshapelibJNI.EntityBoxInfo_nFID_set(this.swigCPtr, this, value);
	}

	public int getNFID()
	{
		return southshapelibJNI.EntityBoxInfo_nFID_get(this.swigCPtr, this);
	}

	public void setFxMin(float value)
	{
		southshapelibJNI.EntityBoxInfo_fxMin_set(this.swigCPtr, this, value);
	}

	public float getFxMin()
	{
		return southshapelibJNI.EntityBoxInfo_fxMin_get(this.swigCPtr, this);
	}

	public void setFyMin(float value)
	{
		southshapelibJNI.EntityBoxInfo_fyMin_set(this.swigCPtr, this, value);
	}

	public float getFyMin()
	{
		return southshapelibJNI.EntityBoxInfo_fyMin_get(this.swigCPtr, this);
	}

	public void setFxMax(float value)
	{
		southshapelibJNI.EntityBoxInfo_fxMax_set(this.swigCPtr, this, value);
	}

	public float getFxMax()
	{
		return southshapelibJNI.EntityBoxInfo_fxMax_get(this.swigCPtr, this);
	}

	public void setFyMax(float value)
	{
		southshapelibJNI.EntityBoxInfo_fyMax_set(this.swigCPtr, this, value);
	}

	public float getFyMax()
	{
		return southshapelibJNI.EntityBoxInfo_fyMax_get(this.swigCPtr, this);
	}

	public void setColor(int value)
	{
		southshapelibJNI.EntityBoxInfo_color_set(this.swigCPtr, this, value);
	}

	public int getColor()
	{
		return southshapelibJNI.EntityBoxInfo_color_get(this.swigCPtr, this);
	}

	/**
	 * Only this constructor owns the record it creates; wrappers built with cMemoryOwn false leave
	 * freeing to the owner.
	 */
	public EntityBoxInfo()
	{
		this(southshapelibJNI.new_EntityBoxInfo(), true);
	}
}
