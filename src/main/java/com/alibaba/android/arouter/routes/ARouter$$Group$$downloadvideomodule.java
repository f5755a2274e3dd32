/*
 * Adds one provider route, DownloadVideoServiceImpl in group downloadvideomodule, to the map given
 * to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixrovex.service.DownloadVideoServiceImpl;

import java.util.Map;

public class ARouter$$Group$$downloadvideomodule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A second put with this key into the same map would replace this entry, so keys must stay
    // unique.
    atlas.put("/downloadvideomodule/service/DownloadVideoServiceImpl", RouteMeta.build(RouteType.PROVIDER, DownloadVideoServiceImpl.class, "/downloadvideomodule/service/downloadvideoserviceimpl", "downloadvideomodule", null, -1, -2147483648));
  }
}
