package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Group "lorsalix" covers this module's provider paths. "osd" is a second, separate
 * group.
 */
public class ARouter$$Root$$LorsaLix implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("osd", ARouter$$Group$$osd.class);
    routes.put("lorsalix", ARouter$$Group$$lorsalix.class);
  }
}
