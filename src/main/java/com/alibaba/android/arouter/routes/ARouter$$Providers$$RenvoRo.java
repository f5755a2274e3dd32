/*
 * Registers three providers in group "renvoro": two VSM providers under renvoRo's interface names,
 * and OrderDetailService under ARouter's own SerializationService name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.renvoro.order.orderdetail.OrderDetailService;
import com.renvoro.provider.VSMServiceProviderImpl;
import com.renvoro.provider.VSMThirdPaymentProviderImpl;

import java.util.Map;

public class ARouter$$Providers$$RenvoRo implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.mobile.commonlibrary.business.renvoRo.provider.IVSMProvider", RouteMeta.build(RouteType.PROVIDER, VSMServiceProviderImpl.class, "/renvoro/manager/provider/VSMServiceProviderImpl", "renvoro", null, -1, Integer.MIN_VALUE));
    providers.put("com.mobile.commonlibrary.business.renvoRo.provider.VSMThirdPaymentProvider", RouteMeta.build(RouteType.PROVIDER, VSMThirdPaymentProviderImpl.class, "/renvoro/manager/provider/VSMThirdPaymentProviderImpl", "renvoro", null, -1, Integer.MIN_VALUE));
    // Because the key is ARouter's SerializationService interface name, a by-type lookup of that
    // service gets an OrderDetailService, unless a table filling the same map later puts the same
    // key and replaces it.
    providers.put("com.alibaba.android.arouter.facade.service.SerializationService", RouteMeta.build(RouteType.PROVIDER, OrderDetailService.class, "/renvoro/order/OrderDetailService", "renvoro", null, -1, Integer.MIN_VALUE));
  }
}
