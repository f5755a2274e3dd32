/*
 * Exposes the playback tab through the PlayBackTabProvider contract. It creates a
 * PlaybackModeContainerView, and callers then pass that view back into every later call. All
 * playback state therefore lives in the view instance, and this class keeps none of its own. Each
 * view-taking method first checks that the view is a PlaybackModeContainerView and then forwards
 * the call. Any other view, including null, turns actions and setters into no-ops and makes
 * queries return a fixed default, so views should come from createPlaybackTabView on this
 * provider.
 */
package com.dradatro.service;

import android.content.Context;
import android.view.View;

import com.pellarel.common.util.CWLocalConfigUtil;
import com.mobile.commonlibrary.business.dradaTro.callback.SwitchModeCallback;
import com.mobile.commonlibrary.business.dradaTro.provider.PlayBackTabProvider;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dradatro.playbacktab.PlaybackModeContainerView;
import com.dradatro.utils.PBMBinocularSplitHelper;

import java.util.Collections;
import java.util.List;

/**
 * Has no fields, so one instance can serve any number of tab views at the same time.
 */
public class PlayBackServiceImpl implements PlayBackTabProvider {


	/**
	 * Does nothing with the context, because all setup happens when a tab view is created.
	 */
	@Override
	public void init(Context context) {

	}

	@Override
	public View createPlaybackTabView(Context context, View videoScreenView, Host host, Channel channel) {
		// The host and channel are not handed to the new view here. They reach it later through
		// getPlaybackFiles, prepareForMenus and updateTimeLineData.
		return new PlaybackModeContainerView(context, videoScreenView);
	}

	@Override
	public void getPlaybackFiles(View view, Host host, Channel channel) {
		// The instanceof test is also false for null, so a null or foreign view makes this call do
		// nothing. The same guard opens every view-taking method below.
		if (view instanceof PlaybackModeContainerView) {
			((PlaybackModeContainerView) view).getPlayBackFileList(host, channel);
		}
	}

	@Override
	public void prepareForMenus(View view, Host host) {
		if (view instanceof PlaybackModeContainerView) {
			((PlaybackModeContainerView) view).prepareForMenus(host);
		}
	}

	@Override
	public void setRealPlayAndAlarmView(View view, View realPlayView, View alarmView) {
		if (view instanceof PlaybackModeContainerView) {
			((PlaybackModeContainerView) view).setRealPlayAndAlarmView(realPlayView, alarmView);
		}
	}


	@Override
	public void setVideoScreen(View view, View videoScreenView) {
		if (view instanceof PlaybackModeContainerView) {
			((PlaybackModeContainerView) view).setVideoScreen(videoScreenView);
		}
	}

	@Override
	public void stopPlayback(View view) {
		if (view instanceof PlaybackModeContainerView) {
			((PlaybackModeContainerView) view).stopPlayback();
		}
	}

	@Override
	public void setPlayers(View view, List<TDPlayer> players) {
		if (view instanceof PlaybackModeContainerView) {
			((PlaybackModeContainerView) view).setPlayers(players);
		}
	}

	@Override
	public void clearPlayers(View view) {
		if (view instanceof PlaybackModeContainerView) {
			((PlaybackModeContainerView) view).clearPlayers();
		}
	}

	@Override
	public void onClickFullScreen(View view, boolean isFullScreenOpen, boolean isNarrow) {
		if (view instanceof PlaybackModeContainerView) {
			((PlaybackModeContainerView) view).onClickFullScreen(isFullScreenOpen, isNarrow);
		}
	}

	@Override
	public View getFirstShowMenu(View view) {
		if (view instanceof PlaybackModeContainerView) {
			return ((PlaybackModeContainerView) view).getFirstShowMenu();
		}
		// Returns null when the view is not the playback container, so callers must handle a
		// missing first menu.
		return null;
	}

	@Override
	public View[] getHorMenus(View view) {
		if (view instanceof PlaybackModeContainerView) {
			return ((PlaybackModeContainerView) view).getHorMenus();
		}
		// Returns null rather than an empty array for a foreign view, so callers must check before
		// iterating.
		return null;
	}

