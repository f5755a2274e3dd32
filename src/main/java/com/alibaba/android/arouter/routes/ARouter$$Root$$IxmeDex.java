package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Two groups, "ixmedex" and "amarmmodule". A path resolves only through the group named by its
 * first segment.
 */
public class ARouter$$Root$$IxmeDex implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("ixmedex", ARouter$$Group$$ixmedex.class);
    routes.put("amarmmodule", ARouter$$Group$$amarmmodule.class);
  }
}
