/*
 * Empty model for the face-alarm screen, with no state or behaviour.
 */
package com.ixmedex.facealarm.model;

import com.ixmedex.facealarm.contract.AMAPFaceAlarmContract;

public class AMAPFaceAlarmModel implements AMAPFaceAlarmContract.AMAPFaceAlarmModel {

    public AMAPFaceAlarmModel() {

    }
}
