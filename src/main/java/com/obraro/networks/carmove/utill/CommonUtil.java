/*
 * Static helpers for text the app shows or sends. They cover phone number splitting and
 * hyphenation, space padding, null-to-empty strings, separator splitting, comma grouping of
 * amounts, date parsing and reformatting, relative time labels, digit and pattern checks, and MD5
 * digests. None of the methods keeps state between calls. makeDateType chains through format and
 * makeDataTypeDateFormat, and checkEmailPattern delegates to checkPattern.
 */
package com.obraro.networks.carmove.utill;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {

	public static int SEARCH_MAX = 0;

	public static int SEARCH_MIN = 1;

	/**
	 * Divisors and limits that formatTimeString applies in turn: 60 seconds, 60 minutes, 24 hours,
	 * then a 30-day cap before it falls back to the date text.
	 */
	private static class TIME_MAXIMUM {
		public static final int SEC = 60;
		public static final int MIN = 60;
		public static final int HOUR = 24;
		public static final int DAY = 30;
		public static final int MONTH = 12;
	}

	public static final String MD5_KEY  ="YOUR_MD5_KEY";

	/**
	 * 배열로 나누어진 전화번호를 이어하하여 돌려준다.
	 */
	public static String telNumberFormat(String tel) {
		String returnTell = "";
		// An 8-digit number splits 4-4, so "15881234" becomes "1588-1234". Any other length goes
		// through getSplitTellNo, and a number it cannot match comes back as "--"; a null tel
		// throws here before that method's null check.
		if (tel.length() == 8) {
			returnTell = tel.substring(0, 4) + "-" + tel.substring(4);
		} else {
			String[] tels = getSplitTellNo(tel);
			returnTell = tels[0] + "-" + tels[1] + "-" + tels[2];
		}

		return returnTell;
	}

	/**
	 * 전화번호를 filed별로 분리하여 Array로 돌려준다.
	 */
	public static String[] getSplitTellNo(String noStr) {
		// matches() needs the whole string to fit a prefix, a 3 or 4 digit middle and a 4 digit
		// end, with optional hyphens. "0212345678" gives "02", "1234", "5678".
		Pattern tellPattern = Pattern
				.compile("^(01\\d{1}|02|0505|0502|0506|0\\d{1,2})-?(\\d{3,4})-?(\\d{4})");
		Matcher matcher;
		String[] tells = null;
		if (noStr == null) {
			tells = new String[] { "", "", "" };
		} else {
			matcher = tellPattern.matcher(noStr);

			if (matcher.matches()) {
				tells = new String[] { matcher.group(1), matcher.group(2),
						matcher.group(3) };
			} else {
				tells = new String[] { "", "", "" };
			}
		}
		return tells;
	}

	/**
	 * 지정한 길이가 될 때까지 뒤에 공백을 붙인다.
	 */
	public static String packetString(Object val, int cnt) {
		String retVal = "";

		if (val instanceof String) {
			retVal = (String) val;
		} else if (val instanceof Integer) {
			retVal = Integer.toString((Integer) val);
		}

		// Pads with spaces up to cnt and never cuts a longer value. Types other than String and
		// Integer start from "", so packetString(42, 5) gives "42   " and packetString(null, 3)
		// gives three spaces.
		for (int i = retVal.length(); i < cnt; i++) {
			retVal += " ";
		}

		return retVal;
	}

	/**
	 * toast 메세지를 보여줄때 사용한다.
	 */
	public static void showToastMessage(Context ctx, String msg) {
		Toast tost = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT);
		tost.setGravity(Gravity.CENTER, 0, 0);
		tost.show();
	}

	/**
	 * String value가 null인지를 확인한다.
	 */
	public static String nullString(Object val) {
		String retVal = "";

		if (val == null) {
			retVal = "";
		} else {
			if (val instanceof String) {
				String strVal = (String) val;

				// The text "null" in any case becomes empty and other strings are trimmed;
				// non-strings are not trimmed, and only an exact "null" from toString is cleared.
				if (strVal.toLowerCase().equals("null")) {
					retVal = "";
				} else {
					retVal = strVal.trim();
				}
			} else {
				try {
					retVal = val.toString();

					if (retVal.equals("null")) {
						retVal = "";
					}

				} catch (Exception e) {
					retVal = "";
					e.printStackTrace();
				}
			}
		}

		return retVal;
	}

	public static String addString(String val, int cnt) {
		String retVal = val;

		// The bound uses val's length, which does not change as retVal grows, so addString("ab",
		// 4) gives "ab  ".
		for (int i = 0; i < cnt - val.length(); i++) {
			retVal += " ";
		}

		return retVal;
	}

	/**
	 * byte[] bFData 를 MD5 로 변환하여 바이트 배열로 반환한다.
	 * 
	 * @return byte[]
	 */
	public static byte[] calculateMD5(byte[] bFData) {
		MessageDigest md;
		byte[] buf = null;
		// Any exception, such as from a null input, leaves buf null instead of the 16 digest
		// bytes.
		try {
			md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(bFData);
			buf = md.digest();
		} catch (Exception ex) {
			ex.printStackTrace();

		}
		return buf;
	}

	/**
	 * makeArrayToParse 문자열을 원하는 형식으로 배열로 나눈다.
	 * 
	 * @return String[]
	 */
	public static String[] makeArrayToParse(String sourceStr, String parser) {
		String retVal[] = null;
		int cnt = 0;
		int totLeng = sourceStr.length();
		int leng = 0;
		int parserLeng = parser.length();

		// Counts separators by comparing parser with the substring at every index. Near the end,
		// substring throws StringIndexOutOfBoundsException, which the empty catch skips.
		for (int i = 0; i < totLeng; i++) {
			try {
				leng = i + parserLeng;
				if (parser.equals(sourceStr.substring(i, leng))) {
					cnt++;
				}
			} catch (Exception e) {

			}
		}

		retVal = new String[cnt + 1];

		String temp = sourceStr;

		for (int i = 0; i <= cnt; i++) {

			if (i == cnt) {
				retVal[i] = temp;
			} else {
				retVal[i] = temp.substring(0, temp.indexOf(parser));
				temp = temp.substring(temp.indexOf(parser) + parserLeng);
			}
		}

		// A trailing separator leaves an empty last piece, which is dropped: "a,b," split on ","
		// first gives "a", "b", "" and then "a", "b".
		if (retVal[retVal.length - 1].equals("")) {
			String[] returnValues = new String[cnt];

			for (int j = 0; j < retVal.length - 1; j++) {
				returnValues[j] = retVal[j];
			}

			retVal = returnValues;
		}

		return retVal;
	}

	/**
	 * 금액을 컴마로 구분해주기 위해서 사용한다.
	 */
	public static String makeMoneyType(String sourceStr) {
		/* 총 길이 */
		int length = sourceStr.length();
		/* 컴마의 갯수 */
		int start = length / 3;
		/* 앞자리의 갯수 */
		int end = length - start * 3;
		int commaCnt = 0;

		// commaCnt counts digit groups, not commas. For "1234567", length 7 is not a multiple of
		// 3, so the first group ends at 1, and "1", "234", "567" join to "1,234,567"; "123456"
		// gives "123,456", and "" gives "".
		if (length % 3 != 0) {
			commaCnt = start + 1;
			start = 0;
		} else {
			commaCnt = start;
			start = 0;
			end = 3;
		}

		String returnValue = "";

		for (int m = 0; m < commaCnt; m++) {

			returnValue += sourceStr.substring(start, end);

			if (m != commaCnt - 1) {
				returnValue += ",";
			}
			start = end;

			end = end + 3;

		}

		return returnValue;
	}

	/**
	 * 날짜를 원하는 형식으로 변환해 준다.
	 */
	public static String makeDateType(String _src, String _pattern) {
		String retVal = "";

		try {
			// The source must be yyyyMMdd; a parse failure returns "" instead of throwing.
			retVal = format(_src, "yyyyMMdd", _pattern);
		} catch (Exception e) {

		}

		return retVal;
	}

	public static Date makeDataTypeDateFormat(String dateString, String pattern)
			throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		Date targetDate = sdf.parse(dateString);
		return targetDate;
	}

	public static String format(String date, String sourcePattern,
			String targetPattern) throws ParseException {
		Date day = makeDataTypeDateFormat(date, sourcePattern);
		return format(day, targetPattern);
	}

	public static String format(Date dt, String pattern) {
		SimpleDateFormat sdf = null;
		if (pattern == null) {
			sdf = new SimpleDateFormat();
		} else {
			sdf = new SimpleDateFormat(pattern);
		}
		return sdf.format(dt);
	}

	/**
	 * 날짜를 yyyy/MM/dd 형식으로 변환해 준다.
	 */
	public static String makeDateType(String _src) {
		String retVal = "";

		try {
			retVal = makeDateType(_src, "yyyy/MM/dd");

		} catch (Exception e) {

		}
		return retVal;
	}

	public static void println(String type, String _param) {
	}

	/**
	 * arrayList의 value로 position을 리턴한다.
	 */
	public static int getPosistion(ArrayList<Map> list, String key, String value) {
		int retVal = 0;

		int incP = 0;

		// The loop does not stop at a match, so the last matching index wins, and no match also
		// returns 0; a map lacking the key throws NullPointerException.
		for (Map map : list) {

			if (((String) map.get(key)).equals(value)) {
				retVal = incP;
			}

			incP++;
		}

		return retVal;
	}

	public static void printArrayList(ArrayList list) {
	}

	public static boolean haveNextPageData(int totalCnt, int currentPage,
			int increaseCnt) {
		boolean retVal = false;

		// True while totalCnt exceeds the items on all pages before currentPage. With 25 items and
		// 10 per page, page 3 gives 25 > 20 (true) and page 4 gives 25 > 30 (false).
		if (totalCnt > (currentPage - 1) * increaseCnt)
			retVal = true;

		return retVal;
	}

	// 숫자 유효성 체크
	public static boolean NumberChk(String str) {

		boolean bn = false;
		char c;
		// An empty string is false, and only ASCII 0x30 to 0x39 pass, so signs, spaces and decimal
		// points make the result false.
		if (!str.equals("")) {
			for (int i = 0; i < str.length(); i++) {
				c = str.charAt(i);
				if (c < 0x30 || c > 0x39) {
					return bn;
				}
			}
			bn = true;
			return bn;
		}
		return bn;
	}

	// 문자열에서 숫자만 추출
	public static String onlyNumber(String str) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (('0' <= c) && (c <= '9'))
				sb.append(c);
		}
		return sb.toString();
	}

	public static boolean checkPattern(String target, String reg) {
		Pattern p = Pattern.compile(reg);
		Matcher m = p.matcher(target);
		// matches() must cover the whole target, not only part of it; the pattern is compiled
		// again on every call.
		boolean matchFound = m.matches();

		boolean retVal = false;

		if (matchFound) {
			retVal = true;
		} else {
			retVal = false;
		}

		return retVal;
	}

	public static boolean checkEmailPattern(String target) {
		// Emails must match the following pattern
		String emailPattern = ".+@.+\\.[a-z]+";
		return CommonUtil.checkPattern(target, emailPattern);
	}

	public static String formatTimeString(String stringDate) {
		/** 변환될 값 */
		String msg = "";
		try {

			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date tempDate = format.parse(stringDate);
			long curTime = System.currentTimeMillis();
			long regTime = tempDate.getTime();
			// Each failing else-if divides diffTime in place, so 7200 seconds becomes 120 minutes,
			// then 2 hours, giving "2시간전". A time in the future is negative and lands in the first
			// branch.
			long diffTime = (curTime - regTime) / 1000;

			// 1분 이내의 글입니다.
			if (diffTime < TIME_MAXIMUM.SEC) {
				msg = "방금전";
			} else if ((diffTime /= TIME_MAXIMUM.SEC) < TIME_MAXIMUM.MIN) {
				msg = diffTime + "분전";
			} else if ((diffTime /= TIME_MAXIMUM.MIN) < TIME_MAXIMUM.HOUR) {
				msg = diffTime + "시간전";
			} else if ((diffTime /= TIME_MAXIMUM.HOUR) < TIME_MAXIMUM.DAY) {
				msg = (diffTime) + "일전";
			} else {
				// Past 30 days, characters 2 to 9 of the input, with hyphens turned into dots,
				// give a two-digit-year form such as yy.MM.dd.
				msg = stringDate.substring(2, 10).replace("-", ".").trim();
			}
		} catch (Exception e) {
			/** 시간 변환에 실패하면 빈 문자열을 돌려준다 */
		}
		return msg;
	}

	public static String dateNowTimeFormatString(String format) {
		if (format == null || format.equals("")) {
			format = "yyyy-MM-dd HH:mm:ss";
		}

		DateFormat dateFormat = new SimpleDateFormat(format);
		// DateFormat.format accepts a Number and reads it as epoch milliseconds, so the current
		// time is passed as a boxed long.
		String todaysDate = dateFormat.format(System.currentTimeMillis());

		return todaysDate;
	}


	public final static String md5(final String s) {
		try {
			final MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(s.getBytes());
			final byte messageDigest[] = digest.digest();

			final StringBuilder hexString = new StringBuilder();
			for (final byte aMessageDigest : messageDigest) {
				// Masking with 0xFF makes the byte unsigned, and the loop pads to two digits, so
				// -1 gives "ff" and 10 gives "0a", for 32 lowercase hex characters. getBytes uses
				// the platform default charset.
				String h = Integer.toHexString(0xFF & aMessageDigest);
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			return hexString.toString();

		} catch (final NoSuchAlgorithmException e) {
			e.printStackTrace();

		}
		return "";
	}
}
