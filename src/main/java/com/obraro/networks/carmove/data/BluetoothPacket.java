/*
 * Static methods here build byte-array command frames and hold the single-byte codes used to
 * identify incoming frames, as the shared protocol for a Bluetooth-connected reader. Most builders
 * allocate a fresh array on every call. getOutPowerSet and getOutRxPowerSetting are different:
 * they edit and return the one static 64-byte OUT_POWER_SETTING buffer, so the most recent call
 * decides its contents for every holder of it. The select and write builders start from 64-byte
 * templates and overwrite a window of them with caller-supplied EPC bytes.
 */
package com.obraro.networks.carmove.data;

import android.util.Log;

import com.obraro.networks.carmove.utill.Util;

/**
 * 공통적으로 사용할 Protocol 정리
 */
public class BluetoothPacket {
	
	private static final String TAG = BluetoothPacket.class.getSimpleName();
	/**
	 * D is a compile-time true constant, so the hex dump in getOutWriteUser runs on every call.
	 */
	private static final boolean D = true;
	/**
	 * Incoming frame codes, kept as byte constants. IN_POWER_TX and IN_SETTING_POWER_TX share
	 * 0x1D, so a switch cannot list both as separate cases.
	 */
	public class ID {
		public static final byte IN_FIRM_HARDW_ID = 0x011;
		public static final byte IN_BATT_INFO = 0x067;
		public static final byte IN_RFID_ON = 0x14;
		public static final byte IN_RFID_OFF = 0x15;
		public static final byte IN_BARCODE_ON = 0x12;
		public static final byte IN_BARCODE_OFF = 0x13;
		public static final byte IN_POWER_TX = 0x1D;
		public static final byte IN_INVENTORY_RSSI = 0x44;
		public static final byte IN_SELECT_TAG = 0x34;
		public static final byte IN_WRITE_TO_TAG = 0x036;
		public static final byte IN_READ_FROM_TAG = 0x38;
		public static final byte IN_READ_BARCODE = 0x2A;
		public static final byte IN_POWER_OFF = 0x23;
		public static final byte IN_TAG_ACCESS = 0x6C;
		public static final byte IN_SETTING_POWER_RX = 0x5A;
		public static final byte IN_SETTING_POWER_TX = 0x1D;
		public static final byte IN_RESPONSE = 0x58;
	}
	
	/**
	 * Returns six 0x99 bytes in a new array on each call, so callers may change the result freely.
	 */
	public static byte[] getInNowBuffering(){ /** 카드는 이미 buffering 중임*/
		byte[] bOut = { (byte)0x99, (byte)0x99, (byte)0x99, (byte)0x99,(byte)0x99, (byte)0x99};
		return bOut;
	}
	
	/**
	 * The first byte, 0x44, equals ID.IN_INVENTORY_RSSI, so this frame starts with the same code
	 * as an inventory response.
	 */
	public static byte[] getInReadFail(){ /**  주어진 시간내에 RFID 읽지 못함*/
		byte[] bOut = { (byte)0x44, (byte)0x06, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x01 };
		return bOut;
	}
	
	public enum OutAccessMemoryType {
		TID, USER, RESERVED, USER_READ_FROM_TAG
	}
	
	public enum PowerMode {
		READ, WRITE
	}
	
	public static byte[] getOutInventoryRssi(){ /** 장착된 RFID 검색 RSSI */
		byte[] bOut = { (byte)0x43, (byte)0x04, (byte)0x01, (byte)0x00 };
		return bOut;
	}
		
	public static byte[] getOutReaderOff() { /** RFID 전원 끕니다.*/
		// Logs under the literal tag "TAG" rather than the class TAG field.
		Log.i("TAG", "UTAREX FINISH APP ");
		byte[] bOut = { 0x69, 0x05, 0x00, 0x00, 0x00 };
		return bOut;
	}

