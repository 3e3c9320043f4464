/*
 * Drives the first screens without a server: the intro activity stores the phone's line-1 number
 * and opens the login screen with it filled in, and login checks its fields before sending
 * anything.
 */
package com.obraro.networks.carmove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obraro.networks.carmove.activity.LoginActivity;
import com.obraro.networks.carmove.common.SettingInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchLoginTest {

	@Test
	public void introStoresThePhoneNumberAndOpensLogin() throws Exception {
		AppHost.phone();
		Activity intro = Robolectric.buildActivity(MainIntroActivity.class).setup().get();
		assertEquals(AppHost.PHONE, SettingInfo.getPhoneNumber(intro));
		Activity login = AppHost.next(intro);
		assertTrue(login instanceof LoginActivity);
		assertTrue(intro.isFinishing());
		// etx_user_pw is prefilled with the phone number, which is why the second test clears it
		// to reach the second alert.
		assertEquals(AppHost.PHONE, ((TextView) login.findViewById(R.id.etx_user_pw)).getText().toString());
	}

	@Test
	public void loginAlertsOnEmptyFieldsAndTogglesAutoLogin() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_login).performClick();
		// With both fields empty only the first missing field is named, and the ok button closes
		// the alert.
		assertEquals("연결번호를 입력해주세요.", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.popupok_button).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		((TextView) login.findViewById(R.id.etx_user_id)).setText("1001");
		((TextView) login.findViewById(R.id.etx_user_pw)).setText("");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("착신번호를 입력해주세요.", dialogText());

		// btn_autologin toggles the checkbox, so two clicks bring it back to unchecked.
		CheckBox box = (CheckBox) login.findViewById(R.id.ck_autologin);
		login.findViewById(R.id.btn_autologin).performClick();
		assertTrue(box.isChecked());
		login.findViewById(R.id.btn_autologin).performClick();
		assertFalse(box.isChecked());
	}

	/**
	 * Reads the message of the most recent dialog; MainTabsTest uses it too.
	 */
	static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString();
	}
}
