/*
 * Unbinds a device from the account in two stages, both driven by the view. createEasyDevice
 * registers a broadcast receiver and creates an easy-SDK device under a random id; the receiver
 * then reports status messages for that id to the view through dealDevStatus. getImageQRCode and
 * unDeviceBind call the data SDK, and a successful unbind also triggers a push message.
 * easyDevice, deviceStatusBroadcast and loginStatusChangeCount are shared between these paths.
 * unregisterReceiver, called on detach, on any unbind result and on a final status, releases both
 * the receiver and the easy device.
 */
package com.zalrevio.unbind.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.zalrevio.R;
import com.zalrevio.unbind.contract.DMUNBindDeviceContract;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.TDConstants.TDDeviceLogonStatus;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ADMUNBindDevicePresenter implements DMUNBindDeviceContract.Presenter {
    private Activity mContext;
    private DMUNBindDeviceContract.View mView;
    private TDEasyDevice easyDevice;
    /**
     * Created lazily on registration and set back to null on unregistration, so a null value means
     * nothing is registered.
     */
    private DeviceStatueBroadcast deviceStatusBroadcast;
    /**
     * Counts status messages that are neither online nor not-activated; reset to 0 on each
     * createEasyDevice so earlier attempts don't shorten the wait.
     */
    private int loginStatusChangeCount = 0;

    public ADMUNBindDevicePresenter(Activity mContext, DMUNBindDeviceContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public void onDetach() {
        // Releases the receiver and the easy device if the screen goes away mid-flow.
        unregisterReceiver();
    }

    @Override
    public void getImageQRCode(Host host) {
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        String wAccount = LoginUtils.getUserAccount(mContext);
        String wDevId = TDDataSDK.getInstance().getAesEncrypt(host.getStrProductId());
        TDDataSDK.getInstance().getImageCode(wAccount, wDevId, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        String content = jsonObject.optString("content");
                        if (!TextUtils.isEmpty(content)) {
                            // content holds a JSON string rather than an object, so it is parsed a
                            // second time. For example,
                            // {"content":"{\"identifyCodeId\":\"a\",\"base64Content\":\"b\"}"}
                            // yields success("a","b").
                            JSONObject contentObject = new JSONObject(content);
                            String identify_code_id = contentObject.optString("identifyCodeId");
                            String base64Content = contentObject.optString("base64Content");
                            // Both fields must be non-empty, because unDeviceBind later sends
                            // identifyCodeId as verificationCodeId.
                            if (!TextUtils.isEmpty(identify_code_id) && !TextUtils.isEmpty(base64Content)) {
                                mView.onGetImageQRCodeSuccess(identify_code_id, base64Content);
                            } else {
                                mView.onGetImageQRCodeFail();
                            }
                        } else {
                            mView.onGetImageQRCodeFail();
                        }
                    } else {
                        mView.onGetImageQRCodeFail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mView.onGetImageQRCodeFail();
                }
            }

            @Override
            public void onFailed(int errorCode) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.onGetImageQRCodeFail();
            }
        });
    }

    @Override
    public void createEasyDevice(Host host, String userName, String pwd) {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(pwd)) {
            BCLLog.e("TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)");
            return;
        }
        // Without this reset, a count left over from an earlier attempt could make the first
        // non-online status final at once.
        loginStatusChangeCount=0;
        mView.showMyProgressDialog();
        // The receiver is registered before the device exists, so it is in place when that
        // device's status messages arrive.
        registDevStatusBroadcast();
        // A UUID without its dashes gives a 32-character hex id. The receiver compares each
        // message's deviceId extra against this id, so messages for other devices are ignored.
        String strId = UUID.randomUUID().toString().replace("-", "");
        easyDevice = TDEasySDK.getInstance().createEasyDevice(strId,
                host.getAddress(), host.getiPort(), userName,
                pwd, false);
        BCLLog.i(BCLStringUtils.format("loginStatus  strId:%s",strId));
        // The action log keeps the username encrypted and masks the password, so credentials are
        // never written in plain text.
        BCLLog.printActionLog("Device unbinding - initialize device parameters strId:" + strId + " ipOrDomain:" + host.getAddress() + " port:" + host.getiPort() + " username:" + TDDataSDK.getInstance().getAesEncrypt(userName) + " password:******" + " isNeedTiming:false");

    }

    @Override
    public void unDeviceBind(Host host, String identify_code_id, String code, String pk, String dn, String userId) {
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        if (TextUtils.isEmpty(identify_code_id)) {
            BCLLog.e("TextUtils.isEmpty(identifyCodeId)");
            return;
        }

        Map<String, String> wMap = new HashMap<>();
        wMap.put("userAccount", LoginUtils.getUserAccount(mContext));
        wMap.put("deviceId", TDDataSDK.getInstance().getAesEncrypt(host.getStrProductId()));
        wMap.put("code", code);
        wMap.put("verificationCodeId", identify_code_id);
        wMap.put("platform", "Android");
        // The channel count is sent as a decimal string taken from the host.
        wMap.put("channelCount", String.valueOf(host.getiChannelCount()));

        // userId is added only when present and is AES-encrypted. sendJpushMessage later uses the
        // raw value.
        if (!TextUtils.isEmpty(userId)) {
            wMap.put("userId", TDDataSDK.getInstance().getAesEncrypt(userId));
        }

        // PK and DN are sent only for ALI-type connections and only when non-empty, each
        // encrypted. For other connection types both are dropped, even if given.
        if (host.getiConnType() == ConnType.ALI.getValue() && !TextUtils.isEmpty(pk)) {
            wMap.put("PK", TDDataSDK.getInstance().getAesEncrypt(pk));
        }

        if (host.getiConnType() == ConnType.ALI.getValue() && !TextUtils.isEmpty(dn)) {
            wMap.put("DN", TDDataSDK.getInstance().getAesEncrypt(dn));
        }
        BCLLog.printActionLog("Device unbinding parameter " + wMap);
        String finalUserId = userId;
        TDDataSDK.getInstance().unbindDevice(wMap, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                BCLLog.printActionLog("Device unbinding onSuccess output parameter result:" + result);
                mView.hiddenProgressDialog();
                try {
                    // Any non-empty result that parses counts as success: ret is passed to the
                    // view without checking its value, and a missing ret arrives as 0.
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        int ret = jsonObject.optInt("ret");
                        if (host != null) {
                            // The push goes out before the view hears of the result, using the
                            // plain product id rather than the encrypted one.
                            sendJpushMessage(host.getStrProductId(), finalUserId);
                        }
                        mView.onUnDeviceBindSuccess(ret);
                    } else {
                        mView.hiddenProgressDialog();
                        mView.onUnDeviceBindFail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mView.hiddenProgressDialog();
                    mView.onUnDeviceBindFail();
                }
                unregisterReceiver();
            }

            @Override
            public void onFailed(int errorCode) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                BCLLog.printActionLog("Device unbinding onError output parameter errorCode:" + errorCode);
                mView.hiddenProgressDialog();
                mView.onUnDeviceBindFail();
                unregisterReceiver();
            }
        });
        // Written when the unbindDevice call returns, independent of which callback fires.
        BCLLog.printActionLog("Device unbinding==================Device unbinding ended==================");
    }

    /**
     * Sends a single push to one user: the given userId, or the logged-in user's id when it is
     * empty. The payload carries the device id and the phone identifier. The remaining arguments
     * are fixed, and the outcome is only logged.
     */
    private void sendJpushMessage(String deviceId, String userId) {
        if (TextUtils.isEmpty(deviceId)) {
            BCLLog.e("sendJpushMessage: deviceId is empty");
            return;
        }
        if (mContext == null) {
            return;
        }
        List<String> userIdList = new ArrayList<>();
        if (TextUtils.isEmpty(userId)) {
            userIdList.add(LoginUtils.getUserId(mContext));
        } else {
            userIdList.add(userId);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("phoneId", SystemUtil.getIMEINormale(mContext));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TDDataSDK.getInstance().sendJPushMessage(userIdList, AppMacro.getIdentifySoftType(), "optionProtocol", 10008, "", jsonObject.toString(), 2, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                BCLLog.d("sendJPushMessage success");
            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.e("sendJPushMessage failed : " + errorCode);
            }
        });
    }

    /**
     * Listens for two device actions, though onReceive acts only on DEVICE_MESSAGE.
     */
    private void registDevStatusBroadcast() {
        if (mContext == null) return;
        if (deviceStatusBroadcast == null) {
            deviceStatusBroadcast = new DeviceStatueBroadcast();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("dranonix.intent.action.DEVICE_MESSAGE");
        filter.addAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
        // From Android 13 (API 33), registerReceiver takes an export flag; RECEIVER_EXPORTED lets
        // broadcasts from outside the app reach this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // 当是 Android 13 及以上的情况下的注册
            mContext.registerReceiver(deviceStatusBroadcast, filter, Context.RECEIVER_EXPORTED);
        } else {
            // 当是 Android 13 以下的情况下的注册
            mContext.registerReceiver(deviceStatusBroadcast, filter);
        }

    }

    /**
     * Clearing deviceStatusBroadcast makes a repeated call skip the unregister step, which would
     * otherwise throw for a receiver that is no longer registered. easyDevice keeps its reference
     * after it is destroyed.
     */
    private void unregisterReceiver() {
        if (deviceStatusBroadcast != null && mContext != null) {
            mContext.unregisterReceiver(deviceStatusBroadcast);
            deviceStatusBroadcast = null;
        }
        if (easyDevice != null) {
            TDEasySDK.getInstance().destroyEasyDevice(easyDevice);
        }
    }

    @Override
    public boolean isViewAttach() {
        // Always returns false, whatever the view's state.
        return false;
    }

    /**
     * Turns a login status into view feedback. Online calls devLoginOnline and leaves the progress
     * dialog for the view to handle. Connecting does nothing. Each known failure hides the dialog,
     * shows its own message and logs it, and any other value falls back to a generic
     * offline-reason message.
     */
    private void dealDevStatus(int loginStatus) {
        if (mView == null) return;
        if (mContext==null){return;}
        if (loginStatus == TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {// 在线
            mView.devLoginOnline();
        } else if (loginStatus == TDDeviceLogonStatus.TDDeviceLogonBusy.getValue()) { // 设备忙
            mView.hiddenProgressDialog();
            mView.showToast(BCLStringUtils.getString(R.string.adm_device_state_busy));
            BCLLog.printActionLog(BCLStringUtils.getString(R.string.adm_device_state_busy));

        } else if (loginStatus == TDDeviceLogonStatus.TDDeviceLogonOffline.getValue()) {//不在线
            mView.hiddenProgressDialog();
            mView.showToast(BCLStringUtils.getString(R.string.adm_device_had_offline));
            BCLLog.printActionLog(BCLStringUtils.getString(R.string.adm_device_had_offline));

        } else if (loginStatus == TDDeviceLogonStatus.TDDeviceLogonUserNameError.getValue()) {//用户名错误
            mView.hiddenProgressDialog();
            mView.showToast(BCLStringUtils.getString(R.string.adm_device_username_error));
            BCLLog.printActionLog(BCLStringUtils.getString(R.string.adm_device_username_error));

        } else if (loginStatus == TDDeviceLogonStatus.TDDeviceLogonPwdError.getValue()) {// 密码错误
            mView.hiddenProgressDialog();
            mView.showToast(BCLStringUtils.getString(R.string.adm_device_pwd_error));
            BCLLog.printActionLog(BCLStringUtils.getString(R.string.adm_device_pwd_error));

        } else if (loginStatus == TDDeviceLogonStatus.TDDeviceLogonLock.getValue()) {// 设备被锁定
            mView.hiddenProgressDialog();
            mView.showToast(BCLStringUtils.getString(R.string.adm_device_state_locked));
            BCLLog.printActionLog(BCLStringUtils.getString(R.string.adm_device_state_locked));

        } else if (loginStatus == TDDeviceLogonStatus.TDDeviceNotActivation.getValue()) {// 设备未激活
            mView.hiddenProgressDialog();
            mView.showToast(BCLStringUtils.getString(R.string.adm_device_notActive_state));
            BCLLog.printActionLog(BCLStringUtils.getString(R.string.adm_device_notActive_state));

        } else if (loginStatus == TDDeviceLogonStatus.TDDeviceLogonConnect.getValue()) {// 设备正在登录中 不需要处理
        } else {
            mView.hiddenProgressDialog();
            mView.showToast(BCLStringUtils.getString(R.string.adm_dev_offline_reason1));
            BCLLog.printActionLog(BCLStringUtils.getString(R.string.adm_dev_offline_reason1));
        }
    }

    @Override
    public void initData() {

    }

    /**
     * Keeps the login attempt alive until its status becomes final, then releases the receiver and
     * the device.
     */
    private class DeviceStatueBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action == null) return;


            // 设备登录状态的改变消息
            if (action.equals("dranonix.intent.action.DEVICE_MESSAGE")) {

                String hostId = intent.getStringExtra("deviceId");
                // -100 is the default when the message has no event, so such messages are dropped
                // along with those lacking a deviceId.
                int loginStatus = intent.getIntExtra("event", -100);
                if (loginStatus == -100 || hostId == null) {
                    return;
                }
                // Drops messages once there is no current device, or when the message is for a
                // different device.
                if (easyDevice == null || !TextUtils.equals(easyDevice.getDeviceId(), hostId)) {
                    BCLLog.e("!TextUtils.equals(easyDevice.getDeviceId(), hostId)");
                    return;
                }
                BCLLog.i(BCLStringUtils.format("loginStatus:%d,hostId:%s",loginStatus,hostId)+" cont:"+loginStatusChangeCount);
                BCLLog.printActionLog(BCLStringUtils.format("loginStatus:%d,hostId:%s",loginStatus,hostId)+" cont:"+loginStatusChangeCount);

                // Online and not-activated are final at once and end the listening.
                if (loginStatus == TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()){
                    dealDevStatus(loginStatus);
                    unregisterReceiver();
                }else if (loginStatus == TDDeviceLogonStatus.TDDeviceNotActivation.getValue()){
                    dealDevStatus(loginStatus);
                    unregisterReceiver();
                }else {

                    if (easyDevice == null) {
                        return;
                    }
                    // Other statuses count as final only once the SDK reports a logon-failed
                    // reason other than -1, or after enough repeats. The count is checked before
                    // it is incremented. With the reason stuck at -1, messages one to three only
                    // raise the count from 0 to 3, and the fourth (count 3 > 2) is reported.
                    if (easyDevice.getDeviceLogonFailedReason() != -1 || loginStatusChangeCount>2) { // 说明设备已经初始化离线原因结束
                        dealDevStatus(loginStatus);
                        unregisterReceiver();
                    }
                    loginStatusChangeCount++;
                }


            }

        }
    }



}
