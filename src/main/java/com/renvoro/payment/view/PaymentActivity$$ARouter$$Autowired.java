/*
 * Copies route extras into PaymentActivity's public fields when ARouter injects a target. Each key
 * is read with the field's current value as the fallback, so an absent key or an absent extras
 * bundle leaves that field unchanged.
 */
package com.renvoro.payment.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PaymentActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // target must be a PaymentActivity; any other object fails this cast.
    PaymentActivity substitute = (PaymentActivity)target;
    substitute.deviceId = substitute.getIntent().getExtras() == null ? substitute.deviceId : substitute.getIntent().getExtras().getString("deviceId", substitute.deviceId);
    substitute.orderId = substitute.getIntent().getExtras() == null ? substitute.orderId : substitute.getIntent().getExtras().getString("orderId", substitute.orderId);
    substitute.deviceType = substitute.getIntent().getExtras() == null ? substitute.deviceType : substitute.getIntent().getExtras().getString("deviceType", substitute.deviceType);
    substitute.price = substitute.getIntent().getExtras() == null ? substitute.price : substitute.getIntent().getExtras().getString("price", substitute.price);
    // The int and boolean extras are read through getIntExtra and getBooleanExtra, which need no
    // bundle null check and also fall back to the current value.
    substitute.fromType = substitute.getIntent().getIntExtra("fromType", substitute.fromType);
    substitute.autoRenewOrder = substitute.getIntent().getBooleanExtra("autoRenewOrder", substitute.autoRenewOrder);
    substitute.funnelFrom = substitute.getIntent().getExtras() == null ? substitute.funnelFrom : substitute.getIntent().getExtras().getString("funnelFrom", substitute.funnelFrom);
    substitute.pkuId = substitute.getIntent().getExtras() == null ? substitute.pkuId : substitute.getIntent().getExtras().getString("pkuId", substitute.pkuId);
  }
}
