/*
 * Checks the app's static helpers under Robolectric with the app's own resources: settings loaded
 * into CommonConstants, resource-id lookup, phone, money and date formatting, handler codes and
 * messages, stored phone numbers, and lenient JSON reads. Each test calls the helpers directly
 * with fixed inputs, so no server or activity is involved.
 */
package com.obraro.networks.carmove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.obraro.networks.carmove.common.CommonConstants;
import com.obraro.networks.carmove.common.SettingInfo;
import com.obraro.networks.carmove.common.smartrgUtil;
import com.obraro.networks.carmove.utill.AndroidUtil;
import com.obraro.networks.carmove.utill.CommonUtil;
import com.obraro.networks.carmove.utill.DirectionsJSONParser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void settingsFileFillsTheConstants() throws Exception {
		// The new instance only serves to call setInitData; the checks below read the static
		// fields it fills from the app's resources.
		new CommonConstants().setInitData(context.getResources(), context.getPackageName());
		assertEquals("1.0 T 30000", CommonConstants.APPLICATION_VERSION + " " + CommonConstants.MARKET_TYPE + " " + CommonConstants.SOCKET_TIME_OUT);
		assertFalse(CommonConstants.LOG_WRITE_FLAG);
		assertEquals("entries", CommonConstants.XML_LIST_ELEMENT_KEY_NAME);
		assertEquals(R.layout.activity_login, AndroidUtil.getResourceId(context.getPackageName(), "layout", "activity_login.xml"));
		assertEquals(0, AndroidUtil.getResourceId(context.getPackageName(), "raw", "missing"));
	}

	@Test
	public void numbersMoneyAndDatesAreFormatted() {
		// Eleven digits split 3-4-4, nine starting with 02 split 2-3-4, eight split 4-4, and two
		// digits give only the dashes.
		assertEquals("010-1234-5678 02-123-4567 1588-1234 --", CommonUtil.telNumberFormat("01012345678") + " " + CommonUtil.telNumberFormat("021234567") + " "
				+ CommonUtil.telNumberFormat("15881234") + " " + CommonUtil.telNumberFormat("12"));
		assertEquals("1,234,567 123,456 12", CommonUtil.makeMoneyType("1234567") + " " + CommonUtil.makeMoneyType("123456") + " " + CommonUtil.makeMoneyType("12"));
		assertEquals("2026/12/17", CommonUtil.makeDateType("20261217"));
		assertEquals("", CommonUtil.makeDateType("abc", "yyyy"));
		// Every non-digit is dropped, '+' included: "010-12a34" keeps 0101234 and "+82
		// 10-1234-5678" keeps 821012345678.
		assertEquals("0101234 821012345678", CommonUtil.onlyNumber("010-12a34") + " " + smartrgUtil.getOnlyNumber("+82 10-1234-5678"));
		assertEquals(" 12.17", smartrgUtil.changeDateView("2026-12-17"));
		assertEquals("a|b", String.join("|", CommonUtil.makeArrayToParse("a,b,", ",")));
		assertEquals("a|b", String.join("|", CommonUtil.makeArrayToParse("a::b::", "::")));
	}

	@Test
	public void errorMessagesAndPhoneNumberRules() throws Exception {
		assertEquals("아이디 또는 패스워드가 정확하지 않습니다.(AUTH_ERROR)", smartrgUtil.getHandlerMsg(smartrgUtil.getHandlerWhat("AUTH_ERROR")));
		assertEquals(2, smartrgUtil.getHandlerWhat("FORM_ERROR"));
		assertEquals(0, smartrgUtil.getHandlerWhat("nope") + smartrgUtil.getHandlerWhat(null));

		// As the reads show, this number is not kept as given but reads back as 0101234567, while
		// a +82 number is stored in its local 010 form.
		SettingInfo.setPhoneNumber(context, "15555215554");
		assertEquals("0101234567", SettingInfo.getPhoneNumber(context));
		SettingInfo.setPhoneNumber(context, "+82 10-1234-5678");
		assertEquals("01012345678", SettingInfo.getPhoneNumber(context));

		DirectionsJSONParser json = new DirectionsJSONParser(new JSONObject("{\"a\":42,\"b\":\"7\",\"c\":\"x\",\"d\":null}"));
		// getLong takes a number or a numeric string and gives 0 for other text, JSON null and a
		// missing key: 42 + 7 + 0 + 0 + 0 = 49.
		assertEquals(49, json.getLong("a") + json.getLong("b") + json.getLong("c") + json.getLong("d") + json.getLong("e"));
		assertNull(json.getString("d"));
		assertEquals("x", json.getString("c"));
	}
}
