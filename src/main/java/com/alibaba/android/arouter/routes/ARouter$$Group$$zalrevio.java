/*
 * Fills the atlas with the device-adding feature's routes: seventeen activities and three
 * providers, all in group zalrevio. Each entry's stored path is its key lowercased, except for two
 * provider keys. Those keys begin with /adddevicemodule/ while their stored paths begin with
 * /zalrevio/. loadInto only puts values into the map it is given. The caller owns that map and
 * decides when this group is loaded.
 */
package com.alibaba.android.arouter.routes;

import com.zalrevio.activation.view.ADMDeviceActivationSearchActivity;
import com.zalrevio.add.qrcode.ADMScanQRCodeActivity;
import com.zalrevio.add.view.ADMAddDeviceActivity;
import com.belrotor.add.view.DMAddEasyDDNSDeviceActivity;
import com.zalrevio.add.view.ADMNewWifiIPCAddTypeSelectController;
import com.zalrevio.add.view.ADMWifiIPCAddTypeSelectController;
import com.zalrevio.bind.provider.ADMP2PBindAliServiceProviderImpl;
import com.zalrevio.bluetooth.provider.P2PProBluetoothProviderImpl;
import com.zalrevio.bluetooth.view.ADMBluetoothAddTypeSelectActivity;
import com.zalrevio.bluetooth.view.ADMBluetoothConnectActivity;
import com.zalrevio.changeip.view.ADMChangeDeviceIPInfoActivity;
import com.zalrevio.changeip.view.ADMLanDeviceSearchActivity;
import com.zalrevio.help.ADMQRCodeHelpActivity;
import com.zalrevio.provider.AddDeviceProviderImpl;
import com.zalrevio.unbind.view.ADMUNBindDeviceActivity;
import com.zalrevio.wificonnect.apconnect.WifiConnectDeviceByAPController;
import com.zalrevio.wificonnect.setting.WifiResetController;
import com.zalrevio.wificonnect.setting.WifiResetNextController;
import com.zalrevio.wificonnect.setting.WifiStartSettingController;
import com.zalrevio.wificonnect.wired.WifiConnectDeviceByWiredController;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Registers every route of the zalrevio group. ARouter loads a group lazily, the first time
 * a path whose first segment names it is requested, so each key must start with /zalrevio/
 * and carry group "zalrevio".
 */
