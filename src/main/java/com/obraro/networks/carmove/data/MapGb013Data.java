/*
 * Parses an EUC-KR byte message of length-prefixed fields into a map of tag names to value
 * strings. parseBodyData reads the five COMMS header fields in order. After the DATA_CNT value, it
 * reads that many records of BIZS fields through parseSubData, which shares returnMap and passes
 * the byte cursor back as its return value. Parse failures are reported through TC and TM entries
 * in the returned map.
 */
package com.obraro.networks.carmove.data;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class MapGb013Data {

    private static final boolean D = false;
    private static final String TAG = "TAG";
    /**
     * Lengths in the message count bytes in this charset, so a Korean character can take more than
     * one byte of a field's length.
     */
    private final String charsetName = "EUC-KR";
    /**
     * Header tags in wire order; index 4, DATA_CNT, starts record parsing.
     */
    private final String[] COMMS = new String[]{
            "MBL_NO", "RSL_CD", "RSL_MSG", "ML", "DATA_CNT"
    };
    /**
     * Fields of each record in wire order, stored with the record index appended, such as BIZ_NM0.
     */
    private final String[] BIZS = {
            "BIZ_NO", "BIZ_NM", "PRD_ID", "PRD_NM", "VOL", "PRD_BON", "PURPOS_TYP_CD", "PURPOS_TYP_CD_NM", "EVNT_ID", "CAPBL_QTY", "AC_QTY", "CTR_QTY", "UPRC"
    };
    private int index = 0;
    /**
     * parseSubData writes record fields into this same map.
     */
    private HashMap<String, String> returnMap;
    public MapGb013Data(){
        returnMap = new HashMap<String, String>();
    }

    /**
     * Parses fields laid out as tag name, a three-digit byte length, then the value. For example,
     * "ML" + "004" + "ABCD" advances curBody by 2+3+4=9. Tag name bytes are skipped by length and
     * never compared. Results go into returnMap, which each call starts anew.
     */
    public HashMap<String, String> parseBodyData(String body) {
        returnMap = new HashMap<String, String>();
        int curBody = 0;
        int numberOfTag2 = BIZS.length;

        byte[] bBody = null, bTemp2;
        int lenBody = 0;
        try {
            bBody = body.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            returnMap.put("TC", "001");
            returnMap.put("TM",e.getMessage());
            e.printStackTrace();
        }

        lenBody = bBody.length;

        int checkLen = lenBody - curBody;
        // The shortest field, a two-byte tag such as ML with length 000, takes 5 bytes, so a
        // shorter body cannot hold one.
        if(checkLen == 0){
            // 데이터가 없을 경우.
            returnMap.put("TC", "001");
            returnMap.put("TM","데이터가 없습니다.");
            return returnMap;
        }else if(checkLen >= 5){
            // OK
        }else{
            // 길이가 만족하지 않는 경우.
            returnMap.put("TC", "002");
            returnMap.put("TM","길이가 작습니다");
            return returnMap;
        }

        int c = 0;
        while (true) {
            checkLen = lenBody - curBody;
            if (checkLen == 0)
                break;
            // Fewer than 5 bytes left cannot hold another tag and length.
            if (checkLen < 5) {
                returnMap.put("TC", "006");
                returnMap.put("TM","에러처리");
                return returnMap;
            }

            // Bytes left over after all five header fields and their records are treated as an
            // error.
            if (c >= COMMS.length) {
                returnMap.put("TC", "006");
                returnMap.put("TM","에러처리");
                return returnMap;
            }

            String vTag = COMMS[c];
            int keyLen = vTag.length();

            curBody += keyLen;
            int valueLen = 0;
            try {
                bTemp2 = new byte[3];
                System.arraycopy(bBody, curBody, bTemp2, 0, 3);
                // Non-digit text gives NumberFormatException, code 003, but parseInt accepts a
                // sign, so "-05" yields -5 and is caught below.
                valueLen = Integer.parseInt(new String(bTemp2));
                if (valueLen < 0) {
                    throw new IndexOutOfBoundsException("Invalid length: " + valueLen);
                }

                curBody += 3;
                bTemp2 = new byte[valueLen];
                // A length reaching past the end of the body throws here, which gives code 004.
                System.arraycopy(bBody, curBody, bTemp2, 0, valueLen);
                String vValue = new String(bTemp2, charsetName);

                returnMap.put(vTag, vValue);
                curBody += valueLen;

                if (vTag.equals(COMMS[4])) {
                    // A count of 2 reads 2 records of 13 fields each, keyed BIZ_NO0 through UPRC1.
                    int iLoop = Integer.parseInt(vValue);
                    for (int i = 0; i < iLoop; i++) {
                        for(int j = 0; j < numberOfTag2; j++) {
                            vTag = BIZS[j];
                            // The cursor is threaded through each call, so the fields must be read
                            // in BIZS order.
                            curBody = parseSubData(bBody, vTag, curBody, i+"");
                        }
                    }
                }
            } catch (NumberFormatException e) {
                returnMap.put("TC", "003");
                returnMap.put("TM",e.getMessage());
                return returnMap;
            } catch (IndexOutOfBoundsException e) {
                returnMap.put("TC", "004");
                returnMap.put("TM",e.getMessage());
                return returnMap;
            } catch (UnsupportedEncodingException e) {
                returnMap.put("TC", "005");
                returnMap.put("TM",e.getMessage());
                return returnMap;
            }

            // c counts header fields only; the records are read inside the DATA_CNT step.
            c++;
        }

        return returnMap;
    }


    /**
     * Reads one tag, length and value starting at curBody and returns the cursor just past the
     * value. Length and bounds exceptions are not caught here and reach parseBodyData's handlers.
     */
    private int parseSubData(byte[] bTemp1, String vTag, int curBody,String t) {
        byte[] bTemp2;
        int keyLen = vTag.length();
        curBody += keyLen;
        int valueLen = 0;
        try {
            bTemp2 = new byte[3];
            System.arraycopy(bTemp1, curBody, bTemp2, 0, 3);
            valueLen = Integer.parseInt(new String(bTemp2));
            if (valueLen < 0) {
                throw new IndexOutOfBoundsException("Invalid length: " + valueLen);
            }

            curBody += 3;
            bTemp2 = new byte[valueLen];
            System.arraycopy(bTemp1, curBody, bTemp2, 0, valueLen);
            String vValue = new String(bTemp2, "EUC-KR");

            // A suffix t of 1 stores PRD_ID as PRD_ID1.
            returnMap.put(vTag + t, vValue);
            curBody += valueLen;

        } catch (UnsupportedEncodingException e) {
            // A decoding failure is only printed and is not added to the map.
            e.printStackTrace();
        }
        return curBody;
    }
}
