/*
 * Registers five routes of group fingerprintmodule into the caller's map: four activities and one
 * provider. Three activities come from this module's own packages, while the gesture setting key
 * points to a class imported from com.bravobex.localconfiggestureresetting. loadInto reads nothing
 * and only writes these keys into the given map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bravobex.localconfiggestureresetting.MMGestureSettingActivity;
import com.mobile.fingerprintmodule.fingerprint.view.FPMFingerprintLoginActivity;
import com.mobile.fingerprintmodule.gesture.view.FPMGestureLoginActivity;
import com.mobile.fingerprintmodule.gesture.view.FPMGestureResetActivity;
import com.mobile.fingerprintmodule.service.FingerPrintImpl;

import java.util.Map;

public class ARouter$$Group$$fingerprintmodule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each key keeps the casing of its class name while RouteMeta stores the lowercased form, so
    // FPMFingerprintLoginActivity becomes fpmfingerprintloginactivity in the stored path.
    atlas.put("/fingerprintmodule/FPMFingerprintLoginActivity", RouteMeta.build(RouteType.ACTIVITY, FPMFingerprintLoginActivity.class, "/fingerprintmodule/fpmfingerprintloginactivity", "fingerprintmodule", null, -1, -2147483648));
    atlas.put("/fingerprintmodule/FPMGestureLoginActivity", RouteMeta.build(RouteType.ACTIVITY, FPMGestureLoginActivity.class, "/fingerprintmodule/fpmgestureloginactivity", "fingerprintmodule", null, -1, -2147483648));
    atlas.put("/fingerprintmodule/FPMGestureResetActivity", RouteMeta.build(RouteType.ACTIVITY, FPMGestureResetActivity.class, "/fingerprintmodule/fpmgestureresetactivity", "fingerprintmodule", null, -1, -2147483648));
    // The gesture setting screen of this module stands in the mine module as
    // MMGestureSettingActivity (same extras isReset/isLocal), so this key opens that class.
    atlas.put("/fingerprintmodule/FPMGestureSettingActivity", RouteMeta.build(RouteType.ACTIVITY, MMGestureSettingActivity.class, "/fingerprintmodule/fpmgesturesettingactivity", "fingerprintmodule", null, -1, -2147483648));
    // Only this provider key adds service/provider/ below the group; the activity keys above sit
    // directly under /fingerprintmodule/.
    atlas.put("/fingerprintmodule/service/provider/FingerPrintImpl", RouteMeta.build(RouteType.PROVIDER, FingerPrintImpl.class, "/fingerprintmodule/service/provider/fingerprintimpl", "fingerprintmodule", null, -1, -2147483648));
  }
}
