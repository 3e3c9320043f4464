/*
 * Wraps one untitled Dialog built from the custom_dialog layout, fills its message text and button
 * listeners, then shows it. The one-argument alert goes through the three-argument one, then hides
 * the cancel button and makes OK dismiss the dialog.
 */
package com.obraro.networks.carmove.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obraro.networks.carmove.R;

/**
 * 메세지와 확인(및 취소) 버튼으로 된 알림창 (R.layout.custom_dialog).
 */
public class AGCustomDialogHelper {

	private final Dialog mDialog;

	private AGCustomDialogHelper(Context context) {
		mDialog = new Dialog(context);
		// requestWindowFeature must run before setContentView, because Android refuses window
		// features once content has been added.
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.custom_dialog);
	}

	public static AGCustomDialogHelper newInstance(Context context) {
		return new AGCustomDialogHelper(context);
	}

	/**
	 * 확인 버튼 하나로 닫히는 알림창.
	 */
	public void alert(String message) {
		alert(message, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		}, null);
		mDialog.findViewById(R.id.popupcancel_button).setVisibility(View.GONE);
	}

	/**
	 * 확인과 취소 버튼이 각각 주어진 리스너를 부르는 알림창.
	 */
	public void alert(String message, View.OnClickListener ok, View.OnClickListener cancel) {
		((TextView) mDialog.findViewById(R.id.tv_content)).setText(message);
		mDialog.findViewById(R.id.popupok_button).setOnClickListener(ok);
		// A null listener, as the one-button alert passes, leaves cancel with no action, so a
		// click on it keeps the dialog open.
		mDialog.findViewById(R.id.popupcancel_button).setOnClickListener(cancel);
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}
}
