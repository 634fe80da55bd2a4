/*
 * An empty class whose only role is to inherit the three southCoordtransformConstants strings.
 */
package com.garnovex.coordtransform;

public class southCoordtransform implements southCoordtransformConstants {
}
