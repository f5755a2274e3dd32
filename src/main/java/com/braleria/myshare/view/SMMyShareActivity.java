/*
 * Lists the users that each channel of one device is shared with, lets the owner pick users per
 * channel or all at once, and then cancels their sharing, opens the share-permission screen for
 * them, or opens a page to buy more share capacity. initVariables reads the host ID and the Ali
 * flag, and loadData asks SMMySharePresenter for the list. The presenter answers through
 * getShareChannelsUserSuccess and, for extension-capable devices, getActiveSuccess. The adapter's
 * selection callbacks edit the per-user and per-channel flags in mShareChannelInfos, and setIsAll,
 * setCancelBtnState and setShareAuthState derive the button states from those flags. EventBus
 * registration in initView is paired with unregistration in onDestroy, and a RefreshShareMessage
 * reloads the list.
 */
package com.braleria.myshare.view;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.business.authModule.bean.AuMSetShareAuthParam;
import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.ResponseActive;
import com.mobile.commonlibrary.common.bean.AuMAuthType;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.eventbus.CLRefreshDeviceShareStatus;
import com.mobile.commonlibrary.common.eventbus.RefreshShareMessage;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.ShareExtensionUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tddatasdk.bean.AuMShareAuth;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.braleria.R;
import com.braleria.common.bean.DisShareChannel;
import com.braleria.common.bean.ShareChannelInfo;
import com.braleria.common.bean.SharePackageInfo;
import com.braleria.myshare.contract.SMMyShareContract;
import com.braleria.myshare.presenter.SMMySharePresenter;
import com.braleria.sharedevice.util.SMAliDeviceShareInfoManageUtil;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * «我的分享»视图层实现类，分享者设备的分享解除功能
 * <p>
 */
public class SMMyShareActivity extends BaseActivity implements SMMyShareContract.SMMyShareView, SMMyShareAdapter.OnMyShareListener {

    /**
     * Created in initView with the Ali flag and given the channel list after each load or package
     * update; addListener relies on it already existing.
     */
    private SMMyShareAdapter mAdapter;
    private RelativeLayout mBtnTbLeft;
    private RecyclerView mRv;
    /**
     * Channel list shared by the selection handlers, the button-state helpers and the cancel and
     * purchase flows. After the first load the same instance is cleared and refilled instead of
     * replaced.
     */
    private List<ShareChannelInfo> mShareChannelInfos;
    /**
     * Toggled by the select-all click before clickAllSelected runs, then recomputed from the
     * channel flags by setIsAll.
     */
    private boolean mIsAllSelected;
    private TextView mTvTbTitle, tvTitleWorn, mTvCancelShare;
    private LinearLayoutCompat mLLSelellctAll;
    private ImageView mIvSelellctAll;
    private String mHostId;
    private LinearLayout listLin;
    private RelativeLayout mLayoutEmpty;
    private TextView tvSetShareAuth;
    private Host mHost;
    private String mDeviceType;//设备类型
    /**
     * Labels that the H5 URL builders and getSupportCardValue derive from the host's connection
     * type.
     */
    private final String DEVICE_TYPE_ALI = "ALI";
    private final String DEVICE_TYPE_TD = "TD";
    /**
     * Copied from the host in loadData and passed to the recharge-card activation page; it stays 0
     * when the host is not found.
     */
    private int mProductType;
    /**
     * Read from the "flag" extra; it picks the Ali or TD presenter calls for loading, cancelling
     * and capacity purchase.
     */
    private boolean isAli;
    private SMMySharePresenter mPresenter;
    /**
     * Payment methods for the user's area. It starts as an empty list, is replaced in loadData, is
     * sent as JSON in the H5 URLs and is checked by getSupportCardValue.
     */
    private List<Integer> payChannel;
    /**
     * True only when the area offers exactly one payment method and that method is the recharge
     * card; the TD capacity flow then goes to card activation instead of H5.
     */
    private boolean isOnlyShareExtensionCard;

    /**
     * Static, so a value loaded from app config by one instance is seen by every later instance; 8
     * is used until getFreeShareCount overwrites it.
     */
    public static int FreeMaxShareCount = 8;
    /**
     * Static limit for TD devices, overwritten in loadData from the presenter when the device has
     * a share limit.
     */
    public static int FreeMaxShareCountForP2PPro = 8;//默认免费分享数量
    /**
     * Kept as a field so that the dialog's own onCancel callback can dismiss it.
     */
    private AssAlertDialog assAlertDialog;

    public SMMyShareActivity() {
        isOnlyShareExtensionCard = false;
        // An empty list keeps getSupportCardValue and the JSON payTypeArray valid ("[]") when
        // loadData finds no area configuration.
        this.payChannel = new ArrayList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        // The "flag" extra decides isAli; a missing extra means the TD path.
        mHostId = getIntent().getStringExtra("hostId");
        mDeviceType = getIntent().getStringExtra("deviceType");
        isAli = getIntent().getBooleanExtra("flag", false);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new SMMySharePresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_smmy_share;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registered before any data is requested so that a RefreshShareMessage posted during
        // loading is not missed; onDestroy undoes it.
        EventBus.getDefault().register(this);
        mBtnTbLeft = findViewById(R.id.btn_tb_left);
        mTvTbTitle = findViewById(R.id.tv_tb_title);
        tvTitleWorn = findViewById(R.id.tv_title_worn);
        mRv = findViewById(R.id.rv);
        mLLSelellctAll = findViewById(R.id.ll_select_all);
        mIvSelellctAll = findViewById(R.id.img_file_select_all);
        mTvCancelShare = findViewById(R.id.tv_cancel_share);
        mLayoutEmpty = findViewById(R.id.layoutEmpty);
        tvSetShareAuth = findViewById(R.id.tv_set_share_auth);
        // Nested scrolling is turned off, presumably so that the list scrolls together with its
        // enclosing layout.
        mRv.setNestedScrollingEnabled(false);
        mRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new SMMyShareAdapter(this, isAli);
        mRv.setAdapter(mAdapter);
        listLin = findViewById(R.id.list_lin);
        // Hidden until getShareChannelsUserSuccess has a non-empty list to show.
        listLin.setVisibility(View.GONE);
    }

