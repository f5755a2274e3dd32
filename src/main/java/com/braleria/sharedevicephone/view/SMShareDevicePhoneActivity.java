/*
 * Shares the selected channels of a device, passed in as a Host, with another account found by
 * phone number or e-mail. loadData sets the input rules by region, shows the local history tags
 * and asks the presenter for the default share permissions, which return through
 * getAuthAndListSuccess. Confirming runs gotoShare (validate, then look up the user), then
 * getUserInfoByContactSuccess (save the permission template), then onSetShareAuthSuccess,
 * checkShareNum, startShare, and finally shareChannelToUserSuccess. The fields auMShareAuth,
 * auMAuthTypes, mShareUserInfo and mShareChannels carry state between these callbacks. The
 * activity registers with EventBus in initView and unregisters in onDetach.
 */
package com.braleria.sharedevicephone.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.PushMessageInfoRet;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.bean.AuMAuthType;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.eventbus.CLRefreshDeviceShareStatus;
import com.mobile.commonlibrary.common.eventbus.RefreshShareMessage;
import com.mobile.commonlibrary.common.eventbus.ShareToUserSuccessMessage;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppPhoneNumberUtil;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.AuthDefaultUtil;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.flowlayout.FlowLayout;
import com.mobile.commonlibrary.common.widget.flowlayout.TagAdapter;
import com.mobile.commonlibrary.common.widget.flowlayout.TagFlowLayout;
import com.mobile.tddatasdk.bean.AuMShareAuth;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.braleria.R;
import com.braleria.common.ShareChannelHistoryUtils;
import com.braleria.common.bean.ShareUserInfo;
import com.braleria.sharedevice.eventbus.SMRefreshShareDeviceList;
import com.braleria.sharedevice.util.SMAliDeviceShareInfoManageUtil;
import com.braleria.sharedevice.util.SMShareDeviceUtil;
import com.braleria.sharedevicephone.contract.SMShareDevicePhoneContract;
import com.braleria.sharedevicephone.presenter.SMShareDevicePhonePresenter;
import com.braleria.sharetimeset.view.SMShareTimeSetViewActivity;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享设备-通过手机号分享设备
 */
public class SMShareDevicePhoneActivity extends BaseActivity implements SMShareDevicePhoneContract.SMShareDevicePhoneView, View.OnClickListener {

    private TextView mTvTbTitle;
    private RelativeLayout mBtnTbLeft;
    private EditText mEdtContact;
    private ImageView mImgShareByScan;
    private ImageView mImgPhoneNumDelete;
    private ImageView mImgHistoryDelete;
    private LinearLayout llHistory;
    private TagFlowLayout mTlMsr;
    private RecyclerView recyclerView;
    private ConstraintLayout clSharePermissionsPlay;
    private TextView tvSharePermissionsPlay;
    private TextView tvSharePermissionsPlayTime;
    private NestedScrollView nestedScrollView;
    private TextView mTvSure;
    /**
     * Recipient of the share. A tapped history tag sets it, and the contact lookup replaces it.
     * startShare reads it and saveUserToHistory writes it into the history.
     */
    private ShareUserInfo mShareUserInfo;
    /**
     * Only the channels of mHost flagged as selected, collected in loadData. startShare refuses to
     * share when this is null or empty.
     */
    private List<Channel> mShareChannels;
    /**
     * Read from the "flag" extra. When true, checkShareNum sends the share through
     * presenter.checkShareNum instead of calling startShare directly.
     */
    private boolean isAli;
    private Host mHost;
    /**
     * History list held newest first while on screen. It is the same list instance the tag adapter
     * renders, so changes show after notifyDataChanged.
     */
    private List<ShareUserInfo> mShareChannelInfos;
    private ShareDeviceHistoryTagAdapter tagAdapter;
    private ShareChannelHistoryUtils mShareChannelHistoryUtils;
    /**
     * Backing list of the permission grid. It holds every auth type except id 1, which has its own
     * play row.
     */
    private ArrayList<AuMAuthType> mList;
    private SMShareDevicePhonePresenter mPresenter;
    private SMSharePermissionsAdapter mAdapter;

    /**
     * Permission template. The presenter sets it, the time-setting page may replace it, and
     * startShare fills in recipient, host, channels and time zone before sharing.
     */
    private AuMShareAuth auMShareAuth;

