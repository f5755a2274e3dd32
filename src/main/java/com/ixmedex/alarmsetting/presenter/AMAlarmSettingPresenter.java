/*
 * Builds the host list for alarm settings and answers permission questions about single hosts.
 * getAllP2PHosts reads hosts from TDDataSDK, reorders them through DeviceManagerUtils, keeps the
 * eligible ones, wraps each in an AMAPInfoBean with push and light flags off, sets its online
 * status, and delivers the list between showing and hiding a progress dialog. The permission
 * checks look up the auth provider through ARouter on each call and treat a missing provider as no
 * permission. onDetach clears both view and context.
 */
package com.ixmedex.alarmsetting.presenter;

import android.content.Context;

import com.ixmedex.alarmsetting.contract.AMAlarmSettingContract;
import com.ixmedex.common.bean.AMAPInfoBean;
import com.ixmedex.common.bean.PushEnableInfo;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.utils.DeviceManagerUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AMAlarmSettingPresenter implements AMAlarmSettingContract.Presenter {
    private Context context;
    private AMAlarmSettingContract.View view;

    public AMAlarmSettingPresenter(Context context, AMAlarmSettingContract.View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void getAllP2PHosts() {
        if (view == null) {
            BCLLog.e("view == null");
            return;
        }
        view.showMyProgressDialog();
        List<AMAPInfoBean> data = new ArrayList<>();
        List<Host> hosts = TDDataSDK.getInstance().getHosts();
        hosts = DeviceManagerUtils.getInstance().syncHostSortToLocal(hosts);
        if (hosts == null) {
            // Collections.emptyList() is immutable, so the view must not add to the list it gets
            // on this path.
            data = Collections.emptyList();
            view.hiddenProgressDialog();
            view.getAllP2PHostsResult(data);
            return;
        }

        // The username match ignores case, so "Admin" on a P2P host qualifies; a P2PPRO host
        // qualifies whatever its username.
        for (Host next : hosts) {
            if (next == null) {
                continue;
            }

            // admin-owned P2P / ALI hosts, and every P2PPRO host
            if ((next.getUsername().toLowerCase().equals("admin")
                    && (next.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue()
                    || next.getiConnType() == TDEnumeration.ConnType.ALI.getValue()))
                    || next.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                PushEnableInfo pushEnableInfo = new PushEnableInfo();
                pushEnableInfo.setHost(next);
                pushEnableInfo.setPushEnable(false);
                pushEnableInfo.setLight(false);
                data.add(new AMAPInfoBean().setPushEnableInfo(pushEnableInfo));
            }
        }

        // Second pass sets each host's online state to the TDEasySDK logon status, or -1 when the
        // SDK has no device for that host id; objects are changed in place, so the set calls store
        // the same references.
        for (int i = 0; i < data.size(); i++) {
            AMAPInfoBean pushInfo = data.get(i);
            if (pushInfo == null) {
                continue;
            }
            PushEnableInfo pushEnableInfo = pushInfo.getPushEnableInfo();
            Host host = pushEnableInfo.getHost();
            if (host == null) {
                continue;
            }

            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            int devicestatus = easyDevice == null ? -1 : easyDevice.getDeviceLogonStatus();
            host.setIsOnline(devicestatus);
            pushEnableInfo.setHost(host);
            pushInfo.setPushEnableInfo(pushEnableInfo);
            data.set(i, pushInfo);
        }

        view.hiddenProgressDialog();
        view.getAllP2PHostsResult(data);
    }

    @Override
    public boolean isShareNoPermissionDevice(Host host) {
        if (host == null) {
            return false;
        }
        // Without a context or an owner id the host is never reported as a shared host lacking
        // permission.
        if (context == null || host.getStrOwnerId() == null) {
            return false;
        }

        boolean hasPermission = false;
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        if (authProvider != null) {
            hasPermission = authProvider.checkHostHaveRemotePermission(context, host);
        }

        // True only for a shared host, by flag or by the shared-owner marker id, whose remote
        // permission was not granted; for example, a shared host with no auth provider available
        // returns true.
        if ((host.isShare() || host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")) && !hasPermission) {
            return true;
        }

        return false;
    }

    @Override
    public boolean isHaveAlarmPermission(Host host, int iCurrentChannel) {
        if (host == null) {
            return false;
        }

        // Asks for auth type 7 on the given channel of this host id.
        AuMCheckAuthParam authParam = new AuMCheckAuthParam();
        authParam.setAuMAuthType(7);
        authParam.setiChannelNo(iCurrentChannel);
        authParam.setStrHostId(host.getStrId());

        CheckResult checkResult = null;
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        if (authProvider != null) {
            checkResult = authProvider.checkAuthWithParam(authParam, context);
        }
        // A missing provider or a null result both count as no alarm permission.
        if (checkResult != null && checkResult.isCan()) {
            return true;
        }

        return false;
    }

    /**
     * True only for an ALI connection host that is shared, either by its share flag or by the
     * shared-owner marker id; null host or null owner id gives false.
     */
    private boolean isAliShare(Host host) {
        if (host != null) {
            if (host.getStrOwnerId() != null) {
                if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()
                        && (host.isShare() || host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED"))) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onDetach() {
        view = null;
        // With context cleared, later isShareNoPermissionDevice calls return false.
        context = null;
    }

    @Override
    public boolean isViewAttach() {
        return view != null ? true : false;
    }
}
