package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Maps group "calnenor" to its group class, which loads only when first needed, and "admodule" to the same
 * class, which holds the ad detail screen's path "/admodule/webview/AdH5DetailActivity".
 */
public class ARouter$$Root$$CalneNor implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("calnenor", ARouter$$Group$$calnenor.class);
    routes.put("admodule", ARouter$$Group$$calnenor.class);
  }
}