    /**
     * Full list of auth types, including the play type with id 1. It is used for both the grid and
     * the play row.
     */
    private ArrayList<AuMAuthType> auMAuthTypes;
    /**
     * Result code the time-setting page must return. Only this code, together with REQUEST_TIME,
     * makes onActivityResult apply the new time data.
     */
    public static int RESULT_TIME = 200;
    private int REQUEST_TIME = 100;

    @Override
    protected void initVariables() {
        // May be null if the extra is absent. Several later methods check for that before using
        // it.
        mHost = (Host) getIntent().getSerializableExtra("host");
        isAli = getIntent().getBooleanExtra("flag", false);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new SMShareDevicePhonePresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_share_device_phone;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTbTitle = findViewById(R.id.tv_tb_title);
        mBtnTbLeft = findViewById(R.id.btn_tb_left);
        mEdtContact = findViewById(R.id.edt_contact);
        mImgShareByScan = findViewById(R.id.img_share_by_scan);
        mImgPhoneNumDelete = findViewById(R.id.img_phone_num_delete);
        mImgHistoryDelete = findViewById(R.id.img_history_delete);
        llHistory = findViewById(R.id.ll_history);
        recyclerView = findViewById(R.id.recyclerView);
        clSharePermissionsPlay = findViewById(R.id.cl_share_permissions_play);
        tvSharePermissionsPlay = findViewById(R.id.tv_share_permissions_play);
        tvSharePermissionsPlayTime = findViewById(R.id.tv_share_permissions_play_time);
        nestedScrollView = findViewById(R.id.net_scroll);
        mTlMsr = (TagFlowLayout) findViewById(R.id.tl_msr);
        mTvSure = findViewById(R.id.tv_sure);
        // Registered here so that shareToUserSuccess receives ShareToUserSuccessMessage. onDetach
        // removes the registration.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void loadData() {
        String hint = "";

        mList = new ArrayList<>();
        // The adapter keeps a reference to mList, which dealSharePermissionsData later clears and
        // refills. Three grid columns, with nested scrolling off so the grid moves with the outer
        // page.
        mAdapter = new SMSharePermissionsAdapter(this, mList);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mAdapter);

