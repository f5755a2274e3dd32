/*
 * Shows the channels of one host so the user can pick which ones to share with another user, and
 * checks per-channel share limits before moving on to the next share screen. initVariables reads
 * the host id, the isAli flag and target-user extras; loadData then asks the presenter for
 * channels by one of two paths, sets the limit hint and works out the region's payment methods.
 * The presenter reports back through getShareChannelsUserSuccess, which builds the list and
 * adapter and may start a capacity query whose answer, getActiveSuccess, is written into the same
 * list items. Selection state lives in the shared mShareChannelSelects list and is read by the
 * select-all logic, the limit check and the share button. EventBus messages either close the
 * screen after a share or trigger a delayed reload.
 */
package com.braleria.sharedeviceAliAndPro.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.ResponseActive;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.eventbus.RefreshShareMessage;
import com.mobile.commonlibrary.common.eventbus.ShareToUserSuccessMessage;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.ShareExtensionUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.braleria.R;
import com.braleria.common.bean.ShareChannelSelect;
import com.braleria.sharedeviceAliAndPro.adapter.SMsharedeviceAliAndProAdapter;
import com.braleria.sharedeviceAliAndPro.contract.SMsharedeviceAliAndProContract;
import com.braleria.sharedeviceAliAndPro.presenter.SMsharedeviceAliAndProPresenter;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;

import java.util.TimeZone;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  分享给用户
 */
public class SMsharedeviceAliAndProActivity extends BaseActivity implements SMsharedeviceAliAndProContract.SMShareDeviceAliAndProView, View.OnClickListener {

    private TextView mTvTbTitle;
    private RelativeLayout mBtnTbRight;
    private ImageView mIvTbRight;
    private RelativeLayout mBtnTbLeft;
    private TextView mTvHostName;
    private LinearLayout mLlHost;
    private CheckBox mCaAll;
    private ImageView imgCaAll;
    private RecyclerView mRv;
    private TextView mTvShare;
    private ConstraintLayout clEmpty;

    /**免费分享的最大人数**/
    public static int FreeMaxShareCount = 8;
    /**
     * Both free-share limits are static, so a value written by one instance stays for later
     * launches in the same process. FreeMaxShareCount is overwritten by getFreeShareCount. This
     * one is overwritten in loadData from the presenter, and dealShareLimit reads it for non-isAli
     * hosts.
     */
    public static int FreeMaxShareCountForP2PPro = 8;
    /**
     * Null until the first successful load. After that the same list object is kept and refilled,
     * and it holds each channel's select flag plus capacity data from getActiveSuccess.
     */
    private List<ShareChannelSelect> mShareChannelSelects;
    /**
     * Taken from the "hostId" extra. When it is null, loadData returns before any request, so the
     * list never fills.
     */
    private String mHostId;
    /**
     * Taken from the "flag" extra, default false. It picks the request path, the limit rules and
     * the capacity routing, and it is passed on unchanged as "flag" to the next screens.
     */
    private boolean isAli;
    /**
     * Set only by getShareChannelsUserSuccess. It stays null until a load succeeds, which is why
     * the toolbar, share and capacity handlers check it first.
     */
    private Host mHost;

    /**
     * 选择模式，Single 表示单通道
     */
    private String selectMode;

    /**
     * Shows the share-limit instruction text with the active limit number formatted into it.
     */
    private TextView tvTitleWorn;

    /**
     * Recreated on every successful channel load, so it is null until the first one.
     * getActiveSuccess and the select-all branch call it without a null check.
     */
    private SMsharedeviceAliAndProAdapter mAdapter;

    private SMsharedeviceAliAndProPresenter presenter;

    /**
     * Chosen by comparing the host connection type with ConnType.ALI, and sent as the deviceType
     * parameter to the H5 pages.
     */
    private final String DEVICE_TYPE_ALI = "ALI";
    private final String DEVICE_TYPE_TD = "TD";

