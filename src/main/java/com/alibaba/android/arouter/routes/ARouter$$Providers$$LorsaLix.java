/*
 * Registers two providers in group "lorsalix", although both keys sit under other modules'
 * packages (torreZa, ixmeDex) and both paths begin with "/p2pv3deviceconfigmodule".
 */
package com.alibaba.android.arouter.routes;

import com.LorsaLix.ipcconfig.service.OneAlarmProviderImpl;
import com.LorsaLix.provider.P2PV3ComputingPowerProviderImpl;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

public class ARouter$$Providers$$LorsaLix implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The group stored is the explicit "lorsalix" argument, not the path's first segment; a lookup
    // by interface name reaches OneAlarmProviderImpl whatever the path's last segment says.
    providers.put("com.mobile.commonlibrary.business.torreZa.provider.OnlySupportOneAlarmProvider", RouteMeta.build(RouteType.PROVIDER, OneAlarmProviderImpl.class, "/p2pv3deviceconfigmodule/ipcconfig/service/AlarmEnableProviderImpl", "lorsalix", null, -1, Integer.MIN_VALUE));
    providers.put("com.mobile.commonlibrary.business.ixmeDex.provider.AMComputingPowerProvider", RouteMeta.build(RouteType.PROVIDER, P2PV3ComputingPowerProviderImpl.class, "/p2pv3deviceconfigmodule/manager/provider/P2PV3ComputingPowerProviderImpl", "lorsalix", null, -1, Integer.MIN_VALUE));
  }
}
