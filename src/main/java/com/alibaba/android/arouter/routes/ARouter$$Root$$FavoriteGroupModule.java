/*
 * Registers group "favoritegroupmodel", ending in model rather than module, so only paths starting
 * "/favoritegroupmodel/" reach this group class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$FavoriteGroupModule implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("favoritegroupmodel", ARouter$$Group$$favoritegroupmodel.class);
  }
}
