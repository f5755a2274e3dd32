/*
 * Registers group "dnkdevicemodule" although the class is named EmptyDNKDeviceModule; paths
 * starting "/dnkdevicemodule/" resolve through ARouter$$Group$$dnkdevicemodule on first use.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$EmptyDNKDeviceModule implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("dnkdevicemodule", ARouter$$Group$$dnkdevicemodule.class);
  }
}
