package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.elsazo.service.VisionDeviceProviderImpl;
import com.elsazo.view.VFWVisionForWorldFragment;

import java.util.Map;

/**
 * Group "elsazo" named by ARouter$$Root$$ElsaZo: the vision tab fragment of the home screen and
 * the vision device provider (also found by type through ARouter$$Providers$$ElsaZo).
 */
public class ARouter$$Group$$elsazo implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/elsazo/service/VisionDeviceProviderImpl", RouteMeta.build(RouteType.PROVIDER, VisionDeviceProviderImpl.class, "/elsazo/service/visiondeviceproviderimpl", "elsazo", null, -1, -2147483648));
    atlas.put("/elsazo/view/VFWVisionForWorldFragment", RouteMeta.build(RouteType.FRAGMENT, VFWVisionForWorldFragment.class, "/elsazo/view/vfwvisionforworldfragment", "elsazo", null, -1, -2147483648));
  }
}