    /**
     * Adds nothing to the base class behaviour; setup happens in the overridden hooks below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        // Without an intent, all four fields keep their defaults: null ids and isAli false.
        if (intent == null) return;
        mHostId = getIntent().getStringExtra("hostId");
        isAli = getIntent().getBooleanExtra("flag", false);
        shareToUserId = getIntent().getStringExtra("shareToUserId");
        shareToUserName = getIntent().getStringExtra("shareToUserName");
    }

    @Override
    protected void initPresenter() {
        // The activity is passed both as the context and as the view that receives the presenter's
        // callbacks.
        presenter = new SMsharedeviceAliAndProPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_share_device_ali_and_pro;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registration lets shareToUserSuccess and refresh_share receive messages. onDestroy
        // undoes it.
        EventBus.getDefault().register(this);
        mTvTbTitle = findViewById(R.id.tv_tb_title);
        mBtnTbRight = findViewById(R.id.btn_tb_right);
        mIvTbRight = findViewById(R.id.iv_tb_right);
        mBtnTbLeft = findViewById(R.id.btn_tb_left);
        tvTitleWorn = findViewById(R.id.tv_title_worn);
        mTvHostName = findViewById(R.id.tv_host_name);
        mLlHost = findViewById(R.id.ll_host);
        mCaAll = findViewById(R.id.cb_all);
        imgCaAll = findViewById(R.id.img_cb_all);
        mRv = findViewById(R.id.rv_share);
        mTvShare = findViewById(R.id.tv_share);
        clEmpty = findViewById(R.id.cl_empty);
    }

    @Override
    protected void loadData() {
        // The toolbar is filled before the hostId check, so it still shows when nothing can be
        // loaded.
        mTvTbTitle.setText(BCLStringUtils.getString(R.string.sm_device_share_qrcode));
        mIvTbRight.setImageResource(R.drawable.sm_share_mine);

        if (mHostId == null) {
            // Nothing is requested and nothing else in this method runs, including the limit hint
            // and payment setup.
            BCLLog.e("mHostId == null");
            return;
        }

        //获取允许被分享的通道
        if (isAli) {
            // The requests are asynchronous. Results arrive later through the view callbacks, so
            // the code below does not wait for the channel list.
            presenter.getShareListAli(mHostId);
        } else {
            presenter.getShareChannelsUser(mHostId);
        }

        // 单通道的阿里IPC隐藏主机栏
        Host tempHost = TDDataSDK.getInstance().getHostById(mHostId);
        if (isAli) {
            // For isAli hosts the row is hidden only for an IP camera with exactly one channel. A
            // two-channel camera keeps it.
            if (tempHost != null
                    && tempHost.getiDevTypeId() == DevType.IpCamera.getValue()
                    && tempHost.getChannels() != null
                    && tempHost.getChannels().size() == 1
            ) {
                mLlHost.setVisibility(View.GONE);
            }

            // This must run before the text is formatted so the hint shows the configured limit.
            // If the config is missing, the previous static value is used, 8 on first use.
            getFreeShareCount();
            tvTitleWorn.setText(BCLStringUtils.format(BCLStringUtils.getString(R.string.sm_share_instruction_title), FreeMaxShareCount));

        } else {
            // For other hosts the row stays only for a NetVideoServer type or a binocular device.
            // Any other known host hides it.
            if (tempHost != null && ((tempHost.getiDevTypeId() != DevType.NetVideoServer.getValue()) && !TDDataSDK.getInstance().isBinocularDevice(tempHost))) {
                mLlHost.setVisibility(View.GONE);
            }

            // The hint is changed only when the presenter says this host needs a share limit.
            // Otherwise tvTitleWorn keeps whatever state the layout gives it.
            if (presenter!=null && presenter.isNeedLimitShareNum(this, mHostId)) {
                if (TextUtils.equals(selectMode, "Single")) {
                    tvTitleWorn.setVisibility(View.GONE);
                } else {
                    // The limit is written into the static field, where dealShareLimit later
                    // compares channel share counts against it.
                    FreeMaxShareCountForP2PPro = presenter.getLimitShareNum(context,mHostId);
                    tvTitleWorn.setVisibility(View.VISIBLE);
                    tvTitleWorn.setText(BCLStringUtils.format(BCLStringUtils.getString(R.string.sm_share_instruction_title), FreeMaxShareCountForP2PPro));
                }
            }
        }

        // payChannel becomes the region's payment method codes. isOnlyShareExtensionCard is true
        // only when that list has exactly one entry and it is RECH_CARD: for example [RECH_CARD]
        // gives true, and RECH_CARD plus any other method gives false. Without an area config,
        // payChannel stays an empty list and the flag stays false.
        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        if(areaConfig != null && !TextUtils.isEmpty(areaConfig.getDomainAbbreviation())){
            payChannel = ShareExtensionUtils.getPayChannelByCountryAbbreviation(areaConfig.getDomainAbbreviation());
            if (payChannel != null && payChannel.size() == 1 && payChannel.contains(ShareExtensionUtils.PAYMENT_METHOD.RECH_CARD.value)) {
                isOnlyShareExtensionCard = true;
            }
        }
    }

    //获取免费分享的人数上限
    private void getFreeShareCount() {
        // Any missing level of the config (app info or function status) leaves FreeMaxShareCount
        // unchanged.
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                FreeMaxShareCount = functionStatus.getFreeShareLimit();
            }
        }
    }

    /**
     * Collects channel string ids in list order, skipping null entries and entries without a
     * channel. A channel with a null id still adds null. Null or empty input gives an empty list,
     * never null.
     */
    private ArrayList<String> getDeviceIds(List<ShareChannelSelect> shareChannelSelects) {
        ArrayList<String> deviceIds = new ArrayList<>();
        if (shareChannelSelects!=null && shareChannelSelects.size()>0) {
            for (int i=0 ; i<shareChannelSelects.size() ; i++) {
                ShareChannelSelect shareChannelSelect = shareChannelSelects.get(i);
                if (shareChannelSelect != null) {
                    Channel channel = shareChannelSelect.getChannel();
                    if (channel != null) {
                        String strId = channel.getStrId();
                        deviceIds.add(strId);
                    }
                }
            }
        }
        return deviceIds;
    }

