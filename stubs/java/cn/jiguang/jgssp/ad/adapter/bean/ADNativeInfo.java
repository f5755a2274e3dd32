/*
 * Stand-in for the JG SSP ad SDK core (cn.jiguang.jgssp), which no registry serves: the part that the
 * platform adapters (cn.jiguang.jgssp.adapter.*) extend. The SDK hands an adapter the slot to load, the
 * adapter reports back through the call* methods, and the outcome is kept for the SDK to read.
 */
package cn.jiguang.jgssp.ad.adapter.bean;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import cn.jiguang.jgssp.ad.data.ADJgNativeFeedAdInfo;
import cn.jiguang.jgssp.ad.entity.ADJgAppInfo;

/** A self-rendered native ad: material set by the adapter, views registered by the host. */
public abstract class ADNativeInfo<T> extends ADBaseNativeInfo<T> implements ADJgNativeFeedAdInfo {
    private String title;
    private String desc;
    private int actionType = -1;
    private String ctaText;
    private ADJgAppInfo appInfo;
    private String iconUrl;
    private String imageUrl;
    private List<String> imageUrlList;
    private boolean video;
    private boolean hasMediaView;
    private int platformIcon;

    protected ADNativeInfo(T adInfo) {
        super(adInfo);
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getCtaText() {
        return ctaText;
    }

    public void setCtaText(String ctaText) {
        this.ctaText = ctaText;
    }

    public ADJgAppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(ADJgAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    public void setImageUrlList(List<String> imageUrlList) {
        this.imageUrlList = imageUrlList;
    }

    @Override
    public boolean isVideo() {
        return video;
    }

    public void setIsVideo(boolean video) {
        this.video = video;
    }

    public boolean hasMediaView() {
        return hasMediaView;
    }

    public void setHasMediaView(boolean hasMediaView) {
        this.hasMediaView = hasMediaView;
    }

    public int getPlatformIcon() {
        return platformIcon;
    }

    public void setPlatformIcon(int platformIcon) {
        this.platformIcon = platformIcon;
    }

    @Override
    public View getMediaView(ViewGroup container) {
        return null;
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, View... clickViews) {
        adapterRegisterView(container, clickViews);
    }

    public void adapterRegisterView(ViewGroup container, View... clickViews) {
    }

    public void onCloseClick(View view) {
        callClose();
    }
}
