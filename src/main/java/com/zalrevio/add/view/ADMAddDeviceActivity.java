/*
 * Runs the add-device screen. It gathers a device ID or address, port, caption, user name and
 * password, and for some connection types an SN and random code, then passes the raw strings to
 * the presenter's saveDevice. The presenter drives the screen back through the
 * ADMAddDeviceContract.View methods to fill fields, switch rows, show dialogs and leave the page.
 * initView reads selfAdd and isNeedSearch, so it needs initVariables to have run first. A
 * successful add leaves through jumpToDeviceListView, jumpToCordovaActivity or
 * showWifiModifyPassword, and each of them broadcasts a device-change intent. A receiver
 * registered in initView and removed in onDetach passes sub-device events to the presenter.
 */
package com.zalrevio.add.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrevio.R;
import com.zalrevio.add.adapter.ADMDeviceSIMInfoAdapter;
import com.zalrevio.add.bean.ADMDeviceSIMCardInfo;
import com.zalrevio.add.contract.ADMAddDeviceContract;
import com.zalrevio.add.presenter.ADMAddDevicePresenter;
import com.zalrevio.add.util.ADMMaxLimitTextWatcher;
import com.zalrevio.add.util.CheckPasswordStrength;
import com.zalrevio.add.widget.ADMAddDevicePasswordPopupView;
import com.zalrevio.autosearch.ADMDeviceAutoSearchController;
import com.zalrevio.modifypwd.ADMWifiModifyPasswordViewController;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SysConfigUtil;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssCustomDialog;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加设备页
 */
public class ADMAddDeviceActivity extends BaseActivity implements View.OnClickListener, ADMAddDeviceContract.View {

    /**
     * 定义常量
     */
    private final String ADMIN = "admin";
    private static final String ID_START = "ID";//手动输入序列号/设备sn的id开头是这个字符串，需要去掉才可以
    private LinearLayout llBack,rlTypeSelect;
    private TextView titleTxt, txtAdd;
    /**
     * deviceTypeEditTxt is disabled in initView and only setSelectTxt writes it. showSNHideOthers
     * enables or locks deviceSNEditTxt and deviceRandomEditTxt depending on isQrcode.
     */
    private EditText productIdEditTxt, deviceCaptionEditTxt, deviceUsernameEditTxt, editDeviceAddPort, devicePasswordEditTxt, deviceTypeEditTxt, deviceRandomEditTxt, deviceSNEditTxt;
    private ImageView passwordImg, imgDeviceAddIDorIP, ivDeviceAddPort, ivDeviceAddCaption, imgPasswordLevel, ivDeviceAddUserName, ivDeviceAddPassword, ivTypeQiang, ivTypeNvr;
    private View deviceNameCleanImg;
    private RelativeLayout imgSearchRl,rlTypeQiang, rlTypeNvr, rlPort, rlIp, rlUserName, rlPwd, rlPwdLevel, rlType, rlSN,rlRamdom;
    private TextView txtPasswordLv, txtAdvancedParameter,tvTitleWorn;
    /**
     * Starts false. initVariables sets it to true when extras exist but carry no "isNeedSearch"
     * key. initView and resetThePage read it to decide whether the auto-search entry is visible.
     */
    private boolean isNeedSearch;

    /**
     * Created in registerDevStatusBroadcast and set back to null in onDetach after unregistering,
     * so a second onDetach skips the unregister call. Unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    private BindDeviceBroadcast bindDeviceBroadcast;
    /**
     * Built on the first default-password warning and reused afterwards. Each showHintDialog call
     * re-binds its OK button to the newest host.
     */
    private AssCustomDialog assCustomDialog;
    /**
     * Tracks which transformation the password box uses at the moment. true means the text is
     * shown in clear.
     */
    private boolean showPassWord = false;//默认为不显示密码
    /**
     * Passed unchanged to presenter.loadData and written into the SN box by setSN. Inside
     * onActivityResult the Intent parameter has the same name and hides this field.
     */
    private String data;// 二维码获取的信息
    /**
     * Goes to presenter.loadData together with data, and setSN writes it into the random-code box.
     */
    private String random;//二维码中的随机码
    /**
     * Sent to saveDevice. setSelectTxt uses it to look up a type caption when connType matches
     * neither P2PPRO nor DNK. It may be null.
     */
    private String productKey;//buy添加设备时点击扫码 传回来
    private Boolean isOpenApp;//是否有开启app界面跳转来的
    /**
     * Defaults to 0 when the launch extra is missing. It is forwarded to loadData, saveDevice, the
     * auto-search screen and the auto-search statistics event.
     */
    private int addFromType;
    /**
     * Forwarded to saveDevice. In SN mode, true locks the SN and random-code boxes so the scanned
     * values cannot be edited.
     */
    private boolean isQrcode = false;//是否二维码扫描得到的信息
    /**
     * Stays false unless the launch extras carry the key. Every device-change broadcast copies it
     * through isWifiDevice().
     */
    private boolean isWifiDevice;

    private TextView bindTipTxt;
    private LinearLayoutCompat llUnBind;
    private TextView tvUnBind;
    private TextView tvRequestShare;
    /**
     * Made visible by setUnBindView and hidden again by resetThePage.
     */
    private LinearLayoutCompat llUnbindTips;// 绑定、分享提示

    /**
     * Replaced each time showSimRechargeDialog builds a new dialog. It holds the filtered SIM list
     * of the dialog shown most recently.
     */
    private ADMDeviceSIMInfoAdapter mAdapter;
    private ADMAddDeviceContract.Presenter presenter;
    /**
     * Stays -1 unless the "channelCount" extra exists. It is passed to loadData and, in the
     * receiver, to dealGetSubDeviceListFinished.
     */
    private int realChannelCount = -1;//APP配置的读取的channel
    /**
     * Stays -1 without the extra. setSelectTxt compares it with ConnType values, and any value
     * that matches neither P2PPRO nor DNK falls through to the productKey lookup.
     */
    private int connType = -1;//ConnType
    /**
     * 控制来源页面
     */
    private boolean selfAdd;//true 直接进去的添加  false 表示从各种添加过来的

    /**
     * Null unless the launch extras provide it. It is passed to saveDevice and to the Wi-Fi
     * password modification screen.
     */
    private String strAPPwd;

    // 添加设备类型描述
    private String deviceTypeCaption;

    /**
     * At most one share dialog is kept. Both share callbacks dismiss a showing one before they
     * build the next.
     */
    private AssOneBtnDialog shareDialog;

    /**
     * dismissSimRechargeDialog sets it back to null, so every showSimRechargeDialog call builds a
     * fresh dialog.
     */
    private AssCustomDialog simChargeDialog;
    /**
     * 自动搜索页请求码
     */
    private static final int SYNC_JUMP_REQUEST_CODE = 15;

    /**
     * 解绑设备页请求码
     */
    private final int REQUEST_CODE_UNBIND_DEVICE = 1001;

