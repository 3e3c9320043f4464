/*
 * Parses a short EUC-KR body of four header fields, each a tag name, a three-digit byte length and
 * the value, into a map keyed by tag. parseBodyData walks the bytes with a single offset and takes
 * names from COMMS in order. It skips each name by its length and stores failures in the same map
 * as TC and TM.
 */
package com.obraro.networks.carmove.data;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class MapGb012Data {

	private final static String TAG = "TAG";
	private final static boolean D = false;
	
	private HashMap<String, String> returnMap;
	private int index = 0;

	private final String charsetName = "EUC-KR"; 
	/**
	 * Field order on the wire; after ML the body must end exactly.
	 */
	private final String[] COMMS = { "MBL_NO", "RSL_CD", "RSL_MSG", "ML" };

	public MapGb012Data() {
		returnMap = new HashMap<String, String>();
	}

	/**
	 * Returns fields keyed by tag, or TC and TM on failure. Each call starts a new map, so a
	 * reused instance keeps no earlier keys.
	 */
	public HashMap<String, String> parseBodyData(String body) {
		returnMap = new HashMap<String, String>();

		int curBody = 0; 	// current byte offset in body
		byte[] bBody = null; 
		try {
			// Working on EUC-KR bytes keeps the offsets in step with the byte lengths carried in
			// the body.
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
			// Only an exact end finishes cleanly; 1 to 4 leftover bytes give TC 006.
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
			// Example: MBL_NO003123 skips 6 bytes of tag, reads 003, stores 123 and leaves the
			// offset at 12 for RSL_CD.
			curBody += keyLen;
			try {
				byte[] bTemp2 = new byte[3];
				System.arraycopy(bBody, curBody, bTemp2, 0, 3);
				// Length digits with a space or letter give TC 003. A length past the end of the
				// bytes gives TC 004 at the arraycopy below.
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
	 * Reads one field like the loop, stores it under vTag plus t and returns the offset past it.
	 * Only an encoding failure is caught.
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
