/*
 * Validates the start address, mask, gateway and DNS typed for a set of found devices, then gives
 * each device its own address through NetAdminController and reports the counts. Device m gets the
 * start address's last octet plus m, and the first three octets stay the same. The NetAdmin
 * service is restarted before the changes and shut down in onDetach. After the run the view shows
 * a success and failure tally and goes back to the search screen.
 */
package com.belrotor.changeip.presenter;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.StringUtils;
import com.belrotor.R;
import com.belrotor.changeip.contract.DMChangeDeviceIPInfoContract;
import com.zalrevio.common.bean.DeviceNetConfig;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.wiget.callback.NetAdminController;

import java.util.ArrayList;

public class DMChangeDeviceIpInfoPresenter implements DMChangeDeviceIPInfoContract.Presenter {

    private Context mContext;
    private DMChangeDeviceIPInfoContract.View mView;
    private DMChangeDeviceIPInfoContract.Model model;


    public DMChangeDeviceIpInfoPresenter(Activity mContext, DMChangeDeviceIPInfoContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public void onDetach() {
        NetAdminController.GetInstance().NetAdminCloseup();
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
        return this.mView != null;
    }

    @Override
    public void onClickChangeIp(ArrayList<DeviceNetConfig> deviceNetConfigArrayList, String devStartIP, String devMask, String devGateWay, String devDNS) {
        // Once onDetach has run the view is gone, so nothing is validated or sent.
        if (mView == null) {
            return;
        }
        //校验输入的ip地址格式是否正确
        if (CheckInput.CheckIP(devStartIP)
                && CheckInput.CheckIP(devMask)
                && CheckInput.CheckIP(devGateWay)
                && CheckInput.CheckIP(devDNS)) {

        } else {
            mView.showToast(StringUtils.getString(R.string.dm_device_valuecheck));
            return;
        }
        //比较ip的网段是否正确
        boolean isSameNetwork = isSameNetwork(devStartIP, devGateWay, devDNS);
        if (!isSameNetwork) {
            mView.showToast(StringUtils.getString(R.string.dm_device_isnot_same_network));
            return;
        }

        // A null or empty list stops here silently, after validation, with no toast and no
        // navigation.
        if (deviceNetConfigArrayList == null || deviceNetConfigArrayList.size() == 0) {
            return;
        }
        //重新启动
        NetAdminController.GetInstance().NetAdminCloseup();
        NetAdminController.GetInstance().NetAdminStartup();


        // 设置IP
        int successCount = 0;
        int failureCount = 0;
        deviceNetConfigArrayList.get(0).setStrNewIP(devStartIP);
        for (int m = 0; m < deviceNetConfigArrayList.size(); m++) {
            DeviceNetConfig config = deviceNetConfigArrayList.get(m);
            // A null entry ends the whole method, so no later device is changed and no tally or
            // navigation happens.
            if (config == null) {
                return;
            }
            String devIpEnd = devStartIP.substring(devStartIP.lastIndexOf(".") + 1);
            String devIpStart = devStartIP.substring(0, devStartIP.lastIndexOf(".") + 1);
            Integer devNewIp = Integer.parseInt(devIpEnd);
            if (devNewIp + m > 255) {
                ++failureCount;
                continue;
            }

            config.setStrNewIP(devIpStart + (devNewIp + m));
            config.setStrMask(devMask);
            config.setStrGateway(devGateWay);
            config.setStrDNS(devDNS);
            /*重置设备IP*/
            int result = NetAdminController.GetInstance().NetAdminChangeIp(config.getStrMac(), config.getStrNewIP(), config.getStrMask(),
                    config.getStrGateway(), config.getStrDNS());
            // Only a return of 1 counts as success; any other value is a failure.
            if (result == 1) {
                ++successCount;
            } else {
                ++failureCount;
            }
        }
        if (mView != null) {
            mView.showToast(StringUtils.getString(R.string.dm_change_ip_success) + successCount + StringUtils.getString(R.string.dm_change_ip_failed) + failureCount);
            mView.gotoLanAutoSearchView();
        }

    }

    private boolean isSameNetwork(String devStartIP, String devGateWay, String devDNS) {
        if (devDNS.isEmpty()) {
            return false;
        }
        if (devGateWay.isEmpty()) {
            return false;
        }
        if (devStartIP.isEmpty()) {
            return false;
        }

        int lastDotOfStartIP = devStartIP.lastIndexOf(".");
        int lastDotOfGateWay = devGateWay.lastIndexOf(".");
        int lastDotOfDNS = devDNS.lastIndexOf(".");

        if (lastDotOfStartIP < 0 || lastDotOfDNS < 0 || lastDotOfGateWay < 0) {
            return false;
        }
        String startIP = devStartIP.substring(0, lastDotOfStartIP);
        String gatWay = devGateWay.substring(0, lastDotOfGateWay);
        String dns = devDNS.substring(0, lastDotOfDNS);

        return startIP.equals(gatWay) && startIP.equals(dns);
    }

}
