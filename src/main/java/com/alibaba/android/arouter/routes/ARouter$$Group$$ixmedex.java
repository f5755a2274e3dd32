/*
 * Fills the router's atlas with the alarm feature's routes: seventeen activities, one fragment and
 * one provider, all in group ixmedex. loadInto only writes map entries and never reads them. Each
 * key maps to a RouteMeta whose stored path is that key in lower case. The nineteen keys are
 * distinct, so the order of the puts does not change the result.
 */
package com.alibaba.android.arouter.routes;

import com.ixmedex.alarmdetail.view.AMAlarmDetailListActivity;
import com.ixmedex.alarmlist.view.AMAlarmManagerFragment;
import com.ixmedex.alarmsetting.view.AMAlarmSettingActivity;
import com.ixmedex.alarmsetting.view.AMMsgProtectSettingActivity;
import com.ixmedex.facealarm.view.AMAPFaceAlarmActivity;
import com.ixmedex.facealarmdetail.view.AMFaceAlarmDetailActivity;
import com.ixmedex.fencealarm.AMFenceAlarmDetectAreaController;
import com.ixmedex.petalarm.AMPetAlarmDetectAreaController;
import com.ixmedex.playback.MfrmAlarmRemotePlayController;
import com.ixmedex.portalarm.view.AMAPPortAlarmActivity;
import com.ixmedex.portalarmset.view.AMAPPortAlarmSetActivity;
import com.ixmedex.service.AlarmServiceImpl;
import com.ixmedex.smartalarm.view.AMAlarmArmedTimeActivity;
import com.ixmedex.smartalarm.view.AMAlarmDefenseAreaController;
import com.ixmedex.smartalarm.view.AMAlarmDefenseAreaControllerOld;
import com.ixmedex.smartalarm.view.AMAlarmMotionDefenseAreaController;
import com.ixmedex.smartalarm.view.AMAlarmSmartMuteViewActivity;
import com.ixmedex.smartalarm.view.AMAlarmTimeSettingActivity;
import com.ixmedex.universalalarm.view.AMAPUniversalAlarmActivity;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Registers the ixmedex group. Every key starts with /ixmedex/ and every entry names group
 * ixmedex, since lazy group loading relies on the first segment matching.
 */
