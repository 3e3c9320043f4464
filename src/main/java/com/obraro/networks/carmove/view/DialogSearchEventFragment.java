/*
 * Shows, in a dimmed translucent dialog, the rows a remote server returns for one business number
 * and event month. onCreate inflates the layout, setLayout binds the list to m_bizs through
 * BizAdapter, and searchKeyword builds a request URL from the phone number, the stored empno,
 * mContent and mEventDay, then hands it to DownloadTask. The task posts the request and parses the
 * reply off the main thread, then on the main thread swaps the rows into m_bizs and hides the
 * progress box. setContent has to be called before the dialog is first shown, because onCreate
 * starts the search at once.
 */
package com.obraro.networks.carmove.view;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obraro.networks.carmove.R;
import com.obraro.networks.carmove.common.SettingInfo;
import com.obraro.networks.carmove.data.MapGb013Data;
import com.obraro.networks.carmove.utill.HttpUtil;
import com.obraro.networks.carmove.utill.Shared;
import com.obraro.networks.carmove.vo.BizInfoVo;

import java.util.ArrayList;
import java.util.HashMap;

public class DialogSearchEventFragment extends Dialog implements View.OnClickListener {

	private Shared mShered;
	private LinearLayout progress_box;

	/**
	 * Backing list of m_bizadapter; it is only changed on the main thread, in onPostExecute.
	 */
	private ArrayList<BizInfoVo> m_bizs = null;
	private BizAdapter m_bizadapter;
	private ListView lvListView;
	/**
	 * Business number sent as BIZ_NO; set by the five-argument constructor or by setContent.
	 */
	private String mContent = "";

	/**
	 * Event month sent as EVNT_YYYYMM; only setContent sets it, and if it stays empty it goes out
	 * as the bare prefix 000.
	 */
	private String mEventDay = "";
	
	private DialogSearchBizResultListener dialogSearchBizResultListener;
	private String keyword = "";
	/**
	 * Set when a request starts; while it is true searchKeyword returns without sending another.
	 */
	private boolean dataLoding = false;

	private String mTitle;

	private View.OnClickListener mLeftClickListener;
	private View.OnClickListener mRightClickListener;

	public DialogSearchEventFragment(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
	}

