/*
 * Fills a TIMDownloadSelectActivity's mHost and mChannel from the Serializable intent extras of
 * the same names when ARouter injects it. Each value is cast to its type, and a missing extra
 * leaves its field null.
 */
package com.ixrovex.downselect.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

public class TIMDownloadSelectActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TIMDownloadSelectActivity substitute = (TIMDownloadSelectActivity)target;
    substitute.mHost = (Host)substitute.getIntent().getSerializableExtra("mHost");
    substitute.mChannel = (Channel)substitute.getIntent().getSerializableExtra("mChannel");
  }
}
