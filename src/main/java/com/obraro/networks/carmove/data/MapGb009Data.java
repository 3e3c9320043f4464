/*
 * Parses an EUC-KR body of tag, three-digit byte length and value fields into a map, then reads
 * repeated business groups once the DATA_CNT field is reached. Header fields follow COMMS order.
 * The stored DATA_CNT value sets how many groups follow, and each group calls parseSubData once
 * per BIZS name. Each call takes the byte offset and returns the next one. Group fields go into
 * the same returnMap under the tag plus the group index, so SEQ of the first group becomes SEQ0.
 */
package com.obraro.networks.carmove.data;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class MapGb009Data {

	private final static String TAG = "TAG";
	private final static boolean D = false;

	private HashMap<String, String> returnMap;
	private int index = 0;

	private final String charsetName = "EUC-KR";
	/**
	 * DATA_CNT comes last because the groups are read inside its pass of the loop; a name placed
	 * after it would be matched against the bytes that follow the groups.
	 */
	private final String[] COMMS = { "MBL_NO", "RSL_CD", "RSL_MSG", "ML", "SUM_RFID_QTY", "SUM_AC_QTY", "SUM_QTY_DIFF", "SUM_ACHV_RT", "SUM_PGS_ENTPR_CNT", "DATA_CNT" };
	/**
	 * Field order inside one repeated group; every group reads all ten names in this order.
	 */
	private final String[] BIZS = { "SEQ", "BIZ_NO", "BIZ_NM", "AR_ID", "SIDO", "SIGUNGU", "AC_QTY", "SL_INST_QTY", "QTY_DIFF", "ACHV_RT" };
	
	public MapGb009Data() {
		returnMap = new HashMap<String, String>();
	}

	/**
	 * Returns fields keyed by tag, or TC and TM on failure. Each call starts a new map, so a
	 * reused instance keeps no keys from earlier calls.
	 */
	public HashMap<String, String> parseBodyData(String body) {
		returnMap = new HashMap<String, String>();

		int curBody = 0; // current byte offset in body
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
		} else if (lenBody - curBody < 5) {
			returnMap.put("TC", "002");
			returnMap.put("TM", "\uae38\uc774\uac00 \uc791\uc2b5\ub2c8\ub2e4");
			return returnMap;
		}

		int tagIndex = 0;
		while (true) {
			// The loop ends only when the offset lands exactly on the end of the body, so trailing
			// bytes after the groups give TC 006, or another error if five or more remain.
			if (lenBody - curBody == 0) {
				break;
			} else if (lenBody - curBody < 5) {
				returnMap.put("TC", "006");
				returnMap.put("TM", "\uc5d0\ub7ec\ucc98\ub9ac");
				return returnMap;
			}

			String vValue, vTag;
			int valueLen, keyLen;
			vTag = COMMS[tagIndex];
			keyLen = vTag.length();
			curBody += keyLen;
			try {
				byte[] bTemp2 = new byte[3];
				System.arraycopy(bBody, curBody, bTemp2, 0, 3);
				valueLen = Integer.parseInt(new String(bTemp2));
				curBody += 3;
				bTemp2 = new byte[valueLen];
				System.arraycopy(bBody, curBody, bTemp2, 0, valueLen);
				vValue = new String(bTemp2, charsetName);
				returnMap.put(vTag, vValue);
				curBody += valueLen;
				/** repeated business entries follow DATA_CNT **/
				if (vTag.equals("DATA_CNT")) {
					// A DATA_CNT of 2 reads SEQ0 to ACHV_RT0 and then SEQ1 to ACHV_RT1; 0 reads
					// none, and an empty or non-numeric value gives TC 003.
					int iLoop = Integer.parseInt(vValue);
					for (int x = 0; x < iLoop; ++x) {
						for(int y = 0; y < BIZS.length; ++y) {
							vTag = BIZS[y];
							// The returned offset must be fed back in, or the next field would be
							// read from the same place. Parse and bounds exceptions from
							// parseSubData reach the catches below.
							curBody = parseSubData(bBody, vTag, curBody, Integer.toString(x));
						}
					}
				}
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

	/** parses one field, stored under its tag plus the given suffix **/
	private int parseSubData(byte[] bTemp1, String vTag, int curBody, String t) {
		// Tag names are ASCII, so their char length equals their byte count and can be skipped as
		// bytes.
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
