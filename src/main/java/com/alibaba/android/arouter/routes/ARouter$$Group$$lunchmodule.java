/*
 * Registers six activity routes of group lunchmodule into the map passed to loadInto, each under
 * its own sub-segment: ad, fingerprint, gesture, guide, protocol and welcome. All six classes come
 * from com.mobile.main packages, and loadInto writes nothing but these keys.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.mobile.main.advertisement.LMAdvertisementActivity;
import com.mobile.main.authority.LoadHtmlActivity;
import com.mobile.main.fingerprint.view.LMFingerprintActivity;
import com.mobile.main.gesture.view.LMGestureActivity;
import com.mobile.main.guide.LMGuideActivity;
import com.mobile.main.welcome.view.LMWelcomeActivity;

import java.util.Map;

public class ARouter$$Group$$lunchmodule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Every entry here is ACTIVITY with null parameter types, -1 and Integer.MIN_VALUE; only the
    // key, class and lowercased path differ between lines.
    atlas.put("/lunchmodule/ad/LMAdvertisementActivity", RouteMeta.build(RouteType.ACTIVITY, LMAdvertisementActivity.class, "/lunchmodule/ad/lmadvertisementactivity", "lunchmodule", null, -1, -2147483648));
    atlas.put("/lunchmodule/fingerprint/LMFingerprintActivity", RouteMeta.build(RouteType.ACTIVITY, LMFingerprintActivity.class, "/lunchmodule/fingerprint/lmfingerprintactivity", "lunchmodule", null, -1, -2147483648));
    atlas.put("/lunchmodule/gesture/LMGestureActivity", RouteMeta.build(RouteType.ACTIVITY, LMGestureActivity.class, "/lunchmodule/gesture/lmgestureactivity", "lunchmodule", null, -1, -2147483648));
    atlas.put("/lunchmodule/guide/LMGuideActivity", RouteMeta.build(RouteType.ACTIVITY, LMGuideActivity.class, "/lunchmodule/guide/lmguideactivity", "lunchmodule", null, -1, -2147483648));
    // LoadHtmlActivity is imported from an authority package but its key uses protocol/; the
    // segment is free text and need not match the package.
    atlas.put("/lunchmodule/protocol/LoadHtmlActivity", RouteMeta.build(RouteType.ACTIVITY, LoadHtmlActivity.class, "/lunchmodule/protocol/loadhtmlactivity", "lunchmodule", null, -1, -2147483648));
    atlas.put("/lunchmodule/welcome/LMWelcomeActivity", RouteMeta.build(RouteType.ACTIVITY, LMWelcomeActivity.class, "/lunchmodule/welcome/lmwelcomeactivity", "lunchmodule", null, -1, -2147483648));
  }
}
