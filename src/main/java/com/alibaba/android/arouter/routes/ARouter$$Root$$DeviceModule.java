/*
 * Registers group "devicemodule"; the class is only stored here, and its routes load when a
 * "/devicemodule/..." path first navigates.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$DeviceModule implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("devicemodule", ARouter$$Group$$devicemodule.class);
  }
}
