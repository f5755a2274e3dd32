/*
 * Fetches a device's version detail through the easy SDK and reports the outcome to the attached
 * view. getDeviceVersionDetail validates its inputs, shows a progress dialog and starts an
 * asynchronous request whose callbacks hide the dialog and deliver the result. onDetach clears the
 * view, so callbacks that arrive later do nothing. getVersionByName is a standalone lookup.
 */
package com.torreZa.versiondetail.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.torreZa.versiondetail.contract.DCMVersionDetailContract;
import com.mobile.basesdk.bean.CGIVersionDetailBean;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.List;

public class DCMVersionDetailPresenter implements DCMVersionDetailContract.Presenter{
    private Context context;
    private DCMVersionDetailContract.View view;
    private TDEasyDevice mEasyDevice;
    public DCMVersionDetailPresenter(Context context, DCMVersionDetailContract.View view) {
        this.context = context;
        this.view = view;
    }


    @Override
    public void onDetach() {
        // isViewAttach tests this field, so once it is cleared the SDK callbacks below return
        // without touching the screen.
        view = null;
        context = null;
    }

    @Override
    public boolean isViewAttach() {
        return view != null;
    }

    @Override
    public void getDeviceVersionDetail(String strProductId) {
        // These early returns only log. The view gets no failure call for a detached view or an
        // empty product id.
        if(!isViewAttach()){
            BCLLog.e("!isViewAttach()");
            return;
        }
        if (TextUtils.isEmpty(strProductId)) {
            BCLLog.e("TextUtils.isEmpty(strProductId)");
            return;
        }
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        // A missing device, or one without CGI support, fails before any dialog is shown, so no
        // hide call is needed on these paths.
        if(mEasyDevice == null) {
            view.OnGetDeviceVersionFail();
            return;
        }
        if(!mEasyDevice.getSupportCGIAbility()) {
            view.OnGetDeviceVersionFail();
            return;
        }
        // Both callbacks hide this dialog before reporting. If the view detaches first, neither
        // the hide nor the result reaches it.
        view.showMyProgressDialog();
        mEasyDevice.getDeviceVersionDetail(new TDSDKListener.TDGetDeviceVersionBack() {
            @Override
            public void onSuccess(CGIVersionDetailBean cgiVersionDetailBean) {
                if (!isViewAttach()) {
                    return;
                }
                view.hiddenProgressDialog();
                view.setVersionDetailInfo(cgiVersionDetailBean);
            }

            @Override
            public void onError(int nErrorCode) {
                if (!isViewAttach()) {
                    return;
                }
                view.hiddenProgressDialog();
                view.OnGetDeviceVersionFail();
            }
        });
    }

    @Override
    public String getVersionByName(String name, List<CGIVersionDetailBean.PlatformInfo> platformInfos) {
        if (TextUtils.isEmpty(name)) {
            BCLLog.e("TextUtils.isEmpty(name)");
            return "";
        }
        if (platformInfos == null) {
            BCLLog.e("platformInfos == null");
            return "";
        }
        // Returns the version of the first non-null entry whose name equals name exactly. For
        // example, if two entries are both named "x", the earlier one wins; if nothing matches, ""
        // is returned.
        for (int i = 0; i < platformInfos.size(); i++) {
            CGIVersionDetailBean.PlatformInfo platformInfo = platformInfos.get(i);
            if (platformInfo == null) {
                continue;
            }
            if (name.equals(platformInfo.getName())) {
                return platformInfo.getVersion();
            }
        }

        return "";
    }
}
