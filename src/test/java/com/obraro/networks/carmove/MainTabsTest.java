/*
 * Exercises the main screen after a stored login: userid 1001 and the phone number are put in
 * Shared before MainActivity is built, and its tabs load lists from the local business server
 * AppHost starts. Tests open tabs through the drawer, set dates with the pickers, press reload and
 * wait on the adapters, then check the drawer, exit and logout dialogs, the Bluetooth icon and the
 * dial intent from a received call.
 */
package com.obraro.networks.carmove;

import static com.obraro.networks.carmove.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.obraro.networks.carmove.activity.LoginActivity;
import com.obraro.networks.carmove.activity.MainActivity;
import com.obraro.networks.carmove.common.InitProcess;
import com.obraro.networks.carmove.fragment.FrameFragment1;
import com.obraro.networks.carmove.fragment.FrameFragment2;
import com.obraro.networks.carmove.fragment.FrameFragment3;
import com.obraro.networks.carmove.fragment.FrameFragment4;
import com.obraro.networks.carmove.fragment.FrameFragment6;
import com.obraro.networks.carmove.utill.Shared;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

	private Activity main;

	@Before
	public void setUp() throws Exception {
		// This must run before the activity is built so its requests reach the local server; the
		// server is started only the first time.
		AppHost.startServer();
		AppHost.phone();
		Shared shared = new Shared(RuntimeEnvironment.getApplication());
		shared.setString("userid", "1001");
		shared.setString("userpwd", AppHost.PHONE);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static ListView loaded(View tab, int id) throws InterruptedException {
		ListView list = (ListView) tab.findViewById(id);
		// Lists fill from background requests, so this runs the main looper until the adapter has
		// a row, failing after ten seconds.
		AppHost.waitFor(() -> list.getAdapter().getCount() > 0);
		return list;
	}

	/** Picks December 2026 in the tab's month picker and reloads its list. */
	private static ListView december(View tab) throws InterruptedException {
		AppHost.pickDate(tab.findViewById(R.id.btn_wdate), 2026, 12, 5);
		tab.findViewById(R.id.btn_reload).performClick();
		return loaded(tab, R.id.lvListView);
	}

	@Test
	public void mainScreenDrawerTabsExitAndBluetooth() throws Exception {
		Calendar c = Calendar.getInstance();
		// The header date comes from the device clock, so the expected text is built the same way:
		// 5 December 2026 gives 2026년 12월 05일, month unpadded and day padded to two digits.
		assertEquals(String.format("%04d년 %d월 %02d일", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE)), text(main.getWindow().getDecorView(), R.id.txt_today));
		assertEquals("010-1234-5678님 반갑습니다.", text(main.getWindow().getDecorView(), R.id.txt_user_name));
		main.findViewById(R.id.btn_menu).performClick();
		// The drawer animates, so frames must pass before its label changes.
		AppHost.frames(main);
		assertEquals("메뉴닫기", text(main.getWindow().getDecorView(), R.id.txt_menu));
		main.findViewById(R.id.btn_menu).performClick();
		AppHost.frames(main);
		assertEquals("메뉴열기", text(main.getWindow().getDecorView(), R.id.txt_menu));

		assertTrue(AppHost.open(main, R.id.btn_filter3, FrameFragment3.TAG).isShown());
		assertEquals("진행조회", text(main.getWindow().getDecorView(), R.id.txt_title));
		// Opening tab 3 hides tab 2.
		assertFalse(AppHost.tab(main, FrameFragment2.TAG).isShown());

		// Back with the drawer closed opens it, as the label turning to 메뉴닫기 shows; a second back
		// asks to quit, cancel keeps the activity, and btn_end followed by ok finishes it.
		main.onBackPressed();
		AppHost.frames(main);
		assertEquals("메뉴닫기", text(main.getWindow().getDecorView(), R.id.txt_menu));
		main.onBackPressed();
		assertEquals("앱을 종료하시겠습니까?", LaunchLoginTest.dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.popupcancel_button).performClick();
		assertFalse(main.isFinishing());
		main.findViewById(R.id.btn_end).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.popupok_button).performClick();
		assertTrue(main.isFinishing());

		// blurtoothState is static and changes only once the broadcast is handled, so each check
		// waits on it while the looper runs before reading the icon's drawable.
		main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
		AppHost.waitFor(() -> MainActivity.blurtoothState == 1);
		assertEquals(R.drawable.bluetooth_on, shadowOf(main.findViewById(R.id.img_bluetooth).getBackground()).getCreatedFromResId());
		main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
		AppHost.waitFor(() -> MainActivity.blurtoothState == 0);
		assertEquals(R.drawable.bluetooth_off, shadowOf(main.findViewById(R.id.img_bluetooth).getBackground()).getCreatedFromResId());
	}

	@Test
	public void receivedCallsForTheChosenRangeAndDialer() throws Exception {
		View tab = AppHost.tab(main, FrameFragment2.TAG);
		AppHost.pickDate(tab.findViewById(R.id.btn_sdate), 2026, 12, 1);
		AppHost.pickDate(tab.findViewById(R.id.btn_edate), 2026, 12, 2);
		assertEquals("2026년 12월 01일", text(tab, R.id.txt_wdate));
		assertEquals("2026년 12월 02일", text(tab, R.id.txt_edate));
		tab.findViewById(R.id.btn_reload).performClick();
		// Only one received call lies between 1 and 2 December 2026; tapping it starts ACTION_DIAL
		// with the number's digits, dashes removed.
		ListView list = loaded(tab, R.id.lvSaveListView);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("010-9876-5432", text(row, R.id.txt_prdname));
		assertEquals("2026-12-01 09:05:00", text(row, R.id.txt_bizname));
		list.performItemClick(row, 0, 0);
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:01098765432", dial.getDataString());
	}

	@Test
	public void progressOfTheMonth() throws Exception {
		View tab = AppHost.open(main, R.id.btn_filter3, FrameFragment3.TAG);
		ListView list = december(tab);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("160 151 -9 94.38 2", text(tab, R.id.txt_ac) + " " + text(tab, R.id.txt_rfid) + " " + text(tab, R.id.txt_diff) + " "
				+ text(tab, R.id.txt_rt) + " " + text(tab, R.id.m_id_count_total));
		assertEquals("한빛상사", text(list.getAdapter().getView(0, null, list), R.id.txt_biznm));
		AppHost.pickDate(tab.findViewById(R.id.btn_wdate), 2026, 11, 5);
		tab.findViewById(R.id.btn_reload).performClick();
		// The reload answers asynchronously, so this waits for the November values instead of
		// asserting at once.
		AppHost.waitFor(() -> list.getAdapter().getCount() == 1 && text(tab, R.id.txt_rfid).equals("70"));
	}

	@Test
	public void deadlineRowsAndTheirDetails() throws Exception {
		View tab = AppHost.open(main, R.id.btn_filter4, FrameFragment4.TAG);
		ListView list = december(tab);
		assertEquals("1%", text(tab, R.id.txt_ms));
		assertEquals("755000", text(tab, R.id.txt_money));
		assertEquals("-5%", text(list.getAdapter().getView(0, null, list), R.id.txt_ms));
		// Item clicks pass a null view, so the list goes by position: row 0 opens a dialog whose
		// detail list loads two rows, while row 1 has none and only shows a toast.
		list.performItemClick(null, 0, 0);
		ListView details = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvListView);
		AppHost.waitFor(() -> details.getAdapter().getCount() == 2);
		View detail = details.getAdapter().getView(1, null, details);
		assertEquals("K02 지급대기 20261220", text(detail, R.id.txt_keyman) + " " + text(detail, R.id.txt_pvd) + " " + text(detail, R.id.txt_pday));
		list.performItemClick(null, 1, 1);
		assertEquals("상세내역이 없습니다.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void accountTabsShowStoredValuesAndLogOut() throws Exception {
		// The sales tab shows these stored values, so they are saved before it is opened.
		InitProcess.savePhoneNumber(main);
		new Shared(main).setString("empno", "E1234");
		View sales = AppHost.open(main, R.id.btn_filter, FrameFragment1.TAG);
		assertEquals(AppHost.PHONE + " E1234", text(sales, R.id.txt_tel) + " " + text(sales, R.id.txt_enum));
		View account = AppHost.open(main, R.id.btn_filter6, FrameFragment6.TAG);
		// The account tab shows userid as the name and the phone number in dashed form.
		assertEquals("1001 010-1234-5678", text(account, R.id.txt_name) + " " + text(account, R.id.txt_tel));
		account.findViewById(R.id.btn_logout).performClick();
		assertEquals("로그아웃 하시겠습니까?", LaunchLoginTest.dialogText());
		// Cancel leaves the stored login in place; ok empties userid and userpwd, sets autologin
		// to false, starts LoginActivity and finishes the main screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.popupcancel_button).performClick();
		assertEquals("1001", new Shared(main).getString("userid", ""));
		new Shared(main).setBoolean("autologin", true);
		account.findViewById(R.id.btn_logout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.popupok_button).performClick();
		Shared shared = new Shared(main);
		assertEquals("", shared.getString("userid", "x") + shared.getString("userpwd", "x"));
		assertFalse(shared.getBoolean("autologin", true));
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}
}