	public static byte[] getOutBatteryInfo() { /** BT 단말기와 RFID 전원 상태를 읽습니다.*/
		byte[] bOut = { 0x65, 0x04, 0x00, 0x00 };
		return bOut;
	}

	public static byte[] getOutBarcodeScanOn() {/** Bar code fire*/
		byte[] bOut = { 0X29, 0x04, 0x01, 0x00 };
		return bOut;
	}

	
	
	
	public static byte[] getOutBarcodeScanOff() {/** Bar code fire off*/
		byte[] bOut = { 0X28, 0x04, 0x01, 0x00 };
		return bOut;
	}
	
	/**
	 * Shared, mutable 64-byte buffer that starts as all zeros. Only indices 0, 1, 12 and 13 are
	 * set here, and later power methods rewrite index 13.
	 */
	public static final byte[] OUT_POWER_SETTING = new byte[ 64];/** Power settings*/
	static {
		OUT_POWER_SETTING[ 0] = 89;
		OUT_POWER_SETTING[ 1] = 64;

		OUT_POWER_SETTING[ 12] = 1;
		// -60 is stored as the byte 0xC4, the same value getOutPowerSet writes for WRITE mode.
		OUT_POWER_SETTING[ 13] = -60;
	}
	
	public static byte[] getOutAccessMemory(OutAccessMemoryType type) {/** AccessMemory Read*/
		byte[] bOut =
			{ 
				0x37, 0x09, 0, 0, 0, 0, 0, 0, 0/** param index*/
			};
		
		// Only bytes 2 and 3 vary by type. A null type matches no branch, so it leaves both zero,
		// giving the same frame as RESERVED.
		if( type == OutAccessMemoryType.TID) {/** TID*/
			bOut[ 2] = 2;
			bOut[ 3] = 0;
		} else if( type == OutAccessMemoryType.USER) {/** USER*/
			bOut[ 2] = 3;
			bOut[ 3] = 0;
		} else if( type == OutAccessMemoryType.RESERVED) {/** RESERVED*/
			bOut[ 2] = 0;
			bOut[ 3] = 0;
		} else if( type == OutAccessMemoryType.USER_READ_FROM_TAG) {/** USER*/
			bOut[ 2] = 3;
			bOut[ 3] = 29;
		}
		return bOut;
	}
	
