/*
 * Shows the third help page, with a back button and a link to reset the device. The reset link
 * opens the reset page and passes on the origin tag from the intent. While the page is alive, it
 * also records itself in a static field.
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

public class MfrmNewSmartConCloudSuccGuideHelp3ViewController extends Activity implements View.OnClickListener {

    private RelativeLayout backRL;
    private TextView newSmartResetDeviceTxt;

    /**
     * Points at the most recently created page while it lives; it is assigned in onCreate and cleared in onDestroy.
     */
    public static MfrmNewSmartConCloudSuccGuideHelp3ViewController instance;

    private int from;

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
        setContentView(R.layout.activity_new_smart_con_succ_help3);
        // Assigned on every creation, so a newer page replaces an older one that is still alive.
        instance = this;
        initView();
        addListener();
        getBundleData();
    }

    @Override
    protected void onDestroy() {
        // Compares identity so that destroying an older page does not clear the field while a
        // newer page is registered.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void getBundleData() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        // A missing "from" key gives 0, and so does a missing extras bundle, because from is left
        // at its default.
        from = extras.getInt("from", 0);
    }

    private void addListener() {
        backRL.setOnClickListener(this);
        newSmartResetDeviceTxt.setOnClickListener(this);
    }

    private void initView() {
        backRL = (RelativeLayout) findViewById(R.id.rl_title_back);
        newSmartResetDeviceTxt = (TextView) findViewById(R.id.txt_new_smart_reset_device);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.rl_title_back) {
            finish();
        } else if (i == R.id.txt_new_smart_reset_device) {
            Intent intent = new Intent(MfrmNewSmartConCloudSuccGuideHelp3ViewController.this, MfrmNewSmartResetViewController.class);
            Bundle bundle = new Bundle();
            bundle.putInt("from", from);
            intent.putExtras(bundle);
            // The reset page is stacked on top without finishing this one, so back from the reset
            // page returns here.
            startActivity(intent);
        }
    }
}
