/*
 * Shows the outcome of an activation: the boolean extra KEY_SUCCESS picks a success or failure
 * icon, status text and button label, and a missing extra is treated as failure. The back arrow is
 * hidden, so the bottom text button is the way out; it opens the common tools route through
 * ARouter with FLAG_ACTIVITY_CLEAR_TOP and then finishes this screen. Page statistics start on
 * resume and end on pause under a single page name, which is used for both outcomes.
 */
package com.zalrevio.activation.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrevio.R;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

public class ADMDeviceActivationSuccessActivity extends Activity implements View.OnClickListener {
    public final static String KEY_SUCCESS = "DMDeviceActivationSuccessActivity.KEY_SUCCESS";
    private TextView findSuccessTxt;
    private ImageView imgActivationStatus;
    private ImageView imgBack;
    private TextView txtActivationStatus;
    private boolean isSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set before setContentView so that the inflated layout uses it.
        setTheme(ThemeUtils.getAppTheme());
        setContentView(R.layout.adm_activity_device_activation_success);
        findSuccessTxt = (TextView) findViewById(R.id.text_device_find_success);
        imgBack = (ImageView) findViewById(R.id.img_device_find_success_back);
        findSuccessTxt.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        // Hidden right after its listener is attached, so the back branch in onClick only runs if
        // the arrow is made visible again.
        imgBack.setVisibility(View.GONE);

        isSuccess = getIntent().getBooleanExtra(KEY_SUCCESS, false);
        initView();
    }

    public void onResume() {
        super.onResume();
        // 统计页面
        StatisticManager.getInstance().onPageStart("Device activation succeeded");
        StatisticManager.getInstance().onResume(this);
    }

    public void onPause() {
        super.onPause();
        // 统计页面
        StatisticManager.getInstance().onPageEnd("Device activation succeeded");
        StatisticManager.getInstance().onPause(this);
    }

    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.img_device_find_success_back) {
            finish();
        } else if (i == R.id.text_device_find_success) {
            // FLAG_ACTIVITY_CLEAR_TOP closes any activities stacked above an existing instance of
            // the target in the task, instead of stacking a second copy on top.
            ARouter.getInstance()
                    .build("/minemodule/commontools/MfrmCommonToolsActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation(this);
            finish();
        }
    }

    private void initView() {
        imgActivationStatus = (ImageView) findViewById(R.id.img_activation_status);
        txtActivationStatus = (TextView) findViewById(R.id.txt_activation_status);
        if (isSuccess) {
            imgActivationStatus.setImageResource(R.mipmap.adm_ic_activation_success);
            txtActivationStatus.setText(BCLStringUtils.getString(R.string.adm_wifiipc_already_active));
            findSuccessTxt.setText(BCLStringUtils.getString(R.string.adm_device_delete_dialog_sure));
        } else {
            imgActivationStatus.setImageResource(R.mipmap.adm_ic_activation_failed);
            txtActivationStatus.setText(BCLStringUtils.getString(R.string.adm_wifiipc_active_failed));
            findSuccessTxt.setText(BCLStringUtils.getString(R.string.adm_wifiipc_re_setting));
        }
    }
}
