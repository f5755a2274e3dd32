/*
 * Runs the help and about screen: it shows the app name, version, a login-state tag and a release
 * time, a QR code image for the download address that can be shared on long press, and rows that
 * open feedback, protocol, privacy, manual, ad management, video course and the record-number
 * inquiry page. initView binds the views, addListener wires them to this activity's onClick and
 * onLongClick, and loadData fills them, so loadData needs the view fields to be already set. The
 * update row asks TDDataSDK for the latest version, caches the answer in appVersionInfo, and can
 * hand the package file to the system DownloadManager. Five quick taps on the QR image offer to
 * toggle the test inner network, and switching it off can rewrite the saved area config and log
 * the user out. The presenter gets this activity as its contract view, and showNetStatusDialog
 * displays the text it builds.
 */
package com.bravobex.helpabout.view;

import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.MetaDataUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bravobex.R;
import com.bravobex.helpabout.contract.MMHelpAboutContract;
import com.bravobex.helpabout.presenter.MMHelpAboutPresenter;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDLogoutCallback;
import com.mobile.commonlibrary.business.calneNor.provider.AdProvider;
import com.mobile.commonlibrary.business.deviceModule.provider.P2pBindAliProvider;
import com.mobile.commonlibrary.business.dnkDeviceModule.UserManager;
import com.mobile.commonlibrary.business.dnkDeviceModule.provider.DNKDeviceProvider;
import com.mobile.commonlibrary.business.userModule.provider.UserProvider;
import com.mobile.commonlibrary.common.bean.AppVersionInfo;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppRunUtil;
import com.mobile.commonlibrary.common.utils.AppTestInnerNetUtil;
import com.mobile.commonlibrary.common.utils.AppUpdata;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AppVersionUtil;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.MakeQrcode;
import com.mobile.commonlibrary.common.utils.NetUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.utils.TDShareManager;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.AssCustomButtomDialog;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
import com.mobile.commonlibrary.common.widget.dialog.NewVersonDialog;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 帮助与关于界面
 */
public class MMHelpAboutActivity extends BaseActivity implements MMHelpAboutContract.view,View.OnClickListener, View.OnLongClickListener {

    private RelativeLayout mBtnTbLeft;
    private TextView mTvTbTitle;
    private ImageView mIvQrCode;
    private TDShareManager mTdShareManager;
    private AssCustomButtomDialog mShareDialog;
    private LinearLayout mLlFeedback;
    private LinearLayout mLlProtocol;
    private LinearLayout mLlLogOut;
    private LinearLayout mLlPrivacy;
    private TextView mTvVersion;
    private LinearLayout mLlNewVersion;
    private LinearLayout mLlNotebook;
    private ImageView mIvNewVersion;
    private LinearLayout mRootView;
    private TextView mTvLongPressWorn;
    /**
     * Visible only when the ad provider reports server-controlled ads; vAdvertiseManage is the
     * divider shown and hidden with it.
     */
    private LinearLayout llAdvertiseManage;//广告管理
    private View vAdvertiseManage;
    /**
     * Built once on first use in showNewVersionDialog and reused afterwards, so the version text
     * it shows is set only when it is first created.
     */
    private NewVersonDialog mNewVersionDialog;
    /**
     * Assigned in loadData before setDefaultQrcode runs, because the default QR image is generated
     * from it; getQRCodePic later compares the server address against it to decide whether to
     * regenerate.
     */
    private String DOWNLOAD_URL;
    /**
     * Created in initPresenter with this activity as both context and view; it is asked for the
     * network status text and detached in onDetach.
     */
    private MMHelpAboutPresenter presenter;
    /**
     * Row that checks the three login flags and offers a re-login when any of them is false.
     */
    private LinearLayout llLoginState;//检测登录状态
    private LinearLayout llNetStatus;
    private View netStatusLine;
    private View viewVideoCourse;
    private LinearLayout mllVideoCourse;
    private ConstraintLayout clRecordNumber;
    private TextView tvRecordNumber;

    /**
     * Local file path of the generated QR bitmap, or null when no QR code was generated;
     * onLongClick uses null to refuse sharing.
     */
    private String imageQrStr;
    private String imgFormat = "image/*";
    /**
     * Number of taps on the QR image that, within 1500 ms of the first tap, opens the test-network
     * dialog.
     */
    private static final int MAX_ONCLICK_COUNT = 5;//点击次数
    /**
     * Counts taps since the last reset; it is zeroed only when it reaches MAX_ONCLICK_COUNT, not
     * when time passes.
     */
    private int onClickDownloadQRCodeCount = 0;

