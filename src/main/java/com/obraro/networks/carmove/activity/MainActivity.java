/*
 * Hosts six switchable fragment screens in one container, along with a left drawer menu, today's
 * date, a greeting built from the stored "userpwd" value, and a Bluetooth state icon. Each menu
 * button sets the title and calls updateContent, which in one transaction hides every visible
 * fragment and then shows or adds the one for that button; startup opens the btn_filter2 screen. A
 * broadcast receiver is registered in onResume and removed in onPause; it switches the icon on
 * Bluetooth state changes and records the state in the static blurtoothState. Leaving goes through
 * the confirm dialog in appOff.
 */
package com.obraro.networks.carmove.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraro.networks.carmove.R;
import com.obraro.networks.carmove.fragment.FrameFragment1;
import com.obraro.networks.carmove.fragment.FrameFragment2;
import com.obraro.networks.carmove.fragment.FrameFragment3;
import com.obraro.networks.carmove.fragment.FrameFragment4;
import com.obraro.networks.carmove.fragment.FrameFragment5;
import com.obraro.networks.carmove.fragment.FrameFragment6;
import com.obraro.networks.carmove.utill.CommonUtil;
import com.obraro.networks.carmove.utill.Shared;
import com.obraro.networks.carmove.view.AGCustomDialogHelper;

