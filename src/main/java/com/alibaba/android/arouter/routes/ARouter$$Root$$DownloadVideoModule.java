package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Two groups, "downloadvideomodule" and "ixrovex", so paths under either prefix reach this
 * module's routes.
 */
public class ARouter$$Root$$DownloadVideoModule implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("downloadvideomodule", ARouter$$Group$$downloadvideomodule.class);
    routes.put("ixrovex", ARouter$$Group$$ixrovex.class);
  }
}
