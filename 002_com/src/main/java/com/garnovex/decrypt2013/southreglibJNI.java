/*
 * Declares static native entry points used by Decrypt2016, and the static block loads the named
 * shared library when this class first initializes, before any of them can run.
 */
package com.garnovex.decrypt2013;

public class southreglibJNI {
  public final static native long new_Decrypt2016();
  public final static native void delete_Decrypt2016(long jarg1);
  public final static native int Decrypt2016_DecryptAuth(long jarg1, Decrypt2016 jarg1_, String jarg2, String jarg3, String jarg4, String jarg5, byte[] jarg6);
  public final static native void Decrypt2016_EncodeBase64MSG(long jarg1, Decrypt2016 jarg1_, String jarg2, int jarg3, byte[] jarg4);
  
  static {
	  System.loadLibrary("southreglib");
    }
}
