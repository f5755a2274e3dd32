/*
 * Holds the sharing-feature configuration: support flags, pairs of server-reported and locally
 * stored version numbers, and a list of product-type entries parsed from JSON. The scalar setters
 * return this so they can be chained, except setLocSupportCSCountryVersion, which returns void and
 * so must end any chain. The product list is the only state that isSupportProduct and
 * getCommodityType read. Until setP2PSupportProducts gets non-empty JSON, the first always returns
 * false and the second always returns null.
 */
package com.mobile.commonlibrary.common.bean;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;

/**
 * Description：共享功能配置对象类
 */
public class ShareExtensionConfigBean {

    /**
     * 是否有支付宝支付功能
     */
    public boolean isAliSupport;
    /**
     * 是否有互联应用
     */
    public boolean isP2PProSupport;
    /**
     * 当前设备返回的服务器配置查询的互联应用版本号
     */
    public int p2pSupportVersionNum;
    /**
     * 从SharedPreferences中取出来的互联应用服务器版本号
     */
    public int locP2pSupportVersionNum;
    /**
     * 支持共享支付渠道
     */
    public int payChannelVersionNum;
    /**
     * 支持共享支付App
     */
    public int payAppVersion;
    /**
     * 从SharedPreferences中取出来的支付渠道版本号
     */
    public int locPayChannelVersionNum;
    /**
     * 从SharedPreferences中取出来的共享支付App版本号
     */
    public int locPayAppVersion;
    /**
     * 共享支持的国家配置
     */
    public int supportSECountryVersion;
    /**
     * 本地存储的共享支持的国家配置
     */
    public int locSupportSECountryVersion;

    /**
     * Stays null until setP2PSupportProducts receives non-empty JSON, and both lookups treat null
     * as "no products".
     */
    public ArrayList<TDCloudProductTypeBean> p2pSupportProducts;

    public ShareExtensionConfigBean setAliSupport(boolean aliSupport) {
        isAliSupport = aliSupport;
        return this;
    }

    public ShareExtensionConfigBean setP2PProSupport(boolean p2PProSupport) {
        isP2PProSupport = p2PProSupport;
        return this;
    }

    public ShareExtensionConfigBean setP2pSupportVersionNum(int p2pSupportVersionNum) {
        this.p2pSupportVersionNum = p2pSupportVersionNum;
        return this;
    }

    public ShareExtensionConfigBean setLocP2PSupportVersionNumber(int locVersionNumber) {
        this.locP2pSupportVersionNum = locVersionNumber;
        return this;
    }

    public ShareExtensionConfigBean setPayChannelVersionNum(int payChannelVer) {
        this.payChannelVersionNum = payChannelVer;
        return this;
    }

    public ShareExtensionConfigBean setPayAppVersion(int payAppVersion) {
        this.payAppVersion = payAppVersion;
        return this;
    }

    public ShareExtensionConfigBean setLocPayChannelVersionNum(int locPayChannelVersionNum) {
        this.locPayChannelVersionNum = locPayChannelVersionNum;
        return this;
    }

    public ShareExtensionConfigBean setLocPayAppVersion(int locPayAppVersion) {
        this.locPayAppVersion = locPayAppVersion;
        return this;
    }

    public ShareExtensionConfigBean setSupportSECountryVersion(int supportSECountryVersion) {
        this.supportSECountryVersion = supportSECountryVersion;
        return this;
    }

    /**
     * Returns void, unlike the other setters, so it cannot be followed by further chained calls.
     */
    public void setLocSupportCSCountryVersion(int locSupportSECountryVersion) {
        this.locSupportSECountryVersion = locSupportSECountryVersion;
    }

    /**
     * A null or empty string only logs and returns, so any list parsed earlier stays in place. The
     * TypeToken keeps the generic element type, so Gson builds TDCloudProductTypeBean entries and
     * not untyped maps.
     */
    public void setP2PSupportProducts(String json) {
        if (TextUtils.isEmpty(json)) {
            BCLLog.i("cloud","config p2p support product is empty");
            return;
        }
        p2pSupportProducts = GsonUtils.fromJson(json,new TypeToken<ArrayList<TDCloudProductTypeBean>>(){}.getType());
    }

    /**
     * Scans the entries in order, and an entry with productType 0 matches every requested type.
     * For entries with types [5, 0], a query for 9 fails on 5 and then returns true at the 0
     * entry.
     */
    public boolean isSupportProduct(int productType) {
        if (p2pSupportProducts == null) {
            BCLLog.i("cloud","config p2p support product is empty");
            return false;
        }
        for (TDCloudProductTypeBean bean : p2pSupportProducts) {
            if (bean.productType == 0) {//0 表示所有产品类型都支持
                return true;
            } else {
                if (bean.productType == productType) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null host yields null. Otherwise the call is passed on with the host's product type.
     */
    public String getCommodityType(Host host) {
        if (host == null) return null;
        return getCommodityType(host.getProductType());
    }

    /**
     * There is no wildcard here, unlike isSupportProduct: an entry with productType 0 only matches
     * a request for 0. The first matching entry wins, so later duplicates of the same type are
     * never returned.
     */
    public String getCommodityType(int productType) {
        if (p2pSupportProducts == null) {
            return null;
        }
        for (TDCloudProductTypeBean bean : p2pSupportProducts) {
            if (bean.productType == productType) {
                return bean.commodityTypeId;
            }
        }
        return null;
    }
}
