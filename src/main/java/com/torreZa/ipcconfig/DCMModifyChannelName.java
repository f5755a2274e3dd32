/*
 * Lets the user rename one channel of a device: loadData reads the current name, the TDEasyDevice
 * and the channel number from the launching intent and prefills the edit box, onClick checks the
 * trimmed text, and onClickModifyChannelName sends it to the device through
 * TDEasyDevice.modifyChannelName. On success the local Ali device record is updated for qualifying
 * hosts, and the new name goes back to the caller as the "ChannelName" extra with RESULT_OK. On
 * error a toast shows the code and the screen stays open. A save only reaches the device after
 * loadData has filled configEasyDevice and channelNum from the intent.
 */
package com.torreZa.ipcconfig;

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

import com.blankj.utilcode.util.ToastUtils;
import com.torreZa.R;
import com.brirevio.modifyname.widget.MaxLimitTextWatcher;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.KeyBoardUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

/**
 * @description: 修改通道名称
 */

public class DCMModifyChannelName extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlBack;
    private LinearLayout llSure;
    private ImageView clearImg;
    private EditText userNameEdit;
    private View rootView;

    private String oldChannelName;
    /**
     * Channel index sent with the rename request; it stays -1 when the intent has no "ChannelNum"
     * extra, and that -1 is passed on unchanged.
     */
    private int channelNum = -1;

    /**
     * Length cap read once from AppMacro when the activity is created and handed to
     * MaxLimitTextWatcher in loadData.
     */
    private int nameMaxSize = AppMacro.getChannelNameMaxSize();

    /**
     * Device handle deserialized from the intent extras; while it is null a save does nothing.
     */
    private TDEasyDevice configEasyDevice;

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
        return R.layout.dcm_modify_channel_name_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rlBack = (RelativeLayout) findViewById(R.id.btn_tb_left);
        llSure = (LinearLayout)findViewById(R.id.ll_sure);
        clearImg = (ImageView) findViewById(R.id.img_clear);
        rootView = findViewById(R.id.rl_root);
        userNameEdit = findViewById(R.id.edt_modify_user_name_before);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen comes back to the foreground the edit box regains focus and the
        // soft keyboard opens, so typing can start at once.
        if (null != userNameEdit) {
            userNameEdit.requestFocus();
            KeyBoardUtils.openKeybord(userNameEdit,this);
        }
    }

    @Override
    protected void loadData() {
        Intent intent = getIntent();
        if (null == intent) {
            BCLLog.e("intent == null");
            return;
        }

        Bundle bundle = intent.getExtras();
        if (null == bundle) {
            BCLLog.e("bundle == null");
            return;
        }

        oldChannelName = bundle.getString("OldChannelName");
        // An empty old name leaves the field at its layout default; any other value prefills it.
        if (!"".equals(oldChannelName)) {
            userNameEdit.setText(oldChannelName);
        }

        configEasyDevice = (TDEasyDevice) bundle.getSerializable("ConfigEasyDevice");
        channelNum = bundle.getInt("ChannelNum", -1);

        //输入框禁止输入表情
        InputFilter[] filters = new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // Text arriving while the field is unfocused passes unchanged, since
                        // returning null from an InputFilter keeps the source as typed.
                        if (!userNameEdit.hasFocus()) {
                            return null;
                        }
                        // When CheckInput flags the inserted span, returning an empty string drops
                        // that whole span from the field.
                        if (CheckInput.LimitInputemojiFilter(source, start, end)) {
                            return "";
                        }
                        return null;

                    }
                }
        };
        userNameEdit.setFilters(filters);

        //最大长度限制
        userNameEdit.addTextChangedListener(new MaxLimitTextWatcher(userNameEdit,nameMaxSize));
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
            //修改用户名
            String newUserName = userNameEdit.getText().toString().trim();
            // Whitespace-only input trims to empty and is refused with a toast, so nothing is
            // sent.
            if (TextUtils.isEmpty(newUserName)){
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_channel_configuration_channel_name_wrong));
            }else {
                onClickModifyChannelName(newUserName.trim());
            }
        } else if (id == R.id.img_clear) {
            userNameEdit.setText("");
        } else if (id == R.id.rl_root) {
            // Tapping the background hides the keyboard only while the edit box holds focus.
            if (userNameEdit.isFocused()) {
                KeyBoardUtils.closeKeybord(userNameEdit,this);
            }
        }
    }

    /**
     * 修改通道名称，成功后返回新名称
     */
    public void onClickModifyChannelName(String name){
        // Guards empty input here too, since this public method does not rely on the check in
        // onClick.
        if (TextUtils.isEmpty(name)) {
            BCLLog.e("name == null");
            return;
        }

        if (configEasyDevice == null) {
            return;
        }

        // The dialog is closed in both onSuccess and onError, so any reply from modifyChannelName
        // dismisses it.
        showMyProgressDialog();
        final String token_name = name;
        configEasyDevice.modifyChannelName(channelNum, name, new TDSDKListener.TDModifyChannelNameCallBack() {
            @Override
            public void onSuccess(int userid) {
                //更新aliDev列表
                Host tempHost = TDDataSDK.getInstance().getHostById(configEasyDevice.getDeviceId());
                if (null != tempHost){
                    // The local Ali record is renamed only for hosts that are not shared and use
                    // the ALI connection type, and then only when they have more than one channel
                    // or are a NetVideoServer; for example, an owned ALI host with a single
                    // channel of another device type skips this and just returns the name.
                    if (!tempHost.isShare() && (tempHost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() )) {
                        List<Channel> channels = tempHost.getChannels();
                        if ((null != channels  && channels.size() > 1) || tempHost.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()){
                            // The Ali device id is derived from channelNum and the device id, so
                            // the rename targets that channel's entry; the trailing 1 is passed to
                            // updateAliDevName as is.
                            String alidevid = configEasyDevice.getIotId(channelNum, configEasyDevice.getDeviceId());
                            TDDataSDK.getInstance().updateAliDevName(alidevid, token_name, 1);//修改本地设备列表
                        }
                    }
                }


                hiddenProgressDialog();
                // The caller receives the new name under "ChannelName" with RESULT_OK, then the
                // screen closes.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("ChannelName",token_name);
                intent.putExtras(bundle);
                DCMModifyChannelName.this.setResult(RESULT_OK,intent);
                DCMModifyChannelName.this.finish();
            }

            @Override
            public void onError(int errorCode) {
                hiddenProgressDialog();
                // The failure message is followed by the SDK code in parentheses, for example
                // message(-3) for code -3, and the screen stays open for another try.
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_channel_configuration_modify_channel_name_fail) +
                        "("+errorCode+")");
            }
        });

    }


}
