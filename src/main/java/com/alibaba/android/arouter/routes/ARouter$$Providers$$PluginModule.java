/*
 * Registers one provider in group "pluginmodule": a lookup for ICordovaWebViewService returns
 * CordovaWebViewServiceImpl, whose path "/pluginmodule/CordovaWebViewService" omits the Impl
 * suffix the class name carries; only the key and class matter for a by-type lookup.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.dranonix.pluginmodule.CordovaWebViewServiceImpl;

import java.util.Map;

public class ARouter$$Providers$$PluginModule implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.mobile.commonlibrary.business.cordovaweb.ICordovaWebViewService", RouteMeta.build(RouteType.PROVIDER, CordovaWebViewServiceImpl.class, "/pluginmodule/CordovaWebViewService", "pluginmodule", null, -1, Integer.MIN_VALUE));
  }
}