    /**
     * Called by the presenter with a fresh host and channel list. A null host or empty list
     * returns early and leaves the previous list and adapter as they were.
     */
    @Override
    public void getShareChannelsUserSuccess(Host host, List<ShareChannelSelect> shareChannelSelects) {

        mHost = host;
        if (mHost == null) return;
        if (shareChannelSelects == null || shareChannelSelects.size() == 0) return;

        // On a reload, each old entry's select flag is copied onto the new entry with the same
        // channel string id. This is an old-by-new nested scan. Pairs where either side lacks a
        // channel or id are only logged, so the new entry keeps its default flag.
        if (mShareChannelSelects != null) {

            //刷新后保留之前通道的选中状态
            for (int i = 0; i < mShareChannelSelects.size(); i++) {

                for (int j = 0; j < shareChannelSelects.size(); j++) {

                    if (mShareChannelSelects.get(i).getChannel() != null && !TextUtils.isEmpty(mShareChannelSelects.get(i).getChannel().getStrId())
                            && shareChannelSelects.get(j).getChannel() != null && !TextUtils.isEmpty(shareChannelSelects.get(j).getChannel().getStrId())) {
                        if (mShareChannelSelects.get(i).getChannel().getStrId().equals(shareChannelSelects.get(j).getChannel().getStrId())) {
                            shareChannelSelects.get(j).getChannel().setSelect(mShareChannelSelects.get(i).getChannel().isSelect());
                        }
                    } else {
                        BCLLog.e("mShareChannelSelects.get(i).getChannel() == null || TextUtils.isEmpty(mShareChannelSelects.get(i).getChannel().getStrId()) || shareChannelSelects.get(j).getChannel() == null || TextUtils.isEmpty(shareChannelSelects.get(j).getChannel().getStrId())");
                    }
                }
            }

            // The list object stays the same and only its contents are swapped for the new items
            // carrying the preserved flags.
            mShareChannelSelects.clear();
            mShareChannelSelects.addAll(shareChannelSelects);
        } else {
            // On the first load the caller's list is adopted directly as the backing list.
            mShareChannelSelects = shareChannelSelects;
        }
        //设置最后默认选择状态
        setIsAllSelected();
        //设置主机信息
        mTvHostName.setText(mHost.getStrCaption());

        //支持分享扩容时查询扩容信息
        if(ShareExtensionUtils.isAppSupportShareExtension(this)&&ShareExtensionUtils.isDeviceSupportShareExtension(host,this)){
            // Only when both the app and this host support share extension are the capacity
            // details requested for every channel id. The progress dialog is then left to that
            // request path, while the other branches hide it right away.
            ArrayList<String> deviceIds = getDeviceIds(mShareChannelSelects);
            if (presenter!= null) {
                presenter.getActiveSimple(deviceIds);
            } else {
                hiddenProgressDialog();
            }
        }else {
            hiddenProgressDialog();
        }

        //设置是否显示空布局
        if (mShareChannelSelects.isEmpty()) {
            clEmpty.setVisibility(View.VISIBLE);
        } else {
            // This hides any empty layout left visible by an earlier failed load.
            clEmpty.setVisibility(View.GONE);
        }
        // The layout manager and adapter are rebuilt on each load, which resets the list to its
        // top.
        mRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        mAdapter = new SMsharedeviceAliAndProAdapter(this);
        // The adapter gets the same list reference the listeners change, so flag changes made here
        // show on the next bind.
        mAdapter.setShareChannelSelects(mHost, mShareChannelSelects);

        mRv.setAdapter(mAdapter);


        mAdapter.setOnAdapterListener(new SMsharedeviceAliAndProAdapter.OnAdapterListener() {
            @Override
            public void onSelectedClick(int pos, boolean isSelect) {
                // The adapter reports a position into mShareChannelSelects. The flag is set on the
                // stored object, and then the select-all icon is recomputed from all entries.
                ShareChannelSelect current = mShareChannelSelects.get(pos);
                current.getChannel().setSelect(isSelect);
                mShareChannelSelects.set(pos, current);

                setIsAllSelected();
            }

            @Override
            public void onClickCapacity(int pos) {
                // A reload can shorten the list after the adapter was bound, so an out-of-range
                // position is ignored.
                if (mHost == null || mShareChannelSelects == null || mShareChannelSelects.size() <= pos) {
                    return;
                }

                // supportCard is 1 only for a non-ALI connection whose region offers RECH_CARD,
                // and 0 otherwise.
                int supportCard = getSupportCardValue(mHost,payChannel);

                Channel channel = mShareChannelSelects.get(pos).getChannel();
                if (channel != null) {
                    // isAli hosts always go to an H5 page: the expand page when the build supports
                    // international cloud, otherwise the general page with pageType 2. Other hosts
                    // go there too unless the only payment method is the recharge card.
                    if (isAli) {
                        if(PayCloudUtils.isBuildConfigSupportInternatCloud()){
                            jumpH5ShareExpandPage(host, channel, supportCard);
                        } else {
                            startH5ShareView(host, channel, "", 2, supportCard);
                        }

                    } else {
                        if (isOnlyShareExtensionCard) {
                            // This branch is reached only when isAli is false, so deviceType is
                            // always "TD" here, and pkuType marks the share-channel screen as the
                            // caller.
                            ARouter.getInstance().build("/renvoro/buy/VSMCloudRechargeCardActivation")
                                    // 设备id
                                    .withString("deviceId", mShareChannelSelects.get(pos).getChannel().getStrId())
                                    // 设备类型
                                    .withString("deviceType", isAli ? "ALI" : "TD")
                                    // 主机id
                                    .withString("hostId", mHostId)
                                    // 从哪个界面进来的标记
                                    .withString("pkuType", "SHARE_CHANNEL")
                                    // 产品类型
                                    .withInt("productType", mHost.getProductType())
                                    // 标识是否来自激活界面
                                    .withBoolean("isHaveUsing", false)
                                    // 充值卡类型
                                    .withInt("rechargeCardType",1)
                                    // 页面跳转
                                    .navigation();
                        } else {
                            if(PayCloudUtils.isBuildConfigSupportInternatCloud()){
                                jumpH5ShareExpandPage(host, channel, supportCard);
                            } else {
                                startH5ShareView(host, channel, "", 2, supportCard);
                            }
                        }
                    }

                }
            }

            @Override
            public void onClickExtended(int pos) {
                // 扩容
                showExtendedDialog(pos);

            }

        });
    }
    /**
     * Set in loadData from the region's payment methods. It stays false when no area config is
     * found.
     */
    private boolean isOnlyShareExtensionCard;
    /**
     * Region payment method codes. Both H5 builders send them serialized to JSON as payTypeArray.
     */
    private List<Integer> payChannel = new ArrayList<>();

