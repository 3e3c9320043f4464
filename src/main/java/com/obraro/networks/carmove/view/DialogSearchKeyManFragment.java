/*
 * Lists the key men stored locally for one business number, optionally narrowed by a name typed
 * into the search box. setLayout binds the list to m_bizs through BizAdapter and routes btn_search
 * to onClick, which stores the trimmed text in keyword and calls searchKeyword. searchKeyword
 * starts a DownloadTask that builds an SQL selection, queries the content resolver off the main
 * thread and collects rows, which onPostExecute puts into the adapter on the main thread before
 * clearing dataLoding. onCreate runs a first search with an empty keyword, so mContent must be set
 * beforehand.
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

public class DialogSearchKeyManFragment extends Dialog implements View.OnClickListener {

	private Shared mShered;
	private LinearLayout progress_box;
	private ImageButton btn_search;
	private ArrayList<BizInfoVo> m_bizs = null;
	private BizAdapter m_bizadapter;

	private AutoCompleteTextView txtSearch;
	private ListView lvListView;
	/**
	 * Business number the query filters on; set by the five-argument constructor or by setContent.
	 */
	private String mContent = "";

	private DialogSearchBizResultListener dialogSearchBizResultListener;
	/**
	 * Name filter for the next search; empty means no filter.
	 */
	private String keyword = "";
	/**
	 * True from the start of a search until its onPostExecute; searchKeyword ignores calls in
	 * between, so only one query runs at a time.
	 */
	private boolean dataLoding = false;

	private String mTitle;

	private View.OnClickListener mLeftClickListener;
	private View.OnClickListener mRightClickListener;

	public DialogSearchKeyManFragment(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
	}

	public DialogSearchKeyManFragment(Context context, String title, String idx) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mTitle = title;
	}

	public DialogSearchKeyManFragment(Context context, String title, String content, View.OnClickListener leftListener, View.OnClickListener rightListener) {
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
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;
		getWindow().setAttributes(lpWindow);

		mShered = new Shared(getContext());

		setContentView(R.layout.dialog_search_keyman);

		// setLayout must run first, since searchKeyword shows progress_box and the task fills
		// m_bizadapter.
		setLayout();

		searchKeyword();
	}

	private void searchKeyword() {
		if (dataLoding) {
			return;

		}
		progress_box.setVisibility(View.VISIBLE);
		dataLoding = true;
		DownloadTask dt = new DownloadTask();
		// The keyword is the task's only argument and is read back as url[0].
		dt.execute(keyword);
	}

	private class DownloadTask extends AsyncTask<String, Void, String> {
		/** Rows found off the main thread; the list's adapter takes them on it, in onPostExecute. */
		private final ArrayList<BizInfoVo> found = new ArrayList<BizInfoVo>();

		@Override
		protected String doInBackground(String... url) {

			String data = url[0];

			try {
				// With mContent 123 and keyword Kim the text gains BIZ_NO = '123' and KEY_MAN_NM
				// like '%Kim%'; a null mContent is concatenated as the text null, giving BIZ_NO =
				// 'null'.
				String Query = "select BIZ_KEY_MAN_ID,KEY_MAN_NM,BIZ_NO,BIZ_NM,RCPENT,RCP_TYP_CD,RCP_TYP_CD_NM,BN_TYP_CD,BN_TYP_CD_NM,ACN_NO,MBL_NO from tb_biz_key_man where 1=1 ";
				// quotes are doubled so the values stay inside their string literals
				Query += " and BIZ_NO = '" + (mContent == null ? null : mContent.replace("'", "''")) + "'";
				
				// An empty keyword adds no name filter, so every key man of the business is
				// listed.
				if (!data.equals("")) {
					Query += " and KEY_MAN_NM like '%" + data.replace("'", "''") + "%'";
				}

				Query += "order by KEY_MAN_NM";
				
				// The whole statement goes in as the selection argument, with no projection and no
				// selection arguments.
				Cursor cursor = getContext().getContentResolver().query(NotiProvider.JOIN_GROUP_URI, null, Query, null, null);

				int productitemcount = 0;

				if (cursor != null) {
					while (cursor.moveToNext()) {
						// A row that fails to read is logged and skipped, and the loop goes on
						// with the next row.
						try {

							BizInfoVo o1 = new BizInfoVo();
							o1.setBIZ_KEY_MAN_ID(cursor.getString(0));
							o1.setKEY_MAN_NM(cursor.getString(1));
							o1.setBIZ_NO(cursor.getString(2));
							o1.setBIZ_NM(cursor.getString(3));
							o1.setRCPENT(cursor.getString(4));
							o1.setRCP_TYP_CD(cursor.getString(5));
							o1.setRCP_TYP_CD_NM(cursor.getString(6));
							o1.setBN_TYP_CD(cursor.getString(7));
							o1.setBN_TYP_CD_NM(cursor.getString(8));
							o1.setACN_NO(cursor.getString(9));
							o1.setMBL_NO(cursor.getString(10));

							found.add(o1);
						} catch (Exception e) {
							Log.d("Background Task Column", e.toString());
						}
						productitemcount++;
					}

				}
				cursor.close();

			} catch (Exception e) {
				// Any failure leaves found with the rows read before it, and those are still
				// shown.
				e.printStackTrace();
			}

			return data;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// ArrayAdapter clear and addAll change m_bizs, the list the adapter was built on.
			m_bizadapter.clear();
			m_bizadapter.addAll(found);
			m_bizadapter.notifyDataSetChanged();
			progress_box.setVisibility(View.GONE);
			dataLoding = false;

		}
	}

	private void setLayout() {

		txtSearch = (AutoCompleteTextView) findViewById(R.id.txtSearch);
		btn_search = (ImageButton) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);

		progress_box = (LinearLayout) findViewById(R.id.progress_box);
		m_bizs = new ArrayList<BizInfoVo>();
		// Rows are drawn from dialog_search_keyman_item in getView, so the layout passed here is
		// not the one shown.
		m_bizadapter = new BizAdapter(getContext(), R.layout.biz_searchlist_item, m_bizs);

		lvListView = (ListView) findViewById(R.id.lvListView);
		lvListView.setAdapter(m_bizadapter);
	}

	public void setContent(String content) {
		mContent = content;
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
				v = vi.inflate(R.layout.dialog_search_keyman_item, null);
			}
			BizInfoVo o = items.get(position);
			if (o != null) {
				TextView txt_keyman_nm = (TextView) v.findViewById(R.id.txt_keyman_nm);
				TextView txt_mlbno = (TextView) v.findViewById(R.id.txt_mlbno);
				TextView txt_bnkno = (TextView) v.findViewById(R.id.txt_bnkno);
				TextView txt_bnknm = (TextView) v.findViewById(R.id.txt_bnknm);
				TextView txt_rcpcd_nm = (TextView) v.findViewById(R.id.txt_rcpcd_nm);
				TextView txt_rcpent = (TextView) v.findViewById(R.id.txt_rcpent);

				if (txt_keyman_nm != null) {
					txt_keyman_nm.setText(o.getKEY_MAN_NM());
				}

				if (txt_mlbno != null) {
					txt_mlbno.setText(o.getMBL_NO());
				}

				if (txt_bnkno != null) {
					txt_bnkno.setText(o.getACN_NO());
				}

				if (txt_bnknm != null) {
					txt_bnknm.setText(o.getBN_TYP_CD_NM());

				}
				if (txt_rcpcd_nm != null) {
					txt_rcpcd_nm.setText(o.getRCP_TYP_CD_NM());
				}

				if (txt_rcpent != null) {
					txt_rcpent.setText(o.getRCPENT());
				}

			}
			return v;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_search:
			// SET Keyword
			String txtKey = txtSearch.getText().toString().trim();
			// An empty box searches without a keyword, so all key men show again.
			keyword = txtKey;
			// The box is emptied only after a non-empty keyword has been taken from it.
			if (!txtKey.equals("")) {
				txtSearch.setText("");
			}
			searchKeyword();
			break;
		default:
			break;
		}
	}

}
