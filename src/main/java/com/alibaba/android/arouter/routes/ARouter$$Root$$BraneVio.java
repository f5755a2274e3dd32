package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Registers group "branevio". A later put with this key from another root would replace
 * it.
 */
public class ARouter$$Root$$BraneVio implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("branevio", ARouter$$Group$$branevio.class);
  }
}
