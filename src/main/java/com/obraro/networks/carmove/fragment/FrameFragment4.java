/*
 * Shows a monthly list of business rows with totals. The user picks a date and taps reload, and
 * the fragment builds a length-prefixed query URL, posts it from a background task, parses the
 * reply into a flat key map, and fills both the list and the summary labels. The selected date
 * lives in sYear, sMonth and sDay. onCreateView seeds them with today, the date dialog updates
 * them, and setStartDate turns them into the label text and m_Start_date. Tapping a row opens a
 * dialog with that row's nested detail list.
 */
package com.obraro.networks.carmove.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obraro.networks.carmove.R;
import com.obraro.networks.carmove.common.SettingInfo;
import com.obraro.networks.carmove.data.MapGb010Data;
import com.obraro.networks.carmove.utill.HttpUtil;
import com.obraro.networks.carmove.utill.Shared;
import com.obraro.networks.carmove.view.DialogSearchDdlFragment;
import com.obraro.networks.carmove.vo.BizInfoVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class FrameFragment4 extends NotiInfFragment implements View.OnClickListener {

	public static final String TAG = FrameFragment4.class.getSimpleName();
	private ProgressBar progressBar;
	private ListView lvListView;
	private TextView txt_wdate ;
	private Shared mShered;
	/**
	 * Backing list handed to BizAdapter in onCreateView; the adapter keeps this same reference, so
	 * clearing and refilling it, then calling notifyDataSetChanged, is how new results reach the
	 * screen.
	 */
	private ArrayList<BizInfoVo> m_bizinfo=null;
	private BizAdapter m_bizAdapter;
	private ListView lvSaveListView; 
	private TextView  m_id_count_total;
	private TextView  txt_capa;
	private TextView  txt_ac;
	private TextView  txt_rfid;
	private TextView  txt_sugi;
	private TextView  txt_res;
	private TextView  txt_ms;
	private TextView  txt_money;
	/**
	 * Holds the date as yyyyMMdd from setStartDate; goDataSearch cuts it to its first six
	 * characters (yyyyMM) in place, and a later cut leaves a six-character value unchanged.
	 */
	private String m_Start_date="";
	private String m_end_date="";
	
	private int dayType = 0;
	private DatePickerDialog dateDialgo;
	private int sYear;
	/**
	 * Month is kept one-based, unlike Calendar.MONTH and DatePicker, so setStartDate can print it
	 * directly; each boundary converts with plus or minus one.
	 */
	private int sMonth;
	private int sDay;
	
	private LinearLayout btn_wdate ;

    @SuppressLint("SetJavaScriptEnabled")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v =  inflater.inflate(R.layout.fragment_frame4, container, false);

		mShered = new Shared(getContext());
		txt_wdate   	= (TextView)v.findViewById(R.id.txt_wdate);
		m_id_count_total = (TextView)v.findViewById(R.id.m_id_count_total);
		txt_capa    	= (TextView)v.findViewById(R.id.txt_capa);
		txt_ac    	= (TextView)v.findViewById(R.id.txt_ac);
		txt_rfid = (TextView)v.findViewById(R.id.txt_rfid);
		txt_sugi = (TextView)v.findViewById(R.id.txt_sugi);
		txt_res   	= (TextView)v.findViewById(R.id.txt_res);
		txt_ms    	= (TextView)v.findViewById(R.id.txt_ms);
		txt_money   = (TextView)v.findViewById(R.id.txt_money);
		
		v.findViewById(R.id.btn_wdate).setOnClickListener(this);
		v.findViewById(R.id.btn_reload).setOnClickListener(this);
		v.findViewById(R.id.box_rfid_total).getBackground().setAlpha(100);  // 0~255 투명도 값

		lvSaveListView = (ListView) v.findViewById(R.id.lvListView);
		// 로딩바
		progressBar  = (ProgressBar) v.findViewById(R.id.progressBar);
		progressBar.setVisibility(View.GONE);
		m_bizinfo = new ArrayList<BizInfoVo>();
		
		m_bizAdapter = new BizAdapter(getContext(), R.layout.bizinfo_gb010_item, m_bizinfo);
		lvSaveListView.setAdapter(m_bizAdapter);
		
		lvSaveListView.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
		public void onItemClick(AdapterView<?> parent, View view,	final int position, long id) {
			// The adapter is backed by m_bizinfo, so vo is the tapped row; only rows whose
			// PVD_DATA_CNT was above zero received an ARRBIZINFO list in DownloadBizTask, and the
			// rest show the toast.
			BizInfoVo vo = m_bizAdapter.getItem(position);
			if( (vo.getARRBIZINFO() != null) && vo.getARRBIZINFO().size() > 0 ){
				DialogSearchDdlFragment dialog = new DialogSearchDdlFragment(getContext());
				dialog.setContent(vo.getARRBIZINFO());
				dialog.show();
			}else{
				Toast.makeText(getContext(), "상세내역이 없습니다.",Toast.LENGTH_SHORT).show();
			}
		}
		}); 
		
		// 오늘 날짜로 설정
		Calendar c = Calendar.getInstance();
		sYear = c.get(Calendar.YEAR);
		sMonth = c.get(Calendar.MONTH);
		sDay = c.get(Calendar.DAY_OF_MONTH);

		// Calendar.MONTH is zero-based, so January comes back as 0 and is stored as 1 to match the
		// printed format.
		sMonth++;
		
		setStartDate();

        return v;
    }

	private void setStartDate() {
		// Zero-padding turns month 3 and day 7 into 03 and 07, so a four-digit year gives an
		// eight-character m_Start_date and the six-character cut in goDataSearch yields year plus
		// month.
		String tempstart = String.format("%04d년 %02d월 %02d일", sYear, sMonth, sDay);
		txt_wdate.setText(tempstart);
		m_Start_date =  String.format("%04d%02d%02d", sYear, sMonth, sDay);
	}

    @Override
	public void onViewCreated (View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_wdate:
			dayType = 0;
			// DatePickerDialog takes a zero-based month, hence sMonth-1; mDateSetListener_start
			// adds the one back.
			dateDialgo = new DatePickerDialog(getContext(), mDateSetListener_start, sYear, sMonth-1, sDay);
				dateDialgo.create();
				dateDialgo.show();
			break;
		case R.id.btn_reload:
			// 데이타 조회 
			goDataSearch();
			break;
		}
	}
	
	private DatePickerDialog.OnDateSetListener mDateSetListener_start = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			sYear = year;
			sMonth = month +1;
			sDay = day;
			setStartDate();
		}
	};

	// 웹서비스 호출 및 데이타 수신 처리.
	private void goDataSearch() {
		// Hidden again only in DownloadBizTask.onPostExecute, which still runs when the request
		// fails because doInBackground catches its exceptions.
		progressBar.setVisibility(View.VISIBLE);
		String tel = SettingInfo.getPhoneNumber(getContext()); // 전화번호
		String empno = mShered.getString("empno", "E9999"); // 사번
		String auth_typ_cd = mShered.getString("auth_typ_cd", ""); // 권한코드

		final long mNow = System.currentTimeMillis();
		SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMdd");
		String nowDate = mFormat.format(mNow);


		//reqComm   MBL_NO 
		tel = String.format("%03d", tel.length()) + tel;
		empno = String.format("%03d", empno.length()) + empno;
		auth_typ_cd = String.format("%03d", auth_typ_cd.length()) + auth_typ_cd;

		// Only year and month are sent, so the day is dropped; substring needs at least six
		// characters here or it throws.
		m_Start_date = m_Start_date.substring(0,6);

		String sDate = String.format("%03d", m_Start_date.length()) + m_Start_date;
		String sEndDate = String.format("%03d", m_end_date.length()) + m_end_date;

		String url = "https://m.app-server.example/user/";

		url += "/GBOIS/IF_GB_010.jsp?"; 
		 
		url += "reqComm=MBL_NO" + tel + "ML00269"; 
		url += "&reqSecu=PK000";
		// The body joins field names with their length-prefixed values, and both BGN_YYYYMM and
		// END_YYYYMM carry sDate, so a request covers the single selected month.
		url += "&reqBody=EMP_NO" + empno +
				"AUTH_TYP_CD" + auth_typ_cd +
				"BGN_YYYYMM" +  sDate +
				"END_YYYYMM" +  sDate ;

		DownloadBizTask downloadTask = new DownloadBizTask();
		// The request runs off the main thread; each reload click starts a new task.
		downloadTask.execute(url);
	}  

	@Override
    public void onFragmentChanged(final String data) {
    }
	

	/**
	 * Row adapter over the same list as m_bizinfo; getView reuses a recycled row view when one is
	 * passed and inflates bizinfo_gb010_item otherwise.
	 */
	private class BizAdapter extends ArrayAdapter<BizInfoVo> {
		private ArrayList<BizInfoVo> items;

		public BizAdapter(Context context, int textViewResourceId,
						  ArrayList<BizInfoVo> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {

				LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.bizinfo_gb010_item, null);
			}
			BizInfoVo o = items.get(position);
			if (o != null) {
				// These locals share names with the fragment's summary fields and hide them inside
				// this method, so row values go only into the row's own views; each lookup is
				// null-checked, so an id absent from the row layout is skipped rather than
				// crashing.
				TextView txt_seq = (TextView) v.findViewById(R.id.txt_seq);
				TextView txt_biznm = (TextView) v.findViewById(R.id.txt_biznm);
				TextView txt_capa = (TextView) v.findViewById(R.id.txt_capa);
				TextView txt_ac = (TextView) v.findViewById(R.id.txt_ac);
				TextView txt_rfid = (TextView) v.findViewById(R.id.txt_rfid);
				TextView txt_sugi = (TextView) v.findViewById(R.id.txt_sugi);
				TextView txt_qty = (TextView) v.findViewById(R.id.txt_qty);
				TextView txt_ms = (TextView) v.findViewById(R.id.txt_ms);
				TextView txt_money = (TextView) v.findViewById(R.id.txt_money);


				if (txt_seq != null) {
					txt_seq.setText(o.getSEQ());
				}
				if (txt_biznm != null) {
					txt_biznm.setText(o.getBIZ_NM());
				}
				if (txt_capa != null) {
					txt_capa.setText(o.getCAPBL_QTY());
				}
				if (txt_ac != null) {
					txt_ac.setText(o.getAC_QTY());
				}
				if (txt_rfid != null) {
					txt_rfid.setText(o.getSL_INST_QTY());
				}
				if (txt_sugi != null) {
					txt_sugi.setText(o.getANTHR_INST_QTY());
				}
				if (txt_qty != null) {
					txt_qty.setText(o.getSUM_QTY());
				}
				if (txt_ms != null) {
					// QTY_DIFF is shown with a percent sign appended, so 12 becomes 12%.
					txt_ms.setText(String.valueOf(o.getQTY_DIFF()) + "%");
				}
				if (txt_money != null) {
					txt_money.setText(o.getDDL_AMT());
				}
			}
			return v;
		}
	}

	private class DownloadBizTask extends AsyncTask<String, Void, HashMap<String, String>> {
		/** Rows found off the main thread; m_bizinfo, behind the list's adapter, takes them on it, in onPostExecute. */
		private final ArrayList<BizInfoVo> found = new ArrayList<BizInfoVo>();

		// 비동기적인 부분이 실행될 부분 (별도의 쓰레드(백단에서)로 작동이 된다.)
		@Override
		protected HashMap<String, String> doInBackground(String... url) {
			// 백그라운드 작업을 한다. 수신 데이터를 받지 못한 경우 null 값을 반환한다.
			HashMap<String, String> routes = null;

			try {
				// Posts the URL built in goDataSearch; MapGb010Data then turns the reply into a
				// flat map whose keys carry row indexes as suffixes.
				HttpUtil hu = new HttpUtil(url[0]);
				String sResult = hu.executePost();
				MapGb010Data gb = new MapGb010Data();
				
				routes = gb.parseBodyData(sResult);
				// A missing or non-numeric DATA_CNT makes parseInt throw, which the catch below
				// logs; routes is then non-null but found stays empty.
				int iLoop = Integer.parseInt(routes.get("DATA_CNT"));
				
				for (int i = 0; i < iLoop; i++) {
					BizInfoVo vo = new BizInfoVo();
					// Top-level row fields are keyed by name plus row index, so row 2's name is
					// read from BIZ_NM2.
					vo.setSEQ(routes.get("SEQ"+i  ));				vo.setBIZ_NO(routes.get("BIZ_NO"+i  ));
					vo.setBIZ_NM(routes.get("BIZ_NM"+i  ));			vo.setCAPBL_QTY(routes.get("CAPBL_QTY"+i  ));
					vo.setAC_QTY(routes.get("AC_QTY"+i  ));			vo.setSL_INST_QTY(routes.get("SL_INST_QTY"+i  ));
					vo.setANTHR_INST_QTY(routes.get("ANTHR_INST_QTY"+i  ));	vo.setSUM_QTY(routes.get("SUM_QTY"+i  ));
					vo.setQTY_DIFF(routes.get("QTY_DIFF"+i  ));		vo.setDDL_AMT(routes.get("DDL_AMT"+i  ));
					vo.setPVD_DATA_CNT(routes.get("PVD_DATA_CNT"+i  ));
					
					int inCount = Integer.parseInt(routes.get("PVD_DATA_CNT"+i  ));
					if(inCount > 0){
						 ArrayList<BizInfoVo> infovos = new ArrayList<BizInfoVo>();
						 for(int x = 0 ; x < inCount ; x++){
							 // Nested detail keys use row index, underscore, then detail index:
							 // detail 0 of row 2 reads BIZ_NOA2_0.
							 String fKey = i+"_"+x;
							 BizInfoVo vos = new BizInfoVo();
							 vos.setBIZ_NOA(routes.get("BIZ_NOA"+fKey  ));
							 vos.setBIZ_KEY_MAN_ID(routes.get("BIZ_KEY_MAN_ID"+fKey  ));
							 vos.setPVD_STS_TYP_CD(routes.get("PVD_STS_TYP_CD"+fKey  ));
							 vos.setPVD_STS_TYP_CD_NM(routes.get("PVD_STS_TYP_CD_NM"+fKey  ));
							 vos.setPAYI_DATE(routes.get("PAYI_DATE"+fKey  ));
							 
							 infovos.add(vos);
						 }
						vo.setARRBIZINFO(infovos);
					}
					
					found.add(vo);
				}
				
			} catch (Exception e) {
				// A failure stops parsing where it happened; rows completed before it stay in
				// found, and routes is null only if the request or parse step failed before it was
				// assigned.
				Log.d("Background Task", e.toString());
			}
			return routes;

		}

		@Override
		protected void onPostExecute(HashMap<String, String> result) {
			super.onPostExecute(result);

			// Runs on the main thread. The list is replaced even when result is null, which leaves
			// it empty because no rows were parsed, while the summary labels below keep their
			// previous text in that case.
			progressBar.setVisibility(View.GONE);
			m_bizinfo.clear();
			m_bizinfo.addAll(found);
			if (result == null) {
				m_bizAdapter.notifyDataSetChanged();
				return;
			}
			// Totals come from keys without an index suffix; txt_res shows SUM_SUM_QTY and
			// m_id_count_total shows SUM_DDL_ENTPR_CNT.
			txt_capa.setText( result.get("SUM_CAPBL_QTY"));		txt_ac.setText( result.get("SUM_AC_QTY"));
			txt_rfid.setText( result.get("SUM_RFID_QTY"));		txt_sugi.setText( result.get("SUM_ANT_IN_QTY"));
			txt_res.setText( result.get("SUM_SUM_QTY"));		txt_ms.setText( result.get("SUM_QTY_DIFF") + "%" );
			txt_money.setText( result.get("SUM_DDL_AMT"));
			m_id_count_total.setText( result.get("SUM_DDL_ENTPR_CNT"));
			// Notifying after the refill redraws every row from the new contents of m_bizinfo.
			m_bizAdapter.notifyDataSetChanged();
		}

	}

	 
}
