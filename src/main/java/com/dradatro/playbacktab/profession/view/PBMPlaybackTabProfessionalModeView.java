package com.dradatro.playbacktab.profession.view;
import android.view.View;
import android.widget.LinearLayout;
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
import com.pellarel.videoscreen.view.VideoScreen;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dradatro.menu.delegate.PMFisheyeViewDelegate;
import com.dradatro.menu.hormenu.PBMHorRouteView;
import com.dradatro.menu.hormenu.PMHorFishEyeView;
import com.dradatro.menu.midmenu.PBMMidMenu;
import com.dradatro.menu.rigmenu.PBMHorRightMenu;
import com.dradatro.menu.topmenu.PBMHorTopMenu;
import com.dradatro.menu.vermenu.PBMPlayRateHelper;
import com.dradatro.menu.vermenu.PBMPlayRateUIHost;
import com.dradatro.menu.vermenu.PBMStreamTypeView;
import com.dradatro.newplayback.view.PBMVerChannelListView;
import com.dradatro.playbacktab.PlaybackModeSwitchDelegate;
import com.dradatro.playbacktab.profession.contract.PlaybackProfessionContract;
import com.dradatro.playbacktab.profession.presenter.PBMNewPlaybackTabPresenter;
import com.dranonix.bclstring.StringTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Professional-mode playback tab view. Tracks its menus, dialogs, timelines,
 * channels and playback state.
 */
public class PBMPlaybackTabProfessionalModeView extends ConstraintLayout implements PlaybackProfessionContract.PlaybackNewTabView, PBMMidMenu.PBMMidMenuDelegate, PMFisheyeViewDelegate, PBMHorRightMenu.PBMHorRightMenuDelegate, PBMHorTopMenu.PBMHorTopMenuDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate, View.OnClickListener, ShowRecordCapturePopupWindow.ShowPictureViewDelegate, SeekBar.OnSeekBarChangeListener, PBMStreamTypeView.RPMStreamTypeDelegate, CWChannelManagerDelegate, PBMPlayRateUIHost {

    private RealPlayProvider realPlayProvider;
    /**
     * These fields are public, so code outside this class can reach these views directly.
     */
    public RelativeLayout horMenusLayout;
    private ConstraintLayout clNoPlaybackPermission;
    private ConstraintLayout clPlaybackContent;
    private LinearLayout rootLayout;


    private SeekBar playBackTimeSeekbar;

    private PlayBackTimeLineView playBackTimeLineView;

    private PBMNewPlaybackTabPresenter presenter;
    private boolean isRatioChanged;

    /**
     * The view starts out assuming portrait until this flag is set to true.
     */
    private boolean mIsLANDSCAPE = false;
    /**
     * Starts at 0, which means no channel count is known yet.
     */
    private int channelNumber = 0;
    private Host host;
    private String mHostId;
    private String currentTimeZone;  // 页面用的时区
    private Calendar lastCalendar;   // 上次进入页面选择的时间区间
    private boolean isStartPlayBack;  // 是否开始回放
    private boolean mHorMenuIsHidden;
    private CalendarWindow mCalendarHorWindow;


    public PMHorFishEyeView mRpmHorFishEyeView;
    public PMHorFishEyeView mRpmVarFishEyeView;
    private PBMVerChannelListView mPbmVerChannelView;
    private PBMPlayRateHelper mPlayRateHelper;
    private PBMStreamTypeView mPBMStreamTypeView;  // 竖屏码流控制View
    private PBMStreamTypeView mPBMHorStreamTypeView;  // 横屏码流控制
    private View realPlayView;
    private RelativeLayout rlHorBottom;
    private PBMMidMenu mPbmMidMenu;
    private PBMHorTopMenu mPbmHorTopMenu;
    private PBMHorRightMenu mPbmHorRightMenu;
    private RelativeLayout rlHorSeekBar;
    private TextView tvHorPlayBack;
    private SeekBar horPlayBackTimeSeekbar;  // 横屏控件
    private StringTextView tvHorSeekbarCurtime;
    private StringTextView tvHorSeekbarEndtime;
    private PBMHorRouteView mPbmHorRouteView;
    private PlayBackTimeLineView playBackHorTimeLineView;
    private PBMSeekBarMenu seekBarMenu;
    private boolean isSeekBarTouch;
    private boolean isWakeing = false;  // true - 录像有唤醒录像  false - 没有唤醒录像
    private VideoScreen mVideoScreen;
    private View alarmTabView;
    private boolean isPlayBackComplete;
    /**
     * This is package-private rather than private, so other classes in this package can read or
     * change it directly. It starts as false.
     */
    boolean horTimeLineIsShowing = false;

    private AssAlertDialog turnOffDialog;
    private AssAlertDialog upDownSplitModeDialog;  // 上下分屏提示框
    private AssAlertDialog changeModeDialog;
    private PermissionGetDialog pictureAlertDialog;
    private PermissionGetDialog recordAlertDialog;
    private PlaybackModeSwitchDelegate modeSwitchDelegate;

    private List<ChannelBean> mChannelBeanList;

    // 时间数据
    private Calendar currentCalendar = Calendar.getInstance();
    /**
     * The pattern is shared by every instance and uses 24-hour hours, so 1:05:09 PM formats as
     * 13:05:09.
     */
    private static String TIME_FORMAT = "HH:mm:ss";
    View timeLineleftEmptyView;
    private List<TimeLineFileBean> lineFileBeans;
    private ArrayList<Integer> alarmTypes;
    /**
     * The map is created with the view, so it is never null, but a key may have no entry yet.
     * Callers should handle a missing list for a given key.
     */
    private Map<Integer, List<TDHardPlayFile>> lastHardPlayFilesMap = new HashMap<>();  // 硬盘录像段缓存
    private Channel channel;
}
