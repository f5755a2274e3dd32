/*
 * Presenter that looks up the device for a product id through the SDK and asks it for version or
 * disk-management data, then forwards the result to the attached view. Each request runs the same
 * guards, shows a progress dialog, and in both the success and error callbacks hides the dialog
 * before reporting. After onDetach the view is null, so any callback that arrives later does
 * nothing. getVersionByName is a pure lookup over the platform list returned by the version
 * request.
 */
package com.LorsaLix.versiondetail.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.LorsaLix.versiondetail.contract.P2PV3DCMVersionDetailContract;
import com.mobile.basesdk.bean.CGIDiskManageInfoBean;
import com.mobile.basesdk.bean.CGIVersionDetailBean;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.List;

/**
 * 版本详情-调用lib获取版本信息
 */
public class P2PV3DCMVersionDetailPresenter implements P2PV3DCMVersionDetailContract.Presenter {
    private Context context;
    private P2PV3DCMVersionDetailContract.View view;
    /**
     * Replaced by each request, so it holds the device from the most recent lookup.
     */
    private TDEasyDevice mEasyDevice;

    public P2PV3DCMVersionDetailPresenter(Context context, P2PV3DCMVersionDetailContract.View view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Clearing the view makes isViewAttach false, which every pending callback checks before it
     * touches the view.
     */
    @Override
    public void onDetach() {
        view = null;
        context = null;
    }

    @Override
    public boolean isViewAttach() {
        return view != null;
    }

    /**
     * A missing device or a device without CGI ability reports failure right away without showing
     * the dialog. Only a request that is actually sent shows the dialog, and both of its callbacks
     * hide it again.
     */
    @Override
    public void getDeviceVersionDetail(String strProductId) {
        if (!isViewAttach()) {
            BCLLog.e("!isViewAttach()");
            return;
        }
        if (TextUtils.isEmpty(strProductId)) {
            BCLLog.e("TextUtils.isEmpty(strProductId)");
            return;
        }
        if (view == null) {
            BCLLog.e("view == null");
            return;
        }
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        if (mEasyDevice == null) {
            view.OnGetDeviceVersionFail();
            return;
        }
        if (!mEasyDevice.getSupportCGIAbility()) {
            view.OnGetDeviceVersionFail();
            return;
        }

        view.showMyProgressDialog();
        mEasyDevice.getDeviceVersionDetail(new TDSDKListener.TDGetDeviceVersionBack() {
            @Override
            public void onSuccess(CGIVersionDetailBean cgiVersionDetailBean) {
                // The reply is asynchronous and can arrive after onDetach, so attachment is
                // checked again before the view is used.
                if (!isViewAttach()) {
                    return;
                }
                if (view == null) {
                    BCLLog.e("view == null");
                    return;
                }
                view.hiddenProgressDialog();
                view.setVersionDetailInfo(cgiVersionDetailBean);
            }

            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()) {
                    return;
                }
                if (view == null) {
                    BCLLog.e("view == null");
                    return;
                }
                view.hiddenProgressDialog();
                view.OnGetDeviceVersionFail();
            }
        });
    }

    /**
     * Follows the same sequence as getDeviceVersionDetail but asks for disk-management data; its
     * failures are also reported through OnGetDeviceVersionFail.
     */
    @Override
    public void getDiskManageInfo(String strProductId) {
        if (!isViewAttach()) {
            BCLLog.e("!isViewAttach()");
            return;
        }
        if (TextUtils.isEmpty(strProductId)) {
            BCLLog.e("TextUtils.isEmpty(strProductId)");
            return;
        }
        if (view == null) {
            BCLLog.e("view == null");
            return;
        }
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        if (mEasyDevice == null) {
            view.OnGetDeviceVersionFail();
            return;
        }
        if (!mEasyDevice.getSupportCGIAbility()) {
            view.OnGetDeviceVersionFail();
            return;
        }

        view.showMyProgressDialog();
        mEasyDevice.getDiskManageInfo(new TDSDKListener.TDGetDiskManageBack() {
            @Override
            public void onSuccess(CGIDiskManageInfoBean tdDiskManageBean) {
                if (!isViewAttach()) {
                    return;
                }
                if (view == null) {
                    BCLLog.e("view == null");
                    return;
                }
                view.hiddenProgressDialog();
                view.setDiskManageInfo(tdDiskManageBean);
            }

            @Override
            public void onError(int errorcode) {
                if (!isViewAttach()) {
                    return;
                }
                if (view == null) {
                    BCLLog.e("view == null");
                    return;
                }
                view.hiddenProgressDialog();
                view.OnGetDeviceVersionFail();
            }
        });
    }

    /**
     * Searches the list in order and returns the version of the first entry whose name equals
     * name, skipping null entries. It returns an empty string for an empty name, a null list or no
     * match; for example, "A" over entries A and B returns A's version.
     */
    @Override
    public String getVersionByName(String name, List<CGIVersionDetailBean.PlatformInfo> list) {
        if (TextUtils.isEmpty(name)) {
            BCLLog.e("TextUtils.isEmpty(name)");
            return "";
        }
        if (list == null) {
            BCLLog.e("platformInfos == null");
            return "";
        }
        for (int i = 0; i < list.size(); i++) {
            CGIVersionDetailBean.PlatformInfo platformInfo = list.get(i);
            if (platformInfo != null) {
                if (name.equals(platformInfo.getName())) {
                    return platformInfo.getVersion();
                }
            }
        }
        return "";
    }

}
