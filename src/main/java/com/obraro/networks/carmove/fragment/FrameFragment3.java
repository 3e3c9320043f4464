/*
 * Shows one month's per-business figures and their totals, fetched from a remote endpoint for a
 * month picked in a date dialog. onCreateView seeds sYear/sMonth/sDay with today, and setStartDate
 * turns them into the label and m_Start_date. The date dialog updates the same fields. The reload
 * button runs goDataSearch, which builds a length-prefixed request URL and starts DownloadBizTask.
 * That task posts the request and parses the reply into a flat key map off the main thread. Its
 * rows replace the adapter's list on the main thread, and the SUM_ keys fill the total labels.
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
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obraro.networks.carmove.R;
import com.obraro.networks.carmove.common.SettingInfo;
import com.obraro.networks.carmove.data.MapGb009Data;
import com.obraro.networks.carmove.utill.HttpUtil;
import com.obraro.networks.carmove.utill.Shared;
import com.obraro.networks.carmove.vo.BizInfoVo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class FrameFragment3 extends NotiInfFragment implements View.OnClickListener {

    public static final String TAG = FrameFragment3.class.getSimpleName();

    /**
     * Rebuilt on every date-button click, so it only ever refers to the most recent dialog.
     */
    private DatePickerDialog dateDialgo;

    private TextView txt_wdate;
    private TextView txt_ac;
    private TextView txt_rfid;
    private TextView txt_diff;
    private TextView txt_rt;
    private LinearLayout btn_wdate;
    private TextView m_id_count_total;

    private ProgressBar progressBar;
    private ListView lvListView;
    private ListView lvSaveListView;

    private BizAdapter m_bizAdapter;
    private ArrayList<BizInfoVo> m_bizinfo = null;
    private Shared mShered;

    /**
     * Holds yyyyMMdd after setStartDate, but goDataSearch cuts it to its first six characters
     * (yyyyMM) in place, so it stays that way until the date is set again.
     */
    private String m_Start_date = "";
    private String m_end_date = "";

    private int dayType = 0;

    /**
     * The date currently picked, with sMonth kept 1-based (January is 1), unlike Calendar and
     * DatePicker, which count months from 0.
     */
    private int sYear;
    private int sMonth;
    private int sDay;

    @Override
    public void onFragmentChanged(String data) {
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_frame3, container, false);

        // Used later in goDataSearch to read the stored empno and auth_typ_cd values.
        mShered = new Shared(getContext());

        txt_wdate = (TextView)v.findViewById(R.id.txt_wdate);
        txt_ac = (TextView)v.findViewById(R.id.txt_ac);
        txt_rfid = (TextView)v.findViewById(R.id.txt_rfid);
        txt_diff = (TextView)v.findViewById(R.id.txt_diff);
        txt_rt = (TextView)v.findViewById(R.id.txt_rt);

        m_id_count_total = (TextView)v.findViewById(R.id.m_id_count_total);

        v.findViewById(R.id.btn_wdate).setOnClickListener(this);
        v.findViewById(R.id.btn_reload).setOnClickListener(this);

        // An alpha of 100 out of 255 makes the totals box background partly transparent.
        v.findViewById(R.id.box_rfid_total).getBackground().setAlpha(100);

        lvSaveListView = (ListView)v.findViewById(R.id.lvListView);
        progressBar = (ProgressBar)v.findViewById(R.id.progressBar);

        progressBar.setVisibility(View.GONE);

        //BizInfo 목록을 어댑터에 설정한다.
        m_bizinfo = new ArrayList<BizInfoVo>();
        // The adapter and the task share the m_bizinfo instance: onPostExecute refills that list
        // and then calls notifyDataSetChanged. getView inflates its own row layout rather than the
        // resource passed here.
        m_bizAdapter = new BizAdapter(getContext(), R.layout.bizinfo_gb007_item, m_bizinfo);
        lvSaveListView.setAdapter(m_bizAdapter);

        //보이는 곳 셋팅
        Calendar c = Calendar.getInstance();

        sYear = c.get(Calendar.YEAR);
        sMonth = c.get(Calendar.MONTH);
        sDay = c.get(Calendar.DAY_OF_MONTH);

        // Calendar.MONTH is 0-based, so one is added to store the calendar month; the dialog gets
        // sMonth-1 back.
        sMonth = sMonth + 1;//실제값을 위함
        setStartDate();

        return v;
    }

    /**
     * Zero-pads to fixed widths. For example, year 5, month 3, day 7 gives the key "00050307", and
     * the label shows the same parts with Korean year, month and day suffixes.
     */
    private void setStartDate(){
        String tempstart = String.format("%04d년 %02d월 %02d일", sYear, sMonth, sDay);
        txt_wdate.setText(tempstart);
        m_Start_date = String.format("%04d%02d%02d", sYear, sMonth, sDay);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * DatePicker reports months from 0, so month 0 becomes sMonth 1. Choosing a date only changes
     * the label and m_Start_date; nothing is fetched until reload is pressed.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener_start = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            sYear = year;
            sMonth = (month+1);//실제값을 위함
            sDay = day;

            setStartDate();
        }
    };

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_wdate:
                dayType = 0;
                // Opens on the currently picked date, converting sMonth back to the 0-based month
                // the dialog expects.
                dateDialgo = new DatePickerDialog(getContext(), mDateSetListener_start, sYear, (sMonth-1) ,sDay);
                dateDialgo.create();
                dateDialgo.show();
                break;
            case R.id.btn_reload:
                goDataSearch();
                break;
        }
    }

    //자료조회
    private void goDataSearch(){

        // Stays visible until DownloadBizTask.onPostExecute hides it, which runs whether or not
        // the request succeeded.
        progressBar.setVisibility(View.VISIBLE);

        String url = "";
        String tel = SettingInfo.getPhoneNumber(getContext());
        String empno = mShered.getString("empno", "E9999");
        String auth_typ_cd = mShered.getString("auth_typ_cd", "");

        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String strDate = dateFormat.format(System.currentTimeMillis());

        //길이를 구해서 앞에 끼운다.
        tel = String.format("%03d", tel.length()) + tel;
        // Each field value carries a three-digit length prefix, as the phone number above does. An
        // empno of "E9999" becomes "005E9999", the default "" for auth_typ_cd becomes "000", and a
        // value over 999 characters would give a longer prefix.
        empno = String.format("%03d", empno.length()) + empno;
        auth_typ_cd = String.format("%03d", auth_typ_cd.length()) + auth_typ_cd;

        //일단 그 달만 가져온다.
        m_Start_date = m_Start_date.substring(0, 6);
        // After the cut, m_Start_date is six characters, so the prefix is "006". eDate is built
        // from m_end_date, which stays "" and would be "000".
        String sDate = String.format("%03d", m_Start_date.length()) + m_Start_date;
        String eDate = String.format("%03d", m_end_date.length()) + m_end_date;

        url = "https://m.parking-service.example/user//GBOIS/IF_GB_009.jsp?";
        url = url+"reqComm=MBL_NO"+tel+"ML00269";
        url = url+"&reqSecu=PK000";
        // The request body is field names directly followed by their length-prefixed values.
        // BGN_YYYYMM and END_YYYYMM both receive sDate, so the query covers a single month.
        url = url+"&reqBody=EMP_NO"+empno+"AUTH_TYP_CD"+auth_typ_cd+"BGN_YYYYMM"+sDate+"END_YYYYMM"+sDate;

        DownloadBizTask downloadTask = new DownloadBizTask();
        downloadTask.execute(url);

    }

    /**
     * Binds each BizInfoVo to one row, reusing convertView when the list supplies one and
     * inflating a fresh row only when it is null.
     */
    private class BizAdapter extends ArrayAdapter<BizInfoVo> {

        private ArrayList<BizInfoVo> items;

        public BizAdapter(Context context, int textViewResourceId, ArrayList<BizInfoVo> objects) {
            super(context, textViewResourceId, objects);
            this.items = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.bizinfo_gb009_item, null);
            }

            BizInfoVo o = items.get(position);

            // Null entries leave the row as inflated or recycled. Each field is also null-checked,
            // so a row layout missing one of these ids just skips that field.
            if (o != null) {
                TextView txt_seq = (TextView) v.findViewById(R.id.txt_seq);
                TextView txt_biznm = (TextView) v.findViewById(R.id.txt_biznm);
                TextView txt_signgu = (TextView) v.findViewById(R.id.txt_signgu);
                TextView txt_ac = (TextView) v.findViewById(R.id.txt_ac);
                TextView txt_rfid = (TextView) v.findViewById(R.id.txt_rfid);
                TextView txt_qty = (TextView) v.findViewById(R.id.txt_qty);
                TextView txt_rt = (TextView) v.findViewById(R.id.txt_rt);

                if(txt_seq != null)
                    txt_seq.setText(o.getSEQ());

                if(txt_biznm != null)
                    txt_biznm.setText(o.getBIZ_NM());

                if(txt_signgu != null)
                    txt_signgu.setText(o.getSIGUNGU());

                if(txt_ac != null)
                    txt_ac.setText(o.getAC_QTY());

                if(txt_rfid != null)
                    txt_rfid.setText(o.getSL_INST_QTY());

                if(txt_qty != null)
                    txt_qty.setText(o.getQTY_DIFF());

                if(txt_rt != null)
                    txt_rt.setText(o.getACHV_RT());

            }
            return v;
        }
    }


    /**
     * The result map is null when the request or parse fails. Otherwise it holds DATA_CNT, per-row
     * keys suffixed with the row index, and the SUM_ totals.
     */
    private class DownloadBizTask extends AsyncTask<String, Void, HashMap<String,String>> {
        /** Rows found off the main thread; m_bizinfo, behind the list's adapter, takes them on it, in onPostExecute. */
        private final ArrayList<BizInfoVo> found = new ArrayList<BizInfoVo>();

        @Override
        protected HashMap<String,String> doInBackground(String... url) {

            HashMap<String,String > routes = null;


            try{
                HttpUtil hu = new HttpUtil(url[0]);
                String data = hu.executePost();

                MapGb009Data gb = new MapGb009Data();

                routes = gb.parseBodyData(data);

                BizInfoVo vo = null;
                // The row count comes from DATA_CNT. With "3", keys SEQ0 through SEQ2 (and
                // likewise for the other fields) are read. A missing or non-numeric value throws
                // before any row is added.
                int iLoop = Integer.parseInt(routes.get("DATA_CNT"));
                // A missing per-row key just leaves null in that field. Rows added before an
                // exception stay in found and are still shown.
                for(int i=0; i<iLoop; i++ ){
                    vo = new BizInfoVo();
                    vo.setSEQ(routes.get("SEQ"+i));
                    vo.setBIZ_NO(routes.get("BIZ_NO"+i));
                    vo.setBIZ_NM(routes.get("BIZ_NM"+i));
                    vo.setAR_ID(routes.get("AR_ID"+i));
                    vo.setSIDO(routes.get("SIDO"+i));
                    vo.setSIGUNGU(routes.get("SIGUNGU"+i));
                    vo.setAC_QTY(routes.get("AC_QTY"+i));
                    vo.setSL_INST_QTY(routes.get("SL_INST_QTY"+i));
                    vo.setQTY_DIFF(routes.get("QTY_DIFF"+i));
                    vo.setACHV_RT(routes.get("ACHV_RT"+i));
                    found.add(vo);
                }

            }catch(Exception ex){
                // Any failure is only logged. The method then returns whatever routes holds: null
                // if the request or parse threw, the parsed map if a later step threw.
                Log.d("Background Task", ex.toString());
            }

            // Also runs after a caught exception, so onPostExecute must handle both null and
            // partially read results.
            return routes;
        }

        @Override
        protected void onPostExecute(HashMap<String,String> result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            // The old rows are always replaced, so a failed search empties the list, or leaves
            // only the rows read before the failure.
            m_bizinfo.clear();
            m_bizinfo.addAll(found);
            // 조회 실패 시 합계는 그대로 두고 목록만 갱신한다.
            if (result == null) {
                m_bizAdapter.notifyDataSetChanged();
                return;
            }
            // A key missing from the reply yields null, which setText accepts.
            txt_ac.setText(result.get("SUM_AC_QTY"));
            txt_rfid.setText(result.get("SUM_RFID_QTY"));
            txt_diff.setText(result.get("SUM_QTY_DIFF"));
            txt_rt.setText(result.get("SUM_ACHV_RT"));
            m_id_count_total.setText(result.get("SUM_PGS_ENTPR_CNT"));
            m_bizAdapter.notifyDataSetChanged();
        }
    }



}
