/*
 * Stores and reads app settings as strings, ints, booleans and longs in a private preferences
 * file. Each setter opens an editor, writes one key and commits synchronously, and each getter
 * returns the caller's default when the key is absent.
 */
package com.obraro.networks.carmove.utill;

import android.content.Context;
import android.content.SharedPreferences;

public class Shared {

	SharedPreferences pref;
	
	public Shared(Context context) {
		// Every instance opens the same private file, so values written through one Shared are
		// seen by all.
		pref = context.getSharedPreferences("right_now_shared", Context.MODE_PRIVATE);

	}

	/**
	 * Removes every key in the file, not only keys written through this instance.
	 */
	public void clearPref(){
		SharedPreferences.Editor editor = pref.edit();
		editor.clear();
		editor.commit();
	}
	
	public void setString(String KeyValue,  String saveValue) {

		SharedPreferences.Editor editor = pref.edit();
		editor.putString(KeyValue, saveValue);
		editor.commit();

	}

	public String getString(String KeyValue, String defValue) {

		return pref.getString(KeyValue,defValue);
	}
	
	public void setInt(String KeyValue, int saveValue) {
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(KeyValue, saveValue);
		editor.commit();

	}

	/**
	 * A key saved with another type, such as through setString, makes the getter throw
	 * ClassCastException.
	 */
	public int getInt(String KeyValue, int defValue) {
		return pref.getInt(KeyValue, defValue);
	}
	
	public void setBoolean(String KeyValue, boolean saveValue) {

		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(KeyValue, saveValue);
		editor.commit();

	}

	public boolean getBoolean(String keyValue, boolean defValue) {

		return pref.getBoolean(keyValue, defValue);

	}
	
	/**
	 * saveValue is unboxed for putLong, so a null Long throws NullPointerException.
	 */
	public void setLong(String KeyValue, Long saveValue) {

		SharedPreferences.Editor editor = pref.edit();
		editor.putLong(KeyValue, saveValue);
		editor.commit();

	}

	public long getLong(String keyValue, long defValue) {

		return pref.getLong(keyValue, defValue);

	}
	
	
}
