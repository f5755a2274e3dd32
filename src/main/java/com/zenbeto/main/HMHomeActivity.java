/*
 * Runs the app's home screen: a pager of tab fragments switched only from a bottom bar, plus the
 * startup and resume work around it. Extras from the launch or new intent are copied into fields,
 * and setDeviceManagerData routes them to alarm, call, cloud-plan or device pages. loadData runs
 * push, version, login-permission, ad, dialog and maintenance checks, some at once and the rest on
 * 1.5 s and 5 s timers. onResume sends a user whose saved state says logged in but whose SDK
 * session is gone back to the welcome page, and it picks up deep-link parameters from the shared
 * scheme map for third-party authorization and cloud-storage renewal. Logout paths wipe the saved
 * credentials, broadcast the change and open the login page, and onDestroy disposes the timers and
 * removes the receivers and listeners registered along the way.
 */
package com.zenbeto.main;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.belrotor.manager.view.DMManagerDeviceFragment;
import com.belrotor.manager.view.DMManagerDeviceHomeFragment;
import com.zenbeto.R;
import com.zenbeto.common.util.HMLocalConfigUtil;
import com.zenbeto.main.adapter.HomePageFragmentAdapter;
import com.zenbeto.push.PushCheckManager;
import com.zenbeto.push.util.BindRelation;
import com.zenbeto.push.util.CommonUtil;
import com.zenbeto.push.util.PushUtil;
import com.zenbeto.wiget.BottomView;
import com.zenbeto.wiget.SlideViewPager;
import com.mobile.basesdk.bean.MigrateUser;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDLogoutCallback;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.common.vo.SystemConfig;
import com.mobile.commonlibrary.business.calneNor.provider.AdProvider;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.business.torreZa.provider.CheckSDFormatProvider;
import com.mobile.commonlibrary.business.deviceModule.provider.CheckNVRSupportSplus2Provider;
import com.mobile.commonlibrary.business.deviceModule.provider.P2pBindAliProvider;
import com.mobile.commonlibrary.business.dnkDeviceModule.UserManager;
import com.mobile.commonlibrary.business.dnkDeviceModule.callback.DNKNeedReLoginCallback;
import com.mobile.commonlibrary.business.dnkDeviceModule.provider.DNKDeviceProvider;
import com.mobile.commonlibrary.business.userModule.provider.UserProvider;
import com.mobile.commonlibrary.business.elsaZo.provider.VisionDeviceProvider;
import com.mobile.commonlibrary.common.bean.AppVersionInfo;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.TDLogManager;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.eventbus.CLStopQuickCallMessage;
import com.mobile.commonlibrary.common.eventbus.HandleConnectionChangeMessage;
import com.mobile.commonlibrary.common.eventbus.LogOutMessage;
import com.mobile.commonlibrary.common.eventbus.NoticeJumpToDeviceListPage;
import com.mobile.commonlibrary.common.eventbus.OrientationEventNoticeMessage;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.mvp.base.BaseFragmentActivity;
import com.mobile.commonlibrary.common.provider.IShareDeviceProvider;
import com.mobile.commonlibrary.common.utils.AppRunUtil;
import com.mobile.commonlibrary.common.utils.AppTestInnerNetUtil;
import com.mobile.commonlibrary.common.utils.AppUpdata;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AppVersionUtil;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CloudStorageNavigator;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.FingerprintUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.NetworkUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.commonlibrary.common.utils.PermissionsUtils;
import com.mobile.commonlibrary.common.utils.ScreenFoldManager;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.utils.VSMFunnelTracker;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
import com.mobile.commonlibrary.common.widget.dialog.NewVersonDialog;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.commonlibrary.common.widget.dialog.ServerNotifyDialog;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.network.UserTokenExpried;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import com.dranonix.updateinstallmodule.UpdateInstallManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the bottom bar's tab callback (getindex), the device fragment's delegate, network
 * status changes and pager page changes, so each of those components calls back into this activity
 * and shares its fields.
 */
