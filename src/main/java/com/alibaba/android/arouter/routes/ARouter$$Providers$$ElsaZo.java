package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.elsazo.service.VisionDeviceProviderImpl;

import java.util.Map;

/**
 * Single provider: VisionDeviceProvider lookups resolve to VisionDeviceProviderImpl in group
 * "elsazo", taken from the path's first segment.
 */
public class ARouter$$Providers$$ElsaZo implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.mobile.commonlibrary.business.elsaZo.provider.VisionDeviceProvider", RouteMeta.build(RouteType.PROVIDER, VisionDeviceProviderImpl.class, "/elsazo/service/VisionDeviceProviderImpl", "elsazo", null, -1, Integer.MIN_VALUE));
  }
}
