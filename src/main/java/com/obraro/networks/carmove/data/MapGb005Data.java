/*
 * Parses an EUC-KR body of tag, three-digit byte length and value fields into a map of tag names
 * to strings. parseBodyData reads the common fields in COMMS order. At DATA_CNT it hands each row
 * field to parseSubData, which reads at the shared offset, stores into the same returnMap and
 * returns the new offset. Problems are recorded under TC and TM instead of being thrown.
 */
package com.obraro.networks.carmove.data;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class MapGb005Data {

	/** Debugging Tag */
	private static final String TAG = "TAG";

	/** Debugging */
	private static final boolean D = false;

	/** 수신바디 캐릭터셋 */
	private final String charsetName = "EUC-KR";

	/** 공통 구조 */
	private final String[] COMMS = { "MBL_NO", "RSL_CD", "RSL_MSG", "ML", "SUM_RFID_QTY", "SUM_AC_QTY", "SUM_QTY_DIFF", "SUM_ACHV_RT", "SL_INST_SUM_QTY", "DATA_CNT" };
	/** 사업장 정보 반복구조 */
	private final String[] BIZS = { "PRD_ID", "PRD_NM", "PRD_BON", "BOX_QTY", "PURPOS_TYP_CD", "PURPOS_TYP_CD_NM", "VOL", "BIZ_NO", "BIZ_NM", "STS_TYP_CD", "STS_TYP_CD_NM", "TAG_NO", "RL_SL_BIZ_NO", "RL_SL_BIZ_NM", "RL_INST_DATE", "SL_INQ_RSL", "WHSA_NO", "WHSA_NM", "INST_DATE", "SL_INQ_RSL_YN", "STKO_DATE" };


	private int index = 0;

	/** 맵 리턴 */
	private HashMap<String, String> returnMap = new HashMap<String, String>();

	/**
	 * Row values are keyed tag plus row index, e.g. PRD_ID0, PRD_ID1. Only failures put TC/TM, and
	 * partial results remain. Each call starts a new returnMap, so nothing accumulates across
	 * calls on one instance.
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

		// Counted in EUC-KR bytes, the same unit as every length field.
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
			int keyLen = 0;
			int valueLen = 0;

			int checkLen = 0;

			// 데이터가 모두 소진될 때까지 공통 구조 순서대로 읽음
			for (int c = 0; ; c++) {
				// A tail shorter than the five-byte minimum field (a tag such as ML plus three
				// digits) is treated as truncation. TC 006 is set and parsing stops, with the
				// earlier fields kept.
				checkLen = (lenBody - curBody);
				if (checkLen == 0)
					break;
				if (checkLen < 5) {
					returnMap.put("TC", "006");
					returnMap.put("TM", "에러처리");
					break;
				}
				// Tags are skipped by length, not compared, so the sender must emit the common
				// fields in exactly this order. Extra bytes after the DATA_CNT rows index past
				// COMMS and end up as TC 004.
				vTag = COMMS[c];
				keyLen = vTag.length();
				curBody += keyLen;

				bTemp2 = new byte[3];
				System.arraycopy(bBody, curBody, bTemp2, 0, 3);
				// The three digits give the value length in bytes; for example, SUM_QTY_DIFF003-12
				// gives valueLen 3 and the value -12.
				valueLen = Integer.parseInt(new String(bTemp2));
				curBody += 3;

				bTemp2 = new byte[valueLen];
				System.arraycopy(bBody, curBody, bTemp2, 0, valueLen);
				vValue = new String(bTemp2, "EUC-KR");
				returnMap.put(vTag, vValue);

				curBody += valueLen;

				// DATA_CNT must be a decimal number; an empty value fails parseInt and becomes TC
				// 003. Each row holds all 21 BIZS fields in order, each keyed with the row number.
				if (vTag.equals("DATA_CNT")) {
					for (t = 0; t < Integer.parseInt(vValue); t++) {
						for (y = 0; y < BIZS.length; y++) {
							vTag = BIZS[y];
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
	 * Reads one field at curBody and returns the offset after its value. Only the charset
	 * exception is handled here, so a bad length or short body unwinds to parseBodyData and stops
	 * the parse.
	 */
	private int parseSubData(byte[] bTemp1, String vTag, int curBody, int t) {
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
