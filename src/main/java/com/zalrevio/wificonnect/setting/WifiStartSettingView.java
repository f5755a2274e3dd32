/*
 * A setup screen for choosing a Wi-Fi network and password before a device is configured. onResume
 * reads the Wi-Fi state and starts GET_WIFI_STATE polling on the handler, repeating every TIMER ms
 * until Wi-Fi is connected or connecting. Once connected, a GETWLANINFOSUCCESS message fills in
 * the current SSID and restores any password stored through TDDataSDK. The next button runs
 * onClickNextStep, which checks the input in a fixed order and then may show a confirmation
 * dialog; only the dialogs' confirm buttons, or the empty-password path, hand the shared wlanInfo
 * object to deleget.onClickNext. saveWifiInfo and getWifiInfo both write into that one wlanInfo
 * object, and the hasConfirmWifiHasPwd flag carries a dialog answer into the rerun of
 * onClickNextStep.
 */
package com.zalrevio.wificonnect.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrevio.R;
import com.zalrevio.smartadd.newsmart.base.BaseView;
import com.zalrevio.wificonnect.setting.constract.WifiSettingDeleget;
import com.zalrevio.wificonnect.setting.dialog.WifiDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobile.basesdk.bean.WLANInfo;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.WifiSupportUtil;
import com.mobile.commonlibrary.common.widget.dialog.CommomDialog;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Navigation decisions (back, change Wi-Fi, help, next, no Wi-Fi, 5G) go to deleget, while this
 * view keeps the field contents, the dialogs and the polling loop.
 */
public class WifiStartSettingView extends BaseView implements View.OnClickListener {
    /**
     * Sent by wifiUserName when onResume finds Wi-Fi disconnected or disconnecting; the handler
     * then empties both fields and calls deleget.noWifi.
     */
    public static final int GETWIFIINFOFAILED = 3;
    public static final int GETWLANINFOFAILED = 2;
    /**
     * Sent by conWifiSuccess once polling sees Wi-Fi connected; the handler reads the SSID and
     * restores saved data.
     */
    public static final int GETWLANINFOSUCCESS = 1;
    /**
     * Delay in milliseconds between two GET_WIFI_STATE polls.
     */
    public static final int TIMER = 2000;
    /**
     * Self-rescheduling poll message; it stops only when Wi-Fi is connected or connecting, or when
     * onDestroy clears the queue.
     */
    public static final int GET_WIFI_STATE = 4;
    private static final int MAX_WIFI_SSID = 47;

    /**
     * Created in setInflate and set to null in onDestroy; wifiUserName and conWifiSuccess use it
     * without a null check, so they belong between those two calls.
     */
    public Handler handler;

    private ImageView mMiddleImgWifi;
    private RelativeLayout mWifiBackRl;
    private TextView mTitleTxtWifi;
    private EditText accountEdt;
    private EditText passwordEdt;
    private ImageView mImgBtnPassword;
    private LinearLayout mPasswordShowLl;
    private LinearLayout mWifiInfoLl;
    private TextView mMiddleTxtWifi;
    private TextView mSettingBottomTxtWifi;
    private LinearLayout mWifiSettingNextLin;
    private ImageButton savePasswordImgBtn;
    private TextView mSavePwdTxt;
    private LinearLayout mSavePasswordLayout;
    private RelativeLayout rl5GTip;

    private LinearLayout mSettintChangeRightLin;
    private TextView mSmartChangeWifiHintTxt;
    private TextView mSettintHelpLin;

    /**
     * While this is null, onClickListener returns at once, so every click, even the password eye
     * toggle, does nothing.
     */
    private WifiSettingDeleget.WifiSettingStartView deleget;
    /**
     * Shown for a non-empty password without spaces; its confirm button first checks that the
     * network is online.
     */
    private WifiDialog confirmPwdDialog;
    /**
     * Shown when the password contains a space; its confirm button continues at once.
     */
    private WifiDialog confirmPwdContainsSpaceDialog;
    /**
     * Shown when the current network needs a password but the field is empty.
     */
    private WifiDialog confirmWifiHasPwdDialog;
    /**
     * Shown when the current network is open but a password was typed.
     */
    private WifiDialog confirmWifiNoPwdDialog;
    /**
     * Shown when the online check fails; confirming still continues.
     */
    private WifiDialog confirmNetOnlineDialog;
    private List<ScanResult> list;

