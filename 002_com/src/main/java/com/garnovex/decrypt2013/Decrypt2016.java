/*
 * Wraps a native object held as a long handle: the public constructor asks southreglibJNI to
 * create it and marks it owned, each instance method passes the handle and this wrapper to a
 * native call, and delete or finalize frees it.
 */
package com.garnovex.decrypt2013;

public class Decrypt2016 {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected Decrypt2016(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Decrypt2016 obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Zeroing the handle makes repeated delete calls do nothing, and only an owning wrapper frees
    // the native memory.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southreglibJNI.delete_Decrypt2016(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Decrypt2016() {
    this(southreglibJNI.new_Decrypt2016(), true);
  }

  public int DecryptAuth(String m_SN_I, String m_KEY_I, String m_PID_I, String m_CODE_I, byte[] Return_Mes) {
    return southreglibJNI.Decrypt2016_DecryptAuth(swigCPtr, this, m_SN_I, m_KEY_I, m_PID_I, m_CODE_I, Return_Mes);
  }

  public void EncodeBase64MSG(String Src, int Src_len, byte[] base64code) {
    southreglibJNI.Decrypt2016_EncodeBase64MSG(swigCPtr, this, Src, Src_len, base64code);
  }

}
