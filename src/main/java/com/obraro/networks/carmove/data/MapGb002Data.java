package com.obraro.networks.carmove.data;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * Body is repeated segments: field name, three ASCII digits giving the value length in EUC-KR
 * bytes, then the value. Example: "RSL_CD00200" stores RSL_CD = "00".
 */
public class MapGb002Data {
	
	/*
	 * character set
	 */
	private final String charsetName = "EUC-KR";
	/*
	 * data set format
	 */
	private final String[] COMMS = new String[] {
			  "MBL_NO"  // '양식번호' ,M,A,C(11)
			, "RSL_CD"  // '응답코드' ,E,N,C(2) ,'00' :정상조회'데이터건수 : 1' ,(이하 필드는 응답코드가 00일 경우에만 존재함) '01' :다른단말조회'데이터 건수 : 1' ,응답코드가 01일 경우, 응답메시지에 등록된 단말번호 존재 '02' :미구매단말'데이터 건수 : 1' ,응답코드가 02일 경우, 미구매 단말번호 존재
			, "RSL_MSG" // '응답메시지' M,E,N(1~60)
			, "ML"      // '응답DATA Length' ,M,A,C(3)
			, "EMP_NO"  // '사원번호' ,M,A,N(6) ,네트워크전산담당자
			, "EMP_NM"  // '담당자명' ,M,E,N(1~20) ,'성명'
			, "BR_NM"   // '지점명' ,M,E,N(1~40)
			, "PST_NM"  // '직위' ,M,E,N(01~20)
			, "AUTH_TYP_CD"  // '단말부정사용 방지 인증서 타입' ,M,A,C(2)
			, "AUTH_TYP_NM"  // '인증서 타입명' ,M,E,N('1~20)
			, "DEAL_ENTPR_CNT"  // '충전바코드개수' ,E,N,C(2)
			// 응답코드가 91~99일 경우 응답코드 이후의 모든 응답결과는 존재하지 않음
	};
	private static final boolean D = false;
	private static final String TAG = "TAG";
	/**
	 * The index for split DATA
	 */
	private int index = 0;
	/*
	 * enter datas in MAP
	 */
	private HashMap<String , String > returnMap = new HashMap<String , String >();