    /**
     * True only after polling sees Wi-Fi connected or connecting, false again on
     * GETWIFIINFOFAILED; onClickNextStep calls deleget.noWifi while it is false.
     */
    private boolean isOpenwifi = false;
    /**
     * Starts true, so the first tap on the eye switches the field to masked.
     */
    private boolean isShowPassword = true;
    private String currentWIFIName = null;

    private int MAX_SSID_LEN = 47;
    /**
     * Allowed password length is 8 to 63 characters, with 0 also allowed for open networks.
     */
    private int LimitLengthMax = 63;
    private int LimitLengthMin = 8;

    /**
     * Holds the account text captured when the user leaves for change-Wi-Fi or help. On return to
     * the same SSID the typed password is not replaced by the stored one.
     */
    private String lastWlanName = "";
    private String wlanPassword;
    private String wifiPwd;
    private String wifiSSID;

    private String WLAN_userName;
    private String WLAN_password;
    private boolean isSavePassword;
    /**
     * One shared instance; getWifiInfo, saveWifiInfo and the next-step callbacks all read or
     * change this same object.
     */
    private WLANInfo wlanInfo;
    private CommomDialog commonDialog;

    private boolean isSupport5G;

    /**
     * Set after the user confirms the has-password or no-password dialog so the rerun of
     * verifyWifiPassword passes; any change to the password text resets it.
     */
    private boolean hasConfirmWifiHasPwd = false;

    public WifiStartSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDeleget(WifiSettingDeleget.WifiSettingStartView deleget) {
        this.deleget = deleget;
    }

    @Override
    protected void setInflate() {
        // The handler is created here, before onResume can post to it. Handler's no-argument
        // constructor binds it to the Looper of the thread running this call.
        view = LayoutInflater.from(context).inflate(R.layout.wifi_setting_start, this);
        handler = new MyHandler();
    }

    @Override
    public void initData(Object... object) {
        // Called from initViews after mTitleTxtWifi is bound, because the view must exist before
        // its text is set.
        mTitleTxtWifi.setText(BCLStringUtils.getString(R.string.adm_wifiipc_connect_wifi_to_config));
    }

