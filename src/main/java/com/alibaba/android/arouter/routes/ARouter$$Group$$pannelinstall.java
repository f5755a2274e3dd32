/*
 * Registers one ACTIVITY route for the pannelinstall group: loadInto maps the key to
 * PannelInstallGuideActivity, storing the lower-cased path, default priority -1, extras
 * Integer.MIN_VALUE and no parameter-type map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bravobex.pannelinstall.view.PannelInstallGuideActivity;

import java.util.Map;

public class ARouter$$Group$$pannelinstall implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/pannelinstall/PannelInstallGuideActivity", RouteMeta.build(RouteType.ACTIVITY, PannelInstallGuideActivity.class, "/pannelinstall/pannelinstallguideactivity", "pannelinstall", null, -1, Integer.MIN_VALUE));
  }
}