	@Override
	public boolean isStandMode(View view) {
		if (view instanceof PlaybackModeContainerView) {
			return ((PlaybackModeContainerView) view).isStandMode();
		}
		// This fallback runs only for views that are not the playback container. The answer then
		// comes from app-wide support and the locally stored playback style instead of from view
		// state.
		Context context = null;
		if (view != null) {
			// Only the view's application context is used. With a null view the context stays null
			// and is passed to the config lookup as is.
			context = view.getContext().getApplicationContext();
		}
		// Reports stand mode when the app lacks new professional playback support or the stored
		// style flag is false. It returns false only when both are true; for example, support true
		// and style false gives !true || !false = true.
		return !AppUtils.isSupportNewProfessionPlayback() || !CWLocalConfigUtil.getPlayBackStyle(context);
	}

	@Override
	public void showFirstMenu(View view, View menuView) {
		if (view instanceof PlaybackModeContainerView) {
			((PlaybackModeContainerView) view).showFirstMenu(menuView);
		}
	}

	@Override
	public void toggleHorMenus(View view) {
		if (view instanceof PlaybackModeContainerView) {
			((PlaybackModeContainerView) view).toggleHorMenus();
		}
	}

	@Override
	public void updateTimeLineData(View view, Host host, Channel channel, boolean isPlayBack) {
		if (view instanceof PlaybackModeContainerView) {
			((PlaybackModeContainerView) view).updateTimeLineData(host, channel, isPlayBack);
		}
	}

	@Override
	public void onClickSoundBtn(View view, boolean enable) {
		if (view instanceof PlaybackModeContainerView) {
			((PlaybackModeContainerView) view).onClickSoundBtn(enable);
		}
	}

	@Override
	public void onClickStreamTypeBtn(View view, int streamType) {
		if (view instanceof PlaybackModeContainerView) {
			((PlaybackModeContainerView) view).onClickStreamTypeBtn(streamType);
		}
	}

	@Override
	public void onClickPlayRateBtn(View view) {
		if (view instanceof PlaybackModeContainerView) {
			((PlaybackModeContainerView) view).onClickPlayRateBtn();
		}
	}

	@Override
	public boolean isPlayRateViewShowing(View view) {
		if (view instanceof PlaybackModeContainerView) {
			return ((PlaybackModeContainerView) view).isPlayRateViewShowing();
		}
		// Both popup queries report false for a foreign view, so callers treat the popups as
		// closed.
		return false;
	}

	@Override
	public boolean isStreamTypeViewShowing(View view) {
		if (view instanceof PlaybackModeContainerView) {
			return ((PlaybackModeContainerView) view).isStreamTypeViewShowing();
		}
		return false;
	}

	@Override
	public void dismissPlayRateView(View view) {
		if (view instanceof PlaybackModeContainerView) {
			((PlaybackModeContainerView) view).dismissPlayRateView();
		}
	}

	@Override
	public void setIsDirectPlayBack(View view, boolean isDirectPlayBack) {
		if (view instanceof PlaybackModeContainerView) {
			((PlaybackModeContainerView) view).setIsDirectPlayBack(isDirectPlayBack);
		}
	}

	@Override
	public void onDestroyPlayBackTab(View view) {
		if (view instanceof PlaybackModeContainerView) {
			((PlaybackModeContainerView) view).onDestroyPlayBackTab();
		}
	}

	@Override
	public void onResume(View view) {
		if (view instanceof PlaybackModeContainerView) {
			((PlaybackModeContainerView) view).onResume();
		}
	}

	@Override
	public void onPause(View view) {
		if (view instanceof PlaybackModeContainerView) {
			((PlaybackModeContainerView) view).onPause();
		}
	}

	@Override
	public View getPlayBackTimeLineView(View view) {
		if (view instanceof PlaybackModeContainerView) {
			return ((PlaybackModeContainerView) view).getPlayBackTimeLineView();
		}
		// A foreign view has no timeline view, so null comes back here as well.
		return null;
	}

	@Override
	public void resetCloudBuyExposeGuard(View view) {
		if (view instanceof PlaybackModeContainerView) {
			((PlaybackModeContainerView) view).resetCloudBuyExposeGuard();
		}
	}

