/*
 * Shows the outcome of adding a device. The "animated" extra picks success or failure,
 * failedReason and isNormalPwd adjust the text, and addType 3 selects the wired flow instead of
 * the AP flow wherever a flow must be closed or restarted. On success, Next broadcasts a
 * device-change message and returns to the home screen through ARouter. On failure, Next restarts
 * the matching connect controller, and the reset link closes that flow and opens
 * WifiResetNextController. Back, from the button or the key, asks for confirmation, and confirming
 * closes the running flow before finishing.
 */
package com.bravobex.commontools.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravobex.R;
import com.bravobex.album.video.BaseController;
import com.bravobex.commontools.setting.dialog.AutoWifiDialog;
import com.bravobex.commontools.wired.WifiConnectDeviceByWiredController;
import com.mobile.basesdk.bean.WLANInfo;
import com.mobile.commonlibrary.common.utils.StatusBarUtil;

/**
 * 添加设备结果
 */
public class AddWifiIPCResultController extends BaseController implements View.OnClickListener {
    private RelativeLayout mWifiBackRl; //返回
    private TextView mTitleTxtWifi; //标题
    private ImageView mWifiResultImgAdd; //配网结果提示图片
    private TextView mWifiResultTxtAdd; //配网结果文字名称
    private TextView mSettingBottomTxtWifi; //设置底部文字
    private TextView goToRest; //加入失败后的重置
    private ImageView mResultImgKey;
    private WLANInfo wlanInfo;
    private LinearLayout mWifiSettingNextLin;

    private String strAPSSID;
    private String strAPPwd;
    /**
     * Kept as received and forwarded to both the reset screen and the retry screen.
     */
    private String factoryID;
    private boolean animated = false;
    /**
     * factoryID without its first two characters; set only when factoryID is longer than 3
     * characters.
     */
    private String strProductId;
    private int fromType;
    private AutoWifiDialog backDialog;
    private boolean isNormalPwd = false; //是否普通设备的密码
    private int addType;
    /**
     * Extra text shown on failure; when it is null or empty, the generic failure message and Wi-Fi
     * tip are used instead.
     */
    private String failedReason;

