/*
 * Registers the minemodule group's route table with ARouter: loadInto puts thirty-three entries
 * into the shared route map, thirty-two ACTIVITY routes and one FRAGMENT route. Navigation to any
 * path beginning with /minemodule/ is resolved from these entries after the group is loaded. The
 * class keeps no state, and each entry is independent of the others. Every RouteMeta stores the
 * key lower-cased as its path, the explicit group name minemodule, no parameter-type map, priority
 * -1 and extras Integer.MIN_VALUE, the @Route defaults. Because keys keep their mixed case, a
 * caller's path must match the key exactly.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bravobex.advertise.view.MMAdControlActivity;
import com.bravobex.album.album.view.MMAlbumActivity;
import com.bravobex.album.img.view.MMImageDetailsActivity;
import com.bravobex.album.search.view.MMAdvancedSearchActivity;
import com.bravobex.album.search.view.MMSearchActivityActivity;
import com.bravobex.areaselection.MMAreaSelectionActivity;
import com.bravobex.codeselection.MMCountryCodeSelectionActivity;
import com.bravobex.commontools.MfrmCommonToolsActivity;
import com.bravobex.commontools.changeip.MMSameWifiActivity;
import com.bravobex.customerservice.view.MMContactServiceActivity;
import com.bravobex.devicefindpassword.view.MMDeviceFindPwdActivity;
import com.bravobex.devicefindpwdsuccess.view.MMDeviceFindPwdSuccessActivity;
import com.bravobex.devicetransfer.account.view.MMDeviceTransferAccountActivity;
import com.bravobex.devicetransfer.list.view.MMDeviceTransferListActivity;
import com.bravobex.devicetransfer.result.view.MMDeviceTransferResultActivity;
import com.bravobex.devicetransfer.verify.view.MMDeviceTransferVerifyActivity;
import com.bravobex.findpwdtype.view.MMFindPwdTypeSelectActivity;
import com.bravobex.helpabout.view.MMHelpAboutActivity;
import com.bravobex.helpaboutfeedback.MMHAFeedbackActivity;
import com.bravobex.initalisdk.view.MMSelfControlInitAliActivity;
import com.bravobex.initpushsdk.view.MMSelfControlInitPushActivity;
import com.bravobex.inittuyasdk.view.MMSelfControlInitTuYaActivity;
import com.bravobex.localconfig.view.MMLocalConfigActivity;
import com.bravobex.localconfiggesturereset.MMGestureResetActivity;
import com.bravobex.localconfiggestureresetting.MMGestureSettingActivity;
import com.bravobex.migrateserver.view.MMSelectMigrateServerNodesActivity;
import com.bravobex.mine.view.MMMineFragment;
import com.bravobex.mysharedevice.MMMyShareDeviceActivity;
import com.bravobex.qrcode.MMRestPwdScanQRCodeActivity;
import com.bravobex.qrcode.MMWifiConfigScanQRCodeActivity;
import com.bravobex.resetpwd.view.MMResetPwdActivity;
import com.bravobex.useraccountqrcode.MMShowAccountQRCodeController;
import com.bravobex.web.MMWebActivity;

import java.util.Map;

/**
 * Implementing IRouteGroup is what lets ARouter fill its route map from this class; the group
 * argument in every entry matches the first path segment, /minemodule/.
 */
