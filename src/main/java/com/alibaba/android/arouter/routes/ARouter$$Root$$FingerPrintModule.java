/*
 * Registers group "fingerprintmodule"; a root entry names only the group class, whose route table
 * ARouter fills lazily on first navigation there.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$FingerPrintModule implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("fingerprintmodule", ARouter$$Group$$fingerprintmodule.class);
  }
}