public class HMHomeActivity extends BaseFragmentActivity
        implements BottomView.BottonClickListener,
        DMManagerDeviceFragment.DMManagerDeviceFragmentDelegate,
        NetworkUtils.OnNetworkStatusChangedListener, ViewPager.OnPageChangeListener {

    // Push binding is refreshed once a week
    private static final long BIND_TIME = 604800000L;
    /**
     * Set in initView and cleared in onDestroy, so getInstanceActivity returns null before the
     * views are built and after the activity is destroyed.
     */
    private static HMHomeActivity instanceActivity = null;
    /**
     * Static and public, so code outside this class can set it; onResume exits the whole app
     * whenever it equals 1.
     */
    public static int serverStatus;
    /**
     * Copied from the launch or new intent. Only the value 32 makes setDeviceManagerData route by
     * alarm type, and the routing resets it to 0 so a later call does not repeat the same jump.
     */
    public int openType;
    /**
     * Last network type handled by onConnected; onDisconnected sets it back to null, so the first
     * connection after a drop is always processed even if the type is unchanged.
     */
    private NetworkUtils.NetworkType networkType;
    private BottomView homeBottomTab;
    private Fragment pointsFragment;
    private Fragment visionFragment;
    private Fragment mineFragment;
    private Fragment alarmFragment;
    /**
     * Always the first page of the pager; many callbacks below reach into it and most guard
     * against null first.
     */
    private DMManagerDeviceHomeFragment homeFragment;
    private SlideViewPager homeViewpager;
    /**
     * Pages in tab order: device home first, then alarm, vision, points and mine, each added only
     * when its route yields a fragment and, for vision and points, when the feature is enabled.
     */
    private List<Fragment> list = new ArrayList<>();
    private HomePageFragmentAdapter adapter;

    /**
     * Time of the last back press that showed the quit toast; a second press within 2000 ms of it
     * exits the app.
     */
    private long lastCall_ACTION_BACT_Time = 0;

    /**
     * From the isFromLogin extra, defaulting to false; it is handed to the device fragment through
     * isLogin() and says nothing about the SDK session.
     */
    private boolean isClickLogin;
    /**
     * Alarm push extras. Missing extras default to 0 or null, and onNewIntent overwrites all of
     * them on each new intent, so values from an older push do not survive.
     */
    private int alarmTypeId;
    private int alarmType;
    private int channelNo;
    private String hostId;
    private String alarmId;
    /**
     * Epoch milliseconds of an incoming device-call push; setDeviceManagerData compares it with
     * the clock to drop calls older than 30 s.
     */
    private long callTime;
    private long alarmUtcTime;
    private int beforeAlarm;
    private int afterAlarm;
    private int alarmSubTypeId;
    private VisionDeviceProvider visionDeviceProvider;
    private NewVersonDialog mNewVersionDialog;
    /**
     * Pending 3 s timers that open a call page. Each disposes itself after firing, and onDestroy
     * disposes any still pending so no navigation runs after the activity is gone.
     */
    private Disposable callDisposable;
    private Disposable loadDataTimerDisposable;
    private Disposable delayCheckTimerDisposable;
    private ServerNotifyDialog mServerNotifyDialog;
    private boolean isOrientationNotifyServerDismiss;
    private Handler homeHandler;
    private AssAlertDialog fingerDialog;
    /**
     * Set from HandleConnectionChangeMessage. While true, onConnected still records the network
     * type but neither binds the process to a network nor notifies the device fragment.
     */
    private boolean skipBindProcessNetwork = false;
    /**
     * Registered twice in registDownLoadPicBroadcast, once on the context for app-wide actions and
     * once on LocalBroadcastManager for the leave action, which is why onDestroy unregisters it
     * from both.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The action decides the branch; an action with no branch below is received and
            // ignored.
            final String action = intent.getAction();

            // Re-runs the pay login each time the pay module asks; the same call also runs once in
            // loadData.
            if ("dranonix.intent.action.PAY_LOGIN_MESSAGE".equals(action)) {
                PayParamUtils.loginPay(HMHomeActivity.this);
            } else if ("dranonix.intent.action.ACTION_APP_LEAVE".equals(action)) {
                BCLLog.i("ACTION_APP_LEAVE");
                BCLLog.a("ACTION_APP_LEAVE");
            } else if ("dranonix.intent.action.ACTION_APP_FRONT".equals(action)) {
                BCLLog.i("ACTION_APP_FRONT");
                BCLLog.a("ACTION_APP_FRONT");
                // Coming back to the foreground rechecks the network with this activity as the
                // callback, which can lead into onConnected or onDisconnected.
                NetworkUtils.checkNetworkAndCallback(HMHomeActivity.this);
            }

        }

    };
    private AssOneBtnDialog sysTimeNoCorrectDialog;
    /**
     * Defaults to true. When an intent carries false, showSysTimeNoCorrectDialog shows the warning
     * once and sets the field back to true so it is not shown again for the same intent.
     */
    private boolean isSysTimeCorrect;
    private Disposable dnkCallDisposable;
    private ScreenFoldManager screenFoldManager;
    private String dnkNotificationType;
    private String dnkDeviceId;
    private String confirmData;
    /**
     * Client id of a pending third-party authorization. It comes from the launch intent or the
     * scheme map in onResume, and is set to empty after confirm, cancel or a failed confirm so
     * onResume stops retrying.
     */
    private String googleAlexaClientId;
    private AssAlertDialog googleAlexaAuthDialog;

    /**
     * Poll budget for the cloud-storage deep link: 10 polls at 500 ms, about 5 s, before falling
     * back to the plan page with no device.
     */
    private final static int CLOUD_EXPIRY_SCHEME_MAX_RETRY = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API 23 only: asks for the write-settings permission at most once, because the saved flag
        // is set as soon as the settings screen is launched, whatever the user chooses there.
        if (Build.VERSION.SDK_INT == 23) {
            if (!Settings.System.canWrite(this)) {
                if(!AppUtils.isSystemSettingPermission(this)){
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS,
                            Uri.parse("package:" + getPackageName()));
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    // The settings screen is started only if some activity resolves the intent,
                    // since starting an unresolved intent throws ActivityNotFoundException; the
                    // result for request code 100 falls to the else branch of onActivityResult and
                    // goes to UpdateInstallManager.
                    if (getPackageManager().resolveActivity(intent, 0) != null) {
                        //device support this intent
                        ToastUtils.showShort(AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.hm_please_enable_get_system)));
                        startActivityForResult(intent, 100);
                        AppUtils.saveSystemSettingPermission(this,true);
                    }
                }
            }
        }
        // Lite version status bar adaptation
        if (AppConfigUtil.getInstance().isSupportLiteView() || AppConfigUtil.getInstance().isSupportImmersionStatusBar()) {
            int color = ContextCompat.getColor(this, R.color.translucent);
            BarUtils.setStatusBarColor(this, color);
            BarUtils.setStatusBarLightMode(this, true);
        }

        BCLLog.a("HomeActivity register EventBus");
        BCLLog.e("HomeActivity register EventBus");

        //Registering EventBus
        EventBus.getDefault().register(this);

        // not granted premission and not setting home auth
        if (!PermissionUtils.isGranted("PHONE") && !AppUtils.isHomeAuth(this)) {
            // Shown until the user answers once: both buttons set the home-auth flag, so later
            // launches skip the dialog even while the phone permission is still not granted.
            showGetPremissionDialog();
        }

        // Runs on each creation, so the static white-list flag follows whichever user is saved at
        // that moment.
        checkIsInPayWhiteList();
        // When the device identifier saved with the login differs from the current one, the
        // session is treated like an expired token and userTokenExpried logs the user out.
        checkSystemIMEI();
    }

    private void checkSystemIMEI(){
        if(!SystemUtil.checkIsImeiSameWithSystem(this)){
            userTokenExpried(new UserTokenExpried());
        }
    }

    /**
     * Checks whether the user is in the cloud storage pay white list
     */
    private void checkIsInPayWhiteList() {
        // Leaves the static flag unchanged when no user or user id is saved, or when both email
        // and phone are empty.
        User user = LoginUtils.getUserInfo(this);
        if(user == null || TextUtils.isEmpty(user.getStrId())){
            BCLLog.e("user == null || TextUtils.isEmpty(user.getStrId())");
            return;
        }

        String userEmail = user.getEmail();
        String userPhone = user.getPhoneNum();

        if (TextUtils.isEmpty(userEmail) && TextUtils.isEmpty(userPhone)) {
            return;
        }
        // The phone number is checked with false and the email with true as the third argument; a
        // match on either one puts the user in the white list, otherwise the flag is set back to
        // false.
        if (AppTestInnerNetUtil.isUserInPayWhiteList(this,userPhone,false) || AppTestInnerNetUtil.isUserInPayWhiteList(this,userEmail,true)) {
            PayCloudUtils.IS_USER_IN_PAY_WHITE_LIST = true;
        } else {
            PayCloudUtils.IS_USER_IN_PAY_WHITE_LIST = false;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        BCLLog.e("requestPicturePermission","onWindowFocusChanged");
    }

    /**
     * Builds the dialog text from the welcome permission message, then on a new line the agreement
     * prefix followed by the user agreement and privacy names joined by "、".
     */
    private void showGetPremissionDialog() {
        String permissionStr =AppMacro.replaceProjectName(getResources().getString(R.string.cl_tip_welcome_permission_content));
        String tipStr =
                getResources().getString(R.string.cl_tip_argment_and_privacy) +
                        getResources().getString(R.string.cl_tips_content_user_argment) + "、" +
                        getResources().getString(R.string.cl_tips_content_privacy);
        String content = permissionStr + "\n" + tipStr;
        // init dialog
        PermissionGetDialog dialog = new PermissionGetDialog(this, new PermissionGetDialog.DialogListener() {

            @Override
            public void onCancel() {
                // Mark as asked so the dialog is not shown again
                AppUtils.setHomeAuth(HMHomeActivity.this,true);
            }

            @Override
            public void onOk() {
                // Mark as asked so the dialog is not shown again
                AppUtils.setHomeAuth(HMHomeActivity.this,true);
                // Requests the permissions only after OK; cancel just marks the dialog as
                // answered.
                requestNetworkAndPhonePermissions();
            }

            // Both links open the same HTML page route, with tag 1 for the privacy policy and tag
            // 2 for the user agreement.
            @Override
            public void onClickPrivate() {
                // Open the privacy policy
                ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").
                        withInt("tag", 1).
                        navigation();
            }

            @Override
            public void onClickUserArgment() {
                // Open the user agreement
                ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").
                        withInt("tag", 2).
                        navigation();
            }
        },content);

        dialog.setShowCancel(true);
        dialog.setOkText(BCLStringUtils.getString(R.string.cl_tips_sure));
        dialog.show();

    }

    private void requestNetworkAndPhonePermissions() {

        String[] permissions = new String[]{
                Manifest.permission.INTERNET,
                Manifest.permission.READ_PHONE_STATE};

        // Both result callbacks are empty, so nothing in this activity reacts to whether the user
        // grants or refuses the permissions.
        PermissionsUtils.getInstance()
                .chekPermissions(this,
                        permissions,
                        new PermissionsUtils.IPermissionsResult() {
                            @Override
                            public void passPermissons() {
                            }

                            @Override
                            public void forbitPermissons() {

                            }
                        });

    }

    /**
     * Shows the dialog for pending share device requests
     */
    private void checkShowShareDeviceRequest() {
        // The provider is looked up by route on each call; when the route yields no provider, no
        // share request dialog is shown.
        IShareDeviceProvider shareDeviceProvider = (IShareDeviceProvider) ARouter.getInstance().build("/sharemodule/sharedevice/ShareDeviceProviderImpl").navigation();
        if (shareDeviceProvider != null) {
            String locale = this.getResources().getConfiguration().locale.getCountry();
            // For country "KR" only the second string is used. Other countries join both parts
            // around a " %s " placeholder.
            String tipsText = locale.equals("KR") ? BCLStringUtils.getString(R.string.hm_new_share_request_2) : BCLStringUtils.getString(R.string.hm_new_share_request_1) + " %s " + BCLStringUtils.getString(R.string.hm_new_share_request_2);
            String dealString = BCLStringUtils.getString(R.string.hm_new_share_request_deal);
            shareDeviceProvider.checkShowDealRequestShareAlertDialog(tipsText, dealString);
        }
    }

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        BCLLog.i("QCM_DEVICE_CALL_MODEL","[HM_HOMEACTIVITY]initVariables");
        isClickLogin = intent.getBooleanExtra("isFromLogin", false);
        alarmId = intent.getStringExtra("alarmId");
        hostId = intent.getStringExtra("hostId");
        alarmType = intent.getIntExtra("alarmType", 0);
        alarmTypeId = intent.getIntExtra("alarmTypeId", 0);
        callTime = intent.getLongExtra("callTime",0);
        channelNo = intent.getIntExtra("channelNo", 0);
        openType = intent.getIntExtra("openType", 0);
        alarmUtcTime = intent.getLongExtra("alarmUtcTime", 0);
        beforeAlarm = intent.getIntExtra("beforeAlarm", 0);
        afterAlarm = intent.getIntExtra("afterAlarm", 0);
        alarmSubTypeId = intent.getIntExtra("alarmSubTypeId", 0);
        isSysTimeCorrect = intent.getBooleanExtra("isSysTimeCorrect", true);
        dnkNotificationType = intent.getStringExtra("dnk_notification_type");
        dnkDeviceId = intent.getStringExtra("dnkDeviceId");
        // Only this method reads googleAlexaClientId and confirmData; onNewIntent leaves both as
        // they were.
        googleAlexaClientId = intent.getStringExtra("googleAlexaClientId");
        confirmData = intent.getStringExtra("confirmData");
    }

    /**
     * Static access to the live home activity; it returns null outside the span between initView
     * and onDestroy.
     */
    public static HMHomeActivity getInstanceActivity() {
        return instanceActivity;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BCLLog.i("QCM_DEVICE_CALL_MODEL","[HM_HOMEACTIVITY]onNewIntent");
        alarmId = intent.getStringExtra("alarmId");
        hostId = intent.getStringExtra("hostId");
        alarmType = intent.getIntExtra("alarmType", 0);
        alarmTypeId = intent.getIntExtra("alarmTypeId", 0);
        callTime = intent.getLongExtra("callTime",0);
        channelNo = intent.getIntExtra("channelNo", 0);
        openType = intent.getIntExtra("openType", 0);
        isClickLogin = intent.getBooleanExtra("isFromLogin", false);
        isSysTimeCorrect = intent.getBooleanExtra("isSysTimeCorrect", true);
        alarmUtcTime = intent.getLongExtra("alarmUtcTime", 0);
        alarmSubTypeId = intent.getIntExtra("alarmSubTypeId", 0);
        beforeAlarm = intent.getIntExtra("beforeAlarm", 0);
        afterAlarm = intent.getIntExtra("afterAlarm", 0);
        dnkNotificationType = intent.getStringExtra("dnk_notification_type");
        dnkDeviceId = intent.getStringExtra("dnkDeviceId");

        // Routing runs first so the new openType is acted on before the checks; it resets openType
        // to 0 after a jump.
        this.setDeviceManagerData();
        showSysTimeNoCorrectDialog();
        checkCanLogin();
        uploadActionLog();
        initRefreshBind();
        handleCloudStorageExpiryScheme();
    }

    /**
     * Check status of Google Alexa user grants
     */
    private boolean isCheckingAuthStatus = false;
    /**
     * isCheckingAuthStatus blocks a second login request while one is in flight, and
     * isAuthConfirmDialogShowing blocks a second confirm dialog while one is open.
     */
    private boolean isAuthConfirmDialogShowing = false;
    /**
     * Logs in to the authorization server with the saved account to obtain a session token; a
     * reply with code 200 and a non-empty satoken leads to the confirm dialog. The early returns
     * happen before the flag is set, so onResume can try again on its next run.
     */
    private void checkGoogleAlexaAuthStatus(String client_id) {
        // Prevent repeat calls
        if(isCheckingAuthStatus){
            return;
        }
        if(TextUtils.isEmpty(client_id)){
            return;
        }
        User user = LoginUtils.getUserInfo(getApplication());
        if (user == null) {
            return;
        }
        AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
        if (areaConfig == null) {
            return;
        }
        isCheckingAuthStatus = true;
        String area = areaConfig.getDomainAbbreviation();

        // The account name sent is the phone number, or the email when no phone number is saved.
        String userName;
        String phoneNum = user.getPhoneNum();
        if(TextUtils.isEmpty(phoneNum)){
            userName = user.getEmail();
        }else{
            userName = phoneNum;
        }
        String pwd = user.getPassword();
        // The base URL comes from the scheme configuration and falls back to a fixed default when
        // empty; thirdAuth2doConfirm repeats the same choice.
        String defaultUrl = AppUtils.getSchemeDomainPortConfigData(this);
        if (TextUtils.isEmpty(defaultUrl)) {
            defaultUrl = "https://auth.example:8443";
        }
        String authURL = defaultUrl;
        TDDataSDK.getInstance().thirdAuth2doLogin(authURL,client_id, area, userName, pwd, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                BCLLog.e("LMWelcomePresenter", "thirdAuth2doLogin onSuccess");
                // 重置状态
                isCheckingAuthStatus = false;

                // The in-flight flag is cleared before parsing, so a malformed reply does not
                // block later attempts.
                try{
                    JSONObject json = new JSONObject(result);

                    // optInt returns 0 when code is missing, which falls into the failure branch
                    // and is only logged.
                    int code = json.optInt("code");
                    if (code == 200) {
                        String satoken = json.optString("satoken");
                        if (!TextUtils.isEmpty(satoken)) {
                            BCLLog.e("LMWelcomePresenter", "thirdAuth2doLogin satoken received");
                            showAuthConfirmDialog(client_id,satoken);
                        } else {// satoken为空
                            BCLLog.e("LMWelcomePresenter", "thirdAuth2doLogin satoken == null");
                        }
                    } else {
                        BCLLog.e("LMWelcomePresenter", "thirdAuth2doLogin： code != 200, code = " + code);
                    }
                }catch (JSONException e){
                    BCLLog.e("LMWelcomePresenter", "thirdAuth2doLogin：Failed to parse JSON: " + e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int errCode) {
                // 重置状态
                isCheckingAuthStatus = false;
                BCLLog.e("LMWelcomePresenter", "thirdAuth2doLogin onFailed errorCode = " + errCode);
            }
        });
    }

    /**
     * Show bonded AlertDialog
     */
    private void showAuthConfirmDialog(String client_id,String satoken) {
        // Returns without touching a dialog already on screen, so repeated successful logins show
        // only one prompt.
        if (isAuthConfirmDialogShowing) {
            BCLLog.e("showAuthConfirmDialog", "Dialog is already showing, skip duplicate call");
            return;
        }
        BCLStringUtils.getString(R.string.hm_request_authorization);

        String alertPart;
        // Client id "1001" selects one product label and any other id selects the other; the label
        // is joined to the translated request text with a space.
        if(TextUtils.equals(client_id,"1001")){
            alertPart = "Google Home";
            alertPart = BCLStringUtils.format("%s %s",alertPart,BCLStringUtils.getString(R.string.hm_request_authorization));
        }else{
            alertPart = "Amazon Alexa";
            alertPart = BCLStringUtils.format("%s %s",alertPart,BCLStringUtils.getString(R.string.hm_request_authorization));
        }

        // A previous dialog still on screen is dismissed before the new one is built, so only the
        // latest satoken can be confirmed.
        if(googleAlexaAuthDialog != null){
            if(googleAlexaAuthDialog.isShowing()){
                googleAlexaAuthDialog.dismiss();
                googleAlexaAuthDialog = null;
            }
        }

        googleAlexaAuthDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                // OK confirms with the googleAlexaClientId field as it is at click time, not with
                // the client_id this dialog was built for; nothing is sent if either value is
                // empty.
                isAuthConfirmDialogShowing = false;
                if(!TextUtils.isEmpty(satoken)){
                    if(!TextUtils.isEmpty(googleAlexaClientId)){
                        thirdAuth2doConfirm(satoken,googleAlexaClientId);
                    }
                }
            }

            @Override
            public void onCancel() {
                isAuthConfirmDialogShowing = false;
                // Cancel empties the client id and the shared scheme parameters, so onResume does
                // not ask again until a new deep link fills the map.
                googleAlexaClientId = "";
                AppUtils.getSchemeParamMap().clear();
            }
        }, alertPart);

        isAuthConfirmDialogShowing = true;
        googleAlexaAuthDialog.show();
    }

    /**
     * Authorized by the user to call the interface
     */
    private void thirdAuth2doConfirm(String satoken,String client_id) {
        // Sends the satoken together with the scheme parameters to the server; on code 200 the
        // reply's redirect_uri is opened by whatever app handles it.
        if(TextUtils.isEmpty(satoken)){
            return;
        }

        Map<String, String> paramMap = AppUtils.getSchemeParamMap();
        String defaultUrl = AppUtils.getSchemeDomainPortConfigData(this);
        if (TextUtils.isEmpty(defaultUrl)) {
            defaultUrl = "https://auth.example:8443";
        }
        String authURL = defaultUrl;

        TDDataSDK.getInstance().thirdAuth2doConfirm(authURL,satoken, paramMap,client_id, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                BCLLog.e("LMWelcomePresenter", "thirdAuth2doConfirm onSuccess json = " + result);
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.optInt("code");
                    if (code == 200) {
                        String targetUrl = json.optString("redirect_uri");

                        if (!TextUtils.isEmpty(targetUrl)) {
                            try {
                                Uri uri = Uri.parse(targetUrl);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                // NEW_TASK lets the handling app open in its own task rather than
                                // inside the home task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                BCLLog.e("LMWelcomePresenter", "thirdAuth2doConfirm : No app can handle this URI: " + targetUrl);
                            }
                        } else {
                            BCLLog.e("LMWelcomePresenter", "thirdAuth2doConfirm targetUrl == null");
                        }
                    } else {// Code is not 200
                        BCLLog.e("LMWelcomePresenter", "thirdAuth2doConfirm code != 200, code = " + code);
                    }
                } catch (JSONException e) {
                    BCLLog.e("LMWelcomePresenter", "thirdAuth2doConfirm：Failed to parse JSON: " + e.getMessage());
                    e.printStackTrace();
                }

                // Reached after success, a bad code and a parse failure alike, so any reply ends
                // this authorization attempt and clears its parameters.
                googleAlexaClientId = "";
                AppUtils.getSchemeParamMap().clear();
            }

            @Override
            public void onFailed(int errCode) {
                BCLLog.e("LMWelcomePresenter", "thirdAuth2doConfirm onFailed errorCode = " + errCode);
                googleAlexaClientId = "";
                AppUtils.getSchemeParamMap().clear();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        //KeepScreen Off
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Acts on a push that opened the activity. Only openType 32 routes by alarmTypeId, and
     * openType is reset afterwards. After routing, every type except 10002, 10003 and 10004
     * returns; those three, and calls with any other openType, go on to the pending device-call
     * check stored on InitApplication.
     */
    private void setDeviceManagerData() {
        BCLLog.i("[HMHomeActivity]setDeviceManagerData alarlTypeId= "+alarmTypeId +"---- alarmType = "+alarmType+" ---subType:" + alarmSubTypeId);
        if (openType == 32) {
            // Shows the bottom bar again, forces portrait and leaves any expanded or playing
            // device view before navigating elsewhere.
            this.hideMore();
            //KeepScreen vertical
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (homeFragment != null) {
                homeFragment.onClickMoreBack();
                homeFragment.stopRealPlay();
            }
            // With neither SDK login active, the user is sent to the login page, this activity
            // finishes and the jump is recorded in statistics and the action log.
            if (!TDDataSDK.getInstance().isLogin() && !TDDataSDK.getInstance().isALiLogin()) {
                ARouter.getInstance().build("/usermodule/login/UMUserLoginActivity")
                        .withInt("from", 6)
                        .withBoolean("isFromBack", false)
                        .navigation(this);
                this.finish();
                StatisticManager.getInstance().onEvent(this, "login",
                        ViewMap.param("login_jump_login","VALUE_LOGIN_JUMP_LOGIN_APP_INVALID"));
                TDLogManager.getInstance()
                        .uploadAuthActionLog(this,
                        false,"VALUE_LOGIN_JUMP_LOGIN_APP_INVALID","",2,AppMacro.OPERATION_LOG_TITLE);
            }
            // These alarm types select index 1 on the bottom bar, the second page; the listener is
            // attached first.
            if (alarmTypeId == 10001 || alarmTypeId == 8 || alarmTypeId == 10020 || (alarmTypeId == 5 && alarmSubTypeId == 2)) {
                if (homeBottomTab != null) {
                    homeBottomTab.setLinstener(this);
                    homeBottomTab.setDefault(1);
                }
            } else if (alarmTypeId == 10007 || alarmTypeId == 10017) {// Message center notice
                // Types 10007 and 10017 only broadcast a host change with an empty host id; the
                // user stays on the current page.
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                broadcastIntent.putExtra("isFrom", "hostChange");
                broadcastIntent.putExtra("hostStrId","");
                this.sendBroadcast(broadcastIntent);
            }else if(alarmTypeId == 10018){
                // Type 10018 opens the cloud plan page using the push data stored by the push
                // module.
                startOrderExpiryCloudView();
            } else if (alarmTypeId == 10021) {
                // Call pushes older than 30 s are dropped. Example: callTime 1000000 ms and now
                // 1031500 ms give 1031 − 1000 = 31 s, so the ended toast shows and the method
                // returns before openType is reset.
                long currentTime = System.currentTimeMillis();
                long currTimeSecond = currentTime / 1000;
                long callSecond = callTime / 1000;
                BCLLog.i("QCM_DEVICE_CALL_MODEL","[HMHomeActivity]callTime = " + callTime + "---- currentTime = " + currentTime);
                if ((currTimeSecond - callSecond) > 30) {
                    ToastUtils.showLong(BCLStringUtils.getString(R.string.hm_the_call_has_ended));
                    return;
                } else {
                    // A recent call opens the call page after 3 s on the main thread, after
                    // playback is stopped and portrait is forced; the timer disposes itself once
                    // it fires.
                    callDisposable = Observable
                            .timer(3, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> {
                                EventBus.getDefault().post(new CLStopPlayMessage());
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                ARouter.getInstance().build("/sytatix/QCMDeviceCallActivity")
                                        .withString("hostId", hostId)
                                        .withInt("channelNo", channelNo)
                                        .navigation(this);
                                if (callDisposable != null) {
                                    callDisposable.dispose();
                                    callDisposable = null;
                                }
                            });
                }

            } else if (alarmTypeId == 10002 || alarmTypeId == 10003 || alarmTypeId == 10004) {
                // For 10002 to 10004 the alarm reaches the device fragment only with a non-empty
                // alarmId, while 10005 passes it even when the id is empty.
                if (homeFragment != null) {
                    if (alarmId != null && !"".equals(alarmId)) {
                        homeFragment.setPushData(alarmId, hostId, alarmTypeId);
                    }
                }
            } else if (alarmTypeId == 10005) {
                if (homeFragment != null) {
                    homeFragment.setPushData(alarmId, hostId, alarmTypeId);
                }
            } else if(alarmTypeId == 15 || alarmTypeId == 7){
                // Face alarm details
                ARouter.getInstance().build("/ixmedex/alarmdetail/view/AMAlarmDetailListActivity")
                        .withString("id", alarmId)
                        .withString("hostId", hostId)
                        .withLong("alarmUtcTime", alarmUtcTime)
                        .withInt("beforeAlarm", beforeAlarm)
                        .withInt("afterAlarm", afterAlarm)
                        .withInt("alarmTypeId", alarmTypeId)
                        .withInt("alarmSubTypeId", alarmSubTypeId)
                        .withInt("fromType", 2)
                        .withBoolean("isFaceAlarm", true)
                        .navigation(this);

            }else if (alarmTypeId == 10006) {
                // Alarm details
                ARouter.getInstance().build("/ixmedex/alarmdetail/view/AMAlarmDetailListActivity")
                        .withString("id", alarmId)
                        .withString("hostId", hostId)
                        .withInt("fromType", 4)
                        .withBoolean("isFaceAlarm", alarmType == 7)
                        .navigation(this);
            }else if(!TextUtils.isEmpty(dnkNotificationType) && dnkNotificationType.equals("TUYA_LONG_BELL")){
                // A long-bell notification opens the device's live view after 3 s, but only when
                // dnkDeviceId matches a known host; an unknown id shows a not-exist toast and
                // navigates nowhere.
                dnkCallDisposable = Observable
                        .timer(3, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            if(!TextUtils.isEmpty(dnkDeviceId)){
                                Host host = TDDataSDK.getInstance().getHostById(dnkDeviceId);
                                if(host == null){
                                    ToastUtils.showShort(BCLStringUtils.getString(R.string.cl_device_notexist));
                                    return;
                                }

                                EventBus.getDefault().post(new CLStopQuickCallMessage());
                                EventBus.getDefault().post(new CLStopPlayMessage());
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                                ARouter.getInstance().build("/dnkdevicemodule/DNKRealPlayActivity")
                                        .withString("deviceId",dnkDeviceId)
                                        .navigation(this);
                            }

                            if (dnkCallDisposable != null) {
                                dnkCallDisposable.dispose();
                                dnkCallDisposable = null;
                            }
                        });
            }else{
                // Alarm record file list
                ARouter.getInstance().build("/ixmedex/alarmdetail/view/AMAlarmDetailListActivity")
                        .withString("id", alarmId)
                        .withLong("alarmUtcTime", alarmUtcTime)
                        .withInt("beforeAlarm", beforeAlarm)
                        .withInt("afterAlarm", afterAlarm)
                        .withString("hostId", hostId)
                        .withInt("alarmTypeId", alarmTypeId)
                        .withInt("fromType", 2)
                        .withBoolean("isFaceAlarm", false)
                        .navigation(this);
            }
            // Reset openType so the jump is not repeated
            openType = 0;

            // Types 10002 to 10004 fall through to the pending device-call check below; every
            // other type routed above stops here.
            if(alarmTypeId != 10002 && alarmTypeId != 10003 && alarmTypeId != 10004){
                return;
            }
        }
        // A device call flagged on InitApplication is consumed here: the flag and id are cleared
        // before the timer starts, so the same call is not reopened by a later call of this
        // method.
        if(InitApplication.getInstance().isReceiveDNKDeviceCallMessage()){
            dnkDeviceId = InitApplication.getInstance().getReceiveDNKDeviceId();
            InitApplication.getInstance().setReceiveDNKDeviceCallMessage(false);
            InitApplication.getInstance().setReceiveDNKDeviceId(null);
            dnkCallDisposable = Observable
                    .timer(3, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong->{
                        // Quick call is stopped even when the id is empty or unknown; stopping
                        // playback and opening the live view need a known host.
                        EventBus.getDefault().post(new CLStopQuickCallMessage());

                        if(!TextUtils.isEmpty(dnkDeviceId)){
                            Host host = TDDataSDK.getInstance().getHostById(dnkDeviceId);
                            if(host == null){
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.cl_device_notexist));
                                return;
                            }

                            EventBus.getDefault().post(new CLStopPlayMessage());
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                            ARouter.getInstance().build("/dnkdevicemodule/DNKRealPlayActivity")
                                    .withString("deviceId",dnkDeviceId)
                                    .navigation(this);
                        }

                        if (dnkCallDisposable != null) {
                            dnkCallDisposable.dispose();
                            dnkCallDisposable = null;
                        }
                    });
        }
    }

    /**
     * Focus on cloud package expiry message jump
     */
    private void startOrderExpiryCloudView(){
        // Takes the stored push JSON and clears the static at once, so a later 10018 push without
        // new data logs and does nothing.
        String pushExtra = com.zenbeto.push.util.AppUtils.strOrderExpirePushMessage;
        com.zenbeto.push.util.AppUtils.strOrderExpirePushMessage = null;//销毁

        if(TextUtils.isEmpty(pushExtra)){
            BCLLog.e("[HMHomeActivity]startOrderExpiryCloudView pushExtra is null");
            return;
        }

        try{
            JSONObject pushJson = new JSONObject(pushExtra);
            // The JSON's hostId is used as channelId from here on; an empty value, or one with no
            // known host, stops the method. A JSON parse error is caught and ignored.
            String channelId = pushJson.optString("hostId");
            String deviceId = pushJson.optString("deviceId");
            int channelNo = pushJson.optInt("channelNo");
            int businessSubType = pushJson.optInt("businessSubType");

            if (TextUtils.isEmpty(channelId)) {
                BCLLog.e("[HMHomeActivity]startOrderExpiryCloudView channelId is null, hostId = " + channelId);
                return;
            }

            Host host = TDDataSDK.getInstance().getHostById(channelId);
            if (host == null) {
                BCLLog.e("[HMHomeActivity]startOrderExpiryCloudView host is null, hostId = " + channelId);
                return;
            }

            // businessSubType 1 marks an AI plan only for the funnel tag; the value itself is
            // passed to the plan page unchanged.
            boolean isAIPlan = businessSubType == 1;
            String from = VSMFunnelTracker.fromWithPage("push", isAIPlan ? "ai" : "cloud", null);
            VSMFunnelTracker.trackEvent(this, "VSM2_click", from, "@", "@", "@");
            // Binocular devices billed as one unit open the plan page for the whole device, with
            // no deviceId and channel −1; all other devices pass the push's deviceId and
            // channelNo.
            if (TDDataSDK.getInstance().isBinocularDevice(host)) {
                if (PayCloudUtils.isBinocularSinglePayDevice(host)) {
                    // Single pay binocular device, jump with the whole device
                    CloudStorageNavigator.goToPlanManage(this, channelId, "[deviceConfig]", businessSubType, null, -1, from);
                } else {
                    CloudStorageNavigator.goToPlanManage(this, channelId, "[deviceConfig]", businessSubType, deviceId, channelNo, from);
                }
            } else {
                CloudStorageNavigator.goToPlanManage(this, channelId, "[deviceConfig]", businessSubType, deviceId, channelNo, from);
            }

        }catch (JSONException e){
        }
    }

    @Override
    protected void addListener() {
        homeBottomTab.setLinstener(this);
        homeBottomTab.setDefault(0);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_hmhome;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        instanceActivity = this;
        homeViewpager = (SlideViewPager) findViewById(R.id.home_viewpager);
        homeBottomTab = (BottomView) findViewById(R.id.home_bottom_tab);
        ScreenUtils.saveCacheVerScreenWidth();

        homeFragment = new DMManagerDeviceHomeFragment();
        homeFragment.deviceListDelegate(this);
        // Tab fragments come from router paths; any route that yields null is left out of the
        // pager.
        alarmFragment = (Fragment) ARouter.getInstance()
                .build("/ixmedex/alarmlist/view/AMAlarmManagerFragment").navigation();
        visionFragment = (Fragment) ARouter.getInstance()
                .build("/elsazo/view/VFWVisionForWorldFragment").navigation();
        mineFragment = (Fragment) ARouter.getInstance().build("/minemodule/mine/MMMineFragment").navigation();
        pointsFragment = (Fragment) ARouter.getInstance()
                .build("/renvoro/points/VSMPointsCenterFragment").navigation();

        list.add(homeFragment);
        if (alarmFragment != null) {
            list.add(alarmFragment);
        }
        // Vision and points pages need both a fragment and the feature switch. A missing vision
        // fragment leaves its tab visibility as the layout sets it, while a missing points
        // fragment hides its tab.
        if (visionFragment != null) {
            if (AppUtils.isSupportVision()) {
                list.add(visionFragment);
                homeBottomTab.setVisionVisibility(View.VISIBLE);
            } else {
                homeBottomTab.setVisionVisibility(View.GONE);
            }
        }
        if (pointsFragment != null) {
            if (AppUtils.isSupportPointsCenter()) {
                list.add(pointsFragment);
                homeBottomTab.setPointsVisibility(View.VISIBLE);
            } else {
                homeBottomTab.setPointsVisibility(View.GONE);
            }
        } else {
            homeBottomTab.setPointsVisibility(View.GONE);
        }
        if (mineFragment != null) {
            list.add(mineFragment);
        }

        adapter = new HomePageFragmentAdapter(getSupportFragmentManager(), list);
        homeViewpager.setAdapter(adapter);
        // Keeps every page alive while switching. Example: five pages give a limit of 4, so no tab
        // fragment is destroyed when the user moves between tabs.
        homeViewpager.setOffscreenPageLimit(list.size() - 1);
        // Swiping is turned off, so pages change only through the bottom bar and getindex.
        homeViewpager.setSlide(false);
        setDeviceManagerData();
        homeViewpager.addOnPageChangeListener(this);
        homeViewpager.setCurrentItem(0);

        // Built once here and shown by showSysTimeNoCorrectDialog; the OK callback adds no action
        // of its own.
        sysTimeNoCorrectDialog = new AssOneBtnDialog(this, new AssOneBtnDialog.DialogListener() {
            @Override
            public void onOk() {
            }
        }, BCLStringUtils.getString(R.string.hm_system_time_no_correct_notice));

        // Starts listening for window changes on foldable screens; onDestroy unregisters the
        // listener.
        screenFoldManager = new ScreenFoldManager();
        screenFoldManager.setDefaultScreenFoldState();
        screenFoldManager.registerWindowChange(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showDeviceListFragment(NoticeJumpToDeviceListPage page) {
        if (homeBottomTab == null) {
            BCLLog.e("showDeviceListFragment:homeBottomTab == null");
            return;
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        homeBottomTab.setLinstener(this);
        homeBottomTab.setDefault(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleConnectionChange(HandleConnectionChangeMessage message) {
        if (message == null) {
            BCLLog.e("message == null");
            return;
        }
        // Stored for onConnected, which reads it on the next connection change.
        skipBindProcessNetwork = message.isSkip();
        BCLLog.i("handleConnectionChange skip = " + skipBindProcessNetwork);
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void loadData() {
        BCLLog.i("loadData_to_checkNewVersion");

        if(AreaUtil.TD_TO_AI_AREA_IS_CHANGE){
            //If you switch to Ali cloud area, the page prompt will appear
            showAliAreaChangeDialog(this);
        }

        PushUtil.initPush();
        PayParamUtils.loginPay(this);
        // doOnComplete on a one-tick timer runs the block once after 1.5 s on the main thread;
        // subscribe() with no consumer only starts the timer.
        loadDataTimerDisposable = Observable.timer(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        initRefreshBind();
                        checkNewVersion();
                        checkCanLogin();

                        // The ad is refreshed only when either splash ad is enabled and the
                        // configured ad version is newer than the one saved; upLoadAdImg saves the
                        // new version after a successful download.
                        boolean isNeedCheckAd = isSupportSelfAd() && (AppUtils.getSelfAdVersion(HMHomeActivity.this) > AppUtils.getCurrSelfAdVersion(HMHomeActivity.this));
                        if(isNeedCheckAd){
                            checkAd();
                        }
                        showSysTimeNoCorrectDialog();
                        showVisitorUpgradeDialog();
                        UpdateInstallManager.getInstance().registerUpdateBroadcastReceiver(HMHomeActivity.this);
                        uploadActionLog();
                    }
                }).subscribe();

        // Requests the tokens for the HMS and Honor push channels at once rather than on a timer.
        PushCheckManager.getInstance().getHMSAndHonorToken(getApplicationContext());

        //Delayed check of push, token and share device requests
        delayCheckTimerDisposable = Observable.timer(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Order matters: push registration depends on the SDK login state checked
                        // at that moment, and checkToken may start a re-login.
                        checkPush();
                        checkToken();
                        checkShowShareDeviceRequest();
                    }
                }).subscribe();


        // A pending option message stored by the push module is handled once here; its flag is
        // cleared before handling and its text after.
        if (com.zenbeto.push.util.AppUtils.isReceiveOptionMessage) {//Push Message Handling
            com.zenbeto.push.util.AppUtils.isReceiveOptionMessage = false;
            BCLLog.d("processCustomMessage extraJSONObject");
            com.zenbeto.push.util.AppUtils.dealOptionMessage(this, com.zenbeto.push.util.AppUtils.strOptionMessage);
            com.zenbeto.push.util.AppUtils.strOptionMessage = null;
        }
        // Registers the app broadcast receiver; these three checks run right away, not on a timer.
        registDownLoadPicBroadcast();
        checkUserScreenshotCountSetting();
        checkUserUseHardCodingSetting();

        // Registered last; onDestroy unregisters it.
        NetworkUtils.registerNetworkStatusChangedListener(this, this);
    }

    /**
     * 是否支持自定义广告
     * @return
     */
    private boolean isSupportSelfAd(){
        // True when the ad provider enables either the self splash ad or the changed splash ad;
        // false when the provider route yields nothing.
        boolean supportSelfAdS = false;
        boolean supportSelfAdC = false;

        AdProvider adProvider = (AdProvider) ARouter.getInstance().
                build("/calnenor/service/AdServiceImpl").
                navigation();

        if(adProvider != null){
            supportSelfAdS = adProvider.isShouldShowSelfSplashAd();
            supportSelfAdC = adProvider.isShouldShowChangeSplashAd();
        }

        if(supportSelfAdS) return true;
        if(supportSelfAdC) return true;

        return false;
    }

    /**
     * When aliDevIsUseJpush holds, the push binding is refreshed once per user; otherwise the
     * SDK's notice setting is set to MESSAGE_AND_NOTICE instead.
     */
    private void initRefreshBind() {
        boolean isBindRelation = AreaUtil.aliDevIsUseJpush(this);
        if (isBindRelation) {
            refreshBindRelation();
        }else{
            TDDataSDK.getInstance().setUserNoticeConfig("MESSAGE_AND_NOTICE");
        }
    }

    /**
     * Refreshes the push binding relation once per user
     */
    private void refreshBindRelation(){
        // Skips users already refreshed. The per-user flag is saved only on success, so a failed
        // request is tried again on the next call.
        String uid = LoginUtils.getUserId(this);
        if(TextUtils.isEmpty(uid)){
            return;
        }
        boolean isRefresh = LoginUtils.getRefreshState(this,uid);
        if(isRefresh){
            return;
        }

        AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
        if(areaConfig == null){
            return;
        }

        // A migrated user's destination area replaces the configured area when it is set.
        String area = areaConfig.getDomainAbbreviation();
        MigrateUser migrateUser = LoginUtils.getCurMigrateUser(LoginUtils.getUserAccount(this));
        if (migrateUser != null && !TextUtils.isEmpty(migrateUser.getDstAbbreviation())){
            area = migrateUser.getDstAbbreviation();
        }

        String language = String.valueOf(AppMacro.getLanguageType());
        int softType = AppMacro.getIdentifySoftType();
        TDDataSDK.getInstance().refreshBindRelation(uid, area, language, softType, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                LoginUtils.setRefreshState(HMHomeActivity.this,uid);
            }

            @Override
            public void onFailed(int errCode) {
            }
        });
    }

    /**
     * Check for custom decoding
     */
    private void checkUserUseHardCodingSetting(){

        // Decoder type 0 means hard decoding here. When the app config does not support it, a
        // saved 0 is switched to 1; other saved values are left as they are.
        int localDecoderType = HMLocalConfigUtil.getCurrentDecoderType(this);
        boolean isCurrentUseHardCoding = localDecoderType == 0;

        boolean isSupportHardCoding = AppConfigUtil.getInstance().isSupportUseHardCoding();

        if(!isSupportHardCoding){
            if(isCurrentUseHardCoding){
                HMLocalConfigUtil.setCurrentDecoderType(this, 1);
            }
        }

    }

    /**
     * Check the number of screenshots
     */
    private void checkUserScreenshotCountSetting(){
        // When the app config does not enable the screenshot count, a saved count other than 1 is
        // reset to 1 and written back; a return of −1 from setSystemConfig is only logged.
        SystemConfig mSysConfig = TDDataSDK.getInstance().getSystemConfig();
        if (null == mSysConfig) {
            BCLLog.e("mSysConfig==null");
            return;
        }
        int screenshots = mSysConfig.getScreenshots_number();
        boolean isSupportScreenshotCount = isSupportScreenshotCount();
        // Reset the screenshot count to 1 when it is not supported
        if(!isSupportScreenshotCount){
            if(screenshots != 1){
                mSysConfig.setScreenshots_number(1);
                int result = TDDataSDK.getInstance().setSystemConfig(mSysConfig);
                if(result == -1){
                    BCLLog.e("setScreenshots_fail");
                }
            }
        }
    }

    /**
     * Only supportNumberOfScreens == 1 enables the count; a missing config or function status
     * means not supported.
     */
    private boolean isSupportScreenshotCount(){
        boolean isSupportScreenshotCount = false;
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if(appConfigInfo != null){
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if(functionStatus != null){
                int supportNumberOfScreens = functionStatus.getSupportNumberOfScreens();
                if(supportNumberOfScreens == 1){
                    isSupportScreenshotCount = true;
                }
            }
        }
        return isSupportScreenshotCount;
    }

    /**
     * Installs a listener so an invalid IoT token starts a silent re-login, asks the device
     * provider whether its devices need login, and fetches maintenance info only while the static
     * maintenance flag is set.
     */
    private void checkToken(){
        TDEasySDK.getInstance().setAliTokenStatusListener(new TDSDKListener.TDAliTokenStatusListener() {
            @Override
            public void onIoTTokenInvalid() {
                BCLLog.e("OnIoTTokenInvalid-TOKEN is invalid, and you need to log in again");
                BCLLog.a("OnIoTTokenInvalid-TOKEN is invalid, and you need to log in again");
                TokenExpAndLogin();
            }
        });

        //Check if the DNK devices need to log in again
        DNKDeviceProvider dnkDeviceProvider = (DNKDeviceProvider) ARouter.getInstance().
                build("/dnkdevicemodule/service/DNKDeviceServiceImpl").
                navigation();

        if(dnkDeviceProvider != null){
            dnkDeviceProvider.checkNeedLogin(new DNKNeedReLoginCallback() {

                @Override
                public void onNeedLogin() {
                    TokenExpAndLogin();
                }
            });
        }

        if (AppMacro.SERVER_INFO_MAINTENANCE) {
            AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
            String defaultUrl;
            if (areaConfig == null) {
                defaultUrl = AppMacro.WEN_HTTPD_URL;
            } else {
                // Maintenance info is fetched from port 7090 of the area's real domain, or from
                // the fixed web URL when no area is configured.
                defaultUrl = "http://" + areaConfig.getRealDomain() + ":7090";
            }
            getServerInfo(defaultUrl, false);
        }
    }

    /**
     * Silently logs in again with the saved credentials: logout first, then clear device bindings,
     * then loginPT. Nothing happens without a saved non-empty password. On login failure the saved
     * credentials are wiped and the user marked logged out, while this screen stays open.
     */
    private void TokenExpAndLogin(){
        User user = LoginUtils.getUserInfo(getApplicationContext());
        if (user == null || user.getPassword() == null || "".equals(user.getPassword())) {
            return;
        }

        String deviceUUID = SystemUtil.getIMEINormale(this.getApplicationContext());
        UserManager.getInstance().logOutUser(deviceUUID, LoginUtils.getUserId(user), new TDLogoutCallback() {
            @Override
            public void onLogoutSuccess() {

                hiddenProgressDialog();

                if (user == null) {
                    return;
                }

                //After logout, clear the binding relationship of Alibaba devices
                P2pBindAliProvider p2pBindAliProvider = (P2pBindAliProvider) ARouter.getInstance().build("/adddevicemodule/bind/provider/P2PBindAliServiceProviderImpl").navigation();
                if(p2pBindAliProvider != null){
                    p2pBindAliProvider.clearBindAndFailDevices();
                }

                //Login
                UserProvider userProvider = (UserProvider) ARouter.getInstance().build("/usermodule/userservice").navigation();
                if (userProvider != null) {
                    // The login uses the saved phone number together with the saved password.
                    userProvider.loginPT(user.getPhoneNum(), user.getPassword(), new UserProvider.LoginListener() {
                        @Override
                        public void onSuccess(String json) {
                            BCLLog.e("Token failed - login succeeded");
                            BCLLog.a("Token failed - login succeeded:"+json);
                        }

                        @Override
                        public void onFailed(String json) {
                            BCLLog.e("Token failed - login failed");
                            BCLLog.a("Token failed - login failed:"+json);
                            if(user != null){
                                user.setPassword("");
                                user.setUserName("");
                                user.setTuyaKey("");
                                user.setTuyaPwd("");
                                user.setLogout(true);
                                user.setTDLogin(false);

                                //Save the logged-out user info
                                LoginUtils.saveUserInfo(HMHomeActivity.this, user);
                            }

                        }
                    });
                }
            }

            @Override
            public void onLogoutFailed(int errorCode, String errInfo) {
                BCLLog.e("Login failed");
                hiddenProgressDialog();
            }
        });
    }

    /**
     * Checks whether the user may stay logged in and uploads the push token when it needs rebinding
     */
    public void checkCanLogin() {
        // Asks the server whether this user may stay logged in on this device, sending the push
        // token only when it needs rebinding. ret 0 updates the local bind record and, when
        // aliDevIsUseJpush holds, the alarm-center binding; ret −14 or −11 forces logout.
        User user = LoginUtils.getUserInfo(this);
        if(user == null || TextUtils.isEmpty(user.getStrId())){
            BCLLog.e("user == null || TextUtils.isEmpty(user.getStrId())");
            return;
        }
        String phoneNum = user.getPhoneNum();
        String email = user.getEmail();

        //Actively rebind the push token (once a week)
        boolean isNeedBindRid = false;
        // Push type 3 reads the FCM token and type 2 the push id; other types leave rid empty, so
        // no rebind is requested.
        int pushType = AppMacro.supportPushType;
        String uid = user.getStrId();
        String rid = "";
        if(pushType == 3){
            rid = AppUtils.getFCMToken();
        }else if(pushType == 2){
            rid = AppUtils.getPushId();
        }

        // Rebind when no records exist, none exists for this token, the record is older than a
        // week or it is flagged for rebind. Example: bound 8 days ago gives 691200000 ms, more
        // than 604800000, so rebind.
        if(!TextUtils.isEmpty(rid)){
            HashMap<String, BindRelation> userIdAndPushIdMap = PushUtil.getAllUserIdAndPushId();
            if(userIdAndPushIdMap == null || userIdAndPushIdMap.isEmpty()){
                isNeedBindRid = true;
            }else{
                BindRelation bindRelation = userIdAndPushIdMap.get(rid);
                if(bindRelation == null){
                    isNeedBindRid = true;
                }else{
                    long currentTime = System.currentTimeMillis();
                    long bindTime = bindRelation.getBindTime();
                    long diffTime = currentTime - bindTime;
                    if ((diffTime > BIND_TIME) || bindRelation.isNeedReBind()) {//Older than one week or rebind requested
                        isNeedBindRid = true;
                    }else{
                        isNeedBindRid = false;
                    }
                }
            }
        }

        // The request is sent when a rebind is needed or the user has a phone or email; a user
        // with neither and a fresh binding skips it, as does a device with no identifier.
        if(isNeedBindRid || !TextUtils.isEmpty(phoneNum) || !TextUtils.isEmpty(email)) {
            String deviceUUID = SystemUtil.getIMEINormale(HMHomeActivity.this);
            if (TextUtils.isEmpty(deviceUUID)) {
                BCLLog.e("TextUtils.isEmpty(deviceUUID)");
                return;
            }
            int softType = AppMacro.getIdentifySoftType();

            BCLLog.a("Get user login permission：uid=" + user.getStrId() + ", deviceUUID=" + deviceUUID);
            BCLLog.e("MTpush checkCanLogin--isNeedBindRid:" + isNeedBindRid +" ,rid:" + rid + " ,pushType:" + pushType);

            boolean finalIsNeedBindRid = isNeedBindRid;
            String finalRid = rid;
            // An empty token is sent whenever no rebind is needed, so the server keeps its
            // existing binding.
            TDDataSDK.getInstance().checkCanLogin(uid, deviceUUID, isNeedBindRid ? rid : "", softType, pushType, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jObj = new JSONObject(result);
                        int ret = jObj.optInt("ret");

                        BCLLog.a("Get user login permission：ret=" + ret);
                        BCLLog.d("MTPush checkCanLogin：ret=" + ret +" ,finalIsNeedBindRid:" + finalIsNeedBindRid + " ,pushid:" + finalRid);

                        // The local record is updated only after the server accepts the token, so
                        // a failed call leaves the rebind pending for next time.
                        if (0 == ret) {
                            if(finalIsNeedBindRid){
                                //Refresh local binding relationships
                                updateLocalBind(finalRid);
                            }

                            if (AreaUtil.aliDevIsUseJpush(HMHomeActivity.this)) {
                                setAlarmCenterPushId(uid, finalRid);
                            }
                        } else if (-14 == ret || -11 == ret) {
                            // Authorization was cancelled, log out
                            logoutAccount(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(int errCode) {
                    BCLLog.e("Check whether to cancel the authorization login failed");
                }
            });

        }
    }

    /**
     * Update local push binding information
     */
    private void updateLocalBind(String pushId) {
        // Stamps the record for the key with the current time and clears its rebind flag, creating
        // the map or record when missing, then saves the whole map. Keys are the raw push id or
        // the push id plus "_alarm_center".
        if (TextUtils.isEmpty(pushId)) {
            return;
        }

        HashMap<String, BindRelation> userIdAndPushIdMap = PushUtil.getAllUserIdAndPushId();
        if(userIdAndPushIdMap == null){
            userIdAndPushIdMap = new HashMap<>();
        }

        BindRelation bindRelation = userIdAndPushIdMap.get(pushId);
        if(bindRelation == null){
            bindRelation = new BindRelation();
        }

        bindRelation.setBindTime(System.currentTimeMillis());
        bindRelation.setNeedReBind(false);
        userIdAndPushIdMap.put(pushId,bindRelation);
        PushUtil.saveUserIdAndPushId(userIdAndPushIdMap);
    }

    /**
     * Keeps a separate record keyed by rid plus "_alarm_center", so the alarm-center binding
     * follows the same weekly rule as the main one; it returns early when that record is under a
     * week old and not flagged.
     */
    public void setAlarmCenterPushId(String uid, String rid) {
        if (TextUtils.isEmpty(rid)) {
            return;
        }

        HashMap<String, BindRelation> userIdAndPushIdMap = PushUtil.getAllUserIdAndPushId();
        if(userIdAndPushIdMap != null && !userIdAndPushIdMap.isEmpty()){
            BindRelation bindRelation = userIdAndPushIdMap.get(rid + "_alarm_center");
            if(bindRelation != null){
                long currentTime = System.currentTimeMillis();
                long bindTime = bindRelation.getBindTime();
                long diffTime = currentTime - bindTime;
                if (diffTime <= BIND_TIME && !bindRelation.isNeedReBind()) {//Bound within one week
                    return;
                }
            }
        }

        String deviceUUID = SystemUtil.getIMEINormale(this);
        if (TextUtils.isEmpty(deviceUUID)) {
            BCLLog.e("TextUtils.isEmpty(deviceUUID)");
            return;
        }
        int softType = AppMacro.getIdentifySoftType();
        int pushType = AppMacro.supportPushType;

        TDDataSDK.getInstance().setAlarmCenterPushId(uid, deviceUUID, rid, softType, pushType, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jObj = new JSONObject(result);
                    int ret = jObj.optInt("ret");
                    BCLLog.d("MTPush setAlarmCenterPushId：ret=" + ret + " ,pushid:" + rid);

                    if ( 0 == ret) {
                        updateLocalBind(rid + "_alarm_center");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int errCode) {
                BCLLog.e("MTpush setAlarmCenterPushId onFailed-: errorCode:" + errCode + " ,pushId:" + rid);
            }
        });
    }

    /**
     * Call after authorization is cancelled
     */
    private void logoutAccount(boolean isTokenExprie) {

        // Logs out on the server, then wipes saved credentials, clears device bindings, broadcasts
        // and posts the logout, and opens the login page while finishing this activity.
        // isTokenExprie picks the message: a toast for cancelled authorization, or an expired note
        // passed as cmdMsg.
        showMyProgressDialog();
        final User user = LoginUtils.getUserInfo(getApplication());
        final String deviceUUID = SystemUtil.getIMEINormale(getApplication());
        UserManager.getInstance().logOutUser(deviceUUID, LoginUtils.getUserId(user), new TDLogoutCallback() {
            @Override
            public void onLogoutSuccess() {

                hiddenProgressDialog();

                if(!isTokenExprie){
                    ToastUtils.showLong(BCLStringUtils.getString(R.string.hm_user_need_to_logout));
                }

                if(user != null){
                    user.setPassword("");
                    user.setUserName("");
                    user.setTuyaKey("");
                    user.setTuyaPwd("");
                    user.setLogout(true);
                    user.setTDLogin(false);
                }

                //Clear the binding relationship of Alibaba devices
                P2pBindAliProvider p2pBindAliProvider = (P2pBindAliProvider) ARouter.getInstance().build("/adddevicemodule/bind/provider/P2PBindAliServiceProviderImpl").navigation();
                if(p2pBindAliProvider != null){
                    p2pBindAliProvider.clearBindAndFailDevices();
                }

                //Save the logged-out user info
                LoginUtils.saveUserInfo(HMHomeActivity.this, user);

                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                broadcastIntent.putExtra("isFrom", "logout");
                HMHomeActivity.this.sendBroadcast(broadcastIntent);

                EventBus.getDefault().post(new LogOutMessage());

                String cmdString = "";

                if(isTokenExprie){
                    cmdString = BCLStringUtils.getString(R.string.hm_login_status_expired);
                }

                //Jump to the login page
                ARouter.getInstance().build("/usermodule/login/UMUserLoginActivity")
                        .withInt("from", 6)
                        .withBoolean("isFromBack", false)
                        .withString("cmdMsg",cmdString)
                        .navigation(HMHomeActivity.this);
                // Clears the guard set by userTokenExpried so a later expiry is handled again;
                // when logout fails the guard stays set.
                isTokenExpriedShow = false;
                HMHomeActivity.this.finish();
                StatisticManager.getInstance().onEvent(HMHomeActivity.this, "login",
                        ViewMap.param("login_jump_login","VALUE_LOGIN_JUMP_LOGIN_CANCEL_AUTH"));

                TDLogManager.getInstance()
                        .uploadAuthActionLog(HMHomeActivity.this,
                                false,"VALUE_LOGIN_JUMP_LOGIN_CANCEL_AUTH","",2,AppMacro.OPERATION_LOG_TITLE);

            }

            @Override
            public void onLogoutFailed(int errorCode, String errInfo) {
                BCLLog.e("Login failed");
                hiddenProgressDialog();
            }
        });
    }

    private void showSysTimeNoCorrectDialog() {
        // The flag is reset before showing, so each false value from an intent produces at most
        // one dialog.
        if (!isSysTimeCorrect) {
            isSysTimeCorrect = true;
            sysTimeNoCorrectDialog.show();
        }
    }

    /**
     * upgrade dialog
     */
    private void showVisitorUpgradeDialog(){
        // Visitors with at least one device see the upgrade prompt at most once per 24 hours
        // (86400000 ms); the time is saved before the dialog shows, so cancelling still starts a
        // new window.
        if(!LoginUtils.isVisitor(LoginUtils.getUserInfo(this))){
            return;
        }

        List<Host> hosts = TDDataSDK.getInstance().getHosts();
        if (hosts == null || hosts.size() == 0) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        if ((currentTime - AppUtils.getLastVisitorDialogTime(this)) <= 1000 * 60 * 60 * 24) {//Alert once every 24 hours
            return;
        }
        AppUtils.setLastVisitorDialogTime(this, currentTime);
        new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                StatisticManager.getInstance().onEvent(HMHomeActivity.this,"mine_onClickVisitorUpdate");
                ARouter.getInstance().build("/usermodule/visitorupgrade/VisitorUpgradeActivity")
                        .navigation();
            }

            @Override
            public void onCancel() {

            }
        }, BCLStringUtils.getString(R.string.hm_visitor_diaolg_title), BCLStringUtils.getString(R.string.hm_visitor_diaolg_content)).show();
    }

    /**
     * Tells the user that the area changed after switching to the Ali platform
     */
    private static void showAliAreaChangeDialog(Context mContext) {
        // Static, so it needs only the passed context; the single button just closes the notice.
        AssOneBtnDialog oneBtnDialog = new AssOneBtnDialog(mContext, new AssOneBtnDialog.DialogListener() {
            @Override
            public void onOk() {

            }
        }, BCLStringUtils.getString(R.string.cl_tips),BCLStringUtils.getString(R.string.cl_setting_area_change_tips));
        oneBtnDialog.show();
    }

    /**
     * Registers alarm push when logged in, unregisters otherwise
     */
    private void checkPush() {
        if (TDDataSDK.getInstance().isLogin()) {
            PushUtil.checkAlarmPush(this);
        } else {
            PushUtil.unRegistAlarmPush();
        }
    }

    /**
     * Register the download, pay login and app state broadcast receivers
     */
    private void registDownLoadPicBroadcast() {
        // Registered as not exported, so only broadcasts from this app reach it; the leave action
        // arrives only through the local broadcast manager.
        IntentFilter downLoadFilter = new IntentFilter();
        downLoadFilter.addAction("dranonix.intent.action.DOWNLOAD_ALARM_PIC");
        downLoadFilter.addAction("dranonix.intent.action.PAY_LOGIN_MESSAGE");

        downLoadFilter.addAction("dranonix.intent.action.ACTION_APP_FRONT");

        ContextCompat.registerReceiver(this, mReceiver, downLoadFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        IntentFilter localFilter = new IntentFilter();
        localFilter.addAction("dranonix.intent.action.ACTION_APP_LEAVE");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, localFilter);

    }

    /**
     * Hides the server notice while in landscape and shows it again in portrait
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orientationEventNotice(OrientationEventNoticeMessage message) {
        // Remembers a dismissal caused by landscape so the same dialog returns in portrait; a
        // dialog the user closed is not shown again because the flag stays false.
        if (message == null) {
            BCLLog.e("massage == null");
            return;
        }

        if (mServerNotifyDialog == null) {
            BCLLog.e("mServerNotifyDialog == null");
            return;
        }

        // isHor marks landscape; only a showing dialog is dismissed and remembered.
        if (message.isHor()) {
            if (mServerNotifyDialog.isShowing()) {
                mServerNotifyDialog.dismiss();
                isOrientationNotifyServerDismiss = true;
            }
        } else {
            if (isOrientationNotifyServerDismiss) {
                mServerNotifyDialog.show();
                isOrientationNotifyServerDismiss = false;
            }
        }
    }

    /**
     * User token expired, log out
     *
     * @param tokenExpried
     */
    private boolean isTokenExpriedShow;
    /**
     * isTokenExpriedShow stops repeated expiry events from starting several logouts at once;
     * logoutAccount clears it after a successful logout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userTokenExpried(UserTokenExpried tokenExpried) {
        if (tokenExpried == null) {
            BCLLog.e("tokenExpried == null");
            return;
        }

        if(isTokenExpriedShow){
            BCLLog.e("isTokenExpriedShow true");
            return;
        }

        BCLLog.a("HomeActivity userTokenExpried logout");
        BCLLog.e("HomeActivity userTokenExpried logout");
        isTokenExpriedShow = true;
        logoutAccount(true);
    }

    /**
     * Shows the server status alert
     */
    private void alertSerVerInfo(String titleStr, String contentStr, int type) {
        // Empty title or content shows nothing. The dialog is built once on the UI thread and
        // later calls reuse it with the first texts; type 1 exits the app on confirm, other types
        // close it.
        if (titleStr == null || "".equals(titleStr)) {
            return;
        }
        if (contentStr == null || "".equals(contentStr)) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> {
            if (mServerNotifyDialog == null) {
                mServerNotifyDialog =
                        new ServerNotifyDialog(HMHomeActivity.this)
                                .builder()
                                .setTitle(titleStr)
                                .setMsg(contentStr)
                                .setPositiveButton(v -> {
                                    if (type == 1) {
                                        AppRunUtil.exitApp();
                                    } else {
                                        mServerNotifyDialog.dismiss();
                                    }

                                });
            }


            // In landscape the dialog is held back and marked, so orientationEventNotice shows it
            // when portrait returns.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mServerNotifyDialog.show();
            } else {
                isOrientationNotifyServerDismiss = true;
            }
        });
        // Cleared right after the dialog is queued, so checkToken fetches maintenance info only
        // once per setting of the static flag.
        AppMacro.SERVER_INFO_MAINTENANCE = false;
    }


    /**
     * Gets the server maintenance information
     *
     * @param webServerUrl
     * @param isDefaultMaintenance
     */
    private void getServerInfo(String webServerUrl, final boolean isDefaultMaintenance) {
        // Shows a notice only when devtype is 0 or 1, the country list holds the current area
        // abbreviation or "00", and an info entry's apptype holds 0 or this app's soft type.
        // status 1 and 2 choose the dialog type; other statuses show nothing.
        if (TextUtils.isEmpty(webServerUrl)) {
            BCLLog.e("TextUtils.isEmpty(webServerUrl)");
            return;
        }
        TDDataSDK.getInstance().getMaintenance(webServerUrl, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jObj = new JSONObject(result);
                    int status = jObj.optInt("status");
                    int devType = jObj.optInt("devtype");

                    if(!(devType == 0 || devType == 1)){
                        return;
                    }

                    JSONArray countryArray = jObj.optJSONArray("country");
                    if(countryArray == null){
                        return;
                    }

                    AreaConfig areaConfig = AreaUtil.getAreaConfig(HMHomeActivity.this);
                    if(areaConfig == null || TextUtils.isEmpty(areaConfig.getRealDomain())){
                        return;
                    }

                    boolean isCurrentSever = false;
                    for(int i = 0;i < countryArray.length();i++){
                        String country = countryArray.optString(i);
                        if(!TextUtils.isEmpty(country)){
                            // Example: with area abbreviation "A", the list ["B","A"] matches, and
                            // ["00"] matches any area.
                            if(country.equals(areaConfig.getDomainAbbreviation()) || country.equals("00")){
                                isCurrentSever = true;
                                break;
                            }
                        }
                    }

                    if(!isCurrentSever){
                        return;
                    }

                    int softtype = AppMacro.getIdentifySoftType();
                    JSONArray infoLists = jObj.optJSONArray("info");

                    if(infoLists == null){
                        return;
                    }

                    for (int i = 0; i < infoLists.length(); i++) {
                        // Only entries whose apptype matches the current application are shown
                        JSONObject info = infoLists.optJSONObject(i);
                        if(info == null){
                            continue;
                        }

                        JSONArray appTypeArray = info.optJSONArray("apptype");
                        if(appTypeArray == null){
                            continue;
                        }

                        boolean isCurrentApp = false;
                        for (int j = 0; j < appTypeArray.length(); j++) {
                            int appType = appTypeArray.optInt(j);
                            // apptype 0 applies to every app; otherwise the entry must list the
                            // current soft type.
                            if(appType == 0 || appType == softtype){
                                isCurrentApp = true;
                                break;
                            }
                        }

                        if(!isCurrentApp){
                            continue;
                        }

                        String titleStr = info.optString("title");
                        String contentStr = info.optString("info");

                        if (status == 1) { // Exit the app on confirm
                            alertSerVerInfo(titleStr, contentStr, 1);
                        } else if (status == 2) {// Only dismiss on confirm
                            alertSerVerInfo(titleStr, contentStr, 2);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int errCode) {
                // Fall back to the default maintenance server
                boolean notHint = AppUtils.isNotGetHintNotice(HMHomeActivity.this);
                // isDefaultMaintenance stops the fallback from recursing, because the retry passes
                // true; the retry is also skipped when the user turned the hint off.
                if (!isDefaultMaintenance && !notHint) {
                    String webDefaultMatainUrl = "http://" + AppMacro.WEB_DEFAULT_MAINTENANCE + ":7090";
                    getServerInfo(webDefaultMatainUrl, true);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // A user whose saved state says logged in but whose SDK session is gone goes back to the
        // welcome page with the task cleared. Otherwise the screen is kept on, serverStatus 1
        // exits, a third-party authorization is resumed and a cloud-storage deep link is handled.
        super.onResume();
        BCLLog.i("QCM_DEVICE_CALL_MODEL","[HM_HOMEACTIVITY]onResume");
        //Determine if you are already logged in
        if (!isUserLogin()) {
            //Already log off
            BCLLog.e(TimeUtils.getNowString()+":Enter the home page, verify that you are not logged in, and return to the welcome page！\n");

            ARouter.getInstance().build("/lunchmodule/welcome/LMWelcomeActivity")
                    .withBoolean("isFromBack", true)
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .navigation();
            this.finish();
            return;
        }

        //KeepScreen bright
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (serverStatus == 1) {
            AppRunUtil.exitApp();
        }

        // checkGoogle Alexa user authorization status
        if(TextUtils.isEmpty(googleAlexaClientId)){
            // A new client id is taken from the scheme map only when none is pending; a pending id
            // is retried unless its request is still in flight.
            Map<String, String> paramMap = AppUtils.getSchemeParamMap();
            if(paramMap != null && !paramMap.isEmpty()){
                if(paramMap.containsKey("client_id")){
                    googleAlexaClientId = paramMap.get("client_id");
                    checkGoogleAlexaAuthStatus(googleAlexaClientId);
                }
            }
        }else{
            if(!isCheckingAuthStatus){
                checkGoogleAlexaAuthStatus(googleAlexaClientId);
            }
        }

        handleCloudStorageExpiryScheme();
    }

    /**
     * 检测云存储续费相关的deeplink 参数，跳转计划管理页
     */
    private boolean isCloudExpirySchemePending = false;
    /**
     * Retry state for the cloud-storage deep link: the pending flag stops a second poll from
     * starting while one runs, and the counter ends it.
     */
    private int cloudExpirySchemeRetryCount = 0;
    private Disposable cloudExpirySchemeDisposable;

    /**
     * Handles a cloudstorage deep link once, since the map is cleared right after id and sn are
     * read. id "18002" selects the AI plan, planType 1. With an sn, the plan page opens for that
     * device if known, with no device if the loaded list lacks it, or after polling; without an sn
     * it opens with no device.
     */
    private void handleCloudStorageExpiryScheme(){
        Map<String, String> paramMap = AppUtils.getSchemeParamMap();
        if(paramMap == null || paramMap.isEmpty()){
            return;
        }
        if(!TextUtils.equals("cloudstorage",paramMap.get("_scheme_host"))){
            return;
        }
        String type = paramMap.get("id");
        String sn = (paramMap.containsKey("sn")) ? paramMap.get("sn") : "";
        paramMap.clear();
        BCLLog.i("HMHomeActivity", "handleCloudStorageExpiryScheme id = " + type);
        boolean isAIPlan = TextUtils.equals(type, "18002");
        int planType = isAIPlan ? 1 : 0;
        String from = VSMFunnelTracker.fromWithPage("msg", isAIPlan ? "ai" : "cloud", null);
        VSMFunnelTracker.trackEvent(this, "VSM2_click", from, "@", "@", "@");
        if (!TextUtils.isEmpty(sn)) {
            if (isDeviceExistInHostList(sn)) {
                CloudStorageNavigator.goToPlanManage(this, sn, "", planType, null, 0, from);
                return;
            }
            if (isHostListReady()) {
                CloudStorageNavigator.goToPlanManage(this, "", "", planType, null, 0, from);
                return;
            }
            // 本次不跳，轮询等待设备列表
            if (!isCloudExpirySchemePending) {
                isCloudExpirySchemePending = true;
                cloudExpirySchemeRetryCount = 0;
                startCloudExpirySchemeRetry(sn, planType);
            }
            return;
        }
        // 无设备 ID，直接跳转计划管理
        CloudStorageNavigator.goToPlanManage(this, "", "", planType, null, 0, from);
    }

    /**
     * Matches sn against each host's strId; false when the list is null or sn is empty.
     */
    private boolean isDeviceExistInHostList(String sn) {
        List<Host> hosts = TDDataSDK.getInstance().getHosts();
        if (hosts == null || TextUtils.isEmpty(sn)) {
            return false;
        }
        for (Host host : hosts) {
            if (host != null && sn.equals(host.getStrId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A non-empty host list counts as loaded; an account with no devices never becomes ready, so
     * polling runs its full ten ticks.
     */
    private boolean isHostListReady() {
        List<Host> hosts = TDDataSDK.getInstance().getHosts();
        return hosts != null && hosts.size() > 0;
    }

    /**
     * Polls every 500 ms for at most ten ticks after disposing any earlier poll. Example: the
     * device appears on tick 4, about 2 s in, and its plan page opens; if it never appears, the
     * tenth tick opens the plan page with no device.
     */
    private void startCloudExpirySchemeRetry(String sn, int planType) {
        String from = VSMFunnelTracker.fromWithPage("msg", planType == 1 ? "ai" : "cloud", null);
        if (cloudExpirySchemeDisposable != null) {
            cloudExpirySchemeDisposable.dispose();
        }
        cloudExpirySchemeDisposable = Observable
                .interval(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .take(CLOUD_EXPIRY_SCHEME_MAX_RETRY)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long count) {
                        if (isDeviceExistInHostList(sn)) {
                            cloudExpirySchemeRetryCount = 0;
                            isCloudExpirySchemePending = false;
                            if (cloudExpirySchemeDisposable != null) {
                                cloudExpirySchemeDisposable.dispose();
                            }
                            CloudStorageNavigator.goToPlanManage(HMHomeActivity.this, sn, "", planType, null, 0, from);
                            return;
                        }
                        // The counter and take(10) end together: the tenth tick brings the count
                        // to 10 and runs the fallback.
                        cloudExpirySchemeRetryCount++;
                        if (cloudExpirySchemeRetryCount >= CLOUD_EXPIRY_SCHEME_MAX_RETRY) {
                            cloudExpirySchemeRetryCount = 0;
                            isCloudExpirySchemePending = false;
                            CloudStorageNavigator.goToPlanManage(HMHomeActivity.this, "", "", planType, null, 0, from);
                        }
                    }
                });
    }

    private boolean isUserLogin() {
        // Only treated as logged out when the saved user is marked logged in but the SDK is not
        boolean isLogin = TDDataSDK.getInstance().isLogin();
        // Example: with no saved user the method returns true, so onResume keeps the activity.
        User user = LoginUtils.getUserInfo(this);
        return user == null || !user.isTDLogin() || isLogin;
    }

    /**
     * Skips without network, or when the app config sets supportUpdate to anything but 1; a
     * missing config still checks. The reply is saved to AppVersionInfo, the bottom-bar badge
     * follows whether the release is newer, and the dialog type depends on mustUpdateVersion,
     * tipsType and the ignore record.
     */
    private void checkNewVersion() {

        // If there is currently no network connection, no request is required
        if (!NetworkUtils.isConnected(HMHomeActivity.this)) {
            return;
        }

        //Check Update Right Closed
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if(appConfigInfo != null){
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if(functionStatus != null){
                int supportUpdate = functionStatus.getSupportUpdate();
                if(supportUpdate != 1){
                    return;
                }
            }
        }


        int softType = AppMacro.getIdentifySoftType();
        TDDataSDK.getInstance().getLastestVersion(softType, 0, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jObj = new JSONObject(result);
                    int ret = jObj.getInt("ret");
                    if (ret == 0) {
                        String content = jObj.getString("content");
                        // A literal "null" content string means there is no release to offer.
                        if (!"null".equals(content)) {
                            AppVersionInfo appVersionInfo = AppVersionUtil
                                    .getAppVersionInfo(HMHomeActivity.this);
                            if (appVersionInfo == null || appVersionInfo.getIgnoreUpdateVersion() == null) {
                                appVersionInfo = new AppVersionInfo();
                                appVersionInfo.setIgnoreUpdateVersion("2.0.0.0");
                            }
                            JSONObject jObj1 = new JSONObject(content);
                            String newVersion = jObj1.getString("version");

                            appVersionInfo.setNewVersion(newVersion);
                            appVersionInfo.setFilePath(jObj1.getString("filePath"));

                            String currentVersion = AppUtils.getVersionName(HMHomeActivity.this);

                            appVersionInfo.setUpdateContent(jObj1.getString("param"));

                            String mustNewVersion = jObj1.getString("mustUpdateVersion");
                            appVersionInfo.setDownloadType(jObj1.optInt("downLoadType"));
                            appVersionInfo.setTipsValidity(jObj1.optInt("tipsValidity"));
                            appVersionInfo.setTipsType(jObj1.optInt("tipsType"));
                            BCLLog.i("checkNewVersion_getLastestVersion_currentVersion = " + currentVersion);
                            BCLLog.i("checkNewVersion_getLastestVersion_newVersion = " + newVersion);

                            AppVersionUtil.saveAppVersionInfo(HMHomeActivity.this, appVersionInfo);

                            if (isNewVersion(currentVersion, newVersion)) {
                                if (homeBottomTab != null) {
                                    homeBottomTab.setUserNoticeVisible(true);
                                }
                            } else {
                                if (homeBottomTab != null) {
                                    homeBottomTab.setUserNoticeVisible(false);
                                }
                            }
                            // A forced update wins with type 1. Otherwise tipsType 2 shows
                            // nothing, tipsType 1 shows type 2, and other values show type 0 when
                            // the release is newer than the ignored one or tipsValidity days have
                            // passed. Example: tipsValidity 3 needs 259200000 ms since the last
                            // ignore.
                            if (isNewVersion(currentVersion, mustNewVersion)) {//Forced updating with high priority
                                showNewVersionDialog(1);

                            } else if (isNewVersion(currentVersion, newVersion)) {//Forced Upgrade Not Judged, Comparison Version Number
                                if (appVersionInfo.getTipsType() != 2) {
                                    if(appVersionInfo.getTipsType() == 1){
                                        showNewVersionDialog(2);
                                    }else{
                                        //Compare with the last ignored version
                                        boolean isIgnoreNewVersion = isNewVersion(appVersionInfo.getIgnoreUpdateVersion(), newVersion);
                                        long lastIgnoreTime = appVersionInfo.getIgnoreUpdateTime();
                                        long timeNow = System.currentTimeMillis();
                                        int tipsValidity = appVersionInfo.getTipsValidity();
                                        if (isIgnoreNewVersion) {
                                            showNewVersionDialog(0);

                                        } else if ((timeNow - lastIgnoreTime) >= tipsValidity * 24L * 60 * 60 * 1000) {//Alert again after tipsValidity days
                                            showNewVersionDialog(0);
                                        }
                                    }

                                }
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int errCode) {

            }

        });

    }

    /**
     * Compares dot-separated numeric segments. Returns true only when newVersion is strictly
     * greater. Example: "1.2.3" vs "1.3" reaches 3 > 2 in the second segment, so true. "1.2" vs
     * "1.2.1" has a non-zero extra segment, so true. A non-numeric segment makes Integer.parseInt
     * throw NumberFormatException.
     */
    private boolean isNewVersion(String currentVersion, String newVersion) {//newVersion > currentVersion
        if (TextUtils.isEmpty(currentVersion) || TextUtils.isEmpty(newVersion)) {
            return false;
        }
        String[] currentVersions = currentVersion.split("\\.");
        String[] newVersions = newVersion.split("\\.");

        int maxLength;
        if (currentVersions.length <= newVersions.length) {
            maxLength = currentVersions.length;
        } else {
            maxLength = newVersions.length;
        }

        for (int i = 0; i < maxLength; i++) {
            if (Integer.parseInt(newVersions[i]) > Integer.parseInt(currentVersions[i])) {
                return true;
            } else if (Integer.parseInt(newVersions[i]) < Integer.parseInt(currentVersions[i])) {
                return false;
            }
        }
        // Extra segments only in the current version are not examined, so "1.2.0" against "1.2"
        // returns false.
        for (int i = maxLength; i < newVersions.length; i++) {
            if (Integer.parseInt(newVersions[i]) > 0) {
                return true;
            }
        }
        return false;
    }

    //Update dialog type: 1 forced, 0 not forced

    private void showNewVersionDialog(int type) {
        // The dialog is built on the first call only; later calls show that same dialog with the
        // type and texts of the first call.
        final AppVersionInfo appVersionInfo = AppVersionUtil.getAppVersionInfo(HMHomeActivity.this);

        if (mNewVersionDialog == null) {
            mNewVersionDialog = new NewVersonDialog(this, type)
                    .setMaxVersion(BCLStringUtils.getString(R.string.cl_update_app_last_version) + appVersionInfo.getNewVersion())
                    .setVersionContent(appVersionInfo.getUpdateContent())
                    .setRlBottomVisibility()
                    .setOnNewVersionClickListener(new NewVersonDialog.OnNewVersionClickListener() {
                        @Override
                        public void updateNewVersion(final int type) {
                            // downLoadType 2 downloads the package in the app; other values try
                            // the app market first and fall back to the download when
                            // goToAppMarket returns false. A forced update exits the app after
                            // handing off.
                            int downLoadType = appVersionInfo.getDownloadType();
                            if (downLoadType == 2) {
                                //Download online
                                updateVersion(type);
                                return;
                            }
                            if (AppUpdata.goToAppMarket(getBaseContext(), downLoadType)) {
                                if (type == 1) {
                                    AppRunUtil.exitApp();
                                }

                                if (mNewVersionDialog != null) {
                                    mNewVersionDialog.dismiss();
                                }
                                return;
                            }

                            updateVersion(type);
                        }

                        @Override
                        public void updateIgnore() {
                            // Ignore saves the offered version and the time, which checkNewVersion
                            // compares against on later runs.
                            appVersionInfo.setIgnoreUpdateVersion(appVersionInfo.getNewVersion());
                            appVersionInfo.setIgnoreUpdateTime(System.currentTimeMillis());
                            AppVersionUtil.saveAppVersionInfo(HMHomeActivity.this, appVersionInfo);

                        }
                    });
        }
        mNewVersionDialog.show();
    }


    /**
     * Queues the package in DownloadManager, to the public Downloads folder on Android 10 and
     * later or under the app path before that. The download id and folder are stored in the
     * downloadcomplete sandbox for whatever handles completion; a disabled system download
     * provider only shows a toast.
     */
    private void updateVersion(int type) {
        AppMacro.REQUEST_APP_RESOURCE = 0;
        AppVersionInfo appVersionInfo = AppVersionUtil
                .getAppVersionInfo(HMHomeActivity.this);

        if (null == appVersionInfo) {
            BCLLog.e("appVersionInfo == null");
            return;
        }
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        String filePath = appVersionInfo.getFilePath();

        if (TextUtils.isEmpty(filePath)) {
            BCLLog.e("TextUtils.isEmpty(filePath)");
            return;
        }
        Uri uri = Uri.parse(filePath);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        String mFileDirectory = null;

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            mFileDirectory = Environment.DIRECTORY_DOWNLOADS;
        } else {
            mFileDirectory = AppMacro.APP_PATH + "myFile/";
        }
        File file = new File(mFileDirectory);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        //Delete the package first
        String fileNames[] = filePath.split("/");
        // The file name is the last segment of the URL, for example ".../pkg-1.2.apk" gives
        // "pkg-1.2.apk"; an older file of that name is deleted so the new download does not get a
        // different name.
        String deleteFielPath = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? new File(Environment.getExternalStoragePublicDirectory(mFileDirectory), fileNames[fileNames.length - 1]).getPath()
                : mFileDirectory + fileNames[fileNames.length - 1];
        File deleteFile = new File(deleteFielPath);
        if (deleteFile.exists()) {
            deleteFile.delete();
        }
        request.setDestinationInExternalPublicDir(mFileDirectory, fileNames
                [fileNames.length - 1]);// The app name

        // Display in the notification bar
        request.setDescription(AppMacro.APP_NAME + BCLStringUtils.getString(R.string.cl_mainframe_helpabout_new_versions_download));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Let the media scanner pick up the file
        request.setMimeType("application/vnd.android.package-archive");
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);//Display globally visible
        // Checked after the request is built but before enqueue, since a disabled download
        // provider cannot accept it.
        int state = getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
        if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.cl_mainframe_helpabout_auto_update));
            return;
        }
        long refernece = downloadManager.enqueue(request);
        TDLocalSandboxManage.getInstance("downloadcomplete").put("downpath", mFileDirectory);
        TDLocalSandboxManage.getInstance("downloadcomplete").put("refernece", refernece);
        // A forced update exits right after queueing; the download itself is carried on by the
        // system download service.
        if (type == 1) {
            AppRunUtil.exitApp();
        }
        if (mNewVersionDialog != null) {
            mNewVersionDialog.dismiss();
        }
    }

    private void openFingerprintHint() {
        // Offers fingerprint setup once: the shown flag is saved before the dialog appears, so
        // cancelling does not bring it back.
        boolean isShow = CommonUtil.isShowSecurity(this);
        if (!isShow && FingerprintUtil.isSupportFingerprint(HMHomeActivity.this)) {
            CommonUtil.setShowSecurity(this, true);
            fingerDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    CommonUtil.setShowSecurity(HMHomeActivity.this, true);
                    //Jump Local Configuration
                    jumpToLocalConfig();
                }

                @Override
                public void onCancel() {
                }
            }, BCLStringUtils.getString(R.string.cl_tips),
                    BCLStringUtils.getString(R.string.cl_setting_set_fingerprint_or_not),
                    BCLStringUtils.getString(R.string.cl_setting_set_fingerprint_not_use_now),
                    BCLStringUtils.getString(R.string.cl_fingerpoint_goto_open));
            fingerDialog.show();
        }
    }

    private void jumpToLocalConfig() {
        ARouter.getInstance().build("/minemodule/localconfig/MMLocalConfigActivity").navigation(HMHomeActivity.this);
    }

    private void checkAd() {
        // Only ret 0 with a content object reaches upLoadAdImg; empty results and other codes are
        // logged.
        TDDataSDK.getInstance().getAdvertisement(new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                if (null == result || "".equals(result)) {
                    BCLLog.e("result == null");
                    return;
                }
                try {
                    JSONObject jObj = new JSONObject(result);
                    int ret = jObj.optInt("ret");
                    if (0 == ret) {
                        JSONObject content = jObj.optJSONObject("content");
                        if (null != content) {
                            upLoadAdImg(content);
                        }
                    } else {
                        BCLLog.e("ret == " + ret);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int errCode) {
            }
        });
    }


    /**
     * Skips when the file for this version exists and the saved content equals this reply.
     * Otherwise a one-shot Timer thread downloads the image through Glide, blocking on get(),
     * copies it to the ad path, replaces the saved content and marks the ad version as current.
     */
    private void upLoadAdImg(final JSONObject content) {

        if (content == null) {
            BCLLog.e("content == null");
            return;
        }
        final String versionTime = content.optString("version");
        final String url = content.optString("imageUrl");
        final String fileType = content.optString("fileType");
        // Example: version "20" and fileType "png" give "adPicture-20.png".
        final String fileName = "adPicture" + '-' + versionTime + '.' + fileType;//AD Name

        String sdDatas = AppVersionUtil.getAdPictureInfo(this);

        final String contentStr = content.toString();

        if (TextUtils.isEmpty(contentStr)) {
            BCLLog.e("TextUtils.isEmpty(contentStr)");
            return;
        }
        if (FileUtils.isFileExists(AppMacro.AD_IMAGE_PATH + fileName) && contentStr.equals(sdDatas)) {//Already downloaded and unchanged
            return;
        }

        Timer mTimer = new Timer();

        TimerTask task = new TimerTask() {
            public void run() {
                try {
                    File file = new File(AppMacro.AD_IMAGE_PATH + fileName);
                    FileUtils.copyFile(Glide.with(HMHomeActivity.this)
                            .load(url)
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get(), file);
                    String datas = AppVersionUtil.getAdPictureInfo(HMHomeActivity.this);
                    if (datas == null) {
                        AppVersionUtil.setAdPictureInfo(HMHomeActivity.this, content);
                    } else {
                        JSONObject jObject = new JSONObject(datas);
                        final String adPictureVersionName = jObject.optString("version");
                        if (!adPictureVersionName.equals(versionTime)) {
                            // The old file name is built with the new fileType, so only an old ad
                            // with the same extension is deleted.
                            FileUtils.deleteFiles(AppMacro.AD_IMAGE_PATH + "adPicture" + '-' + adPictureVersionName + '.' + fileType);//delete first
                        }

                        AppVersionUtil.setAdPictureInfo(HMHomeActivity.this, content);
                    }

                    AppUtils.saveCurrSelfAdVersion(HMHomeActivity.this,AppUtils.getSelfAdVersion(HMHomeActivity.this));
                } catch (ExecutionException | InterruptedException | JSONException e) {
                    e.printStackTrace();
                } finally {
                    if(null != mTimer){
                        // The timer is cancelled in finally, ending its thread whether the
                        // download succeeded or threw.
                        mTimer.cancel();
                    }
                }
            }

        };

        mTimer.schedule(task, 0);

    }

    @Override
    protected void onDetach() {

    }


    @Override
    public void getindex(int index) {
        // setCurrentItem uses the tab index directly as the pager index. Example: vision hidden
        // and points shown put points at 2 and mine at 3; both shown put them at 3 and 4.
        if (index == 0) {
            StatisticManager.getInstance().onEvent(this, "HM_tab_device");

            // Returning to the device tab passes the vision page's re-login flag to the device
            // fragment and then clears it, so the flag is used once.
            if (visionDeviceProvider == null) {
                visionDeviceProvider = (VisionDeviceProvider) ARouter.getInstance().build("/elsazo/service/VisionDeviceProviderImpl").navigation();
            }

            if (homeFragment != null) {
                boolean reDeviceLogin = visionDeviceProvider.isReDeviceLogin(visionFragment);
                homeFragment.updateReDeviceLogin(reDeviceLogin);
                visionDeviceProvider.setReDeviceLogin(visionFragment, false);
            }
        }
        if (index == 1) {
            StatisticManager.getInstance().onEvent(this, "HM_tab_alarm");
        }

        // Tab indexes shift depending on whether the vision and points tabs are visible
        boolean visionFlag = homeBottomTab.isVisionVisible();
        boolean pointsFlag = homeBottomTab.isPointsVisible();

        int pointIndex = 2;
        if (visionFlag) {
            pointIndex = 3;
        }

        int profileIndex = pointIndex;
        if (pointsFlag) {
            profileIndex++;
        }

        if (index == 2 && visionFlag) {
            StatisticManager.getInstance().onEvent(this, "HM_tab_vision");
        }

        if (pointsFlag && index == pointIndex) {
            StatisticManager.getInstance().onEvent(this, "HM_tab_points");
        }

        if (index == profileIndex) {
            StatisticManager.getInstance().onEvent(this, "HM_tab_mine");
        }

        homeViewpager.setCurrentItem(index);
    }

    @Override
    public void deviceScrollToTop() {
        // Scrolls the device list up only when the bar reports it is not already at the top.
        if (homeFragment != null) {
            if (homeBottomTab != null && !homeBottomTab.isDeviceTop()) {
                homeFragment.scrollToTop();
            }
        }
    }

    @Override
    public void showMore(boolean isClick) {

        // When opened by a click, the fragment's animation waits for the next layout pass, after
        // the bar is hidden; the listener removes itself so it runs once.
        if (isClick) {
            homeBottomTab.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    //layout finish
                    homeBottomTab.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (homeFragment != null)
                        homeFragment.doAnimation();
                }
            });
        }

        // Only hide the bottom bar on the device page
        if (homeViewpager.getCurrentItem() == 0) {
            // Hidden only on the device page; other pages keep the bar.
            homeBottomTab.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideMore() {
        homeBottomTab.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isLogin() {
        // Reports whether the activity was opened from the login screen, not whether the SDK
        // session is live.
        return isClickLogin;
    }

    @Override
    public void checkAlarmPush() {
        checkPush();
    }

    @Override
    public void unRegistAlarmPush() {
        PushUtil.unRegistAlarmPush();
    }

    @Override
    public void hintUpdateDialog() {
        if (mNewVersionDialog != null) {
            mNewVersionDialog.dismiss();
        }
    }

    @Override
    public int getNetworkTipHeight() {
        if (homeFragment != null) {
            return homeFragment.getNetworkTipHeight();
        }

        return 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false lets the device or vision page handle back while expanded or full
        // screen. Otherwise the first press shows a quit toast and a second within 2000 ms exits;
        // held-key repeats go to the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //Let the device page handle back while in more or full screen mode
            if (homeFragment.isOnClickMore() || homeFragment.isFullScreen()) {
                return false;
            }
            if (visionDeviceProvider == null) {
                visionDeviceProvider = (VisionDeviceProvider) ARouter.getInstance().build("/elsazo/service/VisionDeviceProviderImpl").navigation();
            }
            //Let the vision page handle back while in full screen
            if (visionDeviceProvider.isFullScreen(visionFragment)) {
                return false;
            }
            // Example: presses at 10000 ms and 11500 ms differ by 1500 ms, so the app exits; at
            // 12500 ms the gap is 2500 ms, so the toast shows again and the time is updated.
            if (event.getRepeatCount() == 0) {
                long callTime = System.currentTimeMillis();
                if (callTime - lastCall_ACTION_BACT_Time <= 2000) {
                    AppRunUtil.exitApp();
                    return false;
                }
                ToastUtils.showShort(BCLStringUtils.getString(R.string.cl_mainframe_whethertoquit));
                lastCall_ACTION_BACT_Time = callTime;
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The cleanup steps run in order inside one try; an exception skips the remaining steps
        // and is only printed.
        super.onDestroy();
        try {
            if (callDisposable != null) {
                callDisposable.dispose();
                callDisposable = null;
            }
            if (dnkCallDisposable != null) {
                dnkCallDisposable.dispose();
                dnkCallDisposable = null;
            }
            if (cloudExpirySchemeDisposable != null) {
                cloudExpirySchemeDisposable.dispose();
                cloudExpirySchemeDisposable = null;
            }
            if (loadDataTimerDisposable != null) {
                loadDataTimerDisposable.dispose();
                loadDataTimerDisposable = null;
            }
            if (delayCheckTimerDisposable != null) {
                delayCheckTimerDisposable.dispose();
                delayCheckTimerDisposable = null;
            }
            // Destroys the fingerprint window
            if (fingerDialog != null) {
                fingerDialog.dismiss();
            }
            // The receiver is removed from both registrations and set to null so a second pass
            // skips it.
            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
                LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
                mReceiver = null;
            }
            NetworkUtils.unregisterNetworkStatusChangedListener(this, this);
            if (homeHandler != null) {
                homeHandler = null;
            }

            UpdateInstallManager.getInstance().unRegisterUpdateBroadcastReceiver(HMHomeActivity.this);
            EventBus.getDefault().unregister(this);
            // Clears the static handle so getInstanceActivity returns null from now on.
            instanceActivity = null;

            CheckSDFormatProvider checkSDFormatProvider = (CheckSDFormatProvider) ARouter.getInstance().build("/torreza/checksd/provider/CheckSDFormatProviderImpl").navigation();
            if(checkSDFormatProvider != null){
                checkSDFormatProvider.stopSDFormatCheckThread();
            }

            if(screenFoldManager != null){
                screenFoldManager.unRegisterWindowChange();
            }

            //NVR plus2 detection cancellation
            CheckNVRSupportSplus2Provider checkNVRSupportSplus2Provider = (CheckNVRSupportSplus2Provider) ARouter.getInstance().
                    build("/devicemodule/checknvr/service/CheckNVRSupportSplus2ProviderImpl").
                    navigation();
            if(checkNVRSupportSplus2Provider != null){
                checkNVRSupportSplus2Provider.stopNVRChannelStandardPlusCheckThread(this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onDisconnected() {
        // Forgetting the type makes the next onConnected treat any network as new.
        networkType = null;
    }

    @Override
    public void onConnected(final NetworkUtils.NetworkType networkType) {
        // Runs on each connection: resets alarm push when logged out and gives the SDK the IP
        // type, area code and DNS servers before the repeat check, so those settings refresh even
        // for the same network type.
        BCLLog.i("onConnected...networkType == " + networkType);
        BCLLog.a("onConnected...networkType == " + networkType);

        if(!TDDataSDK.getInstance().isLogin()){
            PushUtil.unRegistAlarmPush();
        }

        final String ipAddress = NetworkUtils.getIPAddress(true);
        // IP type 1 when an address is found, otherwise 0.
        TDDataSDK.getInstance().setIpType(TextUtils.isEmpty(ipAddress) ? 0 : 1);
        //Set the area code
        AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
        if(areaConfig != null){
            try{
                // A non-numeric area code is caught and the SDK keeps its previous code.
                int code = Integer.parseInt(areaConfig.getRealCode());
                TDDataSDK.getInstance().setAreaCode(code);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        //Set DNS service
        String serverUrl = NetworkUtils.getDNSServers(this);
        if(!TextUtils.isEmpty(serverUrl)){
            boolean isChina = AreaUtil.isCN(this);
            TDDataSDK.getInstance().setDnsServers(isChina,serverUrl);
        }

        // NETWORK_UNKNOWN is never treated as a repeat, so unknown connections are processed each
        // time.
        if (this.networkType == networkType && this.networkType != NetworkUtils.NetworkType.NETWORK_UNKNOWN) {//Ignore repeated callbacks for the same network type
            BCLLog.e("onConnected...same networkType, return");
            BCLLog.a("onConnected...same networkType, return");
            return;
        }

        this.networkType = networkType;

        // The type is stored before this check, so a skipped connection still counts for the
        // repeat test.
        if (skipBindProcessNetwork) {
            BCLLog.e("skipBindProcessNetwork");
            return;
        }

        if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
            NetworkUtils.bindProcssToWifi(HMHomeActivity.this.getBaseContext());
        } else {
            NetworkUtils.bindProcssToNormal(HMHomeActivity.this.getBaseContext());
        }

        if (homeFragment != null) {
            homeFragment.onNetConnected();
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (homeFragment != null) {
            // The device fragment's orientation listener is active only while page 0 is selected.
            homeFragment.setOrientationListenerEnable(position == 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void setDeviceScroll(boolean scroll) {
        if (homeBottomTab != null) {
            homeBottomTab.setDevicesTopping(scroll);
        }
    }

    @Override
    public void refreshPushIdbindRelation() {
        PushUtil.refreshPushIdbindRelation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        UpdateInstallManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
        BCLLog.e("lsijgel", "home act onStart()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        BCLLog.e("lsijgel", "home act onStop()");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 5789 returns relay parameters to the device fragment; all other results go to
        // UpdateInstallManager.
        if (requestCode == 5789) {
            homeFragment.setRelayParams(data);
        } else {
            UpdateInstallManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /**
     * Clicks within RESTRICT_TIME of the previous one count as frequent
     */

    private static final long RESTRICT_TIME = 300;
    private long lastClickTime =0;

    /**
     * lastClickTime is updated on each call, frequent or not. Example: calls at 1000 ms and 1250
     * ms differ by 250, within 300, so true; a third at 1600 ms differs by 350, so false.
     */
    public boolean isFrequentlyClick() {
        boolean isFrequentlyFreq = true;
        long time = System.currentTimeMillis();
        long betweenTime = time - lastClickTime;
        lastClickTime = time;
        if (betweenTime > RESTRICT_TIME) {
            isFrequentlyFreq = false;
        }
        return isFrequentlyFreq;
    }

    public void uploadActionLog(){
        // Records success or failure of the automatic Ali login according to isALiLogin, then
        // uploads the BCL log in both cases.
        if(TDDataSDK.getInstance().isALiLogin()){
            TDLogManager.getInstance()
                    .uploadAuthActionLog(this,true,
                            "Login succeeded","",2,AppMacro.OPERATION_LOG_TITLE);
        }else{
            TDLogManager.getInstance()
                    .uploadAuthActionLog(this,false, "Automatic login to Alibaba failed","",2,AppMacro.OPERATION_LOG_TITLE);
        }

        TDLogManager.getInstance().uploadAuthBCLLog(this);
    }

    private String getSmaleImageName(Alarm alarm) {
        // Prefers the file under IMAGE_PATH and otherwise returns the IMAGE_ALARM_PATH path
        // without checking it exists; a null alarm gives null. The big, base and "-a" helpers
        // below follow the same rule.
        if (alarm == null) {
            return null;
        }

        String small = AppMacro.IMAGE_PATH + alarm.getStrId() + "-small.jpg";
        File file = new File(small);
        if (file.exists() && file.isFile()) {
            return small;
        }

        return AppMacro.IMAGE_ALARM_PATH + alarm.getStrId() + "-small.jpg";
    }

    private String getBigImageName(Alarm alarm) {
        if (alarm == null) {
            return null;
        }

        String big = AppMacro.IMAGE_PATH + alarm.getStrId() + "-big.jpg";
        File file = new File(big);
        if (file.exists() && file.isFile()) {
            return big;
        }

        return AppMacro.IMAGE_ALARM_PATH + alarm.getStrId() + "-big.jpg";
    }

    private String getFaceBigImageName(Alarm alarm) {
        if (alarm == null) {
            return null;
        }

        // Uses the face alarm info's SId instead of the alarm id to build both paths.
        String big = AppMacro.IMAGE_PATH + alarm.getFaceAlarmInfo().getSId() + "-big.jpg";
        File file = new File(big);
        if (file.exists() && file.isFile()) {
            return big;
        }

        return AppMacro.IMAGE_ALARM_PATH + alarm.getFaceAlarmInfo().getSId() + "-big.jpg";
    }

    private String getBaseImageName(Alarm alarm) {
        if (alarm == null) {
            return null;
        }

        String base = AppMacro.IMAGE_PATH + alarm.getStrId() + "-base.jpg";
        File file = new File(base);
        if (file.exists() && file.isFile()) {
            return base;
        }

        return AppMacro.IMAGE_ALARM_PATH + alarm.getStrId() + "-base.jpg";
    }

    private String getImagePathById(Alarm alarm) {
        if (alarm == null) {
            return null;
        }

        //get file by alarm id
        String path = AppMacro.IMAGE_PATH + alarm.getStrId() + "-a.jpg";
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            return path;
        }

        return AppMacro.IMAGE_ALARM_PATH + alarm.getStrId() + "-a.jpg";
    }


    /**
     * Judging whether or not view Pager is in the device list page
     *
     * @return
     */
    public boolean isSelectDeviceList() {
        // True only when the pager shows page 0 and the device fragment reports its list is
        // selected.
        if (homeViewpager == null) {
            return false;
        }

        if (homeFragment == null) {
            return false;
        }
        return (homeViewpager.getCurrentItem() == 0 && homeFragment.isSelectDeviceList());
    }

    public void setBottomBarHide(int visibility){
        if(visionDeviceProvider == null){
            visionDeviceProvider = (VisionDeviceProvider) ARouter.getInstance()
                    .build("/elsazo/service/VisionDeviceProviderImpl").navigation();
        }

        // The bar changes only while the vision page reports its view is shown; the provider is
        // looked up lazily, as in getindex and onKeyDown.
        boolean isShown = visionDeviceProvider.isCurrentViewShow(visionFragment);

        if(homeBottomTab != null && isShown){
            homeBottomTab.setVisibility(visibility);
        }
    }
}
