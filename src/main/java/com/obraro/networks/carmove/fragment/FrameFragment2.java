/*
 * Lists rows fetched from a server for a chosen date range, each showing a formatted phone number
 * and a written date, and tapping a row opens the dialer. Two date buttons share one
 * DatePickerDialog listener, and dayType decides whether the picked date becomes the start or the
 * end. onCreateView sets both dates to today and starts the first search. DownloadBizTask fetches
 * and parses the data off the main thread, then swaps the rows into the adapter's list on it. A
 * business picked in a search dialog fills the header fields and a key-man name from the content
 * provider. A delete path builds a length-prefixed request and, on success, DeleteBizTask
 * recomputes the on-screen totals.
 */
package com.obraro.networks.carmove.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obraro.networks.carmove.R;
import com.obraro.networks.carmove.common.SettingInfo;
import com.obraro.networks.carmove.data.MapGb008Data;
import com.obraro.networks.carmove.data.NotiProvider;
import com.obraro.networks.carmove.utill.CommonUtil;
import com.obraro.networks.carmove.utill.HttpUtil;
import com.obraro.networks.carmove.utill.Shared;
import com.obraro.networks.carmove.view.DialogSearchBizFragment;
import com.obraro.networks.carmove.view.DialogSearchKeyManFragment;
import com.obraro.networks.carmove.vo.BizInfoVo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FrameFragment2 extends NotiInfFragment implements View.OnClickListener {
    public static final String TAG = FrameFragment2.class.getSimpleName();
	/**
	 * Created in onCreateView; supplies userid and userpwd to the search URL, and empno and
	 * auth_typ_cd to the delete request.
	 */
	private Shared mShered;
	
	private LinearLayout box_rfid_read,box_rfid_save,btn_box; 
	private Button btn_reload,btn_send,btn_end,btn_tagstop,btn_terms_no;
	private TextView txt_rfid_title,txt_cname,txt_wdate,txt_addr,txt_keyman,txt_tel,txt_qty,txt_capa,
			txt_rfid,txt_achv,txt_edate,
			m_id_count_ok,m_id_count_no;
	
	/** 데이트피커 다이얼로그 */
    private DatePickerDialog dateDialgo;
    
	private ProgressBar progressBar;
	
	/**
	 * mBizInfo is set by the business search dialog, and btn_keyman acts only once it is non-null.
	 * delBizInfo is the row goDataDelete sends and DeleteBizTask updates, so it must be non-null
	 * before goDataDelete runs.
	 */
	private BizInfoVo mBizInfo, delBizInfo;
	private BizAdapter m_bizAdapter;
    /**
     * The adapter holds this same list object, so results are changed in place and followed by
     * notifyDataSetChanged; the field is assigned only once, in onCreateView.
     */
    private ArrayList<BizInfoVo> m_bizinfo=null;
    private ListView lvSaveListView,lvListView;
    /**
     * Compact yyyyMMdd query values sent to the server; they stay empty until setStartDate writes
     * them.
     */
    private String m_Start_date="",m_end_date="";
    /**
     * 0 means the next picked date is the start date, and 1 means the end date; each date button
     * sets it before opening the picker.
     */
    private int dayType=0;

    /** 선택한 날짜를 dayType에 따라 시작일 또는 종료일로 반영 */
    private DatePickerDialog.OnDateSetListener mDateSetListener_start = new DatePickerDialog.OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			// The picker's month is zero-based, so a picked March arrives as 2 and is stored as 3;
			// the button handlers pass sMonth-1 back.
			sYear = year;
			sMonth = month + 1;
			sDay = day;
			setStartDate();
		}
	};

	@Override
	public void onFragmentChanged(String data) {

	}
	
   @SuppressLint("SetJavaScriptEnabled")
