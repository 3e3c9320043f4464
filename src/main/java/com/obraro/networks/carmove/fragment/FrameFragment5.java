/*
 * Shows the locally stored business and product lists with their row counts and last sync time,
 * and refreshes both from the server when the user confirms. onCreateView creates the adapters and
 * fills them from the content provider through LoadBizInfo and LoadProductinfo. The sync button
 * starts two background tasks: one replaces the business, WHSA and key-man tables, and the other
 * replaces the product table. Each task's onPostExecute increments the shared syncCount and may
 * set syncFailed. syncDataEnd acts only after both tasks have finished: it reloads the lists and,
 * if neither task failed, saves the new sync time.
 */
package com.obraro.networks.carmove.fragment;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obraro.networks.carmove.R;
import com.obraro.networks.carmove.common.SettingInfo;
import com.obraro.networks.carmove.data.MapGb003Data;
import com.obraro.networks.carmove.data.MapGb004Data;
import com.obraro.networks.carmove.data.NotiProvider;
import com.obraro.networks.carmove.utill.HttpUtil;
import com.obraro.networks.carmove.utill.Shared;
import com.obraro.networks.carmove.view.AGCustomDialogHelper;
import com.obraro.networks.carmove.vo.BizInfoVo;
import com.obraro.networks.carmove.vo.Order;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class FrameFragment5 extends NotiInfFragment implements View.OnClickListener  {
    public static final String TAG = FrameFragment5.class.getSimpleName();

	/**
	 * These are the backing lists handed to the adapters. ArrayAdapter keeps the list it is given,
	 * so the adapters' clear and add calls change these same lists.
	 */
	private ArrayList<BizInfoVo> m_bizs = null;
	private ArrayList<Order> m_orders = null;

    private OrderAdapter m_adapter;
    private BizAdapter m_bizadapter;

    private Shared mShered ;
    /**
     * Counts the sync tasks that have finished since the last confirmed sync. It is reset to 0
     * when a sync starts, and syncDataEnd compares it with 2, one for each task.
     */
    private int syncCount = 0;
    // Set by a task whose sync did not complete; syncDataEnd then keeps the old sync time.
    private boolean syncFailed = false;

    /**
     * Shown while a sync runs. syncDataEnd hides it once both tasks finish, and the dialog's
     * cancel button also hides it.
     */
    private LinearLayout progressBar;

    private ListView lvListView;
    private ListView lvProdListView;
    private TextView txt_date;
    private TextView txt_biz_count_total;
    private TextView txt_prod_count_total;
    /**
     * Required by NotiInfFragment; this screen ignores the data passed in.
     */
    @Override
    public void onFragmentChanged(String data) {

    }
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_frame5, container, false);

        mShered = new Shared(getContext());

        txt_date  = (TextView)v.findViewById(R.id.txt_date);
        txt_biz_count_total  = (TextView)v.findViewById(R.id.txt_biz_count_total);
        txt_prod_count_total  = (TextView)v.findViewById(R.id.txt_prod_count_total);
        lvListView  = (ListView)v.findViewById(R.id.lvListView);
        lvProdListView  = (ListView)v.findViewById(R.id.lvProdListView);
        progressBar = (LinearLayout)v.findViewById(R.id.progressBar);

        // An alpha of 100 out of 255 makes the backgrounds of the two boxes partly transparent.
        v.findViewById(R.id.box_biz).getBackground().setAlpha(100);
        v.findViewById(R.id.box_prod).getBackground().setAlpha(100);

        v.findViewById(R.id.btn_sync).setOnClickListener(this);

        // Shows the last saved sync time, or nothing if no sync has succeeded yet. syncDataEnd
        // writes this key.
        txt_date.setText(mShered.getString("syncdate",""));

        // Each adapter is created and attached before its Load call, because the Load methods
        // clear and fill the adapter and would throw on a null adapter field.
        m_bizs = new ArrayList<BizInfoVo>();
        m_bizadapter = new BizAdapter(getContext(), R.layout.bizinfo_list_item,m_bizs);
        lvListView.setAdapter(m_bizadapter);

        LoadBizInfo();

        m_orders = new ArrayList<Order>();
        m_adapter = new OrderAdapter(getContext(), R.layout.bluetooth_list_item, m_orders);
        lvProdListView.setAdapter(m_adapter);

        LoadProductinfo();

        return v;
    }

    /**
     * 업소정보 가져오기
     */
    private void LoadBizInfo(){
        // Reads biz_no, biz_nm, rpser_nm and tel_no for all rows, with no selection, sorted by
        // name. The column order in the projection fixes the indexes 0 to 3 that are read below.
        String selection = null;
        String orderBy   = "biz_nm asc";
        Cursor cursor = getActivity().getContentResolver().query(NotiProvider.BIZ_URI
                , new String[]{"biz_no","biz_nm","rpser_nm","tel_no"}
                , selection
                , null
                , orderBy);

        // Counts every row the cursor returns, including a row whose values could not be read, so
        // the total can exceed the list size.
        int productitemcount = 0 ;

        // Clearing first makes each call a full reload rather than an append, which syncDataEnd
        // relies on when it calls this again after a sync.
        m_bizadapter.clear();

        // A null cursor leaves the list empty and the count at 0.
        if(cursor !=null) {
            while (cursor.moveToNext()) {
                BizInfoVo cinfo ;

                try {
                    cinfo  = new BizInfoVo();

                    cinfo.setBIZ_NO(cursor.getString(0));
                    cinfo.setBIZ_NM(cursor.getString(1));
                    cinfo.setRPSER_NM(cursor.getString(2));
                    cinfo.setTEL_NO(cursor.getString(3));
                    m_bizadapter.add(cinfo);
                } catch (Exception e) {
                    Log.d("Background Task Column", e.toString());
                }
                productitemcount++;
            }
            cursor.close();
        }

        m_bizadapter.notifyDataSetChanged();

        txt_biz_count_total.setText(Integer.toString(productitemcount));
    }


    /**
     * 제품정보 가져오기
     */
    private void LoadProductinfo(){
        // Follows the same pattern as LoadBizInfo over the product table, sorted by tag_prd_nm.
        // Only column 1, the name, is used, so each Order gets just its name. Rows whose read
        // throws are still counted.
        String selection = null;
        String orderBy   = "tag_prd_nm asc";
        Cursor cursor = getActivity().getContentResolver().query(NotiProvider.PRD_URI
                , new String[]{"tag_prd_no","tag_prd_nm"}
                , selection
                , null
                , orderBy);

        int productitemcount = 0 ;

        m_adapter.clear();

        if(cursor !=null) {
            while (cursor.moveToNext()) {
                Order cinfo ;

                try {
                    cinfo  = new Order();
                    cinfo.setOrderName(cursor.getString(1));
                    m_adapter.add(cinfo);
                } catch (Exception e) {
                    Log.d("Background Task Column", e.toString());
                }

                productitemcount++;
            }
            cursor.close();
        }

        m_adapter.notifyDataSetChanged();

        txt_prod_count_total.setText(Integer.toString(productitemcount));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Only the sync button is registered with this listener.
        switch(v.getId()){
            case R.id.btn_sync : { // 동기화
                final AGCustomDialogHelper dialog = AGCustomDialogHelper.newInstance(getContext());

                // The sync starts only from the confirm listener. The second listener just closes
                // the dialog and hides the progress bar.
                dialog.alert("최신 자료를 동기화 하시겠습니까?"
                        ,new View.OnClickListener() {
                            @Override
                            public void onClick(View v1) {
                                dialog.dismiss();

                                progressBar.setVisibility(View.VISIBLE);
                                // Both the counter and the failure flag are reset before the tasks
                                // start, so the results of an earlier sync don't count toward this
                                // one.
                                syncCount = 0;
                                syncFailed = false;
                                String tel  = SettingInfo.getPhoneNumber(getContext());
                                // E9999 is used when no employee number is stored, and auth_typ_cd
                                // falls back to an empty string.
                                String empno  = mShered.getString("empno","E9999");
                                String auth_typ_cd  = mShered.getString("auth_typ_cd","");


                                // Each field gets its length as a three-digit prefix: an empty
                                // auth_typ_cd becomes 000, and E9999 becomes 005E9999.
                                auth_typ_cd = String.format("%03d",auth_typ_cd.length()) + auth_typ_cd;
                                tel= String.format("%03d",tel.length()) + tel;
                                empno= String.format("%03d",empno.length()) + empno;

                                // Both requests carry the same query built from the three prefixed
                                // fields; only the endpoint differs. The tasks are started back to
                                // back, and their completion is tracked by syncCount rather than
                                // by the order they finish in.
                                DownloadBizTask downloadTask = new DownloadBizTask();

                                String url = "https://m.app-server.example/user//GBOIS/IF_GB_004.jsp?";

                                url += "reqComm=MBL_NO" + tel + "ML00231&reqSecu=PK000&reqBody="+ "EMP_NO" + empno + "AUTH_TYP_CD" + auth_typ_cd;

                                downloadTask.execute(url);


                                DownloadProdTask downloadProTask = new DownloadProdTask();

                                 url = "https://m.app-server.example/user//applist.php?";

                                url += "reqComm=MBL_NO" + tel + "ML00231&reqSecu=PK000&reqBody="+ "EMP_NO" + empno + "AUTH_TYP_CD" + auth_typ_cd;

                                downloadProTask.execute(url);

                            }
                        }
                        ,new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                );

            }
            break ;
        }
    }



    /**
     * Binds each BizInfoVo to a bizinfo_list_item row, reusing convertView when the list passes
     * one. items is the same list the ArrayAdapter holds, so positions match what clear and add
     * produced.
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
            // A row is inflated, with a null parent, only when there is no recycled view to reuse.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.bizinfo_list_item, null);
            }
            BizInfoVo o = items.get(position);
            if (o != null) {
                TextView txt_bizid = (TextView) v.findViewById(R.id.txt_bizid);
                TextView txt_bizname = (TextView) v.findViewById(R.id.txt_bizname);
                TextView txt_rpser_nm = (TextView) v.findViewById(R.id.txt_rpser_nm);
                TextView rpser_tel = (TextView) v.findViewById(R.id.rpser_tel);

                // Each text view is filled only if the inflated layout contains it.
                if (txt_bizid != null) {
                    txt_bizid.setText(o.getBIZ_NO());
                }
                if (txt_bizname != null) {
                    txt_bizname.setText(o.getBIZ_NM());
                }
                if (txt_rpser_nm != null) {
                    txt_rpser_nm.setText(o.getRPSER_NM());
                }
                if (rpser_tel != null) {
                    rpser_tel.setText(o.getTEL_NO());
                }
            }
            return v;
        }
    }
    /**
     * Binds an Order's name and status to a bluetooth_list_item row, with the same reuse rule as
     * BizAdapter. LoadProductinfo sets only the name.
     */
    private class OrderAdapter extends ArrayAdapter<Order> {
		private ArrayList<Order> items;
		public OrderAdapter(Context context, int textViewResourceId, ArrayList<Order> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.bluetooth_list_item, null);
			}
			Order o = items.get(position);
			if (o != null) {
				TextView txt_name = (TextView) v.findViewById(R.id.txt_name);
				TextView txt_count = (TextView) v.findViewById(R.id.txt_count);
				if (txt_name != null) {
					txt_name.setText(o.getOrderName());
				}
				if (txt_count != null) {
					txt_count.setText(o.getOrderStatus());
				}
			}
			return v;
		}
	}
    // 업소정보 다운로드
    private class DownloadBizTask extends AsyncTask<String, Void, String> {
        // Taken while the screen is shown, so the tables are still written after it is left.
        private final ContentResolver resolver = getActivity().getContentResolver();
        // Set once all three tables are refilled; onPostExecute reports a sync that was not.
        private boolean done = false;

        /**
         * Posts to the URL and parses the reply with MapGb004Data into flat keys. When the reply
         * has no TC entry, it replaces the three tables. Any failure is logged and the task
         * returns with done still false. The raw reply is returned in every case, but
         * onPostExecute does not use it.
         */
        @Override
        protected String doInBackground(String... url) {

            // Starts empty so that a failed request still returns a non-null string.
            String data="";

            try {

                HttpUtil hu = new HttpUtil(url[0]);

                data = hu.executePost();


                MapGb004Data gb = new MapGb004Data();

                HashMap<String,String> routes= gb.parseBodyData(data);


                // A reply with a TC entry skips all writes, which leaves the tables unchanged and
                // done false.
                if(routes.get("TC") == null){
                    ContentValues values ;

                    try {

                        // Rows come as flat keys with the row index appended, e.g. the third
                        // business name is "BIZ_NM2". DATA_CNT gives the number of rows. The
                        // three counts are read before any table is emptied, so a reply without
                        // one leaves the tables as they were.
                        int iLoop = Integer.parseInt(routes.get("DATA_CNT"));
                        int whsaLoop = Integer.parseInt(routes.get("WHSA_DATA_CNT"));
                        int keyManLoop = Integer.parseInt(routes.get("KEY_MAN_DATA_CNT"));

                        // 업소정보
                        resolver.delete(NotiProvider.BIZ_URI, null, null);

                        // Row i takes the keys with suffix i, for i from 0 up to DATA_CNT minus 1.
                        // A missing key stores null in that column. With DATA_CNT at 0, the table
                        // is left empty.
                        for (int i = 0 ; i < iLoop ; i++) {
                            values = new ContentValues();

                            values.put("biz_no", routes.get("BIZ_NO"+i));
                            values.put("biz_nm", routes.get("BIZ_NM"+i));
                            values.put("biz_bizer_no", routes.get("BIZ_BIZER_NO"+i));
                            values.put("rpser_nm", routes.get("RPSER_NM"+i));
                            values.put("biz_addr", routes.get("BIZ_ADDR"+i));
                            values.put("ar_id", routes.get("AR_ID"+i));
                            values.put("ar_nm", routes.get("AR_NM"+i));
                            values.put("emp_no", routes.get("EMP_NO"+i));
                            values.put("tel_no", routes.get("TEL_NO"+i));

                            resolver.insert(NotiProvider.BIZ_URI, values);
                        }

                        // Each table is emptied just before it is refilled. An exception partway
                        // through therefore leaves the earlier tables replaced, the current one
                        // partly filled, and done false.
                        resolver.delete(NotiProvider.WHSA_URI, null, null);

                        // Business numbers in this table come from the BIZ_NOB keys, which are
                        // separate from the BIZ_NO keys used above.
                        for (int i = 0 ; i < whsaLoop ; i++) {
                            values = new ContentValues();

                            values.put("whsa_no", routes.get("WHSA_NO"+i));
                            values.put("biz_no", routes.get("BIZ_NOB"+i));
                            values.put("whsa_nm", routes.get("WHSA_NM"+i));
                            values.put("whsa_nm", routes.get("WHSA_NM"+i));
                            values.put("whsa_bizer_no", routes.get("WHSA_BIZER_NO"+i));
                            values.put("tel_no", routes.get("WHSA_TEL_NO"+i));

                            resolver.insert(NotiProvider.WHSA_URI, values);
                        }

                        resolver.delete(NotiProvider.KEY_MAN_URI, null, null);

                        // Key-man rows likewise take their business number and name from the
                        // BIZ_NOA and BIZ_NMA keys.
                        for (int i = 0 ; i < keyManLoop ; i++) {
                            values = new ContentValues();

                            values.put("biz_key_man_id", routes.get("BIZ_KEY_MAN_ID"+i));
                            values.put("key_man_nm", routes.get("KEY_MAN_NM"+i));
                            values.put("biz_no", routes.get("BIZ_NOA"+i));
                            values.put("biz_nm", routes.get("BIZ_NMA"+i));
                            values.put("rcpent", routes.get("RCPENT"+i));
                            values.put("rcp_typ_cd", routes.get("RCP_TYP_CD"+i));
                            values.put("rcp_typ_cd_nm", routes.get("RCP_TYP_CD_NM"+i));
                            values.put("bn_typ_cd", routes.get("BN_TYP_CD"+i));
                            values.put("bn_typ_cd_nm", routes.get("BN_TYP_CD_NM"+i));
                            values.put("acn_no", routes.get("ACN_NO"+i));
                            values.put("mbl_no", routes.get("MBL_NO"+i));

                            resolver.insert(NotiProvider.KEY_MAN_URI, values);
                        }
                        done = true;
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }catch(Exception e) {
                Log.d("Background Task", e.toString());
                e.printStackTrace();
            }
            return data;
        }

        /**
         * Runs on the main thread and counts this task as done whether or not its sync succeeded,
         * so the progress bar still closes after a failed download, which it reports.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                syncCount++;
                if (!done) {
                    reportSyncFailure("업소정보 동기화작업을 완료하지 못했습니다.");
                }
                syncDataEnd();
            }catch(Exception e){
                e.printStackTrace();
            }
        }

    }
    // 제품정보 다운로드
    private class DownloadProdTask extends AsyncTask<String, Void, String> {
        /**
         * Captured at construction, as in DownloadBizTask.
         */
        private final ContentResolver resolver = getActivity().getContentResolver();
        /**
         * Set only after the product table has been refilled.
         */
        private boolean done = false;

        /**
         * Follows the same flow as DownloadBizTask, using MapGb003Data and one table. With no TC
         * entry and a parseable DATA_CNT, the product table is emptied and refilled from the
         * TAG_ENTPR_NO, TAG_PRD_NO and TAG_PRD_NM keys with suffix i.
         */
        @Override
        protected String doInBackground(String... url) {

            String data="";

            try {

                HttpUtil hu = new HttpUtil(url[0]);


                data = hu.executePost();


                try {
                    MapGb003Data gb = new MapGb003Data();

                    HashMap<String,String> routes= gb.parseBodyData(data);

                    if (routes.get("TC") == null) {
                        // 제품정보

                        ContentValues values;
                        try {

                            // A missing or non-numeric DATA_CNT throws here, before the delete, so
                            // the old products stay in place.
                            int iLoop = Integer.parseInt(routes.get("DATA_CNT"));

                            resolver.delete(NotiProvider.PRD_URI, null, null);
                            for (int i = 0; i < iLoop; i++) {
                                values = new ContentValues();


                                values.put("tag_entpr_no", routes.get("TAG_ENTPR_NO" + i));
                                values.put("tag_prd_no", routes.get("TAG_PRD_NO" + i));
                                values.put("tag_prd_nm", routes.get("TAG_PRD_NM" + i));

                                resolver.insert(NotiProvider.PRD_URI, values);
                            }
                            done = true;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }catch(Exception e) {
                Log.d("Background Task", e.toString());

            }
            return data;
        }

        /**
         * Counts this task and reports a failure the same way DownloadBizTask does. The failure
         * must be reported before syncDataEnd runs, because syncDataEnd reads syncFailed once
         * syncCount reaches 2.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            syncCount++;
            if (!done) {
                reportSyncFailure("제품정보 동기화작업을 완료하지 못하였습니다.");
            }
            syncDataEnd();
        }

    }

    /**
     * Called by a task whose sync did not complete: while the screen is shown, it says so, and
     * syncDataEnd then keeps the old sync time.
     */
    private void reportSyncFailure(String message) {
        // When the fragment is detached, neither the flag nor the toast is set. syncDataEnd then
        // does nothing either, because it also checks getActivity.
        if (getActivity() != null) {
            syncFailed = true;
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called from both tasks' onPostExecute on the main thread, so syncCount needs no locking.
     * Reloading, the toast and the timestamp happen once, when the second task finishes, and only
     * while the screen is still shown. A failed sync keeps the old timestamp.
     */
    private void syncDataEnd(){
        // For example, if the product task finishes first, syncCount goes to 1 and nothing happens
        // here. The business task's call then makes it 2 and runs the body.
        if(syncCount == 2 && getActivity() != null) {
            // The lists are reloaded even after a failure, because a task may have replaced some
            // tables before it failed.
            LoadBizInfo();

            LoadProductinfo();

            // On failure the toast from reportSyncFailure is the only message. The saved time and
            // its label stay as they were.
            if (syncFailed) {
                progressBar.setVisibility(View.GONE);
                return;
            }

            Toast.makeText(getContext(), "동기화작업을 완료하였습니다.", 1000).show();

            // The time is shown and stored under syncdate, the key onCreateView reads on the next
            // visit.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            String todaysDate = dateFormat.format(System.currentTimeMillis());

            txt_date.setText(todaysDate);

            mShered.setString("syncdate",todaysDate);

            progressBar.setVisibility(View.GONE);

        }
    }
}