import java.util.ArrayList;
import java.util.Calendar;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Holds 0 for off, 1 for on, and 2 for the bluetooth_ing icon. It is written only by
	 * setBlueTooThIcon and is static, so it is shared across instances and readable from other
	 * classes.
	 */
	public static int blurtoothState = 0;

	private TextView txt_today;
	private TextView txt_user_name;
	private TextView txt_menu;
	private TextView txt_title;

	private ImageView img_bluetooth;
	private Shared mShered;
	private DrawerLayout mDrawerLayout;
	private LinearLayout mDrawerBox;
	private long endTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mShered = new Shared(this);
		txt_today = (TextView) findViewById(R.id.txt_today);
		txt_user_name = (TextView) findViewById(R.id.txt_user_name);
		txt_menu = (TextView) findViewById(R.id.txt_menu);
		txt_title = (TextView) findViewById(R.id.txt_title);
		img_bluetooth = (ImageView) findViewById(R.id.img_bluetooth);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerBox = (LinearLayout) findViewById(R.id.left_drawer);

		// set a custom shadow that overlays the main content when the drawer opens
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		// Only the left drawer's open and close events change the menu label, switching it between
		// "close menu" and "open menu".
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerStateChanged(int newState) {
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				if (drawerView.getId() == R.id.left_drawer) {
					txt_menu.setText("메뉴닫기");
				}
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				if (drawerView.getId() == R.id.left_drawer) {
					txt_menu.setText("메뉴열기");
				}
			}
		});

		Calendar c = Calendar.getInstance();
		int sYear = c.get(Calendar.YEAR);
		int sMonth = c.get(Calendar.MONTH);
		int sDay = c.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, so a month of 2 is shown as 3. With day 5 the format gives
		// "3월 05일", and the year is padded to four digits.
		sMonth += 1;
		String tempstart = String.format("%04d년 %d월 %02d일", sYear, sMonth, sDay);
		txt_today.setText(tempstart);

		// The greeting uses the value LoginActivity stored under "userpwd", formatted by
		// CommonUtil.telNumberFormat; it is "" if nothing was stored.
		txt_user_name.setText(CommonUtil.telNumberFormat(mShered.getString("userpwd", "")) + "님 반갑습니다.");

		findViewById(R.id.btn_menu).setOnClickListener(this);
		findViewById(R.id.img_bluetooth).setOnClickListener(this);
		findViewById(R.id.btn_filter).setOnClickListener(this);
		findViewById(R.id.btn_filter2).setOnClickListener(this);
		findViewById(R.id.btn_filter3).setOnClickListener(this);
		findViewById(R.id.btn_filter4).setOnClickListener(this);
		findViewById(R.id.btn_filter5).setOnClickListener(this);
		findViewById(R.id.btn_filter6).setOnClickListener(this);
		findViewById(R.id.btn_end).setOnClickListener(this);

		// Opens the same screen as the btn_filter2 button, through the same path.
		updateContent(R.id.btn_filter2);
	}

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// The icon is reset to off first, so every state other than STATE_ON, including an
			// intent without the extra (which defaults to ERROR), leaves it off.
			setBlueTooThIcon(R.drawable.bluetooth_off);
			if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
				switch (state) {
				case BluetoothAdapter.STATE_ON:
					setBlueTooThIcon(R.drawable.bluetooth_on);
					break;
				}
			}
		}
	};

	/**
	 * BlueTooth Icon 셋팅
	 * @param rid
	 */
	public void setBlueTooThIcon(int rid) {
		// Maps the drawable to a state code; any drawable other than the two named ones gives 0.
		switch (rid) {
		case R.drawable.bluetooth_ing:
			blurtoothState = 2;
			break;
		case R.drawable.bluetooth_on:
			blurtoothState = 1;
			break;
		default:
			blurtoothState = 0;
			break;
		}
		img_bluetooth.setBackgroundResource(rid);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if (true) {

			FragmentManager fm = getSupportFragmentManager();
			Fragment viewFragment = fm.findFragmentByTag(FrameFragment1.TAG);
			if (viewFragment != null) {
				if (viewFragment.isVisible()) {
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the unregister in onPause, so the receiver is registered at most once at a
		// time, and state changes while paused are not received.
		registerReceiver(mReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_menu:
			boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerBox);
			if (drawerOpen) mDrawerLayout.closeDrawer(mDrawerBox);
			else mDrawerLayout.openDrawer(mDrawerBox);
			break;

		case R.id.btn_filter:
			txt_title.setText("판매등록");
			updateContent(v.getId());
			break;
		case R.id.btn_filter2:
			txt_title.setText("수신내역조회");
			updateContent(v.getId());
			break;
		case R.id.btn_filter3:
			txt_title.setText("진행조회");
			updateContent(v.getId());
			break;
		case R.id.btn_filter4:
			txt_title.setText("마감조회");
			updateContent(v.getId());
			break;
		case R.id.btn_filter5:
			txt_title.setText("기초자료");
			updateContent(v.getId());
			break;
		case R.id.btn_filter6:
			txt_title.setText("로그아웃");
			updateContent(v.getId());
			break;

		case R.id.btn_end:
			appOff();
			break;
		}
	}

	public void updateContent(int rid) {

		// The drawer is closed on every switch, including the startup call.
		mDrawerLayout.closeDrawer(mDrawerBox);

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction tr = fm.beginTransaction();

		ArrayList<Fragment> framents = (ArrayList<Fragment>) fm.getFragments();
		Fragment viewFragment = null;
		String tag = "";
		if (framents != null) {
			for (Fragment showFrmaent : framents) {
				// Only visible fragments are hidden; hidden ones stay added to the manager and
				// keep their state.
				if (showFrmaent.isVisible()) {
					if (showFrmaent instanceof FrameFragment1) {
					}
					tr.hide(showFrmaent);
				}
			}
		}

		switch (rid) {
		case R.id.btn_filter:
			tag = FrameFragment1.TAG;
			// A fragment is looked up by tag before a new one is created, so each screen is built
			// once and then only shown or hidden. For example, the first tap on btn_filter3 adds
			// FrameFragment3 under its TAG, and a later tap finds it and shows it.
			viewFragment = fm.findFragmentByTag(tag);
			if (viewFragment == null) viewFragment = new FrameFragment1();
			break;
		case R.id.btn_filter2:
			tag = FrameFragment2.TAG;
			viewFragment = fm.findFragmentByTag(tag);
			if (viewFragment == null) viewFragment = new FrameFragment2();
			break;
		case R.id.btn_filter3:
			tag = FrameFragment3.TAG;
			viewFragment = fm.findFragmentByTag(tag);
			if (viewFragment == null) viewFragment = new FrameFragment3();
			break;
		case R.id.btn_filter4:
			tag = FrameFragment4.TAG;
			viewFragment = fm.findFragmentByTag(tag);
			if (viewFragment == null) viewFragment = new FrameFragment4();
			break;
		case R.id.btn_filter5:
			tag = FrameFragment5.TAG;
			viewFragment = fm.findFragmentByTag(tag);
			if (viewFragment == null) viewFragment = new FrameFragment5();
			break;
		case R.id.btn_filter6:
			tag = FrameFragment6.TAG;
			viewFragment = fm.findFragmentByTag(tag);
			if (viewFragment == null) viewFragment = new FrameFragment6();
			break;
		}
		// viewFragment is null only for an rid outside the six cases; the transaction then only
		// hides.
		if (viewFragment != null) {
			if (viewFragment.isAdded()) {
				tr.show(viewFragment);
			} else {
				// The tag is stored with the fragment so that findFragmentByTag finds it on later
				// switches.
				tr.add(R.id.fragmentbody_info, viewFragment, tag);
			}
		}
		// A single commit applies the hide and the show together; it runs asynchronously, not
		// immediately.
		tr.commit();
	}

	private void appOff() {
		final AGCustomDialogHelper dialog = AGCustomDialogHelper.newInstance(this);
		// The first listener dismisses the dialog and ends this screen, and the second only
		// dismisses it.
		dialog.alert("앱을 종료하시겠습니까?", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish(); // 현재 화면 종료
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back with the drawer closed opens the drawer instead of leaving, so two presses are
		// needed to reach the exit dialog.
		boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerBox);
		if (drawerOpen) {
			appOff();
		} else {
			mDrawerLayout.openDrawer(mDrawerBox);
			endTime = System.currentTimeMillis();
		}
	}
}