    /**
     * Holds the one device-password popup. Its isShow state stops a second popup from stacking on
     * top.
     */
    private ADMAddDevicePasswordPopupView devicePasswordPopupView;

    /**
     * Adds nothing to the base implementation. This class's own setup is in the overridden
     * initVariables, initView, addListener, initPresenter and loadData hooks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        // With no extras the method returns at once and every field keeps its declared default.
        // For example, isNeedSearch then stays false and initView hides auto-search, while extras
        // that merely lack the key give true.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        productKey = bundle.getString("productKey");
        data = bundle.getString("Code");
        addFromType = bundle.getInt("FromType");
        isOpenApp = bundle.getBoolean("isOpen");
        isQrcode = bundle.getBoolean("isQrcode");
        selfAdd = bundle.getBoolean("selfAdd");
        isNeedSearch = bundle.getBoolean("isNeedSearch", true);//默认需要显示自动搜索按钮
        random = bundle.getString("random");
        connType = bundle.getInt("connType",-1);
        // Bundle.getString with a default returns "" when the key is missing or maps to null.
        // setSelectTxt then compares a non-null caption, and "NVR".equalsIgnoreCase would return
        // false on null without throwing anyway.
        deviceTypeCaption = bundle.getString("deviceTypeCaption","");
        // The containsKey checks keep the field defaults (false, -1, null) when the launching
        // screen did not send these values.
        if (bundle.containsKey("isWifiDevice")) {
            isWifiDevice = bundle.getBoolean("isWifiDevice", false);
        }

        if (bundle.containsKey("channelCount")) {
            realChannelCount = bundle.getInt("channelCount",-1);
        }

        if (bundle.containsKey("strAPPwd")) {
            strAPPwd = bundle.getString("strAPPwd");
        }
    }

    /**
     * 是否是wifi设备的判断
     */
    @Override
    public boolean isWifiDevice(){
        // Returns only the launch flag, with no check of the device itself.
        return isWifiDevice;
    }

