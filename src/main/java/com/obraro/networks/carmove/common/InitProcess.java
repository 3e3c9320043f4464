/*
 * Reads the phone number and device identifier from TelephonyManager and saves them through
 * SettingInfo. The two static methods only need a Context; the constructor and setData just keep a
 * Context and a Handler on the instance.
 */
package com.obraro.networks.carmove.common;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.obraro.networks.carmove.utill.CommonUtil;

public class InitProcess {

	private static final String TAG = "InitProcess";
	public Handler mHandler;
	
	Context context;
	
	public InitProcess(Context _context) {
		this.context = _context;
	}
	
	public void setData(Handler _mHandler) {
		this.mHandler = _mHandler;
	}
	
	
	/**
	 * Stores the line number exactly as TelephonyManager returns it, which may be null or empty;
	 * SettingInfo.getPhoneNumber normalizes it when read.
	 */
	public static void savePhoneNumber(Context context) {
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		
		String str = tm.getLine1Number();
		
		SettingInfo.setPhoneNumber(context, str);
	}
	
	public static void saveDeviceId(Context context) {

		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		
		// When the telephony device ID comes back empty after nullString,
		// Settings.Secure.ANDROID_ID is used instead, so a value is still stored.
		if(CommonUtil.nullString(deviceId).equals("")){
			deviceId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
		}
		
		SettingInfo.setDeviceId(context, deviceId);
	}
}
