/*
 * Wraps a native file of EntityBoxInfo records behind swigCPtr, opened either by createFile or by
 * openFile and ended by close. Records pass as EntityBoxInfo wrappers, whose native handle comes
 * from EntityBoxInfo.getCPtr.
 */
package com.garnovex.southshapelib;

public class CEntityBoxInfoFile {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	protected CEntityBoxInfoFile(long cPtr, boolean cMemoryOwn)
	{
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(CEntityBoxInfoFile obj)
	{
		return obj == null ? 0L : obj.swigCPtr;
	}

	protected void finalize()
	{
		delete();
	}

	/**
	 * Zeroing the handle makes repeat calls no-ops; native memory is freed only when this wrapper
	 * owns it.
	 */
	public synchronized void delete()
	{
		if (swigCPtr != 0L)
		{
			if (swigCMemOwn)
			{
				swigCMemOwn = false;
				southshapelibJNI.delete_CEntityBoxInfoFile(swigCPtr);
			}
			swigCPtr = 0L;
		}
	}

	public CEntityBoxInfoFile()
	{
		this(southshapelibJNI.new_CEntityBoxInfoFile(), true);
	}

	public boolean createFile(String strFileName)
	{
		return southshapelibJNI.CEntityBoxInfoFile_createFile(this.swigCPtr, this, strFileName);
	}

	public boolean openFile(String strFileName)
	{
		return southshapelibJNI.CEntityBoxInfoFile_openFile(this.swigCPtr, this, strFileName);
	}

	public void close()
	{
		southshapelibJNI.CEntityBoxInfoFile_close(this.swigCPtr, this);
	}

	public void writeEntityInfo(EntityBoxInfo node)
	{
		southshapelibJNI.CEntityBoxInfoFile_writeEntityInfo(this.swigCPtr, this, EntityBoxInfo.getCPtr(node), node);
	}

	/**
	 * The caller's node goes in by handle and the boolean result comes back, which suits a loop
	 * that reuses one node.
	 */
	public boolean nextEntityInfo(EntityBoxInfo node)
	{
		return southshapelibJNI.CEntityBoxInfoFile_nextEntityInfo(this.swigCPtr, this, EntityBoxInfo.getCPtr(node), node);
	}
}
