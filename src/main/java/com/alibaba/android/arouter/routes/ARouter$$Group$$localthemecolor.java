/*
 * Registers one activity route, MMThemeColorSetActivity, under group localthemecolor in the map
 * given to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bravobex.localthemecolor.view.MMThemeColorSetActivity;

import java.util.Map;

public class ARouter$$Group$$localthemecolor implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Callers must use the mixed-case key /localthemecolor/MMThemeColorSetActivity; the lowercased
    // form is only the path stored inside RouteMeta.
    atlas.put("/localthemecolor/MMThemeColorSetActivity", RouteMeta.build(RouteType.ACTIVITY, MMThemeColorSetActivity.class, "/localthemecolor/mmthemecolorsetactivity", "localthemecolor", null, -1, -2147483648));
  }
}
