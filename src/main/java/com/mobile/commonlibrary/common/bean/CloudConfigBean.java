/*
 * Holds cloud configuration: support flags, version numbers and a product-type list parsed from
 * JSON. Most version numbers pair a remote value with a loc-prefixed counterpart. Most setters
 * return this so calls can be chained. setP2PSupportProducts fills the product list, which
 * isSupportProduct and getCommodityType then scan by product type.
 */
package com.mobile.commonlibrary.common.bean;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.List;

public class CloudConfigBean {
    public boolean isAliSupport;
    public boolean isP2PProSupport;
    public int p2pSupportVersionNum;
    public int locP2pSupportVersionNum;
    public int payChannelVersionNum;
    public int locPayChannelVersionNum;
    public int internatFaqVersion;
    public int locInternatFaqVersion;
    public int payAppVersion;
    public int locPayAppVersion;
    public int supportCSCountryVersion;
    public int locSupportCSCountryVersion;
    public int promotionalAdVersion;
    public int locPromotionalAdVersion;
    /**
     * Unlike most version fields, this one and cloudDialogVersion have no loc-prefixed
     * counterpart.
     */
    public int aiTagsVersion;//AI标签版本
    public int cloudDialogVersion;//云存储失败返回弹窗文案版本
    /**
     * Null until setP2PSupportProducts gets a non-empty string. Both lookup methods treat null as
     * no supported products.
     */
    public ArrayList<TDCloudProductTypeBean> p2pSupportProducts;

    public CloudConfigBean setAliSupport(boolean aliSupport) {
        isAliSupport = aliSupport;
        return this;
    }

    public CloudConfigBean setP2PProSupport(boolean enable) {
        isP2PProSupport = enable;
        return this;
    }

    public CloudConfigBean setP2pSupportVersionNum(int p2pSupportVersionNum) {
        this.p2pSupportVersionNum = p2pSupportVersionNum;
        return this;
    }

    /**
     * The name says P2P and Number, but this writes locP2pSupportVersionNum.
     */
    public CloudConfigBean setLocP2PSupportVersionNumber(int num) {
        this.locP2pSupportVersionNum = num;
        return this;
    }

    public CloudConfigBean setPayChannelVersionNum(int payChannelVersionNum) {
        this.payChannelVersionNum = payChannelVersionNum;
        return this;
    }

    public CloudConfigBean setInternatFaqVersion(int internatFaqVersion) {
        this.internatFaqVersion = internatFaqVersion;
        return this;
    }

    public CloudConfigBean setPayAppVersion(int payAppVersion) {
        this.payAppVersion = payAppVersion;
        return this;
    }

    public CloudConfigBean setLocPayChannelVersionNum(int locPayChannelVersionNum) {
        this.locPayChannelVersionNum = locPayChannelVersionNum;
        return this;
    }

    public CloudConfigBean setLocInternatFaqVersion(int locInternatFaqVersion) {
        this.locInternatFaqVersion = locInternatFaqVersion;
        return this;
    }

    public CloudConfigBean setLocPayAppVersion(int locPayAppVersion) {
        this.locPayAppVersion = locPayAppVersion;
        return this;
    }

    public CloudConfigBean setSupportCSCountryVersion(int supportCSCountryVersion) {
        this.supportCSCountryVersion = supportCSCountryVersion;
        return this;
    }

    public CloudConfigBean setLocSupportCSCountryVersion(int locSupportCSCountryVersion) {
        this.locSupportCSCountryVersion = locSupportCSCountryVersion;
        return this;
    }

    public CloudConfigBean setPromotionalAdVersion(int promotionalAdVersion) {
        this.promotionalAdVersion = promotionalAdVersion;
        return this;
    }

    public CloudConfigBean setAiTagsVersion(int aiTagsVersion) {
        this.aiTagsVersion = aiTagsVersion;
        return this;
    }

    public CloudConfigBean setCloudDialogVersion(int cloudDialogVersion) {
        this.cloudDialogVersion = cloudDialogVersion;
        return this;
    }

    /**
     * Returns void, unlike the other version setters, so it cannot sit in the middle of a chain.
     */
    public void setLocPromotionalAdVersion(int locPromotionalAdVersion) {
        this.locPromotionalAdVersion = locPromotionalAdVersion;
    }

    /**
     * An empty or null string only logs and returns. Any list parsed earlier is kept rather than
     * cleared.
     */
    public void setP2PSupportProducts(String p2pSupportProducts) {
        if (TextUtils.isEmpty(p2pSupportProducts)) {
            BCLLog.i("cloud", "config p2p support product is empty");
            return;
        }
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds TDCloudProductTypeBean objects rather than maps.
        this.p2pSupportProducts = (ArrayList<TDCloudProductTypeBean>) GsonUtils.fromJson(p2pSupportProducts, new TypeToken<ArrayList<TDCloudProductTypeBean>>() {
        }.getType());
    }

    /**
     * Stops at the first entry whose productType matches. With entries of types 3 and 7, asking
     * for 7 gives true and asking for 5 gives false. A null list logs and returns false.
     */
    public boolean isSupportProduct(int productType) {
        if (p2pSupportProducts == null) {
            BCLLog.i("cloud", "config p2p support product is empty");
            return false;
        }
        for (TDCloudProductTypeBean product : p2pSupportProducts) {
            if (product.productType == productType) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null host yields null, while the int overload never returns null. Callers of this overload
     * must handle both cases.
     */
    public List<String> getCommodityType(Host host) {
        if (host == null) {
            return null;
        }
        return getCommodityType(host.getProductType());
    }

    /**
     * Gathers commodityTypeId from every matching entry in list order, keeping duplicates. Entries
     * (3,a), (7,b), (3,c) with productType 3 give [a, c], and no match gives an empty list.
     */
    public List<String> getCommodityType(int productType) {
        List<String> productIdList = new ArrayList<>();
        // config not loaded yet: no supported products
        if (p2pSupportProducts == null) {
            return productIdList;
        }

        for (TDCloudProductTypeBean productType1 : p2pSupportProducts) {
            if (productType1.productType == productType) {
                productIdList.add(productType1.commodityTypeId);
            }
        }
        return productIdList;
    }
}
