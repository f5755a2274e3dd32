/*
 * Shows one channel's on/off state and lets the user change it. busSubType 0 selects cloud-storage
 * texts and any other value selects AI texts. Intent extras supply the device and channel.
 * loadData queries the state through TDDataSDK, using the P2P pro record-switch calls when the
 * device type is "TD" and the cloud-storage status calls otherwise. Touches are consumed before
 * the switch can toggle itself, so its checked state is set only by status results. A finger-up
 * either turns the setting on at once or asks for confirmation before turning it off. A successful
 * set reloads the state from the server.
 */
package com.renvoro.manager.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.renvoro.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 云存储开关
 */
public class VSMCloudSetActivity extends BaseActivity implements View.OnClickListener, TDDataSDKLisenter.SetCloudStorageStatus, View.OnTouchListener {
    private TextView tvTitle;
    private RelativeLayout rlBack;
    private AssSwitchButton asbSwitch;
    private String deviceName, channelId, deviceTypeStr;
    private TextView tvNotice;
    private TextView tvLable;
    private AssAlertDialog noticeDialog;
    /**
     * busSubType picks the label and notice texts (0 or other). Toasts are shown only for 0 and 1.
     * The value is also sent to the P2P calls.
     */
    private int channelNo, busSubType;

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        deviceName = intent.getStringExtra("deviceName");
        channelId = intent.getStringExtra("channelId");
        deviceTypeStr = intent.getStringExtra("deviceTypeStr");
        // Both ints default to 0 when the extra is absent, which selects channel 0 and the
        // cloud-storage texts.
        channelNo = intent.getIntExtra("channelNo", 0);
        busSubType = intent.getIntExtra("busSubType", 0);
    }

    @Override
    protected void addListener() {
        // Only a touch listener is set. No checked-change listener exists, so a programmatic
        // setChecked never triggers a request.
        asbSwitch.setOnTouchListener(this);
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void onDetach() {
    }

    @Override
    public int getLayout() {
        return R.layout.activity_vsm_cloud_set;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle = findViewById(R.id.tv_tb_title);
        rlBack = findViewById(R.id.btn_tb_left);
        asbSwitch = findViewById(R.id.asb_switch);
        tvNotice = findViewById(R.id.tv_notice);
        tvLable = findViewById(R.id.tv_label);
        // This reads busSubType, so it relies on initVariables having already read the intent.
        if (busSubType == 0) {
            tvLable.setText(BCLStringUtils.getString(R.string.vsm_cloud_label_set));
            tvNotice.setText(BCLStringUtils.getString(R.string.vsm_cloud_status_change_notice));
        } else {
            tvLable.setText(BCLStringUtils.getString(R.string.vsm_ai_label_set));
            tvNotice.setText(BCLStringUtils.getString(R.string.vsm_ai_status_change_notice));
        }
        // The dialog is built once here so its message matches busSubType. It must exist before
        // checkSwitch can show it.
        initNoticeDialog();
    }

    @Override
    protected void loadData() {
        if (!TextUtils.isEmpty(deviceName)) {
            tvTitle.setText(deviceName);
        }
        rlBack.setOnClickListener(this);
        getCloudStatus();
    }

    private void getCloudStatus() {
        // With no device type, no query is made, no dialog is shown and the switch keeps its
        // default state.
        if (TextUtils.isEmpty(deviceTypeStr)) {
            BCLLog.e("cloudSet deviceTypeStr is null");
            return;
        }
        // Each callback of both query paths hides this dialog again.
        showMyProgressDialog();
        if (deviceTypeStr.equals("TD")) {
            getP2pProStorageStatus();
        } else {
            getAliCloudStorageStatus();
        }
    }

    private void getP2pProStorageStatus() {
        ArrayList<HashMap<String, Object>> hostArray = new ArrayList<>();
        HashMap<String, Object> map = new HashMap<>();
        // The request carries exactly one host entry: channelId as hostId plus this channel
        // number.
        map.put("hostId", channelId);
        map.put("channelNo", channelNo);
        hostArray.add(map);
        TDDataSDK.getInstance().getP2PProRecordSwitch(busSubType, hostArray, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt throws if "ret" is missing. Any exception lands in the catch below,
                    // and the dialog is still hidden afterwards.
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        JSONArray contentArray = jsonObject.getJSONArray("content");
                        if (contentArray.length() > 0) {
                            JSONObject contentObject = contentArray.getJSONObject(0);
                            if (contentObject != null) {
                                // Only content[0] is read. Its channelSwitchList entries are
                                // checked for a channelNo equal to this screen's. optInt defaults
                                // to 0, so an entry without channelNo matches channel 0.
                                JSONArray channelSwitchArray = contentObject.getJSONArray("channelSwitchList");
                                if (channelSwitchArray.length() > 0) {
                                    for (int i = 0; i < channelSwitchArray.length(); i++) {
                                        JSONObject channelSwitchObject = channelSwitchArray.optJSONObject(i);
                                        if (channelSwitchObject != null && channelSwitchObject.optInt("channelNo") == channelNo) {
                                            // For sub-type 1, the state comes from the tagSwitch
                                            // entry whose tagId is 0. Otherwise it comes from the
                                            // entry's own switchValue. Only a value of 1 means on,
                                            // so {"channelNo":2,"switchValue":1} checks the switch
                                            // for channel 2.
                                            if (busSubType == 1) {
                                                JSONArray tagSwitchArray = channelSwitchObject.optJSONArray("tagSwitch");
                                                if (tagSwitchArray != null) {
                                                    for (int j = 0; j < tagSwitchArray.length(); j++) {
                                                        JSONObject tagSwithc = tagSwitchArray.getJSONObject(j);
                                                        if (tagSwithc != null) {
                                                            int tagId = tagSwithc.optInt("tagId");
                                                            if (tagId == 0) {
                                                                int switchValue = tagSwithc.optInt("switchValue");
                                                                asbSwitch.setChecked(switchValue == 1);
                                                            }
                                                        }
                                                    }
                                                }
                                            } else {
                                                int switchValue = channelSwitchObject.optInt("switchValue");
                                                asbSwitch.setChecked(switchValue == 1);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // A non-zero ret leaves the switch unchanged and shows a failure toast,
                        // but only for sub-types 0 and 1.
                        if (busSubType == 0) {
                            ToastUtils.showLong(BCLStringUtils.getString(R.string.vsm_cloud_status_get_fail));
                        } else if (busSubType == 1) {
                            ToastUtils.showLong(BCLStringUtils.getString(R.string.vsm_ai_status_get_fail));
                        }
                    }
                } catch (Exception e) {
                    BCLLog.i("cloudSet", "error " + e.getMessage());
                }
                // This runs after success, after a non-zero ret and after a parsing exception
                // alike.
                hiddenProgressDialog();
            }

            @Override
            public void onFailed(int i) {
                BCLLog.i("cloudSet", "errorCode=" + i);
                hiddenProgressDialog();
                if (busSubType == 0) {
                    ToastUtils.showLong(BCLStringUtils.getString(R.string.vsm_cloud_status_get_fail));
                } else if (busSubType == 1) {
                    ToastUtils.showLong(BCLStringUtils.getString(R.string.vsm_ai_status_get_fail));
                }
            }
        });
    }

    private void getAliCloudStorageStatus() {
        // Other device types report the state as a plain boolean, with no per-channel or sub-type
        // filtering.
        TDDataSDK.getInstance().getCloudStorageStatus(channelId, new TDDataSDKLisenter.GetCloudStorageStatus() {
            @Override
            public void onSuccess(boolean status) {
                hiddenProgressDialog();
                asbSwitch.setChecked(status);
            }

            @Override
            public void onFailed(String message) {
                hiddenProgressDialog();
                ToastUtils.showLong(BCLStringUtils.getString(R.string.vsm_cloud_status_get_fail));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_tb_left) {
            finish();
        }
    }

    public void checkSwitch() {
        // isOff is true when the switch is currently unchecked, meaning the tap asks to turn it
        // on. A checked switch therefore gets the confirmation dialog first.
        final boolean isOff = !asbSwitch.isChecked();
        BCLLog.e("onCheckedChanged:--" + isOff);
        if (!isOff) {
            showNoticeDialog();
        } else {
            setCloudSwitch(true);
        }
    }

    private void showNoticeDialog() {
        noticeDialog.show();
    }

    private void initNoticeDialog() {
        String message;
        if (busSubType == 0) {
            message = BCLStringUtils.getString(R.string.vsm_cloud_status_close_dialog_notice);
        } else {
            message = BCLStringUtils.getString(R.string.vsm_ai_status_close_dialog_notice);
        }
        // Confirming sends the off request. Cancel does nothing, and the switch stays checked
        // because touches never toggle it.
        noticeDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                setCloudSwitch(false);
            }

            @Override
            public void onCancel() {

            }
        }, message);
    }

    private void setCloudSwitch(boolean status) {
        if (TextUtils.isEmpty(deviceTypeStr)) {
            BCLLog.e("cloudSet deviceTypeStr is null");
            return;
        }
        showMyProgressDialog();
        // The "TD" path handles its result inline. Other types pass this activity as the listener,
        // so results arrive in onSuccess() and onFailed(String) below.
        if (deviceTypeStr.equals("TD")) {
            TDDataSDK.getInstance().setP2PProRecordSwitch(channelId, channelNo, (status ? 1 : 0), busSubType, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String str) {
                    hiddenProgressDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        int ret = jsonObject.getInt("ret");
                        // Only ret 0 counts as success. A non-zero ret or a parsing error shows no
                        // message and leaves the switch as it was.
                        if (ret == 0) {
                            VSMCloudSetActivity.this.onSuccess();
                        }
                    } catch (Exception e) {
                        BCLLog.i("cloudSet", "error " + e.getMessage());
                    }
                }

                @Override
                public void onFailed(int i) {
                    // A P2P set failure only hides the dialog and shows no toast.
                    hiddenProgressDialog();
                }
            });

        } else {
            TDDataSDK.getInstance().setCloudStorageStatus(channelId, status, this);
        }
    }

    @Override
    public void onSuccess() {
        // Reloading the state shows the progress dialog again and sets the switch from the server,
        // instead of assuming the requested value took effect.
        getCloudStatus();
        if (busSubType == 0) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.vsm_cloud_status_set_success));
        } else if (busSubType == 1) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.vsm_ai_status_set_success));
        }
    }

    @Override
    public void onFailed(String rspCode) {
        hiddenProgressDialog();
        if (busSubType == 0) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.vsm_cloud_status_set_fail));
        } else if (busSubType == 1) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.vsm_ai_status_set_fail));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP acts, so one tap triggers one check. Returning true for every event keeps
        // the switch from handling the touch itself.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                checkSwitch();
                break;
        }
        return true;
    }
}
