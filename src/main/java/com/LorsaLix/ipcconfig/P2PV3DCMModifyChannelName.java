/*
 * Lets the user rename one channel of the device passed in by the launching intent, and returns
 * the new name to the caller. loadData reads the old name, the TDEasyDevice and the channel number
 * from the extras. It then pre-fills the field and installs an emoji filter and a length watcher.
 * Tapping save trims the text and rejects an empty result with a toast; otherwise it calls
 * modifyChannelName while a progress dialog shows. Success puts the name into the result under
 * "ChannelName" and closes the screen, while an error leaves the screen open and shows the SDK
 * code.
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

import com.LorsaLix.R;
import com.brirevio.modifyname.widget.MaxLimitTextWatcher;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.KeyBoardUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

/**
 * Description : P2PV3携带参数修改通道名
 */
public class P2PV3DCMModifyChannelName extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rlBack;//返回
    private LinearLayout llSure;//保存
    private ImageView clearImg;
    private View rootView;
    private EditText userNameEdit;

    /**
     * Stays -1 when the extras lack "ChannelNum", and that value is passed to modifyChannelName
     * unchanged.
     */
    private int channelNum = -1;
    private String oldChannelName;
    private TDEasyDevice configEasyDevice;
    private int nameMaxSize = AppMacro.getChannelNameMaxSize();

    @Override
    protected void initVariables() {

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
        return R.layout.p2pv3_dcm_modify_channel_name_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rlBack = (RelativeLayout)findViewById(R.id.btn_tb_left);
        llSure = (LinearLayout)findViewById(R.id.ll_sure);
        clearImg = findViewById(R.id.img_clear);
        rootView = findViewById(R.id.rl_root);
        userNameEdit = (EditText) findViewById(R.id.edt_modify_user_name_before);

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
        Intent intent = getIntent();
        // If the intent or its extras are missing, the method returns before configEasyDevice, the
        // filter and the watcher are set, so a later save stops at the configEasyDevice null
        // check.
        if (intent == null) {
            BCLLog.e("intent == null");
            return;
        }

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            BCLLog.e("bundle == null");
            return;
        }

        oldChannelName = bundle.getString("OldChannelName");
        // Only an exactly empty string skips pre-filling.
        if (!"".equals(oldChannelName))
            userNameEdit.setText(oldChannelName);

        configEasyDevice = (TDEasyDevice) bundle.getSerializable("ConfigEasyDevice");

        channelNum = bundle.getInt("ChannelNum", -1);
        InputFilter[] emojiFilters = {new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning null keeps the inserted text as is, so text inserted while the field
                // lacks focus is not filtered; returning an empty string drops the whole inserted
                // range from start to end, not only the flagged characters.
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

        // nameMaxSize comes from AppMacro.getChannelNameMaxSize(), read once when the activity
        // object is created.
        userNameEdit.addTextChangedListener(new MaxLimitTextWatcher(userNameEdit, nameMaxSize));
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

            // Trimming first makes a name of only spaces count as empty: "  Cam 1 " is sent as
            // "Cam 1", while "   " brings up the wrong-name toast.
            String name = userNameEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(name)) {
                onClickModifyChannelName(name.trim());
            } else {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_channel_configuration_channel_name_wrong));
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
     * modify channel name
     */
    public void onClickModifyChannelName(final String name) {
        if (TextUtils.isEmpty(name)) {
            BCLLog.e("name == null");
            return;
        }

        if (configEasyDevice == null) return;

        // Each callback below hides this dialog before doing anything else.
        showMyProgressDialog();
        configEasyDevice.modifyChannelName(channelNum, name, new TDSDKListener.TDModifyChannelNameCallBack() {
            @Override
            public void onSuccess(int i) {
                hiddenProgressDialog();

                // The returned name is the trimmed text that was sent; the int passed to onSuccess
                // is not used.
                Intent result = new Intent();
                Bundle b = new Bundle();
                b.putString("ChannelName", name);
                result.putExtras(b);
                setResult(Activity.RESULT_OK, result);
                finish();
            }

            @Override
            public void onError(int i) {
                hiddenProgressDialog();
                // The SDK error code is appended in parentheses, so code 7 shows the fail message
                // followed by "(7)", and the screen stays open for another try.
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_channel_configuration_modify_channel_name_fail) + "(" + i + ")");
            }
        });
    }
}
