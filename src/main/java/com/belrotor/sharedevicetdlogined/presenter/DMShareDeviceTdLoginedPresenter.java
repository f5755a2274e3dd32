/*
 * Fetches the host for an id from the TDDataSDK singleton and passes it straight to the view on
 * the calling thread, without going through the model.
 */
package com.belrotor.sharedevicetdlogined.presenter;

import com.belrotor.sharedevicetdlogined.contract.DMShareDeviceTdLoginedContract;
import com.belrotor.sharedevicetdlogined.model.DMShareDeviceTdLoginedModel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;

public class DMShareDeviceTdLoginedPresenter implements DMShareDeviceTdLoginedContract.DMShareDeviceLoginedPresenter {

    private DMShareDeviceTdLoginedContract.DMShareDeviceLoginedView mView;
    private DMShareDeviceTdLoginedContract.DMShareDeviceLoginedModel model;

    public DMShareDeviceTdLoginedPresenter(DMShareDeviceTdLoginedContract.DMShareDeviceLoginedView view) {
        this.mView = view;
        model = new DMShareDeviceTdLoginedModel();
    }

    @Override
    public void getHostChannels(String hostId) {
        // The host is forwarded even when the lookup gives null; the view then leaves its list and
        // host name unset.
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        mView.getHostChannelsSuccess(host);
    }

    @Override
    public void onDetach() {

    }

    @Override
    public boolean isViewAttach() {
        return false;
    }
}
