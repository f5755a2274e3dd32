/*
 * Shows the reset step of AP-mode device setup and passes the values scanned earlier on to
 * whichever screen comes next. It reads the hotspot SSID and password, connection type, device
 * type and addType from its intent, while random and from are read from the intent again each time
 * they are forwarded. The view reports next, reset and back through the WifiRestView callbacks:
 * next goes to WifiConnectDeviceByAPController when addType is 1 and to WifiStartSettingController
 * otherwise, reset goes to WifiResetNextController, and each of these finishes this screen.
 * WifiQRCodeController puts no addType, so when opened from there next takes the second route.
 */
package com.bravobex.commontools.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.bravobex.R;
import com.bravobex.album.video.BaseController;
import com.bravobex.commontools.apconnect.WifiConnectDeviceByAPController;
import com.bravobex.commontools.setting.constract.WifiSettingDeleget;
import com.mobile.commonlibrary.common.utils.StatusBarUtil;
import com.mobile.commonlibrary.common.widget.dialog.CommomDialog;

/**
 * ap模式 重置设备
 */
public class WifiResetController extends BaseController implements WifiSettingDeleget.WifiRestView {
    private String strAPPwd;
    private String strAPSSID;
    private int addType;
    private int connType;
    private String deviceType;
    //控件
    private WifiResetView mResetViewWifi;

    @Override
    protected void getBundleData() {
        strAPSSID = getIntent().getStringExtra("strAPSSID");
        strAPPwd = getIntent().getStringExtra("strAPPwd");
        // -1 when the sender gives no addType; only 1 selects the AP connect screen in
        // onClickNext.
        addType=getIntent().getIntExtra("addType",-1);
        connType=getIntent().getIntExtra("connType",-1);
        deviceType=getIntent().getStringExtra("deviceType");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wifi_reset_controller);
        // The status bar is tinted only when StatusBarLightMode returns non-zero.
        if (StatusBarUtil.StatusBarLightMode(this)!=0){
            StatusBarUtil.initWindows(this,getResources().getColor(R.color.add_device_bg));
        }
        initView();
    }

    private void initView() {
        mResetViewWifi = (WifiResetView) findViewById(R.id.wifi_reset_view);
        mResetViewWifi.setDeleget(this);
    }


    @Override
    public void onClickBack() {
        // Back asks for confirmation; confirming closes any existing WifiConnectDeviceController
        // instance before finishing this screen.
        final CommomDialog dialog = new CommomDialog(this, R.style.dialog);
        dialog.show();
        dialog.setTitle(getResources().getString(R.string.mm_qure_quit_camera));
        dialog.isShowTitleInfo(false);
        dialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                if(WifiConnectDeviceController.getInstance() != null){
                    WifiConnectDeviceController.getInstance().close();
                }
                finish();
            }
        });
    }

    @Override
    public void onClickNext() {
        // The AP route forwards no random value, while the other route does.
        if(addType == 1){
            Intent intent = new Intent(WifiResetController.this, WifiConnectDeviceByAPController.class);
            intent.putExtra("strAPPwd", strAPPwd);
            intent.putExtra("strAPSSID", strAPSSID);
            intent.putExtra("from", getIntent().getIntExtra("from",-1));
            intent.putExtra("connType",connType );
            intent.putExtra("deviceType",deviceType );
            startActivity(intent);
            finish();
        }else{
            Intent intent = new Intent(WifiResetController.this, WifiStartSettingController.class);
            intent.putExtra("strAPPwd", strAPPwd);
            intent.putExtra("strAPSSID", strAPSSID);
            intent.putExtra("connType",connType );
            intent.putExtra("deviceType",deviceType );
            intent.putExtra("random", getIntent().getStringExtra("random"));
            intent.putExtra("from", getIntent().getIntExtra("from",-1));
            startActivity(intent);
            finish();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            // Back is consumed so the confirmation dialog decides whether the screen closes.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClickRest() {
        // Unlike onClickNext, this forwards addType along with all the other values.
        Intent intent = new Intent(WifiResetController.this, WifiResetNextController.class);
        intent.putExtra("strAPPwd", strAPPwd);
        intent.putExtra("strAPSSID", strAPSSID);
        intent.putExtra("from", getIntent().getIntExtra("from",-1));
        intent.putExtra("addType", addType);
        intent.putExtra("connType",connType );
        intent.putExtra("deviceType",deviceType );
        intent.putExtra("random", getIntent().getStringExtra("random"));
        startActivity(intent);
        finish();
    }
    @Override
    public void MainNotifyFun(int msgType, int subMsgType, String content, int len, Object any) {

    }

    @Override
    public void MessageNotify(long msgType, String strMsgType, int status, int code) {
    }
}
