/*
 * Registers ten route groups for one module, each key a path prefix tied to its own group class,
 * so navigating "/summertime/..." loads only ARouter$$Group$$summertime and leaves the other nine
 * unloaded.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$TorreZa implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // The order of these puts does not matter because every key here is distinct; a root loaded
    // later that puts one of these keys would replace the entry.
    routes.put("channelalarmandmessage", ARouter$$Group$$channelalarmandmessage.class);
    routes.put("torreza", ARouter$$Group$$torreza.class);
    routes.put("devicedetection", ARouter$$Group$$devicedetection.class);
    routes.put("devicenetcheckdetail", ARouter$$Group$$devicenetcheckdetail.class);
    routes.put("hostalarmandmessage", ARouter$$Group$$hostalarmandmessage.class);
    routes.put("ipcalarmandmessage", ARouter$$Group$$ipcalarmandmessage.class);
    routes.put("networkdetection", ARouter$$Group$$networkdetection.class);
    routes.put("nvralarmandmessage", ARouter$$Group$$nvralarmandmessage.class);
    routes.put("nvrsharemessage", ARouter$$Group$$nvrsharemessage.class);
    routes.put("summertime", ARouter$$Group$$summertime.class);
  }
}
