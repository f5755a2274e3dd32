/*
 * Empty implementation of the model interface; it holds no state and its constructor does nothing.
 */
package com.ixmedex.alarmdetail.model;

import com.ixmedex.alarmdetail.contract.AMAlarmDetailContract;

public class AMAlarmDetailModel implements AMAlarmDetailContract.AMAlarmDetailModel {


    public AMAlarmDetailModel() {


    }


}
