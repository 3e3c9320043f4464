/*
 * Static helpers used across screens. The central piece is a table of error keys and Korean
 * messages: getHandlerWhat turns a key into its row index, and getHandlerMsg turns that index back
 * into a message, so a Handler's what value can carry an error as a table position.
 * showMessageCodeView packs a result string under "code" into a Message, and the two getErrorCode
 * overloads read codes out of response maps. The rest are Android UI helpers (a one-button alert,
 * hiding the soft keyboard) and string utilities for null defaults, digit filtering, punctuation
 * detection and left padding.
 */
package com.obraro.networks.carmove.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

import com.obraro.networks.carmove.utill.AGLog;
import com.obraro.networks.carmove.utill.CommonUtil;

import java.util.Hashtable;
import java.util.Map;

public class smartrgUtil {

    /**
     * Row index is the value passed between getHandlerWhat and getHandlerMsg; column 0 is the key
     * and column 1 the message. Lookups stop at the first match, so a key listed twice, such as
     * FORM_ERROR at rows 2 and 8, always resolves to its earlier row. Inserting or reordering rows
     * shifts the indices callers receive.
     */
    public static String[][] errorMessage =
    {
        {
            "SYSTEM_ERROR", "시스템 에러가 발생하였습니다.(SYSTEM_ERROR)", ""
        },
        {
            "AUTH_ERROR", "아이디 또는 패스워드가 정확하지 않습니다.(AUTH_ERROR)"
        },
        {
            "FORM_ERROR", "아이디 또는 패스워드 값을 확인하세요(FORM_ERROR)"
        },
        {
            "NOT_INPUT_EMAIL", "이메일 형식이 맞지 않습니다.(NOT_INPUT_EMAIL)"
        },
        {
            "NOT_INPUT_NICK_NAME", "닉네임 형식이 맞지 않습니다.(NOT_INPUT_NICK_NAME)"
        },
        {
            "NOT_MATCH_PWD", "패스워드가 같지 않습니다.(NOT_MATCH_PWD)"
        },
        {
            "NOT_PWD_OVER_4", "패스워드의 값이 4자리 이하 입니다.(NOT_PWD_OVER_4)"
        },
        {
            "NOT_INPUT_PWD", "패스워드를 입력하지 않았습니다.(NOT_INPUT_PWD)"
        },
        {
            "FORM_ERROR", "아이디 또는 패스워드 값을 확인하세요(FORM_ERROR)"
        },
        {
            "NOT_INPUT_AGRREMENT_CHECK", "회원 약관에 동의 하지 않았습니다.(NOT_INPUT_AGRREMENT_CHECK)"
        },
        {
            "99", "예상치 못한 에러가 발생했습니다.(99)"
        },
        {
            "9999", "네크워드 상황이 원할하지 않습니다. 다시 시도하세요..(9999)"
        },
        {
            "80", "인증된 사용자가 아닙니다.(2)"
        },
        {
            "70", "수신된 파라미터 값이 정상적이지 않습니다.(5)"
        },
        {
            "60", "데이터베이스 처리시 에러가 발생하였습니다.(9)"
        },
        {
            "10", "XStream 컨버트 처리시 에러가 발생하였습니다.(10)"
        },
        {
            "11", "트위터 계정 인증 에러가 발생하였습니다.(11)"
        },
        {
            "12", "페이스북 계정 인증 에러가 발생하였습니다.(12)"
        },
        {
            "13", "중복 오류가 발생하였습니다.(13)"
        },
        {
            "14", "인증 오류가 발생하였습니다.(14)"
        },
        {
            "15", "닉네임 중복 오류가 발생하였습니다.(15)"
        },
        {
            "NAME_DUPLICATE_ERROR", "같은 닉네임이 존재 합니다.(NAME_DUPLICATE_ERROR)"
        },
        {
            "16", "같은 Email 아이디가 존재 합니다.(15)"
        },        
        {
            "17", "같은 닉네임이 존재 합니다.(16)"
        }
    };    

