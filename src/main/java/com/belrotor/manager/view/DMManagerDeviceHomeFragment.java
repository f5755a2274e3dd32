/*
 * Runs the device home screen: a two-page tab pager (the device list fragment and a favorites
 * group fragment obtained through ARouter), a title bar with sort, add, search and message
 * buttons, and one strip under the title that shows the offline tip, a notification-permission
 * prompt or a promotional banner. Network callbacks start a three-second polling loop that calls
 * checkNetWork; it asks TDDataSDK for connectivity and then either shows the offline tip and stops
 * video, or hides the tip and calls getNoticePrompt, which in turn may call loadEccoomereAD. The
 * ad response is cached in fields that onClick later reads to pick a jump target. EventBus is
 * registered in onCreateView and unregistered in onDestroyView, and most public methods forward to
 * deviceFragment only once it exists.
 */
package com.belrotor.manager.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pellarel.videoscreen.view.NoScrollViewPager;
import com.belrotor.R;
import com.belrotor.manager.bean.AddDevicePopBean;
import com.belrotor.manager.presenter.DMManagerDeviceHomePresenter;
import com.belrotor.manager.weight.AddDeviceListPopupWindow;
import com.belrotor.widget.MarqueeTextView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.business.calneNor.bean.TDAdControlEntity;
import com.mobile.commonlibrary.business.calneNor.provider.AdProvider;
import com.mobile.commonlibrary.business.favoriteGroupModule.provider.FavoriteListProvider;
import com.mobile.commonlibrary.business.homeModule.event.HomeFragmentNetWorkMessage;
import com.mobile.commonlibrary.business.homeModule.event.HomeFragmentTitleVisibleMessage;
import com.mobile.commonlibrary.common.common.AnimConfig;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.eventbus.NoticeJumpToDeviceListPage;
import com.mobile.commonlibrary.common.eventbus.OnDeviceScrollChange;
import com.mobile.commonlibrary.common.eventbus.OnDeviceSortTypeChange;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseFragment;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.NetworkUtils;
import com.mobile.commonlibrary.common.utils.RichEditorUtil;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.StatusBarUtil;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DMManagerDeviceHomeFragment extends BaseFragment implements NetworkUtils.OnNetworkStatusChangedListener , View.OnClickListener, DMSelectSortTypeView.DMSelectSortTypeViewDelegate {

    /**
     * Offline tip. Its visibility is read by getNoticePrompt and loadEccoomereAD as a gate, so the
     * prompt or banner is never made visible over a showing tip.
     */
    private RelativeLayout rlNetWorkTip;
    private RelativeLayout rlModelSelect;
    private RelativeLayout rlModelSort;
    /**
     * Created lazily by the pager adapter for page 1 and null until then; it is also passed as the
     * handle to favoriteListProvider calls.
     */
    private Fragment fgmGroupListViewFragment;//分组列表页面
    private LinearLayout titleLL;
    private RelativeLayout tbRightBtn, searchRightBtn;
    private RelativeLayout checkMessageBtn;
    private ImageView ivUserNotice;
    private ImageView ivTbRight;
    private DMSelectSortTypeView dmSelectSortTypeView;
    private RelativeLayout rlTitleLayout;
    /**
     * Created by whichever comes first, adapter getItem(0) or deviceListDelegate; the other one
     * reuses the same instance.
     */
    private DMManagerDeviceFragment deviceFragment;
    private TabLayout tabLayout;
    private NoScrollViewPager tabViewpager;
    private DMManagerDeviceHomePresenter presenter;
    private AddDeviceListPopupWindow addDeviceListPopupWindow;
    /**
     * Built once on the first add popup; its order fixes the meaning of DEVICE_INDEX and
     * FAVORITE_INDEX.
     */
    private ArrayList<AddDevicePopBean> addDevicePopBeans;

    private ConstraintLayout clRoot;//最外层根布局
    private ConstraintLayout clLayout;//内层title布局

    /**
     * Reloaded from stored preferences on every onResume and updated by onClickSort; it reaches
     * the sort popup only when that popup is first built.
     */
    private int currentSelectSortType = 0;
    private boolean isCurrentViewShow;

    /**
     * Polling cap: at the 3-second period, 20 ticks end the loop about 60 seconds after the last
     * connectivity callback.
     */
    private final int checkNetTimesLimit = 20;
    /**
     * Tick counter for the current polling run, reset to 0 by startCheckNetState; checkNetWork
     * treats the value 1 as the first tick of a run.
     */
    private int checkNetTimes = 0;
    /**
     * Current polling subscription; at most one is live because startCheckNetState disposes the
     * old one before creating another.
     */
    private Disposable netSubscribe;
    /**
     * Item positions in the add popup list, matching the order beans are added in
     * showAddDeviceListPopupWindow.
     */
    private int DEVICE_INDEX = 0;
    private int FAVORITE_INDEX = 1;
    /**
     * Upper bound on favorite groups, checked in jumpToAddFavorite before the add-group screen
     * opens.
     */
    private final int GROUP_LIST_MAX_SIZE = 100;

    private ConstraintLayout clAdPicLayout, clCloseAdPic;
    private LinearLayoutCompat llAdBannerLayout, llAdColose;

    private TextView tvNoticeContext;
    private MarqueeTextView tvAdContext;

    private LinearLayoutCompat layoutNoticePrompt ,llcNoticeClose,layoutAdView;
    /**
     * Ad type from the last config response (0 to 3 per the block comment below); onClick uses it
     * to pick the click action.
     */
    private int eccoomereADType;
    /**
     * Message page URL from the config's msgInfo; the message button only navigates when it is
     * non-empty.
     */
    private String msgUrl;
    private String adDescTitle;
    private int adDescStyle;
    /**
     * When 1, the banner shows the ad text alone, without the highlighted detail suffix.
     */
    private int adNoDetail;
    /**
     * JSON array text of the first ad entry's itemInfoS. When that key is missing, String.valueOf
     * stores "null", which is not empty, so the jump methods parse it and end in their
     * JSONException catch.
     */
    private String itemInfos;
    /**
     * Read only for ad type 2; routerType then decides whether h5Path is passed along with it.
     */
    private String cloudRouterPath;//自有服务图文跳转路径
    private int routerType;
    private String h5Path;
    /**
     * When non-empty, the banner uses picture mode instead of text mode.
     */
    private String topAdImageUrl;
    private ImageView ivAdImage;
    /**
     * Set when the user closes the banner; it lives only in this fragment instance, so a new
     * instance shows ads again.
     */
    private boolean isCloseAD;

    private final String SHOP_TaoBao_packName = "com.taobao.taobao";
    private final String SHOP_TMAIL_PackName = "com.tmall.wireless";
    private final String SHOP_JD_PackName = "com.jingdong.app.mall";
    private final String SHOP_pinduoduo_PackName = "com.jingdong.app.mall";
    /**
     * JSON list of ad types whose banner may be shown, parsed with Gson in initEcommereAdView.
     */
    private static final String DEFAULT_IS_SUPPORT_SKIP_AD_TYPE = "[0,1,2,3]";
    /**
     * Looked up lazily through ARouter wherever it is first needed; it stays null if the route
     * lookup returns null.
     */
    private FavoriteListProvider favoriteListProvider;

    /**
     * Cached status bar height; getStateBarHeight refetches it while it is not positive.
     */
    private int stateBarHeight;


    /*
     * 首页标题栏下方广告，有四种类型：

        type 	     备注
          0	       打开三方商城链接
          1	       HTML路径跳转
          2	       自有服务图文跳转
          3	       跳转系统消息页面

     *
     * */
    public DMManagerDeviceHomeFragment() {
    }

    /**
     * Registering here and unregistering in onStop means network callbacks, and the polling they
     * start, are only triggered while the fragment is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        NetworkUtils.registerNetworkStatusChangedListener(this,getContext());
    }

    @Override
    public void onStop() {
        super.onStop();
        NetworkUtils.unregisterNetworkStatusChangedListener(this,getContext());
    }

    /**
     * Each return to the foreground rechecks the network, decides again between prompt and banner,
     * resumes the marquee paused in onPause and reloads the saved sort type.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onResume() {
        super.onResume();
        checkNetWork();
        getNoticePrompt();
        tvAdContext.resumeScroll();
        currentSelectSortType = AppUtils.getDevSortType(getContext());

    }

    /**
     * 是否显示新消息提醒红点
     *
     */
    private void checkSystemMessage() {
        // A stored flag of 1 enables system messages; any other value hides both the message
        // button and its red dot.
        if (TDLocalSandboxManage.getInstance("spUtils").getInt("support_system_message")==1) {
            //支持系统消息
            int ecommerceAdVersion = AppUtils.getEcommerceAdVersion(context);
            int curEcommerceAdVersion = AppUtils.getCurEcommerceAdVersion(context);
            // The red dot shows only when the ad version is strictly newer than the seen one, e.g.
            // 5 over 4 shows it and 4 over 4 hides it.
            if (ecommerceAdVersion>curEcommerceAdVersion){
                ivUserNotice.setVisibility(View.VISIBLE);
            }else {
                ivUserNotice.setVisibility(View.GONE);
            }
            // The ad service is resolved by ARouter path; on a null lookup the method returns and
            // leaves the button's visibility as it was.
            AdProvider provider = (AdProvider) ARouter.getInstance().build("/calnenor/service/AdServiceImpl").navigation();
            if (null == provider) {
                return;
            }
            provider.getEcommerceConfig(new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String result) {

                    // An empty config means no message feature, so both the button and the red dot
                    // are hidden.
                    if (TextUtils.isEmpty(result)) {
                        ivUserNotice.setVisibility(View.GONE);
                        checkMessageBtn.setVisibility(View.GONE);
                        return;
                    }
                    try {
                        JSONObject object = new JSONObject(result);
                        JSONObject msgInfo = object.optJSONObject("msgInfo");
                        if(msgInfo != null){
                            msgUrl = msgInfo.optString("url","");
                            // The button is only ever turned visible here; a missing or empty url
                            // leaves its visibility unchanged.
                            if(!TextUtils.isEmpty(msgUrl)){
                                checkMessageBtn.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed response hides both views and is logged.
                        checkMessageBtn.setVisibility(View.GONE);
                        ivUserNotice.setVisibility(View.GONE);
                        BCLLog.e("DMManagerDeviceHomeFragment", "getEcommerceConfig  JSONException" + e);
                    }
                }

                @Override
                public void onFailed(int i) {
                    checkMessageBtn.setVisibility(View.GONE);
                    ivUserNotice.setVisibility(View.GONE);
                }
            });

        }else {
            checkMessageBtn.setVisibility(View.GONE);
            ivUserNotice.setVisibility(View.GONE);
        }
    }

    /**
     * Decides whether the notification-permission prompt or the ad banner occupies the strip under
     * the title.
     */
    private void getNoticePrompt() {

        // The callers include network callbacks that may run after the fragment has detached.
        if (context == null){
            BCLLog.e("context == null");
            return;
        }

        // While the device list is in its "more" state or full screen, the prompt is hidden and no
        // ad is requested.
        if (isOnClickMore() || isFullScreen()){
            layoutNoticePrompt.setVisibility(View.GONE);
            return;
        }

        // Notifications off: a stored dismissal sends control to ad loading; otherwise the prompt
        // replaces the banner, but only when the offline tip is hidden.
        if (!CommonUtil.checkNotifySetting(context)) {

            if (CommonUtil.isDeviceNoticePrompt(context)){
                //用户关闭提示后，代表已经有了对app权限去留的意思表示
                loadEccoomereAD();
            }else {
                // Once the offline tip is showing, the prompt stays in its current state until a
                // later check finds the network back.
                if (rlNetWorkTip.getVisibility() == View.GONE && !isOnClickMore()){
                    layoutNoticePrompt.setVisibility(View.VISIBLE);
                    layoutAdView.setVisibility(View.GONE);
                    //初始化UI
                    initNoticePromptView();
                }
            }

        } else {
            //通知已开启，直接加载Banner
            layoutNoticePrompt.setVisibility(View.GONE);
            // With notifications enabled, the banner is loaded directly.
            loadEccoomereAD();
        }
    }

    /**
     * Builds "message  action" text with two spaces between the parts and colors only the action
     * phrase with the theme's Style_Color attribute.
     */
    private void initNoticePromptView() {
        String word_goto_settings = BCLStringUtils.getString(R.string.cl_fingerpoint_goto_open);
        RichEditorUtil.getInstance(BCLStringUtils.format("%s  %s",
                        BCLStringUtils.getString(R.string.cl_notice_prompt_msg),
                word_goto_settings))
                .builder()
                .setForegroundColor(ThemeUtils.getThemeColor(context,R.attr.Style_Color),word_goto_settings)
                .setText(tvNoticeContext);
    }


    /**
     * Shows the banner only when every gate passes: context present, not closed by the user, not
     * in "more" or full-screen state, config enabled, first ad entry with text, the provider
     * reporting out of time, and both the prompt and offline tip hidden.
     */
    private void loadEccoomereAD() {

        if (context == null){
            BCLLog.e("context == null");
            return;
        }

        if (isCloseAD){
            layoutAdView.setVisibility(View.GONE);
            return;
        }

        if (isOnClickMore() || isFullScreen()){
            layoutAdView.setVisibility(View.GONE);
            return;
        }

        // The provider is fetched again on each call; the request answers asynchronously through
        // the listener below.
        AdProvider adProvider = (AdProvider) ARouter.getInstance().build("/calnenor/service/AdServiceImpl").navigation();
        adProvider.getEcommerceConfig(new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                // An empty config hides the banner.
                if (TextUtils.isEmpty(result)) {
                    layoutAdView.setVisibility(View.GONE);
                    return;
                }
                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject msgInfo = object.optJSONObject("msgInfo");
                    if(msgInfo != null){
                        // msgUrl is refreshed from every parsed response, even when ads are
                        // disabled.
                        msgUrl = msgInfo.optString("url","");
                    }
                    // Only enable == 1 turns ads on; a missing key reads as 0 through optInt and
                    // hides the banner.
                    int enable = object.optInt("enable");
                    if(enable == 1){
                        eccoomereADType = object.optInt("type");
                        JSONArray array = object.optJSONArray("adInfoS");
                        // An empty or missing ad list returns without touching the banner, so a
                        // banner already showing stays.
                        if (array == null || array.length() == 0) {
                            return;
                        }
                        // Only the first entry is used. Text, style, detail flag, item links and
                        // image come from that entry, while routerPath, routerType and h5Path come
                        // from the top-level object.
                        JSONObject jsonObject = array.optJSONObject(0);
                        if (jsonObject == null) {
                            return;
                        }
                        adDescTitle = jsonObject.optString("text");
                        adDescStyle = jsonObject.optInt("textStyle");
                        adNoDetail = jsonObject.optInt("noDetail");
                        itemInfos = String.valueOf(jsonObject.optJSONArray("itemInfoS"));
                        cloudRouterPath = object.optString("routerPath");
                        routerType = object.optInt("routerType");
                        h5Path = object.optString("h5Path");
                        //获取到顶部顶部广告的图片Url
                        topAdImageUrl = jsonObject.optString("imageUrl");

                        if (!TextUtils.isEmpty(adDescTitle)){
                            // The banner appears only when isTDAdOutOfTime returns true; a false
                            // result leaves the banner as it was.
                            boolean ecommerceAdOutTime = adProvider.isTDAdOutOfTime();
                            if (ecommerceAdOutTime){
                                // The strip is shown only when both the notice prompt and the
                                // offline tip are hidden.
                                if (layoutNoticePrompt.getVisibility() == View.GONE && rlNetWorkTip.getVisibility() == View.GONE){
                                    // Checking first skips redundant visibility changes when the
                                    // banner is already shown.
                                    if(layoutAdView.getVisibility() != View.VISIBLE) {
                                        layoutAdView.setVisibility(View.VISIBLE);
                                    }
                                    initEcommereAdView(adDescTitle);
                                }
                            }

                        }

                    }else {
                        layoutAdView.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    // A parse failure hides the banner instead of showing stale fields.
                    layoutAdView.setVisibility(View.GONE);

                }
            }

            // A failed request leaves the banner in whatever state it had.
            @Override
            public void onFailed(int i) {

            }
        });
    }

    /**
     * 是否支持广告
     */
    public boolean isAppSupportAdvertisement() {
        // Returns true only when the app config and its function status both exist and
        // hasAdvertisement equals 1; a null at either level yields false.
        AppConfigInfo appConfigInfo =  AppConfigUtil.getInstance().getAppConfigInfo();
        if (null == appConfigInfo){
            return false;
        }
        FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
        if (null == functionStatus){
            return false;
        }
        return functionStatus.getHasAdvertisement() == 1;
    }

    /**
     * 展示广告
     */
    private void initEcommereAdView(String adDescTitle) {
        // Glide and the theme lookups below need a context.
        if (context == null){
            return;
        }
        // Picture mode wins whenever an image URL exists; text mode is used otherwise.
        if (!TextUtils.isEmpty(topAdImageUrl)){

            // The second load into the same view carries the listener, which hides the picture and
            // its close button on failure, or shows the close button on success. Returning false
            // lets Glide still apply its default handling to the target.
            Glide.with(context)
                    .load(topAdImageUrl)
                    .into(ivAdImage);

            Glide.with(context)
                    .load(topAdImageUrl)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            clCloseAdPic.setVisibility(View.GONE);
                            clAdPicLayout.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            clCloseAdPic.setVisibility(View.VISIBLE);
                            return false;
                        }
                    })
                    .into(ivAdImage);

            // The picture layout is shown right away, while the close button waits for a
            // successful load.
            clAdPicLayout.setVisibility(View.VISIBLE);
            llAdBannerLayout.setVisibility(View.GONE);

        }else {
            // In text mode an empty title changes nothing here and leaves the current layout
            // visibility as it was.
            if(!TextUtils.isEmpty(adDescTitle)){
                String word_click_detail = BCLStringUtils.getString(R.string.dm_device_no_network_tip_detail);
                String textTemp = BCLStringUtils.format("%s  %s",adDescTitle,word_click_detail);
                // Skips the rebuild when the view already shows either form, so text and scrolling
                // are not reset on each reload. Example: title "Sale" with detail "More" gives
                // "Sale  More"; if the view already shows "Sale" or "Sale  More", nothing is
                // reset.
                if (!TextUtils.equals(tvAdContext.getText().toString(),adDescTitle) &&
                        !TextUtils.equals(tvAdContext.getText().toString(),textTemp)){

                    // noDetail 1 shows the plain title; any other value appends the detail word in
                    // the theme color.
                    if(adNoDetail == 1){
                        tvAdContext.setText(adDescTitle);
                    }else {
                        RichEditorUtil.getInstance(textTemp)
                                .builder()
                                .setForegroundColor(ThemeUtils.getThemeColor(context, R.attr.Style_Color), word_click_detail)
                                .setText(tvAdContext);
                    }
                    // Style 1 turns the text into a single scrolling line; other values keep the
                    // layout's default line settings.
                    if (adDescStyle == 1){
                        tvAdContext.setSingleLine(true);
                        tvAdContext.startScroll();
                    }
                }

                clAdPicLayout.setVisibility(View.GONE);
                llAdBannerLayout.setVisibility(View.VISIBLE);
            }
        }


        //定义根据类型展示
        if (!TextUtils.isEmpty(DEFAULT_IS_SUPPORT_SKIP_AD_TYPE)){
            try {
                Gson gson = new Gson();
                List<Integer> newsCardTypeshow = gson.fromJson(DEFAULT_IS_SUPPORT_SKIP_AD_TYPE,
                        new TypeToken<List<Integer>>() {
                        }.getType());
                if (newsCardTypeshow != null && newsCardTypeshow.size() > 0) {
                    if (newsCardTypeshow.contains(eccoomereADType)) {
                        if(layoutAdView.getVisibility() != View.VISIBLE) {
                            layoutAdView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        layoutAdView.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                layoutAdView.setVisibility(View.GONE);
            }
        }else {
            layoutAdView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public int getLayout() {
        return R.layout.dm_fragment_device_home_manager;
    }

    /**
     * Left empty; presenter is created in initView instead.
     */
    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initVariables() {}

    /**
     * Runs once per view creation. It builds the tabs and pager adapter, binds all views, restores
     * the last tab and applies the title padding. refreshImmersionStatusBar must stay after
     * clLayout is found, because it writes padding onto that view.
     */
    @Override
    protected void initView(View view) {
        presenter = new DMManagerDeviceHomePresenter();
        tabLayout = view.findViewById(R.id.tab_layout);
        tabViewpager =  view.findViewById(R.id.tab_viewpager);
        tabViewpager.setNoScroll(true);
        tabLayout.addTab(tabLayout.newTab().setText(BCLStringUtils.getString(R.string.dm_device_common)));
        TabLayout.Tab tab = tabLayout.newTab().setText(BCLStringUtils.getString(R.string.dm_device_favortie_group));
        // 设置TabLayout点击监听
        tab.view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event != null && event.getAction() == MotionEvent.ACTION_DOWN){
                    //增加对连续点击的判断
                   return AppUtils.isContinuousClick();
                }
                return false;
            }
        });
        tabLayout.addTab(tab);
        tabLayout.setupWithViewPager(tabViewpager);
        // The adapter hands out cached instances: page 0 reuses a deviceFragment that
        // deviceListDelegate may already have created with its delegate set, and page 1 comes from
        // an ARouter fragment path. With a count of 2, the default branch is never reached.
        tabViewpager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;
                switch (position) {
                    case 0:
                        if (deviceFragment == null) {
                            deviceFragment = DMManagerDeviceFragment.newInstance();
                        }
                        fragment = deviceFragment;
                        break;
                    case 1:
                        if (fgmGroupListViewFragment == null) {
                            fgmGroupListViewFragment = (Fragment) ARouter.getInstance()
                                    .build("/favoritegroupmodel/view/FGMGroupListViewFragment")
                                    .navigation();
                        }
                        fragment = fgmGroupListViewFragment;
                        break;
                    default:
                        break;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return 2;
            }

            // Titles use the same string resources as the tabs added above.
            @Override
            public CharSequence getPageTitle(int position) {
                String title = "";
                switch (position) {
                    case 0:
                        title = BCLStringUtils.getString(R.string.dm_device_common);
                        break;
                    case 1:
                        title = BCLStringUtils.getString(R.string.dm_device_favortie_group);
                        break;
                    default:
                        break;
                }
                return title;
            }
        });

        rlNetWorkTip = view.findViewById(R.id.rl_network_tip);
        rlModelSelect = view.findViewById(R.id.rl_model_select);
        rlModelSort = view.findViewById(R.id.rl_manual_sort);
        titleLL = view.findViewById(R.id.ll_tb_title);
        tbRightBtn = view.findViewById(R.id.btn_tb_right);
        searchRightBtn=view.findViewById(R.id.btn_search_right);
        checkMessageBtn=view.findViewById(R.id.btn_check_message);
        ivUserNotice = view.findViewById(R.id.iv_user_notice);
        ivTbRight = view.findViewById(R.id.iv_tb_right);
        rlTitleLayout = view.findViewById(R.id.rl_tb);
        clRoot = view.findViewById(R.id.cl_root);
        clLayout = view.findViewById(R.id.cl_layout);

        // Restores the tab persisted by onPageSelected. The adapter is already set, so the index
        // is valid.
        int currentSelectedTab = AppUtils.getDeviceFragmentCurrentSelectedTab(getContext());
        tabViewpager.setCurrentItem(currentSelectedTab);
        refreshImmersionStatusBar(true,false);
        layoutNoticePrompt = view.findViewById(R.id.layout_notice_prompt);
        tvNoticeContext = layoutNoticePrompt.findViewById(R.id.tv_notice_context);
        llcNoticeClose = layoutNoticePrompt.findViewById(R.id.llc_notice_close);

        layoutAdView = view.findViewById(R.id.layout_ad_view);
        clAdPicLayout = view.findViewById(R.id.cl_ad_pic_layout);
        ivAdImage = view.findViewById(R.id.iv_ad_image);
        clCloseAdPic = layoutAdView.findViewById(R.id.cl_close_ad_pic);
        llAdBannerLayout = view.findViewById(R.id.ll_ad_banner_layout);
        llAdColose = layoutAdView.findViewById(R.id.llc_ad_close);
        tvAdContext = layoutAdView.findViewById(R.id.tv_ad_context);
        // Can be 0 this early; getStateBarHeight fetches again later.
        stateBarHeight = BarUtils.getStatusBarHeight();
    }


    private int getStateBarHeight(){
        //首次获取的高度可能为0，此时重新获取
        if (stateBarHeight <= 0){
            stateBarHeight = BarUtils.getStatusBarHeight();
        }
        return stateBarHeight;
    }


    /**
     * Sets the inner title's top padding and background. At init or when the title shows, lite or
     * immersion mode adds status-bar padding with a white background at night and the title image
     * otherwise. When the title is hidden, only immersion mode keeps the padding, and the
     * background is always white. Example: lite on and immersion off with the title hidden gives
     * padding 0 and white.
     */
    private void refreshImmersionStatusBar(boolean isInit,boolean isTitleHidden){
        //初始化
        if(isInit){
            if (AppConfigUtil.getInstance().isSupportLiteView() || AppConfigUtil.getInstance().isSupportImmersionStatusBar()){
                clLayout.setPadding(0, getStateBarHeight(), 0,  0);
                if (StatusBarUtil.isOpenNightMode(context)){
                    clLayout.setBackgroundColor(Color.WHITE);
                }else {
                    clLayout.setBackgroundResource(R.mipmap.cl_title_bg);
                }
            }else {
                clLayout.setPadding(0, 0, 0, 0);
                clLayout.setBackgroundColor(Color.WHITE);
            }
        }else {
            if (isTitleHidden){
                //滑动后隐藏
                if (AppConfigUtil.getInstance().isSupportImmersionStatusBar()){
                    clLayout.setPadding(0, getStateBarHeight(), 0,  0);
                    clLayout.setBackgroundColor(Color.WHITE);
                }else {
                    clLayout.setPadding(0, 0, 0, 0);
                    clLayout.setBackgroundColor(Color.WHITE);
                }
            }else {
                //显示title时
                if (AppConfigUtil.getInstance().isSupportLiteView() || AppConfigUtil.getInstance().isSupportImmersionStatusBar()){
                    clLayout.setPadding(0, getStateBarHeight(), 0,  0);
                    if (StatusBarUtil.isOpenNightMode(context)){
                        clLayout.setBackgroundColor(Color.WHITE);
                    }else {
                        clLayout.setBackgroundResource(R.mipmap.cl_title_bg);
                    }
                }else {
                    clLayout.setPadding(0, 0, 0, 0);
                    clLayout.setBackgroundColor(Color.WHITE);
                }
            }
        }
    }

    /**
     * Every clickable view routes to onClick, which dispatches on view id.
     */
    @Override
    protected void addListener() {
        titleLL.setOnClickListener(this);
        tbRightBtn.setOnClickListener(this);
        checkMessageBtn.setOnClickListener(this);
        searchRightBtn.setOnClickListener(this);
        rlNetWorkTip.setOnClickListener(this);
        rlModelSelect.setOnClickListener(this);
        rlModelSort.setOnClickListener(this);
        tvNoticeContext.setOnClickListener(this);
        llcNoticeClose.setOnClickListener(this);
        ivAdImage.setOnClickListener(this);
        clCloseAdPic.setOnClickListener(this);
        llAdColose.setOnClickListener(this);
        tvAdContext.setOnClickListener(this);

        tabViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                                 @Override
                                                 public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                                 }

                                                 @Override
                                                 public void onPageSelected(int position) {
                                                     // 滑动ViewPager到某一页时 手动设置选中对应的Tab

                                                     if (position == 0){
                                                         StatisticManager.getInstance().onEvent(DMManagerDeviceHomeFragment.this.context,
                                                                 "DM_device_list_select_group_page",
                                                                 "dm_device_common");
                                                         //查询对象
                                                         if (favoriteListProvider == null){
                                                             favoriteListProvider = (FavoriteListProvider)ARouter.getInstance().build("/favoritegroupmodel/list/FGMFavoriteListProviderImpl").navigation();
                                                         }
                                                         if (favoriteListProvider!= null && deviceFragment != null){
                                                             boolean reDeviceLogin = favoriteListProvider.isReDeviceLogin(fgmGroupListViewFragment);
                                                             deviceFragment.updateReDeviceLogin(reDeviceLogin);
                                                             favoriteListProvider.setReDeviceLogin(fgmGroupListViewFragment);
                                                         }
                                                         //从收藏夹切回设备列表时，触发模式引导图检查
                                                         if (AppUtils.getDeviceFragmentCurrentSelectedTab(getContext()) == 1 && deviceFragment != null ){
                                                             deviceFragment.triggerModeGuideCheckFromFavorite();
                                                         }

                                                     } else if (position == 1) {
                                                         StatisticManager.getInstance().onEvent(DMManagerDeviceHomeFragment.this.context,
                                                                 "DM_device_list_select_group_page",
                                                                 "Favorites");
                                                     }
                                                     // Persisted so initView and showDeviceListFragment
                                                     // can restore this tab later.
                                                     AppUtils.setDeviceFragmentCurrentSelectedTab(getContext(), position);

                                                     tabViewpager.setCurrentItem(position);
                                                 }

                                                 @Override
                                                 public void onPageScrollStateChanged(int state) {
                                                 }
                                             }
        );

    }

    /**
     * The first load checks the network before possibly asking for the notification permission.
     */
    @Override
    protected void loadData() {
        checkNetWork();
        requestPermission();
    }

    /**
     * Asks for POST_NOTIFICATIONS at most once, only on Android 13 and above; older versions
     * return without doing anything.
     */
    private void requestPermission() {

        if (context == null){
            BCLLog.e("context == null");
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            //需要申请通知权限
            //本应用是否已申请过权限，若已经申请过，不再继续向下执行
            boolean hasRequest = CommonUtil.requestNoticePermission(context);

            if (hasRequest){
                return;
            }

            boolean permissionStatus= ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
            //已授予权限则不再申请
            if (permissionStatus){
                return;
            }else {
                //保存已请求权限申请的标志
                CommonUtil.setRequestNoticePermission(context,true);
                // Requested through the utilcode PermissionUtils wrapper with the raw permission
                // string.
                PermissionUtils.permission("android.permission.POST_NOTIFICATIONS") // 通知栏权限
                        .callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {}

                            @Override
                            public void onDenied() {
                                // After a denial, the network check runs again, and when online it
                                // re-evaluates the notification prompt.
                                checkNetWork();
                            }
                        }).request();
            }
        }
    }

    /**
     * Ignored until the device list fragment exists.
     */
    public void setOrientationListenerEnable(boolean enable) {
        if (deviceFragment != null)
            deviceFragment.setOrientationListenerEnable(enable);
    }

    public void onClickMoreBack() {
        if (null != deviceFragment)
            deviceFragment.hideReadPlayHor();
    }

    public void stopRealPlay() {
        if (deviceFragment != null)
            deviceFragment.stopAllVideo(false);
    }

    public void setPushData(String content, String devId, int type) {
        if (deviceFragment != null)
            deviceFragment.setPushData(content, devId, type);
    }

    /**
     * Creates the device list early so the delegate is attached before the adapter requests page
     * 0. If the fragment already exists, the call does nothing and the delegate is not set.
     */
    public void deviceListDelegate(DMManagerDeviceFragment.DMManagerDeviceFragmentDelegate delegate) {
        if (deviceFragment == null) {
            deviceFragment = DMManagerDeviceFragment.newInstance();
            deviceFragment.setDelegate(delegate);

        }
    }

    public void doAnimation() {
        if (deviceFragment != null) {
            deviceFragment.doAnimation();
        }
    }

    /**
     * Returns false while no device list exists. Several methods here use it to avoid touching the
     * strip during that state.
     */
    public boolean isOnClickMore() {
        if (deviceFragment != null)
            return deviceFragment.isOnClickMore();
        else
            return false;
    }

    public boolean isFullScreen() {
        if (deviceFragment != null) {
            return deviceFragment.isFullScreen();
        }
        return false;
    }

    /**
     * 切换具体的视图
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showDeviceListFragment(NoticeJumpToDeviceListPage noticeJumpToDeviceListPage) {
        // Runs on the main thread through EventBus and reselects the persisted tab.
        if (getContext() == null){
            BCLLog.e("getContext() == null");
            return;
        }

        if (tabViewpager != null){
            int currentSelectedTab = AppUtils.getDeviceFragmentCurrentSelectedTab(getContext());
            tabViewpager.setCurrentItem(currentSelectedTab);
        }else {
            BCLLog.e("showDeviceListFragment:tabViewpager == null");
        }
    }


    /**
     * Returns 0 while the tip is hidden, and the view reports a height of 0 until it has been laid
     * out.
     */
    public int getNetworkTipHeight() {
        if (rlNetWorkTip != null && rlNetWorkTip.getVisibility() == View.VISIBLE) {
            return rlNetWorkTip.getHeight();
        }
        return 0;
    }

    /**
     * The tip is hidden and the shared flag is cleared immediately; whether the tip shows is left
     * to the polled checkNetWork once the SDK reports offline.
     */
    @Override
    public void onDisconnected() {
        rlNetWorkTip.setVisibility(View.GONE);
        AppMacro.isNetWorkAvailable = false;
        startCheckNetState();
    }

    /**
     * Both callbacks restart polling, so the SDK's view of connectivity is re-read for about a
     * minute after any change.
     */
    @Override
    public void onConnected(NetworkUtils.NetworkType networkType) {
        rlNetWorkTip.setVisibility(View.GONE);
        AppMacro.isNetWorkAvailable = true;
        startCheckNetState();
    }

    /**
     * Restarts polling: any previous run is disposed and the counter reset, then ticks fire every
     * 3 seconds after a 3-second first delay, on the main thread.
     */
    private void startCheckNetState() {
        if (netSubscribe != null && !netSubscribe.isDisposed()) {
            netSubscribe.dispose();
        }
        checkNetTimes = 0;
        netSubscribe = Observable.interval(3, 3, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        checkNetTimes++;
                        // On the 20th tick (about 60 s) the subscription is disposed, but
                        // checkNetWork still runs for that tick.
                        if (checkNetTimes >= checkNetTimesLimit) {
                            if (netSubscribe != null) {
                                netSubscribe.dispose();
                            }
                        }
                        checkNetWork();
                    }
                });
    }

    /**
     * Fragment.getResources throws when the fragment is not attached, hence the isAdded guard.
     */
    public void checkNetWork() {
        // fragment未添加时不处理
        if (!isAdded()){
            return;
        }
        int orientation = getResources().getConfiguration().orientation;
        // In "more" state, or in landscape full screen, the strip is left alone so video layout is
        // not disturbed.
        if (isOnClickMore() || (orientation == Configuration.ORIENTATION_LANDSCAPE && isFullScreen())) {
            // ignore
        } else {
            // The result arrives asynchronously and updates the shared AppMacro flag before the
            // UI.
            TDDataSDK.getInstance().isNetWorkOnLineAsync(new TDDataSDKLisenter.NetWorkAvailableListener() {
                @Override
                public void isAvailable(boolean isAvailable) {
                    AppMacro.isNetWorkAvailable = isAvailable;
                    if (!isAvailable) {
                        // Only the switch to offline shows the tip, hides the prompt and refreshes
                        // host items; while the tip is already showing, video is just stopped
                        // again.
                        if (rlNetWorkTip.getVisibility() == View.GONE) {
                            rlNetWorkTip.setVisibility(View.VISIBLE);
                            layoutNoticePrompt.setVisibility(View.GONE);
                            if (deviceFragment != null) {
                                deviceFragment.stopAllVideo(false);
                                deviceFragment.updateAllHostListItem();
                            }
                        } else {
                            if (deviceFragment != null)
                                deviceFragment.stopAllVideo(false);
                        }
                        // The banner is always hidden while offline.
                        layoutAdView.setVisibility(View.GONE);
                    } else {
                        rlNetWorkTip.setVisibility(View.GONE);
                        //有网，判断是否需要展示开启权限引导弹窗
                        getNoticePrompt();
                        BCLLog.i("DMManagerDeviceHomeFragment","checkNetWork");
                        // Host items are refreshed only on the first tick of a polling run, when
                        // the counter is 1, and not on every online check.
                        if (deviceFragment != null && checkNetTimes == 1) {
                            deviceFragment.updateAllHostListItem();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The sort popup receives the current device count, 0 when no list exists.
        if (id == R.id.ll_tb_title) {
            showDevSortPopWindow(getDeviceNum());
        } else if (id == R.id.btn_check_message) {
            // Navigates only once a config response has supplied a message URL.
            if(!TextUtils.isEmpty(msgUrl)) {
                ARouter.getInstance().build("/devicemodule/manager/DMSystemMessageWebViewController")
                        .withString("webTitle", BCLStringUtils.getString(R.string.dm_system_message))
                        .withString("webUrl", msgUrl)
                        .navigation(getContext());
            }
        } else if (id == R.id.btn_search_right) {
            // The stop-play event is posted before the search screen opens.
            EventBus.getDefault().post(new CLStopPlayMessage());
            ARouter.getInstance().build("/devicemodule/search/DMDeviceSearchViewController").navigation();
        } else if (id == R.id.btn_tb_right) {
            // Lite builds offer a choice between adding a device and adding a favorite; other
            // builds go straight to device adding.
            if(AppConfigUtil.getInstance().isSupportLiteView()){
                showAddDeviceListPopupWindow();
            }else {
                jumpToAddDevice();
            }
        } else if (id == R.id.rl_model_select) {
            mob("DM_device_model_select");
            if (deviceFragment != null)
                deviceFragment.stopAllVideo(false);
            ARouter.getInstance().build("/devicemodule/manager/DMModelSelectViewController").navigation();
        } else if (id == R.id.rl_manual_sort) {
            // The current tab index is passed as deviceTab to the manager screen.
            int pos = AppUtils.getDeviceFragmentCurrentSelectedTab(getContext());
            mob("DM_device_model_sort");

            if (deviceFragment != null)
                deviceFragment.stopAllVideo(false);
            ARouter.getInstance().build("/devicemodule/manager/DMDeviceManagerViewActivity").withInt("deviceTab", pos).navigation();
        } else if (id == R.id.rl_network_tip) {
            mob("DM_device_network_tip");
            if (deviceFragment != null)
                deviceFragment.stopAllVideo(false);
            ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag",0).navigation();
        }else if (id == R.id.llc_notice_close){
            if (context != null){
                // Stores the dismissal, so getNoticePrompt skips the prompt and loads the banner
                // from then on.
                CommonUtil.setDeviceNoticePrompt(context,true);
            }
            layoutNoticePrompt.setVisibility(View.GONE);

        }else if (id == R.id.tv_notice_context){
            if (deviceFragment != null) {
                deviceFragment.stopAllVideo(false);
            }
            startNotificationSetting(context);
        }else if (id == R.id.llc_ad_close || id == R.id.cl_close_ad_pic){
            // Blocks loadEccoomereAD for the rest of this fragment's life.
            isCloseAD = true;
            layoutAdView.setVisibility(View.GONE);
        }else if (id == R.id.tv_ad_context || id == R.id.iv_ad_image){
            // Rapid repeat taps on the banner are dropped.
            if (AppUtils.isContinuousClick()){
                return;
            }

            if (deviceFragment != null) {
                deviceFragment.stopAllVideo(false);
            }

            // Dispatches on the cached ad type using fields from the last config; other values do
            // nothing.
            if(eccoomereADType == 0){
                openShopping();
            }else if(eccoomereADType == 1){
                jumpToCommonH5();
            }else if(eccoomereADType == 2){
                if(!TextUtils.isEmpty(cloudRouterPath)) {
                    StatisticManager.getInstance().onEvent(context,"DM",
                            ViewMap.param("key_dm_ad_jump","value_dm_ad_jump_by_2"));
                    // routerType 0 navigates to the path alone and 1 adds h5Path as "url"; other
                    // values do nothing.
                    if(routerType == 0) {//0是组件跳转路径
                        ARouter.getInstance().build(cloudRouterPath).navigation();
                    }else if(routerType == 1){//1是H5路径
                        ARouter.getInstance().build(cloudRouterPath)
                                .withString("url", h5Path)
                                .navigation();
                    }
                }
            }else if(eccoomereADType == 3){
                jumpToSystemMessageH5();
            }
        }
    }

    /**
     * Opens one message page per entry, logging an event for each, so an array of two URLs opens
     * two pages. A parse failure is printed and nothing opens.
     */
    private void jumpToSystemMessageH5() {
        if(!TextUtils.isEmpty(itemInfos) && getContext() != null) {
            try {
                JSONArray arrays = new JSONArray(itemInfos);
                if(arrays.length() == 0){
                    return ;
                }
                for(int i = 0;i< arrays.length();i++){
                    StatisticManager.getInstance().onEvent(context,"DM",
                            ViewMap.param("key_dm_ad_jump","value_dm_ad_jump_by_1"));
                    String url = arrays.getString(i);
                    ARouter.getInstance().build("/devicemodule/manager/DMSystemMessageWebViewController")
                            .withString("webUrl", url)
                            .navigation(getContext());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 跳转系统的通知设置页
     */
    public static void startNotificationSetting(Context context){

        // Static, so callers must pass a context; a null context is logged and ignored.
        if (context == null){
            BCLLog.e("context == null");
            return;
        }

        StatisticManager.getInstance().onEvent(context, "localsetting_receiv_alarm_click", "home");
        // Tries the app notification settings first, with package and uid extras under both the
        // standard and the legacy keys. If starting it throws, it falls back to the app details
        // screen, and a second failure is only printed.
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
            intent.putExtra("android.intent.extra.CHANNEL_ID", context.getApplicationInfo().uid);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                context.startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private int getDeviceNum() {
        // Returns 0 when the device list fragment has not been created.
        return deviceFragment == null ? 0 : deviceFragment.getDeviceNum();
    }

    private void jumpToAddDevice() {
        mob("DM_adddevice");
        if (deviceFragment != null)
            deviceFragment.stopAllVideo(false);
        // Opens the scan screen with a slide-in transition and fromType 0.
        ARouter.getInstance().build("/zalrevio/ADMScanQRCodeActivity")
                .withTransition(AnimConfig.SLIDE_IN_FROM_RIGHT, AnimConfig.SLIDE_NO_ANIM)
                .withInt("fromType", 0)
                .navigation(context);
    }

    private void jumpToAddFavorite(){

        if (context == null){
            BCLLog.e("context == null");
            return;
        }

        // The group list is read from the local database in the saved sort order; only its size
        // matters here.
        int orderBy = AppUtils.getDevSortType(context);

        List<GroupInfo> groupList = TDDataSDK.getInstance().getFavouriteGroupListFromDB(orderBy);
        // 100 or more groups shows the limit toast and stays here, while 99 proceeds; a null list
        // is allowed through.
        if (groupList != null && groupList.size() >= GROUP_LIST_MAX_SIZE) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_group_count_limit));
            return;
        }
        //跳转前先停止页面视频
        if (deviceFragment != null)
            deviceFragment.stopAllVideo(false);
        ARouter.getInstance().build("/favoritegroupmodel/view/FGMAddFavoriteGroupActivity")
                .withTransition(AnimConfig.SLIDE_IN_FROM_RIGHT, AnimConfig.SLIDE_NO_ANIM)
                .navigation(context);
    }

    /**
     * lite版本，弹出添加设备/添加收藏夹的选择弹窗
     */
    private void showAddDeviceListPopupWindow(){

        if (context == null){
            BCLLog.e("context == null");
            return;
        }

        // A second tap while the popup is showing does nothing.
        if (addDeviceListPopupWindow != null && addDeviceListPopupWindow.isShowing()) {
            return;
        }
        // One popup instance is reused until the view is destroyed.
        if (addDeviceListPopupWindow == null) {
            addDeviceListPopupWindow = new AddDeviceListPopupWindow(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        if(addDevicePopBeans == null){
            addDevicePopBeans = new ArrayList<AddDevicePopBean>();
            AddDevicePopBean bean1 = new AddDevicePopBean(R.drawable.dm_pop_add_device, BCLStringUtils.getString(R.string.dm_device_add));
            addDevicePopBeans.add(bean1);
            AddDevicePopBean bean2 = new AddDevicePopBean(R.drawable.dm_pop_add_favorite, BCLStringUtils.getString(R.string.dm_add_group));
            addDevicePopBeans.add(bean2);
        }

        addDeviceListPopupWindow.setData(addDevicePopBeans);
        // The listener is reset on each show; it dismisses the popup before jumping.
        addDeviceListPopupWindow.setListener(new AddDeviceListPopupWindow.Listener() {
            @Override
            public void onClickItem(AddDevicePopBean bean, int selectIndex) {
                hindAddDeviceListPopupWindow();
                if (selectIndex == DEVICE_INDEX){
                    //跳转到添加设备页面
                    jumpToAddDevice();
                } else if (selectIndex == FAVORITE_INDEX){
                    //跳转到添加收藏夹页面
                    jumpToAddFavorite();
                }
            }
        });

        if (!addDeviceListPopupWindow.isShowing()){
            // Anchored below the title's right icon.
            addDeviceListPopupWindow.showAsDropDown(ivTbRight);
        }

    }

    /**
     * 隐藏添加选择弹窗
     */
    private void hindAddDeviceListPopupWindow() {
        // Also called from onDestroyView so the popup does not outlive the view.
        if (addDeviceListPopupWindow != null) {
            addDeviceListPopupWindow.dismiss();
        }
    }

    /**
     * Toggles the sort popup. It is built once, with the sort type and count known at that moment,
     * anchored to the title, and it is dropped by setUserVisibleHint(false) and onHiddenChanged,
     * so a later open rebuilds it with the current sort type. The count is refreshed after each
     * show, and the delegate routes choices to onClickSort.
     */
    public void showDevSortPopWindow(int devCount) {

        if (dmSelectSortTypeView == null) {
            dmSelectSortTypeView = (DMSelectSortTypeView) new XPopup.Builder(context)
                    .atView(titleLL)
                    .isRequestFocus(false)
                    .autoDismiss(false)
                    .autoOpenSoftInput(true)
                    .asCustom(new DMSelectSortTypeView(getActivity(), currentSelectSortType, devCount));
        }
        if (!dmSelectSortTypeView.isShow()) {
            dmSelectSortTypeView.setDelegate(this);
            dmSelectSortTypeView.show();
            dmSelectSortTypeView.setDevCounts(devCount);
        } else {
            dmSelectSortTypeView.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =super.onCreateView(inflater, container, savedInstanceState);
        // Balanced by the unregister in onDestroyView, so each view creation registers exactly
        // once.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    protected void onMyDetach() {
    }

    /**
     * Statistics helpers: an event alone, or an event with one key value.
     */
    private void mob(String event) {
        StatisticManager.getInstance().onEvent(getContext(), event);
    }

    private void mob(String event, String key) {
        StatisticManager.getInstance().onEvent(getContext(), event, key);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with resumeScroll in onResume so the marquee only animates while resumed.
        tvAdContext.pauseScroll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Polling could otherwise keep calling checkNetWork after destruction.
        if (netSubscribe != null) {
            netSubscribe.dispose();
        }

        tvAdContext.stopScroll();


    }

    /**
     * Applies a sort choice from the popup. A logging failure is reported, not thrown, so the sort
     * still applies. The choice is saved, pushed to the device list directly, announced to the
     * favorites page by event only if that page exists, and passed to the presenter.
     */
    @Override
    public void onClickSort(int type) {
        try {
            mob("DM_onClickDeviceListTitle", String.valueOf(type));
        } catch (Exception e) {
            StatisticManager.getInstance().reportError(getContext(),e);
        }
        currentSelectSortType = type;
        AppUtils.setDevSortType(getContext(), type);

        if (deviceFragment != null)
            deviceFragment.onSortChange(type);

        if (fgmGroupListViewFragment != null){
            EventBus.getDefault().post(new OnDeviceSortTypeChange());
        }

        if (presenter != null) {
            presenter.devSortByType(type);
        }
    }

    /**
     * When hidden, the sort popup is dismissed and dropped; the hint is then forwarded to
     * whichever page is current.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            if (dmSelectSortTypeView != null) {
                dmSelectSortTypeView.dismiss();
                dmSelectSortTypeView = null;
            }
        }

        if (tabViewpager!= null && tabViewpager.getCurrentItem() == 0){
            if (deviceFragment != null){
                deviceFragment.setUserVisibleHint(isVisibleToUser);
            }
        }else if (tabViewpager!= null && tabViewpager.getCurrentItem() == 1){
            if (favoriteListProvider == null){
                favoriteListProvider = (FavoriteListProvider) ARouter.getInstance().build("/favoritegroupmodel/list/FGMFavoriteListProviderImpl").navigation();
            }
            if (favoriteListProvider != null){
                favoriteListProvider.setUserVisibleHint(fgmGroupListViewFragment,isVisibleToUser);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setTitleVisible(HomeFragmentTitleVisibleMessage message) {
        if (message == null)
            return;
        setTitleVisible(message.isVisible());
        refreshImmersionStatusBar(false,!message.isVisible());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshNetWorkState(HomeFragmentNetWorkMessage message) {
        // Any posted message triggers a full network check.
        checkNetWork();
    }

    private void setTitleVisible(boolean visible) {
        // The title bar and tabs are toggled together.
        rlTitleLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        tabLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        // When hidden, the tip and banner are cleared and the prompt logic runs again; when shown,
        // checkNetWork decides the strip afresh.
        if (!visible) {
            rlNetWorkTip.setVisibility(View.GONE);
            layoutAdView.setVisibility(View.GONE);
            getNoticePrompt();
        } else {
            checkNetWork();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (dmSelectSortTypeView != null) {
            dmSelectSortTypeView.dismiss();
            dmSelectSortTypeView = null;
        }

        if (tabViewpager!= null && tabViewpager.getCurrentItem() == 0){
            if (deviceFragment != null){
                deviceFragment.onHiddenChanged(hidden);
            }
        }else if (tabViewpager!= null && tabViewpager.getCurrentItem() == 1){
            if (favoriteListProvider == null){
                favoriteListProvider = (FavoriteListProvider) ARouter.getInstance().build("/favoritegroupmodel/list/FGMFavoriteListProviderImpl").navigation();
            }
            if (favoriteListProvider != null){
                favoriteListProvider.onHiddenChanged(fgmGroupListViewFragment,hidden);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Tears down what the view needed: the add popup, the EventBus registration and the
        // polling subscription.
        super.onDestroyView();
        hindAddDeviceListPopupWindow();
        EventBus.getDefault().unregister(this);
        if (netSubscribe != null && !netSubscribe.isDisposed()) {
            netSubscribe.dispose();
        }

    }


    @SuppressLint("WrongConstant")
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Lite builds only switch background for night mode. Immersion builds get status-bar
        // padding only in portrait, when the screen is not wider than tall and the orientation is
        // neither undefined nor 11, with 10 dp of bottom padding when not in "more" state. Any
        // other orientation in that case changes nothing, and non-portrait layouts fall to zero
        // padding.
        super.onConfigurationChanged(newConfig);

        if (AppConfigUtil.getInstance().isSupportLiteView()){
            if (StatusBarUtil.isOpenNightMode(context)){
                clLayout.setBackgroundColor(Color.WHITE);
            }else {
                clLayout.setBackgroundResource(R.mipmap.cl_title_bg);
            }
        }else if (AppConfigUtil.getInstance().isSupportImmersionStatusBar()) {
            if (newConfig.orientation != Configuration.ORIENTATION_UNDEFINED
                    && newConfig.orientation != 11
                    && ScreenUtils.getScreenWidth(context) <= ScreenUtils.getScreenHeight(context)) {
                if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if ((!isOnClickMore())) {
                        clLayout.setPadding(0, BarUtils.getStatusBarHeight(), 0, SizeUtils.dp2px(10));
                        if (StatusBarUtil.isOpenNightMode(context)){
                            clLayout.setBackgroundColor(Color.WHITE);
                        }else {
                            clLayout.setBackgroundResource(R.mipmap.cl_title_bg);
                        }
                    } else {
                        clLayout.setPadding(0, BarUtils.getStatusBarHeight(), 0,  0);
                        clLayout.setBackgroundColor(Color.WHITE);
                    }
                }
            } else {
                // Landscape-like or undefined states remove the status-bar padding and use white.
                clLayout.setPadding(0, 0, 0, 0);
                clLayout.setBackgroundColor(Color.WHITE);
            }
        }else { // supportImmersionStatusBar false
            clLayout.setPadding(0, 0, 0, 0);
            clLayout.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * The device list scrolls directly; the favorites page is told through an event only once it
     * exists.
     */
    public void scrollToTop() {
        if (deviceFragment != null){
            deviceFragment.autoScrollToTop(0);
        }

        if (fgmGroupListViewFragment != null){
            EventBus.getDefault().post(new OnDeviceScrollChange());
        }
    }

    /**
     * Same loop as jumpToSystemMessageH5, but each URL opens the common H5 page with an empty
     * title and zoom off.
     */
    private void jumpToCommonH5() {
        if(!TextUtils.isEmpty(itemInfos) && getContext() != null) {

            try {
                JSONArray arrays = new JSONArray(itemInfos);
                if(arrays.length() == 0){
                    return ;
                }
                for(int i = 0;i< arrays.length();i++){
                    StatisticManager.getInstance().onEvent(context,"DM",
                            ViewMap.param("key_dm_ad_jump","value_dm_ad_jump_by_1"));
                    String url = arrays.getString(i);

                    ARouter.getInstance().build("/commonwiget/webview/CommonH5Activity")
                            .withString("webTitle", "")
                            .withString("webUrl", url)
                            .withBoolean("isZoom",false)
                            .navigation(getContext());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开三方商城
     */
    private void openShopping() {
        // Each entry is tried as a VIEW intent in order; the first one that starts logs an event,
        // sends click feedback and ends the loop. Entries whose start throws are logged and the
        // next one is tried.
        if(TextUtils.isEmpty(itemInfos)){
            return;
        }
        try {
            JSONArray arrays = new JSONArray(itemInfos);
            if (arrays.length() == 0) {
                return;
            }
            for (int i = 0; i < arrays.length(); i++) {
                String itemInfo = arrays.getString(i);
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(itemInfo);
                    intent.setData(content_url);
                    // NEW_TASK is needed because the target is in another app.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    StatisticManager.getInstance().onEvent(context,"DM",
                            ViewMap.param("key_dm_ad_jump","value_dm_ad_jump_by_0"));
                    if (arrays.length() > 0) {
                        String url = arrays.getString(0);
                        addADFeedBack(url);
                    }
                    break;
                } catch (Exception e) {
                    BCLLog.e(e.getMessage());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a logged-in user; without one, no feedback is sent.
     */
    private void addADFeedBack(String url) {
        // 广告点击成功反馈
        User user = LoginUtils.getUserInfo(context);
        if (null == user){
            return;
        }
        String fbContact;
        // Contact is the phone number, else the email, else empty.
        if (!TextUtils.isEmpty(user.getPhoneNum()))
            fbContact = user.getPhoneNum();
        else if (!TextUtils.isEmpty(user.getEmail()))
            fbContact = user.getEmail();
        else
            fbContact = "";
        String verName = com.blankj.utilcode.util.AppUtils.getAppVersionName();
        String osVer = SystemUtil.getSystemVersion();
        String model = SystemUtil.getSystemModel();
        int softwareType = AppMacro.getIdentifySoftType();
        // The request result is only logged; nothing in the UI depends on it.
        TDDataSDK.getInstance().addFeedback(user.getStrId(), user.getLoginId(), url, fbContact,
                "android", "acme ad", verName, model, osVer, softwareType, 9, "", new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String s) {
                        BCLLog.e("addFeedback", "onSuccess" + s);
                    }

                    @Override
                    public void onFailed(int i) {
                        BCLLog.e("addFeedback", "errorCode" + i);
                    }
                });
    }


    /**
     * Returns false for a null or empty name, true when PackageManager resolves the package;
     * GET_UNINSTALLED_PACKAGES also matches apps removed with data kept.
     */
    public static boolean checkPackage(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;

        try {
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void advertise(TDAdControlEntity advertiseMsg) {
        // A checked message reloads the banner through all the usual gates; an unchecked one hides
        // it; null is ignored.
        if (advertiseMsg != null){
            if (advertiseMsg.isAdChecked()){
                loadEccoomereAD();
            }else {
                layoutAdView.setVisibility(View.GONE);
            }
        }
    }

    public boolean isSelectDeviceList(){
        // Returns false before initView has bound the pager.
        if (tabViewpager == null){
            return false;
        }
        return tabViewpager.getCurrentItem() == 0;
    }

    public void updateReDeviceLogin(boolean reDeviceLogin) {
        // Ignored until the device list fragment exists, like the forwarders below.
        if (deviceFragment != null){
            deviceFragment.updateReDeviceLogin(reDeviceLogin);
        }
    }

    public void setRelayParams(Intent relayParams) {
        if (deviceFragment != null){
            deviceFragment.setRelayParams(relayParams);
        }
    }

    public void onNetConnected() {
        if (deviceFragment != null){
            deviceFragment.onNetConnected();
        }
    }

}
