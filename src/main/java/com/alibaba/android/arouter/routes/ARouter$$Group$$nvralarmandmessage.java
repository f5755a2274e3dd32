/*
 * Registers one ACTIVITY route for the nvralarmandmessage group: loadInto puts the entry under its
 * mixed-case key, with a lower-cased path copy, default priority and extras, and no parameter-type
 * map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.LorsaLix.nvralarmandmessage.view.P2PV3DCMNVRAlarmAndMessageSettingActivity;

import java.util.Map;

public class ARouter$$Group$$nvralarmandmessage implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key omits the class's P2PV3 prefix, so callers must use the DCMNVR name as written in
    // the key.
    atlas.put("/nvralarmandmessage/DCMNVRAlarmAndMessageSettingActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMNVRAlarmAndMessageSettingActivity.class, "/nvralarmandmessage/dcmnvralarmandmessagesettingactivity", "nvralarmandmessage", null, -1, Integer.MIN_VALUE));
  }
}
