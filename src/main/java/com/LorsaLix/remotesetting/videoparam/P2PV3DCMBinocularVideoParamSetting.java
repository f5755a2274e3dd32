/*
 * Shows a live video preview of one device channel above a tab strip, where each tab holds a
 * parameter-settings fragment for one of the host's channels. Selecting a tab tears down the
 * current player through onPause, points channelNum and currentFragment at the new tab, and builds
 * a new player with initVideo. Player events arrive through ParamHandler, which sends first-frame,
 * encrypted and decrypt-failed codes to methods that update the status bar, the lock icon and the
 * fragment's play state. Encrypted video is unlocked with a stored password when one exists,
 * otherwise with one typed into a dialog, which is stored once it works.
 */
package com.LorsaLix.remotesetting.videoparam;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.TooltipCompat;
import androidx.viewpager.widget.ViewPager;

import com.LorsaLix.R;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.videoscreen.view.NoScrollViewPager;
import com.google.android.material.tabs.TabLayout;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
import com.mobile.commonlibrary.common.widget.dialog.DecrpyAlertDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for the back button, the status bar and the password dialog.
 */
public class P2PV3DCMBinocularVideoParamSetting extends BaseActivity implements View.OnClickListener, DecrpyAlertDialog.DialogListener {

    private RelativeLayout llBack;
    private RelativeLayout rootView;
    private TabLayout tabLayout;
    private NoScrollViewPager noScrollViewPager;
    private FragmentParamSettingAdapter fragmentAdapter;
    private List<TabVideoParamManagerFragment> mFragments;
    private TabVideoParamManagerFragment currentFragment;  //当前页面
    private String strProductId;  //获取设备ID
    private FrameLayout surfaceView;
    private TDPlayer player;
    private TDEasyDevice easyDevice;
    /**
     * Given to every player made by initVideo so player events reach ParamHandler; emptied and
     * cleared in onDestroy.
     */
    private Handler MyHandler;
    private Host host;
    /**
     * Set by videoIsEncrypted to the host channel whose number matches channelNum; onOk and
     * videoDecryptFailed do nothing while it is null.
     */
    private Channel channel;
    /**
     * True while a password prompt is pending or was just raised, so repeated encrypt or failure
     * messages do not prompt or toast again; cleared by onOk and on each page switch.
     */
    private boolean isDecryptDialog;
    private DecrpyAlertDialog decrpyAlertDialog;

    private ImageView videoParamImgLock;
    private LinearLayout videoParamStatusLl;
    private Handler handler;
    private TextView txtStatus;
    /**
     * -1 means no channel was passed in the intent.
     */
    private int channelNum = -1;


    @Override
    protected void initVariables() {

        // With no intent, strProductId and easyDevice stay null, and initVideo then closes the
        // activity.
        if (getIntent() == null) {
            BCLLog.e("getIntent() == null");
            return;
        }

        strProductId = getIntent().getStringExtra("StrProductId");
        channelNum = getIntent().getIntExtra("ChannelNum", -1);
        // A missing "ChannelNum" extra reads as -1 and is replaced by 3, so playback starts on
        // channel 3.
        if(channelNum == -1) {
            channelNum = 3;
        }
        // May be null when the SDK has no device for this ID; initVideo checks for that.
        easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
    }

    /**
     * Null between onPause or onDestroy and the next successful initVideo.
     */
    public TDPlayer getPlayer () {
        return player;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_binocular_video_param_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = (RelativeLayout) findViewById(R.id.rl_back);
        rootView = (RelativeLayout) findViewById(R.id.rootView);
        tabLayout = (TabLayout) findViewById(R.id.tab_video_param_layout);

        //禁止滑页
        noScrollViewPager = findViewById(R.id.tab_viewpager);
        noScrollViewPager.setNoScroll(true);
        //将ViewPager与TabLayout绑定，联动关系
        tabLayout.setupWithViewPager(noScrollViewPager);

        surfaceView = (FrameLayout) findViewById(R.id.surfaceView);
        // Sizes the preview to full screen width at 16:9, e.g. width 1080 gives 1080 * 9 / 16 =
        // 607 after integer division.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(context);
        layoutParams.height = (layoutParams.width * 9) / 16;
        surfaceView.setLayoutParams(layoutParams);
        MyHandler = new ParamHandler();

        videoParamImgLock = (ImageView) findViewById(R.id.video_param_lock);
        videoParamStatusLl = (LinearLayout) findViewById(R.id.ll_video_param_status);
        txtStatus = (TextView) findViewById(R.id.text_video_param_status);

    }

