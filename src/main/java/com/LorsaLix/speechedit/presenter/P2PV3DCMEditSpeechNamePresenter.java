/*
 * Resolves a device from a product ID, checks a proposed custom name against a speech list, and
 * asks the device to store the new name. initData must run before setCustomAlertRealName, since it
 * sets the device field that the rename reads; without a device the rename shows a toast and
 * stops. Results reach the view through its progress dialog and finishAndRefreshList. onDetach
 * clears the view, context and model, and the device callbacks then skip the view.
 */
package com.LorsaLix.speechedit.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.LorsaLix.R;
import com.LorsaLix.speechedit.contract.P2PV3DCMEditSpeechNameContract;
import com.LorsaLix.speechedit.model.P2PV3DCMEditSpeechNameModel;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.Speech;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

public class P2PV3DCMEditSpeechNamePresenter implements P2PV3DCMEditSpeechNameContract.DCMEditSpeechNamePresenter{
    private P2PV3DCMEditSpeechNameContract.DCMEditSpeechNameView mView;
    private P2PV3DCMEditSpeechNameContract.DCMEditSpeechNameModel model;
    private Context mContext;

    /*----------------------数据------------------------*/
    private TDEasyDevice easyDevice;

    public P2PV3DCMEditSpeechNamePresenter(P2PV3DCMEditSpeechNameContract.DCMEditSpeechNameView mView, Context mContext) {
        this.mView = mView;
        this.model = new P2PV3DCMEditSpeechNameModel();
        this.mContext = mContext;
    }

    @Override
    public void initData(String strProductId) {
        if (TextUtils.isEmpty(strProductId)){
            BCLLog.e("TextUtils.isEmpty(strProductId)");
            return;
        }
        // Tries the ID with the "yk" suffix first and keeps that device only if its logon status
        // is 1. Otherwise, including when that lookup returns null, it falls back to the plain
        // product ID, which may itself yield null.
        easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId + "yk");
        if (easyDevice == null || easyDevice.getDeviceLogonStatus() != 1) {
            easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        }
    }

    @Override
    public boolean checkNameRepeated(ArrayList<Speech> list,String audioName) {
        if (list == null || TextUtils.isEmpty(audioName)){
            BCLLog.e("list == null || TextUtils.isEmpty(audioName)");
            return false;
        }

        for (int i = 0; i < list.size(); i++) {
            Speech speech = list.get(i);
            if (speech == null){
                continue;
            }

            // Only entries that support custom names count, so a matching name on any other entry
            // is not a repeat. The match is exact and case-sensitive, so "Door" does not repeat
            // "door".
            if (speech.isSupportCustom() && audioName.equals(speech.getCustomName())){
                return true;
            }
        }

        return false;
    }

    @Override
    public void setCustomAlertRealName(List<Speech> list, int channel, int audioId, String newAudioName) {
        if (mView == null){
            BCLLog.e("mView == null");
            return;
        }

        if (list == null){
            BCLLog.e("list == null || list.size() <= position");
            return;
        }

        if (easyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }

        // The dialog opens before the asynchronous request, and each callback below hides it
        // again.
        mView.showMyProgressDialog();
        easyDevice.setCustomAlertRealName(channel, audioId, 1, newAudioName, new TDSDKListener.TDSetCustomAlertRealNameListener() {
            @Override
            public void onSuccess() {
                // The view may be detached while the request is running, so each callback checks
                // it before use.
                if (mView != null) {
                    mView.hiddenProgressDialog();
                    mView.finishAndRefreshList();
                }
            }

            @Override
            public void onError(int errorCode) {
                if (mView != null) {
                    mView.hiddenProgressDialog();
                }
                // This toast does not go through the view, so it is shown even after the view has
                // been detached.
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_config_set_custom_name_failed));
            }
        });
    }

    @Override
    public void onDetach() {
        if (mView != null){
            mView = null;
        }
        if (mContext != null){
            mContext = null;
        }
        if (model != null){
            model = null;
        }
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }
}
