/*
 * Registers two groups, "launchmodule" and "lunchmodule", each with its own group class, so paths
 * under either prefix resolve separately.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$LaunchModule implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("launchmodule", ARouter$$Group$$launchmodule.class);
    routes.put("lunchmodule", ARouter$$Group$$lunchmodule.class);
  }
}
