/*
 * Holds one survey point's name, code, and north, east and height values; the constructor sets
 * empty strings and zeros.
 */
package com.garnovex.basiccommon;

public class SurveyPtCoord {
    public String strName;
    public double dNorth;
    public double dEast;
    public double dHeight;
    public String strCode;

    public SurveyPtCoord() {
        strName = "";
        dNorth = 0;
        dEast = 0;
        dHeight = 0;
        strCode = "";
    }
}
