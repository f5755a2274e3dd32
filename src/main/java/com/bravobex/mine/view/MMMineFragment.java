/*
 * Drives the account tab: it shows the login state, a grid of paid services, a grid of tools, a
 * banner ad and a set of shortcut rows, and sends each tap to another screen through ARouter or to
 * a web page built with query parameters. The presenter reports login state back through isLogin
 * or isNoLogin, and supplies TV guide and install tool data through the other contract callbacks.
 * Two lists, addedService and tools, are the shared state behind the two grid adapters; the
 * isXShow helpers add or remove entries by feature flags, and the tool list is kept sorted by
 * type. Visibility changes (onResume, onHiddenChanged, setUserVisibleHint) refresh the ad, the
 * new-version dot, the lists and a once-per-visit exposure report. EventBus messages trigger the
 * same refreshes while the fragment is registered, from initView until onDestroy.
 */
package com.bravobex.mine.view;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.bravobex.R;
import com.bravobex.mine.bean.MMFunctionBean;
import com.bravobex.mine.contract.MMMineContract;
import com.bravobex.mine.presenter.MMMinePresenter;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.config.AppMacro;
import com.mobile.commonlibrary.business.calneNor.BannerAdShadowHelper;
import com.mobile.commonlibrary.business.calneNor.bean.AdControlEntity;
import com.mobile.commonlibrary.business.calneNor.bean.AdError;
import com.mobile.commonlibrary.business.calneNor.callback.BaseADListener;
import com.mobile.commonlibrary.business.calneNor.provider.AdProvider;
import com.mobile.commonlibrary.common.bean.AppVersionInfo;
import com.mobile.commonlibrary.common.common.AnimConfig;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.eventbus.RefreshAppIsSupportCloudMessage;
import com.mobile.commonlibrary.common.eventbus.RefreshPayLoginMessage;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.glide.GlideCircleTransform;
import com.mobile.commonlibrary.common.mvp.base.BaseFragment;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AppVersionUtil;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.CloudStorageNavigator;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.commonlibrary.common.utils.PermissionsUtils;
import com.mobile.commonlibrary.common.utils.ShareExtensionUtils;
import com.mobile.commonlibrary.common.utils.StatusBarUtil;
import com.mobile.commonlibrary.common.utils.SysConfigUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.utils.VSMFunnelTracker;
import com.mobile.commonlibrary.common.utils.VideoVipUtils;
import com.mobile.commonlibrary.common.utils.WebUtils;
import com.mobile.commonlibrary.common.widget.AssCardView;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view, as the click listener for every row wired in addListener, and as
 * the delegate for taps on either grid. Many grid entries lead to the same destinations as the
 * matching rows.
 */
