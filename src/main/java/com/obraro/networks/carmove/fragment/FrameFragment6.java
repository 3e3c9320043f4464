/*
 * Shows the stored user id and a phone-formatted stored value, and logs the user out after
 * confirmation. The logout button opens a confirm dialog. Confirming clears userid and userpwd,
 * turns autologin off, opens LoginActivity and finishes the current activity.
 */
package com.obraro.networks.carmove.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obraro.networks.carmove.R;
import com.obraro.networks.carmove.activity.LoginActivity;
import com.obraro.networks.carmove.utill.CommonUtil;
import com.obraro.networks.carmove.utill.Shared;
import com.obraro.networks.carmove.view.AGCustomDialogHelper;

public class FrameFragment6 extends NotiInfFragment implements View.OnClickListener  {
    public static final String TAG = FrameFragment6.class.getSimpleName();

    private Shared mShered ;
    private TextView txt_name;
    private TextView txt_tel;
    private TextView txt_enum;
    /**
     * Required by NotiInfFragment; this screen ignores the data passed in.
     */
    @Override
    public void onFragmentChanged(String data) {

    }
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_frame6, container, false);

        mShered = new Shared(getContext());

        txt_name  = (TextView)v.findViewById(R.id.txt_name);
        txt_tel  = (TextView)v.findViewById(R.id.txt_tel);
        txt_enum  = (TextView)v.findViewById(R.id.txt_enum);


        txt_name.setText(mShered.getString("userid",""));
        // The phone field shows the text stored under userpwd, formatted with telNumberFormat.
        txt_tel.setText(CommonUtil.telNumberFormat(mShered.getString("userpwd","")));

        v.findViewById(R.id.btn_logout).setOnClickListener(this);



        return v;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){

            case R.id.btn_logout : { // 로그아웃

                fnLogout();

            }
            break ;
        }
    }

    private void fnLogout(){

        final AGCustomDialogHelper dialog = AGCustomDialogHelper.newInstance(getContext());

        dialog.alert("로그아웃 하시겠습니까?"
                ,new View.OnClickListener() {
                    @Override
                    public void onClick(View v1) {
                        dialog.dismiss();
                        // The stored values are cleared before leaving, so the login screen starts
                        // with no saved id or value and autologin turned off.
                        mShered.setString("userid","");
                        mShered.setString("userpwd","");
                        mShered.setBoolean("autologin",false);
                        goLoginActivity();
                    }
                }
                ,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }
        );
    }

    /**
     * CLEAR_TOP removes any activities above an existing LoginActivity in the task. finish closes
     * the hosting activity, so going back does not return here. getActivity must be non-null when
     * this runs.
     */
    public void goLoginActivity(){
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
    }

}
