/*
 * Splits an EUC-KR response body into a map of tag names to string values. Fields are read in a
 * fixed order, and each field is a tag, a three-digit byte length and that many value bytes.
 * parseBodyData walks the common fields in COMMS. After each of the three count fields it reads
 * that many rows through parseSubData, which takes the byte offset, writes into the same returnMap
 * and returns the new offset. Problems are recorded under TC and TM instead of being thrown.
 */
package com.obraro.networks.carmove.data;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class MapGb004Data {

	/** Debugging Tag */
	private static final String TAG = "TAG";

	/** Debugging */
	private static final boolean D = true;

	/** 수신바디 캐릭터셋 */
	private final String charsetName = "EUC-KR";

	/** 공통 구조 */
	private final String[] COMMS = { "MBL_NO", "RSL_CD", "RSL_MSG", "ML", "DATA_CNT", "WHSA_DATA_CNT", "KEY_MAN_DATA_CNT" };

	/** 사업장 정보 반복구조 */
	private final String[] BIZS = { "BIZ_NO", "BIZ_NM", "BIZ_BIZER_NO", "RPSER_NM", "TEL_NO", "AR_ID", "AR_NM", "BIZ_ADDR", "EMP_NO", "CAPBL_QTY", "AC_QTY" };
	/** 도매업체 정보 반복구조 */
	private final String[] WHSAS = { "BIZ_NOB", "WHSA_NO", "WHSA_NM", "WHSA_TEL_NO", "WHSA_BIZER_NO" };
	/** 사업장 담당자등록 반복구조 */
	private final String[] KEYMANS = { "BIZ_KEY_MAN_ID", "BIZ_NOA", "BIZ_NMA", "KEY_MAN_NM", "RCPENT", "RCP_TYP_CD", "RCP_TYP_CD_NM", "BN_TYP_CD", "BN_TYP_CD_NM", "ACN_NO", "MBL_NO" };

	private int index = 0;

	/** 맵 리턴 */
	private HashMap<String, String> returnMap = new HashMap<String, String>();

	/**
	 * Returns values keyed by tag, with the row index appended for rows (BIZ_NO0, BIZ_NO1). Only
	 * failure paths put TC and TM, and fields read before a failure stay in the map. Each call
	 * starts a new map, so a second call on the same instance keeps none of the old keys.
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

		int lenBody = bBody.length;
		// The body is measured in EUC-KR bytes, so Korean text counts two bytes per character here
		// and in every length field.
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
			byte[] bTemp2 = null;
			int t = 0;
			int y = 0;
			int keyLen = 0;
			int valueLen = 0;

			int checkLen = 0;

			// 데이터가 모두 소진될 때까지 공통 구조 순서대로 읽음
			for (int c = 0; ; c++) {
				String vTag = "";
				String vValue = "";
				// Five bytes is the smallest possible field: the shortest tag, ML, plus three
				// length digits and an empty value (ML000). A shorter tail is treated as a cut-off
				// field, reported as TC 006, and the fields parsed so far are kept.
				checkLen = (lenBody - curBody);
				if (D) Log.i(TAG, "---------HashMapData Log1 vTag = " + vTag + " vValue = " + vValue + "checkLen" + checkLen);
				if (checkLen == 0)
					break;
				if (checkLen < 5) {
					returnMap.put("TC", "006");
					returnMap.put("TM", "에러처리");
					break;
				}
				if (D) Log.i(TAG, "---------HashMapData Log2 vTag = " + vTag + " vValue = " + vValue + "checkLen" + checkLen);
				// The c-th common tag is assumed to come next; its bytes are skipped by length,
				// not compared. If bytes remain after the last common field, COMMS[c] throws and
				// the catch below records TC 004.
				vTag = COMMS[c];
				keyLen = vTag.length();
				curBody += keyLen;

				if (D) Log.i(TAG, "---------HashMapData Log3 vTag = " + vTag + " vValue = " + vValue + "checkLen" + checkLen);
				bTemp2 = new byte[3];
				System.arraycopy(bBody, curBody, bTemp2, 0, 3);
				// The length is three ASCII decimal digits counting value bytes. For RSL_CD002OK
				// the cursor skips 6 tag bytes, reads 002, takes the 2 bytes OK and ends 11 bytes
				// further on. Non-digits give TC 003.
				valueLen = Integer.parseInt(new String(bTemp2));
				curBody += 3;

				bTemp2 = new byte[valueLen];
				System.arraycopy(bBody, curBody, bTemp2, 0, valueLen);
				vValue = new String(bTemp2, "EUC-KR");
				if (D) Log.i(TAG, "---------SAMPLE vTag = " + vTag + " vValue = " + vValue);
				returnMap.put(vTag, vValue);

				curBody += valueLen;

				// Rows sit right after their count field and before the next common tag, so they
				// must be consumed here to keep the cursor aligned. An empty count reads no rows;
				// a count of 3 reads 3 × 11 business fields, keyed BIZ_NO0 through AC_QTY2.
				if (vTag.equals("DATA_CNT") && valueLen > 0) {
					for (t = 0; t < Integer.parseInt(vValue); t++) {
						for (y = 0; y < BIZS.length; y++) {
							vTag = BIZS[y];
							curBody = parseSubData(bBody, vTag, curBody, t);
						}
					}
				} else if (vTag.equals("WHSA_DATA_CNT") && valueLen > 0) {
					for (t = 0; t < Integer.parseInt(vValue); t++) {
						for (y = 0; y < WHSAS.length; y++) {
							vTag = WHSAS[y];
							curBody = parseSubData(bBody, vTag, curBody, t);
						}
					}
				} else if (vTag.equals("KEY_MAN_DATA_CNT") && valueLen > 0) {
					for (t = 0; t < Integer.parseInt(vValue); t++) {
						for (y = 0; y < KEYMANS.length; y++) {
							vTag = KEYMANS[y];
							curBody = parseSubData(bBody, vTag, curBody, t);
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
	 * Reads one tag-length-value field at curBody, stores it under the tag plus the row index and
	 * returns the offset just past the value. Bounds and number exceptions are not caught here, so
	 * they reach the handlers in parseBodyData and end the whole parse.
	 */
	private int parseSubData(byte[] bTemp1, String vTag, int curBody, int t) {
		try {
			String vValue;
			int keyLen = vTag.length();
			curBody += keyLen;
			byte[] bTemp2 = new byte[3];
			System.arraycopy(bTemp1, curBody, bTemp2, 0, 3);
			if (D) Log.i(TAG, "---------parseSubData vTag = " + vTag + " vValue = " + new String(bTemp2));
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
