package com.obraro.networks.carmove;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start in its host: launches MainIntroActivity as Android would, against the stand-in
 * server, and prints each screen it reaches. -Dsteps="..." acts as the user, steps split by ';':
 * set ID TEXT | click ID | item ID N | date ID YYYY-MM-DD | back | restart.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	private Activity screen;
	private String toast;

	@Test
	public void run() throws Exception {
		AppHost.startServer();
		AppHost.phone();
		launch();
		for (String step : System.getProperty("steps", "").split(";")) {
			String[] w = step.trim().split(" ", 3);
			if (w[0].isEmpty()) continue;
			System.out.println("\n> " + step.trim());
			if (w[0].equals("set")) {
				((TextView) find(w[1])).setText(w.length > 2 ? w[2] : "");
			} else if (w[0].equals("click")) {
				find(w[1]).performClick();
			} else if (w[0].equals("item")) {
				AdapterView<?> list = (AdapterView<?>) find(w[1]);
				int n = Integer.parseInt(w[2]);
				list.performItemClick(list.getAdapter().getView(n, null, list), n, n);
			} else if (w[0].equals("date")) {
				String[] ymd = w[2].split("-");
				AppHost.pickDate(find(w[1]), Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
			} else if (w[0].equals("back")) {
				Dialog d = ShadowDialog.getLatestDialog();
				if (d != null && d.isShowing()) d.onBackPressed();
				else screen.onBackPressed();
			} else if (w[0].equals("restart")) {
				launch();
				continue;
			}
			settle();
		}
	}

	private void launch() throws Exception {
		screen = Robolectric.buildActivity(MainIntroActivity.class).setup().get();
		print();
		settle();
	}

	/** Lets the app's tasks finish, follows the screens it opens and prints them. */
	private void settle() throws Exception {
		pause();
		Intent next = shadowOf(screen).getNextStartedActivity();
		if (next == null || next.getComponent() == null) print();
		for (; next != null; next = shadowOf(screen).getNextStartedActivity()) {
			if (next.getComponent() == null) {
				System.out.println("[started " + next.getAction() + " " + next.getData() + "]");
				break;
			}
			screen = AppHost.start(next);
			pause();
			print();
		}
	}

	/** Gives the screen's tasks 2.5 seconds, then lets its frames draw. */
	private void pause() throws InterruptedException {
		long end = System.currentTimeMillis() + 2500;
		AppHost.waitFor(() -> System.currentTimeMillis() > end);
		AppHost.frames(screen);
	}

	private void print() {
		System.out.println("== " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finished)" : ""));
		System.out.println(AppHost.texts(screen.getWindow().getDecorView()));
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) System.out.println("[dialog] " + AppHost.texts(d.getWindow().getDecorView()));
		CharSequence t = ShadowToast.getTextOfLatestToast();
		if (t != null && !t.toString().equals(toast)) System.out.println("[toast] " + (toast = t.toString()));
	}

	/** The shown view of that R.id name, in the dialog on screen first. */
	private View find(String name) throws ReflectiveOperationException {
		int id = R.id.class.getField(name).getInt(null);
		Dialog d = ShadowDialog.getLatestDialog();
		View v = d != null && d.isShowing() ? find(d.getWindow().getDecorView(), id) : null;
		return v != null ? v : find(screen.getWindow().getDecorView(), id);
	}

	private static View find(View v, int id) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v.getId() == id) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), id);
			if (found != null) return found;
		}
		return null;
	}
}
