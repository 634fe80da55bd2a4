/*
 * Gives Java access to a native track-remark file object through a long handle that each method
 * passes to southutilityJNI. A file is created or opened by name, and remark nodes are written,
 * counted by GetTrackRemarkSize and fetched by index. delete or finalize frees the native object
 * when this wrapper owns it.
 */
package com.garnovex.southcxxlib.utility;

public class CTrackRemarkFile {
  protected transient boolean swigCMemOwn;
  private long swigCPtr;

  protected CTrackRemarkFile(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CTrackRemarkFile obj) {
    // A null wrapper maps to a zero handle.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        southutilityJNI.delete_CTrackRemarkFile(swigCPtr);
      }
      // The handle is zeroed even when this wrapper does not own it, so later calls pass 0 rather
      // than the old pointer.
      swigCPtr = 0;
    }
  }

  public CTrackRemarkFile() {
    this(southutilityJNI.new_CTrackRemarkFile(), true);
  }

  public boolean CreateTrackRemark(String strFileName) {
    return southutilityJNI.CTrackRemarkFile_CreateTrackRemark(swigCPtr, this, strFileName);
  }

  public boolean OpenTrackRemark(String strFileName) {
    return southutilityJNI.CTrackRemarkFile_OpenTrackRemark(swigCPtr, this, strFileName);
  }

  public void Close() {
    southutilityJNI.CTrackRemarkFile_Close(swigCPtr, this);
  }

  public void WriteTrackRemarkNode(TrackRemarkNode pNode) {
    southutilityJNI.CTrackRemarkFile_WriteTrackRemarkNode(swigCPtr, this, TrackRemarkNode.getCPtr(pNode), pNode);
  }

  public int GetTrackRemarkSize() {
    return southutilityJNI.CTrackRemarkFile_GetTrackRemarkSize(swigCPtr, this);
  }

  public TrackRemarkNode GetTrackRemarkNode(int nIndex) {
    return new TrackRemarkNode(southutilityJNI.CTrackRemarkFile_GetTrackRemarkNode(swigCPtr, this, nIndex), true);
  }

}