    private String newVersion;
    private String filePath;
    /**
     * Filled only by a non-empty answer from getVideoCourseUrl, which is also the only place the
     * video course row is made visible, so the row can't be clicked while this is null.
     */
    private String videoCourseUrl;
    /**
     * Loaded from local storage in loadData; clickNewVersion updates and saves it, and the update
     * dialog and updateVersion read the download type, file path and content from it.
     */
    private AppVersionInfo appVersionInfo = null;
    /**
     * Fixed address opened in the common web page when the record number text is tapped.
     */
    private final String HTML_FILING_INQUIRY_URL = "https://beian.miit.gov.cn";

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initPresenter() {
        // The presenter is created before the views are bound, so it must not touch views in its
        // constructor.
        presenter = new MMHelpAboutPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_mmhelp_about;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRootView = findViewById(R.id.rootView);
        mTvTbTitle = findViewById(R.id.tv_tb_title);
        mBtnTbLeft = findViewById(R.id.btn_tb_left);
        mIvQrCode = findViewById(R.id.iv_qr_code);
        mTvLongPressWorn = findViewById(R.id.tv_long_press_worn);
        mTvVersion = findViewById(R.id.tv_version);
        llAdvertiseManage = findViewById(R.id.ll_advertise_manage);
        vAdvertiseManage = findViewById(R.id.v_advertise_manage);

        mLlFeedback = findViewById(R.id.ll_feedback);
        mLlProtocol = findViewById(R.id.ll_protocol);
        mLlLogOut = findViewById(R.id.ll_log_out);
        mLlPrivacy = findViewById(R.id.ll_privacy);
        mLlNotebook = findViewById(R.id.ll_notebook);
        mLlNewVersion = findViewById(R.id.ll_new_version);
        mIvNewVersion = findViewById(R.id.iv_new_version);
        llLoginState = findViewById(R.id.ll_check_loginstate);
        llNetStatus = findViewById(R.id.ll_show_net_status);
        netStatusLine = findViewById(R.id.view_net_status_line);
        viewVideoCourse = findViewById(R.id.view_video_course);
        mllVideoCourse = findViewById(R.id.ll_video_course);
        tvRecordNumber = findViewById(R.id.tv_record_number);
        clRecordNumber = findViewById(R.id.cl_record_number);

        // The ad service is looked up by route at runtime; if the route resolves to nothing, the
        // ad row stays hidden instead of failing.
        AdProvider adProvider = (AdProvider) ARouter.getInstance().build("/calnenor/service/AdServiceImpl").navigation();
        if (adProvider != null && adProvider.isServerControlShowOtherAd()){
            setAdViewVisibility(View.VISIBLE);
        }else{
            setAdViewVisibility(View.GONE);
        }
    }

