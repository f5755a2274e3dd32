/*
 * Registers one activity route, MMChannelAndLogoActivity, under group localchannellogo in the map
 * passed to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bravobex.localchannellogo.view.MMChannelAndLogoActivity;

import java.util.Map;

public class ARouter$$Group$$localchannellogo implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // No parameter types are passed (null); the key's mixed case is lowercased only in the stored
    // path, not in the key.
    atlas.put("/localchannellogo/MMChannelAndLogoActivity", RouteMeta.build(RouteType.ACTIVITY, MMChannelAndLogoActivity.class, "/localchannellogo/mmchannelandlogoactivity", "localchannellogo", null, -1, -2147483648));
  }
}
