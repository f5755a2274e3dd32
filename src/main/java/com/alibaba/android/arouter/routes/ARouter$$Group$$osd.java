/*
 * Registers one ACTIVITY route for the osd group: loadInto maps a key that matches the class name
 * to P2PV3DCMAPOSDOperateActivity, with a lower-cased path copy and the default priority and
 * extras.
 */
package com.alibaba.android.arouter.routes;

import com.LorsaLix.osd.view.P2PV3DCMAPOSDOperateActivity;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$osd implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/osd/P2PV3DCMAPOSDOperateActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMAPOSDOperateActivity.class, "/osd/p2pv3dcmaposdoperateactivity", "osd", null, -1, Integer.MIN_VALUE));
  }
}