    /**H5分享入口**/
    private void startH5ShareView(Host host, Channel channel, String mobFrom, int pageType ,int supportCard) {
        if(host == null){
            return ;
        }
        if(channel == null){
            return ;
        }

        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        if(areaConfig == null){
            return;
        }
        //设备ID
        String hostId = host.getStrId();
        //通道ID
        String deviceId = channel.getStrId();
        //总通道数
        int channelCount = host.getiChannelCount();
        //产品类型
        int productType = host.getProductType();
        //当前通道号
        int channelNo = channel.getiNum();
        //设备类型
        String hostDeviceType = host.getiConnType() == ConnType.ALI.getValue() ? DEVICE_TYPE_ALI : DEVICE_TYPE_TD ;

        // The URL base is the configured H5 domain with "index.html" appended.
        String service = AppUtils.getH5DomainConfigData(context)+ "index.html";
        //用户选择地区
        String areaUrl = areaConfig.getDomainAbbreviation();
        long timeStamp = System.currentTimeMillis();
        //当前操作用户的id
        User userInfo = LoginUtils.getUserInfo(context);
        if (userInfo == null ) {
            return ;
        }

        String userId = userInfo.getStrId();
        if(userId==null){
            return;
        }
        // The offset is the zone's raw offset in seconds, so daylight saving is not included: a
        // UTC+8 zone gives 28800. Without a bean the value is 0, and an unknown zone id resolves
        // to GMT, which also gives 0.
        TimeZoneDayLightBean playBackTimeZone = TimeZomeUtil.getPlayBackTimeZone(hostId, Calendar.getInstance(), false);
        int timeZoneValue = 0;
        if(playBackTimeZone != null){
            timeZoneValue = TimeZone.getTimeZone(playBackTimeZone.getTimeZone()).getRawOffset() / 1000;
        }

        // Masking with 0xFFFFFF drops the alpha byte, %06X pads to six uppercase hex digits, and
        // Uri.encode turns "#" into "%23". For example, 0xFF3366CC becomes "#3366CC" and then
        // "%233366CC".
        String themeColor = Uri.encode(String.format("#%06X", (0xFFFFFF & ThemeUtils.getThemeColor(this, R.attr.Style_Color))));
        Locale locale = getResources().getConfiguration().locale;
        // A BCP 47 tag such as "zh-CN" tells the page which language to use.
        String lang = locale.toLanguageTag();
        // The integer code list becomes a JSON array string, and an empty list gives "[]".
        String payTypeArray = new Gson().toJson(payChannel);
        String renewTypeArray = PayCloudUtils.getAutoRenewPayTypes(areaConfig);
        // The placeholders must stay in the same order as the arguments below. platform is fixed
        // at 0, and supportAutoRenew is filled from PayCloudUtils.getSupportShareRenew as an
        // integer.
        String urlTemp = BCLStringUtils.format("%s?" +
                        "area=%s&" +
                        "time=%d&" +
                        "hostId=%s&" +
                        "deviceId=%s&" +
                        "channelCount=%d&" +
                        "channelNo=%d&" +
                        "deviceType=%s&" +
                        "productType=%d&" +
                        "platform=0&" +
                        "timeZoneValue=%d&" +
                        "userId=%s&" +
                        "mobFrom=%s&" +
                        "pageType=%d&" +
                        "supportCard=%d" +
                        "&theme=%s" +
                        "&lang=%s" +
                        "&payTypeArray=%s" +
                        "&supportAutoRenew=%d" +
                        "&renewTypeArray=%s",
                service,
                areaUrl,
                timeStamp,
                hostId,
                deviceId,
                channelCount,
                channelNo,
                hostDeviceType,
                productType,
                timeZoneValue,
                userId,
                mobFrom,
                pageType,
                supportCard,
                themeColor,
                lang,
                payTypeArray,
                PayCloudUtils.getSupportShareRenew(),
                renewTypeArray);

        // The aov flag is added only for devices that support AOV cloud, so the page sees it only
        // in that case.
        if(PayCloudUtils.isDeviceSupportAOVCloud(host)){
            urlTemp += "&aov=true";
        }

        //跳转H5分享页面
        ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity")
                .withString("url", urlTemp)//传递了一些参给h5页面
                .navigation();
    }

