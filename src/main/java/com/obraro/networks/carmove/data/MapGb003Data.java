package com.obraro.networks.carmove.data;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * Same segment format as MapGb002Data, except DATA_CNT is followed by that many TAGS groups, and
 * each call builds a fresh map.
 */
public class MapGb003Data {
	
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
			, "DATA_CNT"// '제품수' ,E,N,C(2)
	};
	private final String[] TAGS = new String[]{
			  "TAG_ENTPR_NO"  // '태그사업자번호' M,A,C(10) ,숫자만 필수
			, "TAG_PRD_NO"  // '태그제품번호' M,A,N(3)
			, "TAG_PRD_NM"   // '태그제품명' M,E,N(1~20)
	};
	
	private static final boolean D = false;
	private static final String TAG = "TAG";
	/**
	 * The index for split DATA
	 */
	private int index = 0;

	public MapGb003Data(){
		
	}

	private static void checkValueLength(byte[] data, int offset, int valueLen) {
		if (valueLen < 0 || offset < 0 || valueLen > data.length - offset) {
			throw new IndexOutOfBoundsException("length: " + valueLen);
		}
	}
	/**
	 * parse body data
	 * 
	 * @param body : String
	 * @return HashMap<String , String> of body
	 */
	public HashMap<String , String > parseBodyData(String body){

		/*
		 * enter datas in MAP
		 */
		HashMap<String , String > returnMap = new HashMap<String , String >();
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
			bTemp1 = body.getBytes(charsetName);
		} catch (UnsupportedEncodingException e1) {
			// returnmap에 코드 및 메세지 저장
			returnMap.put("TC", "001");
			returnMap.put("TM", e1.getMessage());
			e1.printStackTrace();
		} 
		/*
		 * get data length
		 */
		int lenBody = bTemp1.length;
		/*
		 * check data exist
		 */
		if( ( lenBody - curBody ) == 0){
			// Empty body gives TC 001, 1-4 bytes TC 002; success sets no TC key.
			returnMap.put("TC", "001");
			returnMap.put("TM", "데이터가 없습니다.");
			return returnMap;
		}
		/*
		 * check if data length is at least 5
		 */
		if( !( lenBody - curBody >= 5) ){	
			returnMap.put("TC", "002");
			returnMap.put("TM", "길이가 작습니다");
			return returnMap;
		}else{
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
					return returnMap;
				}
				/*
				 * check next data length, return if less than 5
				 */
				if( !( lenBody - curBody >= 5 ) ){
					returnMap.put("TC", "006");
					returnMap.put("TM", "에러처리");
					return returnMap;
				}else{
					/*
					 * vTag is key value
					 * get key value and length of key value
					 */
					if (c >= COMMS.length) {
						// DATA_CNT is the last COMMS entry, so after its groups 5 or more leftover
						// bytes are ignored, while 1-4 give TC 006.
						return returnMap;
					}
					String vTag = COMMS[c];
					int keyLen = vTag.length();
					curBody += keyLen;
					try {
						/*
						 * get value length of key value
						 * there is max digit as 3 to get length of data
						 */
						bTemp2 = new byte[3];
						System.arraycopy(bTemp1 ,curBody, bTemp2, 0, 3);
						int valueLen = Integer.parseInt(new String (bTemp2) );
						curBody += 3;
						// Keeps negative or overlong lengths out of new byte[valueLen]; they
						// become TC 004.
						checkValueLength(bTemp1, curBody, valueLen);
						/*
						 * get value of key
						 */
						bTemp2 = new byte[valueLen];
						System.arraycopy(bTemp1 ,curBody, bTemp2, 0, valueLen);
						String vValue = new String( bTemp2 , charsetName);
						returnMap.put(vTag, vValue);
						curBody += valueLen;
						// DATA_CNT "02" stores TAG_ENTPR_NO0, TAG_PRD_NO0, TAG_PRD_NM0, then the
						// same names ending in 1. "00" or a negative count adds none; a
						// non-numeric count gives TC 003.
						if(vTag.equals("DATA_CNT")){
						/*
						 * check data count, and split data count times 
						 */
							int iLoop = Integer.parseInt(vValue);
							for(int t= 0; t<iLoop; t++){
								for(int y=0; y<TAGS.length; y++){
									 vTag = TAGS[y];
									 keyLen = vTag.length();
									// This inner loop has no 5-byte check; a cut-off group
									// surfaces as TC 004 from arraycopy or checkValueLength.
									curBody += keyLen;
									bTemp2 = new byte[3];
									System.arraycopy(bTemp1 ,curBody, bTemp2, 0, 3);
									valueLen = Integer.parseInt(new String (bTemp2) );
									curBody += 3;
									checkValueLength(bTemp1, curBody, valueLen);
									bTemp2 = new byte[valueLen];
									System.arraycopy(bTemp1 ,curBody, bTemp2, 0, valueLen);
									String vValue1 = new String( bTemp2 , charsetName);
									
									returnMap.put(vTag+t, vValue1);
									
									curBody += valueLen;
								}
							}
						}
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
		}
			
	}
}
