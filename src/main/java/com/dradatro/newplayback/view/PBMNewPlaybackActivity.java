package com.dradatro.newplayback.view;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.pellarel.calendar.CalendarWindow;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.timeline.bean.TimeLineFileBean;
import com.pellarel.timeline.widget.PlayBackTimeLineView;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.ScreenFoldManager;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.DecrpyAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.bean.GroupInfo;
import com.dradatro.aisearch.searchlist.view.PMSearchSliderPopupView;
import com.dradatro.guide.PBMPlayBackGuidePopupView;
import com.dradatro.menu.delegate.PMFisheyeViewDelegate;
import com.dradatro.menu.hormenu.PBMHorRouteView;
import com.dradatro.menu.hormenu.PMHorFishEyeView;
import com.dradatro.menu.midmenu.PBMMidMenu;
import com.dradatro.menu.rigmenu.PBMHorRightMenu;
import com.dradatro.menu.topmenu.PBMHorTopMenu;
import com.dradatro.menu.vermenu.PBMPlayRateHelper;
import com.dradatro.menu.vermenu.PBMPlayRateUIHost;
import com.dradatro.menu.vermenu.PBMStreamTypeView;
import com.dradatro.menu.vermenu.PBMVerMenu;
import com.dradatro.menu.vermenu.PBMVerMenuDelegate;
import com.dradatro.menu.vermenu.PMSplitView;
import com.dradatro.newplayback.contract.PlaybackNewContract;
import com.dradatro.newplayback.presenter.PBMNewPlaybackPresenter;
import com.dradatro.view.SplashView;
import com.dranonix.bclstring.StringTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Playback screen that implements the view contract and serves as the delegate for each menu,
 * popup and seek bar it hosts, so their callbacks all arrive on this one object.
 */
