/*
 * Static helpers for pulling integers out of strings, splitting delimited numbers, rendering a
 * ZXing BitMatrix as a Bitmap, formatting and comparing date-time strings, and finding strings
 * present in one array but not another. Each method stands alone and keeps no state between calls.
 */
package com.garnovex.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.common.BitMatrix;

import java.io.File;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Pattern;

public class StringUtil {


	/**
	 * Deletes every non-digit and parses what is left: "A12b3" gives 123, "-5" gives 5 because the
	 * sign is removed, and text with no digits gives 0. More digits than an int holds make
	 * Integer.parseInt throw NumberFormatException.
	 */
	public static int getStringExtractInt( String string) {
		String regEx="[^0-9]";
		Pattern p = Pattern.compile(regEx);
		String strResult = p.matcher(string).replaceAll("").trim();
		if(strResult.isEmpty() || strResult == "")
		{
			strResult = "0";
		}
		return Integer.parseInt(strResult);
	}

	/**
	 * Same digit extraction, but returned as text, so leading zeros stay: "x007" gives "007".
	 */
	public static String getStringExtractString( String string) {
		String regEx="[^0-9]";
		Pattern p = Pattern.compile(regEx);
		String strResult = p.matcher(string).replaceAll("").trim();
		if(strResult.isEmpty() || strResult == "")
		{
			strResult = "0";
		}
		return strResult;
	}

	/**
	 * strSpilt is a regular expression passed to String.split, so a dot must be written "\\.".
	 * Only the first piece is parsed: ("\\.", "12.5") gives 12, and an empty first piece gives 0.
	 */
	public static int getStringSpiltToInt( String strSpilt,String string) {

		String[] result = string.split(strSpilt);
		int nResult = 0;
		if(result[0].isEmpty() || result[0] == null)
			result[0] = "0";

		nResult = Integer.parseInt(result[0]);
		return nResult;
	}

	/**
	 * Pieces are parsed in order, empty ones counting as 0: (",", "1,,3") gives {1, 0, 3}. split
	 * drops trailing empty pieces, so "1,2," gives {1, 2}; a non-numeric piece throws
	 * NumberFormatException.
	 */
	public static int[] getStringSpiltToIntArray( String strSpilt,String string) {

		String[] result = string.split(strSpilt);

		int[] nResult = new int[result.length] ;

		for(int i = 0 ; i < result.length ; i++)
		{
			if(result[i].isEmpty() || result[i] == null)
				result[i] = "0";
		}

		for(int i = 0 ; i < nResult.length ; i++)
		{
			nResult[i] = Integer.parseInt(result[i]);
		}

		return nResult;
	}

    public static Bitmap bitMatrix2Bitmap(BitMatrix matrix) {
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] rawData = new int[w*h];
        for (int i = 0; i < w; i++) {
            for (int j = 0; j < h; j++) {
                int color = Color.WHITE;
                if (matrix.get(i, j)) {
                    color = Color.BLACK;
                }
                // rawData is row-major: pixel (x=i, y=j) sits at i + j*w, matching the stride w
                // that setPixels receives; set bits become black and the rest white.
                rawData[i + (j * w)] = color;
            }
        }
        // RGB_565 has no alpha channel, which the two opaque colours do not need.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        bitmap.setPixels(rawData, 0, w, 0, 0, w, h);
        return bitmap;
    }


    public static String getCurrentDataTime( final String dataFormat )
    {
        String strCurrentTime = "";

        String strTimeFormat;
        // An empty pattern falls back to a compact year-to-second timestamp with no separators.
        if(dataFormat.isEmpty())
        {
            strTimeFormat = "yyyyMMddHHmmss";
        }
        else
        {
            strTimeFormat = dataFormat;
        }
        
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleFormat = new SimpleDateFormat(strTimeFormat);
        strCurrentTime =simpleFormat.format(date);
        return strCurrentTime;
    }
    
    public static String getFileDataTime(File file )
    {
        Date date = new Date(file.lastModified());
        SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdformat.format(date);
    }
    
    //time1 > time2 1;time1 = time2 0;time1 < time2 -1
    public static int compareDataTime(String date1,String date2)
    {
    	// Both strings must match yyyy-MM-dd HH:mm:ss; the result of Calendar.compareTo is printed
    	// to standard output before it is returned.
    	DateFormat df =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();

        try {
           c1.setTime(df.parse(date1));
           c2.setTime(df.parse(date2));
        } catch(ParseException e){
            System.err.println("error");
        }
        int result = c1.compareTo(c2);
        if(result==0)
        {
            System.out.println("c1==c2");
        }
        else if(result<0)
        {
            System.out.println("c1<c2");
        }
        else
        {
            System.out.println("c1>c2");
        }
        return result;
    }
    
    /**
    * 返回Object中不存在于Source中的字符串元素。
    * 结果数组长度取两者中较大者，未填充的位置为null；
    * 其中一个为null时直接返回另一个。
    */
    public static String [] compareStringPre(String Source[], String [] Object){
	   // Worked case: Source {a, b} and Object {b, c, d} give {c, d, null}, length 3.
	   if(Source==null&&Object!=null){
	    return Object;
	   }
	   if(Source!=null&&Object==null){
	    return Source;
	   }
	   
	   String Result[];
	   
	   if(Source.length>=Object.length){
	    Result=new String[Source.length];
	   }else {
	    Result=new String[Object.length];
	   }
	   int q=0;
	   for(int i=0;i<Object.length;i++){
	    boolean bFound=false;
	    for(int j=0;j<Source.length;j++){
	     if(Object[i].equals(Source[j])){
	      bFound=true;
	     }
	    }
	    if(bFound==false){
	     Result[q]=Object[i];
	     q++;
	    }
	   }
	   return Result;
	  }

}