    /**
     * 设置对5G的支持
     *
     * @param support5G 是否支持5G
     */
    public void setSupport5G(boolean support5G) {
        isSupport5G = support5G;

        // Needs rl5GTip, bound in initViews. The tip is visible only when 5 GHz is not supported.
        if (support5G) {
            rl5GTip.setVisibility(View.GONE);
        } else {
            rl5GTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initViews() {

        this.mWifiBackRl = findViewById(R.id.rl_wifi_back);
        this.mTitleTxtWifi = findViewById(R.id.wifi_title_txt);
        this.accountEdt = findViewById(R.id.accountEdtText);
        this.mSettintChangeRightLin = findViewById(R.id.lin_settint_change_right);
        this.mSmartChangeWifiHintTxt = findViewById(R.id.txt_smart_change_wifi_hint);
        this.mSettintHelpLin = findViewById(R.id.lin_settint_help);
        this.passwordEdt = findViewById(R.id.passwordEdt);
        this.mImgBtnPassword = findViewById(R.id.password_img_btn);
        this.mPasswordShowLl = findViewById(R.id.ll_password_show);
        this.mWifiInfoLl = findViewById(R.id.ll_wifi_info);
        this.mMiddleImgWifi = findViewById(R.id.wifi_middle_img);
        this.mMiddleTxtWifi = findViewById(R.id.wifi_middle_txt);
        this.mSettingBottomTxtWifi = findViewById(R.id.wifi_setting_bottom_txt);
        this.mWifiSettingNextLin = findViewById(R.id.lin_wifi_setting_next);
        this.savePasswordImgBtn = findViewById(R.id.savePasswordImgBtn);
        this.mSavePwdTxt = findViewById(R.id.txt_save_pwd);
        this.mSavePasswordLayout = findViewById(R.id.savePasswordLayout);
        this.rl5GTip = findViewById(R.id.rl_5g_tip);

        // Must follow the findViewById calls above, since initData writes to the title view.
        initData();

        // Created before initDialog, because the dialog callbacks pass this object to
        // deleget.onClickNext.
        wlanInfo = new WLANInfo();

        Glide.with(context)
                .load(R.mipmap.wifi_luyou)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mMiddleImgWifi);

        initDialog();
    }

    private void initDialog() {
        // Without a context no dialog is built; later code null-checks each dialog, so the
        // matching prompts are just skipped.
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }

        //初始化dialog
        confirmPwdDialog = new WifiDialog(context, R.style.dialog);
        confirmPwdContainsSpaceDialog = new WifiDialog(context, R.style.dialog);
        confirmWifiHasPwdDialog = new WifiDialog(context, R.style.dialog);
        confirmWifiNoPwdDialog = new WifiDialog(context, R.style.dialog);
        confirmNetOnlineDialog = new WifiDialog(context, R.style.dialog);
        // One LayoutParams object, taken from the first dialog's window, is set to 303dp wide with
        // wrap-content height and reused for four dialogs. confirmNetOnlineDialog is not passed in
        // and keeps its own window size.
        WindowManager.LayoutParams p = confirmPwdDialog.getWindow().getAttributes();
        p.width = DensityUtil.dip2px(context, 303);
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        //设置宽高及最小高度
        applyDialogParams(confirmPwdDialog, p);
        applyDialogParams(confirmPwdContainsSpaceDialog, p);
        applyDialogParams(confirmWifiHasPwdDialog, p);
        applyDialogParams(confirmWifiNoPwdDialog, p);

        //密码确认框
        confirmPwdDialog.setTitle(BCLStringUtils.getString(R.string.adm_pt_uesr_dialog_title));
        confirmPwdDialog.setCancleValue(BCLStringUtils.getString(R.string.adm_dialog_button_fill_again));
        confirmPwdDialog.setPostValue(BCLStringUtils.getString(R.string.adm_dialog_button_correct));

        confirmPwdContainsSpaceDialog.setTitle(BCLStringUtils.getString(R.string.adm_pt_uesr_dialog_title));
        confirmPwdContainsSpaceDialog.setCancleValue(BCLStringUtils.getString(R.string.adm_dialog_button_fill_again));
        confirmPwdContainsSpaceDialog.setPostValue(BCLStringUtils.getString(R.string.adm_dialog_button_correct));

        confirmWifiHasPwdDialog.setTitle(BCLStringUtils.getString(R.string.adm_pt_uesr_dialog_title));
        confirmWifiHasPwdDialog.setContent(BCLStringUtils.getString(R.string.adm_new_smart_search_dev_without_pwd));
        confirmWifiHasPwdDialog.setCancleValue(BCLStringUtils.getString(R.string.adm_dialog_button_fill_pwd));
        confirmWifiHasPwdDialog.setPostValue(BCLStringUtils.getString(R.string.adm_device_delete_dialog_sure));

        confirmWifiNoPwdDialog.setTitle(BCLStringUtils.getString(R.string.adm_pt_uesr_dialog_title));
        confirmWifiNoPwdDialog.setContent(BCLStringUtils.getString(R.string.adm_dialog_tip_wifi_pwd_no_need));
        confirmWifiNoPwdDialog.setCancleValue(BCLStringUtils.getString(R.string.adm_dialog_button_clear_pwd));
        confirmWifiNoPwdDialog.setPostValue(BCLStringUtils.getString(R.string.adm_dialog_button_continue));

        confirmNetOnlineDialog.setTitle(BCLStringUtils.getString(R.string.adm_pt_uesr_dialog_title));
        confirmNetOnlineDialog.setContent(BCLStringUtils.getString(R.string.adm_wifi_not_ping_server));
        confirmNetOnlineDialog.setCancleValue(BCLStringUtils.getString(R.string.cl_cancel));
        confirmNetOnlineDialog.setPostValue(BCLStringUtils.getString(R.string.cl_sure));

        // Both buttons close the dialog; confirm proceeds to the next step even though the server
        // was not reached.
        confirmNetOnlineDialog.setDeleget(new WifiSettingDeleget.WifiDialogDeleget() {
            @Override
            public void onClickCancle(int position) {
                if (confirmNetOnlineDialog != null) {
                    confirmNetOnlineDialog.dismiss();
                }
            }

            @Override
            public void onClickPost(int position) {
                if (confirmNetOnlineDialog != null) {
                    confirmNetOnlineDialog.dismiss();
                }
                //继续
                if (deleget != null) {
                    deleget.onClickNext(wlanInfo);
                }
            }
        });

        confirmPwdDialog.setDeleget(new WifiSettingDeleget.WifiDialogDeleget() {
            @Override
            public void onClickCancle(int position) {
                if (confirmPwdDialog != null) {
                    confirmPwdDialog.dismiss();
                }
            }

            @Override
            public void onClickPost(int position) {
                if (confirmPwdDialog != null) {
                    confirmPwdDialog.dismiss();
                }

                // The password is confirmed first, and then the network is checked. Offline shows
                // confirmNetOnlineDialog, and online goes straight to onClickNext.
                TDDataSDK.getInstance().isNetWorkOnLineAsync(new TDDataSDKLisenter.NetWorkAvailableListener() {
                    @Override
                    public void isAvailable(boolean b) {
                        if (!b) {
                            if (confirmNetOnlineDialog != null) {
                                confirmNetOnlineDialog.show();
                            }
                        } else {
                            //继续
                            if (deleget != null) {
                                deleget.onClickNext(wlanInfo);
                            }
                        }
                    }
                });
            }
        });

        // Confirming a password that contains spaces skips the online check and continues.
        confirmPwdContainsSpaceDialog.setDeleget(new WifiSettingDeleget.WifiDialogDeleget() {
            @Override
            public void onClickCancle(int position) {
                if (confirmPwdContainsSpaceDialog != null) {
                    confirmPwdContainsSpaceDialog.dismiss();
                }
            }

            @Override
            public void onClickPost(int position) {
                if (confirmPwdContainsSpaceDialog != null) {
                    confirmPwdContainsSpaceDialog.dismiss();
                }
                //继续
                if (deleget != null) {
                    deleget.onClickNext(wlanInfo);
                }
            }
        });

        // Confirming sets the flag and reruns the whole onClickNextStep chain, so the account
        // checks and saveWifiInfo run again and only verifyWifiPassword is bypassed. The cancel
        // button only dismisses.
        confirmWifiHasPwdDialog.setDeleget(new WifiSettingDeleget.WifiDialogDeleget() {
            @Override
            public void onClickCancle(int position) {
                if (confirmWifiHasPwdDialog != null) {
                    confirmWifiHasPwdDialog.dismiss();
                }
            }

            @Override
            public void onClickPost(int position) {
                if (confirmWifiHasPwdDialog != null) {
                    confirmWifiHasPwdDialog.dismiss();
                }
                hasConfirmWifiHasPwd = true;
                onClickNextStep();
            }
        });

        // Same rerun as the has-password dialog. The clear-password button only dismisses and
        // leaves the field for the user to edit.
        confirmWifiNoPwdDialog.setDeleget(new WifiSettingDeleget.WifiDialogDeleget() {
            @Override
            public void onClickCancle(int position) {
                if (confirmWifiNoPwdDialog != null) {
                    confirmWifiNoPwdDialog.dismiss();
                }
            }

            @Override
            public void onClickPost(int position) {
                if (confirmWifiNoPwdDialog != null) {
                    confirmWifiNoPwdDialog.dismiss();
                }
                hasConfirmWifiHasPwd = true;
                onClickNextStep();
            }
        });
    }