	public DialogSearchEventFragment(Context context, String title, String idx) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mTitle = title;
	}

	public DialogSearchEventFragment(Context context, String title, String content, View.OnClickListener leftListener, View.OnClickListener rightListener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mTitle = title;
		mContent = content;
		mLeftClickListener = leftListener;
		mRightClickListener = rightListener;
	}

	public void setOnDialogSearchBizResultListener(DialogSearchBizResultListener listener) {
		dialogSearchBizResultListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Dims whatever lies behind the translucent dialog, at 0.8 of full darkness.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;
		getWindow().setAttributes(lpWindow);

		mShered = new Shared(getContext());

		setContentView(R.layout.dialog_search_event);

		// setLayout must run before searchKeyword, which uses progress_box and, through the task,
		// m_bizs and m_bizadapter.
		setLayout();

		searchKeyword();
	}

	private void searchKeyword() {
		if (dataLoding) {
			return;

		}
		progress_box.setVisibility(View.VISIBLE);
		dataLoding = true;

		String tel = SettingInfo.getPhoneNumber(getContext());
		// Falls back to E9999 when no empno is stored, which with its prefix is sent as 005E9999.
		String empno = mShered.getString("empno", "E9999");
		String biz_no = mContent;

		String todaysDate = mEventDay;
		// each field is prefixed with its length as three digits
		tel = String.format("%03d", tel.length()) + tel;
		empno = String.format("%03d", empno.length()) + empno;
		biz_no = String.format("%03d", biz_no.length()) + biz_no;
		todaysDate = String.format("%03d", todaysDate.length()) + todaysDate;

		String url = "https://m.app-server.example/user//GBOIS/IF_GB_013.jsp?";
		// Each field is its name followed by its length-prefixed value with no separator, e.g.
		// EMP_NO005E9999; values are put in as they are, with no URL encoding.
		url += "reqComm=" + "MBL_NO" + tel + "ML00266";
		url += "&reqSecu=" + "PK000";
		url += "&reqBody=" + "EMP_NO" + empno + "AUTH_TYP_CD" + "003000" + "BIZ_NO" + biz_no + "EVNT_YYYYMM" + todaysDate;

		// An AsyncTask runs only once, so each search makes a new one.
		DownloadTask dt = new DownloadTask();
		dt.execute(url);
	}

	private class DownloadTask extends AsyncTask<String, Void, HashMap<String, String>> {
		/** Rows found off the main thread; m_bizs, behind the list's adapter, takes them on it, in onPostExecute. */
		private final ArrayList<BizInfoVo> found = new ArrayList<BizInfoVo>();

		@Override
		protected HashMap<String, String> doInBackground(String... url) {
			HashMap<String, String> routes = null;
			try {
				HttpUtil hu = new HttpUtil(url[0]);
				String data = hu.executePost();

				MapGb013Data gb = new MapGb013Data();
				routes = gb.parseBodyData(data);

				int iLoop = Integer.parseInt(routes.get("DATA_CNT"));
				for (int i = 0; i < iLoop; i++) {

					BizInfoVo vo = new BizInfoVo();

					vo.setBIZ_NO(routes.get("BIZ_NO" + i));
					vo.setBIZ_NM(routes.get("BIZ_NM" + i));
					vo.setPRD_ID(routes.get("PRD_ID" + i));
					vo.setPRD_NM(routes.get("PRD_NM" + i));
					vo.setVOL(routes.get("VOL" + i));
					vo.setPRD_BON(routes.get("PRD_BON" + i));
					vo.setPURPOS_TYP_CD(routes.get("PURPOS_TYP_CD" + i));
					vo.setPURPOS_TYP_CD_NM(routes.get("PURPOS_TYP_CD_NM" + i));
					vo.setEVNT_ID(routes.get("EVNT_ID" + i));

					vo.setCAPBL_QTY(routes.get("CAPBL_QTY" + i));
					vo.setAC_QTY(routes.get("AC_QTY" + i));
					vo.setCTR_QTY(routes.get("CTR_QTY" + i));
					vo.setUPRC(routes.get("UPRC" + i));

					found.add(vo);

				}

			} catch (Exception e) {
				Log.d("Background Task", e.toString());

			}
			return routes;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> result) {
			super.onPostExecute(result);
			m_bizs.clear();
			m_bizs.addAll(found);
			m_bizadapter.notifyDataSetChanged();
			progress_box.setVisibility(View.GONE);

		}
	}

	/**
	 * The adapter keeps m_bizs itself, so filling that list and calling notifyDataSetChanged is
	 * what redraws the rows.
	 */
	private void setLayout() {
		progress_box = (LinearLayout) findViewById(R.id.progress_box);
		m_bizs = new ArrayList<BizInfoVo>();
		m_bizadapter = new BizAdapter(getContext(), R.layout.dialog_search_event_item, m_bizs);

		lvListView = (ListView) findViewById(R.id.lvListView);
		lvListView.setAdapter(m_bizadapter);
	}

	public void setContent(String content, String eDay) {
		mContent = content;
		mEventDay = eDay;
	}

	public interface DialogSearchBizResultListener {
		public void onPositiveResult(int result, BizInfoVo bizInfo);
	}

	private class BizAdapter extends ArrayAdapter<BizInfoVo> {

		private ArrayList<BizInfoVo> items;

		public BizAdapter(Context context, int textViewResourceId, ArrayList<BizInfoVo> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.dialog_search_event_item, null);
			}
			BizInfoVo o = items.get(position);
			if (o != null) {
				TextView txt_prd_nm = (TextView) v.findViewById(R.id.txt_prd_nm);
				TextView txt_vol = (TextView) v.findViewById(R.id.txt_vol);
				TextView txt_bon = (TextView) v.findViewById(R.id.txt_bon);
				TextView txt_cdnm = (TextView) v.findViewById(R.id.txt_cdnm);
				TextView txt_qty = (TextView) v.findViewById(R.id.txt_qty);
				TextView txt_uprc = (TextView) v.findViewById(R.id.txt_uprc);

				if (txt_prd_nm != null) {
					txt_prd_nm.setText(o.getPRD_NM());
				}
				if (txt_vol != null) {
					txt_vol.setText(o.getVOL());
				}

				if (txt_bon != null) {
					txt_bon.setText(o.getPRD_BON());
				}

				if (txt_cdnm != null) {
					txt_cdnm.setText(o.getPURPOS_TYP_CD_NM());
				}

				if (txt_qty != null) {
					txt_qty.setText(o.getCTR_QTY());
				}

				if (txt_uprc != null) {
					txt_uprc.setText(o.getUPRC());
				}

			}
			return v;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_search:
			searchKeyword();
			break;
		default:
			break;
		}
	}

}
