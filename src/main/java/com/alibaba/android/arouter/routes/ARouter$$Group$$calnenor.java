package com.alibaba.android.arouter.routes;

import com.calnenor.detail.view.AdH5DetailActivity;
import com.calnenor.service.AdServiceImpl;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Group calnenor holds one provider and one activity. Both keys start with /calnenor/ because
 * ARouter picks the group from the first path segment.
 */
public class ARouter$$Group$$calnenor implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/calnenor/service/AdServiceImpl", RouteMeta.build(RouteType.PROVIDER, AdServiceImpl.class, "/calnenor/service/adserviceimpl", "calnenor", null, -1, -2147483648));
    atlas.put("/admodule/webview/AdH5DetailActivity", RouteMeta.build(RouteType.ACTIVITY, AdH5DetailActivity.class, "/calnenor/webview/adh5detailactivity", "calnenor", null, -1, -2147483648));
  }
}
