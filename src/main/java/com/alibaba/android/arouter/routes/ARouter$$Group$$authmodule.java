/*
 * Registers one PROVIDER route for group authmodule, so the path resolves to a service
 * implementation rather than a screen. The put replaces any earlier value under the same key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dranonix.authmodule.service.AuMAuthServiceImpl;

import java.util.Map;

public class ARouter$$Group$$authmodule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/authmodule/service/AuMAuthServiceImpl", RouteMeta.build(RouteType.PROVIDER, AuMAuthServiceImpl.class, "/authmodule/service/aumauthserviceimpl", "authmodule", null, -1, -2147483648));
  }
}
