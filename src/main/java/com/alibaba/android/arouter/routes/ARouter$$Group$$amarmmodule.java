/*
 * Adds one activity route to the atlas map the router passes in. The stored path is the key in
 * lower case, and group amarmmodule equals the key's first segment.
 */
package com.alibaba.android.arouter.routes;

import com.ixmedex.videoplay.MfrmPublicLiveController;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * The group is spelled amarmmodule, not ixmedex. The key says PlaybackActivity but opens
 * MfrmPublicLiveController.
 */
public class ARouter$$Group$$amarmmodule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/amarmmodule/videoplay/PlaybackActivity", RouteMeta.build(RouteType.ACTIVITY, MfrmPublicLiveController.class, "/amarmmodule/videoplay/playbackactivity", "amarmmodule", null, -1, -2147483648));
  }
}
