/*
 * Parses an EUC-KR body of tag, three-digit byte length and value fields into one map, with two
 * levels of repetition. Header fields follow COMMS order up to DATA_CNT, whose value gives the
 * number of DDLS groups. Within each group, the stored PVD_DATA_CNT value gives the number of INFS
 * sub-groups that follow it. The nested loops read every repeated field through parseSubData,
 * passing the byte offset in and taking the next one back. Each field is stored under its tag plus
 * a group suffix.
 */
package com.obraro.networks.carmove.data;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class MapGb010Data {

	private final static String TAG = "TAG";
	private final static boolean D = false;

	private HashMap<String, String> returnMap;
	private int index = 0;
	
	private final String charsetName = "EUC-KR"; 
	/**
	 * DATA_CNT must stay the last header name, since all repeated data is consumed during its pass
	 * of the loop.
	 */
	private final String[] COMMS = { "MBL_NO", "RSL_CD", "RSL_MSG", "ML", "SUM_CAPBL_QTY", "SUM_AC_QTY", "SUM_RFID_QTY", "SUM_ANT_IN_QTY", "SUM_SUM_QTY", "SUM_QTY_DIFF", "SUM_DDL_AMT", "SUM_DDL_ENTPR_CNT", "DATA_CNT" };
	/**
	 * Sub-groups are read right after PVD_DATA_CNT and before any names listed after it, so its
	 * place here fixes where they sit in each group.
	 */
	private final String[] DDLS = { "SEQ", "BIZ_NO", "BIZ_NM", "CAPBL_QTY", "AC_QTY", "SL_INST_QTY", "ANTHR_INST_QTY", "SUM_QTY", "QTY_DIFF", "DDL_AMT", "PVD_DATA_CNT" };
	/**
	 * Fields of one sub-group; they are keyed with the suffix group_subgroup.
	 */
	private final String[] INFS = { "BIZ_NOA", "BIZ_KEY_MAN_ID", "PVD_STS_TYP_CD", "PVD_STS_TYP_CD_NM", "PAYI_DATE" };

	public MapGb010Data() {
		returnMap = new HashMap<String, String>();
	}

	/**
	 * Returns fields keyed by tag, or TC and TM on failure. Each call starts a new returnMap, so
	 * a reused instance keeps no old keys.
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
			// The offset must reach the end exactly after the last group, or a short tail gives TC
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
				/** repeated entries follow DATA_CNT, each with nested PVD_DATA_CNT entries **/
				if (vTag.equals("DATA_CNT")) {
					// A zero-length DATA_CNT value reads no groups, because parseInt on an empty
					// string would throw and end the parse with TC 003.
					if (valueLen > 0) {
						int iLoop = Integer.parseInt(vValue);
						for (int t = 0; t < iLoop; ++t) {
							for (int u = 0; u < DDLS.length; ++u) {
								vTag = DDLS[u];
								curBody = parseSubData(bBody, vTag, curBody, Integer.toString(t));
								if (vTag.equals("PVD_DATA_CNT")) {
									// The count is read back from the map under the key
									// parseSubData just stored, for example PVD_DATA_CNT0 for
									// group 0. A non-numeric value gives TC 003.
									int i2Loop = Integer.parseInt(returnMap.get("PVD_DATA_CNT" + t));
									for (int x = 0; x < i2Loop; ++x) {
										for (int y = 0; y < INFS.length; ++y) {
											vTag = INFS[y];
											// Example: group 1, sub-group 0 stores BIZ_NOA1_0
											// through PAYI_DATE1_0. The underscore keeps group 1
											// sub-group 10 (1_10) apart from group 11 sub-group 0
											// (11_0).
											curBody = parseSubData(bBody, vTag, curBody, Integer.toString(t) + "_" + Integer.toString(x));
										}
									}
								}
							}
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

	/**
	 * Skips the tag, reads three length digits and the value, stores it under vTag plus t and
	 * returns the offset past it. Only encoding errors are caught here, and the others end the
	 * parse in parseBodyData.
	 */
	private int parseSubData(byte[] bTemp1, String vTag, int curBody, String t) {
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
