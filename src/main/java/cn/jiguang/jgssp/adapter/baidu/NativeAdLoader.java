/*
 * Loads Baidu native ads of two kinds through BaiduNativeManager. Template ads go to
 * NativeExpressListener and self-rendered feed ads to NativeFeedListener; these listeners fill
 * expressInfoList and nativeInfoList with wrapped ads. adapterRelease releases every wrapped ad in
 * both lists and then drops the lists.
 */
package cn.jiguang.jgssp.adapter.baidu;

import android.content.Context;

import java.util.List;

import cn.jiguang.jgssp.ad.adapter.bean.ADExtraData;
import cn.jiguang.jgssp.ad.adapter.loader.ADNativeLoader;
import cn.jiguang.jgssp.adapter.baidu.info.BaiduExpressInfo;
import cn.jiguang.jgssp.adapter.baidu.info.BaiduNativeInfo;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.RequestParameters;

/**
 * Baidu native ads: template ads through NativeExpressListener, self-rendered ads through
 * NativeFeedListener; each listener fills its list of wrapped ads.
 */
public class NativeAdLoader extends ADNativeLoader {

    /**
     * Null until a template load fills it, and again after release.
     */
    List<BaiduExpressInfo> expressInfoList;
    List<BaiduNativeInfo> nativeInfoList;

    @Override
    public void adapterLoadExpressAd(Context context, String posId, ADExtraData extraData) {
        RequestParameters.Builder builder = new RequestParameters.Builder();
        // Width and height are sent only when both are positive.
        if (extraData != null && extraData.getAdWidth() > 0 && extraData.getAdHeight() > 0) {
            builder.setWidth(extraData.getAdWidth()).setHeight(extraData.getAdHeight());
        }
        new BaiduNativeManager(context, posId).loadExpressAd(builder.build(), new NativeExpressListener(this));
    }

    @Override
    public void adapterLoadNativeAd(Context context, String posId, ADExtraData extraData) {
        // Feed requests carry no size; extraData and context go to the listener instead.
        new BaiduNativeManager(context, posId).loadFeedAd(new RequestParameters.Builder().build(),
                new NativeFeedListener(this, extraData, context));
    }

    @Override
    public void adapterRelease() {
        if (expressInfoList != null) {
            for (BaiduExpressInfo info : expressInfoList) {
                info.release();
            }
            // Nulling the list keeps a second release from releasing the same ads again.
            expressInfoList = null;
        }
        if (nativeInfoList != null) {
            for (BaiduNativeInfo info : nativeInfoList) {
                info.release();
            }
            nativeInfoList = null;
        }
    }
}
