/*
 * Places the live-view and playback menus of a video view inside one RelativeLayout and switches
 * which group shows. The add methods move each view into a top, bottom, left, right or centre
 * slot, and the live menu, time line and playback menus are also kept in fields for the show, hide
 * and toggle methods. Each show method records its mode (1, 2 or 3) in whoIsShow, which
 * toggleMenus and dispatchTouchEvent read. This means toggling does nothing until some show method
 * has run.
 */
package com.garsavia.realplay.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.garsavia.realply.common.util.AnimationUtil;
import com.dranonix.bclloglibrary.core.BCLLog;

/**
 * 视频菜单容器：按上、下、左、右和中央放置直播菜单、回放时间轴和回放菜单，并切换其显示
 * */

public class VideoController extends RelativeLayout {

    /**
     * 直播页布局
     * */
    View realPlayHorMenu;
    /**
     * 时间轴控件 控制特殊变化
     * */
    View playBackTimeLine;
    /**
     * 时间轴菜单
     * 1.上
     * 2.右
     * 3.底部
     * */
    View[] playBackHorMenus;
    /**
     * 1.realPlayHorMenu
     * 2.playBackTimeLine
     * 3.playBackHorMenus
     * */
    int whoIsShow = -1;

    /**
     * Set only by addPlayBackTimeLine. When true, the time line sits at the bottom and toggleMenus
     * also flips it in mode 3.
     */
    private boolean isStandMode;


    public VideoController(Context context) {
        super(context);
        initView();
    }

