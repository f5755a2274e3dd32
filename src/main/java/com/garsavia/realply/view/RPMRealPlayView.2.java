package com.garsavia.realply.view;
import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.CWChannelManager;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.menu.delegate.RPFisheyeViewDelegate;
import com.garsavia.menu.hormenu.RPMHorMenu;
import com.garsavia.menu.midmenu.RPMMoreView;
import com.garsavia.menu.midmenu.RPMPTZView;
import com.garsavia.menu.midmenu.RPMPresetView;
import com.garsavia.menu.midmenu.RPMSmartTalkView;
import com.garsavia.menu.midmenu.RPMTalkView;
import com.garsavia.menu.vermenu.RPMVerMenu;
import com.garsavia.menu.vermenu.RPMVerMenuDelegate;
import com.garsavia.menu.vermenu.RPMVerPTZView;
import com.garsavia.menu.vermenu.popup.RPMSplitView;
import com.garsavia.menu.vermenu.popup.RPMStreamTypeView;
import com.garsavia.realply.common.util.AnimationUtil;
import com.garsavia.realply.common.util.RPMLocalConfigUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.garsavia.realply.prenster.RPMRealPlayPresenter;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bcweditablemenu.BCWEditableMenuBean;
import com.dranonix.bcweditablemenu.BCWEditableMenuCallback;
import com.dranonix.bcweditablemenu.BCWEditableMenuView;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Real-play page: hosts the channel bar, the video screen, the vertical menu and the editable
 * middle menu, and acts as the delegate for all of them.
 */
