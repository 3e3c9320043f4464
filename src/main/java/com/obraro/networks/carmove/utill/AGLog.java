package com.obraro.networks.carmove.utill;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Application 처리 과정에 필요한 log를 관리한다.
 */
public class AGLog {

	private static final String PE_COMMON_TAG = "APPGATE";

	private static final String PE_ERROR_TAG = "APPGATE_ERROR";

	/**
	 * Base time for p(). Each p() logs the milliseconds since the previous p(), resetP() or class
	 * load, then moves this base forward.
	 */
	private static long mStartM;

	static {
		AGLog.mStartM = System.currentTimeMillis();
	}

	/**
	 * @param msg
	 *            debug log 출력
	 */
	public static void d(String TAG, String msg) {
		Log.d(TAG, msg);
	}

	/**
	 * @param msg
	 *            info log 출력
	 */
	public static void i(String TAG, String msg) {
		Log.i(TAG, msg);
	}

	/**
	 * @param msg
	 *            warning log 출력
	 */
	public static void w(String TAG, String msg) {
		Log.w(TAG, msg);
	}

	/**
	 * @param msg
	 *            error log 출력
	 */
	public static void e(String TAG, String msg) {
		Log.e(TAG, msg);
	}

	/**
	 * performance 측정 기준 시각을 초기화한다.
	 */
	public static void resetP() {
		AGLog.mStartM = System.currentTimeMillis();
	}

	/**
	 * performance 확인용 log 출력
	 */
	public static void p(String msg) {
		long currentT = System.currentTimeMillis();
		// Example: with mStartM 1000 and now 1250, this logs "250:msg" under APPGATE_PERF, and the
		// next call measures from 1250.
		AGLog.d(PE_COMMON_TAG + "_PERF", (currentT - AGLog.mStartM) + ":" + msg);
		AGLog.mStartM = currentT;
	}

	/**
	 * debug log 출력
	 */
	public static void d(String msg) {
		AGLog.d(PE_COMMON_TAG, msg);
	}

	/**
	 * info log 출력
	 */
	public static void i(String msg) {
		AGLog.i(PE_COMMON_TAG, msg);
	}

	/**
	 * warning log 출력
	 */
	public static void w(String msg) {
		AGLog.w(PE_COMMON_TAG, msg);
	}

	/**
	 * exeption message 출력
	 */
	public static void w(final Throwable cause) {
		// Written at error level under the common tag, not APPGATE_ERROR.
		AGLog.e(PE_COMMON_TAG, getExceptionMessage(cause));
	}

	/**
	 * error log 출력
	 */
	public static void e(String msg) {
		AGLog.e(PE_ERROR_TAG, msg);
	}

	/**
	 * error log 출력
	 */
	public static void e(String tag, final Throwable cause) {
		AGLog.e(tag, getExceptionMessage(cause));
	}

	/**
	 * exception 에러 메세지 출력
	 */
	public static void e(final Throwable cause) {
		AGLog.e(PE_ERROR_TAG, getExceptionMessage(cause));
	}

	/**
	 * exception에 의한 에러 메세지를 조합하여 출력
	 */
	public static String getExceptionMessage(final Throwable cause) {
		// Renders the full stack trace, causes included, into a string in memory. A null cause
		// throws NullPointerException.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PrintStream ps = new PrintStream(baos);
		cause.printStackTrace(ps);
		return baos.toString();
	}
}
