/*
 * Shows a dimmed dialog listing BizInfoVo rows given through setContent, with each row showing the
 * key man id, status name and pay date. On creation it builds a request URL from the phone number,
 * the stored employee number, the business number given as content, and the current year-month,
 * each value prefixed with its length. DownloadTask constructs an HttpUtil with that URL off the
 * main thread, and onPostExecute then refreshes the list and hides the progress box.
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
import com.obraro.networks.carmove.utill.HttpUtil;
import com.obraro.networks.carmove.utill.Shared;
import com.obraro.networks.carmove.vo.BizInfoVo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class DialogSearchDdlFragment extends Dialog implements View.OnClickListener {

	private Shared mShered;

	private String mTitle;
	/**
	 * Used as the business number in the request. Left empty, its length prefix makes "000".
	 */
	private String mContent = "";
	/**
	 * Overwritten with the current year-month each time a request is built.
	 */
	private String mEventDay = "";
	
	private LinearLayout progress_box;
	private View.OnClickListener mLeftClickListener;
	private View.OnClickListener mRightClickListener;
	
	private BizAdapter m_bizadapter;
	/**
	 * Must be set through setContent before onCreate, because setLayout hands this list to the
	 * adapter only once.
	 */
	private ArrayList<BizInfoVo> m_bizs = null;
	private String keyword = "";
	/**
	 * Set when the request starts and never cleared in this class, so only one request goes out
	 * per dialog, and later calls to searchKeyword do nothing.
	 */
	private boolean dataLoding = false;  
	
	private DialogSearchBizResultListener dialogSearchBizResultListener;
	private ListView lvListView;
	public DialogSearchDdlFragment(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
	}
	
	public DialogSearchDdlFragment(Context context, String title, String idx) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);

		mTitle = title;
	}

	public DialogSearchDdlFragment(Context context, String title, String content, View.OnClickListener leftListener, View.OnClickListener rightListener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);

		mTitle = title;
		mContent = content;
		mLeftClickListener = leftListener;
		mRightClickListener = rightListener;
	}
		
	public void setOnDialogSearchBizResultListener(DialogSearchBizResultListener listener) {
		this.dialogSearchBizResultListener = listener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;
		getWindow().setAttributes(lpWindow);

		// Must exist before searchKeyword, which reads empno from it.
		mShered = new Shared(getContext());
		
		setContentView(R.layout.dialog_search_ddl);
		
		setLayout();
		
		searchKeyword();
	}
	
	private void searchKeyword() {
		if(!dataLoding) {						//이미로딩된 자료를 다시로딩하지 않는다.
			progress_box.setVisibility(View.VISIBLE);
			dataLoding = true;
			String tel = SettingInfo.getPhoneNumber(getContext());
			// "E9999" is the fallback when no empno is stored.
			String empno = mShered.getString("empno", "E9999");
			String biz_no = mContent;
			
			// EVNT_YYYYMM takes this month, e.g. "202612".
			DateFormat dateFormat = new SimpleDateFormat("yyyyMM");
			mEventDay = dateFormat.format(System.currentTimeMillis());
			String todaysDate = mEventDay;
			
			// Each value gets its length as three zero-padded digits in front. For example,
			// "E9999" becomes "005E9999", and "202612" becomes "006202612".
			tel = String.format("%03d",tel.length())+ tel;
			empno = String.format("%03d",empno.length())+ empno;
			biz_no = String.format("%03d",biz_no.length())+ biz_no;
			todaysDate = String.format("%03d",todaysDate.length())+ todaysDate;
			
		    // Each field name is followed directly by its length-prefixed value, with no
		    // separator. For example, BIZ_NO with "12345" gives "BIZ_NO00512345".
		    String url ="https://m.service.example/user//GBOIS/IF_GB_013.jsp?";
			
		    url +="reqComm=";
			url +="MBL_NO"+tel+"ML00266";
			url +="&reqSecu=";
			url +="PK000";
			url +="&reqBody=";
			url +="EMP_NO"+empno+"AUTH_TYP_CD";
			url +="003000";
			url +="BIZ_NO"+biz_no+"EVNT_YYYYMM"+todaysDate;
			
			DownloadTask dt = new DownloadTask();
			dt.execute(url);
		}
	}
		
	private void setLayout() {
		
		//progress
		progress_box = (LinearLayout) findViewById(R.id.progress_box);
		// The adapter is bound to whatever m_bizs holds at this moment.
		m_bizadapter = new BizAdapter(getContext(), R.layout.dialog_search_ddl_item, m_bizs);
		lvListView = (ListView) findViewById(R.id.lvListView);
		lvListView.setAdapter(m_bizadapter);
		m_bizadapter.notifyDataSetChanged();
	}

	/**
	 * Only the field changes; once created, the adapter keeps the list it was built with.
	 */
	public void setContent(ArrayList<BizInfoVo> content) {
		this.m_bizs = content;
	}
	
	/**
	 * Calls searchKeyword, which does nothing once dataLoding is set.
	 */
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_search:	//상단 검색결과
			searchKeyword();
		default:
			break;
		
		}
	}
	
	/**
	 * doInBackground returns a null map, and onPostExecute never reads its result.
	 */
	private class  DownloadTask extends AsyncTask<String, Void, HashMap<String, String>> {

		@Override
		protected HashMap<String, String> doInBackground(String... param) {
			HashMap<String, String> routes = null;
			try {
				// The HttpUtil is constructed with the URL off the main thread. Any exception is
				// logged and the task still finishes.
				new HttpUtil(param[0]);
			} catch(Exception e) {
				Log.d("Background Task", e.toString());
			}
			return routes;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> result) {
			super.onPostExecute(result);
			
			// Redraws the rows from the list the adapter holds and hides the progress box.
			m_bizadapter.notifyDataSetChanged();
			progress_box.setVisibility(View.GONE);
		}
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
			if(v == null) {
				LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = li.inflate(R.layout.dialog_search_ddl_item, null);
			}
			
			// The row's three text views are filled from the key man id, status name and pay date.
			// Any view missing from the layout is skipped.
			BizInfoVo o = items.get(position);
			if(o != null) {
				TextView txt_keyman = (TextView) v.findViewById(R.id.txt_keyman);
				TextView txt_pvd = (TextView) v.findViewById(R.id.txt_pvd);
				TextView txt_pday = (TextView) v.findViewById(R.id.txt_pday);
				
				if(txt_keyman != null) {
					txt_keyman.setText(o.getBIZ_KEY_MAN_ID());
				}
				if(txt_pvd != null) {
					txt_pvd.setText(o.getPVD_STS_TYP_CD_NM());
				}
				if(txt_pday != null) {
					txt_pday.setText(o.getPAYI_DATE());
				}
			}
			
			return v;
		}

	}
	
	/**
	 * A listener can be stored through setOnDialogSearchBizResultListener. It has the same shape
	 * as the one in DialogSearchBizFragment.
	 */
	public interface DialogSearchBizResultListener {
		public void onPositiveResult(int resultCode, BizInfoVo vo);
	}
}
