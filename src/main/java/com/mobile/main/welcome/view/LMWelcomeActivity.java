/*
 * Runs the launch screen: it reads launch extras and deep-link query parameters, asks for privacy
 * consent when needed, optionally shows a cached self-hosted splash image or a third-party splash
 * ad, starts SDK initialization, and then routes to the guide, fingerprint or gesture unlock,
 * login or home screen. Routing happens in jumpTo only once both hasShowAd and hasInitSDK are
 * true. afterShowAd sets the first and initOtherVariable sets the second, and both can call
 * jumpTo, so whichever finishes last triggers the jump. MyHandler runs the self-ad timeline
 * through two message codes. isNeedFinish makes onStop close this screen once a following screen
 * has been opened.
 */
package com.mobile.main.welcome.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pellarel.button.CountDownView;
import com.google.gson.Gson;
import com.mobile.basesdk.bean.TDCountry;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.calneNor.bean.AdError;
import com.mobile.commonlibrary.business.calneNor.callback.BaseADInitListener;
import com.mobile.commonlibrary.business.calneNor.callback.BaseADListener;
import com.mobile.commonlibrary.business.calneNor.macro.AdConstant;
import com.mobile.commonlibrary.business.calneNor.provider.AdProvider;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.business.homeModule.provider.HomeProvider;
import com.mobile.commonlibrary.common.bean.CountryInfoBean;
import com.mobile.commonlibrary.common.callback.InitSuccessCallBack;
import com.mobile.commonlibrary.common.common.AnimConfig;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.eventbus.CLStopQuickCallMessage;
import com.mobile.commonlibrary.common.eventbus.NoticeJumpToDeviceListPage;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.init.InitAliSDKManager;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppRunUtil;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AppVersionUtil;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.EmutorUtils;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.IHomeClassProvider;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PermissionsUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.SysConfigUtil;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.main.R;
import com.mobile.main.authority.LoadHtmlActivity;
import com.mobile.main.common.Anim;
import com.mobile.main.common.util.AppUtil;
import com.mobile.main.common.widget.RadioImageView;
import com.mobile.main.welcome.contract.LMWelcomeContract;
import com.mobile.main.welcome.presenter.LMWelcomePresenter;
import com.mobile.opensdk.common.TDCommon;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the view side of LMWelcomeContract; isLogin, isNoLogin, initSDKSuccess,
 * showSqliteCorruptDialog, initThirdSDK and finishView are the callbacks exposed to the
 * LMWelcomePresenter created in initPresenter.
 */
public class LMWelcomeActivity extends BaseActivity implements LMWelcomeContract.LMWelcomeView {
    /**
     * Created during field initialization, so it uses the looper of the thread that builds the
     * activity. Skipping the ad and onDestroy set it to null, which is why later uses check it for
     * null first.
     */
    private MyHandler mHandler = new MyHandler();
    /**
     * Set by isLogin(boolean) so that the jump to home runs at most once per instance; onDestroy
     * resets it.
     */
    private boolean isLogin;
    private LMWelcomePresenter mPresenter;
    private ImageView mIvWelcome;
    private RadioImageView mIvAd;
    private RelativeLayout mLlAd;
    private RelativeLayout mRlAd;
    private RelativeLayout mRlSkip;
    private CountDownView cvSkipCount;
    private LinearLayout llSeeDetail;
    private LinearLayout llBottomTile;

    private LinearLayout llSelfAd;
    private LinearLayout llOtherAd;
    private FrameLayout flOtherAd;
    private RelativeLayout rlOtherAdLogo;

    /**
     * Set by getLocalAd only when the cached ad image file exists on disk; setLocalAd shows
     * nothing while it is null.
     */
    private File mAdFile;
    /**
     * Detail link of the self ad; when it is empty, the detail row stays hidden and taps on the ad
     * area are ignored.
     */
    private String mWebUrl;
    private boolean mUse;
    /**
     * Ad duration in seconds from the cached ad info. A value of 0 is treated as 1 second by both
     * the countdown and initSDKSuccess.
     */
    private int mShowTime;

    /**
     * Item codes emitted by the Rx streams in startADSDK (the INIT pair) and showOtherAdView (the
     * other pair), and compared in their onNext handlers.
     */
    private final int TYPE_OTHER_AD_INIT_EXPOSURE = 0x01;
    private final int TYPE_OTHER_AD_INIT_CLOSE = 0x02;
    private final int TYPE_OTHER_AD_EXPOSURE = 0x03;
    private final int TYPE_OTHER_AD_CLOSE = 0x04;

    /**
     * What codes for MyHandler: EVENT1 shows the cached self ad and EVENT2 ends the ad phase
     * through afterShowAd. They share numeric values with the ad type codes above but are never
     * compared with them.
     */
    private int HANDLER_EVENT1 = 0x01;
    private int HANDLER_EVENT2 = 0x02;

    /* 是否是从后台唤醒回来的 */
    private boolean isFromBack = false;
    /* 从启动界面是否需要跳转完成后当前界面结束 */
    private boolean isNeedFinish = false;

    // 获取intent数据
    private String uri;
    /**
     * The alarm and notification extras below are copied from the launch intent in initVariables
     * and forwarded unchanged as extras to the unlock, home or login screen.
     */
    private String alarmId;
    private long alarmUtcTime;
    private int alarmTypeId;
    private int alarmType;
    private int alarmSubTypeId;
    private String hostId;
    private long callTime;
    private int channelNo;
    private int openType;
    /**
     * Taken from the "devId" extra when the bundle carries "dpCode". When it is non-empty, routing
     * passes this device id with openType 32 in place of the alarm extras.
     */
    private String dnkDeviceId;
    /**
     * Parsed from the "extraMap" JSON extra. In jumpTo and gotoLoginOrMain, a bean with both an
     * event id and an iot id makes this screen finish when the home screen already exists.
     */
    private Alarm.ExtParamBean extParamBean;
    private int beforeAlarm;
    private int afterAlarm;

    /**
     * Request code for the area selection screen; onActivityResult accepts its result only when
     * resultCode is 200.
     */
    private final int REQUEST_SELECT_AREA = 100;
    /**
     * Request code used when the self ad's web link is opened; any return from it resumes the
     * launch flow in onActivityResult.
     */
    private final int REQUEST_AD_DETAIL = 101;

    /**
     * The first of the two gates checked by jumpTo. afterShowAd sets it, and so does a tap on the
     * self ad before it opens the link.
     */
    private boolean hasShowAd = false;// 是否展示广告

    private String languageF;  // 国家-语言

    /**
     * Any non-zero value from the "isShowAd" extra makes initAd skip the splash ad entirely.
     */
    private int isShowAd = 0; // 如果值为1，表示已经从其他页面过来需要去掉启动也面

    /**
     * The second jumpTo gate, set only in initOtherVariable after the presenter's SDK, config and
     * host-list steps have been started.
     */
    private boolean hasInitSDK = false;// 是否初始化SDK

    /**
     * Subscription of the zipped SDK initialization in initThirdSDK; onDetach disposes it so its
     * callbacks stop driving initVaraible.
     */
    private Disposable initSDKDisposable;

    /**
     * Kept so the dialog is not stacked twice, and so jumpTo can hold navigation while it is on
     * screen.
     */
    private AssOneBtnDialog sqliteCorruptDialog;// 数据库损坏的提示对话框

    /**
     * Value of the "client_id" query parameter of the last deep link, or null; forwarded to every
     * next screen.
     */
    private String googleAlexaClientId;

    // scheme链接参数的JSON字符串
    private String confirmData;

    // 保存schema链接的数据
    public Map<String, String> schemeParamMap = new HashMap<>();

