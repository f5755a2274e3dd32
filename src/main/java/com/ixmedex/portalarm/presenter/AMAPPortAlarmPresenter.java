/*
 * Asks the device for a host's port alarm ability and turns the reply into one enable flag per
 * alarm input, which it hands to the view as a list. The view is held until onDetach clears it,
 * and both callbacks skip the view when it is gone. Nothing reaches the view when the host is
 * null, no device is found, or the host reports no alarm inputs.
 */
package com.ixmedex.portalarm.presenter;

import com.ixmedex.common.bean.PortAlarmEnableInfo;
import com.ixmedex.portalarm.contract.AMAPPortAlarmContract;
import com.ixmedex.portalarm.model.AMAPPortAlarmModel;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.ixmedex.R;

import java.util.ArrayList;
import java.util.List;

public class AMAPPortAlarmPresenter implements AMAPPortAlarmContract.AMAPPortAlertPresenter {

    private AMAPPortAlarmContract.AMAPPortAlertView mView;
    private AMAPPortAlarmContract.AMAPPortAlertModel model;

    public AMAPPortAlarmPresenter(AMAPPortAlarmContract.AMAPPortAlertView view) {
        mView = view;
        model = new AMAPPortAlarmModel();
    }

    @Override
    public void onDetach() {
        // Clearing the view makes isViewAttach false and stops late callbacks from touching it.
        if (mView != null) mView = null;
        if (model != null) model = null;
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    @Override
    public void getP2PPortAlarmAbility(Host host) {
        if(host == null){
            BCLLog.e("host == null");
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice != null && host.getiAlarmInCount() > 0)
        {
            easyDevice.getP2PPortAlarmAbility(new TDSDKListener.TDGetP2PPortAlarmAbilityCallBack()
            {
                @Override
                public void onSuccess(int channelId, List<Integer> list)
                {
                    // Builds exactly one entry per alarm input, for indexes 0 to alarmInCount
                    // minus one.
                    List<PortAlarmEnableInfo> tmp = new ArrayList<>();
                    int alarmInCount = host.getiAlarmInCount();
                    for (int i = 0; i < alarmInCount; i++)
                    {
                        PortAlarmEnableInfo enableInfo = new PortAlarmEnableInfo();
                        enableInfo.setIndex(i);
                        // Only these two connection types read the ability bits; every other type
                        // marks all ports enabled.
                        if(host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() ||
                                host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue())
                        {
                            // Ports at or past the channel count get no bit and count as enabled.
                            if(i < host.getiChannelCount())
                            {
                                // Each list element carries 32 ports: port 35 reads element 1, bit
                                // 3, and a missing element leaves the port enabled.
                                int index = i / 32;
                                int diff = i % 32;
                                if(index >= list.size())
                                {
                                    enableInfo.setEnable(true);
                                    tmp.add(enableInfo);
                                    continue;
                                }

                                int ability = 0;
                                ability = list.get(index);

                                // Shift then mask keeps one bit; with diff 31 the sign-extending
                                // shift still leaves that port's bit in bit 0.
                                int temp = (ability >> diff) & 0x01;
                                boolean enable = false;
                                if (temp == 1)
                                {
                                    enable = true;
                                }
                                enableInfo.setEnable(enable);
                            }
                            else
                            {
                                enableInfo.setEnable(true);
                            }
                        }
                        else
                        {
                            enableInfo.setEnable(true);
                        }
                        tmp.add(enableInfo);
                    }
                    if (mView != null)
                        mView.showList(tmp);
                }

                @Override
                public void onError(int errorCode)
                {
                    // Logs the error code and, if a view is attached, shows the failure text with
                    // the code in brackets.
                    BCLLog.e("getP2PPortAlarmAbility onError: " + errorCode);
                    if (mView != null)
                        mView.showToast(BCLStringUtils.getString(R.string.am_get_alarm_param_failed) + "(" + errorCode + ")");
                }
            });
        }
    }
}
