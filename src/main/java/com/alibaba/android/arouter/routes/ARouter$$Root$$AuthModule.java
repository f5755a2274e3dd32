/*
 * Maps group "authmodule" to its group class, whose routes ARouter loads only when a
 * "/authmodule/..." path is first used.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$AuthModule implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("authmodule", ARouter$$Group$$authmodule.class);
  }
}
