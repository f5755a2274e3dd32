/*
 * Settings screen for choosing how the Ali SDK init state is controlled: automatic (-1), closed
 * (0) or open (1), as stored by InitAliSDKManager. loadData reads the stored code and marks the
 * matching row with the selected icon; each row click opens a confirmation dialog carrying that
 * row's code. Confirming saves the code, shows a progress dialog and, one second later, relaunches
 * the app. initView must have run before loadData and addListener, since both use the views it
 * looks up.
 */
package com.bravobex.initalisdk.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.bravobex.R;
import com.bravobex.initalisdk.contract.MMSelfControlInitAliContract;
import com.mobile.commonlibrary.common.init.InitAliSDKManager;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

import java.util.concurrent.TimeUnit;

public class MMSelfControlInitAliActivity extends BaseActivity implements MMSelfControlInitAliContract.SelfControlInitAliView, View.OnClickListener {
    private RelativeLayout mBtnTbLeft;
    private TextView mTvTbTitle;

    private RelativeLayout rlInitAuto;
    private ImageView ivInitAuto;

    private RelativeLayout rlInitOpen;
    private ImageView ivInitOpen;

    private RelativeLayout rlInitClose;
    private ImageView ivInitClose;

    /**
     * The dialog currently held, or null; kept so that a repeated tap can dismiss the previous
     * dialog before a new one is built.
     */
    private AssAlertDialog initALiAndReOpenDialog;

    @Override
    public int getLayout() {
        return R.layout.mm_activity_self_init_ali_sdk;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mBtnTbLeft = (RelativeLayout) findViewById(R.id.btn_tb_left);
        mTvTbTitle = findViewById(R.id.tv_tb_title);

        rlInitAuto = findViewById(R.id.rl_init_auto);
        ivInitAuto = findViewById(R.id.iv_init_auto);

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
        mTvTbTitle.setText(BCLStringUtils.getString(R.string.mm_p2pa_device_enable_entry));

        getSelectState();
    }

    // -1: auto, 0: closed, 1: open
    private void getSelectState() {
        // Exactly one icon gets the select drawable; e.g. state 0 marks only the close row. Any
        // other value changes no icon, leaving whatever the layout set.
        int state = InitAliSDKManager.getInstance().getSelfControlInitAliSdkState();
        if (state == -1) {
            ivInitAuto.setImageResource(R.drawable.mm_migrate_server_select);
            ivInitOpen.setImageResource(R.drawable.mm_migrate_server_normal);
            ivInitClose.setImageResource(R.drawable.mm_migrate_server_normal);
        } else if (state == 0) {
            ivInitAuto.setImageResource(R.drawable.mm_migrate_server_normal);
            ivInitOpen.setImageResource(R.drawable.mm_migrate_server_normal);
            ivInitClose.setImageResource(R.drawable.mm_migrate_server_select);
        } else if (state == 1) {
            ivInitAuto.setImageResource(R.drawable.mm_migrate_server_normal);
            ivInitOpen.setImageResource(R.drawable.mm_migrate_server_select);
            ivInitClose.setImageResource(R.drawable.mm_migrate_server_normal);
        }
    }

    @Override
    protected void addListener() {
        // All four targets share onClick, which dispatches on the view id.
        mBtnTbLeft.setOnClickListener(this);
        rlInitAuto.setOnClickListener(this);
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
        } else if (id == R.id.rl_init_auto) {     //自动
            showInitALiAndReOpenDialog(-1);
        } else if (id == R.id.rl_init_open) {     //开启
            showInitALiAndReOpenDialog(1);
        } else if (id == R.id.rl_init_close) {    //关闭
            showInitALiAndReOpenDialog(0);
        }
    }

    public void showInitALiAndReOpenDialog(int initState){
        // Drops any dialog still open from an earlier tap, so only one is shown and referenced.
        dismissInitALiAndReOpenDialog();
        initALiAndReOpenDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                // The chosen code is saved before the relaunch is scheduled, so it is stored
                // before the process restarts.
                InitAliSDKManager.getInstance().saveSelfControlInitAliSdkState(MMSelfControlInitAliActivity.this, initState);

                //重启APP
                showMyProgressDialog();
                // Emits once after one second; observeOn keeps the completion callback on the main
                // thread, where the progress dialog is hidden.
                Observable.timer(1, TimeUnit.SECONDS)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                hiddenProgressDialog();
                                // Passing true makes the library kill the current process after
                                // starting the app again.
                                AppUtils.relaunchApp(true);
                            }
                        }).subscribe();
            }

            @Override
            public void onCancel() { }
        }, BCLStringUtils.getString(com.mobile.commonlibrary.R.string.cl_tips), BCLStringUtils.getString(R.string.mm_p2pa_device_enable_worn), BCLStringUtils.getString(com.mobile.commonlibrary.R.string.cl_cancel), BCLStringUtils.getString(com.mobile.commonlibrary.R.string.cl_sure));
        initALiAndReOpenDialog.show();
    }

    /**
     * Does nothing when no dialog is held; otherwise dismisses it and clears the field, so a
     * second call is a no-op.
     */
    public void dismissInitALiAndReOpenDialog(){
        if (initALiAndReOpenDialog != null) {
            initALiAndReOpenDialog.dismiss();
            initALiAndReOpenDialog = null;
        }
    }
}
