package com.garsavia.realplay.view;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.vipcard.VipCardLayout;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.business.garsaVia.callback.RPMNewRealPlayViewDelegate;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.tddatasdk.bean.Channel;
import com.garsavia.R;
import com.garsavia.menu.hormenu.RPMNewHorMenu;
import com.garsavia.menu.midmenu.RPMMoreView;
import com.garsavia.menu.midmenu.RPMPTZView;
import com.garsavia.menu.midmenu.RPMPresetView;
import com.garsavia.menu.midmenu.RPMTalkView;
import com.garsavia.menu.ptzpreset.RPMPTZPresetView;
import com.garsavia.menu.vermenu.RPMNewVerMenu;
import com.garsavia.menu.vermenu.RPMVerPTZView;
import com.garsavia.menu.vermenu.popup.RPMSplitView;
import com.garsavia.menu.vermenu.popup.RPMStreamTypeView;
import com.garsavia.realplay.contract.RPMRealPlayTabContract;
import com.garsavia.realplay.presenter.RPMRealPlayTabPresenter;
import com.garsavia.realplay.view.menu.RPMNewStreamTypeView;
import com.garsavia.realply.common.util.AnimationUtil;
import com.garsavia.realply.common.util.LanguageUtil;
import com.garsavia.realply.common.util.RPMLocalConfigUtil;
import com.garsavia.realply.view.Device3DView;
import com.garsavia.realply.view.SplashView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bcweditablemenu.BCWEditableMenuBean;
import com.dranonix.bcweditablemenu.BCWEditableMenuCallback;
import com.dranonix.bcweditablemenu.BCWEditableMenuView;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Tab view for live play. It holds the video screen, the vertical and horizontal menus, the
 * editable middle menu and the capture and record popups, and acts as delegate for each of them.
 */
