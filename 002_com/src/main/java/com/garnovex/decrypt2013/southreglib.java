/*
 * Declares an empty public class beside the native binding classes.
 */
package com.garnovex.decrypt2013;

public class southreglib {
	
}
