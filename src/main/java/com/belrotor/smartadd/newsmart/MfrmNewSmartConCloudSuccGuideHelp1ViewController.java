/*
 * Shows the first of a chain of help pages reached from the search page. It reads only the origin
 * tag from the intent and passes it to whichever page the user picks next. The back button
 * finishes this page. The Wi-Fi link restarts Wi-Fi selection and finishes this page. The
 * next-step link stacks the second help page on top of it.
 */
package com.belrotor.smartadd.newsmart;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotor.R;
import com.mobile.commonlibrary.common.utils.ThemeUtils;

public class MfrmNewSmartConCloudSuccGuideHelp1ViewController extends Activity implements View.OnClickListener {

    private TextView                   inputWifiPwdTxt;
    private TextView                   nextStepTxt;
    private RelativeLayout backRL;

    /**
     * Holds the origin tag; it stays 0 when the intent has no extras or no "from" key.
     */
    private int  from;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(ThemeUtils.getAppTheme());
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(getResources().getColor(R.color.add_device_bg));
            //用于在Windows使用暗色调系统图标(状态栏，导航栏等等)
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_new_smart_con_succ_help1);
        // initView must come before addListener because the listeners are attached to the views it
        // finds; getBundleData only sets from, which is read later when a link is clicked.
        initView();
        addListener();
        getBundleData();
    }

    private void getBundleData(){
        Bundle extras = getIntent().getExtras();
        if (extras == null){
            return;
        }
        from = extras.getInt("from",0);
    }

    private void addListener(){
        backRL.setOnClickListener(this);
        inputWifiPwdTxt.setOnClickListener(this);
        nextStepTxt.setOnClickListener(this);
    }

    private void initView(){
        backRL = (RelativeLayout)findViewById(R.id.rl_title_back);
        inputWifiPwdTxt = (TextView)findViewById(R.id.txt_new_smart_suggest_input_wifi_pwd);
        nextStepTxt = (TextView)findViewById(R.id.txt_next_step);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.rl_title_back) {
            finish();
        }
        else if ( i == R.id.txt_new_smart_suggest_input_wifi_pwd) {
            //跳转到WiFi列表
            Intent wifiIntent = new Intent(MfrmNewSmartConCloudSuccGuideHelp1ViewController.this, MfrmNewSmartWIFISelectController.class);
            Bundle wifiBundle = new Bundle();
            wifiBundle.putInt("from", from);
            //用于activity返回到主界面是出栈
            wifiIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            wifiIntent.putExtras(wifiBundle);
            startActivity(wifiIntent);
            // Unlike the next-step branch, this one also finishes the help page after starting
            // Wi-Fi selection, so back from there does not return here.
            finish();
        }
        else if ( i == R.id.txt_next_step) {
            Intent nextIntent = new Intent();
            Bundle nextBundle = new Bundle();
            nextBundle.putInt("from", from);
            nextIntent.putExtras(nextBundle);
            nextIntent.setClass(MfrmNewSmartConCloudSuccGuideHelp1ViewController.this, MfrmNewSmartConCloudSuccGuideHelp2ViewController.class);
            // This page stays open under the second help page, so back from that page returns
            // here.
            startActivity(nextIntent);
        }
    }
}