        mTvTbTitle.setText(BCLStringUtils.getString(R.string.sm_device_share_qrcode));
        BCLStringUtils.getString(R.string.sm_share_input_person_phone);
        // Mainland mode: digits only, capped at 11 characters.
        if (AreaUtil.isCN(this)) {
            hint = BCLStringUtils.getString(R.string.sm_share_input_person_phone);

            mEdtContact.setInputType(InputType.TYPE_CLASS_NUMBER);
            InputFilter filter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end,
                                           Spanned dest, int dstart, int dend) {
                    // The text is corrected only while the field has focus. Returning null keeps
                    // the inserted text unchanged, so programmatic setText calls made while
                    // unfocused are not corrected.
                    if (mEdtContact.isFocused()) {
                        return AppPhoneNumberUtil.getInstance().correctText(SMShareDevicePhoneActivity.this, source);
                    }
                    return null;
                }
            };
            // Filters run in array order, so the correction happens first and the 11-character cap
            // applies to its output.
            mEdtContact.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(11)});
        } else {
            // Outside the mainland the hint asks for a phone-or-e-mail account when international
            // phones are supported, and for an e-mail otherwise.
            if (AreaUtil.isSupportGjPhone(this)) {
                hint = BCLStringUtils.getString(R.string.sm_share_input_person_account);
            } else {
                hint = BCLStringUtils.getString(R.string.sm_share_input_person_email);
            }
        }
        mEdtContact.setHint(hint);
        // A preset recipient locks the field and hides scanning and history. In that case history
        // is not loaded at all.
        String shareToUserName = getIntent().getStringExtra("shareToUserName");
        if (!TextUtils.isEmpty(shareToUserName)) {
            mEdtContact.setText(shareToUserName);
            mEdtContact.setEnabled(false);
            mImgShareByScan.setVisibility(View.GONE);
            llHistory.setVisibility(View.GONE);
        } else {
            setHisturtShareUser();
        }

        // The default permissions are requested only when the host has a channel list. Without
        // one, the permission area and play row stay unfilled and getUserInfoByContactSuccess will
        // stop early.
        if (null != mHost && null != mHost.getChannels()) {
            mShareChannels = new ArrayList<>();
            for (int i = 0; i < mHost.getChannels().size(); i++) {
                if (mHost.getChannels().get(i).isSelect()) {
                    mShareChannels.add(mHost.getChannels().get(i));
                }
            }

            if (mPresenter != null) mPresenter.getDefaultShareAuthWithParam();
        }
    }

    /**
     * 处理扫码页面和分享时间设置页面返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 202 comes from the scan page started in shareByScan, which uses 202 as its
        // request code.
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (resultCode == 202) {
            String shareToUserName = data.getStringExtra("shareToUserName");
            if (mEdtContact != null && !TextUtils.isEmpty(shareToUserName)) {
                mEdtContact.setText(shareToUserName);
            }
        }
        if (null == data) {
            BCLLog.e("data == null");
            return;
        }
        // Applies the time-setting result. If the result carries no template, the previous one is
        // kept. Only the play row is redrawn, not the grid.
        if (requestCode == REQUEST_TIME && resultCode == RESULT_TIME) {
            // 获取时间设置后的数据
            AuMShareAuth auMShareAuth = data.getParcelableExtra("auMShareAuth");
            if (null != auMShareAuth) {
                this.auMShareAuth = auMShareAuth;
            }
            dealSharePermissionsPlayData(this.auMShareAuth, auMAuthTypes);

        }
    }

    /**
     * Loads the history for the logged-in user id into a fresh adapter. It also runs again after
     * the history is cleared, reloading from storage.
     */
    private void setHisturtShareUser() {
        //历史用户标签
        User user = LoginUtils.getUserInfo(this);
        // The history helper is created once, and only when a user id exists. Without a user id,
        // the helper stays null and later saves are skipped.
        if (mShareChannelHistoryUtils == null && user != null && user.getStrId() != null) {
            mShareChannelHistoryUtils = new ShareChannelHistoryUtils(this, user.getStrId());
        }
        if (user != null && user.getStrId() != null) {
            mShareChannelInfos = mShareChannelHistoryUtils.getDataList(user.getStrId());
        }
        if (mShareChannelInfos == null) {
            mShareChannelInfos = new ArrayList<>();
        }

        // Storage keeps the oldest entry first. Reversing puts the newest entry first for the
        // tags, and saveUserToHistory relies on this orientation.
        Collections.reverse(mShareChannelInfos);

        tagAdapter = new ShareDeviceHistoryTagAdapter(mShareChannelInfos);
        mTlMsr.setAdapter(tagAdapter);

        if (!mShareChannelInfos.isEmpty()) {
            llHistory.setVisibility(View.VISIBLE);
        } else {
            llHistory.setVisibility(View.GONE);
        }

        tagAdapter.notifyDataChanged();
        // Only one history tag can be selected at a time.
        mTlMsr.setMaxSelectCount(1);

        // Posted so that it runs after layout, when tag widths are measured.
        mTlMsr.post(new Runnable() {
            @Override
            public void run() {
                // 获取子元素的数量
                int childCount = mTlMsr.getChildCount();

                int itemWidthCount = 0;
                for (int i = 0; i < childCount; i++) {
                    View childView = mTlMsr.getChildAt(i);
                    // 获取子元素的宽度
                    int itemWidth = childView.getWidth();
                    itemWidthCount += itemWidth;
                    BCLLog.e("SMShareDevicePhoneActivity", "Item " + i + " width: " + itemWidth);
                }
                BCLLog.e("SMShareDevicePhoneActivity", " itemWidthCount: " + itemWidthCount);

                int widgetWidth = ScreenUtils.getScreenWidth(SMShareDevicePhoneActivity.this) - DensityUtil.dip2px(SMShareDevicePhoneActivity.this, 30f);
                BCLLog.e("SMShareDevicePhoneActivity", " widgetWidth: " + widgetWidth);

                // When the summed tag widths reach the screen width minus 30 dp, the scroll area
                // is given 96 dp, otherwise 80 dp. Example: on a 1080 px screen where 30 dp is 90
                // px, the limit is 990 px. Tags of 400, 350 and 300 px sum to 1050, so 96 dp is
                // chosen.
                if (itemWidthCount >= widgetWidth) {
                    nestedScrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(SMShareDevicePhoneActivity.this, 96)));
                } else {
                    nestedScrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(SMShareDevicePhoneActivity.this, 80)));
                }
            }
        });
    }

    /**
     * Renders each history entry as a tag showing its user name. Its list is the same instance as
     * mShareChannelInfos, so positions match between rendering and tag clicks.
     */
    private class ShareDeviceHistoryTagAdapter extends TagAdapter {

        private List<ShareUserInfo> shareUserInfos;

        ShareDeviceHistoryTagAdapter(List<ShareUserInfo> shareUserInfos) {
            super(shareUserInfos);
            this.shareUserInfos = shareUserInfos;
        }

        @Override
        public View getView(FlowLayout parent, int position, Object s) {
            View view = LayoutInflater.from(SMShareDevicePhoneActivity.this).inflate(R.layout.sm_item_share_device_history_tag, parent, false);
            TextView tvName = view.findViewById(R.id.tv_item_tag);
            if (shareUserInfos != null && shareUserInfos.size() != 0) {
                tvName.setText(shareUserInfos.get(position).getUserName());
            }
            return view;
        }
    }

    @Override
    protected void addListener() {
        mBtnTbLeft.setOnClickListener(v -> finish());
        mImgPhoneNumDelete.setOnClickListener(this);
        mImgHistoryDelete.setOnClickListener(this);
        mTvSure.setOnClickListener(this);
        mImgShareByScan.setOnClickListener(this);
        clSharePermissionsPlay.setOnClickListener(this);
        // Text and tag-click listeners are attached here, after the views exist.
        inputListener();
        tabListener();
    }

    private void inputListener() {
        mEdtContact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete icon is shown only when the trimmed text is non-empty, so whitespace
                // alone keeps it hidden.
                if (s.length() >= 0) {
                    String contact = mEdtContact.getText().toString().trim();
                    if (TextUtils.isEmpty(contact)) {
                        mImgPhoneNumDelete.setVisibility(View.GONE);
                    } else {
                        mImgPhoneNumDelete.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void tabListener() {
        // A tag tap fills the field with the entry's phone, or its e-mail if the phone is empty.
        // It then re-saves the history with the entry's current name. Returning true marks the
        // click as handled.
        mTlMsr.setOnTagClickListener((view, position, parent) -> {
            ShareUserInfo shareUserInfo = mShareChannelInfos.get(position);
            if (null == shareUserInfo) {
                return false;
            }
            mShareUserInfo = shareUserInfo;
            String contact = shareUserInfo.getPhoneNum();
            if (TextUtils.isEmpty(contact)) {
                contact = shareUserInfo.getEmail();
            }
            if (mEdtContact != null && (!TextUtils.isEmpty(contact))) {
                mEdtContact.setText(contact);
            }

            saveUserToHistory();
            return true;
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // This check is not part of the else-if chain below, but no other branch matches this id.
        if (id == R.id.img_phone_num_delete) {
            mEdtContact.setText("");
        }
        if (id == R.id.img_share_by_scan) {
            shareByScan();
        } else if (id == R.id.img_history_delete) {
            if (mShareChannelInfos == null || mShareChannelInfos.size() == 0) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_no_share_history_to_delete));
            } else {
                showDeleteleHintDialog();
            }
        } else if (id == R.id.cl_share_permissions_play) {
            // 跳转分享时间设置页面
            Intent intent = new Intent(this, SMShareTimeSetViewActivity.class);
            // The current template is passed on and may still be null if the presenter has not
            // answered yet.
            intent.putExtra("auMShareAuth", (Parcelable) auMShareAuth);
            startActivityForResult(intent, REQUEST_TIME);
        } else if (id == R.id.tv_sure) {
            gotoShare();
        }
    }

    /**
     * Validates the typed contact against region rules, then asks the presenter to resolve it to
     * an account. The answer arrives in getUserInfoByContactSuccess or
     * getUserInfoByContactFailure.
     */
    private void gotoShare() {
        User userInfo = LoginUtils.getUserInfo(this);
        // Without a logged-in user the tap does nothing and shows no message.
        if (null == userInfo) {
            return;
        }

        String contact = mEdtContact.getText().toString().trim();
        // 1: 手机号, 2: 邮箱
        int type = 1;
        if (AreaUtil.isCN(this)) {
            if (TextUtils.isEmpty(contact)) {
                T.showShort(this, BCLStringUtils.getString(R.string.sm_share_input_person_phone));
                return;
            } else {
                if (!CheckInput.checkPhoneNum(contact)) {
                    T.showShort(this, BCLStringUtils.getString(R.string.sm_login_phone_num_error));
                    return;
                } else {
                    // In mainland mode the account's own phone number must differ from the input.
                    if (contact.equals(userInfo.getPhoneNum())) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_selt_error));
                        return;
                    }
                }
            }
            type = 1;
        } else {
            if (AreaUtil.isSupportGjPhone(this)) {
                if (TextUtils.isEmpty(contact)) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_input_person_account));
                    return;
                } else {
                    if (CheckInput.isEmail(contact) || CheckInput.checkPhoneNum(contact)) {
                        if (!CheckInput.isEmail(contact)) {
                            if (contact.equals(userInfo.getPhoneNum())) {
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_selt_error));
                                return;
                            }
                            type = 1;
                        } else {
                            if (contact.equalsIgnoreCase(userInfo.getEmail())) {
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_selt_error));
                                return;
                            }
                            if (!TextUtils.isEmpty(contact)) {
                                contact = contact.toLowerCase();
                            }
                            type = 2;
                        }
                    } else {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_login_phone_or_email_error));
                        return;
                    }
                }
            } else {
                if (TextUtils.isEmpty(contact)) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_input_person_email));
                    return;
                } else {
                    if (!CheckInput.isEmail(contact)) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_login_email_error));
                        return;
                    } else {
                        // For e-mail-only regions, the account's own e-mail must differ from the
                        // input, just as the phone rule works in mainland mode.
                        if (contact.equalsIgnoreCase(userInfo.getEmail())) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_selt_error));
                            return;
                        }
                    }
                }
                // E-mail-only regions also send the address in lowercase, with type 2.
                if (!TextUtils.isEmpty(contact)) {
                    contact = contact.toLowerCase();
                }
                type = 2;
            }

        }

        mPresenter.getUserInfoByContact(mHost.getStrId(), type, contact);
    }

    /**
     * Switches the confirm button between its enabled look with clicks allowed and its dimmed look
     * with clicks blocked.
     */
    private void updateShareColor(boolean canShare) {
        if (canShare) {
            mTvSure.setTextColor(getResources().getColor(R.color.colorWhite));
            mTvSure.setBackgroundResource(R.drawable.color_btn_ombre);
            mTvSure.setClickable(true);
        } else {
            mTvSure.setTextColor(getResources().getColor(R.color.colorWhiteAlpha40));
            mTvSure.setBackgroundResource(R.drawable.color_btn_ombre_dark);
            mTvSure.setClickable(false);
        }
    }

    private void showDeleteleHintDialog() {
        // On confirm, the event is logged, stored history is wiped if the helper exists, and the
        // tags are rebuilt from storage. Cancel leaves everything as it was.
        new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                StatisticManager.getInstance().onEvent(SMShareDevicePhoneActivity.this, "SM_deleteShareHistory");
                if (mShareChannelHistoryUtils != null) {
                    mShareChannelHistoryUtils.deleteAllData();
                }
                ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_sucess_to_clear_local_share_history));
                setHisturtShareUser();
            }

            @Override
            public void onCancel() {

            }
        }, BCLStringUtils.getString(R.string.sm_clear_local_share_history)).show();
    }

    @Override
    public void getUserInfoByContactSuccess(String strPhoneNum, String strUserName, String strUserId, String strEmail, String strCountryCode) {
        if (null == mPresenter) {
            return;
        }
        // Without a permission template the lookup result is dropped and nothing further happens.
        if (null == auMShareAuth) {
            return;
        }

        mShareUserInfo = new ShareUserInfo();
        mShareUserInfo.setPhoneNum(strPhoneNum);
        mShareUserInfo.setUserName(strUserName);
        mShareUserInfo.setStrId(strUserId);
        mShareUserInfo.setEmail(strEmail);
        mShareUserInfo.setPhoneLocationCode(strCountryCode);

        // The presenter turns the current auth types into the share-auth string stored on the
        // template, together with the current time zone.
        String shareAuth =   mPresenter.getSelectAuthTypes(auMAuthTypes);

        auMShareAuth.setShareAuth(shareAuth);
        auMShareAuth.setTimeZone(AuthDefaultUtil.getCurrentTimeZone());

        if (mPresenter != null) {
            // The presenter saves the template and later calls onSetShareAuthSuccess.
            mPresenter.onSaveShareAuthTemplate(auMShareAuth);
        }
    }

    @Override
    public void onSetShareAuthSuccess() {
        // A pushMessageId extra means the screen answers an incoming share request. That path
        // checks the request first and does not save the recipient to history.
        String pushMessageId = getIntent().getStringExtra("pushMessageId");
        if (TextUtils.isEmpty(pushMessageId)) {
            saveUserToHistory();
            checkShareNum();
        } else {
            checkShareRequestStatus(pushMessageId);
        }
    }

    private void checkShareRequestStatus(String id) {
        if (TextUtils.isEmpty(id)) {
            BCLLog.e("checkShareRequestStatus:TextUtils.isEmpty(id)");
            return;
        }
        SMShareDeviceUtil.getPushMessageInfo(id, new TDDataSDKLisenter.GetPushMessageInfoListener() {
            @Override
            public void onSuccess(PushMessageInfoRet pushMessageInfoRet) {
                // A non-zero status marks the request as already handled. A null result, a zero
                // status or a failed query all continue with the share.
                if (pushMessageInfoRet != null && pushMessageInfoRet.getContent().getStatus() != 0) {//已处理
                    onShareRequestAlreadyHandled();
                } else {
                    checkShareNum();
                }
            }

            @Override
            public void onFailed(int errorCode) {
                checkShareNum();
            }
        });
    }

    /**
     * Posts the same three events as a successful share, then closes. This activity's own
     * shareToUserSuccess subscriber also receives the success message.
     */
    private void onShareRequestAlreadyHandled() {
        EventBus.getDefault().post(new RefreshShareMessage());
        EventBus.getDefault().post(new ShareToUserSuccessMessage());
        EventBus.getDefault().post(new SMRefreshShareDeviceList());
        finish();
        ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_request_dealed));
    }

    @Override
    public void getUserInfoByContactFailure(int iErrorCode) {
        // Only the not-exist error code gets its own message. Every other code shows a general
        // lookup failure.
        if (iErrorCode == TDConstants.TDMessageCode.TD_SDK_DEVICE_SHARE_USER_NOT_EXIST.getValue()) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_user_not_exist));
        } else {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_get_user_failed));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareToUserSuccess(ShareToUserSuccessMessage message) {
        finish();
    }

    /**
     * Merges mShareUserInfo into the history and persists it in stored order, oldest first. It
     * then restores newest-first order for display and refreshes the tags.
     */
    public void saveUserToHistory() {
        if (mShareChannelInfos == null) {
            mShareChannelInfos = new ArrayList<>();
        }
        // The list is held newest first for display; restore the stored order while updating.
        Collections.reverse(mShareChannelInfos);
        // Once the list holds 10 or more entries, the oldest (index 0 in stored order) is removed
        // before the duplicate check. Example: 10 stored entries plus a new user gives 9 entries
        // plus the new one, so 10.
        if (mShareChannelInfos.size() >= 10) {
            mShareChannelInfos.remove(0);
        }

        boolean isHave = false;
        for (int i = 0; i < mShareChannelInfos.size(); i++) {
            // Entries are matched by account id. A match keeps its position and only takes the new
            // user name, while a new account is appended as the newest entry.
            if (mShareChannelInfos.get(i).getStrId().equals(mShareUserInfo.getStrId())) {
                isHave = true;
                mShareChannelInfos.get(i).setUserName(mShareUserInfo.getUserName());
                BCLLog.e("saveUserToHistory:" + "-----" + mShareChannelInfos.get(i).getStrId() + "------" + mShareUserInfo.getStrId());
                break;
            }
        }
        if (!isHave) {
            mShareChannelInfos.add(mShareUserInfo);
        }

        User user = LoginUtils.getUserInfo(this);
        // Persisted only when the helper and a user id exist. Otherwise the change lives in memory
        // only.
        if (mShareChannelHistoryUtils != null && user != null && user.getStrId() != null) {
            mShareChannelHistoryUtils.setDataList(user.getStrId(), mShareChannelInfos);
        }
        Collections.reverse(mShareChannelInfos);

        if (!mShareChannelInfos.isEmpty()) {
            llHistory.setVisibility(View.VISIBLE);
        } else {
            llHistory.setVisibility(View.GONE);
        }

        if (null != tagAdapter) {
            tagAdapter.notifyDataChanged();
        }
    }

    private void shareByScan() {
        if (mHost == null) {
            BCLLog.e("shareByQRCode:host == null");
            return;
        }
        StatisticManager.getInstance().onEvent(this, "DM_share_device_by_scan_account");
        // Request code 202 matches the result code that onActivityResult reads for the scanned
        // recipient.
        ARouter.getInstance().build("/sharemodule/SMScanQRCodeActivity")
                .withInt("fromType", 202).withSerializable("host", mHost).navigation(SMShareDevicePhoneActivity.this, 202);
    }


    @Override
    public void getAuthAndListSuccess(AuMShareAuth auMShareAuth, ArrayList<AuMAuthType> auMAuthTypes) {
        // Both values must arrive, otherwise the permission area is left as it was.
        if (auMShareAuth == null || auMAuthTypes == null) {
            BCLLog.e("auMShareAuth == null || auMAuthTypes == null");
            return;
        }
        this.auMShareAuth = auMShareAuth;
        this.auMAuthTypes = auMAuthTypes;
        dealSharePermissionsData(this.auMShareAuth, this.auMAuthTypes);
    }


    /**
     * Rebuilds the grid from scratch. It clears mList, hands both inputs to
     * presenter.initSelectPermissions, draws the play row, then re-adds every non-null type except
     * id 1.
     */
    private void dealSharePermissionsData(AuMShareAuth auMShareAuth, ArrayList<AuMAuthType> auMAuthTypes) {
        if (auMShareAuth == null || auMAuthTypes == null) {
            BCLLog.e("auMShareAuth == null || auMAuthTypes == null");
            return;
        }
        if (mList == null) mList = new ArrayList<>();
        mList.clear();
        if (null != mPresenter) {
            mPresenter.initSelectPermissions(auMShareAuth, auMAuthTypes);
        }

        // The play type (id 1) is shown in its own row, which opens the time-setting page, so it
        // is excluded from the grid below.
        dealSharePermissionsPlayData(auMShareAuth,auMAuthTypes);

        for (int i = 0; i < auMAuthTypes.size(); i++) {
            AuMAuthType bean = auMAuthTypes.get(i);
            if (null != bean && bean.getId() != 1) {//skip play auth type
                mList.add(bean);
            }
        }

        mAdapter.setNewData(mList);
    }

    private void dealSharePermissionsPlayData(AuMShareAuth auMShareAuth, ArrayList<AuMAuthType> auMAuthTypes){
        if (auMShareAuth == null || auMAuthTypes == null) {
            BCLLog.e("auMShareAuth == null || auMAuthTypes == null");
            return;
        }
        if (null != mPresenter) {
            // Called before the loop reads the caption and preview time of type id 1.
            mPresenter.dealPreviewTimeData(auMShareAuth, auMAuthTypes);
        }

        clSharePermissionsPlay.setVisibility(View.VISIBLE);

        for (int i = 0; i < auMAuthTypes.size(); i++) {
            AuMAuthType bean = auMAuthTypes.get(i);
            if (null != bean && bean.getId() == 1) {//this is play auth type
                tvSharePermissionsPlay.setText(bean.getCaption());
                // An empty preview time hides the time label and clears its text.
                if (!TextUtils.isEmpty(bean.getPreviewTime())) {
                    tvSharePermissionsPlayTime.setVisibility(View.VISIBLE);
                    tvSharePermissionsPlayTime.setText(bean.getPreviewTime());
                } else {
                    tvSharePermissionsPlayTime.setVisibility(View.GONE);
                    tvSharePermissionsPlayTime.setText("");
                }
            }
        }
    }

    /**
     * startShare is also a view callback, so in the isAli case the presenter's check can lead back
     * to it.
     */
    private void checkShareNum() {
        if (!isAli) {
            startShare();
            return;
        }

        if (mPresenter == null) {
            BCLLog.e("mPresenter == null");
            return;
        }
        mPresenter.checkShareNum(mShareChannels, mHost);
    }


    @Override
    public void startShare() {
        if (mHost == null) {
            BCLLog.e("startShare:mHost == null");
            return;
        }
        if (mShareUserInfo == null) {
            BCLLog.e("startShare:mShareUserInfo == null");
            return;
        }

        // The recipient is addressed by phone number, falling back to e-mail. This same value
        // becomes the template's user id.
        String shareToUserId = mShareUserInfo.getPhoneNum();
        if (TextUtils.isEmpty(shareToUserId)) {
            shareToUserId = mShareUserInfo.getEmail();
        }
        // Sharing needs a recipient account id, a contact, a host id and at least one selected
        // channel. Otherwise a log entry is written to file and nothing is sent.
        if (TextUtils.isEmpty(mShareUserInfo.getStrId()) || TextUtils.isEmpty(shareToUserId)
                || TextUtils.isEmpty(mHost.getStrId()) || mShareChannels == null || mShareChannels.size() <= 0) {
            LogUtils.file("TextUtils.isEmpty(shareToUserId) || TextUtils.isEmpty(shareToUserName)\n" +
                    "                || TextUtils.isEmpty(mHost.getStrId()) || mShareChannels == null || mShareChannels.size() <= 0");
            return;
        }

        if (mPresenter == null) {
            return;
        }
        // The connection type picks the presenter call. Both paths first fill the template with
        // contact, host id, channel numbers from the presenter, and the time zone.
        if (mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {

            if (auMShareAuth != null) {
                auMShareAuth.setUserId(shareToUserId);
                auMShareAuth.setHostId(mHost.getStrId());
                auMShareAuth.setChannelNo(mPresenter.getShareChannels(mShareChannels));
                auMShareAuth.setTimeZone(AuthDefaultUtil.getCurrentTimeZone());
            }
            mPresenter.shareAliToUse(shareToUserId, mShareUserInfo.getStrId(), mHost, mShareChannels,auMShareAuth);
        } else {
            if (auMShareAuth != null) {
                auMShareAuth.setUserId(shareToUserId);
                auMShareAuth.setHostId(mHost.getStrId());
                auMShareAuth.setChannelNo(mPresenter.getShareChannels(mShareChannels));
                auMShareAuth.setTimeZone(AuthDefaultUtil.getCurrentTimeZone());
            }

            // The non-Ali call receives a ShareUserInfo carrying only the account id and the host
            // id.
            ShareUserInfo userInfo = new ShareUserInfo();
            userInfo.setStrId(mShareUserInfo.getStrId());
            userInfo.setHostId(mHost.getStrId());
            mPresenter.shareChannelToUser(userInfo, mShareChannels,auMShareAuth);
        }
    }

    /**
     * Runs only when opened for a share request. It sets that request's status to 1 and ignores
     * the outcome.
     */
    private void updateShareRequestStatus() {
        String pushMessageId = getIntent().getStringExtra("pushMessageId");
        if (TextUtils.isEmpty(pushMessageId)) return;
        SMShareDeviceUtil.updatePushMessageStatus(this, pushMessageId, 1, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailed(int i) {

            }
        });
    }

    @Override
    public void shareChannelToUserFailure(String error) {
        ToastUtils.showShort(error);
    }

    @Override
    public void shareChannelToUserSuccess() {
        // Ordered so that the request status is marked and the events are posted before the screen
        // closes.
        updateShareRequestStatus();
        ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_success));
        EventBus.getDefault().post(new RefreshShareMessage());
        EventBus.getDefault().post(new ShareToUserSuccessMessage());
        EventBus.getDefault().post(new SMRefreshShareDeviceList());
        if (mHost != null) {
            if (mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                SMAliDeviceShareInfoManageUtil.updateAndSaveSharingInfoData(this, mHost, true);
            }
            // A status-change event is posted only when the host was not already marked as
            // sharing.
            if (!mHost.isSharing(false)) {
                EventBus.getDefault().post(new CLRefreshDeviceShareStatus(mHost.getStrId(), mHost.getStrCaption(), true, false));
            }

            // Builds a push message addressed to the current user's own id, carrying the device id
            // and the phone id. A JSON error is only printed, and whatever was put is still sent.
            List<String> list = new ArrayList<> ();
            list.add(LoginUtils.getUserId(context));
            JSONObject paramJson = new JSONObject();
            try {
                paramJson.put("deviceId", mHost.getStrId());
                paramJson.put("phoneId", SystemUtil.getIMEINormale(context));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            TDDataSDK.getInstance().sendJPushMessage(list, AppMacro.getIdentifySoftType(), "optionProtocol", 10013, "", paramJson.toString(), 2, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String s) {
                    BCLLog.e("sendJPushMessage success");
                }

                @Override
                public void onFailed(int i) {
                    BCLLog.e("sendJPushMessage failed : " + i);
                }
            });
        }
        finish();
    }

    @Override
    protected void onDetach() {
        // Undoes the registration made in initView, then detaches the presenter.
        EventBus.getDefault().unregister(this);

        if (mPresenter != null) {
            mPresenter.onDetach();
        }
    }


}
