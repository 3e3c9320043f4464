package com.obraro.networks.carmove;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.BusinessServer;

/** Runs the app as Android would under Robolectric, against the stand-in business server. */
public class AppHost {

	public static final String PHONE = "01012345678";
	private static BusinessServer server;

	/** Starts the stand-in server once and points the app's HttpUtil at it. */
	public static void startServer() throws Exception {
		if (server == null) {
			server = new BusinessServer(new File("stubs/server/data.txt"), 0);
			System.setProperty("carmove.server", server.url());
		}
	}

	/** Steps of a test that may throw. */
	public interface Steps {
		void run() throws Exception;
	}

	/** Runs the steps while nothing answers the app's requests: the setting points at a closed port. */
	public static void serverDown(Steps steps) throws Exception {
		String server = System.getProperty("carmove.server");
		System.setProperty("carmove.server", "http://127.0.0.1:1");
		try {
			steps.run();
		} finally {
			System.setProperty("carmove.server", server);
		}
	}

	/** The phone's line-1 number, as a phone has one. */
	public static void phone() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(PHONE);
	}

	/** Runs the main looper, for background tasks and timers too, until the condition holds. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (done.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}

	/** Lets a second of screen frames pass: the screen draws the window, as a phone's does. */
	public static void frames(Activity a) {
		View decor = a.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			decor.draw(canvas);
		}
	}

	/** Waits until the activity starts another one, and starts that one as Android would. */
	public static Activity next(Activity from) throws InterruptedException {
		return start(nextIntent(from));
	}

	public static Intent nextIntent(Activity from) throws InterruptedException {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		return started[0];
	}

	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) {
		try {
			return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent)
					.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Clicks a date button and sets the picker it opens to that day (month 1-12). */
	public static void pickDate(View button, int year, int month, int day) {
		button.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month - 1, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks a drawer item, lets the drawer close and returns the view of the tab it shows. */
	public static View open(Activity main, int item, String tag) {
		main.findViewById(item).performClick();
		frames(main);
		return tab(main, tag);
	}

	/** The text of the TextView with that id under root. */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The view of the tab fragment with that tag. */
	public static View tab(Activity main, String tag) {
		return ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	/** The texts the shown views carry, in layout order. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		if (v.getVisibility() != View.VISIBLE) return "";
		if (v instanceof CompoundButton) sb.append(((CompoundButton) v).isChecked() ? "[x] " : "[ ] ");
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			CharSequence hint = ((TextView) v).getHint();
			sb.append(t.length() > 0 || hint == null ? t : "(" + hint + ")").append(" | ");
		}
		if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
			Adapter a = ((AdapterView<?>) v).getAdapter();
			for (int i = 0; i < a.getCount(); i++) sb.append("\n  [").append(i).append("] ").append(texts(a.getView(i, null, (ViewGroup) v)));
			return sb.append("\n").toString();
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}
}