    @Override
    protected void loadData() {
        mTvTbTitle.setText(BCLStringUtils.getString(R.string.sm_setting_edit_my_share));
        // Without a host ID only the title is set: no list is requested and the free-share hint
        // keeps its layout default.
        if (mHostId == null) return;
        // An empty but non-null ID skips the host lookup and leaves mHost null, yet the list
        // request below still goes out.
        if (!TextUtils.isEmpty(mHostId)) {
            mHost = TDDataSDK.getInstance().getHostById(mHostId);
            if (mHost != null) {
                mProductType = mHost.getProductType();
            }
        }
        if (isAli) {
            mPresenter.getShareListAli(mHostId);
        } else {
            mPresenter.getShareChannelsUser(mHostId);
        }
        // The Ali hint always shows the app-config limit. The TD hint is shown only when the
        // presenter reports a limit other than NOT_LIMIT_SHARE_COUNT; otherwise it is hidden.
        if (isAli) {
            getFreeShareCount();
            String freeShareInfo = BCLStringUtils.format(BCLStringUtils.getString(R.string.sm_share_instruction_title), FreeMaxShareCount);
            tvTitleWorn.setText(freeShareInfo);
        } else {
            // 免费分享数量
            if (mPresenter != null && mPresenter.isNeedLimitShareNum(SMMyShareActivity.this, mHostId)) {
                FreeMaxShareCountForP2PPro = mPresenter.getLimitShareNum(context, mHostId);
                if (FreeMaxShareCountForP2PPro != PayConstant.NOT_LIMIT_SHARE_COUNT) {
                    tvTitleWorn.setVisibility(View.VISIBLE);
                    String freeShareInfo = BCLStringUtils.format(BCLStringUtils.getString(R.string.sm_share_instruction_title), FreeMaxShareCountForP2PPro);
                    tvTitleWorn.setText(freeShareInfo);
                }else{
                    tvTitleWorn.setVisibility(View.GONE);
                }
            }else{
                tvTitleWorn.setVisibility(View.GONE);
            }
        }

        // Derives the payment methods from the area's domain abbreviation. A single-entry result
        // equal to RECH_CARD sets isOnlyShareExtensionCard; two entries, such as card plus another
        // method, leave it false.
        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        if (areaConfig != null && !TextUtils.isEmpty(areaConfig.getDomainAbbreviation())) {
            payChannel = ShareExtensionUtils.getPayChannelByCountryAbbreviation(areaConfig.getDomainAbbreviation());
            if (payChannel != null && payChannel.size() == 1) {
                if (payChannel.contains(ShareExtensionUtils.PAYMENT_METHOD.RECH_CARD.value)) {
                    isOnlyShareExtensionCard = true;
                }
            }
        }

    }

