/*
 * Registers the devicemodule route group. When a path whose first segment is devicemodule is first
 * requested, ARouter passes its shared route map to loadInto. The method adds four ACTIVITY
 * entries that start screens and two PROVIDER entries that resolve to service implementations.
 * Each key is the path callers use, and RouteMeta stores it lower-cased with the group
 * devicemodule.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.belrotor.checknvr.service.CheckNVRSupportSplus2ProviderImpl;
import com.belrotor.manager.view.DMModelSelectViewController;
import com.belrotor.manager.view.DMSystemMessageWebViewController;
import com.belrotor.search.view.DMDeviceSearchViewController;
import com.belrotor.selfsort.view.DMDeviceManagerViewActivity;
import com.belrotor.service.CloudBuyStateServiceImpl;

import java.util.Map;

public class ARouter$$Group$$devicemodule implements IRouteGroup {
  /**
   * Load route meta data into input
   *
   * @param atlas input
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // This key's middle segments mirror the class's package path, but only the first segment picks
    // the group. The null, -1 and Integer.MIN_VALUE arguments repeat on every entry.
    atlas.put("/devicemodule/checknvr/service/CheckNVRSupportSplus2ProviderImpl", RouteMeta.build(RouteType.PROVIDER, CheckNVRSupportSplus2ProviderImpl.class, "/devicemodule/checknvr/service/checknvrsupportsplus2providerimpl", "devicemodule", null, -1, Integer.MIN_VALUE));
    // The key says manager, but the class is DMDeviceManagerViewActivity from the selfsort
    // package, so callers must use the path, not the package, to reach it.
    atlas.put("/devicemodule/manager/DMDeviceManagerViewActivity", RouteMeta.build(RouteType.ACTIVITY, DMDeviceManagerViewActivity.class, "/devicemodule/manager/dmdevicemanagerviewactivity", "devicemodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/devicemodule/manager/DMModelSelectViewController", RouteMeta.build(RouteType.ACTIVITY, DMModelSelectViewController.class, "/devicemodule/manager/dmmodelselectviewcontroller", "devicemodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/devicemodule/manager/DMSystemMessageWebViewController", RouteMeta.build(RouteType.ACTIVITY, DMSystemMessageWebViewController.class, "/devicemodule/manager/dmsystemmessagewebviewcontroller", "devicemodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/devicemodule/search/DMDeviceSearchViewController", RouteMeta.build(RouteType.ACTIVITY, DMDeviceSearchViewController.class, "/devicemodule/search/dmdevicesearchviewcontroller", "devicemodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/devicemodule/service/CloudBuyStateServiceImpl", RouteMeta.build(RouteType.PROVIDER, CloudBuyStateServiceImpl.class, "/devicemodule/service/cloudbuystateserviceimpl", "devicemodule", null, -1, Integer.MIN_VALUE));
  }
}