@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_frame2, container, false);
        
        mShered = new Shared(getContext());
        
        box_rfid_save = (LinearLayout)v.findViewById(R.id.box_rfid_save);
        btn_box = (LinearLayout)v.findViewById(R.id.btn_box);
        btn_reload = (Button)v.findViewById(R.id.btn_reload);
        btn_tagstop = (Button)v.findViewById(R.id.btn_tagstop);
        btn_send = (Button)v.findViewById(R.id.btn_send);
        btn_end = (Button)v.findViewById(R.id.btn_end);
        txt_wdate = (TextView)v.findViewById(R.id.txt_wdate);
        txt_edate = (TextView)v.findViewById(R.id.txt_edate);
        txt_cname = (TextView)v.findViewById(R.id.txt_cname);
        txt_addr  = (TextView)v.findViewById(R.id.txt_addr);
        txt_keyman= (TextView)v.findViewById(R.id.txt_keyman);
        txt_tel   = (TextView)v.findViewById(R.id.txt_tel);
        txt_capa  = (TextView)v.findViewById(R.id.txt_capa);
        txt_rfid  = (TextView)v.findViewById(R.id.txt_rfid);
        txt_qty   = (TextView)v.findViewById(R.id.txt_qty);
        txt_achv  = (TextView)v.findViewById(R.id.txt_achv);
        txt_rfid_title = (TextView)v.findViewById(R.id.txt_rfid_title);
        
        m_id_count_ok = (TextView) v.findViewById(R.id.m_id_count_ok);
        m_id_count_no = (TextView) v.findViewById(R.id.m_id_count_no);
        
        // Alpha 100 out of 255 makes the totals box background partly transparent.
        v.findViewById(R.id.box_rfid_total).getBackground().setAlpha(100);
        
        v.findViewById(R.id.btn_sdate).setOnClickListener(this);
        v.findViewById(R.id.btn_edate).setOnClickListener(this);
        v.findViewById(R.id.btn_search).setOnClickListener(this);
        v.findViewById(R.id.btn_send).setOnClickListener(this);
        v.findViewById(R.id.btn_reload).setOnClickListener(this);
        v.findViewById(R.id.btn_tagstop).setOnClickListener(this);
        v.findViewById(R.id.btn_end).setOnClickListener(this);
        v.findViewById(R.id.btn_keyman).setOnClickListener(this);
        
        lvSaveListView = (ListView) v.findViewById(R.id.lvSaveListView);
        
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        
        // The adapter is backed by m_bizinfo, which starts empty until DownloadBizTask fills it.
        m_bizinfo = new ArrayList<BizInfoVo>();
        m_bizAdapter=new BizAdapter(getContext(),
        							R.layout.bizinfo_gb007_item,
        							m_bizinfo);
        lvSaveListView.setAdapter(m_bizAdapter);
        lvSaveListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					BizInfoVo vo = m_bizAdapter.getItem(position);
					// ACTION_DIAL opens the dialer with the row's number filled in but does not
					// place the call.
					Intent intent = new Intent (Intent.ACTION_DIAL, Uri.parse ("tel:" + vo.getTEL_NO()));
					startActivity (intent);
				}
			});
        
        
        Calendar c = Calendar.getInstance();
        sYear = c.get(Calendar.YEAR);
        sMonth = c.get(Calendar.MONTH);
        sDay  = c.get(Calendar.DATE);
        // Calendar.MONTH is zero-based, so the increment keeps sMonth in the 1-12 range that
        // setStartDate formats.
        sMonth++;
        
        // dayType is 0 here, so this call fills the start date; after switching to 1, the second
        // call fills the end date, giving an initial range of today to today. dayType stays 1
        // afterwards, but both buttons reset it before use.
        setStartDate();
        dayType=1;
        setStartDate();
        
        goDataSearch();
        
		return v;
    }
	
	/**
	 * Holds the last date set on either field, so each picker opens at that date rather than at
	 * its own field's date.
	 */
	private int sYear, sMonth, sDay;
	
    private void setStartDate()
    {
        // The label and the query value come from the same numbers, zero-padded, so month 3 day 7
        // becomes 03 and 07 in both.
        String tempstart = String.format("%04d년 %02d월 %02d일",sYear, sMonth, sDay);
        if (dayType==0) {
        	txt_wdate.setText(tempstart);
			m_Start_date = String.format("%04d%02d%02d",sYear, sMonth, sDay);
		} else {
	        txt_edate.setText(tempstart);
	        m_end_date = String.format("%04d%02d%02d",sYear, sMonth, sDay);
		}
    }
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.btn_reload :
				goDataSearch(); break;
			case R.id.btn_search :
				searchBizInfo(); break;
			case R.id.btn_keyman :
				// The key-man dialog needs mBizInfo's business number, so the button does nothing
				// until a business is chosen.
				if (mBizInfo!=null) searchKeyManInfo(); break;
			case R.id.btn_sdate :
				 dayType=0; 
				// 팝업을 보여준다.
		        dateDialgo = new DatePickerDialog(getContext(), mDateSetListener_start,sYear, sMonth-1, sDay);
		        dateDialgo.create();
		        dateDialgo.show();break;
			case R.id.btn_edate :
				
				dayType=1; 
		        dateDialgo = new DatePickerDialog(getContext(), mDateSetListener_start,sYear, sMonth-1, sDay);
		        dateDialgo.create();
		        dateDialgo.show();
		        break;

			default: break;
		}
	}
	
	private void goDataSearch() {
		// Stays visible until DownloadBizTask's onPostExecute hides it.
		progressBar.setVisibility(View.VISIBLE);

		String url = "https://m.service.example/user//applist.php?";
        // Missing preference keys become empty parameters; the dates are whatever setStartDate
        // last stored.
        url += "ccode="+mShered.getString("userid", "");
        url += "&retel="+mShered.getString("userpwd", "");
        url += "&BGN_DATE="+m_Start_date;
        url += "&END_DATE="+m_end_date;

        DownloadBizTask downloadTask = new DownloadBizTask();
        // Each tap starts a new task; an earlier task that finishes later still replaces the list
        // with its own rows.
        downloadTask.execute(url);
	}

	private void searchBizInfo() {
		DialogSearchBizFragment dialog = new DialogSearchBizFragment(getContext());
        dialog.setOnDialogSearchBizResultListener(new DialogSearchBizFragment.DialogSearchBizResultListener() {

			@Override
			public void onPositiveResult(int value, BizInfoVo mData) {
				// Stored so that btn_keyman and LoadKeyManInfo can use its business number; it
				// must be assigned before LoadKeyManInfo is called below.
				mBizInfo = mData;
				
				txt_cname.setText(mBizInfo.getBIZ_NM());
				txt_addr.setText(mBizInfo.getBIZ_ADDR());
				txt_tel.setText(CommonUtil.telNumberFormat(mBizInfo.getTEL_NO()));
				
				LoadKeyManInfo();
                dialog.dismiss();
			}
			
		});
        dialog.show();
	}
    
	private void searchKeyManInfo() {
		
		DialogSearchKeyManFragment dialog = new DialogSearchKeyManFragment(getContext());
        dialog.setContent(mBizInfo.getBIZ_NO());
        dialog.show();
	}

    private void LoadKeyManInfo() {
		
		String selectWhere = "biz_no = ? ";
		// Appending limit 1 to the sort clause returns at most the row with the lowest _id. If
		// there is no row, keyman stays empty and the field is cleared.
		String orderby="_id asc limit 1";
		
		Cursor cursor = getActivity().getContentResolver().query(NotiProvider.KEY_MAN_URI, new String[] { "key_man_nm"}, selectWhere, new String[] { mBizInfo.getBIZ_NO() }, orderby);
		
		String keyman = "";
		if (cursor != null) {
			while (cursor.moveToNext()) {

				try {
					keyman = cursor.getString(0);
				} catch (Exception e) {
					// A failed column read is logged and leaves keyman unchanged.
					Log.d("Background Task Column", e.toString());
				}
			}
			cursor.close();
		}
		
		txt_keyman.setText(keyman);
	}
    
    private void goDataDelete() {
    	String tel = SettingInfo.getPhoneNumber(getContext());
        // Falls back to E9999 when no employee number is stored.
        String empno = mShered.getString("empno", "E9999");
        String auth_typ_cd = mShered.getString("auth_typ_cd", "");
        String biz_no = delBizInfo.getBIZ_NO();
    	
        // The tag numbers and install ids are comma-separated lists paired by index. inst_ids
        // needs at least as many entries as tag_nos, or the loop below throws.
        String tag_nos[] = delBizInfo.getTAG_NO().split(",");
        String inst_ids[] = delBizInfo.getSL_INST_ID().split(",");

        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    	String todaysDate = dateFormat.format(System.currentTimeMillis());
    	
    	// The date sent is the row's INST_DATE.
    	todaysDate = delBizInfo.getINST_DATE();
    	
    	// 각 값 앞에 3자리 길이를 붙인다
    	tel = String.format("%03d",tel.length())+tel;
    	empno = String.format("%03d",empno.length())+empno;
    	biz_no = String.format("%03d",biz_no.length())+biz_no;
    	todaysDate = String.format("%03d",todaysDate.length())+todaysDate;
    	auth_typ_cd = String.format("%03d",auth_typ_cd.length())+auth_typ_cd;
    	
    	String url = "https://m.service.example/user//GBOIS/IF_GB_008.jsp?";
        // The request body is a run of field names, each followed by its length-prefixed value, in
        // the order the server reads them.
        url += "reqComm=MBL_NO"+tel+"ML003206";
        url += "&reqSecu=PK000";
        url += "&reqBody=EMP_NO"+empno+"AUTH_TYP_CD"+auth_typ_cd+"BIZ_NO"+biz_no;
        
        String boxQty = delBizInfo.getBOX_QTY();
        // DATA_CNT carries the row's box quantity, followed by one TAG_NO and INS_ID pair per tag.
        url += "DATA_CNT"+String.format("%03d",boxQty.length())+boxQty;
        for (int i = 0; i < tag_nos.length; i++) {
        	String tagNo = tag_nos[i];
        	url += "TAG_NO"+String.format("%03d",tagNo.length())+tagNo;
            String instId = inst_ids[i];
            url += "INS_ID"+String.format("%03d",instId.length())+instId;
        }
        
        DeleteBizTask deleteTask = new DeleteBizTask();
        deleteTask.execute(url);
    	
    }

    /**
	 * 배열 : rsl_cd 
     *       rsl_msg 
	 */
    private class DeleteBizTask extends AsyncTask<String, Void, HashMap<String, String>> {
		
		@Override
		protected HashMap<String, String> doInBackground(String... url) {

			HashMap<String, String> routes = null;

			try {
				HttpUtil hu = new HttpUtil(url[0]);
				String data = hu.executePost();
				
				MapGb008Data gb = new MapGb008Data();
				
				routes = gb.parseBodyData(data);
				
			} catch (Exception e) {
				// Any failure is logged and the task returns null.
				Log.d("Background Task", e.toString());
			}

			return routes;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> result) {
			super.onPostExecute(result);
			progressBar.setVisibility(View.GONE);
			
			int dCnt=0;
			// 000 is treated as success; any other code shows RSL_MSG in a toast.
			if (result.get("RSL_CD").equals("000")) {
				int mCnt;
				int okCnt=0;
				int noCnt=0;
				for (BizInfoVo vo:m_bizinfo) {
					// Marks the matching row as deleted and takes its box quantity as the amount
					// to subtract.
					if (vo.equals(delBizInfo)) {
						vo.setSL_INQ_RSL_YN("NO");
						vo.setSL_INQ_RSL("삭제됨");
						dCnt = Integer.parseInt(vo.getBOX_QTY());
					}
					mCnt = Integer.parseInt(vo.getBOX_QTY());
					// Totals are summed after the deleted row is marked NO, so its boxes now count
					// toward the not-OK total.
					if (vo.getSL_INQ_RSL_YN().equals("OK")) okCnt+=mCnt; else noCnt+=mCnt;
				}
				// The current totals are read back from the text views, which must hold numbers or
				// the parse throws.
				int sCnt = Integer.parseInt(txt_capa.getText().toString());
				int rCnt = Integer.parseInt(txt_rfid.getText().toString());
				int qCnt = Integer.parseInt(txt_qty.getText().toString());
				double achv = Double.parseDouble(txt_achv.getText().toString());
				String sAcv="0";
				try {
					// With capacity 200, read 150 and deleted 10, the rate is 140*100/200 = 70.00;
					// a capacity of 0 leaves it at 0.
					if (sCnt != 0) sAcv = String.format("%.2f", (rCnt-dCnt)*100.0/sCnt);
				} catch(Exception e) {}
				txt_rfid.setText(Integer.toString(rCnt-dCnt));
				// Remaining minus capacity, so 140 - 200 shows -60.
				txt_qty.setText(Integer.toString((rCnt-dCnt)-sCnt));
				txt_achv.setText(sAcv);
				
		        m_id_count_ok.setText(Integer.toString(okCnt));
		        m_id_count_no.setText(Integer.toString(noCnt));
	            
	            m_bizAdapter.notifyDataSetChanged();
	            
			} else {
				Toast.makeText(getContext(), result.get("RSL_MSG"), 1000).show();
			}
		}			

	}
    
	/**
	 * getView reuses convertView when given one and sets only two fields: the formatted phone
	 * number and the INST_DATE text.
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
            
            //콘텐츠가 들어간 리스트뷰 아이템 객체
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.bizinfo_gb007_item, null);
            }
            
            //아이템 안의 객체들을 이 메소드에서 초기화 하지 않으므로, 텍스트뷰 변수 커스터마이징할 아이템의 위치를 가져와서 텍스트에 값을 할당한다. 
            BizInfoVo o = items.get(position);
            if (o != null) {
            	
            	LinearLayout box_date = (LinearLayout) v.findViewById(R.id.box_date);
                TextView txt_date = (TextView) v.findViewById(R.id.txt_date);
            	TextView txt_prdname = (TextView) v.findViewById(R.id.txt_prdname);
            	TextView txt_bizname = (TextView) v.findViewById(R.id.txt_bizname);
            	TextView txt_count = (TextView) v.findViewById(R.id.txt_count);
            	TextView txt_bon = (TextView) v.findViewById(R.id.txt_bon);
            	TextView txt_vol = (TextView) v.findViewById(R.id.txt_vol);
            	TextView txt_typ = (TextView) v.findViewById(R.id.txt_typ);
            	TextView txt_res = (TextView) v.findViewById(R.id.txt_res);
            	
				// The null checks let a layout without these views still render.
				if (txt_prdname != null) {
					txt_prdname.setText(CommonUtil.telNumberFormat(o.getTEL_NO()));
                }
                if(txt_bizname != null){
                	txt_bizname.setText(o.getINST_DATE());
                }
                
            }
            return v;
        }
		
	}
    
    /**
     * Posts the search URL and expects a JSON object whose dataList array items carry mdn and
     * writeday, stored as phone number and install date.
     */
    private class DownloadBizTask extends AsyncTask<String, Void, HashMap<String, String>> {
		/** Rows found off the main thread; m_bizinfo, behind the list's adapter, takes them on it, in onPostExecute. */
		private final ArrayList<BizInfoVo> found = new ArrayList<BizInfoVo>();
		
		@Override
		protected HashMap<String, String> doInBackground(String... url) {

			HashMap<String, String> routes = null;

			
			try {
				HttpUtil hu = new HttpUtil(url[0]);
				String data = hu.executePost();
	            
				JSONArray jArr = new JSONObject(data).getJSONArray("dataList");

				for(int i=0;i<jArr.length();++i)
				{
		            JSONObject iObj = jArr.getJSONObject(i);
		            
		            BizInfoVo vo = new BizInfoVo();
					vo.setTEL_NO(iObj.getString("mdn"));
					vo.setINST_DATE(iObj.getString("writeday"));
					found.add(vo);
				}
				
			} catch (Exception e) {
				// Rows parsed before a failure stay in found and are still shown.
				Log.d("Background Task", e.toString());
			}

			// onPostExecute works from found, not from this return value.
			return routes;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> result) {
			super.onPostExecute(result);
			progressBar.setVisibility(View.GONE);
			// Clearing before adding replaces the previous results; an empty found leaves the list
			// empty.
			m_bizinfo.clear();
			m_bizinfo.addAll(found);
			
			m_bizAdapter.notifyDataSetChanged();
		}			

	}

}
