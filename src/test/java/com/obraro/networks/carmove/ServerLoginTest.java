/*
 * Logs in against the local business server: a refused code and number pair shows a toast and
 * keeps the screen, a registered pair starts MainActivity. Auto login is saved on success and used
 * by the next start; when it is refused or the server cannot be reached, the form is shown again.
 */
package com.obraro.networks.carmove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.obraro.networks.carmove.activity.LoginActivity;
import com.obraro.networks.carmove.activity.MainActivity;
import com.obraro.networks.carmove.utill.Shared;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServerLoginTest {

	@Before
	public void setUp() throws Exception {
		AppHost.startServer();
		AppHost.phone();
	}

	/**
	 * The result arrives later, so callers wait on a toast or a started intent.
	 */
	static void logIn(Activity login, String ccode, String retel) {
		((TextView) login.findViewById(R.id.etx_user_id)).setText(ccode);
		((TextView) login.findViewById(R.id.etx_user_pw)).setText(retel);
		login.findViewById(R.id.btn_login).performClick();
	}

	@Test
	public void unknownPairIsRefusedAndRegisteredPairOpensMain() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		logIn(login, "1001", "0212345678");
		AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("등록된 회원이 아닙니다.", ShadowToast.getTextOfLatestToast().toString());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());

		// The same number with code 1002 is accepted, so acceptance depends on code and number
		// together.
		logIn(login, "1002", "0212345678");
		assertEquals(MainActivity.class.getName(), AppHost.nextIntent(login).getComponent().getClassName());
	}

	@Test
	public void autoLoginIsRememberedForTheNextStart() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Auto login checked before a successful login makes the next intro start pass through
		// LoginActivity to MainActivity without input.
		login.findViewById(R.id.btn_autologin).performClick();
		logIn(login, "1001", AppHost.PHONE);
		AppHost.nextIntent(login);

		Activity intro = Robolectric.buildActivity(MainIntroActivity.class).setup().get();
		Activity again = AppHost.next(intro);
		assertEquals(MainActivity.class.getName(), AppHost.nextIntent(again).getComponent().getClassName());
	}

	@Test
	public void refusedOrFailedAutoLoginShowsTheFormAgain() throws Exception {
		Shared stored = new Shared(RuntimeEnvironment.getApplication());
		stored.setBoolean("autologin", true);
		stored.setString("userid", "1003");
		stored.setString("userpwd", AppHost.PHONE);
		// With autologin stored, LoginActivity logs in as soon as it is built; the server refuses
		// 1003 and box_main stays visible.
		Activity refused = Robolectric.buildActivity(LoginActivity.class).setup().get();
		AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("등록된 회원이 아닙니다.", ShadowToast.getTextOfLatestToast().toString());
		assertEquals(View.VISIBLE, refused.findViewById(R.id.box_main).getVisibility());

		// serverDown points HttpUtil at a closed local port for the block and restores the setting
		// after, so the connection fails and the retry toast appears.
		AppHost.serverDown(() -> {
			Activity failed = Robolectric.buildActivity(LoginActivity.class).setup().get();
			AppHost.waitFor(() -> "로그인하지 못했습니다. 다시 시도해주세요.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
			assertEquals(View.VISIBLE, failed.findViewById(R.id.box_main).getVisibility());
		});
	}
}
