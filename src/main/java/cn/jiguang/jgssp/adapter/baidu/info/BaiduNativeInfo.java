/*
 * Wraps one Baidu NativeResponse as a self-rendered native ad. The constructor copies title,
 * description, images, the video flag and, for download ads, app details into the base fields.
 * getMediaView creates an XNativeView for video ads, and adapterRegisterView hands the publisher's
 * views to the SDK and then binds that media view. So getMediaView must run before
 * adapterRegisterView for video to render. SDK events come back through this class,
 * NativeVideoListener and NativeViewClickListener as click, expose, video and close calls.
 */
package cn.jiguang.jgssp.adapter.baidu.info;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.jiguang.jgssp.ad.adapter.bean.ADNativeInfo;
import cn.jiguang.jgssp.ad.entity.ADJgActionType;
import cn.jiguang.jgssp.ad.entity.ADJgAppInfo;
import cn.jiguang.jgssp.adapter.baidu.R;
import cn.jiguang.jgssp.adapter.baidu.bidding.NativeBiddingAdapter;
import cn.jiguang.jgssp.adapter.baidu.support.BiddingDispatcher;
import cn.jiguang.jgssp.util.ADJgViewUtil;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaiduNativeInfo extends ADNativeInfo<NativeResponse> implements NativeResponse.AdInteractionListener {

    private boolean videoMute;
    private Context context;
    private XNativeView mediaView;

    public BaiduNativeInfo(NativeResponse nativeResponse, boolean videoMute, Context context) {
        super(nativeResponse);
        this.videoMute = videoMute;
        this.context = context;

        // With a null response none of the fields below are set, and hasExpired then reports true.
        if(nativeResponse == null) {
            return;
        }

        setTitle(nativeResponse.getTitle());
        setDesc(nativeResponse.getDesc());
        // The action type is 2 only when version, publisher, privacy link and permission link are
        // all non-empty, and -1 otherwise; the CTA text is derived from that type.
        setActionType(computeActionType());
        setCtaText(ADJgActionType.getActionText(getActionType()));

        // action type 1: app download
        if (nativeResponse.getAdActionType() == 1) {
            // App info depends only on the SDK action type, not on the computed one, so missing
            // fields are copied as they are.
            ADJgAppInfo adJgAppInfo = new ADJgAppInfo();
            adJgAppInfo.setName(nativeResponse.getBrandName());
            adJgAppInfo.setDeveloper(nativeResponse.getPublisher());
            adJgAppInfo.setVersion(nativeResponse.getAppVersion());
            adJgAppInfo.setPermissionsUrl(nativeResponse.getAppPermissionLink());
            adJgAppInfo.setPrivacyUrl(nativeResponse.getAppPrivacyLink());
            adJgAppInfo.setDescriptionUrl(nativeResponse.getAppFunctionLink());
            adJgAppInfo.setSize(nativeResponse.getAppSize());
            setAppInfo(adJgAppInfo);
        }

        setIconUrl(nativeResponse.getIconUrl());
        setImageUrl(nativeResponse.getImageUrl());
        setImageUrlList(nativeResponse.getMultiPicUrls());
        // A video ad is flagged both as video and as needing a media view; any other material type
        // clears both.
        setIsVideo(NativeResponse.MaterialType.VIDEO == nativeResponse.getMaterialType());
        setHasMediaView(NativeResponse.MaterialType.VIDEO == nativeResponse.getMaterialType());
        setPlatformIcon(R.drawable.adsuyi_baidu_platform_icon);
    }

    private boolean hasCompleteAppInfo(NativeResponse adData) {
        // TextUtils.isEmpty treats null and "" alike, so one missing field makes the result false.
        return !TextUtils.isEmpty(adData.getAppVersion())
                && !TextUtils.isEmpty(adData.getPublisher())
                && !TextUtils.isEmpty(adData.getAppPrivacyLink())
                && !TextUtils.isEmpty(adData.getAppPermissionLink());
    }

    private int computeActionType() {
        if (getAdInfo() != null && hasCompleteAppInfo(getAdInfo())) {
            return 2;
        } else {
            return -1;
        }
    }

    @Override
    public void adapterBiddingCentResult(int reason, ArrayList<Integer> winEcpmList) {
        // The adapter wraps the current response; 10009 sends the price list as a win and any
        // other reason sends it as a loss.
        NativeBiddingAdapter biddingAdapter = new NativeBiddingAdapter(getAdInfo());
        // 10009: bidding won
        if (reason == 10009) {
            BiddingDispatcher.dispatchEcpm(biddingAdapter, winEcpmList);
        } else {
            BiddingDispatcher.dispatchError(biddingAdapter, reason, winEcpmList);
        }
    }

    @Override
    public void adActReward(int i) {

    }

    @Override
    public void adActRewardSuccess() {

    }

    @Override
    public void onADExposed() {
        callExpose();
    }

    @Override
    public void onAdClick() {
        callClick();
    }

    @Override
    public void onAdUnionClick() {
        callClick();
    }

    @Override
    public void onADExposureFailed(int i) {

    }

    @Override
    public void onADStatusChanged() {

    }

    @Override
    public void adapterRegisterView(ViewGroup viewGroup, View... views) {
        // Runs before the SDK registration below, even when the response or viewGroup is null.
        ADJgViewUtil.releaseClickTouchListener(viewGroup, views);
        if (getAdInfo() != null && viewGroup != null){
            List<View> clickViews = new ArrayList<>();
            // Null varargs give an empty click list, and only the container is registered then.
            if (views != null) {
                clickViews.addAll(Arrays.asList(views));
            }

            // Passing this makes onADExposed, onAdClick and the other interaction callbacks arrive
            // here.
            getAdInfo().registerViewForInteraction(
                    viewGroup,
                    clickViews,
                    null,
                    this
            );

            // The media view exists only if getMediaView ran earlier for a video ad; binding it
            // after registration starts playback with the video listener attached.
            if (mediaView != null){
                mediaView.setNativeItem(getAdInfo());
                mediaView.setNativeVideoListener(new NativeVideoListener(this));
                mediaView.render();
            }
        }
    }

    @Override
    public View getMediaView(ViewGroup viewGroup) {
        ADJgViewUtil.releaseClickTouchListener(viewGroup);
        // Returns null for non-video ads; the view is created once and takes the mute flag given
        // to the constructor.
        if (mediaView == null && isVideo()){
            mediaView = new XNativeView(viewGroup.getContext());
            mediaView.setVideoMute(videoMute);
            // Clicks on the media view are routed to onAdClick, the same path as SDK clicks.
            mediaView.setNativeViewClickListener(new NativeViewClickListener(this));
        }

        return mediaView;
    }

    @Override
    public void onCloseClick(View view) {
        callClose();
    }

    @Override
    public boolean hasExpired() {
        // Both the response and the context are needed for the SDK check; if either is missing,
        // the ad counts as expired.
        if (getAdInfo() != null && context != null){
            return !getAdInfo().isAdAvailable(context);
        }
        return true;
    }
}
