/*
 * Wraps a native DBF attribute-table reader held by the long handle swigCPtr, and every method
 * forwards that handle and this object to the matching southshapelibJNI call. Callers open a file,
 * query field and record counts, and read typed values by record index iShape and field index
 * iField. Field names, strings and logical values come back as raw bytes, so decoding that text is
 * left to the caller.
 */
package com.garnovex.southshapelib;

public class CDbfReader {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	/**
	 * cMemoryOwn decides whether delete() frees the native object; only the public constructor
	 * passes true.
	 */
	protected CDbfReader(long cPtr, boolean cMemoryOwn)
	{
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(CDbfReader obj)
	{
		return obj == null ? 0L : obj.swigCPtr;
	}

	protected void finalize()
	{
		delete();
	}

	/**
	 * Synchronized and idempotent: the handle is zeroed after the first call, so later calls and
	 * finalize do nothing, and a non-owning wrapper only drops its handle.
	 */
	public synchronized void delete()
	{
		if (swigCPtr != 0L)
		{
			if (swigCMemOwn)
			{
				swigCMemOwn = false;
				southshapelibJNI.delete_CDbfReader(swigCPtr);
			}
			swigCPtr = 0L;
		}
	}

	public CDbfReader()
	{
		this(southshapelibJNI.new_CDbfReader(), true);
	}

	public boolean OpenFile(String strDbfFile)
	{
		return southshapelibJNI.CDbfReader_OpenFile(this.swigCPtr, this, strDbfFile);
	}

	public void Close()
	{
		southshapelibJNI.CDbfReader_Close(this.swigCPtr, this);
	}

	public int GetFieldCount()
	{
		return southshapelibJNI.CDbfReader_GetFieldCount(this.swigCPtr, this);
	}

	public int GetRecordCount()
	{
		return southshapelibJNI.CDbfReader_GetRecordCount(this.swigCPtr, this);
	}

	public int GetFieldType(int iField)
	{
		return southshapelibJNI.CDbfReader_GetFieldType(this.swigCPtr, this, iField);
	}

	public byte[] GetFieldName(int iField)
	{
		return southshapelibJNI.CDbfReader_GetFieldName(this.swigCPtr, this, iField);
	}

	public int GetAttributeInteger(int iShape, int iField)
	{
		return southshapelibJNI.CDbfReader_GetAttributeInteger(this.swigCPtr, this, iShape, iField);
	}

	public double GetAttributeDouble(int iShape, int iField)
	{
		return southshapelibJNI.CDbfReader_GetAttributeDouble(this.swigCPtr, this, iShape, iField);
	}

	public byte[] GetAttributeString(int iShape, int iField)
	{
		return southshapelibJNI.CDbfReader_GetAttributeString(this.swigCPtr, this, iShape, iField);
	}

	public byte[] GetAttributeLogical(int iShape, int iField)
	{
		return southshapelibJNI.CDbfReader_GetAttributeLogical(this.swigCPtr, this, iShape, iField);
	}
}
