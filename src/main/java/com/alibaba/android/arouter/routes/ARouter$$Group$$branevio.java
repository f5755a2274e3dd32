/*
 * Registers four routes of group branevio, three activities and one provider, into the map handed
 * to loadInto. The method reads no state and only writes to that map, so calling it again just
 * puts the same four keys again.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.branevio.checkupdate.provider.CheckUpdateProviderImpl;
import com.branevio.devices_update.view.DUMDevicesUpdateActivity;
import com.branevio.deviceupdate.DUMDeviceUpdate;
import com.branevio.deviceupdate.MfrmDeviceUpdateDialogController;

import java.util.Map;

/**
 * Fills the atlas for group "branevio". Each key's first segment equals the group
 * argument passed to RouteMeta.build.
 */
public class ARouter$$Group$$branevio implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Keys keep the class's casing but the stored path is lowercased: key
    // /branevio/DUMDeviceUpdate holds path /branevio/dumdeviceupdate, so lookups need the exact
    // key string.
    atlas.put("/branevio/DUMDeviceUpdate", RouteMeta.build(RouteType.ACTIVITY, DUMDeviceUpdate.class, "/branevio/dumdeviceupdate", "branevio", null, -1, -2147483648));
    atlas.put("/branevio/DUMDevicesUpdateActivity", RouteMeta.build(RouteType.ACTIVITY, DUMDevicesUpdateActivity.class, "/branevio/dumdevicesupdateactivity", "branevio", null, -1, -2147483648));
    atlas.put("/branevio/MfrmDeviceUpdateDialogController", RouteMeta.build(RouteType.ACTIVITY, MfrmDeviceUpdateDialogController.class, "/branevio/mfrmdeviceupdatedialogcontroller", "branevio", null, -1, -2147483648));
    // The only PROVIDER entry here, and its key nests deeper below the group than the activity
    // keys do.
    atlas.put("/branevio/checkupdate/provider/CheckUpdateProviderImpl", RouteMeta.build(RouteType.PROVIDER, CheckUpdateProviderImpl.class, "/branevio/checkupdate/provider/checkupdateproviderimpl", "branevio", null, -1, -2147483648));
  }
}
