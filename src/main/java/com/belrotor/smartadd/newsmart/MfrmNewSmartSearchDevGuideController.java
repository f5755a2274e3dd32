/*
 * Activity that hosts the naming view, plays a prompt sound once its content is set, and handles
 * the save step. On save it either updates a matching stored local P2P host or adds the host
 * passed in, then opens the password screen. getBundleData reads host, smartIpcInfo, fromTag,
 * searchType and barCode from the launching intent. The host, with the chosen caption and P2P
 * connection type, is forwarded to the password screen along with smartIpcInfo and fromTag. Cancel
 * and the back key both show a confirmation dialog whose OK opens the home screen.
 */
package com.belrotor.smartadd.newsmart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.belrotor.R;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.belrotor.smartadd.util.NetWorkIPUtil;
import com.mobile.commonlibrary.common.utils.CLManagerDevUtil;
import com.mobile.commonlibrary.common.utils.L;
import com.mobile.commonlibrary.common.utils.StatusBarUtil;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.bean.SmartIpcInfo;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.basesdk.callback.TDDataSDKLisenter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class MfrmNewSmartSearchDevGuideController extends BaseController implements MfrmNewSmartSearchDevGuide.MfrmSmartFindDevGuideDelegate {
    private MfrmNewSmartSearchDevGuide smartFindDevGuide = null;

    private String TAG = "MfrmSmartFindDevGuideController";
    /**
     * Bundle key under which the launching intent passes the SmartIpcInfo.
     */
    public static String LIST = "LIST"; // 用于传递 SmartIpcInfo


    private SmartIpcInfo smartIpcInfo = null; // 设备WIFI信息

    private String connectIp;
    private String currentIp;
    private String password;
    private int searchType = 0;

    /**
     * Created in onCreateFunc and set back to null by releasePlayer. Both methods that touch it
     * check for null first.
     */
    MediaPlayer mediaAudioPlayer = null; //播放提示声音


    private int fromTag; // 判断从那里过来
    private String barCode; // 设备序列号
    private String caption;

    private AlertDialog alertDialog;

    private Host host;

    /**
     * Result codes compared against the "ret" value of a modify reply and the return value of the
     * local add call.
     */
    private static final int ACTIVE_RET_OPERATE_ADD_SUCCESS = 0; // 设备操作成功
    /**
     * The add path reports this code as a name already in use; the modify path reports it with a
     * group-name message.
     */
    private static final int ACTIVE_RET_OPERATE_ADD_EXIST = -30;
    // 添加的设备已经被添加过了
    private static final int ACTIVE_RET_OPERATE_DEVICE_EXIST = -32;

    /**
     * Starts the prompt only if a player exists and is idle, so a repeated call does not restart
     * it. MediaPlayer.create returns null on failure, and the null check then skips playback.
     */
    private void playXiaotianSound() {
        if (mediaAudioPlayer != null && !mediaAudioPlayer.isPlaying()) {
            mediaAudioPlayer.start();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Calls stop and then release to free the player's resources. Nulling the field makes later
     * calls skip, so a released player is never reused.
     */
    private void releasePlayer() {
        if (mediaAudioPlayer != null) {
            mediaAudioPlayer.stop(); // 停止音频的播放
            mediaAudioPlayer.release(); // 释放资源
            mediaAudioPlayer = null;
        }
    }

    @Override
    protected void getBundleData() {
        // Without extras every field keeps its default, including a null host.
        Bundle myBundle = getIntent().getExtras();
        if (myBundle == null) {
            L.e(TAG, "bundle == null");
            return;
        }
        smartIpcInfo = (SmartIpcInfo) myBundle.getSerializable(LIST);// 设备信息
        fromTag = myBundle.getInt("from");
        // searchType stays 0 unless the key is present.
        if (myBundle.get("searchType") != null) {
            searchType = myBundle.getInt("searchType");
        }
        barCode = myBundle.getString("barCode");
        host = (Host) myBundle.getSerializable("host");// 设备信息
    }


    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_smart_finddev_guid_controller);
        // On KITKAT and later, clears the translucent bar flags and lays content out under the
        // status and navigation bars. It also makes the status bar transparent and switches its
        // icons to dark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            //全屏显示
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            //设置状态栏颜色
            StatusBarUtil.setStatusBarColor(this, android.graphics.Color.TRANSPARENT);//透明色
            //全屏后，设置状态栏字体颜色
            StatusBarUtil.StatusBarLightMode(this);//黑色
        }
        smartFindDevGuide = (MfrmNewSmartSearchDevGuide) findViewById(R.id.smartFindDevMfrm);
        smartFindDevGuide.setDelegate(this); // 设置Delegate

        // Frees any earlier player first so that setting up the content again does not leave one
        // allocated.
        releasePlayer();
        mediaAudioPlayer = MediaPlayer.create(this,
                R.raw.connect_success);// 语音提示
        playXiaotianSound(); // 播放 提示配网成功语音

    }


    /**
     * 连接设备,并且修改密码
     */
    @Override
    public void onClickConnectionCamera(String caption) {
        // 如果当前未登录
        if (!TDDataSDK.getInstance().isLogin()) {
            // Saving is blocked only when the SDK is both logged out and in Ali login state; every
            // other combination goes on.
            if (TDDataSDK.getInstance().isALiLogin()) {// 并且当前为阿里登录状态
                T.showShort(this, getResources().getString(R.string.dm_device_login_check_error));
                return;
            }
        }
        boolean flag = false;
        connectIp = NetWorkIPUtil.getIp(this);
        // A non-empty IP from NetWorkIPUtil is required; otherwise only a Wi-Fi disconnected toast
        // is shown.
        if (connectIp != null && !connectIp.equals("")) {
            List<Host> mHosts = TDDataSDK.getInstance().getAllHostsBySortType(CLManagerDevUtil.getDevSortType(this));
            // Hosts are matched by strId. The first match replaces this.host, so the stored
            // record, not the intent copy, is modified and later forwarded.
            for (Host host0 : mHosts) {
                if (host0.getStrId().equals(this.host.getStrId())) {
                    flag = true;
                    host = host0;
                    host.setStrCaption(caption);
                    host.setiConnType(ConnType.P2P.getValue());

                    showMyProgressDialog();
                    //修改本地p2p设备的接口
                    TDDataSDK.getInstance().modifyLocalP2PHost(host, new TDDataSDKLisenter.listener() {
                        @Override
                        public void onSuccess(String s) {
                            hiddenProgressDialog();
                            try {
                                // An empty reply is only logged, so the user stays on this screen.
                                if (TextUtils.isEmpty(s)) {
                                    L.e("MessageNotify buf == null");
                                    return;
                                }
                                JSONObject jsonObject = new JSONObject(s);
                                int ret = jsonObject.optInt("ret");
                                if (ret == ACTIVE_RET_OPERATE_ADD_SUCCESS) {
                                    onClickModifyPWD();
                                } else if (ret == ACTIVE_RET_OPERATE_ADD_EXIST) {
                                    ToastUtils.showShort(R.string.dm_device_videoplay_favoritecolection_group_name_is_existed);
                                } else if (ret == -31) {
                                    ToastUtils.showShort(R.string.dm_device_is_already_exist);
                                } else {
                                    ToastUtils.showShort(R.string.dm_device_error_default_hint);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(int errorCode) {
                            hiddenProgressDialog();
                            ToastUtils.showShort(R.string.dm_device_modify_failed);
                        }
                    });
                    // Stops at the first match, so flag tells the code below whether a modify was
                    // started.
                    break;
                }
            }
            if (!flag) {
                // Creation time is stored in whole seconds; for example, 1700000000123 ms becomes
                // 1700000000.
                host.setCreateTime(System.currentTimeMillis() / 1000);
                host.setStrCaption(caption);
                host.setiConnType(ConnType.P2P.getValue());
                // This call is synchronous. Only the two duplicate codes stop here; any other
                // return value continues to the password screen.
                int add_state = TDDataSDK.getInstance().addLoacalP2PDevcie(host);
                if (add_state == ACTIVE_RET_OPERATE_ADD_EXIST) {
                    T.showShort(this, R.string.dm_device_name_is_already_exist);
                    return;
                } else if (add_state == ACTIVE_RET_OPERATE_DEVICE_EXIST) {
                    T.showShort(this, R.string.dm_device_is_already_exist);
                    return;
                }
                onClickModifyPWD();
            }
        } else {
            T.showShort(this, getResources().getString(R.string.dm_device_wifi_disconnect));
        }

    }


    /**
     * 跳转修改设备密码界面
     */
    private void onClickModifyPWD() {
        // Forwards the origin tag, both IP fields, the host with its new caption and the
        // SmartIpcInfo. finish() removes this screen, so going back from the password screen does
        // not return here.
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putInt("from", fromTag);
        mBundle.putString("currentIp", currentIp);
        mBundle.putString("connectIp", connectIp);
        mBundle.putSerializable("host", host);
        mBundle.putSerializable("smartIpcInfo", smartIpcInfo);
        intent.putExtras(mBundle);
        intent.setClass(this,
                MfrmNewSmarModifyPwdViewController.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClickCancle() {
        // OK fills caption with the default name when it is empty, then opens the home screen;
        // Cancel does nothing here.
        final AssAlertDialog mAlertDialog = new AssAlertDialog(this,


                new AssAlertDialog.DialogListener() {

                    @Override
                    public void onOk() {
                        if (caption == null || caption.equals("")) {
                            caption = getResources().getString(R.string.dm_new_smart_default_name);
                        }
                        activitySkipToMain();

                    }

                    @Override
                    public void onCancel() {

                    }
                }, getResources().getString(R.string.dm_smart_camera_alert_false_config)
        );
        mAlertDialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        /**
         * 释放播放声音组件
         */
        releasePlayer();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and replaced by the confirmation dialog, so the activity is not closed
        // directly. All other keys return false.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
               onClickCancle();
                return true;
        }
        return false;
    }


    /**
     * 跳转主界面
     */
    private void activitySkipToMain() {
        // Opens the home screen through an ARouter route path and finishes this activity.
        ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity")
                .navigation(this);
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to MODIFY_PASSWORD is handled. Missing extras or an empty
        // "password" string bring up the cancel dialog, while a null or non-empty password leaves
        // the screen as it is.
        if (requestCode == MODIFY_PASSWORD && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                onClickCancle();
                return;
            }
            String strSuccess = bundle
                    .getString("password");
            if ("".equals(strSuccess)) {
                onClickCancle();
            }
        }
    }

    private static final int MODIFY_PASSWORD = 10;
    /**
     * 当前操作的P2P FD
     */
    private int modifyP2PFd = -1;
    /**
     * 用于取消的P2P FD
     */
    private int modifyP2PCancelFd = -1;
}