    /**
     * 获取免费分享的限制次数
     */
    private int getFreeShareCount() {
        // Returns the static limit. When the config or its function status is missing, the
        // previous value (8 by default) is kept and returned.
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                FreeMaxShareCount = functionStatus.getFreeShareLimit();
            }
        }
        return FreeMaxShareCount;
    }

    private ArrayList<String> getDeviceIds(List<ShareChannelInfo> mShareChannelInfos) {
        // Collects the string ID of each channel for the active-package request, skipping null
        // entries and null channels; a null or empty input gives an empty list.
        ArrayList<String> deviceIds = new ArrayList<>();
        if (mShareChannelInfos != null && mShareChannelInfos.size() > 0) {
            for (int i = 0; i < mShareChannelInfos.size(); i++) {
                if (mShareChannelInfos.get(i) != null) {
                    Channel channel = mShareChannelInfos.get(i).getChannel();
                    if (channel != null) {
                        deviceIds.add(channel.getStrId());
                    }
                }
            }
        }
        return deviceIds;
    }

    @Override
    public void getShareChannelsUserSuccess(List<ShareChannelInfo> shareChannelInfos) {
        // On a reload, the old channel-level select flag is copied onto each new entry equal to an
        // old one by ShareChannelInfo.equals. Per-user flags are not copied.
        if (mShareChannelInfos != null) {
            // 刷新列表时保持原来的选择状态
            for (int i = 0; i < mShareChannelInfos.size(); i++) {
                for (int j = 0; j < shareChannelInfos.size(); j++) {
                    if (mShareChannelInfos.get(i).equals(shareChannelInfos.get(j))) {
                        shareChannelInfos.get(j).setSelect(mShareChannelInfos.get(i).isSelect());
                    }
                }
            }
            // The existing list object is refilled so that code already holding this reference
            // sees the new entries.
            this.mShareChannelInfos.clear();
            this.mShareChannelInfos.addAll(shareChannelInfos);
        } else {
            this.mShareChannelInfos = shareChannelInfos;
        }
        if (mShareChannelInfos != null && mShareChannelInfos.size() > 0) {
            listLin.setVisibility(View.VISIBLE);
            mLayoutEmpty.setVisibility(View.GONE);
            if (mAdapter != null) {
                mAdapter.setShareChannelInfos(mHost, mShareChannelInfos);
                mAdapter.notifyDataSetChanged();
            }
            // Package details are requested only when both the app and this device support share
            // extension; the answer arrives in getActiveSuccess.
            if (ShareExtensionUtils.isAppSupportShareExtension(this) && ShareExtensionUtils.isDeviceSupportShareExtension(mHost, this)) {
                ArrayList<String> deviceIds = getDeviceIds(mShareChannelInfos);
                if (mPresenter != null) {
                    mPresenter.getActiveSimple(deviceIds);
                }
            }
            // Recomputes the permission button from the carried-over selection; the select-all
            // icon and the cancel button are not recomputed here.
            setShareAuthState();
        } else {
            // Empty result: the list is hidden, the adapter is emptied when a list exists, and the
            // empty layout is shown.
            listLin.setVisibility(View.GONE);
            if (mAdapter != null && mShareChannelInfos != null) {
                mAdapter.setShareChannelInfos(mHost, mShareChannelInfos);
                mAdapter.notifyDataSetChanged();
            }
            mLayoutEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getShareChannelsUserFailure() {
        // Shows the empty layout but does not touch the list container's visibility.
        this.mLayoutEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    protected void addListener() {
        mBtnTbLeft.setOnClickListener(v -> finish());

        mAdapter.setOnMyShareListener(this);

        // The flag is flipped first because clickAllSelected applies mIsAllSelected to every user
        // and channel.
        mLLSelellctAll.setOnClickListener(v -> {
            mIsAllSelected = !mIsAllSelected;
            clickAllSelected();
        });

        // Cancelling needs confirmation: OK runs clickCancelShare, and Cancel only dismisses the
        // dialog.
        mTvCancelShare.setOnClickListener(v -> {
            assAlertDialog = new AssAlertDialog(SMMyShareActivity.this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    clickCancelShare();
                }

                @Override
                public void onCancel() {
                    assAlertDialog.dismiss();
                }
            }, BCLStringUtils.getString(R.string.sm_pt_uesr_dialog_title),
                    BCLStringUtils.getString(R.string.sm_cancel_share_prompt),
                    BCLStringUtils.getString(R.string.sm_local_setting_cancel),
                    BCLStringUtils.getString(R.string.sm_device_delete_dialog_sure));
            assAlertDialog.show();
        });

        tvSetShareAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AppUtils.isContinuousClick filters out rapid repeat taps so that the presenter
                // gets one permission request per tap.
                if (!AppUtils.isContinuousClick()) {
                    onClickSetAuth();
                }
            }
        });
    }

    /**
     * 点击全选按钮响应事件
     */
    private void clickAllSelected() {
        // With no channels, only the icon is set to the unselected image, because there are no
        // flags to change.
        if (mShareChannelInfos != null && mShareChannelInfos.size() > 0) {
            // The flags are rewritten on the main thread, and the adapter and buttons are refreshed
            // on the main thread only in onComplete. setIsAll then recomputes mIsAllSelected from
            // the channel flags.
            Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> observableEmitter) throws Exception {
                    for (int i = 0; i < mShareChannelInfos.size(); i++) {
                        ShareChannelInfo shareChannelInfo = mShareChannelInfos.get(i);
                        List<User> shareUserArray = shareChannelInfo.getShareUserArray();
                        // Each user gets the same state as the select-all toggle, which makes the
                        // channel flag set below consistent with its users.
                        for (int j = 0; j < shareUserArray.size(); j++) {
                            User user = shareUserArray.get(j);
                            user.setShareSelect(mIsAllSelected);
                            shareUserArray.set(j, user);
                        }
                        shareChannelInfo.setShareUserArray(shareUserArray);
                        shareChannelInfo.setSelect(mIsAllSelected);
                        mShareChannelInfos.set(i, shareChannelInfo);
                    }
                    //发布完成事件
                    observableEmitter.onComplete();
                }
            }).subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Integer>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                        }

                        @Override
                        public void onNext(Integer integer) {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                        }

                        @Override
                        public void onComplete() {
                            if (mAdapter != null)
                                mAdapter.notifyDataSetChanged();
                            setIsAll();
                            setCancelBtnState();
                            setShareAuthState();
                        }
                    });
        } else {
            // mIsAllSelected keeps the value it was toggled to, because setIsAll is not called on
            // this path.
            mIvSelellctAll.setImageResource(R.drawable.sm_package_normal);
        }
    }

    private void setShareAuthState() {
        // getDisShareChannels adds only channels that have at least one selected user, so the
        // first entry decides whether the label is singular or batch.
        List<DisShareChannel> disShareChannels = getDisShareChannels();
        if (disShareChannels != null && disShareChannels.size() > 0) {
            List<String> userId = disShareChannels.get(0).getUserId();
            if (userId != null && userId.size() > 0) {
                // Example: one channel with one selected user gives the single "set share auth"
                // label. One channel with two selected users, or two channels, gives the batch
                // label.
                if (disShareChannels.size() == 1 && userId.size() == 1) {
                    tvSetShareAuth.setText(BCLStringUtils.getString(R.string.sm_set_share_auth));
                } else {
                    tvSetShareAuth.setText(BCLStringUtils.getString(R.string.sm_title_batch_set_share_auth));
                }
                tvSetShareAuth.setEnabled(true);
                tvSetShareAuth.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Style_Color));
            } else {
                tvSetShareAuth.setText(BCLStringUtils.getString(R.string.sm_set_share_auth));
                tvSetShareAuth.setEnabled(false);
                tvSetShareAuth.setTextColor(ContextCompat.getColor(this, R.color.txt_minor_btn_disable));
            }
        } else {
            tvSetShareAuth.setText(BCLStringUtils.getString(R.string.sm_set_share_auth));
            tvSetShareAuth.setEnabled(false);
            tvSetShareAuth.setTextColor(ContextCompat.getColor(this, R.color.txt_minor_btn_disable));
        }
    }

    @Override
    public void onSelectChannelAllUser(int position, boolean isChecked) {
        // Called by the adapter when a channel's own checkbox changes; it sets every user of that
        // channel to isChecked.
        if (mShareChannelInfos != null && mShareChannelInfos.size() > 0) {
            // An out-of-range position skips the update, but the three button states below are
            // still recomputed.
            if (position < mShareChannelInfos.size()) {
                ShareChannelInfo shareChannelInfo = mShareChannelInfos.get(position);
                List<User> shareUserArray = shareChannelInfo.getShareUserArray();
                for (int j = 0; j < shareUserArray.size(); j++) {
                    User user = shareUserArray.get(j);
                    user.setShareSelect(isChecked);
                    shareUserArray.set(j, user);
                }
                shareChannelInfo.setShareUserArray(shareUserArray);
                shareChannelInfo.setSelect(isChecked);
                mShareChannelInfos.set(position, shareChannelInfo);
            }
            setIsAll();
            setCancelBtnState();
            setShareAuthState();
        }
    }

    @Override
    public void onSelectChannelOneUser(int position, CheckBox checkBox, List<Integer> positions) {
        if (mShareChannelInfos != null && mShareChannelInfos.size() > 0) {
            ShareChannelInfo shareChannelInfo = mShareChannelInfos.get(position);
            List<User> shareUserArray = shareChannelInfo.getShareUserArray();

            for (int j = 0; j < shareUserArray.size(); j++) {
                User user = shareUserArray.get(j);
                // Example: three users and positions [0,2] select users 0 and 2 and deselect user
                // 1.
                user.setShareSelect(positions.size() > 0 && positions.contains(j));
                shareUserArray.set(j, user);
            }
            shareChannelInfo.setShareUserArray(shareUserArray);
            // The channel counts as selected only when at least one index was checked and all
            // users are selected. In the example above it stays false; with [0,1,2] it becomes
            // true.
            shareChannelInfo.setSelect(positions.size() > 0 && isChannelAllUserSelected(shareChannelInfo));
            // The channel checkbox follows the all-users test directly, so a partial pick leaves
            // it unchecked.
            checkBox.setChecked(isChannelAllUserSelected(shareChannelInfo));
            mShareChannelInfos.set(position, shareChannelInfo);
            setIsAll();
            setCancelBtnState();
            setShareAuthState();
        }
    }

    private void setCancelBtnState() {
        // Enabled exactly when at least one user in any channel is selected, matching the
        // non-empty check in clickCancelShare.
        List<DisShareChannel> disShareChannels = getDisShareChannels();
        if (disShareChannels != null && disShareChannels.size() > 0) {
            mTvCancelShare.setEnabled(true);
            mTvCancelShare.setTextColor(ThemeUtils.getThemeColor(SMMyShareActivity.this, R.attr.Style_Color));
        } else {
            mTvCancelShare.setEnabled(false);
            mTvCancelShare.setTextColor(ContextCompat.getColor(SMMyShareActivity.this, R.color.txt_minor_btn_disable));
        }
    }

    /**
     * 点击扩容，跳转购买分享套餐
     *
     * @param position
     */
    @Override
    public void onClickCapacity(int position) {

        // Guards against a position from a list that has since been reloaded with fewer entries.
        if (mShareChannelInfos == null || mShareChannelInfos.size() == 0) {
            return;
        }

        if (mShareChannelInfos.size() <= position) {
            return;
        }
        Channel channel = mShareChannelInfos.get(position).getChannel();
        // 1 when the recharge card may be offered for this device, otherwise 0; it is sent to the
        // H5 page as supportCard.
        int supportCard = getSupportCardValue(mHost, payChannel);

        StatisticManager.getInstance().onEvent(this, "SM_buyShare");

        // Ali devices always go to an H5 page: the expand page when the build supports
        // international cloud, otherwise the package page with pageType 2 and an empty mobFrom.
        if (isAli) {
            if (PayCloudUtils.isBuildConfigSupportInternatCloud()) {
                jumpH5ShareExpandPage(mHost, channel, supportCard);
            } else {
                startH5ShareView(mHost, channel, "", 2, supportCard);
            }
        } else {
            if (isOnlyShareExtensionCard) {
                // Reached only when isAli is false, so deviceType is always "TD" here; the channel
                // ID and the SHARE_CHANNEL package type select what the card activates.
                ARouter.getInstance().build("/renvoro/buy/VSMCloudRechargeCardActivation")
                        .withString("deviceId", mShareChannelInfos.get(position).getChannelId())
                        .withString("deviceType", isAli ? "ALI" : "TD")
                        .withString("hostId", mHostId)
                        .withString("pkuType", "SHARE_CHANNEL")
                        .withInt("productType", mProductType)
                        .withBoolean("isHaveUsing", false)
                        .withInt("rechargeCardType", 1)
                        .navigation();
            } else {
                if (PayCloudUtils.isBuildConfigSupportInternatCloud()) {
                    jumpH5ShareExpandPage(mHost, channel, supportCard);
                } else {
                    startH5ShareView(mHost, channel, "", 2, supportCard);
                }
            }
        }
    }

    @Override
    public void onClickExtended(int position) {
        // Capacity extension asks for confirmation first; the purchase routing then runs from the
        // dialog's OK.
        showExtendedDialog(position);
    }

    private void showExtendedDialog(int position) {
        AssAlertDialog assOkCancelDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                // Checked again when OK is pressed, because the list can be reloaded while the
                // dialog is open.
                if (mShareChannelInfos == null || mShareChannelInfos.size() == 0) {
                    return;
                }

                if (mShareChannelInfos.size() <= position) {
                    return;
                }
                // Same routing as onClickCapacity: Ali devices, and TD devices that can pay by
                // other methods, go to H5, and card-only TD areas go to recharge-card activation.
                Channel channel = mShareChannelInfos.get(position).getChannel();
                int supportCard = getSupportCardValue(mHost, payChannel);

                StatisticManager.getInstance().onEvent(SMMyShareActivity.this, "SM_buyShare");

                if (isAli) {
                    if (PayCloudUtils.isBuildConfigSupportInternatCloud()) {
                        jumpH5ShareExpandPage(mHost, channel, supportCard);
                    } else {
                        startH5ShareView(mHost, channel, "", 2, supportCard);
                    }
                } else {
                    if (isOnlyShareExtensionCard) {
                        ARouter.getInstance().build("/renvoro/buy/VSMCloudRechargeCardActivation")
                                .withString("deviceId", mShareChannelInfos.get(position).getChannelId())
                                .withString("deviceType", isAli ? "ALI" : "TD")
                                .withString("hostId", mHostId)
                                .withString("pkuType", "SHARE_CHANNEL")
                                .withInt("productType", mProductType)
                                .withBoolean("isHaveUsing", false)
                                .withInt("rechargeCardType", 1)
                                .navigation();
                    } else {
                        if (PayCloudUtils.isBuildConfigSupportInternatCloud()) {
                            jumpH5ShareExpandPage(mHost, channel, supportCard);
                        } else {
                            startH5ShareView(mHost, channel, "", 2, supportCard);
                        }
                    }
                }
            }

            // Nothing to do on cancel; no purchase page is opened.
            @Override
            public void onCancel() {

            }
        }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.sm_sure_extended), BCLStringUtils.getString(R.string.cl_cancel), BCLStringUtils.getString(R.string.cl_sure));
        assOkCancelDialog.show();
    }

    /**
     * 跳转到套餐分享的H5页面
     *
     * @param host
     * @param channel
     */
    private void jumpH5ShareExpandPage(Host host, Channel channel, int supportCard) {
        // Any missing input (context, host, channel, area config or logged-in user) silently
        // aborts the navigation.
        if (context == null) return;
        if (host == null) return;
        if (channel == null) return;
        AreaConfig config = AreaUtil.getAreaConfig(context);
        if (config == null) return;
        String hostId = host.getStrId();
        String deviceId = channel.getStrId();
        int channelCount = host.getiChannelCount();
        int productType = host.getProductType();
        int channelNum = channel.getiNum();
        // Internal H5 domain plus the expandCamera route; the query string built below is appended
        // to it.
        String h5Domain = AppUtils.getInternalH5DomainConfigData(this) + "index.html#/expandCamera"; // 套餐分享H5的域名地址
        String areaAbbreviation = config.getDomainAbbreviation();
        long time = System.currentTimeMillis();
        String deviceType = host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() ? DEVICE_TYPE_ALI : DEVICE_TYPE_TD;
        User userInfo = LoginUtils.getUserInfo(this);
        if (userInfo == null) return;
        String userId = userInfo.getStrId();
        if (userId == null) return;

        // The alpha byte is masked off and six hex digits are kept. For example 0xFF1E88E5 becomes
        // "#1E88E5", which Uri.encode turns into "%231E88E5" so that the "#" is not read as a URL
        // fragment.
        String theme = Uri.encode(String.format("#%06X", (0xFFFFFF & ThemeUtils.getThemeColor(this, R.attr.Style_Color))));
        String lang = getResources().getConfiguration().locale.toLanguageTag();
        // Status bar height converted from px to dp, so the page can offset its own toolbar.
        String toolHeight = "" + SizeUtils.px2dp(BarUtils.getStatusBarHeight());
        Gson gson = new Gson();
        // payChannel is serialized as a JSON array of its integer values, for example "[]" when
        // none are known.
        String payTypeArray = gson.toJson(payChannel);

        String format = "%s?area=%s"
                + "&time=%d"
                + "&hostId=%s"
                + "&deviceId=%s"
                + "&channelCount=%d"
                + "&channelNo=%d"
                + "&deviceType=%s"
                + "&productType=%d"
                + "&userId=%s"
                + "&theme=%s"
                + "&lang=%s" // 语言代码
                + "&barheight=%s"
                + "&supportCard=%d"
                + "&payTypeArray=%s";
        // The arguments must stay in the same order as the placeholders; %d needs the int and long
        // values, and a mismatch would throw at format time.
        String url = BCLStringUtils.format(format, h5Domain, areaAbbreviation,
                time,
                hostId,
                deviceId,
                channelCount,
                channelNum,
                deviceType,
                productType,
                userId,
                theme,
                lang,
                toolHeight,
                supportCard,
                payTypeArray);

        // The H5 page is opened inside the common Cordova container, with the full URL as its only
        // extra.
        ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity")
                .withString("url", url)
                .navigation();
    }

    private void startH5ShareView(Host host, Channel channel, String mobFrom, int pageType, int supportCard) {
        if (host == null) return;
        if (channel == null) return;
        AreaConfig config = AreaUtil.getAreaConfig(context);
        if (config == null) return;

        String hostId = host.getStrId();
        String deviceId = channel.getStrId();
        int channelCount = host.getiChannelCount();
        int productType = host.getProductType();
        int channelNum = channel.getiNum();
        // Uses the standard H5 domain, not the internal one used by jumpH5ShareExpandPage.
        String h5Domain = AppUtils.getH5DomainConfigData(context) + "index.html"; // 云套餐H5的域名地址
        String areaAbbreviation = config.getDomainAbbreviation();
        long time = System.currentTimeMillis();
        User userInfo = LoginUtils.getUserInfo(context);
        if (userInfo == null) return;
        String userId = userInfo.getStrId();
        if (userId == null) return;

        // 获取分享设备的时区
        TimeZoneDayLightBean playBackTimeZone = TimeZomeUtil.getPlayBackTimeZone(hostId, Calendar.getInstance(), false);
        int timeZoneValue = 0;
        if (playBackTimeZone != null) {
            // TimeZone.getTimeZone falls back to GMT for an unknown ID, which also yields an
            // offset of 0.
            TimeZone tz = TimeZone.getTimeZone(playBackTimeZone.getTimeZone());
            timeZoneValue = tz.getRawOffset() / 1000;
        }

        String deviceType = host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() ? DEVICE_TYPE_ALI : DEVICE_TYPE_TD;

        String theme = Uri.encode(String.format("#%06X", (0xFFFFFF & ThemeUtils.getThemeColor(this, R.attr.Style_Color))));
        String lang = getResources().getConfiguration().locale.toLanguageTag();
        Gson gson = new Gson();
        String payTypeArray = gson.toJson(payChannel);
        // Auto-renew payment types and the share-renew support flag come from PayCloudUtils, based
        // on the area config.
        String renewTypeArray = PayCloudUtils.getAutoRenewPayTypes(config);
        int supportAutoRenew = PayCloudUtils.getSupportShareRenew();

        String format = "%s?area=%s"
                + "&time=%d"
                + "&hostId=%s"
                + "&deviceId=%s"
                + "&channelCount=%d"
                + "&channelNo=%d"
                + "&deviceType=%s"
                + "&productType=%d"
                + "&platform=0" // 平台类型
                + "&timeZoneValue=%d"   //设备的时区
                + "&userId=%s"
                + "&mobFrom=%s"
                + "&pageType=%d"
                + "&supportCard=%d"
                + "&theme=%s"
                + "&lang=%s" // 语言代码
                + "&payTypeArray=%s"
                + "&supportAutoRenew=%d"
                + "&renewTypeArray=%s";
        // As in jumpH5ShareExpandPage, the placeholder order and types must match the argument
        // list exactly.
        String url = BCLStringUtils.format(format, h5Domain, areaAbbreviation,
                time,
                hostId,
                deviceId,
                channelCount,
                channelNum,
                deviceType,
                productType,
                timeZoneValue,
                userId,
                mobFrom,
                pageType,
                supportCard,
                theme,
                lang,
                payTypeArray,
                supportAutoRenew,
                renewTypeArray);

        // The AOV flag is appended after formatting, so it is present only for devices that
        // support AOV cloud.
        if(PayCloudUtils.isDeviceSupportAOVCloud(host)){
            url += "&aov=true";
        }

        ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity")
                .withString("url", url)
                .navigation();
    }

    /**
     * Returns 1 only for a non-null host on a non-Ali connection whose payment list contains the
     * recharge card, otherwise 0. For example, a TD host whose area list includes RECH_CARD gives
     * 1, and an Ali host always gives 0.
     */
    private int getSupportCardValue( Host host, List<Integer> payChannel) {
        if (host == null){
            return 0;
        }
        String deviceType = host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() ? DEVICE_TYPE_ALI : DEVICE_TYPE_TD;
        return payChannel != null && payChannel.contains(PayCloudUtils.PAYMENT_METHOD.RECH_CARD.value) && !TextUtils.isEmpty(deviceType) && !DEVICE_TYPE_ALI.equals(deviceType) ? 1 : 0; // 1支持充值卡，0不支持
    }

    /**
     * 判断全选按钮状态
     */
    private void setIsAll() {
        // True when no channel has its select flag cleared; an empty list also yields true,
        // because it contains no false.
        List<Boolean> isAllArray = new ArrayList<>();
        for (ShareChannelInfo shareChannelInfo : mShareChannelInfos) {
            isAllArray.add(shareChannelInfo.isSelect());
        }
        mIsAllSelected = !isAllArray.contains(false);
        mIvSelellctAll.setImageResource(mIsAllSelected ? R.drawable.sm_package_select : R.drawable.sm_package_normal);
    }

    /**
     * 判断一个包里的用户是否都选中
     *
     * @param shareChannelInfo
     * @return
     */
    private boolean isChannelAllUserSelected(ShareChannelInfo shareChannelInfo) {
        // Returns true when no user is unselected, so a channel with an empty user list counts as
        // fully selected.
        List<Boolean> isAllUserSelects = new ArrayList<>();
        List<User> shareUserArray = shareChannelInfo.getShareUserArray();
        for (User user : shareUserArray) {
            isAllUserSelects.add(user.isShareSelect());
        }
        return !isAllUserSelects.contains(false);
    }

    /**
     * 点击取消分享按钮响应事件
     */
    private void clickCancelShare() {
        // Both lists are needed: the selected subset to cancel and the full per-channel split of
        // selected and unselected users.
        if (mShareChannelInfos != null && mShareChannelInfos.size() > 0) {
            List<DisShareChannel> disShareChannels = getDisShareChannels();
            List<DisShareChannel> allShareChannels = getAllShareChannels();
            // Reached only through the confirmation dialog; with no selected user it shows a toast
            // and sends nothing.
            if (disShareChannels.size() == 0) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_cancelperson_not_select));
            } else {
                if (isAli) {
                    mPresenter.cancelAliShare(allShareChannels, disShareChannels, mHostId);
                } else {
                    mPresenter.cancelChannel(allShareChannels, disShareChannels, mHostId);
                }
            }
        }
    }

    /**
     * 获取有选中用户的通道信息
     *
     * @return
     */
    private List<DisShareChannel> getDisShareChannels() {
        // One entry per channel that has at least one selected user. Example: channel A with u1
        // selected and u2 not gives userId [u1] and unSelectUser [u2]; a channel with nothing
        // selected is left out.
        List<DisShareChannel> disShareChannels = new ArrayList<>();
        if (mShareChannelInfos == null || mShareChannelInfos.size() == 0) {
            return disShareChannels;
        }

        for (int i = 0; i < mShareChannelInfos.size(); i++) {
            DisShareChannel disShareChannel = new DisShareChannel();
            ShareChannelInfo shareChannelInfo = mShareChannelInfos.get(i);
            List<String> userIds = new ArrayList<>();
            List<String> disUserIds = new ArrayList<>();
            List<String> userPhoneOrEmails = new ArrayList<>();
            List<User> shareUserArray = shareChannelInfo.getShareUserArray();
            // Channels without users are skipped, so a null user list is never iterated here.
            if (shareUserArray == null || shareUserArray.size() == 0) {
                continue;
            }
            for (int j = 0; j < shareUserArray.size(); j++) {
                User user = shareUserArray.get(j);
                if (user.isShareSelect()) {
                    userIds.add(user.getStrId());
                    // Display names are collected in the same order as userIds, so the two lists
                    // match by index.
                    userPhoneOrEmails.add(AppMacro.getUserName(SMMyShareActivity.this, user));
                } else {
                    disUserIds.add(user.getStrId());
                }
            }
            if (userIds.size() == 0 && disUserIds.size() == 0) {
                continue;
            }
            disShareChannel.setChannelId(shareChannelInfo.getChannelId());
            disShareChannel.setChannelNum(shareChannelInfo.getChannelNum());
            disShareChannel.setUserId(userIds);
            disShareChannel.setUnSelectUser(disUserIds);
            disShareChannel.setUserPhoneOrEmail(userPhoneOrEmails);
            if (userIds.size() != 0) {
                disShareChannels.add(disShareChannel);
            }
        }
        return disShareChannels;
    }

    /**
     * 获取所有通道信息
     *
     * @return
     */
    private List<DisShareChannel> getAllShareChannels() {
        // Unlike getDisShareChannels, this includes every channel that has users, selected or not.
        // It has no null checks, so callers must make sure the list and each user list exist, as
        // clickCancelShare does.
        List<DisShareChannel> shareChannels = new ArrayList<>();
        for (int i = 0; i < mShareChannelInfos.size(); i++) {
            DisShareChannel disShareChannel = new DisShareChannel();
            ShareChannelInfo shareChannelInfo = mShareChannelInfos.get(i);
            List<String> userIds = new ArrayList<>();
            List<String> disUserIds = new ArrayList<>();
            for (int j = 0; j < shareChannelInfo.getShareUserArray().size(); j++) {
                User user = shareChannelInfo.getShareUserArray().get(j);
                if (user.isShareSelect()) {
                    userIds.add(user.getStrId());
                } else {
                    disUserIds.add(user.getStrId());
                }
            }
            if (userIds.size() == 0 && disUserIds.size() == 0) {
                continue;
            }
            // Ali uses the plain channel ID; TD uses the P2P-pro channel ID, which the TD cancel
            // request expects in the full list.
            if (isAli) {
                disShareChannel.setChannelId(shareChannelInfo.getChannelId());
            } else {
                disShareChannel.setChannelId(shareChannelInfo.getP2pproCannelChannelId());
            }
            disShareChannel.setUserId(userIds);
            disShareChannel.setUnSelectUser(disUserIds);
            shareChannels.add(disShareChannel);
        }
        return shareChannels;
    }

    @Override
    public void cannelChannelSuccess() {
        // After a successful cancel, the reload that shows the remaining users comes from the
        // RefreshShareMessage posted below, which refresh_share in this activity also receives.
        ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_device_share_canceled));
        List<ShareChannelInfo> mList = new ArrayList<>();
        //根据IsShareSelect来取消
        for (int i = 0; i < mShareChannelInfos.size(); i++) {
            ShareChannelInfo shareChannelInfo = new ShareChannelInfo();
            List<User> userList = new ArrayList<>();
            for (int j = 0; j < mShareChannelInfos.get(i).getShareUserArray().size(); j++) {
                User user = mShareChannelInfos.get(i).getShareUserArray().get(j);
                if (user.isShareSelect() == false) {
                    userList.add(user);
                }
            }
            if (userList.size() > 0) {
                shareChannelInfo.setShareUserArray(userList);
                shareChannelInfo.setSelect(false);
                shareChannelInfo.setChannelId(mShareChannelInfos.get(i).getChannelId());
                shareChannelInfo.setChannelName(mShareChannelInfos.get(i).getChannelName());
                shareChannelInfo.setChannelNum(mShareChannelInfos.get(i).getChannelNum());
                shareChannelInfo.setShowDetail(mShareChannelInfos.get(i).isShowDetail());
                mList.add(shareChannelInfo);
            }
        }

        // Other screens subscribed to RefreshShareMessage reload as well.
        EventBus.getDefault().post(new RefreshShareMessage());
        if (mHost != null) {
            // 阿里设备更新下分享数据
            if(mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()){
                // Ali devices also have their locally saved sharing info updated.
                SMAliDeviceShareInfoManageUtil.updateAndSaveSharingInfoData(this,mHost,false);
            }
            // Tells listeners that this host's share status changed, passing its ID, caption and
            // two fixed flags.
            EventBus.getDefault().post(new CLRefreshDeviceShareStatus(mHost.getStrId(), mHost.getStrCaption(), false, true));

            List<String> userIds = new ArrayList<>();
            // The push goes to the current user's own ID and carries the device ID and this
            // phone's ID, so the user's other sessions can react to the change.
            userIds.add(LoginUtils.getUserId(context));
            JSONObject valueObject = new JSONObject();
            // If a put fails, the error is only printed and the payload is sent with the fields
            // added so far.
            try {
                valueObject.put("deviceId", mHost.getStrId());
                valueObject.put("phoneId", SystemUtil.getIMEINormale(context));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The push result is only logged; a failure here does not affect the cancel that
            // already succeeded.
            TDDataSDK.getInstance().sendJPushMessage(userIds, AppMacro.getIdentifySoftType(), "optionProtocol", 10014,
                    "", valueObject.toString(), 2, new TDDataSDKLisenter.listener() {
                        @Override
                        public void onSuccess(String result) {
                            BCLLog.e("sendJPushMessage success");
                        }

                        @Override
                        public void onFailed(int errorCode) {
                            BCLLog.e("sendJPushMessage failed : " + errorCode);
                        }
                    });
        }
    }

    @Override
    public void cannelChannelFailure(int eCode) {
        // Every error code gets the same toast; the current selection is kept so the user can
        // retry.
        ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_cancel_share_fail));
    }

    @Override
    public void getActiveSuccess(ResponseActive mResponseActive) {
        // The request is made only from getShareChannelsUserSuccess after the list is filled, so
        // mShareChannelInfos is set when this runs.
        ArrayList<ResponseActive.ContentBean> content = mResponseActive.getContent();
        if (content != null) {
            for (int i = 0; i < content.size(); i++) {
                if (content.get(i) != null) {
                    ResponseActive.ContentBean contentBean = content.get(i);
                    ResponseActive.ContentBean.ExtBean extBeanList = contentBean.getExt();
                    if (extBeanList != null) {
                        // One package entry is built per active item and appended to each channel
                        // whose channel ID equals the item's device ID; each matched channel is
                        // marked as having capacity.
                        SharePackageInfo sharePackageInfo = new SharePackageInfo();
                        sharePackageInfo.setShareUpperLimit(extBeanList.getMaxUser());//并发上限
                        sharePackageInfo.setSameSee(extBeanList.getSameTime());//同看上限
                        sharePackageInfo.setEndTime(extBeanList.getEndTime());//失效时间
                        sharePackageInfo.setExpired(extBeanList.getExpired());
                        for (int j = 0; j < mShareChannelInfos.size(); j++) {
                            ShareChannelInfo shareChannelInfo = mShareChannelInfos.get(j);
                            if (extBeanList.getDeviceId().equals(shareChannelInfo.getChannel().getStrId())) {
                                shareChannelInfo.setCapacity(true);
                                List<SharePackageInfo> packageInfos = shareChannelInfo.getSharePackageInfos();
                                // A channel without a package list gets a new one; otherwise the
                                // entry is added to the existing list.
                                if (packageInfos == null) {
                                    packageInfos = new ArrayList<>();
                                }
                                packageInfos.add(sharePackageInfo);
                                shareChannelInfo.setSharePackageInfos(packageInfos);
                            }
                        }
                    }
                }
            }
        }
        // The adapter is refreshed once after all packages are attached, not once per match.
        mAdapter.setShareChannelInfos(mHost, mShareChannelInfos);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showToastMessage(int msgId) {
        // -1 is the presenter's code for a failed share-info fetch and is mapped to a fixed
        // message; any other value is used as a string resource ID.
        if (msgId == -1) {
            msgId = R.string.sm_share_get_shareinfo_fail;
            ToastUtils.showShort(BCLStringUtils.getString(msgId));
        } else {
            ToastUtils.showShort(BCLStringUtils.getString(msgId));
        }
    }

    @Override
    public void updateShareAuth(AuMShareAuth auMShareAuth, ArrayList<AuMAuthType> auMAuthTypes) {
        if (mPresenter != null) {
            // The permission parameters are built by the presenter from the current selection in
            // mShareChannelInfos, so this screen's state decides which users the permission screen
            // edits.
            AuMSetShareAuthParam setShareAuthParam = mPresenter.getSetShareAuthParam(mHostId, mShareChannelInfos);//构建设置分享权限参数
            ARouter.getInstance().build("/sharemodule/share/SMShareAuthSetViewActivity")
                    .withBoolean("isTemplate", false)//false代表是从分享界面跳转的
                    .withParcelable("auMShareAuth", auMShareAuth)
                    .withParcelableArrayList("auMAuthTypes", auMAuthTypes)
                    .withParcelable("SetShareAuthParam", setShareAuthParam)
                    .navigation();
        }
    }

    /**
     * 刷新分享
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_share(RefreshShareMessage refreshShareMessage) {
        // Runs on the main thread and reloads through the same presenter call as loadData;
        // getShareChannelsUserSuccess then restores channel-level selections.
        if (isAli) {
            mPresenter.getShareListAli(mHostId);
        } else {
            mPresenter.getShareChannelsUser(mHostId);
        }
    }

    private void onClickSetAuth() {
        List<DisShareChannel> disShareChannels = getDisShareChannels();
        // Guards against a click when no user is selected, although setShareAuthState normally
        // disables the button in that case.
        if (disShareChannels == null || disShareChannels.size() == 0) {
            return;
        }

        String phoneNumOrEmail = null;
        // A single channel logs "single", but the contact is looked up only when exactly one user
        // is selected in it. Two users in one channel pass null, as does the multi-channel case.
        if (disShareChannels.size() == 1) {
            StatisticManager.getInstance().onEvent(this, "SM_onClickSetAuth", "single");
            DisShareChannel disShareChannel = disShareChannels.get(0);
            if (disShareChannel != null) {
                List<String> userIds = disShareChannel.getUserId();
                if (userIds != null && userIds.size() == 1) {
                    phoneNumOrEmail = getPhoneNumOrEmailByUserId(userIds.get(0));
                }
            }
        } else {
            StatisticManager.getInstance().onEvent(this, "SM_onClickSetAuth", "multiple");
        }
        if (mPresenter != null) {
            mPresenter.onClickSetAuth(mHostId, disShareChannels, phoneNumOrEmail);
        }
    }

    private String getPhoneNumOrEmailByUserId(String userId) {
        // Returns null for an empty ID or an empty list, and logs the failed condition.
        if (TextUtils.isEmpty(userId) || mShareChannelInfos == null || mShareChannelInfos.size() == 0) {
            BCLLog.e("getPhoneNumOrEmailByUserId:TextUtils.isEmpty(userId) || mShareChannelInfos == null || mShareChannelInfos.size() == 0");
            return null;
        }
        String phoneNumOrEmail = null;
        // The break leaves only the inner loop, so when the user is in several channels the name
        // from the last matching channel is returned.
        for (int i = 0; i < mShareChannelInfos.size(); i++) {
            List<User> shareUserArray = mShareChannelInfos.get(i).getShareUserArray();
            if (shareUserArray == null || shareUserArray.size() <= 0) {
                continue;
            }
            for (User user : shareUserArray) {
                if (userId.equals(user.getStrId())) {
                    phoneNumOrEmail = AppMacro.getUserName(this, user);
                    // 每个通道取第一个匹配的用户
                    break;
                }
            }
        }
        return phoneNumOrEmail;
    }

    @Override
    protected void onDetach() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so refresh events are not delivered after the
        // activity is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen and consumes the event; all other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
