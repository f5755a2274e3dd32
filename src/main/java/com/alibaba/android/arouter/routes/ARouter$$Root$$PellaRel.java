package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Registers group "pellarel", and under "commonwiget" the same table, which holds the common H5 screen's path
 * "/commonwiget/webview/CommonH5Activity".
 */
public class ARouter$$Root$$PellaRel implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("pellarel", ARouter$$Group$$pellarel.class);
    routes.put("commonwiget", ARouter$$Group$$pellarel.class);
  }
}
