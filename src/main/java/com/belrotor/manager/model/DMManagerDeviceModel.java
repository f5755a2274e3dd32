/*
 * Fetches the device list's hosts for a sort type from the TDDataSDK singleton.
 */
package com.belrotor.manager.model;

import com.belrotor.manager.contract.DMManagerDeviceContract;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import java.util.List;

public class DMManagerDeviceModel implements DMManagerDeviceContract.DMManagerDeviceModel {

    public DMManagerDeviceModel() {
    }

    @Override
    public List<Host> getAllHost(int type) {
        // Each call queries the SDK again, passing the type unchanged.
        return TDDataSDK.getInstance().getAllHostsBySortType(type);
    }

}
