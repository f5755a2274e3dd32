/*
 * Lets the user rename a stored device host, then reports the new name to the caller and, by
 * broadcast, to the rest of the app. initVariables looks up the host by the "hostStrId" extra and
 * keeps a serialized copy, so field changes touch the copy rather than the object the SDK
 * returned; initView pre-fills its caption. On save, checkModifyInfo writes the trimmed text into
 * the copy. onClickSaveBtn then doubles single quotes, and for non-ALI hosts it also deletes the
 * cached ability set. After that, modifyLocalDevice picks the SDK call by connection type. Each
 * reply is parsed as JSON, and its "ret" value decides between success and one of several toasts.
 */
package com.LorsaLix.ipcconfig;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorsaLix.R;
import com.brirevio.modifyname.widget.MaxLimitTextWatcher;
import com.LorsaLix.utils.P2PV3DCMDeviceAbilityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.KeyBoardUtils;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 修改设备名称
 */
public class P2PV3DCMModifyDeviceName extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rlBack;//返回
    private LinearLayout llSure;//保存
    private ImageView clearImg;//清理按钮
    private View rootView;
    private EditText userNameEdit;
    TextView tvTitle;
    private int channelNum = -1;
    private String oldDeviceName;
    private Host host;
    /**
     * Read from AppMacro.getDeviceNameMaxSize() once when the activity object is created, then
     * handed to the length watcher in loadData.
     */
    private int nameMaxSize = AppMacro.getDeviceNameMaxSize();

    @Override
    protected void initVariables() {
        // Returns without a host if the intent or its extras are missing; hostStrId is then read
        // through getIntent() again rather than from the bundle.
        Intent intent = getIntent();
        if (intent == null) {
            BCLLog.e("intent == null");
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            BCLLog.e("bundle == null");
            return;
        }
        String hostStrId = getIntent().getStringExtra("hostStrId");
        // If no host matches the id, getHostById's result is null and copying null yields null; a
        // failed copy also gives null. In either case checkModifyInfo and onClickSaveBtn log and
        // stop on save.
        host = (Host) copy(TDDataSDK.getInstance().getHostById(hostStrId));
    }

    @Override
    protected void addListener() {
        rlBack.setOnClickListener(this);
        llSure.setOnClickListener(this);
        clearImg.setOnClickListener(this);
        rootView.setOnClickListener(this);

    }

    @Override
    public int getLayout() {
        // Reuses the channel-name layout; initView changes its title and hint to device-name
        // wording.
        return R.layout.p2pv3_dcm_modify_channel_name_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rlBack = (RelativeLayout) findViewById(R.id.btn_tb_left);
        tvTitle = findViewById(R.id.text_title);
        tvTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_modify_device_name));
        llSure = (LinearLayout) findViewById(R.id.ll_sure);
        clearImg = findViewById(R.id.img_clear);
        rootView = findViewById(R.id.rl_root);
        userNameEdit = (EditText) findViewById(R.id.edt_modify_user_name_before);
        userNameEdit.setHint(BCLStringUtils.getString(R.string.p2pv3_dcm_please_input_device_name));
        // host is filled by initVariables; if it is still null here, the field stays empty and
        // oldDeviceName stays null.
        if (host != null) {
            oldDeviceName = host.getStrCaption();
            userNameEdit.setText(oldDeviceName);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (userNameEdit != null) {
            userNameEdit.requestFocus();
            KeyBoardUtils.openKeybord(userNameEdit, this);
        }
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void loadData() {
        InputFilter[] emojiFilters = {new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Input made while the field lacks focus passes unchanged, and an inserted range
                // that CheckInput flags is dropped whole by returning an empty string.
                if(!userNameEdit.hasFocus()){
                    return null;
                }
                if (CheckInput.LimitInputemojiFilter(source, start, end)) {
                    return "";
                }
                return null;
            }
        }};
        userNameEdit.setFilters(emojiFilters);

        userNameEdit.addTextChangedListener(new MaxLimitTextWatcher(userNameEdit, nameMaxSize));
    }


    /**
     * 通过序列化深拷贝对象，失败时返回null
     */
    public static Object copy(Object src) {
        // The object is written to an in-memory byte array and read back, which builds a new
        // object graph. src and everything it references must be Serializable; otherwise the
        // IOException is caught and null is returned.
        Object dest = null;
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(src);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);
            dest = in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return dest;
    }

    @Override
    protected void onDetach() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.ll_sure) {
            // checkModifyInfo must run first, because it both validates and writes the trimmed
            // name into host, which onClickSaveBtn then sends.
            if (checkModifyInfo()) {
                onClickSaveBtn(host);
            }
        } else if (id == R.id.img_clear) {
            userNameEdit.setText("");
        } else if (id == R.id.rl_root) {
            if (userNameEdit.isFocused()) {
                KeyBoardUtils.closeKeybord(userNameEdit, this);
            }
        }
    }

    /**
     * 校验修改的设备信息
     */
    private boolean checkModifyInfo() {
        if (host == null) {
            BCLLog.e("host == null");
            return false;
        }
        String name = userNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_please_input_device_name));
            return false;
        }
        // The caption is reset from the field on every save, so a retry after a failed save starts
        // from the plain text again and the quote doubling in onClickSaveBtn is applied once, not
        // stacked.
        host.setStrCaption(name);
        return true;
    }

    /**
     * modify config info
     */
    public void onClickSaveBtn(Host host) {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        // Both branches double each single quote, so Bob's cam becomes Bob''s cam; only the
        // non-ALI branch first deletes the ability set cached under the host's product id.
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            host.setStrCaption(host.getStrCaption().replace("'", "''"));
            modifyLocalDevice(host);
        } else { //非阿里设备修改时删除本地缓存的设备能力集
            P2PV3DCMDeviceAbilityUtils.deleteAbility(this, host.getStrProductId());
            host.setStrCaption(host.getStrCaption().replace("'", "''"));
            modifyLocalDevice(host);
        }
    }

    /**
     * 修改本地设备
     */
    private void modifyLocalDevice(Host host) {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        showMyProgressDialog();
        // ALI and P2PPRO hosts use the same modifyLocalP2PHost call and reply handling as the P2P
        // branch below; DDNS hosts go to modifyDDNSHost instead.
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            TDDataSDK.getInstance().modifyLocalP2PHost(host, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String s) {
                    hiddenProgressDialog();
                    // An empty reply counts as failure. Otherwise "ret" picks the outcome: 0
                    // succeeds, -30 and -31 show their own messages, and any other value shows the
                    // generic failure toast.
                    if (TextUtils.isEmpty(s)) {
                        BCLLog.e("MessageNotify buf == null");
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_modify_failed));
                        return;
                    }

                    try {
                        JSONObject jsonResult = new JSONObject(s);
                        int nRet = jsonResult.getInt("ret");
                        if (nRet == 0) {
                            onModifyNameSuccess();
                        } else if (nRet == -30) {//分组名已存在
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_videoplay_favoritecolection_group_name_is_existed));
                        } else if (nRet == -31) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_is_already_exist));
                        } else {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_modify_failed));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_modify_failed));
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_modify_failed));
                }
            });
        } else if (host.getiConnType() == TDEnumeration.ConnType.P2P.getValue()) {
            TDDataSDK.getInstance().modifyLocalP2PHost(host, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String s) {
                    hiddenProgressDialog();
                    if (TextUtils.isEmpty(s)) {
                        BCLLog.e("MessageNotify buf == null");
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_modify_failed));
                        return;
                    }

                    try {
                        JSONObject jsonResult = new JSONObject(s);
                        int nRet = jsonResult.getInt("ret");
                        if (nRet == 0) {
                            onModifyNameSuccess();
                        } else if (nRet == -30) {//分组名已存在
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_videoplay_favoritecolection_group_name_is_existed));
                        } else if (nRet == -31) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_is_already_exist));
                        } else {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_modify_failed));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_modify_failed));
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_modify_failed));
                }
            });
        } else if (host.getiConnType() == TDEnumeration.ConnType.DDNS.getValue()) {
            TDDataSDK.getInstance().modifyDDNSHost(host, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String s) {
                    hiddenProgressDialog();
                    if (TextUtils.isEmpty(s)) {
                        BCLLog.e("MessageNotify buf == null");
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_modify_failed));
                        return;
                    }

                    try {
                        JSONObject jsonResult = new JSONObject(s);
                        int nRet = jsonResult.getInt("ret");
                        if (nRet == 0) {
                            onModifyNameSuccess();
                        } else if (nRet == -30) {//分组名已存在
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_videoplay_favoritecolection_group_name_is_existed));
                        } else if (nRet == -31) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_is_already_exist));
                        } else {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_modify_failed));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_modify_failed));
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_modify_failed));
                }
            });
        }
    }

    public void onModifyNameSuccess() {
        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_change_success));
        // With a null host only the success toast appears; no broadcast or result is sent and the
        // screen stays open.
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        Intent intent = new Intent();
        // Receivers of this action can tell the source by isFrom "devModify" and find the changed
        // host by hostStrId.
        intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
        intent.putExtra("isFrom", "devModify");
        intent.putExtra("hostStrId", host.getStrId());
        context.sendBroadcast(intent);
        Intent result = new Intent();
        // The caption's quotes were doubled for the device store by onClickSaveBtn: the screen shows them single.
        result.putExtra("name", host.getStrCaption().replace("''", "'"));
        setResult(Activity.RESULT_OK, result);
        finish();
    }
}