public class RPMRealPlayTabView extends LinearLayout implements RPMRealPlayTabContract, VideoScreenDelegate, RPMVerPTZView.PTZRockerViewDelegate, RPMPTZView.PTZRockerViewDelegate,
        RPMNewHorMenu.RPMHorMenuDelegate, RPMStreamTypeView.RPMStreamTypeDelegate, RPMNewStreamTypeView.RPMStreamTypeDelegate, Device3DView.Device3DViewDelegate,
        RPMTalkView.RPMTalkViewDelegate, RPMMoreView.MoreViewDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate, RPMPresetView.VideoPresettingSettingViewDelegate,
        SplashView.SplashViewDelegate, VipCardLayout.OnVipCardClickListener, RPMSplitView.RPMSplitDelegate, AnimationUtil.AnimationListener {

    private BCWEditableMenuView bcwEditableMenuView;//模块化菜单
    private RPMNewVerMenu rpmRealplyScreenmenu;
    private RPMNewHorMenu rpmRealplyHromenu;
    private VideoScreen rpmRealplyScreen;
    Context mContext;
    ViewGroup rpmRealplyBottom;
    private RPMPTZPresetView mRpmPTZPresetView;//预置位
    private RPMPTZPresetView mRpmHorPresetView;//预置位
    private ShowCapturePopupWindow captureView;//抓图 PopupWindow
    private ShowRecordCapturePopupWindow recordCaptureView;//录像 PopupWindow
    private List<BCWEditableMenuBean> bcwEditableMenuBeans;
    private boolean isOpenVideoBlock;
    private RPMNewRealPlayViewDelegate rpmRealPlayViewDelegate;
    private String deviceId;
    private String groupId;
    private Channel currentChannel;//通道
    private boolean isNeedRefreshDeviceList;
    RPMRealPlayTabPresenter presenter;

    /**
     * Configures the middle menu. It returns early without a context, because all sizes are taken
     * from the screen.
     */
    private void initMidMenu() {//初始化中间菜单
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        this.bcwEditableMenuView = findViewById(R.id.rpm_realply_moddlemenu);//实时预览中间的菜单
        int printScreenWidth = ScreenUtils.getScreenWidth(mContext);
        int printScreenHeight = ScreenUtils.getScreenHeight(mContext);
        // Both sizes report 0 when the screen could not be measured, so a fixed 65dp width is used
        // instead of a width of 0.
        if (printScreenWidth == 0 && printScreenHeight == 0) {
            bcwEditableMenuView.setItemWidth(SizeUtils.dp2px(65));
        } else {
            // The item width is one sixth of the shorter screen side, so it is the same in both
            // orientations. Example: 1080x2340 gives 1080 / 6 = 180 px per item.
            if (printScreenWidth > printScreenHeight) {// 横屏
                int totalWidth = printScreenHeight;
                int i = totalWidth / 6;
                bcwEditableMenuView.setItemWidth(i);// 改变每一个Item的宽度
            } else {
                int totalWith = printScreenWidth;
                int i = totalWith / 6;
                bcwEditableMenuView.setItemWidth(i);
            }
        }
        // 无排序模式，中间菜单
        bcwEditableMenuView.setStyleColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));/* 设置每个条目icon的颜色 */
        bcwEditableMenuView.setMainColor(mContext.getResources().getColor(R.color.colorTextTitle));/* 设置每个条目Title的颜色 */
        bcwEditableMenuView.setSubColor(mContext.getResources().getColor(R.color.colorTextContent));/* 设置每个条目subTitle的颜色 */
        bcwEditableMenuView.setItemFontSize(SizeUtils.dp2px(12));/* 设置每个条目字体大小 */
        bcwEditableMenuView.setItemMarginTop(SizeUtils.dp2px(14));/* 设置每个条目的上边距 */
        bcwEditableMenuView.setCanSort(false);/* 是否可以排序 */
        bcwEditableMenuView.setSortShowType(1);
        bcwEditableMenuView.setEnableAnimal(true);//是否开启动画效果
        bcwEditableMenuView.setEnableMoreMenu(true);
        bcwEditableMenuView.setOverflowNum(5);
        bcwEditableMenuView.setNotAllowDragCount(2);
        bcwEditableMenuView.setMoreImageResource(R.drawable.rm_menu_more);//更多选项
        bcwEditableMenuView.setItemPaddingLeftRight(SizeUtils.dp2px(3));

        bcwEditableMenuView.setSortImageResource(R.drawable.rm_sort);
        if (bcwEditableMenuView != null) {
            // Space left below a full-width 16:9 video area, minus 85dp. Example: on a 1080x2340
            // screen at density 3, the video takes 1080*9/16 = 607 px, and the sort view gets 2340
            // - 607 - 255 = 1478 px.
            int sortViewHeight = ScreenUtils.getScreenHeight(mContext) - (ScreenUtils.getScreenWidth(mContext) * 9) / 16 - SizeUtils.dp2px(85);
            bcwEditableMenuView.setSortViewHeight(sortViewHeight);
        }
        bcwEditableMenuView.setCallback(new BCWEditableMenuCallback() {
            @Override
            public void onItemSelected(String s) {
                if (TextUtils.equals(s, "MENU_TALK")) {
                    // The talk item ignores repeat taps within 1.5 s. The other items have no such
                    // guard.
                    if (!AppUtils.isContinuousClick(1500)) {//1.5秒内不能重复点击
                        mm_onClickTalkBtn();// 对讲
                    }
                } else if (TextUtils.equals(s, "MENU_ID_RECORD")) {
                    mm_onClickRecordBtn();// 录像
                } else if (TextUtils.equals(s, "MENU_ID_CAPTURE")) {
                    mm_onClickCatchPicBtn();//抓图
                } else if (TextUtils.equals(s, "MENU_ID_PTZ")) {
                    mm_onClickPTZBtn();// 云台
                } else if (TextUtils.equals(s, "MENU_ID_FISHEYE")) {
                    mm_onClickFishEyeBtn();// 鱼眼
                } else if (TextUtils.equals(s, "MENU_ID_VIDEOBLOCK")) {
                    onClickVideoBlock(!isOpenVideoBlock);
                } else if (TextUtils.equals(s, "MENU_ID_COLLECT")) {
                    onClickCollect();//收藏
                } else if (TextUtils.equals(s, "MENU_ID_WINDOWSTYLE")) {
                    onClickWindowStyle();//切换窗口
                } else if (TextUtils.equals(s, "MENU_ID_SOFT_SHUTDOWN")) {
                    onClickSoftShutdown();//软断电
                }
                // This is a separate if rather than part of the chain. Since s can match only one
                // id, at most one handler still runs.
                if (TextUtils.equals(s, "MENU_ID_ACTIVE_WARNING")) {// 激活报警
                    onClickAudioAlert(false);
                }
            }

            @Override
            public void onItemsSorted(List<BCWEditableMenuBean> beans) {
                if (beans == null) {
                    return;
                }
                int index = 0;
                // Null entries are skipped and use no index, so the stored indices run 0..n-1 over
                // the real items only.
                for (BCWEditableMenuBean bean : beans) {
                    if (bean == null) {
                        continue;
                    }
                    bean.setIndex(index);
                    index++;
                }
                bcwEditableMenuBeans = beans;
                // 保存排序后数据
                RPMLocalConfigUtil.setMenuBeans(deviceId, bcwEditableMenuBeans);
                if (mContext == null || TextUtils.isEmpty(groupId)) {
                    return;
                }
                // Only grouped devices flag the device list for refresh.
                isNeedRefreshDeviceList = true;
            }

            @Override
            public boolean onClickMoreOrSort() {
                StatisticManager.getInstance().onEvent(getContext(), "realplay", ViewMap.param("key_realplay_vm_onclick", "value_realplay_more_or_sort"));
                if (bcwEditableMenuView != null) {
                    // This recomputes the sort view height from the bottom area as measured at
                    // click time. It replaces the estimate set in initMidMenu.
                    bcwEditableMenuView.setSortViewHeight(rpmRealplyBottom.getHeight() + DensityUtil.dip2px(mContext, 50));
                }
                if (ScreenUtils.isShowTwoUpDownScreen(getScreenCount(), getCurScreenStyle())) {
                    // The menu is refused only in the stacked two-screen layout, when twice the
                    // width exceeds the height plus the action bar. Example: 1200x1920 gives 2400
                    // > 1920 + bar, so the toast shows. A 1080x2340 screen gives 2160, which
                    // passes.
                    if (ScreenUtils.getScreenWidth(mContext) * 2 > ScreenUtils.getScreenHeight(mContext) + BarUtils.getActionBarHeight()) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_mode_not_support_menu));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void onClickCollect() {//点击收藏
        mob("realplay_cm_cellAddFavoriteClicked");
        // Without a presenter or a current channel, the tap does nothing.
        if (presenter != null && this.currentChannel != null) {
            presenter.getFavoriteGroupList(deviceId, currentChannel.getiNum(), currentChannel.getStrCaption());
        }
    }

    @Override
    public int getScreenCount() {//获取屏幕的总数量
        // Without a video screen the view reports one screen.
        if (rpmRealplyScreen == null) {
            return 1;
        }
        return rpmRealplyScreen.getScreenNum();
    }

    @Override
    public void setScreenStyle(int style) {//设置屏幕样式
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        rpmRealplyScreen.setScreenStyle(style);
    }

    @Override
    public int getScreenStyle() {//获取屏幕样式
        if (rpmRealplyScreen == null) {
            return 1;
        }
        // An empty groupId marks a device that is not grouped, and its real style is returned.
        if (TextUtils.isEmpty(groupId)) {//普通设备
            return rpmRealplyScreen.getScreenStyle();
        }
        // Grouped devices report only style 1 or 2. Any style other than 2 is reported as 1.
        if (rpmRealplyScreen.getScreenStyle() == 2) {//分组设备只支持1窗口和2窗口
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public int getCurScreenStyle() {//获取当前屏幕的样式
        if (rpmRealplyScreen == null) {
            return 1;
        }
        return rpmRealplyScreen.getCurScreenStyle();
    }

    @Override
    public int getSmallWindowFullIndex() {
        // Index 0 is returned when there is no video screen.
        if (rpmRealplyScreen == null) {
            return 0;
        }
        return rpmRealplyScreen.getSmallWindowFullIndex();
    }

    public int getSelectedPanelIndex() {
        // Index 0 is returned when there is no video screen.
        if (rpmRealplyScreen == null) {
            return 0;
        }
        return rpmRealplyScreen.getSelectedPanelIndex();
    }

    @Override
    public void catchEffectOnView(int style) {// 显示抓图闪屏动画
        // A new splash view is added on every call, and this view is its delegate.
        SplashView splashView = new SplashView(getContext());
        splashView.setDelegate(this);
        addView(splashView);
        splashView.showAnimation(style);
    }

    /**
     * 抓拍过后的弹窗处理。分为横屏和竖屏
     *
     * @param path             文件的路径
     * @param originalFileName 原文件名称
     * @param startDate        日期
     * @param startTime        时间
     */
    @Override
    public void showCatchPictureView(String path, String originalFileName, String startDate, String startTime) {
        // Portrait is when width < height. In portrait the popup is sized from the width, in
        // landscape from the height, so it always scales with the shorter side.
        if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
            // The vertical offset is 3/16 of the screen width. Example: 1080 px gives 202 px. When
            // the lower pane of the stacked two-screen layout is selected it becomes 12/16, which
            // is 810 px, so the popup sits over that pane.
            int totalHeight = ((ScreenUtils.getScreenWidth(getContext()) * 3) / 16);
            if (rpmRealplyScreen != null && rpmRealplyScreen.isSelectBottomScreen() && ScreenUtils.isShowTwoUpDownScreen(rpmRealplyScreen.getScreenNum(), rpmRealplyScreen.getCurScreenStyle())) {
                totalHeight = ((ScreenUtils.getScreenWidth(getContext()) * 12) / 16);
            }
            // 竖屏
            captureView = new ShowCapturePopupWindow(getContext(), ScreenUtils.getScreenWidth(mContext) / 3, ScreenUtils.getScreenWidth(mContext) / 4 + SizeUtils.dp2px(10), path, originalFileName, startDate, startTime);
            captureView.showCaptureView(path, ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 50), totalHeight + DensityUtil.dip2px(getContext(), 50) + ScreenUtils.getStatusHeight(getContext()));
        } else {
            // 横屏
            captureView = new ShowCapturePopupWindow(getContext(), ScreenUtils.getScreenHeight(mContext) / 3, ScreenUtils.getScreenHeight(mContext) / 4 + SizeUtils.dp2px(10), path, originalFileName, startDate, startTime);

            int x = ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 70);
            /*阿语适配*/
            if (LanguageUtil.isNeedTurn(getContext())) {
                x = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 70) - ScreenUtils.getScreenHeight(getContext()) / 3;
            }
            captureView.showCaptureView(path, x, ScreenUtils.getScreenHeight(getContext()) / 4 + ScreenUtils.getStatusHeight(getContext()) * 2);
        }
        captureView.setDelegate(new ShowCapturePopupWindow.ShowPictureViewDelegate() {
            @Override
            public void onClickToShowImageView(String path, String originalFileName, String startDate, String startTime) {
                //跳转到图片详情界面
                mob("realplay_onClickPreviewPic");
                ArrayList<RecodeFile> records = new ArrayList<>();
                RecodeFile recodeFile = new RecodeFile();
                recodeFile.setStrImage(path);
                // The detail page receives a single-item list opened at index 0.
                recodeFile.setiFileType(1);
                recodeFile.setStrFileName(originalFileName);
                recodeFile.setStrStartDate(startDate);
                recodeFile.setStrStartTime(startTime);
                records.add(recodeFile);
                // Playback is paused before leaving for the image detail page.
                manualPause();//跳转前暂停播放
                ARouter.getInstance().build("/minemodule/album/img/MMImageDetailsActivity")
                        .withBoolean("isFromCatch", true)
                        .withSerializable("RecordFiles", records).withInt("index", 0)
                        .withInt("tag", 0)
                        .navigation();
            }
        });
        // The field is read when the timer fires, so the popup closed after 3 s is whichever one
        // captureView refers to at that moment.
        Observable.timer(3, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (captureView != null) {
                            captureView.dismiss();
                        }
                    }
                });
    }

    /**
     * 录像过后的弹窗处理。分为横屏和竖屏
     *
     * @param path
     * @param recodeFile
     */
    @Override
    public void showRecordPictureView(String path, RecodeFile recodeFile) {
        if (recodeFile == null) {
            BCLLog.e("recodeFile == null");
            return;
        }

        // The previous record popup is closed before the field is replaced, so the old window is
        // not left open with no reference to it.
        if (recordCaptureView != null) {
            recordCaptureView.dismiss();
        }

        if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
            // Same placement rules as the capture popup: 3/16 of the width, or 12/16 when the
            // lower pane of the stacked layout is selected.
            int totalHeight = ((ScreenUtils.getScreenWidth(getContext()) * 3) / 16);
            if (rpmRealplyScreen != null && rpmRealplyScreen.isSelectBottomScreen() && ScreenUtils.isShowTwoUpDownScreen(rpmRealplyScreen.getScreenNum(), rpmRealplyScreen.getCurScreenStyle())) {
                totalHeight = ((ScreenUtils.getScreenWidth(getContext()) * 12) / 16);
            }
            // 竖屏
            recordCaptureView = new ShowRecordCapturePopupWindow(getContext(), ScreenUtils.getScreenWidth(mContext) / 3, ScreenUtils.getScreenWidth(mContext) / 4 + SizeUtils.dp2px(10), recodeFile);
            recordCaptureView.showCaptureView(path, ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 50), totalHeight + DensityUtil.dip2px(getContext(), 50) + ScreenUtils.getStatusHeight(getContext()));
        } else {
            // 横屏
            recordCaptureView = new ShowRecordCapturePopupWindow(getContext(), ScreenUtils.getScreenHeight(mContext) / 3, ScreenUtils.getScreenHeight(mContext) / 4 + SizeUtils.dp2px(10), recodeFile);

            int x = ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 70);
            if (LanguageUtil.isNeedTurn(getContext())) {
                x = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 70) - ScreenUtils.getScreenHeight(getContext()) / 3;
            }
            recordCaptureView.showCaptureView(path, x, ScreenUtils.getScreenHeight(getContext()) / 4 + ScreenUtils.getStatusHeight(getContext()) * 2);
        }
        // This view receives the record popup's callbacks through ShowPictureViewDelegate.
        recordCaptureView.setDelegate(this);
        // Like the capture popup, this closes whichever record popup is current when 3 s have
        // passed.
        Observable.timer(3, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (recordCaptureView != null) {
                            recordCaptureView.dismiss();
                        }
                    }
                });
    }

    @Override
    public void dismissRecordPictureView() {
        if (captureView != null) {
            captureView.dismiss();
        }
        if (recordCaptureView != null) {
            recordCaptureView.dismiss();
        }
    }

    @Override
    public void setSoundBtnEnable(int soundBtnStatus) {
        // Statuses 1 and 2 both enable the button. Any value other than 0, 1 or 2 leaves it
        // unchanged.
        if (soundBtnStatus == 0) {//关闭状态
            rpmRealplyScreenmenu.setSoundBtnEnable(false);
        } else if (soundBtnStatus == 1) {//可点击状态
            rpmRealplyScreenmenu.setSoundBtnEnable(true);
        } else if (soundBtnStatus == 2) {
            rpmRealplyScreenmenu.setSoundBtnEnable(true);
        }
    }

    @Override
    public void showProgressBar() {
        // Always passes false to the delegate.
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.showProgressBar(false);
        }
    }

    @Override
    public void setRecordBtnState(boolean isRecord) {
        BCWEditableMenuBean recordMenuBean = getMenuBeanByID("MENU_ID_RECORD");
        if (recordMenuBean != null) {
            // The red selected color and "recording" title are set only when recording starts.
            // Stopping clears the selected flag and restores the "record" title.
            if (isRecord) {
                recordMenuBean.setSelected(true);
                recordMenuBean.setSelectedColor(ColorUtils.getColor(R.color.rm_recording_red));
                recordMenuBean.setSelectedTitle(BCLStringUtils.getString(R.string.rpm_device_remoteplay_recording));
            } else {
                recordMenuBean.setSelected(false);
                recordMenuBean.setSelectedTitle(BCLStringUtils.getString(R.string.rpm_device_remoteplay_record));
            }
            // The list is pushed back through sortAndSetEditableMenuData so the changed item is
            // shown.
            sortAndSetEditableMenuData(bcwEditableMenuBeans);
        }
        // The horizontal menu is updated even when the middle menu has no record item.
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setRecordBtnState(isRecord);
        }
    }

    @Override
    public void closeVideoPresettingView() {
        // Only presetting views that are currently shown are dismissed.
        if (mRpmHorPresetView != null && mRpmHorPresetView.isShow()) {
            mRpmHorPresetView.dismiss();
        }
        if (mRpmPTZPresetView != null && mRpmPTZPresetView.isShow()) {
            mRpmPTZPresetView.dismiss();
        }
    }
}
