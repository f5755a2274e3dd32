/*
 * Registers one provider in group "usermodule", so a by-interface lookup for UserProvider is
 * served by UMUserLoginService; its short path "/usermodule/userservice" carries the group as its
 * first segment.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.brirevio.login.view.UMUserLoginService;

import java.util.Map;

public class ARouter$$Providers$$UserModule implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.mobile.commonlibrary.business.userModule.provider.UserProvider", RouteMeta.build(RouteType.PROVIDER, UMUserLoginService.class, "/usermodule/userservice", "usermodule", null, -1, Integer.MIN_VALUE));
  }
}
