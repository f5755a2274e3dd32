package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.pellarel.webview.CommonH5Activity;

import java.util.Map;

/**
 * A shared web view page. The group and key keep the spelling pellarel, and callers must match
 * it exactly.
 */
public class ARouter$$Group$$pellarel implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/commonwiget/webview/CommonH5Activity", RouteMeta.build(RouteType.ACTIVITY, CommonH5Activity.class, "/pellarel/webview/commonh5activity", "pellarel", null, -1, -2147483648));
  }
}