	public static byte[] getOutSelectTag(byte[] bytesEPCBuffer, byte bytesEPCBufferLength) {/** Select RFID*/
		Log.e(TAG, "---- SELECT FRAME LENGTH ==== ["+ Integer.toHexString(bytesEPCBufferLength) +"]");
		// Builds a 64-byte template: a 3-byte header, a filler window at 3..14, then fixed bytes
		// up to 62. The caller's EPC is then copied over the window starting at index 3.
		byte[] bBuffer = new byte[16*4];
		bBuffer[ 0] = 0x33;
		bBuffer[ 1] = 0x40;
		bBuffer[ 2] = 0x0C;
			
		bBuffer[ 3] = (byte)0x77;
		bBuffer[ 4] = (byte)0x77;
		bBuffer[ 5] = (byte)0xD0;
		bBuffer[ 6] = (byte)0xD0;
		bBuffer[ 7] = (byte)0xD0;
		bBuffer[ 8] = (byte)0xD0;
		bBuffer[ 9] = (byte)0xD0;	
		bBuffer[ 10] = (byte)0xD0;
		bBuffer[ 13] = (byte)0xD0;
		bBuffer[ 14] = (byte)0xD0;
		bBuffer[ 16] = (byte)0x50;
		bBuffer[ 17] = (byte)0x90;
		bBuffer[ 18] = (byte)0xA0;
		bBuffer[ 19] = (byte)0x04;
		bBuffer[ 20] = (byte)0x70;
		bBuffer[ 21] = (byte)0x90;
		bBuffer[ 22] = (byte)0xA0;
		bBuffer[ 23] = (byte)0x04;
		bBuffer[ 24] = (byte)0x90;
		bBuffer[ 25] = (byte)0x90;
		bBuffer[ 26] = (byte)0xA0;
		bBuffer[ 27] = (byte)0x04;
		bBuffer[ 28] = (byte)0xB0;
		bBuffer[ 29] = (byte)0x90;
		bBuffer[ 30] = (byte)0xA0;
		bBuffer[ 31] = (byte)0x04;
		bBuffer[ 32] = (byte)0xD0;
		bBuffer[ 33] = (byte)0x90;
		bBuffer[ 34] = (byte)0xA0;
		bBuffer[ 35] = (byte)0x04;
		bBuffer[ 36] = (byte)0xF0;
		bBuffer[ 37] = (byte)0x90;
		bBuffer[ 38] = (byte)0xA0;
		bBuffer[ 39] = (byte)0x04;
		bBuffer[ 40] = (byte)0x10;
		bBuffer[ 41] = (byte)0x91;
		bBuffer[ 42] = (byte)0xA0;
		bBuffer[ 43] = (byte)0x04;
		bBuffer[ 44] = (byte)0x30;
		bBuffer[ 45] = (byte)0x91;
		bBuffer[ 46] = (byte)0xA0;
		bBuffer[ 47] = (byte)0x04;
		bBuffer[ 48] = (byte)0x50;
		bBuffer[ 49] = (byte)0x91;
		bBuffer[ 50] = (byte)0xA0;
		bBuffer[ 51] = (byte)0x04;
		bBuffer[ 52] = (byte)0x6F;
		bBuffer[ 54] = (byte)0x6C;
		bBuffer[ 56] = (byte)0x6C;
		bBuffer[ 58] = (byte)0x48;
		bBuffer[ 60] = (byte)0x61;
		bBuffer[ 62] = (byte)0x6E;
		// Copies bytesEPCBufferLength-11 bytes. For example, a length of 0x17 (23) copies 12 bytes
		// into indices 3..14, replacing the preset 0x77 and 0xD0 bytes. A length of 11 or less
		// copies nothing, and because the parameter is a signed byte, lengths above 127 are
		// negative and also copy nothing. bytesEPCBuffer must hold at least that many bytes, or an
		// ArrayIndexOutOfBoundsException is thrown.
		for(int t=0; t<(bytesEPCBufferLength-11); t++ ){
			bBuffer[ t+3] = bytesEPCBuffer[t];			
		}
		return bBuffer;
	}
	
	
	/**
	 * Power setting
	 */
	public static byte[] getOutPowerSet(PowerMode ePowerMode) {/** Power setting*/
		// OUT is the static buffer itself, not a copy. Both modes set index 12 to 1, and only
		// index 13 differs (0xC4 for WRITE, 0x88 otherwise).
		byte[] OUT = OUT_POWER_SETTING;
		if( ePowerMode == PowerMode.WRITE) {
			OUT_POWER_SETTING[ 12] = 0x01;
			OUT_POWER_SETTING[ 13] = (byte)0xC4; /** Rx : -60dbm */
		
		}else{
			OUT_POWER_SETTING[ 12] = 0x01;
			OUT_POWER_SETTING[ 13] = (byte)0x88; /** Rx : -120dbm*/
		}
		return OUT;
	}	
	
