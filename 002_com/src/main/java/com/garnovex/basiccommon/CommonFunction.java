/*
 * Converts and formats the survey values this app shows and stores: lengths and areas in the
 * configured unit, angles as text in several degree layouts and back to degrees, and point names
 * that count upward. It also gives plane geometry helpers (point on a segment, line intersection,
 * azimuth, distance), a geodetic-to-Cartesian conversion and a lookup of the 6-degree zone
 * meridian. SVGCoordinate records are built from a screen point, from plane or geodetic values, or
 * from a SouthLocation fix, using the project's CCoordTransform, and a list of them can be
 * averaged. Default values for a feature's attribute fields come from the entity's last saved
 * record, or from the dictionary defaults when there is none. All members are static; the unit and
 * angle settings are read from ProgramConfigWrapper on each call.
 */
package com.garnovex.basiccommon;

import android.content.Context;
import android.graphics.PointF;

import com.garnovex.coordtransform.CCoordTransform;
import com.garnovex.location.ScreenCoordConvert;
import com.garnovex.location.SouthLocation;
import com.garnovex.project.ProjectManage;
import com.garnovex.southcxxlib.dicsvg.CGisDicEntity;
import com.garnovex.southcxxlib.dicsvg.CGisDicEntityAttribute;
import com.garnovex.southcxxlib.dicsvg.CGisDicEntityAttributeCheckBox;
import com.garnovex.southcxxlib.dicsvg.CGisDicEntityAttributeDouble;
import com.garnovex.southcxxlib.dicsvg.CGisDicEntityAttributeInt32;
import com.garnovex.southcxxlib.dicsvg.CGisDicEntityAttributeMenu;
import com.garnovex.southcxxlib.dicsvg.CGisDicEntityAttributeMulCheckBox;
import com.garnovex.southcxxlib.dicsvg.CGisDicEntityAttributeText;
import com.garnovex.southcxxlib.dicsvg.CSVG_File;
import com.garnovex.southcxxlib.dicsvg.SVGCoordinate;
import com.garnovex.southcxxlib.dicsvg.SVGDate;
import com.garnovex.southcxxlib.dicsvg.SVGTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CommonFunction {

	/**
	 * Pattern with three decimals; getDefaultValueString uses it to turn altitude into text.
	 */
	public static String stringFormat = "%.3f";
	/**
	 * Same as stringFormat but with four decimals.
	 */
	public static String stringFormat_4 = "%.4f";

	/**
	 * 获得一个默认的显示数据
	 *
	 * @return 结果
	 */
	public static String GetValueString(double dValue) {
		// Locale.ENGLISH keeps '.' as the decimal separator whatever the device language, so the
		// text can be parsed again with Double.valueOf.
		return String.format(Locale.ENGLISH, "%.3f", dValue);
	}

	/**
	 * 通过传入的数据获得一个默认浮点型显示的数据
	 *
	 * @param dValue 传入的浮点数
	 * @param nDigit 位数（小数位为 nDigit - 4）
	 * @return 结果
	 */
	public static String GetValueString(double dValue, int nDigit) {
		// The decimals are nDigit minus 4, so callers pass nDigit of at least 4. For example
		// nDigit 7 gives "%.3f", and 2.5 becomes "2.500".
		String strTem = "%." + (nDigit - 4) + "f";

		return String.format(Locale.ENGLISH, strTem, dValue);
	}

    /**
     * 由米得到当前单位的长度
     *
     * @param dLength 长度(米)
     *
     * @return 结果
     */

    public static double getLengthFromMeter(double dLength) {
        // Takes the length unit code from the program settings on every call, so a change of
        // setting applies straight away.
        int nUnitType = ProgramConfigWrapper.GetInstance(null).getUnitLength();

        return getLengthFromMeter(dLength, nUnitType);
    }

    /**
     * 由米得到当前单位的长度
     *
     * @param dLength 长度(米)
     * @param nUnitType 单位
     *
     * @return 结果
     */
    public static double getLengthFromMeter(double dLength, int nUnitType) {
        double dValue = dLength;

		// Each code divides or multiplies the metre value; the codes match the symbols in
		// getUnitLengthString (0 km, 1 m, 11 ft, 14 nmi and so on). An unknown code returns the
		// metre value unchanged. Example: 1500 m with code 0 gives 1.5, and with code 11 gives
		// 1500 / 0.3048, about 4921.26.
		switch (nUnitType) {
            case 0:
                dValue = dLength / 1000;
                break;
            case 1:
                break;
            case 2:
                dValue = 10 * dLength;
                break;
            case 3:
                dValue = 100 * dLength;
                break;
            case 4:
                dValue = 1000 * dLength;
                break;
            case 10:
                dValue = dLength / 0.0254;
                break;
            case 11:
                dValue = dLength / 0.3048;
                break;
            case 12:
                dValue = dLength / 0.9144;
                break;
            case 13:
                dValue = dLength / 0.9144 / 1760;
                break;
            case 14:
                dValue = dLength / 1854.55;
                break;
            case 20:
                dValue = dLength / 500;
                break;
            case 21:
                dValue = dLength * 0.3;
                break;
            case 22:
                dValue = dLength * 3;
                break;
            case 23:
                dValue = 30 * dLength;
                break;
			default:
				break;
		}

        return dValue;
    }

    /**
     * 由平方米得到当前单位的面积
     *
     * @param dArea 面积(平方米)
     *
     * @return 结果
     */

    public static double getAreaFromSqMeter(double dArea) {
        // Takes the area unit code from the program settings on every call, like
        // getLengthFromMeter.
        int nUnitType = ProgramConfigWrapper.GetInstance(null).getUnitArea();

        return getAreaFromSqMeter(dArea, nUnitType);
    }

    /**
     * 由平方米得到指定单位的面积
     *
     * @param dArea 面积(平方米)
     *
     * @return 结果
     */
    public static double getAreaFromSqMeter(double dArea, int nUnitType) {
		double dValue = dArea;
		// The codes match the symbols in getUnitAreaString; code 2 and any unknown code return
		// square metres unchanged. Example: 20000 m2 with code 1 gives 2, and with code 20 gives
		// 20000 * 0.0015 = 30.
		switch (nUnitType) {
            case 0:
                dValue = dArea / 1000000;
                break;
            case 1:
                dValue = dArea / 10000;
                break;
            case 2:
                break;
            case 10:
                dValue = dArea / 0.3048 / 0.3048;
                break;
            case 11:
                dValue = dArea * 247.10538 / 1000000;
                break;
            case 12:
                dValue = dArea * 0.3861 / 1000000;
                break;
            case 13:
                dValue = dArea / 1854.55 / 1854.55;
                break;
            case 20:
                dValue = dArea * 0.0015;
                break;
			default:
				break;
		}

        return dValue;
    }

    /**
     * 获得当前单位字符串
     *
     *
     * @return 结果
     */

	public static String getUnitLengthString() {
		String strUnitString = "";
		// The symbol has to agree with the conversion getLengthFromMeter does for the same code;
		// an unknown code gives an empty string.
		switch (ProgramConfigWrapper.GetInstance(null).getUnitLength()) {
		case 0:
			strUnitString = "km";
			break;
		case 1:
			strUnitString = "m";
			break;
		case 2:
			strUnitString = "dm";
			break;
		case 3:
			strUnitString = "cm";
			break;
		case 4:
			strUnitString = "mm";
			break;
		case 10:
			strUnitString = "in";
			break;
		case 11:
			strUnitString = "ft";
			break;
		case 12:
			strUnitString = "yd";
			break;
		case 13:
			strUnitString = "mi";
			break;
		case 14:
			strUnitString = "nmi";
			break;
		case 20:
			strUnitString = "里";
			break;
		case 21:
			strUnitString = "丈";
			break;
		case 22:
			strUnitString = "尺";
			break;
		case 23:
			strUnitString = "寸";
			break;
		default:
			break;
		}

		return strUnitString;
	}

    /**
     * 获得当前面积单位字符串
     *
     *
     * @return 结果
     */

	public static String getUnitAreaString() {
		String strUnitString = "";
		// Pairs with getAreaFromSqMeter for the same code; an unknown code gives an empty string.
		switch (ProgramConfigWrapper.GetInstance(null).getUnitArea()) {
		case 0:
			strUnitString = "km2";
			break;
		case 1:
			strUnitString = "ha";
			break;
		case 2:
			strUnitString = "m2";
			break;
		case 10:
			strUnitString = "sq.ft";
			break;
		case 11:
			strUnitString = "arce";
			break;
		case 12:
			strUnitString = "sq.mi";
			break;
		case 13:
			strUnitString = "sq.nmi";
			break;
		case 20:
			strUnitString = "亩";
			break;

		default:
			break;
		}

		return strUnitString;
	}

    /**
     * 将十进制的数据转化成角度、分秒
     *
     * @param dangle 角度
     * @param nFormatType 显示格式
     * @param nDigit 角度秒的显示位数
     *
     * @return 结果
     */
	public static String getStrDegreeFromDecimalDegree(double dangle,
			int nFormatType, int nDigit) {
		// Uses the format given and never adds a leading '+'.
		return getStrDegreeFromDecimalDegree(dangle, nFormatType, nDigit, false);
	}

	public static String getStrDegreeFromDecimalDegree(double dangle,
			int nDigit, boolean bPlusSign) {
        // Uses the angle format from the program settings.
        int nFormatType = ProgramConfigWrapper.GetInstance(null).getUnitAngle();

		return getStrDegreeFromDecimalDegree(dangle, nFormatType, nDigit,
				bPlusSign);
	}

	public static String getStrDegreeFromDecimalDegree(double dangle,
			int nFormatType, int nDigit, boolean bPlusSign) {
		String strAngle = "";
		boolean bNegative = false;

		// The parts are worked out on the magnitude, and the sign is put back at the end. This way
		// -10.5 splits into 10, 30, 0 rather than into negative minutes.
		if (dangle < 0) {
			bNegative = true;
			dangle = 0.0 - dangle;
		}

		// Any nDigit below 4 becomes 8. The seconds layouts then get nDigit - 4 = 4 decimals, and
		// the decimal layout gets 8.
		if (nDigit < 4)
			nDigit = 8;

		switch (nFormatType) {
		case 0: {// 十进制角度
			String strTem = "%." + nDigit + "f";
			strAngle = String.format(Locale.ENGLISH, strTem, dangle);
			// The decimal layout never takes a '+' prefix, even when the caller asks for one.
			bPlusSign = false;
			break;
		}
		case 1:
		case 2:
		case 3: // 度分秒（如：035°05′12.806〃）
			// Example with 10.5 and nDigit 7: idu 10, dfen 30.0, ifen 30 and dmiao 0.0, which
			// formats as "0.000".
			int idu = (int) dangle;
			double dfen = (dangle - idu) * 60;
			int ifen = (int) dfen;
			double dmiao = (dfen - ifen) * 60;
			// Carries a seconds value that rounds to 60 at the chosen decimals into the minutes,
			// and 60 minutes into the degrees. This avoids output such as "10°59′60″".
			if (Double.valueOf(String.format(Locale.ENGLISH, "%." + (nDigit - 4) + "f", dmiao)) >= 60) {
				dmiao = 0;
				ifen++;
			}

			// Minutes can reach 60 only through the seconds carry above, because the fraction of a
			// degree is below 1. So this test only has to handle that carry.
			if (Math.abs(ifen - 60) < 0.00001) {
				ifen = 0;
				idu++;
			}

			String strTem = "%." + (nDigit - 4) + "f";

			String strmiao = String.format(Locale.ENGLISH, strTem, dmiao);

			// A single-digit seconds value such as "0.000" is padded to "00.000", so seconds
			// always show two integer digits.
			if (strmiao.indexOf('.') == 1)
				strmiao = "0" + strmiao;

			String strSecond = "\u2033";

			// Layout 3 packs degrees, then two minute digits, then the seconds digits with the dot
			// removed. 10.5 with nDigit 7 gives "10.3000000". getDecimalDegreeFromStrDegree splits
			// it back at the same positions.
			if (3 == nFormatType) {
				strmiao = strmiao.replace(".", "");
				strAngle = String
						.format("%d.%02d%s", idu, ifen, strmiao);
                break;
            }

			String strMinute;
			String strDegree;

			// Layout 2 separates all parts with colons and has no seconds mark: "10:30:00.000".
			if (2 == nFormatType) {
				strMinute = ":";
				strDegree = strMinute;

				strSecond = "";
			} else {
				strDegree = "\u00b0";
                strMinute = "\u2032";
			}

			// With a plus sign the degrees are padded to three digits. Layout 1 then gives
			// "010°30′00.000″", and the prefix below turns it into "+010°30′00.000″".
			if (bPlusSign) {
				strAngle = String.format("%03d%s%02d%s%s%s", idu,
						strDegree, ifen, strMinute, strmiao,
						strSecond);
            } else {
				strAngle = String.format("%d%s%02d%s%s%s", idu, strDegree,
						ifen, strMinute, strmiao, strSecond);
			}

			break;
		default: // 十进制角度
			// Unknown layouts fall back to eight decimals. Unlike case 0, they keep bPlusSign.
			strAngle = String.format(Locale.ENGLISH, "%.8f", dangle);
			break;
		}

		// A negative input takes "-" and ignores bPlusSign; zero or positive takes "+" only when
		// asked.
		if (bNegative)
			strAngle = "-" + strAngle;
		else if (bPlusSign)
			strAngle = "+" + strAngle;

		return strAngle;
	}

	public static double getDecimalDegreeFromStrDegree(String strAngle) {
        // Parses using the angle format from the program settings.
        int nFormatType = ProgramConfigWrapper.GetInstance(null).getUnitAngle();

        return getDecimalDegreeFromStrDegree(strAngle, nFormatType);
    }

	public static double getDecimalDegreeFromStrDegree(String strAngle,
			int nFormatType) {
		double dAngle = 0;
		// Any parse failure lands in the catch below and gives 0. This includes a null string, bad
		// digits, or a layout 3 text without a '.' or with fewer than two digits after it.
		try {
			String strTemAngle = strAngle;
			boolean bNegative = false;

			// An empty string skips parsing and returns 0.
			if (strTemAngle.length() > 0) {
				if (strTemAngle.charAt(0) == '-') {
					bNegative = true;
					strTemAngle = strTemAngle.substring(1);
				} else if (strTemAngle.charAt(0) == '+') {
					bNegative = false;
					strTemAngle = strTemAngle.substring(1);
				}

				switch (nFormatType) {
				case 0:
					dAngle = Double.valueOf(strTemAngle);
					break;
				case 1:
					// Layout 1 marks are turned into colons ("10°30′00.000″" becomes
					// "10:30:00.000"), and the case falls through so layouts 1 and 2 share the
					// colon parser.
					strTemAngle = strTemAngle.replace("\u00b0", ":");
					strTemAngle = strTemAngle.replace("\u2032", ":");
					strTemAngle = strTemAngle.replace("\u2033", "");
					// 转换为冒号分隔格式后按格式 2 继续解析
				case 2:
				case 3: {
					String strDegree;
					String strMinute;
					String strSecond;

					if (3 == nFormatType) {
						// Layout 3 splits "10.3000000" into degrees "10" and minutes "30", with
						// seconds "00000". Seconds longer than two digits get a dot after the
						// second digit, giving "00.000".
						strDegree = strTemAngle.substring(0,
								strTemAngle.indexOf('.'));

						String strTem = strTemAngle.substring(strTemAngle
								.indexOf('.') + 1);

						strMinute = strTem.substring(0, 2);
						strSecond = strTem.substring(2);

						if (strSecond.length() > 2) {
							strTem = strSecond.substring(0, 2) + "."
									+ strSecond.substring(2);
							strSecond = strTem;
						}
					} else {
						// Missing colons are appended so that short inputs still split. "10" gives
						// degrees 10 with empty minutes and seconds, and "10:30" gives degrees 10
						// and minutes 30.
						if (strTemAngle.indexOf(':') < 0) {
							strTemAngle += ":";
						}

						strDegree = strTemAngle.substring(0,
								strTemAngle.indexOf(':'));
						String strTem = strTemAngle.substring(strTemAngle
								.indexOf(':') + 1);
						if (strTem.indexOf(':') < 0) {
							strTem += ":";
						}
						strMinute = strTem.substring(0, strTem.indexOf(':'));
						strSecond = strTem.substring(strTem.indexOf(':') + 1);
					}

					// Empty parts count as zero, so "10" parses to 10.0.
					if (strMinute.length() <= 0)
						strMinute = "0";
					if (strSecond.length() <= 0)
						strSecond = "0.0";

					int nMinute = Integer.valueOf(strMinute);
					double dSecond = Double.valueOf(strSecond);

					// Minutes and seconds are wrapped into 0 to under 60 without carrying into the
					// degrees. Minutes 75 become 15, so "10:75" parses to 10.25.
					while (nMinute < 0)
						nMinute += 60;
					while (nMinute >= 60)
						nMinute -= 60;
					while (dSecond < 0)
						dSecond += 60;
					while (dSecond >= 60)
						dSecond -= 60;

					// Degrees must be an integer here, so "10.5:00" throws and yields 0. Example:
					// 10, 30 and 0.0 give 10 + 0.5 + 0 = 10.5.
					dAngle = Integer.valueOf(strDegree) + nMinute / 60.0
							+ dSecond / 3600;
					break;
				}
				default:
					dAngle = Double.valueOf(strTemAngle);
					break;
				}

				if (bNegative)
					dAngle = 0.0 - dAngle;
            }
        } catch (Exception e) {
			// Every parse error gives 0, so a caller cannot tell a failed parse from a real zero
			// angle.
			dAngle = 0;
		}

	    return dAngle;
    }

	/**
	 * Advances a point name by step, based on its last character. Letters move on in the alphabet
	 * and carry leftward, a trailing number is increased with its zero padding kept, and a
	 * trailing symbol is kept while the part before it is advanced.
	 */
	public static String GetNextName(String strName, int step) {
		StringBuffer strNextName = null;

		// A step of zero or less, or an empty name, returns the name unchanged.
		if (step > 0 && strName.length() != 0) {
			char ch = strName.charAt(strName.length() - 1);
            // The last letter can move on without passing 'z' or 'Z': "A" with step 1 becomes "B".
            if ((ch >= 'a' && ch <= 'z' - step) || (ch >= 'A' && ch <= 'Z' - step)) {
                ch = (char) (ch + step);
                strNextName = new StringBuffer(strName);
                strNextName.setCharAt(strName.length() - 1, ch);

				strName = strNextName.toString();
			} else if ((ch > 'z' - step && ch <= 'z')
					|| (ch > 'Z' - step && ch <= 'Z')) {
				// The last letter would pass the end of the alphabet, so the carry walks left. A
				// letter 'a' to 'y' (or 'A' to 'Y') is raised and the walk stops. A 'z' or 'Z'
				// becomes 'a' or 'A' and the walk goes on. Any other character gets a new 'a' or
				// 'A' inserted after it.
				strNextName = new StringBuffer(strName);

                int i;
                for (i = strName.length() - 2; i >= 0; i--) {
                    char chtem = strName.charAt(i);
                    if ((chtem >= 'a' && chtem <= 'y')
							|| (chtem >= 'A' && chtem <= 'Y')) {
                        chtem++;
                        strNextName.setCharAt(i, chtem);
						break;
					} else if (chtem == 'z' || chtem == 'Z') {
                        chtem = (char) (chtem - 25);
                        strNextName.setCharAt(i, chtem);
                    } else {
						if (ch > 'z' - step && ch <= 'z')
							chtem = 'a';
						else
                            chtem = 'A';

                        strNextName.insert(i + 1, chtem);
						break;
					}
                }

				// The carry ran past the first character, so a new first letter is added: "Z"
				// becomes "AZ" here, before its last letter is set.
				if (i < 0) {
					char chtem;
					if (ch > 'z' - step && ch <= 'z')
						chtem = 'a';
					else
                        chtem = 'A';

                    strNextName.insert(0, chtem);
                }

                // Wraps the last letter by step. For "AZ" with step 1, 'Z' + 1 - 'z' + 'a' - 1
                // gives 'A', and the carry made "BA". Because 'z' - 'a' equals 'Z' - 'A', the same
                // formula serves upper case.
                ch = (char) (ch + step - 'z' + 'a' - 1);
                strNextName.setCharAt(strNextName.length() - 1, ch);
                strName = strNextName.toString();
            } else if (ch >= '0' && ch <= '9') {
                // The name ends in a digit. Its trailing run of digits is collected so that the
                // whole number is increased and not just the last digit.
                StringBuffer strTem = new StringBuffer("");
				// 获得类似10 之类字符串，注意10 应该为10而不是1
				int i;
				for (i = strName.length() - 1; i >= 0; i--) {
					// At most six trailing digits are taken, so "A1234567" with step 1 keeps "A1"
					// and increases "234567", giving "A1234568".
					if (strName.length() - i >= 7)
                        break;
                    ch = strName.charAt(i);
                    if (ch >= '0' && ch <= '9')

                        strTem.insert(0, ch);
                    else
                        break;
                }

				StringBuffer strTemp = new StringBuffer("");
                for (i = 0; i < strTem.length(); i++) {
                    ch = strTem.charAt(i);
                    if (strTemp.length() != 0 || ch != '0')
                        strTemp.append(ch);
                }

				// Leading zeros are stripped before parsing, and a run of zeros only, such as
				// "000", counts as 0.
				if (strTemp.length() == 0 && strTem.length() != 0)
					strTemp = new StringBuffer("0");
                if (strTem.length() == 0) {
					strNextName = new StringBuffer(strName);
                    strNextName.append(ch);
				} else {
                    int num = Integer.valueOf(strTemp.toString());
                    // The result is padded to the digit count of the old number. "P009" with step
                    // 1 becomes "P010", and "P999" becomes "P1000" because the padding is only a
                    // minimum width.
                    String chTemBuf = strName.substring(0, strName.length() - strTem.length())
                            + String.format(Locale.ENGLISH, "%0" + strTem.length() + "d", num + step);

                    strNextName = new StringBuffer(chTemBuf);
				}
			} else {
				// The name ends in neither a letter nor a digit. The code finds the last letter or
				// digit, advances the text up to it, and puts the trailing symbols back.
				int i;
				for (i = strName.length() - 1; i >= 0; i--) {
					ch = strName.charAt(i);
					if (ch >= '0' && ch <= '9'
							|| ch >= 'a' && ch <= 'z' || ch >= 'A'
							&& ch <= 'Z')
                        break;
                }

				// A name with no letters or digits at all gets "0" appended, so "#" becomes "#0".
				if (i < 0) {
					strNextName = new StringBuffer(strName);
					strNextName.append("0");
				} else {
					String strExt = strName.substring(i + 1);

					String chTemBuf = strName.substring(0, i + 1);

					// Recursion handles the prefix with the letter and digit rules above: "P9-"
					// advances "P9" to "P10" and then becomes "P10-".
					strNextName = new StringBuffer(GetNextName(chTemBuf, step));
					strNextName.append(strExt);
				}
			}
		}

		if (strNextName != null)
			strName = strNextName.toString();

		return strName;
	}

	/**
	 * True when the text parses as a number, so that a lone sign, a dot or a decimal comma, which
	 * a field may hold while it is typed, is not taken for 0.
	 */
	public static boolean isNumber(String str) {
		// Double.valueOf also accepts a leading or trailing space, an exponent such as "1e3", and
		// "NaN", so these count as numbers. A null string throws inside the try and gives false.
		try {
			Double.valueOf(str);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 2D cross product of the vectors from (x0, y0) to A and to B. It is zero when the three
	 * points are collinear, and its sign tells which side of the line through them the point lies
	 * on.
	 */
	private static double xmult(double xa, double ya, double xb, double yb,
								double x0, double y0) {
		return (xa - x0) * (yb - y0) - (xb - x0) * (ya - y0);
	}

	// 判断点C是否在线段AB上
	public static boolean GetPointInLine(double xa, double ya, double xb,
			double yb, double xc, double yc) {
        // C lies on segment AB when the cross product is near zero and C is between A and B on
        // both axes. Each product of differences is then zero or negative, so endpoints count.
        // Example: A(0,0), B(2,2), C(1,1) gives cross 0 and products -1, so true.
        if (Math.abs(xmult(xa, ya, xb, yb, xc, yc)) < 0.0001
                && ((xa - xc) * (xb - xc)) < 0.0001
                && ((ya - yc) * (yb - yc)) < 0.0001)
			return true;

		return false;
	}

	public static boolean GetLineJoinPoint(double xa, double ya, double xb,
			double yb, double xc, double yc, double xd, double yd, double x[],
			double y[], boolean bBeeline) {
		// 平行
		if (Math.abs((xa - xb) * (yc - yd) - (xc - xd) * (ya - yb)) < 0.0001) {
            // For parallel or collinear lines, true is returned only when an endpoint of AB
            // coincides with C or D, and that endpoint is written out. Overlapping collinear
            // segments with no shared endpoint give false.
            if ((Math.abs(xa - xc) + Math.abs(ya - yc) < 0.0001)
                    || (Math.abs(xa - xd) + Math.abs(ya - yd) < 0.0001)) {
                x[0] = xa;
                y[0] = ya;
                return true;
            } else if ((Math.abs(xb - xc) + Math.abs(yb - yc) < 0.0001)
                    || (Math.abs(xb - xd) + Math.abs(yb - yd) < 0.0001)) {
                x[0] = xb;

                y[0] = yb;
                return true;
            }

			return false;
		}

		// With bBeeline false the inputs are treated as segments. C and D must lie on opposite
		// sides of AB, or on it, and likewise A and B with respect to CD. With bBeeline true the
		// lines are infinite and only parallel lines fail.
		if (!bBeeline) {
			double xmult = xmult(xa, ya, xb, yb, xc, yc);
			if ((xmult * xmult(xa, ya, xb, yb, xd, yd)) > 0.0001) {
				return false;
			}

			xmult = xmult(xc, yc, xd, yd, xa, ya);

			if ((xmult * xmult(xc, yc, xd, yd, xb, yb)) > 0.0001) {
				return false;
			}
		}

		// Solves the two line equations for y; the denominator is the determinant tested for
		// parallel lines above. Example: A(0,0), B(2,2), C(0,2), D(2,0) gives y = -8 / -8 = 1.
		y[0] = ((xa - xb) * (yc - yd) * ya - (ya - yb) * (yc - yd) * xa
				- (xc - xd) * (ya - yb) * yc + (ya - yb) * (yc - yd) * xc)
				/ ((xa - xb) * (yc - yd) - (xc - xd) * (ya - yb));

		// x is found from whichever line is not horizontal, to avoid dividing by zero. In the
		// example AB is not horizontal, so x = (1 - 0) * (0 - 2) / (0 - 2) + 0 = 1. The result
		// goes to x[0] and y[0], so both arrays need at least one element.
		if (Math.abs(ya - yb) < 0.0001)
            x[0] = (y[0] - yc) * (xc - xd) / (yc - yd) + xc;
        else
            x[0] = (y[0] - ya) * (xa - xb) / (ya - yb) + xa;

        return true;
    }

	/**
	 * 获得方位角
	 */
	public static double GetAzimuth(double dN1, double dE1, double dN2,
			double dE2) {
		// atan2 is given the east difference first, so the angle is measured clockwise from north.
		// It is shifted into 0 to under 360: a point due east is 90, due south 180, and due west
		// -90 becomes 270. Two equal points give 0.
		double dAzimuth = Math.atan2(dE2 - dE1, dN2 - dN1) * 180
				/ Math.PI;

		if (dAzimuth < 0)
			dAzimuth += 360;

		return dAzimuth;
	}

	/***
	 * 获得两个平面点之间的距离
	 */
	public static double GetDistance(double dN1, double dE1, double dN2,
			double dE2) {
		// Plain 2D distance in the plane between the two northing/easting pairs.
		return Math.sqrt(Math.pow(dN1 - dN2, 2) + Math.pow(dE1 - dE2, 2));
	}

    /***
     * 获得两个经纬度点之间的三维空间距离
     */
    public static double GetDistance(double dLat1, double dLon1, double dHgt1,
                                     double dLat2,
                                     double dLon2, double dHgt2) {
        double[] dX1 = new double[1];
        double[] dY1 = new double[1];
        double[] dZ1 = new double[1];

        double[] dX2 = new double[1];
        double[] dY2 = new double[1];
        double[] dZ2 = new double[1];

        // Both points are converted to Earth-centred X, Y, Z first, so the result is the
        // straight-line chord through space, with heights included, not a distance along the
        // surface.
        BLHtoXYZ(dLat1, dLon1, dHgt1, dX1, dY1, dZ1);
        BLHtoXYZ(dLat2, dLon2, dHgt2, dX2, dY2, dZ2);

        return Math.sqrt(Math.pow(dX1[0] - dX2[0], 2) + Math.pow(dY1[0] - dY2[0], 2)
                + Math.pow(dZ1[0] - dZ2[0], 2));
    }

	public static void BLHtoXYZ(double dLat, double dLon, double dHgt,
			double dX[], double dY[], double dZ[]) {
		// A is the semi-major axis of the ellipsoid and F its flattening, as the formulas below
		// use them; e2 is the first eccentricity squared, derived from F.
		final double F = 0.0033528106647474805;
		final double A = 6378137;
        double d = (Math.PI) * dLat / 180;
        double d1 = (Math.PI) * dLon / 180;
        double e2 = 2 * F - F * F;

		// cos,sin
        double cosb = Math.cos(d);
        double sinb = Math.sin(d);
        // N is the radius of curvature in the prime vertical at this latitude. The height is added
        // along the normal, and Z uses (1 - e2) * N.
        double N = A / Math.sqrt(1.0 - e2 * sinb * sinb);

        // Latitude and longitude are in degrees. Example: latitude 0, longitude 0, height 0 gives
        // X = 6378137, Y = 0 and Z = 0 in the output arrays.
        dX[0] = (N + dHgt) * cosb * Math.cos(d1);
        dY[0] = (N + dHgt) * cosb * Math.sin(d1);
        dZ[0] = ((1 - e2) * N + dHgt) * sinb;
	}

	// 获得当前中央子午线
	public static double getCentMerd(double dL) {
		// Checks the 6-degree zone meridians from -177 up to 177 and returns the first within 3
		// degrees of dL. For 116.4 that is 117. On a boundary such as 114 the lower one, 111,
		// wins. Longitudes outside -180 to 180 return 0.
		double dCentMerd = -177;
		while (dCentMerd < 180) {
			if (Math.abs(dCentMerd - dL) <= 3) {
				return dCentMerd;
			}

			dCentMerd += 6;
		}

		return 0;
	}

	public static int dip2px(Context context, float dpValue) {
        // Multiplies by the display density and adds 0.5 before truncating, which rounds positive
        // values: 15 dp at density 1.5 gives 22.5 + 0.5, so 23 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 由屏幕点获得SVG中点的坐标
	 *
	 * @param p 屏幕点
	 * @return 坐标
	 */
	public static SVGCoordinate getSvgCoordinate(PointF p) {
		double[] dbSurveyN = new double[1];
		double[] dbSurveyE = new double[1];
		// ScreenToSurvey fills the single-element arrays with the plane northing and easting for
		// the pixel. The height is set to 0 before the full record is built.
		ScreenCoordConvert.GetInstance().ScreenToSurvey(p.x, p.y, dbSurveyN,
				dbSurveyE);
		SVGCoordinate temCoordinate = getSvgCoordinate(dbSurveyN[0],
				dbSurveyE[0], 0);
		// Overrides the mode and type flags that the northing/easting overload sets (3 and 1), so
		// records from a screen tap carry their own values.
		temCoordinate.setModeOfCoor((short) 1);
		temCoordinate.setTypeOfCoor((short) 0);

		return temCoordinate;
	}

	/**
	 * 根据位置获得SVG中点的坐标
	 *
	 * @param dSurveyB
	 * @param dSurveyL
	 * @param dSurveyH
	 * @return
	 */
	public static SVGCoordinate getSvgCoordinateFromBLH(double dSurveyB,
			double dSurveyL, double dSurveyH) {
		double[] dN = new double[1];
		double[] dE = new double[1];
		double[] dH = new double[1];

		// Projects the geodetic input to plane coordinates with the project's current transform,
		// so the result depends on the project settings loaded at the time.
		CCoordTransform coorTransform = ProjectManage.GetInstance()
				.getCoordTransform();

		coorTransform.BLHtoxyh(dSurveyB, dSurveyL, dSurveyH, dN, dE, dH);

		SVGCoordinate temCoordinate = getSvgCoordinate(dN[0], dE[0], dH[0]);

		// The overload below converts the plane values back to latitude and longitude. These lines
		// then put the exact input values back in place of the round-trip result, and reset the
		// type flag that the overload set to 1.
		temCoordinate.setLatitude(dSurveyB);
		temCoordinate.setLongitude(dSurveyL);
		temCoordinate.setAltitude((float) dSurveyH);
		temCoordinate.setTypeOfCoor((short) 0);

		return temCoordinate;
	}

	/**
	 * 根据位置获得SVG中点的坐标
	 *
	 * @param dSurveyN
	 * @param dSurveyE
	 * @param dSurveyH
	 * @return
	 */
	public static SVGCoordinate getSvgCoordinate(double dSurveyN,
			double dSurveyE, double dSurveyH) {
		// Fills the plane fields, derives latitude, longitude and altitude from the project
		// transform, and stamps the record with the current time. Accuracy figures are zero
		// because no receiver fix stands behind the point.
		SVGCoordinate coordinate = new SVGCoordinate();

		coordinate.setNorth(dSurveyN);
		coordinate.setEast(dSurveyE);
		coordinate.setHigh((float) dSurveyH);

		double[] dB = new double[1];
		double[] dL = new double[1];
		double[] dH = new double[1];

		CCoordTransform coorTransform = ProjectManage.GetInstance()
				.getCoordTransform();

		// xyhtoBLH_2 writes the geodetic result into the single-element arrays.
		coorTransform.xyhtoBLH_2(dSurveyN, dSurveyE, dSurveyH, dB, dL, dH);

		coordinate.setLatitude(dB[0]);
		coordinate.setLongitude(dL[0]);
		coordinate.setAltitude((float) dH[0]);

		// Local date and time come from the device clock. UTC is derived by subtracting the zone's
		// offset at that moment.
		Calendar temCalendar = Calendar.getInstance();
		temCalendar.setTime(new Date(System.currentTimeMillis()));
		SVGDate temDate = new SVGDate();
		temDate.setNYear(temCalendar.get(Calendar.YEAR));
		temDate.setNMonth((short) (temCalendar.get(Calendar.MONTH) + 1));
		temDate.setNDay((short) temCalendar.get(Calendar.DAY_OF_MONTH));
		coordinate.setLocalDate(temDate);

		SVGTime temTime = new SVGTime();
		temTime.setNHour(temCalendar.get(Calendar.HOUR_OF_DAY));
		temTime.setNMinute(temCalendar.get(Calendar.MINUTE));
		temTime.setNSecond(temCalendar.get(Calendar.SECOND));
		temTime.setNMillisecond(0);
		coordinate.setLocalTime(temTime);

		temCalendar.setTime(new Date(System.currentTimeMillis()
				- TimeZone.getDefault().getOffset(System.currentTimeMillis())));
		temDate.setNYear(temCalendar.get(Calendar.YEAR));
		temDate.setNMonth((short) (temCalendar.get(Calendar.MONTH) + 1));
		temDate.setNDay((short) (temCalendar.get(Calendar.DAY_OF_MONTH)));
		temTime.setNMillisecond(0);
		coordinate.setUtcDate(temDate);

		temTime.setNHour(temCalendar.get(Calendar.HOUR_OF_DAY));
		temTime.setNMinute(temCalendar.get(Calendar.MINUTE));
		temTime.setNSecond(temCalendar.get(Calendar.SECOND));

		temTime.setNMillisecond(0);
		coordinate.setUtcTime(temTime);

		// Accuracy and DOP values are zeroed, as this point has no receiver fix behind it.
		coordinate.setHrms(0.0f);
		coordinate.setVrms(0.0f);
		coordinate.setPdop(0.0f);
		coordinate.setHdop(0.0f);
		coordinate.setVdop(0.0f);

		// Save type 1, mode 3 and type 1 mark records built from plane coordinates; callers such
		// as getSvgCoordinate(PointF) override some of them afterwards.
		coordinate.setTypeOfSave((short) 1);
		coordinate.setModeOfCoor((short) 3);
		coordinate.setTypeOfCoor((short) 1);

		return coordinate;
	}

	/**
	 * 获得SGV点的坐标
	 *
	 * @param location
	 *            位置信息
	 * @return
	 */
	public static SVGCoordinate getSvgCoordinate(SouthLocation location) {
		SVGCoordinate coordinate = new SVGCoordinate();
		// Copies the receiver fix field by field; the geodetic and plane values are taken as they
		// are, without running the project transform.
		coordinate.setLatitude(location.getLatitude());
		coordinate.setLongitude(location.getLongitude());
		coordinate.setAltitude((float) location.getAltitude());

		coordinate.setNorth(location.getNorth());
		coordinate.setEast(location.getEast());
		coordinate.setHigh((float) location.getHight());

		Calendar temCalendar = Calendar.getInstance();
		// The local date and time come from the fix time read in the device's default time zone.
		temCalendar.setTime(new Date(location.getTime()));

		SVGDate temDate = new SVGDate();

		temDate.setNYear(temCalendar.get(Calendar.YEAR));
		temDate.setNMonth((short) (temCalendar.get(Calendar.MONTH) + 1));
		temDate.setNDay((short) temCalendar.get(Calendar.DAY_OF_MONTH));

		coordinate.setLocalDate(temDate);

		SVGTime temTime = new SVGTime();
		temTime.setNHour(temCalendar.get(Calendar.HOUR_OF_DAY));
		temTime.setNMinute(temCalendar.get(Calendar.MINUTE));
		temTime.setNSecond(temCalendar.get(Calendar.SECOND));
		temTime.setNMillisecond(0);

		coordinate.setLocalTime(temTime);

		// Subtracting the zone offset at the fix time makes the same calendar show UTC. Example: a
		// fix at 12:00 in a +8 hour zone gives 04:00.
		temCalendar.setTime(new Date(location.getTime()
				- TimeZone.getDefault().getOffset(location.getTime())));

		temDate.setNYear(temCalendar.get(Calendar.YEAR));
		temDate.setNMonth((short) (temCalendar.get(Calendar.MONTH) + 1));
		temDate.setNDay((short) (temCalendar.get(Calendar.DAY_OF_MONTH)));

		coordinate.setUtcDate(temDate);

		temTime.setNHour(temCalendar.get(Calendar.HOUR_OF_DAY));
		temTime.setNMinute(temCalendar.get(Calendar.MINUTE));
		temTime.setNSecond(temCalendar.get(Calendar.SECOND));

		temTime.setNMillisecond(0);
		coordinate.setUtcTime(temTime);

		coordinate.setSolutionType((short) location.getStatusType());
		coordinate.setHrms(location.getHrms());
		coordinate.setVrms(location.getVrms());
		coordinate.setPdop(location.getPdop());
		coordinate.setHdop(location.getHdop());
		coordinate.setVdop(location.getVdop());
		coordinate.setHeightOfAntenna((float) location.getAntennaHigh());

		// The lock count from the fix fills both the satellites-in-lock and the
		// satellites-in-solution fields.
		coordinate.setGpsInLock((short) location.getLockGnssCount());
		coordinate.setGpsInSolution((short) location.getLockGnssCount());
		coordinate.setSatInView((short) location.getVisibleGnssCount());

		// Save type 0 and a times count of 1 mark a single receiver observation; AverageCoordinate
		// sets 2 and the number of samples.
		coordinate.setTypeOfSave((short) 0);

		coordinate.setTimes((short) 1);
		coordinate.setModeOfCoor((short) 0);
		coordinate.setTypeOfCoor((short) 0);

		return coordinate;
	}

	/**
	 * 获得平均坐标
	 *
	 * @param data
	 *            坐标值数组
	 * @return
	 */
	public static SVGCoordinate AverageCoordinate(ArrayList<SVGCoordinate> data) {
		// A null or empty list returns null and is never divided by zero.
		if (data == null || data.size() <= 0)
			return null;
		double dTotalLatitude = 0;
		double dTotalLongitude = 0;
		double dTotalAltitude = 0;
		double dTotalNorth = 0;
		double dTotalEast = 0;
		double dTotalHigh = 0;
		float dTotalHrms = 0;
		float dTotalVrms = 0;
		float dTotalPdop = 0;
		float dTotalHdop = 0;
		float dTotalVdop = 0;

		// Positions and accuracy figures are summed over all samples and divided by the count
		// below. Example: northings 100 and 102 give 101, with times set to 2.
		for (int i = 0; i < data.size(); i++) {
			SVGCoordinate temCoordinate = data.get(i);

			dTotalLatitude += temCoordinate.getLatitude();
			dTotalLongitude += temCoordinate.getLongitude();
			dTotalAltitude += temCoordinate.getAltitude();

			dTotalNorth += temCoordinate.getNorth();
			dTotalEast += temCoordinate.getEast();
			dTotalHigh += temCoordinate.getHigh();

			dTotalHrms += temCoordinate.getHrms();
			dTotalVrms += temCoordinate.getVrms();

			dTotalPdop += temCoordinate.getPdop();
			dTotalHdop += temCoordinate.getHdop();
			dTotalVdop += temCoordinate.getVdop();
		}

		SVGCoordinate temCoordinate = new SVGCoordinate();

		// Fields that are not averaged, such as solution type, dates, times, satellite counts and
		// antenna height, are taken from the first sample in the list.
		temCoordinate.setSolutionType(data.get(0).getSolutionType());

		temCoordinate.setLocalDate(data.get(0).getLocalDate());
		temCoordinate.setLocalTime(data.get(0).getLocalTime());

		temCoordinate.setUtcDate(data.get(0).getUtcDate());
		temCoordinate.setUtcTime(data.get(0).getUtcTime());

		temCoordinate.setAgeOfDiff(data.get(0).getAgeOfDiff());

		temCoordinate.setGpsInSolution(data.get(0).getGpsInSolution());
		temCoordinate.setGpsInLock(data.get(0).getGpsInLock());
		temCoordinate.setSatInView(data.get(0).getSatInView());

		temCoordinate.setHeightOfAntenna(data.get(0).getHeightOfAntenna());

		temCoordinate.setLatitude(dTotalLatitude / data.size());
		temCoordinate.setLongitude(dTotalLongitude / data.size());
		// The cast binds to the total before the division, so altitude and height are divided in
		// float.
		temCoordinate.setAltitude((float) dTotalAltitude / data.size());

		temCoordinate.setNorth(dTotalNorth / data.size());
		temCoordinate.setEast(dTotalEast / data.size());
		temCoordinate.setHigh((float) dTotalHigh / data.size());

		temCoordinate.setHrms(dTotalHrms / data.size());
		temCoordinate.setVrms(dTotalVrms / data.size());
		temCoordinate.setPdop(dTotalPdop / data.size());
		temCoordinate.setHdop(dTotalHdop / data.size());
		temCoordinate.setVdop(dTotalVdop / data.size());

		// Save type 2 marks an averaged record, and times holds how many samples went into it.
		temCoordinate.setTypeOfSave((short) 2);

		temCoordinate.setTimes((short) data.size());
		temCoordinate.setModeOfCoor((short) 0);
		temCoordinate.setTypeOfCoor((short) 0);

		return temCoordinate;
	}

	// 获得一个属性字段的信息

	public static String getDefaultValueString(CSVG_File svgFile,
			int entityIndex, short feildIndex) {
		// Chooses the value a new feature's attribute field starts with. If the entity has a last
		// record, the value is derived from that record. Otherwise it comes from the dictionary
		// entry for the field, or from the current position, date and time for notes B, L and H
		// and for date and time fields. An unknown type gives an empty string.
		CGisDicEntity temDicEntity;
		int nLastid;
		String strValueString = "";
		CGisDicEntityAttribute temAttribute;

		temDicEntity = ProjectManage.GetInstance().GetGisDicManage()
				.GetDicEntity(entityIndex);

		// 1.查询上一次记录
		nLastid = svgFile.GetLastRecordId(entityIndex);
		// GetValueAsString below takes only the field index and is called only after GetFeature
		// succeeds for the last record id. Keep the two calls in this order.
		if (svgFile.GetFeature(entityIndex, nLastid)) {
			// 获得该属性信息
			temAttribute = temDicEntity.GetEntityAttribute(feildIndex);

			String strTemString = svgFile.GetValueAsString(feildIndex);

			CGisDicEntityAttributeInt32 temAttribute2;
			CGisDicEntityAttributeDouble temAttributeDouble;
			CGisDicEntityAttributeText temAttributeText;

			int nStep;
			String strTem;

			switch (temAttribute.GetAttrType()) {
			case DDENTITY_ATTRIBUTE_STYLE_INT32: // 整数型
				temAttribute2 = new CGisDicEntityAttributeInt32();
				temDicEntity.GetEntityAttribute(feildIndex, temAttribute2);
				nStep = temAttribute2.getM_nAutoIncreaseStep();

				// Integer fields count up from the previous value with the dictionary step, using
				// GetNextName: "7" with step 1 becomes "8", and "09" becomes "10".
				strValueString = GetNextName(strTemString, nStep);

				break;
			case DDENTITY_ATTRIBUTE_STYLE_DOUBLE:
				temAttributeDouble = new CGisDicEntityAttributeDouble();
				temDicEntity.GetEntityAttribute(feildIndex,
						temAttributeDouble);
				// Builds a pattern with the dictionary's decimal count; 3 decimals gives "%.3f".
				strTem = "%."
						+ String.format("%d",
								temAttributeDouble.getM_nDecimalDigits()) + "f";

				// Notes "B", "L" and "H" take the current latitude, longitude or altitude rather
				// than the previous value. Otherwise the previous value plus the step is used; an
				// empty previous value (no note, no default) stays empty.
				if (temAttributeDouble.getM_strNote().compareTo("B") == 0)
					strValueString = String.format(strTem, SouthLocation
							.GetInstance().getObjLatitude());
				else if (temAttributeDouble.getM_strNote().compareTo("L") == 0)
					strValueString = String.format(strTem, SouthLocation
							.GetInstance().getObjLongitude());
				else if (temAttributeDouble.getM_strNote().compareTo("H") == 0)
					strValueString = String.format(strTem, SouthLocation
							.GetInstance().getObjAltitude());
				else if (strTemString.trim().length() > 0)
					strValueString = String.format(Locale.ENGLISH, strTem, Double
							.valueOf(strTemString)
							+ temAttributeDouble.getM_dAutoIncreaseStep());
				break;
			case DDENTITY_ATTRIBUTE_STYLE_TEXT:
				temAttributeText = new CGisDicEntityAttributeText();
				temDicEntity.GetEntityAttribute(feildIndex, temAttributeText);

				// Text fields noted B or L show the live latitude or longitude in layout 1 with
				// nDigit 8, which gives four decimals of seconds. H shows the altitude with three
				// decimals. Other text fields count up from the previous value with GetNextName.
				if (temAttributeText.getM_strNote().compareTo("B") == 0)
					strValueString = getStrDegreeFromDecimalDegree(
							SouthLocation.GetInstance().getObjLatitude(), 1, 8);
				else if (temAttributeText.getM_strNote().compareTo("L") == 0)
					strValueString = getStrDegreeFromDecimalDegree(
							SouthLocation.GetInstance().getObjLongitude(), 1, 8);
				else if (temAttributeText.getM_strNote().compareTo("H") == 0)
					strValueString = String.format(Locale.ENGLISH,
							stringFormat, SouthLocation.GetInstance()
									.getObjAltitude());
				else {
					nStep = temAttributeText.getM_nAutoIncreaseStep();
					strValueString = GetNextName(strTemString, nStep);
				}
				break;
			case DDENTITY_ATTRIBUTE_STYLE_MENU:
			case DDENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
			case DDENTITY_ATTRIBUTE_STYLE_MUL_CHECK_BOX:
				// Menu and check box fields repeat the previous value unchanged.
				strValueString = strTemString;
				break;
			case DDENTITY_ATTRIBUTE_STYLE_DATE:
				// Date and time fields take the location's current time in the device's default
				// time zone, not the previous record's value.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				strValueString = df.format(new Date(SouthLocation.GetInstance()
						.getTime()));
				break;
			case DDENTITY_ATTRIBUTE_STYLE_TIME:
				SimpleDateFormat df2 = new SimpleDateFormat("HH:mm:ss");
				strValueString = df2.format(new Date(SouthLocation.GetInstance()
						.getTime()));
				break;
			default:
				strValueString = "";
				break;
			}
		} else {
			CGisDicEntityAttributeInt32 temAttribute2;
			CGisDicEntityAttributeDouble temAttributeDouble;
			CGisDicEntityAttributeText temAttributeText;
			CGisDicEntityAttributeMenu temAttributeMenu;
			CGisDicEntityAttributeMulCheckBox temAttributeMulCheckBox;
			CGisDicEntityAttributeCheckBox temAttributeCheckBox;
			String strTem;

			// No previous record, so the dictionary settings decide. Integer, double and text
			// fields stay empty unless a note or a default applies.
			temAttribute = temDicEntity.GetEntityAttribute(feildIndex);

			switch (temAttribute.GetAttrType()) {
			case DDENTITY_ATTRIBUTE_STYLE_INT32: // 整数型
				temAttribute2 = new CGisDicEntityAttributeInt32();
				temDicEntity.GetEntityAttribute(feildIndex, temAttribute2);

				// The integer default is used only when its use-default flag is set.
				if (temAttribute2.getM_bUseDefault())
					strValueString = String.valueOf(temAttribute2
							.getM_nDefault());

				break;
			case DDENTITY_ATTRIBUTE_STYLE_DOUBLE:
				temAttributeDouble = new CGisDicEntityAttributeDouble();
				temDicEntity.GetEntityAttribute(feildIndex,
						temAttributeDouble);

				strTem = "%."
						+ String.format("%d",
								temAttributeDouble.getM_nDecimalDigits()) + "f";

				// Notes B, L and H give the live position, as in the branch above. Otherwise the
				// default is written with String.valueOf, not with the decimal pattern, so 1.5
				// stays "1.5" whatever the decimal count.
				if (temAttributeDouble.getM_strNote().compareTo("B") == 0)
					strValueString = String.format(strTem, SouthLocation
							.GetInstance().getObjLatitude());
				else if (temAttributeDouble.getM_strNote().compareTo("L") == 0)
					strValueString = String.format(strTem, SouthLocation
							.GetInstance().getObjLongitude());
				else if (temAttributeDouble.getM_strNote().compareTo("H") == 0)
					strValueString = String.format(strTem, SouthLocation
							.GetInstance().getObjAltitude());
				else if (temAttributeDouble.getM_bUseDefault())
					strValueString = String.valueOf(temAttributeDouble
							.getM_dDefault());
				break;
			case DDENTITY_ATTRIBUTE_STYLE_TEXT:
				temAttributeText = new CGisDicEntityAttributeText();
				temDicEntity.GetEntityAttribute(feildIndex, temAttributeText);

				if (temAttributeText.getM_strNote().compareTo("B") == 0)
					strValueString = getStrDegreeFromDecimalDegree(
							SouthLocation.GetInstance().getObjLatitude(), 1, 8);
				else if (temAttributeText.getM_strNote().compareTo("L") == 0)
					strValueString = getStrDegreeFromDecimalDegree(
							SouthLocation.GetInstance().getObjLongitude(), 1, 8);
				else if (temAttributeText.getM_strNote().compareTo("H") == 0)
					strValueString = String.format(Locale.ENGLISH,
							stringFormat, SouthLocation.GetInstance()
									.getObjAltitude());
				else if (temAttributeText.getM_bUseDefault())
					strValueString = temAttributeText.getM_strDefault();
				break;
			case DDENTITY_ATTRIBUTE_STYLE_MENU:
				temAttributeMenu = new CGisDicEntityAttributeMenu();
				temDicEntity.GetEntityAttribute(feildIndex, temAttributeMenu);
				// Menu and multi check box fields take the dictionary default text directly.
				strValueString = temAttributeMenu.getM_strDefault();
				break;
			case DDENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
				temAttributeCheckBox = new CGisDicEntityAttributeCheckBox();
				temDicEntity.GetEntityAttribute(feildIndex, temAttributeCheckBox);
				// A check box is stored as "1" when checked by default and "0" otherwise.
				if (temAttributeCheckBox.getM_bCheck())
					strValueString = "1";
				else
					strValueString = "0";
				break;
			case DDENTITY_ATTRIBUTE_STYLE_MUL_CHECK_BOX:
				temAttributeMulCheckBox = new CGisDicEntityAttributeMulCheckBox();
				temDicEntity.GetEntityAttribute(feildIndex, temAttributeMulCheckBox);
				strValueString = temAttributeMulCheckBox.getM_strDefault();
				break;
			case DDENTITY_ATTRIBUTE_STYLE_DATE:
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				strValueString = df.format(new Date(SouthLocation.GetInstance()
						.getTime()));
				break;
			case DDENTITY_ATTRIBUTE_STYLE_TIME:
				SimpleDateFormat df2 = new SimpleDateFormat("HH:mm:ss");
				strValueString = df2.format(new Date(SouthLocation.GetInstance()
						.getTime()));
				break;
			default:
				strValueString = "";
				break;
			}
		}

		return strValueString;
	}
}
