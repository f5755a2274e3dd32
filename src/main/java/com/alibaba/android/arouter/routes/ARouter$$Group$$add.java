/*
 * Registers one activity route for group add. loadInto puts a RouteMeta into the caller's atlas
 * under a mixed-case key, and the stored path is that same key lowercased.
 */
package com.alibaba.android.arouter.routes;

import com.zalrevio.add.view.ADMSerialnumberAddDevice;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$add implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/add/DMSerialnumberAddDevice", RouteMeta.build(RouteType.ACTIVITY, ADMSerialnumberAddDevice.class, "/add/dmserialnumberadddevice", "add", null, -1, -2147483648));
  }
}
