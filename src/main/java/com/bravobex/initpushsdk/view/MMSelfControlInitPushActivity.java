/*
 * Settings screen for switching push SDK initialisation open (1) or closed (0), as stored by
 * InitPushSDKManager. loadData reads the stored code and marks the matching row; each row click
 * opens a confirmation dialog carrying that code. On confirm, choosing closed first asks the home
 * module's HomeProvider to unregister alarm push; then the code is saved, a progress dialog
 * appears and the app is relaunched after one second. initView must run before loadData and
 * addListener, which use the views it finds.
 */
package com.bravobex.initpushsdk.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.AppUtils;
import com.bravobex.R;
import com.bravobex.initpushsdk.contract.MMSelfControlInitPushContract;
import com.mobile.commonlibrary.business.homeModule.provider.HomeProvider;
import com.mobile.commonlibrary.common.init.InitPushSDKManager;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

import java.util.concurrent.TimeUnit;

public class MMSelfControlInitPushActivity extends BaseActivity implements MMSelfControlInitPushContract.SelfControlInitPushView, View.OnClickListener {
    private RelativeLayout mBtnTbLeft;
    private TextView mTvTbTitle;

    private RelativeLayout rlInitOpen;
    private ImageView ivInitOpen;

    private RelativeLayout rlInitClose;
    private ImageView ivInitClose;

    /**
     * The confirmation dialog currently held, or null; lets a new tap dismiss the previous one
     * first.
     */
    private AssAlertDialog initPushAndReOpenDialog;

    @Override
    public int getLayout() {
        return R.layout.mm_activity_self_init_push_sdk;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mBtnTbLeft = (RelativeLayout) findViewById(R.id.btn_tb_left);
        mTvTbTitle = findViewById(R.id.tv_tb_title);

        rlInitOpen = findViewById(R.id.rl_init_open);
        ivInitOpen = findViewById(R.id.iv_init_open);

        rlInitClose = findViewById(R.id.rl_init_close);
        ivInitClose = findViewById(R.id.iv_init_close);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void loadData() {
        mTvTbTitle.setText(BCLStringUtils.getString(R.string.mm_push_device_enable_entry));

        getSelectState();
    }

    // 0: closed, 1: open
    private void getSelectState() {
        // Exactly one row gets the select icon for 0 or 1; e.g. state 1 marks only the open row.
        // Any other value changes neither icon.
        int state = InitPushSDKManager.getInstance().getSelfControlInitPushSdkState();
        if (state == 0) {
            ivInitOpen.setImageResource(R.drawable.mm_migrate_server_normal);
            ivInitClose.setImageResource(R.drawable.mm_migrate_server_select);
        } else if (state == 1) {
            ivInitOpen.setImageResource(R.drawable.mm_migrate_server_select);
            ivInitClose.setImageResource(R.drawable.mm_migrate_server_normal);
        }
    }

    @Override
    protected void addListener() {
        // There is no auto row here; the three targets share onClick, which dispatches on the view
        // id.
        mBtnTbLeft.setOnClickListener(this);
        rlInitOpen.setOnClickListener(this);
        rlInitClose.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onDetach() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {     //返回
            finish();
        } else if (id == R.id.rl_init_open) {     //开启
            // Each row passes the code getSelectState expects for it: open 1, close 0.
            showInitTuYaAndReOpenDialog(1);
        } else if (id == R.id.rl_init_close) {    //关闭
            showInitTuYaAndReOpenDialog(0);
        }
    }

    public void showInitTuYaAndReOpenDialog(int initState) {
        // Closes any dialog left from an earlier tap before building a new one.
        dismissInitTuYaAndReOpenDialog();
        initPushAndReOpenDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                //取消推送注册
                if (initState == 0) {  //取消注册推送消息
                    // Looks the provider up through ARouter by its route path; a null result skips
                    // unregistering, but the state is still saved and the app still relaunches.
                    HomeProvider homeProvider = (HomeProvider) ARouter.getInstance().build("/homemodule/homeservice").navigation();
                    if (homeProvider != null) {
                        homeProvider.unRegistAlarmPush();
                    }
                }

                // Saved after any unregistering and before the relaunch timer starts.
                InitPushSDKManager.getInstance().saveSelfControlInitPushSdkState(MMSelfControlInitPushActivity.this, initState);

                //重启APP
                showMyProgressDialog();
                // One-second timer; the completion runs on the main thread, hides the progress
                // dialog, then relaunches with the current process killed.
                Observable.timer(1, TimeUnit.SECONDS)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                hiddenProgressDialog();
                                AppUtils.relaunchApp(true);
                            }
                        }).subscribe();
            }

            @Override
            public void onCancel() {
            }
        }, BCLStringUtils.getString(com.mobile.commonlibrary.R.string.cl_tips), BCLStringUtils.getString(R.string.mm_push_enable_worn), BCLStringUtils.getString(com.mobile.commonlibrary.R.string.cl_cancel), BCLStringUtils.getString(com.mobile.commonlibrary.R.string.cl_sure));
        initPushAndReOpenDialog.show();
    }

    /**
     * Does nothing when no dialog is held; otherwise dismisses it and clears the field.
     */
    public void dismissInitTuYaAndReOpenDialog() {
        if (initPushAndReOpenDialog != null) {
            initPushAndReOpenDialog.dismiss();
            initPushAndReOpenDialog = null;
        }
    }
}
