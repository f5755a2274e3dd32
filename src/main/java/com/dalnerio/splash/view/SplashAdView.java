package com.dalnerio.splash.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.dalnerio.JgAds;
import com.dalnerio.ad.SplashAd;
import com.dalnerio.core.ad.config.AdContext;
import com.dalnerio.core.ad.view.splash.base.BaseAdView;
import com.dalnerio.core.click.ClickTracker;
import com.dalnerio.core.click.bean.ClickInfo;
import com.dalnerio.core.image.ImageCacheManager;
import com.dalnerio.core.media.video.player.DefaultPlayerFactory;
import com.dalnerio.core.media.video.player.VideoPlayerFactory;
import com.dalnerio.core.model.AdItem;
import com.dalnerio.core.model.TextAdInfo;
import com.dalnerio.core.model.VideoAdItem;
import com.dalnerio.core.res.AdLabelRes;
import com.dalnerio.core.res.SplashDrawables;
import com.dalnerio.core.res.SplashLayoutIds;
import com.dalnerio.core.res.SplashLayoutIds2;
import com.dalnerio.core.res.SplashTextRes;
import com.dalnerio.core.res.SplashWidgetIds;
import com.dalnerio.biz.activity.TargetViewFeedbackActivity;
import com.dalnerio.biz.bean.InterstitialStyleBean;
import com.dalnerio.biz.listener.ImageLoadCallback;
import com.dalnerio.biz.listener.OnAdClickListener;
import com.dalnerio.biz.listener.SingleClickListener;
import com.dalnerio.biz.utils.DensityUtils2;
import com.dalnerio.biz.utils.TextLinkUtils;
import com.dalnerio.biz.utils.ViewUtils2;
import com.dalnerio.biz.widget.ActionButtonView;
import com.dalnerio.biz.widget.AdCallback;
import com.dalnerio.biz.widget.AdVideoView;
import com.dalnerio.biz.widget.AdWidget;
import com.dalnerio.biz.widget.ArcSlideView;
import com.dalnerio.biz.widget.InterstitialWidget;
import com.dalnerio.biz.widget.LinkTextView;
import com.dalnerio.biz.widget.content.AdContentView;
import com.dalnerio.biz.widget.content.ExposableView;
import com.dalnerio.biz.widget.gravityrotation.GravityRotationController;
import com.dalnerio.biz.widget.gravityrotation.GravityRotationView;
import com.dalnerio.biz.widget.rain.RainView;

import java.util.List;

public class SplashAdView extends BaseAdView {
    protected AdContentView contentView;

    protected AdWidget adWidget;
    private AdVideoView videoView;
    private ImageView imageView;
    private View layoutView;
    private ArcSlideView arcSlideView;
    private GravityRotationView frontGravityView;
    private GravityRotationView backGravityView;
    private GravityRotationController gravityRotationController;
    private ActionButtonView actionButtonView;
    private boolean started = false;
    /** 下雨View */
    private RainView rainView;
    private String imageUrl;
    /**
     * 关闭按钮的位置
     */
    private int closePosition;
    /** 状态栏高度 */
    private int statusBarHeight;

    private boolean clicked;

    /** 视频布局随机使用的背景图 */
    private int[] backgroundResIds = {SplashDrawables.background1, SplashDrawables.background2, SplashDrawables.background3};

    /** 绑定下载类广告的信息 */
    AdContentView.ContentBinder contentBinder;

    private final AdItem adItem;
    private final AdCallback adCallback;
    private String adIdKey;

    private boolean isVideo;

    public SplashAdView(@NonNull SplashAd splashAd, @NonNull AdContext objectPool, @NonNull AdItem adItem, @NonNull AdCallback adCallback) {
        super(splashAd, objectPool);
        this.adItem = adItem;
        this.adCallback = adCallback;

        this.isVideo = adItem.isVideo();
        this.imageUrl = adItem.getImageUrl();
        this.adIdKey = TextUtils.isEmpty(this.adItem.getAdIdKey()) ? "" : this.adItem.getAdIdKey();
        this.requestImage();
    }

    private void dismissAdIdKey() {
        if (adCallback != null && adIdKey.equals(adCallback.getUseAdIdKey())) {
            adCallback.onLoadSuccess();
        }
    }