public class MMMineFragment extends BaseFragment implements MMMineContract.View, View.OnClickListener,
        MMFunctionAdapter.MMFunctionDelegate {

    /**
     * Created in initPresenter. Several methods check it for null because visibility callbacks can
     * arrive before it exists.
     */
    private MMMinePresenter mPresenter;

    private RelativeLayout mRlInfo;
    private TextView mTvName;
    private TextView mTvDesc;
    private AssCardView mCv;

    private LinearLayout mllOrderList;

    private LinearLayout mLlLocalConfig;
    private LinearLayout llMigrateServer;
    /**
     * Set only by isLogin and isNoLogin. The avatar, the info block and the account row read it to
     * choose between account management and the login screen.
     */
    private boolean mIsLogin;

    private ImageView mIv;
    private LinearLayout mLlMyAlbum;
    private LinearLayout mLlMyShare;
    private LinearLayout mLlMyDownload;
    private LinearLayout mLlCloudStorage;
    private LinearLayout mLlAccountManage;
    private RelativeLayout rlVisitorUpdate;
    private LinearLayout llCommonTools;
    private LinearLayout llDeviceSearchTool;
    private LinearLayout llDeviceActivation;
    private LinearLayout llChangeIp;
    /**
     * Both dialogs are kept in fields so that a new dialog can dismiss the previous one and
     * onDestroy can close whichever is open.
     */
    private AssAlertDialog locationDialog;
    private AssAlertDialog permissionDialog;
    private LinearLayout llDeviceWifiConfig;
    private LinearLayout llFindPwd;
    private ImageView mIvNewVersion;
    /**
     * Holds the last result of AppVersionUtil.getAppVersionInfo, read again each time
     * checkIsHaveNewVersion runs while updates are supported.
     */
    private AppVersionInfo appVersionInfo = null;
    private LinearLayout llTitle;
    private LinearLayout mLlValueAdd;
    private RecyclerView mRVService;
    private RecyclerView mRVTools;
    private LinearLayout mLlVideoVip;//视频vip
    /**
     * Backs the paid-service grid. The isXShow helpers keep its entries unique, and entries stay
     * in the order they were first added because this list is never sorted. initView adds cloud
     * (type 0), AI event (10), video VIP (1) and then orders (2), in that order.
     */
    private ArrayList<MMFunctionBean> addedService = new ArrayList<>();
    /**
     * Backs the tool grid. isToolsShow and the contract callbacks add or drop entries, then
     * setToolsSortAndNewData sorts them by type, so grid order follows the type numbers rather
     * than insertion order.
     */
    private ArrayList<MMFunctionBean> tools = new ArrayList<>();
    private MMFunctionAdapter mAddedServiceAdapter;
    private MMFunctionAdapter mToolsAdapter;
    private LinearLayout mLlHelp;
    private LinearLayout mLlContactService;

    /**
     * flAdvertiseBanner receives the ad view and flAdvertiseHost wraps it; setAdViewVisibility
     * always changes both together.
     */
    private FrameLayout flAdvertiseBanner;
    private View flAdvertiseHost;
    /**
     * Becomes true only when the banner reports exposure. It is cleared on failure, when the
     * provider says not to show, and when an AdControlEntity arrives. While it is true,
     * advertiseBanner skips reloading.
     */
    private boolean isBannerLoadSuccess = false;
    /**
     * Counts retries after banner failures. It is not reset in this class, so one fragment
     * instance retries at most three times in total across all loads.
     */
    private int count = 0;
    /**
     * Guards reportMineExposeIfNeeded so exposure is reported once per visible period. It is
     * cleared when the page is hidden or stops being visible to the user.
     */
    private boolean hasReportedExpose = false;

    @Override
    public void onResume() {
        super.onResume();
        // 统一的曝光点：每次回到我的页面，如果页面可见（不是hidden），就检查并上报
        if (getUserVisibleHint() && !isHidden()) {
            // onResume fires on every return to the foreground. The flag stops a visit that
            // already reported through setUserVisibleHint or onHiddenChanged from being counted
            // twice.
            reportMineExposeIfNeeded();
        }
        // 刷新登录数据
        if (mPresenter != null) {
            // Asks the presenter for the current login state. The answer arrives through isLogin
            // or isNoLogin, so the header reflects logins or logouts made on other screens.
            mPresenter.islogin();
        }
    }

    /**
     * 上报我的页面功能入口曝光事件
     * 每次页面变为可见时只上报一次
     */
    private void reportMineExposeIfNeeded() {
        // Example: the page becomes visible through setUserVisibleHint(true), reports and sets the
        // flag; the onResume that follows sees the flag and returns. Hiding the page clears the
        // flag, so the next show reports again.
        if (hasReportedExpose) {
            return; // 已经上报过，不再重复上报
        }
        hasReportedExpose = true;

        // 重置去重记录，确保每次进入页面都能上报
        VSMFunnelTracker.resetExposeRecord();

        // 云存储功能入口曝光
        if (PayCloudUtils.isAppSupportCloudBuy()) {
            // Each entry is reported only when its feature is enabled. It uses the same page and
            // entry keys that gotoCloudStorage later uses for the click, so exposure and click
            // match in the funnel.
            VSMFunnelTracker.trackExposeOnce(context,
                    VSMFunnelTracker.fromWithPage("mine", "cloud", null));
        }

        // AI事件功能入口曝光
        if (PayCloudUtils.isAppSupportAIEvent()) {
            VSMFunnelTracker.trackExposeOnce(context,
                    VSMFunnelTracker.fromWithPage("mine", "ai", null));
        }
    }

    @Override
    protected void initVariables() {


    }

    @Override
    protected void initPresenter() {
        mPresenter = new MMMinePresenter(this, context);
    }

    @Override
    public int getLayout() {
        // The lite layout is used when the app config asks for it. Both layouts need every view id
        // that initView and addListener dereference, because those calls are made without null
        // checks.
        if (AppConfigUtil.getInstance().isSupportLiteView()) {
            return R.layout.fragment_mmmine_lite;
        }
        return R.layout.fragment_mmmine;
    }

    @Override
    protected void initView(View mRootView) {
        // Registers the Subscribe handlers below, and onDestroy unregisters them. Events are
        // therefore received for the fragment's whole lifetime, whether it is hidden or not.
        EventBus.getDefault().register(this);
        llTitle = mRootView.findViewById(R.id.ll_title);
        mIv = mRootView.findViewById(R.id.iv);
        mRlInfo = mRootView.findViewById(R.id.rl_info);
        mTvName = mRootView.findViewById(R.id.tv_name);
        mTvDesc = mRootView.findViewById(R.id.tv_desc);
        mCv = mRootView.findViewById(R.id.cv);
        mLlMyAlbum = mRootView.findViewById(R.id.ll_my_album);
        mLlMyShare = mRootView.findViewById(R.id.ll_my_share);
        mLlMyDownload = mRootView.findViewById(R.id.ll_my_download);
        mLlCloudStorage = mRootView.findViewById(R.id.ll_cloud_storage);
        mLlAccountManage = mRootView.findViewById(R.id.ll_account_manage);
        mllOrderList = mRootView.findViewById(R.id.ll_order_list);
        mLlLocalConfig = mRootView.findViewById(R.id.ll_local_config);
        llMigrateServer = mRootView.findViewById(R.id.ll_migrate_server);
        mLlHelp = mRootView.findViewById(R.id.ll_help);
        mLlContactService = mRootView.findViewById(R.id.ll_contact_service);

        // These five rows are the tool shortcuts that the tool grid also offers as types 3 to 7.
        llFindPwd = mRootView.findViewById(R.id.ll_mm_device_findpwd);
        llDeviceWifiConfig = mRootView.findViewById(R.id.ll_mm_wifi_config);
        llDeviceActivation = mRootView.findViewById(R.id.ll_mm_activation);
        llChangeIp = mRootView.findViewById(R.id.ll_mm_change_ip);
        llDeviceSearchTool = mRootView.findViewById(R.id.ll_mm_device_search_tool);

        flAdvertiseBanner = mRootView.findViewById(R.id.fl_advertise);
        flAdvertiseHost = mRootView.findViewById(R.id.fl_advertise_host);
        // The shadow helper is applied to the banner container once, before any ad is loaded into
        // it.
        BannerAdShadowHelper.applyToContainer(flAdvertiseBanner);

        rlVisitorUpdate = mRootView.findViewById(R.id.rl_visitor_update);
        llCommonTools = mRootView.findViewById(R.id.ll_commontools);
        mIvNewVersion = mRootView.findViewById(R.id.iv_new_version);

        mLlValueAdd = mRootView.findViewById(R.id.ll_value_add);
        mLlVideoVip = mRootView.findViewById(R.id.ll_video_vip);

        mRVService = mRootView.findViewById(R.id.rv_services);
        mRVTools = mRootView.findViewById(R.id.rv_tools);
        mRVTools.setNestedScrollingEnabled(false);
        mRVService.setNestedScrollingEnabled(false);

        // When the search tool switch is on, only the search row shows and the activation and
        // change-IP rows are hidden, whatever their own flags say. When it is off, each of those
        // two rows follows its config flag. isToolsShow applies the same rule to the tool grid.
        if (SysConfigUtil.getRNSearchToolEnable(getContext())) {
            llDeviceSearchTool.setVisibility(View.VISIBLE);
            llDeviceActivation.setVisibility(View.GONE);
            llChangeIp.setVisibility(View.GONE);
        } else {
            llDeviceSearchTool.setVisibility(View.GONE);
            if (isSupportVolumeActivation())
                llDeviceActivation.setVisibility(View.VISIBLE);
            else
                llDeviceActivation.setVisibility(View.GONE);

            if (isSupportVolumeChangeIp())
                llChangeIp.setVisibility(View.VISIBLE);
            else
                llChangeIp.setVisibility(View.GONE);
        }

        //国内国外的显示
        if (PayCloudUtils.isAppSupportCloudBuy()) {
            //云存储
            mLlCloudStorage.setVisibility(View.VISIBLE);
        } else {
            //屏蔽云存储
            mLlCloudStorage.setVisibility(View.GONE);
        }
        // The WiFi row needs two things: the device-level flag from the app config and the
        // app-level WiFi setting support.
        if (isSupportWifiDevice() && AppUtils.isAppSupportWifiSetting()) {
            //wifi配置
            llDeviceWifiConfig.setVisibility(View.VISIBLE);
        } else {
            //屏蔽配置
            llDeviceWifiConfig.setVisibility(View.GONE);
        }
        // The order row shows if any one of cloud storage, share extension or video VIP can be
        // bought. The grid entry in isOrderShow also counts the AI event feature.
        if (PayCloudUtils.isAppSupportCloudBuy() || ShareExtensionUtils.isAppSupportShareExtension(context) ||
                VideoVipUtils.isAppSupportVideoVipBuy(context)) {
            //支持订单列表
            mllOrderList.setVisibility(View.VISIBLE);
        } else {
            //屏蔽订单列表
            mllOrderList.setVisibility(View.GONE);
        }
        if (AppConfigUtil.getInstance().isSupportCommonTools()) {
            llCommonTools.setVisibility(View.VISIBLE);
        } else {
            llCommonTools.setVisibility(View.GONE);
        }
        if (VideoVipUtils.isAppSupportVideoVipBuy(context)) {
            //支持视频VIP，显示入口
            mLlVideoVip.setVisibility(View.VISIBLE);
        } else {
            mLlVideoVip.setVisibility(View.GONE);
        }

        // Only the exact value 1 shows the contact row; any other value, 0 included, hides it.
        if (AppConfigUtil.getInstance().getSupportContactService() == 1) {
            //显示联系客服
            mLlContactService.setVisibility(View.VISIBLE);
        } else {
            //隐藏联系客服
            mLlContactService.setVisibility(View.GONE);
        }

        // Without an area config the migrate row stays hidden. With one, the domain abbreviation
        // and the logged-in account decide.
        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        //显示迁移服务器节点信息
        if (areaConfig != null) {
            String domainAbbreviation = areaConfig.getDomainAbbreviation();
            if (AppUtils.isSupportMigrateServerNodes(context, domainAbbreviation, LoginUtils.getUserAccount(context))) {
                //此账号支持迁移节点
                llMigrateServer.setVisibility(View.VISIBLE);
            } else {
                //此账号不支持迁移节点
                llMigrateServer.setVisibility(View.GONE);
            }
        } else {
            llMigrateServer.setVisibility(View.GONE);
        }


        // The adapters are built before the isXShow calls below so that checkIsShowValueAdd and
        // isToolsShow find them and can push the lists. Both grids use four columns.
        mAddedServiceAdapter = new MMFunctionAdapter(getActivity(), addedService);
        mRVService.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mRVService.setNestedScrollingEnabled(false);
        mRVService.setAdapter(mAddedServiceAdapter);
        mToolsAdapter = new MMFunctionAdapter(getActivity(), tools);
        mRVTools.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mRVTools.setNestedScrollingEnabled(false);
        mRVTools.setAdapter(mToolsAdapter);

        // Fills addedService; checkIsShowValueAdd then shows or hides the whole value-added block
        // depending on whether the list ended up empty. isToolsShow may return early here if the
        // presenter does not exist yet.
        isCloudStorageShow();
        isAIEventStorageShow();
        isVideoVipShow();
        isOrderShow();
        isToolsShow();
        checkIsShowValueAdd();

        // Lite view: a top margin pushes the title text below the status bar, the bar gets a white
        // or image background depending on night mode, and it gets 10 dp of bottom padding.
        // Immersive mode instead pads the title bar by the status bar height. The default has no
        // padding and a white background. onConfigurationChanged repeats only the background
        // choice.
        if (AppConfigUtil.getInstance().isSupportLiteView()) {
            TextView titleView = mRootView.findViewById(R.id.text_title);
            int statusBarHeight = BarUtils.getStatusBarHeight();
            // The cast requires the title's layout params to be LinearLayout params in the lite
            // layout.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            lp.topMargin = statusBarHeight;
            titleView.setLayoutParams(lp);

            if (StatusBarUtil.isOpenNightMode(context)) {
                llTitle.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                llTitle.setBackgroundResource(R.mipmap.cl_title_bg);
            }

            llTitle.setPadding(0, SizeUtils.dp2px(0),
                    0, SizeUtils.dp2px(10));
        } else if (AppConfigUtil.getInstance().isSupportImmersionStatusBar()) {
            if (StatusBarUtil.isOpenNightMode(context)) {
                llTitle.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                llTitle.setBackgroundResource(R.mipmap.cl_title_bg);
            }
            llTitle.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        } else {
            llTitle.setPadding(0, SizeUtils.dp2px(0), 0, 0);
            llTitle.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding clears the exposure flag. Showing refreshes the banner, the new-version dot, the
        // service list and the tools, then reports exposure.
        if (hidden) {
            // 页面被隐藏，重置上报标志，下次可见时可以重新上报
            hasReportedExpose = false;
        }
        if (!hidden) {
            advertiseBanner();
            checkIsHaveNewVersion();
            // Called directly with null; refresh_cloud never reads its argument.
            refresh_cloud(null);
            isToolsShow();
            // 页面可见时上报曝光
            reportMineExposeIfNeeded();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            advertiseBanner();
            // setUserVisibleHint can be called before initView has found the views, so the version
            // check and the service refresh wait until both views exist. isToolsShow has its own
            // guards.
            if (mIvNewVersion != null && mLlValueAdd != null) {
                checkIsHaveNewVersion();
                refresh_cloud(null);
            }
            isToolsShow();
            // 页面变为可见时上报曝光
            reportMineExposeIfNeeded();
        } else {
            // 页面变为不可见，重置上报标志，下次可见时可以重新上报
            hasReportedExpose = false;
        }
    }

    /**
     * 增值服务列表不为空时显示该功能区
     */
    private void checkIsShowValueAdd() {
        // Pushes the list to the adapter only when it has entries. When the list is empty, the
        // block is hidden and the adapter keeps whatever data it had.
        if (addedService != null && !addedService.isEmpty()) {
            mLlValueAdd.setVisibility(View.VISIBLE);
            if (mAddedServiceAdapter != null)
                mAddedServiceAdapter.setNewData(addedService);
        } else {
            mLlValueAdd.setVisibility(View.GONE);
        }
    }

    private void checkIsHaveNewVersion() {
        // The dot shows only when updates are supported, version info is cached and isNewVersion
        // finds the remote version higher. Every other path hides it.
        if (AppConfigUtil.getInstance().isSupportUpdate()) {
            appVersionInfo = AppVersionUtil.getAppVersionInfo(context);
            if (appVersionInfo != null) {
                String versionName = AppUtils.getVersionName(context);
                BCLLog.i("appVersionInfo.getCurrentVersion() = " + versionName);
                BCLLog.i("appVersionInfo.getNewVersion() = " + appVersionInfo.getNewVersion());
                if (isNewVersion(versionName, appVersionInfo.getNewVersion())) {
                    mIvNewVersion.setVisibility(View.VISIBLE);
                } else {
                    mIvNewVersion.setVisibility(View.GONE);
                }
            } else {
                BCLLog.e("appVersionInfo == null");
                mIvNewVersion.setVisibility(View.GONE);
            }
        } else {
            mIvNewVersion.setVisibility(View.GONE);
        }
    }

    private void advertiseBanner() {
        // The ad service is looked up through ARouter on each call. If the service is missing or
        // says not to show the banner, both containers are hidden and the success flag is cleared,
        // so a later check can load again.
        AdProvider adProviderTemp = (AdProvider) ARouter.getInstance().build("/calnenor/service/AdServiceImpl").navigation();
        if (adProviderTemp == null || !adProviderTemp.isShouldShowOtherMineBannerAd()) {
            isBannerLoadSuccess = false;
            setAdViewVisibility(View.GONE);
            return;
        }
        // A banner that has already been exposed is kept, so repeated visibility changes do not
        // reload it.
        if (isBannerLoadSuccess) return;

        loadBanner();
    }

    private void loadBanner() {
        // The width is the screen width in dp minus 38, and the height keeps a 64:10 ratio using
        // integer division. Example: a 392 dp wide screen gives a width of 354 and a height of 354
        // * 10 / 64 = 55 dp.
        int adWidth = SizeUtils.px2dp(ScreenUtils.getScreenWidth()) - 38;
        int adHeight = adWidth * 10 / 64;
        AdProvider adProviderTemp = (AdProvider) ARouter.getInstance().build("/calnenor/service/AdServiceImpl").navigation();
        final AdProvider adProvider = adProviderTemp;
        if (null == adProvider) {
            return;
        }
        // Loads the ad into flAdvertiseBanner. The containers are shown on success and hidden on
        // close or once the retries run out.
        adProvider.loadMineBanner(getActivity(), flAdvertiseBanner, adWidth, adHeight, new BaseADListener() {
            @Override
            public void onAdSucceed() {
                StatisticManager.getInstance().onEvent(getActivity(), "AD_bannerSucceed");
                setAdViewVisibility(View.VISIBLE);
            }

            @Override
            public void onAdExposure() {
                StatisticManager.getInstance().onEvent(getActivity(), "AD_bannerExposure");
                // Success is counted at exposure, not at load, and the provider is told to
                // schedule the next allowed display.
                isBannerLoadSuccess = true;
                if (adProvider != null) {
                    adProvider.setMineBannerAdNextShowTime();
                }
            }

            @Override
            public void onAdClicked() {
                StatisticManager.getInstance().onEvent(getActivity(), "AD_bannerClick");
            }

            @Override
            public void onAdClose() {
                StatisticManager.getInstance().onEvent(getActivity(), "AD_bannerClose");
                setAdViewVisibility(View.GONE);
            }

            @Override
            public void onAdFailed(AdError adError) {
                if (null != adError) {
                    String errorMsg = BCLStringUtils.format("My banner advertisement acquisition failedcode:%s,msg:%s",
                            adError.code, adError.msg);
                    StatisticManager.getInstance().onEvent(getActivity(), "AD_bannerLoadFailReason", errorMsg);
                    BCLLog.e(errorMsg);
                }
                // Each failure destroys the current banner and loads again, up to three retries.
                // With count starting at 0, the fourth failure finds count at 3 and hides the
                // containers instead.
                isBannerLoadSuccess = false;
                if (count < 3) {
                    count++;
                    if (adProvider != null) {
                        adProvider.destroyMineBanner();
                    }
                    loadBanner();
                } else {
                    //加载失败 隐藏掉
                    setAdViewVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * The null checks let ad callbacks and events call this even when the containers were never
     * found.
     */
    private void setAdViewVisibility(int visibility) {
        if (flAdvertiseHost != null) {
            flAdvertiseHost.setVisibility(visibility);
        }
        if (flAdvertiseBanner != null) {
            flAdvertiseBanner.setVisibility(visibility);
        }
    }

    /**
     * 是否支持音量激活业务
     */
    public static boolean isSupportVolumeActivation() {
        // Returns true only when the app config and its function status both exist and the flag is
        // exactly 1. A missing config, or a value such as 0 or 2, gives false. The two methods
        // below follow the same pattern.
        boolean isSupport = false;
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (null != appConfigInfo) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (null != functionStatus) {
                int supportVolumeActivation = functionStatus.getSupportVolumeActivation();
                if (supportVolumeActivation == 1)
                    isSupport = true;
            }
        }
        return isSupport;
    }

    /**
     * 是否支持音量IP修改
     */
    public static boolean isSupportVolumeChangeIp() {
        // Same lookup as isSupportVolumeActivation, for the change-IP flag. Both initView and
        // isToolsShow read it.
        boolean isSupport = false;
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (null != appConfigInfo) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (null != functionStatus) {
                int supportVolumeChangeIp = functionStatus.getSupportVolumeChangeIp();
                if (supportVolumeChangeIp == 1)
                    isSupport = true;
            }
        }
        return isSupport;
    }

    /**
     * 是否支持wifi版本设备
     */
    public static boolean isSupportWifiDevice() {
        // Same lookup for the WiFi device flag. Both callers combine it with
        // AppUtils.isAppSupportWifiSetting.
        boolean isSupport = false;
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (null != appConfigInfo) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (null != functionStatus) {
                int supportWifiDevice = functionStatus.getSupportWifiDevice();
                if (supportWifiDevice == 1)
                    isSupport = true;
            }
        }
        return isSupport;
    }

    /***
     * 只有中文版或繁体版才显示按钮文字
     */
    private void hideBtnText(View mRootView) {
        //不是中文版和繁体版，屏蔽btn文字
        if (AreaUtil.getCurAppLuaType() != 1 && AreaUtil.getCurAppLuaType() != 2) {
            mRootView.findViewById(R.id.tv_my_album).setVisibility(View.GONE);
            mRootView.findViewById(R.id.tv_my_share).setVisibility(View.GONE);
            mRootView.findViewById(R.id.tv_cloud_storage).setVisibility(View.GONE);
            mRootView.findViewById(R.id.tv_account_manage).setVisibility(View.GONE);
            mRootView.findViewById(R.id.tv_cloud_storage).setVisibility(View.GONE);
        }
    }

    @Override
    protected void addListener() {
        // Every view here is dereferenced without a null check, so initView must have found them
        // all first. The grid delegates are set only if the adapters were built.
        mIv.setOnClickListener(this);
        mRlInfo.setOnClickListener(this);
        mLlAccountManage.setOnClickListener(this);
        mLlMyAlbum.setOnClickListener(this);
        mLlMyShare.setOnClickListener(this);
        mLlMyDownload.setOnClickListener(this);
        mLlCloudStorage.setOnClickListener(this);
        mllOrderList.setOnClickListener(this);
        mLlVideoVip.setOnClickListener(this);
        mLlLocalConfig.setOnClickListener(this);
        llFindPwd.setOnClickListener(this);
        llMigrateServer.setOnClickListener(this);
        mLlHelp.setOnClickListener(this);
        mLlContactService.setOnClickListener(this);

        llChangeIp.setOnClickListener(this);
        llDeviceWifiConfig.setOnClickListener(this);
        llDeviceActivation.setOnClickListener(this);
        llDeviceSearchTool.setOnClickListener(this);
        rlVisitorUpdate.setOnClickListener(this);
        if (mAddedServiceAdapter != null)
            mAddedServiceAdapter.setDelegate(this);
        if (mToolsAdapter != null)
            mToolsAdapter.setDelegate(this);
    }

    @Override
    protected void loadData() {
        // Same login query as onResume; the result arrives through isLogin or isNoLogin.
        if (mPresenter != null) {
            mPresenter.islogin();
        }
    }

    private boolean isNewVersion(String currentVersion, String newVersion) {
        boolean isNewVersion = false;
        if (!TextUtils.isEmpty(currentVersion) && !TextUtils.isEmpty(newVersion)) {
            // split takes a regular expression, hence the escaped dot. Every part inside the
            // compared length must be plain integer text for Integer.parseInt, which throws on a
            // part such as "2a".
            String[] curStrs = currentVersion.split("\\.");
            String[] newStrs = newVersion.split("\\.");
            // len is the smaller of the two part counts; the first loop compares only those
            // positions.
            int len = curStrs.length <= newStrs.length ? curStrs.length : newStrs.length;
            // Parts are compared left to right as integers; the first differing part decides.
            // "2.3.1" vs "2.4.0" is new, "2.4.0" vs "2.3.9" is not, and "1.2" vs "1.2.1" is new,
            // because a longer new version with a non-zero extra part is newer.
            int i = 0;
            for (; i < len; i++) {
                if (Integer.parseInt(newStrs[i]) > Integer.parseInt(curStrs[i])) {
                    isNewVersion = true;
                    break;
                } else if (Integer.parseInt(newStrs[i]) < Integer.parseInt(curStrs[i])) {
                    break;
                }
            }
            // Runs only when the first loop compared every shared part and found no difference (i
            // == len). Example: "1.2.0" against "1.2" finds no non-zero extra part, so it is not
            // new. A current version longer than the new one, such as "1.2.1" against "1.2", has
            // no extra new parts and is never new.
            for (int j = len; i == len && j < newStrs.length; j++) {
                if (Integer.parseInt(newStrs[j]) > 0) {
                    isNewVersion = true;
                    break;
                }
            }
        }
        return isNewVersion;
    }

    @Override
    public void onClick(View view) {
        // Row taps are matched by view id. The avatar, the info block and the account row share
        // one rule: a logged-in user goes to account management, otherwise to login, each with its
        // own statistic key.
        int id = view.getId();
        if (id == R.id.iv) {
            if (mIsLogin) {
                gotoAccountManager();
                mob("mine_gotoAccountManagement");
            } else {
                gotoLogin();
                mob("mine_clicklogin");
            }
        } else if (id == R.id.rl_info) {
            if (mIsLogin) {
                gotoAccountManager();
                mob("mine_gotoAccountManagement");
            } else {
                gotoLogin();
                mob("mine_clicklogin");
            }
        } else if (id == R.id.ll_my_album) {
            gotoAlbum();
            mob("mine_onClickPhotoBtn");
        } else if (id == R.id.ll_my_share) {
            gotoMyShare();
            mob("mine_onClickShareBtn");
        } else if (id == R.id.ll_my_download) {
            mob("mine_onClickDownloadBtn");
            gotoMyDownload();
        } else if (id == R.id.ll_cloud_storage) {
            mob("mine_onClickCloudBtn");
            gotoCloudStorage(0);
        } else if (id == R.id.ll_video_vip) {
            //跳转js
            List<Integer> payTypesList = new ArrayList<>();
            // The pay channel list stays empty, and is sent as "[]", unless an area config with a
            // domain abbreviation exists. Gson turns the list into a JSON array for the
            // payTypeArray parameter.
            AreaConfig config = AreaUtil.getAreaConfig(context);
            if (config != null && !TextUtils.isEmpty(config.getDomainAbbreviation())) {
                payTypesList = VideoVipUtils.getPayChannelByCountryAbbreviation(config.getDomainAbbreviation());
            }
            // The web page receives the cloud host, pay token, pay channels, domain, area, current
            // time in milliseconds and language tag. The grid's type 1 entry builds the identical
            // URL.
            String url = BCLStringUtils.format("%s?url=%s&token=%s&payTypeArray=%s&platform=0&p2pWebDomain=%s&area=%s&time=%d&lang=%s",
                    PayConstant.getCloudHost() + "/videovip/app/vipIndex.html",
                    PayConstant.getCloudHost(),
                    PayParamUtils.getPayToken(getActivity()),
                    new Gson().toJson(payTypesList),
                    PayParamUtils.getP2pWebDomain(),
                    PayParamUtils.getP2pWebArea(),
                    System.currentTimeMillis(),
                    getResources().getConfiguration().locale.toLanguageTag());
            ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity")
                    .withString("url", url)
                    .navigation();
        } else if (id == R.id.ll_order_list) {
            mob("mine_onClickOrderBtn");
            jumpH5MyOrderListPage();
        } else if (id == R.id.ll_account_manage) {
            if (mIsLogin) {
                gotoAccountManager();
                mob("mine_gotoAccountManagement");
            } else {
                gotoLogin();
                mob("mine_clicklogin");
            }
        } else if (id == R.id.ll_local_config) {
            mob("mine_onClickLocalConfig");
            gotoLocalConfig();
        } else if (id == R.id.ll_mm_change_ip) {
            mob("mine_onClickChangeIp");
            // Change IP and batch activation open the same screen; activation adds
            // KEY_IS_BATCH_ACTIVATION=true.
            ARouter.getInstance().build("/minemodule/changeip/MMSameWifiActivity").navigation();
        } else if (id == R.id.ll_help) {
            mob("mine_onClickAbout");
            gotoHelpAbout();
        } else if (id == R.id.ll_contact_service) {
            gotoContactService();
        } else if (id == R.id.ll_mm_device_findpwd) {
            gotoResetPwdH5();
        } else if (id == R.id.ll_mm_activation) {
            StatisticManager.getInstance().onEvent(getActivity(), "mine_commontool_device_activation");
            ARouter.getInstance().build("/minemodule/changeip/MMSameWifiActivity").withBoolean("KEY_IS_BATCH_ACTIVATION", true).navigation();

        } else if (id == R.id.ll_mm_device_search_tool) {
            StatisticManager.getInstance().onEvent(getActivity(), "mine_rn_search_tool");
            ARouter.getInstance().build("/rnmodule/tool/SearchToolActivity").navigation(getContext());
        } else if (id == R.id.ll_mm_wifi_config) {
            StatisticManager.getInstance().onEvent(getActivity(), "mine_commontool_wifi_config");
            BCLLog.printActionLog("Click Common Tools - WiFi Configuration button");
            // The from extra tells the WiFi setup screen that it was opened from common tools.
            ARouter.getInstance().build("/minemodule/MMWifiConfigScanQRCodeActivity").withInt("from", AppMacro.SET_WIF_CAMA_FROM_COMMON_TOOLS).navigation();

        } else if (id == R.id.rl_visitor_update) {
            StatisticManager.getInstance().onEvent(getActivity(), "mine_onClickVisitorUpdate");
            ARouter.getInstance().build("/usermodule/visitorupgrade/VisitorUpgradeActivity").navigation();
        } else if (id == R.id.ll_migrate_server) {
            ARouter.getInstance().build("/minemodule/migrateserver/MMSelectMigrateServerNodesActivity").navigation();
        }
    }

    /***
     * P2P终端版跳转html5
     */
    private void gotoResetPwdH5() {
        //统计
        StatisticManager.getInstance().onEvent(getActivity(), "mine_find_device_pwd");
        // The page opens only for a logged-in user with a string id. Otherwise the method returns
        // after sending only the statistic event.
        String url = AppUtils.getH5DomainConfigData(context) + "index.html#/PasswordResetTerminal";
        // 传入一些参数
        Long time = System.currentTimeMillis();
        User user = LoginUtils.getUserInfo(context);
        if (user == null) {
            return;
        }
        String strId = user.getStrId();
        if (strId == null) {
            return;
        }

        // Masking with 0xffffff drops the alpha byte so the color prints as six hex digits.
        // Example: 0xFF3388CC gives "#3388CC", which Uri.encode turns into "%233388CC" so the hash
        // does not start a URL fragment.
        int color = ThemeUtils.getThemeColor(context, R.attr.Style_Color) & 0xffffff;

        String hexColor = String.format("#%06X", color);
        hexColor = Uri.encode(hexColor);
        String lang = getResources().getConfiguration().locale.toLanguageTag();
        // The status bar height is sent in dp rather than pixels.
        String barheight = SizeUtils.px2dp(BarUtils.getStatusBarHeight()) + "";
        String params = "%s?&time=%d&userId=%s&theme=%s&lang=%s&barheight=%s";
        url = BCLStringUtils.format(params, url, time, strId, hexColor, lang, barheight);
        ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity")
                .withString("url", url)
                .navigation();
    }

    private void gotoMyDownload() {
        ARouter.getInstance().build("/ixrovex/downloadinfo/view/TIMDownloadListActivity").navigation(context);
    }

    private void gotoLogin() {
        // Opens login with from set to 3, sliding in from the bottom with no exit animation.
        ARouter.getInstance().build("/usermodule/login/UMUserLoginActivity")
                .withInt("from", 3)
                .withTransition(AnimConfig.SLIDE_IN_FROM_BOTTOM, AnimConfig.SLIDE_NO_ANIM)
                .navigation(context);

    }

    private void gotoAlbum() {
        ARouter.getInstance().build("/minemodule/album/MMAlbumActivity").navigation(context);
    }

    private void gotoLocalConfig() {
        ARouter.getInstance().build("/minemodule/localconfig/MMLocalConfigActivity").navigation(context);
    }

    private void gotoMyShare() {
        ARouter.getInstance().build("/minemodule/mysharedevice/MMMyShareDeviceActivity").navigation(context);
    }

    private void gotoCloudStorage(int type) {
        // Callers pass 0 for cloud storage and 1 for AI events. The type selects the statistic
        // event and the funnel entry key, and is passed on to the plan screen.
        if (type == 0) {
            StatisticManager.getInstance().onEvent(context, "VSM_mine_pay_now");
        } else {
            StatisticManager.getInstance().onEvent(context, "VSM_ai_mine_pay_now");
        }
        // 漏斗统计：云存储点击（我的页面）
        String fromValue = VSMFunnelTracker.fromWithPage("mine",
                type == 1 ? "ai" : "cloud", null);
        // The click uses the same page and entry value as the exposure report, and that value is
        // handed to the plan screen as well.
        VSMFunnelTracker.trackEvent(context, "VSM2_click", fromValue, "@", "@", "@");
        CloudStorageNavigator.goToPlanManage(context, "", "[mine]", type, null, 0, fromValue);

    }

    private void gotoAccountManager() {
        ARouter.getInstance().build("/usermodule/mine/UMUserManagerActivity").navigation(context);
    }

    private void gotoHelpAbout() {
        ARouter.getInstance().build("/minemodule/helpabout/MMHelpAboutActivity").navigation(context);
    }

    private void gotoContactService() {
        ARouter.getInstance().build("/minemodule/contactservice/MMContactServiceActivity").navigation(context);
    }

    @Override
    public void isNoLogin() {
        // Clears the login flag, hides the description and shows the login prompt with the round
        // logged-out avatar.
        mIsLogin = false;
        mTvDesc.setVisibility(View.GONE);
        mTvName.setText(BCLStringUtils.getString(R.string.mm_menu_login));
        Glide.with(context).load(R.mipmap.mm_img_head_unlogined)
                .transform(new GlideCircleTransform(context))
                .into(mIv);
    }

    @Override
    public void isLogin(User user) {
        // A null user leaves the header as it was, mIsLogin included.
        if (user == null) {
            return;
        }

        mIsLogin = true;
        mTvDesc.setVisibility(View.VISIBLE);
        Glide.with(context).load(R.mipmap.mm_img_head_logined)
                .transform(new GlideCircleTransform(context))
                .into(mIv);
        mTvName.setText(user.getUserName());
        String name = com.mobile.commonlibrary.common.common.AppMacro.getUserName(context, user);
        // Names of 9 or more characters are masked for non-visitors. A value that checkPhoneNum
        // accepts keeps its first 3 characters and everything from the tenth, so "12345678901"
        // shows as "123******01". Other names keep their first 3 characters and everything from
        // the eighth, so "abcdefghij" shows as "abc****hij". Visitors see their email, and shorter
        // names show unchanged.
        if (CheckInput.checkPhoneNum(name) && name.length() >= 9 && !LoginUtils.isVisitor(user)) {
            name = name.substring(0, 3) + "******" + name.substring(9);
        } else if (!TextUtils.isEmpty(name) && name.length() >= 9 && !LoginUtils.isVisitor(user)) {
            name = name.substring(0, 3) + "****" + name.substring(7);
        } else if (LoginUtils.isVisitor(user)) {
            name = user.getEmail();
        }
        mTvDesc.setText(name);
        if (user != null) {
            // Only visitor accounts see the upgrade row.
            if (LoginUtils.isVisitor(user)) {
                rlVisitorUpdate.setVisibility(View.VISIBLE);
            } else {
                rlVisitorUpdate.setVisibility(View.GONE);
            }
        } else {
            rlVisitorUpdate.setVisibility(View.GONE);
        }

    }

    private void mob(String key) {
        StatisticManager.getInstance().onEvent(getContext(), key);
    }

    private void mob(String key, String key2) {
        StatisticManager.getInstance().onEvent(getContext(), key, key2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_pay_login(RefreshPayLoginMessage message) {
        // Both events re-run the same checks on addedService and then show or hide the value-added
        // block. Neither touches the video VIP entry or the tool list.
        isCloudStorageShow();
        isAIEventStorageShow();
        isOrderShow();
        checkIsShowValueAdd();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_cloud(RefreshAppIsSupportCloudMessage message) {
        isCloudStorageShow();
        isAIEventStorageShow();
        isOrderShow();
        checkIsShowValueAdd();
    }

    /**
     * 根据判断该功能点是否需要显示
     */
    private void isCloudStorageShow() {
        // Builds a fresh bean for type 0 and adds or removes it according to the cloud purchase
        // switch. contains and remove rely on MMFunctionBean.equals matching the fresh bean
        // against the one already listed, which is what keeps repeated calls from duplicating it.
        if (addedService == null) {
            BCLLog.e("addedService == null");
            return;
        }
        // type类型是从0到...直接递增
        MMFunctionBean mmFunctionBean = new MMFunctionBean(BCLStringUtils.getString(R.string.mm_cloud_storage), R.drawable.mm_ic_cloud_storage, 0);
        if (PayCloudUtils.isAppSupportCloudBuy()) {
            if (!addedService.contains(mmFunctionBean)) {
                addedService.add(mmFunctionBean);
            }
        } else {
            addedService.remove(mmFunctionBean);
        }
    }

    /**
     * AI事件卡片，是否显示
     */
    private void isAIEventStorageShow() {
        if (addedService == null) {
            BCLLog.e("addedService == null");
            return;
        }

        MMFunctionBean mmFunctionBean = new MMFunctionBean(
                BCLStringUtils.getString(R.string.mm_ai_event),
                R.drawable.mm_ic_ai_event,
                10); // type=10 for AI Event

        // The AI event entry's tap goes to gotoCloudStorage(1) in onClickItemListener.
        if (PayCloudUtils.isAppSupportAIEvent()) {
            if (!addedService.contains(mmFunctionBean)) {
                addedService.add(mmFunctionBean);
            }
        } else {
            addedService.remove(mmFunctionBean);
        }
    }

    /**
     * 根据判断该功能点是否需要显示
     */
    private void isVideoVipShow() {
        if (addedService == null) {
            BCLLog.e("addedService == null");
            return;
        }
        // type类型是从0到...直接递增
        MMFunctionBean mmFunctionBean = new MMFunctionBean(BCLStringUtils.getString(R.string.mm_video_vip), R.drawable.mm_ic_my_video_vip, 1);
        // Only initView calls this in this class, so a change to the video VIP switch reaches the
        // grid only when initView runs again.
        if (VideoVipUtils.isAppSupportVideoVipBuy(context)) {
            if (!addedService.contains(mmFunctionBean)) {
                addedService.add(mmFunctionBean);
            }
        } else {
            addedService.remove(mmFunctionBean);
        }
    }

    /**
     * 订单列表入口显示的条件
     * 只要有一个显示，订单列表入口就需要显示
     */
    private void isOrderShow() {
        if (addedService == null) {
            BCLLog.e("addedService == null");
            return;
        }
        // type类型是从0到...直接递增
        MMFunctionBean mmFunctionBean = new MMFunctionBean(BCLStringUtils.getString(R.string.mm_main_order_list), R.drawable.orderlist, 2);
        // Any one of the four paid features keeps the orders entry; it is removed only when all
        // four are off.
        if (PayCloudUtils.isAppSupportCloudBuy() ||
                ShareExtensionUtils.isAppSupportShareExtension(context) ||
                VideoVipUtils.isAppSupportVideoVipBuy(context) ||
                PayCloudUtils.isAppSupportAIEvent()) { // 增加AI事件订单
            if (!addedService.contains(mmFunctionBean)) {
                addedService.add(mmFunctionBean);
            }
        } else {
            addedService.remove(mmFunctionBean);
        }
    }

    private void isToolsShow() {
        // setUserVisibleHint and onHiddenChanged can call this before the presenter or the adapter
        // exists, so it returns until both are ready.
        if (mPresenter == null) {
            BCLLog.e("mPresenter == null");
            return;
        }
        if (tools == null) {
            BCLLog.e("addedService == null");
            return;
        }
        if (mToolsAdapter == null) {
            BCLLog.e("mToolsAdapter == null");
            return;
        }

        //密码找回
        MMFunctionBean mmFunctionBean = new MMFunctionBean(BCLStringUtils.getString(R.string.mm_device_find_pwd), R.drawable.mm_device_find_pwd, 3);
        // Password recovery (type 3) is always present once this has run; nothing in this method
        // removes it.
        if (!tools.contains(mmFunctionBean)) {
            tools.add(mmFunctionBean);
        }
        //智能设备搜索工具
        MMFunctionBean itemSearchTool = new MMFunctionBean(BCLStringUtils.getString(R.string.mm_device_search_tool), R.drawable.mm_batch_activation, 6);
        //批量激活
        MMFunctionBean itemActivation = new MMFunctionBean(BCLStringUtils.getString(R.string.mm_device_actives), R.drawable.mm_batch_activation, 4);
        //普通设备换IP
        MMFunctionBean itemChangeIp = new MMFunctionBean(BCLStringUtils.getString(R.string.mm_device_change_ip), R.drawable.mm_change_ip, 5);
        //开启搜索工具时只显示搜索工具入口
        if (SysConfigUtil.getRNSearchToolEnable(getContext())) {
            // Mirrors the row rule in initView. With the search tool on, only type 6 is kept and
            // types 4 and 5 are removed. With it off, type 6 goes and types 4 and 5 follow their
            // own flags. Activation and search share an icon but differ by type.
            if (!tools.contains(itemSearchTool)) {
                tools.add(itemSearchTool);
            }
            tools.remove(itemActivation);
            tools.remove(itemChangeIp);
        } else {
            tools.remove(itemSearchTool);
            if (isSupportVolumeActivation()) {
                //显示批量激活入口
                if (!tools.contains(itemActivation)) {
                    tools.add(itemActivation);
                }
            } else {
                //屏蔽批量激活入口
                tools.remove(itemActivation);
            }

            if (isSupportVolumeChangeIp()) {
                //显示换IP配置入口
                if (!tools.contains(itemChangeIp)) {
                    tools.add(itemChangeIp);
                }
            } else {
                //屏蔽换IP配置入口
                tools.remove(itemChangeIp);
            }
        }
        //wifi配置入口
        MMFunctionBean itemDeviceWifiSetting = new MMFunctionBean(BCLStringUtils.getString(R.string.mm_device_wifi_setting), R.drawable.mm_wifi_setting, 7);
        // Same two-part condition as the WiFi row in initView.
        if (isSupportWifiDevice() && AppUtils.isAppSupportWifiSetting()) {
            //wifi配置
            if (!tools.contains(itemDeviceWifiSetting)) {
                tools.add(itemDeviceWifiSetting);
            }
        } else {
            //清除选项
            tools.remove(itemDeviceWifiSetting);
        }

        //TV
        int tvAppVersion = TDLocalSandboxManage.getInstance("spUtils").getInt("tvAppVersion");
        int tvAppHistoryVersion = TDLocalSandboxManage.getInstance("spUtils").getInt("tvAppHistoryVersion");
        // A stored TV version of 0 means there is nothing to show. A version above the last
        // fetched one asks the presenter for the guide; otherwise the cached URL is reused.
        // Example: version 5 with history 4 triggers a fetch, and once onTVInstallGuideSuccess
        // records 5 the next pass uses the cached URL.
        if (tvAppVersion != 0) {
            if (tvAppVersion > tvAppHistoryVersion) {
                // The entry is not added here; it appears only when onTVInstallGuideSuccess
                // receives a non-empty URL.
                mPresenter.getTVInstallGuide(tvAppVersion);
            } else {
                String tvAppUrl = TDLocalSandboxManage.getInstance("spUtils").getString("tvInstallGuide");
                if (!TextUtils.isEmpty(tvAppUrl)) {
                    isTVAPPInstallUrlShow();
                }
            }
        }

        //盘座工具
        boolean isSupportPannelTool = isSupportPannelTool();
        // This call also sorts the list and pushes it to the adapter before the later entries are
        // decided. The final setToolsSortAndNewData call refreshes it again.
        setSupportPannelToolIsShow(isSupportPannelTool);
        //智能家居
        boolean isSupportSamrtHomeTool = AppUtils.getCurrentAppIsSupportSmartHomeConfigData(getActivity());
        MMFunctionBean smartHomeConfig = new MMFunctionBean(BCLStringUtils.getString(R.string.mm_tools_smart_home), R.drawable.mm_tools_smart_home, 11);
        // Smart home (type 11) follows the app's smart home config data. Its tap asks the
        // presenter for the web domain config.
        if (isSupportSamrtHomeTool) {
            if (!tools.contains(smartHomeConfig)) {
                tools.add(smartHomeConfig);
            }
        } else {
            tools.remove(smartHomeConfig);
        }

        //批量迁移设备开关
        boolean transferDeviceEnable = SysConfigUtil.getTransferBatchEnable(getActivity()) == 1;
        if (tools == null) {
            BCLLog.e("tools == null");
            return;
        }
        // 批量迁移设备
        if (transferDeviceEnable) {
            // Only a switch value of exactly 1 enables batch transfer.
            MMFunctionBean deviceTransferBean = new MMFunctionBean(BCLStringUtils.getString(R.string.mm_device_transfer_device), R.drawable.img_common_tools_transfer, 12);
            if (!tools.contains(deviceTransferBean)) {
                tools.add(deviceTransferBean);
            }
        } else {
            // Removal goes by type, so any type 12 entry is dropped whatever its label or icon;
            // adding still depends on equals. The unbind branch below does the same for type 13.
            Iterator<MMFunctionBean> iterator = tools.iterator();
            while (iterator.hasNext()) {
                MMFunctionBean bean = iterator.next();
                if (bean.getType() == 12) {
                    iterator.remove();
                }
            }
        }
        // 获取设置开关
        boolean deviceUnbindEnable =  SysConfigUtil.getDeviceUnbindEnable(getActivity()) == 1;
        if (deviceUnbindEnable) {
            MMFunctionBean deviceUnbindBean = new MMFunctionBean(BCLStringUtils.getString(R.string.mm_device_unbind), R.drawable.mm_device_unbind, 13);
            if (!tools.contains(deviceUnbindBean)) {
                tools.add(deviceUnbindBean);
            }
        } else {
            Iterator<MMFunctionBean> iterator = tools.iterator();
            while (iterator.hasNext()) {
                MMFunctionBean bean = iterator.next();
                if (bean.getType() == 13) {
                    iterator.remove();
                }
            }
        }
        // Sorting by type fixes the grid order: 3 password, 4 activation, 5 change IP, 6 search, 7
        // WiFi, 8 TV, 9 install tool, 11 smart home, 12 transfer, 13 unbind.
        setToolsSortAndNewData(tools);
    }

    private void setToolsSortAndNewData(ArrayList<MMFunctionBean> tools) {
        // 对RV进行排序
        sortToolsByType(tools);
        if (mToolsAdapter != null) {
            // Every caller passes the tools field, the same list the adapter was created with.
            mToolsAdapter.setNewData(tools);
        }
    }

    private void sortToolsByType(ArrayList<MMFunctionBean> tools) {
        if (tools == null || tools.isEmpty()) {
            return;
        }

        Collections.sort(tools, new Comparator<MMFunctionBean>() {
            @Override
            public int compare(MMFunctionBean o1, MMFunctionBean o2) {
                // Integer.compare avoids the overflow that subtracting the types could cause, and
                // Collections.sort is stable, so entries with equal types keep their insertion
                // order.
                return Integer.compare(o1.getType(), o2.getType());
            }
        });
    }

    /**
     * 根据SP缓存值判断盘座安装工具是否显示，值为1时显示
     */
    private boolean isSupportPannelTool() {
        int pannelTool = TDLocalSandboxManage.getInstance("spUtils").getInt("pannelTool");
        // Only a stored value of exactly 1 enables the type 9 entry.
        return pannelTool == 1;
    }

    @Override
    public void onClickItemListener(MMFunctionBean mmFunctionBean) {
        if (mmFunctionBean == null) {
            return;
        }
        // Grid taps are matched by bean type: 0 cloud, 1 video VIP, 2 orders, 3 password recovery,
        // 4 batch activation, 5 change IP, 6 search tool, 7 WiFi setup, 8 TV guide, 9 install
        // tool, 10 AI event, 11 smart home, 12 batch transfer, 13 unbind. Any other type does
        // nothing.
        if (mmFunctionBean.getType() == 0) {
            mob("mine_onClickCloudBtn");
            gotoCloudStorage(0);
        } else if (mmFunctionBean.getType() == 1) {
            //视频VIP
            List<Integer> payTypesList = new ArrayList<>();
            AreaConfig config = AreaUtil.getAreaConfig(context);
            if (config != null && !TextUtils.isEmpty(config.getDomainAbbreviation())) {
                payTypesList = VideoVipUtils.getPayChannelByCountryAbbreviation(config.getDomainAbbreviation());
            }
            String url = BCLStringUtils.format("%s?url=%s&token=%s&payTypeArray=%s&platform=0&p2pWebDomain=%s&area=%s&time=%d&lang=%s",
                    PayConstant.getCloudHost() + "/videovip/app/vipIndex.html",
                    PayConstant.getCloudHost(),
                    PayParamUtils.getPayToken(getActivity()),
                    new Gson().toJson(payTypesList),
                    PayParamUtils.getP2pWebDomain(),
                    PayParamUtils.getP2pWebArea(),
                    System.currentTimeMillis(),
                    getResources().getConfiguration().locale.toLanguageTag());
            ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity")
                    .withString("url", url)
                    .navigation();
        } else if (mmFunctionBean.getType() == 2) {
            //订单列表
            mob("mine_onClickOrderBtn");
            jumpH5MyOrderListPage();
        } else if (mmFunctionBean.getType() == 3) {
            //密码找回
            gotoResetPwdH5();
        } else if (mmFunctionBean.getType() == 4) {
            //批量激活
            StatisticManager.getInstance().onEvent(getActivity(), "mine_commontool_device_activation");
            ARouter.getInstance().build("/minemodule/changeip/MMSameWifiActivity").withBoolean("KEY_IS_BATCH_ACTIVATION", true).navigation();
        } else if (mmFunctionBean.getType() == 5) {
            //普通设备IP修改
            mob("mine_onClickChangeIp");
            ARouter.getInstance().build("/minemodule/changeip/MMSameWifiActivity").navigation();
        } else if (mmFunctionBean.getType() == 6) {
            //智能设备搜索工具
            StatisticManager.getInstance().onEvent(getActivity(), "mine_rn_search_tool");
            ARouter.getInstance().build("/rnmodule/tool/SearchToolActivity").navigation(getContext());

        } else if (mmFunctionBean.getType() == 7) {
            //wifi配置
            StatisticManager.getInstance().onEvent(getActivity(), "mine_commontool_wifi_config");
            BCLLog.printActionLog("Click Common Tools - WiFi Configuration button");
            ARouter.getInstance().build("/minemodule/MMWifiConfigScanQRCodeActivity").withInt("from", AppMacro.SET_WIF_CAMA_FROM_COMMON_TOOLS).navigation();
        } else if (mmFunctionBean.getType() == 8) {
            //TV安装指南
            //统计
            StatisticManager.getInstance().onEvent(getActivity(), "mine_tv_install_guide");
            // Hands the cached URL to WebUtils.openWebWithUrlInBrowser. With an empty cache, the
            // tap sends only the statistic.
            String tvAppUrl = TDLocalSandboxManage.getInstance("spUtils").getString("tvInstallGuide");
            if (!TextUtils.isEmpty(tvAppUrl)) {
                WebUtils.openWebWithUrlInBrowser(getActivity(), tvAppUrl);
            }
        } else if (mmFunctionBean.getType() == 9) {
            //盘座安装工具
            StatisticManager.getInstance().onEvent(getActivity(), "mine", ViewMap.param("key_mine_onclick", "value_mine_pannel_install_tool_mine"));
            if (mPresenter == null) return;
            // The install tool needs a gyroscope, which the presenter checks. Without one, a toast
            // is shown and no permission is requested.
            boolean isSupportGyroscope = mPresenter.checkIsSupportGyroscope();
            if (!isSupportGyroscope) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_not_support_gyroscope));
                return;
            }
            getGyroscopeAndLocationPermission();
        } else if (mmFunctionBean.getType() == 10) {
            // AI事件云存储
            mob("mine_onClickCloudBtn");
            gotoCloudStorage(1);
        } else if (mmFunctionBean.getType() == 11) {
            // 智能家居
            mob("mine_onClickSamrtHomeBtn");
            if (mPresenter != null)
                mPresenter.getH5AlexagoogleDomainConfig();
        } else if (mmFunctionBean.getType() == 12) {
            //批量迁移设备
            mob("mine_onClickDeviceBatchTransferBtn");
            ARouter.getInstance().build("/minemodule/devicetransfer/MMDeviceTransferListActivity").navigation(context);
        } else if (mmFunctionBean.getType() == 13) {
            StatisticManager.getInstance().onEvent(getActivity(), "mine_rn_unbind_device");
            // Unbind reuses the search tool screen and uses entryType to tell it which entry to
            // show.
            ARouter.getInstance().build("/rnmodule/tool/SearchToolActivity")
                    .withString("entryType", "unbind")
                    .navigation(getContext());
        }
    }

    private void jumpH5MyOrderListPage() {
        // Nothing opens without a context, an area config, a user and a user string id. The funnel
        // click is tracked before the user checks, so it is counted even when the method then
        // returns.
        if (context == null) return;
        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        if (areaConfig == null) {
            return;
        }
        // 根据渠道标识访问海外或国内服务器H5界面
        String mUrl;
        // The build config chooses which H5 domain is used; either one is followed by the order
        // page path.
        if (PayCloudUtils.isBuildConfigSupportInternatCloud()) {
            mUrl = AppUtils.getInternalH5DomainConfigData(context);
        } else {
            mUrl = AppUtils.getH5DomainConfigData(context);
        }
        mUrl = mUrl + "index.html#/myOrder";
        String fromValue = VSMFunnelTracker.fromWithPage("order", null, null);
        VSMFunnelTracker.trackEvent(context, "VSM2_click", fromValue, "@", "@", "@");
        // 传入一些参数
        String domainAbbreviation = areaConfig.getDomainAbbreviation();
        Long time = System.currentTimeMillis();
        User user = LoginUtils.getUserInfo(context);
        if (user == null) {
            return;
        }
        String strId = user.getStrId();
        if (strId == null) {
            return;
        }

        int color = ThemeUtils.getThemeColor(context, R.attr.Style_Color) & 0xffffff;

        String hexColor = String.format("#%06X", color);
        hexColor = Uri.encode(hexColor);
        String lang = getResources().getConfiguration().locale.toLanguageTag();
        String barheight = SizeUtils.px2dp(BarUtils.getStatusBarHeight()) + "";
        // 获取云存订单和AI事件的支付类型
        String payTypeArray = PayCloudUtils.getCloudAndAIPayTypes(areaConfig);
        String params = "%s?area=%s&time=%d&userId=%s&theme=%s&lang=%s&barheight=%s&payTypeArray=%s";
        mUrl = BCLStringUtils.format(params, mUrl, domainAbbreviation, time, strId, hexColor, lang, barheight, payTypeArray);
        // 追加漏斗参数
        mUrl = VSMFunnelTracker.appendFromQueryToURL(mUrl, fromValue);
        ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity")
                .withString("url", mUrl)
                .navigation();

    }

    @Override
    public void jumpToCordovaActivity(String baseUrl) {
        // An empty base URL opens nothing. Otherwise the smart home path is appended directly to
        // the base, and only the status bar height in dp and the language are passed.
        if (TextUtils.isEmpty(baseUrl)) return;
        String params = "%s?barheight=%s&lang=%s";

        String h5Url = baseUrl + "smart/index.html#/SmartHome";
        String barheight = SizeUtils.px2dp(BarUtils.getStatusBarHeight()) + "";
        String lang = getResources().getConfiguration().locale.toLanguageTag();
        h5Url = BCLStringUtils.format(params, h5Url, barheight, lang);
        ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity")
                .withString("url", h5Url)
                .navigation();
    }

    private void getGyroscopeAndLocationPermission() {
        if (context == null) return;
        int locationPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        int fineLocationPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        // Both coarse and fine location must be granted. If either is missing, an explanation
        // dialog comes first, and only its OK button starts the request.
        if (locationPermission != PackageManager.PERMISSION_GRANTED
                || fineLocationPermission != PackageManager.PERMISSION_GRANTED) {
            // Any earlier dialog is dismissed before a new one replaces the field, so at most one
            // location dialog is referenced and onDestroy can dismiss it.
            dismissLocationDialog();
            locationDialog = new AssAlertDialog(context, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    requestPermission();
                }

                @Override
                public void onCancel() {

                }
            }, BCLStringUtils.getString(R.string.mm_area_get_location_worn));
            locationDialog.show();
        } else {
            startInstallActivity();
        }
    }

    private void startInstallActivity() {
        ARouter.getInstance().build("/pannelinstall/PannelInstallGuideActivity").navigation();
    }

    private void dismissLocationDialog() {
        if (locationDialog != null) {
            locationDialog.dismiss();
        }
    }

    /**
     * 申请定位权限
     */
    private void requestPermission() {
        // Requests the LOCATION permission group through PermissionUtils. Granting opens the
        // install guide; denying shows a dialog whose OK opens the system permission settings.
        PermissionUtils.permission("LOCATION").callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                //当申请的权限全部允许后的回调
                startInstallActivity();
            }

            @Override
            public void onDenied() {
                //当权限被拒绝后的回调
                showSetPermissionDialog();
            }
        }).request();
    }

    /**
     * 设置权限
     */
    private void showSetPermissionDialog() {
        // Same replace-and-dismiss rule as the location dialog.
        dismissPermissionDialog();
        permissionDialog = new AssAlertDialog(context, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                PermissionsUtils.getInstance().jumpSysPermissionView(getActivity());
            }

            @Override
            public void onCancel() {

            }
        }, BCLStringUtils.getString(R.string.cl_get_permission_request), BCLStringUtils.getString(R.string.cl_location_permission_request_pannen_install), BCLStringUtils.getString(R.string.cl_cancel), BCLStringUtils.getString(R.string.cl_permission_setting));
        permissionDialog.show();
    }

    private void dismissPermissionDialog() {
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
    }

    @Override
    public void onTVInstallGuideSuccess(int tvAppVersion, String tvAppInstallUrl) {
        // Stores the fetched version as the new history so isToolsShow stops refetching it, and
        // caches the URL. An empty URL is still stored but adds no entry.
        TDLocalSandboxManage.getInstance("spUtils").put("tvAppHistoryVersion", tvAppVersion);
        TDLocalSandboxManage.getInstance("spUtils").put("tvInstallGuide", tvAppInstallUrl);
        if (!TextUtils.isEmpty(tvAppInstallUrl)) {
            isTVAPPInstallUrlShow();
        }
    }

    @Override
    public void setSupportPannelToolIsShow(boolean isShow) {
        if (tools == null) {
            BCLLog.e("tools == null");
            return;
        }
        MMFunctionBean mmFunctionBean = new MMFunctionBean(BCLStringUtils.getString(R.string.mm_pannel_install), R.drawable.mm_pannnel_install, 9);
        // Adding goes through equals, while removal goes by type 9. Both branches re-sort the list
        // and refresh the adapter.
        if (isShow) {
            if (!tools.contains(mmFunctionBean)) {
                tools.add(mmFunctionBean);
            }
            setToolsSortAndNewData(tools);
        } else {
            Iterator<MMFunctionBean> iterator = tools.iterator();
            while (iterator.hasNext()) {
                MMFunctionBean bean = iterator.next();
                if (bean.getType() == 9) {
                    iterator.remove();
                }
            }
            setToolsSortAndNewData(tools);
        }
    }

    private void isTVAPPInstallUrlShow() {
        if (tools == null) {
            BCLLog.e("tools == null");
            return;
        }
        MMFunctionBean mmFunctionBean = new MMFunctionBean(BCLStringUtils.getString(R.string.mm_tv_install_guide), R.drawable.mm_ic_my_tv_install_guide, 8);
        // Type 8 is only ever added; nothing in this class removes it once present.
        if (!tools.contains(mmFunctionBean)) {
            tools.add(mmFunctionBean);
        }
        setToolsSortAndNewData(tools);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void advertise(AdControlEntity entity) {
        // An event with the ad check on clears the success flag and goes through advertiseBanner,
        // which still asks the provider whether to show. Otherwise the current banner is destroyed
        // and hidden. A null event is ignored.
        if (entity != null) {
            if (entity.isAdChecked()) {
                // 重置加载状态后重新加载广告
                isBannerLoadSuccess = false;
                advertiseBanner();
            } else {
                isBannerLoadSuccess = false;
                AdProvider adProvider = (AdProvider) ARouter.getInstance().build("/calnenor/service/AdServiceImpl").navigation();
                if (adProvider != null) {
                    adProvider.destroyMineBanner();
                }
                setAdViewVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onMyDetach() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, destroys the banner through the provider and dismisses both
        // dialogs so that none outlives the fragment.
        EventBus.getDefault().unregister(this);
        AdProvider adProviderTemp = (AdProvider) ARouter.getInstance().build("/calnenor/service/AdServiceImpl").navigation();
        if (adProviderTemp != null) {
            adProviderTemp.destroyMineBanner();
        }
        dismissLocationDialog();
        dismissPermissionDialog();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the title background for the current night mode when the configuration
        // changes. The padding and margin set in initView stay as they are.
        if (AppConfigUtil.getInstance().isSupportLiteView() || AppConfigUtil.getInstance().isSupportImmersionStatusBar()) {
            if (StatusBarUtil.isOpenNightMode(context)) {
                llTitle.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                llTitle.setBackgroundResource(R.mipmap.cl_title_bg);
            }
        } else {
            llTitle.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }
}
