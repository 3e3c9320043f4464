/*
 * Parses an EUC-KR body made of consecutive fields, each a tag name, a three-digit byte length and
 * a value, into a map keyed by tag. parseBodyData walks the bytes with one offset, takes names
 * from COMMS in order and skips each name by its length rather than checking it. The nine header
 * fields form the whole layout, so after MEMO_NOTE the body has to end exactly.
 */
package com.obraro.networks.carmove.data;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class MapGb011Data {
	
	private final static String TAG = "TAG";
	private final static boolean D = false;

	private HashMap<String, String> returnMap;
	private int index = 0;
	
	private final String charsetName = "EUC-KR"; 
	/**
	 * Field order on the wire; the nth field read gets the nth name.
	 */
	private final String[] COMMS = { "MBL_NO", "RSL_CD", "RSL_MSG", "ML", "SUM_RFID_QTY", "SUM_AC_QTY", "SUM_QTY_DIFF", "SUM_ACHV_RT", "MEMO_NOTE" };

	public MapGb011Data() {
		returnMap = new HashMap<String, String>();
	}

	/**
	 * Returns fields keyed by tag, or TC 001 to 006 with message TM on failure. Each call starts
	 * a new map, so no keys persist across calls on one instance.
	 */
	public HashMap<String, String> parseBodyData(String body) {
		returnMap = new HashMap<String, String>();

		int curBody = 0; 	// current byte offset in body
		byte[] bBody = null; 
		try {
			// Encoding first means that a multibyte character counts as its EUC-KR bytes in every
			// length below.
			bBody = body.getBytes(charsetName);
		} catch (UnsupportedEncodingException e) {
			returnMap.put("TC", "001");
			returnMap.put("TM", e.getMessage());
			e.printStackTrace();
		}
		
		int lenBody = bBody.length;
		if (lenBody - curBody == 0) {
			returnMap.put("TC", "001");
			returnMap.put("TM", "\ub370\uc774\ud130\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.");
			return returnMap;
		} else if ( lenBody - curBody < 5 ) {
			returnMap.put("TC", "002");
			returnMap.put("TM", "\uae38\uc774\uac00 \uc791\uc2b5\ub2c8\ub2e4");
			return returnMap;
		}
		
		int tagIndex = 0;
		while (true) {
			// The loop stops only on an exact end. A leftover of 1 to 4 bytes gives TC 006.
			if (lenBody - curBody == 0) {
				break;
			} else if ( lenBody - curBody < 5 ) {
				returnMap.put("TC", "006");
				returnMap.put("TM", "\uc5d0\ub7ec\ucc98\ub9ac");
				return returnMap;
			}
			
			String vValue, vTag;
			int valueLen, keyLen;
			vTag = COMMS[tagIndex];
			keyLen = vTag.length();
			// Example: RSL_CD002OK skips 6 tag bytes, reads length 2, stores OK and moves the
			// offset on by 11.
			curBody += keyLen;
			try {
				byte[] bTemp2 = new byte[3];
				System.arraycopy(bBody, curBody, bTemp2, 0, 3);
				// Length digits must be exactly three parseable characters; a space or letter
				// gives NumberFormatException and TC 003.
				valueLen = Integer.parseInt(new String(bTemp2));
				curBody += 3;
				bTemp2 = new byte[valueLen];
				// A declared length longer than the remaining bytes makes arraycopy throw, which
				// gives TC 004.
				System.arraycopy(bBody, curBody, bTemp2, 0, valueLen);
				vValue = new String(bTemp2, charsetName);
				returnMap.put(vTag, vValue);
				curBody += valueLen;
			} catch (NumberFormatException e) {
				returnMap.put("TC", "003");
				returnMap.put("TM", e.getMessage());
				return returnMap;
			} catch (IndexOutOfBoundsException e) {
				returnMap.put("TC", "004");
				returnMap.put("TM", e.getMessage());
				return returnMap;
			} catch (UnsupportedEncodingException e) {
				returnMap.put("TC", "005");
				returnMap.put("TM", e.getMessage());
				return returnMap;
			}
			++tagIndex;
		}

		return returnMap;
	}

	/**
	 * Reads one field at curBody, stores it under vTag with t appended (MEMO_NOTE and 3 give
	 * MEMO_NOTE3) and returns the following offset. Parse and bounds exceptions are not caught
	 * here.
	 */
	private int parseSubData(byte[] bTemp1, String vTag, int curBody, int t) {
		int keyLen = vTag.length();
		curBody += keyLen;

		String vValue;
		int valueLen;

		byte[] bTemp2;
		try {
			bTemp2 = new byte[3];
			System.arraycopy(bTemp1, curBody, bTemp2, 0, 3);
			valueLen = Integer.parseInt(new String(bTemp2));
			curBody += 3;
			bTemp2 = new byte[valueLen];
			System.arraycopy(bTemp1, curBody, bTemp2, 0, valueLen);
			vValue = new String(bTemp2, charsetName);
			returnMap.put(vTag + t, vValue);
			curBody += valueLen;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return curBody;
	}
}
