/*
 * Formats numeric strings, groups digits with commas, splits coordinate pairs and converts counts
 * and date-time text, all as stateless static helpers. Most numeric helpers go through
 * stringToDouble, which maps blank, "null" or unparsable text to 0, while mineInfoGl, formaGl and
 * getHH parse directly and throw on bad input. The thread-local SimpleDateFormat fields are the
 * only shared state.
 */
package com.norromex.ilock.safedelivery.utils;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class StringUtils {

	public static String format2Decimals(String input) {
		// "#.00" writes no integer digit for values below 1, so 0.5 becomes ".50" and gets a "0"
		// prefix below; invalid input gives "0.00".
		DecimalFormat df = new DecimalFormat("#.00");
		String out = df.format(stringToDouble(input)).startsWith(".") ? "0"
				+ df.format(stringToDouble(input)) : df
				.format(stringToDouble(input));
		return out;
	}

	public static double stringToDouble(String value) {
		double result = 0d;
		if (!isNullString(value)) {
			try {
				result = Double.parseDouble(value);
			} catch (NumberFormatException localNumberFormatException) {
			}
		}
		return result;
	}

	public static boolean isNullString(@Nullable String value) {
		return (value == null) || (value.length() == 0) || (("null".equals(value)));
	}
	public static String mineInfoGl(String myGl) {
		// Below 100 gives "0.1", and values inside each higher hundred band step up by a tenth to
		// "1"; from 1000 on the value is divided by 1000, so 1500 gives "1.5".
		double mg = Double.parseDouble(myGl);
		String myValue = "0";
		if (mg < 100) {
			myValue = "0.1";
		} else if ((mg > 100) && (mg < 200)) {
			myValue = "0.2";
		} else if ((mg > 200) && (mg < 300)) {
			myValue = "0.3";
		} else if ((mg > 300) && (mg < 400)) {
			myValue = "0.4";
		} else if ((mg > 400) && (mg < 500)) {
			myValue = "0.5";
		} else if ((mg > 500) && (mg < 600)) {
			myValue = "0.6";
		} else if ((mg > 600) && (mg < 700)) {
			myValue = "0.7";
		} else if ((mg > 700) && (mg < 800)) {
			myValue = "0.8";
		} else if ((mg > 800) && (mg < 900)) {
			myValue = "0.9";
		} else if ((mg > 900) && (mg < 1000)) {
			myValue = "1";
		} else {
			myValue = formatDouble4(Double.parseDouble(myGl) / 1000);
		}
		return myValue;
	}
	public static String addComma(String str)
	{
		String result = "";
		// Groups from the right by reversing, so "1234567" is cut into "765,432,1" and reversed
		// back to "1,234,567".
		String newstr = new StringBuilder(str).reverse().toString();
		if(!newstr.equals("0"))
		{
			for(int i=0; i<newstr.length(); i++)
			{
				if(i*3+3 > newstr.length())
				{
					result += newstr.substring(i*3, newstr.length());
					break;
				}
				result += newstr.substring(i*3, i*3+3)+",";
			}
			// Lengths divisible by three leave a trailing comma, as "123456" builds "654,321,".
			if(result.endsWith(","))
			{
				result = result.substring(0, result.length()-1);
			}
			result = new StringBuilder(result).reverse().toString();
			return result;
		}
		return newstr;
	}
	public static String formatDoublePointTwo(double number){
		DecimalFormat formater = new DecimalFormat();
		formater.setMaximumFractionDigits(2);
		// Grouping size 0 drops group separators and FLOOR truncates rather than rounds, so
		// 1234.567 gives "1234.56".
		formater.setGroupingSize(0);
		formater.setRoundingMode(RoundingMode.FLOOR);
		return formater.format(number);
	}
	public static String formaGl(String myGl) {
		String myValue1 = "";
		// Same banding as mineInfoGl, but blank input returns "" and a decimal such as "150.5"
		// throws because it is parsed as a long.
		if (!TextUtils.isEmpty(myGl)) {
			long mg = Long.parseLong(myGl);
			String myValue = "0";
			if (mg < 100) {
				myValue = "0.1";
			} else if ((mg > 100) && (mg < 200)) {
				myValue = "0.2";
			} else if ((mg > 200) && (mg < 300)) {
				myValue = "0.3";
			} else if ((mg > 300) && (mg < 400)) {
				myValue = "0.4";
			} else if ((mg > 400) && (mg < 500)) {
				myValue = "0.5";
			} else if ((mg > 500) && (mg < 600)) {
				myValue = "0.6";
			} else if ((mg > 600) && (mg < 700)) {
				myValue = "0.7";
			} else if ((mg > 700) && (mg < 800)) {
				myValue = "0.8";
			} else if ((mg > 800) && (mg < 900)) {
				myValue = "0.9";
			} else if ((mg > 900) && (mg < 1000)) {
				myValue = "1";
			} else {
				myValue = formatDouble4(Double.parseDouble(myGl) / 1000);
			}
			return myValue;
		}
		return myValue1;
	}

	public static String formatDouble4(double d) {
		// 格式化到小数点后1位
		DecimalFormat df = new DecimalFormat("#0.0");
		return df.format(d);
	}

	public static String formTime(String s1, String s2) {
		double d1 = stringToDouble(s1);
		double d2 = stringToDouble(s2);
		// Each value under 420 counts as 1, otherwise as value / 420; truncation happens only
		// after summing, so "630" and "630" give 1.5 + 1.5 = "3".
		if (d1 < 420) {
			d1 = 1;
		} else {
			d1 = d1 / 420;
		}
		if (d2 < 420) {
			d2 = 1;
		} else {
			d2 = d2 / 420;
		}

		int i = (int) (d1 + d2);
		return i + "";
	}
	public static String formTime2(String s1) {
		 double d1=stringToDouble(s1);
			if (d1 < 420) {
				d1 = 1;
			} else {
				d1 = d1 / 420;
			}
			
			int i = (int) (d1);
			return i + "";
	}


	public static String getLongitude(String s1) {
		// Without a comma, indexOf returns -1 and substring throws.
		String s = s1.substring(0, s1.indexOf(","));

		return s;
	}

	public static String getLatitude(String s1) {

		String s = s1.substring(0, s1.indexOf(","));
		// Skips the first field and its comma, so "12.5,30.1" returns "30.1".
		String a = s1.substring(s.length() + 1, s1.length());
		return a;
	}

	public static String getYY_Time(String s){
		if (TextUtils.isEmpty(s)) {
			return "";
		}else {
			return  s.split(" ")[1];
		}

	}
	/**
	 * SimpleDateFormat is not thread-safe, so each thread gets its own instance.
	 */
	private static final ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
	};

	private static final ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyy-MM-dd");
		}
	};
	/**
	 * 判断是否是今天(年-月-日)格式
	 * 
	 * @param sdate
	 * @return boolean
	 */
	public static boolean isToday(String sdate) {
		boolean b = false;
		// toDate needs the full date-time pattern, so date-only text fails to parse and yields
		// false; the day comparison uses the default time zone.
		Date time = toDate(sdate);
		Date today = new Date();
		if (time != null) {
			String nowDate = dateFormater2.get().format(today);
			String timeDate = dateFormater2.get().format(time);
			if (nowDate.equals(timeDate)) {
				b = true;
			}
		}
		return b;
	}
	/**
	 * 将字符串转位日期类型
	 * 
	 * @param sdate
	 * @return
	 */
	public static Date toDate(String sdate) {
		Date date = null;
		try {
			date = dateFormater.get().parse(sdate);
		} catch (ParseException e) {
		}
		return date;
	}
	
	public static String getHm(String s1){
		// The count from formTime2 is treated as minutes and formatted in GMT so no zone offset
		// shifts it: "8400" gives 20 minutes, shown as "00:20:00".
		String s=formTime2(s1);

	    long milliSeconds= Long.parseLong(s)*60*1000;

	    SimpleDateFormat sdf =   new SimpleDateFormat("HH:mm:ss"); 
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
	    String strTime=sdf.format(milliSeconds);
		return strTime;
	}
	
	public static int getHH(String sTime,int i){
		int time=0;
		String[] split = sTime.split(":");
		// "00:20:00" with i = 1 gives 20; any i other than 0, 1 or 2 returns 0.
		if (i==0) {
			 time=Integer.parseInt(split[0]);
		} else if(i==1){
			 time=Integer.parseInt(split[1]);
		}else if(i==2){
			 time=Integer.parseInt(split[2]);
		}
		return time;
	}

}
