/*
 * Registers four groups for this module; each key is a path's first segment, so "/minemodule/..."
 * loads ARouter$$Group$$minemodule while "/localthemecolor/..." loads its own class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$MineModule implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("localchannellogo", ARouter$$Group$$localchannellogo.class);
    routes.put("localthemecolor", ARouter$$Group$$localthemecolor.class);
    routes.put("minemodule", ARouter$$Group$$minemodule.class);
    routes.put("pannelinstall", ARouter$$Group$$pannelinstall.class);
  }
}
