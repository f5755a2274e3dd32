/*
 * Fills ARouter's route table with the renvoro group. Each entry maps a path to its destination
 * class, its kind (activity, fragment or provider) and, for a few activities, the types of the
 * extras they read. ARouter calls loadInto the first time a path of this group is navigated to.
 * From then on it looks routes up by the map key, so a caller's path must equal a key exactly,
 * case included.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.renvoro.buy.view.VSMFreeTrialCloudStorageSuccessActivity;
import com.renvoro.buy.view.VSMPayResultActivity;
import com.renvoro.buy.view.VSMRechargeCardActivationActivity;
import com.renvoro.buy.view.VSMScanQRCodeActivity;
import com.renvoro.buy.view.VSMSelectPackageActivity;
import com.renvoro.invoice.view.VSMInvoiceActivity;
import com.renvoro.invoice.view.VSMRequestInvoiceActivity;
import com.renvoro.manager.view.VSMCloudSetActivity;
import com.renvoro.manager.view.VSMCloudStorageActivity;
import com.renvoro.order.orderdetail.OrderDetailService;
import com.renvoro.order.orderdetail.VSMOrderDetailActivity;
import com.renvoro.order.orderlist.VSMOrderListActivity;
import com.renvoro.payment.view.AntomCardPaymentActivity;
import com.renvoro.payment.view.CardPaymentActivity;
import com.renvoro.payment.view.PayPalPaymentActivity;
import com.renvoro.payment.view.PaymentActivity;
import com.renvoro.points.VSMPointsCenterFragment;
import com.renvoro.provider.VSMServiceProviderImpl;
import com.renvoro.provider.VSMThirdPaymentProviderImpl;
import com.renvoro.transfer.view.VSMTransferActivity;
import com.renvoro.transferrecord.view.VSMCloudStorageTransferListActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Group "renvoro" named by ARouter$$Root$$RenvoRo: the value-added service screens (packages,
 * recharge cards, payment, orders, invoices, cloud settings, transfers), the points centre tab and
 * the three providers that ARouter$$Providers$$RenvoRo also lists by type. Paths are the ones the
 * code builds (ARouterInterface, IProviderPath and the callers); parameter types are those of the
 * checked-in $$ARouter$$Autowired classes.
 */
