/*
 * Screen that lets the user choose whether the SDK is started, showing the stored choice as two
 * radio-style icons. loadData reads the stored state from the InitTuYaSDKManager singleton, where
 * 1 means open and 0 means close, and draws the icons from it. Tapping a row opens a confirmation
 * dialog. On confirm, the chosen state is saved together with a flag to fetch the device list
 * again, a progress dialog appears, and after one second the app is relaunched.
 */
package com.bravobex.inittuyasdk.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.bravobex.R;
import com.bravobex.inittuyasdk.contract.MMSelfControlInitTuYaContract;
import com.mobile.commonlibrary.common.init.InitTuYaSDKManager;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

import java.util.concurrent.TimeUnit;

public class MMSelfControlInitTuYaActivity extends BaseActivity implements View.OnClickListener, MMSelfControlInitTuYaContract.SelfControlInitTuYaView {

    private RelativeLayout mBtnTbLeft;
    private TextView mTvTbTitle;

    private ImageView ivInitOpen, ivInitClose;
    private RelativeLayout rlInitOpen, rlInitClose;

    /**
     * Holds the confirmation dialog currently shown, or null; kept so a second tap replaces it
     * instead of stacking dialogs.
     */
    private AssAlertDialog initTuYaAndReOpenDialog = null;

    @Override
    protected void initVariables() {

    }

    @Override
    public int getLayout() {
        return R.layout.mm_activity_self_init_tuya_sdk;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        mBtnTbLeft = findViewById(R.id.btn_tb_left);
        mTvTbTitle = findViewById(R.id.tv_tb_title);

        rlInitOpen = findViewById(R.id.rl_init_open);
        ivInitOpen = findViewById(R.id.iv_init_open);

        rlInitClose = findViewById(R.id.rl_init_close);
        ivInitClose = findViewById(R.id.iv_init_close);


    }

    @Override
    protected void loadData() {

        mTvTbTitle.setText(BCLStringUtils.getString(R.string.mm_tuya_device_enable_entry));
        getSelectState();
    }

    /**
     * Draws the icons from the stored state: 0 marks the close row selected, 1 marks the open row
     * selected, and any other value leaves the layout's default images.
     */
    private void getSelectState() {
        int selfControlInitTuyaSdkState = InitTuYaSDKManager.getInstance().getSelfControlInitTuyaSdkState();
        if (selfControlInitTuyaSdkState == 0) {
            ivInitOpen.setImageResource(R.drawable.mm_migrate_server_normal);
            ivInitClose.setImageResource(R.drawable.mm_migrate_server_select);
        } else if (selfControlInitTuyaSdkState == 1) {
            ivInitOpen.setImageResource(R.drawable.mm_migrate_server_select);
            ivInitClose.setImageResource(R.drawable.mm_migrate_server_normal);
        }
    }

    @Override
    protected void addListener() {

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

        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.rl_init_open) {
            // Open maps to 1 and close to 0, the same codes getSelectState reads; nothing is
            // stored until the user confirms.
            showInitTuYaAndReOpenDialog(1);
        } else if (id == R.id.rl_init_close) {
            showInitTuYaAndReOpenDialog(0);
        }
    }

    public void showInitTuYaAndReOpenDialog(int initState) {
        // Any earlier dialog is dismissed and dropped first, so only one dialog is held at a time.
        dismissInitTuYaAndReOpenDialog();
        initTuYaAndReOpenDialog = new AssAlertDialog(MMSelfControlInitTuYaActivity.this,
                new AssAlertDialog.DialogListener() {
                    // Cancelling stores nothing, so the icons keep showing the saved state.
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onOk() {
                        // The new state and the device-list refresh flag are both written before
                        // the restart is scheduled.
                        InitTuYaSDKManager.getInstance().saveSelfControlInitTuyaSdkState(MMSelfControlInitTuYaActivity.this, initState);
                        InitTuYaSDKManager.getInstance().saveNeedReGetDeviceList(context, true);
                        showMyProgressDialog();
                        // Restart the app after a short delay so the new setting takes effect
                        Observable.timer(1, TimeUnit.SECONDS)
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnComplete(new Action() {
                                    @Override
                                    public void run() throws Exception {
                                        // Runs on the main thread when the single timer tick
                                        // completes, about one second after confirm; relaunchApp
                                        // with true also ends the current process, so the screen
                                        // is not redrawn here.
                                        hiddenProgressDialog();
                                        AppUtils.relaunchApp(true);
                                    }
                                })
                                .subscribe();
                    }
                },
                BCLStringUtils.getString(com.mobile.commonlibrary.R.string.cl_tips),
                BCLStringUtils.getString(R.string.mm_tuya_device_enable_worn),
                BCLStringUtils.getString(com.mobile.commonlibrary.R.string.cl_cancel),
                BCLStringUtils.getString(com.mobile.commonlibrary.R.string.cl_sure));
        // Shown immediately; the reference stays in the field until dismissInitTuYaAndReOpenDialog
        // clears it.
        initTuYaAndReOpenDialog.show();
    }

    /**
     * Does nothing when no dialog is held; otherwise dismisses it and clears the field.
     */
    public void dismissInitTuYaAndReOpenDialog() {
        if (initTuYaAndReOpenDialog != null) {
            initTuYaAndReOpenDialog.dismiss();
            initTuYaAndReOpenDialog = null;
        }
    }
}
