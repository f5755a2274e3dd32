/*
 * Fills ARouter's provider index with two entries, each keyed by the full name of the interface a
 * caller asks for and holding the RouteMeta that builds the implementing class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.dradatro.service.PlayBackServiceImpl;
import com.dradatro.service.WakeDeviceProviderImpl;

import java.util.Map;

/**
 * Both entries share group "dradatro", taken from the path's first segment:
 * "/dradatro/service/..." gives "dradatro".
 */
public class ARouter$$Providers$$DradaTro implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The trailing null, -1 and Integer.MIN_VALUE leave parameter types unset, priority at -1 and
    // the extra field at Integer.MIN_VALUE; both entries here pass the same three values.
    providers.put("com.mobile.commonlibrary.business.dradaTro.provider.PlayBackTabProvider", RouteMeta.build(RouteType.PROVIDER, PlayBackServiceImpl.class, "/dradatro/service/PlayBackServiceImpl", "dradatro", null, -1, Integer.MIN_VALUE));
    providers.put("com.mobile.commonlibrary.business.dradaTro.provider.WakeDeviceProvider", RouteMeta.build(RouteType.PROVIDER, WakeDeviceProviderImpl.class, "/dradatro/service/WakeDeviceProviderImpl", "dradatro", null, -1, Integer.MIN_VALUE));
  }
}
