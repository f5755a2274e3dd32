/*
 * Registers the pluginmodule group with ARouter: loadInto adds one PROVIDER entry and one ACTIVITY
 * entry, each with a lower-cased path copy, the default priority and extras, and no parameter-type
 * map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dranonix.pluginmodule.CordovaWebViewServiceImpl;
import com.dranonix.pluginmodule.PIMCommonCordovaActivity;

import java.util.Map;

public class ARouter$$Group$$pluginmodule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key drops the Impl suffix of CordovaWebViewServiceImpl. As a PROVIDER, the class is
    // instantiated once on first lookup, initialised, and cached by ARouter.
    atlas.put("/pluginmodule/CordovaWebViewService", RouteMeta.build(RouteType.PROVIDER, CordovaWebViewServiceImpl.class, "/pluginmodule/cordovawebviewservice", "pluginmodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/pluginmodule/PIMCommonCordovaActivity", RouteMeta.build(RouteType.ACTIVITY, PIMCommonCordovaActivity.class, "/pluginmodule/pimcommoncordovaactivity", "pluginmodule", null, -1, Integer.MIN_VALUE));
  }
}
