/*
 * Registers two providers in group "launchmodule", keyed by the interface names
 * IWelcomeClassProvider and WelcomeProvider, whose implementations are WelcomeClassProvider and
 * WelcomeImpl.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.mobile.main.common.util.WelcomeClassProvider;
import com.mobile.main.service.WelcomeImpl;

import java.util.Map;

public class ARouter$$Providers$$LaunchModule implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // A key repeated by another provider table filling the same map would overwrite this entry,
    // since each table adds its entries with put.
    providers.put("com.mobile.commonlibrary.common.utils.IWelcomeClassProvider", RouteMeta.build(RouteType.PROVIDER, WelcomeClassProvider.class, "/launchmodule/WelcomeClassProvider", "launchmodule", null, -1, Integer.MIN_VALUE));
    providers.put("com.mobile.commonlibrary.business.welcomModule.provider.WelcomeProvider", RouteMeta.build(RouteType.PROVIDER, WelcomeImpl.class, "/launchmodule/service/WelcomeImpl", "launchmodule", null, -1, Integer.MIN_VALUE));
  }
}
