/*
 * Static helpers for angle text, point names, plane geometry and geodetic sums. They write angles
 * as decimal degrees or degrees-minutes-seconds and parse them back, using the same four format
 * codes in both directions. They also advance point names, test segments for contact and
 * intersection, and compute azimuths, Cartesian coordinates with chord distance, and six-degree
 * zone central meridians. The methods share no state apart from the two public format strings;
 * GetDistance builds on BLHtoXYZ, and the two line tests build on xmult.
 */
package com.garnovex.devicepar;

import android.content.Context;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonFunction {
	public static  String stringFormat = "%.3f";
	public static  String stringFormat_4 = "%.4f";
	
	public static String getStrDegreeFromDecimalDegree(double dangle, int nFormatType, int nDigit) {
		return getStrDegreeFromDecimalDegree(dangle, nFormatType, nDigit, false);
	}
	
	/**
	 * Format 0 writes decimal degrees with nDigit places, formats 1 to 3 write degrees, minutes
	 * and seconds with nDigit - 4 decimals on the seconds, and any other code writes eight
	 * decimals. The sign is removed first and restored as a leading minus, so every part is built
	 * from a non-negative value.
	 */
	public static String getStrDegreeFromDecimalDegree(double dangle, int nFormatType, int nDigit, boolean bPlusSign) {
		boolean bNegative = false;
		String strAngle;
		String strTem;
		if (dangle < 0){
			bNegative = true;
			dangle = -dangle;
		} 
		
		// Values below 4 would give a negative seconds precision, so they fall back to 8, which
		// leaves four decimals on the seconds.
		if (nDigit < 4) nDigit = 8;
		
		switch (nFormatType){
		case 0:{
			strTem = "%." + nDigit + "f";
			strAngle = String.format(Locale.ENGLISH, strTem, dangle);
			break;
		}
		case 1:
		case 2:
		case 3:{
			int idu = (int) dangle;
			double dfen = (dangle - idu) * 60.0;
			int ifen = (int) dfen;
			double dmiao = (dfen - ifen) * 60.0;
			// Carries when the seconds would print as 60 after rounding. For example, 59.99999
			// with four decimals prints as 60.0000, so the seconds become 0 and the minutes go up
			// by one; a minute count of 60 then carries into the degrees the same way.
			if (Math.abs(dmiao - 60.0) < 1.0e-5 || String.format(Locale.ENGLISH, "%." + (nDigit - 4) + "f", dmiao).startsWith("60")){
				dmiao = 0.0;
				ifen = ifen + 1;
			} 
			if (Math.abs(ifen - 60) < 1.0e-5){
				ifen = 0;
				idu = idu + 1;
			} 
			String strmiao;
			strTem = "%." +(nDigit -4) + "f";
			strmiao = String.format(Locale.ENGLISH, strTem, dmiao);
			// Pads the seconds to two integer digits, so 5.1234 becomes 05.1234; with nDigit 4 the
			// text has no decimal point and gets no padding.
			if (strmiao.indexOf('.') == 1)
				strmiao = "0" + strmiao;
			// Format 3 packs the degrees, a point, two minute digits and the seconds digits with
			// their point removed; 30.5 with nDigit 8 gives seconds of 00.0000 and the text
			// 30.30000000.
			if (3 == nFormatType){
				strmiao = strmiao.replace(".", "");
				strAngle = String.format("%d.%02d%s", idu, ifen, strmiao);
			}
			else{
				String strMinute;
				String strDegree;
				String strSecond;
				// Format 2 separates the parts with colons and format 1 with degree, prime and
				// double-prime marks, so 30.5 gives 30:30:00.0000 or 30°30′00.0000″.
				if (2 == nFormatType){
					strMinute = ":";
					strDegree = strMinute;
					strSecond = "";
				}
				else{
					strDegree = "°";
					strMinute = "′";
					strSecond = "″";
				}
				
				// The plus sign is added only to non-negative values in formats 1 and 2, and then
				// the degrees are padded to three digits, as in +030°30′00.0000″.
				if (!bNegative && bPlusSign)
					strAngle = "+" + String.format("%03d%s%02d%s%s%s", idu, strDegree, ifen, strMinute, strmiao, strSecond);
				else
					strAngle = String.format("%d%s%02d%s%s%s", idu, strDegree, ifen, strMinute, strmiao, strSecond);
			}
			break;
		}
		default:{
			strAngle = String.format(Locale.ENGLISH, "%.8f", dangle);
			break;
		}
		}
		if (bNegative)
			strAngle = "-" + strAngle;

		return strAngle;
	}
	
	/**
	 * Reads text in the same format codes the writer produces. Any exception, including one from a
	 * null or malformed string, is caught and yields 0.0.
	 */
	public static double getDecimalDegreeFromStrDegree(String strAngle, final int nFormatType){
		double dAngle = 0.0;
		
		try{			
			String strTemAngle = strAngle;
			if (strTemAngle.length() <= 0) return dAngle;
			boolean bNegative;
			bNegative = false;
			if (strTemAngle.charAt(0) == '-'){
				bNegative = true;
				strTemAngle = strTemAngle.substring(1);
			}
			else if (strTemAngle.charAt(0) == '+'){
				bNegative = false;
				strTemAngle = strTemAngle.substring(1);
			}
			
			switch (nFormatType){
			case 0:{
				dAngle = Double.valueOf(strTemAngle);
				break;
			}
			case 1:{
				// Format 1 turns its marks into the colon form and falls through into the format 2
				// handling.
				strTemAngle = strTemAngle.replace("°", ":");
				strTemAngle = strTemAngle.replace("′", ":");
				strTemAngle = strTemAngle.replace("″", "");
			}
			case 2:
			case 3:{
				String strDegree;
				String strSecond ;				
				String strMinute ;
				int nMinute;
				double dSecond;
								
				if (3 == nFormatType){
					// Format 3 text must contain a point. The two digits after it are minutes and
					// the rest are seconds, with a point put back after their first two digits, so
					// 30.30000000 reads as 30 degrees, 30 minutes and 00.0000 seconds, which is
					// 30.5.
					strDegree = strTemAngle.substring(0, strTemAngle.indexOf('.'));
					String strTem = strTemAngle.substring(strTemAngle.indexOf('.') + 1);
					strMinute = strTem.substring(0, 2);
					strSecond = strTem.substring(2);
					if (strSecond.length() > 2){
						strTem = strSecond.substring(0, 2) + "." + strSecond.substring(2);
						strSecond = strTem;
					}
				}
				else{
					// Missing colons are appended so that 30 alone or 30:15 still splits, and the
					// empty parts then read as 0.
					if (strTemAngle.indexOf(':') < 0)
						strTemAngle = strTemAngle + ":";
					strDegree = strTemAngle.substring(0, strTemAngle.indexOf(':'));
					String strTem = strTemAngle.substring(strTemAngle.indexOf(':') + 1);
					if (strTem.indexOf(':') < 0)
						strTem = strTem + ":";
					strMinute = strTem.substring(0, strTem.indexOf(':'));
					strSecond = strTem.substring(strTem.indexOf(':') + 1);
				}
								
				if (strMinute.length() <=0 )
					strMinute = "0";
				if (strSecond.length() <= 0)
					strSecond = "0.0";
				// The loops below fold minutes and seconds into the range 0 to under 60 without
				// carrying into the degrees, so a minute field of 75 counts as 15.
				nMinute = Integer.valueOf(strMinute);
				dSecond = Double.valueOf(strSecond);
				
				
				while (nMinute < 0) nMinute += 60;
				while (nMinute >= 60) nMinute -= 60;
				while (dSecond < 0.0) dSecond += 60.0;
				while (dSecond >= 60) dSecond -= 60.0;
								
				// Degrees must be a whole number here; text such as 30.5:00 throws and the method
				// returns 0.0.
				int nDegree = Integer.valueOf(strDegree).intValue();
				dAngle = nDegree + nMinute / 60.0 + dSecond / 3600.0;
				break;
		    }
			default:{
				dAngle = Double.valueOf(strTemAngle);
				break;
			}
			}
			if (bNegative) dAngle = -dAngle;    
		}
		catch(Exception e){
			dAngle = 0.0;
		}
		
		return dAngle;
	}
	
	/**
	 * Advances the name by step. Letters count like base-26 digits, trailing digits count in
	 * decimal and keep their width, and trailing other characters are kept while the part before
	 * them is advanced. A step of 0 or less, or an empty name, returns the name unchanged.
	 */
	public static String GetNextName(String strName, int step) {
		if (step <= 0 || strName.length() == 0)
			return strName;

		char ch = strName.charAt(strName.length() - 1);
		StringBuffer strNextName;
		// When the final letter can take the step without passing z or Z, only that letter
		// changes, so A1B with step 2 becomes A1D.
		if ((ch >= 'a' && ch <= 122 - step) || (ch >= 'A' && ch <= 90 - step)) {
			ch += step;
			strNextName = new StringBuffer(strName);
			strNextName.setCharAt(strName.length() - 1, ch);
		} else
		if ((ch > 122 - step && ch <= 'z') || (ch > 90 - step && ch <= 'Z')) {
			int i;
			strNextName = new StringBuffer(strName);
			for (i = strName.length() - 2; i >= 0; i--) {
				char chtem = strName.charAt(i);
				if ((chtem >= 'a' && chtem <= 'y')
						|| (chtem >= 'A' && chtem <= 'Y')) {
					strNextName.setCharAt(i, ++chtem);
					break;
				} else if (chtem == 'z' || chtem == 'Z') {
					chtem = (char) (chtem - ('z' - 'a'));
					strNextName.setCharAt(i, chtem);
				} else
				{
					if (ch > 122 - step && ch <= 'z')
						chtem = 'a';
					else
						chtem = 'A';
					strNextName.insert(i + 1, chtem);
					break;
				}
			}
			if (i < 0) {
				char chtem;
				if (ch > 122 - step && ch <= 'z')
					chtem = 'a';
				else
					chtem = 'A';
				strNextName.insert(0, chtem);
			}
			// Subtracting 26 wraps the final letter, so az becomes ba, z becomes aa and Z becomes
			// AA.
			ch = (char) (ch + step - 122 + 97 - 1);
			strNextName.setCharAt(strNextName.length() - 1, ch);
		} else if (ch >= '0' && ch <= '9') {
			StringBuffer strTem = new StringBuffer("");
			int i;
			// At most the last six digits are taken as the number.
			for (i = strName.length() - 1; i >= 0; i--) {
				if (strName.length() - i >= 7)
					break;
				ch = strName.charAt(i);
				if (ch >= '0' && ch <= '9') {
					strTem.insert(0, ch);
				} else
				{
					break;
				}
			}
			StringBuffer strTemp = new StringBuffer("");
			for (i = 0; i < strTem.length(); i++) {
				ch = strTem.charAt(i);
				if (!(strTemp.length() == 0 && ch == '0'))
					strTemp.append(ch);
			}
			if (strTemp.length() == 0 && strTem.length() != 0)
				strTemp = new StringBuffer("0");
			if (strTem.length() == 0) {
				strNextName = new StringBuffer(strName);
				strNextName.append(ch);
			} else {
				int num;
				num = Integer.valueOf(strTemp.toString());
				strName = strName.substring(0,
						strName.length() - strTem.length());
				// The number is written back zero-padded to its old width, so P009 gives P010,
				// while P999 grows to P1000.
				String chTemBuf = strName + String.format(Locale.ENGLISH, "%0" + strTem.length() + "d", num + step);
				strNextName = new StringBuffer(chTemBuf);
			}
		} else {
			{
				int i;
				// Trailing characters that are neither letters nor digits are kept. The name up to
				// the last letter or digit is advanced by a recursive call, so P1- gives P2-, and
				// a name with no letter or digit gets 0 appended.
				for (i = (strName.length() - 1); i >= 0; i--) {
					ch = strName.charAt(i);
					if ((ch >= '0' && ch <= '9') || (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z'))
						break;
				}
				if (i < 0)
				{
					strNextName = new StringBuffer(strName);
					strNextName.append("0");
				} else {
					String strExt = strName.substring(i + 1);
					String chTemBuf = strName.substring(0, i + 1);
					strNextName = new StringBuffer(GetNextName(chTemBuf, step));
					strNextName.append(strExt);
				}
			}
		}
		return strNextName.toString();

	}
	 
	/**
	 * Cross product of the vectors from (x0, y0) to a and to b: it is zero when the three points
	 * are collinear, and its sign gives the side on which (x0, y0) lies.
	 */
	private static double xmult(double xa, double ya, double xb, double yb, double x0, double y0) {
		return (xa - x0) * (yb - y0) - (xb - x0) * (ya - y0);
	}

	/**
	 * True when c lies on segment ab, that is, collinear within 1e-4 and not outside the span of a
	 * and b on either axis; c = (1,1) with a = (0,0) and b = (2,2) passes.
	 */
	public static boolean GetPointInLine(double xa, double ya, double xb,
			double yb, double xc, double yc) {
		boolean bRes = false;
		if (Math.abs(xmult(xa, ya, xb, yb, xc, yc)) < 1.0e-4)
			if ((xa - xc) * (xb - xc) < 1.0e-4 && (ya - yc) * (yb - yc) < 1.0e-4)
				bRes = true;

		return bRes;
	}

	/**
	 * Writes the crossing of ab and cd into x[0] and y[0], so both arrays need at least one
	 * element. With bBeeline false both lines are treated as segments and false is returned when
	 * they do not meet; with bBeeline true the infinite lines are intersected.
	 */
	public static boolean GetLineJoinPoint(double xa, double ya, double xb,
			double yb, double xc, double yc, double xd, double yd, double[] x,
			double[] y, boolean bBeeline) {
		boolean bRes = false;
		// For parallel or collinear lines only a shared endpoint is reported, where a or b
		// coincides with c or d; otherwise the result is false and the arrays are left unchanged.
		if (Math.abs((xa - xb) * (yc - yd) - (xc - xd) * (ya - yb)) < 1.0e-4) {
			if (Math.abs(xa - xc) + Math.abs(ya - yc) < 1.0e-4
					|| Math.abs(xa - xd) + Math.abs(ya - yd) < 1.0e-4) {
				x[0] = xa;
				y[0] = ya;
				bRes = true;
			} else if (Math.abs(xb - xc) + Math.abs(yb - yc) < 1.0e-4
					|| Math.abs(xb - xd) + Math.abs(yb - yd) < 1.0e-4) {
				x[0] = xb;
				y[0] = yb;
				bRes = true;
			}
		} else {
			if (!bBeeline) {
				double d1 = xmult(xa, ya, xb, yb, xc, yc);
				double d2 = xmult(xa, ya, xb, yb, xd, yd);
				// If c and d lie strictly on the same side of ab, their cross products share a
				// sign and the segments cannot cross; the next test checks a and b against cd.
				if (d1 * d2 > 1.0e-4)
					return false;

				double f1 = xmult(xc, yc, xd, yd, xa, ya);
				double f2 = xmult(xc, yc, xd, yd, xb, yb);
				if (f1 * f2 > 1.0e-4)
					return false;
			}

			// Worked case: a(0,0), b(2,2), c(0,2) and d(2,0) give a numerator of -8 over a
			// denominator of -8, so y is 1.
			y[0] = ((xa - xb) * (yc - yd) * ya - (ya - yb) * (yc - yd) * xa
					- (xc - xd) * (ya - yb) * yc + (ya - yb) * (yc - yd) * xc)
					/ ((xa - xb) * (yc - yd) - (xc - xd) * (ya - yb));

			// x comes from whichever line is not horizontal, which avoids dividing by a near-zero
			// ya - yb; for the case above it is 1.
			if (Math.abs(ya - yb) < 1.0e-4)
				x[0] = (y[0] - yc) * (xc - xd) / (yc - yd) + xc;
			else
				x[0] = (y[0] - ya) * (xa - xb) / (ya - yb) + xa;

			bRes = true;
		}

		return bRes;
	}
	
	/**
	 * Bearing in degrees from point 1 to point 2, measured from north toward east in the range
	 * -180 to 180; a point due east gives 90.
	 */
	public static double GetAzimuth(double dN1, double dE1, double dN2, double dE2){
		return Math.atan2(dE2 -dE1, dN2 -dN1) * 180.0 / Math.PI;
	}
	
	/**
	 * Straight-line chord distance, not a surface distance, in the length unit of the heights.
	 * Both positions are converted to Cartesian coordinates and the Euclidean norm of their
	 * difference is taken.
	 */
	public static double GetDistance(double dLat1, double dLon1, double dHgt1,  double dLat2, double dLon2, double dHgt2){
        double[] dX1 = new double[1];
        double[] dY1 = new double[1];
        double[] dZ1 = new double[1];
        double[] dX2 = new double[1];
        double[] dY2 = new double[1];
        double[] dZ2 = new double[1];
        
        BLHtoXYZ(dLat1, dLon1, dHgt1, dX1, dY1, dZ1);
        BLHtoXYZ(dLat2, dLon2, dHgt2,dX2, dY2, dZ2);
        return Math.sqrt(Math.pow((dX1[0] - dX2[0]),2) + Math.pow((dY1[0] - dY2[0]),2) + Math.pow((dZ1[0] - dZ2[0]),2));
    }
	
	/**
	 * Converts latitude and longitude in degrees, plus height, to earth-centred X, Y and Z,
	 * returned through the first element of each array. e2 is found from F as 2F - F², and N is
	 * the prime-vertical radius of curvature at the given latitude.
	 */
	public static void BLHtoXYZ(double dLat, double dLon, double dHgt, double[] dX, 
			double[] dY, double[] dZ){
		final double F = 0.0033528106647474805;
		final double A = 6378137.0;
		double d = Math.PI * dLat / 180.0;
		double d1 = Math.PI * dLon / 180.0;
		double e2 = 2 * F - F * F;
		double cosb = Math.cos(d);
		double sinb = Math.sin(d);
		double N = A / Math.sqrt(1 - e2 * sinb * sinb);
		
		dX[0] = (N + dHgt) * cosb * Math.cos(d1);
		dY[0] = (N + dHgt) * cosb * Math.sin(d1);
		dZ[0] = ((1 - e2) * N + dHgt) * sinb;
	}
	
	/**
	 * Tests -177, -171 and so on up to 177, returning the first meridian within 3 degrees. Thus
	 * 116.4 gives 117, and a zone boundary such as 120 gives the lower zone's 117; longitudes
	 * beyond ±180 match nothing and give 0.0.
	 */
	public static double getCentMerd(final double dL){	
		for (double dCentMerd = -177.0; dCentMerd < 180.0; dCentMerd +=6){
			if (Math.abs(dCentMerd - dL) <= 3.0)
				return dCentMerd;
		}
		return 0.0;
	}
	
	/**
	 * Adding 0.5 before truncation rounds the scaled value, so 3 dp at density 1.5 gives 5 px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density; 
		return (int) (dpValue * scale + 0.5f); 
	}
	
	/**
	 * Deletes every non-digit and parses what is left as one number, so COM12a3 gives 123 and -5
	 * gives 5. Text without digits gives 0, and a digit string too long for an int makes parseInt
	 * throw.
	 */
	public static int getStringExtractInt(final String string) {
		String regEx="[^0-9]";     
		Pattern p = Pattern.compile(regEx);  
		Matcher m = p.matcher(string);
		String strResult = m.replaceAll("").trim();
		if (strResult.isEmpty() || strResult == "") {
			strResult = "0";
		}
		return Integer.parseInt(strResult);
	}
}
