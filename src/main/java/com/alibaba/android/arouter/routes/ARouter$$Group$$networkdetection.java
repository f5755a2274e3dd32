/*
 * Registers the networkdetection group's single ACTIVITY route: loadInto maps the mixed-case key
 * to DCMNetWorkDetectionActivity, with the lower-cased path, no parameter-type map and the default
 * priority and extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.torreZa.networkdetection.view.DCMNetWorkDetectionActivity;

import java.util.Map;

public class ARouter$$Group$$networkdetection implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/networkdetection/DCMNetWorkDetectionActivity", RouteMeta.build(RouteType.ACTIVITY, DCMNetWorkDetectionActivity.class, "/networkdetection/dcmnetworkdetectionactivity", "networkdetection", null, -1, Integer.MIN_VALUE));
  }
}
