/*
 * Registers two providers in group "homemodule": IHomeClassProvider resolves to HomeClassProvoder
 * and HomeProvider to HMHomeService.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.zenbeto.common.HomeClassProvoder;
import com.zenbeto.main.HMHomeService;

import java.util.Map;

public class ARouter$$Providers$$HomeModule implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.mobile.commonlibrary.common.utils.IHomeClassProvider", RouteMeta.build(RouteType.PROVIDER, HomeClassProvoder.class, "/homemodule/HomeClassProvider", "homemodule", null, -1, Integer.MIN_VALUE));
    // The path "/homemodule/homeservice" need not match the class name; the destination class, not
    // the path, is what gets instantiated for a by-interface lookup.
    providers.put("com.mobile.commonlibrary.business.homeModule.provider.HomeProvider", RouteMeta.build(RouteType.PROVIDER, HMHomeService.class, "/homemodule/homeservice", "homemodule", null, -1, Integer.MIN_VALUE));
  }
}
