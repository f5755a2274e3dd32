/*
 * Shows the outcome of a Wi-Fi configuration: the "animated" extra selects the success or failure
 * image and texts. The next button forwards the received extras to WifiResetNextController and
 * closes this screen. The back button and the back key both open a confirm dialog whose button
 * finishes the screen. While the window lacks focus, HideActivity is started unless that dialog is
 * the reason.
 */
package com.zalrevio.wificonnect.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrevio.R;
import com.zalrevio.wificonnect.setting.dialog.AutoWifiDialog;
import com.zalrevio.wificonnect.setting.dialog.HideActivity;
import com.mobile.basesdk.bean.WLANInfo;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.mobile.commonlibrary.common.utils.StatusBarUtil;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

public class ActiveResultController extends BaseController implements View.OnClickListener {

    private ImageView keyImg;

    /*wifi*/
    private WLANInfo wlanInfo;
    private RelativeLayout mWifiBackRl;
    private TextView mTitleTxtWifi, mResultTxtWifi, mSettingBottomTxtWifi;
    private LinearLayout mWifiSettingNextLin;
    private ImageView mResultImgWifi;

    private String strAPSSID;
    private String strAPPwd;
    private boolean animated;
    /**
     * fromType and addType default to -1 when the extras are absent and are passed on unchanged.
     */
    private int fromType;
    private int addType;

    private AutoWifiDialog backDialog;




    private boolean updataPwdSuccess = false;//是否是从修改密码过来的

    @Override
    protected void getBundleData() {
        // Missing extras leave the strings null, the booleans false and the ints -1.
        wlanInfo = (WLANInfo) getIntent().getSerializableExtra("wlanInfo");
        strAPSSID = getIntent().getStringExtra("strAPSSID");
        strAPPwd = getIntent().getStringExtra("strAPPwd");
        // A missing "animated" extra counts as false, so the failure state is shown.
        animated = getIntent().getBooleanExtra("animated", false);
        fromType = getIntent().getIntExtra("from", -1);
        addType = getIntent().getIntExtra("addType", -1);
        updataPwdSuccess = getIntent().getBooleanExtra("updatepwd", false);
    }

    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_active_result_controller);

        if (StatusBarUtil.StatusBarLightMode(this) != 0) {
            StatusBarUtil.initWindows(this, this.getResources().getColor(R.color.add_device_bg));
        }

        // initView must run before initData, which writes to the views it finds. initBackdialog
        // must run before any back press, since onClickBack assumes the dialog exists.
        initView();
        initData();
        initBackdialog();
    }

    private void initData() {
        if (animated) {
            mResultTxtWifi.setText(BCLStringUtils.getString(R.string.adm_wifiipc_config_success));
            mSettingBottomTxtWifi.setText(BCLStringUtils.getString(R.string.adm_smart_camera_btn_finish));
            mResultImgWifi.setImageResource(R.mipmap.wifi_set_success);
        } else {
            mResultTxtWifi.setText(BCLStringUtils.getString(R.string.adm_wifiipc_config_failed));
            mSettingBottomTxtWifi.setText(BCLStringUtils.getString(R.string.adm_wifiipc_config_failed));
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


    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_wifi_back) {//返回
            onClickBack();
        } else if (id == R.id.lin_wifi_setting_next) {
            Intent intent = new Intent(this, WifiResetNextController.class);
            intent.putExtra("wlanInfo", wlanInfo);
            // The next screen always receives animated=false, whatever this screen was given.
            intent.putExtra("animated", false);
            intent.putExtra("strAPPwd", strAPPwd);
            intent.putExtra("strAPSSID", strAPSSID);
            intent.putExtra("from", fromType);
            intent.putExtra("addType", addType);
            // needClose=true is sent together with finish() below, so this result screen is not
            // returned to.
            intent.putExtra("needClose", true);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Depends on initBackdialog having run; before that, backDialog is null.
     */
    public void onClickBack() {
        backDialog.show();
    }


    /**
     * 返回提醒
     */
    private void initBackdialog() {
        if (backDialog == null) {
            backDialog = new AutoWifiDialog(this, R.style.dialog);
            // Non-cancelable: the back key and outside taps do not close it, only its listener
            // does.
            backDialog.setCancelable(false);
        }
        backDialog.setTitle(BCLStringUtils.getString(R.string.adm_qure_quit_camera));
        backDialog.setListener(new AutoWifiDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                // The dialog is dismissed before finish so its window closes with the activity.
                dialog.dismiss();
                finish();
            }
        });

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            // Returning true consumes the key, so the default back behaviour of finishing the
            // activity does not run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Showing backDialog takes focus from this window, so that case is skipped to avoid
        // covering the dialog with HideActivity.
        if (!hasFocus) {
            if(null != backDialog && backDialog.isShowing()){
                BCLLog.e("tag","onWindowFocusChanged: " + "Do not intercept");
                return;
            }
            Intent intent = new Intent(this, HideActivity.class);
            startActivity(intent);
            BCLLog.e("tag","onWindowFocusChanged: " + "Intercept pop-up window");
        }
    }
}
