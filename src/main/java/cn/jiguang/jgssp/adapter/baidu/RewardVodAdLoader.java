/*
 * Loads and shows Baidu rewarded-video ads behind the ADRewardLoader contract. A load builds a new
 * RewardVideoAd that reports to a RewardVodListener for this loader. It applies the skip dialog,
 * the download-confirm policy, the user id and the extra info, then starts loading. Show plays the
 * ad if one exists. Bidding results are wrapped in a RewardVideoBiddingAdapter and handed to
 * BiddingDispatcher.
 */
package cn.jiguang.jgssp.adapter.baidu;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.jgssp.ad.adapter.bean.ADExtraData;
import cn.jiguang.jgssp.ad.adapter.loader.ADRewardLoader;
import cn.jiguang.jgssp.adapter.baidu.bidding.RewardVideoBiddingAdapter;
import cn.jiguang.jgssp.adapter.baidu.support.BiddingDispatcher;
import cn.jiguang.jgssp.adapter.baidu.support.DownloadTipResolver;

import com.baidu.mobads.sdk.api.RewardVideoAd;

import java.util.ArrayList;

public class RewardVodAdLoader extends ADRewardLoader {

    RewardVideoAd rewardVideoAd;

    @Override
    public void adapterBiddingCentResult(int biddingType, ArrayList<Integer> successList) {
        // Bidding results are ignored until a load has created the ad.
        if (rewardVideoAd == null) return;
        RewardVideoBiddingAdapter rewardVideoBiddingAdapter = new RewardVideoBiddingAdapter(rewardVideoAd);

        // Type 10009 sends the success list to dispatchEcpm; every other type goes to
        // dispatchError together with the type.
        if (biddingType == 10009) {
            BiddingDispatcher.dispatchEcpm(rewardVideoBiddingAdapter, successList);
        } else {
            BiddingDispatcher.dispatchError(rewardVideoBiddingAdapter, biddingType, successList);
        }
    }

    @Override
    public void adapterBiddingResult(int biddingType, ArrayList<Double> successList) {

    }

    @Override
    public void adapterLoadAd(final Context context, String unitId, ADExtraData data) {
        loadRewardAd(context, unitId, data);
    }

    @Override
    public void adapterRelease() {

    }

    @Override
    public void adapterShow(Context context) {
        if (rewardVideoAd != null) {
            rewardVideoAd.show();
        }
    }

    @Override
    public boolean hasExpired() {
        return false;
    }

    private void loadRewardAd(Context context, String unitId, ADExtraData data) {
        // Each load replaces any earlier ad object, so later show and bidding calls act on the
        // newest one.
        rewardVideoAd = new RewardVideoAd(context, unitId, new RewardVodListener(this));
        // 下载提示策略
        rewardVideoAd.setShowDialogOnSkip(true);
        rewardVideoAd.setDownloadAppConfirmPolicy(DownloadTipResolver.resolveDownloadTip());

        String userId = "";
        String extraInfo = "";

        // With null data both values stay empty, so the TextUtils checks below leave the user id
        // and extra info unset.
        if (data != null) {
            userId = data.getRewardUserId();
            extraInfo = data.getRewardCustom();
        }

        if (rewardVideoAd != null && !TextUtils.isEmpty(userId)) {
            rewardVideoAd.setUserId(userId);
        }
        if (rewardVideoAd != null && !TextUtils.isEmpty(extraInfo)) {
            rewardVideoAd.setExtraInfo(extraInfo);
        }
        rewardVideoAd.load();
    }
}
