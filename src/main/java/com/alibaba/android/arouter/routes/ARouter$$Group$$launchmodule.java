/*
 * Registers two provider routes, WelcomeClassProvider and WelcomeImpl, under group launchmodule;
 * loadInto only writes these two keys into the given map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.mobile.main.common.util.WelcomeClassProvider;
import com.mobile.main.service.WelcomeImpl;

import java.util.Map;

public class ARouter$$Group$$launchmodule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Keys here start with /launchmodule/, not /lunchmodule/, the prefix of another group in this
    // package; the two spellings name different groups.
    atlas.put("/launchmodule/WelcomeClassProvider", RouteMeta.build(RouteType.PROVIDER, WelcomeClassProvider.class, "/launchmodule/welcomeclassprovider", "launchmodule", null, -1, -2147483648));
    atlas.put("/launchmodule/service/WelcomeImpl", RouteMeta.build(RouteType.PROVIDER, WelcomeImpl.class, "/launchmodule/service/welcomeimpl", "launchmodule", null, -1, -2147483648));
  }
}
