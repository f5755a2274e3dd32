/*
 * Registers the sytatix group's routes with ARouter: loadInto adds a screen entry and a service
 * entry to the shared route map. Both store the lower-cased key as their path, the default
 * priority and extras, and no parameter-type map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.sytatix.service.QCMDeviceCallPrintImpl;
import com.sytatix.view.QCMDeviceCallActivity;

import java.util.Map;

/**
 * Routes for the "sytatix" group: one screen and one PROVIDER.
 */
public class ARouter$$Group$$sytatix implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/sytatix/QCMDeviceCallActivity", RouteMeta.build(RouteType.ACTIVITY, QCMDeviceCallActivity.class, "/sytatix/qcmdevicecallactivity", "sytatix", null, -1, Integer.MIN_VALUE));
    // The key names DeviceCallProviderImpl, but the registered class is QCMDeviceCallPrintImpl;
    // lookups by this path return an instance of that class.
    atlas.put("/sytatix/service/provider/DeviceCallProviderImpl", RouteMeta.build(RouteType.PROVIDER, QCMDeviceCallPrintImpl.class, "/sytatix/service/provider/devicecallproviderimpl", "sytatix", null, -1, Integer.MIN_VALUE));
  }
}
