package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Registers group "pellarel". Paths must start with "/pellarel/" to reach it.
 */
public class ARouter$$Root$$PellaRel implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("pellarel", ARouter$$Group$$pellarel.class);
  }
}
