/*
 * Wraps a native file object. openFile and saveFile take a file name, and saveFile also takes an
 * encryption type and a key. The other methods read or change the object's state: an encryption
 * status, a plane flag, a top-left coordinate, the whole-image pixel size and scale, the tile
 * pixel size and a list of image layer items. All of this state lives in the native object reached
 * through the stored address, so each call acts on the same instance that openFile filled.
 */
package com.garnovex.southcxxlib.encrypt;

public class CGcpFile {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CGcpFile(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CGcpFile obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southencryptJNI.delete_CGcpFile(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CGcpFile() {
    this(southencryptJNI.new_CGcpFile(), true);
  }

  public boolean openFile(String strFileName) {
    return southencryptJNI.CGcpFile_openFile(swigCPtr, this, strFileName);
  }

  public boolean saveFile(String strFileName, int nEncryptType, String strKey) {
    return southencryptJNI.CGcpFile_saveFile(swigCPtr, this, strFileName, nEncryptType, strKey);
  }

  public void Clear() {
    southencryptJNI.CGcpFile_Clear(swigCPtr, this);
  }

  public boolean isEncrypt() {
    return southencryptJNI.CGcpFile_isEncrypt(swigCPtr, this);
  }

  public boolean unEncrypt(String strKey) {
    return southencryptJNI.CGcpFile_unEncrypt(swigCPtr, this, strKey);
  }

  public boolean isPlane() {
    return southencryptJNI.CGcpFile_isPlane(swigCPtr, this);
  }

  public void setPlane(boolean bPlane) {
    southencryptJNI.CGcpFile_setPlane(swigCPtr, this, bPlane);
  }

  public void setTopLeftCoord(double dTopLeftx, double dTopLefty) {
    southencryptJNI.CGcpFile_setTopLeftCoord(swigCPtr, this, dTopLeftx, dTopLefty);
  }

  public double getTopLeftx() {
    return southencryptJNI.CGcpFile_getTopLeftx(swigCPtr, this);
  }

  public double getTopLefty() {
    return southencryptJNI.CGcpFile_getTopLefty(swigCPtr, this);
  }

  public void setImagePixelScale(int nSizex, int nSizey, double dxScale, double dyScale) {
    southencryptJNI.CGcpFile_setImagePixelScale(swigCPtr, this, nSizex, nSizey, dxScale, dyScale);
  }

  public int getImagePixelSizex() {
    return southencryptJNI.CGcpFile_getImagePixelSizex(swigCPtr, this);
  }

  public int getImagePixelSizey() {
    return southencryptJNI.CGcpFile_getImagePixelSizey(swigCPtr, this);
  }

  public double getTotalxScale() {
    return southencryptJNI.CGcpFile_getTotalxScale(swigCPtr, this);
  }

  public double getTotalyScale() {
    return southencryptJNI.CGcpFile_getTotalyScale(swigCPtr, this);
  }

  public void setTilePixelSize(int nSizex, int nSizey) {
    southencryptJNI.CGcpFile_setTilePixelSize(swigCPtr, this, nSizex, nSizey);
  }

  public int getTilePixelSizex() {
    return southencryptJNI.CGcpFile_getTilePixelSizex(swigCPtr, this);
  }

  public int getTilePixelSizey() {
    return southencryptJNI.CGcpFile_getTilePixelSizey(swigCPtr, this);
  }

  /**
   * The item is passed both as its native address and as the wrapper object. A null item gives
   * address 0 through getCPtr.
   */
  public void addImageLayerItem(ImageLayerItem item) {
    southencryptJNI.CGcpFile_addImageLayerItem(swigCPtr, this, ImageLayerItem.getCPtr(item), item);
  }

  public int getImageLayerSize() {
    return southencryptJNI.CGcpFile_getImageLayerSize(swigCPtr, this);
  }

  /**
   * Each call builds a new wrapper marked as owner, so deleting or finalizing it frees the native
   * item that the JNI call returned. Two calls for the same index give two separate owning
   * wrappers.
   */
  public ImageLayerItem getImageLayerItem(int nIndex) {
    return new ImageLayerItem(southencryptJNI.CGcpFile_getImageLayerItem(swigCPtr, this, nIndex), true);
  }

}