    /**
     * Only the "encrypted" text shows the lock and makes the status bar clickable to reopen the
     * password dialog; any other text, including "", hides the lock and removes the click.
     */
    private void updateStatus(String msg) {
        txtStatus.setText(msg);
        if (msg.equals(BCLStringUtils.getString(R.string.p2pv3_dcm_device_encrpt))) {
            videoParamImgLock.setVisibility(View.VISIBLE);
            videoParamStatusLl.setOnClickListener(this);
        }else {
            videoParamImgLock.setVisibility(View.GONE);
            videoParamStatusLl.setOnClickListener(null);
        }
    }

    @Override
    public void onOk(final String pwd) {
        if (channel == null)
            return;

        player.videoDecrypt(pwd, new TDSDKListener.TDRealPlayDecryptCallBack() {
            @Override
            public void onSuccess(boolean isSuccess) {
                if (isSuccess) {
                    TDDataSDK.getInstance().setVideoDecryptWithType(0, channel.getStrId(), pwd);
                    updateStatus(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_loading));
                    if(currentFragment == null){
                        return;
                    }
                    currentFragment.setIsPlay(true);
                    currentFragment.setSeekBarEnabled();
                }
                else {
                    BCLLog.e("devVideoPwd != 0");
                }
            }
        });

        // Cleared at once, before the decrypt callback runs, so a later encrypt message can prompt
        // again.
        isDecryptDialog = false;
    }

    @Override
    public void onCancel() {
        if(currentFragment == null){
            return;
        }
        currentFragment.setIsPlay(false);
        currentFragment.setSeekBarEnabled();
    }

    /**
     * Checks permission type 8 for this host and channel before unmuting; returns -1 with no
     * player or when access is denied, otherwise the player's own result.
     */
    private int openSound(boolean toast) {

        if (player == null)
            return -1;

        AuMCheckAuthParam param = new AuMCheckAuthParam();
        param.setAuMAuthType(8);
        param.setiChannelNo(channelNum);
        param.setStrHostId(strProductId);

        CheckResult result = null;
        // The auth service is looked up by its ARouter path; if it is not found, no check is made.
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        if (authProvider != null) {
            result = authProvider.checkAuthWithParam(param, this);
        }

        // A null result counts as allowed; only an explicit denial blocks sound, and the dialog is
        // shown only when toast is true.
        if (result != null && !result.isCan()) {
            if (toast) {
                showNoPermissionDialog(result.getMessage());
            }
            return -1;
        }
        return player.openSound();
    }

    private void showNoPermissionDialog(String content) {
        AssOneBtnDialog assOneBtnDialog = new AssOneBtnDialog(this, new AssOneBtnDialog.DialogListener() {
            @Override
            public void onOk() {

            }
        }, BCLStringUtils.getString(R.string.cl_sure), content);
        assOneBtnDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(player != null) {
            player.closeSound();
            player.stopRealPlay();
            TDEasySDK.getInstance().destroyPlayer(player);
            player = null;
            if (currentFragment != null) {
                currentFragment.setIsPlay(false);
                currentFragment.setSeekBarEnabled();
            }
        }
    }

    /**
     * If no channel matches channelNum, the previously resolved channel is kept, and the method
     * stops only when none was ever found.
     */
    public void videoIsEncrypted() {

        List<Channel> channels = TDDataSDK.getInstance().getAllChannels(strProductId);
        for (Channel channel : channels) {
            if (channel.getiNum() == channelNum) {
                this.channel = channel;
                break;
            }
        }
        if (channel == null)
            return;

        // Skipped while a prompt is already pending.
        if (!isDecryptDialog) {
            final String devId = channel.getStrId();
            String devVideoPwd = TDDataSDK.getInstance().getVideoDecryptWithType(0, devId);
            // If no password is stored for this channel id, the user is asked for one. Otherwise
            // the stored password is replayed to the player, and the callback clears the status
            // only when isSuccess is true.
            if (devVideoPwd == null || "".equals(devVideoPwd)) {
                updateStatus(BCLStringUtils.getString(R.string.p2pv3_dcm_device_encrpt));
                isDecryptDialog = true;
                // The dialog is made on first use and then reused.
                if (decrpyAlertDialog == null)
                    decrpyAlertDialog = new DecrpyAlertDialog(this, this);

                decrpyAlertDialog.show();
            } else if (player != null) {
                player.videoDecrypt(devVideoPwd, new TDSDKListener.TDRealPlayDecryptCallBack() {
                    @Override
                    public void onSuccess(boolean isSuccess) {
                        if (isSuccess) {
                            realPlayFirstFrame();
                        } else {
                            videoDecryptFailed();
                        }
                    }
                });
            }
        }
    }

    /**
     * Puts the status bar into the locked state so the user can tap it and type a password; the
     * toast appears once until the flag is cleared.
     */
    public void videoDecryptFailed() {
        if (channel == null)
            return;

        if (!isDecryptDialog) {
            T.showShort(this, BCLStringUtils.getString(R.string.p2pv3_dcm_video_encrypt_failed));
            updateStatus(BCLStringUtils.getString(R.string.p2pv3_dcm_device_encrpt));
            isDecryptDialog = true;
        }
    }

    /**
     * Without a device the activity closes with a "not online" toast.
     */
    private void initVideo() {
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_notonline));
            finish();
            return;
        }

        // The old player is destroyed before a new one is created, so at most one player draws
        // into surfaceView.
        if(player != null) {
            TDEasySDK.getInstance().destroyPlayer(player);
            currentFragment.setIsPlay(false);
            currentFragment.setSeekBarEnabled();
        }

        // 获取设备player
        player = TDEasySDK.getInstance().createPlayer(easyDevice.getDeviceId(), channelNum, 0);

        // When creation fails the status text is left unchanged and nothing plays.
        if (player == null) {
            BCLLog.e("player==null");
            return;
        }

        // Playback starts muted; sound needs openSound.
        player.setPlayerDefaultMute(true);
        player.setHandler(MyHandler);
        player.initWithFatherView(surfaceView);
        player.startRealPlay();
        updateStatus(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_loading));

    }

    /**
     * Runs on the thread whose Looper it was built on, so the status and fragment updates it
     * triggers happen there; unknown message codes are ignored.
     */
    private class ParamHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //播放首帧
            if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FIRST_FRAME.getValue()) {
                realPlayFirstFrame();
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue()) {
                videoIsEncrypted();
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_DECRYPT_FAILED.getValue()) {
                videoDecryptFailed();
            }

        }
    }

    @Override
    protected void loadData() {
        // The fragment list is created before the early returns, so the page listener's size check
        // works even when no tabs are built.
        mFragments = new ArrayList<>();
        host = TDDataSDK.getInstance().getHostById(strProductId);
        if(host == null){
            return;
        }

        List<Channel> channels = host.getChannels();

        // A missing host or empty channel list leaves the pager empty and never calls initVideo
        // here.
        if (channels == null || channels.size() == 0) {
            return;
        }

        List<String> tabName = new ArrayList<>();
        // One fragment per channel in host order, each titled with the channel's caption and keyed
        // by its channel number.
        for (int i = 0; i < channels.size(); i++) {
            tabName.add(channels.get(i).getStrCaption());
            TabVideoParamManagerFragment fragment = TabVideoParamManagerFragment.newInstance(channels.get(i).getiNum(), strProductId);
            mFragments.add(fragment);
        }
        // The first tab starts as current, while channelNum still holds the intent value until a
        // page is selected.
        currentFragment = mFragments.get(0);
        fragmentAdapter = new FragmentParamSettingAdapter(this, getSupportFragmentManager(), mFragments, tabName);
        noScrollViewPager.setAdapter(fragmentAdapter);
        noScrollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (mFragments == null || mFragments.size() == 0) {
                    return;
                }
                // Releases the old channel's player before channelNum changes, then initVideo
                // starts the new channel and the fragment reloads its settings.
                onPause();
                currentFragment = mFragments.get(position);
                channelNum = currentFragment.getChannelNo();
                // Lets the new channel raise its own password prompt.
                isDecryptDialog = false;
                initVideo();
                currentFragment.loadData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //禁止tab长按提示
        ViewTreeObserver vto = tabLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself on the first layout so the tabs are patched only once.
                tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                    if (tab != null) {
                        tab.view.setLongClickable(false);
                        // Tab tooltips are cleared only on API 26 and above; long click is
                        // disabled on all versions.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            TooltipCompat.setTooltipText(tab.view, null);
                        }
                    }
                }
            }
        });

        initVideo();
    }

    @Override
    protected void onDetach() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            finish();
        } else if (v.getId() == R.id.ll_video_param_status) {
            if (decrpyAlertDialog == null)
                decrpyAlertDialog = new DecrpyAlertDialog(this, this);
            decrpyAlertDialog.show();
            // Marks the prompt as pending so encrypt messages arriving meanwhile do not open it
            // again.
            isDecryptDialog = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(player != null) {
            TDEasySDK.getInstance().destroyPlayer(player);
            player = null;
            if (currentFragment != null) {
                currentFragment.setIsPlay(false);
                currentFragment.setSeekBarEnabled();
            }
        }
        if (MyHandler != null) {
            // Drops queued player messages so none are handled after the activity is gone.
            MyHandler.removeCallbacksAndMessages(null);
            MyHandler = null;
        }
    }

    private void realPlayFirstFrame() {
        // An empty status hides the lock and turns off the status bar click.
        updateStatus("");
        if (currentFragment != null) {
            currentFragment.setIsPlay(true);
            currentFragment.setSeekBarEnabled();
        }
    }

     @Override
    protected void onResume() {
        super.onResume();
        if(player == null)
            initVideo();
    }

}