public class ARouter$$Group$$minemodule implements IRouteGroup {
  /**
   * The puts follow the ASCII order of their keys, which is why the two root-level MM keys,
   * starting with uppercase letters, come before the lowercase folders. Every key is distinct, so
   * the order has no effect on lookups.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Both QR-code scan screens sit directly under the group root, with no subfolder segment,
    // unlike every other key in this table.
    atlas.put("/minemodule/MMRestPwdScanQRCodeActivity", RouteMeta.build(RouteType.ACTIVITY, MMRestPwdScanQRCodeActivity.class, "/minemodule/mmrestpwdscanqrcodeactivity", "minemodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/minemodule/MMWifiConfigScanQRCodeActivity", RouteMeta.build(RouteType.ACTIVITY, MMWifiConfigScanQRCodeActivity.class, "/minemodule/mmwificonfigscanqrcodeactivity", "minemodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/minemodule/advertise/MMAdControlActivity", RouteMeta.build(RouteType.ACTIVITY, MMAdControlActivity.class, "/minemodule/advertise/mmadcontrolactivity", "minemodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/minemodule/album/MMAlbumActivity", RouteMeta.build(RouteType.ACTIVITY, MMAlbumActivity.class, "/minemodule/album/mmalbumactivity", "minemodule", null, -1, Integer.MIN_VALUE));
    // A nested segment such as album/img is only part of the key string; grouping comes from the
    // explicit group argument, which stays minemodule.
    atlas.put("/minemodule/album/img/MMImageDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, MMImageDetailsActivity.class, "/minemodule/album/img/mmimagedetailsactivity", "minemodule", null, -1, Integer.MIN_VALUE));
    // The key says MMAdvSearchActivity but the target is MMAdvancedSearchActivity; the stored path
    // is derived from the key, not the class. For example,
    // /minemodule/album/search/MMAdvSearchActivity lower-cases to
    // /minemodule/album/search/mmadvsearchactivity.
    atlas.put("/minemodule/album/search/MMAdvSearchActivity", RouteMeta.build(RouteType.ACTIVITY, MMAdvancedSearchActivity.class, "/minemodule/album/search/mmadvsearchactivity", "minemodule", null, -1, Integer.MIN_VALUE));
    // The key drops the doubled suffix of MMSearchActivityActivity, so callers must navigate to
    // /minemodule/album/search/MMSearchActivity to reach that class.
    atlas.put("/minemodule/album/search/MMSearchActivity", RouteMeta.build(RouteType.ACTIVITY, MMSearchActivityActivity.class, "/minemodule/album/search/mmsearchactivity", "minemodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/minemodule/areaselection/MMAreaSelectionActivity", RouteMeta.build(RouteType.ACTIVITY, MMAreaSelectionActivity.class, "/minemodule/areaselection/mmareaselectionactivity", "minemodule", null, -1, Integer.MIN_VALUE));
    // The key uses only the changeip segment, although the class sits under a commontools
    // subpackage; the key and the package path are independent.
    atlas.put("/minemodule/changeip/MMSameWifiActivity", RouteMeta.build(RouteType.ACTIVITY, MMSameWifiActivity.class, "/minemodule/changeip/mmsamewifiactivity", "minemodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/minemodule/codeselection/MMCountryCodeSelectionActivity", RouteMeta.build(RouteType.ACTIVITY, MMCountryCodeSelectionActivity.class, "/minemodule/codeselection/mmcountrycodeselectionactivity", "minemodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/minemodule/commontools/MfrmCommonToolsActivity", RouteMeta.build(RouteType.ACTIVITY, MfrmCommonToolsActivity.class, "/minemodule/commontools/mfrmcommontoolsactivity", "minemodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/minemodule/contactservice/MMContactServiceActivity", RouteMeta.build(RouteType.ACTIVITY, MMContactServiceActivity.class, "/minemodule/contactservice/mmcontactserviceactivity", "minemodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/minemodule/devicefindpwd/MMDeviceFindPwdActivity", RouteMeta.build(RouteType.ACTIVITY, MMDeviceFindPwdActivity.class, "/minemodule/devicefindpwd/mmdevicefindpwdactivity", "minemodule", null, -1, Integer.MIN_VALUE));
    // This key ends in MMDeviceFindPwdActivity like the entry above and differs only by the
    // devicefindpwdsuccess folder. That folder alone makes it resolve to
    // MMDeviceFindPwdSuccessActivity instead of MMDeviceFindPwdActivity.
    atlas.put("/minemodule/devicefindpwdsuccess/MMDeviceFindPwdActivity", RouteMeta.build(RouteType.ACTIVITY, MMDeviceFindPwdSuccessActivity.class, "/minemodule/devicefindpwdsuccess/mmdevicefindpwdactivity", "minemodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/minemodule/devicetransfer/MMDeviceTransferAccountActivity", RouteMeta.build(RouteType.ACTIVITY, MMDeviceTransferAccountActivity.class, "/minemodule/devicetransfer/mmdevicetransferaccountactivity", "minemodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/minemodule/devicetransfer/MMDeviceTransferListActivity", RouteMeta.build(RouteType.ACTIVITY, MMDeviceTransferListActivity.class, "/minemodule/devicetransfer/mmdevicetransferlistactivity", "minemodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/minemodule/devicetransfer/MMDeviceTransferResultActivity", RouteMeta.build(RouteType.ACTIVITY, MMDeviceTransferResultActivity.class, "/minemodule/devicetransfer/mmdevicetransferresultactivity", "minemodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/minemodule/devicetransfer/MMDeviceTransferVerifyActivity", RouteMeta.build(RouteType.ACTIVITY, MMDeviceTransferVerifyActivity.class, "/minemodule/devicetransfer/mmdevicetransferverifyactivity", "minemodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/minemodule/findpwdtype/MMFindPwdTypeSelectActivity", RouteMeta.build(RouteType.ACTIVITY, MMFindPwdTypeSelectActivity.class, "/minemodule/findpwdtype/mmfindpwdtypeselectactivity", "minemodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/minemodule/helpabout/MMHAFeedbackActivity", RouteMeta.build(RouteType.ACTIVITY, MMHAFeedbackActivity.class, "/minemodule/helpabout/mmhafeedbackactivity", "minemodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/minemodule/helpabout/MMHelpAboutActivity", RouteMeta.build(RouteType.ACTIVITY, MMHelpAboutActivity.class, "/minemodule/helpabout/mmhelpaboutactivity", "minemodule", null, -1, Integer.MIN_VALUE));
    // All three self-control init screens share the initalisdk folder, so only the final segment
    // (Ali, Push or TuYa) tells their keys apart.
    atlas.put("/minemodule/initalisdk/MMSelfControlInitAliActivity", RouteMeta.build(RouteType.ACTIVITY, MMSelfControlInitAliActivity.class, "/minemodule/initalisdk/mmselfcontrolinitaliactivity", "minemodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/minemodule/initalisdk/MMSelfControlInitPushActivity", RouteMeta.build(RouteType.ACTIVITY, MMSelfControlInitPushActivity.class, "/minemodule/initalisdk/mmselfcontrolinitpushactivity", "minemodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/minemodule/initalisdk/MMSelfControlInitTuYaActivity", RouteMeta.build(RouteType.ACTIVITY, MMSelfControlInitTuYaActivity.class, "/minemodule/initalisdk/mmselfcontrolinittuyaactivity", "minemodule", null, -1, Integer.MIN_VALUE));
    // Gesture reset and gesture setting live in separate packages but share the localconfig folder
    // in their keys, next to MMLocalConfigActivity.
    atlas.put("/minemodule/localconfig/MMGestureResetActivity", RouteMeta.build(RouteType.ACTIVITY, MMGestureResetActivity.class, "/minemodule/localconfig/mmgestureresetactivity", "minemodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/minemodule/localconfig/MMGestureSettingActivity", RouteMeta.build(RouteType.ACTIVITY, MMGestureSettingActivity.class, "/minemodule/localconfig/mmgesturesettingactivity", "minemodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/minemodule/localconfig/MMLocalConfigActivity", RouteMeta.build(RouteType.ACTIVITY, MMLocalConfigActivity.class, "/minemodule/localconfig/mmlocalconfigactivity", "minemodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/minemodule/migrateserver/MMSelectMigrateServerNodesActivity", RouteMeta.build(RouteType.ACTIVITY, MMSelectMigrateServerNodesActivity.class, "/minemodule/migrateserver/mmselectmigrateservernodesactivity", "minemodule", null, -1, Integer.MIN_VALUE));
    // This entry is typed ACTIVITY even though the class is named Controller, so navigation starts
    // it as a screen. Its key uses the DM prefix while the class uses MM.
    atlas.put("/minemodule/mine/DMShowAccountQRCodeController", RouteMeta.build(RouteType.ACTIVITY, MMShowAccountQRCodeController.class, "/minemodule/mine/dmshowaccountqrcodecontroller", "minemodule", null, -1, Integer.MIN_VALUE));
    // This is the only FRAGMENT entry: ARouter's navigation creates and returns a new instance of
    // the class rather than starting it, so callers receive an Object to cast and attach
    // themselves.
    atlas.put("/minemodule/mine/MMMineFragment", RouteMeta.build(RouteType.FRAGMENT, MMMineFragment.class, "/minemodule/mine/mmminefragment", "minemodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/minemodule/mysharedevice/MMMyShareDeviceActivity", RouteMeta.build(RouteType.ACTIVITY, MMMyShareDeviceActivity.class, "/minemodule/mysharedevice/mmmysharedeviceactivity", "minemodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/minemodule/resetpwd/MMResetPwdActivity", RouteMeta.build(RouteType.ACTIVITY, MMResetPwdActivity.class, "/minemodule/resetpwd/mmresetpwdactivity", "minemodule", null, -1, Integer.MIN_VALUE));
    // The web screen's key is last in ASCII order; like every entry, it is reached by the exact
    // mixed-case key.
    atlas.put("/minemodule/web/MMWebActivity", RouteMeta.build(RouteType.ACTIVITY, MMWebActivity.class, "/minemodule/web/mmwebactivity", "minemodule", null, -1, Integer.MIN_VALUE));
  }
}