public class PBMNewPlaybackActivity extends BaseActivity implements PlaybackNewContract.PlaybackNewView,
        PBMVerMenuDelegate, PBMMidMenu.PBMMidMenuDelegate, PMFisheyeViewDelegate,
        PBMStreamTypeView.RPMStreamTypeDelegate,
        SplashView.SplashViewDelegate, PBMHorRightMenu.PBMHorRightMenuDelegate,
        PBMHorTopMenu.PBMHorTopMenuDelegate, CWChannelManagerDelegate, VideoScreenDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate,
        View.OnClickListener, PMSplitView.PMSplitDelegate,
        ShowRecordCapturePopupWindow.ShowPictureViewDelegate, SeekBar.OnSeekBarChangeListener, PBMPlayRateUIHost {

    private ConstraintLayout rootLayout;
    private ConstraintLayout videoGroup;
    private PermissionGetDialog pictureAlertDialog;
    private PermissionGetDialog recordAlertDialog;
    private FrameLayout mConstraintLayout;
    private FrameLayout flItemRlContent;

    private ImageView mIvVerBack;
    public PMHorFishEyeView mRpmHorFishEyeView;                 //横屏鱼眼
    public PMHorFishEyeView mRpmVarFishEyeView;                 //竖屏鱼眼
    private VideoScreen mVideoScreen;                           //视频组件
    private boolean isRunPermission;
    private boolean isRatioChanged = false;                     //是否切换了画面比例
    private List<ChannelBean> mChannelBeanList;                 //通道视频UI展示
    private String mHostId;        //主机号
    private String currentTimeZone;

    private PBMVerMenu mPbmVerMenu;                      //竖屏下方菜单
    private PBMMidMenu mPbmMidMenu;                      //竖屏中部菜单
    private PBMHorTopMenu mPbmHorTopMenu;                      //横屏上面菜单
    private PBMVerChannelListView mPbmVerChannelView;    //竖屏底部设备Tree(可折叠)
    private PBMHorRouteView mPbmHorRouteView;    //横屏左侧设备Tree(可折叠)

    private PBMHorRightMenu mPbmHorRightMenu;            //横屏右面菜单栏
    private ShowCapturePopupWindow captureView;//截图界面
    private ShowRecordCapturePopupWindow recordCaptureView;

    View timeLineleftEmptyView;

    private ScreenFoldManager screenFoldManager;//处理折叠屏

    private int channelNumber;             //通道号

    private CalendarWindow mCalendarHorWindow;   //横屏日历
    private PMSearchSliderPopupView pmSearchSliderPopupView; //ai检索帅选界面


    private PBMPlayBackGuidePopupView modeGuidePopupView;    //模式切换引导界面
    private DecrpyAlertDialog decrpyAlertDialog;             //加密弹框
    private AssAlertDialog dialog;
    private AssAlertDialog changeModeDialog;
    private AssAlertDialog turnOffDialog;
    private AssAlertDialog upDownSplitModeDialog;
    private PBMNewPlaybackPresenter presenter;
    private List<TimeLineFileBean> lineFileBeans;    //录像文件列表

    private ScreenBroadcastReceiver screenReceiver;//锁屏解锁广播监听
    private LifecyclerBroadcastReceiver lifecyclerReceiver;

    /**
     * Becomes true when the screen turns off and false only after the user unlocks. Turning the
     * screen back on while it is still locked leaves it true.
     */
    private boolean isLockScreen = false;//是否锁屏

    private int mCurrentStorageType = 0;
    private GroupChannel groupChannel;
    private PBMStreamTypeView mPBMStreamTypeView;
    private PBMStreamTypeView mPBMHorStreamTypeView;
    private String curPicName;

    private ArrayList<Integer> alarmTypes;


    private static final int GET_WIFI_PERMISSION = 10;
    /**
     * Set to the current time when the activity object is created, not when it is shown.
     */
    private Calendar currentCalendar = Calendar.getInstance();
    private boolean isSupportAISearch;
    private boolean isSupportCarSearch;
    private boolean isSupportHumanBodySearch;

    private boolean isSupportFaceSearch;
    private boolean isSeekBarTouch;
    private boolean isPlayBackComplete;
    private RelativeLayout rlHorSeekBar;
    private SeekBar playBackTimeSeekbar;
    private SeekBar horPlayBackTimeSeekbar;

    private boolean isToDetail;
    private GroupInfo groupInfo;

    private int mOrientation;
    private boolean mIsLANDSCAPE;
    private TextView tvHorPlayBack;
    private RelativeLayout rlHorBottom;
    private StringTextView tvHorSeekPlayTime;
    private StringTextView tvHorSeekbarCurtime;
    private StringTextView tvHorSeekbarEndtime;
    private StringTextView tvSeekPlayTime;
    private boolean mHorMenuIsHidden;
    private RelativeLayout mRlBack;


    private OrientationEventListener mOrientationEventListener;


    private PBMPlayRateHelper mPlayRateHelper;
    /**
     * The pattern uses a 24-hour clock, so 1:05:09 pm is formatted as 13:05:09.
     */
    private static String TIME_FORMAT = "HH:mm:ss";
    private PlayBackTimeLineView playBackTimeLineView;

    PlayBackTimeLineView.PlayBackTimelineDelegate playBackTimelineDelegate;
    PlayBackTimeLineView.RecordTypePopupDelegate recordTypePopupDelegate;
    private boolean isAiSearchPlayBackComplete;
    boolean hideChannelsViewByConfigChange;


    /**
     * Declared final with no initializer, so every constructor must assign it exactly once.
     */
    private final int AI_SEARCH_FILTER;

    /**
     * Tracks the lock state and stops orientation tracking when the app leaves the foreground.
     */
    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // USER_PRESENT arrives after unlocking, not merely when the screen turns on.
            if (Intent.ACTION_USER_PRESENT.equals(action)) {
                isLockScreen = false;
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                isLockScreen = true;
            } else if ("dranonix.intent.action.ACTION_APP_LEAVE".equals(action)) {
                // The listener may not exist yet, so it is checked before use. Disabling it stops
                // rotation callbacks while the app is in the background.
                if (mOrientationEventListener != null) {
                    mOrientationEventListener.disable();
                }
            }
        }
    }

    /**
     * Reacts to the same app-leave action as the screen receiver. That receiver only disables
     * orientation tracking, while this one pauses playback and closes the landscape device tree.
     */
    private class LifecyclerBroadcastReceiver extends BroadcastReceiver {
        /**
         * Holds the action of the most recent broadcast and is overwritten on every receive.
         */
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if ("dranonix.intent.action.ACTION_APP_LEAVE".equals(action)) {
                // The presenter may not exist yet. When it does, the current surface view is
                // passed so that the visible video is the one paused.
                if (presenter != null) {
                    presenter.onPause(mVideoScreen.getCurSurfaceView());
                }
                // Closes the landscape device tree so it is not left open when the user returns.
                if (mPbmHorRouteView != null) {
                    mPbmHorRouteView.dismiss();
                }
            }
        }
    }

}
