/*
 * Static getters and setters for user and app settings, almost all kept in one private
 * SharedPreferences file named by MYPREF. Each setter opens an editor, writes a single key, or
 * several keys for the login overload, and calls commit(), which writes synchronously. Each getter
 * returns a fixed default when the key was never written: false for flags, "" for most strings, 0
 * for the sync value. getPhoneNumber and getAlramUri change the stored value on the way out.
 * setSparkNicname writes to the default preferences instead, so no getter in this class reads it
 * back.
 */
package com.obraro.networks.carmove.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

public class SettingInfo {
	
	
	/**
	 * Name of the preferences file that every accessor except setSparkNicname uses.
	 */
	private static final String MYPREF = "SettingInfo";
	private static final String TAG = "SettingInfo";
	
	/**
	 * Returns "Ver " followed by the versionName from the package manifest, or null if the package
	 * lookup throws NameNotFoundException.
	 */
	public static String getVersionName(Context context)
	{
		String versionName = null;
		
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionName = "Ver " + packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}
	
	/**
	 * Writes the TERM_AGREEMENT flag; the boolean that commit() returns is ignored.
	 */
	public static void setTermsAgreement(Context context, boolean show)
	{
		SharedPreferences set = context.getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = set.edit();
		edit.putBoolean("TERM_AGREEMENT",show);
		edit.commit();
	}
	/**
	 * Gives false until setTermsAgreement has stored a value.
	 */
	public static boolean getTermsAgreement(Context context)
	{
		boolean show = false;
		SharedPreferences set = context.getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
		show = set.getBoolean("TERM_AGREEMENT", show);
		return show;
	}
	
	/**
	 * The key is spelled INTRO_CHRAGE_SHOW; the setter and getter must keep the same spelling, or
	 * the stored value cannot be read back.
	 */
	public static void setIntroChrageMessgeShow(Context context, boolean show)
	{
		SharedPreferences set = context.getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = set.edit();
		edit.putBoolean("INTRO_CHRAGE_SHOW",show);
		edit.commit();
	}
	
	public static boolean getIntroChrageMessgeShow(Context context)
	{
		boolean show = false;
		SharedPreferences set = context.getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
		show = set.getBoolean("INTRO_CHRAGE_SHOW", show);
		return show;
	}
	
	public static void setKeywordMessgeShow(Context context, boolean show)
	{
		SharedPreferences set = context.getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = set.edit();
		edit.putBoolean("KEYWORD_SHOW",show);
		edit.commit();
	}
	
	public static boolean getKeywordMessgeShow(Context context)
	{
		boolean show = false;
		SharedPreferences set = context.getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
		show = set.getBoolean("KEYWORD_SHOW", show);
		return show;
	}
	
	/**
	 * Writes only the LOGIN flag; the five-argument setLogin below also sets it to true while
	 * saving the credentials.
	 */
	public static void setLogin(Context context, boolean login)
	{
		SharedPreferences set = context.getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = set.edit();
		edit.putBoolean("LOGIN",login);
		edit.commit();
	}
	public static boolean getLogin(Context context)
	{
		boolean login = false;
		SharedPreferences set = context.getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
		login = set.getBoolean("LOGIN", login);
		return login;
	}
	
	/**
	 * NewUser Flag 설정 
	 * @param context
	 * @param newuser
	 */
	public static void setNewUser(Context context, boolean newuser)
	{
		SharedPreferences set = context.getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = set.edit();
		edit.putBoolean("NewUser",newuser);
		edit.commit();
	}
	/**
	 * Reads the case-sensitive key "NewUser" and gives false when it is missing.
	 */
	public static boolean getNewUser(Context context)
	{
		boolean newuser = false;
		SharedPreferences set = context.getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
		newuser = set.getBoolean("NewUser", newuser);
		return newuser;
	}
	
	/**
	 * Writes the AUTOLOGIN flag, read back by getAutoLogin with a default of false.
	 */
	public static void setAutoLogin(Context context, boolean autologin)
	{
		SharedPreferences set = context.getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = set.edit();
		edit.putBoolean("AUTOLOGIN",autologin);
		edit.commit();
	}
	public static boolean getAutoLogin(Context context)
	{
		boolean autologin = false;
		SharedPreferences set = context.getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
		autologin = set.getBoolean("AUTOLOGIN", autologin);
		return autologin;
	}
	
	public static void setServerID(Context context, String serverid)
	{
		SharedPreferences set = context.getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = set.edit();
		edit.putString("SERVERID", serverid);
		edit.commit();
	}
	
	/**
	 * Saves the login ID, password, name and jid under LOGINID, PASSWORD, NICNAME and JJID, and
	 * sets LOGIN to true. All five go through one editor and one commit, so they are stored
	 * together.
	 */
	public static void setLogin(Context context, String LoginID, String password, String name, String jid)
	{
		SharedPreferences set = context.getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = set.edit();
		edit.putString("LOGINID", LoginID);
		edit.putString("PASSWORD", password);
		edit.putString("NICNAME", name);
		edit.putString("JJID", jid);
		edit.putBoolean("LOGIN",true);
		edit.commit();
	}
	
	/**
	 * Overwrites the same NICNAME key that the five-argument setLogin writes.
	 */
	public static void setNicname(Context context, String nicname)
	{
		SharedPreferences set = context.getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = set.edit();
		edit.putString("NICNAME", nicname);
		edit.commit();
	}
	
	/**
	 * Stores its argument under USERIMAGE, despite the parameter name, and getUserImg reads it
	 * back.
	 */
	public static void setUserImg(Context context, String nicname)
	{
		SharedPreferences set = context.getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = set.edit();
		edit.putString("USERIMAGE", nicname);
		edit.commit();
	}
	
