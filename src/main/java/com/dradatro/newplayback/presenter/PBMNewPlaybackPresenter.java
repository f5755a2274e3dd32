/*
 * Presenter for the device playback screen. It turns view events into calls on TDPlayer objects
 * owned by playbackModelManager and pushes the results back to PlaybackNewView; the events include
 * channel selection, page swipes, play and pause, speed, stream type, sound, recording, fish-eye,
 * sync playback and AI-search playback. initWithDeviceId must run first, since it sets mHost and
 * deviceId, builds the model manager and chooses the storage type. To play a page, startPlayBack
 * clamps the group, startPlayChannelsWithGroupIndex walks its channels, and startPlaybackChannel
 * checks rights and then plays cached files or searches for them. Shared fields such as
 * currentPlayFile, syncCalendar and lastPlayState drive the seek bar, time shaft and buttons, and
 * sHandler messages defer replays, page loads and menu hiding. For access-point hosts a Timer and
 * a Wi-Fi receiver join the hotspot and then log in over DDNS.
 */
package com.dradatro.newplayback.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.timeline.bean.TimeLineFileBean;
import com.pellarel.timeline.bean.TimeLineGridSectionBean;
import com.pellarel.videoscreen.view.VideoPanel;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.renvoRo.provider.IVSMProvider;
import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.CloudRecordInfo;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.bean.DownloadPic;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.eventbus.TDAliPlayerPlayErrorMessage;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.mobile.commonlibrary.common.utils.AlbumDownloadUtil;
import com.mobile.commonlibrary.common.utils.AppTestInnerNetUtil;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.DateTimeUtil;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.MD5Utils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.commonlibrary.common.utils.RecordSingleThreadExecutor;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.commonlibrary.common.utils.WifiSupportUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.fisheyesdk.FishEyePlayerManage;
import com.mobile.fisheyesdk.FishEyeSDKMacro;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dradatro.bean.PlayState;
import com.dradatro.newplayback.contract.PlaybackNewContract;
import com.dradatro.newplayback.manager.PBMNewPlaybackModelManager;
import com.dradatro.newplayback.manager.PBMPlaybackImageDownloadManager;
import com.dradatro.utils.PBMBinocularSplitHelper;
import com.LorsaLix.utils.P2PV3DCMWakeManager;
import com.dradatro.utils.PMLocalConfigUtil;
import com.ixmedex.widget.bean.TimeShow;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Also serves as the network-speed and play-error source for WeakNetworkStatisticalHandler, and as
 * delegate of the model manager, the playback image download manager and DownloadImageManager, so
 * all of these call back into this object.
 */
