package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.LorsaLix.hostalarmandmessage.view.P2PV3DCMHostAlarmAndMessageSettingActivity;

import java.util.Map;

/**
 * The group is named after the first path segment, "hostalarmandmessage", not after the
 * torreZa package that holds the activity.
 */
public class ARouter$$Group$$hostalarmandmessage implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/hostalarmandmessage/DCMHostAlarmAndMessageSettingActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMHostAlarmAndMessageSettingActivity.class, "/hostalarmandmessage/dcmhostalarmandmessagesettingactivity", "hostalarmandmessage", null, -1, -2147483648));
  }
}
