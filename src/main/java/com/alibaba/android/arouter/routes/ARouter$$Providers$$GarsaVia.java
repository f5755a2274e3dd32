package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.garsavia.realply.service.ManualTimeServiceImpl;
import com.garsavia.realply.service.RealPlayServiceImpl;
import com.garsavia.realply.service.WindowStyleServiceImpl;

import java.util.Map;

/**
 * Three providers in group "garsavia". Each key must be unique across all provider tables
 * loaded into the same map, or the last one loaded wins.
 */
public class ARouter$$Providers$$GarsaVia implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // ManualTimeProvider sits under common.provider, not business.garsaVia, yet this module
    // still serves it.
    providers.put("com.mobile.commonlibrary.common.provider.ManualTimeProvider", RouteMeta.build(RouteType.PROVIDER, ManualTimeServiceImpl.class, "/garsavia/service/ManualTimeServiceImpl", "garsavia", null, -1, Integer.MIN_VALUE));
    providers.put("com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider", RouteMeta.build(RouteType.PROVIDER, RealPlayServiceImpl.class, "/garsavia/service/RealPlayServiceImpl", "garsavia", null, -1, Integer.MIN_VALUE));
    providers.put("com.mobile.commonlibrary.business.garsaVia.provider.WindowStyleProvider", RouteMeta.build(RouteType.PROVIDER, WindowStyleServiceImpl.class, "/garsavia/service/WindowStyleServiceImpl", "garsavia", null, -1, Integer.MIN_VALUE));
  }
}
