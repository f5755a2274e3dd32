/*
 * Empty implementation of the linkage-disarm model interface, which declares no methods.
 */
package com.torreZa.alarmdisarm.model;

import com.torreZa.alarmdisarm.contract.DCMAlarmLinkageDisarmContract;

public class DCMAlarmLinkageDisarmListModel implements DCMAlarmLinkageDisarmContract.DCMAlarmLinkageDisarmModel {
}
