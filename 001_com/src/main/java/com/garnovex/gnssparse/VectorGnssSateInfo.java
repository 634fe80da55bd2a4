package com.garnovex.gnssparse;

import java.util.ArrayList;

/** The satellites of one GnssSateInfoList. */
public class VectorGnssSateInfo extends ArrayList<GnssSateInfo> {
	private static final long serialVersionUID = 1L;
}
