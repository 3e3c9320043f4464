/*
 * Shows a dimmed, full-screen dialog that lists business rows from a content provider and lets the
 * user filter them by a keyword matched against the business number or name. onCreate inflates the
 * layout and wires the views in setLayout, then starts a load with an empty keyword. The search
 * button stores the trimmed text and loads again. DownloadTask queries the business rows off the
 * main thread and, for each row, runs a second query whose whsa_nm values it joins with commas.
 * onPostExecute then replaces the adapter's contents and hides the progress box. Tapping a row
 * hands that row to the registered listener with result code 0.
 */
package com.obraro.networks.carmove.view;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obraro.networks.carmove.R;
import com.obraro.networks.carmove.data.NotiProvider;
import com.obraro.networks.carmove.utill.Shared;
import com.obraro.networks.carmove.vo.BizInfoVo;

import java.util.ArrayList;

public class DialogSearchBizFragment extends Dialog implements View.OnClickListener {

	private Shared mShered;

	private String mTitle;
	private String mContent;
	
	private LinearLayout progress_box;
	private View.OnClickListener mLeftClickListener;
	private View.OnClickListener mRightClickListener;
	
	private BizAdapter m_bizadapter;
	private ArrayList<BizInfoVo> m_bizs = null;
	private AutoCompleteTextView txtSearch;
    private ImageButton btn_search;
	/**
	 * An empty string means no filter. The background query reads this field directly rather than
	 * its parameter, so it must be set before execute.
	 */
	private String keyword = "";
	/**
	 * Set when a load starts and again when one finishes. Only onClick clears it, so searchKeyword
	 * queries right after creation or after a button press.
	 */
	private boolean dataLoding = false;  
	
	/**
	 * May stay null, in which case tapping a row does nothing.
	 */
	private DialogSearchBizResultListener dialogSearchBizResultListener;
	private ListView lvListView;
	public DialogSearchBizFragment(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
	}
	
