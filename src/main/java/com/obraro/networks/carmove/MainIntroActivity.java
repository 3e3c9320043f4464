package com.obraro.networks.carmove;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.obraro.networks.carmove.activity.LoginActivity;
import com.obraro.networks.carmove.activity.MainActivity;
import com.obraro.networks.carmove.common.InitProcess;
import com.obraro.networks.carmove.common.SettingInfo;
import com.obraro.networks.carmove.utill.HttpUtil;
import com.obraro.networks.carmove.utill.Shared;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class MainIntroActivity extends Activity {

	private Shared mShered;
	private final String TAG = MainIntroActivity.class.getSimpleName();
	private long splashDelay = 1000;

	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		mShered = new Shared(MainIntroActivity.this);
		
		InitProcess.savePhoneNumber(this);
		InitProcess.saveDeviceId(this);
		SettingInfo.getPhoneNumber(this);
		SettingInfo.getDeviceId(this);

		setContentView(R.layout.activity_mainintro);	

		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				
				DownloadCountTask downloadTask = new DownloadCountTask();
				String url = "";
				downloadTask.execute(url);
			}

		};
		Timer opening = new Timer();
		// The intro layout stays up for splashDelay milliseconds (1000 = one second) before the
		// visit-count request starts on the Timer's thread.
		opening.schedule(task, splashDelay);

	}
	public void goMainActivity() {
		Intent i = new Intent(MainIntroActivity.this, MainActivity.class);
		// 새로운 엑티비티 실행과 이전 엑티비티 종료
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		// Finishing removes the intro from the back stack, so Back does not return to the splash
		// screen.
		finish();
	}
	public void goLoginActivity() {
		Intent i = new Intent(this, LoginActivity.class);
		// 새로운 엑티비티 실행과 이전 엑티비티 종료
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}
	
	/**
	 * 방문 카운트
	 *
	 */
	private class DownloadCountTask extends AsyncTask<String, Void, String> {

		// Downloading data in non-ui thread
		@Override
		protected String doInBackground(String... url) {

			String data = "";

			// Any exception is only logged and data stays empty, so the follow-up task still runs
			// and the login screen opens even when the request fails.
			try {
				HttpUtil hu = new HttpUtil(url[0]);
				data = hu.executePost();
			} catch (Exception e) {
				Log.d("Background Task", e.toString());
			}
			return data;
		}

		// Executes in UI thread, after the execution of
		// doInBackground()
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			ParserCountTask parserTask = new ParserCountTask();

			// Invokes the follow-up task with the downloaded data
			parserTask.execute(result);
		}
	}
	
	/** Follow-up task that moves on to the login screen when done */
	private class ParserCountTask extends AsyncTask<String, Integer, HashMap<String, String>> {

		// The downloaded data is not parsed
		@Override
		protected HashMap<String, String> doInBackground(String... jsonData) {
			return null;
		}

		// Executes in UI thread, after doInBackground()
		@Override
		protected void onPostExecute(HashMap<String, String> result) {

			// Always opens the login screen, whatever the result; doInBackground here always
			// returns null.
			goLoginActivity();
		}
	}

	

	
}