    public VideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
    }

    /**
     * Overriding dispatch rather than onTouchEvent lets this see every ACTION_DOWN in the
     * container, even ones a child menu consumes. In mode 3 it first calls AnimationUtil's setNum
     * with 10, then dispatches the event unchanged and returns that result.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (whoIsShow == 3) {
                AnimationUtil.getIntence().setNum(10);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 切换当前菜单的隐藏 显示
     */
    public void toggleMenus() {
        // isShow is read before the flip, so hideBottom runs only when the live menu has just been
        // made visible.
        if (whoIsShow == 1) {
            if (realPlayHorMenu != null) {
                boolean isShow = (realPlayHorMenu.getVisibility() == View.VISIBLE);
                realPlayHorMenu.setVisibility(isShow ? View.GONE : View.VISIBLE);
                if (!isShow) {
                    AnimationUtil.getIntence().hideBottom(realPlayHorMenu);
                }
            }
        }
        // The first entry stands for the whole group: its visibility decides the new state of
        // every entry. For example, a visible top bar makes all the menus hide.
        if (whoIsShow == 3 && playBackHorMenus != null && playBackHorMenus.length > 0) {
            boolean isShow = (playBackHorMenus[0].getVisibility() == View.VISIBLE);
            setViewArrVisible(playBackHorMenus, isShow ? View.GONE : View.VISIBLE);
            if (!isShow) {
                AnimationUtil.getIntence().hideBottomViews(playBackHorMenus);
            }
        }
        // The time line is flipped from its own visibility, separately from the menus, and only if
        // it was added in stand mode. In modes 2 and -1 no branch runs.
        if (whoIsShow == 3 && playBackTimeLine != null && isStandMode) {
            //显示隐藏回放时间轴
            boolean isShow = (playBackTimeLine.getVisibility() == View.VISIBLE);
            playBackTimeLine.setVisibility(isShow ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 直播页
     */
    public void showRealPlayHorMenu() {
        if (realPlayHorMenu != null) {
            realPlayHorMenu.setVisibility(View.VISIBLE);
            AnimationUtil.getIntence().hideBottom(realPlayHorMenu);
        }
        if (playBackTimeLine != null) {
            playBackTimeLine.setVisibility(View.GONE);
        }
        if (playBackHorMenus != null) {
            setViewArrVisible(playBackHorMenus, View.GONE);
        }
        whoIsShow = 1;
    }

    /**
     * 回放页
     * 1.时间轴
     */
    public void showTimeLineView() {
        // Mode 2 shows the time line alone and calls AnimationUtil's stopThread; toggleMenus does
        // nothing in this mode.
        if (realPlayHorMenu != null) {
            realPlayHorMenu.setVisibility(View.GONE);
        }
        if (playBackTimeLine != null) {
            playBackTimeLine.setVisibility(View.VISIBLE);
            AnimationUtil.getIntence().stopThread();
        }
        if (playBackHorMenus != null) {
            setViewArrVisible(playBackHorMenus, View.GONE);
        }
        whoIsShow = 2;
    }

    /**
     * 回放页
     * 显示回放菜单，时间轴按参数显示
     */
    public void showPlayBackHorMenus(boolean isStandMode) {
        // The parameter shadows the field, so here the time line follows the caller's flag, while
        // later toggles follow the flag given to addPlayBackTimeLine.
        if (realPlayHorMenu != null) {
            realPlayHorMenu.setVisibility(View.GONE);
        }
        if (playBackTimeLine != null) {
            playBackTimeLine.setVisibility(isStandMode ? View.VISIBLE : View.GONE);
            if (isStandMode) {
                AnimationUtil.getIntence().hideBottom(playBackTimeLine);
            }

        }
        if (playBackHorMenus != null) {
            setViewArrVisible(playBackHorMenus, View.VISIBLE);
            AnimationUtil.getIntence().hideBottomViews(playBackHorMenus);
        }
        whoIsShow = 3;
    }

    /**
     * The hide methods leave whoIsShow as it was, so a later toggleMenus still acts on the last
     * shown mode.
     */
    public void hideRealPlayHorMenu() {
        if (realPlayHorMenu != null) {
            realPlayHorMenu.setVisibility(View.GONE);
        }
    }

    public void hideTimeLineView() {
        if (playBackTimeLine != null) {
            playBackTimeLine.setVisibility(View.GONE);
        }
    }

    public void hidePlayBackHorMenu(boolean isStandMode) {
        hideTimeLineView();
        if (playBackHorMenus != null) {
            setViewArrVisible(playBackHorMenus, View.GONE);
        }
    }

    /**
     * 添加直播菜单
     */
    public void addRealPlayHorMenu(View view) {
        // A null view is logged and ignored, so any menu stored earlier stays in place.
        if (view == null) {
            BCLLog.e("realPlayHorMenu is null");
            return;
        }
        this.realPlayHorMenu = view;
        addBottomMenu(realPlayHorMenu);

    }

    /**
     * 添加回放轴菜单
     * 布局添加 水平则在右测，垂直则 在底部
     */
    public void addPlayBackTimeLine(View playBackTimeLine, boolean isStandMode) {
        if (playBackTimeLine == null) {
            BCLLog.e("playBackTimeLine is null");
            return;
        }
        this.playBackTimeLine = playBackTimeLine;
        this.isStandMode = isStandMode;
        // Sideways example: on a 1080 by 1920 screen, w is 1920 and the panel is (int)(1920 *
        // 0.45) = 864 pixels wide and full height, on the right. Taking the larger side gives the
        // same width in either orientation.
        if (isStandMode) {
            addBottomMenu(playBackTimeLine);
        } else {
            int w = Math.max(ScreenUtils.getScreenWidth(getContext()), ScreenUtils.getScreenHeight(getContext()));
            int width = (int) (w * 0.45);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
            addRightMenu(playBackTimeLine, layoutParams);
        }

    }

    /**
     * Slots follow the index: 0 goes to the top, 1 to the right and 2 to the bottom. Entries past
     * index 2 stay in the array for visibility changes but are not placed, and the array is stored
     * rather than copied.
     */
    public void addPlayBackHorMenus(View[] playBackHorMenus) {
        if (playBackHorMenus == null) {
            BCLLog.e("playBackHorMenus is null");
            return;
        }
        this.playBackHorMenus = playBackHorMenus;
        if (playBackHorMenus.length > 0) {
            addTopMenu(playBackHorMenus[0]);
            if (playBackHorMenus.length > 1) {
                addRightMenu(playBackHorMenus[1], null);
            }
            if (playBackHorMenus.length > 2) {
                addBottomMenu(playBackHorMenus[2]);
            }
        }
    }

    /**
     * The view is centred at full width and content height. It is not stored, so no show or toggle
     * method reaches it.
     */
    public void addHoleMenu(View view) {
        if (view == null) {
            return;
        }
        removeParent(view);
        int w = Math.max(ScreenUtils.getScreenWidth(getContext()), ScreenUtils.getScreenHeight(getContext()));
        int h = Math.min(ScreenUtils.getScreenWidth(getContext()), ScreenUtils.getScreenHeight(getContext()));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(params);
        addView(view);
    }

    /**
     * Each add method takes the view off any old parent, replaces its layout params and appends
     * it. A view added later is therefore drawn over earlier ones where they overlap.
     */
    public void addTopMenu(View view) {
        if (view == null) {
            return;
        }
        removeParent(view);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        view.setLayoutParams(params);
        addView(view);
    }

    /**
     * 底部菜单不设置Margin
     */
    public void addBottomMenu(View view) {
        if (view == null) {
            return;
        }
        removeParent(view);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        view.setLayoutParams(params);
        addView(view);
    }

    public void addLeftMenu(View view) {
        if (view == null) {
            return;
        }
        removeParent(view);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        view.setLayoutParams(params);
        addView(view);
    }

    /**
     * Params the caller passes keep their size but gain ALIGN_PARENT_RIGHT on that same object. A
     * null value gives content width and full height.
     */
    public void addRightMenu(View view, RelativeLayout.LayoutParams params) {
        if (view == null) {
            return;
        }
        removeParent(view);
        if (params == null) {
            params = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        view.setLayoutParams(params);
        addView(view);
    }

    //a child view can only have one parent, so remove it from its old parent first
    private void removeParent(View view) {
        if (view == null) {
            return;
        }
        if (view.getParent() != null) {
            ViewGroup group = (ViewGroup) view.getParent();
            group.removeView(view);
        }
    }

    /**
     * Applies one visibility to every non-null entry; a null array does nothing.
     */
    private void setViewArrVisible(View[] views, int visible) {
        if (views != null) {
            for (View view : views) {
                if (view != null) {
                    view.setVisibility(visible);
                }
            }
        }
    }

}