public class PBMNewPlaybackPresenter extends PBMNewPlaybackBasePresenter implements PlaybackNewContract.PlaybackPresenter,
    WeakNetworkStatisticalHandler.NetworkSpeedProvider, WeakNetworkStatisticalHandler.VideoPlayErrorProvider,
    PBMNewPlaybackModelManager.PlayBackModelManagerDelegate,
    PBMPlaybackImageDownloadManager.PlayBackImgDownloadManagerDelegate,
    DownloadImageManager.DownloadDelegate {

  /**
   * Set through setContext; several methods only test it for null and then read the application
   * context from InitApplication instead.
   */
  private Context mContext;
  /**
   * The same view is also passed to the base constructor; most entry points return early when it
   * is null.
   */
  private PlaybackNewContract.PlaybackNewView mView;
  private Disposable mGetRecordDaysWithChannelNoDisposable;
  private WifiBroadcastReceiver wifiBroadcastReceiver; // 连接wifi接收器
  /**
   * autoTimer and autoTask are created together by startAutoTimer and nulled together by
   * stopAutoTimer, because a cancelled java.util.Timer or TimerTask cannot be scheduled again.
   */
  private Timer autoTimer;
  private TimerTask autoTask;
  private int autoNum = 0; // 循环连接wifi次数
  /**
   * Kept so that showNotGetChannelDialog does not open a second dialog while one is still showing.
   */
  private AssOneBtnDialog notGetChannelDialog;
  /**
   * Set once a connect request has gone out, so later timer runs do not issue another one;
   * startAutoTimer clears it.
   */
  private boolean isConnectWifi = false;
  /**
   * Becomes true when the receiver sees the hotspot connected and starts the DDNS login. After
   * that, Wi-Fi turning on no longer restarts the timer, and Wi-Fi turning off closes the screen.
   */
  private boolean isDealWifiChange = false;
  /**
   * Hotspot name, taken from the host's QR code string in initWithDeviceId; strAPPwd is derived
   * from it with MD5Utils.getWifiPwd.
   */
  private String strSSID;
  private String strAPPwd;
  /**
   * Counts failed connect callbacks while the phone is not on the hotspot; it is only ever
   * incremented here.
   */
  private int wifiCount = 0;

  /**
   * 获取wifi连接接口
   */
  private WifiSupportUtil.CallBack callBackWifi = new WifiSupportUtil.CallBack() {
    // A success only logs, because the Wi-Fi receiver does the login. A failure counts only while
    // the current SSID is null, differs from strSSID or reads "<unknown ssid>". From the twentieth
    // counted failure on, each one calls connectAPFailed.
    @Override
    public void connnectResult(boolean result) {
      if (mView == null) {
        BCLLog.e("mView == null");
        return;
      }

      if (result) {
        BCLLog.e("tag","connnectResult:Connection wifi time" + System.currentTimeMillis());
        return;
      }

      // 连接失败, 未连上热点时计数, 达到上限判定连接失败
      String currentStr = WifiSupportUtil.getWIFIName(mView.getContext());
      // A null name already makes the left side true, so the || short-circuits and equals is never
      // called on null.
      if (!(currentStr != null && currentStr.equals(strSSID)) || currentStr
          .equals("<unknown ssid>")) {
        wifiCount++;
        if (wifiCount >= 20) {
          connectAPFailed();
        }
      }
    }
  };

  public PBMNewPlaybackPresenter(PlaybackNewContract.PlaybackNewView view) {
    super(view);
    mView = view;
  }

  @Override
  public void setContext(Context context) {
    super.setContext(context);
    this.mContext = context;
  }

  /**
   * Copies currentPlayFile's range to the seek bar in epoch milliseconds and marks its card in the
   * grid; with no current file nothing changes.
   */
  public void setFileSelectState() {
    if (currentPlayFile != null) {
      long start = currentPlayFile.getCalendarStartTime().getTime().getTime();
      long end = currentPlayFile.getCalendarStopTime().getTime().getTime();
      mView.setSeekBarTotalLength(start, end);
      mView.setSelectdGridFile(currentPlayFile.getStrStartTime(),
          currentPlayFile.getStrStopTime());
    }
  }

  /**
   * A player counts as current when the id of its frame layout equals the id of the selected
   * surface view; a missing view, player or selection gives false.
   */
  private boolean checkIsCurrentPlayer(String playerId) {
    if (mView == null) {
      BCLLog.e("mView == null");
      return false;
    }

    TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playerId);
    if (player == null) {
      BCLLog.e("player ==null");
      return false;
    }

    VideoSufaceView sufaceView = mView.getCurSelectedImageView();
    if (sufaceView == null) {
      BCLLog.e("surfaceView == null");
      return false;
    }

    return player.getFrameLayout().getId() == sufaceView.getId();
  }

  /**
   * Diagnostic toast, shown only when the app's inner-network test flag is on and the player
   * reports a connect type other than -1. For P2P and P2PPRO hosts, types 0, 1 and 2 show the
   * local, srflx and relay texts, and relay also shows the video IP. ALI hosts show the same texts
   * with the loopback address. Other hosts and other types show nothing.
   */
  @Override
  public void toastStreamConnectType(Host host, TDPlayer player) {
    if (host == null) {
      BCLLog.e("host == null");
      return;
    }

    if (player == null) {
      BCLLog.e("player == null");
      return;
    }

    boolean isTestInnerNet = AppTestInnerNetUtil.getAppInnerNetState(mContext);
    if (player.getPlaybackStreamConnectType(mContext) == -1 || !isTestInnerNet) {
      return;
    }

    // P2P、增强P2P显示
    if (host.getiConnType() == TDEnumeration.ConnType.P2P.getValue()    ||
        host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
      int mType = player.getPlaybackStreamConnectType(mContext);
      switch (mType) {
        case 0:
          ToastUtils.showShort(
              BCLStringUtils.getString(R.string.pbm_stream_connect_type_local));
          break;
        case 1:
          ToastUtils.showShort(
              BCLStringUtils.getString(R.string.pbm_stream_connect_type_srflx));
          break;
        case 2:
          ToastUtils.showShort(
              BCLStringUtils.getString(R.string.pbm_stream_connect_type_relay) + "---"
                  + player.getPlaybackVideoConnectIp(mContext));
          break;
      }
    } else if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) { // Ali显示
      int mType = player.getPlaybackStreamConnectType(mContext);
      switch (mType) {
        case 0:
          ToastUtils
              .showShort(BCLStringUtils.getString(R.string.pbm_stream_connect_type_local) + "---"
                  + "127.0.0.1");
          break;
        case 1:
          ToastUtils.showShort(
              BCLStringUtils.getString(R.string.pbm_stream_connect_type_srflx) + "---"
                  + "127.0.0.1");
          break;
        case 2:
          ToastUtils.showShort(
              BCLStringUtils.getString(R.string.pbm_stream_connect_type_relay) + "---"
                  + "127.0.0.1");
          break;
      }
    }
  }

  @Override
  public TDHardPlayFile getCurPlayFile() {
    return currentPlayFile;
  }

  /**
   * 默认关闭视频声音
   */
  private void defaultCloseVideoSound(TDPlayer player) {
    // Reads the app-wide sound preference into isOpenSound. When sound is off, the player is
    // marked muted by default, its sound is closed, and the button is switched off when the close
    // succeeds.
    if (player == null) {
      BCLLog.e("player == null");
      return;
    }

    if (mContext != null) {
      isOpenSound = CommonUtil.isVideoSoundPlay(InitApplication.getInstance().getContext());
      if (!isOpenSound) {
        player.setPlayerDefaultMute(true);

        int ret = player.closeSound();
        if (ret == 0) {
          mView.setSoundBtnState(false);
        } else {
          // 关闭失败时以播放器实际声音状态为准
          boolean openSoundStatus = player.getOpenSoundStatus();
          if (!openSoundStatus) {
            mView.setSoundBtnState(false);
          }
        }
      }
    }
  }

  /**
   * 回放all流程，停止-->开始
   */
  private void rePlayBackAll() {
    // Restarts the saved group: stopPlayback tears every player down first, then startPlayback
    // replays lastPlayState's group at the current screen count.
    if (mView == null) {
      BCLLog.e("mView == null");
      return;
    }

    // 停止回放
    stopPlayback();
    // 开始回放
    startPlayback();
  }

  /**
   * 启动定时器，每2秒尝试自动连接wifi
   */
  private void startAutoTimer() {
    // Resets the attempt counter and the connect flag, then runs autoConnectWifi at once and every
    // 2000 ms on the Timer's own thread. The receiver calls stopAutoTimer just before this,
    // because Timer.schedule throws IllegalStateException for a task that was already scheduled or
    // cancelled.
    isConnectWifi = false;
    autoNum = 0;

    if (autoTask == null) {
      autoTask = new TimerTask() {
        public void run() {
          autoConnectWifi();
        }
      };
    }

    if (autoTimer == null) {
      autoTimer = new Timer();
    }
    autoTimer.schedule(autoTask, 0, 2000);
  }

  /**
   * 自动连接wifi
   */
  private void autoConnectWifi() {
    // Runs on the timer thread. One connect request is issued once the target SSID is found by
    // isEffective or isExsits. Every run counts toward the limit: at a 2000 ms period the run near
    // 20 s makes autoNum 11, which stops the timer and reports failure.
    if (mView == null) {
      BCLLog.e("mView == null");
      return;
    }

    if (WifiSupportUtil.isEffective(strSSID, mView.getContext())
        || WifiSupportUtil.isExsits(strSSID, mView.getContext()) != null) {
      if (!isConnectWifi) {
        isConnectWifi = true;
        WifiSupportUtil.connectWifiApByNameAndPwd(mView.getContext(), strSSID, strAPPwd,
            callBackWifi);
      }
    }

    autoNum++;
    BCLLog.e("tag","autoConnectWifi:Automatic connection wifi mode ");
    if (autoNum > 10) {
      stopAutoTimer();
      // connectAPFailed touches the view, so it is posted to the UI thread instead of running on
      // the timer thread.
      ThreadUtils.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          connectAPFailed();
        }
      });
    }
  }

  /**
   * 登录ddns设备
   */
  private void loginDDNSHost() {
    // Calls WifiSupportUtil.bindWIFIToNetwork before the device is created, so that step has run
    // when the DDNS login starts. The easy device is then created with DDNS as its connection type
    // and the host's address, port, user name and password.
    if (mView == null) {
      BCLLog.e("mView == null");
      return;
    }

    // 切换网络到wifi
    WifiSupportUtil.bindWIFIToNetwork(mView.getContext());
    int subConnType = mHost.getiSubConnType();
    // An AP sub-connection type is sent as IPDOMAIN in the DDNS device info; every other sub type
    // is sent unchanged.
    if (mHost.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
      subConnType = com.mobile.basesdk.config.Enum.SubConnType.IPDOMAIN.getValue();
    }

    TDEasySDK.getInstance().createEasyDevice(mHost.getStrId(), TDEnumeration.ConnType.DDNS.getValue(),
        TDDevConnInfo
            .getDDNSDeviceInfo(mHost.getStrAddress(), mHost.getiPort(), mHost.getUsername(),
                mHost.getPassword(), subConnType));
  }

  /**
   * 停止定时器
   */
  private void stopAutoTimer() {
    // Does nothing for fields that are already null. Both fields are cleared, so the next
    // startAutoTimer builds fresh objects.
    if (autoTask != null) {
      autoTask.cancel();
      autoTask = null;
    }

    if (autoTimer != null) {
      autoTimer.cancel();
      autoTimer = null;
    }
  }

  /**
   * ap热点连接失败
   */
  private void connectAPFailed() {
    // Reached from the connect callback after repeated failures and from autoConnectWifi when its
    // run limit is hit; it shows a toast and leaves the screen.
    if (mView == null) {
      BCLLog.e("mView == null");
      return;
    }

    mView.showToast(BCLStringUtils.getString(R.string.pbm_connect_wifi_ap_failed));
    mView.goBack();
  }

  @Override
  public boolean isViewAttach() {
    return mView != null;
  }

  /**
   * Prepares all per-device state: play-error counters, the weak-network handler, mHost and
   * deviceId, the model manager, the image download manager and the storage type. An empty hostId
   * is taken from the group channel. An unknown host returns early, before the manager is built.
   * For non-AP hosts the chosen channel then starts on the UI thread, and finally the speed, the
   * cloud package list and the AI search capability are set up.
   */
  @Override
  public void initWithDeviceId(String hostId, int channelNumber, GroupChannel groupChannel,
      boolean isFromGroupChannel) {
    BCLLog.printActionLog("[initWithDeviceId]-Initialize device information"
        + " hostId:" + hostId
        + " channelNumber:" + channelNumber
        + " groupChannel:" + groupChannel);
    if (mView == null) {
      BCLLog.e("mView == null");
      return;
    }
    clearVideoPlayErrorMap();

    // A new handler is created on every init, and this presenter is registered as its source of
    // network speed and play-error counts.
    netHandler = new WeakNetworkStatisticalHandler();
    netHandler.setNetworkSpeedProvider(this);
    netHandler.setVideoPlayErrorProvider(this);

    if (TextUtils.isEmpty(hostId)) {
      if (groupChannel != null) {
        hostId = groupChannel.getHost_id();
        channelNumber = groupChannel.getChannel_no();
      }
    }

    // mHost stays null for an unknown id, and the many later methods that check mHost then return
    // early.
    mHost = TDDataSDK.getInstance().getHostById(hostId);
    if (mHost == null) {
      return;
    }
    deviceId = mHost.getStrId();

    initPlaybackModelManager(mHost, deviceId, groupChannel);
    // The download manager is a shared instance; here it is re-initialized with this host and
    // takes this presenter as its delegate.
    PBMPlaybackImageDownloadManager.getInstance().init(mHost, deviceId, mContext);
    PBMPlaybackImageDownloadManager.getInstance().setDelegate(this);

    checkDeviceOneHoleEnable(mView.getCurSelectedImageView());

    // mCurrentDecoderType is read from PMLocalConfigUtil, while players get their decoder from the
    // static getCurrentDecoderType below.
    mCurrentDecoderType = PMLocalConfigUtil.getCurrentDecoderType(mView.getContext());

    // -1 means no channel was given; setChannelNum replaces it with the first channel in the list
    // when there is one.
    channelNumber = setChannelNum(channelNumber);

    // 连接热点
    if (mHost.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
      // In AP mode the hotspot name comes from the host's QR code and the password is derived from
      // that name. The selected screen shows state 5 with the connecting text until the Wi-Fi flow
      // logs in.
      strSSID = mHost.getStrQrcode();
      strAPPwd = MD5Utils.getWifiPwd(strSSID);

      VideoSufaceView sufaceView = mView.getCurSelectedImageView();
      if (sufaceView != null) {
        mView.setPlayState(sufaceView, 5,
            BCLStringUtils.getString(R.string.pbm_wifi_state_connect_hot_spot));
      }
      // Cleared so that the Wi-Fi receiver handles the next hotspot connection.
      isDealWifiChange = false;
    }

    registerDeviceReceiver();
    DownloadImageManager.getInstance().setDownloadDelegate(this);

    //添加监听，有可能停留在此页面，录像模式可能被切换，更新存储方式
    chnChangeRefreshStorageType(mHost);

    //获取通道数，判断通道录像类型(默认录像)，
    if ((PayCloudUtils.isDeviceSupportCloudDiscardBuy(mHost, false)
        || PayParamUtils.isEnableCloudNetWorkErrorOrUsing(mHost)) && mHost.getiSubConnType()
        != com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
      // getPlayBackType gives the channel's saved storage type, which the check below may override
      // with cloud playback.
      int storageType = getPlayBackType(channelNumber);

      // 设备休眠或未在线时使用云回放
      TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());
      // Because of how the operators group, CLOUD_PLAY is forced whenever the call does not come
      // from a group channel. From a group channel it is forced only when the easy device exists
      // and is either in work state 2 or not logged on.
      if (!isFromGroupChannel
          || easyDevice != null && (easyDevice.getDeviceWorkState() == 2
          || easyDevice.getDeviceLogonStatus()
          != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue())) {
        storageType = com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue();
      }
      mView.showCloudPlayBackView(true, storageType);
      playbackModelManager.setStorageType(channelNumber, storageType);
    } else {
      mView.showCloudPlayBackView(false, com.mobile.basesdk.config.Enum.StorageType.PLAY_BACK.getValue());
      playbackModelManager.setStorageType(channelNumber,
          com.mobile.basesdk.config.Enum.StorageType.PLAY_BACK.getValue());
    }
    refreshDownloadBtnVisible(channelNumber);

    // AP hosts skip the channel list update and the first play here; their playback waits for the
    // hotspot login.
    if (mHost.getiSubConnType() != com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
      // 获取通道更新到UI
      mView.updateChannelManager(playbackModelManager.channelList, true);
    }

    if (mHost.getiSubConnType() != com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
      int channelIndex = playbackModelManager.getChannelIndexWithChannelNo(channelNumber);
      // Both checks must pass. For example, an empty channel list leaves channelNumber at -1 and
      // nothing starts.
      if (channelIndex != -1 && channelNumber != -1) {
        final int playChannelNumber = channelNumber;
        // Posted to the UI thread, and the runnable checks the view, host and manager again before
        // using them.
        ThreadUtils.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            if (mView == null || mHost == null || playbackModelManager == null) {
              return;
            }

            // 判断是否为双目分割设备
            boolean isBinocularSplitDevice = PBMBinocularSplitHelper.isBinocularSplitDevice(mHost);
            boolean isScreen2 = isBinocularSplitDevice && mView.getScreenCount() == 2;

            // A binocular split device on two screens plays its whole group: channel index 3 with
            // 2 screens gives group 1, and both channels of that group start. Otherwise only the
            // chosen channel starts, on the first view returned for its index, and the state is
            // saved as a one-screen layout.
            if (isScreen2) {
              int curScreenCount = mView.getScreenCount();
              int groupIndex = channelIndex / curScreenCount;
              saveCurPlayStateToUserDefault(groupIndex, curScreenCount, 0, curScreenCount);
              startPlayBack(groupIndex, curScreenCount, false);
            } else {
              List<VideoSufaceView> views = mView.getImageViewsWithIndex(channelIndex);
              if (views == null || views.isEmpty()) {
                BCLLog.e("views==null || views.isEmpty()");
                return;
              }

              saveCurPlayStateToUserDefault(channelIndex, 1, 0, 1);
              startPlaybackChannel(channelIndex, playChannelNumber, views.get(0), 0);
            }
          }
        });
      }
    }

    //初始化回放时，恢复回放速率
    setVideoRateWithChannelNum(channelNumber, defaultVideoRateIndex);

    getCloudPackageList(channelNumber);

    //获取是否支持，AI搜索以及搜索类型
    getNVRAISearchAndSearchTypeEnable();
  }

  /**
   * Asks the easy device which AI searches it supports, passing Integer.MAX_VALUE as the first
   * argument, and shows the AI search view with the four flags; an error shows all four as false.
   * Nothing happens when the device has not been created.
   */
  private void getNVRAISearchAndSearchTypeEnable() {
    TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
    if (tdEasyDevice == null) {
      return;
    }
    tdEasyDevice.getNVRAISearchAndSearchTypeEnable(Integer.MAX_VALUE,
        new TDSDKListener.AISearchCapabilitiesCallback() {
          @Override
          public void onSuccess(boolean isSurpport, boolean peopleSearchSurpport, boolean moveSearchSurpport, boolean carSearchSurpport) {
            if (mView == null) {
              return;
            }
            mView.showAISearchView(isSurpport, peopleSearchSurpport,moveSearchSurpport,carSearchSurpport);
          }

          @Override
          public void onError(int errorCode) {
            if (mView == null) {
              return;
            }
            mView.showAISearchView(false, false, false, false);
          }
        });
  }

  /**
   * A null first entry or an empty list leaves -1, and initWithDeviceId then starts no channel.
   */
  private int setChannelNum(int channelNumber) {
    // 通道id为-1表示没有选择通道，选择通道列表中第一个为选择通道
    if (channelNumber == -1) {
      List<Channel> channels = playbackModelManager.channelList;
      if (channels != null && !channels.isEmpty()) {
        // 默认已给选中通道列表中第一个通道
        Channel channel = channels.get(0);
        if (channel != null) {
          channelNumber = channel.getiNum();
        }
      }
    }
    return channelNumber;
  }

  /**
   * Default state used when nothing was saved: group 0, stream 0, one screen and one last count.
   */
  private void initPlaystate() {
    lastPlayState = new PlayState();
    lastPlayState.setDeviceId(deviceId);
    lastPlayState.setGroupIndex(0);
    lastPlayState.setStreamType(0);
    lastPlayState.setGroupCount(1);
    lastPlayState.setLastCount(1);
  }

  /**
   * onVideoPlayError only counts codes that are already keys, so these two puts both reset the
   * counters and decide which codes are tracked. The map is created once and then reused.
   */
  private void clearVideoPlayErrorMap() {
    if (videoPlayError == null) {
      videoPlayError = new HashMap<>();
    }
    videoPlayError.put(1009, 0);
    videoPlayError.put(1005, 0);
  }

  /**
   * When the manager reports that the device is not one-hole, mReLoginDev is set, the progress
   * dialog shows and the device receiver is registered. mReLoginDev later changes
   * startPlaybackChannel, checkAuth and destoryDevice. A null surface view or a missing manager
   * skips all of this.
   */
  @Override
  public void checkDeviceOneHoleEnable(VideoSufaceView sufaceView) {
    if (mView == null) {
      BCLLog.e("mView == null");
      return;
    }

    if (sufaceView == null) {
      return;
    }

    if (playbackModelManager == null) {
      return;
    }
    boolean isOneHoleDevice = playbackModelManager.checkDeviceOneHoleEnable();
    if (!isOneHoleDevice) {
      mReLoginDev = true;
      mView.showMyProgressDialog();
      registerDeviceReceiver();
    }
  }

  /**
   * The path is PLAYBACK_IMAGE_PATH, then the yyyyMMdd date, "/", deviceId, "/", the channel
   * number, "/" and the name with ".jpg". For channel 3 and name "a1" the path ends in
   * "/3/a1.jpg". A null time means now, and no selected channel returns an empty string.
   */
  @Override
  public String getImageNamePath(String imagePathFile, Calendar time) {
    if (time == null) {
      time = Calendar.getInstance();
    }

    Channel curChannel = getCurSelectedChannel();
    if (curChannel == null) {
      return "";
    }

    int channelId = curChannel.getiNum();
    String date = TimeUtils.date2String(time.getTime(), "yyyyMMdd");
    String path = AppMacro.PLAYBACK_IMAGE_PATH + date + "/" + deviceId + "/" + channelId + "/";
    String name = path + imagePathFile + ".jpg";

    return name;
  }

  /**
   * Reads "decoderType" from the sandbox of the same name and defaults to 1. isHardDecoder treats
   * 0 as hardware decoding, so the default is not hardware decoding.
   */
  public static int getCurrentDecoderType(Context context) {
    return TDLocalSandboxManage
        .getInstance("decoderType")
        .getInt("decoderType", 1);
  }

  /**
   * 设置各播放器是否支持AliPlayback4Full
   */
  private void setSupportRealTimePosAbility() {
    // Only ALI hosts with a created easy device are affected. The device's AliPlayback4Full flag
    // is copied to every non-null player in the manager's array.
    if (mHost == null) {
      return;
    }

    int connType = mHost.getiConnType();
    if (connType != TDEnumeration.ConnType.ALI.getValue()) {
      return;
    }

    TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());
    if (easyDevice == null) {
      return;
    }

    boolean isSupport = easyDevice.getSupportAliPlayback4Full();
    if (playbackModelManager == null) {
      return;
    }

    List<TDPlayer> players = playbackModelManager.getPlayerArray();
    if (players == null) {
      return;
    }
    
    for (TDPlayer tdPlayer : players) {
      if (tdPlayer == null) {
        continue;
      }
      tdPlayer.setSupportAliPlayback4Full(isSupport);
    }
  }

  /**
   * 获取设备是否支持AliPlayback4Full
   */
  private boolean isDeviceSupportAliPlayback4Full() {
    // Same lookup chain as above, and false whenever any link is missing or the host is not ALI.
    if (mHost == null) {
      return false;
    }

    int connType = mHost.getiConnType();
    if (connType != TDEnumeration.ConnType.ALI.getValue()) {
      return false;
    }

    TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());
    if (easyDevice == null) {
      return false;
    }

    return easyDevice.getSupportAliPlayback4Full();
  }

  /**
   * Moves the calendar, in place, into the device's playback time zone and saves it as the
   * channel's start time. With flag set it also becomes syncCalendar, the shown time updates, and
   * on the UI thread isSeekBarPlayComPlete moves the seek bar or switches file. A null time-zone
   * bean drops the update.
   */
  private void updatePlayTime(Calendar calendar, TimeZoneDayLightBean timeZoneDayLightBean, TDPlayer player, boolean flag) {
    if (timeZoneDayLightBean == null) {
      BCLLog.e("timeZoneDayLightBean == null");
      return;
    }
    calendar.setTimeZone(TimeZone.getTimeZone(timeZoneDayLightBean.getTimeZone()));
    playbackModelManager.setStartTime(player.getChannelNum(), calendar);

    BCLLog.d("tyd---test-onUpdateProgressTimer----"
        + player.getChannelNum()
        + "-----"
        + TimeUtils.millis2String(calendar.getTimeInMillis()));

    if (flag) {
      this.syncCalendar = calendar;
      if (mView != null) {
        mView.updatePlayTime(calendar);
        ThreadUtils.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            isSeekBarPlayComPlete(player.getChannelNum(), calendar);
          }
        });
      }
    }
  }

  /**
   * Outside the current file's range it hands over to findNextPlayFile. Inside the range it sets
   * the seek bar to whole seconds since the file start, truncating both values first: start 10,000
   * ms and current 100,500 ms give 100 - 10 = 90. Without a current file it picks the file that
   * covers the time and refreshes the selection.
   */
  private void isSeekBarPlayComPlete(int channelNumber, Calendar data) {
    if (currentPlayFile != null) {
      long start =
          currentPlayFile.getCalendarStartTime().getTime().getTime();
      long end = currentPlayFile.getCalendarStopTime().getTime().getTime();
      long cur = data.getTime().getTime();
      if (cur < start || cur > end) {
        findNextPlayFile(channelNumber,data);
      } else {
        int curProgressValue = (int) (cur / 1000 - start / 1000);
        BCLLog.d("isSeekBarPlayComPlete:" + TimeUtils.millis2String(data.getTimeInMillis()) + ",curValue:" + curProgressValue);
        if (curProgressValue >= 0) {
          mView.updateHorCurPlayTime(data);
          mView.setCurSeekBarValue(curProgressValue);
        }
      }
    } else {
      if (playbackModelManager == null) {
        return;
      }
      currentPlayFile = playbackModelManager.getHaldFileByPlayTime(channelNumber, data);
      setFileSelectState();
    }
  }

  /**
   * 停止回放并摧毁播放器
   */
  private void stopPlaybackWithPlayer(TDPlayer tdPlayer) {
    // Order matters. The time shaft is cleared while the player is still registered, because
    // clearTimeShaftFileList finds it by channel. Then playback stops, the SDK player is
    // destroyed, the current file is dropped and the manager forgets the player.
    if (tdPlayer == null) {
      BCLLog.e("player == null");
      return;
    }

    // 清空当前时间轴文件
    clearTimeShaftFileList(tdPlayer.getChannelNum());
    // 停止回放
    onPlayerStopPlayback(tdPlayer);
    // 摧毁播放器
    onPlayerDestroy(tdPlayer);
    currentPlayFile = null;

    // 摧毁通道中保存的播放器对象
    if (playbackModelManager != null) {
      playbackModelManager.destroyPlayer(tdPlayer);
    }
  }

  /**
   * Stops the player through stopPlayerPlay and marks its channel neither playing nor selected in
   * the channel list.
   */
  private void onPlayerStopPlayback(TDPlayer tdPlayer) {
    if (tdPlayer == null) {
      BCLLog.e("player == null");
      return;
    }

    if (mView == null) {
      BCLLog.e("mView == null");
      return;
    }

    stopPlayerPlay(tdPlayer);
    mView.updateChannelPlayState(tdPlayer.getChannelNum(), false);
    mView.updateChannelSelectedState(tdPlayer.getChannelNum(), false);
  }

  @Override
  public void stopPlayerPlay(TDPlayer player) {
    if (player == null) {
      return;
    }

    if (playbackModelManager == null) {
      BCLLog.e("playbackModelManager == null");
      return;
    }

    if (mView == null) {
      return;
    }

    // 关闭放大拖动
    mView.closeZoom();
    // 关闭声音
    player.closeSound();

    // 未结束录制处理
    boolean isRecordIng = player.getRecordStatus();
    if (isRecordIng) {
      stopRecord((VideoSufaceView) player.getSurfaceView(), false);
    }

    // 更换播放窗口下面文字显示
    FrameLayout frameLayout = player.getFrameLayout();
    if (frameLayout != null) {
      mView.setPlayState((VideoSufaceView)frameLayout, 0, "");
    }

    // 隐藏seekBarView
    if (checkIsCurrentPlayer(player.getPlayerId())) {
      if (!isShowAiSearchPop) {
        mView.dismissPlaySeekBar();
      }
    }
    BCLLog.printActionLog("[stopPlayerPlay]Only stop player related player:" + player);

    // Looked up again by deviceId each time, so the NVS-over-DDNS check uses the data SDK's
    // current record.
    Host host = TDDataSDK.getInstance().getHostById(deviceId);
    //NVS设备DDNS登录时，先暂停，5秒后再停止并销毁播放器
    if (host!=null&&host.getiDevTypeId()== TDEnumeration.DevType.NetVideoServer.getValue()&&host.getiConnType()== TDEnumeration.ConnType.DDNS.getValue()){
      player.pausePlayback();
      player.stopDownloadPlayback();

      //手动设置为暂停状态
      mView.setPlayState((VideoSufaceView) player.getSurfaceView(), 1, "");
      //清理通道中保存的播放器
      playbackModelManager.destroyPlayer(player);
      // The timer emits once after 5 s and completes; doOnComplete then stops the old player,
      // detaches it from its view and destroys it on the main thread.
      Observable
          .timer(5, TimeUnit.SECONDS)
          .observeOn(AndroidSchedulers.mainThread())
          .doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
              player.stopPlayback();
              player.initWithFatherView(null);
              TDEasySDK.getInstance().destroyPlayer(player);
            }
          })
          .subscribe();

      //重新获取Player，重新设置surfaceView
      FrameLayout surfaceView = player.getSurfaceView();
      // Meanwhile a new player for the same channel and stream type is attached to the old surface
      // view with sHandler, so the channel keeps a registered player while the old one winds down.
      TDPlayer newPlayer = playbackModelManager.createPlayer(player.getChannelNum(), player.getStreamType());
      if (newPlayer != null) {
        newPlayer.initWithFatherView(surfaceView);
        newPlayer.setHandler(sHandler);
      }

    }else{
      // Other hosts stop at once, and onPlayerDestroy destroys the player afterwards.
      player.stopPlayback();
    }

    // 停止鱼眼实况
    if (playbackModelManager.isPlayFishEey()) {
      stopFishEyeRealPlay(false);
    }

    BCLLog.printActionLog("Playback==================Playback ended==================");
  }

  /**
   * Used before an AI search playback. It cancels the progress timer, then for each player applies
   * the default mute rule, stops and destroys it, and resets its rate to the default and its play
   * state to 0. Afterwards the list from getPlayerArray is emptied, zoom closes and the menu
   * button turns off.
   */
  public void aiSearchStopAllPlayback() {
    if (mView == null) {
      BCLLog.e("mView == null");
      return;
    }

    if (playbackModelManager == null) {
      BCLLog.e("playbackModelManager == null");
      return;
    }

    BCLLog.i("stopPlayback");

    // 清除之前播放任务
    cancelUpdateTimer();
    // 停止播放
    List<TDPlayer> players = playbackModelManager.getPlayerArray();
    if (players == null) {
      return;
    }

    for (TDPlayer player : players) {
      if (player == null) {
        BCLLog.e("player == null");
        return;
      }
      // 默认关闭声音
      defaultCloseVideoSound(player);
      // 停止播放
      onPlayerStopPlayback(player);
      // 摧毁播放器
      onPlayerDestroy(player);
      // 倍率复位
      setVideoRateWithChannelNum(player.getChannelNum(), defaultVideoRateIndex);
      // 通道播放状态
      setPlayVideoStateWithChannelNum(player.getChannelNum(), 0);
    }
    players.clear();

    mView.closeZoom();
    mView.setMenuBtnState(false);
  }

  public void onPlayerDestroy(TDPlayer player) {
    // Clears the channel's cached playback files. The SDK player is destroyed only when the host
    // is known and is not an NVS over DDNS; for that case the delayed task in stopPlayerPlay
    // destroys it.
    if (player == null) {
      BCLLog.e("player == null");
      return;
    }

    playbackModelManager.clearPlaybackFiles(player.getChannelNum());

    Host host = TDDataSDK.getInstance().getHostById(deviceId);
    // NVS设备DDNS登录时在stopPlayerPlay中延时销毁
    if (host != null && (host.getiDevTypeId() != TDEnumeration.DevType.NetVideoServer.getValue()
        || host.getiConnType() != TDEnumeration.ConnType.DDNS.getValue())) {
      TDEasySDK.getInstance().destroyPlayer(player);
    }
  }

  @Override
  public void catchPicture(VideoSufaceView sufaceView) {
    // Only opens the permission dialog for the view; no capture is taken here.
    BCLLog.printActionLog("[catchPicture]-Click the capture button");
    if (mView == null) {
      BCLLog.e("mView == null");
      return;
    }

    mView.showGetPicturePermissionDialog(sufaceView);
  }

  /**
   * Pads values up to 9 with a leading zero for the HH:MM:SS part of record titles: 5 gives "05"
   * and 12 gives "12".
   */
  private String intFormat(int n) {
    String m = "";
    if (n <= 9) {
      m += "0";
    }
    m += n;
    return m;
  }

  /**
   * Snapshot of the clock via TimeShow. The month is stored one higher, and getRecordFileName
   * subtracts that one again before building a java.util.Date.
   */
  private Client_DVR_TIME getCurrentTime() {
    TimeShow timeShow = new TimeShow();
    Client_DVR_TIME time = new Client_DVR_TIME();
    time.day = timeShow.getDay();
    time.month = timeShow.getMonth() + 1;
    time.year = timeShow.getYear();
    time.hour = timeShow.getHour();
    time.minute = timeShow.getMinute();
    time.second = timeShow.getSecond();
    time.millisecond = timeShow.getMilliSecond();

    return time;
  }

  /**
   * Resolves the player bound to the surface view; a view with no player does nothing.
   */
  @Override
  public void openOrCloseSound(VideoSufaceView sufaceView, boolean isClick) {
    TDPlayer targetPlayer = playbackModelManager.getPlayerWithSufaceView(sufaceView);
    if (targetPlayer == null) {
      return;
    }

    BCLLog.printActionLog("[openOrCloseSound]-Click the sound switch button");
    openOrCloseSound(targetPlayer, isClick);
  }

  /**
   * isClick true turns sound on after an authorization check, and a missing provider or null
   * result counts as allowed. isOpenSound and the button change only when the SDK returns 0.
   * isClick false closes the sound with no authorization check.
   */
  @Override
  public void openOrCloseSound(TDPlayer player, boolean isClick) {
    if (player == null) {
      return;
    }

    if (mView == null) {
      return;
    }

    if (isClick) {
      // 授权校验
      AuMCheckAuthParam authParam = new AuMCheckAuthParam();
      authParam.setAuMAuthType(8);
      authParam.setiChannelNo(player.getChannelNum());
      authParam.setStrHostId(player.getDeviceId());

      CheckResult checkResult = null;
      AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance()
          .build("/authmodule/service/AuMAuthServiceImpl").navigation();
      if (authProvider != null) {
        checkResult = authProvider.checkAuthWithParam(authParam, mContext);
      }

      if (checkResult == null || checkResult.isCan()) {
        int ret = player.openSound();
        if (ret == 0) {
          mView.setSoundBtnState(true);
          isOpenSound = true;
        }

        BCLLog.printActionLog("[openSound]-Turn on sound ret:" + ret);
      } else if (!checkResult.isCan()) {
        // A denial turns the button off and shows the check's message; the player's sound is left
        // as it was.
        mView.setSoundBtnState(false);
        ToastUtils.showShort(checkResult.getMessage());
      }
    } else {
      int ret = player.closeSound();
      if (ret == 0) {
        mView.setSoundBtnState(false);
        isOpenSound = false;
      }

      BCLLog.printActionLog("[closeSound]-turn sound off ret:" + ret);
    }
  }

  @Override
  public void resetSound(TDPlayer player, boolean status) {
    if (player == null) {
      return;
    }

    if (mView == null) {
      BCLLog.e("mView == null");
      return;
    }

    // 授权校验
    AuMCheckAuthParam authParam = new AuMCheckAuthParam();
    authParam.setAuMAuthType(8);
    authParam.setiChannelNo(player.getChannelNum());
    authParam.setStrHostId(mHost.getStrId());
    CheckResult checkResult = null;
    AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance()
        .build("/authmodule/service/AuMAuthServiceImpl").navigation();
    if (authProvider != null) {
      checkResult = authProvider.checkAuthWithParam(authParam, mView.getContext());
    }
    if (checkResult != null && !checkResult.isCan()) {
      // 授权不通过
      player.closeSound();
      mView.setSoundBtnState(false);
      return;
    }

    boolean isCurrent = checkIsCurrentPlayer(player.getPlayerId());
    if (status) {
      player.closeSound();
      int ret = player.openSound();
      if (ret == 0 && isCurrent) {
        mView.setSoundBtnState(true);
      }
    } else {
      int ret = player.closeSound();
      if (ret == 0 && isCurrent) {
        mView.setSoundBtnState(false);
      } else {
        // 关闭失败时以播放器实际声音状态为准
        boolean openSoundStatus = player.getOpenSoundStatus();
        if (!openSoundStatus && isCurrent) {
          mView.setSoundBtnState(false);
        }
      }
    }
  }

  /**
   * Stream type 1 is refused in two cases: a cloud-capable host whose channel plays from cloud
   * storage, and any host connected over DDNS. Other stream types are allowed, and an unknown host
   * refuses all types.
   */
  private boolean canSetStreamType(int channelNo, int streamType) {
    if (mHost == null) {
      return false;
    }

    if ((PayCloudUtils.isDeviceSupportCloudDiscardBuy(mHost, false)
        || PayParamUtils.isEnableCloudNetWorkErrorOrUsing(mHost))
        && getPlayBackType(channelNo) == com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue()
        && streamType == 1) {
      return false;
    }
    if (streamType == 1
        && mHost.getiConnType() == TDEnumeration.ConnType.DDNS.getValue()) {
      return false;
    }

    return true;
  }

  @Override
  public void setStreamType(VideoSufaceView sufaceView, int streamType) {
    if (playbackModelManager == null) {
      BCLLog.e("playbackModelManager == null");
      return;
    }

    if (mView == null) {
      BCLLog.e("mView == null");
      return;
    }

    if (sufaceView == null) {
      BCLLog.e("sufaceView == null");
      return;
    }

    List<VideoSufaceView> views = null;
    if (isSyncPlaying) {
      views = mView.getCurSelectedImageViews();
    } else {
      views = new ArrayList<>();
      views.add(sufaceView);
    }

    if (views == null || views.isEmpty()) {
      BCLLog.e("setStream getCurSelectedImageViews == null || view.isEmpty");
      return;
    }

    for (int i = 0; i < views.size(); ++i) {
      if (views.get(i) == null) {
        continue;
      }

      TDPlayer player = playbackModelManager.getPlayerWithSufaceView(views.get(i));
      if (player == null) {
        continue;
      }

      Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
      if (channel == null) {
        continue;
      }

      if (!canSetStreamType(player.getChannelNum(), streamType)) {
        if (views.get(i).getId() == sufaceView.getId()) {
          mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
        }
        return;
      }

      if (player.getStreamType() == streamType) {
        continue;
      }

      if (playbackModelManager.isPlayFishEey()) {
        FishEyePlayerManage.getInstance().stopRealPlay(player.getPlayerId());
      }

      if (views.get(i).getId() == sufaceView.getId()) {
        mView.setStreamTypeBtnState(streamType);
      }

      stopPlaybackWithPlayer(player);
      startPlaybackWithSufaceView(player.getChannelNum(), views.get(i), streamType);
    }
  }

  /**
   * Turns the channel's list index into its page: index 6 with 4 screens gives group 1, which is
   * passed on as groupIndex. A screen count of 0 returns before the division.
   */
  private void startPlaybackWithSufaceView(int channelNum, VideoSufaceView sufaceView, int streamType) {
    if (mView == null) {
      BCLLog.e("mView == null");
      return;
    }

    int index = playbackModelManager.getChannelIndexWithChannelNo(channelNum);
    int screenCount = mView.getScreenCount();
    if (screenCount == 0) {
      BCLLog.e("screenCount == 0");
      return;
    }
    int groupIndex = index / screenCount;
    startPlaybackChannel(groupIndex, channelNum, sufaceView, streamType);
  }

  @Override
  public void startOrStopRecord(VideoSufaceView view) {
    BCLLog.printActionLog("[startOrStopRecord]-Click the video button");
    if (mView == null) {
      BCLLog.e("mView == null");
      return;
    }

    TDPlayer targetPlayer = playbackModelManager.getPlayerWithSufaceView(view);
    if (targetPlayer == null) {
      return;
    }

    // 授权校验
    AuMCheckAuthParam authParam = new AuMCheckAuthParam();
    authParam.setAuMAuthType(5);
    authParam.setiChannelNo(targetPlayer.getChannelNum());
    authParam.setStrHostId(mHost.getStrId());
    CheckResult checkResult = null;
    AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance()
        .build("/authmodule/service/AuMAuthServiceImpl").navigation();
    if (authProvider != null) {
      checkResult = authProvider.checkAuthWithParam(authParam, mView.getContext());
    }
    if (checkResult != null && !checkResult.isCan()) {
      // 授权不通过
      mView.showToast(checkResult.getMessage());
      BCLLog.printActionLog("[startOrStopRecord]-No video permission:" + checkResult.getMessage());
      return;
    }

    // 倍率检测
    int channelRate = getVideoRateWithChannelNum(targetPlayer.getChannelNum());
    // Recording needs rate index 4 and a play state other than 2, the value playOrPause stores
    // after a pause. Either failure resets the record button and shows the normal-speed hint.
    if (channelRate != 4) {
      mView.setRecordState((VideoSufaceView)targetPlayer.getFrameLayout(), false);
      mView.showToast(BCLStringUtils.getString(R.string.pbm_device_videoplay_normal_first));
      return;
    }

    // 暂停状态检测
    int channelPlayState = getPlayVideoStateWithChannelNum(targetPlayer.getChannelNum());
    if (channelPlayState == 2) {
      mView.setRecordState((VideoSufaceView)targetPlayer.getFrameLayout(), false);
      mView.showToast(BCLStringUtils.getString(R.string.pbm_device_videoplay_normal_first));
      return;
    }

    boolean isRecord = targetPlayer.getRecordStatus();
    // Stopping with true shows the record preview. startRecord only opens the permission dialog;
    // the recording itself starts in startRecordWithType.
    if (isRecord) {
      stopRecord((VideoSufaceView)targetPlayer.getSurfaceView(), true);
    } else {
      startRecord((VideoSufaceView)targetPlayer.getSurfaceView());
    }
  }

  @Override
  public void videoBack(VideoSufaceView view) {
    if (mView == null) {
      BCLLog.e("mView == null");
      return;
    }

    TDPlayer targetPlayer = playbackModelManager.getPlayerWithSufaceView(view);
    if (targetPlayer == null) {
      return;
    }

    boolean isHardDecoder = isHardDecoder(targetPlayer);
    if (isHardDecoder || mHost.getiConnType() == TDEnumeration.ConnType.DDNS.getValue()
        || mHost.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue()) {
      // 硬解码、DDNS登录或智能相机不支持倒放
      if (mCurrentDecoderType == 0 && mHost.getiConnType()!= TDEnumeration.ConnType.ALI.getValue()) {
        mView.showToast(BCLStringUtils.getString(R.string.pbm_decoder_multiple_not_support));
      } else {
        mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
      }
      return;
    }

    // 录制时先关闭录制
    boolean isRecord = targetPlayer.getRecordStatus();
    if (isRecord) {
      stopRecord(view, false);
    }

    // Rate index 4 is normal speed here. 4 becomes 3 and 3 becomes 2, each played backward at the
    // absolute value of playRateArray at that index. Any other index, including 2, goes back to 4
    // and resumes forward. Three calls starting at 4 therefore give 3, 2 and then 4 again.
    int videoRateIndex = getVideoRateWithChannelNum(targetPlayer.getChannelNum());
    if (videoRateIndex > 2 && videoRateIndex <= 4) {
      videoRateIndex--;
    } else {
      videoRateIndex = 4;
    }
    int videoRate = playRateArray[videoRateIndex];
    if (videoRate < 0) {
      videoRate = -videoRate;
    }
    setVideoRateWithChannelNum(targetPlayer.getChannelNum(), videoRateIndex);

    int playMessage = -1;
    if (videoRateIndex == 4) {
      // P2P hosts are also set back to the normal forward rate before resuming.
      if (mHost.getiConnType() == TDEnumeration.ConnType.P2P.getValue()) {
        targetPlayer.playBackFastForward(videoRate);
      }

      playMessage = targetPlayer.resumeVideoPlayback();
    } else {
      // 每次调用videoBack 倒放倍率降一档
      playMessage = targetPlayer.playBackWard(videoRate);
      stepState = true;
    }

    // On a backward rate the play button shows and the toast gives the rate's absolute value; back
    // at 4 the pause button shows with the normal-speed toast. Any non-zero result shows the error
    // toast.
    if (playMessage == 0) {
      if (videoRateIndex != 4) {
        mView.showPlayBtn(); // 显示播放按钮,更改播放状态按钮为播放状态
        mView.showToast(Math.abs(playRateArray[videoRateIndex]) + BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_back_mulriple));
      } else {
        mView.showPlayPausBtn();
        mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_normal));
      }
    } else {
      mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_slow_error));
    }
  }

  /**
   * Decoder type 0 counts as hardware decoding; a null player counts as not hardware.
   */
  private boolean isHardDecoder(TDPlayer player) {
    if (player == null) {
      return false;
    }

    return player.getDecoderType() == 0;
  }

  @Override
  public void playOrPause(VideoSufaceView view) {
    if (mView == null) {
      BCLLog.e("mView == null");
      return;
    }

    BCLLog.printActionLog("[playOrPause]-Click the pause play button");
    if (view == null) {
      BCLLog.e("sufaceView == null");
      return;
    }

    if (playbackModelManager == null) {
      BCLLog.e("playbackModelManager == null");
      return;
    }

    List<VideoSufaceView> views = null;
    if (isSyncPlaying) {
      views = mView.getCurSelectedImageViews();
    } else {
      views = new ArrayList<>();
      views.add(view);
    }

    if (views == null || views.isEmpty()) {
      BCLLog.e("playOrPause view == null || view.isEmpty");
      return;
    }

    for (int i = 0; i < views.size(); ++i) {
      if (views.get(i) == null) {
        continue;
      }
      TDPlayer player = playbackModelManager.getPlayerWithSufaceView(views.get(i));
      if (player == null) {
        continue;
      }

      Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
      if (channel == null) {
        continue;
      }

      // 录制时先关闭录制
      boolean isRecord = player.getRecordStatus();
      if (isRecord) {
        stopRecord(views.get(i), false);
      }

      // 播放
      int channelPlayRate = getVideoRateWithChannelNum(player.getChannelNum());
      // A rate other than 4 means fast, slow or backward playback. The press returns to 1x forward
      // and resumes, and rate 4 and state 1 are saved for the clicked view on success. At rate 4,
      // a playing channel pauses and saves state 2, and a channel that is not playing resumes at
      // 1x and saves state 1.
      if (channelPlayRate != 4) {
        int playMessage = player.playBackFastForward(1);
        player.resumeVideoPlayback();
        if (views.get(i).getId() == view.getId()) {
          if (playMessage != 0) { // 开始播放发生错误的时候，需要内部播放复位
            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_start_playback_failed));
            mView.setBackwardBtnEnable(true);
            mView.setForwardBtnEnable(true);
            BCLLog.printActionLog("[playOrPause]-Failed to start playback ret:" + playMessage);
          } else {
            setVideoRateWithChannelNum(player.getChannelNum(), 4);
            mView.setVideoPlayState(true);
            mView.setBackwardBtnEnable(true);
            mView.setForwardBtnEnable(true);
            setPlayVideoStateWithChannelNum(player.getChannelNum(), 1);
          }
        }
      } else {
        if (player.getPlayBackStatus()) {
          int playStatus = player.pausePlayback();
          if (playStatus != 0) {
            if (views.get(i).getId() == view.getId()) {
              mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_pause_error));
              mView.setBackwardBtnEnable(true);
              mView.setForwardBtnEnable(true);
            }
          } else {
            setVideoRateWithChannelNum(player.getChannelNum(), 4);
            if (views.get(i).getId() == view.getId()) {
              mView.setVideoPlayState(false);
              mView.setBackwardBtnEnable(false);
              mView.setForwardBtnEnable(false);
            }
            stepState = true;
            setPlayVideoStateWithChannelNum(player.getChannelNum(), 2);
          }
        } else {
          player.playBackFastForward(1);
          int playStatus = player.resumePlayback();
          if (playStatus != 0) {
            if (views.get(i).getId() == view.getId()) {
              mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_start_playback_failed));
              mView.setBackwardBtnEnable(true);
              mView.setForwardBtnEnable(true);
            }
          } else {
            setVideoRateWithChannelNum(player.getChannelNum(), 4);
            if (views.get(i).getId() == view.getId()) {
              mView.setVideoPlayState(true);
              mView.setBackwardBtnEnable(true);
              mView.setForwardBtnEnable(true);
            }
            setPlayVideoStateWithChannelNum(player.getChannelNum(), 1);
          }
        }
      }
    }
  }

  @Override
  public void timeShaftMoved(VideoSufaceView view, Calendar time, boolean autoMove) {
    // The dragged time becomes syncCalendar and selects the file that covers it, then rePlayBack
    // restarts with no delay. A view without a player only updates the calendar, because
    // rePlayBack returns on a null player.
    if (time == null) {
      BCLLog.e("time == null");
      return;
    }

    if (playbackModelManager == null) {
      return;
    }

    this.syncCalendar = time;
    TDPlayer player = playbackModelManager.getPlayerWithSufaceView(view);
    if (player != null) {
      currentPlayFile = playbackModelManager.getHaldFileByPlayTime(player.getChannelNum(), time);
    }

    // 重新播放
    rePlayBack(player, time, autoMove, false);
  }

  @Override
  public void rePlayBack(TDPlayer player, Calendar time, boolean autoMove, boolean useDelay) {
    if (player == null) {
      return;
    }

    if (mView == null) {
      BCLLog.e("mView == null");
      return;
    }

    if (playbackModelManager == null) {
      BCLLog.e("playbackModelManager == null");
      return;
    }

    // 取消进度更新定时器
    cancelUpdateTimer();

    // 正在回放且非全天快放时，恢复正常倍率
    if (player.getPlayBackStatus() && !isDayFastPlayBack(player.getChannelNum())) {
      setVideoRateWithChannelNum(player.getChannelNum(), defaultVideoRateIndex);
      player.playBackFastForward(1);
      syncPlayRateUIIfNeeded();
    }

    int channelNum = player.getChannelNum();
    boolean isRecord = player.getRecordStatus();
    if (isRecord) {
      stopRecord((VideoSufaceView)player.getSurfaceView(), false);
    }

    // An auto move, or a time not after now, posts message 6 carrying the time, the channel number
    // and the refresh flag, after cancelling a pending file check. With useDelay the message is
    // sent 500 ms later, otherwise at once.
    if (autoMove || time.getTimeInMillis() <= Calendar.getInstance().getTimeInMillis()) {
      cancelCheckFileRunnable();

      Message msg = new Message();
      Map<String, Object> map = new HashMap<>();
      map.put(keyMessCalendar, time);
      map.put(keyMessPlayerId, channelNum);
      map.put("isNeedRefreshData", autoMove);
      msg.obj = map;
      msg.what = 6;
      if (useDelay) {
        sHandler.sendMessageDelayed(msg, 500);
      } else {
        sHandler.sendMessageDelayed(msg, 0);
      }
    } else {
      // A future time cannot have recordings. The player stops, using the delayed NVS-over-DDNS
      // teardown described in stopPlayerPlay, and the panel shows either the no-SD-card state or
      // the no-file state.
      Host host = TDDataSDK.getInstance().getHostById(deviceId);
      //NVS设备DDNS登录时，先暂停，5秒后再停止并销毁播放器
      if (host!=null&&host.getiDevTypeId()== TDEnumeration.DevType.NetVideoServer.getValue()&&host.getiConnType()== TDEnumeration.ConnType.DDNS.getValue()){
        player.pausePlayback();
        player.stopDownloadPlayback();

        //手动设置为暂停状态
        mView.setPlayState((VideoSufaceView) player.getSurfaceView(), 1, "");
        //清理通道中保存的播放器
        playbackModelManager.destroyPlayer(player);
        Observable
            .timer(5, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete(new Action() {
              @Override
              public void run() throws Exception {
                player.stopPlayback();
                player.initWithFatherView(null);
                TDEasySDK.getInstance().destroyPlayer(player);
              }
            })
            .subscribe();

        //重新获取Player，重新设置surfaceView
        FrameLayout surfaceView = player.getSurfaceView();
        TDPlayer newPlayer = playbackModelManager.createPlayer(player.getChannelNum(), player.getStreamType());
        if (newPlayer != null) {
          newPlayer.initWithFatherView(surfaceView);
          newPlayer.setHandler(sHandler);
        }

      }else {
        player.stopPlayback();
      }

      FrameLayout frameLayout = player.getFrameLayout();
      if (frameLayout != null) {
        if (playbackModelManager.isPlayFishEey()) {
          stopFishEyeRealPlay(false);
        }

        Channel channel = getCurSelectedChannel();
        boolean isSupportSDCard = playbackModelManager.getRecordEnable(channel);
        if (!isSupportSDCard) {
          mView.setPlayState((VideoSufaceView)frameLayout, 5,
              BCLStringUtils.getString(R.string.pbm_not_support_sd_card));
          mView.updateChannelPlayState(channelNum, false);
          mView.reloadUiStorageUnSupported();
        } else {
          // The no-file case uses TD_VIDEO_PLAYBACK_FIND_NO_FILE as the panel state and resets the
          // channel's play state to 0.
          mView.setPlayState((VideoSufaceView)frameLayout,
              TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(),
              BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
          setPlayVideoStateWithChannelNum(channelNum, 0);
        }
      }
    }
  }

  @Override
  public void clearSearchedFilesAndRefreshTimeShaft(Calendar data) {
    if (mView == null) {
      BCLLog.e("mView == null");
      return;
    }

    VideoSufaceView sufaceView = mView.getCurSelectedImageView();
    if (sufaceView == null) {
      return;
    }

    TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
    if (player == null) {
      return;
    }

    // 按通道和日期获取缓存key
    String dateKey = getHardPlayFilesKey(player.getChannelNum(), data);
    List<TDHardPlayFile> hardPlayFiles = playbackModelManager.getAllHardPlayFiles(player.getChannelNum(), dateKey);
    if (hardPlayFiles != null) {
      hardPlayFiles.clear();
    }

    // 清空时间轴
    mView.showTimeLineDefault();
  }

  /**
   * 获取通道某天文件缓存key
   */
  private String getHardPlayFilesKey(int channelNum, Calendar data) {
    // Cache key of one channel's files for one local day: channel 3 gives "3-" followed by the
    // yyyyMMdd date, so all times on that day share the key.
    return channelNum + "-" + DateTimeUtil.timeToString(data.getTimeInMillis(), "yyyyMMdd");
  }

  @Override
  public void clearTimeShaftFileList(int channelNum) {
    if (mView == null) {
      BCLLog.e("mView == null");
      return;
    }

    TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNum);
    if (player == null) {
      BCLLog.e("player == null");
      return;
    }

    // 按通道和日期获取缓存key
    String dateKey = getHardPlayFilesKey(channelNum, mView.getCurrentCalendar());
    List<TDHardPlayFile> hardPlayFiles = playbackModelManager.getAllHardPlayFiles(channelNum, dateKey);
    if (hardPlayFiles != null && hardPlayFiles.size() != 0) {
      hardPlayFiles.clear();
    }

    refreshTimeShaft(null, channelNum, playbackModelManager.getStartTime(channelNum));
  }

  @Override
  public void onResume(VideoSufaceView sufaceView) {
    if (mView == null) {
      BCLLog.e("mView == null");
      return;
    }

    if (mHost == null) {
      BCLLog.e("mHost == null");
      return;
    }

    // 连接热点
    if (mHost.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
      if (!AppConfigUtil.getInstance().isSupportAutoConnectWifi() &&
          Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        loginDDNSHost();
      } else if (!WifiSupportUtil.applicationAuthority(mView.getContext())) {
        mView.showLocationDialog();
      } else {
        registWifiBroad();

        // 判断wifi状态是否打开
        if (!WifiSupportUtil.isOpenWifi(mView.getContext())) {
          mView.showNoWifiDialog();
        }
      }
    }

    // Playback and the device receiver restart only when isOnResume is set; the weak-network
    // handler starts whenever it exists.
    if (isOnResume) {
      startPlayback();
      registerDeviceReceiver();
    }

    if (netHandler != null) {
      netHandler.start();
    }
  }

  private void startPlayback() {
    // Replays the saved group at the view's current screen count, forcing old players to stop
    // first. When nothing was saved, a default state for group 0 is created.
    if (lastPlayState == null) {
      initPlaystate();
    }
    if (mView != null) {
      startPlayBack(lastPlayState.getGroupIndex(), mView.getScreenCount(), true);
    }
  }

  @Override
  public void hideHorMenusDelay() {
    // Restarts a 10 s countdown: a pending message 5 is removed before a new one is posted, so
    // only the latest call fires. removeMessage cancels it.
    sHandler.removeMessages(5);
    sHandler.sendEmptyMessageDelayed(5, 10000);
  }

  @Override
  public void cellDidSelected(int index) {
    if (mView == null) {
      return;
    }

    cm_cellMoveSelected(index);

    mView.hideChannelListView();
  }

  @Override
  public void cm_cellMoveSelected(int channelIndex) {
    if (mView == null) {
      return;
    }

    if (lastPlayState == null) {
      BCLLog.e("lastPlayState == null");
      return;
    }

    if (playbackModelManager == null) {
      BCLLog.e("playbackModelManager == null");
      return;
    }

    int count = mView.getScreenCount();
    if (count == 0) {
      return;
    }

    int curWindowIndex = channelIndex % count;
    int curGroupIndex = channelIndex / count;
    List<TDPlayer> players = playbackModelManager.getPlayerArray();

    if (curGroupIndex == lastPlayState.getGroupIndex() && players.size() > 0) {
      videoPanelClick(curGroupIndex, curWindowIndex);
      return;
    }

    if (isSyncPlaying) {
      openSyncPlay(false);
    }

    if (playbackModelManager.isPlayFishEey()) {
      stopFishEyeRealPlay(true);
    }
    mView.showTimeLineDefault();

    mView.updateChannelSelectedStateWithGroupIndex(curGroupIndex, count, true);
    startPlayBack(curGroupIndex, count, true);
    videoPanelClick(curGroupIndex, curWindowIndex);
  }

  @Override
  public int getCurSelectedIndex() {
    VideoSufaceView sufaceView = mView.getCurSelectedImageView();
    if (sufaceView == null) {
      BCLLog.e("surfaceView == null");
      return -1;
    }

    if (mView == null) {
      return -1;
    }

    return mView.getCurOration() * mView.getScreenCount() + sufaceView.getCurIndex();
  }

  private void videoPanelClick(int groupIndex, int screenIndex) {
    // Simulates a single tap on the panel, but only for NVS hosts whose manager reports limit
    // report enabled.
    if (mView == null) {
      return;
    }

    if (mHost != null && mHost.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()
        && getLimitReportEnable()) {
      VideoPanel panel = mView.getVideoPanel(groupIndex, screenIndex);
      if (panel != null) {
        panel.performSingleTap();
      }
    }
  }

  @Override
  public void onClickBack() {
    cancelCheckFileRunnable();
    if (mView == null) {
      BCLLog.e("mView == null");
      return;
    }

    isDealWifiChange = false;
    isSyncPlaying = false;
    mView.setSyncPlayStatus(false);
    stopPlayback();
    stopAutoTimer();

    try {
      unregisterDeviceReceiver();
      if (wifiBroadcastReceiver != null) {
        mView.getContext().unregisterReceiver(wifiBroadcastReceiver);
        wifiBroadcastReceiver = null;
      }
    } catch (Exception e) {
      // 忽略反注册广播时的异常
    }
    if (playbackModelManager != null) {
      playbackModelManager.destoryDevice(mReLoginDev);
    }

    mReLoginDev = false;
  }

  @Override
  public void screenDidSlip(int page, List<VideoSufaceView> showViews, List<VideoSufaceView> hiddenViews) {
    if (mView == null) {
      BCLLog.e("mView == null");
      return;
    }

    if (sHandler == null) {
      return;
    }

    sHandler.removeMessages(1);

    if (isSyncPlaying) {
      openSyncPlay(false);
    }

    stopPlayback();

    Message msg = sHandler.obtainMessage();
    msg.what = 1;
    msg.obj = page;
    sHandler.sendMessageDelayed(msg, 500);
  }

  @Override
  public boolean videoDecrypt(String pwd, VideoSufaceView view) {
    if (mView == null) {
      return false;
    }
    VideoSufaceView sufaceView = mView.getCurSelectedImageView();
    if (sufaceView == null) {
      return false;
    }
    TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
    if (player == null) {
      mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_nostartplay));
      return false;
    }

    Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
    if (channel == null) {
      BCLLog.e("channel == null");
      return false;
    }

    Calendar mStartTime = playbackModelManager.getStartTime(player.getChannelNum());
    if (mStartTime == null) {
      BCLLog.e("mStartTime == null");
      return false;
    }

    Calendar endTime = Calendar.getInstance();
    endTime.add(Calendar.HOUR_OF_DAY, 1);

    // By-file playback covers the start time's whole day, from midnight to the next midnight, and
    // the offset is in milliseconds since midnight: a start at 08:30:00 gives 30,600,000.
    if (isPlayBackByFileEnable(deviceId, pwd)) {
      Calendar startTime = Calendar.getInstance();
      startTime.setTime(mStartTime.getTime());
      startTime.set(Calendar.HOUR_OF_DAY, 0);
      startTime.set(Calendar.MINUTE, 0);
      startTime.set(Calendar.SECOND, 0);

      endTime.setTime(mStartTime.getTime());
      endTime.add(Calendar.DAY_OF_MONTH, 1);
      endTime.set(Calendar.HOUR_OF_DAY, 0);
      endTime.set(Calendar.MINUTE, 0);
      endTime.set(Calendar.SECOND, 0);

      long offsetSecond = mStartTime.getTimeInMillis() - startTime.getTimeInMillis();
      player.playBackVideoDecryptByFile(startTime, endTime, offsetSecond, pwd);
    } else if (isShouldReCreatePlay(pwd)) {
      // startPlayback runs from the release callback with the same times and password, so it
      // starts only after the old stream is released.
      player.releasePlayback(new TDSDKListener.TDReleasePlaybackCallBack() {
        @Override
        public void onSuccess() {
          player.startPlayback("", mStartTime, endTime, pwd);
        }
      });
    } else {
      player.playBackVideoDecrypt(mStartTime, endTime, pwd);
    }

    // The panel state is set to 1 right after the request, before any result from the SDK.
    TDDataSDK.getInstance().setVideoDecryptWithType(2, channel.getStrId(), pwd);
    FrameLayout frameLayout = player.getFrameLayout();
    if (frameLayout != null) {
      mView.setPlayState((VideoSufaceView) frameLayout, 1, "");
    }
    return true;
  }

  private boolean isPlayBackByFileEnable(String devId, String pwd) {
    // ALI hosts with a password over 8 characters never use by-file playback, and
    // isShouldReCreatePlay handles them instead. Otherwise the easy device decides, and a missing
    // device or empty devId gives false.
    if (TextUtils.isEmpty(devId)) {
      return false;
    }

    Host host = TDDataSDK.getInstance().getHostById(devId);
    if (host != null && host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()
        && !TextUtils.isEmpty(pwd) && pwd.length() > 8) {
      return false;
    }
    TDEasyDevice easyDevice  = TDEasySDK.getInstance().getEasyDevice(devId);
    return easyDevice != null && easyDevice.isPlayBackByFileEnable();
  }

  private boolean isShouldReCreatePlay(String pwd) {
    // True exactly for ALI hosts with a non-empty password longer than 8 characters.
    if (mHost == null) {
      return false;
    }

    return mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()
        && !TextUtils.isEmpty(pwd) && pwd.length() > 8;
  }

  @Override
  public void connectAPWIFI() {
    if (mView == null) {
      BCLLog.e("mView == null");
      return;
    }

    // 监听wifi变化广播
    registWifiBroad();

    // 判断wifi状态是否打开
    if (!WifiSupportUtil.isOpenWifi(mView.getContext())) {
      // 需要打开wifi开关
      mView.showNoWifiDialog();
    }
  }

  @Override
  public boolean deviceIsShutDown(VideoSufaceView view) {
    if (mView == null) {
      BCLLog.e("mView == null");
      return false;
    }

    if (playbackModelManager == null) {
      return false;
    }

    TDPlayer targetPlayer = playbackModelManager.getPlayerWithSufaceView(view);
    if (targetPlayer == null) {
      return false;
    }

    TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(targetPlayer.getDeviceId());
    if (easyDevice == null) {
      return false;
    }

    return easyDevice.getDeviceWorkState() == 2;
  }

  @Override
  public void onVideoPlayError(TDAliPlayerPlayErrorMessage msg) {
    Integer count = videoPlayError.get(msg.errorCode);
    if (count == null) {
      return;
    }
    count++;
    videoPlayError.put(msg.errorCode, count);
  }

  @Override
  public void selectedPanelChanged(VideoSufaceView oldSelectedSurfaceView,
      VideoSufaceView newSelectedSurfaceView) {
    if (mView == null) {
      return;
    }

    if (playbackModelManager == null) {
      return;
    }

    if (oldSelectedSurfaceView == null || newSelectedSurfaceView == null) {
      return;
    }

    if (oldSelectedSurfaceView.getId() == newSelectedSurfaceView.getId()) {
      return;
    }

    TDPlayer oldPlayer = playbackModelManager.getPlayerWithSufaceView(oldSelectedSurfaceView);
    TDPlayer newPlayer = playbackModelManager.getPlayerWithSufaceView(newSelectedSurfaceView);

    // 获取声音状态
    boolean soundOn = isOpenSound;

    // 关闭音频
    if (oldPlayer != null && isOpenSound) {
      if (newPlayer != null) {
        newPlayer.audioFocus();
      }
      resetSound(oldPlayer, false);
    }
    // 刷新ui按钮
    refreshBtns(newPlayer, soundOn);

    // 刷新播放模式ui
    refreshChannelPlayTypeBtn(newPlayer);

    // 刷新一天快放按钮
    boolean isFastPlay =
        newPlayer != null && isDayFastPlayBack(newPlayer.getChannelNum());
    mView.setOneDayFastSelectState(isFastPlay);

    // 清空时间轴
    mView.showTimeLineDefault();

    if (newPlayer != null) {
      // Two panels on the same channel keep the page, fish-eye state and time line unchanged.
      if (oldPlayer != null && oldPlayer.getChannelNum() == newPlayer.getChannelNum()) {
        return;
      }
      int index = playbackModelManager.getChannelIndexWithChannelNo(newPlayer.getChannelNum());
      int count = mView.getScreenCount();
      // A screen count of 0 or below is treated as 1 so that the division below cannot fail.
      count = count <=0 ? 1:count;
      int currentGroupIndex = index / count;

      // 滚动ViewPager
      mView.scrollVideoScreenToIndex(currentGroupIndex, false);

      // 刷新鱼眼模式
      String deviceId = newPlayer.getDeviceId();
      if (!TextUtils.isEmpty(deviceId)) {
        changeDeviceFishEyeState(deviceId);
      }

      // 时间轴更新
      Calendar startTime = playbackModelManager.getStartTime(newPlayer.getChannelNum());
      String key = getHardPlayFilesKey(newPlayer.getChannelNum(), startTime);
      List<TDHardPlayFile> hardPlayFiles = playbackModelManager.getAllHardPlayFiles(newPlayer.getChannelNum(), key);
      mView.updateTimeShaft(hardPlayFiles, startTime);
      // With files for that day the seek bar shows and progress updates restart; without files the
      // progress subscription is disposed.
      if (hardPlayFiles != null && hardPlayFiles.size() > 0) {
        mView.showPlaySeekBar();
        startUpdateProgressTimer(1);
      } else {
        if (disposable != null) {
          disposable.dispose();
          disposable = null;
        }
      }
      // 刷新录制方式
      mView.changeRecordTypeText(getRecordTypeText(newSelectedSurfaceView));
    } else {
      mView.clearTimeLineView();
    }

    // Sync playback survives a selection change only in 4-screen mode; otherwise it is switched
    // off.
    if (isSyncPlaying) {
      if (mView.getScreenCount() == 4) {
        return;
      }
      isSyncPlaying = false;
      openSyncPlay(false);
    }
  }

  private void refreshBtns(TDPlayer player, boolean soundOn) {
    // Sets the play, seek, menu, stream and record controls from the channel's saved play state.
    // State 0 disables them. State 1 restores sound from soundOn and enables back and forward. Any
    // other state, such as 2 after a pause, silences the player and disables back and forward but
    // keeps the menu on. The play button shows playing only at the default rate.
    if (mView == null) {
      return;
    }

    if (player == null) {
      mView.setVideoPlayState(false);
      mView.setBackwardBtnEnable(false);
      mView.setForwardBtnEnable(false);
      mView.setMenuBtnState(false);
      mView.setStreamTypeBtnState(0);
    } else {
      int playState = getPlayVideoStateWithChannelNum(player.getChannelNum());
      boolean playing = playState == 1;
      boolean isPause = playState == 0;
      if (player == null || isPause) {
        mView.setStreamTypeBtnState(player.getStreamType());
        mView.setVideoPlayState(false);
        mView.setBackwardBtnEnable(false);
        mView.setForwardBtnEnable(false);
        mView.setMenuBtnState(false);
        syncPlayRateUIIfNeeded();
      } else {
        // 恢复play状态
        if (playing) {
          if (soundOn) {
            resetSound(player, true);
          } else {
            resetSound(player, false);
          }
        } else {
          resetSound(player, false);
        }
        boolean isNormal = getVideoRateWithChannelNum(player.getChannelNum()) == defaultVideoRateIndex;
        mView.setMenuBtnState(true);
        mView.setVideoPlayState(isNormal & playing);
        mView.setBackwardBtnEnable(playing);
        mView.setForwardBtnEnable(playing);
        syncPlayRateUIIfNeeded();

        if (player.getFrameLayout() != null) {
          mView.setRecordState((VideoSufaceView)player.getFrameLayout(), player.getRecordStatus());
        }

        mView.setStreamTypeBtnState(player.getStreamType());
      }
    }
  }

  @Override
  public void refreshDownloadBtnVisible() {
    if (mView == null) {
      return;
    }

    VideoSufaceView targetSurfaceView = mView.getCurSelectedImageView();
    if (targetSurfaceView == null) {
      return;
    }

    TDPlayer player = playbackModelManager.getPlayerWithSufaceView(targetSurfaceView);
    if (player == null) {
      return;
    }
    refreshDownloadBtnVisible(player.getChannelNum());
  }

  private void refreshDownloadBtnVisible(int channelNum) {
    // Download shows only for a valid channel on ALI or P2PPRO hosts. The manager's download flag
    // is the base, a channel whose storage type is not PLAY_BACK always shows it, and an unknown
    // channel hides it. A cloud-playback channel on an ALI host therefore shows the button even
    // when the flag is false.
    boolean isVisible = false;
    if (channelNum != -1) {
      if (mHost != null && (mHost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
          || mHost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue())) {
        isVisible = playbackModelManager.getPlaybackDownloadEnable();
        Channel channel = playbackModelManager.getChannelWithChannelNum(channelNum);
        if (channel != null) {
          if (channel.getStorageType() != com.mobile.basesdk.config.Enum.StorageType.PLAY_BACK.getValue()) {
            isVisible = true;
          }
        } else {
          isVisible = false;
        }
      }
    }

    if (mView == null) {
      BCLLog.e("mView == null");
      return;
    }
    BCLLog.printActionLog("[refreshDownloadBtnVisible]-Set whether the download button is visible isVisible:" + isVisible);
    mView.setDownloadBtnVisible(isVisible);
  }

  @Override
  public void doubleClickPanel(VideoPanel panel) {
    if (mView == null) {
      return;
    }

    // 双目分割设备交由父类处理
    Host host = TDDataSDK.getInstance().getHostById(deviceId);
    if (host != null && PBMBinocularSplitHelper.isBinocularSplitDevice(host)) {
      super.doubleClickPanel(panel);
      return;
    }

    if (mView.getScreenCount() > 1) {
      onClickSplitBtn(1);
    } else {
      onClickSplitBtn(4);
    }

    // 刷新同步回放入口
    mView.setSyncPlaySwipeVisible(isSyncPlaySupport());

    if (isSyncPlaySupport()) {
      openSyncPlay(isSyncPlaying);
    } else {
      openSyncPlay(false);
    }
  }

  @Override
  public boolean getLimitReportEnable() {
    return playbackModelManager.getLimitReportEnable();
  }

  /**
   * Lays out num screens (1 to 16) and plays one group, stopping every player first when
   * isForcePlay is set. The screen count is reset when it, the page count or the screen style
   * changed.
   */
  private void startPlayBack(int selectGroupIndex, final int num, boolean isForcePlay) {
    if (mView == null) {
      return;
    }

    if (selectGroupIndex < 0) {
      BCLLog.e("selectGroupIndex < 0");
      return;
    }
    if (num <= 0 || num > 16) {
      BCLLog.e("num < =0 || num > 16");
      return;
    }

    if (isForcePlay) {
      stopPlayback();
    }

    boolean isChange = false;
    double beforePage = mView.getPage();
    double afterPage = Math.ceil(playbackModelManager.channelList.size() / (double)mView.getScreenCount());
    if (mView.getScreenStyle() != mView.getCurScreenStyle()) {
      isChange = true;
    }

    if (num != mView.getScreenCount() || beforePage != afterPage || isChange) {
      mView.setScreenNum(num);
    }

    int total = playbackModelManager.channelList.size();
    // A group past the last page falls back to 0: 6 channels on 4 screens give pages 0 and 1, so
    // group 2 becomes 0.
    if (selectGroupIndex > Math.ceil(total / (double)num) - 1) {
      selectGroupIndex = 0;
    }

    // 发送重新播放指令
    int oldGroupIndex = mView.getCurOration();
    if (selectGroupIndex != oldGroupIndex) {
      mView.scrollVideoScreenToIndex(selectGroupIndex, false);
    }

    startPlayChannelsWithGroupIndex(selectGroupIndex, num, selectStreamType);
  }

  /**
   * Saves the play state, marks the page selected, and starts each channel of the group on the
   * surface view at the same position. Channels that already have a player are skipped, so calling
   * this again does not restart them. An empty group on an ALI host shows the no-channel dialog.
   */
  private void startPlayChannelsWithGroupIndex(int groupIndex, int screenCount, int streamType) {
    if (mView == null) {
      return;
    }

    if (playbackModelManager == null) {
      BCLLog.e("playbackModelManager == null");
      return;
    }

    // 获取该组通道
    List<Channel> channels = playbackModelManager.getChannelNosWithGroupIndex(groupIndex, screenCount);
    if (channels == null || channels.size() == 0) {
      Host host = playbackModelManager.getHost();
      if (host != null && host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
        showNotGetChannelDialog();
      }

      return;
    }

    int curScreenCount = mView.getScreenCount();
    // 保存播放状态
    saveCurPlayStateToUserDefault(groupIndex, screenCount, streamType, curScreenCount);

    mView.updateChannelSelectedStateWithGroupIndex(groupIndex, curScreenCount, true);
    List<VideoSufaceView> sufaceViews = mView.getImageViewsWithIndex(groupIndex);
    if (sufaceViews == null || sufaceViews.size() == 0) {
      return;
    }

    // 启动播放
    for (int i = 0; i < channels.size(); i++) {
      Channel channel = channels.get(i);
      if (channel == null) {
        continue;
      }

      TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channel.getiNum());
      if (player != null) {
        continue;
      }

      VideoSufaceView sufaceView = sufaceViews.get(i);
      if (sufaceView == null) {
        continue;
      }

      // AI搜索回放时，使用搜索开始时间作为回放起点
      if (isShowAiSearchPop && mView.getAISearchPlayBackComplete()) {
        Calendar curCalendar = Calendar.getInstance();
        curCalendar.setTimeInMillis(searchStartTime);
        playbackModelManager.setStartTime(aiSearchPlayChannelNo, curCalendar);
      }
      startPlaybackChannel(groupIndex, channel.getiNum(), sufaceView, streamType);
    }
    mView.changeRecordTypeText(getRecordTypeText(mView.getCurSelectedImageView()));
  }

  private void showNotGetChannelDialog() {
    // A new dialog is built only when none is showing. OK broadcasts the device-change action with
    // isFrom "hostChange" and an empty hostStrId.
    if (mView == null) {
      BCLLog.e("mView == null");
      return;
    }

    final Context context = mView.getContext();
    if (context == null) {
      BCLLog.e("mContext == null");
      return;
    }

    if (notGetChannelDialog == null || !notGetChannelDialog.isShowing()) {
      notGetChannelDialog = new AssOneBtnDialog(context, new AssOneBtnDialog.DialogListener() {
        @Override public void onOk() {

          Intent intent = new Intent();
          intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
          intent.putExtra("isFrom", "hostChange"); // 设备切换
          intent.putExtra("hostStrId", "");

          // 通知设备信息列表更换设备
          context.sendBroadcast(intent);
        }
      }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.pbm_not_get_channel));
      notGetChannelDialog.show();
    }
  }

  @Override
  public void setSpliteMenuState() {
    Host host = TDDataSDK.getInstance().getHostById(deviceId);
    if (host == null) {
      return;
    }

    if (playbackModelManager == null) {
      BCLLog.e("playbackModelManager == null");
      return;
    }

    if (mView == null) {
      BCLLog.e("mView == null");
      return;
    }

    int devTypeId = host.getiDevTypeId();

    // 针对双目设备
    boolean isBinocularSplitDevice = PBMBinocularSplitHelper.isBinocularSplitDevice(host);
    if (isBinocularSplitDevice && playbackModelManager.channelList.size() > 1) {
      // 默认双画面时启用分屏按钮
      int perScreenCount = PBMBinocularSplitHelper.getDefaultScreenNum(host, InitApplication.getInstance().getContext());
      boolean isPortrait = perScreenCount == 2;
      mView.setSpliteBtnState(isPortrait);

      // 设备鱼眼时不能支持切片
      if (!playbackModelManager.isPlayFishEey()) {
        mView.setSplitBtnBtnEnable(isPortrait);
      }
      return;
    }

    if (playbackModelManager.channelList.size() == 1 ||
        devTypeId == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue() ||
        devTypeId == com.mobile.basesdk.config.Enum.DevType.SmartCamera.getValue()) {
      mView.setSpliteBtnState(false);
      return;
    }

    if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()
        || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
      boolean enable = getLimitReportEnable();

      mView.setSpliteBtnState(enable);
      // 设备鱼眼时不能支持切片
      if (!playbackModelManager.isPlayFishEey()) {
        mView.setSplitBtnBtnEnable(enable);
      }
      return;
    }

    mView.setSpliteBtnState(false);
  }

  @Override
  public int getCurSelectedChannelNum(VideoSufaceView view) {
    if (view == null || mView == null) {
      return -1;
    }

    int index = mView.getCurOration() * mView.getScreenCount() + view.getCurIndex();
    if (index > playbackModelManager.channelList.size() - 1) {
      return -1;
    }
    return playbackModelManager.channelList.get(index).getiNum();
  }

  /**
   * Slices one page of channels: group 1 with 4 screens and 6 channels gives indexes 4 and 5. An
   * empty list returns Collections.emptyList, which cannot be modified.
   */
  private List<Channel> getChannelNosWithGroupIndex(int groupIndex, int screenCount) {
    List<Channel> channels = new ArrayList<>();
    int start = groupIndex * screenCount;

    if (playbackModelManager.channelList == null ||
        playbackModelManager.channelList.size() == 0) {
      return Collections.emptyList();
    }

    int count = playbackModelManager.channelList.size() > (start + screenCount) ?
        (start + screenCount) : playbackModelManager.channelList.size();

    for (int i = start; i < count; ++i) {
      channels.add(playbackModelManager.channelList.get(i));
    }

    return channels;
  }

  private void setChanleSelect(int groupIndex, boolean status) {
    // Applies the same status to the selected and playing markers of every channel on the page.
    if (mView == null) {
      return;
    }

    mView.updateChannelSelectedStateWithGroupIndex(groupIndex, mView.getScreenCount(), status);
    mView.updateChannelPlayStateWithGroupIndex(groupIndex, mView.getScreenCount(), status);
  }

  /**
   * 刷新时间轴
   */
  public void refreshTimeShaft(List<TDHardPlayFile> hardPlayFiles, int channelNum, Calendar date) {
    // Draws on the time shaft only when the channel's player is bound to the selected surface
    // view, compared by reference; other channels are not drawn.
    BCLLog.printActionLog("[refreshTimeShaft]-Refresh Timeline"
        + " allHardPlayFiles.size:" + hardPlayFiles
        + " channelNo:" + channelNum
        + " current_Time:" + date);
    if (mView == null) {
      BCLLog.e("mView == null");
      return;
    }

    TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNum);
    if (player == null) {
      BCLLog.e("player == null");
      return;
    }

    if (player.getSurfaceView() == mView.getCurSelectedImageView()) {
      mView.updateTimeShaft(hardPlayFiles, date);
    }
  }

  /**
   * 弹出录像权限申请框
   */
  private void startRecord(VideoSufaceView sufaceView) {
    // Only opens the permission dialog; the recording is started by startRecordWithType.
    if (mView == null) {
      BCLLog.e("mView == null");
      return;
    }

    mView.showGetRecordPermissionDialog(sufaceView);
  }

  @Override
  public void startRecordWithType(VideoSufaceView sufaceView) {
    if (mView == null) {
      BCLLog.e("mView == null");
      return;
    }

    // 获取当前选中画面
    List<VideoSufaceView> views = mView.getCurSelectedImageViews();
    if (isSyncPlaying) {
      views = mView.getCurSelectedImageViews();
    } else {
      views = new ArrayList<>();
      views.add(sufaceView);
    }

    if (views == null || views.isEmpty()) {
      BCLLog.e("startRecordWithType:mView.getCurSelectedImageViews()views == null || views.isEmpty()");
      return;
    }
    BCLLog.d("sysplay screenSize="+views.size());

    int successRecord = 0, startRecordReturn = 0;
    for (int i = 0; i < views.size(); i++) {
      startRecordReturn = recordBySurfaceView(views.get(i));
      if (startRecordReturn == 0) {
        successRecord ++;
      }
    }
    //全部失败
    if (successRecord == 0) {
      mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_record_failed));
      mView.setRecordState(null, false);
      BCLLog.printActionLog("[startRecord]- sysplay Recording failed ");
    } else {
      mView.setRecordState(null, true);
      BCLLog.printActionLog("[startRecord]- sysplay Recording succeeded");
    }
  }

  /**
   * Starts a local recording for one view and stores the thumbnail path, file name and start time
   * on the channel, where stopRecordBySurfaceView reads them back. It returns the recording result,
   * or -1 when no player or channel exists.
   */
  private int recordBySurfaceView(VideoSufaceView sufaceView) {
    if (sufaceView == null) {
      return -1;
    }

    TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
    if (player == null) {
      return -1;
    }

    if (mHost == null) {
      return -1;
    }

    BCLLog.d("sysplay record playDeviceId="+player.getDeviceId()+" mHost="+mHost.getStrId()+" surfaceView="+sufaceView);

    Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
    if (channel == null) {
      BCLLog.e("channel == null");
      return -1;
    }

    // The start time is saved on the channel at the end, whatever startLocalRecord returned, so
    // stopRecordBySurfaceView can title the file.
    Client_DVR_TIME client_dvr_time = getCurrentTime();
    String videoName =
        getRecordFileName(getCurrentTime(), player.getDeviceId(), channel.getStrId());

    // 阿里使用MP4格式
    if (mHost != null && mHost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
      videoName = videoName.replace("sdv", "mp4");
    }

    // 开始本地录像，并刷新画面录像状态
    int ret =player.startLocalRecord(videoName);
    if (ret != 0) {
      BCLLog.printActionLog("[startRecord]-Recording failed ret:" + ret);
      if (mView != null) {
        mView.setVideoSufaceViewRecordState((VideoSufaceView) player.getFrameLayout(), false);
      }
    } else {
      if (mView != null) {
        BCLLog.printActionLog("[startRecord]-Recording succeeded");
        mView.setVideoSufaceViewRecordState((VideoSufaceView) player.getFrameLayout(), true);
        mView.showToast(BCLStringUtils.getString(R.string.pbm_record_worn));
      }
    }

    // 抓图
    String imagePath = getRecordFileImageName(player.getDeviceId(), channel.getStrId());
    int cut = player.capturePicture(imagePath);
    // A failed capture stores "HW" under hardware decoding and an empty path otherwise.
    // stopRecordBySurfaceView returns -1 before listing or saving the video whenever this path is
    // not an existing file.
    if (cut != 0) {
      BCLLog.e("sdkRealplayCapturePic failed");
      BCLLog.e("surfaceViewEx == null");
      if (player.getDecoderType() == 0) {
        imagePath = "HW";// 硬解时抓图失败记为HW
      } else {
        imagePath = "";
      }
    }

    channel.setImagePath(imagePath);
    channel.setRecordFileName(videoName);
    channel.setRecordStartTime(client_dvr_time);

    return ret;
  }

  /**
   * Thumbnail path: IMAGE_PATH, device, "-", channel, "-", a timestamp to the millisecond, then
   * "-r.jpg"; the millisecond part keeps names apart within one second.
   */
  private String getRecordFileImageName(String deviceId, String channelId) {
    Date date = new Date();
    // 时间戳
    SimpleDateFormat formater = new SimpleDateFormat("yyyyMMddHHmmssSSS");

    String returnStr = AppMacro.IMAGE_PATH + deviceId + "-" + channelId + "-" + formater.format(date) + "-r" + ".jpg";
    return returnStr;
  }

  private String getRecordFileName(Client_DVR_TIME time, String deviceId, String channelId) {
    // The deprecated Date constructor takes years since 1900 and a zero-based month, hence the two
    // subtractions. The name is RECORDFILE_PATH, device, "-", channel, "-", yyyyMMddHHmmss and
    // ".sdv".
    Date date = new Date(time.year - 1900, time.month - 1, time.day, time.hour, time.minute, time.second);

    // 时间戳
    SimpleDateFormat formater = new SimpleDateFormat("yyyyMMddHHmmss");

    String returnStr = AppMacro.RECORDFILE_PATH + deviceId + "-" + channelId + "-" + formater.format(date) + ".sdv";
    return returnStr;
  }

  private int stopRecordBySurfaceView(VideoSufaceView sufaceView, boolean needHandleFiles) {
    // Stops a local recording and files it, using the thumbnail path, file name and start time
    // saved on the channel by recordBySurfaceView. It returns the SDK stop result, or -1 when
    // anything it needs is missing.
    if (mView == null) {
      return -1;
    }

    if (playbackModelManager == null) {
      return -1;
    }

    TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
    if (player == null) {
      return -1;
    }

    Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
    if (channel == null) {
      return -1;
    }
    int stop = player.stopLocalRecord();
    BCLLog.d("sysplay stop ret="+stop);

    // The record button stays on only when the stop returns TD_SDK_DEVICE_VIDEO_RECORD_FAILED.
    if (stop == TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_RECORD_FAILED.getValue()) {
      BCLLog.printActionLog("[startRecord]-Failed to sysplay stop recording");
      mView.setRecordState((VideoSufaceView)player.getFrameLayout(), true);
    } else {
      mView.setRecordState((VideoSufaceView)player.getFrameLayout(), false);
      BCLLog.printActionLog("[startRecord]-Recording sysplay stopped successfully");
    }

    // 保存录像文件为视频文件
    String imagePath = channel.getImagePath();
    String recordFileName = channel.getRecordFileName();
    String channelId = channel.getStrId();
    Client_DVR_TIME recordStartTime = channel.getRecordStartTime();
    if (recordStartTime == null) {
      BCLLog.e("recordStartTime == null");
      return -1;
    }
    GroupInfo groupInfo = mView.getGroupInfo();
    String title = "";
    // The title joins the group name, or the host caption when there is no group, with the channel
    // caption and the start time. Door, CH1 and 9:05:07 give "Door-CH1(09:05:07)".
    if (groupInfo != null) {
      title = groupInfo.getGroup_name()
          + "-" + channel.getStrCaption()
          + "(" + intFormat(recordStartTime.hour)
          + ":" + intFormat(recordStartTime.minute)
          + ":" + intFormat(recordStartTime.second) + ")";
    } else {
      title = mHost.getStrCaption()
          + "-" + channel.getStrCaption()
          + "(" + intFormat(recordStartTime.hour)
          + ":" + intFormat(recordStartTime.minute)
          + ":" + intFormat(recordStartTime.second) + ")";
    }

    Client_DVR_TIME endTime = getCurrentTime();

    if (!FileUtils.isFileExists(imagePath)) {
      BCLLog.e("!isFileExists(imagePath)");
      return -1;
    }

    int fileSize = FileUtils.getFileSize(recordFileName);
    // When getFileSize reports 20 or less, the video and its thumbnail are deleted and the stop
    // result is returned without listing anything.
    if (fileSize <= 20) {
      FileUtils.deleteFiles(recordFileName);
      FileUtils.deleteFiles(imagePath);
      return stop;
    }

    // 添加录像信息到本地录像
    if (channelId != null && !"".equals(channelId)) {
      TDDataSDK.getInstance()
          .addRecordFile(title, recordFileName, recordStartTime, endTime, fileSize, channelId,
              0, imagePath);
    }
    // 保存录像数据到相册
    String videoDecryptKey = TDDataSDK.getInstance().getVideoDecryptWithType(2, channelId);
    if (groupInfo != null) {
      saveRecorderAlbum(recordFileName, groupInfo.getGroup_name()
          + "-" + channel.getStrCaption()
          + "-" + System.currentTimeMillis(), needHandleFiles, videoDecryptKey);
    } else {
      saveRecorderAlbum(recordFileName, mHost.getStrCaption()
          + "-" + channel.getStrCaption()
          + "-" + System.currentTimeMillis(), needHandleFiles, videoDecryptKey);
    }

    if (stop != 0) {
      BCLLog.e("addRecordFile failed");
    }
    // Only a stop with needHandleFiles builds the preview RecodeFile. Start and end strings are
    // split on spaces into a date and a time, and fewer than two parts leave both empty.
    if (needHandleFiles) {
      RecodeFile recodeFile = new RecodeFile();

      recodeFile.setStrChannelId(channelId);
      recodeFile.setStrSavePath(recordFileName);
      recodeFile.setiFileType(0);
      // 拼装标题
      recodeFile.setStrFileName(title);
      recodeFile.setStrImage(imagePath);

      // 拼装开始日期和时间
      String timeStr = recordStartTime.client_DVR_TIME_To_String1();
      // An empty formatted time falls back to the current time string.
      if (TextUtils.isEmpty(timeStr)) {
        timeStr = TimeUtils.getNowString();
      }

      String date = "";
      String time = "";
      String[] timePart = timeStr.split(" ");
      if (timePart != null && timePart.length >= 2) {
        date = timePart[0];
        time = timePart[1];
      }
      recodeFile.setStrStartDate(date);
      recodeFile.setStrStartTime(time);

      // 拼装结束日期和时间
      timeStr = endTime.client_DVR_TIME_To_String1();
      if (TextUtils.isEmpty(timeStr)) {
        timeStr = TimeUtils.getNowString();
      }

      date = "";
      time = "";
      timePart = timeStr.split(" ");
      if (timePart != null && timePart.length >= 2) {
        date = timePart[0];
        time = timePart[1];
      }

      recodeFile.setStrEndDate(date);
      recodeFile.setStrEndTime(time);

      mView.showRecordPictureView(imagePath, recodeFile);
    }
    return stop;
  }

  @Override
  public void removeMessage() {
    // Cancels the menu-hide message posted by hideHorMenusDelay.
    sHandler.removeMessages(5);
  }

  /**
   * 注册wifi变化广播
   */
  private void registWifiBroad() {
    // Replaces any earlier receiver with a new one for Wi-Fi state, network state and scan
    // results. On Android 13 and later it is registered with RECEIVER_NOT_EXPORTED, so other apps
    // cannot send to it.
    if (mView == null) {
      BCLLog.e("mView == null");
      return;
    }

    if (wifiBroadcastReceiver != null) {
      mView.getActivity().unregisterReceiver(wifiBroadcastReceiver);
    }
    wifiBroadcastReceiver = new WifiBroadcastReceiver();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION); // 监听wifi是打开还是关闭
    intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION); // 监听wifi连接状态
    intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      mView.getActivity().registerReceiver(wifiBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      mView.getActivity().registerReceiver(wifiBroadcastReceiver, intentFilter);
    }
  }

  @Override
  public int getNetworkSpeed() {
    // Returns Integer.MAX_VALUE once the view is detached.
    if (mView != null) {
      return mView.getNetworkSpeed();
    } else {
      return Integer.MAX_VALUE;
    }
  }

  @Override
  public Map<Integer, Integer> getVideoPlayError() {
    // Returns the counter map itself, so callers see later counts.
    return videoPlayError;
  }

  @Override
  public void cellDidMovedFromIndex(int startLoc, int endLoc) {
    if (mView == null) {
      return;
    }
    List<Channel> channelList = playbackModelManager.channelList;
    if (channelList == null) {
      return;
    }
    channelList.add(endLoc, channelList.remove(startLoc));// 本地数据调整顺序
    // 更换数据库通道排序
    for (int i = 0; i < channelList.size(); i++) {
      Channel channel = channelList.get(i);
      if (channel != null) {
        channel.setIndex(i);
        TDDataSDK.getInstance().updateChannelWithDeviceId(deviceId, channel.getiNum(), i);
      }
    }

    int currentPage = mView.getCurOration();
    int screenCount = mView.getScreenCount();

    int startPage = startLoc / screenCount;
    int endPage = endLoc / screenCount;
    // 拖动前后都不在当前页面时不调整
    if ((startPage < currentPage && endPage < currentPage)
        || (startPage > currentPage && endPage > currentPage)) {
      return;
    }

    // 更新通道ui播放状态
    for (int i = 0; i < channelList.size(); i++) {
      Channel channel = channelList.get(i);
      if (channel != null) {
        mView.updateChannelPlayState(channel.getiNum(), false);
        mView.updateChannelSelectedState(channel.getiNum(), false);
      }
    }

    // startLoc is reused as the page to replay. Leaving the shown page replays the target page,
    // passing over it replays the shown page, and arriving on it replays the source page. With 4
    // screens on page 1, 5 to 10 replays page 2, 2 to 9 replays page 1 and 1 to 6 replays page 0.
    if (currentPage == startPage) {
      startLoc = endPage;
    } else if (currentPage != endPage) {
      startLoc = currentPage;
    } else {
      startLoc = startPage;
    }

    stopPlayback();
    startPlayChannelsWithGroupIndex(startLoc, mView.getScreenCount(), 0);
  }

  @Override
  public void startPlaybackChannel(int groupIndex, int channelNum, VideoSufaceView sufaceView, int streamType) {
    if (mView == null) {
      BCLLog.e("mView == null");
      return;
    }

    if (mHost == null) {
      BCLLog.e("mHost == null");
      return;
    }

    if (playbackModelManager == null) {
      BCLLog.e("playbackModelManager == null");
      return;
    }

    if (sufaceView == null) {
      BCLLog.e("videoSufaceView==null");
      return;
    }
    BCLLog.printActionLog("[startPlaybackChannel]-Playback: play single channel"
        + " groupIndex:" + groupIndex
        + " channelNum:" + channelNum
        + " streamType:" + streamType
        + " videoSufaceView:" + sufaceView);
    BCLLog.i("startPlaybackChannel channelNum=" + channelNum);

    // 授权校验
    AuMCheckAuthParam authParam = new AuMCheckAuthParam();
    authParam.setAuMAuthType(2);
    authParam.setiChannelNo(channelNum);
    authParam.setStrHostId(mHost.getStrId());
    CheckResult checkResult = null;
    AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance()
        .build("/authmodule/service/AuMAuthServiceImpl").navigation();
    if (authProvider != null) {
      checkResult = authProvider.checkAuthWithParam(authParam, mView.getContext());
    }
    if (checkResult != null && !checkResult.isCan()) {
      // 授权不通过
      mView.setPlayState(sufaceView, 0, checkResult.getMessage());
      mView.updateTimeShaft(null, null);
      BCLLog.printActionLog("[startPlaybackChannel]-The current channel has no playback permission:" +
          checkResult.getMessage());
      mView.updateChannelSelectedState(channelNum, true);
      return;
    }
    Channel channel = playbackModelManager.getChannelWithChannelNum(channelNum);

    mView.updateChannelSelectedState(channelNum, true);
    // 滚动ViewPager
    if (groupIndex != mView.getCurOration()) {
      mView.scrollVideoScreenToIndex(groupIndex, false);
    }

    if (playbackModelManager.tdEasyDevice == null) {
      mView.showToast(BCLStringUtils.getString(R.string.pbm_device_not_online));
      return;
    }

    if (channel == null) {
      mView.showToast(BCLStringUtils.getString(R.string.pbm_device_not_online));
      return;
    }

    TDEasyDevice easyDevice = playbackModelManager.getTdEasyDevice();
    if (easyDevice == null) {
      return;
    }

    // During a relogin, playback waits while the easy device's id equals deviceId plus "pm" and it
    // is not yet online.
    if (mReLoginDev && easyDevice.getDeviceId().equals(deviceId + "pm")
        && easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
      return;
    }

    if (!TextUtils.isEmpty(deviceId)) {
      setCurDeviceFishEyeModeEnable(deviceId);
    }

    if (!playbackModelManager.checkAuth(channelNum, mReLoginDev)) {
      mView.showToast(BCLStringUtils.getString(R.string.pbm_channel_remoteplay_authority_no));
      BCLLog.printActionLog("[startPlaybackChannel]-" + BCLStringUtils.getString(R.string.pbm_channel_remoteplay_authority_no));
      mView.updateChannelPlayState(channelNum, false);
      return;
    }

    TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNum);
    if (player == null) {
      player = playbackModelManager.createPlayer(channelNum, streamType);
      BCLLog.printActionLog("[startPlaybackChannel]-Start creating initialization TDPlayer:" + player);
      if (player == null) {
        return;
      }
      player.initWithFatherView(sufaceView);
    }

    boolean isSupportSDCard = playbackModelManager.getRecordEnable(channel);
    // Channels without recording storage show state 5 with the no-SD-card text and go no further.
    if (!isSupportSDCard) {
      mView.setPlayState(sufaceView, 5,
          BCLStringUtils.getString(R.string.pbm_not_support_sd_card));
      mView.updateChannelPlayState(channelNum, false);
      mView.reloadUiStorageUnSupported();
      return;
    }

    // 设置声音默认关闭
    if (mContext != null) {
      // This local isOpenSound hides the field, so starting a channel never changes the shared
      // sound flag.
      boolean isOpenSound =
          CommonUtil.isVideoSoundPlay(InitApplication.getInstance().getContext());
      if (!isOpenSound) {
        player.setPlayerDefaultMute(true);
        BCLLog.printActionLog("[startPlaybackChannel]-Set default on/off audio");
      }
    }

    if (sufaceView == mView.getCurSelectedImageView()) {
      refreshChannelPlayTypeBtn(player);
      // 刷新码流按钮
      mView.setStreamTypeBtnState(streamType);
    }

    // sHandler receives the player's messages, and the decoder type comes from the "decoderType"
    // sandbox value.
    player.setHandler(sHandler);
    player.setVideoDecoderType(getCurrentDecoderType(Utils.getApp()));

    // 开始回放时间：同步回放时间 > 通道记录时间 > 默认时间
    Calendar startTime = null;
    if (isSyncPlaying) {
      startTime = syncCalendar;
    }
    if (startTime == null) {
      startTime = playbackModelManager.getStartTime(player.getChannelNum());
    }
    if (startTime == null) {
      // The fallback is one hour ago unless that falls on the day before: at 00:30 it would be
      // 23:30 of the previous day, so today's 00:00:00 is used instead.
      startTime = getDefaultStartTime();
      if (!TimeUtils.isToday(startTime.getTime())) {// 跨天
        startTime = Calendar.getInstance();
        startTime.set(Calendar.HOUR_OF_DAY, 0);
        startTime.set(Calendar.MINUTE, 0);
        startTime.set(Calendar.SECOND, 0);
      }
    }

    BCLLog.d("getStartTime:" + channelNum + "-----" + startTime.getTimeInMillis());
    playbackModelManager.setStartTime(player.getChannelNum(), startTime);
    String dateKey = getHardPlayFilesKey(channelNum, startTime);
    String pwd = TDDataSDK.getInstance().getVideoDecryptWithType(2, channel.getStrId());
    boolean playBackByFileEnable = isPlayBackByFileEnable(deviceId, pwd);
    Calendar playBackStartTime = player.getPlayBackStartTime();

    // The manager decides from the day's cached files, the by-file flag and the player's previous
    // start time. One-day fast playback plays the day's cloud files. Otherwise playback starts and
    // currentPlayFile becomes the file that covers the start time.
    boolean isExistFile = playbackModelManager
        .checkFileExistWithChannelNo(channelNum, dateKey, startTime, playBackByFileEnable, playBackStartTime);
    // 判断回放时间是否有录像文件
    if (isExistFile) {
      if (isDayFastPlayBack(channelNum)) {
        startAllDayCloudPlay(getDayFastCloudFiles(channelNum), channelNum, startTime, true);
      } else {
        startPlayback(channelNum, startTime, true);
        currentPlayFile =
            playbackModelManager.getHaldFileByPlayTime(player.getChannelNum(), startTime);
      }
    } else {
      // 查询录像文件
      searchPlaybackFileList(mHost, channel, startTime);
    }
  }

  @Override
  public int getRecordTypeBySurfaceView(VideoSufaceView sufaceView) {
    // Falls back to RecordAll when the view, manager or player is missing; otherwise returns the
    // channel's query record type.
    if (sufaceView == null) {
      BCLLog.e("surfaceView == null");
      return TDEnumeration.RecordType.RecordAll.getValue();// 全部
    }

    if (playbackModelManager == null) {
      BCLLog.e("playbackModelManager == null");
      return TDEnumeration.RecordType.RecordAll.getValue();// 全部
    }

    TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
    if (player == null) {
      BCLLog.e("player == null");
      return TDEnumeration.RecordType.RecordAll.getValue();// 全部
    }
    return playbackModelManager.getQueryRecordType(player.getChannelNum());
  }

  /**
   * 获取当前画面通道是否支持按录像类型回放
   */
  @Override
  public boolean isSupportPlaybackByRecordType(VideoSufaceView sufaceView) {
    // False unless a player is bound to the view and the manager supports record-type playback for
    // its channel.
    if (sufaceView == null) {
      BCLLog.e("sufaceView == null");
      return false;
    }

    if (playbackModelManager == null) {
      BCLLog.e("playbackModelManager == null");
      return false;
    }

    TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
    if (player == null) {
      BCLLog.e("player == null");
      return false;
    }

    if (playbackModelManager != null) {
      return playbackModelManager.isSupportPlaybackByRecordType(player.getChannelNum());
    }

    return false;
  }

  @Override
  public boolean isCurrentSelectChannelSmart() {
    // Reads the intelligent-alarm flag from the selected channel's auth; any exception along the
    // chain gives false.
    try {
      int curSelectedChannelNum = getCurSelectedChannelNum(mView.getCurSelectedImageView());
      // 判断当前回放通道是否支持智能
      return playbackModelManager.getTdEasyDevice().getChannelAuth(curSelectedChannelNum)
          .isEnableIntelAlarm();
    } catch (Exception e) {
      BCLLog.e("isSmartChannel:" + e.getMessage());
    }
    return false;
  }

  @Override
  public void onClickFishEyeBtn(boolean isHorizontalFISH) {
    if (mView == null) {
      BCLLog.e("mView == null");
      return;
    }

    VideoSufaceView sufaceView = mView.getCurSelectedImageView();
    if (sufaceView == null) {
      mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
      return;
    }

    TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
    if (player == null) {
      mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
      return;
    }

    TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(player.getDeviceId());
    if (easyDevice == null) {
      mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
      return;
    }

    Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
    if (host == null) {
      mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
      return;
    }

    // 判断设备是否支持FISH操作
    if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.SmartCamera.getValue()) {
      mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
      return;
    }

    if (!player.getPlayBackStatus()) {
      mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_nostartplay));
      return;
    }

    if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
        || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
      if (!playbackModelManager.isPlayFishEey()) {
        doFishEyeRealPlay();
      }

      if (isHorizontalFISH) {
        mView.showHorFishEyeView();
      } else {
        mView.showVarFishEyeView();
      }
    }
  }

  /**
   * 开始鱼眼实况
   */
  public void doFishEyeRealPlay() {
    // Marks fish-eye as on only when startFishEyeRealPlay returns 0, then locks panel touches,
    // switches to one screen and disables splitting. A failed start changes nothing.
    if (mView == null) {
      BCLLog.e("realPlayView == null");
      return;
    }

    if (playbackModelManager == null) {
      BCLLog.e("playbackModelManager == null");
      return;
    }

    int ret = startFishEyeRealPlay();
    if (ret == 0) {
      playbackModelManager.setPlayFishEey(true);
      // 设置ViewPager不被点击
      mView.setPanelInterceptTouch(true);
      // 全屏显示鱼眼回放
      onClickSplitBtn(1);
      // 禁用分屏按钮
      mView.setSplitBtnBtnEnable(false);
      mView.setFishEyeWindowStyle(true);
    }
  }

  /**
   * 切换安装方式和展示方式
   */
  @Override
  public void changePlaceType(FishEyeSDKMacro.FishEyePlaceType placeType, FishEyeSDKMacro.FishEyeShowType showType) {
    // Skips the SDK call when both the place type and the show type are already current.
    if ((FishEyePlayerManage.getInstance().getPlaceType() == placeType)
        && (FishEyePlayerManage.getInstance().getShowType() == showType)) {
      BCLLog.e("newPlaceType == this.placeType  && showType == this.showType");
      return;
    }
    FishEyePlayerManage.getInstance().changePlaceType(placeType, showType);
  }

  @Override
  public Calendar getPlayBackTimeZone(Calendar calendar) {
    TimeZoneDayLightBean timeZoneDayLightBean =
        TimeZomeUtil.getPlayBackTimeZone(deviceId, calendar, true);
    if (calendar != null && timeZoneDayLightBean != null) {
      calendar.setTimeZone(TimeZone.getTimeZone(timeZoneDayLightBean.getTimeZone()));
    }
    return calendar;
  }

  @Override
  public boolean isLowPowerDevice(String iotId) {
    if (TextUtils.isEmpty(iotId)) {
      return false;
    }
    Host host = TDDataSDK.getInstance().getHostById(iotId);
    if (host == null) {
      return false;
    }

    TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
    if (easyDevice == null) {
      return false;
    }

    return easyDevice.isSupportBatteryLevel() && easyDevice.isSupportBattery();
  }

  /**
   * Only online hosts, connect status 1, need a wake check: low-power devices in work state 1, or
   * any device in work state 2.
   */
  @Override public boolean isNeedCheckWake(String iotId) {
    if (TextUtils.isEmpty(iotId)) {
      return false;
    }
    Host host = TDDataSDK.getInstance().getHostById(iotId);
    if (host == null) {
      return false;
    }

    TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
    if (easyDevice == null) {
      return false;
    }
    // 仅在线设备需要校验唤醒
    final boolean isOnline = host.getConnectStatus() == 1;
    if (!isOnline) return false;
    return (isLowPowerDevice(iotId) && easyDevice.getDeviceWorkState() == 1)
        || easyDevice.getDeviceWorkState() == 2;
  }

  @Override
  public void wakeDevice(String iotId, P2PV3DCMWakeManager.WakeCallback wakeCallback) {
    if (wakeCallback == null) {
      BCLLog.e("wakeCallback == null");
      return;
    }
    if (TextUtils.isEmpty(iotId)) {
      wakeCallback.onError();
      return;
    }
    Host host = TDDataSDK.getInstance().getHostById(iotId);
    if (host == null) {
      wakeCallback.onError();
      return;
    }

    TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
    if (easyDevice == null) {
      wakeCallback.onError();
      return;
    }

    if (easyDevice.getDeviceWorkState() == 2) {
      wakeCallback.onError();
      return;
    }

    if (mView == null) {
      BCLLog.e("mView == null");
      wakeCallback.onError();
      return;
    }
    mView.showMyProgressDialog();
    mView.setProgressDialogContent(
        BCLStringUtils.getString(R.string.pbm_device_awaken_load));// 进行唤醒中

    LoadingDialog loadingDialog = mView.getLoadingDialog();
    if (loadingDialog != null) {
      // The back key, on release, dismisses the dialog, removes this listener and leaves the
      // screen.
      loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
          if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            loadingDialog.setOnKeyListener(null);
            mView.onClickBack();
            return true;
          } else {
            return false;
          }
        }
      });
    }

    // P2PV3DCMWakeManager holds one callback, so every call replaces the previous one.
    P2PV3DCMWakeManager.getInstance().setWakeCallback(new P2PV3DCMWakeManager.WakeCallback() {
      @Override
      public void onSuccess() {
        if (loadingDialog != null) {
          loadingDialog.setOnKeyListener(null);
        }
        if (mView == null) {
          BCLLog.e("mView == null");
          wakeCallback.onError();
          return;
        }
        mView.hiddenProgressDialog();

        wakeCallback.onSuccess();
      }

      @Override
      public void onError() {
        if (loadingDialog != null) {
          loadingDialog.setOnKeyListener(null);
        }
        if (mView == null) {
          BCLLog.e("mView == null");
          wakeCallback.onError();
          return;
        }
        mView.hiddenProgressDialog();
        ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_device_awaken_failed));

        wakeCallback.onError();
      }
    });
    P2PV3DCMWakeManager.getInstance().wakeDevice(easyDevice);
  }

  /**
   * 回放失败处理
   */
  @Override
  public void cloudFilePlaybackError(int code, TDPlayer player, int channel) {
    // Shows the failure text with the given code on the player's surface, stops fish-eye, and
    // resets the channel's play state to 0.
    if (mView == null) {
      return;
    }

    if (player == null) {
      return;
    }

    if (playbackModelManager == null) {
      return;
    }

    // 停止鱼眼
    if (playbackModelManager.isPlayFishEey()) {
      stopFishEyeRealPlay(false);
    }

    FrameLayout frameLayout = player.getSurfaceView();
    mView.setPlayState((VideoSufaceView)frameLayout, code,
        BCLStringUtils.getString(R.string.pbm_rpm_play_failed));
    BCLLog.printActionLog("[startPlayback]-Playback failed");
    setPlayVideoStateWithChannelNum(channel, 0);
  }

  @Override
  public List<TDHardPlayFile> getPlayBackVideoFiles(int channel, Calendar time) {
    if (playbackModelManager == null) {
      return null;
    }

    String dateKey = getHardPlayFilesKey(channel, time);
    List<TDHardPlayFile> haldFiles = playbackModelManager.getAllHardPlayFiles(channel, dateKey);
    return haldFiles;
  }

  @Override
  public void updatePlayBackImage(String imamgsPath) {
    ThreadUtils.runOnUiThread(new Runnable() {
      @Override public void run() {
        if (mView != null) {
          mView.updatePlayFileImage(imamgsPath);
        }
      }
    });
  }

  @Override public void onResourceReady(DownloadPic downloadPic) {
    if (mView != null) {
      mView.updatePlayFileImage(downloadPic.getPath());
    }
  }

  @Override
  public void getImageName(Calendar time, TDPlayer player) {
    if (player == null) {
      BCLLog.e("sufaceView == null");
      return;
    }

    PBMPlaybackImageDownloadManager.getInstance().getImageNames(time, player.getChannelNum(),
        player.getStreamType() + "");
  }

  @Override
  public void setCurrentSelectCardBean(TimeLineFileBean curSelectCardBean) {
    this.curSelectFileBean = curSelectCardBean;
  }

  @Override
  public void onClickShowPorCard(boolean isShowGridTimeLineView, List<TimeLineFileBean> showCardFileBeans) {
    if (mView == null) {
      return;
    }

    if (isShowGridTimeLineView) {

      if (showCardFileBeans != null &&
          showCardFileBeans.size() > 0 && currentPlayFile != null) {

        mView.showPlaySeekBar();
        for (TimeLineFileBean cardBean : showCardFileBeans) {
          if (currentPlayFile.getStrStartTime().equals(cardBean.startFormat) &&
              currentPlayFile.getStrStopTime().equals(cardBean.endFormat)) {
            curSelectFileBean = cardBean;
            mView.setSelectdGridFile(cardBean.startFormat, cardBean.endFormat);
            break;
          }
        }
      }
    } else {
      curSelectFileBean = null;
      mView.setSelectdGridFile("", "");
    }
  }

  @Override public boolean getPlayBackState(VideoSufaceView view) {

    // False without a manager or a player bound to the view.
    if (playbackModelManager == null) {
      return false;
    }

    TDPlayer player = playbackModelManager.getPlayerWithSufaceView(view);
    if (player == null) {
      return false;
    }
    return player.getPlayBackStatus();
  }

  public void startPlayAISearchFile(int channelNumber, String certainTime) {
    // Plays a short window around an AI search hit after stopping every player. If the channel's
    // page is the saved group and players remain, it taps the window and plays. Otherwise it drops
    // sync and fish-eye, scrolls to the page, saves the state and plays.
    aiSearchStopAllPlayback();
    if (playbackModelManager == null) {
      return;
    }
    int curScreenIndex = playbackModelManager.getChannelIndexWithChannelNo(channelNumber);

    if (mView == null) {
      return;
    }

    if (lastPlayState == null) {
      BCLLog.e("lastPlayState == null");
      return;
    }

    if (playbackModelManager == null) {
      BCLLog.e("playbackModelManager == null");
      return;
    }

    int count = mView.getScreenCount();
    if (count == 0) {
      return;
    }

    int curWindowIndex = curScreenIndex % count;
    int curGroupIndex = curScreenIndex / count;
    List<TDPlayer> players = playbackModelManager.getPlayerArray();

    if (curGroupIndex == lastPlayState.getGroupIndex() && players.size() > 0) {

      videoPanelClick(curGroupIndex, curWindowIndex);
      startPlaybackOneMinute(curGroupIndex, channelNumber,certainTime, 0, false);
      return;
    }

    if (isSyncPlaying) {
      openSyncPlay(false);
    }

    if (playbackModelManager.isPlayFishEey()) {
      stopFishEyeRealPlay(true);
    }

    if (curGroupIndex < 0) {
      BCLLog.e("selectGroupIndex < 0");
      return;
    }

    double afterPage =
        Math.ceil(playbackModelManager.channelList.size() / (double) mView.getScreenCount());

    int total = playbackModelManager.channelList.size();
    if (curGroupIndex > Math.ceil(total / (double) 1) - 1) {
      curGroupIndex = 0;
    }

    // 发送重新播放指令
    int screenCount = mView.getScreenCount();
    if (curGroupIndex != mView.getCurOration()) {
      mView.scrollVideoScreenToIndex(curGroupIndex, false);
    }

    saveCurPlayStateToUserDefault(curGroupIndex, count, 0, screenCount);
    startPlaybackOneMinute(curGroupIndex,channelNumber,certainTime,0,false);

    videoPanelClick(curGroupIndex, curWindowIndex);
  }

  public void startPlaybackOneMinute(int groupIndex, int channelNum, String certainTime, int streamType,
                                     boolean resetPlayBackTime) {

    if (mView == null) {
      BCLLog.e("mView == null");
      return;
    }

    if (certainTime == null || TextUtils.isEmpty(certainTime)) {
      BCLLog.e("startTime == null");

      return;
    }

    if (playbackModelManager.tdEasyDevice == null) {
      mView.showToast(BCLStringUtils.getString(R.string.pbm_device_not_online));
      return;
    }

    aiSearchPlayChannelNo = channelNum;
    BCLLog.i("startPlaybackChannel channelNum=" + channelNum);

    // 授权校验
    AuMCheckAuthParam authParam = new AuMCheckAuthParam();
    authParam.setAuMAuthType(2);
    authParam.setiChannelNo(channelNum);
    authParam.setStrHostId(mHost.getStrId());
    CheckResult checkResult = null;
    AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance()
        .build("/authmodule/service/AuMAuthServiceImpl").navigation();
    if (authProvider != null) {
      checkResult = authProvider.checkAuthWithParam(authParam, mView.getContext());
    }

    VideoSufaceView sufaceView = mView.getCurSelectedImageView();
    if (checkResult != null && !checkResult.isCan()) {
      // 授权不通过
      mView.setPlayState(sufaceView, 0, checkResult.getMessage());
      mView.updateTimeShaft(null, null);
      BCLLog.printActionLog("[startPlaybackChannel]-The current channel has no playback permission:" +
          checkResult.getMessage());
      mView.updateChannelSelectedState(channelNum, true);
      return;
    }
    Channel channel = playbackModelManager.getChannelWithChannelNum(channelNum);

    mView.updateChannelSelectedState(channelNum, true);
    // 滚动ViewPager
    if (groupIndex != mView.getCurOration()) {
      mView.scrollVideoScreenToIndex(groupIndex, false);
    }

    if (channel == null) {
      mView.showToast(BCLStringUtils.getString(R.string.pbm_device_not_online));
      return;
    }

    TDEasyDevice easyDevice = playbackModelManager.getTdEasyDevice();
    if (easyDevice == null) {
      return;
    }

    if (!TextUtils.isEmpty(deviceId)) {
      setCurDeviceFishEyeModeEnable(deviceId);
    }

    if (!playbackModelManager.checkAuth(channelNum, mReLoginDev)) {
      mView.showToast(BCLStringUtils.getString(R.string.pbm_channel_remoteplay_authority_no));
      BCLLog.printActionLog("[startPlaybackChannel]-" + BCLStringUtils.getString(R.string.pbm_channel_remoteplay_authority_no));
      mView.updateChannelPlayState(channelNum, false);
      return;
    }

    TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNum);
    if (player == null) {
      player = playbackModelManager.createPlayer(channelNum, streamType);
      BCLLog.printActionLog(
          "[startPlaybackChannel]-Start creating initialization TDPlayer:" + player);
      if (player == null) {
        return;
      }
      player.initWithFatherView(sufaceView);
    }

    // 设置声音默认关闭
    if (mContext != null) {
      boolean isOpenSound =
          CommonUtil.isVideoSoundPlay(InitApplication.getInstance().getContext());
      if (!isOpenSound) {
        player.setPlayerDefaultMute(true);
        BCLLog.printActionLog("[startPlaybackChannel]-Set default on/off audio");
      }
    }

    if (sufaceView == mView.getCurSelectedImageView()) {
      refreshChannelPlayTypeBtn(player);
      // 刷新码流按钮
      mView.setStreamTypeBtnState(streamType);
    }

    player.setHandler(sHandler);
    player.setVideoDecoderType(getCurrentDecoderType(Utils.getApp()));
    // 开始回放
    BCLLog.printActionLog(
        "[startPlayback]-Playback starts after the player is created and associated"
            + " channelNumber: "
            + channelNum
            + " startTime:"
            + certainTime
            + " isForceStartPlay:false");

    // 以搜索时间点为中心，前后各30秒
    Calendar startTime = Calendar.getInstance();
    // A hit at 10:00:00 gives a window from 09:59:30 to 10:00:30, saved below in milliseconds.
    startTime.setTimeInMillis(TimeUtils.string2Millis(certainTime));
    Calendar searchEndTime, searchStartTime;
    searchStartTime = Calendar.getInstance();
    searchEndTime = Calendar.getInstance();
    searchStartTime.setTime(startTime.getTime());
    searchEndTime.setTime(startTime.getTime());
    searchStartTime.add(Calendar.SECOND,-30);
    searchEndTime.add(Calendar.SECOND,30);

    this.searchStartTime = searchStartTime.getTimeInMillis();
    this.searchEndTime = searchEndTime.getTimeInMillis();
    // 获取鱼眼属性
    getFishEyeModeEnable(player.getDeviceId(), channel, true);
    mView.setHostChannelCaption(sufaceView, channel.getStrCaption(), channel.getStrId());
    // Connect progress shows for the selected player or in multi-screen layouts, and only while
    // the panel is in state 0 or 1. Progress 40 after 2 reconnects shows the reconnect text, a
    // comma, the transfer text and "40%".
    if (checkIsCurrentPlayer(player.getPlayerId()) || mView.getScreenCount() > 1) {
      player.setShowConnectProgress(true);
      player.setConnectProgressListener(new TDSDKListener.TDConnectProgressCallBack() {
        @Override public void onProgressChange(int progress, int reconnectTimes) {
          if (mView != null) {
            int preState = mView.getPlayState(sufaceView);
            if (preState == 0 || preState == 1) {
              String reConnect = BCLStringUtils.format(BCLStringUtils.getString(R.string.pbm_re_play_times), reconnectTimes);
              String downLoad = BCLStringUtils.getString(R.string.pbm_stream_trans_tips);

              if (reconnectTimes > 0) {
                mView.setPlayState(sufaceView, 1,
                    BCLStringUtils.format("%s,%s %d%%", reConnect, downLoad, progress));
              } else {
                mView.setPlayState(sufaceView, 1,
                    BCLStringUtils.format("%s %d%%", downLoad, progress));
              }
              BCLLog.printActionLog("[startPlayback]-Video connection callback"
                  + BCLStringUtils.format("%s,%s %d%%", reConnect, downLoad, progress));
            }
          }
        }
      });
    }
    // The file check uses the window start, and the manager plays from window start to window end.
    // With no cached file, the search uses the hit time itself.
    String dateKey = getHardPlayFilesKey(channelNum, searchStartTime);
    String pwd = TDDataSDK.getInstance().getVideoDecryptWithType(2, channel.getStrId());
    boolean playBackByFileEnable = isPlayBackByFileEnable(deviceId, pwd);
    Calendar playBackStartTime = player.getPlayBackStartTime();

    boolean isExistFile = playbackModelManager
        .checkFileExistWithChannelNo(channelNum, dateKey, searchStartTime, playBackByFileEnable, playBackStartTime);
    // 判断回放时间是否有录像文件
    if (isExistFile) {
      currentPlayFile =
          playbackModelManager.getHaldFileByPlayTime(player.getChannelNum(), searchStartTime);
      int ret = playbackModelManager.startPlayback(player.getChannelNum(), searchStartTime, searchEndTime, false);

      // On success the panel shows state 0, the channel's play state is 1, and the selected player
      // redraws the time shaft when resetPlayBackTime is set and takes audio focus.
      if (ret == 0) {
        mView.setPlayState(sufaceView, ret, "");
        //设置倍率播放
        stepState = true;
        //id播放状态
        setPlayVideoStateWithChannelNum(channelNum, 1);
        if (checkIsCurrentPlayer(player.getPlayerId())) {
          //更新时间轴
          if (resetPlayBackTime) {
            String key = getHardPlayFilesKey(channelNum, searchStartTime);
            refreshTimeShaft(
                playbackModelManager.getAllHardPlayFiles(channelNum, key),
                channelNum, searchStartTime);
          }
          player.audioFocus();
        }
        BCLLog.printActionLog("[startPlayback]-Start playback");

        // 如果是鱼眼，直接使用实时画面
        if (playbackModelManager.isPlayFishEey()) {
          doFishEyeRealPlay();
        }
      } else {
        // 停止鱼眼
        if (playbackModelManager.isPlayFishEey()) {
          stopFishEyeRealPlay(false);
        }
        mView.setPlayState(sufaceView, ret,
            BCLStringUtils.getString(R.string.pbm_rpm_play_failed));
        BCLLog.printActionLog("[startPlayback]-Playback failed");
        setPlayVideoStateWithChannelNum(channelNum, 0);
      }
    } else {
      // 查询录像文件
      searchPlaybackFileList(mHost, channel, startTime);
    }
  }

  public void stopAISearchPlayBack() {
    // Stops the player of the last AI search channel; stopPlayerPlay returns on a missing player.
    if (playbackModelManager == null) {
      return;
    }

    TDPlayer tdPlayer = playbackModelManager.getPlayerWithChannelNo(aiSearchPlayChannelNo);
    stopPlayerPlay(tdPlayer);
  }

  public void setAISearchPlayBackState(boolean isShowAiSearch) {
    // While set, stopPlayerPlay keeps the seek bar visible and startPlayChannelsWithGroupIndex may
    // move the AI channel to the search start.
    isShowAiSearchPop=isShowAiSearch;
  }

  private Calendar getDefaultStartTime() {
    // One hour before now, in the default time zone of Calendar.getInstance.
    Calendar current = Calendar.getInstance();
    current.add(Calendar.HOUR, -1);
    return current;
  }

  public boolean isSupportTimeZone() {
    // True only when the app config's function status has supportDeviceZone equal to 1; a missing
    // config or status gives false.
    boolean support = false;

    AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
    if (appConfigInfo != null) {
      FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
      if (functionStatus != null) {
        support = functionStatus.getSupportDeviceZone() == 1;
      }
    }

    return support;
  }

  @Override
  public Host getCurSelectedHost() {
    // Finds the host from the selected player's device id rather than using mHost, and returns
    // null when any link is missing.
    if (mView == null) {
      BCLLog.e("mView == null");
      return null;
    }

    if (playbackModelManager == null) {
      BCLLog.e("playbackModelManager == null");
      return null;
    }

    VideoSufaceView sufaceView = mView.getCurSelectedImageView();
    if (sufaceView == null) {
      BCLLog.e("sufaceView == null");
      return null;
    }

    TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
    if (player == null) {
      BCLLog.e("player == null");
      return null;
    }

    String cur_deviceId = player.getDeviceId();
    if (TextUtils.isEmpty(cur_deviceId)) {
      BCLLog.e("TextUtils.isEmpty(deviceId)");
      return null;
    }

    return TDDataSDK.getInstance().getHostById(cur_deviceId);
  }

  @Override
  public Channel getCurSelectedChannel() {
    // The selected screen's position is turned into a channel number by getCurSelectedChannelNum
    // and then looked up in the manager.
    if (mView == null) {
      BCLLog.e("mView == null");
      return null;
    }

    if (playbackModelManager == null) {
      BCLLog.e("playbackModelManager == null");
      return null;
    }

    VideoSufaceView sufaceView = mView.getCurSelectedImageView();
    if (sufaceView == null) {
      BCLLog.e("sufaceView == null");
      return null;
    }

    int channelNum = getCurSelectedChannelNum(sufaceView);
    Channel channel = playbackModelManager.getChannelWithChannelNum(channelNum);
    return channel;
  }

  /**
   * 直接使用实时流进行鱼眼拉流
   */
  private int startFishEyeRealPlay() {
    // Builds the fish-eye view on the selected surface with the current place and show types, or
    // with ceiling mount and fish display when either is unset. It then starts real-time play for
    // the player's id and returns the SDK result, or -1 when something is missing.
    if (mView == null) {
      BCLLog.e("mView == null");
      return -1;
    }

    if (playbackModelManager == null) {
      BCLLog.e("playbackModelManager == null");
      return -1;
    }

    Channel channel = getCurSelectedChannel();
    if (channel == null) {
      BCLLog.e("channel == null");
      return -1;
    }

    String hostId = channel.getHostId();
    if (TextUtils.isEmpty(hostId)) {
      BCLLog.e("hostId == null");
      return -1;
    }

    VideoSufaceView view = mView.getCurSelectedImageView();
    if (view == null) {
      BCLLog.e("hostId == null");
      return -1;
    }

    TDPlayer player = playbackModelManager.getPlayerWithSufaceView(view);
    if (player == null) {
      BCLLog.e("player == null");
      return -1;
    }

    // 创建view
    if (FishEyePlayerManage.getInstance().getPlaceType() != null
        && FishEyePlayerManage.getInstance().getShowType() != null) {
      FishEyePlayerManage.getInstance().createVideoView(view,
          FishEyePlayerManage.getInstance().getPlaceType(),
          FishEyePlayerManage.getInstance().getShowType(), null);
    } else {
      // 默认吸顶&fish模式
      FishEyePlayerManage.getInstance()
          .createVideoView(view, FishEyeSDKMacro.FishEyePlaceType.PLACE_CEILING,
              FishEyeSDKMacro.FishEyeShowType.TYPE_FISH, null);
    }

    return FishEyePlayerManage.getInstance().startRealPlay(player.getPlayerId());
  }

  /**
   * 停止鱼眼实况
   */
  @Override
  public void stopFishEyeRealPlay(boolean isScreenChange) {
    // Stops fish-eye play on the selected player and restores the normal window. Only
    // isScreenChange clears the fish-eye flag, so after a plain stop isPlayFishEey still styles
    // the window for fish-eye. ALI and P2PPRO hosts also get setPlayerWindowsChanged on the view.
    if (mView == null) {
      BCLLog.e("mView == null");
      return;
    }

    if (playbackModelManager == null) {
      BCLLog.e("playbackModelManager == null");
      return;
    }

    Channel channel = getCurSelectedChannel();
    if (channel == null) {
      BCLLog.e("channel == null");
      return;
    }

    String hostId = channel.getHostId();
    if (TextUtils.isEmpty(hostId)) {
      BCLLog.e("hostId == null");
      return;
    }

    VideoSufaceView view = mView.getCurSelectedImageView();
    if (view == null) {
      BCLLog.e("hostId == null");
      return;
    }

    TDPlayer player = playbackModelManager.getPlayerWithSufaceView(view);
    if (player == null) {
      BCLLog.e("player == null");
      return;
    }

    if (isScreenChange) {
      playbackModelManager.setPlayFishEey(false);
    }

    FishEyePlayerManage.getInstance().stopRealPlay(player.getPlayerId());

    // 支持鱼眼的设备，进行判断状态，是否需要打开菜单
    setSpliteMenuState();

    // 设置ViewPager可以点击
    mView.setPanelInterceptTouch(false);

    // 隐藏鱼眼菜单
    mView.hideFishEyeView();

    mView.setFishEyeWindowStyle(isPlayFishEey());

    // 设置窗口回复原始状态
    player.setBackWindowsChanged(view);
    Host host = TDDataSDK.getInstance().getHostById(hostId);
    if (host != null && (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
        || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue())) {
      // 设置窗口为多画面分一
      player.setPlayerWindowsChanged(view);
    }
    BCLLog.e("startFishEyeRealPlay " + player.getSurfaceView().getId());
  }

  /**
   * 当前是否处于鱼眼回放
   */
  @Override
  public boolean isPlayFishEey() {
    if (playbackModelManager == null) {
      BCLLog.e("playbackModelManager == null");
      return false;
    }
    return playbackModelManager.isPlayFishEey();
  }

  /**
   * 页面退出时调停止鱼眼回放
   */
  @Override
  public void stopPlayFishEye() {
    // Always passes true, so the fish-eye flag is cleared as well.
    if (playbackModelManager == null) {
      BCLLog.e("playbackModelManager == null");
      return;
    }

    stopFishEyeRealPlay(true);
  }

  /**
   * 判断当前选中分屏的通道是否为hostId、channelId对应的通道，是则返回true
   */
  private boolean isCurrentSelectScreen(String hostId, String channelId) {
    // The host is found from the channel id, and the channel id must also equal the selected
    // channel's id.
    if (TextUtils.isEmpty(hostId)) {
      BCLLog.e("TextUtils.isEmpty(hostId)");
      return false;
    }

    if (TextUtils.isEmpty(channelId)) {
      BCLLog.e("TextUtils.isEmpty(channelId)");
      return false;
    }

    Channel channel = getCurSelectedChannel();
    if (channel == null) {
      BCLLog.e("channel == null");
      return false;
    }

    Host host = TDDataSDK.getInstance().getHostByChannelId(channelId);
    if (host == null) {
      BCLLog.e("host == null");
      return false;
    }

    return hostId.equals(host.getStrId()) && channelId.equals(channel.getStrId());
  }

  /**
   * 根据获取当前分屏的设备属性设置是否显示鱼眼菜单
   */
  private void changeDeviceFishEyeState(String iotId) {
    // Finds the selected channel among the host's channels by id, and refreshes fish-eye support
    // when the host and channel match the selected screen.
    if (TextUtils.isEmpty(iotId)) {
      BCLLog.e("TextUtils.isEmpty(hostId)");
      return;
    }

    Channel channel = getCurSelectedChannel();
    if (channel == null) {
      BCLLog.e("curSelectedChannel == null");
      return;
    }

    String channelId = channel.getStrId();
    if (TextUtils.isEmpty(channelId)) {
      BCLLog.e("TextUtils.isEmpty(channelId)");
      return;
    }

    Host host = TDDataSDK.getInstance().getHostById(iotId);
    if (host == null) {
      BCLLog.e("host == null");
      return;
    }

    List<Channel> channels = host.getChannels();
    if (channels == null) {
      BCLLog.e("channels == null");
      return;
    }

    Channel curChannel = null;
    for (int i = 0; i < channels.size(); ++i) {
      Channel item = channels.get(i);
      if (item == null || TextUtils.isEmpty(item.getStrId())) {
        continue;
      }

      if (item.getStrId().equals(channelId)) {
        curChannel = item;
        break;
      }
    }
    if (curChannel == null) {
      BCLLog.e("channel == null");
      return;
    }

    if (isCurrentSelectScreen(host.getStrId(), curChannel.getStrId())) {
      setCurDeviceFishEyeIsSupport(host.getStrId());
    }
  }

  /**
   * 获取当前手机切换的设备id,是否支持鱼眼操作
   */
  private void setCurDeviceFishEyeIsSupport(String iotId) {
    // Fish-eye is offered only on ALI or P2PPRO connections to IP cameras or NVS devices. For
    // those the manager's host flag for the selected channel decides, and a missing selected view
    // turns it off. iotId is only checked for emptiness; the host comes from the selected channel.
    if (TextUtils.isEmpty(iotId)) {
      BCLLog.e("iotId == null");
      return;
    }

    if (mView == null) {
      BCLLog.e("mView == null");
      return;
    }

    Channel channel = getCurSelectedChannel();
    if (channel == null) {
      BCLLog.e("channel == null");
      return;
    }

    String hostId = channel.getHostId();
    if (TextUtils.isEmpty(hostId)) {
      BCLLog.e("TextUtils.isEmpty(hostId)");
      return;
    }

    Host host = TDDataSDK.getInstance().getHostById(hostId);
    if (host == null) {
      BCLLog.e("host == null");
      return;
    }

    if (host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() &&
        host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
      mView.setIsSupportFishEye(false);
    } else {
      if (host.getiDevTypeId() != TDEnumeration.DevType.IpCamera.getValue() &&
          host.getiDevTypeId() != TDEnumeration.DevType.NetVideoServer.getValue()) {
        mView.setIsSupportFishEye(false);
      } else {
        boolean isSupport = playbackModelManager.getFishEyeStateFromHost(channel);
        VideoSufaceView view = mView.getCurSelectedImageView();
        if (view == null) {
          mView.setIsSupportFishEye(false);
          return;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(view);
        if (player != null) {
          mView.setIsSupportFishEye(isSupport);
        } else {
          mView.setIsSupportFishEye(isSupport);
        }
      }
    }
  }

  private void saveRecorderAlbum(String fileFullPath, String fileName, boolean showToast, String videoDecryptKey) {
    // 线程池保存录像文件
    RecordSingleThreadExecutor.getInstance().isShowVideoSaveHint(showToast);
    RecordSingleThreadExecutor.getInstance().saveRecordRunnable(fileFullPath, fileName,
        videoDecryptKey);
  }

  private void savePictureAlbum(String fileSavePath, String fileCaption) {
    AlbumDownloadUtil.getInstance()
        .savePictureAlbum(mContext, fileSavePath, fileCaption);
  }

  @Override public void deviceWakeupReGetAbility(String deviceId) {
    // After a wake, the fish-eye capability is read again for the selected channel.
    getFishEyeModeEnable(deviceId, getCurSelectedChannel(), true);
  }

  @Override
  public void setSyncPlayStatus(boolean status) {
    if (mView == null) {
      return;
    }

    // 开始同步
    openSyncPlay(status);
    if (!status) {
      // 刷新快进按钮
      if (mView != null) {
        boolean playBackState = getPlayBackState(mView.getCurSelectedImageView());
        mView.setForwardBtnEnable(playBackState);
      }
    } else {
      mView.setForwardBtnEnable(false);
    }
  }

  @Override
  public boolean isSyncPlayIng() {
    return isSyncPlaying;
  }

  @Override
  public void getCloudRecordInfo(String deviceId, int channelNum, TDSDKListener.TDGetCloudRecordInfoCallBack callBack) {
    if (callBack == null) return;
    if (TextUtils.isEmpty(deviceId)) {
      callBack.onError(-1);
      return;
    }

    Host host = TDDataSDK.getInstance().getHostById(deviceId);
    if (host == null) {
      callBack.onError(-1);
      return;
    }

    if (!PayCloudUtils.isDeviceSupportCloud(host, false) &&
        !PayParamUtils.isEnableCloudNetWorkErrorOrUsing(host)) {
      callBack.onError(-1);
      return;
    }


    // The request carries a JSON array with the matching channel's string id; the loop stops at
    // the first match.
    final JSONArray channelNos = new JSONArray();
    List<Channel> channels = host.getChannels();
    if (channels!=null&& channels.size()>0){
      for (Channel channel:channels){
        if (channel.getiNum()==channelNum){
          channelNos.put(channel.getStrId());
          break;
        }
      }
    }

    IVSMProvider vsmProvider =
        (IVSMProvider) ARouter.getInstance()
            .build("/renvoro/manager/provider/VSMServiceProviderImpl").navigation();
    if (vsmProvider!=null){
      vsmProvider.getCloudOrderActiveSimple("CLOUD_DISK", channelNos.toString(), new StringCallback() {
        @Override
        public void onBeforeRequest(Request request) {}

        @Override
        public void onFailure(Call call, IOException e) {
          if (callBack!=null){
            callBack.onError(-1);
          }
        }

        @Override
        public void onSuccess(Response response, String result) throws JSONException {
          BaseBean<List<CloudRecordInfo>> orderTestBaseBean =
              GsonUtils.fromJson(result,
                  new TypeToken<BaseBean<List<CloudRecordInfo>>>() {}.getType());
          if (orderTestBaseBean.isSuccess()){
            List<CloudRecordInfo> cloudRecordInfos = orderTestBaseBean.getContent();
            CloudRecordInfo cloudRecordInfo=null;
            if (cloudRecordInfos!=null&&!cloudRecordInfos.isEmpty()){
              // The last record whose device id equals that channel id is used, because the loop
              // does not break.
              for (CloudRecordInfo cloudRecord:cloudRecordInfos){
                if (cloudRecord==null){continue;}
                if (TextUtils.equals(cloudRecord.getDeviceId(),channelNos.get(0).toString())){
                  cloudRecordInfo =cloudRecord;
                }
              }
            }
            if (cloudRecordInfo !=null){
              long endTimeLong = TimeUtils.string2Millis(cloudRecordInfo.getEndTime());
              long current = System.currentTimeMillis();
              if (callBack !=null){
                callBack.onSuccess(current>endTimeLong);
              }
            }else {
              if (callBack!=null){callBack.onError(-1);}
            }
          }else {
            if (callBack!=null){callBack.onError(-1);}
          }
        }

        @Override
        public void onError(Response response, int errorCode) {
          if (callBack!=null){callBack.onError(-1);}
        }

      },this);
    }

  }


  /**
   * Called when the play time leaves currentPlayFile. It looks for the file whose half-open range
   * [start, end) holds the time: in the grid list when the grid shows and a card is selected,
   * otherwise in the plain list.
   */
  private void findNextPlayFile(int channelNum, Calendar mCurrent_Time) {
    if (mView == null) {
      return;
    }
    if (mCurrent_Time == null ) {
      return;
    }

    long curTime = mCurrent_Time.getTimeInMillis();//当前时间
    TimeLineFileBean needPlayFileBean = null;
    boolean isShowGridTimeLineView = mView.isShowGridTimeLine();// 是否回放时选择网格视图
    List<TimeLineGridSectionBean> showGridFileListBeans = mView.getPlayFileListInTimeGrid();

    //从文件列表中获取下一个要播放的视频文件，若不存，则停止播放
    List<TimeLineFileBean> noShowGridFileListBeans = mView.getTimeLineFileList();
    boolean hasFindFile=false;
    if (isShowGridTimeLineView && curSelectFileBean != null) {
      // 分屏时间轴，查找下一个
      if (showGridFileListBeans != null && showGridFileListBeans.size() > 0) {
        for (TimeLineGridSectionBean sectionBean : showGridFileListBeans) {
          if (!sectionBean.isHeader) {
            TimeLineFileBean fileBean = sectionBean.t;
            long startTimeInMillis = fileBean.getStartTime();
            long endTimeInMillis = fileBean.getEndTime();
            if (curTime >= startTimeInMillis && curTime < endTimeInMillis) {
              needPlayFileBean=fileBean;
              hasFindFile=true;
              break;
            }
          }
        }
      }
    } else {
      // 非分屏时间轴，查找下一个
      if (noShowGridFileListBeans != null && noShowGridFileListBeans.size() > 0) {
        for (TimeLineFileBean fileBean : noShowGridFileListBeans) {
          long startTimeInMillis = fileBean.getStartTime();
          long endTimeInMillis = fileBean.getEndTime();
          if (curTime >= startTimeInMillis && curTime < endTimeInMillis) {
            needPlayFileBean = fileBean;
            hasFindFile=true;
            break;
          }
        }
      }
    }

    // A file found that ends exactly where the current one starts, with the time within 10 s of
    // that end, changes nothing: a time 8 s before the boundary is ignored. Otherwise the seek bar
    // is rescaled to the found file and set to the whole seconds elapsed.
    if (hasFindFile) {
      long startTimeInMillis = needPlayFileBean.getStartTime();
      long endTimeInMillis = needPlayFileBean.getEndTime();
      long startCurrentFileNumber=currentPlayFile.getCalendarStartTime().getTimeInMillis();
      if (endTimeInMillis==startCurrentFileNumber&&(endTimeInMillis-curTime)<=10000){
        //找到的文件结束点等于当前文件开始，且差值不超过10s，不进行切换
        BCLLog.e("find file < 10s");
        return;
      }
      mView.setSeekBarTotalLength(startTimeInMillis,endTimeInMillis);
      int curSeekBarValue = (int) (curTime / 1000 - startTimeInMillis / 1000);
      curSelectFileBean=needPlayFileBean;
      currentPlayFile = playbackModelManager.getHaldFileByPlayTime(channelNum, mCurrent_Time);
      if (curSeekBarValue >= 0) {
        mView.updateHorCurPlayTime(mCurrent_Time);
        mView.setCurSeekBarValue(curSeekBarValue);
      }
      mView.setSelectdGridFile(needPlayFileBean.getStartFormat(),
          needPlayFileBean.getEndFormat());
    } else {
      // Nothing covers the time. If the first file still ends after the time, playback is left
      // alone. Otherwise the selected player stops, the file and card are cleared, the progress
      // timer stops and the panel shows completion. In the grid list a header comes first, so the
      // first file is at index 1.
      TimeLineFileBean firBean =null;
      if (isShowGridTimeLineView){
        if (showGridFileListBeans != null &&
            showGridFileListBeans.size() > 1 &&
            showGridFileListBeans.get(0).isHeader) {
          firBean = showGridFileListBeans.get(1).t;
        }
      }else {
        if (noShowGridFileListBeans!=null&&noShowGridFileListBeans.size()>0){
          firBean = noShowGridFileListBeans.get(0);
        }
      }
      if (firBean!=null&&firBean.getEndTime()>curTime){
        return;
      }
      VideoSufaceView sufaceView = mView.getCurSelectedImageView();
      if (sufaceView == null) {
        return;
      }
      TDPlayer tdPlayer = playbackModelManager.getPlayerWithSufaceView(sufaceView);
      if (tdPlayer == null) {
        return;
      }
      stopPlayerPlay(tdPlayer);
      currentPlayFile = null;
      curSelectFileBean=null;
      //关闭定时器
      cancelUpdateTimer();
      mView.updateChannelPlayState(tdPlayer.getChannelNum(), false);
      mView.updatePlayComplete((VideoSufaceView) tdPlayer.getSurfaceView());
    }
  }

  /**
   * wifi广播接收器对象
   */
  public class WifiBroadcastReceiver extends BroadcastReceiver {

    /**
     * Drives the hotspot flow. Wi-Fi turning on before the login restarts the connect timer, and
     * Wi-Fi turning off after the login closes the screen. A connection whose SSID is strSSID in
     * quotes starts loginDDNSHost once, guarded by isDealWifiChange.
     */
    @Override public void onReceive(Context context, Intent intent) {

      if (null == mView) {
        BCLLog.e("mView == null");
        return;
      }

      // 监听WiFi是否打开
      if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {

        int wifistate = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
        switch (wifistate) {
          case WifiManager.WIFI_STATE_ENABLED:// wifi是打开的
            if (!isDealWifiChange) {// 防止刷新
              stopAutoTimer();
              startAutoTimer();
            }
            break;
          case WifiManager.WIFI_STATE_DISABLED:// wifi是关闭的
            if (isDealWifiChange) {
              stopAutoTimer();
              mView.goBack();
            }
            break;
        }
      }

      // 监听WiFi连接状态是否改变
      if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
        Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (null != parcelableExtra) {

          NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
          NetworkInfo.State state = networkInfo.getState();
          boolean isConnected = state == NetworkInfo.State.CONNECTED;
          WifiManager wifiManager =
              (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
          WifiInfo wifiInfo = wifiManager.getConnectionInfo();

          // 连上目标热点后登录设备
          if (isConnected && wifiInfo.getSSID().equals("\"" + strSSID + "\"")) {
            if (!isDealWifiChange) {
              isDealWifiChange = true;
              stopAutoTimer();
              loginDDNSHost();
            }
          }
        }
      }
    }
  }
}
