/*
 * Checks the user's new network settings and pushes them to each chosen device through
 * NetAdminController, one address per device. onClickChangeIp checks the password, the four
 * address formats and a same-subnet rule, and then starts the NetAdmin service. It assigns
 * consecutive last-octet addresses counting up from the entered IP, then reports success and
 * failure counts and sends the view back to LAN search. onDetach closes the service only if a
 * change run started it.
 */
package com.zalrevio.changeip.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zalrevio.R;
import com.zalrevio.changeip.contract.ADMChangeDeviceIPInfoContract;
import com.zalrevio.common.bean.DeviceNetConfig;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.wiget.callback.NetAdminController;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;

public class ADMChangeDeviceIpInfoPresenter implements ADMChangeDeviceIPInfoContract.Presenter {
    private ADMChangeDeviceIPInfoContract.Model model;
    private ADMChangeDeviceIPInfoContract.View mView;
    private Context mContext;
    /**
     * Set once NetAdminStartup has been called, so that onDetach shuts the service down only after
     * it was started.
     */
    private boolean hasStartNetAdmin = false;

    public ADMChangeDeviceIpInfoPresenter(Activity mContext, ADMChangeDeviceIPInfoContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    @Override
    public void onDetach() {
        if(hasStartNetAdmin) NetAdminController.GetInstance().NetAdminCloseup();
        if (mView != null) mView = null;
        if (mContext != null) mContext = null;
        if (model != null) model = null;
    }


    @Override
    public void onClickChangeIp(ArrayList<DeviceNetConfig> deviceConfigList, String ip, String mask, String gateway, String dns, String deviceName, String deviceUserPwd) {
        if(mView==null) return;
        if (TextUtils.isEmpty(deviceUserPwd)) {
            mView.showToast(BCLStringUtils.getString(R.string.adm_pt_user_login_password));
            return;
        }
        // Each of ip, mask, gateway and dns must pass CheckInput.CheckIP; a single bad value stops
        // the whole change.
        if (!CheckInput.CheckIP(ip) || !CheckInput.CheckIP(mask) || !CheckInput.CheckIP(gateway) || !CheckInput.CheckIP(dns)) {
            mView.showToast(BCLStringUtils.getString(R.string.adm_device_valuecheck));
            return;
        }
        if(!isSameNetwork(ip, gateway, dns)){
            mView.showToast( BCLStringUtils.getString(R.string.adm_device_isnot_same_network));
            return;
        }
        // A null or empty list returns silently, after validation but before the service is
        // started.
        if (deviceConfigList == null || deviceConfigList.size() == 0) return;
        //初始化改IP的服务端口
        NetAdminController.GetInstance().NetAdminStartup();
        hasStartNetAdmin = true;
        int successNum = 0;
        int faildNum = 0;
        deviceConfigList.get(0).setStrNewIP(ip);
        for (int i = 0; i < deviceConfigList.size(); i++) {
            DeviceNetConfig config = deviceConfigList.get(i);
            if (config == null) return;
            String deviceIP = ip.substring(ip.lastIndexOf(".") + 1);
            if (Integer.parseInt(deviceIP) + i > 255) {
                faildNum++;
                continue;
            }
            deviceIP = ip.substring(0, ip.lastIndexOf(".") + 1) + (Integer.parseInt(deviceIP) + i);
            config.setStrNewIP(deviceIP);
            config.setStrMask(mask);
            config.setStrGateway(gateway);
            config.setStrDNS(dns);
            // The result is read straight from the return code: 1 counts as success and any other
            // value as failure, device by device in list order.
            int code = NetAdminController.GetInstance().NetAdminChangeIp(config.getStrMac(), config.getStrNewIP(), config.getStrMask(), config.getStrGateway(), config.getStrDNS(), deviceName, deviceUserPwd);
            if (code == 1) {
                successNum++;
            } else {
                faildNum++;
            }
        }
        if (mView != null) {
            // The toast joins the success label, the success count, the failure label and the
            // failure count.
            mView.showToast(BCLStringUtils.getString(R.string.adm_change_ip_success) + successNum + BCLStringUtils.getString(R.string.adm_change_ip_failed) + faildNum);
            mView.gotoLanAutoSearchView();
        }

    }

    /**
     * 判断ip、gatawy、dns 是否为同一网络
     * @param ip
     * @param gateway
     * @param dns
     * @return
     */
    private boolean isSameNetwork(String ip, String gateway, String dns){
        if(dns.isEmpty() || gateway.isEmpty() || ip.isEmpty())return false;
        int lastIpPosition = ip.lastIndexOf(".");
        int lastGatewayPosition = gateway.lastIndexOf(".");
        int lastDnsPosition = dns.lastIndexOf(".");
        if(lastIpPosition < 0 || lastDnsPosition < 0 || lastGatewayPosition < 0)return false;

        String ipNetwork = ip.substring(0, lastIpPosition);
        String gatewayNetwork = gateway.substring(0, lastGatewayPosition);
        String dnsNetwork = dns.substring(0, lastDnsPosition);
        if(ipNetwork.equals(gatewayNetwork) && ipNetwork.equals(dnsNetwork)) return true;

        return false;
    }
}
