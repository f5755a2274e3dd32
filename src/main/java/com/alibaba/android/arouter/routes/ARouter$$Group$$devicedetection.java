/*
 * Registers the devicedetection route group, which ARouter loads when a /devicedetection/ path is
 * first requested.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.torreZa.devicedetection.view.DCMDeviceNetWorkDetectionActivity;

import java.util.Map;

public class ARouter$$Group$$devicedetection implements IRouteGroup {
  /**
   * Load route meta data into input
   *
   * @param atlas input
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps mixed case; the path stored in RouteMeta is the same text lower-cased, under
    // the group named by its first segment.
    atlas.put("/devicedetection/DCMDeviceNetWorkDetectionActivity", RouteMeta.build(RouteType.ACTIVITY, DCMDeviceNetWorkDetectionActivity.class, "/devicedetection/dcmdevicenetworkdetectionactivity", "devicedetection", null, -1, Integer.MIN_VALUE));
  }
}