	@Override
	public void setPlaybackTabShow(View view, boolean isVisibleToUser) {
		if (view instanceof PlaybackModeContainerView) {
			((PlaybackModeContainerView) view).setPlaybackTabShow(isVisibleToUser);
		}
	}

	@Override
	public void addSwitchModeCallback(View view, SwitchModeCallback switchModeCallback) {
		if (view instanceof PlaybackModeContainerView) {
			((PlaybackModeContainerView) view).addSwitchModeCallback(switchModeCallback);
		}
	}

	@Override
	public List<TDPlayer> getPlayers(View view) {
		if (view instanceof PlaybackModeContainerView) {
			return ((PlaybackModeContainerView) view).getPlayers();
		}
		// Returns an empty immutable list rather than null, so callers can iterate without a check
		// but cannot add to it.
		return Collections.emptyList();
	}

	@Override
	public void videoDecrypt(View view, String password) {
		if (view instanceof PlaybackModeContainerView) {
			((PlaybackModeContainerView) view).videoDecrypt(password);
		}
	}
	@Override
	public void retryStartPlay(View view) {
		if (view instanceof PlaybackModeContainerView) {
			((PlaybackModeContainerView) view).retryStartPlay();
		}
	}

	@Override
	public void hidePlayBackView(View view) {
		if (view instanceof PlaybackModeContainerView) {
			((PlaybackModeContainerView) view).hidePlayBackView();
		}
	}

	@Override
	public void hidePlaybackVerMenus(View view, boolean b) {
		if (view instanceof PlaybackModeContainerView) {
			((PlaybackModeContainerView) view).hidePlaybackVerMenus(b);
		}
	}

	@Override
	public void screenDidSlip(View view, int style, List<View> selectPanels, List<View> displayPanels) {
		if (view instanceof PlaybackModeContainerView) {
			((PlaybackModeContainerView) view).screenDidSlip(style, selectPanels, displayPanels);
		}
	}

	@Override
	public void selectedPanlChanged(View view, View preSelectedPanel, View selectedPanel) {
		if (view instanceof PlaybackModeContainerView) {
			((PlaybackModeContainerView) view).selectedPanlChanged(preSelectedPanel, selectedPanel);
		}
	}

	@Override
	public void onClickBinocularSplitBtn(View view, int mode, int videoChannel) {
		if (view instanceof PlaybackModeContainerView) {
			((PlaybackModeContainerView) view).onClickBinocularSplitBtn(mode, videoChannel);
		}
	}

	@Override
	public void onPlaybackDoubleTapPanel(View view) {
		if (view instanceof PlaybackModeContainerView) {
			((PlaybackModeContainerView) view).onPlaybackDoubleTapPanel();
		}

	}

	@Override
	public int getCurScreenStyle(View view) {
		if (view instanceof PlaybackModeContainerView) {
			return ((PlaybackModeContainerView) view).getCurScreenStyle();
		}
		// A foreign view reports style 1 rather than an error value, so callers cannot tell it
		// apart from a real container in that style.
		return 1;
	}

	@Override
	public boolean isSupportUpDownSplit(View view) {
		if (view instanceof PlaybackModeContainerView) {
			return ((PlaybackModeContainerView) view).isSupportUpDownSplit();
		}
		return false;
	}

	@Override
	public void reApplyBinocularSplitOnOrientationChanged(View view, int splitMode) {
		if (view instanceof PlaybackModeContainerView) {
			((PlaybackModeContainerView) view).reApplyBinocularSplitOnOrientationChanged(splitMode);
		}
	}

	@Override
	public boolean isBinocularSplitDevice(Host host) {
		// The only method that needs no view, because binocular split support is decided from the
		// host alone. It can therefore be asked before any tab view exists.
		return PBMBinocularSplitHelper.isBinocularSplitDevice(host);
	}

	@Override
	public int getCurrentStreamType(View view) {
		if (view instanceof PlaybackModeContainerView) {
			return ((PlaybackModeContainerView) view).getCurrentStreamType();
		}
		// A foreign view reports stream type 0, which looks the same as a real container reporting
		// 0.
		return 0;
	}

}