    /**
     * Missing extras fall back to 0 for numbers and null for strings, and those defaults are
     * forwarded as they are.
     */
    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        uri = intent.getStringExtra("uri");
        alarmId = intent.getStringExtra("alarmId");
        openType = intent.getIntExtra("openType", 0);
        alarmTypeId = intent.getIntExtra("alarmTypeId", 0);
        alarmType = intent.getIntExtra("alarmType", 0);
        hostId = intent.getStringExtra("hostId");
        alarmUtcTime = intent.getLongExtra("alarmUtcTime", 0);
        alarmSubTypeId = intent.getIntExtra("alarmSubTypeId", 0);
        beforeAlarm = intent.getIntExtra("beforeAlarm", 0);
        afterAlarm = intent.getIntExtra("afterAlarm", 0);
        callTime = intent.getLongExtra("callTime", 0);
        channelNo = intent.getIntExtra("channelNo", 0);
        isShowAd = intent.getIntExtra("isShowAd", 0);
        isNeedSetStatusBar = false;
    }

    /**
     * The "extraMap" key takes precedence, so "devId" is read only when "extraMap" is absent. Any
     * exception during parsing is caught, so a malformed payload still lets the screen start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent mIntent = getIntent();
            if (mIntent != null) {
                Bundle bundle = mIntent.getExtras();
                if (bundle != null && bundle.containsKey("extraMap")) {
                    extParamBean = GsonUtils.fromJson(bundle.getString("extraMap"),
                            Alarm.ExtParamBean.class);
                    BCLLog.d("LMWelcomeActivity", "onCreate bundle.containsKey(extraMap)");
                } else if (bundle != null && bundle.containsKey("dpCode")) {
                    dnkDeviceId = bundle.getString("devId");
                    BCLLog.d("LMWelcomeActivity", "onCreate bundle.containsKey(dpCode)");
                }

                // Runs for every launch intent; it returns at once when the intent carries no data
                // URI.
                schemeHandleIntent(getIntent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setIntent makes later getIntent calls see the new intent, but only the deep-link data is
     * parsed again; the alarm extras read in initVariables keep their earlier values.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        schemeHandleIntent(intent);
    }

    /**
     * 用于处理 schemeActivity 授权成功后的跳转
     */
    private void schemeHandleIntent(Intent intent) {
        // A plain launch without a data URI ends here, leaving schemeParamMap, googleAlexaClientId
        // and confirmData untouched.
        if (intent == null || intent.getData() == null) {
            BCLLog.e("LMWelcomeActivity", "AuthCallback：intent.getData() == null");
            return;
        }

        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }

        BCLLog.d("LMWelcomeActivity", "schemeHandleIntent uri = " + uri + ", host = " + uri.getHost() + ", opaque = " + uri.isOpaque());
        // Cleared first so that parameters from an earlier link cannot leak into this one.
        schemeParamMap.clear();
        try {
            // Android's getQueryParameterNames throws for opaque URIs; the catch below logs that
            // case, and "_scheme_host" is then never added. Example: host "auth" with query
            // client_id=abc&state=x gives {client_id=abc, state=x, _scheme_host=auth}.
            Set<String> queryNames = uri.getQueryParameterNames();
            for (String queryName : queryNames) {
                String value = uri.getQueryParameter(queryName);
                schemeParamMap.put(queryName, value);
            }
            // The host is stored under the reserved key "_scheme_host", as an empty string when
            // the URI has none.
            schemeParamMap.put("_scheme_host", uri.getHost() == null ? "" : uri.getHost());
        } catch (Exception e) {
            BCLLog.e("LMWelcomeActivity", "schemeHandleIntent parse param failed : " + e.getMessage());
        }

        googleAlexaClientId = schemeParamMap.get("client_id");
        try {
            // Gson turns the map into a JSON object string, for example
            // {"client_id":"abc","_scheme_host":"auth"}. A serialization failure leaves
            // confirmData null rather than stale.
            confirmData = (new Gson().toJson(schemeParamMap)).toString();
        } catch (Exception e) {
            confirmData = null;
        }
        // A fresh HashMap is handed over, so a later clear() of schemeParamMap in this activity
        // cannot change the map passed here.
        AppUtils.setSchemeParamMap(new HashMap<String, String>(schemeParamMap));

        // The user counts as logged out when there is no stored user, the logout flag is set, or
        // the password is empty. Any deep link then goes straight to login, without waiting for
        // the ad or SDK gates. Otherwise an existing home screen is brought forward with
        // CLEAR_TOP.
        User user = LoginUtils.getUserInfo(this);
        if (user == null || user.isLogout() || TextUtils.isEmpty(user.getPassword())) {
            isNoLogin();
        } else {
            HomeProvider homeProvider = (HomeProvider) ARouter.getInstance()
                    .build("/homemodule/homeservice")
                    .navigation();
            if (homeProvider != null && homeProvider.activityIsExit()) {
                 ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation(this);
            }
        }

        // Posted after every link that carries data, whether or not the user is logged in.
        EventBus.getDefault().post(new NoticeJumpToDeviceListPage());

        BCLLog.d("LMWelcomeActivity", "AuthCallback：clientId = " + googleAlexaClientId);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new LMWelcomePresenter(this, this);
    }

    @Override
    public int getLayout() {
        // The window background shows the launch drawable while the layout loads. Android accepts
        // requestWindowFeature only before content is set, so this setup relies on getLayout being
        // called before the layout is applied.
        getWindow().setBackgroundDrawableResource(R.drawable.lm_lunch);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Lets the content draw under a transparent status bar so the splash covers the full
        // screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        return R.layout.activity_lmwelcome;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The self-ad views (ll_self_ad) and the third-party views (ll_other_ad, fl_other_ad and
        // its logo area) sit inside the same ad container; the show methods toggle which group is
        // visible.
        mIvAd = findViewById(R.id.iv_ad);
        mLlAd = findViewById(R.id.ll_ad);

        llSelfAd = findViewById(R.id.ll_self_ad);
        llOtherAd = findViewById(R.id.ll_other_ad);
        flOtherAd = findViewById(R.id.fl_other_ad);
        rlOtherAdLogo = findViewById(R.id.rl_other_ad_logo);

        mRlAd = findViewById(R.id.rl_ad);
        mRlSkip = findViewById(R.id.rl_skip);
        cvSkipCount = findViewById(R.id.cv_skip_count);
        llSeeDetail = findViewById(R.id.ll_see_detail);
        llBottomTile = findViewById(R.id.ll_bottom_title);

        // On a fresh launch (not resumed from the background), an existing home activity means the
        // app is already running, so this duplicate welcome screen closes itself.
        isFromBack = getIntent().getBooleanExtra("isFromBack", false);
        if (!isFromBack) {
            IHomeClassProvider homeClassProvider = (IHomeClassProvider) ARouter.getInstance().build("/homemodule/HomeClassProvider").navigation();
            if (InitApplication.getInstance().isActivityExist(homeClassProvider.getHomeInstance())) {
                finish();
            }
        }

        // The bottom title row appears only for app version type 1.
        if (AppMacro.APP_VERSION_TYPE == 1) {
            llBottomTile.setVisibility(View.VISIBLE);
        } else {
            llBottomTile.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {
        // On a rooted device, or when the storage initialization flagged an exception, a notice
        // dialog is shown and initData waits until the user taps OK. APP_NAME is set right away in
        // every case.
        if (AppUtils.isRoot()) {
            String content = BCLStringUtils.getString(R.string.lm_notice_phone_root);
            String ok = BCLStringUtils.getString(R.string.lm_tips_kown);
            new AssOneBtnDialog(this, new AssOneBtnDialog.DialogListener() {
                @Override
                public void onOk() {
                    initData();
                }
            }, BCLStringUtils.getString(R.string.lm_safe_tip), content, ok).show();
        } else if (AppUtils.isInitAliStorageException()) {
            String content = BCLStringUtils.getString(R.string.lm_change_phone_tip);
            String ok = BCLStringUtils.getString(R.string.lm_tips_kown);
            new AssOneBtnDialog(this, new AssOneBtnDialog.DialogListener() {
                @Override
                public void onOk() {
                    initData();
                }
            }, BCLStringUtils.getString(R.string.lm_safe_tip), content, ok).show();

        } else {
            initData();
        }
        AppMacro.APP_NAME = BCLStringUtils.getString(R.string.my_app_name);
    }

    /**
     * The presenter is created before this runs; without it, startup would call into a null
     * presenter later, so the method stops.
     */
    public void initData() {
        if (mPresenter == null) {
            BCLLog.e("mPresenter == null");
            return;
        }

        startup();

        try {
            Context mContext = this;
            // Records the current version name; a failure here is only printed and does not block
            // startup.
            String appName = com.blankj.utilcode.util.AppUtils.getAppVersionName();
            AreaUtil.saveAppVersionName(mContext, appName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startup() {
        // Re-applies the server system configuration from the JSON string already stored on the
        // device.
        SysConfigUtil.setServerSysConfig(this,
                SysConfigUtil.getServerSysConfigJsonString(this));
        // 首次启动时不进行报警提示
        CommonUtil.setAlarmNoticePrompt(this, false);

        // 获取国家
        String country = Locale.getDefault().getCountry();

        // 获取语言
        String language = SystemUtil.getSystemLanguage();
        // Joins language and country, for example language "en" and country "US" give "en-US"; the
        // value is later passed to the SDK through setAliLanguage.
        languageF = BCLStringUtils.format("%s-%s", language, country);

        // 默认隐藏
        mLlAd.setVisibility(View.GONE);
        // The ad container, skip area and countdown start hidden; setLocalAd or showOtherAdView
        // reveals the group that is actually shown.
        mRlSkip.setVisibility(View.GONE);
        cvSkipCount.setVisibility(View.GONE);

        // 如果已经点过同意不再显示用户服务协议和隐私政策则直接进入初始化变量逻辑
        if (AppUtil.isAuth(this)) {

            // 直接走是否具备广告服务的逻辑
            if (isPrivacyUpdate()) {
                // Consent was given earlier. If any policy document changed, the update dialog
                // must be accepted before the ad flow starts; otherwise the ad flow starts at
                // once.
                showPrivacyUpdateDialog();
            } else {
                initAd();
            }

            // 已选择阿里区域时初始化第三方SDK
            if (AreaUtil.isSelectAliArea(getApplication())) {
                // With an area already chosen, SDK initialization runs in parallel with the ad,
                // and the later of the two completes the jumpTo gates.
                initThirdSDK();
            }
        } else {
            // No consent yet: the consent dialog must be accepted before anything else runs, and
            // declining exits the app.
            showDialog();
        }
    }

    /**
     * Shows a splash ad only on a fresh launch (isFromBack false and isShowAd 0) when ad
     * configuration exists; in every other case the ad phase counts as done at once.
     */
    private void initAd() {
        // 如果支持&&是启动第一次进该页面&&不是从其他页面过来才去继续展示启动页,才去初始化
        if (!isFromBack && isShowAd == 0) {
            if (isSupportAdvertisement()) {
                showAdView();
            } else {
                afterShowAd();
            }
        } else {
            afterShowAd();
        }
    }

    // 后启动广告页后的行为
    private void afterShowAd() {
        // Marks the ad phase as complete. With an area selected, jumpTo proceeds once the SDK gate
        // is also set; otherwise the country list is fetched so an area can be chosen first.
        hasShowAd = true;
        if (AreaUtil.isSelectAliArea(this)) {
            jumpTo();
        } else {
            // 获取国家列表后去选择国家
            firstGetAreaConfigList();
        }
    }

    /**
     * 判断隐私政策、用户服务协议和SDK隐私政策是否是更新的数据
     * @return 是否有更新,如果有其中一项是更新都会返回true
     */
    private boolean isPrivacyUpdate() {
        // Returns true when at least one of the privacy policy, the service agreement or the SDK
        // privacy policy is flagged as updated.
        boolean isPolicyUpdate = SysConfigUtil.isPolicyUpdate();
        boolean isServiceAgreementUpdate = SysConfigUtil.isServiceAgreementUpdate();
        boolean isSdkPrivacyUpdate = SysConfigUtil.isPolicySdkUpdate();
        if (isPolicyUpdate || isServiceAgreementUpdate || isSdkPrivacyUpdate) {
            return true;
        }
        return false;
    }

    /**
     * The guard stops a second dialog while one is showing. Confirming deletes the local database
     * file "easycloud.db" under DATABASE_PATH and exits the app, so the next launch starts without
     * it.
     */
    @Override
    public void showSqliteCorruptDialog() {
        if (sqliteCorruptDialog != null && sqliteCorruptDialog.isShowing()) {
            return;
        }
        sqliteCorruptDialog = new AssOneBtnDialog(this, new AssOneBtnDialog.DialogListener() {
            @Override
            public void onOk() {
                FileUtils.deleteFiles(AppMacro.DATABASE_PATH + "easycloud.db");
                AppRunUtil.exitApp();
            }
        }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.lm_db_error));
        sqliteCorruptDialog.show();
    }

    /**
     * Forwards the resume to the presenter, which is null only before initPresenter runs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Builds the first-run consent dialog from an inflated layout; the dialog is shown before its
     * content view and size are set.
     */
    private void showDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dlg_protocol, null);
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        AlertDialog dialog = build.create();
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dlg_bg);
        dialog.getWindow().setContentView(view);

        // The dialog is sized from the screen: for example, a 1080 by 2340 screen gives 1080*4/5 =
        // 864 wide and 2340/1.7 = 1376.47, truncated to 1376, high.
        int wdith = ScreenUtils.getScreenWidth(this) * 4 / 5;
        int height = Double.valueOf(ScreenUtils.getScreenHeight(this) / 1.7).intValue();
        dialog.getWindow().setLayout(wdith, height);

        TextView dlgContent = view.findViewById(R.id.dlg_txt_content);
        TextView dlgTvSure = view.findViewById(R.id.dlg_text_sure);
        TextView dlgTvCancel = view.findViewById(R.id.dlg_text_cancel);

        // The user agreement and privacy link texts are embedded inside the body text, and the
        // clickable ranges are found below by searching for those same strings.
        String content = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.lm_tips_content_one)) +
                BCLStringUtils.getString(R.string.cl_tips_content_user_argment)
                + BCLStringUtils.getString(R.string.lm_tips_content_three)
                + BCLStringUtils.getString(R.string.cl_tips_content_privacy)
                + BCLStringUtils.getString(R.string.lm_tips_content_seven) + "\n\n"
                + BCLStringUtils.getString(R.string.lm_tips_content_eight) + "\n\n"
                + BCLStringUtils.getString(R.string.lm_tips_content_nine);

        String privacyUser = BCLStringUtils.getString(R.string.cl_tips_content_user_argment);
        String privacySth = BCLStringUtils.getString(R.string.cl_tips_content_privacy);

        // indexOf finds the first place each link text appears. For example, a user agreement text
        // of length 14 found at index 20 gives the clickable range 20 to 34.
        int start3 = content.indexOf(privacyUser);
        int start4 = content.indexOf(privacySth);

        int end3 = start3 + privacyUser.length();
        int end4 = start4 + privacySth.length();// 获取可点击部分的end索引

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        // The user agreement link opens LoadHtmlActivity with tag 2 and the privacy link with tag
        // 1, the same tags the update dialog uses; tag 3 is the SDK privacy page.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LMWelcomeActivity.this, LoadHtmlActivity.class);
                intent.putExtra("tag", 2);
                startActivity(intent);
            }
        }, start3, end3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LMWelcomeActivity.this, LoadHtmlActivity.class);
                intent.putExtra("tag", 1);
                startActivity(intent);
            }
        }, start4, end4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(new NoUnderlineSpan(), 0, dlgContent.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Colors the two link ranges with the theme's Style_Color attribute so they stand out from
        // the body text.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ThemeUtils.getThemeColor(LMWelcomeActivity.this, R.attr.Style_Color)), start3, end3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ThemeUtils.getThemeColor(LMWelcomeActivity.this, R.attr.Style_Color)), start4, end4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // LinkMovementMethod is what routes taps on the text to the ClickableSpan handlers;
        // without it the links are not clickable.
        dlgContent.setMovementMethod(LinkMovementMethod.getInstance());
        dlgContent.setText(spannableStringBuilder);
        // Accepting stores consent, enables push, starts the ad flow and initializes the SDK, then
        // records that the SDK was initialized after consent. This path does not call
        // initThirdSDK; in the shown code that call is made in startup and in dealSelectCountry's
        // country callback.
        dlgTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.saveAuth(LMWelcomeActivity.this, true);
                dialog.dismiss();

                //如果隐私协议已经同意，将push改为开启状态,同时开启极光推送
                InitApplication.getInstance().setJPushAuthState(true);

                // 直接走是否具备广告服务的逻辑
                initAd();


                TDEasySDK.getInstance().initALiSdk(AppMacro.APP_VERSION_TYPE,
                        InitAliSDKManager.getInstance().isSupportALi(LMWelcomeActivity.this));

                // 隐私协议同意后，是否初始化了阿里SDK,true表示初始化了,后续就不需要初始化了，false表示没有初始化
                AppUtils.saveInitAliAfterPrivacy(context, true);
            }
        });

        // Declining stores the refusal and exits, so the consent dialog appears again on the next
        // launch.
        dlgTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.saveAuth(LMWelcomeActivity.this, false);
                dialog.dismiss();
                AppRunUtil.exitApp();
            }
        });
        // Consumes the first back-key event, and together with disabled outside-touch cancel this
        // keeps the dialog up until Agree or Cancel is tapped.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                return (i == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 弹出隐私协议更新提示对话框
     */
    private void showPrivacyUpdateDialog() {
        // Reads the same three flags as isPrivacyUpdate and lists each changed document on its own
        // line under the header. For example, if only the policy and the SDK policy changed, the
        // message is the header, then the privacy line, then the other-privacy line.
        boolean isPolicyUpdate = SysConfigUtil.isPolicyUpdate();
        boolean isServiceAgreementUpdate = SysConfigUtil.isServiceAgreementUpdate();
        boolean isSdkPrivacyUpdate = SysConfigUtil.isPolicySdkUpdate();
        StringBuffer message = new StringBuffer();
        message.append(BCLStringUtils.getString(R.string.cl_tips_privacy_update_content));
        if(isPolicyUpdate) {
            message.append("\n");
            message.append(BCLStringUtils.getString(R.string.cl_tips_content_privacy));
        }
        if (isServiceAgreementUpdate) {
            message.append("\n");
            message.append(BCLStringUtils.getString(R.string.cl_tips_content_user_argment));
        }

        if (isSdkPrivacyUpdate) {
            message.append("\n");
            message.append(BCLStringUtils.getString(R.string.cl_tips_other_privacy));
        }
        PermissionGetDialog dialog = new PermissionGetDialog(this,
                new PermissionGetDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        // Accepting clears all three update flags, so the dialog is not shown
                        // again until a flag is set once more, and then continues into the ad
                        // flow.
                        SysConfigUtil.setPolicyUpdate(false);
                        SysConfigUtil.setServiceAgreementUpdate(false);
                        SysConfigUtil.setPolicySdkUpdate(false);
                        initAd();
                    }

                    @Override
                    public void onClickPrivate() {
                        Intent intent = new Intent(LMWelcomeActivity.this, LoadHtmlActivity.class);
                        intent.putExtra("tag", 1);
                        startActivity(intent);
                    }

                    @Override
                    public void onClickUserArgment() {
                        Intent intent = new Intent(LMWelcomeActivity.this, LoadHtmlActivity.class);
                        intent.putExtra("tag", 2);
                        startActivity(intent);
                    }

                    @Override
                    public void onClickPrivateSDK() {
                        super.onClickPrivateSDK();

                        Intent intent = new Intent(LMWelcomeActivity.this, LoadHtmlActivity.class);
                        intent.putExtra("tag", 3);
                        startActivity(intent);
                    }
                }, message.toString());
        dialog.setTitleText(BCLStringUtils.getString(R.string.cl_tips_privacy_update_title));
        dialog.show();
    }

    /**
     * Called from initThirdSDK's observer after success or failure. It applies the language,
     * detects an app upgrade and then leads to initOtherVariable, which sets the SDK gate.
     */
    private void initVaraible() {
        if (mPresenter == null) {
            BCLLog.e("mPresenter == null");
            return;
        }
        // 设置阿里SDK使用的语言
        AreaUtil.setAliLanguage(languageF);
        // 获取当前版本号，记录当前版本，保存版本号
        String curAppVersionName = com.blankj.utilcode.util.AppUtils.getAppVersionName();
        // 当前该App上一次运行的版本号
        String lastRunAppVersionName = AppUtil.getLastRunAppVersion(this);
        // 判断是否升级了APP
        boolean hasUpgradeApp = !TextUtils.equals(curAppVersionName, lastRunAppVersionName);
        // The current version is saved right away, so the next launch sees no upgrade. For
        // example, last "2.1.0" and current "2.2.0" count as an upgrade, while a first install
        // (empty last version) does not.
        AppUtil.setLastRunAppVersion(this, curAppVersionName);

        //如果隐私协议已经同意，将push改为开启状态,同时开启极光推送
        InitApplication.getInstance().setJPushAuthState(true);

        // After an upgrade, when area download by code is supported, the area list is refreshed
        // first and initOtherVariable runs only when that request finishes. Otherwise the SDK work
        // starts at once and the area list is only checked.
        if (hasUpgradeApp && !TextUtils.isEmpty(lastRunAppVersionName) && AreaUtil.isSupportDownloadCodeToArea()) {
            BCLLog.i("hasUpgradeApp");
            mPresenter.getAreaConfigListByCode(this, new LMWelcomeContract.GetAreaConfigListCallback() {
                @Override
                public void onFinish() {
                    BCLLog.i("getAreaConfigListByCode finish");
                    initOtherVariable();
                }
            });
        } else {
            BCLLog.i("has not upgradeApp or not support download area info");
            initOtherVariable();
            mPresenter.checkAreaConfigList();
        }
    }

    /**
     * Starts the presenter's SDK, resource-config and host-list work without waiting for it. It
     * then sets hasInitSDK and calls jumpTo, which goes ahead only if the ad phase is also done.
     */
    private void initOtherVariable() {
        if (mPresenter == null) {
            BCLLog.e("mPresenter == null");
            return;
        }
        mPresenter.initSDK();

        mPresenter.getServerSysConfigWithResourcesType();

        mPresenter.initHostList();

        hasInitSDK = true;
        jumpTo();
    }

    /**
     * 启动广告页展示
     * 根据广告配置展示自有广告或三方广告
     */
    private void showAdView() {
        // Reads the three ad flags from the ad provider service; when the provider cannot be
        // resolved, all stay false and the ad phase ends at once.
        boolean shouldShowSelfSplashAd = false;
        boolean shouldShowOtherSplashAd = false;
        boolean shouldShowChangeSplashAd = false;
        AdProvider adGetInstance = (AdProvider) ARouter.getInstance().build("/calnenor/service/AdServiceImpl").navigation();
        if (adGetInstance != null) {
            shouldShowSelfSplashAd = adGetInstance.isShouldShowSelfSplashAd();
            shouldShowOtherSplashAd = adGetInstance.isShouldShowOtherSplashAd();
            shouldShowChangeSplashAd = adGetInstance.isShouldShowChangeSplashAd();
        }

        // In change mode the provider picks the type. For example, if the self and other flags are
        // false, change is true and the change type is OTHER, the third-party path is taken. The
        // SELF default matters only if the provider returns neither value.
        if (shouldShowChangeSplashAd) {
            int changeType = AdConstant.SplashADType.SELF.getValue();
            if (adGetInstance != null) {
                changeType = adGetInstance.getChangeSplashType();
            }
            if (changeType == AdConstant.SplashADType.SELF.getValue()) {
                shouldShowSelfSplashAd = true;
            } else if (changeType == AdConstant.SplashADType.OTHER.getValue()) {
                shouldShowOtherSplashAd = true;
            }
        }

        // The self ad reads its cached info now and is displayed one second later by the EVENT1
        // handler.
        if (shouldShowSelfSplashAd) {
            getLocalAd();
            mHandler.sendEmptyMessageDelayed(HANDLER_EVENT1, 1000);
        } else if (shouldShowOtherSplashAd) {
            // The third-party ad needs network access; when the async check reports offline, the
            // ad phase ends right away.
            TDDataSDK.getInstance().isNetWorkOnLineAsync(new TDDataSDKLisenter.NetWorkAvailableListener() {
                @Override
                public void isAvailable(boolean isAvailable) {
                    if (!isAvailable) {
                        BCLLog.d("The mobile phone has no extranet, so it does not need to display third-party advertisements");
                        afterShowAd();
                        return;
                    }
                    startADSDK();
                }
            });
        } else {
            BCLLog.d("Abnormal situation, assuming that the advertisement display is complete, enter directly");
            afterShowAd();
        }
    }

    /**
     * 广告SDK初始化
     */
    private void startADSDK() {
        // Initializes the ad SDK 200 ms later on the UI thread and emits INIT_EXPOSURE on success
        // or INIT_CLOSE on failure, then completes.
        BCLLog.d("startADSDK start");
        // The 10-second timeout switches to the error fallback, so onError calls afterShowAd. If
        // the ad provider cannot be resolved, nothing is emitted and startup continues only after
        // those 10 seconds.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                ThreadUtils.runOnUiThreadDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                BCLLog.d("startADSDK initAd");
                                AdProvider adGetInstance = (AdProvider) ARouter.getInstance().build("/calnenor/service/AdServiceImpl").navigation();
                                if (adGetInstance != null) {
                                    adGetInstance.initAd(BCLStringUtils.getString(R.string.my_app_name), new BaseADInitListener() {
                                        @Override
                                        public void onAdSucceed() {
                                            BCLLog.d("startADSDK initAd onAdSucceed");
                                            if (emitter != null && !emitter.isDisposed()) {
                                                emitter.onNext(TYPE_OTHER_AD_INIT_EXPOSURE);
                                                emitter.onComplete();
                                            }
                                        }

                                        @Override
                                        public void onAdFail() {
                                            BCLLog.d("startADSDK initAd onAdFail");
                                            if (emitter != null && !emitter.isDisposed()) {
                                                emitter.onNext(TYPE_OTHER_AD_INIT_CLOSE);
                                                emitter.onComplete();
                                            }
                                        }
                                    });
                                }
                            }
                        }
                        , 200);
            }
        }).timeout(10, TimeUnit.SECONDS, // 10秒超时
                AndroidSchedulers.mainThread(),
                Observable.error(new Throwable("Load TimeOut")))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer type) {
                        // Success moves on to loading the splash ad; failure ends the ad phase
                        // directly, without going through the handler.
                        BCLLog.d("startADSDK initAd onNext type：" + type);
                        if (type == TYPE_OTHER_AD_INIT_EXPOSURE) {
                            showOtherAdView();
                        } else if (type == TYPE_OTHER_AD_INIT_CLOSE) {
                            afterShowAd();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        BCLLog.d("startADSDK initAd onError");
                        afterShowAd();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Reveals the third-party ad group and loads the splash into flOtherAd with its logo area
     * after a 200 ms delay.
     */
    private void showOtherAdView() {
        mLlAd.setVisibility(View.VISIBLE);
        llSelfAd.setVisibility(View.GONE);
        llOtherAd.setVisibility(View.VISIBLE);
        BCLLog.d("startADSDK showOtherAdView");
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdProvider adGetInstance = (AdProvider) ARouter.getInstance().build("/calnenor/service/AdServiceImpl").navigation();
                        if (adGetInstance != null) {
                            BCLLog.d("startADSDK showOtherAdView loadSplash");
                            adGetInstance.loadSplash(LMWelcomeActivity.this, flOtherAd, rlOtherAdLogo,
                                    new BaseADListener() {
                                        @Override
                                        public void onAdSucceed() {
                                            BCLLog.d("startADSDK showOtherAdView onAdSucceed");
                                            // 此处不结束事件流，等待广告关闭或失败回调
                                            if (emitter != null && !emitter.isDisposed()) {
                                                // Success emits EXPOSURE without completing, so the
                                                // stream stays open until close or failure. The
                                                // 10-second timeout restarts at each item, so the
                                                // close must arrive within 10 seconds of the
                                                // EXPOSURE item, or onError ends the ad phase.
                                                emitter.onNext(TYPE_OTHER_AD_EXPOSURE);
                                            }
                                        }

                                        @Override
                                        public void onAdExposure() {
                                            BCLLog.d("startADSDK showOtherAdView onAdExposure");
                                            // Exposure and click only send analytics events; they
                                            // do not change the stream.
                                            StatisticManager.getInstance().onEvent(LMWelcomeActivity.this, "AD_otherSplashExposure");
                                            BCLLog.d("Successful advertising display");
                                        }

                                        @Override
                                        public void onAdClicked() {
                                            BCLLog.d("startADSDK showOtherAdView onAdClicked");
                                            StatisticManager.getInstance().onEvent(LMWelcomeActivity.this, "AD_otherSplashClick");
                                            BCLLog.d("Advertisement is clicked");
                                        }

                                        @Override
                                        public void onAdClose() {
                                            BCLLog.d("startADSDK showOtherAdView onAdClose");
                                            if (emitter != null && !emitter.isDisposed()) {
                                                // Closing and failing both emit CLOSE and complete,
                                                // so both lead to the same end of the ad phase.
                                                emitter.onNext(TYPE_OTHER_AD_CLOSE);
                                                emitter.onComplete();
                                            }
                                        }

                                        @Override
                                        public void onAdFailed(AdError e) {
                                            BCLLog.d("startADSDK showOtherAdView onAdFailed");
                                            if (emitter != null && !emitter.isDisposed()) {
                                                emitter.onNext(TYPE_OTHER_AD_CLOSE);
                                                emitter.onComplete();
                                            }
                                        }
                                    });
                        }
                    }
                }, 200);
            }
        }).timeout(10, TimeUnit.SECONDS, // 10秒超时
                AndroidSchedulers.mainThread(),
                Observable.error(new Throwable("Load TimeOut")))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer type) {
                        BCLLog.d("startADSDK showOtherAdView onNext，type：" + type);
                        // On EXPOSURE the container gets a white background and the provider's
                        // next show time is updated, through the change-mode setter when the
                        // splash is in change mode and through the third-party setter otherwise.
                        if (type == TYPE_OTHER_AD_EXPOSURE) {
                            if (flOtherAd != null) {
                                flOtherAd.setBackgroundColor(Color.WHITE);
                            }
                            AdProvider adGetInstance = (AdProvider) ARouter.getInstance().build("/calnenor/service/AdServiceImpl").navigation();
                            if (adGetInstance != null) {
                                // 更新下次展示广告的时间
                                if (adGetInstance.isSplashAdIsChange()) {
                                    adGetInstance.setChangeSplashAdNextShowTime();
                                } else {
                                    adGetInstance.setOtherSplashAdNextShowTime();
                                }
                            }
                        } else {
                            // CLOSE ends the ad phase through the handler. A null handler, after a
                            // skip or onDestroy, means the phase was already ended or the screen
                            // is gone, so nothing more happens.
                            if (mHandler == null) {
                                BCLLog.e("mHandler == null");
                                return;
                            }
                            mHandler.sendEmptyMessage(HANDLER_EVENT2);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        BCLLog.d("startADSDK showOtherAdView onError");
                        // A timeout or stream error is treated like a close, ending the ad phase
                        // through EVENT2.
                        if (mHandler == null) {
                            BCLLog.e("mHandler == null");
                            return;
                        }
                        mHandler.sendEmptyMessage(HANDLER_EVENT2);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 判断当前广告服务器是否下发了广告配置
     */
    private boolean isSupportAdvertisement() {
        // True when any of the self, third-party or change splash flags is set; false when the ad
        // provider cannot be resolved.
        boolean shouldShowSelfSplashAd = false;
        boolean shouldShowOtherSplashAd = false;
        boolean shouldShowChangeSplashAd = false;
        AdProvider adGetInstance = (AdProvider) ARouter.getInstance().build("/calnenor/service/AdServiceImpl").navigation();
        if (adGetInstance != null) {
            shouldShowSelfSplashAd = adGetInstance.isShouldShowSelfSplashAd();
            shouldShowOtherSplashAd = adGetInstance.isShouldShowOtherSplashAd();
            shouldShowChangeSplashAd = adGetInstance.isShouldShowChangeSplashAd();
        }
        return shouldShowSelfSplashAd || shouldShowOtherSplashAd || shouldShowChangeSplashAd;
    }

    //第一次进入应用获得国家列表之后去的默认国家
    private void firstGetAreaConfigList() {
        // When area download by code is not supported, this method does nothing. Otherwise
        // gotoSelectCountry runs after the country list has been fetched.
        if (mPresenter == null) {
            return;
        }
        if (AreaUtil.isSupportDownloadCodeToArea()) {
            mPresenter.getAreaConfigListByCode(this, new LMWelcomeContract.GetAreaConfigListCallback() {
                @Override
                public void onFinish() {
                    gotoSelectCountry();
                }
            });
        }
    }

    // 跳转去选择国家
    private void gotoSelectCountry() {
        // Uses the default area code from the app configuration; it stays empty when either the
        // config or its function status is missing.
        String defaultCode = "";
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                defaultCode = functionStatus.getDefaultAreaCode();
            }
        }

        // With no default code, the user must choose an area on a selection screen without a back
        // button, and the choice comes back through onActivityResult with REQUEST_SELECT_AREA.
        if (TextUtils.isEmpty(defaultCode)) {
            ARouter.getInstance().build("/minemodule/areaselection/MMAreaSelectionActivity")
                    .withBoolean("isNotShowBack", true)
                    .navigation(this, REQUEST_SELECT_AREA);
            BCLLog.printActionLog("Jump area selection");
            BCLLog.printActionLog("Boot===================Login ended==================");
        } else {
            // Looks for the default code in the stored country list. A match is applied directly
            // as a non-test area, with no UI; no match falls back to the selection screen.
            List<CountryInfoBean> countryInfoList = AreaUtil.getCountryInfoList(LMWelcomeActivity.this);
            CountryInfoBean countryInfoBeanF = null;
            if (countryInfoList != null && !countryInfoList.isEmpty()) {
                for (int i = 0; i < countryInfoList.size(); i++) {
                    if (countryInfoList.get(i).getCode().equals(defaultCode)) {
                        countryInfoBeanF = countryInfoList.get(i);
                        break;
                    }
                }
            }
            if (countryInfoBeanF == null) {
                ARouter.getInstance().build("/minemodule/areaselection/MMAreaSelectionActivity")
                        .withBoolean("isNotShowBack", true)
                        .navigation(this, REQUEST_SELECT_AREA);
                BCLLog.printActionLog("Jump area selection");
                BCLLog.printActionLog("Boot===================Login ended==================");
            } else {
                dealSelectCountry(countryInfoBeanF, false, "");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 with a non-null selectCountryInfo extra is applied. The test-area
        // flag and address are forwarded, and visitor user info is deleted first when the screen
        // asks for it.
        if (requestCode == REQUEST_SELECT_AREA && resultCode == 200) {
            if (data != null) {
                CountryInfoBean selectCountryInfo = data.getParcelableExtra("selectCountryInfo");
                if (selectCountryInfo == null) {
                    BCLLog.e("selectCountryInfo == null");
                    return;
                }
                boolean isSelectTestArea = data.getBooleanExtra("isSelectTestArea", false);
                boolean needDeleteVisitorUserInfo = data.getBooleanExtra("needDeleteVisitorUserInfo", false);
                if (needDeleteVisitorUserInfo) {
                    LoginUtils.deleteVisitorUserInfo(context);
                }
                String testAreaAddress = data.getStringExtra("testAreaAddress");
                dealSelectCountry(selectCountryInfo, isSelectTestArea, testAreaAddress);
            }
        } else if (requestCode == REQUEST_AD_DETAIL) {
            // Returning from the ad detail link resumes the same path afterShowAd would take:
            // jumpTo when an area is selected, otherwise the area list.
            if (AreaUtil.isSelectAliArea(getApplication())) {
                jumpTo();
            } else {
                firstGetAreaConfigList();
            }
        }
    }

    /**
     * Applies a chosen area: it builds the SDK country, initializes the SDK and records that, then
     * sets the country asynchronously. The callback then finishes the area setup and starts
     * initThirdSDK, which eventually sets the SDK gate for jumpTo.
     */
    private void dealSelectCountry(CountryInfoBean countryInfoBean, boolean isSelectTestArea, String testAreaAddress) {
        TDCountry tdCountry = new TDCountry();
        tdCountry.areaName = countryInfoBean.getAreaName();
        tdCountry.code = countryInfoBean.getCode();
        tdCountry.domainAbbreviation = countryInfoBean.getDomainAbbreviation();

        TDEasySDK.getInstance().initALiSdk(AppMacro.APP_VERSION_TYPE, InitAliSDKManager.getInstance().isSupportALi(LMWelcomeActivity.this));

        // 隐私协议同意后，是否初始化了阿里SDK,true表示初始化了,后续就不需要初始化了，false表示没有初始化
        AppUtils.saveInitAliAfterPrivacy(context, true);

        // Push type 2 additionally needs the home service to take the app key and site name from
        // the chosen country.
        if (AppMacro.supportPushType == 2) {
            HomeProvider homeProvider = (HomeProvider) ARouter.getInstance().build("/homemodule/homeservice").navigation();
            if (homeProvider != null) {
                homeProvider.setAppKeyAndSiteName(countryInfoBean);
            }
        }

        TDEasySDK.getInstance().setCountry(tdCountry, new TDSDKListener.TDSelectCountryCallback() {
            @Override
            public void onCountrySelect(TDCountry tdCountry, boolean b) {
                //国家设置成功后保存国家
                if (AreaUtil.getAreaConfig(context) == null) {
                    // A default area config is saved only when none exists yet, so re-selecting
                    // does not overwrite a stored configuration.
                    if (mPresenter != null) {
                        mPresenter.saveDefaultAreaConfig(tdCountry, isSelectTestArea, testAreaAddress);
                    }
                }

                // After marking the area as selected, later launches take the
                // AreaUtil.isSelectAliArea paths in startup and afterShowAd.
                AreaUtil.saveAliArea(context, true);
                // 初始化DNK SDK
                InitApplication.getInstance().initDNKSDK();
                // 设置推送配置
                InitApplication.getInstance().setPushConfig();
                // 初始化第三方SDK
                initThirdSDK();
            }
        });

        // 获取国家
        String country = Locale.getDefault().getCountry();

        // 获取语言
        String language = SystemUtil.getSystemLanguage();
        // The language tag is recomputed here, the same way as in startup, because this path can
        // run before initVaraible sets it.
        languageF = BCLStringUtils.format("%s-%s", language, country);

        AreaUtil.setAliLanguage(languageF);

        // The area list is re-downloaded for the chosen country only when area download by code is
        // supported.
        if (mPresenter != null && AreaUtil.isSupportDownloadCodeToArea()) {
            mPresenter.getAreaConfigListByCode(tdCountry, isSelectTestArea, testAreaAddress);
        }
    }

    /**
     * 使用RxJava异步初始化第三方SDK
     */
    @Override
    public void initThirdSDK() {
        // Runs two initializations in parallel on computation threads. zip emits a single combined
        // item only after both sources have produced a value, so initVaraible waits for the second
        // task's success callback. Either task reports false instead of failing the stream when it
        // throws.
        Observable.zip(
                Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                        BCLLog.d("[initThirdSDK] initPath");
                        try {
                            InitApplication.getInstance().doInit();
                            emitter.onNext(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            emitter.onNext(false);
                        }

                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.computation()),// 在后台线程执行，避免阻塞主线程
                Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                        try {
                            // This source emits only from onInitSuccess or from the catch block,
                            // so it produces nothing until init either calls back or throws.
                            InitApplication.getInstance().init(new InitSuccessCallBack() {
                                @Override
                                public void onInitSuccess() {
                                    BCLLog.d("[initThirdSDK] initOther");

                                    // Logging is turned on only when log collection is enabled and
                                    // its enable time is today; for example, one enabled yesterday
                                    // turns logging off. When collection is disabled, the log
                                    // setting is left alone.
                                    if (CommonUtil.getCollectLogEnable(context)) {
                                        if (TimeUtils.isToday(CommonUtil.getCollectLogEnableTime(context))) {
                                            TDEasySDK.getInstance().setOpenLog(true);
                                        } else {
                                            TDEasySDK.getInstance().setOpenLog(false);
                                        }
                                    }
                                    // A saved area config is pushed to the SDK again on each
                                    // initialization, and the callback re-marks the area as
                                    // selected.
                                    AreaConfig areaConfig = AreaUtil.getAreaConfig(LMWelcomeActivity.this);

                                    if (null != areaConfig) {
                                        //启动首先选择国家
                                        TDCountry tdCountry = new TDCountry();
                                        tdCountry.areaName = areaConfig.getAreaName();
                                        tdCountry.code = areaConfig.getCode();
                                        tdCountry.domainAbbreviation = areaConfig.getDomainAbbreviation();

                                        TDEasySDK.getInstance().setCountry(tdCountry, new TDSDKListener.TDSelectCountryCallback() {
                                            @Override
                                            public void onCountrySelect(TDCountry tdCountry, boolean b) {
                                                AreaUtil.saveAliArea(context, true);
                                            }
                                        });
                                    }
                                    // 是否支持动态域名
                                    TDCommon.IS_SUPPORT_DDNS = AppConfigUtil.getInstance().isSupportDDNS();
                                    // The DDNS flag is assigned just before this item is emitted,
                                    // so it is set before initVaraible runs.
                                    emitter.onNext(true);
                                    emitter.onComplete();
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                            emitter.onNext(false);
                            emitter.onComplete();

                        }
                    }
                }).subscribeOn(Schedulers.computation()),
                new BiFunction<Boolean, Boolean, String>() {
                    @Override
                    public String apply(Boolean initPath, Boolean initOther) throws Exception {
                        // The combined value only records both results, for example
                        // "initPath:true,initOther:false". Both outcomes continue into
                        // initVaraible.
                        return BCLStringUtils.format("initPath:%s,initOther:%s", initPath, initOther);
                    }
                }
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDetach can cut the chain before initVaraible runs on a screen
                        // that is going away.
                        initSDKDisposable = d;
                    }

                    @Override
                    public void onNext(String s) {
                        BCLLog.d(BCLStringUtils.format("initThirdSDK %s", s));
                        // 初始化其他变量属性值
                        initVaraible();
                    }

                    @Override
                    public void onError(Throwable e) {
                        BCLLog.e("initThirdSDK Error");
                        // An error still continues into initVaraible, so startup does not stall on
                        // an SDK failure.
                        initVaraible();
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * 获取本地广告缓存
     */
    private void getLocalAd() {
        // Reads the cached ad info JSON. The opt readers fall back to "" for strings, false for
        // "use" and 0 for "showTime" when a key is missing.
        String adInfo = AppVersionUtil.getAdPictureInfo(this);
        if (adInfo == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(adInfo);
            String version = json.optString("version");
            String fileType = json.optString("fileType");
            mWebUrl = json.optString("webUrl");
            mUse = json.optBoolean("use");
            mShowTime = json.optInt("showTime");
            // The image path is built from the version and file type, for example version "3" and
            // fileType "jpg" give adPicture-3.jpg under AD_IMAGE_PATH. A missing file leaves
            // mAdFile null, and invalid JSON is only printed.
            if (FileUtils.isFileExists(AppMacro.AD_IMAGE_PATH + "adPicture-" + version + "." + fileType)) {
                mAdFile = new File(AppMacro.AD_IMAGE_PATH + "adPicture-" + version + "." + fileType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置广告图片
     */
    private void setLocalAd() {
        // The image is shown only if ads are still configured, the cached file exists and the
        // info's "use" flag is set; otherwise the view stays hidden, but the timer below still
        // runs.
        if (isSupportAdvertisement() && mAdFile != null && mUse) {
            //数据统计：展示自有广告成功
            StatisticManager.getInstance().onEvent(this, "AD_showSlefSplashSuccess");
            // 展示本地广告
            Glide.with(this)
                    .load(mAdFile)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(mIvAd);
            // 改变下下次广告启动更新广告的时间
            AdProvider adGetInstance = (AdProvider) ARouter.getInstance().build("/calnenor/service/AdServiceImpl").navigation();
            // Records when this splash may show next, through the change-mode setter when the
            // provider reports change mode and through the self-ad setter otherwise.
            if (adGetInstance != null) {
                if (adGetInstance.isSplashAdIsChange()) {
                    adGetInstance.setChangeSplashAdNextShowTime();
                } else {
                    adGetInstance.setSelfSplashAdNextShowTime();
                }
            }
            mLlAd.setVisibility(View.VISIBLE);
            llSelfAd.setVisibility(View.VISIBLE);
            llOtherAd.setVisibility(View.GONE);
            mRlSkip.setVisibility(View.VISIBLE);
            cvSkipCount.setVisibility(View.VISIBLE);
            mIvAd.setVisibility(View.VISIBLE);
            // The "see detail" row appears only when a web link exists, matching the tap handler
            // on the ad area.
            if (!TextUtils.isEmpty(mWebUrl)) {
                llSeeDetail.setVisibility(View.VISIBLE);
            }

            // A duration of 0 would leave no countdown, so it is raised to 1; for example,
            // showTime 5 counts down from 5 and showTime 0 from 1.
            int newShowTime = mShowTime;
            // 如果广告显示时间为0
            if (mShowTime == 0) {
                newShowTime = 1;
            }
            cvSkipCount.setCountdownTime(newShowTime);
            cvSkipCount.startCountDown();
        }
        // Called whether or not the image was shown, so the ad phase always ends after the
        // scheduled delay unless a skip or a tap cancels it.
        initSDKSuccess();
    }

    @Override
    protected void addListener() {
        // 跳过广告
        cvSkipCount.setOnClickListener(new View.OnClickListener() {
            // Skipping removes both pending messages and drops the handler, so no later EVENT1 or
            // EVENT2 can run afterShowAd a second time. Code after this must therefore check
            // mHandler for null.
            @Override
            public void onClick(View v) {
                if (mHandler != null) {
                    mHandler.removeMessages(HANDLER_EVENT1);
                    mHandler.removeMessages(HANDLER_EVENT2);
                    mHandler = null;
                }
                afterShowAd();
            }
        });

        mRlAd.setOnClickListener(view -> {
            // Taps are ignored unless the ad is marked for use and has a link.
            if (!mUse || TextUtils.isEmpty(mWebUrl)) {
                return;
            }
            //数据统计：自有广告详情页点击
            StatisticManager.getInstance().onEvent(this, "AD_slefSplashDetailClick");
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(mWebUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Opens the link in an external viewer. Setting hasShowAd and removing EVENT2 stops
            // the automatic jump; the flow continues in onActivityResult under REQUEST_AD_DETAIL.
            startActivityForResult(intent, REQUEST_AD_DETAIL);
            // 标记广告已展示，并取消自动跳转，返回后在onActivityResult中继续
            hasShowAd = true;
            if (mHandler != null) {
                mHandler.removeMessages(HANDLER_EVENT2);
            }
        });
    }

    /**
     * Runs only when both gates are set and no database-corruption dialog is showing. The emulator
     * check comes next, then the push shortcut, and then the screens in priority order:
     * fingerprint, gesture, first-run guide, and login or home.
     */
    private void jumpTo() {
        BCLLog.i("loginType", "jumpTo start params:hasShowAd=" + hasShowAd + ",hasInitSDK=" + hasInitSDK);
        // 如果广告没有展示完成||没有初始化SDK
        if (!hasShowAd || !hasInitSDK) {
            BCLLog.i("!hasShowAd || !hasInitSDK return");
            BCLLog.printActionLog("!hasShowAd || !hasInitSDK return");
            BCLLog.e("!hasShowAd || !hasInitSDK");
            return;
        }
        if (sqliteCorruptDialog != null && sqliteCorruptDialog.isShowing()) {
            return;
        }
        // Emulator detection runs only when the stored check state is 1 or -1. On an emulator, a
        // dialog blocks navigation and OK exits the app.
        int checkEmulatorState = AppUtils.getCheckEmulatorState(this);
        if (checkEmulatorState == 1
                || checkEmulatorState == -1) {
            if (EmutorUtils.isEmulator(this)) {
                new AssOneBtnDialog(this, new AssOneBtnDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        AppRunUtil.exitApp();
                    }
                }, "", BCLStringUtils.getString(R.string.lm_simulator_installation_prohibited), BCLStringUtils.getString(R.string.lm_tips_kown)).show();
                return;
            }
        }

        boolean isSetFingerPrint = CommonUtil.getFingerPrintEnable(this);
        // A push bean with both an event id and an iot id while home already exists means home
        // handles it, so this screen clears the bean and just finishes.
        if (extParamBean != null) {
            HomeProvider mHomeProvider = (HomeProvider) ARouter.getInstance()
                    .build("/homemodule/homeservice")
                    .navigation();
            if (mHomeProvider != null && mHomeProvider.activityIsExit()) {
                if (!TextUtils.isEmpty(extParamBean.getEventId()) && !TextUtils.isEmpty(extParamBean.getIotId())) {
                    BCLLog.e("gotoLoginOrMain", "ali push finish");
                    extParamBean = null;
                    finish();
                    return;
                }
            }
        }

        // Fingerprint unlock takes precedence over gesture unlock. Both unlock screens receive the
        // same extras the home screen would get, so they can continue the same deep link or alarm.
        if (isSetFingerPrint) {
            // With a device id from the launch bundle, only the device id, a fixed notification
            // type string, openType 32 and the link data are passed; the alarm extras are left
            // out.
            if (!TextUtils.isEmpty(dnkDeviceId)) {
                BCLLog.d("LMWelcomeActivity", "!TextUtils.isEmpty(dnkDeviceId)");
                ARouter.getInstance().build("/fingerprintmodule/FPMFingerprintLoginActivity")
                        .withString("dnk_notification_type", "TUYA_LONG_BELL")
                        .withString("dnkDeviceId", dnkDeviceId)
                        .withString("googleAlexaClientId", googleAlexaClientId)
                        .withString("confirmData", confirmData)
                        .withInt("openType", 32)
                        .withTransition(Anim.WINDOW_ANIM_FADE_IN, Anim.WINDOW_ANIM_FADE_OUT)
                        .navigation(LMWelcomeActivity.this);
            } else {
                ARouter.getInstance().build("/fingerprintmodule/FPMFingerprintLoginActivity")
                        .withString("uri", uri)
                        .withString("alarmId", alarmId)
                        .withInt("alarmTypeId", alarmTypeId)
                        .withInt("alarmType", alarmType)
                        .withInt("openType", openType)
                        .withString("hostId", hostId)
                        .withLong("callTime", callTime)
                        .withInt("channelNo", channelNo)
                        .withLong("alarmUtcTime", alarmUtcTime)
                        .withInt("alarmSubTypeId", alarmSubTypeId)
                        .withInt("beforeAlarm", beforeAlarm)
                        .withInt("afterAlarm", afterAlarm)
                        .withString("googleAlexaClientId", googleAlexaClientId)
                        .withString("confirmData", confirmData)
                        .withTransition(Anim.WINDOW_ANIM_FADE_IN, Anim.WINDOW_ANIM_FADE_OUT)
                        .navigation(LMWelcomeActivity.this);
            }
            // The unlock screen now covers this one, so onStop will finish it.
            isNeedFinish = true;
            BCLLog.i("loginType", "jumpTo Jump to fingerprint page");
            BCLLog.printActionLog("Jump to fingerprint page");
            BCLLog.printActionLog("Boot===================Login ended==================");
            // 没有设置指纹解锁但是设置了手势密码
        } else if (CommonUtil.isSetGesturePassword(this)) {
            // The gesture branch passes the same extras as the fingerprint branch, split the same
            // way on dnkDeviceId.
            if (!TextUtils.isEmpty(dnkDeviceId)) {

                BCLLog.d("LMWelcomeActivity", "!TextUtils.isEmpty(dnkDeviceId)");
                // 跳转手势解锁界面
                ARouter.getInstance().build("/fingerprintmodule/FPMGestureLoginActivity")
                        .withString("dnk_notification_type", "TUYA_LONG_BELL")
                        .withString("dnkDeviceId", dnkDeviceId)
                        .withString("googleAlexaClientId", googleAlexaClientId)
                        .withString("confirmData", confirmData)
                        .withInt("openType", 32)
                        .withTransition(Anim.WINDOW_ANIM_FADE_IN, Anim.WINDOW_ANIM_FADE_OUT)
                        .navigation(LMWelcomeActivity.this);
            } else {
                // 跳转手势解锁界面
                ARouter.getInstance().build("/fingerprintmodule/FPMGestureLoginActivity")
                        .withString("uri", uri)
                        .withString("alarmId", alarmId)
                        .withInt("alarmTypeId", alarmTypeId)
                        .withInt("alarmType", alarmType)
                        .withInt("openType", openType)
                        .withString("hostId", hostId)
                        .withLong("callTime", callTime)
                        .withInt("channelNo", channelNo)
                        .withLong("alarmUtcTime", alarmUtcTime)
                        .withInt("alarmSubTypeId", alarmSubTypeId)
                        .withInt("beforeAlarm", beforeAlarm)
                        .withInt("afterAlarm", afterAlarm)
                        .withString("googleAlexaClientId", googleAlexaClientId)
                        .withString("confirmData", confirmData)
                        .withTransition(Anim.WINDOW_ANIM_FADE_IN, Anim.WINDOW_ANIM_FADE_OUT)
                        .navigation(LMWelcomeActivity.this);
            }

            isNeedFinish = true;
            BCLLog.i("loginType", "jumpTo Jump gesture unlock page");
            BCLLog.printActionLog("Jump gesture unlock page");
            BCLLog.printActionLog("Boot===================Login ended==================");
        } else {
            // First start means the launch counter, which onDestroy increments, is still below 1.
            boolean sharePerferenceIsFirst = AppUtil.startUpTimes(this) < 1;
            boolean isGuide = false;

            if (sharePerferenceIsFirst) {
                AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
                if (appConfigInfo != null) {
                    FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
                    // The guide is offered only when the config's showWelcome is 1 and the
                    // resource locale's country is "CN"; any other first start goes straight to
                    // login or home.
                    if (functionStatus != null && functionStatus.getShowWelcome() == 1) {
                        isGuide = true;
                    }
                }

                String countryF = this.getResources().getConfiguration().locale.getCountry();// 国家

                if (countryF.equals("CN") && isGuide) {
                    // 跳转引导页
                    ARouter.getInstance().build("/lunchmodule/guide/LMGuideActivity")
                            .withTransition(Anim.WINDOW_ANIM_FADE_IN, Anim.WINDOW_ANIM_FADE_OUT)
                            .navigation(this);
                    isNeedFinish = true;
                    BCLLog.printActionLog("Jump to the guide page");
                    BCLLog.i("loginType", "jumpTo Jump to the guide page");
                } else {
                    gotoLoginOrMain();
                }
            } else {
                gotoLoginOrMain();
            }
        }
    }

    /**
     * Chooses between asking the presenter for the login state, which leads to isLogin or
     * isNoLogin, and handling a push or device launch while home already exists.
     */
    private void gotoLoginOrMain() {
        BCLLog.i("loginType", "jumpTo Jump isLogin");
        BCLLog.printActionLog("Boot===================Login start==================");
        BCLLog.printActionLog("Boot===================Login start==================");
        if (mPresenter != null) {
            // With a push bean, the login check runs unless home already exists; in that case a
            // bean with both ids makes this screen finish instead, and any other bean still runs
            // the check.
            if (extParamBean != null) {
                HomeProvider mHomeProvider = (HomeProvider) ARouter.getInstance()
                        .build("/homemodule/homeservice")
                        .navigation();
                if (mHomeProvider == null || !mHomeProvider.activityIsExit()) {
                    mPresenter.isLogin();
                } else {
                    if (!TextUtils.isEmpty(extParamBean.getEventId()) && !TextUtils.isEmpty(extParamBean.getIotId())) {
                        BCLLog.e("gotoLoginOrMain", "ali push finish");
                        extParamBean = null;
                        finish();
                    } else {
                        mPresenter.isLogin();
                    }
                }
            } else {
                // A device launch while home already exists skips the login check. It stops any
                // quick call through EventBus and opens live play for that device directly.
                if (!TextUtils.isEmpty(dnkDeviceId)) {
                    HomeProvider mHomeProvider = (HomeProvider) ARouter.getInstance()
                            .build("/homemodule/homeservice")
                            .navigation();
                    if (mHomeProvider == null || !mHomeProvider.activityIsExit()) {
                        mPresenter.isLogin();
                    } else {
                        isNeedFinish = true;
                        if (!TextUtils.isEmpty(dnkDeviceId)) {
                            BCLLog.d("LMWelcomeActivity", "!TextUtils.isEmpty(dnkDeviceId)");
                            EventBus.getDefault().post(new CLStopQuickCallMessage());
                            ARouter.getInstance().build("/dnkdevicemodule/DNKRealPlayActivity")
                                    .withString("deviceId", dnkDeviceId)
                                    .withTransition(Anim.WINDOW_ANIM_FADE_IN, Anim.WINDOW_ANIM_FADE_OUT)
                                    .navigation(LMWelcomeActivity.this);
                        }
                    }
                } else {
                    // 判断是否已经登录过  没有则跳登录
                    mPresenter.isLogin();
                }
            }
        }
    }

    @Override
    public void initSDKSuccess() {
        // Converts the ad duration to a delay, for example showTime 3 gives 3000 ms and 0 gives
        // 1000 ms, after which EVENT2 ends the ad phase.
        int milliseconds = mShowTime == 0 ? 1000 : mShowTime * 1000;
        mHandler.sendEmptyMessageDelayed(HANDLER_EVENT2, milliseconds);
    }

    @Override
    public void isLogin(boolean isTokenAvailable) {
        // Repeated callbacks are ignored once the jump to home has happened.
        if (isLogin) {
            return;
        }
        // Removes any pending EVENT2 so the ad timer cannot call afterShowAd after routing has
        // already begun.
        if (mHandler != null) {
            mHandler.removeMessages(HANDLER_EVENT2);
        }

        // The stored user is bound to the SDK before home opens; without a stored user this step
        // is skipped.
        User user = LoginUtils.getUserInfo(this);
        if (user != null) {
            TDEasySDK.getInstance().bindUser(user.getStrId());
        }
        isLogin = true;
        isNeedFinish = true;
        // Home gets either the device-id extras with openType 32 or the full set of launch extras,
        // mirroring the unlock screens.
        if (!TextUtils.isEmpty(dnkDeviceId)) {
            BCLLog.d("LMWelcomeActivity", "!TextUtils.isEmpty(dnkDeviceId)");
            ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity")
                    .withString("dnk_notification_type", "TUYA_LONG_BELL")
                    .withString("dnkDeviceId", dnkDeviceId)
                    .withInt("openType", 32)
                    .withString("googleAlexaClientId", googleAlexaClientId)
                    .withString("confirmData", confirmData)
                    .withTransition(Anim.WINDOW_ANIM_FADE_IN, Anim.WINDOW_ANIM_FADE_OUT)
                    .navigation(LMWelcomeActivity.this);
        } else {
            ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity")
                    .withString("uri", uri)
                    .withString("alarmId", alarmId)
                    .withInt("alarmTypeId", alarmTypeId)
                    .withInt("alarmType", alarmType)
                    .withInt("openType", openType)
                    .withString("hostId", hostId)
                    .withLong("callTime", callTime)
                    .withInt("channelNo", channelNo)
                    .withLong("alarmUtcTime", alarmUtcTime)
                    .withInt("alarmSubTypeId", alarmSubTypeId)
                    .withInt("beforeAlarm", beforeAlarm)
                    .withInt("afterAlarm", afterAlarm)
                    .withString("googleAlexaClientId", googleAlexaClientId)
                    .withString("confirmData", confirmData)
                    .withTransition(Anim.WINDOW_ANIM_FADE_IN, Anim.WINDOW_ANIM_FADE_OUT)
                    .navigation(LMWelcomeActivity.this);
        }

        BCLLog.printActionLog("Jump to the main interface");
        BCLLog.printActionLog("Boot===================Login ended==================");
    }

    /**
     * Finishing in onStop rather than right after navigating keeps this screen visible until the
     * next screen covers it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (isNeedFinish) {
            finish();
        }
    }

    @Override
    public void isNoLogin() {
        // Login receives from=1 plus all launch and deep-link extras. This is reached both through
        // the presenter and directly from schemeHandleIntent for a logged-out link.
        Bundle mBundle = new Bundle();
        mBundle.putInt("from", 1);
        mBundle.putString("uri", uri);
        mBundle.putString("alarmId", alarmId);
        mBundle.putInt("alarmTypeId", alarmTypeId);
        mBundle.putInt("openType", openType);
        mBundle.putString("hostId", hostId);
        mBundle.putLong("callTime", callTime);
        mBundle.putInt("channelNo", channelNo);
        mBundle.putLong("alarmUtcTime", alarmUtcTime);
        mBundle.putInt("alarmSubTypeId", alarmSubTypeId);
        mBundle.putInt("beforeAlarm", beforeAlarm);
        mBundle.putInt("afterAlarm", afterAlarm);
        mBundle.putString("googleAlexaClientId", googleAlexaClientId);
        mBundle.putString("confirmData", confirmData);
        ARouter.getInstance().build("/usermodule/login/UMUserLoginActivity")
                .with(mBundle)
                .withTransition(AnimConfig.SLIDE_IN_FROM_BOTTOM, AnimConfig.SLIDE_NO_ANIM)
                .navigation(this);
        BCLLog.printActionLog("Jump to login interface");
        BCLLog.printActionLog("Boot===================Login ended==================");
        isNeedFinish = true;
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void showLongToast(String message) {
        ToastUtils.showShort(message);
    }

    /**
     * Each destroyed instance increments the launch counter that jumpTo uses for its first-start
     * check.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isLogin = false;
        AppUtil.startUpTimesAdd(this);
        // Pending ad messages are removed so MyHandler cannot call setLocalAd or afterShowAd on a
        // destroyed screen.
        if (mHandler != null) {
            mHandler.removeMessages(HANDLER_EVENT1);
            mHandler.removeMessages(HANDLER_EVENT2);
            mHandler = null;
        }
        PermissionsUtils.getInstance().release();
        TDEasySDK.getInstance().releaseAliTokenStatusListener();

        // Releases the third-party splash through the ad provider, whichever ad was shown.
        AdProvider adGetInstance = (AdProvider) ARouter.getInstance().build("/calnenor/service/AdServiceImpl").navigation();
        if (adGetInstance != null) {
            adGetInstance.destroySplash();
        }
    }

    @Override
    protected void onDetach() {
        // Disposing stops the zipped SDK initialization from calling initVaraible after detach.
        if (initSDKDisposable != null) {
            initSDKDisposable.dispose();
        }

        if (mPresenter != null) {
            mPresenter.onDetach();
        }
    }

    /**
     * Inner class, so it reaches the activity's methods. EVENT1 displays the cached self ad and
     * starts the timer, and EVENT2 ends the ad phase.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLER_EVENT1) {
                setLocalAd();
            } else if (msg.what == HANDLER_EVENT2) {
                BCLLog.d("startADSDK afterShowAd");
                afterShowAd();
            }
        }
    }

    /**
     * Used on the consent text: it paints with the link color and turns the underline off.
     */
    class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Tells the base activity to keep the status bar hidden on this full-screen splash.
     */
    @Override
    public boolean isStatusBarVisible() {
        return false;
    }
}
