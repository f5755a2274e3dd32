/*
 * Registers four routes of group homemodule, two providers and two activities, into the map passed
 * to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zenbeto.common.HomeClassProvoder;
import com.zenbeto.main.HMHomeActivity;
import com.zenbeto.main.HMHomeService;
import com.zenbeto.notify.MfrmServerNotifyController;

import java.util.Map;

public class ARouter$$Group$$homemodule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key is spelled HomeClassProvider while the class is HomeClassProvoder; lookups match the
    // key string, not the class name.
    atlas.put("/homemodule/HomeClassProvider", RouteMeta.build(RouteType.PROVIDER, HomeClassProvoder.class, "/homemodule/homeclassprovider", "homemodule", null, -1, -2147483648));
    atlas.put("/homemodule/MfrmServerNotifyController", RouteMeta.build(RouteType.ACTIVITY, MfrmServerNotifyController.class, "/homemodule/mfrmservernotifycontroller", "homemodule", null, -1, -2147483648));
    // homemodule appears twice in this key, once as the group and once as the next segment, so the
    // full string must be used as written.
    atlas.put("/homemodule/homemodule/main/HMHomeActivity", RouteMeta.build(RouteType.ACTIVITY, HMHomeActivity.class, "/homemodule/homemodule/main/hmhomeactivity", "homemodule", null, -1, -2147483648));
    atlas.put("/homemodule/homeservice", RouteMeta.build(RouteType.PROVIDER, HMHomeService.class, "/homemodule/homeservice", "homemodule", null, -1, -2147483648));
  }
}
