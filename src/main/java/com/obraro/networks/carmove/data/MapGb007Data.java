/*
 * Parses an EUC-KR body of tag, three-digit byte length and value fields into a flat string map
 * with two levels of repetition. parseBodyData reads the COMMS fields in order. DATA_CNT gives a
 * number of date groups; each group opens with INST_DATE and DATA_LIST_CNT and is followed by
 * DATA_LIST_CNT rows of the BIZS fields. parseSubData reads each of these at the shared offset,
 * stores it under the tag plus a suffix and returns the next offset. Errors become TC and TM
 * entries.
 */
package com.obraro.networks.carmove.data;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class MapGb007Data {

	/** Debugging Tag */
	private static final String TAG = "TAG";

	/** Debugging */
	private static final boolean D = false;

	/** 수신바디 캐릭터셋 */
	private final String charsetName = "EUC-KR";

	/** 공통 구조 */
	private final String[] COMMS = { "MBL_NO", "RSL_CD", "RSL_MSG", "ML", "SUM_RFID_QTY", "SUM_AC_QTY", "SUM_QTY_DIFF", "SUM_ACHV_RT", "SL_INST_SUM_QTY", "DATA_CNT"};
	/** 일자별 반복구조 (일자, 목록 건수) */
	private final String[] INDATA = { "INST_DATE", "DATA_LIST_CNT"};
	/** 사업장 정보 반복구조 */
	private final String[] BIZS = { "PRD_ID", "PRD_NM", "PRD_BON", "BIZ_NO", "BIZ_NM", "RL_SL_BIZ_NO", "RL_SL_BIZ_NM", "RL_INST_DATE", "BOX_QTY", "PURPOS_TYP_CD", "PURPOS_TYP_CD_NM", "VOL", "STS_TYP_CD", "STS_TYP_CD_NM", "SL_INQ_RSL", "TAG_NO", "SL_INST_ID", "WHSA_NO", "WHSA_NM", "SL_INQ_RSL_YN" };

	private int index = 0;

	/** 맵 리턴 */
	private HashMap<String, String> returnMap = new HashMap<String, String>();

	/**
	 * Group fields are keyed INST_DATE0 and DATA_LIST_CNT0. Rows are keyed tag + group + "_" +
	 * row, e.g. PRD_ID0_1. Only failures add TC/TM. Each call starts a new returnMap.
	 */
	public HashMap<String, String> parseBodyData(String body) {
		returnMap = new HashMap<String, String>();

		byte[] bBody = null;
		int curBody = 0;

		try {
			bBody = body.getBytes(charsetName);
		} catch (UnsupportedEncodingException e) {
			returnMap.put("TC", "001");
			returnMap.put("TM", e.getMessage());
			e.printStackTrace();
		}

		// The length is in EUC-KR bytes, the unit used by every length field.
		int lenBody = bBody.length;
		if ((lenBody - curBody) == 0) {
			// 데이터 없음...
			returnMap.put("TC", "001");
			returnMap.put("TM", "데이터가 없습니다.");
			return returnMap;
		} else if ((lenBody - curBody) < 5) {
			// 길이 최소 +1... 태그, 길이 최소 5바이트..
			returnMap.put("TC", "002");
			returnMap.put("TM", "길이가 작습니다");
			return returnMap;
		}

		try {
			String vTag = "";
			String vValue = "";
			byte[] bTemp2 = null;
			int t = 0;
			int y = 0;
			int x = 0;
			int keyLen = 0;
			int valueLen = 0;

			int checkLen = 0;

			// 데이터가 모두 소진될 때까지 공통 구조 순서대로 읽음
			for (int c = 0; ; c++) {
				// Fewer than five bytes, the size of the shortest field ML000, means a cut-off
				// field. TC 006 is set and the earlier fields are kept.
				checkLen = (lenBody - curBody);
				if (checkLen == 0)
					break;
				if (checkLen < 5) {
					returnMap.put("TC", "006");
					returnMap.put("TM", "에러처리");
					break;
				}
				// Tags are taken by position and only skipped, so bytes left after the last group
				// run past COMMS and are recorded as TC 004.
				vTag = COMMS[c];
				keyLen = vTag.length();
				curBody += keyLen;

				bTemp2 = new byte[3];
				System.arraycopy(bBody, curBody, bTemp2, 0, 3);
				// For SUM_ACHV_RT005 the next five bytes are the value and the cursor moves 11 + 3
				// + 5 = 19.
				valueLen = Integer.parseInt(new String(bTemp2));
				curBody += 3;

				bTemp2 = new byte[valueLen];
				System.arraycopy(bBody, curBody, bTemp2, 0, valueLen);
				vValue = new String(bTemp2, "EUC-KR");
				returnMap.put(vTag, vValue);

				curBody += valueLen;

				if (vTag.equals("DATA_CNT")) {
					for (t = 0; t < Integer.parseInt(vValue); t++) {
						vTag = INDATA[0];
						// INST_DATE and DATA_LIST_CNT take the bare group number as their suffix,
						// e.g. INST_DATE0.
						curBody = parseSubData(bBody, vTag, curBody, Integer.toString(t));
						vTag = INDATA[1];
						curBody = parseSubData(bBody, vTag, curBody, Integer.toString(t));

						// The row count is read back from the map under the key just written, so
						// this suffix must match the one passed above. A non-numeric or empty
						// count becomes TC 003.
						int i2Loop = Integer.parseInt(returnMap.get("DATA_LIST_CNT"+ t));

						for(x = 0; x < i2Loop; x++){
							for (y = 0; y < BIZS.length; y++) {
								vTag = BIZS[y];
								// Row fields carry both group and row, so group 1 row 2 gives
								// PRD_ID1_2. The underscore keeps group 1 row 12 apart from group
								// 11 row 2.
								curBody = parseSubData(bBody, vTag, curBody, Integer.toString(t)+"_"+Integer.toString(x));
							}
						}
					}
				}
			}
		} catch (NumberFormatException e) {
			returnMap.put("TC", "003");
			returnMap.put("TM", e.getMessage());
		} catch (IndexOutOfBoundsException e) {
			returnMap.put("TC", "004");
			returnMap.put("TM", e.getMessage());
		} catch (NegativeArraySizeException e) {
			returnMap.put("TC", "004");
			returnMap.put("TM", e.getMessage());
		} catch (UnsupportedEncodingException e) {
			returnMap.put("TC", "005");
			returnMap.put("TM", e.getMessage());
		}

		return returnMap;
	}

	/**
	 * Works like the field readers of the flat parsers but takes a string suffix. It returns the
	 * offset past the value and leaves number and bounds errors to parseBodyData.
	 */
	private int parseSubData(byte[] bTemp1, String vTag, int curBody, String t) {
		try {
			String vValue;
			int keyLen = vTag.length();
			curBody += keyLen;
			byte[] bTemp2 = new byte[3];
			System.arraycopy(bTemp1, curBody, bTemp2, 0, 3);
			int valueLen = Integer.parseInt(new String(bTemp2));
			curBody += 3;
			bTemp2 = new byte[valueLen];
			System.arraycopy(bTemp1, curBody, bTemp2, 0, valueLen);
			vValue = new String(bTemp2, "EUC-KR");
			returnMap.put(vTag + t, vValue);
			curBody += valueLen;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return curBody;
	}
}