    //帐期分享方式
    private void jumpH5ShareExpandPage(Host host, Channel channel,int supportCard) {
        if(context == null){
            return ;
        }

        if(host == null){
            return ;
        }
        if(channel == null){
            return ;
        }

        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        if(areaConfig == null){
            return;
        }

        //设备ID
        String hostId = host.getStrId();
        //通道ID
        String deviceId = channel.getStrId();
        //总通道数
        int channelCount = host.getiChannelCount();
        //产品类型
        int productType = host.getProductType();
        //当前通道号
        int channelNo = channel.getiNum();
        //拼接Url
        String service = AppUtils.getInternalH5DomainConfigData(this) + "index.html#/expandCamera";
        //用户选择地区
        String areaUrl = areaConfig.getDomainAbbreviation();
        long timeStamp = System.currentTimeMillis();
        //设备类型
        String hostDeviceType = host.getiConnType() == ConnType.ALI.getValue() ? DEVICE_TYPE_ALI : DEVICE_TYPE_TD ;
        //当前操作用户的id
        User userInfo = LoginUtils.getUserInfo(this);
        if (userInfo == null){
            return;
        }
        String userId = userInfo.getStrId();
        if(userId==null){
            return;
        }
        String themeColor = Uri.encode(String.format("#%06X", (0xFFFFFF & ThemeUtils.getThemeColor(this, R.attr.Style_Color))));
        Locale locale = getResources().getConfiguration().locale;
        String lang = locale.toLanguageTag();
        // The status bar height is converted from pixels to dp and sent as text, so the page can
        // lay out below the bar.
        String barheight = "" + SizeUtils.px2dp(BarUtils.getStatusBarHeight());
        String payTypeArray = new Gson().toJson(payChannel);
        String urlTemp = BCLStringUtils.format("%s?" +
                        "area=%s&" +
                        "time=%d&" +
                        "hostId=%s&" +
                        "deviceId=%s&" +
                        "channelCount=%d&" +
                        "channelNo=%d&" +
                        "deviceType=%s&" +
                        "productType=%d&" +
                        "userId=%s" +
                        "&theme=%s" +
                        "&lang=%s" +
                        "&barheight=%s" +
                        "&supportCard=%d" +
                        "&payTypeArray=%s",
                service,
                areaUrl,
                timeStamp,
                hostId,
                deviceId,
                channelCount,
                channelNo,
                hostDeviceType,
                productType,
                userId,
                themeColor,
                lang,
                barheight,
                supportCard,
                payTypeArray
        );
        //跳转H5分享页面
        ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity")
                .withString("url", urlTemp)//传递了一些参给h5页面
                .navigation();
    }

