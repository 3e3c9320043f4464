/*
 * Parses a response body into a map from tag to value, where the body is a run of fields and each
 * field is a tag name, a three-digit byte length and that many value bytes. parseBodyData encodes
 * the body in EUC-KR and walks it with one byte offset. It takes tag names in COMMS order and
 * skips each name by its length without comparing it to the bytes. Values and failure codes share
 * the returnMap field, which parseBodyData replaces on each call and parseSubData writes into
 * under suffixed keys.
 */
package com.obraro.networks.carmove.data;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class MapGb008Data {
	
	private final static String TAG = "TAG";
	private final static boolean D = false;

	private HashMap<String, String> returnMap;
	private int index = 0;
	
	/**
	 * Used both to turn the body into bytes and to decode each value, so every offset and length
	 * below counts EUC-KR bytes, not chars.
	 */
	private final String charsetName = "EUC-KR"; 
	/**
	 * The nth field read is stored under the nth name, so order here must match the body. RSL_CD
	 * and RSL_MSG appear twice, so the second field overwrites the first one's entry.
	 */
	private final String[] COMMS = { "MBL_NO", "RSL_CD", "RSL_MSG", "ML", "RSL_CD", "RSL_MSG" };

	public MapGb008Data() {
		returnMap = new HashMap<String, String>();
	}

	/**
	 * Fields and errors share one map: on failure TC holds a code from 001 to 006 and TM a
	 * message. Each call starts a new map, so a reused instance keeps no keys from earlier calls.
	 */
	public HashMap<String, String> parseBodyData(String body) {
		returnMap = new HashMap<String, String>();

		int curBody = 0; 	// current byte offset in body
		byte[] bBody = null; 
		try {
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
			// Success needs the offset to land exactly on the end; a tail of 1 to 4 bytes gives TC
			// 006.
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
			// Example: at offset 0 the bytes MBL_NO005ABCDE give keyLen 6, length digits 005 and
			// value ABCDE, leaving the offset at 14.
			curBody += keyLen;
			try {
				byte[] bTemp2 = new byte[3];
				System.arraycopy(bBody, curBody, bTemp2, 0, 3);
				// The digits are parsed as they stand, so a space in them gives TC 003, while a
				// length running past the end makes arraycopy throw and gives TC 004.
				valueLen = Integer.parseInt(new String(bTemp2));
				curBody += 3;
				bTemp2 = new byte[valueLen];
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
	 * Reads one field at curBody in the same way and stores it under vTag followed by t, so SEQ
	 * with t 2 becomes SEQ2. It returns the offset just past the value, and only an encoding
	 * failure is caught here.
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
