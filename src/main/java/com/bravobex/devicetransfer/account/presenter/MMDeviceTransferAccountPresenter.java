/*
 * Drives the transfer of selected devices to another account. checkAndQueryUser classifies the
 * typed contact, shows a progress dialog and looks the recipient up through the model. It then
 * sends a visitor straight to batch transfer or a signed-in user to the verification page.
 * submitBatchTransfer builds a JSON body of encrypted identities and a per-device list, sends it
 * through the model, and on success tells the view and writes an operation log for each
 * Ali-connected device. Callbacks check isViewAttach, so responses arriving after onDetach are
 * dropped.
 */
package com.bravobex.devicetransfer.account.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.bravobex.R;
import com.bravobex.devicetransfer.account.contract.MMDeviceTransferAccountContract;
import com.bravobex.devicetransfer.account.model.MMDeviceTransferAccountModel;
import com.bravobex.devicetransfer.bean.MMBatchTransferResult;
import com.bravobex.devicetransfer.verify.contract.MMDeviceTransferVerifyContract;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.bean.OperationTypeEnum;
import com.mobile.tddatasdk.bean.UserOperationInfoParamModel;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MMDeviceTransferAccountPresenter implements
        MMDeviceTransferAccountContract.MMDeviceTransferAccountPresenter {
    /**
     * All three are set by the constructor and cleared by onDetach; each public method returns
     * after a log line when any of them is null.
     */
    private MMDeviceTransferAccountContract.MMDeviceTransferAccountModel mModel;
    private MMDeviceTransferAccountContract.MMDeviceTransferAccountView mView;
    private Context mContext;

    public MMDeviceTransferAccountPresenter(MMDeviceTransferAccountContract.MMDeviceTransferAccountView view,
                                            Context context) {
        mView = view;
        mModel = new MMDeviceTransferAccountModel();
        mContext = context;
    }

    @Override
    public void checkAndQueryUser(String contactInfo) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (mModel == null) {
            BCLLog.e("mModel == null");
            return;
        }
        if (TextUtils.isEmpty(contactInfo)) {
            mView.showToast(BCLStringUtils.getString(R.string.mm_batch_transfer_recipient_placeholder));
            return;
        }
        int contactType = CheckInput.isEmail(contactInfo) ? 2 : 1;
        mView.showMyProgressDialog();
        mModel.getUserInfoByContact(contactType, contactInfo, new MMDeviceTransferAccountContract.MMGetUserInfoListener() {
            @Override
            public void onSuccess(String responseBody, String userAccount, String userId, String recipientAccount, String recipientId) {
                // After onDetach mView is null, so the callback returns before touching it and the
                // dialog is not hidden.
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                // A successful lookup with no userId counts as a missing account and gives the
                // same message as the not-exist error code.
                if (TextUtils.isEmpty(userId)) {
                    mView.showToast(BCLStringUtils.getString(R.string.mm_device_transfer_account_not_exist));
                    return;
                }

                if (LoginUtils.currentUserIsVisitor(mContext)){
                    mView.visitorBatchTransfer(userId, contactInfo, contactType);
                }else {
                    mView.gotoVerifyPage(userId, contactInfo, contactType);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                // Only the SDK's user-not-exist code gets the specific message; every other code
                // gets the generic failure text.
                if (errorCode == TDConstants.TDMessageCode.TD_SDK_DEVICE_SHARE_USER_NOT_EXIST.getValue()) {
                    mView.showToast(BCLStringUtils.getString(R.string.mm_device_transfer_account_not_exist));
                }else {
                    mView.showToast(BCLStringUtils.getString(R.string.mm_device_transfer_get_user_failed));
                }
                BCLLog.e("getUserInfoByContact failed: " + errorCode);
            }
        });
    }

    @Override
    public void submitBatchTransfer(ArrayList<Host> selectedHosts,String recipientId,
                                    String accountInputText, int flag, String etCode, String verificationCodeId) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (mModel == null) {
            BCLLog.e("mModel == null");
            return;
        }
        // The sender's account and id come from the stored user. Without a user, or with nothing
        // selected, the method returns with only a log line and shows no dialog or message.
        User user = LoginUtils.getUserInfo(mContext);
        if (user == null) {
            BCLLog.e("submitBatchTransfer: user == null");
            return;
        }
        if (selectedHosts == null || selectedHosts.isEmpty()) {
            BCLLog.e("selectedHosts is empty");
            return;
        }

        //构造请求参数

        String userAccount = AppMacro.getUserName(mContext, user);
        String userId = user.getStrId();

        //构造设备列表数据
        JSONArray deviceListJsonArray = new JSONArray();
        for (Host host : selectedHosts) {
            // Null hosts are skipped, so deviceList can hold fewer entries than selectedHosts.
            if (host == null) {
                continue;
            }
            boolean isAliDev = false;

            if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                isAliDev = true;
            }

            // A missing key or name becomes an empty string before encryption. Only Ali-connected
            // devices send encrypted values; all others send empty pk and dn.
            String productKey = "";
            String deviceName = "";
            if (host.getProductKey() != null) {
                productKey = host.getProductKey();
            }
            if (host.getDeviceName() != null) {
                deviceName = host.getDeviceName();
            }

            if (isAliDev) {
                productKey = TDDataSDK.getInstance().getAesEncrypt(productKey);
                deviceName = TDDataSDK.getInstance().getAesEncrypt(deviceName);

            } else {
                productKey = "";
                deviceName = "";
            }
            int channelCount;

            // A single IP camera that is not binocular reports 0 channels when Ali-connected and 1
            // otherwise. Every other device, binocular cameras included, sends its own channel
            // count. Example: a non-binocular Ali IP camera with a stored count of 1 sends 0.
            if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()
                    && !TDDataSDK.getInstance().isBinocularDevice(host)) {
                channelCount = isAliDev ? 0 : 1;
            }else {
                channelCount = host.getiChannelCount();
            }

            JSONObject deviceItemJsonObj = new JSONObject();
            try {

                // A put failure is only printed, and the item is still appended with whatever keys
                // were already set.
                deviceItemJsonObj.put("deviceId", TDDataSDK.getInstance().getAesEncrypt(host.getStrId()));
                deviceItemJsonObj.put("pk", productKey);
                deviceItemJsonObj.put("dn", deviceName);
                deviceItemJsonObj.put("channelCount", channelCount);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            deviceListJsonArray.put(deviceItemJsonObj);
        }

        //构造请求主体数据
        JSONObject bodyJsonObject = new JSONObject();
        // Each identity field is encrypted on its own. A failure here reports -1 to the view and
        // nothing is sent, with no dialog shown yet.
        try {
            bodyJsonObject.put("userAccount", TDDataSDK.getInstance().getAesEncrypt(userAccount));
            bodyJsonObject.put("userId", TDDataSDK.getInstance().getAesEncrypt(userId));
            bodyJsonObject.put("targetAccount", TDDataSDK.getInstance().getAesEncrypt(accountInputText));
            bodyJsonObject.put("targetId", TDDataSDK.getInstance().getAesEncrypt(recipientId));
            bodyJsonObject.put("verificationCode", TDDataSDK.getInstance().getAesEncrypt(etCode));
            bodyJsonObject.put("verificationCodeId", TDDataSDK.getInstance().getAesEncrypt(verificationCodeId));
            bodyJsonObject.put("deviceList", deviceListJsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
            mView.onBatchTransferFail(-1);
            return;
        }


        mView.showMyProgressDialog();
        mModel.deviceTransferBatch(bodyJsonObject.toString(), new MMDeviceTransferVerifyContract.MMBatchTransferListener() {
            @Override
            public void onSuccess(MMBatchTransferResult batchTransferResult) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                // The view hears of success before the logs are written. The logs use the sender
                // id read at the start of the submit and the recipient id argument.
                mView.onBatchTransferSuccess(batchTransferResult, recipientId);
                addDeviceOperationLogs(selectedHosts, userId, recipientId);

            }

            @Override
            public void onFailure(int errorCode) {
                if (!isViewAttach()) {
                    return;
                }

                mView.hiddenProgressDialog();
                // The model's code is passed on unchanged, including the local -1 for an empty
                // body.
                mView.onBatchTransferFail(errorCode);
            }
        });
    }
    /**
     * Writes one operation log per Ali-connected host, recording its id, caption and recipient
     * under the sender's id; other hosts get none. Example: three hosts, two of them
     * Ali-connected, give two calls. Nothing is logged if the list or either id is empty, and each
     * call's outcome is only logged, never reported to the view.
     */
    private void addDeviceOperationLogs(ArrayList<Host> hosts,String userId, String recipientId) {
        if (hosts == null) {
            return;
        }
        if (hosts.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (TextUtils.isEmpty(recipientId)) {
            return;
        }
        for (int i = 0; i < hosts.size(); i++) {
            final Host currHost = hosts.get(i);
            if (currHost == null) {
                continue;
            }
            if (currHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                UserOperationInfoParamModel model = new UserOperationInfoParamModel();

                model.setHostId(currHost.getStrId());
                model.setHostName(currHost.getStrCaption());
                model.setUser(recipientId);

                TDDataSDK.getInstance().addOperationLogs(userId, OperationTypeEnum.OP_TRANSFER_DEVICE.getValue(),
                        GsonUtils.toJson(model),
                        new TDDataSDKLisenter.listener() {
                            @Override
                            public void onSuccess(String responseBody) {
                                BCLLog.i("addOperationLogs success");
                            }

                            @Override
                            public void onFailed(int errorCode) {
                                BCLLog.i("addOperationLogs failed : " + errorCode);
                            }
                        });
            }
        }
    }
    @Override
    public void onDetach() {
        // Pending callbacks then see isViewAttach false and return; later calls to either public
        // method stop at the null checks.
        mView = null;
        mModel = null;
        mContext = null;
    }

    @Override
    public boolean isViewAttach() {
        return null != mView;
    }
}