public class ARouter$$Group$$renvoro implements IRouteGroup {
  /**
   * RouteMeta.build takes kind, class, path, group, extra types, priority and extras. -1 and
   * Integer.MIN_VALUE are the defaults of ARouter's Route annotation, so no route here sets a
   * priority or extra flags for interceptors.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/renvoro/VSMScanQRCodeActivity", RouteMeta.build(RouteType.ACTIVITY, VSMScanQRCodeActivity.class, "/renvoro/vsmscanqrcodeactivity", "renvoro", null, -1, Integer.MIN_VALUE));
    // The key says VSMCloudRechargeCardActivation while the class is
    // VSMRechargeCardActivationActivity; callers must use the path, not the class name.
    atlas.put("/renvoro/buy/VSMCloudRechargeCardActivation", RouteMeta.build(RouteType.ACTIVITY, VSMRechargeCardActivationActivity.class, "/renvoro/buy/vsmcloudrechargecardactivation", "renvoro", null, -1, Integer.MIN_VALUE));
    atlas.put("/renvoro/buy/VSMFreeTrialCloudStorageSuccessActivity", RouteMeta.build(RouteType.ACTIVITY, VSMFreeTrialCloudStorageSuccessActivity.class, "/renvoro/buy/vsmfreetrialcloudstoragesuccessactivity", "renvoro", null, -1, Integer.MIN_VALUE));
    atlas.put("/renvoro/buy/VSMPayResultActivity", RouteMeta.build(RouteType.ACTIVITY, VSMPayResultActivity.class, "/renvoro/buy/vsmpayresultactivity", "renvoro", null, -1, Integer.MIN_VALUE));
    atlas.put("/renvoro/buy/VSMSelectPackageActivity", RouteMeta.build(RouteType.ACTIVITY, VSMSelectPackageActivity.class, "/renvoro/buy/vsmselectpackageactivity", "renvoro", null, -1, Integer.MIN_VALUE));
    atlas.put("/renvoro/cloud/VSMCloudSetActivity", RouteMeta.build(RouteType.ACTIVITY, VSMCloudSetActivity.class, "/renvoro/cloud/vsmcloudsetactivity", "renvoro", null, -1, Integer.MIN_VALUE));
    atlas.put("/renvoro/invoice/VSMInvoiceActivity", RouteMeta.build(RouteType.ACTIVITY, VSMInvoiceActivity.class, "/renvoro/invoice/vsminvoiceactivity", "renvoro", null, -1, Integer.MIN_VALUE));
    atlas.put("/renvoro/invoice/VSMRequestInvoiceActivity", RouteMeta.build(RouteType.ACTIVITY, VSMRequestInvoiceActivity.class, "/renvoro/invoice/vsmrequestinvoiceactivity", "renvoro", null, -1, Integer.MIN_VALUE));
    // Here too the path (CloudStorageActivity under manager) differs from the class name.
    atlas.put("/renvoro/manager/CloudStorageActivity", RouteMeta.build(RouteType.ACTIVITY, VSMCloudStorageActivity.class, "/renvoro/manager/cloudstorageactivity", "renvoro", null, -1, Integer.MIN_VALUE));
    // For a provider route, ARouter creates the instance on first navigation, calls its init and
    // keeps it, so later lookups get the same object. DMManagerDevicePresenter reaches this one by
    // this exact path, which is under manager/provider although the class is in
    // com.renvoro.provider.
    atlas.put("/renvoro/manager/provider/VSMServiceProviderImpl", RouteMeta.build(RouteType.PROVIDER, VSMServiceProviderImpl.class, "/renvoro/manager/provider/vsmserviceproviderimpl", "renvoro", null, -1, Integer.MIN_VALUE));
    atlas.put("/renvoro/manager/provider/VSMThirdPaymentProviderImpl", RouteMeta.build(RouteType.PROVIDER, VSMThirdPaymentProviderImpl.class, "/renvoro/manager/provider/vsmthirdpaymentproviderimpl", "renvoro", null, -1, Integer.MIN_VALUE));
    atlas.put("/renvoro/order/OrderDetailService", RouteMeta.build(RouteType.PROVIDER, OrderDetailService.class, "/renvoro/order/orderdetailservice", "renvoro", null, -1, Integer.MIN_VALUE));
    // Each extra's number is ARouter's TypeKind ordinal: 8 is a String and 0 a boolean, so orderId
    // is text and isPaySuccess a boolean. ARouter uses these types to convert query values when a
    // route is opened by URI.
    atlas.put("/renvoro/order/VSMOrderDetailActivity", RouteMeta.build(RouteType.ACTIVITY, VSMOrderDetailActivity.class, "/renvoro/order/vsmorderdetailactivity", "renvoro", new HashMap<String, Integer>() {{put("orderId", 8); put("isPaySuccess", 0);}}, -1, Integer.MIN_VALUE));
    atlas.put("/renvoro/order/VSMOrderListActivity", RouteMeta.build(RouteType.ACTIVITY, VSMOrderListActivity.class, "/renvoro/order/vsmorderlistactivity", "renvoro", null, -1, Integer.MIN_VALUE));
    atlas.put("/renvoro/payment/AntomCardPaymentActivity", RouteMeta.build(RouteType.ACTIVITY, AntomCardPaymentActivity.class, "/renvoro/payment/antomcardpaymentactivity", "renvoro", null, -1, Integer.MIN_VALUE));
    atlas.put("/renvoro/payment/CardPaymentActivity", RouteMeta.build(RouteType.ACTIVITY, CardPaymentActivity.class, "/renvoro/payment/cardpaymentactivity", "renvoro", null, -1, Integer.MIN_VALUE));
    atlas.put("/renvoro/payment/PayPalPaymentActivity", RouteMeta.build(RouteType.ACTIVITY, PayPalPaymentActivity.class, "/renvoro/payment/paypalpaymentactivity", "renvoro", null, -1, Integer.MIN_VALUE));
    // fromType (3) is an int and autoRenewOrder (0) a boolean; the other six extras, price among
    // them, are Strings (8).
    atlas.put("/renvoro/payment/PaymentActivity", RouteMeta.build(RouteType.ACTIVITY, PaymentActivity.class, "/renvoro/payment/paymentactivity", "renvoro", new HashMap<String, Integer>() {{put("deviceId", 8); put("orderId", 8); put("deviceType", 8); put("price", 8); put("fromType", 3); put("autoRenewOrder", 0); put("funnelFrom", 8); put("pkuId", 8);}}, -1, Integer.MIN_VALUE));
    // For a fragment route, navigation returns a new instance of the fragment instead of starting
    // a screen.
    atlas.put("/renvoro/points/VSMPointsCenterFragment", RouteMeta.build(RouteType.FRAGMENT, VSMPointsCenterFragment.class, "/renvoro/points/vsmpointscenterfragment", "renvoro", null, -1, Integer.MIN_VALUE));
    // 11 marks an object extra. ARouter sends vsmCloudStorageGroups and vsmActive as JSON text
    // through the app's SerializationService, and the page's injection parses them back, so both
    // ends rely on that service.
    atlas.put("/renvoro/transfer/view/VSMTransferActivity", RouteMeta.build(RouteType.ACTIVITY, VSMTransferActivity.class, "/renvoro/transfer/view/vsmtransferactivity", "renvoro", new HashMap<String, Integer>() {{put("deviceId", 8); put("deviceType", 8); put("hostId", 8); put("vsmCloudStorageGroups", 11); put("vsmActive", 11);}}, -1, Integer.MIN_VALUE));
    atlas.put("/renvoro/transferrecord/VSMCloudStorageTransferListActivity", RouteMeta.build(RouteType.ACTIVITY, VSMCloudStorageTransferListActivity.class, "/renvoro/transferrecord/vsmcloudstoragetransferlistactivity", "renvoro", null, -1, Integer.MIN_VALUE));
  }
}
