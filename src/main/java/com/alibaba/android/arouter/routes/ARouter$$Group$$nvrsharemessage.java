/*
 * Registers one ACTIVITY route for the nvrsharemessage group: loadInto stores the entry under its
 * mixed-case key, with a lower-cased path, default priority and extras, and no parameter-type map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.LorsaLix.nvrsharemessage.view.P2PV3DCMNVRShareMessageSettingActivity;

import java.util.Map;

public class ARouter$$Group$$nvrsharemessage implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // As in the alarm group, the key drops the class's P2PV3 prefix.
    atlas.put("/nvrsharemessage/DCMNVRShareMessageSettingActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMNVRShareMessageSettingActivity.class, "/nvrsharemessage/dcmnvrsharemessagesettingactivity", "nvrsharemessage", null, -1, Integer.MIN_VALUE));
  }
}