    @Override
    protected void addListener() {
        // Every view used here is looked up in initView, and txtAdvancedParameter is found near
        // its end. This method must therefore run after initView has finished, or a listener is
        // set on null.
        llBack.setOnClickListener(this);
        passwordImg.setOnClickListener(this);//密码 和txtPwdFlag
        txtAdvancedParameter.setOnClickListener(this);
        txtAdd.setOnClickListener(this);
        imgSearchRl.setOnClickListener(this);
        rlTypeQiang.setOnClickListener(this);
        rlTypeNvr.setOnClickListener(this);
        tvUnBind.setOnClickListener(this);
        tvRequestShare.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        // The activity is passed twice, as the Context and as the contract View that receives the
        // presenter's callbacks.
        presenter = new ADMAddDevicePresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.adm_add_device_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        titleTxt = (TextView) findViewById(R.id.text_title);
        tvTitleWorn = (TextView) findViewById(R.id.tv_title_worn);
        rlPort = (RelativeLayout) findViewById(R.id.rl_device_add_port);
        rlIp = (RelativeLayout) findViewById(R.id.rl_ip);
        rlUserName = (RelativeLayout) findViewById(R.id.rl_username_all);
        rlPwd = (RelativeLayout) findViewById(R.id.rl_pwd_all);
        rlPwdLevel = (RelativeLayout) findViewById(R.id.rl_pwd_level);
        rlType = (RelativeLayout) findViewById(R.id.rl_type);
        rlSN = (RelativeLayout) findViewById(R.id.rl_sn);
        rlRamdom =  (RelativeLayout) findViewById(R.id.rl_random);
        rlTypeSelect = (LinearLayout) findViewById(R.id.rl_type_select);
        deviceTypeEditTxt = findViewById(R.id.edittxt_device_sn_type);
        // The user cannot edit the type box. Only setSelectTxt fills it.
        deviceTypeEditTxt.setEnabled(false);
        rlTypeQiang = (RelativeLayout) findViewById(R.id.rl_device_type_qiang);
        rlTypeNvr = (RelativeLayout) findViewById(R.id.rl_device_type_nvr);
        ivTypeQiang = (ImageView) findViewById(R.id.img_device_type_qiang_select);
        ivTypeNvr = (ImageView) findViewById(R.id.img_device_type_nvr_select);
        editDeviceAddPort = (EditText) findViewById(R.id.edittxt_device_add_port);
        // This default port stays unless setText later receives a port other than -1.
        editDeviceAddPort.setText("3000");
        titleTxt.setText(BCLStringUtils.getString(R.string.adm_device_add));
        txtAdd = (TextView) findViewById(R.id.text_sure);
        imgSearchRl = (RelativeLayout) findViewById(R.id.rl_img_search);
        productIdEditTxt = (EditText) findViewById(R.id.edittxt_device_add_productid);
        deviceCaptionEditTxt = (EditText) findViewById(R.id.edittxt_device_add_caption);
        deviceNameCleanImg = findViewById(R.id.img_device_caption_clear);
        deviceSNEditTxt = (EditText) findViewById(R.id.edittxt_device_add_sn);
        deviceRandomEditTxt = (EditText) findViewById(R.id.edittxt_device_add_random);
        deviceUsernameEditTxt = (EditText) findViewById(R.id.edittxt_device_add_username);
        devicePasswordEditTxt = (EditText) findViewById(R.id.edittxt_device_add_password);
        txtPasswordLv = (TextView) findViewById(R.id.txt_password_lv);
        imgDeviceAddIDorIP = (ImageView) findViewById(R.id.img_deviceadd_deviceid);
        ivDeviceAddPort = (ImageView) findViewById(R.id.img_deviceadd_port);
        ivDeviceAddCaption = (ImageView) findViewById(R.id.img_deviceadd_devicecaption);
        ivDeviceAddUserName = (ImageView) findViewById(R.id.img_deviceadd_username);
        ivDeviceAddPassword = (ImageView) findViewById(R.id.img_deviceadd_password);
        imgPasswordLevel = (ImageView) findViewById(R.id.img_password_level);
        passwordImg = (ImageView) findViewById(R.id.img_password);
        bindTipTxt = (TextView) findViewById(R.id.txt_bind_tip);
        llUnBind = (LinearLayoutCompat) findViewById(R.id.ll_unbind_or_share);
        tvUnBind = (TextView) findViewById(R.id.tv_unbind);
        tvRequestShare = (TextView) findViewById(R.id.tv_request_share);
        llUnbindTips = (LinearLayoutCompat) findViewById(R.id.ll_unbind_tips);

        ivDeviceAddPort.setImageResource(R.drawable.device_add_port);
        ivDeviceAddCaption.setImageResource(R.drawable.adm_device);
        ivDeviceAddUserName.setImageResource(R.drawable.device_add_admin);
        ivDeviceAddPassword.setImageResource(R.drawable.adm_device_pwd);
        // The warning title appears only when the page was opened directly (selfAdd true).
        if (selfAdd){
            tvTitleWorn.setVisibility(View.VISIBLE);
        }else {
            tvTitleWorn.setVisibility(View.GONE);
        }

        /**
         * 对表情 设置一个输入限制
         */
        InputFilter emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Following the InputFilter contract, returning "" drops the inserted text when
                // the emoji check matches, and returning null accepts it as typed.
                return CheckInput.LimitInputemojiFilter(source, start, end) ? "" : null;
            }
        };
        deviceNameCleanImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceCaptionEditTxt.setText("");
            }
        });
        InputFilter[] emojiFilters = {emojiFilter};
        // setFilters replaces the filter array. showSNHideOthers later installs an equal emoji
        // filter, and the max-length TextWatcher added next is not affected by either call.
        deviceCaptionEditTxt.setFilters(emojiFilters);
        /**
         * 设置限制长度
         */
        deviceCaptionEditTxt.addTextChangedListener(new ADMMaxLimitTextWatcher(deviceCaptionEditTxt, AppMacro.getDeviceNameMaxSize()));
        // This second watcher only shows or hides the clear button. Length limiting is done by the
        // ADMMaxLimitTextWatcher above.
        deviceCaptionEditTxt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {

                // The text is trimmed before the check, so a caption made only of spaces hides the
                // clear button although the spaces stay in the box.
                String strCaption = deviceCaptionEditTxt.getText().toString().trim();
                if (!TextUtils.isEmpty(strCaption)) {
                    deviceNameCleanImg.setVisibility(View.VISIBLE);
                } else {
                    deviceNameCleanImg.setVisibility(View.GONE);
                }
            }
        });
        // Every edit asks the presenter to rate the password. The result comes back through
        // showPwdStrength and setPasswordLv.
        devicePasswordEditTxt.addTextChangedListener(new ADMAddDeviceActivity.AddUserPasswordChangedListener());//检测密码输入内容
        // The eye icon only appears while the password box has focus, so visibility can only be
        // toggled while editing.
        devicePasswordEditTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    passwordImg.setVisibility(View.VISIBLE);
                } else {
                    passwordImg.setVisibility(View.GONE);
                }
            }
        });

        InputFilter strFilter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String text = source.toString();
                // The check runs on the whole inserted source, not on single characters. If it
                // matches, the entire chunk is dropped, for example a whole pasted string instead
                // of only the offending character.
                if (CheckInput.strFilter(text)) {
                    return "";
                } else {
                    return null;
                }
            }
        };
        // The character filter runs first, then LengthFilter truncates what remains so the ID
        // never exceeds 32 characters.
        productIdEditTxt.setFilters(new InputFilter[]{strFilter, new InputFilter.LengthFilter(32)});
        // Looked up after the other views. addListener attaches its click handler, so it must be
        // set before that call.
        txtAdvancedParameter = (TextView) findViewById(R.id.txt_advanced_parameter);

        // The receiver lives from view setup until onDetach.
        registerDevStatusBroadcast();

        /**
         * 关闭掉搜索按钮
         */
        if (!isNeedSearch) {
            // An argument of true hides the auto-search entry and false shows it.
            hideAutoSearch(true);
        }
    }

    /**
     * 添加监听，静默绑定按钮
     */
    private void registerDevStatusBroadcast() {
        // Builds a receiver for the app's bind-device action. onReceive acts only on one event
        // value from it.
        bindDeviceBroadcast = new BindDeviceBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("dranonix.intent.action.BIND_DEVICE_MESSAGE");
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts from
        // other apps do not reach it. Older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= 33){
            registerReceiver(bindDeviceBroadcast, filter, RECEIVER_NOT_EXPORTED);
        }else {
            registerReceiver(bindDeviceBroadcast, filter);
        }
    }

    @Override
    public void showToast(String msg){
        // Short toast with the given text.
        ToastUtils.showShort(msg);
    }

    @Override
    public void showHintDialog(Host host) {
        CheckPasswordStrength strength = new CheckPasswordStrength();
        // The warning appears only when the user name, lower-cased but not trimmed, equals "admin"
        // and checkPassword returns 3001. " admin" with a leading space therefore skips the
        // warning. Both paths end in jumpToDeviceListView with the add-success text.
        if (ADMIN.equals(deviceUsernameEditTxt.getText().toString().toLowerCase()) && strength.checkPassword(devicePasswordEditTxt.getText().toString()) == 3001) {
            if (assCustomDialog == null) {
                assCustomDialog = new AssCustomDialog(this, R.layout.dialog_ass_no_cancel_alert);
            }
            TextView titleNotice = assCustomDialog.findViewById(R.id.title);
            titleNotice.setText(BCLStringUtils.getString(R.string.adm_user_password_default));
            TextView btnOk = assCustomDialog.findViewById(R.id.dialog_ok);
            // The device-list jump happens only from this OK button, so the warning cannot be
            // passed over.
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    jumpToDeviceListView(host, BCLStringUtils.getString(R.string.adm_device_addsucess));
                }
            });
            // If the activity is finishing, the dialog is not shown, and because the jump is tied
            // to its button, no jump happens either.
            if (!isFinishing()) {
                assCustomDialog.show();
            }
        } else {
            jumpToDeviceListView(host, BCLStringUtils.getString(R.string.adm_device_addsucess));
        }
    }

    @Override
    public void setBindTipTxt(String txt, int color) {
        // Makes the tip visible with the given text and color. Only resetThePage hides it again.
        bindTipTxt.setText(txt);
        bindTipTxt.setTextColor(color);
        bindTipTxt.setVisibility(View.VISIBLE);
    }

    /**
     * 无权限绑定 显示 特殊设置
     */
    @Override
    public void setUnBindView() {
        // No-permission state: shows the unbind tips and button and hides auto-search.
        llUnbindTips.setVisibility(View.VISIBLE);
        tvUnBind.setVisibility(View.VISIBLE);
        hideAutoSearch(true);
    }

    /**
     * 解绑设备后 重置界面
     */
    private void resetThePage() {
        // Undoes setUnBindView and setShareViewVisible. Auto-search comes back only when
        // isNeedSearch is true, which keeps the launch-time choice.
        llUnbindTips.setVisibility(View.GONE);
        tvUnBind.setVisibility(View.GONE);
        tvRequestShare.setVisibility(View.GONE);
        bindTipTxt.setVisibility(View.GONE);
        txtAdd.setVisibility(View.VISIBLE);
        hideAutoSearch(!isNeedSearch);
    }

    /**
     * 无权限绑定 正在被分享 界面显示
     */
    @Override
    public void setShareViewVisible() {
        // The share-request button takes the place of the add button until resetThePage swaps them
        // back.
        tvRequestShare.setVisibility(View.VISIBLE);
        txtAdd.setVisibility(View.GONE);
        //自动搜索按钮隐藏
        hideAutoSearch(true);
    }

    @Override
    public void jumpToDeviceListView(Host host, String toastStr) {
        // Logs the add operation before the broadcast and navigation below.
        if(presenter != null){
            presenter.aliDeviceAddOperationLogs(host);
        }
        //发送通知列表界面刷新
        Intent intent = new Intent();
        intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
        intent.putExtra("isFrom","addDevice");
        intent.putExtra("isWifiDevice", isWifiDevice());
        // A null host still sends the broadcast, only without connectType and hostStrId.
        // sendJPushAddDeviceMsg then returns at once on null.
        if (host!=null){
            intent.putExtra("connectType", host.getiConnType());
            intent.putExtra("hostStrId", host.getStrId());
        }
        context.sendBroadcast(intent);

        //给当前用户的所有已注册推送的设备发送添加设备的消息
        sendJPushAddDeviceMsg(host);

        // timer emits once after one second and completes, so doOnComplete runs once on the main
        // thread. The progress dialog stays up until then.
        Observable.timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        hiddenProgressDialog();
                        ToastUtils.showShort(toastStr);
                        //关闭当前 跳转设备列表
                        ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(ADMAddDeviceActivity.this);
                        finish();
                    }
                }).subscribe();

    }

    /**
     * 区域主页配置单独处理，跳转到CordovaActivity
     */
    @Override
    public void jumpToCordovaActivity(Host host, String activationCode) {
        // Each missing precondition below logs and returns without leaving the page or
        // broadcasting anything.
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        if (TextUtils.isEmpty(activationCode)) {
            BCLLog.e("TextUtils.isEmpty(password)");
            return;
        }
        AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
        if (areaConfig == null) {
            BCLLog.e("areaConfig == null");
            return;
        }

        String deviceId = host.getStrId();
        int channelCount = host.getiChannelCount();
        int deviceType = host.getProductType();
        String channelStrId = host.getDeviceId();
        List<com.mobile.tddatasdk.bean.Channel> channelList = host.getChannels();
        // Defaults to channel 1. If a channel's strId equals host.getDeviceId(), its number is
        // used, e.g. channels "c1"→1 and "c2"→2 with deviceId "c2" give 2. No match keeps 1.
        int channelNo = 1;
        if (channelList == null || channelList.isEmpty()) {
            channelNo = 1;
        } else {
            for (com.mobile.tddatasdk.bean.Channel channel : channelList) {
                if (channel.getStrId().equals(channelStrId)) {
                    channelNo = channel.getiNum();
                    break;
                }
            }
        }

        // The query string built below is appended after this "#/LocalStorage" route, so it
        // becomes part of the URL fragment.
        String accessUrl = AppUtils.getH5DomainConfigData(this) + "index.html#/LocalStorage";

        String appKey = areaConfig.getDomainAbbreviation();
        long time = System.currentTimeMillis();
        User user = LoginUtils.getUserInfo(this);
        // Without a logged-in user or user id, the method returns without navigating.
        if (user == null){
            return;
        }
        String userId = user.getStrId();
        if (userId==null){
            return;
        }
        // "TD" unless the host's connection type is ConnType.ALI, in which case it becomes "ALI".
        String deviceTypeStr = "TD";
        // The offset is the raw standard offset in seconds and ignores daylight saving, e.g.
        // "GMT+08:00" gives 28800000 ms / 1000 = 28800. An unknown zone ID makes
        // TimeZone.getTimeZone return GMT, which gives 0.
        TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(deviceId, Calendar.getInstance(), false);
        int timeZoneValue = 0;
        if (timeZoneDayLightBean != null) {
            TimeZone timeZone = TimeZone.getTimeZone(timeZoneDayLightBean.getTimeZone());
            timeZoneValue = timeZone.getRawOffset() / 1000;
        }
        if (host.getiConnType() == ConnType.ALI.getValue()) {
            deviceTypeStr = "ALI";
        }

        // The mask drops the alpha byte and %06X prints six upper-case hex digits, e.g. 0xFF1E88E5
        // → "#1E88E5". Uri.encode below turns the "#" into "%23".
        int white = ThemeUtils.getThemeColor(this, R.attr.Style_Color) & 0xffffff;
        String themeColor = String.format("#%06X", white);

        //需要编码的参数
        String encodeThemeColor = Uri.encode(themeColor);
        //获取系统当前的语言
        Locale locale = getResources().getConfiguration().locale;
        // A BCP 47 tag such as "en-US".
        String currentLang = locale.toLanguageTag();
        // Status bar height converted from px to dp and sent as a string.
        String appStatuBarHeight = SizeUtils.px2dp(BarUtils.getStatusBarHeight()) + "";
        String password = activationCode;
        if (password == null) {
            password = "";
        }
        // "email" unless the app config's bind account type is 1. An unconfigured value of -1 also
        // gives "email".
        String recoveryType = "email";
        int bindType = checkAppActiveBindAccountType();
        if (bindType == 1) {
            recoveryType = "phone";
        }
        String params = "%s?area=%s&time=%d&hostId=%s&deviceId=%s&channelCount=%d&channelNo=%d&deviceType=%s&productType=%d&platform=0&timeZoneValue=%d&userId=%s&theme=%s&lang=%s&barheight=%s&activationCode=%s&channelNo=%d&rcoverytype=%s";
        // The 17 arguments fill the 17 placeholders in order. hostId takes host.getStrId(),
        // deviceId takes host.getDeviceId(), and the second channelNo slot receives the literal 0.
        // Only the theme color and activation code are URI-encoded.
        String url = BCLStringUtils.format(params, accessUrl, appKey, time, deviceId, channelStrId, channelCount, channelNo, deviceTypeStr, deviceType, timeZoneValue, userId, encodeThemeColor, currentLang, appStatuBarHeight, Uri.encode(password), 0, recoveryType);
        //发送通知列表界面刷新
        Intent intent = new Intent();
        intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
        intent.putExtra("isFrom","addDevice");
        intent.putExtra("isWifiDevice", isWifiDevice());
        if (host!=null){
            intent.putExtra("connectType", host.getiConnType());
            intent.putExtra("hostStrId", host.getStrId());
        }
        context.sendBroadcast(intent);

        //给当前用户的所有已注册推送的设备发送添加设备的消息
        sendJPushAddDeviceMsg(host);

        // Opens the plugin page at once and finishes, with no one-second delay and no
        // progress-dialog call, unlike jumpToDeviceListView.
        ARouter.getInstance()
                .build("/pluginmodule/PIMCommonCordovaActivity")
                .withString("url", url)
                .withString("strProductId", deviceId)
                .navigation(this);
        finish();
    }

    /**
     * 获取APP配置的激活绑定账号类型，未配置时返回-1
     */
    private int checkAppActiveBindAccountType(){
        // Returns -1 when the app config or its function status is missing, otherwise the
        // configured value.
        int bindType = -1;
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null){
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null){
                bindType = functionStatus.getActicveBindAccountType();
            }
        }
        return bindType;
    }

    @Override
    protected void loadData() {
        // Hands the launch values to the presenter. onActivityResult runs this again after a
        // successful unbind.
        if(presenter != null){
            presenter.loadData(addFromType,data,random,realChannelCount);
        }
    }

    @Override
    protected void onDetach() {
        // Cleanup order: unregister the receiver, dismiss the warning dialog, detach the
        // presenter, hide progress.
        if (bindDeviceBroadcast != null) {
            unregisterReceiver(bindDeviceBroadcast);
            bindDeviceBroadcast = null;
        }
        if (assCustomDialog != null) {
            assCustomDialog.dismiss();
        }
        if (presenter != null){
            presenter.onDetach();
        }
        hiddenProgressDialog();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.ll_back) {//返回按钮
            // Hides the keyboard before finishing so it does not stay open over the previous
            // screen.
            KeyboardUtils.hideSoftInput(this);
            finish();
        } else if (viewId == R.id.text_sure) {
            // 防止重复点击
            if (AppUtils.isContinuousClick()) {
                BCLLog.e("AppUtils.isContinuousClick()");
                return;
            }
            // Every field is trimmed, including the password, so leading or trailing spaces in a
            // password never reach saveDevice.
            String strId = productIdEditTxt.getText().toString().trim();
            String strCaption = deviceCaptionEditTxt.getText().toString().trim();
            String strUserName = deviceUsernameEditTxt.getText().toString().trim();
            String strPwd = devicePasswordEditTxt.getText().toString().trim();
            String strPort = editDeviceAddPort.getText().toString().trim();
            String cctvSn = deviceSNEditTxt.getText().toString().trim();
            String cctvRandom = deviceRandomEditTxt.getText().toString().trim();

            // With no presenter the click is ignored.
            if (presenter == null){
                return;
            }
            // Only a leading upper-case "ID" triggers this, and only that prefix is removed,
            // e.g. "IDAB12" becomes "AB12".
            if (strId.startsWith(ID_START)) {
                strId = strId.substring(ID_START.length());
            }

            // All checking and saving happens in the presenter. The activity passes raw strings,
            // including the port, plus the launch values.
            presenter.saveDevice(isQrcode,addFromType,strId, strCaption, strUserName, strPwd, strPort, productKey, cctvSn, cctvRandom,connType,deviceTypeCaption,strAPPwd);
        } else if (viewId == R.id.img_password) {
            // true means the password is shown at the moment. This branch masks it again and swaps
            // the icon background.
            if (showPassWord) {
                //设置为不可视的输入框
                devicePasswordEditTxt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                //将光标放到输入框的文字最后面
                devicePasswordEditTxt.setSelection(devicePasswordEditTxt.getText().toString().length());
                showPassWord = false;
                passwordImg.setBackgroundResource(R.drawable.adm_device_pwd_apper);
            } else {
                //设置为可视的输入框
                devicePasswordEditTxt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                //将光标放到输入框的文字最后面
                devicePasswordEditTxt.setSelection(devicePasswordEditTxt.getText().toString().length());
                showPassWord = true;
                passwordImg.setBackgroundResource(R.drawable.adm_device_pwd_open);
            }
        } else if (viewId == R.id.rl_img_search) {

            // A failing statistics call is reported instead of thrown, so opening auto-search
            // still goes ahead.
            try{
                mob("DM_adddevice_jumpToAutoSearch",String.valueOf(addFromType));
            }catch (Exception ex){
                StatisticManager.getInstance().reportError(this,ex);
            }
            Intent intent = new Intent();

            Bundle bundle = new Bundle();
            bundle.putInt("FromType",addFromType);
            intent.putExtras(bundle);
            intent.setClass(this, ADMDeviceAutoSearchController.class);
            // The chosen host returns in onActivityResult, which picks how to fill the form from
            // the result code.
            startActivityForResult(intent,SYNC_JUMP_REQUEST_CODE);

        } else if (viewId == R.id.rl_device_type_qiang) {
            // The two radio icons are switched by hand. setSelectTxt reads connType,
            // deviceTypeCaption and productKey, not which radio is selected.
            ivTypeQiang.setImageResource(R.mipmap.img_selected);
            ivTypeNvr.setImageResource(R.mipmap.img_unselect);
            setSelectTxt();
        } else if (viewId == R.id.rl_device_type_nvr) {
            ivTypeQiang.setImageResource(R.mipmap.img_unselect);
            ivTypeNvr.setImageResource(R.mipmap.img_selected);
            setSelectTxt();
        } else if (viewId == R.id.tv_unbind) {
            // Repeated clicks are dropped here without the log line the other buttons write.
            if (!AppUtils.isContinuousClick()) {
                unBindDevice();
            }
        } else if (viewId == R.id.tv_request_share) {
            // 防止重复点击
            if (AppUtils.isContinuousClick()) {
                BCLLog.e("AppUtils.isContinuousClick()");
                return;
            }
            requestShareDevice();
        }
    }


    /**
     * 请求分享设备
     */
    private void requestShareDevice() {
        // Does nothing when the presenter is null.
        if(presenter != null){
            presenter.requestShareDevice();
        }
    }

    /**
     * 解绑设备
     */
    private void unBindDevice() {
        // The unbind button delegates to presenter.startAutoSearch. onActivityResult treats a
        // RESULT_OK return with REQUEST_CODE_UNBIND_DEVICE as a finished unbind.
        BCLLog.printActionLog("Device unbinding ================== Device unbinding start ==================");
        BCLLog.printActionLog("Click the device unbind button");
        if(presenter != null){
            presenter.startAutoSearch();
        }
    }


    private void mob(String mobEvent) {
        StatisticManager.getInstance().onEvent(this, mobEvent);
    }

    /**
     * Records a statistics event with one extra data string. The auto-search click uses it.
     */
    private void mob(String mobEvent, String data) {
        StatisticManager.getInstance().onEvent(this, mobEvent, data);
    }

    /**
     * 密码强度提示设置
     */
    @Override
    public void showPwdStrength(int pwdStrength,String pwdLv, int color) {
        // An empty level text together with color -1 updates only the image. Otherwise the text is
        // set too, and color must be a color resource ID because it goes through
        // getResources().getColor.
        if (TextUtils.isEmpty(pwdLv) && color == -1) {
            imgPasswordLevel.setImageResource(pwdStrength);
        } else {
            imgPasswordLevel.setImageResource(pwdStrength);
            txtPasswordLv.setText(pwdLv);
            txtPasswordLv.setTextColor(getResources().getColor(color));
        }
    }

    @Override
    public void setPasswordLv(boolean visible) {
        // Shows or hides the level text only. The level image row is controlled by
        // showSNHideOthers.
        if (visible) {
            txtPasswordLv.setVisibility(View.VISIBLE);
        } else {
            txtPasswordLv.setVisibility(View.GONE);
        }
    }



    /**
     * 设置文本框显示内容
     */

    @Override
    public void setId(String id) {
        // Also fills the user name with "admin" and overwrites anything typed there.
        productIdEditTxt.setText(id);
        deviceUsernameEditTxt.setText(ADMIN);
    }

    /**
     * Copies the launch values data and random, not values from a host, into the SN and
     * random-code boxes.
     */
    public void setSN() {
        deviceSNEditTxt.setText(data);
        deviceRandomEditTxt.setText(random);
    }


    @Override
    public void hidePortAndImg(boolean isId) {
        // ID mode hides the port row and shows the ID icon. Address mode shows the port row and
        // the IP icon.
        if (isId) {
            rlPort.setVisibility(View.GONE);
            imgDeviceAddIDorIP.setImageResource(R.drawable.adm_device_add_id);
        } else {//ip
            rlPort.setVisibility(View.VISIBLE);
            imgDeviceAddIDorIP.setImageResource(R.drawable.adm_device_add_ip);
        }
    }

    /**
     * 设备支持添加选择NVR/强电
     */
    @Override
    public void showSNHideOthers(boolean showOrHide) {
        // SN mode hides the address, port, user name and password rows and shows the type and SN
        // rows. The random-code row is hidden in both branches.
        if (showOrHide) {
            rlIp.setVisibility(View.GONE);
            rlPort.setVisibility(View.GONE);
            rlUserName.setVisibility(View.GONE);
            rlPwd.setVisibility(View.GONE);
            rlPwdLevel.setVisibility(View.GONE);
            rlType.setVisibility(View.VISIBLE);
            rlSN.setVisibility(View.VISIBLE);
            InputFilter emojiFilter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    return CheckInput.LimitInputemojiFilter(source, start, end) ? "" : null;
                }
            };
            InputFilter[] emojiFilters = {emojiFilter};
            // setFilters replaces only the filter array, so the max-length watcher added in
            // initView stays on the caption box.
            deviceCaptionEditTxt.setFilters(emojiFilters);
            rlRamdom.setVisibility(View.GONE);
            // Scanned values are locked against editing. Manually entered ones stay editable.
            if (isQrcode){
                deviceSNEditTxt.setEnabled(false);
                deviceRandomEditTxt.setEnabled(false);
            }else {
                deviceSNEditTxt.setEnabled(true);
                deviceRandomEditTxt.setEnabled(true);
            }

        } else {
            rlIp.setVisibility(View.VISIBLE);
            rlPort.setVisibility(View.VISIBLE);
            rlUserName.setVisibility(View.VISIBLE);
            rlPwd.setVisibility(View.VISIBLE);
            rlPwdLevel.setVisibility(View.VISIBLE);
            rlType.setVisibility(View.GONE);
            rlSN.setVisibility(View.GONE);
            rlRamdom.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideTypeSelect(boolean showOrHide){
        // true shows the type row but hides the type radio buttons. false hides the whole type
        // row. Both then refresh the type text and copy the launch SN and random code into their
        // boxes.
        if (showOrHide){
            rlType.setVisibility(View.VISIBLE);
            rlTypeSelect.setVisibility(View.GONE);
        }else {
            rlType.setVisibility(View.GONE);
        }
        setSelectTxt();
        setSN();
    }

    /**
     * 设备类型
     */

    public void setSelectTxt(){
        // Example: connType P2PPRO with caption "nvr" shows the NVR text, because the match
        // ignores case. DNK shows the door-control text. Any other value looks up productKey,
        // where an empty result shows the unknown-type text.
        if (connType == ConnType.P2PPRO.getValue()) {
            //P2P_PRO
            if ("NVR".equalsIgnoreCase(deviceTypeCaption)) {
                deviceTypeEditTxt.setText(BCLStringUtils.getString(R.string.adm_device_sn_type_nvr));
            } else {
                deviceTypeEditTxt.setText(BCLStringUtils.getString(R.string.adm_device_sn_type_qiang));
            }
        } else if (connType == ConnType.DNK.getValue()){
            //DNK
            deviceTypeEditTxt.setText(BCLStringUtils.getString(R.string.adm_dnk_door_control));
        }else {
            String caption = AppConfigUtil.getInstance().getDeviceTypeCapitonByProductKey(productKey);
            if (TextUtils.isEmpty(caption)){
                deviceTypeEditTxt.setText(BCLStringUtils.getString(R.string.adm_addAli_device_type_unkown));
            }else {
                if ("NVR".equalsIgnoreCase(caption)) {
                    deviceTypeEditTxt.setText(BCLStringUtils.getString(R.string.adm_device_sn_type_nvr));
                } else {
                    deviceTypeEditTxt.setText(BCLStringUtils.getString(R.string.adm_device_sn_type_qiang));
                }
            }

        }
    }


    @Override
    public void hideAutoSearch(boolean isAuto) {
        // true hides the auto-search entry and false shows it.
        if (isAuto) {
            imgSearchRl.setVisibility(View.GONE);
        } else {
            imgSearchRl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置文本框显示内容
     */
    @Override
    public void setText4Share(String id, String caption, String name) {
        // Share mode locks the ID, user name and caption boxes. The password box stays editable.
        productIdEditTxt.setEnabled(false);
        productIdEditTxt.setText(id);
        deviceUsernameEditTxt.setEnabled(false);
        deviceUsernameEditTxt.setText(name);
        deviceCaptionEditTxt.setEnabled(false);
        deviceCaptionEditTxt.setText(caption);
    }

    /**
     * 设置文本框显示内容
     *
     * @param id       设备ID或地址
     * @param port     端口
     * @param caption  设备昵称
     * @param username 用户名
     * @param sn       设备sn
     * @param random   随机码
     */
    @Override
    public void setText(String id, int port, String caption, String username, String sn, String random) {
        productIdEditTxt.setText(id);
        // A port of -1 leaves the current port text, which is "3000" unless it was changed.
        if (port != -1) {
            editDeviceAddPort.setText(port + "");
        }

        deviceCaptionEditTxt.setText(caption);
        deviceUsernameEditTxt.setText(username);
        // A non-empty sn fills the SN and random-code boxes and runs onClick(rlTypeNvr). That
        // marks the NVR radio as selected and refreshes the type text through setSelectTxt.
        if (!TextUtils.isEmpty(sn)) {
            deviceSNEditTxt.setText(sn);
            deviceRandomEditTxt.setText(random);
            //有sn时选中NVR单选
            this.onClick(rlTypeNvr);
        }
    }

    @Override
    public void setIDorIPorDDNSText(String hint) {
        productIdEditTxt.setHint(hint);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful unbind is handled first: the page is reset and reloaded, and no host is
        // read from the result.
        if(requestCode == REQUEST_CODE_UNBIND_DEVICE && resultCode == RESULT_OK){
            resetThePage();
            loadData();
            return;
        }
        // Every other branch needs a result intent with a "SelectHost" extra. Without it nothing
        // happens, even for the 2005 branch, which reads "SelectHosts".
        if (data == null) return;
        Host host = (Host) data.getSerializableExtra("SelectHost");
        if (host == null) {
            return;
        }
        String address = "";
        switch (resultCode) {
            // Fills the product ID, caption and user name, keeps the current port and passes no
            // SN.
            case 2001:

                setText(host.getStrProductId(), -1, host.getStrCaption(), host.getUsername(), "", "");
                break;

            case 2002:

                // The address becomes both the ID and the caption, and the host's port is applied.
                address = host.getStrAddress();
                setText(address, host.getiPort(), host.getStrAddress(), host.getUsername(), "", "");
                break;

            case 2006: {
                // The second call overwrites the fields of the first. Its only difference is the
                // decrypted device name as SN, which selects NVR when it is not empty.
                setText(host.getStrProductId(), -1, host.getStrCaption(), host.getUsername(), "", "");
                String temp = TDDataSDK.getInstance().decryPt(host.getDeviceName());
                setText(host.getStrProductId(), -1, host.getStrCaption(), host.getUsername(), temp,"");
                break;
            }

            case 2005:
                // Clears the address of P2P hosts, returns the list to the caller with result code
                // 2005 and finishes. A null list leaves the page open.
                List<Host> hosts = (List<Host>) data.getSerializableExtra("SelectHosts");
                if(hosts != null){
                    for(Host item:hosts){
                        if(item.getiConnType() == ConnType.P2P.getValue()){
                            item.setAddress("");
                        }
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("SelectHosts",(Serializable) hosts);
                    intent.putExtras(bundle);
                    setResult(2005,intent);
                    finish();
                }
                break;
            case 2007: {
                // Like the 2006 branch, but with a single setText call using the decrypted device
                // name as SN.
                String temp = TDDataSDK.getInstance().decryPt(host.getDeviceName());
                setText(host.getStrProductId(), -1, host.getStrCaption(), host.getUsername(), temp,"");
                break;
            }
            default:
                break;
        }
    }

    /**
     * 请求分享成功
     */
    @Override
    public void onRequestShareSuccess(String msgId) {
        // Any share dialog still showing is dismissed first, so only one is visible.
        String title = BCLStringUtils.getString(R.string.adm_share_request_send_successful);
        String mtitle = BCLStringUtils.getString(R.string.adm_share_request_contact_owner);
        String sure_btn = BCLStringUtils.getString(R.string.cl_sure);
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        shareDialog = new AssOneBtnDialog(this, new AssOneBtnDialog.DialogListener() {
            @Override
            public void onOk() {
            }
        }, title, mtitle, sure_btn);
        shareDialog.show();
    }

    /**
     * 请求分享失败
     */
    @Override
    public void onRequestShareFailed(int e) {
        // This error code only shows a toast. Every other code gets the failure dialog.
        if (e == 10101) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_share_selt_error));
            return;
        }

        String title = BCLStringUtils.getString(R.string.adm_share_request_send_failed);
        String content = BCLStringUtils.getString(R.string.adm_share_request_retry);
        String sure_btn = BCLStringUtils.getString(R.string.cl_sure);
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        shareDialog = new AssOneBtnDialog(this, new AssOneBtnDialog.DialogListener() {
            @Override
            public void onOk() {
            }
        }, title, content, sure_btn);
        shareDialog.show();
    }

    /**
     * 显示sim卡充值弹框
     */
    @Override
    public void showSimRechargeDialog(List<ADMDeviceSIMCardInfo> admDeviceSIMCardInfoList, int deviceIconType, int deviceType, int deviceStatus) {
        // A null or empty list logs and returns and leaves any open recharge dialog in place.
        if (admDeviceSIMCardInfoList == null || admDeviceSIMCardInfoList.size() == 0) {
            BCLLog.e("admDeviceSIMCardInfoList == null");
            return;
        }
        // The previous recharge dialog is closed and dropped before the new one is built.
        dismissSimRechargeDialog();
        simChargeDialog = new AssCustomDialog(this, R.layout.dialog_sim_recharge);
        TextView tvTitleTips = simChargeDialog.findViewById(R.id.title);
        TextView tvContent = simChargeDialog.findViewById(R.id.content);
        TextView btnOk_dialog = simChargeDialog.findViewById(R.id.dialog_ok);
        //提示信息RecyclerView
        RecyclerView recyclerView = simChargeDialog.findViewById(R.id.recyclerView);
        //布局方式设置
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        //过滤掉CCID为空的情况
        for (Iterator<ADMDeviceSIMCardInfo> it = admDeviceSIMCardInfoList.iterator(); it.hasNext(); ) {
            ADMDeviceSIMCardInfo admDeviceSIMCardInfo = it.next();
            if (admDeviceSIMCardInfo == null || !TextUtils.isEmpty(admDeviceSIMCardInfo.getCCID())){
                continue;
            }
            it.remove();
        }

        mAdapter = new ADMDeviceSIMInfoAdapter(this, admDeviceSIMCardInfoList, deviceIconType, deviceType, deviceStatus);
        recyclerView.setAdapter(mAdapter);
        btnOk_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                simChargeDialog.dismiss();
            }
        });
        // The title and content text are set after show(), on the same dialog instance.
        simChargeDialog.show();
        String tips = String.format("%s\n%s", BCLStringUtils.getString(R.string.adm_recharge_worn1), BCLStringUtils.getString(R.string.adm_recharge_worn2));

        tvTitleTips.setText(BCLStringUtils.getString(R.string.adm_device_offline));
        tvContent.setText(tips);
    }

    /**
     * 关机
     */
    @Override
    public void showShutDownDialog() {
        // The OK action only records a statistics event.
        AssOneBtnDialog dialog = new AssOneBtnDialog(this, new AssOneBtnDialog.DialogListener() {
            @Override
            public void onOk() {
                StatisticManager.getInstance().onEvent(ADMAddDeviceActivity.this, "DM", ViewMap.param("key_dm_onclick", "value_dm_device_shut_down_unable_add"));
            }
        }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.adm_add_lowpower_device_shutdown_state_tip));
        dialog.show();
    }

    /**
     * 设备不在线
     */
    @Override
    public void showDeviceOfflineHintDialog() {
        // Records the same statistics value as the shutdown dialog.
        AssOneBtnDialog assOneBtnDialog = new AssOneBtnDialog(this, new AssOneBtnDialog.DialogListener() {
            @Override
            public void onOk() {
                StatisticManager.getInstance().onEvent(ADMAddDeviceActivity.this, "DM", ViewMap.param("key_dm_onclick", "value_dm_device_shut_down_unable_add"));
            }
        }, BCLStringUtils.getString(R.string.adm_device_notonline), BCLStringUtils.getString(R.string.adm_p2pv3_offline_worn));
        assOneBtnDialog.show();
    }

    /**
     * dismiss simChargeDialog
     */
    public void dismissSimRechargeDialog() {
        // Setting the field to null makes the next showSimRechargeDialog build its own dialog.
        if (simChargeDialog != null) {
            simChargeDialog.dismiss();
            simChargeDialog = null;
        }
    }

    /**
     * 支持WiFi模块的嵌入
     */
    @Override
    public void showWifiModifyPassword(Host host) {
        // A null host logs and returns without leaving the page.
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        if(presenter != null){
            presenter.aliDeviceAddOperationLogs(host);
        }
        ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_device_addsucess));
        //发送通知列表界面刷新
        Intent indivitual = new Intent();
        indivitual.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
        indivitual.putExtra("isFrom","addDevice");
        indivitual.putExtra("isWifiDevice", isWifiDevice());
        indivitual.putExtra("hostStrId", host.getStrId());
        indivitual.putExtra("connectType",host.getiConnType());
        // This broadcast always carries hostStrId and connectType, because the host was checked
        // above. Unlike the other two exits, no push message is sent here.
        sendBroadcast(indivitual);
        Intent i = new Intent(this, ADMWifiModifyPasswordViewController.class);
        i.putExtra("strAPPwd", strAPPwd);
        i.putExtra("connType", connType);
        i.putExtra("iotId", host.getStrId());
        i.putExtra("deviceName", host.getStrCaption());
        // The modification screen receives the host's strId as "iotId" and its caption as
        // "deviceName", together with strAPPwd and connType from the launch extras.
        startActivity(i);
        finish();
    }

    /**
     * 显示弹出的密码弹窗
     */
    @Override
    public void showDevicePasswordDialog(boolean isAliDevice, Host host){
        //设备密码验证窗口--同时只显示一个
        if (devicePasswordPopupView != null && devicePasswordPopupView.isShow()){
            return;
        }
        // The popup cannot be dismissed by touching outside, lets no clicks through and does not
        // open the keyboard by itself.
        devicePasswordPopupView = (ADMAddDevicePasswordPopupView) new XPopup.Builder(this)
                .dismissOnTouchOutside(false).isClickThrough(false)
                .autoOpenSoftInput(false)
                .asCustom(new ADMAddDevicePasswordPopupView(this,isAliDevice,host));
        devicePasswordPopupView.setDelegate(new ADMAddDevicePasswordPopupView.DevicePasswordDelegate() {
            @Override
            public void onClickConfirm(boolean isAliDevice,String password, int errorCodeNum, String pwdAccessId) {
                if(presenter != null){
                    // The entered password and the popup's error count and access ID go to the
                    // presenter, which checks them.
                    presenter.setDeviceActivePassword(isAliDevice,password,errorCodeNum,pwdAccessId);
                }
            }

            @Override
            public void onClickForgetPassword() {
                //跳转到H5修改密码页面
                ARouter.getInstance().build("/commonwiget/webview/CommonH5Activity")
                        .withString("webTitle", BCLStringUtils.getString(R.string.dcm_device_remotesetting_usersmanage_moify_password))
                        .withString("webUrl", SysConfigUtil.getResetPasswordUrl(ADMAddDeviceActivity.this))
                        .navigation(ADMAddDeviceActivity.this);
            }

            @Override
            public void onClickCancel() {
            }
        });
        devicePasswordPopupView.requestFocus();
        devicePasswordPopupView.show();
    }

    /**
     * 显示弹出的密码弹窗--密码错误
     */
    @Override
    public void showDevicePasswordErrorMsg(boolean isAliDevice, Host host) {
        //设备密码验证窗口--同时只显示一个
        if (devicePasswordPopupView != null && devicePasswordPopupView.isShow()){
            showToast(BCLStringUtils.getString(R.string.adm_device_pwd_error));
            return;
        }
        devicePasswordPopupView = (ADMAddDevicePasswordPopupView) new XPopup.Builder(this)
                .dismissOnTouchOutside(false).isClickThrough(false)
                .autoOpenSoftInput(false)
                .asCustom(new ADMAddDevicePasswordPopupView(this,isAliDevice,host));
        devicePasswordPopupView.setDelegate(new ADMAddDevicePasswordPopupView.DevicePasswordDelegate() {
            @Override
            public void onClickConfirm(boolean isAliDevice,String password, int errorCodeNum, String pwdAccessId) {
                if(presenter != null){
                    presenter.setDeviceActivePassword(isAliDevice,password,errorCodeNum,pwdAccessId);
                }
            }

            @Override
            public void onClickForgetPassword() {
                //跳转到H5修改密码页面
                ARouter.getInstance().build("/commonwiget/webview/CommonH5Activity")
                        .withString("webTitle", BCLStringUtils.getString(R.string.dcm_device_remotesetting_usersmanage_moify_password))
                        .withString("webUrl", SysConfigUtil.getResetPasswordUrl(ADMAddDeviceActivity.this))
                        .navigation(ADMAddDeviceActivity.this);
            }

            @Override
            public void onClickCancel() {
            }
        });
        devicePasswordPopupView.requestFocus();
        devicePasswordPopupView.show();
    }

    @Override
    public void dismissDevicePassword() {
        // Dismisses the popup only if it is showing, so the call is safe when none exists.
        if (devicePasswordPopupView != null && devicePasswordPopupView.isShow()){
            devicePasswordPopupView.dismiss();
        }
    }

    /**
     * 监听设备密码输入
     */
    class AddUserPasswordChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the box itself rather than the Editable argument, which holds the same text
            // after the change.
            String password = devicePasswordEditTxt.getText().toString();
            if(presenter != null){
                presenter.checkPwdStrength(password);
            }
        }
    }


    private class BindDeviceBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an action are ignored. A missing "event" extra gives -100, which
            // matches no branch.
            if (intent.getAction() == null) return;
            int event = intent.getIntExtra("event", -100);

            // 子设备获取完成
            if (event == 81) {
                BCLLog.d("[bindSubDevices] BindDeviceBroadcast EVENT_GET_SUB_DEVICE_FINISH");
                BCLLog.printActionLog("[bindSubDevices] BindDeviceBroadcast EVENT_GET_SUB_DEVICE_FINISH End of binding child device");
                String deviceId = intent.getStringExtra("deviceId");
                int subCnt = intent.getIntExtra("channelCount", 0);
                if (presenter != null) {
                    // Passes the reported device ID, the launch channel count (-1 when not given)
                    // and the reported sub-device count (0 when missing).
                    presenter.dealGetSubDeviceListFinished(deviceId, realChannelCount, subCnt);
                }
            }
        }
    }

    /**
     * 给当前用户的所有已注册了推送的设备发送添加设备的消息
     */
    private void sendJPushAddDeviceMsg(Host host) {
        // With no host, no push message is sent.
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        List<String> aliasList = new ArrayList<>();
        // The alias list holds only the current user's ID, so the message targets that user's
        // registered devices.
        aliasList.add(LoginUtils.getUserId(context));
        JSONObject object = new JSONObject();
        // A JSONException is only printed. The message is still sent with whichever fields were
        // added before it.
        try {
            object.put("deviceId", host.getStrId());
            object.put("deviceName", host.getStrCaption());
            object.put("phoneId", SystemUtil.getIMEINormale(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The send runs asynchronously and its result is only logged. A failure is not retried and
        // does not affect the navigation that already happened.
        TDDataSDK.getInstance().sendJPushMessage(aliasList, AppMacro.getIdentifySoftType(),
                "optionProtocol", 10011, "", object.toString(), 2, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String s) {
                BCLLog.i("sendJPushMessage success");
            }

            @Override
            public void onFailed(int i) {
                BCLLog.i("sendJPushMessage failed : " + i);
            }
        });
    }

}