public class RPMRealPlayView extends LinearLayout implements VideoScreenDelegate, CWChannelManagerDelegate, RPMVerMenuDelegate
        , RPMRealPlayViewContract, RPMPTZView.PTZRockerViewDelegate,RPMPresetView.VideoPresettingSettingViewDelegate
        , RPMTalkView.RPMTalkViewDelegate, Device3DView.Device3DViewDelegate, SplashView.SplashViewDelegate, RPMSplitView.RPMSplitDelegate
        , RPMHorMenu.RPMHorMenuDelegate, RPMStreamTypeView.RPMStreamTypeDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate
        , RPMSmartTalkView.RPMSmartTalkDelegate, RPMVerPTZView.PTZRockerViewDelegate, RPMMoreView.MoreViewDelegate, RPFisheyeViewDelegate
        , ShowRecordCapturePopupWindow.ShowPictureViewDelegate, AnimationUtil.AnimationListener {

    public RPMRealPlayPresenter presenter;
    private Context mContext;
    private boolean isOpenVideoBlock;

    private CWChannelManager rpmRealplyChannel;
    private VideoScreen rpmRealplyScreen;
    private RPMVerMenu rpmRealplyScreenmenu;
    private RelativeLayout rpmRealplyBottom;
    private BCWEditableMenuView bcwEditableMenuView;
    private List<BCWEditableMenuBean> bcwEditableMenuBeans;
    private boolean isNeedRefreshDeviceList;
    private String deviceId;
    private String groupId;

    /**
     * Set only by onItemsSorted, and only in group view, so callers know the device list has to be
     * refreshed.
     */
    public boolean isNeedRefreshDeviceList() {
        return isNeedRefreshDeviceList;
    }

    /**
     * 默认动态布局View
     */
    private void initMidMenu() {
        // Without a context the menu view is never looked up, so bcwEditableMenuView stays unset.
        if(mContext==null){
            BCLLog.e("mContext == null");
            return;
        }

        bcwEditableMenuView = findViewById(R.id.rpm_realply_moddlemenu);

        //宽高大于会闭方块宽高的时候，重新计算方块宽高
        int iScreenWidth = ScreenUtils.getScreenWidth(mContext);
        int iScreenHeight = ScreenUtils.getScreenHeight(mContext);
        // When both sizes are unknown, a fixed 65dp item width is used. Otherwise the shorter side
        // is split into 6 items, e.g. 1080x2340 portrait or 2340x1080 landscape both give 1080 / 6
        // = 180px.
        if(iScreenWidth==0&&iScreenHeight==0){
            bcwEditableMenuView.setItemWidth(SizeUtils.dp2px(65));//item宽度
        } else if (iScreenWidth > iScreenHeight) {
            // 横向，总共6个方块
            int rectWidth = iScreenHeight / 6;
            bcwEditableMenuView.setItemWidth(rectWidth);
        } else {
            // 纵向，总共6个方块
            int rectWidth = iScreenWidth / 6;
            bcwEditableMenuView.setItemWidth(rectWidth);
        }

        bcwEditableMenuView.setStyleColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));//背景色
        bcwEditableMenuView.setMainColor(mContext.getResources().getColor(R.color.colorTextTitle));
        bcwEditableMenuView.setSubColor(mContext.getResources().getColor(R.color.colorTextContent));
        bcwEditableMenuView.setItemFontSize((int)(SizeUtils.dp2px(12)));//item字体
        bcwEditableMenuView.setItemMarginTop(SizeUtils.dp2px(14));//每个item 相对于顶部的距离
        bcwEditableMenuView.setCanSort(false);//更多，是否可以进行拖动
        bcwEditableMenuView.setSortShowType(1);
        bcwEditableMenuView.setEnableAnimal(true);
        bcwEditableMenuView.setEnableMoreMenu(true);
        bcwEditableMenuView.setOverflowNum(5);
        // The first 2 items stay pinned, matching the order loadEditableBean enforces for the
        // personal view: playback, then talk.
        bcwEditableMenuView.setNotAllowDragCount(2);
        //下和更多图片和宽度已经padding
        bcwEditableMenuView.setMoreImageResource(R.drawable.rm_menu_more);
        bcwEditableMenuView.setItemPaddingLeftRight(SizeUtils.dp2px(3));
        bcwEditableMenuView.setSortImageResource(R.drawable.rm_sort);


        if (bcwEditableMenuView != null) {
            //更多区域高度
            int height = ScreenUtils.getScreenHeight(mContext) - (ScreenUtils.getScreenWidth(mContext)  * 9 / 16) - SizeUtils.dp2px(85);
            // The sort area gets the screen height minus a full-width 16:9 video area and 85dp.
            // E.g. 1080x2340 at 3x density: 2340 - 1080*9/16 (607) - 255 = 1478px.
            // onClickMoreOrSort replaces this with the laid-out height.
            bcwEditableMenuView.setSortViewHeight(height);
        }

        bcwEditableMenuView.setCallback(new BCWEditableMenuCallback() {
            @Override
            public void onItemSelected(String strId) {
                // Ids are compared exactly; the talk id has no "MENU_ID_" prefix.
                if (TextUtils.equals(strId, "MENU_TALK")) {
                    if(!AppUtils.isContinuousClick(1500)) {//防止双击会启动两次音频流
                        mm_onClickTalkBtn();
                    }
                } else if (TextUtils.equals(strId, "MENU_ID_RECORD")) {
                    mm_onClickRecordBtn();
                } else if (TextUtils.equals(strId, "MENU_ID_CAPTURE")) {
                    mm_onClickCatchPicBtn();
                } else if (TextUtils.equals(strId, "MENU_ID_PTZ")) {
                    mm_onClickPTZBtn();
                } else if (TextUtils.equals(strId, "MENU_ID_FISHEYE")) {
                    mm_onClickFishEyeBtn();
                } else if (TextUtils.equals(strId, "MENU_ID_VIDEOBLOCK")) {
                    onClickVideoBlock(!isOpenVideoBlock);
                } else if (TextUtils.equals(strId, "MENU_ID_PLAYBACK")) {
                    onClickPlayback(false);
                } else if (TextUtils.equals(strId, "MENU_ID_WINDOWSTYLE")) {
                    onClickWindowStyle();
                } else if (TextUtils.equals(strId, "MENU_ID_SOFT_SHUTDOWN")) {
                    onClickSoftShutdown();
                }
                if (TextUtils.equals(strId, "MENU_ID_ACTIVE_WARNING")){
                    // 音频告警
                    onClickAudioAlert(false);
                }
            }

            @Override
            public void onItemsSorted(List<BCWEditableMenuBean> list) {
                // Indices are renumbered 0.. in list order. Null entries are kept but skipped, so
                // they get no index.
                if (list == null) {
                    return;
                }
                int index = 0;
                for (BCWEditableMenuBean bean : list) {
                    if (bean == null) {
                        continue;
                    }
                    bean.setIndex(index++);
                }
                bcwEditableMenuBeans = list;
                //保存配在Cofnig
                RPMLocalConfigUtil.setMenuBeans(deviceId, bcwEditableMenuBeans);
                if (mContext != null && !TextUtils.isEmpty(groupId)) {
                    //这里要处理下隐藏中屏菜单栏的相关绑定
                    isNeedRefreshDeviceList = true;
                }
            }

            @Override
            public boolean onClickMoreOrSort() {
                StatisticManager.getInstance().onEvent(getContext(), "realplay", ViewMap.param("key_realplay_vm_onclick", "value_realplay_more_or_sort"));
                if (bcwEditableMenuView != null) {
                    // Uses the real heights of the bottom area and the vertical menu, so both must
                    // already be set by this point.
                    bcwEditableMenuView.setSortViewHeight(rpmRealplyBottom.getHeight() - rpmRealplyScreenmenu.getHeight());
                }
                // In the two-stacked-screen layout the menu is refused when twice the width
                // exceeds height plus action bar. E.g. 1080x2340 with a 168px bar: 2160 < 2508, so
                // it is allowed. Returning true takes the refusal path with a toast.
                if (ScreenUtils.isShowTwoUpDownScreen(getScreenCount(), getCurScreenStyle()) && ScreenUtils.getScreenWidth(mContext) * 2 > ScreenUtils.getScreenHeight(mContext) + BarUtils.getActionBarHeight()) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_mode_not_support_menu));
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Builds the middle menu from the cached list for deviceId, or from defaults, then adjusts it
     * for group view, PTZ ability, share permission and AP connections.
     */
    private void loadEditableBean() {
        List<BCWEditableMenuBean> beans = RPMLocalConfigUtil.getMenuBeans(deviceId);
        bcwEditableMenuBeans = beans;
        // Lists with 2 or fewer items skip the order check. Longer ones are dropped unless group
        // view starts with talk, or the personal view starts with playback then talk.
        if (bcwEditableMenuBeans != null && bcwEditableMenuBeans.size() > 2) {
            if (!TextUtils.isEmpty(groupId)) {

                //集团视图排除以前配置为非顺序的本地缓存
                if (!bcwEditableMenuBeans.get(0).getStrId().equals("MENU_TALK")) {
                    bcwEditableMenuBeans = null;
                }
            } else {
                //个人视图排除以前配置为非顺序的本地缓存
                if (!bcwEditableMenuBeans.get(0).getStrId().equals("MENU_ID_PLAYBACK")
                        || !bcwEditableMenuBeans.get(1).getStrId().equals("MENU_TALK")) {
                    bcwEditableMenuBeans = null;
                }
            }
        }
        boolean hasDefaultItem = false;
        // Defaults: only playback is enabled; talk, record, capture and PTZ start disabled.
        if (bcwEditableMenuBeans == null) {
            //没有配置数据源
            bcwEditableMenuBeans = new ArrayList<>();

            BCWEditableMenuBean bean = null;
            bean = new BCWEditableMenuBean();
            bean.setStrId("MENU_ID_PLAYBACK");
            bean.setIndex(getEditableMenuIndexByType("MENU_ID_PLAYBACK"));
            bean.setTitle(BCLStringUtils.getString(R.string.rpm_playback));
            bean.setNormalImgRes(R.drawable.rm_device_rempte_play);
            bean.setEnable(true);
            bcwEditableMenuBeans.add(bean);

            bean = new BCWEditableMenuBean();
            bean.setStrId("MENU_TALK");
            bean.setIndex(getEditableMenuIndexByType("MENU_TALK"));
            bean.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_talk));
            bean.setNormalImgRes(R.drawable.rm_talk);
            bean.setSelectedImgRes(R.drawable.rm_talking);
            bean.setEnable(false);
            bcwEditableMenuBeans.add(bean);

            bean = new BCWEditableMenuBean();
            bean.setStrId("MENU_ID_RECORD");
            bean.setIndex(getEditableMenuIndexByType("MENU_ID_RECORD"));
            bean.setTitle(BCLStringUtils.getString(R.string.rpm_device_remoteplay_record));
            bean.setNormalImgRes(R.drawable.rm_record);
            bean.setSelectedImgRes(R.drawable.rm_recording);
            bean.setEnable(false);
            bcwEditableMenuBeans.add(bean);

            bean = new BCWEditableMenuBean();
            bean.setStrId("MENU_ID_CAPTURE");
            bean.setIndex(getEditableMenuIndexByType("MENU_ID_CAPTURE"));
            bean.setTitle(BCLStringUtils.getString(R.string.rpm_device_remoteplay_capture));
            bean.setNormalImgRes(R.drawable.rm_capture);
            bean.setEnable(false);
            bcwEditableMenuBeans.add(bean);

            bean = new BCWEditableMenuBean();
            bean.setStrId("MENU_ID_PTZ");
            bean.setIndex(getEditableMenuIndexByType("MENU_ID_PTZ"));
            bean.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_ptz));
            bean.setNormalImgRes(R.drawable.rm_cloud_platform);
            bean.setEnable(false);
            bcwEditableMenuBeans.add(bean);

            hasDefaultItem = true;
        } else {
            // Group view always gets a PTZ item and never a soft-shutdown item.
            if (!TextUtils.isEmpty(groupId)) {
                boolean hasPTZ = false;
                for (BCWEditableMenuBean bean : bcwEditableMenuBeans) {
                    if (bean == null) {
                        continue;
                    }

                    if (bean.getStrId().equals("MENU_ID_PTZ")) {
                        hasPTZ = true;
                        break;
                    }
                }

                if (!hasPTZ) {
                    //集团增加云台菜单
                    BCWEditableMenuBean bean = new BCWEditableMenuBean();
                    bean.setStrId("MENU_ID_PTZ");
                    bean.setIndex(getEditableMenuIndexByType("MENU_ID_PTZ"));
                    bean.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_ptz));
                    bean.setNormalImgRes(R.drawable.rm_cloud_platform);
                    bean.setEnable(true);
                    bcwEditableMenuBeans.add(bean);
                }
                //集团菜单移除关机
                BCWEditableMenuBean bean = getMenuBeanByID("MENU_ID_SOFT_SHUTDOWN");
                if (bean != null && bcwEditableMenuBeans != null) {
                    bcwEditableMenuBeans.remove(bean);
                }
            } else if (!isPTZAbilityAllNotSupport(presenter.getTDPtzAbilityInfo())) {
                boolean hasPTZ = false;
                for (BCWEditableMenuBean bean : bcwEditableMenuBeans) {
                    if (bean == null) {
                        continue;
                    }

                    if (bean.getStrId().equals("MENU_ID_PTZ")) {
                        hasPTZ = true;
                        break;
                    }
                }
                if (!hasPTZ) {
                    //增加云台菜单
                    BCWEditableMenuBean bean = new BCWEditableMenuBean();
                    bean.setStrId("MENU_ID_PTZ");
                    bean.setIndex(getEditableMenuIndexByType("MENU_ID_PTZ"));
                    bean.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_ptz));
                    bean.setNormalImgRes(R.drawable.rm_cloud_platform);
                    bean.setEnable(true);
                    bcwEditableMenuBeans.add(bean);
                }
            }
        }

        // Sets hasDefaultItem when a cached playback item is found.
        for (BCWEditableMenuBean bean : bcwEditableMenuBeans) {
            if (bean == null) {
                continue;
            }

            if (bean.getStrId() == null) {
                BCLLog.e("bean.getStrId() == null");
                continue;
            }
            // 缓存的菜单在这里重新设置多语言标题和图片
            if (bean.getStrId().equals("MENU_ID_PLAYBACK")) {
                hasDefaultItem = true;
                bean.setTitle(BCLStringUtils.getString(R.string.rpm_playback));
                bean.setNormalImgRes(R.drawable.rm_device_rempte_play);
            }
            if (bean.getStrId().equals("MENU_TALK")) {
                bean.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_talk));
                bean.setNormalImgRes(R.drawable.rm_talk);
                bean.setSelectedImgRes(R.drawable.rm_talking);
            }
            if (bean.getStrId().equals("MENU_ID_RECORD")) {
                bean.setTitle(BCLStringUtils.getString(R.string.rpm_device_remoteplay_record));
                bean.setNormalImgRes(R.drawable.rm_record);
                bean.setSelectedImgRes(R.drawable.rm_recording);
                // Record is shown unselected only when a player exists for the selected channel
                // and is not recording. With no player, the cached selection stays.
                TDPlayer player = presenter == null ? null : presenter.getPlayerWithHostIdAndChannelNo(deviceId, getCurSelectedChannelNum());
                if (player != null && !player.getRecordStatus()) {
                    bean.setSelected(false);
                    bean.setSelectedTitle(BCLStringUtils.getString(R.string.rpm_device_remoteplay_record));
                }
            }
            if (bean.getStrId().equals("MENU_ID_CAPTURE")) {
                bean.setTitle(BCLStringUtils.getString(R.string.rpm_device_remoteplay_capture));
                bean.setNormalImgRes(R.drawable.rm_capture);
            }
            if (bean.getStrId().equals("MENU_ID_PTZ")) {
                bean.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_ptz));
                bean.setNormalImgRes(R.drawable.rm_cloud_platform);
            }
            if (bean.getStrId().equals("MENU_ID_FISHEYE")) {
                bean.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_fisheye));
                // Fisheye always comes back unselected after a reload.
                bean.setSelected(false);
                bean.setNormalImgRes(R.drawable.rm_fisheye_fisheyelinear);
                bean.setSelectedImgRes(R.drawable.rm_fisheye_fisheyelinearing);
            }
            if (bean.getStrId().equals("MENU_ID_VIDEOBLOCK")) {
                bean.setTitle(BCLStringUtils.getString(R.string.rpm_device_shied_status));
                bean.setNormalImgRes(R.drawable.rm_video_block);
                bean.setSelectedImgRes(R.drawable.rm_video_blocking);
            }
            if (bean.getStrId().equals("MENU_ID_SOFT_SHUTDOWN")) {
                bean.setTitle(BCLStringUtils.getString(R.string.rpm_device_shut_down));
                bean.setNormalImgRes(R.drawable.rm_device_shutdown);
            }
            if (bean.getStrId().equals("MENU_ID_ACTIVE_WARNING")) {
                bean.setTitle(BCLStringUtils.getString(R.string.rpm_device_active_warning));
                bean.setNormalImgRes(R.drawable.rm_audio_alert);
            }
        }

        // A personal list without playback gets it inserted at position 0. Group view always drops
        // playback, even one added above.
        if (!hasDefaultItem && TextUtils.isEmpty(groupId)) {
            //菜单数据源没有远程回放时，默认添加到第一个
            BCWEditableMenuBean bean = new BCWEditableMenuBean();
            bean.setStrId("MENU_ID_PLAYBACK");
            bean.setIndex(getEditableMenuIndexByType("MENU_ID_PLAYBACK"));
            bean.setTitle(BCLStringUtils.getString(R.string.rpm_playback));
            bean.setNormalImgRes(R.drawable.rm_device_rempte_play);
            bean.setEnable(true);
            if (bcwEditableMenuBeans != null) {
                bcwEditableMenuBeans.add(0, bean);
            }
        } else if (!TextUtils.isEmpty(groupId)) {
            BCWEditableMenuBean bean = getMenuBeanByID("MENU_ID_PLAYBACK");
            if (bean != null && bcwEditableMenuBeans != null) {
                bcwEditableMenuBeans.remove(bean);
            }
        }

        //分享无云台权限时去除云台
        if (presenter != null && presenter.checkIsShareNoPTZPermission()) {
            BCWEditableMenuBean removeBean = getMenuBeanByID("MENU_ID_PTZ");
            if (removeBean != null && bcwEditableMenuBeans != null) {
                bcwEditableMenuBeans.remove(removeBean);
            }
        }

        if (bcwEditableMenuView != null){
            sortAndSetEditableMenuData(bcwEditableMenuBeans);
            if (!TextUtils.isEmpty(groupId)){
                // Group lists have no playback item, so only the leading talk item stays pinned.
                bcwEditableMenuView.setNotAllowDragCount(1);
            }
        }

        // Personal devices on the AP sub-connection type lose the talk item. This runs after the
        // list is handed to sortAndSetEditableMenuData.
        if(TextUtils.isEmpty(groupId)){
            Host host = TDDataSDK.getInstance().getHostById(deviceId);
            if (host != null && host.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
                //不支持对讲
                BCWEditableMenuBean removeBean = getMenuBeanByID("MENU_TALK");
                if (removeBean != null && bcwEditableMenuBeans != null) {
                    bcwEditableMenuBeans.remove(removeBean);
                }
            }
        }
    }


    //初始化频道组件
    private void initChannelManager() {
        rpmRealplyChannel = findViewById(R.id.rpm_realply_channel);
        // This view receives the channel manager's callbacks.
        rpmRealplyChannel.setDelegate(this);
    }

    @Override
    public List<VideoSufaceView> getImageViewsWithIndex(int returnType) {
        // returnType is passed straight to the video screen.
        return rpmRealplyScreen.getCurSurfaceViews(returnType);
   }

    /**
     * 获取当前选中的SurfaceView
     */
    @Override
    public VideoSufaceView getCurrentSufaceView() {
        return rpmRealplyScreen.getCurSurfaceView();
   }
   
}