    /**
     * alert 창 생성
     * @param title
     * @param msg
     * void
     */
	static public void alertDialogShow(Context context, final int icon, final String title, final String msg) {
		// The button's listener is empty, and an AlertDialog positive button closes the dialog by
		// itself, so tapping it only dismisses.
		AlertDialog a = new AlertDialog.Builder(context)
		.setIcon(icon)
		.setTitle(title)
		.setMessage(msg)
		.setPositiveButton("확인", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dlg, int sumthin) {
			}
		}).create();
		a.show();
	}

    /**
     * 소프트키박스 숨기기
     * void
     */
    static public void hideSoftKeyBox(Context context, IBinder windowToken) {
        
        InputMethodManager imm = (InputMethodManager)context.getSystemService(
        Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(windowToken, 0);
    }

    static public String getErrorCode(Hashtable ht) {
        String retVal = new String();
        
        
        // Returns null when "errorCode" is absent, and throws ClassCastException if the stored
        // value isn't a String. ht must be non-null because the log call below calls toString on
        // it.
        retVal = (String)ht.get("errorCode");
        AGLog.d("******","retVal =" + retVal);
        AGLog.d("******","ht =" + ht.toString());
        

        return retVal;
    }

	/**
     * @param ResultCode
     * @return Message
     */
    static public Message showMessageCodeView(Context ctx,String ResultCode,byte code) {
	    
		// Only builds the Message; the caller must send it through its own Handler. The byte code
		// widens to int, so a negative byte gives a negative what.
		Bundle bundle = new Bundle();
        Message msg = new Message();
        String Result = ResultCode;
        bundle.putString("code", Result);
        msg.setData(bundle);
        msg.what = code;
        
    	return msg;
	}
    
	/**
     * @param str
     * @return String
     */
    static public String changeDateView(String str) {
	    
		// Takes characters 5–6 and 8–9 after a leading space, e.g. "ABCDE12F34" gives " 12.34".
		// Inputs shorter than 10 characters throw StringIndexOutOfBoundsException.
		String dateStr = " "+str.substring(5, 7)+"."+str.substring(8, 10);

    	return dateStr;
	}
    
	/**
     * @param str
     * @return int
     */
    static public int getHandlerWhat(String str) {
    	
        int returnInt = 0;
        if(!CommonUtil.nullString(str).equals("")) {
        	
            for(int loop=0; loop<errorMessage.length;loop++) {
            	
				// The first matching row wins. An unknown key, or one that CommonUtil.nullString
				// turns into "", leaves 0, the SYSTEM_ERROR row; e.g. "80" is found at row 12.
				if (str.equals(errorMessage[loop][0])) {
					returnInt = loop;
					break;
				}
			}
        }
        
        return returnInt;
    }
    
	/**
     * @param i
     * @return String
     */
    static public String getHandlerMsg(int i) {
        // Valid indices run from 0 to 23; anything else throws ArrayIndexOutOfBoundsException, so
        // pass values from getHandlerWhat.
        return errorMessage[i][1];
    }
    
    /**
     * isNull
     * @param str
     * @return String
     */
	static public String isNull(Object str) {
		String rtn = "";
		try {
			// A non-String object makes the cast throw ClassCastException, which is caught, so an
			// Integer yields "" rather than its text.
			rtn = str == null ? "" : (String)str;
		} catch (Exception e) {
			rtn ="";  	
		}
		return rtn;
	}
	
    /**
     * 결과 코드를 반환
     * @param map
     * @return String
     */
	public static String getErrorCode(Map map) {
		
		String retVal = new String();
		if (map != null) {
		    // Concatenation turns a missing key or a null value into "null", which the next check
		    // maps to "". A stored String "null" is emptied the same way, and non-String values
		    // become their toString text, e.g. Integer 200 gives "200".
		    retVal = "" + map.get("code");
	    }
		if( "null".equals(retVal) ){
			retVal = "";
		}
		return retVal;
	}
	
	/**
	 *  문자열이 들어왔을 때 해당 문자열에서 숫자만 걸러내는 함수
	 * @param str
	 * @return String
	 */
	static public String getOnlyNumber(String str){
		
		StringBuffer sb = new StringBuffer();
		
		for(int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// Only ASCII '0' to '9' are kept, e.g. "a1-b2" gives "12".
			if (('0'<=c) && (c<='9') ) sb.append(c);
		}
		
		return sb.toString();
	}

	/**
	 *  숫자 또는 영문 특수 문자 판정 함수
	 * @param c
	 * @return boolean
	 */
	private static boolean decideSpecialCharactor(char c){
		boolean result=false;
		int[] startChar={32,58,91,123,544,697,706,741,768,8192,8592,10240,
		12288,12800,40960,61440,65056,65105,65280,65306,65339,65371,65504};

		int[] endChar={47,64,96,191,545,703,735,750,879,8447,
		10191,10495,12351,13055,42191,61695,65103,65135,65295,65312,65344,65381,65535};

		// Each pair startChar[i]..endChar[i] is an inclusive code-point range, and both 23-entry
		// arrays must stay paired. For example, '!' (33) lies in 32..47 and returns true, while
		// digits and ASCII letters such as 'a' (97) fall in no range and return false. The break
		// leaves only the inner loop, but result stays true.
		for(int i=0;i<startChar.length;i++)
			for(int j=startChar[i];j<=endChar[i];j++)
				if(c==j){
					result=true;
					break;
				}
		return result;
	}

	/**
	 *  문자열에 특수 문자가 포함되어있는지 확인하는 함수( true : 특수 문자 있음,  false : 특수 문자 없음)
	 * @param str
	 * @return boolean
	 */
	static public boolean checkSpecialCharactor(String str){
		boolean result=false;
		// Stops at the first matching character; an empty string returns false.
		for(int i=0;i<str.length();i++)
			if(decideSpecialCharactor(str.charAt(i))){
				result=true;
				break;
			}
		
		return result;
	}

	/**
     * 회선번호를 생성한다 (예.)       010
     * @param phoneno
     * @return phone String
     */    
    static public String createServiceIdNumber(String phoneno) {
        int size = phoneno.length();
        String sid="";
        // Left-pads with spaces to a width of 10, e.g. "12345" becomes five spaces followed by
        // "12345". Inputs of 10 or more characters come back unchanged.
        for(int i=size;i<10;i++) {
            sid = sid +" ";
        }
        return sid+phoneno;
    }

} // end of class
