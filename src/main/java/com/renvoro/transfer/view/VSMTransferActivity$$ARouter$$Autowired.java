/*
 * Copies launch-intent extras into the public fields of VSMTransferActivity when ARouter.inject is
 * called on it. The three string fields are read with their current values as defaults. The
 * storage group list and the active package are parsed from string extras through the
 * SerializationService that ARouter resolves. Without that service, both object fields stay
 * unchanged and an error is logged.
 */
package com.renvoro.transfer.view;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VSMTransferActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is looked up again on every inject call, so a later call sees a newly registered
    // implementation.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VSMTransferActivity substitute = (VSMTransferActivity)target;
    // With no extras bundle, or no "deviceId" key, the field keeps whatever value it already held.
    substitute.deviceId = substitute.getIntent().getExtras() == null ? substitute.deviceId : substitute.getIntent().getExtras().getString("deviceId", substitute.deviceId);
    substitute.deviceType = substitute.getIntent().getExtras() == null ? substitute.deviceType : substitute.getIntent().getExtras().getString("deviceType", substitute.deviceType);
    substitute.hostId = substitute.getIntent().getExtras() == null ? substitute.hostId : substitute.getIntent().getExtras().getString("hostId", substitute.hostId);
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass keeps the generic List element type, which parseObject
      // needs to build VSMCloudStorageGroup items rather than untyped maps.
      substitute.vsmCloudStorageGroups = (java.util.List<com.renvoro.manager.bean.VSMCloudStorageGroup>)serializationService.parseObject(substitute.getIntent().getStringExtra("vsmCloudStorageGroups"), new com.alibaba.android.arouter.facade.model.TypeWrapper<java.util.List<com.renvoro.manager.bean.VSMCloudStorageGroup>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'vsmCloudStorageGroups' in class 'VSMTransferActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    if (null != serializationService) {
      substitute.mVSMActive = (com.renvoro.manager.bean.VSMActive)serializationService.parseObject(substitute.getIntent().getStringExtra("vsmActive"), new com.alibaba.android.arouter.facade.model.TypeWrapper<com.renvoro.manager.bean.VSMActive>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'mVSMActive' in class 'VSMTransferActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
