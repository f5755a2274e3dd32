/*
 * Drives the play-rate popup in portrait and landscape and keeps the rate button's title and
 * highlight in step on the vertical menu, the horizontal top menu and the real-play provider. All
 * scene data comes through Host callbacks. The helper keeps one lazily built popup per orientation
 * plus uiSelectedOption, a copy of the selected rate. togglePlayRateView refreshes that selection
 * from the presenter, then shows the popup matching the current orientation. A tapped row returns
 * through pr_onSelectPlayRate, which asks the host to apply the rate, updates the selection only
 * if the host accepts, and always closes the popup.
 */
package com.dradatro.menu.vermenu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.dradatro.menu.topmenu.PBMHorTopMenu;

import razerdp.basepopup.BasePopupWindow;

/**
 * 播放倍速竖屏/横屏 Popup 与「倍速」按钮回显。
 */
public class PBMPlayRateHelper implements PBMPlayRateView.PlayRateDelegate {

    /**
     * Supplies everything the helper reads or drives. Code below checks the menus, provider, play
     * view and portrait anchor for null before using them.
     */
    public interface Host {
        Context getContext();

        boolean isLandscape();

        boolean isDayFastPlaying();

        boolean isCloudPlayback();

        /** 返回 {@link PBMPlayRateOption} 中的选项值。 */
        int getCurrentPlayRateOptionFromPresenter();

        /**
         * Returns whether the rate was accepted; the helper changes its selection only when this
         * is true.
         */
        boolean applyPlayRate(int optionId);

        View getPortraitPlayRateAnchor();

        PBMVerMenu getVerMenu();

        PBMHorTopMenu getHorTopMenu();

        RealPlayProvider getRealPlayProvider();

        View getRealPlayView();

        /**
         * Called just before the landscape popup shows. Its pair, onHorPlayRatePopupDismiss, runs
         * from that popup's dismiss listener; the portrait popup has no such callbacks.
         */
        void onHorPlayRatePopupShow();

        void onHorPlayRatePopupDismiss();
    }

    private final Host host;
    private PBMPlayRateView portraitPopup;
    private PBMPlayRateView landscapePopup;

    /**
     * Starts at 1X. It is overwritten from the presenter on every refresh and by every selection
     * the host accepts.
     */
    private int uiSelectedOption = PBMPlayRateOption.NORMAL_1X;

    public PBMPlayRateHelper(Host host) {
        this.host = host;
    }

    public boolean isPlayRateViewShowing() {
        if (portraitPopup != null && portraitPopup.isShowing()) {
            return true;
        }
        return landscapePopup != null && landscapePopup.isShowing();
    }

    public void togglePlayRateView() {
        // A second tap while either popup is open closes it instead of opening another.
        if (isPlayRateViewShowing()) {
            dismissPlayRateView();
            return;
        }
        // Refreshing before showing makes the popup list the options for the current scene and
        // mark the presenter's current rate, not a stale one.
        refreshPlayRateOptionsIfNeeded();
        if (host.isLandscape()) {
            showLandscapePlayRateView();
        } else {
            showPortraitPlayRateView();
        }
    }

    public void dismissPlayRateView() {
        if (portraitPopup != null && portraitPopup.isShowing()) {
            portraitPopup.dismiss();
        }
        if (landscapePopup != null && landscapePopup.isShowing()) {
            landscapePopup.dismiss();
        }
        // These run whether or not a popup was open, so the button is always left unhighlighted.
        setPlayRateBtnHighlighted(false);
        syncOverlayPopupMenuTimer();
    }

    public void refreshPlayRateOptionsIfNeeded() {
        boolean dayFast = host.isDayFastPlaying();
        boolean cloudPlayback = host.isCloudPlayback();
        // Falls back when the scene does not offer the presenter's option. For example, 16X (id 4)
        // outside cloud playback is not listed, so it becomes 8X during day-fast play and 1X
        // otherwise.
        uiSelectedOption = PBMPlayRateOption.resolveSelectedOption(
                dayFast,
                cloudPlayback,
                host.getCurrentPlayRateOptionFromPresenter());
        updatePlayRateBtnEcho();
        // Popups that already exist are reloaded even when hidden, so their rows match the next
        // time they show. Popups not yet created get fresh data in the show methods.
        if (portraitPopup != null) {
            portraitPopup.reloadForScene(dayFast, cloudPlayback, uiSelectedOption);
        }
        if (landscapePopup != null) {
            landscapePopup.reloadForScene(dayFast, cloudPlayback, uiSelectedOption);
        }
    }

    /**
     * Has the same name as PBMPlayRateUIHost.syncPlayRateUI and simply runs the refresh again.
     */
    public void syncPlayRateUI() {
        refreshPlayRateOptionsIfNeeded();
    }

