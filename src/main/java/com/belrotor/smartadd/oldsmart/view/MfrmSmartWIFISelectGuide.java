/*
 * Shows the Wi-Fi selection step of device setup. The screen shows the phone's connected network
 * name and takes its password, then moves on through a delegate that the host sets with
 * setDelegate. onResume checks the Wi-Fi state and starts a timer that polls every 2000 ms on a
 * background thread. When Wi-Fi is connected or connecting, the timer posts a message to the
 * handler; the handler reads the connected name, strips its quotes, and fills in the name and
 * stored password through the delegate. The next-step button stays blocked until that poll has
 * succeeded once, and onDestroyView stops the timer and drops pending messages.
 */
package com.belrotor.smartadd.oldsmart.view;

import android.content.Context;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.belrotor.R;
import com.zalrevio.smartadd.newsmart.bean.WLANInfo;
import com.belrotor.smartadd.util.WifiUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MfrmSmartWIFISelectGuide extends RelativeLayout {
    private View view;
    private Context context;
    private List<ScanResult> list;

    private RelativeLayout smartWifiNextRl;
    private ImageButton accountImgBtn;
    private ImageButton savePasswordImgBtn;
    private EditText accountEdt;
    private EditText passwordEdt;
    private ImageView cancelImg;
    private ImageView imgBack;
    private LinearLayout passwordShowLl;
    private ImageView passWordImgBtn;
    private LinearLayout savePasswordLayout;
    /**
     * Remember-password flag: the save toggle flips it, a recognised connected network overwrites
     * it from stored info, and next step passes it to saveWifiInfo.
     */
    private boolean isSavePassword;
    /**
     * Tracks which of the two transformation methods the show/hide toggle applied last; it starts
     * false.
     */
    private boolean isShowPassword;
    /**
     * Assigned only in formatWifiName and in the success message branch, so getConnectedSSID needs
     * one of those to have run first.
     */
    private WifiUtils localWifiUtils;
    private String WLAN_userName;
    private String WLAN_password;
    private String currentWIFIName = null;
    /**
     * Set from the name field on each next-step click, just before the delegate is called;
     * wifiName reads it, so it must only be called after that click.
     */
    private  String account;
    private String password;
    private Timer timers;
    /**
     * Written by the timer thread and read by clicks on the main thread, hence volatile; nothing
     * in this class sets it back to false once the poll has seen a connection.
     */
    private volatile boolean isOpenwifi = false;
    private MfrmSmartWIFISelectGuideDelegate wifiSelectGuideDelegate;

    /**
     * Message codes for the handler: success fills the fields from the connected network, the
     * first failure shows a long toast, and the third resets the fields.
     */
    public static final int GETWLANINFOSUCCESS = 1;
    public static final int GETWLANINFOFAILED = 2;
    public static final int GETWIFIINFOFAILED = 3;
    /**
     * Upper bound on the UTF-8 byte length of the entered name, checked on next step; 16
     * characters that take three UTF-8 bytes each give 48 bytes and are refused.
     */
    private static final int MAX_WIFI_SSID = 47;
    /**
     * Poll period in milliseconds for the timer started in onResume.
     */
    public static final int TIMER = 2000;

    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * runs this constructor; messages from the timer thread are handled there, where the views can
     * be touched.
     */
    public Handler handler;
    public ArrayList<WLANInfo> listWlanInfo;

    //WLAN status communication delegation
    public interface MfrmSmartWIFISelectGuideDelegate {
        void onClickBack();//Return to the previous interface

        void onClickNextStep();//Go to the next screen to setup network

        void onClickAccount();//Select Wi-Fi

        void saveWifiInfo(String WLAN_userName, String WLAN_password, Boolean isSaveSuccessful);//Record WIFI account password

        WLANInfo getWifiInfo(String WLAN_userName);//Get the password recorded in the WIFI account book
    }

    /**
     * Inflates the layout into this view, so the findViewById calls in initVaraible must come
     * after it; the handler is created before any host onResume can post to it.
     */
    public MfrmSmartWIFISelectGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.activity_wifiselect, this);
        initVaraible();
        addListener();
        handler = new MyHandler();
        listWlanInfo = new ArrayList<WLANInfo>();
    }

    // Initialize variables
    private void initVaraible() {
        smartWifiNextRl = (RelativeLayout) (findViewById(R.id.rl_smart_next));
        accountImgBtn = (ImageButton) findViewById(R.id.accountImgBtn);
        savePasswordImgBtn = (ImageButton) findViewById(R.id.savePasswordImgBtn);
        accountEdt = (EditText) findViewById(R.id.accountEdtText);
        // The scanning text stands for "no network yet"; the next-step check refuses it as a name.
        accountEdt.setText(R.string.dm_WLAN_scanning);
        // Not focusable, so the name can't be typed here; a click asks the delegate to pick a
        // network instead.
        accountEdt.setFocusable(false);
        passwordEdt = (EditText) findViewById(R.id.passwordEdt);
        passwordShowLl = (LinearLayout) findViewById(R.id.ll_password_show);
        passWordImgBtn = (ImageView) findViewById(R.id.password_img_btn);
        savePasswordLayout = (LinearLayout) findViewById(R.id.savePasswordLayout);
        cancelImg = (ImageView) findViewById(R.id.cancelImg);
        cancelImg.setColorFilter(context.getResources().getColor(R.color.white));
    }

    // Add listeners
    private void addListener() {
        // Each view gets its own listener instance, and onClick dispatches on the view id, so both
        // views of each pair behave the same.
        smartWifiNextRl.setOnClickListener(new onClick());
        accountImgBtn.setOnClickListener(new onClick());
        savePasswordImgBtn.setOnClickListener(new onClick());
        savePasswordLayout.setOnClickListener(new onClick());
        accountEdt.setOnClickListener(new onClick());
        passWordImgBtn.setOnClickListener(new onClick());
        passwordShowLl.setOnClickListener(new onClick());
        cancelImg.setOnClickListener(new onClick());
        passwordEdt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only warns at 32 characters or more; the text is not trimmed here, so a longer
                // password still reaches saveWifiInfo.
                if (s.toString().length() >= 32) {
                    ToastUtils.showShort(R.string.dm_smart_password_max_32);
                }
            }
        });
    }

    // Check currrent WiFi name for the current WiFi account password
    private void checkCurrentWIFIName(String currentWIFIName) {
        // A usable name is shown and looked up through the delegate; a null lookup result leaves
        // the password field and save flag as they were.
        if (currentWIFIName != null && (!"".equals(currentWIFIName)) && (!"unknow ssid".equals(currentWIFIName))) {
            accountEdt.setText(currentWIFIName);
            WLANInfo wlanInfo = wifiSelectGuideDelegate.getWifiInfo(currentWIFIName);
            if (wlanInfo != null) {
                // Each getter queries the delegate again; the controller hands back the same
                // shared object each time, so the three reads agree.
                WLAN_userName = wifiSelectGuideDelegate.getWifiInfo(currentWIFIName).getWLAN_userName();
                WLAN_password = wifiSelectGuideDelegate.getWifiInfo(currentWIFIName).getWLAN_password();
                isSavePassword = wifiSelectGuideDelegate.getWifiInfo(currentWIFIName).isSaveSuccessful();
                if (isSavePassword) {
                    savePasswordImgBtn.setBackgroundResource(R.drawable.smart_wifi_rempass_pass);
                } else {
                    savePasswordImgBtn.setBackgroundResource(R.drawable.smart_wifi_rempass);
                }
                // Set even when the stored password is empty, which clears anything typed earlier.
                passwordEdt.setText(WLAN_password);
            }
        } else {
            // On API 26 and above a dialog offers the location settings: OK opens them and Cancel
            // does nothing. Because the poll stops after its first success, this appears at most
            // once per onResume.
            accountEdt.setText(getResources().getString(R.string.dm_WLAN_scanning));
            if (Build.VERSION.SDK_INT >= 26) {//android is 8.0, GPS service needs to be turned on to get the wifi name.
                AssAlertDialog.DialogListener alertDialog = new AssAlertDialog.DialogListener() {

                    @Override
                    public void onOk() {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        context.startActivity(intent);
                    }

                    @Override
                    public void onCancel() {

                    }
                };
                AssAlertDialog dialog = new AssAlertDialog(context, alertDialog, getResources().getString(R.string.dm_get_wifi_name_open_location_service));
                dialog.show();
            }
        }
    }


    //whether the account input by the user is the same as the currently connected wifi name
    public boolean wifiName() {
        // Re-reads the connected name on each call, which also rebuilds localWifiUtils and the
        // scan list. A null or empty connected name gives false.
        currentWIFIName = formatWifiName(localWifiUtils.getConnectedSSID());
        if (!TextUtils.isEmpty(currentWIFIName) && account.equals(currentWIFIName)) {
            return true;
        }
        return false;
    }


    /**
     * Returns the bare network name, or null for a null or empty ssid, or for an unquoted ssid
     * that matches no scan result. The first scan result whose name equals ssid, bare or quoted,
     * wins. Example: "\"Office\"" with no
     * scan match gives Office.
     */
    private String formatWifiName(String ssid) {
        // Recreates the helper and re-reads the scan results on every call.
        localWifiUtils = new WifiUtils(context);
        list = localWifiUtils.getScanResults();
        if (!TextUtils.isEmpty(ssid)) {
            for (int i = 0; i < list.size(); i++) {
                ScanResult scanResult = list.get(i);
                if (!TextUtils.isEmpty(scanResult.SSID)) {
                    if (ssid.equals(scanResult.SSID) || ssid.equals("\"" + scanResult.SSID + "\"")) {
                        String realWifiName = scanResult.SSID;
                        // The isEmpty check above guarantees at least one character, so the
                        // first-character test can't fail on an empty name.
                        if (realWifiName.substring(0, 1).equals("\"") && realWifiName.substring(realWifiName.length() - 1).equals("\"")) {
                            realWifiName = realWifiName.substring(1, realWifiName.length() - 1);
                        }
                        return realWifiName;
                    }
                }
            }
            if (ssid.substring(0, 1).equals("\"") && ssid.substring(ssid.length() - 1).equals("\"")) {
                return ssid.substring(1, ssid.length() - 1);
            }
        }
        return null;
    }

    /**
     * Sets only the text; it looks up no password.
     */
    public void setAccountEdtText(String Ssid) {
        accountEdt.setText(Ssid);
    }

    public void setPasswordEdt(String password) {
        passwordEdt.setText(password);
    }

    /**
     * Returns the helper's raw value, not the quote-stripped form that formatWifiName produces.
     */
    public String getConnectedSSID() {
        return localWifiUtils.getConnectedSSID();
    }

    //Click Events
    private class onClick implements OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.rl_smart_next) {
                // Blocked until the poll has seen a connected or connecting Wi-Fi state at least
                // once.
                if (isOpenwifi) {
                    password = passwordEdt.getText().toString();
                    account = accountEdt.getText().toString();
                    // An empty field or the scanning text is rejected here; the match against the
                    // connected network happens in the delegate's onClickNextStep.
                    if (TextUtils.isEmpty(account) || account.equals(getResources().getString(R.string.dm_WLAN_scanning))) {
                        Toast.makeText(context, R.string.dm_WLAN_account_not_correct, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        // Length is measured in UTF-8 bytes, not characters; Java always supports
                        // UTF-8, so the catch branch is not reached in practice.
                        byte[] wifiNameByte = account.getBytes("utf-8");
                        if (wifiNameByte.length > MAX_WIFI_SSID) {
                            Toast.makeText(context, R.string.dm_smart_camera_wifi_ssid_long, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Saving comes first because the controller's next step forwards the name and
                    // password that were just saved.
                    wifiSelectGuideDelegate.saveWifiInfo(account, password, isSavePassword);
                    wifiSelectGuideDelegate.onClickNextStep();
                } else {
                    Toast.makeText(context, R.string.dm_smart_camera_select_wifi_info, Toast.LENGTH_SHORT).show();
                }
            } else if (id == R.id.accountImgBtn || id == R.id.accountEdtText) {
                wifiSelectGuideDelegate.onClickAccount();
            } else if (id == R.id.savePasswordImgBtn || id == R.id.savePasswordLayout) {
                // Flips the remember flag and its icon; the flag is read only when next step is
                // pressed.
                if (isSavePassword) {
                    savePasswordImgBtn.setBackgroundResource(R.drawable.smart_wifi_rempass);
                    isSavePassword = false;
                } else {
                    savePasswordImgBtn.setBackgroundResource(R.drawable.smart_wifi_rempass_pass);
                    isSavePassword = true;
                }
            } else if (id == R.id.ll_password_show || id == R.id.password_img_btn) {
                if (isShowPassword) {
                    // Masks the text again and puts the cursor back at the end after the switch.
                    passwordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordEdt.setSelection(passwordEdt.getText().toString().length());
                    isShowPassword = false;
                    passWordImgBtn.setBackgroundResource(R.drawable.dm_device_pwd_apper);
                } else {
                    // Shows the password as plain text, again with the cursor at the end.
                    passwordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordEdt.setSelection(passwordEdt.getText().toString().length());
                    isShowPassword = true;
                    passWordImgBtn.setBackgroundResource(R.mipmap.dm_device_pwd_hide);
                }
            } else if (id == R.id.cancelImg) {
                wifiSelectGuideDelegate.onClickBack();
            }
        }
    }

    // Post WLAN status messages to the handler
    public void alertOpenWifiFailed() {
        Message message = new Message();
        message.what = GETWLANINFOFAILED;
        handler.sendMessage(message);
    }

    /**
     * The timer task calls this from its own thread; posting moves the field updates onto the
     * handler's thread.
     */
    public void conWifiSuccess() {
        Message message = new Message();
        message.what = GETWLANINFOSUCCESS;
        handler.sendMessage(message);
    }

    /**
     * Asks the handler to reset the name to the scanning text and clear the password.
     */
    public void wifiUserName() {
        Message message = new Message();
        message.what = GETWIFIINFOFAILED;
        handler.sendMessage(message);
    }

    public void onResume() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the disconnected and disconnecting states reset the fields; any other state leaves
        // them until the poll reports a connection.
        NetworkInfo.State wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        if (wifi == NetworkInfo.State.DISCONNECTED || wifi == NetworkInfo.State.DISCONNECTING) {
            wifiUserName();
        }
        // Cancels any earlier poll, so repeated resumes never run two timers at once.
        if (timers != null) {
            timers.cancel();
            timers = null;
        }
        // The task cancels through this local reference, so it stops its own timer even after
        // timers points to a newer one. The first run is immediate (delay 0), then one every 2000
        // ms until Wi-Fi is connected or connecting.
        final Timer timer = new Timer();
        timers = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo.State wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
                if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
                    conWifiSuccess();
                    isOpenwifi = true;
                    timer.cancel();
                }
            }
        }, 0, TIMER);
    }

    public void onDestroyView() {
        if (timers != null) {
            timers.cancel();
            timers = null;
        }
        // Drops pending messages so that none of them updates the views after the host is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The success branch recreates the helper, reads the connected name, and runs
     * checkCurrentWIFIName to fill the fields.
     */
    private class MyHandler extends Handler {
        public void handleMessage(Message msg) {
            if (msg.what == GETWLANINFOFAILED) {
                ToastUtils.showLong(R.string.dm_WLAN_failed_to_open);
            } else if (msg.what == GETWLANINFOSUCCESS) {
                localWifiUtils = new WifiUtils(context);
                currentWIFIName = formatWifiName(localWifiUtils.getConnectedSSID());
                checkCurrentWIFIName(currentWIFIName);
            } else if (msg.what == GETWIFIINFOFAILED) {
                accountEdt.setText(R.string.dm_WLAN_scanning);
                passwordEdt.setText("");
            }
        }
    }

    /**
     * Must be set before any click or handler message, because those paths call the delegate
     * without a null check.
     */
    public void setDelegate(MfrmSmartWIFISelectGuideDelegate delegate) {
        this.wifiSelectGuideDelegate = delegate;
    }
}
