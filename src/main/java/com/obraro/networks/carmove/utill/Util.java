package com.obraro.networks.carmove.utill;

public class Util {

	/**
	 * 바이트 하나를 두 자리 16진수 문자열로 돌려준다. (byte)0xAB gives "AB", 5 gives "05".
	 */
	public static String getHexString(byte b) {
		return String.format("%02X", b & 0xFF);
	}
}
