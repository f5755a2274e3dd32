/*
 * Registers one provider in group "sharemodule": a lookup for IShareDeviceProvider, an interface
 * under common.provider rather than a business package, returns ShareDeviceProviderImpl from path
 * "/sharemodule/sharedevice/ShareDeviceProviderImpl".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.braleria.sharedevice.provider.ShareDeviceProviderImpl;

import java.util.Map;

public class ARouter$$Providers$$ShareModule implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.mobile.commonlibrary.common.provider.IShareDeviceProvider", RouteMeta.build(RouteType.PROVIDER, ShareDeviceProviderImpl.class, "/sharemodule/sharedevice/ShareDeviceProviderImpl", "sharemodule", null, -1, Integer.MIN_VALUE));
  }
}