    /**
     * For example, a host with the ALI connection type gives 0 whatever the payment methods are,
     * and a TD host gives 1 when payChannel contains RECH_CARD. A null host or a null list gives
     * 0.
     */
    private int getSupportCardValue(Host host, List<Integer> payChannel){
        if(host == null){
            return 0;
        }
        String deviceType = host.getiConnType() == ConnType.ALI.getValue() ? DEVICE_TYPE_ALI : DEVICE_TYPE_TD ;
        return payChannel != null && payChannel.contains(PayCloudUtils.PAYMENT_METHOD.RECH_CARD.value) && !TextUtils.isEmpty(deviceType) && !DEVICE_TYPE_ALI.equals(deviceType) ? 1 : 0;
    }

    /**
     * The position is captured when the dialog opens. onOk checks it again because a reload may
     * replace the list while the dialog is showing.
     */
    private void showExtendedDialog(final int pos) {

        new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                if (mHost == null || mShareChannelSelects == null || mShareChannelSelects.size() <= pos) {
                    return;
                }

                // From here on the routing matches onClickCapacity, except that it uses the
                // current mHost field.
                int supportCard = getSupportCardValue(mHost,payChannel);
                Channel channel = mShareChannelSelects.get(pos).getChannel();
                if (channel != null) {
                    if (isAli) {
                        if(PayCloudUtils.isBuildConfigSupportInternatCloud()){
                            jumpH5ShareExpandPage(mHost, channel, supportCard);
                        } else {
                            startH5ShareView(mHost, channel, "", 2, supportCard);
                        }
                    } else {
                        if (isOnlyShareExtensionCard) {
                            ARouter.getInstance().build("/renvoro/buy/VSMCloudRechargeCardActivation")
                                    // 设备id
                                    .withString("deviceId", mShareChannelSelects.get(pos).getChannel().getStrId())
                                    // 设备类型
                                    .withString("deviceType", isAli ? "ALI" : "TD")
                                    // 主机id
                                    .withString("hostId", mHostId)
                                    // 从哪个界面进来的标记
                                    .withString("pkuType", "SHARE_CHANNEL")
                                    // 产品类型
                                    .withInt("productType", mHost.getProductType())
                                    // 标识是否来自激活界面
                                    .withBoolean("isHaveUsing", false)
                                    // 充值卡类型
                                    .withInt("rechargeCardType",1)
                                    // 页面跳转
                                    .navigation();
                        } else {
                            if(PayCloudUtils.isBuildConfigSupportInternatCloud()){
                                jumpH5ShareExpandPage(mHost, channel, supportCard);
                            } else {
                                startH5ShareView(mHost, channel, "", 2, supportCard);
                            }
                        }
                    }

                }
            }