	/**
	 * Each parse starts a new returnMap, so nothing from an earlier parse on the same instance
	 * remains in a later result.
	 */
	public MapGb002Data(){
	}
	/**
	 * parse body data
	 *
	 * @param body : String
	 * @return HashMap<String , String> of body
	 */
	public HashMap<String , String > parseBodyData(String body){
		returnMap = new HashMap<String, String>();

		/*
		 * variable
		 * bTemp1 : byte array data save 하기 위해
		 * bTemp2 : byte array를 index로 자른 것을 하기 위해
		 * curBody : index from 0 to end ...
		 */
		byte[] bTemp1 = null;
		byte[] bTemp2;
		int curBody = 0;

		/*
		 * data convert to byte[] from String
		 */
		try {
			// body must not be null; getBytes throws NullPointerException otherwise.
			bTemp1 = body.getBytes(charsetName);                // --- 응답 볼륨 데이터 구성함.
		} catch (UnsupportedEncodingException e1) {
			// returnmap에 코드 및 메세지 저장
			returnMap.put("TC", "001");                           // Unsupported Encoding
			returnMap.put("TM", e1.getMessage());
			e1.printStackTrace();
		}
		/*
		 * get data length
		 */
		int lenBody = bTemp1.length;            //                  --- 응답된 메세지의 길이를 구함.
		/*
		 * check data exist
		 */
		if( ( lenBody - curBody ) == 0){        //                  --- BODY 부분에 응답이 없음.
			// Empty body gives TC 001, 1-4 bytes TC 002; a successful parse sets no TC key.
			returnMap.put("TC", "001");
			returnMap.put("TM", "데이터가 없습니다.");
			return returnMap;
		}

		/*
		 * check if data length is at least 5
		 */
		if( !( lenBody - curBody >= 5) ){       //                  --- 길이가 5이상이어야 함.
			returnMap.put("TC", "002");
			returnMap.put("TM", "길이가 작습니다");
			return returnMap;
		}

		/*
		 * check if data length is remained
		 * if data length remained, then parsing
		 */
		for(int c =0; ; c++){
			/*
			 * check if all data is split completely, return if completely
			 * lenBody - curBody = 0
			 */
			if( ( lenBody - curBody ) == 0){
				// Ending exactly after any field is success, so a reply carrying only the leading
				// fields parses without TC.
				return returnMap;
			}
			/*
			 * check next data length, return if less than 5
			 */
			if( !( lenBody - curBody >= 5 ) ){
				// Fields parsed so far stay in the map alongside TC 006.
				returnMap.put("TC", "006");
				returnMap.put("TM", "에러처리");
				return returnMap;
			}
			/*
			 * vTag is key value
			 * get key value and length of key value
			 */
			if (c >= COMMS.length) {
				// After the last COMMS field any trailing bytes are ignored.
				return returnMap;
			}
			String vTag = COMMS[c];
			int keyLen = vTag.length();             // key value 화살표가 전진할 길이 계산.
			// The name bytes are skipped by length only, never compared with vTag, so fields must
			// arrive in COMMS order.
			curBody += keyLen;                         // 전진할 계산된 길이를 actual 화살표와 계산함.
			try {
				/*
				 * get value length of key value
				 * there is max digit as 3 to get length of data
				 */
				bTemp2 = new byte[3];
				System.arraycopy(bTemp1 ,curBody, bTemp2, 0, 3);        //--- curBody 위치부터 길이 3자리를 복사
				// parseInt does not trim, so a space or other non-digit gives TC 003; "-01" parses
				// and is then rejected as TC 004.
				int valueLen = Integer.parseInt(new String (bTemp2) );
				curBody += 3;
				// Rejects negative or overlong lengths before new byte[valueLen], so they give TC
				// 004 rather than an uncaught NegativeArraySizeException.
				checkValueLength(bTemp1, curBody, valueLen);
				/*
				 * get value of key
				 */
				bTemp2 = new byte[valueLen];
				System.arraycopy(bTemp1 ,curBody, bTemp2, 0, valueLen);        //--- curBody 위치부터 Value Length 만큼 복사
				String vValue = new String( bTemp2 , charsetName);
				returnMap.put(vTag, vValue);
				curBody += valueLen;
			} catch (NumberFormatException e) {
				// returnmap에 코드 및 메세지 저장 후 return
				returnMap.put("TC", "003");
				returnMap.put("TM", e.getMessage());
				return returnMap;
			} catch (IndexOutOfBoundsException e){
				// returnmap에 코드 및 메세지 저장 후 return
				returnMap.put("TC", "004");
				returnMap.put("TM", e.getMessage());
				return returnMap;
			} catch(UnsupportedEncodingException  e) {
				// returnmap에 코드 및 메세지 저장 후 return
				returnMap.put("TC", "005");
				returnMap.put("TM", e.getMessage());
				return returnMap;
			}
		}
	}

	private static void checkValueLength(byte[] data, int offset, int valueLen) {
		// Comparing with data.length - offset avoids overflow in offset + valueLen.
		if (valueLen < 0 || offset < 0 || valueLen > data.length - offset) {
			throw new IndexOutOfBoundsException("length: " + valueLen);
		}
	}

	private int parseSubData(byte[] bTemp1, String vTag, int curBody, int t){
		byte[] bTemp2;
		try {
			int keyLen = vTag.length();
			curBody += keyLen;
			bTemp2 = new byte[3];
			System.arraycopy(bTemp1 ,curBody, bTemp2, 0, 3);
			int valueLen = Integer.parseInt(new String(bTemp2));
			curBody+=3;
			bTemp2 = new byte[valueLen];
			System.arraycopy(bTemp1 ,curBody, bTemp2, 0, valueLen);
			String vValue = new String( bTemp2 , charsetName);
			returnMap.put(vTag+t, vValue);
			curBody += valueLen;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return curBody;
	}
}