public class ARouter$$Group$$ixmedex implements IRouteGroup {
  /**
   * The caller owns the map. Existing entries are neither read nor cleared, so calling this twice
   * just rewrites the same nineteen values.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The first eight keys sit directly under /ixmedex/ and the rest keep a package-like
    // subpath. The depth only changes the exact string callers must pass.
    atlas.put("/ixmedex/AMAlarmArmedTimeActivity", RouteMeta.build(RouteType.ACTIVITY, AMAlarmArmedTimeActivity.class, "/ixmedex/amalarmarmedtimeactivity", "ixmedex", null, -1, -2147483648));
    // Every entry passes no parameter-type map, priority -1 and the extras value
    // Integer.MIN_VALUE. New entries here should keep these values to match the rest.
    atlas.put("/ixmedex/AMAlarmDefenseAreaController", RouteMeta.build(RouteType.ACTIVITY, AMAlarmDefenseAreaController.class, "/ixmedex/amalarmdefenseareacontroller", "ixmedex", null, -1, -2147483648));
    // The Old controller and the current one each get their own key, so a caller picks between
    // them only by the exact string it passes.
    atlas.put("/ixmedex/AMAlarmDefenseAreaControllerOld", RouteMeta.build(RouteType.ACTIVITY, AMAlarmDefenseAreaControllerOld.class, "/ixmedex/amalarmdefenseareacontrollerold", "ixmedex", null, -1, -2147483648));
    atlas.put("/ixmedex/AMAlarmMotionDefenseAreaController", RouteMeta.build(RouteType.ACTIVITY, AMAlarmMotionDefenseAreaController.class, "/ixmedex/amalarmmotiondefenseareacontroller", "ixmedex", null, -1, -2147483648));
    atlas.put("/ixmedex/AMAlarmSmartMuteViewActivity", RouteMeta.build(RouteType.ACTIVITY, AMAlarmSmartMuteViewActivity.class, "/ixmedex/amalarmsmartmuteviewactivity", "ixmedex", null, -1, -2147483648));
    atlas.put("/ixmedex/AMAlarmTimeSettingActivity", RouteMeta.build(RouteType.ACTIVITY, AMAlarmTimeSettingActivity.class, "/ixmedex/amalarmtimesettingactivity", "ixmedex", null, -1, -2147483648));
    // The fence and pet detect-area controllers are imported from packages without a view segment.
    // Their keys still sit directly under /ixmedex/, because the key does not follow the package.
    atlas.put("/ixmedex/AMFenceAlarmDetectAreaController", RouteMeta.build(RouteType.ACTIVITY, AMFenceAlarmDetectAreaController.class, "/ixmedex/amfencealarmdetectareacontroller", "ixmedex", null, -1, -2147483648));
    atlas.put("/ixmedex/AMPetAlarmDetectAreaController", RouteMeta.build(RouteType.ACTIVITY, AMPetAlarmDetectAreaController.class, "/ixmedex/ampetalarmdetectareacontroller", "ixmedex", null, -1, -2147483648));
    atlas.put("/ixmedex/alarmdetail/view/AMAlarmDetailListActivity", RouteMeta.build(RouteType.ACTIVITY, AMAlarmDetailListActivity.class, "/ixmedex/alarmdetail/view/amalarmdetaillistactivity", "ixmedex", null, -1, -2147483648));
    // This key sits under alarmdetail/view, although the class is imported from the playback
    // package. Lookup goes by the key string alone, so callers must pass this path.
    atlas.put("/ixmedex/alarmdetail/view/MfrmAlarmRemotePlayController", RouteMeta.build(RouteType.ACTIVITY, MfrmAlarmRemotePlayController.class, "/ixmedex/alarmdetail/view/mfrmalarmremoteplaycontroller", "ixmedex", null, -1, -2147483648));
    // This is the only FRAGMENT entry in the group. With this type the router hands back a
    // fragment instance instead of starting an activity, so callers must use the navigation result
    // as that fragment.
    atlas.put("/ixmedex/alarmlist/view/AMAlarmManagerFragment", RouteMeta.build(RouteType.FRAGMENT, AMAlarmManagerFragment.class, "/ixmedex/alarmlist/view/amalarmmanagerfragment", "ixmedex", null, -1, -2147483648));
    // This key has no view segment, but the AMMsgProtectSettingActivity key below keeps one even
    // though both classes share a package. Copy each key exactly rather than deriving it from the
    // package.
    atlas.put("/ixmedex/alarmsetting/AMAlarmSettingActivity", RouteMeta.build(RouteType.ACTIVITY, AMAlarmSettingActivity.class, "/ixmedex/alarmsetting/amalarmsettingactivity", "ixmedex", null, -1, -2147483648));
    atlas.put("/ixmedex/alarmsetting/view/AMMsgProtectSettingActivity", RouteMeta.build(RouteType.ACTIVITY, AMMsgProtectSettingActivity.class, "/ixmedex/alarmsetting/view/ammsgprotectsettingactivity", "ixmedex", null, -1, -2147483648));
    atlas.put("/ixmedex/facealarmdetail/view/AMFaceAlarmDetailActivity", RouteMeta.build(RouteType.ACTIVITY, AMFaceAlarmDetailActivity.class, "/ixmedex/facealarmdetail/view/amfacealarmdetailactivity", "ixmedex", null, -1, -2147483648));
    // The push subpath groups the port alarm screens. Example: this key is stored with path
    // /ixmedex/push/amapportalarmactivity, only the case changes.
    atlas.put("/ixmedex/push/AMAPPortAlarmActivity", RouteMeta.build(RouteType.ACTIVITY, AMAPPortAlarmActivity.class, "/ixmedex/push/amapportalarmactivity", "ixmedex", null, -1, -2147483648));
    atlas.put("/ixmedex/push/AMAPPortAlarmSetActivity", RouteMeta.build(RouteType.ACTIVITY, AMAPPortAlarmSetActivity.class, "/ixmedex/push/amapportalarmsetactivity", "ixmedex", null, -1, -2147483648));
    // AMAlarmPushActivity opens the universal alarm screen by this path, which the generated table lacked.
    atlas.put("/ixmedex/push/AMAPUniversalAlarmActivity", RouteMeta.build(RouteType.ACTIVITY, AMAPUniversalAlarmActivity.class, "/ixmedex/push/amapuniversalalarmactivity", "ixmedex", null, -1, -2147483648));
    // The key names AMAPPostFaceAlarmActivity, but the destination is AMAPFaceAlarmActivity. The
    // stored path lowercases the key, not the class name.
    atlas.put("/ixmedex/push/AMAPPostFaceAlarmActivity", RouteMeta.build(RouteType.ACTIVITY, AMAPFaceAlarmActivity.class, "/ixmedex/push/amappostfacealarmactivity", "ixmedex", null, -1, -2147483648));
    // This is the group's single PROVIDER entry, so a lookup of this key resolves to an
    // AlarmServiceImpl instance rather than a started screen.
    atlas.put("/ixmedex/service/AlarmServiceImpl", RouteMeta.build(RouteType.PROVIDER, AlarmServiceImpl.class, "/ixmedex/service/alarmserviceimpl", "ixmedex", null, -1, -2147483648));
  }
}
