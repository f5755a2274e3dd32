/*
 * Shows the result of a Wi-Fi configuration attempt, using the "animated" extra to choose the
 * success or failure text and image. onCreateFunc builds the layout, fills it and prepares the
 * exit dialog, in that order. Next opens WifiResetNextController with the data received here and
 * closes this screen. Back, from either the on-screen button or the hardware key, opens a
 * confirmation dialog whose confirm action finishes the activity. Losing window focus while that
 * dialog is not showing launches HideActivity.
 */
package com.bravobex.commontools.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravobex.R;
import com.bravobex.album.video.BaseController;
import com.bravobex.commontools.setting.dialog.AutoWifiDialog;
import com.bravobex.commontools.setting.dialog.HideActivity;
import com.mobile.basesdk.bean.WLANInfo;
import com.mobile.commonlibrary.common.utils.StatusBarUtil;

/**
 * 激活结果
 */

public class ActiveResultController extends BaseController implements View.OnClickListener {
    private RelativeLayout mWifiBackRl; //返回
    private TextView mTitleTxtWifi; //标题
    private TextView mResultTxtWifi; //配网结果文字名称
    private ImageView mResultImgWifi; //配网结果提示图片
    private TextView mSettingBottomTxtWifi; //设置底部文字
    private ImageView keyImg;
    /**
     * Network details passed on unchanged to the reset screen.
     */
    private WLANInfo wlanInfo;
    private LinearLayout mWifiSettingNextLin;

    private String strAPSSID;
    private String strAPPwd;
    /**
     * true selects the success text and image in initData; false selects the failure pair.
     */
    private boolean animated;
    private AutoWifiDialog backDialog;
    /**
     * fromType and addType default to -1 when the extras are missing, and here they are only
     * forwarded to the next screen.
     */
    private int fromType;
    private int addType;

    @Override
    protected void getBundleData() {
        // Reads every extra that the Next button forwards; a missing string or serializable comes
        // back null and a missing boolean false.
        wlanInfo = (WLANInfo) getIntent().getSerializableExtra("wlanInfo");
        strAPSSID = getIntent().getStringExtra("strAPSSID");
        strAPPwd = getIntent().getStringExtra("strAPPwd");
        animated = getIntent().getBooleanExtra("animated", false);
        fromType = getIntent().getIntExtra("from", -1);
        addType = getIntent().getIntExtra("addType", -1);
        updataPwdSuccess = getIntent().getBooleanExtra("updatepwd", false);
    }

    //是否是修改密码回来的
    private boolean updataPwdSuccess = false;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_active_result_controller);
        //状态栏
        if (StatusBarUtil.StatusBarLightMode(this) != 0) {
            // The status bar colour is applied only when StatusBarLightMode returns a non-zero
            // result.
            StatusBarUtil.initWindows(this, getResources().getColor(R.color.add_device_bg));
        }
        // initView must follow setContentView because it looks views up in that layout, and it
        // must precede initData, which writes to them. initBackdialog must run before any back
        // press, since onClickBack calls show() on the dialog without a null check.
        initView();
        initData();
        initBackdialog();
    }

    private void initData() {
        if (animated) {
            mResultTxtWifi.setText(R.string.mm_wifiipc_config_success);
            mSettingBottomTxtWifi.setText(R.string.mm_wifiipc_done);
            mResultImgWifi.setImageResource(R.mipmap.wifi_set_success);
        } else {
            mResultTxtWifi.setText(R.string.mm_wifi_setting_failt);
            mSettingBottomTxtWifi.setText(R.string.mm_wifi_setting_rest);
            mResultImgWifi.setImageResource(R.mipmap.wifi_set_faild);
        }
    }

    private void initView() {
        mWifiBackRl = (RelativeLayout) findViewById(R.id.rl_wifi_back);
        mWifiBackRl.setOnClickListener(this);
        mTitleTxtWifi = (TextView) findViewById(R.id.wifi_title_txt);
        mResultImgWifi = (ImageView) findViewById(R.id.wifi_result_img);
        mResultTxtWifi = (TextView) findViewById(R.id.wifi_result_txt);
        mSettingBottomTxtWifi = (TextView) findViewById(R.id.wifi_setting_bottom_txt);

        mWifiSettingNextLin = (LinearLayout) findViewById(R.id.lin_wifi_setting_next);
        mWifiSettingNextLin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_wifi_back) {
            onClickBack();
        } else if (id == R.id.lin_wifi_setting_next) {
            // Opens the reset screen whatever the result was, with animated forced to false and
            // needClose set to true, then finishes so this result screen leaves the back stack.
            Intent wifiReset = new Intent(this, WifiResetNextController.class);
            wifiReset.putExtra("wlanInfo", wlanInfo);
            wifiReset.putExtra("animated", false);
            wifiReset.putExtra("strAPPwd", strAPPwd);
            wifiReset.putExtra("strAPSSID", strAPSSID);
            wifiReset.putExtra("from", fromType);
            wifiReset.putExtra("addType", addType);
            wifiReset.putExtra("needClose", true);
            startActivity(wifiReset);
            finish();
        }
    }

    public void onClickBack() {
        backDialog.show();
    }

    private void initBackdialog() {
        // The dialog is created only once. setCancelable(false) keeps the back key from dismissing
        // it, so the user has to answer it.
        if (backDialog == null) {
            backDialog = new AutoWifiDialog(this, R.style.dialog);
            backDialog.setCancelable(false);
        }
        backDialog.setTitle(getResources().getString(R.string.mm_qure_quit_camera));
        backDialog.isShowTitleInfo(false);
        backDialog.setListener(new AutoWifiDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                // Confirming dismisses the dialog and finishes the activity; nothing else is
                // closed here.
                dialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed and sent to the same dialog, so it never finishes the
        // activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This screen ignores both notification callbacks.
     */
    @Override
    public void MessageNotify(long l, String s, int i, int i1) {

    }

    @Override
    public void MainNotifyFun(int msgID, int arg1, String arg2, int arg3, Object obj) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Opening the exit dialog also takes focus from the window, so that case is excluded. Any
        // other loss of focus starts HideActivity, and the log lines only record which branch ran.
        if (!hasFocus) {
            if (backDialog != null && backDialog.isShowing()) {
                Log.e("tag", "onWindowFocusChanged: 不拦截");
            } else {
                startActivity(new Intent(this, HideActivity.class));
                Log.e("tag", "onWindowFocusChanged: 拦截弹窗");
            }

        }
    }
}
