/*
 * Three String constants whose values come from southCoordtransformJNI calls made once, when this
 * interface is first initialised, rather than at compile time.
 */
package com.garnovex.coordtransform;

public interface southCoordtransformConstants {
	public final static String NAME_FILE_GRDZ = southCoordtransformJNI
			.NAME_FILE_GRDZ_get();
	public final static String NAME_FILE_GRD_STEREO70 = southCoordtransformJNI
			.NAME_FILE_GRD_STEREO70_get();
	public final static String NAME_FILE_GRD_STEREO30 = southCoordtransformJNI
			.NAME_FILE_GRD_STEREO30_get();
}