	/** 
	 * rxpower setting
	 * display 
	 * -90
	 * -84
	 * -80
	 * -77
	 * -71
	 * -65
	 * -60
	 * -54
	 */
	public static byte[] getOutRxPowerSetting(int index){
		byte[] OUT = OUT_POWER_SETTING;
		// Indices 0..7 select a value for byte 13, rising from 0xA6 to 0xCA. Any other index,
		// including negative ones, falls back to 0xC4, the same value as index 6. The shared
		// buffer is returned.
		switch (index) {
		case 0:
			OUT_POWER_SETTING[ 13] =  (byte)0xA6;/** -90*/
			break;
		case 1:
			OUT_POWER_SETTING[ 13] =  (byte)0xAC;/** -84*/
			break;
		case 2:
			OUT_POWER_SETTING[ 13] =  (byte)0xB0;/** -80*/
			break;
		case 3:
			OUT_POWER_SETTING[ 13] =  (byte)0xB3;/** -77*/
			break;
		case 4:
			OUT_POWER_SETTING[ 13] =  (byte)0xB9;/** -71*/
			break;
		case 5:
			OUT_POWER_SETTING[ 13] =  (byte)0xBF;/** -65*/
			break;
		case 6:
			OUT_POWER_SETTING[ 13] =  (byte)0xC4;/** -60*/
			break;
		case 7:
			OUT_POWER_SETTING[ 13] =  (byte)0xCA;/** -54*/
			break;
		default:
			OUT_POWER_SETTING[ 13] =  (byte)0xC4;/** -60*/
			break;
		}
		return OUT;
	}
	/** Rx Read Power*/
	public static byte[] getOutRxPowerRead(){
		byte[] OUT = { 0X57, 0x02 };
		return OUT;
	}
	/** Tx Power 설정*/
	public static byte[] getOutTxPowerSetting(byte txPower){
		// txPower is placed unchanged at index 3, between fixed bytes.
		byte[] OUT = { 0X1A, 0x06, 0x15, txPower,0x3F, 0x48 };
		return OUT;
	}
	/** Tx Power Read*/
	public static byte[] getOutTxPowerRead(){
		byte[] OUT = { 0X1C, 0x03, 0x15 };
		return OUT;
	}
	/** HD 아이디 요청*/
	public static byte[] getFirm_HD_ID(){
		byte[] OUT = { 0X10, 0x01 };
		return OUT;
	}
	
	public static byte[] getOutWriteTag(byte[] bytesEPCBuffer, byte bytesEPCBufferLength) {/** EPC Write*/
		Log.e(TAG, "---- WEITE FRAME LENGTH ==== ["+ Integer.toHexString(bytesEPCBufferLength) +"]");
		// Uses the same 64-byte template approach as getOutSelectTag, but the EPC window starts at
		// index 9 and is pre-filled with 0x99 through index 20.
		byte[] bBuffer = new byte[ 16 * 4];
		bBuffer[ 0] = 0x35;
		bBuffer[ 1] = 0x40;
		bBuffer[ 2] = 0x01;
		bBuffer[ 3] = 0x02;
		bBuffer[ 8] = 0x06;
		bBuffer[ 9] = (byte)0x99;
		bBuffer[ 10] = (byte)0x99;
		bBuffer[ 11] = (byte)0x99;
		bBuffer[ 12] = (byte)0x99;
		bBuffer[ 13] = (byte)0x99;
		bBuffer[ 14] = (byte)0x99;
		bBuffer[ 15] = (byte)0x99;
		bBuffer[ 16] = (byte)0x99;
		bBuffer[ 17] = (byte)0x99;
		bBuffer[ 18] = (byte)0x99;
		bBuffer[ 19] = (byte)0x99;
		bBuffer[ 20] = (byte)0x99;
		bBuffer[ 21] = 0x41;
		bBuffer[ 22] = 0x41;
		bBuffer[ 23] = 0x41;
		bBuffer[ 24] = 0x7A;
		bBuffer[ 28] = (byte)0xF8;
		bBuffer[ 29] = 0x4D;
		bBuffer[ 30] = (byte)0xA0;
		bBuffer[ 32] = 0x51;
		bBuffer[ 34] = 0x72;
		bBuffer[ 36] = 0x66;
		bBuffer[ 38] = 0x65;
		bBuffer[ 40] = 0x50;
		bBuffer[ 42] = 0x72;
		bBuffer[ 44] = 0x6F;
		bBuffer[ 46] = 0x74;
		bBuffer[ 48] = 0x6F;
		bBuffer[ 50] = 0x63;
		bBuffer[ 52] = 0x6F;
		bBuffer[ 54] = 0x6C;
		bBuffer[ 56] = 0x6C;
		bBuffer[ 58] = 0x48;
		bBuffer[ 60] = 0x61;
		bBuffer[ 62] = 0x6E;
		// With a length of 0x17 (23), 12 bytes go to indices 9..20, exactly covering the 0x99
		// filler. Larger lengths spill into the fixed bytes from index 21 onward.
		for(int t=0; t<(bytesEPCBufferLength-11); t++ ){
			bBuffer[ t+9] = bytesEPCBuffer[t];			
		}
		return bBuffer;
	}
	
