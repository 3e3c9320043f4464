/*
 * Drives the main screen under Robolectric against the local BusinessServer. The base-data tab
 * syncs business, product, warehouse and key-man data into the app's content provider, and the
 * business tab searches that synced data. Each test starts from a freshly built MainActivity with
 * the phone number set. Helpers press sync, confirm the dialog, and poll the looper until a toast
 * or a list size shows the background work has finished.
 */
package com.obraro.networks.carmove;

import static com.obraro.networks.carmove.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obraro.networks.carmove.activity.MainActivity;
import com.obraro.networks.carmove.data.NotiProvider;
import com.obraro.networks.carmove.fragment.FrameFragment2;
import com.obraro.networks.carmove.fragment.FrameFragment5;
import com.obraro.networks.carmove.utill.Shared;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseDataSearchTest {

	private Activity main;

	@Before
	public void setUp() throws Exception {
		// Starts the server only on the first call and sets carmove.server, which HttpUtil reads
		// when it is built, so every request in these tests reaches that server.
		AppHost.startServer();
		AppHost.phone();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private View baseData() {
		return AppHost.open(main, R.id.btn_filter5, FrameFragment5.TAG);
	}

	/** Presses sync and confirms it. */
	private static void startSync(View tab) {
		tab.findViewById(R.id.btn_sync).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.popupok_button).performClick();
	}

	private static void sync(View tab) throws InterruptedException {
		startSync(tab);
		// Completion shows only through this toast, so waitFor keeps running the looper until it
		// appears or ten seconds pass.
		AppHost.waitFor(() -> "동기화작업을 완료하였습니다.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
	}

	private static ListView list(Dialog d, int size) throws InterruptedException {
		ListView list = (ListView) d.findViewById(R.id.lvListView);
		// The adapter fills in the background, so its count is polled until it reaches the
		// expected size.
		AppHost.waitFor(() -> list.getAdapter().getCount() == size);
		return list;
	}

	@Test
	public void syncRefillsTheStoreAfterConfirmAndKeepsItsTime() throws Exception {
		View tab = baseData();
		assertEquals("0 0", text(tab, R.id.txt_biz_count_total) + " " + text(tab, R.id.txt_prod_count_total));
		tab.findViewById(R.id.btn_sync).performClick();
		assertEquals("최신 자료를 동기화 하시겠습니까?", LaunchLoginTest.dialogText());
		// Cancelling the confirm dialog must start nothing: after a second of frames the business
		// count is still 0.
		ShadowDialog.getLatestDialog().findViewById(R.id.popupcancel_button).performClick();
		AppHost.frames(main);
		assertEquals("0", text(tab, R.id.txt_biz_count_total));

		sync(tab);
		assertEquals("2 3", text(tab, R.id.txt_biz_count_total) + " " + text(tab, R.id.txt_prod_count_total));
		ListView bizs = (ListView) tab.findViewById(R.id.lvListView);
		assertEquals("대한유통", text(bizs.getAdapter().getView(0, null, bizs), R.id.txt_bizname));
		// The shown sync time must equal the saved syncdate preference, and a newly built
		// MainActivity must show it again, which proves the time outlives the activity.
		String time = text(tab, R.id.txt_date);
		assertEquals(time, new Shared(main).getString("syncdate", ""));
		try (Cursor c = main.getContentResolver().query(NotiProvider.WHSA_URI, new String[] { "tel_no" }, "whsa_no=?", new String[] { "W01" }, null)) {
			c.moveToFirst();
			assertEquals("0298765432", c.getString(0));
		}

		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(time, text(baseData(), R.id.txt_date));
	}

	private int rows(Uri table) {
		try (Cursor c = main.getContentResolver().query(table, null, null, null, null)) {
			return c.getCount();
		}
	}

	@Test
	public void aFailedSyncIsReportedAndKeepsTheStoreAndItsTime() throws Exception {
		View tab = baseData();
		sync(tab);
		String time = text(tab, R.id.txt_date);
		// The wait stays inside serverDown so every request of this sync is built while
		// carmove.server points at the closed port. The property is restored only after the
		// progress bar is gone.
		AppHost.serverDown(() -> {
			startSync(tab);
			AppHost.waitFor(() -> tab.findViewById(R.id.progressBar).getVisibility() == View.GONE);
		});
		assertTrue(ShadowToast.showedToast("업소정보 동기화작업을 완료하지 못했습니다."));
		assertEquals("제품정보 동기화작업을 완료하지 못하였습니다.", ShadowToast.getTextOfLatestToast());
		// A failed sync must leave the earlier time and the counts of 2 businesses and 3 products
		// as they were.
		assertEquals(time + " 2 3", new Shared(main).getString("syncdate", "") + " " + text(tab, R.id.txt_biz_count_total) + " "
				+ text(tab, R.id.txt_prod_count_total));
	}

	@Test
	public void aSyncLeftWhileRunningStillFillsTheStore() throws Exception {
		ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
		startSync(AppHost.open(left.get(), R.id.btn_filter5, FrameFragment5.TAG));
		// The activity is destroyed right after confirming, yet the test expects the work to
		// finish and fill all three tables.
		left.pause().stop().destroy();
		AppHost.waitFor(() -> rows(NotiProvider.PRD_URI) == 3 && rows(NotiProvider.KEY_MAN_URI) == 3);
		assertEquals(2, rows(NotiProvider.BIZ_URI));
	}

	@Test
	public void businessAndKeyManSearchOnTheSyncedData() throws Exception {
		sync(baseData());
		main.findViewById(R.id.btn_filter2).performClick();
		View tab = AppHost.tab(main, FrameFragment2.TAG);
		tab.findViewById(R.id.btn_search).performClick();
		Dialog search = ShadowDialog.getLatestDialog();
		ListView bizs = list(search, 2);
		// Row 1's representatives are shown joined with a comma.
		assertEquals("한빛제1창고,한빛제2창고", text(bizs.getAdapter().getView(1, null, bizs), R.id.txt_rpser_nm));
		((TextView) search.findViewById(R.id.txtSearch)).setText("B002");
		search.findViewById(R.id.btn_search).performClick();
		assertEquals("대한유통", text(list(search, 1).getAdapter().getView(0, null, bizs), R.id.txt_bizname));
		((TextView) search.findViewById(R.id.txtSearch)).setText(" ");
		search.findViewById(R.id.btn_search).performClick();
		// A blank search lists both businesses again. Clicking row 1 must close the dialog and
		// copy that business into the tab.
		list(search, 2).performItemClick(null, 1, 1);
		assertFalse(search.isShowing());
		assertEquals("한빛상사|서울시 강남구 테헤란로 1|02-1234-5678|이영희", text(tab, R.id.txt_cname) + "|" + text(tab, R.id.txt_addr) + "|"
				+ text(tab, R.id.txt_tel) + "|" + text(tab, R.id.txt_keyman));

		tab.findViewById(R.id.btn_keyman).performClick();
		Dialog keymen = ShadowDialog.getLatestDialog();
		list(keymen, 2);
		((TextView) keymen.findViewById(R.id.txtSearch)).setText("정");
		keymen.findViewById(R.id.btn_search).performClick();
		ListView found = list(keymen, 1);
		View row = found.getAdapter().getView(0, null, found);
		assertEquals("정수진 01033334444 1002-333-444 우리은행 실장 정수진", text(row, R.id.txt_keyman_nm) + " " + text(row, R.id.txt_mlbno) + " "
				+ text(row, R.id.txt_bnkno) + " " + text(row, R.id.txt_bnknm) + " " + text(row, R.id.txt_rcpcd_nm) + " " + text(row, R.id.txt_rcpent));
	}
}
