/*
 * Wraps a native track-file object held as a long handle, and every method passes that handle to
 * southutilityJNI. Nodes go in through WriteTrackNode and come out of GetTrackNode, and delete or
 * finalize releases the native object.
 */
package com.garnovex.southcxxlib.utility;

public class CTrackFile {
  protected transient boolean swigCMemOwn;
  private long swigCPtr;

  protected CTrackFile(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CTrackFile obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        // Ownership is dropped before the native delete, so a second delete or a later finalize
        // frees nothing again.
        swigCMemOwn = false;
        southutilityJNI.delete_CTrackFile(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CTrackFile() {
    this(southutilityJNI.new_CTrackFile(), true);
  }

  public boolean CreateTrack(String strFileName) {
    return southutilityJNI.CTrackFile_CreateTrack(swigCPtr, this, strFileName);
  }

  public boolean OpenTrack(String strFileName) {
    return southutilityJNI.CTrackFile_OpenTrack(swigCPtr, this, strFileName);
  }

  public void Close() {
    southutilityJNI.CTrackFile_Close(swigCPtr, this);
  }

  public void WriteTrackNode(TrackNode pNode) {
    southutilityJNI.CTrackFile_WriteTrackNode(swigCPtr, this, TrackNode.getCPtr(pNode), pNode);
  }

  public int GetTrackSize() {
    return southutilityJNI.CTrackFile_GetTrackSize(swigCPtr, this);
  }

  public TrackNode GetTrackNode(int nIndex) {
    // The returned wrapper owns its native node and frees it on its own delete.
    return new TrackNode(southutilityJNI.CTrackFile_GetTrackNode(swigCPtr, this, nIndex), true);
  }

}
