/*
 * Wraps one AMAlarmTabView, created in every constructor and added as a child of this layout, and
 * forwards each public call to it. Host and channel reach the tab view only through the
 * four-argument constructor; the other constructors hand it null for both. The container registers
 * itself as the tab view's mode-switch delegate. Callers drive lifecycle (onResume, onPause,
 * onDestroyAlarmTab), playback, stream type and full-screen state through these forwarding
 * methods. When no tab view exists, the getters fall back to an empty list, null or 0.
 */
package com.ixmedex.alarmtab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ixmedex.alarmtab.view.AMAlarmTabView;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the empty AMAlarmTabModeDelegate interface, so the instance can be passed to
 * setModeSwitchDelegate.
 */
public class AMAlarmModeContainerView extends FrameLayout implements AMAlarmTabModeDelegate {

    private Context mContext;

    private LayoutInflater inflater;

    private Host host;
    private Channel channel;

    /**
     * Assigned through init in every constructor, so it is set before any public method can run.
     */
    private AMAlarmTabView statisticsModeView;

    private View realPlayView;
    private View playBackView;

    /**
     * Replaced by setPlayers, but getPlayers answers from the tab view and not from this field.
     */
    public List<TDPlayer> playerArr = new ArrayList<>();

    private String mHostId;

    private int channelNumber;

    public AMAlarmModeContainerView(Context context) {
        super(context);
        init(context);
    }

    public AMAlarmModeContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AMAlarmModeContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * host and channel must be assigned before init, because inflateViews passes them straight to
     * the AMAlarmTabView constructor; reversing the order would build the tab view with nulls.
     */
    public AMAlarmModeContainerView(Context context, Host host, Channel channel) {
        super(context);
        this.host = host;
        this.channel = channel;
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        inflateViews();
    }


    /**
     * Uses the current host and channel fields, which stay null unless the four-argument
     * constructor set them.
     */
    private void inflateViews() {
        statisticsModeView = new AMAlarmTabView(mContext, host, channel);
        statisticsModeView.setModeSwitchDelegate(this);
        addView(statisticsModeView);
    }

    /**
     * Keeps the view here and hands the same reference to the tab view.
     */
    public void setRealPlayView(View realPlayView) {
        this.realPlayView = realPlayView;
        if (statisticsModeView != null) {
            statisticsModeView.setRealPlayView(realPlayView);
        }
    }

    public void setPlayBackView(View playBackView) {
        this.playBackView = playBackView;
        if (statisticsModeView != null) {
            statisticsModeView.setPlayBackView(playBackView);
        }
    }

    public void stopAlarmPlay() {
        if (statisticsModeView != null) {
            statisticsModeView.stopAlarmPlay();
        }
    }

    /**
     * Stores the caller's list reference in the public field and passes that same list to the tab
     * view.
     */
    public void setPlayers(List<TDPlayer> playerArr) {
        this.playerArr = playerArr;
        if (statisticsModeView != null) {
            statisticsModeView.setPlayers(playerArr);
        }
    }

    /**
     * Reads from the tab view rather than from playerArr, so a list given to setPlayers is
     * returned only if the tab view keeps it; without a tab view this returns an immutable empty
     * list.
     */
    public List<TDPlayer> getPlayers() {
        if (statisticsModeView != null) {
            return statisticsModeView.getPlayers();
        }
        return Collections.emptyList();
    }

    /**
     * The four arguments go to the tab view unchanged; this container's own host and channel
     * fields are not updated.
     */
    public void refreshAlarmPageData(Host host, Channel channel, boolean isOverFlushTime, Alarm alarm) {
        if (statisticsModeView != null) {
            statisticsModeView.refreshAlarmPageData(host, channel, isOverFlushTime, alarm);
        }
    }

    public void gotoAlarmHorListView() {
        if (statisticsModeView != null) {
            statisticsModeView.gotoAlarmHorListView();
        }
    }

    public void onClickSoundBtn() {
        if (statisticsModeView != null) {
            statisticsModeView.onClickSoundBtn();
        }
    }

    public void onClickStreamTypeBtn(int streamTypeBtn) {
        if (statisticsModeView != null) {
            statisticsModeView.onClickStreamTypeBtn(streamTypeBtn);
        }
    }

    public void onClickFullScreen(boolean hideTopBar) {
        if (statisticsModeView != null) {
            statisticsModeView.onClickFullScreen(hideTopBar);
        }
    }

    public void toggleHorMenus() {
        if (statisticsModeView != null) {
            statisticsModeView.toggleHorMenus();
        }
    }

    public void showHorMidMenu() {
        if (statisticsModeView != null) {
            statisticsModeView.showHorMidMenu();
        }
    }

    public void onResume() {
        if (statisticsModeView != null) {
            statisticsModeView.onResume();
        }
    }

    public void onPause() {
        if (statisticsModeView != null) {
            statisticsModeView.onPause();
        }
    }

    public void setFullScreen(boolean isFullScreen) {
        if (statisticsModeView != null) {
            statisticsModeView.setFullScreen(isFullScreen);
        }
    }

    public void setCurrentViewShow(boolean isShow) {
        if (statisticsModeView != null) {
            statisticsModeView.setCurrentViewShow(isShow);
        }
    }

    /**
     * Forwards teardown only; the container keeps its reference to the tab view afterwards.
     */
    public void onDestroyAlarmTab() {
        if (statisticsModeView != null) {
            statisticsModeView.onDestroyAlarmTab();
        }
    }

    public void videoDecrypt(String key) {
        if (statisticsModeView != null) {
            statisticsModeView.videoDecrypt(key);
        }
    }

    /**
     * Returns null rather than a view when no tab view exists; getCurrentChannel and
     * getRecycleView behave the same way, so callers must check for null.
     */
    public View getCalendarView() {
        if (statisticsModeView != null) {
            return statisticsModeView.getCalendarView();
        }
        return null;
    }

    public void retryStartPlay(View view) {
        if (statisticsModeView != null) {
            statisticsModeView.retryStartPlay(view);
        }
    }

    public Channel getCurrentChannel() {
        if (statisticsModeView != null) {
            return statisticsModeView.getCurrentChannel();
        }
        return null;
    }

    /**
     * 0 is the fallback here and in getCurrentBufferFrameCount, so callers cannot tell it apart
     * from a real 0 reported by the tab view.
     */
    public int getCurrentStreamType() {
        if (statisticsModeView != null) {
            return statisticsModeView.getCurrentStreamType();
        }
        return 0;
    }

    public int getCurrentBufferFrameCount() {
        if (statisticsModeView != null) {
            return statisticsModeView.getCurrentBufferFrameCount();
        }
        return 0;
    }

    public View getRecycleView() {
        if (statisticsModeView != null) {
            return statisticsModeView.getRecycleView();
        }
        return null;
    }
}
