/*
 * Shows a login form for two numbers, or logs in at once with the form hidden when a stored
 * auto-login flag is set. goLogon saves the field values, builds a query URL from them, and starts
 * DownloadCountTask. The task posts the URL off the UI thread and parses the reply as JSON back on
 * the UI thread. A "login" value of "Y" opens MainActivity and ends this screen; any other value,
 * or a reply that cannot be parsed, shows the form again with a toast.
 */
package com.obraro.networks.carmove.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obraro.networks.carmove.R;
import com.obraro.networks.carmove.common.SettingInfo;
import com.obraro.networks.carmove.utill.HttpUtil;
import com.obraro.networks.carmove.utill.Shared;
import com.obraro.networks.carmove.view.AGCustomDialogHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	private LinearLayout box_main;
	private EditText mEtxUserId;
	private EditText mEtxUserPw;
	private CheckBox ck_autologin;

	private Shared mShered;

	/****************************************************
	 * 입력제한.
	 ***************************************************/
	protected InputFilter filterAlpha = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// The whole inserted chunk is checked, not just start..end. Returning "" drops it, and
			// returning null keeps it as typed: typing "a" passes, while pasting "ab1" inserts
			// nothing. A deletion has an empty source, which fails the pattern, but returning ""
			// for it still deletes.
			Pattern ps = Pattern.compile("^[a-zA-Z]+$");
			if (!ps.matcher(source).matches()) {
				return "";
			}
			return null;
		}
	};

	protected InputFilter filterAlphaNum = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// Same whole-chunk rule as filterAlpha, with digits also allowed: "a1" passes and
			// "a-1" is dropped.
			Pattern ps = Pattern.compile("^[a-zA-Z0-9]+$");
			if (!ps.matcher(source).matches()) {
				return "";
			}
			return null;
		}
	};
	protected InputFilter filterKor = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			Pattern ps = Pattern.compile("^[ㄱ-가-힣]+$");
			if (!ps.matcher(source).matches()) {
				return "";
			}
			return null;
		}
	};

	private String mRegId;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// mShered must exist before onInit, which reads the stored flag and values through it.
		mShered = new Shared(this);

		onInit();
	}

	private void onInit() {
		box_main = (LinearLayout) findViewById(R.id.box_main);
		// The form starts hidden so an auto-login attempt shows nothing unless it fails;
		// onPostExecute makes it visible again on refusal or on a bad reply.
		box_main.setVisibility(View.GONE);
		mEtxUserId = (EditText) findViewById(R.id.etx_user_id);
		mEtxUserPw = (EditText) findViewById(R.id.etx_user_pw);
		ck_autologin = (CheckBox) findViewById(R.id.ck_autologin);

		String userId = "";		
		if(userId == null) userId = "";
		mEtxUserId.setText(userId);

		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.btn_autologin).setOnClickListener(this);

		ck_autologin.setChecked(mShered.getBoolean("autologin", false));
		if (mShered.getBoolean("autologin", false) == true) {
			mEtxUserId.setText(mShered.getString("userid", ""));
			mEtxUserPw.setText(mShered.getString("userpwd", ""));
			// Auto-login path: goLogon sends the stored values just put back into the fields.
			goLogon();
		}else{
			// Without auto-login, the second field is prefilled from SettingInfo.getPhoneNumber
			// and the form is shown.
			mEtxUserPw.setText(SettingInfo.getPhoneNumber(this));
			box_main.setVisibility(View.VISIBLE);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			String userId = mEtxUserId.getText().toString();
			String userPw = mEtxUserPw.getText().toString();
			// Both fields must be non-empty. The first empty one shows its alert, and break skips
			// goLogon.
			if (userId.length() == 0) {
				AGCustomDialogHelper.newInstance(this).alert("연결번호를 입력해주세요.");
				break;
			}
			if (userPw.length() == 0) {
				AGCustomDialogHelper.newInstance(this).alert("착신번호를 입력해주세요.");
				break;
			}
			goLogon();
			break;
		case R.id.btn_autologin:
			// This separate button only toggles the checkbox; the flag is stored after a
			// successful login.
			ck_autologin.setChecked(!ck_autologin.isChecked());
			break;
		}
	}

	private void goLogon() {
		String userId = mEtxUserId.getText().toString();
		String userPw = mEtxUserPw.getText().toString();

		// The values are saved before the request, so they stay stored even when the login is
		// refused; auto-login reuses them later.
		mShered.setString("userid", userId);
		mShered.setString("userpwd", userPw);

		DownloadCountTask downloadTask = new DownloadCountTask();
		String url = "https://m.service.example/user//applogin.php?";
		try {
			// Encoding keeps characters such as '&' or '+' from splitting the query, for example
			// "a&b" becomes "a%26b".
			url += "ccode=" + URLEncoder.encode(userId, "UTF-8");
			url += "&retel=" + URLEncoder.encode(userPw, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported
			throw new AssertionError(e);
		}
		downloadTask.execute(url);
	}

	public void goMainActivity() {

		Intent intent = new Intent(this, MainActivity.class);
		// CLEAR_TOP together with finish() leaves MainActivity as the screen the user sees, not
		// this login form.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Background Task
	 * */
	private class DownloadCountTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... url) {
			// If any exception occurs, data stays "" and is only logged.
			String data = "";

			try {
				HttpUtil hu = new HttpUtil(url[0]);
				data = hu.executePost();
			} catch (Exception e) {
				Log.d("Background Task", e.toString());
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {
				// An empty reply from a failed request, or a reply with no "login" key, throws
				// JSONException, which the catch below handles.
				JSONObject json = new JSONObject(result);
				if (json.get("login").equals("Y")) {
					// 자동로그인 체크된 상태이면 자동로그인 시킴
					if (ck_autologin.isChecked()) {
						// When the box is unchecked, the stored flag is left as it was; only this
						// line ever sets it.
						mShered.setBoolean("autologin", true);
					}
					goMainActivity();
				} else{
					// The form shows again, also after a refused auto-login, so other numbers can be given.
					box_main.setVisibility(View.VISIBLE);
					Toast.makeText(
							getBaseContext(),
							"등록된 회원이 아닙니다.",
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// No reply, or not the login reply: the form shows again, with the reason.
				box_main.setVisibility(View.VISIBLE);
				Toast.makeText(getBaseContext(), "로그인하지 못했습니다. 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