    /**
     * 移除自身下载信息View
     */
    private void removeDownloadInfoView() {
        RelativeLayout adContentLayout = (RelativeLayout) adCallback;
        if (adContentLayout == null) {
            return;
        }
        View downloadInfoView = adContentLayout.findViewWithTag("dalnerio_notify_download_info_view");
        if (downloadInfoView != null) {
            ViewUtils2.removeFromParent(downloadInfoView);
        }
    }

    private void initVideo() {
        if (isVideo && adItem instanceof VideoAdItem) {
            videoView = layoutView.findViewById(SplashLayoutIds.video);
            videoView.bindAd((VideoAdItem) adItem);
            if (((VideoAdItem) adItem).useAlternatePlayer()) {
                videoView.setPlayerFactory(VideoPlayerFactory.create());
            } else {
                videoView.setPlayerFactory(DefaultPlayerFactory.create());
            }
            videoView.setVideoListener(new AdVideoView.VideoListener() {
                @Override
                public void onVideoStart() {
                    if (adItem != null && adItem instanceof VideoAdItem) {
                        SplashAdView.super.onVideoStart((VideoAdItem) adItem);
                    }
                }

                @Override
                public void onVideoCompletion(int mediaPlayerType) {
                    if (adItem != null && adItem instanceof VideoAdItem) {
                        SplashAdView.super.onVideoFinish((VideoAdItem) adItem);
                    }
                }

                @Override
                public void onVideoError() {
                    if (adItem != null && adItem instanceof VideoAdItem) {
                        SplashAdView.super.onVideoError((VideoAdItem) adItem);
                    }
                }

                @Override
                public void onVideoPosition(int currentPosition, int duration) {
                }

                @Override
                public void onVideoPrepared(long duration) {
                }

                @Override
                public void onVideoPause(int currentPosition) {
                    if (adItem != null && adItem instanceof VideoAdItem) {
                        SplashAdView.super.onVideoPause(((VideoAdItem) adItem));
                    }
                }

                @Override
                public void onVideoReplay() {
                }

            });
            videoView.setMute(getAd().isMute());
            videoView.start();
            videoView.setVisibility(View.VISIBLE);
            if (!this.isTypeFour()) {
                videoView.setWeightGreaterThan(1.7d);
            }
        }
    }

