/*
 * Registers one provider route, DNKDeviceServiceImpl, under group dnkdevicemodule by writing a
 * single entry into the map passed to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dranonix.emptydnkdevicemodule.service.DNKDeviceServiceImpl;

import java.util.Map;

public class ARouter$$Group$$dnkdevicemodule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // No parameter type map is given (null), and -2147483648 is Integer.MIN_VALUE.
    atlas.put("/dnkdevicemodule/service/DNKDeviceServiceImpl", RouteMeta.build(RouteType.PROVIDER, DNKDeviceServiceImpl.class, "/dnkdevicemodule/service/dnkdeviceserviceimpl", "dnkdevicemodule", null, -1, -2147483648));
  }
}
