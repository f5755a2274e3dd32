/*
 * Registers the dradatro group's routes with ARouter: loadInto fills the map it is given with five
 * path-to-RouteMeta entries, and the library then resolves navigation for these paths from that
 * map. Each entry pairs a mixed-case path key with its target class, route type, a lower-cased
 * copy of the key, the group name, no parameter-type map, priority -1 and extras
 * Integer.MIN_VALUE, which are the @Route annotation defaults.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dradatro.aisearch.detail.PlayBackAISearchDetailViewActivity;
import com.dradatro.newplayback.view.PBMNewPlaybackActivity;
import com.dradatro.playback.view.PBMPlaybackActivity;
import com.dradatro.service.PlayBackServiceImpl;
import com.dradatro.service.WakeDeviceProviderImpl;

import java.util.Map;

/**
 * Routes for the "dradatro" group: three screens followed by two PROVIDER services.
 */
public class ARouter$$Group$$dradatro implements IRouteGroup {
  /**
   * Map.put overwrites an existing key with an equal entry, so loading the group a second time
   * leaves the map's contents unchanged.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/dradatro/aisearch/PlayBackAISearchDetailViewActivity", RouteMeta.build(RouteType.ACTIVITY, PlayBackAISearchDetailViewActivity.class, "/dradatro/aisearch/playbackaisearchdetailviewactivity", "dradatro", null, -1, Integer.MIN_VALUE));
    atlas.put("/dradatro/newplayback/view/PBMNewPlaybackActivity", RouteMeta.build(RouteType.ACTIVITY, PBMNewPlaybackActivity.class, "/dradatro/newplayback/view/pbmnewplaybackactivity", "dradatro", null, -1, Integer.MIN_VALUE));
    // The key ends in PlaybackActivity while the target class is PBMPlaybackActivity, so callers
    // must use the key string as written, not the class name.
    atlas.put("/dradatro/playback/view/PlaybackActivity", RouteMeta.build(RouteType.ACTIVITY, PBMPlaybackActivity.class, "/dradatro/playback/view/playbackactivity", "dradatro", null, -1, Integer.MIN_VALUE));
    // PROVIDER routes are services, not screens: ARouter builds one instance of the class on first
    // lookup, calls its init and caches it.
    atlas.put("/dradatro/service/PlayBackServiceImpl", RouteMeta.build(RouteType.PROVIDER, PlayBackServiceImpl.class, "/dradatro/service/playbackserviceimpl", "dradatro", null, -1, Integer.MIN_VALUE));
    atlas.put("/dradatro/service/WakeDeviceProviderImpl", RouteMeta.build(RouteType.PROVIDER, WakeDeviceProviderImpl.class, "/dradatro/service/wakedeviceproviderimpl", "dradatro", null, -1, Integer.MIN_VALUE));
  }
}