	/**
	 * Writes "userName" to the default shared preferences of the app, not the MYPREF file, so
	 * getNicname does not see this value.
	 */
	public static void setSparkNicname(Context context, String nicname)
	{
		SharedPreferences set = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = set.edit();
		edit.putString("userName", nicname);
		edit.commit();
	}
	
	/**
	 * Like the other string getters here, returns "" when the key was never written.
	 */
	public static String getServerID(Context context)
	{
		String retStirng = "";
		SharedPreferences set = context.getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
		retStirng = set.getString("SERVERID", retStirng);
		return retStirng;
	}
	
	public static String getLoginID(Context context)
	{
		String retStirng = "";
		SharedPreferences set = context.getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
		retStirng = set.getString("LOGINID", retStirng);
		return retStirng;
	}
	
	/**
	 * Reads the JJID key, which only the five-argument setLogin writes.
	 */
	public static String getLoginJID(Context context)
	{
		String retStirng = "";
		SharedPreferences set = context.getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
		retStirng = set.getString("JJID", retStirng);
		return retStirng;
	}
	
	/**
	 * Overwrites the PASSWORD key without changing the LOGIN flag or the other login fields.
	 */
	public static void setLoginPassword(Context context, String pwd)
	{
		SharedPreferences set = context.getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = set.edit();
		edit.putString("PASSWORD", pwd);
		edit.commit();
	}
	
	public static String getLoginPassword(Context context)
	{
		String retStirng = "";
		SharedPreferences set = context.getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
		retStirng = set.getString("PASSWORD", retStirng);
		return retStirng;
	}
	
	public static String getUserImg(Context context)
	{
		String retStirng = "";
		SharedPreferences set = context.getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
		retStirng = set.getString("USERIMAGE", retStirng);
		return retStirng;
	}
	
	public static String getNicname(Context context)
	{
		String retStirng = "";
		SharedPreferences set = context.getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
		retStirng = set.getString("NICNAME", retStirng);
		return retStirng;
	}
	
	/**
	 * Stores its argument under DeviceId; InitProcess.saveDeviceId calls it with the telephony ID
	 * or ANDROID_ID.
	 */
	public static void setDeviceId(Context context, String number)
	{
		SharedPreferences set = context.getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = set.edit();
		edit.putString("DeviceId", number);
		edit.commit();
	}
	
	public static String getDeviceId(Context context)
	{
		String retStirng = "";
		SharedPreferences set = context.getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
		retStirng = set.getString("DeviceId", retStirng);
		return retStirng;
	}
	
	/**
	 * Writes the DEVICE-CHANGE flag; the parameter name does not match the key.
	 */
	public static void setDeviceChanged(Context context, boolean autologin)
	{
		SharedPreferences set = context.getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = set.edit();
		edit.putBoolean("DEVICE-CHANGE",autologin);
		edit.commit();
	}
	public static boolean getDeviceChanged(Context context)
	{
		boolean autologin = false;
		SharedPreferences set = context.getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
		autologin = set.getBoolean("DEVICE-CHANGE", autologin);
		return autologin;
	}
	
	/**
	 * Stores the number as given; a null value removes the PHONE key in SharedPreferences, so the
	 * getter then sees its default.
	 */
	public static void setPhoneNumber(Context context, String number)
	{
		SharedPreferences set = context.getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = set.edit();
		edit.putString("PHONE", number);
		edit.commit();
	}
	
	public static String getPhoneNumber(Context context)
	{
		SharedPreferences set = context.getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
		// Falls back to the text "empty" when no number was stored, instead of null.
		String number = set.getString("PHONE", "empty");
		
		// The check runs before smartrgUtil.getOnlyNumber, so only that exact stored text is
		// replaced.
		if(number.equals("15555215554")){ //에뮬레이터
			number = "0101234567";
		}
		
		number = smartrgUtil.getOnlyNumber(number);
		// A leading 82 is replaced by 0, so "821012345678" becomes "01012345678".
		if(number.startsWith("82")) number = "0" + number.substring(2, number.length());
		
		return number;
	}
	
	public static void setAlramUri(Context context, String alramUri)
	{
		SharedPreferences set = context.getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = set.edit();
		edit.putString("ALRAM_URI", alramUri);
		edit.commit();
	}
	
	public static String getAlramUri(Context context)
	{
		SharedPreferences set = context.getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
		// A missing ALRAM_URI becomes the four-letter text "null", so callers must compare against
		// that text, not against null.
		String returnAlramUri = set.getString("ALRAM_URI", null);
		
		if (returnAlramUri == null) {
			returnAlramUri = "null";
		}
		return returnAlramUri;
	}
	
	public static void setVibration(Context context, boolean Vibration)
	{
		SharedPreferences set = context.getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = set.edit();
		edit.putBoolean("VIBRATION", Vibration);
		edit.commit();
	}
	
	/**
	 * Gives false until setVibration has stored a value.
	 */
	public static boolean getVibration(Context context)
	{
		boolean returnVibration = false;
		SharedPreferences set = context.getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
		returnVibration = set.getBoolean("VIBRATION", returnVibration);
		return returnVibration;
	}
	
	public static void setSync(Context context, int sync)
	{
		SharedPreferences set = context.getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = set.edit();
		edit.putInt("SYNC", sync);
		edit.commit();
	}
	
	/**
	 * Gives 0 when setSync has never been called.
	 */
	public static int getSync(Context context)
	{
		int returnSync = 0;
		SharedPreferences set = context.getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
		returnSync = set.getInt("SYNC", returnSync);
		return returnSync;
	}
	
}
