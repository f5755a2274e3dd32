/*
 * Copies route parameters from the launching Intent into TIMDownloadListActivity's public fields,
 * so the activity must call ARouter's inject before reading them.
 */
package com.ixrovex.downloadinfo.view;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TIMDownloadListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TIMDownloadListActivity substitute = (TIMDownloadListActivity)target;
    // The boolean extras fall back to the field's current value, so a missing key keeps false; a
    // missing alarmBundle becomes null.
    substitute.isFromAlarm = substitute.getIntent().getBooleanExtra("isFromAlarm", substitute.isFromAlarm);
    substitute.alarmBundle = (Bundle) substitute.getIntent().getParcelableExtra("alarmBundle");
    substitute.isShowCloud = substitute.getIntent().getBooleanExtra("isShowCloud", substitute.isShowCloud);
  }
}