    /**
     * Sets the window attributes and a 218dp minimum height on the dialog's android.R.id.content
     * view. If that view does not exist yet, the height is set when the dialog is shown. A Dialog
     * holds one show listener, so this replaces any earlier one.
     */
    private void applyDialogParams(Dialog dialog, WindowManager.LayoutParams p) {
        dialog.getWindow().setAttributes(p);
        View contentView = dialog.findViewById(android.R.id.content);
        if (contentView != null) {
            contentView.setMinimumHeight(DensityUtil.dip2px(context, 218));
        } else {
            //内容视图尚未创建时，在显示后再设置最小高度
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    View contentView = dialog.findViewById(android.R.id.content);
                    if (contentView != null) {
                        contentView.setMinimumHeight(DensityUtil.dip2px(context, 218));
                    }
                }
            });
        }
    }

    /**
     * A disconnected or disconnecting state posts GETWIFIINFOFAILED at once, and every state
     * starts polling. removeMessages before sending stops repeated resumes from running two
     * polling loops.
     */
    public void onResume() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

        if (state == NetworkInfo.State.DISCONNECTED || state == NetworkInfo.State.DISCONNECTING) {
            wifiUserName();
        }

        if (handler != null) {
            handler.removeMessages(GET_WIFI_STATE);
            handler.sendEmptyMessage(GET_WIFI_STATE);
        }
    }

    /**
     * Queues GETWIFIINFOFAILED, which resets the fields and reports no Wi-Fi through deleget.
     */
    public void wifiUserName() {
        Message message = new Message();
        message.what = GETWIFIINFOFAILED;
        handler.sendMessage(message);
    }

    /**
     * Queues GETWLANINFOSUCCESS; the SSID is read when the handler processes it, not here.
     */
    public void conWifiSuccess() {
        Message message = new Message();
        message.what = GETWLANINFOSUCCESS;
        handler.sendMessage(message);
    }

    @Override
    protected void addListener() {
        mSettintHelpLin.setOnClickListener(this);
        mWifiBackRl.setOnClickListener(this);
        mSettintChangeRightLin.setOnClickListener(this);
        mWifiSettingNextLin.setOnClickListener(this);
        mSavePasswordLayout.setOnClickListener(this);
        mPasswordShowLl.setOnClickListener(this);
        savePasswordImgBtn.setOnClickListener(this);

        // afterTextChanged also fires for setText calls made by the handler and
        // checkCurrentWIFIName, so restoring or clearing the password clears hasConfirmWifiHasPwd
        // as well.
        this.passwordEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                hasConfirmWifiHasPwd = false;
            }
        });
    }

    /**
     * Removes every pending message, which ends the polling loop, and nulls the handler; nothing
     * may post through this view afterwards.
     */
    public void onDestroy() {
        //关闭handler消息队列
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);//参数为null时，将所有Message和Runnable移除
            handler = null;
        }
    }

    /**
     * 点击事件回调
     *
     * @param v 被点击的视图
     */
    @Override
    protected void onClickListener(View v) {
        if (deleget == null) {
            return;
        }

        int id = v.getId();
        if (id == R.id.ll_password_show) {
            // Changing the transformation method moves the cursor, so setSelection puts it back at
            // the end of the text.
            if (isShowPassword) {
                //隐藏密码
                passwordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordEdt.setSelection(passwordEdt.getText().toString().length());
                isShowPassword = false;
                mImgBtnPassword.setBackgroundResource(R.drawable.adm_device_pwd_apper);
            } else {
                //显示密码
                passwordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordEdt.setSelection(passwordEdt.getText().toString().length());
                isShowPassword = true;
                mImgBtnPassword.setBackgroundResource(R.drawable.adm_device_pwd_hide);
            }
        } else if (id == R.id.savePasswordLayout
                || id == R.id.savePasswordImgBtn) {
            // Only the flag and icon change here; the choice is stored with TDDataSDK on the next
            // onClickNextStep through saveWifiInfo.
            if (isSavePassword) {
                savePasswordImgBtn.setBackgroundResource(R.drawable.smart_wifi_rempass);
                isSavePassword = false;
            } else {
                savePasswordImgBtn.setBackgroundResource(R.drawable.smart_wifi_rempass_pass);
                isSavePassword = true;
            }
        } else if (id == R.id.rl_wifi_back) {
            deleget.onClickBack();
        } else if (id == R.id.lin_settint_change_right) {
            // Records the current name so returning to the same SSID keeps the password the user
            // typed.
            lastWlanName = accountEdt.getText().toString();
            deleget.onClickChangeWifi();
        } else if (id == R.id.lin_settint_help) {
            lastWlanName = accountEdt.getText().toString();
            deleget.onCliclHelp();

        } else if (id == R.id.lin_wifi_setting_next) {
            onClickNextStep();
        }
    }

    /**
     * Checks run in this order: Wi-Fi open, account present and not the scanning placeholder, 5
     * GHz support, SSID byte length, TAP name rule, save, password-versus-network check, length
     * limits, then dialogs. saveWifiInfo runs before the password checks, so a password later
     * rejected is still stored when remember is on.
     */
    private void onClickNextStep() {

        //判断wifi是否打开
        if (isOpenwifi) {
            String account;
            String pwd = this.passwordEdt.getText().toString();
            account = this.accountEdt.getText().toString();

            // The scanning text is put into the account field by checkCurrentWIFIName when no SSID
            // is known, so it counts as no account.
            if (TextUtils.isEmpty(account) || account.equals(BCLStringUtils.getString(R.string.adm_WLAN_scanning))) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_WLAN_account_not_correct));
            } else if (!isSupport5G && WifiSupportUtil.is5G(context)) {
                deleget.is5G();
            } else {
                //超过47字节，直接提示，不让过
                try {
                    // The limit is on UTF-8 bytes, not characters. For example 15 Chinese
                    // characters take 45 bytes and pass, while 16 take 48 and are rejected.
                    int len = account.getBytes("utf-8").length;
                    if (len > 47) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_smart_camera_wifi_ssid_long));
                        return;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    BCLLog.printActionLog("WIFI name too long conversion exception:" + e.getMessage());
                }

                // Both conditions must hold: a 20-character name starting with "TAP" gets the
                // toast, and any other length passes.
                if (account.startsWith("TAP") && account.length() == 20) {
                    //给无法连接TAP相关路由器的用户提示
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_cannot_connect_tap));
                    return;
                }

                //记住密码逻辑
                saveWifiInfo(account, pwd, isSavePassword);

                // A false result means a dialog is showing; the flow resumes from that dialog's
                // confirm button.
                if (!verifyWifiPassword(pwd)) {
                    return;
                }

                //8-63密码长度限制
                if (pwd.length() > LimitLengthMax) {
                    //超过最大值，提示
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_wifiipc_password_max_63));
                } else if (pwd.length() > 0 && pwd.length() < LimitLengthMin) {
                    //少于最小值，提示
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_wifiipc_password_min_8));
                } else {

                    // A space takes priority over the plain confirmation. Both dialogs print the
                    // password so the user can check it before continuing.
                    if (passwordEdt.getText().toString().contains(" ")) {
                        if (confirmPwdContainsSpaceDialog != null) {
                            confirmPwdContainsSpaceDialog.setContent(BCLStringUtils.getString(R.string.adm_wif_add_dialog_confirm_wifi_pwd_space) + "\n" + getUserWifiPwd());
                            confirmPwdContainsSpaceDialog.show();
                        }
                    } else {
                        if (pwd.length() > 0) {
                            if (confirmPwdDialog != null) {
                                confirmPwdDialog.setContent(BCLStringUtils.getString(R.string.adm_wifi_add_dialog_confirm_wifi_pwd) + "\n" + getUserWifiPwd());
                                confirmPwdDialog.show();
                            }

                        } else {
                            //继续
                            if (deleget != null) {
                                // An empty password, already accepted by verifyWifiPassword for an
                                // open network, continues with no dialog.
                                deleget.onClickNext(wlanInfo);
                            }
                        }
                    }
                }
            }

        } else {
            //接通网络
            deleget.noWifi();
        }
    }

    /**
     * 验证wifi密码
     *
     * @param pwd 用户输入的密码
     */
    private boolean verifyWifiPassword(String pwd) {
        // The user already answered a mismatch dialog for this password text, so the network check
        // is skipped.
        if (hasConfirmWifiHasPwd) {
            return true;
        }

        // Returns false only when the field does not match the network: empty on a secured
        // network, or filled on an open one.
        boolean isCurrentWifiHasPassword = WifiSupportUtil.isCurrentWifiHasPassword(context);

        if(isCurrentWifiHasPassword) {
            if (TextUtils.isEmpty(pwd)) {
                if (confirmWifiHasPwdDialog != null) {
                    confirmWifiHasPwdDialog.show();
                }

                return false;
            }
        } else {
            if (!TextUtils.isEmpty(pwd)) {
                if (confirmWifiNoPwdDialog != null) {
                    confirmWifiNoPwdDialog.show();
                }

                return false;
            }
        }

        return true;
    }

    private void checkCurrentWIFIName(String currentWIFIName) {

        // Android reports "<unknown ssid>" when the SSID cannot be read, which is treated like no
        // name. The field shows the scanning text, which onClickNextStep rejects.
        if (currentWIFIName == null || "".equals(currentWIFIName) || "<unknown ssid>".equals(currentWIFIName)) {
            accountEdt.setText(BCLStringUtils.getString(R.string.adm_WLAN_scanning));
            if (Build.VERSION.SDK_INT >= 26) {
                // A new location-service dialog is built only if none is showing, so repeated
                // success messages do not stack dialogs. Its button opens the system location
                // settings.
                if (commonDialog == null || !commonDialog.isShowing()) {
                    commonDialog = new CommomDialog(context, R.style.dialog);
                    commonDialog.show();
                    commonDialog.setTitle(BCLStringUtils.getString(R.string.adm_get_wifi_name_open_location_service));
                    commonDialog.isShowTitleInfo(false);
                    commonDialog.setTitleSize(18);
                    commonDialog.setTitleThickening();
                    commonDialog.setListener(new CommomDialog.OnCloseListener() {

                        @Override
                        public void onClick(Dialog dialog) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            context.startActivity(intent);
                        }
                    });
                }
            }
            return;
        }

        // Saved data is restored only when TDDataSDK holds a non-empty record for this SSID.
        accountEdt.setText(currentWIFIName);

        //记住密码的时候就把历史密码和状态还原
        if (!TextUtils.isEmpty(TDDataSDK.getInstance().getWifiInfo(currentWIFIName))) {
            // Each getWifiInfo call parses the JSON again and writes into the shared wlanInfo.
            // getWifiInfo does not set the user name, so WLAN_userName is whatever wlanInfo
            // already held.
            WLAN_userName = getWifiInfo(currentWIFIName).getWLAN_userName();
            WLAN_password = getWifiInfo(currentWIFIName).getWLAN_password();
            isSavePassword = getWifiInfo(currentWIFIName).isSaveSuccessful();

            if (isSavePassword) {
                savePasswordImgBtn.setBackgroundResource(R.drawable.smart_wifi_rempass_pass);
            } else {
                savePasswordImgBtn.setBackgroundResource(R.drawable.smart_wifi_rempass);
            }

            // lastWlanName starts empty, so the first time the SSID is detected the stored
            // password is always filled in.
            if(!currentWIFIName.equals(lastWlanName)) {
                passwordEdt.setText(WLAN_password);
            }
        }

    }

    /*
     * 获取保存的wifi信息
     * @return 返回存储的wifi信息
     */
    public WLANInfo getWifiInfo(String userName) {
        // The stored record is JSON with "password" and "issave"; issave 1 means saved, and any
        // other number means not saved. If a key is missing, JSONException is caught and wlanInfo
        // stays unchanged, and an empty record also leaves it unchanged. The return value is the
        // shared wlanInfo itself, not a new object.
        String jsonStr = TDDataSDK.getInstance().getWifiInfo(userName);
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject object = new JSONObject(jsonStr);
                String password = object.getString("password");
                int isSave = object.getInt("issave");
                if (isSave == 1) {
                    if (wlanInfo != null) {
                        wlanInfo.setWLAN_password(password);
                        wlanInfo.setSaveSuccessful(true);
                    }
                } else {
                    if (wlanInfo != null) {
                        wlanInfo.setWLAN_password(password);
                        wlanInfo.setSaveSuccessful(false);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return wlanInfo;
    }


    /*
     * 保存wifi信息
     * @param username
     * @param password
     * @param isSave
     */
    public void saveWifiInfo(String username, String password, Boolean isSave) {
        // wlanInfo is updated before the SDK call and keeps the typed password even if storing
        // fails. A non-zero result is only logged.
        wlanInfo.setWLAN_userName(username);
        wlanInfo.setWLAN_password(password);
        wlanInfo.setSaveSuccessful(isSave);
        if (isSave) { // 记住密码
            int result = TDDataSDK.getInstance().setWiFiInfo(username, password, isSave);
            if (result != 0) {
                BCLLog.d("tag", "saveWifiInfo Fail");
                return;
            }
        } else { // 不记住密码
            // With remember off, the name is stored with an empty password, so a later getWifiInfo
            // for this SSID returns an empty password.
            int result = TDDataSDK.getInstance().setWiFiInfo(username, "", isSave);
            if (result != 0) {
                BCLLog.d("tag", "saveWifiInfo Fail");
                return;
            }
        }
    }


    /**
     * Returns an empty string if the field or its text is null.
     */
    public String getUserWifiPwd() {
        if (this.passwordEdt != null && this.passwordEdt.getText() != null) {
            return this.passwordEdt.getText().toString();
        }
        return "";
    }

    /**
     * Runs on the handler's Looper thread, so it can change the views directly.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == GETWLANINFOFAILED) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_WLAN_failed_to_open));

                BCLLog.printActionLog("Configure routing - wifi not opened successfully");
            } else if (msg.what == GETWLANINFOSUCCESS) {
                // The SSID is read when this message is handled, after polling has seen Wi-Fi up.
                currentWIFIName = WifiSupportUtil.getWIFIName(context);
                BCLLog.printActionLog("Configure route - get WiFi name currentWIFIName:" + currentWIFIName);

                checkCurrentWIFIName(currentWIFIName);

                //已获取到wifi名称，关闭掉暂无wifi的弹框
                if (deleget != null) {
                    deleget.hideNoWifiDialog();
                }
            } else if (msg.what == GETWIFIINFOFAILED) {
                BCLLog.printActionLog("Configure route - Failed to get WiFi name");
                // Clearing the password also resets hasConfirmWifiHasPwd through the text watcher.
                accountEdt.setText("");
                passwordEdt.setText("");
                isOpenwifi = false;

                if (deleget != null) {
                    deleget.noWifi();
                }
            } else if (msg.what == GET_WIFI_STATE) {
                // Connecting counts as open, like connected. The success message is queued and
                // handled after this one, and removeMessages drops any poll still pending. Any
                // other state schedules the next poll in TIMER ms.
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo.State state = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
                if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                    conWifiSuccess();
                    isOpenwifi = true;
                    handler.removeMessages(GET_WIFI_STATE);
                } else {
                    handler.sendEmptyMessageDelayed(GET_WIFI_STATE, TIMER);
                }
            }
        }
    }

}