public class ARouter$$Group$$zalrevio implements IRouteGroup {
  /**
   * No entries are removed or checked first. A duplicate key would overwrite silently, and the
   * twenty keys here are all distinct.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Example: the key /zalrevio/ADMAddDeviceActivity is stored with path
    // /zalrevio/admadddeviceactivity. Callers still pass the mixed-case key, since the map is
    // keyed by it.
    atlas.put("/zalrevio/ADMAddDeviceActivity", RouteMeta.build(RouteType.ACTIVITY, ADMAddDeviceActivity.class, "/zalrevio/admadddeviceactivity", "zalrevio", null, -1, -2147483648));
    atlas.put("/zalrevio/ADMQRCodeHelpActivity", RouteMeta.build(RouteType.ACTIVITY, ADMQRCodeHelpActivity.class, "/zalrevio/admqrcodehelpactivity", "zalrevio", null, -1, -2147483648));
    atlas.put("/zalrevio/ADMScanQRCodeActivity", RouteMeta.build(RouteType.ACTIVITY, ADMScanQRCodeActivity.class, "/zalrevio/admscanqrcodeactivity", "zalrevio", null, -1, -2147483648));
    atlas.put("/zalrevio/ADMUNBindDeviceActivity", RouteMeta.build(RouteType.ACTIVITY, ADMUNBindDeviceActivity.class, "/zalrevio/admunbinddeviceactivity", "zalrevio", null, -1, -2147483648));
    // From here on, several keys drop the leading A of the class name.
    // DMDeviceActivationSearchActivity opens ADMDeviceActivationSearchActivity, and the stored
    // path follows the key, not the class.
    atlas.put("/zalrevio/activation/DMDeviceActivationSearchActivity", RouteMeta.build(RouteType.ACTIVITY, ADMDeviceActivationSearchActivity.class, "/zalrevio/activation/dmdeviceactivationsearchactivity", "zalrevio", null, -1, -2147483648));
    // This destination is imported from the belrotor package, yet it is registered in this group
    // under the add subpath.
    atlas.put("/zalrevio/add/DMAddEasyDDNSDeviceActivity", RouteMeta.build(RouteType.ACTIVITY, DMAddEasyDDNSDeviceActivity.class, "/zalrevio/add/dmaddeasyddnsdeviceactivity", "zalrevio", null, -1, -2147483648));
    atlas.put("/zalrevio/add/DMNewWifiIPCAddTypeSelectController", RouteMeta.build(RouteType.ACTIVITY, ADMNewWifiIPCAddTypeSelectController.class, "/zalrevio/add/dmnewwifiipcaddtypeselectcontroller", "zalrevio", null, -1, -2147483648));
    // Started by path from ADMZxingQRCode and WifiQRCodeController; the table had no entry for it.
    atlas.put("/zalrevio/add/DMWifiIPCAddTypeSelectController", RouteMeta.build(RouteType.ACTIVITY, ADMWifiIPCAddTypeSelectController.class, "/zalrevio/add/dmwifiipcaddtypeselectcontroller", "zalrevio", null, -1, -2147483648));
    // The key's first segment is adddevicemodule, while the stored path and group are zalrevio.
    // Callers asking by key must use the adddevicemodule string exactly as written here.
    atlas.put("/adddevicemodule/bind/provider/P2PBindAliServiceProviderImpl", RouteMeta.build(RouteType.PROVIDER, ADMP2PBindAliServiceProviderImpl.class, "/zalrevio/bind/provider/p2pbindaliserviceproviderimpl", "zalrevio", null, -1, -2147483648));
    atlas.put("/zalrevio/bluetooth/ADMBluetoothAddTypeSelectActivity", RouteMeta.build(RouteType.ACTIVITY, ADMBluetoothAddTypeSelectActivity.class, "/zalrevio/bluetooth/admbluetoothaddtypeselectactivity", "zalrevio", null, -1, -2147483648));
    atlas.put("/zalrevio/bluetooth/ADMBluetoothConnectActivity", RouteMeta.build(RouteType.ACTIVITY, ADMBluetoothConnectActivity.class, "/zalrevio/bluetooth/admbluetoothconnectactivity", "zalrevio", null, -1, -2147483648));
    // This is the same split as the bind provider above: an adddevicemodule key with a zalrevio
    // stored path and group.
    atlas.put("/adddevicemodule/bluetooth/provider/P2PProBluetoothProviderImpl", RouteMeta.build(RouteType.PROVIDER, P2PProBluetoothProviderImpl.class, "/zalrevio/bluetooth/provider/p2pprobluetoothproviderimpl", "zalrevio", null, -1, -2147483648));
    atlas.put("/zalrevio/changeip/DMChangeDeviceIPInfoActivity", RouteMeta.build(RouteType.ACTIVITY, ADMChangeDeviceIPInfoActivity.class, "/zalrevio/changeip/dmchangedeviceipinfoactivity", "zalrevio", null, -1, -2147483648));
    atlas.put("/zalrevio/changeip/DMLanDeviceSearchActivity", RouteMeta.build(RouteType.ACTIVITY, ADMLanDeviceSearchActivity.class, "/zalrevio/changeip/dmlandevicesearchactivity", "zalrevio", null, -1, -2147483648));
    // The key adds a service segment that the class's package does not have, so the key has to be
    // copied as written.
    atlas.put("/zalrevio/service/provider/AddDeviceProviderImpl", RouteMeta.build(RouteType.PROVIDER, AddDeviceProviderImpl.class, "/zalrevio/service/provider/adddeviceproviderimpl", "zalrevio", null, -1, -2147483648));
    atlas.put("/zalrevio/wificonnect/WifiConnectDeviceByAPController", RouteMeta.build(RouteType.ACTIVITY, WifiConnectDeviceByAPController.class, "/zalrevio/wificonnect/wificonnectdevicebyapcontroller", "zalrevio", null, -1, -2147483648));
    atlas.put("/zalrevio/wificonnect/WifiConnectDeviceByWiredController", RouteMeta.build(RouteType.ACTIVITY, WifiConnectDeviceByWiredController.class, "/zalrevio/wificonnect/wificonnectdevicebywiredcontroller", "zalrevio", null, -1, -2147483648));
    // WifiResetNextController and WifiStartSettingController are keyed under wificonnect/, even
    // though all three setting-package classes share one import package.
    atlas.put("/zalrevio/wificonnect/WifiResetNextController", RouteMeta.build(RouteType.ACTIVITY, WifiResetNextController.class, "/zalrevio/wificonnect/wifiresetnextcontroller", "zalrevio", null, -1, -2147483648));
    atlas.put("/zalrevio/wificonnect/WifiStartSettingController", RouteMeta.build(RouteType.ACTIVITY, WifiStartSettingController.class, "/zalrevio/wificonnect/wifistartsettingcontroller", "zalrevio", null, -1, -2147483648));
    // Only WifiResetController keeps the setting segment in its key, so its path is one level
    // deeper than its two siblings.
    atlas.put("/zalrevio/wificonnect/setting/WifiResetController", RouteMeta.build(RouteType.ACTIVITY, WifiResetController.class, "/zalrevio/wificonnect/setting/wifiresetcontroller", "zalrevio", null, -1, -2147483648));
  }
}
