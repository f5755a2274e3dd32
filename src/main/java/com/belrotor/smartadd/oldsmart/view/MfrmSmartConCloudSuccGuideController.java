/*
 * onCreate reads the Wi-Fi and device extras, sets the search guide view, then starts the
 * presenter in a fixed order: send the connection data, query with the local MAC, start the search
 * timer. The presenter answers through the View callbacks. searchFailed and searchSuccessed each
 * replace this screen, and text updates go to the guide view. Back, the guide's buttons and the
 * quit dialog decide how the screen is left.
 */
package com.belrotor.smartadd.oldsmart.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belrotor.R;
import com.belrotor.add.view.DMDeviceAutoSearchActivity;
import com.belrotor.smartadd.oldsmart.conteact.DMSmartConCloudSucceedGuideContract;
import com.belrotor.smartadd.oldsmart.presenter.DMSmartConCloudSucceedPresenter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tddatasdk.bean.SmartIpcInfo;

import java.util.List;

/**
 * Older smart-camera set-up, the camera is joining the Wi-Fi: the Wi-Fi name and password are sent
 * to it and the cameras that answer are counted (MfrmSmartSearchDevGuide). Found cameras are then
 * added from the LAN search; none found leads to the failure guide.
 */
public class MfrmSmartConCloudSuccGuideController extends Activity implements DMSmartConCloudSucceedGuideContract.View,
        MfrmSmartSearchDevGuide.MfrmSmartFindDevGuideDelegate {

    private DMSmartConCloudSucceedPresenter presenter;
    private MfrmSmartSearchDevGuide searchDevGuide;
    private String wlanUser;
    private String wlanPassword;
    private String localMacAddress;
    private String barCode;
    private int searchType;
    private int fromTag;
    /**
     * Only written by setStop; nothing here reads it.
     */
    private boolean isStop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeUtils.getAppTheme());
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            wlanUser = bundle.getString("wlanUser");
            wlanPassword = bundle.getString("wlanPassword");
            localMacAddress = bundle.getString("localMacAddress");
            barCode = bundle.getString("barCode");
            searchType = bundle.getInt("searchType");
            // Absent keys leave the strings null and the ints 0, and they are passed on as they
            // are.
            fromTag = bundle.getInt("from");
        }
        searchDevGuide = new MfrmSmartSearchDevGuide(this, null);
        searchDevGuide.setDelegate(this);
        setContentView(searchDevGuide);

        presenter = new DMSmartConCloudSucceedPresenter(this, this);
        presenter.connectionCamera(wlanUser, wlanPassword, localMacAddress, barCode, searchType);
        // The local MAC from the intent serves as the phone flag of the query.
        presenter.getSmartCameraInfo(localMacAddress);
        presenter.startSearchTimer();
    }

    @Override
    public void onClickCancle() {
        // Cancel always asks before leaving; the presenter is not consulted.
        showBackDialog();
    }

    @Override
    public void onClickConnectionCamera() {
        // finished when cameras were found, else asks whether to quit
        presenter.onClickBack();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void searchFailed() {
        // Posted to the main thread, so the presenter may call this from any thread.
        runOnUiThread(() -> {
            // After the first result, finish() has already run, so a second searchFailed or
            // searchSuccessed returns here and opens no second screen.
            if (isFinishing()) {
                return;
            }
            Intent intent = new Intent(this, MfrmSmartSearchDevFailGuideController.class);
            Bundle bundle = new Bundle();
            bundle.putInt("searchType", searchType);
            bundle.putInt("from", fromTag);
            // Search type, from and bar code go on to the failure guide; the Wi-Fi name and
            // password are not passed.
            bundle.putString("barCode", barCode);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        });
    }

    @Override
    public void searchSuccessed(List<SmartIpcInfo> smartIpclst) {
        // The camera list is not used; only the fact of success matters here.
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            // the cameras are on the Wi-Fi now; the LAN search lists them for adding
            startActivity(new Intent(this, DMDeviceAutoSearchActivity.class));
            finish();
        });
    }

    @Override
    public void setStop(boolean isStop) {
        this.isStop = isStop;
    }

    @Override
    public void showBackDialog() {
        new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                // The timer and search are stopped first; then the home screen opens through its
                // ARouter path and this screen closes.
                presenter.stopTimer();
                presenter.stopSearch();
                ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity").navigation(MfrmSmartConCloudSuccGuideController.this);
                finish();
            }

            @Override
            public void onCancel() {
            }
        }, getResources().getString(R.string.dm_qure_quit_camera)).show();
    }

    @Override
    public void setSmartFindDeviceTxt(String desc, String btnTxt) {
        // Only desc is shown; btnTxt is not used here.
        searchDevGuide.setfindText(desc);
    }

    @Override
    public void setTryConnectionText(String connectionText) {
        // Writes the same text line as setSmartFindDeviceTxt, so whichever call comes later wins.
        searchDevGuide.setfindText(connectionText);
    }

    /**
     * The three progress-dialog callbacks do nothing on this screen.
     */
    @Override
    public void showMyProgressDialog() {
    }

    @Override
    public void setProgressDialogContent(String content) {
    }

    @Override
    public void hiddenProgressDialog() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Back goes through the presenter, like the guide's connection button, rather than
            // straight to the quit dialog.
            presenter.onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is set only late in onCreate, so it is checked before onDetach.
        if (presenter != null) {
            presenter.onDetach();
        }
    }
}
