/*
 * Looks up Android resource ids by reflection on the generated R nested classes, and computes the
 * distance between two latitude/longitude points. Both lookups strip a file extension from the
 * name first, and any failure returns a default value.
 */
package com.obraro.networks.carmove.utill;

import java.lang.reflect.Field;

public class AndroidUtil {
	/**
	 * 쓰레기가 아닌 정상적인 리소스 아이디 string을 넣으면 아이디를 반환한다.
	 */
	public static int getResourceId(String packageName, String resName,
			String _name) {
		String className = "";
		int retVal = 0;

		try {

			// For example, packageName "com.x", resName "drawable" and _name "icon.png" read the
			// static field icon of com.x.R$drawable; a missing class or field leaves 0.
			className = packageName + ".R$" + resName;

			Class<?> c = Class.forName(className);
			Field field = c.getDeclaredField(removeExe(_name));

			// The field is static, so the object passed to getInt is ignored.
			retVal = field.getInt("");

		} catch (Exception e) {
			e.fillInStackTrace();
		} catch (Throwable t) {
		}

		return retVal;
	}

	public static int[] getResourceIdForArray(String packageName,
			String resName, String _name) {
		String className = "";
		// Stays empty when the class lookup, field lookup or cast fails.
		int[] retVal = {};

		try {

			className = packageName + ".R$" + resName;

			Class<?> c = Class.forName(className);
			Field field = c.getDeclaredField(removeExe(_name));

			retVal = (int[]) field.get(removeExe(_name));

		} catch (Exception e) {
			e.fillInStackTrace();
		} catch (Throwable t) {
		}

		return retVal;
	}

	/**
	 * 확장자를 제거한다.
	 */
	public static String removeExe(String _fileName) {
		String retVal = "";

		if (_fileName.indexOf(".") >= 0) {
			// Cuts at the first dot, so "a.b.png" becomes "a".
			retVal = _fileName.substring(0, _fileName.indexOf("."));
		} else {
			retVal = _fileName;
		}

		return retVal;
	}

	public static double distance(double lat1, double lon1, double lat2,
			double lon2, char unit) {
		double theta = lon1 - lon2;
		double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
				+ Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2))
				* Math.cos(deg2rad(theta));
		dist = Math.acos(dist);
		dist = rad2deg(dist);
		// acos gives the central angle, and after conversion to degrees, 60 nautical miles per
		// degree times 1.1515 gives statute miles, the default unit. Points one degree apart on a
		// meridian give about 69.09 miles, or 111.19 with 'K'.
		dist = dist * 60 * 1.1515;
		if (unit == 'K') {
			dist = dist * 1.609344;
		} else if (unit == 'N') {
			dist = dist * 0.8684;
		}
		return (dist);
	}

	// This function converts decimal degrees to radians
	private static double deg2rad(double deg) {
		return (deg * Math.PI / 180.0);
	}

	// This function converts radians to decimal degrees
	private static double rad2deg(double rad) {
		return (rad * 180.0 / Math.PI);
	}
}
