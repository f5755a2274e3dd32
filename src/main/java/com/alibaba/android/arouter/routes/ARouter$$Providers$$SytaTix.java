/*
 * Registers one provider in group "sytatix": DeviceCallProvider resolves to
 * QCMDeviceCallPrintImpl.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.sytatix.service.QCMDeviceCallPrintImpl;

import java.util.Map;

public class ARouter$$Providers$$SytaTix implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The path ends in DeviceCallProviderImpl while the class is QCMDeviceCallPrintImpl; the
    // destination class passed here, not the path, is what ARouter instantiates for this key.
    providers.put("com.mobile.commonlibrary.business.sytaTix.provider.DeviceCallProvider", RouteMeta.build(RouteType.PROVIDER, QCMDeviceCallPrintImpl.class, "/sytatix/service/provider/DeviceCallProviderImpl", "sytatix", null, -1, Integer.MIN_VALUE));
  }
}
