/*
 * Wraps a native DBF writer behind the handle swigCPtr, forwarding each call with that handle and
 * this object to southshapelibJNI and returning its result. The table layout is built with
 * AddField and DeleteField, and the Write*Attribute methods address one cell by record index
 * iShape and field index iField. Text passes as a byte array with an explicit length, so the
 * caller picks the encoding.
 */
package com.garnovex.southshapelib;

public class CDbfWriter {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	protected CDbfWriter(long cPtr, boolean cMemoryOwn)
	{
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(CDbfWriter obj)
	{
		return obj == null ? 0L : obj.swigCPtr;
	}

	protected void finalize()
	{
		delete();
	}

	/**
	 * The handle is zeroed on the first call, so repeated calls and finalize are harmless; only an
	 * owning wrapper frees native memory.
	 */
	public synchronized void delete()
	{
		if (swigCPtr != 0L)
		{
			if (swigCMemOwn)
			{
				swigCMemOwn = false;
				southshapelibJNI.delete_CDbfWriter(swigCPtr);
			}
			swigCPtr = 0L;
		}
	}

	public CDbfWriter()
	{
		this(southshapelibJNI.new_CDbfWriter(), true);
	}

	public boolean CreateFile(String strDbfFile)
	{
		return southshapelibJNI.CDbfWriter_CreateFile(this.swigCPtr, this, strDbfFile);
	}

	public void Close()
	{
		southshapelibJNI.CDbfWriter_Close(this.swigCPtr, this);
	}

	/**
	 * The name goes as bytes plus nLen, next to the type code, width and decimal count.
	 */
	public boolean AddField(byte[] pszFieldName, int nLen, int eType, int nWidth, int nDecimals)
	{
		return southshapelibJNI.CDbfWriter_AddField(this.swigCPtr, this, pszFieldName, nLen, eType, nWidth, nDecimals);
	}

	public boolean DeleteField(int iField)
	{
		return southshapelibJNI.CDbfWriter_DeleteField(this.swigCPtr, this, iField);
	}

	public boolean WriteIntegerAttribute(int iShape, int iField, int nFieldValue)
	{
		return southshapelibJNI.CDbfWriter_WriteIntegerAttribute(this.swigCPtr, this, iShape, iField, nFieldValue);
	}

	public boolean WriteDoubleAttribute(int iShape, int iField, double dFieldValue)
	{
		return southshapelibJNI.CDbfWriter_WriteDoubleAttribute(this.swigCPtr, this, iShape, iField, dFieldValue);
	}

	/**
	 * Same bytes-plus-length convention as AddField; nLen tells how many bytes of pszFieldValue to
	 * use.
	 */
	public boolean WriteStringAttribute(int iShape, int iField, byte[] pszFieldValue, int nLen)
	{
		return southshapelibJNI.CDbfWriter_WriteStringAttribute(this.swigCPtr, this, iShape, iField, pszFieldValue, nLen);
	}

	public boolean WriteNULLAttribute(int iShape, int iField)
	{
		return southshapelibJNI.CDbfWriter_WriteNULLAttribute(this.swigCPtr, this, iShape, iField);
	}

	/**
	 * lFieldValue is passed through as a Java char unchanged.
	 */
	public boolean WriteLogicalAttribute(int iShape, int iField, char lFieldValue)
	{
		return southshapelibJNI.CDbfWriter_WriteLogicalAttribute(this.swigCPtr, this, iShape, iField, lFieldValue);
	}
}