	public DialogSearchBizFragment(Context context, String title, String idx) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);

		mTitle = title;
	}

	public DialogSearchBizFragment(Context context, String title, String content, View.OnClickListener leftListener, View.OnClickListener rightListener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);

		mTitle = title;
		mContent = content;
		mLeftClickListener = leftListener;
		mRightClickListener = rightListener;
	}
		
	public void setOnDialogSearchBizResultListener(DialogSearchBizResultListener listener) {
		this.dialogSearchBizResultListener = listener;
	}
	
	/**
	 * setContentView must come before setLayout, since findViewById needs the inflated views.
	 * setLayout must come before searchKeyword, which uses progress_box and the adapter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		// A fresh LayoutParams replaces the window attributes so that what lies behind the dialog
		// is dimmed by 0.8 on the 0-to-1 scale.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;
		getWindow().setAttributes(lpWindow);

		mShered = new Shared(getContext());
		
		setContentView(R.layout.dialog_search_biz_main);
		
		setLayout();
		
		searchKeyword();
	}
	
	private void searchKeyword() {
		if(!dataLoding) {						//이미로딩된 자료를 다시로딩하지 않는다.
			progress_box.setVisibility(View.VISIBLE);
			dataLoding = true;
			
			// A new task is created each time because an AsyncTask instance can execute only once.
			// The keyword passed in comes back unchanged as the result.
			DownloadTask dt = new DownloadTask();
			dt.execute(keyword);
		}
	}
		
	private void setLayout() {
		//txtSearch
		txtSearch = (AutoCompleteTextView) findViewById(R.id.txtSearch);
		
		//btn_search
		btn_search = (ImageButton) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		
		//progress
		progress_box = (LinearLayout) findViewById(R.id.progress_box);
				
		// This same list object backs the adapter, so the adapter's clear and addAll change it in
		// place.
		m_bizs = new ArrayList<BizInfoVo>();
		m_bizadapter = new BizAdapter(getContext(), R.layout.biz_searchlist_item, m_bizs);
		
		lvListView = (ListView) findViewById(R.id.lvListView);
		lvListView.setAdapter(m_bizadapter);
		
		
		// The position indexes the adapter, so the row comes from the latest finished load.
		lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				BizInfoVo vo = m_bizadapter.getItem(position);
				
				if(dialogSearchBizResultListener != null) {
					dialogSearchBizResultListener.onPositiveResult(0, vo);
				}
			}
		});
	}

	public void setContent(String content) {
		this.mContent = content;
	}
	
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_search:	//상단 검색결과
			dataLoding = false;
			
			keyword = "";
			// Surrounding spaces are dropped, so "  12 " searches for "12". Blank input leaves
			// keyword empty and lists every row.
			String txtKey = txtSearch.getText().toString().trim();
			if(!txtKey.equals(""))	 {
				keyword = txtKey;
			}
			//keyboard close
			InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden before the search starts.
			imm.hideSoftInputFromWindow(txtSearch.getWindowToken(), 0);
			
			
			searchKeyword();
			
		default:
			break;
		
		}
	}
	
	private class  DownloadTask extends AsyncTask<String, Void, String> {
		/** Rows found off the main thread; the list's adapter takes them on it, in onPostExecute. */
		private final ArrayList<BizInfoVo> found = new ArrayList<BizInfoVo>();

		@Override
		protected String doInBackground(String... url) {
			String data = url[0];
			
			
			try {
				
				String where = null;
				String[] whereArgs = null;
				// A keyword such as "ab" becomes "%ab%", matching it anywhere in biz_no or biz_nm.
				// It is bound as selection arguments rather than written into the SQL text.
				if(!keyword.equals("")) {
					where = "biz_no like ? or biz_nm like ?";
					whereArgs = new String[] {
							"%" + keyword + "%",
							"%" + keyword + "%"
					};
				}
				
				String orderby = "biz_nm asc";
				
				// The indices 0 to 3 read below follow the order of this projection.
				Cursor cursor = getContext().getContentResolver().query(
						NotiProvider.BIZ_URI, 
						new String[] {
								"biz_no",
								"biz_nm",
								"tel_no",
								"biz_addr"
						}, 
						where, 
						whereArgs, 
						orderby);
				
				if(cursor != null) {									//query not null
					while(cursor.moveToNext()) {
						
						// A failure while reading one row is logged and skips only that row.
						try {
							BizInfoVo o = new BizInfoVo();
							o.setBIZ_NO(cursor.getString(0));
							o.setBIZ_NM(cursor.getString(1));
							o.setTEL_NO(cursor.getString(2));
							o.setBIZ_ADDR(cursor.getString(3));
						
							where =  "biz_no=?";
							orderby = "whsa_nm asc";
							
							Cursor cursorWhsa = getContext().getContentResolver().query(
									NotiProvider.WHSA_URI, 
									new String[] {
											"whsa_nm"
									}, 
									where, 
									new String[] { String.valueOf(o.getBIZ_NO()) }, 
									orderby);
							
							// Names "A" and "B" give "A,B". A business with no rows gets "" stored
							// as its RPSER_NM.
							String nWhsa = "";
							while(cursorWhsa.moveToNext()) {
								try {
									if(!nWhsa.equals("")) {
										nWhsa += ",";
									}
									nWhsa += cursorWhsa.getString(0);
									
								}catch(Exception e) {
									Log.d("Background Task Column", e.toString());
								}
							}
							cursorWhsa.close();
							o.setRPSER_NM(nWhsa);
						
							found.add(o);
							
						} catch(Exception e ){
							Log.d("Background Task Column", e.toString());
							
						}
					}
				}
				cursor.close();
			} catch(Exception e) {
				e.printStackTrace();
			}
			
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			m_bizadapter.clear();
			m_bizadapter.addAll(found);
			
			dataLoding = true;
			
			m_bizadapter.notifyDataSetChanged();
			progress_box.setVisibility(View.GONE);
		}
	}
	
	/**
	 * items is the same list the ArrayAdapter holds, so getView always reads the current contents.
	 */
	private class BizAdapter extends ArrayAdapter<BizInfoVo> {

		private ArrayList<BizInfoVo> items;
		
		public BizAdapter(Context context, int textViewResourceId, ArrayList<BizInfoVo> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A recycled row is reused. Otherwise one is inflated without a parent.
			if(v == null) {
				LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = li.inflate(R.layout.biz_searchlist_item, null);
			}
			
			BizInfoVo o = items.get(position);
			if(o != null) {
				TextView txt_bizid = (TextView) v.findViewById(R.id.txt_bizid);
				TextView txt_bizname = (TextView) v.findViewById(R.id.txt_bizname);
				TextView txt_rpser_nm = (TextView) v.findViewById(R.id.txt_rpser_nm);
				
				// Each null check lets the row layout leave out that view.
				if(txt_bizid != null) {
					txt_bizid.setText(o.getBIZ_NO());
				}
				if(txt_bizname != null) {
					txt_bizname.setText(o.getBIZ_NM());
				}
				if(txt_rpser_nm != null) {
					txt_rpser_nm.setText(o.getRPSER_NM());
				}
			}
			
			return v;
		}

	}
	
	/**
	 * In this class the result code passed is always 0.
	 */
	public interface DialogSearchBizResultListener {
		public void onPositiveResult(int resultCode, BizInfoVo vo);
	}
}
