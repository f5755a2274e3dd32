package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * This module owns two groups, "add" and "zalrevio". Each one loads separately on first
 * use.
 */
public class ARouter$$Root$$ZalreVio implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("add", ARouter$$Group$$add.class);
    routes.put("zalrevio", ARouter$$Group$$zalrevio.class);
    // its providers' paths begin with the module's other name (ARouter takes a path's group from its first part)
    routes.put("adddevicemodule", ARouter$$Group$$zalrevio.class);
  }
}
