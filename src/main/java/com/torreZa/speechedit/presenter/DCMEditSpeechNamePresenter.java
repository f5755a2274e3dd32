/*
 * Runs the rename screen's logic. initData picks the device for a product id, checkNameRepeated
 * tests a name against the clip list, and setCustomAlertRealName sends the new name to that device
 * and reports back through the view. initData must run first, because while easyDevice is null
 * setCustomAlertRealName only shows a cannot-set toast. onDetach drops the view so that SDK
 * callbacks arriving later leave the screen alone.
 */
package com.torreZa.speechedit.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.torreZa.R;
import com.torreZa.speechedit.contract.DCMEditSpeechNameContract;
import com.torreZa.speechedit.model.DCMEditSpeechNameModel;
import com.mobile.basesdk.bean.Speech;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

public class DCMEditSpeechNamePresenter implements DCMEditSpeechNameContract.DCMEditSpeechNamePresenter {

    private DCMEditSpeechNameContract.DCMEditSpeechNameView mView;
    private DCMEditSpeechNameContract.DCMEditSpeechNameModel model;

    /**
     * Null until initData finds a device; it stays null if neither id resolves.
     */
    private TDEasyDevice easyDevice;
    private Context mContext;

    public DCMEditSpeechNamePresenter(DCMEditSpeechNameContract.DCMEditSpeechNameView view, Context context) {
        mView = view;
        this.model = new DCMEditSpeechNameModel();
        mContext = context;
    }

    /**
     * 初始化数据
     *
     * @param strProductId
     */
    @Override
    public void initData(String strProductId) {
        if (TextUtils.isEmpty(strProductId)) {
            BCLLog.e("TextUtils.isEmpty(strProductId)");
            return;
        }
        // The id with the suffix is tried first and kept only if found with getDeviceLogonStatus()
        // equal to 1. Otherwise the plain id is looked up and its result is used even if null.
        easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId + "yk");
        // 未登录时改用不带后缀的设备
        if(easyDevice == null || easyDevice.getDeviceLogonStatus() != 1){
            easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        }
    }

    /**
     * 检查名称是否重复
     *
     * @param audioName
     * @return ture表示重复，false表示不重复
     */
    @Override
    public boolean checkNameRepeated(ArrayList<Speech> list, String audioName) {
        if (list == null || TextUtils.isEmpty(audioName)) {
            BCLLog.e("list == null || TextUtils.isEmpty(audioName)");
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            Speech speech = list.get(i);
            if (speech == null) {
                continue;
            }
            if (!speech.isSupportCustom()) {
                continue;
            }
            if (audioName.equals(speech.getCustomName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置音频自定义名称
     */
    @Override
    public void setCustomAlertRealName(final List<Speech> list, final int channel, final int formIndex, final String audioName) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (list == null ) {
            BCLLog.e("list == null || list.size() <= position");
            return;
        }

        if(easyDevice == null){
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_detail_cannotset));
            return;
        }

        mView.showMyProgressDialog();
        easyDevice.setCustomAlertRealName(channel, formIndex, 1,audioName,new TDSDKListener.TDSetCustomAlertRealNameListener() {
                    @Override
                    public void onSuccess() {
                        // The view may have been detached while the request was running.
                        if(mView == null)
                            return;

                        mView.hiddenProgressDialog();
                        mView.finishAndRefreshList();
                    }

                    @Override
                    public void onError(int errorCode) {
                        if(mView != null) {
                            mView.hiddenProgressDialog();
                        }
                        // The failure toast does not go through mView, so it still shows after
                        // detach.
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_config_set_custom_name_failed));
                    }
                }
        );
    }

    @Override
    public void onDetach() {
        if (mView != null) {
            mView = null;
        }

        if (mContext != null) {
            mContext = null;
        }

        if (model != null) {
            model = null;
        }
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }
}