	public static byte[] getOutWriteUser(byte[] bytesEPCBuffer, int nType) {/** USER Write 단계적으로 하기 時*/
		byte[] bBuffer = new byte[ 16 * 4];
		bBuffer[ 0] = 0x35;
		bBuffer[ 1] = 0x40;
		bBuffer[ 2] = 0x03;
		bBuffer[ 8] = 0x08;
		bBuffer[ 9] = (byte)0x99;
		bBuffer[ 10] = (byte)0x99;
		bBuffer[ 11] = (byte)0x99;
		bBuffer[ 12] = (byte)0x99;
		bBuffer[ 13] = (byte)0x99;
		bBuffer[ 14] = (byte)0x99;
		bBuffer[ 15] = (byte)0x99;
		bBuffer[ 16] = (byte)0x99;
		bBuffer[ 17] = (byte)0x99;
		bBuffer[ 18] = (byte)0x99;
		bBuffer[ 19] = (byte)0x99;
		bBuffer[ 20] = (byte)0x99;
		bBuffer[ 22] = 0x7A;
		bBuffer[ 24] = 0x7A;
		
		bBuffer[ 28] = (byte)0xF8;
		
		bBuffer[ 29] = 0x4D;
		bBuffer[ 30] = (byte)0xA0;
		bBuffer[ 32] = 0x51;
		bBuffer[ 34] = 0x72;
		bBuffer[ 36] = 0x66;
		bBuffer[ 38] = 0x65;
		bBuffer[ 40] = 0x50;
		bBuffer[ 42] = 0x72;
		bBuffer[ 44] = 0x6F;
		bBuffer[ 46] = 0x74;
		bBuffer[ 48] = 0x6F;
		bBuffer[ 50] = 0x63;
		bBuffer[ 52] = 0x6F;
		bBuffer[ 54] = 0x6C;
		bBuffer[ 56] = 0x6C;
		bBuffer[ 58] = 0x48;
		bBuffer[ 60] = 0x61;
		bBuffer[ 62] = 0x6E;
		// Byte 3 becomes nType*8 for nType 0..3 (0, 8, 16, 24). Any other nType leaves it at 0,
		// the same as nType 0.
		if(nType == 0 ){
			bBuffer[ 3] = 0x00;
		}else if(nType == 1 ){
			bBuffer[ 3] = 0x08;
		}else if(nType == 2 ){
			bBuffer[ 3] = 0x10;
		}else if(nType == 3 ){
			bBuffer[ 3] = 0x18;
		}
		
		// Always copies exactly 16 bytes into indices 9..24, overwriting the 0x99 filler and the
		// 0x7A bytes at 22 and 24. bytesEPCBuffer therefore needs at least 16 bytes.
		for(int t=0; t<16; t++ ){
			bBuffer[ t+9] = bytesEPCBuffer[t];
		}
		
		// Appends all 64 bytes through Util.getHexString and logs them as a single line.
		if(D){  /** Log를 위한 코딩*/
			StringBuilder sbTemp = new StringBuilder();
			for(int x= 0; x< bBuffer.length; x++){
				sbTemp.append(Util.getHexString(bBuffer[x]));
			}
			Log.e(TAG, "UTAREX writeuser = "+ sbTemp.toString());
		}
		
		return bBuffer;
	}
}
