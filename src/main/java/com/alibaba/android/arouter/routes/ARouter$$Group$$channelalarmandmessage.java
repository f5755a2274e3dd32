package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.torreZa.channelalarmandmessage.view.DCMChannelAlarmAndMessageSettingActivity;

import java.util.Map;

/**
 * The group is named after its path segment, channelalarmandmessage, not the torreZa
 * package the activity lives in. Lazy loading goes by that segment.
 */
public class ARouter$$Group$$channelalarmandmessage implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/channelalarmandmessage/DCMChannelAlarmAndMessageSettingActivity", RouteMeta.build(RouteType.ACTIVITY, DCMChannelAlarmAndMessageSettingActivity.class, "/channelalarmandmessage/dcmchannelalarmandmessagesettingactivity", "channelalarmandmessage", null, -1, -2147483648));
  }
}
