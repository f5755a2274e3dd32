/*
 * Screen that pages through alarm details, with one fragment per alarm in a ViewPager and shared
 * title-bar buttons acting on the current page. The int extra "fromType" picks the input shape.
 * Values 1, 3 and 5 bring a serialized alarm list plus a start index, so swiping is allowed.
 * Values 2 and 4 bring one alarm id with its host and time values, so a single fragment is built
 * and swiping is off. initVariables fills the fields that initView reads, so it must run first.
 * onNewIntent repeats both steps for a reused activity. Fragments report button state back through
 * the public setters, and the setters act only when the caller's position equals mIndex.
 */
package com.ixmedex.alarmdetail.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixmedex.R;
import com.ixmedex.alarmdetail.adapter.AMAlarmDetailFragmentAdapter;
import com.ixmedex.alarmdetail.model.AMAlarmDetailListModel;
import com.ixmedex.facealarmdetail.view.AMFaceAlarmDetailFragment;
import com.ixmedex.widget.CustomViewPager;
import com.ixmedex.widget.TouchImageView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.common.glide.GlideUtils;
import com.mobile.commonlibrary.common.mvp.base.BaseFragmentActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AMAlarmDetailListActivity extends BaseFragmentActivity implements View.OnClickListener {

    private final String TAG = "AMAlarmDetailListActivity";

    /**
     * Set only from the "alarm" extra in list mode, and passed as-is to the live view route.
     */
    protected Alarm alarm;
    private ImageView ivDownloadPic;
    private ImageView alarmEnableImg;

    private LinearLayout llBack;
    private RelativeLayout rlRootView;

    private CustomViewPager viewPage;
    private AMAlarmDetailFragmentAdapter pagerAdapter;
    /**
     * This is the same list object the adapter is built on, so it is cleared and refilled in place
     * instead of being replaced.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Null in single-alarm mode, which makes onMarkRead return without doing anything.
     */
    private List<Alarm> alarmList;
    /**
     * Index of the current page; the public setters compare the fragment's position against it.
     */
    private int mIndex = 0;
    /**
     * -1 means no drawable; setAlarmEnableImg hides the button for that value.
     */
    private int alarmEnableBtnDrawableResId = -1;
    private boolean isShowAlarmPicDownLoadBtn = false;
    private boolean isShowAlarmEnableBtn = false;
    private RelativeLayout rlTitleBar;
    private RelativeLayout showBigPicRl;
    private TouchImageView touchImageView;
    private boolean isFaceAlarm;
    /**
     * With the default -1 no switch case matches, so no fragment is created and the pager stays
     * empty.
     */
    private int fromType = -1;
    private String alarmId = "";
    private long alarmUtcTime;
    private int beforeAlarm;
    private int afterAlarm;
    private int alarmTypeId;
    private String mIotId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // The new intent's extras replace the fields, and the fragments are rebuilt for the
        // existing pager.
        fromType = newIntent.getIntExtra("fromType", -1);
        isFaceAlarm = newIntent.getBooleanExtra("isFaceAlarm", false);
        // Only 1 and 5 take the list path here; 3 matches no case, so fragmentList is handed back
        // to the adapter unchanged.
        switch (fromType) {
            case 1:
            case 5:
                Bundle bundle = newIntent.getExtras();
                if (bundle == null) {
                    // Returning here also skips the adapter refresh at the end of the method.
                    return;
                }

                // If the new bundle has no "alarm", the previous alarm is kept.
                if (bundle.getSerializable("alarm") != null) {
                    alarm = (Alarm) bundle.getSerializable("alarm");
                }

                if (bundle.getSerializable("alarmList") != null) {
                    AMAlarmDetailListModel model = (AMAlarmDetailListModel) bundle.getSerializable("alarmList");
                    if (model != null) {
                        alarmList = model.getAlarmList();
                    }
                }

                // Bundle.getInt gives 0 when "index" is missing, so the first page is shown.
                mIndex = bundle.getInt("index");

                // If the new list is empty, the old fragments are not cleared and get re-attached
                // below.
                if ((alarmList != null) && (alarmList.size() > 0)) {

                    if ((fragmentList != null) && (fragmentList.size() > 0)) {
                        fragmentList.clear();
                    }

                    for (int i = 0; i < alarmList.size(); i++) {
                        // Leaves the method with fragmentList possibly already cleared and the
                        // adapter not refreshed.
                        if (viewPage == null) {
                            return;
                        }
                        Alarm alarm = alarmList.get(i);
                        if (alarm != null) {
                            // 人脸类报警使用人脸详情页
                            if ((alarm.isAliDevice() && (alarm.getiAlarmTypeId() == 7)) || alarm.getiAlarmTypeId() == 15) {
                                fragmentList.add(AMFaceAlarmDetailFragment.newInstance(fromType, alarmList.get(i), i));
                            } else {
                                fragmentList.add(AMAlarmDetailFragment.newInstance(fromType, alarmList.get(i), i));
                            }
                            viewPage.setSwipeAllowed(true);
                        }
                    }
                }
                break;
            case 2:
            case 4:
                // A single pushed alarm starts with the download button hidden; the fragment can
                // show it later through setAlarmPicDownLoadBtnVisibility.
                if (ivDownloadPic != null) {
                    ivDownloadPic.setVisibility(View.GONE);
                }
                mIndex = 0;
                alarmId = newIntent.getStringExtra("id");
                mIotId = newIntent.getStringExtra("hostId");
                alarmUtcTime = newIntent.getLongExtra("alarmUtcTime", 0);
                beforeAlarm = newIntent.getIntExtra("beforeAlarm", 0);
                afterAlarm = newIntent.getIntExtra("afterAlarm", 0);
                alarmTypeId = newIntent.getIntExtra("alarmTypeId", 0);
                if ((fragmentList != null) && (fragmentList.size() > 0)) {
                    fragmentList.clear();
                }

                if (isFaceAlarm) {
                    fragmentList.add(AMFaceAlarmDetailFragment.newInstance(fromType, alarmId, mIotId, alarmUtcTime, beforeAlarm, afterAlarm, alarmTypeId, mIndex));
                } else {
                    fragmentList.add(AMAlarmDetailFragment.newInstance(fromType, alarmId, mIotId, alarmUtcTime, beforeAlarm, afterAlarm, alarmTypeId, mIndex));
                }

                if (viewPage != null) {
                    viewPage.setSwipeAllowed(false);
                }
                // Dropping the list makes onMarkRead(0) log and return without marking anything in
                // this mode.
                alarmList = null;
                onMarkRead(0);

                break;
        }

        // The adapter exists only after initView; it is given the rebuilt list before being set
        // again so the pager reloads its pages.
        if (pagerAdapter != null) {
            pagerAdapter.updateAlarmListData(fragmentList);
            // Limit 1 keeps one neighbour on each side alive, so their callbacks can arrive while
            // they are off-screen.
            viewPage.setOffscreenPageLimit(1);
            viewPage.setAdapter(pagerAdapter);
            viewPage.setCurrentItem(mIndex);
        }
    }

    /**
     * Finds the channel whose number equals channelNum, falls back to the first channel, and opens
     * live view with request code 100. For example, with channels 1, 2, 3 and channelNum 5,
     * channel 1 is used. Null or empty channel lists do nothing.
     */
    private void gotoNewRealPlay(Host host, int channelNum, int page) {
        if (host == null) {
            return;
        }
        List<Channel> channels = host.getChannels();
        if ((channels != null) && (channels.size() > 0)) {
            Channel channel = channels.get(0);
            for (Channel item : channels) {
                if ((item != null) && (item.getiNum() == channelNum)) {
                    channel = item;
                }
            }
            // Any non-zero selection type counts as lite mode.
            boolean isLiteMode = AppUtils.getModelSelectType(this) != 0;
            ARouter.getInstance().build("/garsavia/RPMNewRealPlayActivity").withSerializable("host", host)
                    .withBoolean("isPlaying", false).withSerializable("channel", channel).withInt("page", page)
                    .withSerializable("alarm", alarm).withTransition(0, 0).withBoolean("isLiteMode", isLiteMode)
                    .withBoolean("isNeedStopRealPlayOnExit", true).navigation(this, 100);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_amalarm_detail_list;
    }

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        // Unlike onNewIntent, here case 3 also reads the serialized list.
        fromType = intent.getIntExtra("fromType", -1);
        isFaceAlarm = intent.getBooleanExtra("isFaceAlarm", false);
        switch (fromType) {
            case 1:
            case 3:
            case 5:
                Bundle bundle = getIntent().getExtras();
                if (bundle == null) {
                    return;
                }

                if (bundle.getSerializable("alarm") != null) {
                    alarm = (Alarm) bundle.getSerializable("alarm");
                }

                if (bundle.getSerializable("alarmList") != null) {
                    AMAlarmDetailListModel model = (AMAlarmDetailListModel) bundle.getSerializable("alarmList");
                    if (model != null) {
                        alarmList = model.getAlarmList();
                    }
                }

                // Defaults to 0 when the extra is missing; the value is not checked against the
                // list size.
                mIndex = bundle.getInt("index");
                break;
            case 2:
            case 4:
                alarmId = intent.getStringExtra("id");
                mIotId = intent.getStringExtra("hostId");
                alarmUtcTime = intent.getLongExtra("alarmUtcTime", 0);
                beforeAlarm = intent.getIntExtra("beforeAlarm", 0);
                afterAlarm = intent.getIntExtra("afterAlarm", 0);
                alarmTypeId = intent.getIntExtra("alarmTypeId", 0);
                break;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        rlTitleBar = (RelativeLayout) findViewById(R.id.relativelayout_alarmpicture_top_title);
        ivDownloadPic = (ImageView) findViewById(R.id.iv_download_pic);
        alarmEnableImg = (ImageView) findViewById(R.id.img_alarm_enable);

        llBack = findViewById(R.id.ll_back);
        rlRootView = findViewById(R.id.rootview);
        viewPage = (CustomViewPager) findViewById(R.id.view_page);
        showBigPicRl = (RelativeLayout) findViewById(R.id.show_big_pic_bg);
        touchImageView = (TouchImageView) findViewById(R.id.show_pic_img);
        // 设置标题
        TextView tvTitle = findViewById(R.id.text_title);
        tvTitle.setText(BCLStringUtils.getString(R.string.am_device_alarm_alarmpicture_title_name));
        // Unlike onNewIntent, this branch appends without clearing, since the list is still empty
        // on first creation.
        switch (fromType) {
            case 1:
            case 3:
            case 5:
                if ((alarmList != null) && (alarmList.size() > 0)) {
                    for (int i = 0; i < alarmList.size(); i++) {
                        Alarm alarm = alarmList.get(i);
                        if (alarm != null) {
                            // 人脸类报警使用人脸详情页
                            if ((alarm.isAliDevice() && (alarm.getiAlarmTypeId() == 7)) || alarm.getiAlarmTypeId() == 15) {
                                fragmentList.add(AMFaceAlarmDetailFragment.newInstance(fromType, alarmList.get(i), i));
                            } else {
                                fragmentList.add(AMAlarmDetailFragment.newInstance(fromType, alarmList.get(i), i));
                            }
                        }
                    }
                    // Swiping is enabled only when at least one alarm arrived.
                    viewPage.setSwipeAllowed(true);
                }
                break;
            case 2:
            case 4:
                // A single fragment always sits at position 0.
                mIndex = 0;
                if ((fragmentList != null) && (fragmentList.size() > 0)) {
                    fragmentList.clear();
                }

                if (isFaceAlarm) {
                    fragmentList.add(AMFaceAlarmDetailFragment.newInstance(fromType, alarmId, mIotId, alarmUtcTime, beforeAlarm, afterAlarm, alarmTypeId, mIndex));
                } else {
                    fragmentList.add(AMAlarmDetailFragment.newInstance(fromType, alarmId, mIotId, alarmUtcTime, beforeAlarm, afterAlarm, alarmTypeId, mIndex));
                }

                if (viewPage != null) {
                    viewPage.setSwipeAllowed(false);
                }
                break;
        }

        // The adapter wraps fragmentList itself, so later clear and add calls change what it pages
        // over.
        pagerAdapter = new AMAlarmDetailFragmentAdapter(getSupportFragmentManager(), fragmentList);

        viewPage.setOffscreenPageLimit(1);
        viewPage.setAdapter(pagerAdapter);
        viewPage.setCurrentItem(mIndex);
        // Only the page shown first is marked as read here; other pages are marked as they are
        // selected.
        if (pagerAdapter.getCount() > 0) {
            onMarkRead(mIndex);
        }
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        alarmEnableImg.setOnClickListener(this);
        ivDownloadPic.setOnClickListener(this);

        touchImageView.setDelegate(new TouchImageView.TouchImageViewDelegate() {
            @Override
            public void onClickSingle() {
                // A single tap closes the full-screen picture for the current page and leaves
                // full-screen window mode.
                setIsShowBigPic(false, null, mIndex);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        });

        viewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                BCLLog.e(TAG, "viewPage_onPageScrolled_position=" + i);
            }

            @Override
            public void onPageSelected(int i) {
                BCLLog.e(TAG, "viewPage_onPageSelected_position=" + i);
                // mIndex is updated before the checks so that setter calls from the new page are
                // accepted.
                mIndex = i;
                // Only general detail pages copy their button state and get marked as read on
                // selection; face pages leave the buttons as the previous page set them.
                if ((pagerAdapter != null) && (pagerAdapter.getItem(mIndex) instanceof AMAlarmDetailFragment)) {
                    onMarkRead(mIndex);
                    isShowAlarmPicDownLoadBtn = ((AMAlarmDetailFragment) pagerAdapter.getItem(mIndex)).isShowAlarmPicDownLoadBtn;
                    isShowAlarmEnableBtn = ((AMAlarmDetailFragment) pagerAdapter.getItem(mIndex)).isShowAlarmEnableBtn;
                    alarmEnableBtnDrawableResId = ((AMAlarmDetailFragment) pagerAdapter.getItem(mIndex)).alarmEnableBtnDrawableResId;
                    // Order matters: setAlarmEnableImg runs last, so a drawable id of -1 hides the
                    // enable button even if isShowAlarmEnableBtn is true.
                    setAlarmPicDownLoadBtnVisibility(isShowAlarmPicDownLoadBtn, mIndex);
                    setAlarmEnableVisibility(isShowAlarmEnableBtn, mIndex);
                    setAlarmEnableImg(alarmEnableBtnDrawableResId, mIndex);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    protected void loadData() {

    }

    /**
     * 标记已读
     */
    private void onMarkRead(int position) {

        // Returns on a negative position, a null or empty list, a position past the end, a null
        // entry, or an alarm already read (iHaveRead == 1).
        if (position < 0) {
            return;
        }

        if ((alarmList == null) || (alarmList.isEmpty())) {

            BCLLog.e("alarmDetail onMarkRead alarmList is empty");

            return;
        }

        if (position >= alarmList.size()) {
            return;
        }
        final Alarm tempAlarm = alarmList.get(position);

        if (tempAlarm == null) {
            return;
        }

        if (tempAlarm.getiHaveRead() == 1) {
            return;
        }

        // Ali-device alarms are marked through a separate SDK call, but both branches handle the
        // result the same way.
        if (tempAlarm.isAliDevice()) {
            TDDataSDK.getInstance().signAliAlarmsAsReaded(tempAlarm.getStrId(), new TDDataSDKLisenter.AliClientListener() {
                @Override
                public void onSuccess() {
                    // The local flag is updated, and the changed Alarm is then posted on EventBus
                    // for subscribers to refresh.
                    tempAlarm.setiHaveRead(1);
                    EventBus.getDefault().post(tempAlarm);
                }

                @Override
                public void onFailed(String s) {
                    // On failure the alarm stays unread and only a toast is shown.
                    showToast(BCLStringUtils.getString(R.string.am_device_alarm_signread_fail));
                }
            });

        } else {
            TDDataSDK.getInstance().signAlarmsAsReaded(tempAlarm.getStrId(), new TDDataSDKLisenter.signReadListener() {
                @Override
                public void onSuccess(int i) {
                    tempAlarm.setiHaveRead(1);
                    EventBus.getDefault().post(tempAlarm);
                }

                @Override
                public void onFailed(int i) {
                    showToast(BCLStringUtils.getString(R.string.am_device_alarm_signread_fail));
                }
            });

        }
    }


    private void showToast(String toast) {
        ToastUtils.showShort(toast);
    }


    @Override
    protected void onDetach() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.img_alarm_enable) {
            // Ignores taps that come too soon after the previous one, so one press does not toggle
            // twice.
            if (AppUtils.isContinuousClick()) {
                return;
            }
            if (pagerAdapter != null) {
                // Forwards to whichever fragment type owns the current page.
                if (pagerAdapter.getItem(mIndex) instanceof AMAlarmDetailFragment)
                    ((AMAlarmDetailFragment) pagerAdapter.getItem(mIndex)).changeAlarmEnable();
                else if (pagerAdapter.getItem(mIndex) instanceof AMFaceAlarmDetailFragment)
                    ((AMFaceAlarmDetailFragment) pagerAdapter.getItem(mIndex)).changeAlarmEnable();
            }
        } else if (id == R.id.iv_download_pic) {
            // Only general detail fragments can download a picture.
            if ((pagerAdapter != null) && (pagerAdapter.getItem(mIndex) instanceof AMAlarmDetailFragment)) {
                ((AMAlarmDetailFragment) pagerAdapter.getItem(mIndex)).downAlarmDetialPic();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On a face detail page, Back first lets the fragment run its back handling, then
            // closes the activity and consumes the key.
            if ((pagerAdapter != null) && (pagerAdapter.getItem(mIndex) instanceof AMFaceAlarmDetailFragment)) {
                ((AMFaceAlarmDetailFragment) pagerAdapter.getItem(mIndex)).onClickBack();
                finish();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * 是否需要显示按钮  Visibility
     */
    public void setAlarmEnableVisibility(boolean visibility, int fragmentPosition) {
        // Calls from a preloaded neighbour page are ignored, so they cannot change the shared
        // title bar.
        if (mIndex == fragmentPosition) {
            if (this.alarmEnableImg != null) {
                if (visibility) {
                    this.alarmEnableImg.setVisibility(View.VISIBLE);
                } else {
                    this.alarmEnableImg.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * For example, called with position equal to mIndex and drawable -1, the button is hidden.
     * With a real drawable, the image is set, and the button is shown only if isShowAlarmEnableBtn
     * is already true; otherwise its visibility is left unchanged.
     */
    public void setAlarmEnableImg(int drawableId, int fragmentPosition) {
        if (mIndex == fragmentPosition) {
            if (this.alarmEnableImg != null) {
                if (drawableId != -1) {
                    this.alarmEnableImg.setImageResource(drawableId);
                    if (isShowAlarmEnableBtn) {
                        this.alarmEnableImg.setVisibility(View.VISIBLE);
                    }
                } else {
                    this.alarmEnableImg.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Like the other setters, it does nothing unless the caller is the current page.
     */
    public void setAlarmPicDownLoadBtnVisibility(boolean visibility, int fragmentPosition) {
        if (mIndex == fragmentPosition) {
            if (this.ivDownloadPic != null) {
                if (visibility) {
                    this.ivDownloadPic.setVisibility(View.VISIBLE);
                } else {
                    this.ivDownloadPic.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setIsShowBigPic(boolean visibility, String alarmPicUrl, int fragmentPosition) {
        if (mIndex == fragmentPosition) {
            if (this.showBigPicRl != null && this.touchImageView != null) {
                if (visibility) {
                    // Showing the picture re-enables touch and resets the zoom left from the
                    // previous view. Glide shows one drawable while loading and a different one if
                    // the load fails.
                    this.showBigPicRl.setVisibility(View.VISIBLE);
                    this.touchImageView.setEnabled(true);
                    this.touchImageView.resetZoom();
                    GlideUtils.loadImage(this, alarmPicUrl, R.drawable.img_alarmdetail_default, R.drawable.img_facealarm_detail_pic_noexist, this.touchImageView);
                } else {
                    // Disabling the view while hidden keeps it from taking touch events.
                    this.showBigPicRl.setVisibility(View.GONE);
                    this.touchImageView.setEnabled(false);
                }
            }
        }
    }
}
