package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Group "lorsalix" covers this module's provider paths. "osd" is a second, separate
 * group. The screens' paths start with /p2pv3deviceconfigmodule/, the group ARouter reads from
 * them, and their table is the lorsalix one.
 */
public class ARouter$$Root$$LorsaLix implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("osd", ARouter$$Group$$osd.class);
    routes.put("lorsalix", ARouter$$Group$$lorsalix.class);
    routes.put("p2pv3deviceconfigmodule", ARouter$$Group$$lorsalix.class);
  }
}
