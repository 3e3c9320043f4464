/*
 * Opens the event-product search dialog over a login screen for business B001 and month 202612. It
 * waits until the list holds the server's two rows, then checks the second row's fields and that
 * the progress box is hidden once loading ends.
 */
package com.obraro.networks.carmove;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.obraro.networks.carmove.activity.LoginActivity;
import com.obraro.networks.carmove.view.DialogSearchEventFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventProductsTest {

	/**
	 * Joins the texts of the given views with single spaces; trim drops the trailing one.
	 */
	private static String texts(View row, int... ids) {
		StringBuilder sb = new StringBuilder();
		for (int id : ids) sb.append(AppHost.text(row, id)).append(' ');
		return sb.toString().trim();
	}

	@Test
	public void eventProductsOfABusinessForTheMonth() throws Exception {
		AppHost.startServer();
		AppHost.phone();
		Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		DialogSearchEventFragment dialog = new DialogSearchEventFragment(screen);
		dialog.setContent("B001", "202612");
		dialog.show();
		ListView list = (ListView) dialog.findViewById(R.id.lvListView);
		// The rows load in the background, so the count is polled rather than read at once.
		AppHost.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("처음처럼 360 20 업소용 25 1150", texts(list.getAdapter().getView(1, null, list), R.id.txt_prd_nm, R.id.txt_vol, R.id.txt_bon,
				R.id.txt_cdnm, R.id.txt_qty, R.id.txt_uprc));
		assertEquals(View.GONE, dialog.findViewById(R.id.progress_box).getVisibility());
	}
}
