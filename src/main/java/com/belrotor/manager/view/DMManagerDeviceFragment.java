package com.belrotor.manager.view;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.database.ContentObserver;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belrotor.R;
import com.belrotor.manager.contract.DMManagerDeviceContract;
import com.belrotor.manager.presenter.DMManagerDevicePresenter;
import com.belrotor.manager.view.holder.DeviceManagerBaseViewHolder;
import com.belrotor.manager.view.holder.DeviceManagerViewHolder;
import com.belrotor.manager.weight.DMActivatiePopupView;
import com.belrotor.manager.weight.DMCloudExpireDialog;
import com.belrotor.manager.weight.DMCloudExpireOneDeviceDialog;
import com.belrotor.manager.weight.DMModeGuideDialog;
import com.belrotor.manager.weight.WifiAndBatteryDialog;
import com.mobile.commonlibrary.business.calneNor.bean.AdControlEntity;
import com.mobile.commonlibrary.business.calneNor.bean.AdError;
import com.mobile.commonlibrary.business.calneNor.callback.BaseADListener;
import com.mobile.commonlibrary.business.calneNor.provider.AdProvider;
import com.mobile.commonlibrary.business.garsaVia.callback.RPMRealPlayViewDelegate;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.eventbus.CLAppLeaveMessage;
import com.mobile.commonlibrary.common.eventbus.CLRefreshDeviceShareStatus;
import com.mobile.commonlibrary.common.mvp.base.BaseFragment;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tdalisdk.eventbus.DeviceIsEncryptMessage;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DMManagerDeviceFragment extends BaseFragment implements DMManagerDeviceContract.DMManagerDeviceView, DeviceManagerBaseViewHolder.DMManagerDeviceDelegate, View.OnClickListener, RPMRealPlayViewDelegate {

    public static class ScrollLinearLayoutManager extends LinearLayoutManager {
        /**
         * The super constructor takes orientation and reverseLayout, whatever the parameter names
         * say. The constructor is private, so only this fragment can create the manager.
         */
        private ScrollLinearLayoutManager(Context context ,int defaultSpanCount,boolean isAotuRefresh) {
            super(context,defaultSpanCount,isAotuRefresh);
        }
        /**
         * 禁用滑动要素具体化，使 canScrollVertically = false
         */
        private boolean mCanVerticalScroll = true;
        @Override
        public boolean canScrollVertically() {
            // When scrolling is disabled, false is returned without consulting the superclass.
            // Otherwise the normal vertical check applies.
            if (!mCanVerticalScroll) {
                return mCanVerticalScroll;
            }else{
                return super.canScrollVertically();
            }
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // An IndexOutOfBoundsException during layout, raised when the adapter's data and
            // RecyclerView's state disagree, is logged instead of crashing the list.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                BCLLog.e("IndexOutOfBoundsException e");
            }
        }

        private void setmCanVerticalScroll(boolean mCanVerticalScroll){
            this.mCanVerticalScroll = mCanVerticalScroll;
        }
    }

   private class DealWorkStateHandler implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            // msg.obj must be the host id as a String for both message types. A power-on message
            // that arrives while presenter is null is dropped.
            if (msg.what == MSG_NO_REVICE_POWERON && null != presenter) {
                String strId = (String) msg.obj;
                presenter.getSoftShutDownState(strId);
            } else if (msg.what == MSG_DELAY_CHECK_UPLOAD) {
                String strId = (String) msg.obj;
                if (null != presenter) {
                    presenter.retryCheckUploadAndSDFormat(strId);
                }
            }
            // Returning false lets the Handler's own handleMessage run after this callback as
            // well.
            return false;
        }
    }

    public interface DMManagerDeviceFragmentDelegate {
        void hintUpdateDialog();
        void refreshPushIdbindRelation();
        boolean isLogin();
        void checkAlarmPush();
        void unRegistAlarmPush();
        int getNetworkTipHeight();
        void showMore(boolean refresh);
        void hideMore();
        void setDeviceScroll(boolean isHorizontal);
    }

    /**
     * Both codes go through the same workStateHandler, so they must stay distinct.
     */
    public static final int MSG_DELAY_CHECK_UPLOAD = 100;
    public static final int MSG_NO_REVICE_POWERON = 7;
    private static final int REQUEST_ENABLE_NEARBY_BLUETOOTH = 1003;

    private DMManagerDevicePresenter presenter;
    private RecyclerView hostListRV;
    private FrameLayout flAdvertiseBanner;
    private DMManagerDeviceAdapter adapter;
    private ScrollLinearLayoutManager manager;
    private boolean nearbyBluetoothIgnored;

    private boolean onClickMore = false;
    private int clickMorePosition = -1;
    private boolean isInit = false;

    private RelativeLayout videoView,hideHorRealPlayRL,devMoreRL;
    private RelativeLayout videoPlayViewRL;
    private RelativeLayout rlHorRealplayFull;
    private RelativeLayout horRealplayRL;
    private SmartRefreshLayout refreshLayout;
    private int realplayRLHeight=-1;
    private boolean isCurrentViewShow = false;
    private boolean isScrollTop = false;
    private int currentSelectSortType = -1;

    private LinearLayout llVideoTopBtn,llVideoTopDevShare,llVideoTopDevConfig;

    private RelativeLayout btnVideoTopBack;
    private TextView txtVideoTopDevName, tvDevShareState;

    private ImageView ivDevShareState;

    private DMManagerDeviceFragmentDelegate mDelegate;
    private DeviceManagerViewHolder mViewHolder;
    private String rePlayHostId = "";
    private ObjectAnimator mSurfaceViewObjectAnimator;
    private List<DeviceManagerBaseViewHolder> holders = new ArrayList<>();
    private boolean isRunPermission;
    private OrientationEventListener mOrientationListener;
    private long lastOrientationTime = 0;
    private long lastGravitySwitchTime = 0;
    private boolean isGravitySwitching = false;
    private static final long GRAVITY_SWITCH_COOLDOWN_MS = 800;
    private static final long MANUAL_SWITCH_COOLDOWN_MS  = 2000;

    private int  mCurOrientation = 1;
    private int mPendingLandscapeOrientation = 0;
    private volatile float mTiltFromFlatDeg = 90f;
    private volatile int mAccelerometerRotation = 1;
    private Sensor mAccelerometer;
    private SensorEventListener mTiltSensorListener;

    private static final float MIN_TILT_FROM_FLAT_DEG = 45f;
    private WifiAndBatteryDialog wifiAndBatteryDialog;

    private ScreenBroadcastReceiver screenReceiver;
    public static final int SCROLLER_SPEED_MULTIPLE = 2;
    private int modelType, lastModelType;
    private final String DEFAULT_ACTIVE_NAME = "admin";
    private EditText etUserName;
    private TextView etUserPwd,etConformUserPwd;
    private AssAlertDialog permissionDialog, locationDialog;
    private boolean modifyPasswordIsNotAllow = false;
    private TextView tvBtnCancel, tvBtnSure;

    private boolean isUserPasswordOpen;               // 密码是否开眼
    private boolean isConformUserPasswordOpen;               // 密码是否开眼

    private ImageView ivUserPassword;

    private ImageView ivConformUserPassword;

    private ImageView ivPasswordLevel;
    private TextView tvActivePassword;

    private Host activeHost;
    private String activeUserName, activePassword;
    public boolean isOnResume = false;
    private long resumeTime;
    private boolean isFirstCreate = true;

    private boolean hasReportedExpose = false;

    private View rpmRealPlayView;
    private DMCloudExpireDialog cloudExpireDialog;
    private DMCloudExpireDialog cloudExpiredDialog;
    private DMCloudExpireOneDeviceDialog cloudExpireOneDeviceDialog;
    private DMCloudExpireOneDeviceDialog cloudExpiredOneDeviceDialog;
    private Dialog activeDialog;
    private DMModeGuideDialog modeGuideDialog;
    private boolean isLockScreen = false;
    private DMActivatiePopupView dmActivatiePopupView;
    private int showMorePosition;

    private Map<Integer, Boolean> adShowStatus = new HashMap<>();
    private boolean isBannerLoadSuccess=false;
    private int count=0;

    private ContentObserver mRotationObserver;
    private  boolean isReloadDeviceList = false;
    /**
     * Built with a callback and no Looper, so messages run on the thread that constructs the
     * fragment.
     */
    private Handler workStateHandler = new Handler(new DealWorkStateHandler());
    private boolean isPlayUseOldPlayer = false;
    private boolean isPullToRefreshLoading = false;
    private boolean isAutoRefresh = false;
    private boolean hasTriggeredModeGuide = false;
    private int ModeGuideShowDeviceCount = 10;
    private final String DEVICE_TYPE_ALI = "ALI";
    private final String DEVICE_TYPE_TD = "TD";


    public static DMManagerDeviceFragment newInstance() {
        return new DMManagerDeviceFragment();
    }

    private DMPlaceHolderFragment mDMPlaceHolderFragment;


    @Override
    public void showMyProgressDialog(){
        super.showMyProgressDialog();
    }

    @Override
    public String getRePlayHostId() {
        return rePlayHostId;
    }
    @Override
    public void hideVideoTopTitle(){
        llVideoTopBtn.setVisibility(View.INVISIBLE);
    }
    @Override
    protected void initVariables() {
        getAdStatus();
    }

    @Override
    protected void initPresenter() {
        presenter = new DMManagerDevicePresenter(this, context);
    }

    @Override
    public int getLayout() {
        return R.layout.dm_fragment_manager_device;
    }

    /**
     * Each configured ad position maps to false, meaning not yet shown. If ads should not show,
     * the map is emptied. If the provider returns no position list, the previous map is kept.
     */
    private void getAdStatus(){
        AdProvider adProvider = (AdProvider) ARouter.getInstance().build("/calnenor/service/AdServiceImpl").navigation();
        if(adProvider!=null && adProvider.isShouldShowOtherDeviceAd()){
            ArrayList<Integer> ads = adProvider.getDeviceAdPosition();
            if(ads!=null){
                adShowStatus.clear();
                for(int i=0;i<ads.size();i++){
                    int num = ads.get(i);
                    adShowStatus.put(num, false);
                }
            }
        }else{
            adShowStatus.clear();
        }

    }

    private void refreshAllAds(){
        if(adShowStatus!=null){
            // put on keys that already exist is not a structural change, so rewriting values while
            // iterating keySet does not throw ConcurrentModificationException.
            for (Integer key : adShowStatus.keySet()) {
                adShowStatus.put(key,false);
            }
        }
        // The whole list is rebound so every ad slot, now marked unshown, is drawn again.
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    public List<Host> getDeviceList() {
        if (null != adapter) {
            return adapter.getHostList();
        }
        // Before the adapter exists, callers get a new empty list rather than null.
        return new ArrayList<>();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_device_encrypt(DeviceIsEncryptMessage message){
        // The encrypt event is forwarded only when a real-play view exists to receive it.
        if(rpmRealPlayView!=null){
            RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
            if(realPlayProvider!=null){
                realPlayProvider.onDeviceEncrypt(rpmRealPlayView,message);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_device_share_status(CLRefreshDeviceShareStatus status) {
        // Events without a host id are ignored, since both branches look a host up by id.
        if (status == null || TextUtils.isEmpty(status.getHostId())) {
            return;
        }
        // A full refresh asks the presenter for the share state. Otherwise the cached host is
        // patched locally.
        if (status.isNeedRefreshAll) {
            if(onClickMore){
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_remoteplay_device) + BCLStringUtils.getString(R.string.dm_device_status_is_update));
            }
            if (presenter != null) {
                presenter.getDeviceShareState(status.getHostId(), status.isShareIng, false);
            }
        } else {
            if (adapter != null) {
                List<Host> hostList = adapter.getHostList();
                if (hostList == null) {
                    return;
                }
                for (int i = 0; i < hostList.size(); i++) {
                    Host host = hostList.get(i);
                    // Only the first host whose id matches is updated, persisted through TDDataSDK
                    // and rebound, with payload 0 for a partial bind. If no host matches, nothing
                    // changes.
                    if (host != null && TextUtils.equals(host.getStrId(), status.getHostId())) {
                        host.setShareToOther(status.isShareIng() ? 1 : 0);
                        TDDataSDK.getInstance().modifyHostShareStatus(host.getStrId(), host.isShareToOther());
                        adapter.notifyItemChanged(i,0);
                        if(onClickMore){
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_remoteplay_device) + BCLStringUtils.getString(R.string.dm_device_status_is_update));
                            hideVideoTopTitle();
                            hideDevMore();
                        }
                        return;
                    }
                }
            }
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void advertise(AdControlEntity adControlEntity){
        refreshAdState();
        if(adControlEntity!=null){
            // Both branches reset the loaded flag. When ads are enabled this forces
            // advertiseBanner to load anew; when disabled, the banner is destroyed and its
            // container hidden.
            if(adControlEntity.isAdChecked()){
                isBannerLoadSuccess = false;
                advertiseBanner();
            }else{
                isBannerLoadSuccess = false;
                AdProvider adProvider = (AdProvider) ARouter.getInstance().build("/calnenor/service/AdServiceImpl").navigation();
                if(adProvider!=null){
                    adProvider.destroyDeviceBanner();
                }
                setAdViewVisibility(View.GONE);
            }
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onAppLeave(CLAppLeaveMessage message) {
        // Visibility flags are cleared before the video stops, and the orientation listener is
        // disabled, so no rotation or playback logic runs while the app is in the background.
        isOnResume = false;
        isCurrentViewShow = false;
        isScrollTop = false;
        stopAllVideo(false);
        if(mOrientationListener!=null)mOrientationListener.disable();
        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if(realPlayProvider!=null){
            if(mViewHolder!=null){
                realPlayProvider.dismissRecordPictureView(mViewHolder.getRpmRealPlayView());
            }
        }
        // The presenter is paused last, after playback and overlays have been torn down.
        if(presenter!=null) presenter.onPause();
    }

    @Override
    protected void initView(View view) {
        // Registered first so the @Subscribe methods receive events as soon as the views are
        // bound.
        EventBus.getDefault().register(this);
        hostListRV = view.findViewById(R.id.rv_device_list);
        flAdvertiseBanner = view.findViewById(R.id.fl_advertise_banner);
        videoPlayViewRL = view.findViewById(R.id.rl_video_play_view);
        hideHorRealPlayRL = view.findViewById(R.id.rl_hide_dev_hor);
        devMoreRL = view.findViewById(R.id.rl_dev_more);
        refreshLayout = view.findViewById(R.id.bgrl_device_list_refresh);
        rlHorRealplayFull = view.findViewById(R.id.rl_hor_realplay_full);
        horRealplayRL = view.findViewById(R.id.rl_hor_realplay);
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            mob("DM_refreshHead");
            // isAutoRefresh marks a refresh started from code. It is reset on every refresh, so
            // only a user pull sets isPullToRefreshLoading.
            if(!isAutoRefresh){
                isPullToRefreshLoading=true;
            }
            isAutoRefresh = false;
            if (presenter != null) {
                presenter.onMoveDownRefresh(isInit);
            }
        });
        refreshLayout.setEnableLoadMore(false);
        // List content ignores touches while refreshing or loading, so rows cannot be tapped
        // mid-reload.
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);

        llVideoTopBtn = view.findViewById(R.id.ll_video_top_btn);
        // The top video bar stays hidden until a device's video is opened.
        llVideoTopBtn.setVisibility(View.INVISIBLE);
        btnVideoTopBack = view.findViewById(R.id.btn_video_top_left);
        txtVideoTopDevName = view.findViewById(R.id.txt_video_top_dev_name);

        llVideoTopDevShare = view.findViewById(R.id.ll_video_top_dev_share);
        ivDevShareState = view.findViewById(R.id.iv_dev_share_state);

        tvDevShareState = view.findViewById(R.id.tv_video_top_dev_share);
        llVideoTopDevConfig = view.findViewById(R.id.ll_video_top_dev_config);
        initRecyclerView();
        initOrientationEventListener();
        hideBtnText();
    }

    private void advertiseBanner(){
        AdProvider adProvider = (AdProvider) ARouter.getInstance().build("/calnenor/service/AdServiceImpl").navigation();
        if (adProvider!=null && adProvider.isShouldShowOtherDeviceBannerAd()){//判断是否需要展示设备列表Banner广告
            // A banner already exposed is not loaded again. Callers that want a fresh banner must
            // first clear isBannerLoadSuccess, as advertise() does.
            if(isBannerLoadSuccess) return;
            loadBanner();
        }else{
            isBannerLoadSuccess=false;
            setAdViewVisibility(View.GONE);
        }
    }

    private void loadBanner() {
        int width = SizeUtils.px2dp(ScreenUtils.getScreenWidth());
        // Height keeps a 64:10 banner ratio on the screen width in dp, with integer division: a
        // 360 dp wide screen gives 360 * 10 / 64 = 56 dp (56.25 truncated). Multiplying first
        // keeps the precision that dividing first would lose.
        int height = width * 10/64;
        AdProvider adProvider = (AdProvider) ARouter.getInstance().build("/calnenor/service/AdServiceImpl").navigation();
        if(adProvider!=null){
            adProvider.loadDeviceBanner(getActivity(), flAdvertiseBanner, width, height, new BaseADListener() {
                @Override
                public void onAdSucceed() {
                    StatisticManager.getInstance().onEvent(getActivity(), "AD_device_bannerSucceed");
                    setAdViewVisibility(View.VISIBLE);
                }

                @Override
                public void onAdExposure() {
                    StatisticManager.getInstance().onEvent(getActivity(), "AD_device_bannerExposure");
                    // Exposure, not the success callback, marks the banner as loaded, so
                    // advertiseBanner stops reloading it only once it has actually been shown.
                    isBannerLoadSuccess=true;
                    if(adProvider!=null){
                        adProvider.setDeviceBannerAdNextShowTime();
                    }
                }

                @Override
                public void onAdClicked() {
                    StatisticManager.getInstance().onEvent(getActivity(), "AD_device_bannerClick");
                }

                @Override
                public void onAdClose() {
                    StatisticManager.getInstance().onEvent(getActivity(), "AD_device_bannerClose");
                    setAdViewVisibility(View.GONE);
                }

                @Override
                public void onAdFailed(AdError adError) {
                    if(adError!=null){
                        String value=BCLStringUtils.format("Device list banner advertisement acquisition failed code:%s,msg:%s",adError.code,adError.msg);
                        StatisticManager.getInstance().onEvent(getActivity(), "AD_device_bannerLoadFailReason",value);
                        BCLLog.e(value);
                    }
                    isBannerLoadSuccess = false;
                    // Failures retry through a counter shared by the whole fragment. Starting from
                    // 0, it allows three reloads (count 0, 1 and 2), after which the banner is
                    // hidden. The old banner is destroyed before each reload so two loads never
                    // target the same container.
                    if(count<3){
                        if(adProvider!=null){
                            adProvider.destroyDeviceBanner();
                        }
                        loadBanner();
                        count++;
                    }else{
                        setAdViewVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private void setAdViewVisibility(int visibility){
        // Guards against calls made before initView has bound the banner container, for example
        // from an early EventBus event.
        if(flAdvertiseBanner!=null){
            flAdvertiseBanner.setVisibility(visibility);

        }
    }

}