    private void loadImage2() {
        try {
            ImageCacheManager.getInstance().addLoadCallback(imageUrl, new ImageLoadCallback() {
                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    if (!isVideo && adListener != null) {
                        adListener.onError();
                    }
                    ImageCacheManager.getInstance().removeCallbacks(imageUrl);
                }

                @Override
                public void onSuccess() {
                    if (isVideo) {
                        JgAds.getInstance().getImageLoader().loadImage(getContext(), imageUrl, imageView);
                    } else {
                        JgAds.getInstance().getImageLoader().loadImage(getContext(), imageUrl, imageView, adListener);
                    }
                    ImageCacheManager.getInstance().removeCallbacks(imageUrl);
                }
            });
        } catch (Exception e) {
            ImageCacheManager.getInstance().removeCallbacks(imageUrl);
        }
    }

    private void setupStyle() {
        statusBarHeight = getStatusBarHeight(getContext());
        if (isTypeFour()) {
            setupVideoLayout();
        } else {
            setupNormalLayout();
        }
    }

    /**
     * 设置广告内容
     */
    private void setupContent() {
        setupStyle();
        setupClickBinding();
        addAdText();
        setupGestures();
    }

    private void setupClickBinding() {
        clearClickListener();
        contentBinder = new AdContentView.ContentBinder() {
            @Override
            public void bind(View root) {
                if (adItem == null) {
                    return;
                }
                //设置下载信息
                if (adItem.getInteractType() == 7) {
                    ImageView iconIV = root.findViewById(SplashWidgetIds.appIcon);
                    TextView titleTV = root.findViewById(SplashWidgetIds.appTitle);
                    TextView descTV = root.findViewById(SplashWidgetIds.appDesc);
                    String iconUrl = null;
                    if (!TextUtils.isEmpty(adItem.getAppIconUrl())) {
                        iconUrl = adItem.getAppIconUrl();
                    } else {
                        List<String> imageList = adItem.getImageUrlList();
                        if (imageList != null && imageList.size() > 0) {
                            iconUrl = imageList.get(0);
                        } else {
                            iconUrl = "";
                        }
                    }
                    JgAds.getInstance().getImageLoader().loadImage(getContext(), iconUrl, iconIV);

                    if (!TextUtils.isEmpty(adItem.getTitle())) {
                        titleTV.setText(adItem.getTitle());
                    } else {
                        titleTV.setText(SplashTextRes.defaultAppTitle);
                    }
                    if (!TextUtils.isEmpty(adItem.getDesc())) {
                        descTV.setText(adItem.getDesc());
                    } else {
                        descTV.setText(SplashTextRes.defaultAppDesc);
                    }
                }
            }
        };
        String styleId = getStyleId();
        switch (styleId) {
            case "0001":
                setupWidget();
                break;
            case "0002":
                setupArcView();
                setupInterstitial();
                break;
            case "0003":
                setupWidget();
                setupGravity();
                break;
            default:
                break;
        }
    }


    private boolean isTypeFour() {
        if (adItem != null && 4 == (adItem.getTemplateType())) {
            return true;
        }
        return false;
    }

    private void registerImageLoad() {
        ImageCacheManager.getInstance().preload(imageUrl, new ImageLoadCallback() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                reportError(errorCode, errorMsg);
            }

            @Override
            public void onSuccess() {
                dismissAdIdKey();
            }
        });
    }

    /**
     * 是否禁用摇一摇功能
     *
     * @return true - 禁用
     */
    private boolean isSensorDisabled() {
        if (getAd() == null) {
            return false;
        }
        return getAd().sensorDisable();
    }

    private void clearClickListener() {
        this.setOnClickListener(null);
    }

    private String getActionButtonContent() {
        String actionContent = null;
        if (adItem != null) {
            actionContent = adItem.getActionText();
        }
        return actionContent;
    }

    private View getGravityRotationBackView() {
        if (backGravityView == null) {
            backGravityView = new GravityRotationView(getContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(-DensityUtils2.dp2px(15), -DensityUtils2.dp2px(6), -DensityUtils2.dp2px(15), -DensityUtils2.dp2px(6));
            backGravityView.setLayoutParams(layoutParams);
            backGravityView.addView(layoutView);
        }
        return backGravityView;
    }

    // 下载信息View的布局参数
    private RelativeLayout.LayoutParams getNotifyDownloadInfoLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        boolean hasSkipView = getAd() != null && getAd().getSkipView() != null;
        int topMargin = 240 - 100;
        if (hasSkipView) {
            params.topMargin = getAd() != null && getAd().isImmersive() ? DensityUtils2.dp2px(topMargin) : DensityUtils2.dp2px(topMargin) - statusBarHeight;
            params.rightMargin = params.leftMargin = DensityUtils2.dp2px(15);
        } else {
            if (adCallback != null) {
                View closeView = adCallback.getCloseView();
                if (closeView != null) {
                    if (closeView.getId() == View.NO_ID) {
                        closeView.setId(ViewCompat.generateViewId());
                    }
                    params.addRule(RelativeLayout.BELOW, closeView.getId());
                    params.topMargin = DensityUtils2.dp2px(8);
                    params.rightMargin = params.leftMargin = DensityUtils2.dp2px(15);
                } else {
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
        }
        return params;
    }

    private String getStyleId() {
        String style = "0001";
        try {
            style = adItem.getStyleConfig().getStyleId();
        } catch (Exception e) {
        }
        return style;
    }

    /**
     * 添加广告标识文字
     */
    private void addAdText() {
        try {
            final String styleId = getStyleId();
            if (adItem == null) {
                return;
            }
            if (!adItem.hasAdText()) {
                return;
            }
            TextAdInfo adTextInfo = adItem.getAdTextInfo();
            if (adTextInfo == null) {
                return;
            }
            if (adTextInfo.isHidden()) {
                return;
            }

            SpannableStringBuilder spannableStringBuilder = TextLinkUtils.buildAdText(getContext(), adTextInfo, false, new TextLinkUtils.OnLinkClickListener() {
                @Override
                public void onClick() {
                    if (adCallback != null) {
                        adCallback.onAdLeave();
                    }
                }
            }, false);

            TextView textView = new LinkTextView(getContext());
            textView.setTextSize(8);
            textView.setTextColor(0xCCFFFFFF);
            if (!"0002".equals(styleId)) {
                textView.setBackgroundResource(AdLabelRes.adTextBackground);
            }
            textView.setText(spannableStringBuilder);
            if (adItem.getInteractType() == 7 && adCallback != null) {
                addNotifyDownloadInfo(textView);
            } else {
                int paddingLeft = DensityUtils2.dp2px(15);
                int paddingRight = DensityUtils2.dp2px(15 + 52);
                int paddingTB = DensityUtils2.dp2px(5);
                textView.setPadding(paddingLeft, paddingTB, paddingRight, DensityUtils2.dp2px(15));
                RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                textView.setLayoutParams(adParams);
                addView(textView);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 添加样式二的半插组件
     */
    private void setupInterstitial() {
        final int adType;
        if (getAd() == null || adItem == null) {
            setSplashArcViewSlideAction(false);
            return;
        }
        adType = adItem.getInteractType();
        final int adStyle = adItem.getInteractStyle();


        final RelativeLayout rootLayout = new RelativeLayout(getContext());
        this.addView(rootLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adWidget = new AdWidget.Builder<>(InterstitialWidget.class)
                .container(rootLayout)
                .adPosition("splash")
                .interactType(adType)
                .interactStyle(adStyle)
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .areaHeight(DensityUtils2.getScreenHeight() / 3)
                .clickListener(clickListener)
                .actionText(adItem.getActionText())
                .actionConfig(adItem.getActionConfig())
                .sensorDisable(getAd().sensorDisable())
                .sizePercent(100)

                .arcMode(true)
                .styleBean(new InterstitialStyleBean())
                .artificial(true)
                .splashMode(true)
                .contentBinder(contentBinder)
                .build();
        ((InterstitialWidget) adWidget).setSlideListener(new InterstitialWidget.SlideListener() {

            @Override
            public void onSlideAction(boolean show) {
                setSplashArcViewSlideAction(show);
            }

            @Override
            public void onShowTip() {
                addTipText();
            }
        });
        adWidget.render();
        adWidget.start();
    }

    private void addTipText() {
        final TextView textView = new TextView(getContext());
        textView.setText("点击前往三方应用或查看详情页");
        textView.setTextSize(18);
        textView.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.bottomMargin = DensityUtils2.dp2px(75);
        textView.setLayoutParams(layoutParams);
        addView(textView);
    }

    /**
     * 添加按钮样式
     */
    private void addActionButton() {
        addActionView(getActionButtonContent(), -1);
    }

    private void setSplashArcViewSlideAction(boolean show) {
        if (arcSlideView != null) {
            arcSlideView.setSlideActionVisibility(View.VISIBLE);
            arcSlideView.setSlideTarget(this, show);
            arcSlideView.setSlideTarget(arcSlideView, true);
            arcSlideView.setInteractionListener(new AdContentView.InteractionListener() {
                @Override
                public void onInteraction(ViewGroup parent, int position, ClickInfo info) {
                    handleAdClick(position);
                }
            });
        }
    }

    /**
     * 添加下雨布局
     */
    private void addRainView() {
        if (adItem == null) {
            return;
        }
        if (adItem.getRainImages() == null || adItem.getRainImages().size() == 0) {
            return;
        }

        rainView = new RainView(getContext());
        rainView.setRainImages(adItem.getRainImages());
        rainView.setInteractClickListener(new OnAdClickListener() {
            @Override
            public void onClick(View view, int position, ClickInfo clickInfo) {
                handleAdClick(999);
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (adItem.getInteractType() == 7) {
            RelativeLayout adContentShowLayout = (RelativeLayout) adCallback;
            if (adContentShowLayout != null) {
                adContentShowLayout.addView(rainView, layoutParams);
                final View closeView = adCallback.getCloseView();
                if (closeView != null) {
                    closeView.bringToFront();
                }
            } else {
                addView(rainView, layoutParams);
            }
        } else {
            addView(rainView, layoutParams);
        }
    }


    private void setupGravity() {
        if (isSensorDisabled()) {
            return;
        }
        if (actionButtonView != null && frontGravityView == null) {
            frontGravityView = actionButtonView.getGravityFront();
        }

        if (gravityRotationController == null) {
            gravityRotationController = new GravityRotationController(getContext());
        }
        if (frontGravityView == null || backGravityView == null) {
            return;
        }
        frontGravityView.setReverse(false);
        backGravityView.setReverse(true);
        gravityRotationController.reset();
        gravityRotationController.bind(frontGravityView, backGravityView);

    }

    private void setupWidget() {
        final int adType;
        final int adStyle;
        boolean artificial = false;
        if (getAd() == null || adItem == null) {
            addActionButton();
            return;
        }
        adType = adItem.getInteractType();
        adStyle = adItem.getInteractStyle();


        final RelativeLayout rootLayout = new RelativeLayout(getContext());
        this.addView(rootLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (adType == 6) {
            if (getAd().sensorDisable()) {
                addActionButton();
            } else {
                addActionView("" + getActionButtonContent(), SplashDrawables.sensorLogo);
            }
        } else {
            artificial = true;
            addActionButton();
        }
        adWidget = new AdWidget.Builder<>(AdWidget.class)
                .container(rootLayout)
                .adPosition("splash")
                .interactType(adType)
                .interactStyle(adStyle)
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .areaHeight(DensityUtils2.getScreenHeight() / 3)
                .clickListener(clickListener)
                .actionText(adItem.getActionText())
                .actionConfig(adItem.getActionConfig())
                .sensorDisable(getAd().sensorDisable())
                .sizePercent(150)
                .styleBean(new InterstitialStyleBean())
                .artificial(artificial)
                .splashMode(true)
                .contentBinder(contentBinder)
                .build();
        adWidget.render();
        adWidget.start();
    }

    /**
     * 加载视频布局
     */
    private void setupVideoLayout() {
        if (adItem == null) {
            return;
        }
        layoutView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(SplashLayoutIds.layout, this, false);
        int width = getContext().getResources().getDisplayMetrics().widthPixels - DensityUtils2.dp2px(76);
        RelativeLayout layout = layoutView.findViewById(SplashLayoutIds.videoContainer);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width * 9 / 16;
        layout.setLayoutParams(layoutParams);
        imageView = layoutView.findViewById(SplashLayoutIds.image);
        TextView titleTv = layoutView.findViewById(SplashLayoutIds.title);

        String title = TextUtils.isEmpty(adItem.getDesc()) ? adItem.getTitle() : adItem.getDesc();
        titleTv.setText(title);
        int random = (int) (Math.random() * 3 + 0);
        setBackgroundResource(backgroundResIds[random]);
        addView(layoutView);
    }

    private void setupGestures() {
        if (adItem != null && !TextUtils.isEmpty(adItem.getFeedbackArea())) {
            View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (adItem != null && !TextUtils.isEmpty(adItem.getFeedbackTarget())) {
                        TargetViewFeedbackActivity.startActivity(getContext(), adItem.getFeedbackTarget());
                        if (adCallback != null) {
                            adCallback.onAdLeave();
                        }
                        return true;
                    }
                    return false;
                }
            };
            ViewUtils2.addFeedbackArea(adItem.getFeedbackArea(), this, 20, longClickListener);
        }

        if (this.adItem != null && !TextUtils.isEmpty(adItem.getHotArea())) {
            int closeViewTop = getAd() != null && getAd().isImmersive() ? 50 : 25;
            ViewUtils2.addHotArea(adItem.getHotArea(), this, closeViewTop, 20, closePosition, adItem.getInteractType() == 7);
        }
    }


    private void setupArcView() {
        if (arcSlideView == null) {
            arcSlideView = new ArcSlideView(getContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            arcSlideView.setLayoutParams(layoutParams);
            addView(arcSlideView);
            arcSlideView.setAnimTransDistancePx(DensityUtils2.dp2px(36));
            arcSlideView.startAnim();

            setClickCallback(arcSlideView, true);
        }
    }

    private void setupNormalLayout() {
        layoutView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(SplashLayoutIds2.layout, this, false);
        imageView = layoutView.findViewById(SplashLayoutIds2.image);
        if ("0003".equals(getStyleId())) {
            addView(getGravityRotationBackView());
        } else {
            addView(layoutView);
        }
    }

    /**
     * 获取可交互的View
     */
    public View getHotView() {
        String styleId = getStyleId();
        switch (styleId) {
            default:
            case "0001":
            case "0003":
                return actionButtonView;
            case "0002":
                return arcSlideView;
        }

    }

    @Override
    public void destroy() {
        super.destroy();
        clickListener = null;
        if (gravityRotationController != null) {
            gravityRotationController.release();
            gravityRotationController = null;
        }
        releaseRainView();

        if (arcSlideView != null) {
            arcSlideView.release();
            arcSlideView = null;
        }
        if (contentView != null) {
            contentView.release();
            contentView = null;
        }
        if (adWidget != null) {
            adWidget.destroy();
            adWidget = null;
        }
        if (actionButtonView != null) {
            actionButtonView.release();
            actionButtonView = null;
        }

        if (videoView != null) {
            videoView.release();
        }
        ViewUtils2.clearViews(new View[]{SplashAdView.this});
        SplashAdView.this.removeAllViews();
        ImageCacheManager.getInstance().removeCallbacks(imageUrl);

    }

    @Override
    public void onAdShow() {
        super.onAdShow();
        initRain();
        loadImage2();
        initVideo();
    }

    protected void initRain() {
        addRainView();
    }

    public void renderAd() {
        removeDownloadInfoView();
        setupContent();
    }

    public void requestImage() {
        if (isVideo) {
            if (TextUtils.isEmpty(adItem.getImageUrl())) {
                dismissAdIdKey();
            } else {
                registerImageLoad();
            }
        } else {
            registerImageLoad();
        }
    }

    public void releaseRainView() {
        if (rainView != null) {
            rainView.release();
            ViewUtils2.clearViews(new View[]{rainView});
            rainView = null;
        }
    }

    @Override
    public void onViewExpose() {
        super.onViewExpose();
        if (adWidget != null && adWidget.getContentView() != null && adWidget.getContentView() instanceof ExposableView) {
            ((ExposableView) adWidget.getContentView()).onExpose();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (clicked) {
            if (hasWindowFocus) {
                clicked = false;
                if (adCallback != null) {
                    adCallback.onResumeFromClick();
                }
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            if (videoView != null) {
                videoView.resume();
            }
        }
        if (adCallback != null) {
            adCallback.onVisibilityChanged(visibility);
        }
    }

    /**
     * 设置关闭按钮的位置
     */
    public void setClosePosition(int position) {
        this.closePosition = position;
    }

    private void reportError(int errorCode, String errorMsg) {
        if (isVideo) {
            dismissAdIdKey();
        } else {
            if (adCallback != null && adIdKey.equals(adCallback.getUseAdIdKey())) {
                adCallback.onLoadFailed(errorCode, errorMsg);
            }
        }
    }

    private void addActionView(String actionContent, int leftLogo) {
        actionButtonView = new ActionButtonView(getContext(), actionContent);
        actionButtonView.setLeftLogo(leftLogo);

        if (started) {
            actionButtonView.start();
        }
        actionButtonView.setGravityRotationViewHeight(200);
        ViewGroup.LayoutParams layoutParams = ViewUtils2.getActionLayoutParams();
        addView(actionButtonView, layoutParams);
        setClickCallback(actionButtonView.getClickArea(), true);
    }

    private OnAdClickListener clickListener = new OnAdClickListener() {
        @Override
        public void onClick(View view, int position, ClickInfo clickInfo) {
            if (adItem != null) {
                ClickTracker.getInstance().track(adItem.getAdId(), clickInfo);
            }
            handleAdClick(position);
        }
    };

    /**
     * 处理广告点击
     */
    private void handleAdClick(int position) {
        if (clicked) {
            return;
        }
        clicked = true;
        if (getAdInfo() != null && adItem != null && getAdInfo().findAd(adItem.getAdId()) != null) {
            getAdInfo().findAd(adItem.getAdId()).setClicked(true);
        }

        markClicked();
        if (getAd() != null) {
            getAd().onAdClick(this, getAdInfo(), position);
        }

        if (adCallback != null) {
            adCallback.notifyClick();
            adCallback.stopTimer();
            adCallback.onAdJump();
        }

    }

    private void addNotifyDownloadInfo(final TextView view) {
        removeDownloadInfoView();
        view.setTag("dalnerio_notify_download_info_view");
        view.setBackground(ContextCompat.getDrawable(getContext(), SplashDrawables.downloadInfoBackground));
        view.setLayoutParams(getNotifyDownloadInfoLayoutParams());
        int paddingLeftRight = DensityUtils2.dp2px(12);
        int paddingTopBottom = DensityUtils2.dp2px(5);
        view.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);
        ((RelativeLayout) adCallback).addView(view);
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    private void setClickCallback(View icon, boolean canNormal) {
        if (canNormal) {
            icon.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {

                    handleAdClick(0);

                }
            });
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        if (adCallback != null) {
            adCallback.onError(errorCode, errorMsg);
        }
    }
}
