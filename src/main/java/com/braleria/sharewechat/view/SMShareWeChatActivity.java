/*
 * Shows one camera channel's WeChat share and lets the user view, edit, share, cancel or appeal
 * it, handing every network and playback action to SMShareWeChatPresenter, which reports back
 * through the view-contract methods here. Launch extras supply the host id, channel, an optional
 * share bean and an edit flag, and loadData either asks the presenter for the share or draws the
 * passed bean straight into edit mode. The state shared across flows lives in shareWechatBean,
 * editable, shareStatue and shareType. A full redraw goes through updateShareWechatInfo, which
 * applies setShareWechatStatus and then editableShareWechat. Sharing runs from the agreement
 * dialog to the friend/moments picker, then the device work-state query, then
 * onGetVideoEncodeState, then share generation, and the WeChat result arrives in
 * onShareResultCode.
 */
package com.braleria.sharewechat.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoPanel;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.basesdk.bean.ShareWechatBean;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.glide.GlideUtils;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.DateUtils;
import com.mobile.commonlibrary.common.wechat.WXShareListener;
import com.mobile.commonlibrary.common.wechat.WechatShareSDK;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.common.widget.dialog.AssButtomDialog;
import com.mobile.commonlibrary.common.widget.dialog.AssCustomDialog;
import com.mobile.commonlibrary.common.widget.dialog.DecrpyAlertDialog;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.braleria.R;
import com.braleria.sharewechat.contract.SMShareWeChatContract;
import com.braleria.sharewechat.presenter.SMShareWeChatPresenter;
import com.braleria.sharewechat.widget.SMAssButtomPwdDialog;
import com.braleria.sharewechat.widget.SMTimeSelectorManager;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements the presenter's view contract plus the click, video-screen, WeChat-result and
 * decrypt-dialog callbacks, so all of these flows read and write the same fields.
 */
