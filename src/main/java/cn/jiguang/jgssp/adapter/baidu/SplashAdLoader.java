/*
 * Loads and shows Baidu splash ads behind the ADSplashLoader contract. A load builds request
 * parameters, using the timeout from the extra data or 5000 ms plus fixed display flags, and
 * creates a SplashAd that reports to a SplashListener. Show renders the ad into the given
 * container and schedules a SplashTimeoutTask 1500 ms later. Release cancels that task before
 * destroying the ad.
 */
package cn.jiguang.jgssp.adapter.baidu;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import cn.jiguang.jgssp.ad.adapter.bean.ADExtraData;
import cn.jiguang.jgssp.ad.adapter.loader.ADSplashLoader;
import cn.jiguang.jgssp.adapter.baidu.bidding.SplashBiddingAdapter;
import cn.jiguang.jgssp.adapter.baidu.support.BiddingDispatcher;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;

import java.util.ArrayList;

public class SplashAdLoader extends ADSplashLoader {

    @Override
    public boolean hasExpired() {
        return false;
    }

    SplashAd splashAd;
    boolean adLoaded;
    boolean adShown;
    /**
     * A new Handler is created on each show with the no-argument constructor, so it binds to the
     * calling thread's Looper and adapterShow must run on a thread that has one.
     */
    private Handler timeoutHandler;
    private Runnable timeoutTask;

    @Override
    public void adapterLoadAd(final Context context, String unitId, ADExtraData data) {
        loadSplashAd(context, unitId, data);
    }

    @Override
    public void adapterRelease() {
        // Removes the pending timeout task so it cannot run after release; nulling both fields
        // makes a second release skip this block.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(timeoutTask);
            timeoutHandler = null;
            timeoutTask = null;
        }
        if (splashAd != null) {
            splashAd.destroy();
        }
    }

    @Override
    public void adapterShow(ViewGroup adContainer) {
        if (splashAd != null) splashAd.show(adContainer);

        // The timeout is scheduled even when splashAd is null, so the task still runs 1500 ms
        // after show.
        timeoutHandler = new Handler();
        timeoutTask = new SplashTimeoutTask(this);
        timeoutHandler.postDelayed(timeoutTask, 1500);
    }

    @Override
    public void adapterBiddingCentResult(int biddingType, ArrayList<Integer> successList) {
        if (splashAd == null) return;
        SplashBiddingAdapter splashBiddingAdapter = new SplashBiddingAdapter(splashAd);

        if (biddingType == 10009) {
            BiddingDispatcher.dispatchEcpm(splashBiddingAdapter, successList);
        } else {
            BiddingDispatcher.dispatchError(splashBiddingAdapter, biddingType, successList);
        }
    }

    @Override
    public void adapterBiddingResult(int biddingType, ArrayList<Double> successList) {

    }

    private void loadSplashAd(Context context, String mAdPlaceId, ADExtraData data) {

        final RequestParameters.Builder builder = new RequestParameters.Builder();
        //超时时间， 参数为正数，单位毫秒，参数值不设置时 默认值是 5000 ms
        int timeOut = 5000;
        // A zero or negative timeout keeps the 5000 ms default; for example, getTimeOut()
        // returning 3000 sends "3000" as the timeout extra.
        if(null != data && data.getTimeOut() > 0) {
            timeOut = data.getTimeOut();
        }
        final RequestParameters requestParameters = builder
                .addExtra("timeout", String.valueOf(timeOut))
                .addExtra("displayDownloadInfo", "true")// 开启开屏广告下载类广告的详细信息显示
                .addExtra("use_dialog_frame", "true")
                .addExtra("loadAfterCacheEnd", "true")
                .build();

        // The listener receives this loader so SDK callbacks can update it; load only starts
        // fetching, and show is a separate call.
        splashAd = new SplashAd(context, mAdPlaceId, requestParameters, new SplashListener(this));
        // 调用load函数，把广告物料加载到可以开始展示的状态
        splashAd.load();
    }
}
