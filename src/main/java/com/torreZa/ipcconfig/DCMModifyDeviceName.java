/*
 * Lets the user rename a stored device: initVariables looks up the Host named by the "hostStrId"
 * extra and keeps a serialized deep copy of it, initView shows its caption, and the save button
 * writes the trimmed text into that copy before sending it to TDDataSDK. modifyLocalDevice picks
 * the SDK call by connection type and reads a JSON reply whose "ret" field selects success, one of
 * two already-exists messages or a generic failure. On success a device-change broadcast goes out
 * and the new caption returns to the caller as "name". Apostrophes in the caption are doubled
 * before sending and collapsed again in the returned result.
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
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.torreZa.R;
import com.brirevio.modifyname.widget.MaxLimitTextWatcher;
import com.LorsaLix.utils.P2PV3DCMDeviceAbilityUtils;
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

public class DCMModifyDeviceName extends BaseActivity implements View.OnClickListener{
    private RelativeLayout rlBack;
    private LinearLayout llSure;
    private ImageView clearImg;
    private EditText userNameEdit;
    private View rootView;
    /**
     * Title of the layout shared with the channel-rename screen; initView sets it to the
     * device-name wording.
     */
    TextView tvTitle;

    private String oldDeviceName;
    private int channelNum = -1;

    /**
     * Length cap taken from AppMacro's device-name limit and handed to MaxLimitTextWatcher in
     * loadData.
     */
    private int nameMaxSize = AppMacro.getDeviceNameMaxSize();

    /**
     * Private copy of the host being edited; it is null when the extras, the lookup or the copy
     * fail, and every save path checks for that.
     */
    private Host host;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.ll_sure) {
            // checkModifyInfo both validates and stores the trimmed text as host's caption, so
            // onClickSaveBtn sends the latest input.
            if (checkModifyInfo()) {
                onClickSaveBtn(host);
            }
        } else if (id == R.id.img_clear) {
            userNameEdit.setText("");
        } else if (id == R.id.rl_root) {
            if (userNameEdit.isFocused()) {
                KeyBoardUtils.closeKeybord(userNameEdit,this);
            }
        }
    }

    @Override
    protected void initVariables() {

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

        String hostStrId = getIntent().getStringExtra("hostStrId");
        host= TDDataSDK.getInstance().getHostById(hostStrId);
        // The serialization round trip in copy gives an independent Host, so caption edits land on
        // the copy and not on the object getHostById returned; if the host cannot be serialized,
        // copy returns null and saving is blocked.
        host =(Host) copy(host);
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
        // Reuses the channel-rename layout; initView swaps the title and hint for device wording.
        return R.layout.dcm_modify_channel_name_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rlBack = (RelativeLayout) findViewById(R.id.btn_tb_left);
        tvTitle= (TextView) findViewById(R.id.text_title);
        tvTitle.setText(BCLStringUtils.getString(R.string.dcm_modify_device_name));
        llSure = (LinearLayout)findViewById(R.id.ll_sure);
        clearImg = (ImageView) findViewById(R.id.img_clear);
        rootView = findViewById(R.id.rl_root);
        userNameEdit = findViewById(R.id.edt_modify_user_name_before);
        userNameEdit.setHint(BCLStringUtils.getString(R.string.dcm_please_input_device_name));
        // Prefills the current caption only when host is already set at this point.
        if(null!=host){
            oldDeviceName=host.getStrCaption();
            userNameEdit.setText(oldDeviceName);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refocuses the field and opens the keyboard on every resume.
        if (null != userNameEdit) {
            userNameEdit.requestFocus();
            KeyBoardUtils.openKeybord(userNameEdit,this);
        }
    }

    @Override
    protected void loadData() {
        //输入框禁止输入表情
        InputFilter[] filters = new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // Unfocused edits pass through; while the field is focused, input that
                        // CheckInput flags as emoji is replaced by an empty string and so dropped.
                        if (!userNameEdit.hasFocus()) {
                            return null;
                        }
                        if (CheckInput.LimitInputemojiFilter(source, start, end)) {
                            return "";
                        }
                        return null;

                    }
                }
        };
        userNameEdit.setFilters(filters);

        //最大长度限制
        userNameEdit.addTextChangedListener(new MaxLimitTextWatcher(userNameEdit, nameMaxSize));
    }

    @Override
    protected void initPresenter() {

    }

    /**
     * Deep-copies an object by writing it with ObjectOutputStream into an in-memory buffer and
     * reading it back, so src and everything it references must be Serializable. Any IOException,
     * such as NotSerializableException, or ClassNotFoundException is printed and null is returned.
     */
    public static Object copy(Object src) {
        Object obj = null;//定义Object对象
        try {
            //内存输出流
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream objOut = new ObjectOutputStream(out);
            objOut.writeObject(src);
            //内存输入流
            ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
            ObjectInputStream objIn = new ObjectInputStream(in);
            obj = objIn.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    protected void onDetach() {

    }
    /**
     * Fails without a host or with blank input; otherwise it stores the trimmed text as the
     * caption, overwriting any earlier value, so a retry after a failed save starts from the raw
     * input and apostrophes are never doubled twice.
     */
    private boolean checkModifyInfo(){
        if(host==null){
            BCLLog.e("host == null");
            return false;
        }
        String newUserName = userNameEdit.getText().toString().trim();
        // Blank or whitespace-only input shows the please-input prompt as a toast and stops the
        // save.
        if(TextUtils.isEmpty(newUserName)){
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_please_input_device_name));
            return false;
        }else {
            host.setStrCaption(newUserName);
            return true;
        }
    }

    public void onClickSaveBtn(Host host) {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        // ALI hosts go straight to saving; other types first call
        // P2PV3DCMDeviceAbilityUtils.deleteAbility for the host's product id.
        if(host.getiConnType()==TDEnumeration.ConnType.ALI.getValue()){
            // Each single quote becomes two, so Tom's cam is sent as Tom''s cam;
            // onModifyNameSuccess reverses this for the result.
            host.setStrCaption(host.getStrCaption().replace("'","''"));
            modifyLocalDevice(host);
            return;
        }
        P2PV3DCMDeviceAbilityUtils.deleteAbility(this, host.getStrProductId());
        host.setStrCaption(host.getStrCaption().replace("'","''"));
        modifyLocalDevice(host);
    }


    private void modifyLocalDevice(Host host) {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        showMyProgressDialog();
        // ALI and P2PPRO hosts use modifyLocalP2PHost, as P2P hosts do below, each with the same
        // reply handling; DDNS hosts use modifyDDNSHost.
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            TDDataSDK.getInstance().modifyLocalP2PHost(host, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String buf) {
                    hiddenProgressDialog();
                    // An empty reply counts as failure; the dialog is hidden first, so every path
                    // leaves it closed.
                    if (TextUtils.isEmpty(buf)) {
                        BCLLog.e("MessageNotify buf == null");
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_modify_failed));
                        return;
                    }

                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(buf);
                        // getInt throws JSONException when "ret" is missing or not a number, and
                        // the catch below reports that as a generic failure. A value of 0 means
                        // saved, -30 and -31 each show their own already-exists message, and any
                        // other value shows the generic failure toast.
                        int resultCode = jsonObject.getInt("ret");
                        if (resultCode == 0) {
                            onModifyNameSuccess();
                        } else if (resultCode == -30) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_videoplay_favoritecolection_group_name_is_existed));
                        } else if (resultCode == -31) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_is_already_exist));
                        } else {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_modify_failed));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_modify_failed));
                    }

                }

                @Override
                public void onFailed(int position) {
                    // Request failure: the int argument is not used, and the generic failure toast
                    // is shown.
                    hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_modify_failed));
                }
            });
        } else if (host.getiConnType() == TDEnumeration.ConnType.P2P.getValue()) {
            TDDataSDK.getInstance().modifyLocalP2PHost(host, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String buf) {
                    hiddenProgressDialog();
                    if (TextUtils.isEmpty(buf)) {
                        BCLLog.e("MessageNotify buf == null");
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_modify_failed));
                        return;
                    }

                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(buf);
                        // Same mapping of "ret" as the ALI/P2PPRO branch: 0 succeeds, -30 and -31
                        // get their own messages, and anything else fails.
                        int resultCode = jsonObject.getInt("ret");
                        if (resultCode == 0) {
                            onModifyNameSuccess();
                        } else if (resultCode == -30) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_videoplay_favoritecolection_group_name_is_existed));
                        } else if (resultCode == -31) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_is_already_exist));
                        } else {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_modify_failed));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_modify_failed));
                    }

                }

                @Override
                public void onFailed(int position) {
                    hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_modify_failed));
                }
            });
        } else if (host.getiConnType() == TDEnumeration.ConnType.DDNS.getValue()) {
            // DDNS hosts are saved through modifyDDNSHost, and the reply is parsed the same way as
            // in the P2P branches.
            TDDataSDK.getInstance().modifyDDNSHost(host, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String buf) {
                    hiddenProgressDialog();
                    if (TextUtils.isEmpty(buf)) {
                        BCLLog.e("MessageNotify buf == null");
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_modify_failed));
                        return;
                    }

                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(buf);
                        int resultCode = jsonObject.getInt("ret");
                        if (resultCode == 0) {
                            onModifyNameSuccess();
                        } else if (resultCode == -30) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_videoplay_favoritecolection_group_name_is_existed));
                        } else if (resultCode == -31) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_is_already_exist));
                        } else {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_modify_failed));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_modify_failed));
                    }

                }

                @Override
                public void onFailed(int position) {
                    hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_modify_failed));
                }
            });
        }
    }

    public void onModifyNameSuccess() {
        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_change_success));
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        Intent intent = new Intent();
        // Broadcasts the device-change action with isFrom set to "devModify" and the host's id to
        // any receivers registered for it.
        intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
        intent.putExtra("isFrom","devModify");
        intent.putExtra("hostStrId", host.getStrId());
        context.sendBroadcast(intent);
        Intent backIntent=new Intent();
        // The caption still holds the doubled quotes from onClickSaveBtn, so they are collapsed
        // back, turning Tom''s cam into Tom's cam; the caller gets it under "name" with RESULT_OK.
        backIntent.putExtra("name",host.getStrCaption().replace("''", "'"));
        setResult(RESULT_OK,backIntent);
        finish();
    }


}