public class SMShareWeChatActivity extends BaseActivity implements SMShareWeChatContract.SMWeChatShareView,
        View.OnClickListener, VideoScreenDelegate, WXShareListener, DecrpyAlertDialog.DialogListener {

    /**
     * Created in initPresenter with this activity as both context and view; most callers
     * null-check it, and onDetach forwards to its onDetach.
     */
    private SMShareWeChatPresenter presenter;

    private ConstraintLayout mRootView;
    private RelativeLayout mTbLeft, mTbRight;
    private TextView mTbRightTv;
    private TextView tvState;
    private RelativeLayout rlTimeStart, rlTimeEnd;
    private TextView tvTimeStart, tvTimeEnd;
    private ImageButton ivTimeEndArrow;
    private TextView tvAuthPreview;
    private RelativeLayout rlPwdSwitch;
    private AssSwitchButton absPwdSwitch;
    private TextView tvPwdSwitch;
    private RelativeLayout rlPwd;
    private EditText etPwd;
    private RelativeLayout rlShareAppeal;
    private TextView tvShareAppeal;
    private RelativeLayout rlShareCancel;
    public FrameLayout rpmItemRlContent;
    public RelativeLayout startPlayRL;
    private VideoScreen rpmRealplyScreen;

    /**
     * One pane: setScreenNum is only ever called with this value, so the preview shows this single
     * channel.
     */
    private static final int SCREEN_COUNT = 1;

    private ImageView autoSearchOneImg;
    public LinearLayout connectLL;
    /**
     * Created on the first startAnimator call and reused afterwards; stopAnimator cancels it
     * without discarding it.
     */
    private ValueAnimator animator;
    /**
     * Share status values as returned by ShareWechatBean.getStatus(); setShareWechatStatus
     * branches on them, and any other value leaves the status views as they were.
     */
    private final int SHARE_WECHAT_STATUS_NORMAL = 1;
    private final int SHARE_WECHAT_STATUS_ENCRYPT = 2;
    private final int SHARE_WECHAT_STATUS_REPORT = 3;
    private final int SHARE_WECHAT_STATUS_APPEALING = 4;
    private final int SHARE_WECHAT_STATUS_ENDED = 10;
    private DecrpyAlertDialog decrpyAlertDialog;

    private TextView tvCount;
    private LinearLayout llBottom;
    /**
     * True while the times and password can be changed; set from the launch extras, by the toolbar
     * Edit button, and by updateShareWechatInfo when the share has no id, and it also gates
     * playback, the play button and the SDK release in onDetach.
     */
    private boolean editable = false;
    /**
     * Holds "Friends" or "Moments" from the picker until the asynchronous encode-state callback
     * passes it to share generation.
     */
    private String shareType;

    /**
     * Dialog kinds passed as tipType to showCustomDialog, where they pick the layout, the button
     * texts and what OK does.
     */
    private final static int DIALOG_OPEN_PWD_TYPE = 1;
    private final static int DIALOG_MODIFY_PWD_TYPE = 2;
    private final static int DIALOG_SHARE_WECHAT = 3;
    private final static int DIALOG_SHARE_SAVE = 4;
    private final static int DIALOG_SHARE_CANCEL = 5;
    private final static int DIALOG_SHARE_GO_APPEAL = 6;
    private final static int DIALOG_SHARE_APPEAL = 7;
    private final static int DIALOG_VIDEO_ENCODE = 8;
    private final static int DIALOG_VIDEO_DEVICE_DOWN = 9;

    private AssCustomDialog customDialog;
    /**
     * Points at the text box of the most recently built appeal dialog; shareReportAppeal reads
     * from it after that dialog has been dismissed.
     */
    private EditText etAppeal;
    private ShareWechatBean shareWechatBean;
    private ImageView videoThumbnail;
    private String strProductId;
    private Host host;
    private Channel channel;
    private ScreenBroadcastReceiver screenReceiver;
    /**
     * Copy of the bean's status written by setShareWechatStatus, so the appeal-row click can
     * choose between appealing and sharing.
     */
    private int shareStatue;
    private ArrayList<String> shareWechatList;
    /**
     * Request code checked in onActivityResult; a result with this code carries an updated bean
     * under the "shareWechatBean" extra.
     */
    private static final int REQUEST_CODE_SHARE_WECHAT = 1000;
    /**
     * Snapshot taken when the user switches from view mode to edit mode; pressing back while
     * editing redraws from it instead of leaving the screen.
     */
    private ShareWechatBean recordShareWechatBean;
    /**
     * Kept so that opening the password popup again first dismisses the one already showing.
     */
    private SMAssButtomPwdDialog assButtomPwdDialog;

    /**
     * Reads the launch extras; every key is optional and an absent key leaves its field at the
     * default, so editable stays false and the bean, channel and host id stay null unless passed.
     */
    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        if (null != intent && null != intent.getExtras()) {
            Bundle bundle = intent.getExtras();
            if (bundle.containsKey("hostId"))
                strProductId = bundle.getString("hostId");
            if (bundle.containsKey("editable"))
                editable = bundle.getBoolean("editable");
            if (bundle.containsKey("shareWechatBean"))
                shareWechatBean = (ShareWechatBean) bundle.getSerializable("shareWechatBean");
            if (bundle.containsKey("channel"))
                channel = (Channel) bundle.getSerializable("channel");
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new SMShareWeChatPresenter(this, this);
    }


    @Override
    public int getLayout() {
        return R.layout.activity_share_wechat;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_tb_title)).setText(BCLStringUtils.getString(R.string.sm_wechat_share));

        mRootView = findViewById(R.id.cl_layout);
        mTbLeft = findViewById(R.id.btn_tb_left);
        mTbRight = findViewById(R.id.btn_tb_right);
        mTbRightTv = findViewById(R.id.tv_tb_right);
        tvState = findViewById(R.id.tv_share_state);
        rlTimeStart = findViewById(R.id.rl_time_slot_start);
        tvTimeStart = findViewById(R.id.tv_time_slot_start_value);
        rlTimeEnd = findViewById(R.id.rl_time_slot_end);
        tvTimeEnd = findViewById(R.id.tv_time_slot_end_value);
        ivTimeEndArrow = findViewById(R.id.iv_time_slot_end_arrow);
        tvAuthPreview = findViewById(R.id.tv_permission_value);
        rlPwdSwitch = findViewById(R.id.rl_pwd_switch_value);
        absPwdSwitch = findViewById(R.id.asb_pwd_switch);
        tvPwdSwitch = findViewById(R.id.tv_pwd_switch_value);
        rlPwd = findViewById(R.id.rl_pwd);
        etPwd = findViewById(R.id.et_pwd_value);
        rlShareAppeal = findViewById(R.id.rl_share_appeal);
        tvShareAppeal = findViewById(R.id.tv_share_appeal);
        rlShareCancel = findViewById(R.id.rl_cancel_share);
        rpmItemRlContent = findViewById(R.id.framelayout);
        startPlayRL = findViewById(R.id.rl_start_play);
        autoSearchOneImg = findViewById(R.id.img_auto_search_one);
        connectLL = findViewById(R.id.ll_connect);
        llBottom = findViewById(R.id.ll_bottom);
        videoThumbnail = findViewById(R.id.iv_paly_video_thumbnail);
        tvCount = findViewById(R.id.tv_count);

        // Must come after the content frame is looked up, because initScreen adds the video screen
        // into rpmItemRlContent.
        initScreen();

        // Built up front so the decrypt button on the video surface always has a dialog to show.
        decrpyAlertDialog = new DecrpyAlertDialog(this, this);
    }

    /**
     * Creates the single preview pane in code and inserts it into the content frame, with zoom
     * enabled and no selection border since there is only one pane.
     */
    private void initScreen() {
        rpmRealplyScreen = new VideoScreen(this);
        rpmRealplyScreen.setDrawSelectBorder(false);
        rpmRealplyScreen.setScreenDelegate(this);
        rpmRealplyScreen.vp_setOpenZoom(true);
        rpmRealplyScreen.setNoScroll(false, false);
        rpmItemRlContent.addView(rpmRealplyScreen);
        setScreenNum(SCREEN_COUNT);
    }

    /**
     * Null-guarded so a call before initScreen does nothing.
     */
    private void setScreenNum(final int size) {
        if (rpmRealplyScreen == null)
            return;
        rpmRealplyScreen.setScreeNum(size);
    }

    /**
     * Every clickable row shares the single onClick dispatcher below.
     */
    @Override
    protected void addListener() {
        mTbLeft.setOnClickListener(this);
        mTbRight.setOnClickListener(this);
        startPlayRL.setOnClickListener(this);
        rlPwdSwitch.setOnClickListener(this);
        rlTimeEnd.setOnClickListener(this);
        rlPwd.setOnClickListener(this);
        etPwd.setOnClickListener(this);
        rlShareAppeal.setOnClickListener(this);
        rlShareCancel.setOnClickListener(this);
        // Registers this activity for WeChat share results, which come back through
        // onShareResultCode.
        WechatShareSDK.getInstance().setWechatShareListener(this);
    }

    @Override
    protected void loadData() {
        if (null != presenter) {
            // The host is looked up only when a host id was passed; otherwise host stays null and
            // is handed to the presenter as it is.
            if (!TextUtils.isEmpty(strProductId))
                host = TDDataSDK.getInstance().getHostById(strProductId);

            // Without a bean, or when opened read-only, the share is fetched and the answer
            // arrives in updateShareWechatInfo or resultShareInfoError; with a bean and the edit
            // flag, that bean is drawn directly in edit mode with the bottom bar hidden.
            if (shareWechatBean == null || !editable) {
                presenter.getShareInfo(host, channel);
                llBottom.setVisibility(View.VISIBLE);
            } else {
                mTbRightTv.setText(BCLStringUtils.getString(R.string.sm_btn_save));
                timeShareWechat(shareWechatBean);
                editableShareWechat(shareWechatBean);
                llBottom.setVisibility(View.GONE);
            }

            // The thumbnail name comes from the presenter for this host and channel and is loaded
            // whichever branch ran above.
            String pictureUrl = presenter.getPictureName(host, channel);
            updateThumbnailImage(pictureUrl);
            presenter.initWechatShareSdk();
        }

        // In edit mode the thumbnail replaces the play button, so the preview cannot be started.
        if (editable) {
            setThumbnailVisible(editable);
            startPlayRL.setVisibility(View.GONE);
        }

        // Paired with unRegisterScreenChange in onDetach.
        registerScreenChange();
    }

    @Override
    protected void onDetach() {
        SMShareWeChatPresenter sWeChatSPresenter = presenter;
        if (null != sWeChatSPresenter)
            sWeChatSPresenter.onDetach();

        // The share SDK is released only when leaving outside edit mode.
        if (!editable) {
            WechatShareSDK.getInstance().releasePay();
        }

        unRegisterScreenChange();
    }

    /**
     * Routes every registered click by view id; several branches return early when there is no
     * bean or the screen is in the wrong mode.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            onBackPressed();
        } else if (id == R.id.btn_tb_right) {
            // In edit mode the right button means Save and first asks for agreement; in view mode
            // it switches to edit mode, stopping playback, redrawing the fields and taking the
            // snapshot that back uses to discard changes.
            if (editable) {
                showCustomDialog(BCLStringUtils.getString(R.string.sm_share_service_agreement_content), DIALOG_SHARE_SAVE, "");
            } else {
                if (presenter != null)
                    presenter.stopPlayVideo();

                editable = true;
                mTbRightTv.setText(BCLStringUtils.getString(R.string.sm_btn_save));
                timeShareWechat(shareWechatBean);
                editableShareWechat(shareWechatBean);
                llBottom.setVisibility(View.GONE);
                String pictureName = presenter.getPictureName(host, channel);
                updateThumbnailImage(pictureName);
                setThumbnailVisible(editable);
                startPlayRL.setVisibility(View.GONE);
                // The snapshot is taken after the redraw but before any change, so it holds the
                // values as loaded.
                setRecordShareWechatDate();
            }
        } else if(id == R.id.rl_start_play) {
            if (editable)
                return;
            onClickStartPlay();
        } else if(id == R.id.rl_pwd_switch_value) {
            // Turning the switch off clears the stored password at once; turning it on only shows
            // a confirmation, and the switch is checked later by the password popup's OK callback.
            if (absPwdSwitch.isChecked()) {
                if(shareWechatBean != null)
                    shareWechatBean.setPassword(null);
                absPwdSwitch.setChecked(false);
                rlPwd.setVisibility(View.GONE);
                etPwd.getText().clear();
            } else {
                showCustomDialog(BCLStringUtils.getString(R.string.sm_open_pwd_tips), DIALOG_OPEN_PWD_TYPE, "");
            }
        } else if(id == R.id.rl_time_slot_start) {
            if (!editable)
                return;
            showSelectStartTime(this, shareWechatBean.getStartTime(), true);
        } else if(id == R.id.rl_time_slot_end) {
            if (!editable)
                return;
            // Opens the picker at the current end time; the allowed range is worked out in
            // showSelectStartTime.
            if(shareWechatBean != null)
                showSelectStartTime(this, shareWechatBean.getEndTime(), false);
        } else if(id == R.id.rl_pwd) {
            // Tapping either the password row or its field asks for confirmation before a new
            // password is entered.
            if (shareWechatBean == null)
                return;
            showCustomDialog(BCLStringUtils.getString(R.string.sm_modify_pwd_tips), DIALOG_MODIFY_PWD_TYPE, "");
        } else if(id == R.id.et_pwd_value) {
            if (shareWechatBean == null)
                return;
            showCustomDialog(BCLStringUtils.getString(R.string.sm_modify_pwd_tips), DIALOG_MODIFY_PWD_TYPE, "");
        } else if(id == R.id.rl_share_appeal) {
            if (null == shareWechatBean)
                return;
            // A reported share offers the appeal form; any other status starts sharing with the
            // service agreement dialog.
            if (shareStatue == SHARE_WECHAT_STATUS_REPORT)
                showCustomDialog(BCLStringUtils.getString(R.string.sm_appeal), DIALOG_SHARE_APPEAL, "");
            else
                showCustomDialog(BCLStringUtils.getString(R.string.sm_share_service_agreement_content), DIALOG_SHARE_WECHAT, "");
        } else if(id == R.id.rl_cancel_share) {
            if (shareWechatBean == null)
                return;
            showCustomDialog(BCLStringUtils.getString(R.string.sm_cancel_share_content), DIALOG_SHARE_CANCEL, "");
        }
    }

    /**
     * While editing with a snapshot, back discards the edits by redrawing the snapshot, which
     * returns to view mode when it has a share id; the activity closes only when there is no
     * snapshot or it is not in edit mode.
     */
    @Override
    public void onBackPressed() {
        if (editable) {
            if (shareWechatBean != null && recordShareWechatBean != null) {
                shareWechatBean = recordShareWechatBean;
                updateShareWechatInfo(recordShareWechatBean);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Copies field by field into a new bean because edits change shareWechatBean in place
     * (setPassword, setEndTime); only the fields copied here come back after a discarded edit, so
     * a new bean field must be copied here to be restored.
     */
    private void setRecordShareWechatDate() {
        if (shareWechatBean == null)
            return;

        recordShareWechatBean = new ShareWechatBean();
        recordShareWechatBean.setShareId(shareWechatBean.getShareId());
        recordShareWechatBean.setDeviceId(shareWechatBean.getDeviceId());
        recordShareWechatBean.setChannelNo(shareWechatBean.getChannelNo());
        recordShareWechatBean.setUserId(shareWechatBean.getUserId());
        recordShareWechatBean.setStartTime(shareWechatBean.getStartTime());
        recordShareWechatBean.setEndTime(shareWechatBean.getEndTime());
        recordShareWechatBean.setStatus(shareWechatBean.getStatus());
        recordShareWechatBean.setPassword(shareWechatBean.getPassword());
        recordShareWechatBean.setAuth(shareWechatBean.getAuth());
        recordShareWechatBean.setServerCurTime(shareWechatBean.getServerCurTime());
        recordShareWechatBean.setViewCount(shareWechatBean.getViewCount());
        recordShareWechatBean.setShareUrl(shareWechatBean.getShareUrl());
    }

    /**
     * Closes any open custom dialog and builds a new one, so only one is showing at a time;
     * shareId is only used by the two appeal kinds.
     */
    private void showCustomDialog(String msg, int tipType, String shareId) {
        if (customDialog != null && customDialog.isShowing())
            customDialog.dismiss();
        // The appeal layout adds a text box with a live counter; the counter uses the trimmed
        // text, so "  ab" shows 2/100 while the length filter still counts 4 characters.
        if (tipType == DIALOG_SHARE_APPEAL) {
            customDialog = new AssCustomDialog(this, R.layout.sm_dialog_ass_appeal);
            etAppeal = customDialog.findViewById(R.id.et_appeal);
            TextView mNum = customDialog.findViewById(R.id.num);
            String appeal = BCLStringUtils.format("%d/100", etAppeal.getText().toString().trim().length());
            mNum.setText(appeal);
            // The emoji filter acts only while the box has focus and drops the inserted text by
            // returning ""; the length filter caps the box at 100 characters.
            InputFilter[] filters = new InputFilter[]{
                    new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
                            if (!etAppeal.hasFocus())
                                return null;
                            if (CheckInput.LimitInputemojiFilter(src, start, end))
                                return "";
                            return null;
                        }
                    },
                    new InputFilter.LengthFilter(100)
            };
            etAppeal.setFilters(filters);
            etAppeal.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (etAppeal == null) {
                        BCLLog.e("ideaText == null");
                        return;
                    }

                    String num = BCLStringUtils.format("%d/100", etAppeal.getText().toString().trim().length());

                    mNum.setText(num);
                }
            });
        } else if (tipType == DIALOG_VIDEO_ENCODE || tipType == DIALOG_VIDEO_DEVICE_DOWN) {
            customDialog = new AssCustomDialog(this, R.layout.dialog_ass_one_but_alert);
            TextView infoTv = customDialog.findViewById(R.id.title_info);
            infoTv.setVisibility(View.GONE);
        } else {
            customDialog = new AssCustomDialog(this, R.layout.dialog_ass_alert);
            TextView infoTv = customDialog.findViewById(R.id.title_info);
            // The agreement kinds show the agreement subtitle and agree/disagree buttons, the
            // password kinds hide the subtitle, and every other kind shows the subtitle with the
            // layout's own text.
            if (tipType == DIALOG_SHARE_WECHAT || tipType == DIALOG_SHARE_SAVE) {
                infoTv.setText(BCLStringUtils.getString(R.string.sm_share_service_agreement));
                infoTv.setVisibility(View.VISIBLE);
            } else if(tipType == DIALOG_OPEN_PWD_TYPE || tipType == DIALOG_MODIFY_PWD_TYPE) {
                infoTv.setVisibility(View.GONE);
            } else {
                infoTv.setVisibility(View.VISIBLE);
            }
        }
        TextView title = customDialog.findViewById(R.id.title);
        title.setText(msg);

        // Cancel only dismisses; no flow continues from it.
        if (tipType != DIALOG_VIDEO_ENCODE && tipType != DIALOG_VIDEO_DEVICE_DOWN) {
            TextView cancelBtn = customDialog.findViewById(R.id.cancel);
            if (tipType == DIALOG_SHARE_WECHAT || tipType == DIALOG_SHARE_SAVE) {
                cancelBtn.setText(BCLStringUtils.getString(R.string.sm_agreement_not_agree));
            } else {
                cancelBtn.setText(BCLStringUtils.getString(R.string.cl_cancel));
            }

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (customDialog != null && customDialog.isShowing())
                        customDialog.dismiss();
                }
            });
        }

        TextView okBtn = customDialog.findViewById(R.id.dialog_ok);
        if (tipType == DIALOG_SHARE_WECHAT || tipType == DIALOG_SHARE_SAVE) {
            okBtn.setText(BCLStringUtils.getString(R.string.sm_agreement_agree));
        } else {
            okBtn.setText(BCLStringUtils.getString(R.string.cl_sure));
        }
        // OK always dismisses first and then dispatches on tipType; the encoded-video and
        // device-down notices have no branch, so OK just closes them.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customDialog != null && customDialog.isShowing())
                    customDialog.dismiss();

                // Both password kinds open the same popup; the switch and the stored password
                // change only when that popup confirms.
                if(tipType == DIALOG_OPEN_PWD_TYPE || tipType == DIALOG_MODIFY_PWD_TYPE) {
                    showDevicePasswordDialog();
                    return;
                }
                if (tipType == DIALOG_SHARE_WECHAT) {
                    showShareWechatDialog();
                } else if (tipType == DIALOG_SHARE_CANCEL) {
                    shareCancel();
                } else if (tipType == DIALOG_SHARE_APPEAL) {
                    shareReportAppeal(shareId);
                } else if(tipType == DIALOG_SHARE_SAVE) {
                    if (presenter != null)
                        presenter.saveShareUpdate(host, shareWechatBean);
                } else if(tipType == DIALOG_SHARE_GO_APPEAL) {
                    // Confirming the go-appeal notice opens the appeal form for the same share id.
                    showCustomDialog(BCLStringUtils.getString(R.string.sm_appeal), DIALOG_SHARE_APPEAL, shareId);
                }
            }
        });
        customDialog.show();
    }

    /**
     * Rebuilds the two-item list on each open, so it never grows across repeated opens.
     */
    private void showShareWechatDialog() {
        if (shareWechatList == null) {
            shareWechatList = new ArrayList<>();
        }
        shareWechatList.clear();
        shareWechatList.add(BCLStringUtils.getString(R.string.sm_wechat_friend));
        shareWechatList.add(BCLStringUtils.getString(R.string.sm_wechat_moments));
        AssButtomDialog dialog = new AssButtomDialog(this, shareWechatList, position -> {
            // Position 0 maps to "Friends" and any other position to "Moments"; the choice is
            // stored before the device query because the answer arrives later in
            // onGetVideoEncodeState.
            shareType = position == 0 ? "Friends" : "Moments";

            if (presenter != null) {
                presenter.getDeviceWorkState(host);
            }
        });
        dialog.showBottom(mRootView);
    }

    /**
     * Needs the appeal form built by showCustomDialog; blank or whitespace-only text shows the
     * placeholder as a toast instead of being sent.
     */
    private void shareReportAppeal(String shareId) {
        if (presenter == null)
            return;

        if (etAppeal == null) {
            BCLLog.e("etAppeal == null");
            return;
        }

        String content = etAppeal.getText().toString().trim();

        if (TextUtils.isEmpty(content)) {
            showToast(BCLStringUtils.getString(R.string.sm_appeal_placeholder));
            return;
        }

        // shareId is empty when reached from the appeal row, and carries the id given to
        // showGoAppealDialog when reached through that notice.
        presenter.shareReportAppeal(shareWechatBean, content, shareId);
    }

    private void shareCancel() {
        if (presenter == null)
            return;

        presenter.shareCancel(host, shareWechatBean);
    }

    /**
     * Takes the type as a parameter; onGetVideoEncodeState fills it from the shareType field.
     */
    private void shareWechat(String shareType) {
        if (presenter == null)
            return;

        presenter.setShareGenerate(host, channel, shareWechatBean, shareType);
    }

    /**
     * 弹框 输入设备密码
     */
    public void showDevicePasswordDialog() {
        // Closes any earlier password popup so only one is open.
        if (assButtomPwdDialog != null && assButtomPwdDialog.isShow()) {
            assButtomPwdDialog.dismiss();
        }
        // The popup opens the keyboard itself and does not move up with it; the callback overrides
        // add no behaviour.
        assButtomPwdDialog =  (SMAssButtomPwdDialog) new XPopup.Builder(this)
                .moveUpToKeyboard(false)
                .autoOpenSoftInput(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onCreated(BasePopupView popupView) {
                        super.onCreated(popupView);
                    }

                    @Override
                    public void onShow(BasePopupView popupView) {
                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                    }
                })
                .asCustom(new SMAssButtomPwdDialog(this));

        // OK stores the MD5 digest from TDDataSDK rather than the typed text, and the field always
        // shows six asterisks whatever the length; the change stays on the local bean until the
        // Save flow calls saveShareUpdate.
        assButtomPwdDialog.setPwdCallBack(new SMAssButtomPwdDialog.PwdCallBack() {
            @Override
            public void onOk(String pwd) {
                assButtomPwdDialog.dismiss();
                absPwdSwitch.setChecked(true);
                rlPwd.setVisibility(View.VISIBLE);
                etPwd.setText("******");

                if(shareWechatBean != null) {
                    shareWechatBean.setPassword(TDDataSDK.getInstance().toMD5Code(pwd));
                }
            }

            @Override
            public void onCancel() {
                assButtomPwdDialog.dismiss();
            }
        });

        assButtomPwdDialog.show();
    }

    /**
     * Bounds the end time between now plus the live limit plus five minutes and 24 hours after the
     * share start. Example: server time T with liveLimit 3600 gives an earliest value of T+65 min;
     * a share that started at T-30 min gives a latest value of T+23 h 30 min, rounded up to a
     * ten-minute mark.
     */
    private void showSelectStartTime(Context mContext, long selectTime, boolean isStart) {
        if (shareWechatBean == null) {
            BCLLog.e("shareWechatBean == null");
            return;
        }

        // liveLimit is multiplied by 1000, so it is read as seconds, and it is 0 when absent.
        int maxLimit = TDLocalSandboxManage.getInstance("spUtils").getInt("liveLimit", 0);
        long shareStartTime = shareWechatBean.getStartTime();
        long serverCurTime = shareWechatBean.getServerCurTime();
        final long startTime = serverCurTime + (long) maxLimit * 1000 + 5 * 60 * 1000L;
        final long endTime = shareStartTime + 24 * 60 * 60 * 1000L;

        // An empty or reversed window shows no picker. Example: a start at T-23 h 50 min gives a
        // latest value of T+10 min; with liveLimit 600 the earliest is T+15 min, so the toast
        // shows instead.
        if (endTime <= startTime) {
            showToast(BCLStringUtils.getString(R.string.sm_share_time_over_modify_endtime));
            return;
        }

        // The picker gets the bounds and the server's current time as minute-precision strings;
        // only the upper bound is rounded up.
        SMTimeSelectorManager manager = new SMTimeSelectorManager(mContext,
                CommonUtil.format(startTime, "yyyy-MM-dd HH:mm"),
                CommonUtil.format(roundMinutesUpToTen(endTime), "yyyy-MM-dd HH:mm"),
                CommonUtil.format(serverCurTime, "yyyy-MM-dd HH:mm"));

        if(isStart)
            manager.setTitleName(BCLStringUtils.getString(R.string.sm_start_time));
        else
            manager.setTitleName(BCLStringUtils.getString(R.string.sm_terminate_time));

        // Rechecks the bounds on the raw calendar millis; whichever title is shown, the accepted
        // value is stored as the end time and the time labels are redrawn.
        manager.setTimeSelectDelegate(new SMTimeSelectorManager.TimeSelectDelegate() {
            @Override
            public void onClickSelectDate(Calendar calendar) {
                if (null == calendar)
                    return;
                if (calendar.getTimeInMillis() < startTime)
                    return;
                if (calendar.getTimeInMillis() > roundMinutesUpToTen(endTime))
                    return;
                if (shareWechatBean == null)
                    return;

                shareWechatBean.setEndTime(calendar.getTimeInMillis());
                timeShareWechat(shareWechatBean);
            }
        });
        // Opens the picker positioned at the given time.
        manager.show(selectTime);
    }

    /**
     * Rounds epoch millis up to the next multiple of 600,000 ms and returns exact multiples
     * unchanged. Example: 1,000,000 floors to 600,000, and the 400,000 remainder adds 600,000,
     * giving 1,200,000.
     */
    public static long roundMinutesUpToTen(long timeMillis) {
        // 向下取整到十分钟的整数倍
        long baseMillis = timeMillis / (10 * 60 * 1000) * (10 * 60 * 1000);

        // 如果时间戳不在十分钟的整数倍上，向上取整到最近的十分钟
        if (timeMillis % (10 * 60 * 1000) != 0) {
            baseMillis += 10 * 60 * 1000;
        }

        return baseMillis;
    }

    private void onClickStartPlay() {
        // Ignores rapid repeat taps; both host and channel are required, and any current stream is
        // stopped before the channel from getiNum is started.
        if (AppUtils.isContinuousClick()) {
            BCLLog.e("AppUtils.isContinuousClick()");
            return;
        }

        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }

        if (presenter != null) {
            presenter.stopPlayVideo();

            if (channel != null)
                presenter.onClickStartPlay(host, channel.getiNum());
        }
    }

    @Override
    public Host getHost() {
        return host;
    }

    @Override
    public Channel getChannel() {
        return channel;
    }

    /**
     * Called when playback begins: hides the connecting row, the play button and the thumbnail,
     * shows the surface, and sends status 2 with no reason to the screen.
     */
    @Override
    public void startPlayVideo() {
        stopAnimator();
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.setVisibility(View.VISIBLE);
        }
        VideoSufaceView sufaceView = getCurrentSufaceView();
        if (sufaceView != null) {
            sufaceView.setVisibility(View.VISIBLE);
        }
        startPlayRL.setVisibility(View.GONE);
        videoThumbnail.setVisibility(View.GONE);
        setPlayStatusWithImageView(getCurrentSufaceView(), 2, "");
    }

    /**
     * Reverses the visibility changes of startPlayVideo, bringing back the play button and
     * thumbnail, and closes any zoom.
     */
    @Override
    public void stopPlayVideo() {
        stopAnimator();
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.closeZoom();
        }
        startPlayRL.setVisibility(View.VISIBLE);
        videoThumbnail.setVisibility(View.VISIBLE);
    }

    @Override
    public void setThumbnailVisible(boolean editable) {
        if (editable) {
            videoThumbnail.setVisibility(View.VISIBLE);
        } else {
            videoThumbnail.setVisibility(View.GONE);
        }
    }

    /**
     * Status 1 paired with a non-empty reason is dropped; every other combination is forwarded to
     * the screen.
     */
    public void setPlayStatusWithImageView(final VideoSufaceView vpm, int status, String failReason) {
        if (null == rpmRealplyScreen) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        if (status == 1 && !TextUtils.isEmpty(failReason)) {
            return;
        }
        rpmRealplyScreen.setPlayStatus(vpm, status, failReason);
    }

    /**
     * Cycles the connecting icon through three images: the animator runs from 0 to 3 linearly
     * every 650 ms, and value % 3 folds 3 back onto 0, so the images show in the order first,
     * second, third, first.
     */
    @Override
    public void startAnimator() {
        connectLL.setVisibility(View.VISIBLE);
        startPlayRL.setVisibility(View.GONE);
        if (null == animator)
            animator = ObjectAnimator.ofInt(0, 3);
        animator.setDuration(650);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (int) animation.getAnimatedValue();
                int resId = curValue % 3;
                if (resId == 0) {
                    autoSearchOneImg.setImageResource(R.drawable.sm_auto_search_one);
                } else if (resId == 1) {
                    autoSearchOneImg.setImageResource(R.drawable.sm_auto_search_second);
                } else {
                    autoSearchOneImg.setImageResource(R.drawable.sm_auto_search_third);
                }
            }
        });
    }

    /**
     * Cancelling keeps the animator for reuse; hiding the connecting row is what
     * vs_siginPanelChanged reads as no connection in progress.
     */
    @Override
    public void stopAnimator() {
        autoSearchOneImg.clearAnimation();
        if (null != animator) {
            animator.cancel();
        }
        connectLL.setVisibility(View.GONE);
    }

    /**
     * Returns null when the screen has not been built.
     */
    @Override
    public VideoSufaceView getCurrentSufaceView() {
        VideoSufaceView view = null;
        if (null == rpmRealplyScreen) {
            BCLLog.e("rpmRealplyScreen == null");
            return view;
        }
        return rpmRealplyScreen.getCurSurfaceView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored, and only the share request code is handled.
        if (data == null)
            return;
        if (requestCode == REQUEST_CODE_SHARE_WECHAT) {
            ShareWechatBean bean = (ShareWechatBean) data.getSerializableExtra("shareWechatBean");
            updateShareWechatInfo(bean);
        }
    }

    /**
     * Main redraw path for a bean from the presenter, an activity result or the snapshot; it
     * replaces shareWechatBean before drawing.
     */
    @Override
    public void updateShareWechatInfo(ShareWechatBean bean) {
        if (bean == null) {
            BCLLog.e("shareWechatBean == null");
            return;
        }

        shareWechatBean = bean;
        // A missing share id, including the literal text "null", means no share exists yet: the
        // screen goes into edit mode with no Edit button, cancel row or view count.
        if (TextUtils.isEmpty(bean.getShareId()) || TextUtils.equals(bean.getShareId(), "null")) {
            editable = true;
            setThumbnailVisible(editable);
            startPlayRL.setVisibility(View.GONE);
            mTbRight.setVisibility(View.GONE);

            String startTime = formatTimestamp(bean.getStartTime(), bean.getServerCurTime(), false);
            tvTimeStart.setText(startTime);
            String endTime = formatTimestamp(bean.getEndTime(), bean.getServerCurTime(), false);
            tvTimeEnd.setText(endTime);

            rlShareCancel.setVisibility(View.GONE);
            tvCount.setVisibility(View.GONE);
        } else {
            // With a share id the screen returns to view mode with Edit, cancel, count and play
            // controls visible.
            editable = false;
            mTbRight.setVisibility(View.VISIBLE);
            mTbRightTv.setText(BCLStringUtils.getString(R.string.sm_edit));
            timeShareWechat(bean);
            rlShareCancel.setVisibility(View.VISIBLE);
            tvCount.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.VISIBLE);
            startPlayRL.setVisibility(View.VISIBLE);
        }
        // Status is applied before the editable layout and may hide the right toolbar button again
        // for reported, appealing or ended shares.
        setShareWechatStatus(bean);
        editableShareWechat(bean);
        // The view count is formatted into the sm_view_count pattern even when the count row is
        // hidden.
        String viewCount = BCLStringUtils.format(BCLStringUtils.getString(R.string.sm_view_count), bean.getViewCount());
        tvCount.setText(viewCount);
    }

    /**
     * Without share info the screen has nothing to show, so it closes after the toast.
     */
    @Override
    public void resultShareInfoError() {
        showToast(BCLStringUtils.getString(R.string.sm_get_share_info_failed));
        finish();
    }

    /**
     * Shows the surface with the encrypted status code and text instead of the thumbnail; the
     * decrypt dialog opens only when requested and is recreated if missing.
     */
    @Override
    public void videoIsEncrypted(boolean showDialog) {
        stopAnimator();
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.setVisibility(View.VISIBLE);
        }
        startPlayRL.setVisibility(View.GONE);
        videoThumbnail.setVisibility(View.GONE);
        if (null != rpmRealplyScreen)
            rpmRealplyScreen.setPlayStatus(getCurrentSufaceView(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(),
                    BCLStringUtils.getString(R.string.sm_device_encrpt));
        if (showDialog) {
            if (decrpyAlertDialog == null) {
                decrpyAlertDialog = new DecrpyAlertDialog(this, this);
            }
            decrpyAlertDialog.show();
        }
    }

    @Override
    public void onGetVideoEncodeState(boolean isRec) {
        // The work is posted to the UI thread; true shows the encrypted-video notice and does not
        // share, false goes on to share generation with the stored shareType.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hiddenProgressDialog();

                if (isRec) {
                    showCustomDialog(BCLStringUtils.getString(R.string.sm_video_encrypt_alert), DIALOG_VIDEO_ENCODE, "");
                } else {
                    shareWechat(shareType);
                }
            }
        });
    }

    @Override
    public void showGoAppealDialog(String shareId) {
        showCustomDialog(BCLStringUtils.getString(R.string.sm_generate_status_report_appeal), DIALOG_SHARE_GO_APPEAL, shareId);
    }

    @Override
    public void showDeviceDownDialog() {
        showCustomDialog(BCLStringUtils.getString(R.string.sm_device_power_off), DIALOG_VIDEO_DEVICE_DOWN, "");
    }

    /**
     * Both times are labelled against the server's current time, not the phone's clock, so "today"
     * follows the server's day.
     */
    private void timeShareWechat(ShareWechatBean bean) {
        if (bean == null)
            return;

        String startTime = formatTimestamp(bean.getStartTime(), bean.getServerCurTime(), false);
        tvTimeStart.setText(startTime);
        String endTime = formatTimestamp(bean.getEndTime(), bean.getServerCurTime(), false);
        tvTimeEnd.setText(endTime);
    }

    /**
     * Edit mode shows the switch and the end-time arrow, and view mode shows only an
     * opened/unopened text; in both modes a password counts as set only when it is non-empty and
     * not the literal "null".
     */
    private void editableShareWechat(ShareWechatBean bean) {
        if (bean == null)
            return;

        if (editable) {
            ivTimeEndArrow.setVisibility(View.VISIBLE);
            tvPwdSwitch.setVisibility(View.GONE);
            rlPwdSwitch.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bean.getPassword()) && !TextUtils.equals(bean.getPassword(), "null")) {
                absPwdSwitch.setChecked(true);
                rlPwd.setVisibility(View.VISIBLE);
                etPwd.setText("******");
            } else {
                absPwdSwitch.setChecked(false);
                rlPwd.setVisibility(View.GONE);
            }
        } else {
            rlPwdSwitch.setVisibility(View.GONE);
            rlPwd.setVisibility(View.GONE);
            tvPwdSwitch.setVisibility(View.VISIBLE);
            ivTimeEndArrow.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(bean.getPassword()) && !TextUtils.equals(bean.getPassword(), "null")) {
                tvPwdSwitch.setText(BCLStringUtils.getString(R.string.sm_opened));
            } else {
                tvPwdSwitch.setText(BCLStringUtils.getString(R.string.sm_unopened));
            }
            if (!editable)
                mTbRightTv.setText(BCLStringUtils.getString(R.string.sm_edit));
        }

        tvAuthPreview.setText(BCLStringUtils.getString(R.string.sm_realplay));
    }

    /**
     * Saves the status into shareStatue and shows the matching banner; report types 1 to 4 put a
     * category between "reported" and "limited", and any other type shows the two without a
     * category.
     */
    private void setShareWechatStatus(ShareWechatBean bean) {
        if (bean == null)
            return;
        shareStatue = bean.getStatus();
        if (shareStatue == SHARE_WECHAT_STATUS_NORMAL) {
            tvState.setVisibility(View.GONE);
            tvShareAppeal.setText(BCLStringUtils.getString(R.string.sm_immediately_share));
        } else if (shareStatue == SHARE_WECHAT_STATUS_ENCRYPT) {
            tvState.setVisibility(View.GONE);
            tvShareAppeal.setText(BCLStringUtils.getString(R.string.sm_immediately_share));
        } else if (shareStatue == SHARE_WECHAT_STATUS_REPORT) {
            tvState.setVisibility(View.VISIBLE);
            if (bean.getReportType() == 1) {
                tvState.setText(String.format("%s%s%s", BCLStringUtils.getString(R.string.sm_share_reported),
                        BCLStringUtils.getString(R.string.sm_pornography), BCLStringUtils.getString(R.string.sm_share_limited)));
            } else if (bean.getReportType() == 2) {
                tvState.setText(String.format("%s%s%s", BCLStringUtils.getString(R.string.sm_share_reported),
                        BCLStringUtils.getString(R.string.sm_political), BCLStringUtils.getString(R.string.sm_share_limited)));
            } else if (bean.getReportType() == 3) {
                tvState.setText(String.format("%s%s%s", BCLStringUtils.getString(R.string.sm_share_reported),
                        BCLStringUtils.getString(R.string.sm_illegal), BCLStringUtils.getString(R.string.sm_share_limited)));
            } else if (bean.getReportType() == 4) {
                tvState.setText(String.format("%s%s%s", BCLStringUtils.getString(R.string.sm_share_reported),
                        BCLStringUtils.getString(R.string.sm_privacy), BCLStringUtils.getString(R.string.sm_share_limited)));
            } else {
                tvState.setText(String.format("%s%s", BCLStringUtils.getString(R.string.sm_share_reported),
                        BCLStringUtils.getString(R.string.sm_share_limited)));
            }
            tvState.setTextColor(getResources().getColor(R.color.sm_share_state_color));
            tvShareAppeal.setText(BCLStringUtils.getString(R.string.sm_immediately_appeal));
            // A reported share cannot be edited, so its toolbar button is hidden.
            mTbRight.setVisibility(View.GONE);
        } else if (shareStatue == SHARE_WECHAT_STATUS_APPEALING) {
            tvState.setVisibility(View.VISIBLE);
            tvState.setText(BCLStringUtils.getString(R.string.sm_appeal_tips));
            tvState.setTextColor(getResources().getColor(R.color.password_blue));
            // While an appeal is pending the appeal row is hidden, and no other branch here makes
            // it visible again.
            rlShareAppeal.setVisibility(View.GONE);
            tvShareAppeal.setText(BCLStringUtils.getString(R.string.sm_immediately_share));
            mTbRight.setVisibility(View.GONE);
        } else if (shareStatue == SHARE_WECHAT_STATUS_ENDED) {
            tvState.setVisibility(View.GONE);
            tvShareAppeal.setText(BCLStringUtils.getString(R.string.sm_immediately_share));
            mTbRight.setVisibility(View.GONE);
        }
    }

    /**
     * Formats timeInMillis relative to the reference time timeInMillis1: the DateUtils checks give
     * a today, yesterday, tomorrow or after-tomorrow label plus HH:mm, and anything else gets the
     * full date, all in the default time zone and locale.
     */
    public static String formatTimestamp(long timeInMillis, long timeInMillis1, boolean roundTo10Min) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis1);
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(timeInMillis);
        // Optional round-up to ten minutes: 43 becomes 50, 50 stays 50, and 55 becomes 60, which
        // moves to the next hour at minute 00; seconds and millis are cleared.
        if (roundTo10Min) {
            int minutes = calendar1.get(Calendar.MINUTE);
            int nearestTenMinutes = ((minutes + 9) / 10) * 10;
            if (nearestTenMinutes >= 60) {
                calendar1.add(Calendar.HOUR_OF_DAY, 1);
                nearestTenMinutes = 0;
            }
            calendar1.set(Calendar.MINUTE, nearestTenMinutes);
            calendar1.set(Calendar.SECOND, 0);
            calendar1.set(Calendar.MILLISECOND, 0);
            timeInMillis = calendar1.getTimeInMillis();
        }
        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm", Locale.getDefault());
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        if (DateUtils.isSameDay(calendar, calendar1)) {
            String date = sdf1.format(new Date(timeInMillis));
            return String.format("%s %s", BCLStringUtils.getString(R.string.sm_today), date);
        } else if (DateUtils.isYesterday(calendar, calendar1)) {
            String date = sdf1.format(new Date(timeInMillis));
            return String.format("%s %s", BCLStringUtils.getString(R.string.sm_yesterday), date);
        } else if (DateUtils.isTomorrow(calendar, calendar1)) {
            String date = sdf1.format(new Date(timeInMillis));
            return String.format("%s %s", BCLStringUtils.getString(R.string.sm_tomorrow), date);
        } else if (DateUtils.isAfterTomorrow(calendar, calendar1)) {
            String date = sdf1.format(new Date(timeInMillis));
            return String.format("%s %s", BCLStringUtils.getString(R.string.sm_after_tomorrow), date);
        } else {
            return sdf2.format(new Date(timeInMillis));
        }
    }

    /**
     * After a successful save, leaves edit mode and redraws from the edited bean, which already
     * holds the saved values.
     */
    @Override
    public void modifySuccess() {
        editable = false;
        mTbRightTv.setText(BCLStringUtils.getString(R.string.sm_edit));
        llBottom.setVisibility(View.VISIBLE);
        startPlayRL.setVisibility(View.VISIBLE);
        updateShareWechatInfo(shareWechatBean);
    }

    @Override
    public void shareCancelSuccess() {
        // Returns to the share-device screen, clearing the activities above it, and closes this
        // one.
        ARouter.getInstance().build("/sharemodule/sharedevice/SMShareDeviceController")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(this);
        finish();
    }

    @Override
    public void reportAppealSuccess() {
        // Only the local status changes to appealing; the share is not fetched again.
        if(shareWechatBean != null) {
            shareWechatBean.setStatus(SHARE_WECHAT_STATUS_APPEALING);
            setShareWechatStatus(shareWechatBean);
        }
    }

    @Override
    public void showToast(String text) {
        // Empty text is skipped instead of showing a blank toast.
        if (!TextUtils.isEmpty(text)) {
            ToastUtils.showShort(text);
        }
    }

    @Override
    public void updateThumbnailImage(String pictureName) {
        // An empty name skips the load and leaves the current image in place.
        if (!TextUtils.isEmpty(pictureName))
            GlideUtils.loadImage(this, pictureName, videoThumbnail, true, R.mipmap.cw_default);
    }

    //注册屏幕熄灭和解锁的广播
    private void registerScreenChange() {
        // The receiver is created once and reused across registrations.
        if (screenReceiver == null) {
            screenReceiver = new ScreenBroadcastReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);//解锁
        filter.addAction(Intent.ACTION_SCREEN_OFF);//锁屏
        // The flagged overload is used only from API 33, where RECEIVER_EXPORTED exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(screenReceiver, filter, Context.RECEIVER_EXPORTED);
        else
            registerReceiver(screenReceiver, filter);
        // The app-leave action is a local broadcast, so it is registered with
        // LocalBroadcastManager, and only when the context field is set.
        if (null != context) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("dranonix.intent.action.ACTION_APP_LEAVE");
            LocalBroadcastManager.getInstance(context).registerReceiver(screenReceiver, intentFilter);
        }
    }

    /**
     * Unregisters the receiver from both the system and the local broadcast managers.
     */
    private void unRegisterScreenChange() {
        if (null == screenReceiver) {
            BCLLog.e("screenReceiver == null");
            return;
        }
        unregisterReceiver(screenReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(screenReceiver);
    }

    @Override
    public void onShareResultCode(int resultCode) {
        // -1 shows a failure toast and -999 a missing-WeChat toast; 0 and -4 both return to the
        // share-device screen; any other code does nothing.
        if (resultCode == -1) {
            showToast(BCLStringUtils.getString(R.string.sm_share_failed));
        } else if (resultCode == -999) {
            showToast(BCLStringUtils.getString(R.string.sm_share_error_not_install_Wechat));
        } else if (resultCode == 0 || resultCode == -4) {
            ARouter.getInstance().build("/sharemodule/sharedevice/SMShareDeviceController")
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation(this);
            finish();
        }
    }

    @Override
    public void onOk(String pwd) {
        // OK in the decrypt dialog sends the typed password to the presenter for the current
        // channel.
        if (null != presenter)
            presenter.videoDecrypt(channel, pwd);
    }

    /**
     * Only the app-leave action does anything, stopping playback when not editing; unlock and
     * screen-off are received but change nothing, and action keeps the last action seen.
     */
    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if ("dranonix.intent.action.ACTION_APP_LEAVE".equals(action)) {
                if (presenter != null && !editable)
                    presenter.stopPlayVideo();
            }
        }
    }

    @Override
    public void vs_onClickDecrpytBtn(VideoSufaceView videoSufaceView) {
        // The surface's decrypt button reopens the dialog built in initView.
        if (decrpyAlertDialog != null) {
            decrpyAlertDialog.show();
        }
    }

    /**
     * No-op: device unshield clicks have no effect on this screen.
     */
    @Override
    public void vp_onClickDeviceUnshield(VideoSufaceView videoSufaceView) {

    }

    /**
     * No-op: cancelling the decrypt dialog leaves the encrypted status as it was.
     */
    @Override
    public void onCancel() {

    }

    /**
     * No-ops follow for SD switching, zoom end, selection, double tap, retry, small window, panel
     * ordering, zoom scale and 3D location.
     */
    @Override
    public void vp_onClickSwitchSD(VideoSufaceView state) {

    }

    @Override
    public void vp_onClickSwitchSDClose(VideoSufaceView state) {

    }

    @Override
    public void onZoomEnd() {

    }

    @Override
    public void vs_screenDidSelected(int nId, List<VideoSufaceView> selectedSurfaceViewList, List<VideoSufaceView> noSelectedSurfaceViewList) {

    }

    @Override
    public void vs_onDoubleTap() {

    }

    @Override
    public void vs_onClickRetryBtn(VideoSufaceView videoSufaceView) {

    }

    @Override
    public void vs_changeSmallWindowScreen() {

    }

    @Override
    public void resetPanelToViewFront(VideoSufaceView videoSufaceView) {

    }

    @Override
    public void OnZoomScalePickChanged(VideoSufaceView videoSufaceView, float v, boolean b) {

    }

    @Override
    public void vs_3DSquareLocation(int camIndex, LocationPoint[] location, int length) {

    }

    @Override
    public void vs_selectedPanlChanged(VideoSufaceView oldSv, VideoSufaceView newSv) {

    }

    @Override
    public void vs_siginPanelChanged(VideoSufaceView oldSv, VideoSufaceView newSv) {
        // Stops playback when the panel changes, except when the stream is encrypted, the screen
        // is editing, or a connection is still in progress with the connecting row visible.
        if (null != presenter && !presenter.getCurrentPlayVideoEncrypt() && !editable && connectLL.getVisibility() == View.GONE) {
            presenter.stopPlayVideo();
        }
    }

    @Override
    public void vs_DoubleClickPanel(VideoPanel videoView) {

    }

    @Override
    public void vs_screenDidSlip(int nId, List<VideoSufaceView> selectedSurfaceViewList, List<VideoSufaceView> noSelectedSurfaceViewList) {

    }

    /**
     * Constant answers: false for the channel name query, and -1 for the two watermark queries,
     * whatever the surface or key.
     */
    @Override
    public boolean getChannelNameVisible(VideoSufaceView videoSufaceView, String s) {
        return false;
    }

    @Override
    public int getDeviceSupportWaterMark(VideoSufaceView videoSufaceView, String s) {
        return -1;
    }

    @Override
    public int getWaterMarkOrChannelCaptionStatus(VideoSufaceView videoSufaceView, String s) {
        return -1;
    }
}