    @Override
    protected void getBundleData() {
        animated = getIntent().getBooleanExtra("animated", false);
        factoryID = getIntent().getStringExtra("factoryID");
        // "AB1234" gives "1234"; a null id or a 3-character id such as "AB1" leaves strProductId
        // null.
        if (factoryID != null && factoryID.length() > 3) {
            strProductId = factoryID.substring(2);
        }
        strAPSSID = getIntent().getStringExtra("strAPSSID");
        fromType = getIntent().getIntExtra("from", -1);
        strAPPwd = getIntent().getStringExtra("strAPPwd");
        wlanInfo = (WLANInfo) getIntent().getSerializableExtra("wlanInfo");
        isNormalPwd = getIntent().getBooleanExtra("isNormalPwd", false);
        // An addType of 3 marks the wired flow; the default -1 and every other value use
        // WifiConnectDeviceController.
        addType = getIntent().getIntExtra("addType", -1);
        failedReason = getIntent().getStringExtra("failedReason");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_wifiipc_result_controller);
        //状态栏
        if (StatusBarUtil.StatusBarLightMode(this) != 0) {
            StatusBarUtil.initWindows(this, getResources().getColor(R.color.add_device_bg));
        }
        initView();
        initBackdialog();
    }

    private void initView() {

        mWifiBackRl = (RelativeLayout) findViewById(R.id.rl_wifi_back);
        mWifiBackRl.setOnClickListener(this);
        mTitleTxtWifi = (TextView) findViewById(R.id.wifi_title_txt);
        goToRest = findViewById(R.id.txt_goto_rest);
        goToRest.setOnClickListener(this);
        mWifiResultImgAdd = (ImageView) findViewById(R.id.add_wifi_result_img);
        mWifiResultTxtAdd = (TextView) findViewById(R.id.add_wifi_result_txt);
        mSettingBottomTxtWifi = (TextView) findViewById(R.id.wifi_setting_bottom_txt);

        mWifiSettingNextLin = (LinearLayout) findViewById(R.id.lin_wifi_setting_next);

        mResultImgKey = (ImageView) findViewById(R.id.wifi_result_key_img);
        mWifiSettingNextLin.setOnClickListener(this);
        mTitleTxtWifi.setText(R.string.mm_wifiipc_add_result);
        // Failure shows the reset link and hides the key image. With no reason, the failure
        // message and the Wi-Fi tip are joined directly. With a reason such as "timeout", the text
        // is the failure message, a blank line, then "timeout".
        if (!animated) {
            mWifiResultImgAdd.setImageResource(R.mipmap.wifi_set_faild);
            if (TextUtils.isEmpty(failedReason)) {
                mWifiResultTxtAdd.setText(getString(R.string.mm_wifiipc_add_failed) + getString(R.string.mm_wifiipc_check_wifi_tip));
            } else {
                mWifiResultTxtAdd.setText(String.format("%s\n\n%s", getString(R.string.mm_wifiipc_add_failed), failedReason));
            }
            mSettingBottomTxtWifi.setText(R.string.mm_wifiipc_re_check);
            mResultImgKey.setVisibility(View.GONE);
            goToRest.setVisibility(View.VISIBLE);
        } else {
            //密码为明码，显示创建成功
            if (isNormalPwd) {
                // Only this case replaces the result text. Otherwise the layout's own text stays
                // and the key image is shown.
                mWifiResultTxtAdd.setText(getString(R.string.mm_wifiipc_add_success_ex));
                mResultImgKey.setVisibility(View.GONE);
            } else {
                mResultImgKey.setVisibility(View.VISIBLE);
            }
            goToRest.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initBackdialog() {
        if (backDialog == null) {
            backDialog = new AutoWifiDialog(this, R.style.dialog);
            backDialog.setCancelable(false);
        }
        backDialog.setTitle(getResources().getString(R.string.mm_qure_quit_camera));
        backDialog.isShowTitleInfo(false);
        backDialog.setListener(new AutoWifiDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                // Closes the wired or AP controller singleton depending on addType, skipping it
                // when getInstance() returns null. Any exception is caught and printed, so
                // finish() still runs.
                try {
                    if (addType == 3) {
                        //结束有线方式的设备连接
                        if (WifiConnectDeviceByWiredController.getInstance() != null)
                            WifiConnectDeviceByWiredController.getInstance().close();
                    } else {
                        if (WifiConnectDeviceController.getInstance() != null)
                            WifiConnectDeviceController.getInstance().close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
    }

    public void onClickBack() {
        // initBackdialog must have run first; onCreateFunc calls it right after initView.
        backDialog.show();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txt_goto_rest) {
            // This path closes the wired flow for addType 3 and the AP flow otherwise. It then opens reset with
            // animated true and check 1.
            if (addType == 3) {
                if (WifiConnectDeviceByWiredController.getInstance() != null)
                    WifiConnectDeviceByWiredController.getInstance().close();
            } else if (WifiConnectDeviceController.getInstance() != null)
                WifiConnectDeviceController.getInstance().close();
            Intent toReset_ex = new Intent(this, WifiResetNextController.class);
            toReset_ex.putExtra("animated", true);
            toReset_ex.putExtra("wlanInfo", wlanInfo);
            toReset_ex.putExtra("strAPSSID", strAPSSID);
            toReset_ex.putExtra("strAPPwd", strAPPwd);
            toReset_ex.putExtra("factoryID", factoryID);
            toReset_ex.putExtra("wlanInfo", wlanInfo);
            toReset_ex.putExtra("addType", addType);
            toReset_ex.putExtra("from", fromType);
            toReset_ex.putExtra("check", 1);
            startActivity(toReset_ex);
            finish();
        } else if (id == R.id.rl_wifi_back) {
            onClickBack();
        } else if (id == R.id.lin_wifi_setting_next) {
            // Success sends the DEVICE_CHANGE_MESSAGE broadcast with isFrom "addDevice" first.
            // ARouter then opens the home route with FLAG_ACTIVITY_CLEAR_TOP, and this screen
            // finishes.
            if (animated) {
                Intent intent = new Intent();
                intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                intent.putExtra("isFrom", "addDevice");
                sendBroadcast(intent);
                ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(AddWifiIPCResultController.this);
                AddWifiIPCResultController.this.finish();
            } else {
                // Failure retry restarts the wired controller for addType 3 and the AP controller
                // otherwise, passing animated true, check 1 and the same network data, then
                // finishes this screen.
                Intent next;
                if (addType == 3) {
                    next = new Intent(this, WifiConnectDeviceByWiredController.class);
                } else {
                    next = new Intent(this, WifiConnectDeviceController.class);
                }
                next.putExtra("animated", true);
                next.putExtra("wlanInfo", wlanInfo);
                next.putExtra("strAPSSID", strAPSSID);
                next.putExtra("strAPPwd", strAPPwd);
                next.putExtra("factoryID", factoryID);
                next.putExtra("wlanInfo", wlanInfo);
                next.putExtra("from", fromType);
                next.putExtra("check", 1);
                startActivity(next);
                finish();
            }
        }
    }

    /**
     * Both notification callbacks are ignored here.
     */
    @Override
    public void MessageNotify(long l, String s, int i, int i1) {

    }

    @Override
    public void MainNotifyFun(int msgID, int arg1, String arg2, int arg3, Object obj) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog before the activity goes away keeps a showing dialog from leaking
        // its window, and clearing the field drops the reference.
        if (backDialog != null) {
            backDialog.dismiss();
            backDialog = null;
        }
    }
}