    @Override
    protected void addListener() {
        mBtnTbLeft.setOnClickListener(this);
        mIvQrCode.setOnClickListener(this);
        mIvQrCode.setOnLongClickListener(this);

        llAdvertiseManage.setOnClickListener(this);
        mLlFeedback.setOnClickListener(this);
        mLlProtocol.setOnClickListener(this);
        mLlLogOut.setOnClickListener(this);
        mLlPrivacy.setOnClickListener(this);
        mLlNotebook.setOnClickListener(this);
        mLlNewVersion.setOnClickListener(this);
        llLoginState.setOnClickListener(this);
        llNetStatus.setOnClickListener(this);
        mllVideoCourse.setOnClickListener(this);
        tvRecordNumber.setOnClickListener(this);
        // Long press copies only the number, not the label, because loadData prefixed the label to
        // the text.
        tvRecordNumber.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Removes the label string that loadData placed in front, so the label plus a
                // number such as 12345 yields just 12345 for the clipboard.
                String recordNumber = tvRecordNumber.getText().toString().trim()
                        .replace(BCLStringUtils.getString(R.string.mm_record_number),"");
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                //将内容放入系统剪贴板
                cm.setPrimaryClip(ClipData.newPlainText("label", recordNumber));
                ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_replicated));
                // Returning true consumes the long press so the ordinary click, which opens the
                // inquiry page, does not also fire.
                return true;
            }
        });
    }

    @Override
    protected void loadData() {
        // Must be set before setDefaultQrcode, whose setQrCode call returns null for a null or
        // empty address.
        DOWNLOAD_URL = "http://www.appdownload.example/wsp2p/download/download.jsp";
        mTdShareManager = new TDShareManager(context);
        setDefaultQrcode();
        // The server lookup only runs when the config enables the QR code; with the flag at 0 the
        // launcher icon stays in place of a QR image.
        if (getShowAboutQR() != 0) {
            getQRCodePic();
        }
        mTvTbTitle.setText(BCLStringUtils.getString(R.string.mm_main_menu_about));
        showLoginPT();

        // When no version info is cached, the new-version badge is hidden and clickNewVersion will
        // not store or compare versions.
        appVersionInfo = AppVersionUtil.getAppVersionInfo(this);
        if (null == appVersionInfo) {
            BCLLog.e("appVersionInfo == null");
            mIvNewVersion.setVisibility(View.GONE);
        } else {
            // The badge appears only when the cached server version is strictly greater than the
            // installed version name.
            if (isNewVersion(AppUtils.getVersionName(context), appVersionInfo.getNewVersion())) {
                mIvNewVersion.setVisibility(View.VISIBLE);
            } else {
                mIvNewVersion.setVisibility(View.GONE);
            }
        }
        if (AppConfigUtil.getInstance().isSupportUpdate()) {
            mLlNewVersion.setVisibility(View.VISIBLE);
        } else {
            mLlNewVersion.setVisibility(View.GONE);
        }
        // Both calls depend only on app state and the network, so their order here does not
        // matter; the video course call finishes asynchronously.
        showHideNetStatusView();
        showHideVideoCourseView();

        //ICP备案号
        String recordNumber = AppConfigUtil.getInstance().getRecordNumber();
        if (TextUtils.isEmpty(recordNumber)){
            clRecordNumber.setVisibility(View.GONE);
        }else{
            clRecordNumber.setVisibility(View.VISIBLE);
            // The label is written in front of the number; the long-press copy handler strips it
            // again.
            tvRecordNumber.setText(String.format("%s%s",
                    BCLStringUtils.getString(R.string.mm_record_number),recordNumber));
        }
    }

    /**
     * Asks the SDK for a course address for the current soft type and device locale country, and
     * reveals the row and its divider only on a non-empty answer; a failure or empty answer leaves
     * the row as laid out.
     */
    private void showHideVideoCourseView() {
        //是否有视频教程
        int identifySoftType = AppMacro.getIdentifySoftType();
        String country = getResources().getConfiguration().locale.getCountry();
        TDDataSDK.getInstance().getVideoCourseUrl(identifySoftType, country, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String buf) {
                if (!TextUtils.isEmpty(buf)){
                    videoCourseUrl = buf;
                    viewVideoCourse.setVisibility(View.VISIBLE);
                    mllVideoCourse.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(int error) {

            }
        });
    }

    /**
     * Keeps the ad row and its divider in step so no stray divider remains when the row is hidden.
     */
    private void setAdViewVisibility(int visibility){
        llAdvertiseManage.setVisibility(visibility);
        vAdvertiseManage.setVisibility(visibility);
    }
    /**
     * Shows the network status row only while the app is set to the test inner network;
     * showFiveTimesDialog calls this again after toggling that setting.
     */
    private void showHideNetStatusView(){
        if (AppTestInnerNetUtil.getAppInnerNetState(context)){//测试环境
            if (llNetStatus != null && netStatusLine != null){
                llNetStatus.setVisibility(View.VISIBLE);
                netStatusLine.setVisibility(View.VISIBLE);
            }
        }else{//非测试环境
            if (llNetStatus != null && netStatusLine != null){
                llNetStatus.setVisibility(View.GONE);
                netStatusLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the version text: about name and version on the first line, then a login tag and
     * release time on the second. The tag letters map A to isALi, T to isTD and D to isTuYa.
     * Example with a provider that supports the D login, isALi false, isTD true and isTuYa true:
     * the second branch gives "(T&D)", so the text ends with the version, a newline, "(T&D)" and
     * the release time.
     */
    private void showLoginPT() {
        boolean isTD = TDDataSDK.getInstance().isLogin();
        boolean isALi = TDDataSDK.getInstance().isALiLogin();
        String log = "(T)";
        DNKDeviceProvider deviceProvider = (DNKDeviceProvider) ARouter.getInstance().build("/dnkdevicemodule/service/DNKDeviceServiceImpl").navigation();
        // Defaults to true so that, when no device provider is routed, the D login counts as
        // present.
        boolean isTuYa = true;
        // Branch for a provider without D support: only A and T are reported. Example: isALi true
        // and isTD false gives "(A)" plus an empty string, and isALi false with isTD false gives
        // an empty tag.
        if (deviceProvider != null && !deviceProvider.isSupportTuya()){
            if (isALi && isTD){
                log = "(A&T)";
            }else{
                log = (isALi ? (("(A)".concat(isTD ? "(T)" : ""))) :(isTD ? "(T)":""));
            }
        }else{
            if (deviceProvider != null){
                isTuYa = deviceProvider.isLogin();
            }

            // Branch for D support, or no provider at all. Example: isALi true, isTD true, isTuYa
            // false skips the first three tests and reaches the last else, giving "(A&T)". With
            // isTD true and both isALi and isTuYa false, no inner assignment runs and the initial
            // "(T)" stays.
            if (isALi && isTD && isTuYa){
                log = "(A&T&D)";
            }else if ((!isALi) && isTD && isTuYa){
                log = "(T&D)";
            }else if (!(isALi && isTD)){
                if (isALi && isTuYa){
                    log = "(A&D)";
                }else if (isALi){
                    log = "(A)";
                }else {
                    if (!isTD){
                        log =  (isTuYa ? "(D)" : "");
                    }
                }
            }else {
                log = "(A&T)";
            }
        }

        // The check row is made visible every time the text is rebuilt, including after a re-login
        // or a network toggle.
        llLoginState.setVisibility(View.VISIBLE);
        String about = "";
        String version = "";
        // Config values take precedence; each empty one falls back to the built-in app name or the
        // installed version name.
        AppConfigInfo appConfioInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfioInfo != null){
            about = appConfioInfo.getAboutName();
            version = appConfioInfo.getVersion();
        }
        if (TextUtils.isEmpty(about)){
            about = AppMacro.APP_NAME;
        }
        if (TextUtils.isEmpty(version)){
            version = AppUtils.getVersionName(this);
        }
        // The release time is read from app metadata with the literal "time" removed; when the key
        // is missing it becomes empty so the text never shows "null".
        String releaseTime = MetaDataUtils.getMetaDataInApp("RELEASE_TIME");
        if (releaseTime != null){
            releaseTime = releaseTime.replace("time","");
        }else{
            releaseTime = "";
        }
        mTvVersion.setText(BCLStringUtils.format("%s%s\n%s%s",about,version,log,releaseTime));
    }

    /**
     * Returns true only when version2 is strictly newer than version1, comparing dot-separated
     * segments as integers and expecting each segment to be a decimal number. Examples: "1.9"
     * against "1.10" is true because 10 is greater than 9; "1.2" against "1.2.1" is true because
     * the extra segment is above 0; "2.0" against "2.0.0" is false; an empty side is always false.
     */
    private boolean isNewVersion(String version1, String version2) {
        if (TextUtils.isEmpty(version1) || TextUtils.isEmpty(version2)) {
            return false;
        }
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        int minLen =  version1Array.length <= version2Array.length ? version1Array.length : version2Array.length;
        for (int i = 0; i < minLen; i++) {
            if (Integer.parseInt(version2Array[i]) > Integer.parseInt(version1Array[i])) {
                return true;
            }else if(Integer.parseInt(version2Array[i]) < Integer.parseInt(version1Array[i])) {
                return false;
            }
        }
        // Only reached when the shared segments are equal; trailing segments of version1 alone
        // never make version2 newer.
        for (int i = minLen; i < version2Array.length; i++) {
            if (Integer.parseInt(version2Array[i]) > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * 设置页面二维码
     */
    private void setDefaultQrcode() {
        // With the QR flag at 0, the launcher icon is shown, the long-press hint is hidden, and
        // imageQrStr stays null, so long press does nothing.
        if (getShowAboutQR() == 0) {
            Glide.with(MMHelpAboutActivity.this)
                    .load(R.mipmap.ic_launcher)
                    .placeholder(R.mipmap.cl_img_qrcode_default)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(mIvQrCode);
            mTvLongPressWorn.setVisibility(View.GONE);
        } else {
            // Writes a bitmap of the current download address to the fixed QR file and loads it
            // without a disk cache so the freshly written file is read.
            imageQrStr = setQrCode(DOWNLOAD_URL);
            Glide.with(MMHelpAboutActivity.this)
                    .load(imageQrStr)
                    .placeholder(R.mipmap.cl_img_qrcode_default)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(mIvQrCode);
            mTvLongPressWorn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the QR switch from the app config, returning 0 when the config or its function status
     * is absent; loadData and setDefaultQrcode both branch on this value.
     */
    private int getShowAboutQR(){
        int showAboutQR = 0;//是否显示二维码
        //这里要判断二维码是否显示
        //如果显示就需要动态设置二维码
        AppConfigInfo appConfioInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfioInfo != null){
            FunctionStatus functionStatus = appConfioInfo.getFunctionStatus();
            if (functionStatus != null){
                showAboutQR = functionStatus.getShowAboutQR();
            }
        }
        return showAboutQR;
    }

    /**
     * Encodes the text as a 300 by 300 QR bitmap and saves it under the same file name each time,
     * so every call replaces the image of the previous one.
     */
    private String setQrCode(String qrcode) {
        if (null != qrcode && !"".equals(qrcode)) {
            String qrcode_path = AppMacro.QRCODE_IMAGE_PATH + "qrcode.bmp";
            Bitmap qrBitmap = MakeQrcode.generateQRCode(qrcode, 300, 300);
            BCLLog.d("qrcode_path = " + qrcode_path + ", bitmap = " + qrBitmap);
            MakeQrcode.savePicpath(qrBitmap, qrcode_path);
            return qrcode_path;
        } else {
            BCLLog.e( "qrcode == null");
            return null;
        }
    }

    /**
     * Asks the server for the download address and regenerates the QR image only when it returns
     * ret 0 with a non-empty content different from DOWNLOAD_URL. Without a connection it returns
     * at once, leaving the default image in place.
     */
    private void getQRCodePic(){
        if (!(NetUtils.isConnected(this))) {
            return;
        }
        // Maps the app version type to the request's type: 1 or 2 become 0, 3 or 4 become 1, and
        // any other value uses the soft type. Example: an APP_VERSION_TYPE of 3 sends 1.
        int versionType = 1;
        if (AppMacro.APP_VERSION_TYPE == 1 || AppMacro.APP_VERSION_TYPE == 2){
            versionType = 0;
        }else if (AppMacro.APP_VERSION_TYPE == 4 || AppMacro.APP_VERSION_TYPE == 3){
            versionType = 1;
        }else{
            versionType = AppMacro.getIdentifySoftType();
        }

        TDDataSDK.getInstance().getDownLoadurl(0, versionType, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String buf) {
                try {
                    if (buf == null || buf.equals("")) {
                        BCLLog.e("buf == null ");
                    } else {
                        // A body that is not valid JSON, or lacks ret or content, throws into the
                        // catch block below, which only prints the trace and keeps the current
                        // image.
                        JSONObject JsonObject = new JSONObject(buf);
                        int content = JsonObject.getInt("ret");
                        //服务器有配置，本地码更新
                        if (0 == content) {
                            String qrCodeUrl = JsonObject.getString("content");
                            if (TextUtils.isEmpty(qrCodeUrl)){
                                return;
                            }
                            if (!MMHelpAboutActivity.this.DOWNLOAD_URL.equals(qrCodeUrl)) {
                                imageQrStr = setQrCode(qrCodeUrl);
                                // Both caches are skipped because the new bitmap overwrites the
                                // same file path the default image used, and a cached entry for
                                // that path would show the old picture.
                                Glide.with(context)
                                        .load(imageQrStr)
                                        .placeholder(R.mipmap.cl_img_qrcode_default)
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .into(mIvQrCode);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int error) {
            }
        });

    }

    @Override
    public boolean onLongClick(View v) {
        mob("mine_longPressImageView");
        if (imageQrStr == null) {
            return false;
        }
        if (AreaUtil.isCN(this)){
            showShareDailog();
        }else{
            // The manager is recreated only if missing; loadData normally creates it first.
            if (null == mTdShareManager) {
                mTdShareManager = new TDShareManager(context);
            }
            mTdShareManager.showSystemShareBord(imageQrStr, "image/*");
        }
        return true;
    }

    /**
     * 显示分享dialog
     */
    private void showShareDailog() {
        // A new dialog is built on each long press and shown anchored to the root view before its
        // buttons are wired.
        mShareDialog = new AssCustomButtomDialog(this, R.layout.layout_share_other);
        mShareDialog.showBottom(mRootView);
        setShareDialogOnClick();
    }

    /**
     * 设置分享点击事件
     */
    private void setShareDialogOnClick() {
        // Each button passes its own numeric channel to shareImage, 0, 1 or 2, while the last
        // button opens the system share sheet; every button dismisses the dialog after sharing.
        if (null == mTdShareManager) {
            mTdShareManager = new TDShareManager(context);
        }

        if (null == mShareDialog) {
            return;
        }
        // 微信
        mShareDialog.findViewById(R.id.ll_share_wechat).setOnClickListener(v -> {
            mTdShareManager.shareImage(0,imageQrStr,imgFormat);
            mShareDialog.dismiss();
        });

        // 朋友圈
        mShareDialog.findViewById(R.id.ll_share_wechat_friend).setOnClickListener(v -> {
            mTdShareManager.shareImage(1,imageQrStr,imgFormat);
            mShareDialog.dismiss();
        });

        // QQ
        mShareDialog.findViewById(R.id.ll_share_qq).setOnClickListener(v -> {
            mTdShareManager.shareImage(2, imageQrStr, imgFormat);
            mShareDialog.dismiss();
        });

        //更多
        mShareDialog.findViewById(R.id.ll_share_other).setOnClickListener(v -> {
            mTdShareManager.showSystemShareBord(imageQrStr, imgFormat);
            mShareDialog.dismiss();
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the QR image tap only feeds the hidden five-tap counter, and its
        // sharing happens on long press.
        int i = v.getId();
        if (i == R.id.btn_tb_left) {
            finish();
        } else if (i == R.id.iv_qr_code) {
            clickFiveTimes();
        } else if (i == R.id.ll_advertise_manage) {
            mob("mine_AdvertisementManage");
            gotoAdvertiseManage();
        } else if (i == R.id.ll_feedback) {
            // Unlike the other rows, the statistics event for feedback is sent after navigating.
            gotoFeedback();
            mob("mine_feedback");
        } else if (i == R.id.ll_protocol) {
            mob("mine_Protocol", "HelpAbout");
            gotoProtocol();
        } else if (i == R.id.ll_privacy) {
            mob("mine_Privacy", "HelpAbout");
            gotoPrivacy();
        } else if (i == R.id.ll_log_out) {
            gotoLogOut();
        } else if (i == R.id.ll_notebook) {
            gotoNotebook();
        } else if (i == R.id.ll_new_version) {
            clickNewVersion();
        } else if (i == R.id.ll_check_loginstate) {
            mob("mine_CheckRelogin");
            //显示当前登录状态
            boolean isTD = TDDataSDK.getInstance().isLogin();
            boolean isALi = TDDataSDK.getInstance().isALiLogin();
            DNKDeviceProvider deviceProvider = (DNKDeviceProvider) ARouter.getInstance().build("/dnkdevicemodule/service/DNKDeviceServiceImpl").navigation();
            boolean isTuYa = true;
            if (deviceProvider != null){
                isTuYa = deviceProvider.isLogin();
            }
            // When that login was never initialised, isALi is forced to true so it can't make the
            // check fail.
            if (!TDEasySDK.getInstance().isInitAli()){
                isALi = true;
            }
            if (!(isALi && isTD && isTuYa)){
                showLoginStateDialog(false);
            }else {
                showLoginStateDialog(true);
            }
        } else if (i == R.id.ll_show_net_status) {//网络状态
            if (presenter != null){
                presenter.buildNetStatusMessage();
            }
        } else if (i == R.id.ll_video_course) {//视频教程
            jumpToVideoCourse();
        } else if (i == R.id.tv_record_number) {
            gotoFilingInquiry();
        }
    }

    /**
     * Opens the common web page with the inquiry title and the fixed inquiry address.
     */
    private void gotoFilingInquiry() {
        ARouter.getInstance().build("/commonwiget/webview/CommonH5Activity")
                .withString("webTitle", BCLStringUtils.getString(R.string.mm_app_filing_inquiry))
                .withString("webUrl",HTML_FILING_INQUIRY_URL)
                .navigation();
    }


    /**
     * Sends a statistics event, then opens the HTML page with tag 100 and the course address found
     * by showHideVideoCourseView.
     */
    private void jumpToVideoCourse() {
        StatisticManager.getInstance().onEvent(context, "mine_Videocourse");
        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                .withInt("tag", 100)
                .withString("WEB_URL", videoCourseUrl)
                .navigation();
    }

    /**
     * True shows a one-button notice that nothing is wrong; false offers a re-login that reuses
     * the saved phone number and password.
     */
    private void showLoginStateDialog(boolean state){
        if (state){
            String mes = BCLStringUtils.getString(R.string.mm_mainframe_helpabout_no_unusual);
            AssOneBtnDialog dialog = new AssOneBtnDialog(this, null, BCLStringUtils.getString(R.string.mm_public_hint), mes);
            dialog.show();
        }else{
            AssAlertDialog dialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    //重新登录
                    User userInfo = LoginUtils.getUserInfo(context);
                    // Without a saved user or password no login can be tried, so confirming just
                    // closes the dialog with no feedback.
                    if (userInfo == null || userInfo.getPassword() == null || "".equals(userInfo.getPassword()))
                        return;
                    UserProvider service = (UserProvider) ARouter.getInstance().build("/usermodule/userservice").navigation();
                    if (null != service) {
                        //展示加载视图
                        showMyProgressDialog();

                        // Success and failure both hide the progress view and rebuild the version
                        // text so the login tag shows the new state.
                        service.loginPT(userInfo.getPhoneNum(), userInfo.getPassword(), new UserProvider.LoginListener() {
                            @Override
                            public void onSuccess(String tuyaKey) {
                                BCLLog.e( "Token failed - login succeeded");
                                hiddenProgressDialog();
                                showLoginPT();//刷新登录状态
                            }

                            @Override
                            public void onFailed(String error) {
                                BCLLog.e( "Token failed - login failed");
                                hiddenProgressDialog();
                                showLoginPT();//刷新登录状态
                            }
                        });
                    }
                }

                @Override
                public void onCancel() {

                }
            }, BCLStringUtils.getString(R.string.mm_public_hint), BCLStringUtils.getString(R.string.mm_mainframe_helpabout_relogin_tip));
            dialog.show();
        }
    }

    /**
     * Time of the first tap in the current five-tap run, set only when the counter is 0.
     */
    private long mFirstTime;

    /**
     * 连续快速点击五次二维码，切换测试环境
     */
    private void clickFiveTimes() {
        //点击5次
        if (onClickDownloadQRCodeCount == 0) {
            mFirstTime = System.currentTimeMillis();
        }
        onClickDownloadQRCodeCount++;
        if (onClickDownloadQRCodeCount >= MAX_ONCLICK_COUNT) {
            onClickDownloadQRCodeCount = 0;
            long mCurrentTime = System.currentTimeMillis();
            if (mCurrentTime - mFirstTime <= 1500) { //单位是毫秒
                showFiveTimesDialog();
            }
        }
    }

    /**
     * The dialog wording depends on the current inner-net state, captured before the dialog is
     * shown; confirming flips that state.
     */
    private void showFiveTimesDialog(){
        boolean isInnerNet = AppTestInnerNetUtil.getAppInnerNetState(context);
        String title = "";
        String message = "";
        if (isInnerNet) {
            title = BCLStringUtils.getString(R.string.mm_close_app_test);
            message = BCLStringUtils.getString(R.string.mm_close_app_test_content);
        } else {
            title = BCLStringUtils.getString(R.string.mm_open_app_test);
            message = BCLStringUtils.getString(R.string.mm_open_open_test_content);
        }
        AssAlertDialog mDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                //关闭日志收集
                BCLLog.stopLog(MMHelpAboutActivity.this);
                CommonUtil.saveCollectLogEnable(context, false);
                //关闭设备参数检测
                CommonUtil.saveTestDeviceParamEnable(context, false);
                AppTestInnerNetUtil.setAppTestInnerNet(context, !isInnerNet);
                //显示网络
                showLoginPT();
                AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
                // Only when leaving the inner net with an area config of type 1000 is the area
                // list rebuilt from the codeToArea asset, so the saved area matches the regular
                // environment.
                if (isInnerNet && areaConfig != null && areaConfig.getType() == 1000) {
                    ArrayList<AreaConfig> areaConfigList = new ArrayList<>();
                    String areaString = FileUtils.readAssetConfig(context, "codeToArea");
                    try {
                        JSONArray list = new JSONArray(areaString);
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject jsonObject = (JSONObject) list.get(i);
                            AreaConfig config = new AreaConfig();
                            config.setAreaName(jsonObject.getString("areaName"));
                            config.setRealDomain(jsonObject.getString("domainName"));
                            config.setDomainIp(jsonObject.getString("domainName"));
                            config.setCode(jsonObject.getString("code"));
                            config.setAbbreviations(jsonObject.getString("abbreviations"));
                            config.setTls(jsonObject.getInt("tls"));
                            config.setType(jsonObject.getInt("type"));
                            config.setCloudPayDomain(jsonObject.optString("cloudPayDomain"));
                            config.setP2pWebDomain(jsonObject.optString("p2pWebDomain"));
                            config.setP2pServerType(jsonObject.optInt("p2pServerType"));
                            config.setAlarmCenterDomain(jsonObject.optString("alarmCenterDomain"));
                            config.setJpushRegion(jsonObject.optString("jpushRegion"));
                            areaConfigList.add(config);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        areaConfigList = AreaUtil.getAreaConfigs(context);//assets读取失败，从本地获取集合
                    }
                    // Entries that are null or have no code are skipped. The first entry that
                    // matches the current config takes its real code, name and domain
                    // abbreviation, is saved together with the whole list, and then the user is
                    // logged out and the exit dialog is shown.
                    for (AreaConfig config : areaConfigList) {
                        if (config == null) {
                            continue;
                        }
                        if (config.getCode() == null) {
                            continue;
                        }
                        if (AreaUtil.compareAreaConfigAndAreaConfig(config, areaConfig)) {
                            config.setRealCode(areaConfig.getRealCode());
                            config.setAreaName(areaConfig.getAreaName());
                            config.setDomainAbbreviation(areaConfig.getDomainAbbreviation());
                            AreaUtil.saveAreaConfig(context, config);
                            AreaUtil.saveAreaConfigs(context, areaConfigList);//重置本地集合
                            logoutUser();//退出登录
                            showAreaChangeDialog(MMHelpAboutActivity.this);
                            // Returning here skips showHideNetStatusView, since the app exits from
                            // the area-change dialog.
                            return;
                        }

                    }
                }
                showHideNetStatusView();
            }
            @Override
            public void onCancel() {
            }
        }, title, message);
        // Long messages are shown left-aligned in this dialog.
        mDialog.setContextLeft(true);
        mDialog.show();
    }
    /**
     * 切换地区后显示该对话框，退出应用
     */
    public static void showAreaChangeDialog(Context context){
        new AssOneBtnDialog(context, new AssOneBtnDialog.DialogListener() {
            @Override
            public void onOk() {
                User userInfo = LoginUtils.getUserInfo(context);
                String mUserId = LoginUtils.getUserId(userInfo);
                String imeiNormale = SystemUtil.getIMEINormale(context);
                // The logout request identifies the user by device IMEI and user id.
                UserManager.getInstance().logOutUser(imeiNormale, mUserId, new TDLogoutCallback() {
                    @Override
                    public void onLogoutSuccess() {
                        //清除P2P数据
                        P2pBindAliProvider aliProvider = (P2pBindAliProvider) ARouter.getInstance().build("/adddevicemodule/bind/provider/P2PBindAliServiceProviderImpl").navigation();
                        if (aliProvider != null){
                            aliProvider.clearBindAndFailDevices();
                        }
                        //清除本地的登录该表
                        User userInfo = LoginUtils.getUserInfo(context);
                        if (userInfo != null) {
                            userInfo.setPassword("");
                            userInfo.setTuyaKey("");
                            userInfo.setTuyaPwd("");
                            userInfo.setLogout(true);
                            userInfo.setTDLogin(false);
                            LoginUtils.saveUserInfo(context, userInfo);
                        }
                        AppRunUtil.exitApp();
                    }

                    @Override
                    public void onLogoutFailed(int status, String error) {
                        BCLLog.e( "Login failed");
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.account_logout_failed));
                    }
                });
            }
        },BCLStringUtils.getString(R.string.cl_tips),
                BCLStringUtils.getString(R.string.mm_setting_area_change_tips)).show();
    }

    /**
     * 退出登录
     */
    private void logoutUser(){
        //1、获取当前用户信息
        final User userInfo = LoginUtils.getUserInfo(getApplication());
        //获取imeiNormale
        String imeiNormale = SystemUtil.getIMEINormale(getApplication());
        //userId
        String userId = LoginUtils.getUserId(userInfo);
        UserManager.getInstance().logOutUser(imeiNormale, userId, new TDLogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                if (userInfo != null) {
                    userInfo.setPassword("");
                    userInfo.setTuyaKey("");
                    userInfo.setTuyaPwd("");
                    userInfo.setLogout(true);
                    userInfo.setTDLogin(false);
                }
                //清除P2P数据
                P2pBindAliProvider aliProvider = (P2pBindAliProvider) ARouter.getInstance().build("/adddevicemodule/bind/provider/P2PBindAliServiceProviderImpl").navigation();
                if (aliProvider != null){
                    aliProvider.clearBindAndFailDevices();
                }
                LoginUtils.saveUserInfo(context, userInfo);
                Intent intent1 = new Intent();
                intent1.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                intent1.putExtra("isFrom", "logout");
                sendBroadcast(intent1);
            }

            @Override
            public void onLogoutFailed(int status, String error) {
                BCLLog.e( "Login failed");
            }
        });
    }

    /**
     * Checks for a newer version on demand: it does nothing offline and shows a progress view that
     * is hidden on both success and failure. A ret other than 0, or a content equal to the text
     * "null", shows the already-latest toast.
     */
    private void clickNewVersion() {
        if (!(NetworkUtils.isConnected())) {
            return;
        }
        showMyProgressDialog();
        int identifySoftType = AppMacro.getIdentifySoftType();
        TDDataSDK.getInstance().getLastestVersion(identifySoftType, 0, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String buf) {
                hiddenProgressDialog();
                try {
                    if (buf == null || buf.equals("")) {
                        BCLLog.e("buf == null ");
                        return ;
                    } else {
                        JSONObject JsonObject = new JSONObject(buf);
                        int nStatus = JsonObject.getInt("ret");
                        if (0 == nStatus) {
                            String cmdString = JsonObject.getString("content");
                            if (!cmdString.equals("null")) {
                                JSONObject Object1 = new JSONObject(cmdString);

                                // The server answer is only stored and compared when cached
                                // version info exists; otherwise the tap ends silently after the
                                // log.
                                if (null == appVersionInfo) {
                                    BCLLog.e("appVersionInfo == null");
                                } else {
                                    // The version, file path, update text, download type, tips
                                    // validity and tips type are all copied into the cached info
                                    // and saved before comparing, so the dialog and updateVersion
                                    // read this answer.
                                    newVersion = Object1.getString("version");
                                    appVersionInfo.setNewVersion(newVersion);
                                    filePath = Object1.getString("filePath");
                                    appVersionInfo.setFilePath(filePath);

                                    String curVersion = AppUtils.getVersionName(context);
                                    String param = Object1.getString("param");
                                    appVersionInfo.setUpdateContent(param);
                                    appVersionInfo.setDownloadType(Object1.optInt("downLoadType"));
                                    appVersionInfo.setTipsValidity(Object1.optInt("tipsValidity"));
                                    appVersionInfo.setTipsType(Object1.optInt("tipsType"));
                                    AppVersionUtil.saveAppVersionInfo(context, appVersionInfo);
                                    if (isNewVersion(curVersion, newVersion)) {
                                        showNewVersionDialog();
                                    } else {
                                        ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_device_detail_already_latest_version));
                                    }
                                }
                            } else {
                                // 已经是最新版本
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_device_detail_already_latest_version));
                            }
                        } else {
                            // 已经是最新版本
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_device_detail_already_latest_version));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int error) {
                hiddenProgressDialog();
            }
        });
    }

    /**
     * The listener reads the download type at click time: type 2 starts the in-app download, and
     * any other type first tries the app market and falls back to the download when no market can
     * be opened.
     */
    private void showNewVersionDialog() {
        if (mNewVersionDialog == null){
            mNewVersionDialog = new NewVersonDialog(this,2);
            mNewVersionDialog.setMaxVersion(BCLStringUtils.getString(R.string.cl_device_discover_new_version) + appVersionInfo.getNewVersion())
                    .setVersionContent(appVersionInfo.getUpdateContent())
                    .setRlBottomVisibility()
                    .setOnNewVersionClickListener(new NewVersonDialog.OnNewVersionClickListener() {
                        @Override
                        public void updateNewVersion(int downloadType) {
                            int downType = appVersionInfo.getDownloadType();
                            if (downType == 2) {
                                updateVersion();
                            }else{ // 跳转应用市场
                                boolean hasMarket = AppUpdata.goToAppMarket(getBaseContext(), downType);
                                if(hasMarket){
                                    if(null != mNewVersionDialog){
                                        mNewVersionDialog.dismiss();
                                    }
                                } else { // 跳转自家服务器去下载
                                    updateVersion();
                                }
                            }
                        }

                        @Override
                        public void updateIgnore() {

                        }
                    });
        }
        mNewVersionDialog.show();
    }

    /**
     * Starts a DownloadManager download of the cached file path. The file is named after the last
     * URL segment and stored in the public Downloads folder on Android Q and later, or under the
     * app path before that.
     */
    private void updateVersion() {
        if (null == appVersionInfo) {
            BCLLog.e( "appVersionInfo == null");
            return;
        }
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        String urlString = appVersionInfo.getFilePath();

        Uri url = Uri.parse(urlString);
        DownloadManager.Request request = new DownloadManager.Request(url);
        String option = "";
        // On Q and later the option is a public directory name; on older versions it is a full
        // path. Both are passed to setDestinationInExternalPublicDir below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            option = Environment.DIRECTORY_DOWNLOADS;
        }else{
            option = AppMacro.APP_PATH + "myFile/";
        }
        File file = new File(option);
        // Creates the target directory when it is missing; mkdirs failing is not checked.
        if (!(file.exists() && file.isDirectory())) {
            file.mkdirs();
        }

        // Example: a path ending in "/app/new.apk" splits to a last element of "new.apk", which
        // becomes the local file name.
        String[] pathArray = urlString.split("/");
        String filePath = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? new File(Environment.getExternalStoragePublicDirectory(option), pathArray[pathArray.length - 1]).getPath()
                : option + pathArray[pathArray.length - 1];

        File apkFile = new File(filePath);
        // Removes a previous file of the same name before the new download starts.
        if (apkFile.exists()) {
            apkFile.delete();
        }

        request.setDestinationInExternalPublicDir(option, pathArray[pathArray.length - 1]);
        request.setDescription(AppMacro.APP_NAME + BCLStringUtils.getString(R.string.cl_mainframe_helpabout_new_versions_download));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/vnd.android.package-archive");

        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);
        PackageManager pm = getPackageManager();
        // The values 2, 3 and 4 match PackageManager's disabled enabled-states, so when the system
        // downloads provider is turned off, only a toast is shown and nothing is enqueued.
        int state = pm.getApplicationEnabledSetting("com.android.providers.downloads");
        if (state == 2 || state == 3 || state == 4) {
            // 如果下载管理被禁用了
            ToastUtils.showShort(BCLStringUtils.getString(R.string.cl_mainframe_helpabout_auto_update));
        } else {
            long reference = downloadManager.enqueue(request);
            // The target folder and download reference are kept in the downloadcomplete sandbox
            // under downpath and refernece, in that spelling; the dialog is closed only after the
            // download was enqueued.
            TDLocalSandboxManage.getInstance("downloadcomplete").put("downpath", option);
            TDLocalSandboxManage.getInstance("downloadcomplete").put("refernece", reference);
            if (null != mNewVersionDialog){
                mNewVersionDialog.dismiss();
            }
        }
    }

    private void gotoAdvertiseManage() {
        ARouter.getInstance().build("/minemodule/advertise/MMAdControlActivity").navigation();
    }

    private void gotoFeedback() {
        ARouter.getInstance().build("/minemodule/helpabout/MMHAFeedbackActivity").navigation();
    }

    private void gotoProtocol() {
        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                .withInt("tag", 2)
                .navigation();
    }

    private void gotoPrivacy() {
        // Version types 1 and 4 open the privacy page with tag 6, and every other type uses tag 1.
        int tag = 1;
        if (AppMacro.APP_VERSION_TYPE == 4){
            tag = 6;
        }else if (AppMacro.APP_VERSION_TYPE == 1){
            tag = 6;
        }
        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                .withInt("tag", tag)
                .navigation();
    }

    private void gotoLogOut() {

    }

    private void gotoNotebook() {
        // The manual address is the web server root with "/manual/index.html" appended, opened
        // with the manual title.
        String url = AppMacro.WEN_HTTPD_URL + "/manual/index.html";
        String webTitle = BCLStringUtils.getString(R.string.mm_mainframe_helpabout_manual);
        ARouter.getInstance().build("/minemodule/web/MMWebActivity")
                .withString("url", url)
                .withString("webTitle", webTitle)
                .navigation();
    }

    @Override
    protected void onDetach() {
        // Lets the presenter release its view reference when the activity detaches.
        if (null != presenter) {
            presenter.onDetach();
        }
    }

    /**
     * Both overloads forward a statistics event to StatisticManager with this activity as context;
     * the second also carries a sub-item such as HelpAbout.
     */
    private void mob(String itemName) {
        StatisticManager.getInstance().onEvent(this, itemName);
    }
    private void mob(String itemName,String item){
        StatisticManager.getInstance().onEvent(this,itemName,item);
    }

    @Override
    public void showNetStatusDialog(String mesg) {
        // Shows the network status text built by the presenter in a one-button dialog whose
        // confirm does nothing but close it.
        AssOneBtnDialog dialog = new AssOneBtnDialog(this, new AssOneBtnDialog.DialogListener() {

            @Override
            public void onOk() {
            }
        },
                BCLStringUtils.getString(R.string.mm_mainframe_helpabout_test_environment_net_info),
                mesg);
        dialog.setContextLeft(true);
        dialog.show();
    }
}