    public void updatePlayRateBtnEcho() {
        // One title goes to all three button surfaces. In a Chinese locale, 1X yields the
        // menu-title string instead of "1" plus a unit.
        String title = PBMPlayRateOption.menuTitleForOption(uiSelectedOption);
        PBMVerMenu verMenu = host.getVerMenu();
        if (verMenu != null) {
            verMenu.setPlayRateBtnTitle(title);
        }
        PBMHorTopMenu horTopMenu = host.getHorTopMenu();
        if (horTopMenu != null) {
            horTopMenu.setPlayRateBtnTitle(title);
        }
        RealPlayProvider provider = host.getRealPlayProvider();
        View playView = host.getRealPlayView();
        if (provider != null && playView != null) {
            provider.setPlayRateBtnTitle(playView, title);
        }
    }

    @Override
    public void pr_onSelectPlayRate(int option) {
        // A rejected option leaves the previous selection and title untouched, but the popup still
        // closes.
        boolean applied = host.applyPlayRate(option);
        if (applied) {
            uiSelectedOption = option;
            updatePlayRateBtnEcho();
        }
        dismissPlayRateView();
    }

    private void showPortraitPlayRateView() {
        View anchor = host.getPortraitPlayRateAnchor();
        if (anchor == null) {
            return;
        }
        boolean dayFast = host.isDayFastPlaying();
        boolean cloudPlayback = host.isCloudPlayback();
        // The popup and its dismiss listener are built once and reused; later shows only reload
        // its rows.
        if (portraitPopup == null) {
            portraitPopup = new PBMPlayRateView(host.getContext(), false);
            portraitPopup.setPlayRateDelegate(this);
            portraitPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setPlayRateBtnHighlighted(false);
                    syncOverlayPopupMenuTimer();
                }
            });
        }
        portraitPopup.reloadForScene(dayFast, cloudPlayback, uiSelectedOption);
        // The width matches the 72dp portrait style. The height must be set after reloadForScene
        // because it depends on the row count, e.g. 4 rows × 35dp = 140dp.
        portraitPopup.setWidth(SizeUtils.dp2px(72.0F));
        portraitPopup.setHeight(portraitPopup.getPreferredHeight());
        portraitPopup.setPopupGravity(
                BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR,
                Gravity.CENTER_HORIZONTAL);
        // The negative offset lifts the popup 2dp relative to its anchored position.
        portraitPopup.setOffsetY(-SizeUtils.dp2px(2));
        portraitPopup.showPopupWindow(anchor);
        setPlayRateBtnHighlighted(true);
        // Runs on show, and again on dismiss through the listener, so the provider's menu-hide
        // timer tracks whether the popup is open.
        syncOverlayPopupMenuTimer();
    }

    private void showLandscapePlayRateView() {
        // The host is told before the popup appears.
        host.onHorPlayRatePopupShow();
        boolean dayFast = host.isDayFastPlaying();
        boolean cloudPlayback = host.isCloudPlayback();
        if (landscapePopup == null) {
            // The size is fixed when the popup is built: 100dp wide and the screen height read
            // once, so a reused popup keeps those dimensions.
            int widthPx = SizeUtils.dp2px(100);
            int heightPx = ScreenUtils.getScreenHeight(host.getContext());
            landscapePopup = new PBMPlayRateView(host.getContext(), widthPx, heightPx, true);
            landscapePopup.setPlayRateDelegate(this);
            landscapePopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setPlayRateBtnHighlighted(false);
                    host.onHorPlayRatePopupDismiss();
                }
            });
        }
        landscapePopup.reloadForScene(dayFast, cloudPlayback, uiSelectedOption);
        // Shown without an anchor and pinned to the window's end edge.
        landscapePopup.setPopupGravity(Gravity.END);
        landscapePopup.showPopupWindow();
        setPlayRateBtnHighlighted(true);
    }

    private void setPlayRateBtnHighlighted(boolean highlighted) {
        PBMVerMenu verMenu = host.getVerMenu();
        if (verMenu != null) {
            verMenu.setPlayRateBtnHighlighted(highlighted);
        }
        RealPlayProvider provider = host.getRealPlayProvider();
        View playView = host.getRealPlayView();
        if (provider != null && playView != null) {
            provider.setPlayRateBtnHighlighted(playView, highlighted);
        }
    }

    private void syncOverlayPopupMenuTimer() {
        // Does nothing in landscape; that popup reports through onHorPlayRatePopupShow and
        // onHorPlayRatePopupDismiss instead.
        if (host.isLandscape()) {
            return;
        }
        RealPlayProvider provider = host.getRealPlayProvider();
        View playView = host.getRealPlayView();
        if (provider != null && playView != null) {
            provider.syncHideMenuTimerWithOverlayPopup(playView);
        }
    }
}
