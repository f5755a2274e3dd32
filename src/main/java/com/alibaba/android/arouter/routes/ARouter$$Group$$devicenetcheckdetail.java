package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.torreZa.devicenetcheckdetail.view.DCMDeviceNetCheckDetailActivity;

import java.util.Map;

/**
 * This is its own group, loaded only on the first navigation to a /devicenetcheckdetail/ path. It
 * is not loaded with torreza, even though the class lives in that package.
 */
public class ARouter$$Group$$devicenetcheckdetail implements IRouteGroup {
  /**
   * Load route meta data into input
   *
   * @param atlas input
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/devicenetcheckdetail/DCMDeviceNetCheckDetailActivity", RouteMeta.build(RouteType.ACTIVITY, DCMDeviceNetCheckDetailActivity.class, "/devicenetcheckdetail/dcmdevicenetcheckdetailactivity", "devicenetcheckdetail", null, -1, Integer.MIN_VALUE));
  }
}