            // Cancelling changes nothing; the dialog only closes.
            @Override
            public void onCancel() {

            }
        }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.sm_sure_extended), BCLStringUtils.getString(R.string.cl_cancel), BCLStringUtils.getString(R.string.cl_sure)
        ).show();


    }



    @Override
    public void getShareChannelsUserFailure() {
        // The empty layout is shown, but any list loaded earlier stays in the adapter.
        ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_device_get_device_fail));
        clEmpty.setVisibility(View.VISIBLE);
    }


    /**
     * 将扩容信息写入对应的通道
     *
     * @param responseActive
     */
    @Override
    public void getActiveSuccess(ResponseActive responseActive) {

        // Each content entry whose ext has a non-zero expired value is matched by device id to a
        // channel, which is then marked as having capacity, with its user cap, simultaneous-view
        // value and end time. For example, an ext for id "x" with maxUser 20 makes dealShareLimit
        // use 20 for channel "x" instead of the free limit. Entries whose expired is 0 are
        // skipped, so those channels keep their previous state.
        ArrayList<ResponseActive.ContentBean> content = responseActive.getContent();
        if (content!=null) {
            for (int i=0;i<content.size();i++) {
                ResponseActive.ContentBean contentBean = content.get(i);
                if (contentBean!=null) {

                    ResponseActive.ContentBean.ExtBean ext = contentBean.getExt();
                    if (ext!=null) {
                        int expired = ext.getExpired();
                        if (expired==0) {
                            continue;
                        }

                        // This relies on mShareChannelSelects having been filled by the load that
                        // started this capacity request.
                        for (int j=0;j<mShareChannelSelects.size();j++) {
                            ShareChannelSelect shareChannelSelect = mShareChannelSelects.get(j);
                            String shareChannelDeviceId = shareChannelSelect.getChannel().getStrId();
                            String responseDeviceId = ext.getDeviceId();
                            if (responseDeviceId.equals(shareChannelDeviceId)) {

                                shareChannelSelect.setCapacity(true);
                                shareChannelSelect.setShareUpperLimit(ext.getMaxUser());
                                shareChannelSelect.setSameSee(ext.getSameTime());
                                shareChannelSelect.setEndTime(ext.getEndTime());
                            }
                        }
                    }

                }
            }
        }

        // The whole list is redrawn, because any number of channels may have changed.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getActiveFail(int errorCode) {
        // The error code is used directly as a string resource id for the toast.
        ToastUtils.showShort(BCLStringUtils.getString(errorCode));
    }

    @Override
    protected void addListener() {
        // Every click goes to onClick, which branches on the view id.
        mBtnTbLeft.setOnClickListener(this);
        mBtnTbRight.setOnClickListener(this);
        mLlHost.setOnClickListener(this);
        mCaAll.setOnClickListener(this);
        imgCaAll.setOnClickListener(this);
        mTvShare.setOnClickListener(this);
    }


    /**
     * 是否选中所有
     */
    private boolean mIsSelectedAll = false;

    /**
     * The flag becomes true only when no channel is unselected: with three channels and one
     * unselected, it is false and the normal icon shows. A null or empty list leaves both the flag
     * and the icon untouched. Only the image is updated, not the mCaAll checkbox.
     */
    private void setIsAllSelected() {
        if (mShareChannelSelects == null || mShareChannelSelects.size() <= 0) {
            return;
        }

        List<Boolean> selects = new ArrayList<>();
        for (ShareChannelSelect mShareChannelSelect : mShareChannelSelects) {
            selects.add(mShareChannelSelect.getChannel().isSelect());
        }
        mIsSelectedAll = !selects.contains(false);
        imgCaAll.setImageResource(mIsSelectedAll ? R.drawable.sm_package_select : R.drawable.sm_package_normal);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.btn_tb_right) {
            // The my-share page needs the loaded host's id, so taps before a load are ignored.
            if (mHost != null) {
                ARouter.getInstance().build("/sharemodule/myshare/SMMyShareActivity")
                        .withBoolean("flag", isAli)
                        .withString("hostId", mHost.getStrId())// 设备id
                        .navigation();
            }
        } else if (id == R.id.ll_host || id == R.id.img_cb_all) {
            // The flag is flipped and the icon updated even when the list is empty. Then every
            // channel takes the new flag. For example, two of three selected means the flag is
            // false, so one tap selects all three.
            mIsSelectedAll = !mIsSelectedAll;
            imgCaAll.setImageResource(mIsSelectedAll ? R.drawable.sm_package_select : R.drawable.sm_package_normal);
            if (mShareChannelSelects == null || mShareChannelSelects.size() <= 0) {
                return;
            }

            List<ShareChannelSelect> shareChannelSelects = mShareChannelSelects;
            for (int i = 0; i < shareChannelSelects.size(); i++) {
                ShareChannelSelect current = shareChannelSelects.get(i);
                current.getChannel().setSelect(mIsSelectedAll);
                mShareChannelSelects.set(i, current);
            }
            mShareChannelSelects = shareChannelSelects;

            mAdapter.setShareChannelSelects(mHost, shareChannelSelects);
            mAdapter.notifyDataSetChanged();

            setShareBtnRes();
        } else if (id == R.id.tv_share) {
            // The statistic event is recorded before any check, so it counts taps that are then
            // rejected.
            StatisticManager.getInstance().onEvent(this, "DM_share_channel_to_user");
            if (mShareChannelSelects == null || mShareChannelSelects.size() <= 0) {
                return;
            }


            List<Boolean> selects = new ArrayList<>();
            for (ShareChannelSelect mShareChannelSelect : mShareChannelSelects) {
                selects.add(mShareChannelSelect.getChannel().isSelect());
            }

            // At least one channel must be selected before the limit check is made.
            if (!selects.contains(true)) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_channel_not_select));
            } else {

                // The first selected channel at or over its limit blocks the whole share.
                if (!dealShareLimit()) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_maxlimit_tips));
                    return;
                }
                // All channels, selected or not, are put on the host, each keeping its own select
                // flag, so the next screen can tell which ones were chosen.
                List<Channel> channels = new ArrayList<>();
                for (ShareChannelSelect mShareChannelSelect : mShareChannelSelects) {
                    channels.add(mShareChannelSelect.getChannel());
                }

                if (mHost != null) {
                    mHost.setChannels(channels);
                    // These extras are read again from the intent rather than from the fields set
                    // in initVariables.
                    String pushMessageId = getIntent().getStringExtra("pushMessageId");
                    String shareToUserName = getIntent().getStringExtra("shareToUserName");
                    ARouter.getInstance().build("/sharemodule/share/SMShareDevicePhoneActivity")
                            .withSerializable("host", mHost)
                            .withString("pushMessageId", pushMessageId)
                            .withString("shareToUserName", shareToUserName)
                            .withBoolean("flag", isAli)
                            .navigation();
                }

            }
        }

    }



    private void setShareBtnRes() {
        List<Boolean> selects = new ArrayList<>();
        for (ShareChannelSelect mShareChannelSelect : mShareChannelSelects) {
            selects.add(mShareChannelSelect.getChannel().isSelect());
        }
    }





    /**
     * 分享成功后关闭本界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareToUserSuccess(ShareToUserSuccessMessage event) {
        // Delivered on the main thread. Once a share to a user finishes, this channel picker
        // closes.
        finish();
    }

    private String shareToUserId;
    private String shareToUserName;

    /**
     * Returns false as soon as a selected channel already has as many shares as its limit, and
     * true otherwise. Unselected channels are skipped. With capacity, the limit is the channel's
     * own upper limit. Without it, isAli hosts use FreeMaxShareCount: for example, 8 existing
     * shares against a limit of 8 gives false.
     */
    private boolean dealShareLimit() {
        /** 先处理阿里的逻辑*/
        if (isAli) {
            for (ShareChannelSelect mShareChannelSelect : mShareChannelSelects) {
                //处理check框选中状态
                if (!mShareChannelSelect.getChannel().isSelect()) {
                    continue;
                }

                if (mShareChannelSelect.isCapacity()) {
                    //有扩容
                    if (mShareChannelSelect.getShareUserArray().size() >= mShareChannelSelect.getShareUpperLimit()) {
                        return false;
                    }
                } else {
                    //无扩容,使用免费分享上限
                    if (mShareChannelSelect.getShareUserArray().size() >= FreeMaxShareCount) {
                        return false;
                    }
                }
            }
            return true;
        } else {
            /** 处理Pro/P2P*/
            for (ShareChannelSelect mShareChannelSelect : mShareChannelSelects) {
                //处理check框选中状态
                if (!mShareChannelSelect.getChannel().isSelect()) {
                    continue;
                }

                if (mShareChannelSelect.isCapacity()) {
                    //有扩容
                    if (mShareChannelSelect.getShareUserArray().size() >= mShareChannelSelect.getShareUpperLimit()) {
                        return false;
                    }
                } else {
                    //无扩容,使用免费分享上限
                    if (presenter != null && context != null && presenter.isNeedLimitShareNum(this, mHostId)) {
                        if (mShareChannelSelect.getShareUserArray().size() >= FreeMaxShareCountForP2PPro) {
                            return false;
                        }
                    }
                }
            }
            return true;
        }

    }


    /**
     * 其他分享成功，通知此页面延时刷新
     */
    private final CompositeDisposable refreshDisposables = new CompositeDisposable();

    /**
     * Waits 500 ms, then repeats the same request loadData made. Each message schedules its own
     * reload, and the results come back through the normal callbacks. The disposable is kept so
     * that onDestroy can cancel a pending timer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_share(RefreshShareMessage refreshShareMessage) {
        refreshDisposables.add(Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                if(presenter != null){
                    if (isAli) {
                        presenter.getShareListAli(mHostId);
                    } else {
                        presenter.getShareChannelsUser(mHostId);
                    }
                }

            }
        }).subscribe());


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes any timer still waiting, so no reload request is started after the
        // screen is gone.
        refreshDisposables.clear();
        // Matches the registration in initView, so this destroyed activity no longer receives
        // messages.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDetach() {
        // Detaches the presenter so it stops reporting to this view.
        if (null != presenter) {
            presenter.onDetach();
        }
    }
}
