/*
 * Copies two launch-intent extras onto a TIMDownloadInfoActivity when ARouter injection runs for
 * it. isFromAlarm falls back to the field's current value when the extra is missing. alarmBundle
 * becomes null when its extra is missing. The activity triggers this from initView.
 */
package com.ixrovex.downloadinfo.view;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TIMDownloadInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TIMDownloadInfoActivity substitute = (TIMDownloadInfoActivity)target;
    substitute.isFromAlarm = substitute.getIntent().getBooleanExtra("isFromAlarm", substitute.isFromAlarm);
    substitute.alarmBundle = (android.os.Bundle) substitute.getIntent().getParcelableExtra("alarmBundle");
  }
}
