/*
 * Registers one activity route, DCMIPCAlarmAndMessageSettingActivity, under group
 * ipcalarmandmessage in the map passed to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.torreZa.ipcalarmandmessage.view.DCMIPCAlarmAndMessageSettingActivity;

import java.util.Map;

public class ARouter$$Group$$ipcalarmandmessage implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group argument equals the key's first segment; the stored path is the key lowercased.
    atlas.put("/ipcalarmandmessage/DCMIPCAlarmAndMessageSettingActivity", RouteMeta.build(RouteType.ACTIVITY, DCMIPCAlarmAndMessageSettingActivity.class, "/ipcalarmandmessage/dcmipcalarmandmessagesettingactivity", "ipcalarmandmessage", null, -1, -2147483648));
  }
}
