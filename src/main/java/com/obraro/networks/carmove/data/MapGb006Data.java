/*
 * Decodes an EUC-KR body of fields laid out as tag, three-digit byte length and value into a map
 * of strings. parseBodyData reads MBL_NO through DATA_CNT in order, then reads DATA_CNT rows of
 * three fields each through parseSubData. Both methods advance one shared byte offset and write
 * into returnMap. Failures are reported as TC and TM entries.
 */
package com.obraro.networks.carmove.data;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class MapGb006Data {

	/** Debugging Tag */
	private static final String TAG = "TAG";

	/** Debugging */
	private static final boolean D = false;

	/** 수신바디 캐릭터셋 */
	private final String charsetName = "EUC-KR";

	/** 공통 구조 */
	private final String[] COMMS = { "MBL_NO", "RSL_CD", "RSL_MSG", "ML", "DATA_CNT"};
	/** 사업장 정보 반복구조 */
	private final String[] BIZS = { "TAG_NO", "STS_TYP_CD", "STS_TYP_CD_NM" };

	private int index = 0;

	/** 맵 리턴 */
	private HashMap<String, String> returnMap = new HashMap<String, String>();

	/**
	 * Returns tag-keyed values, rows as TAG_NO0, STS_TYP_CD0 and so on. Only failure paths add
	 * TC/TM, alongside whatever was already parsed. Each call starts a new map.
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

		// Counted in EUC-KR bytes; every length field uses the same unit.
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
				// Fewer than five bytes cannot hold even ML000, the shortest field, so TC 006
				// marks a truncated tail and parsing stops.
				checkLen = (lenBody - curBody);
				if (checkLen == 0)
					break;
				if (checkLen < 5) {
					returnMap.put("TC", "006");
					returnMap.put("TM", "에러처리");
					break;
				}
				// The next tag is taken from COMMS by position and its bytes are only skipped. A
				// body that runs past the DATA_CNT rows reaches COMMS[5] and is recorded as TC
				// 004.
				vTag = COMMS[c];
				keyLen = vTag.length();
				curBody += keyLen;

				bTemp2 = new byte[3];
				System.arraycopy(bBody, curBody, bTemp2, 0, 3);
				// For RSL_MSG004 followed by four value bytes, valueLen is 4 and the cursor moves
				// 7 + 3 + 4 = 14 bytes.
				valueLen = Integer.parseInt(new String(bTemp2));
				curBody += 3;

				bTemp2 = new byte[valueLen];
				System.arraycopy(bBody, curBody, bTemp2, 0, valueLen);
				vValue = new String(bTemp2, "EUC-KR");
				returnMap.put(vTag, vValue);

				curBody += valueLen;

				// With DATA_CNT 2 the loop reads TAG_NO0, STS_TYP_CD0 and STS_TYP_CD_NM0, then the
				// same three with suffix 1. An empty DATA_CNT fails parseInt and is recorded as TC
				// 003.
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
	 * Returns the offset just past the value so the caller can chain row fields. Number and bounds
	 * errors are left to the catches in parseBodyData.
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
