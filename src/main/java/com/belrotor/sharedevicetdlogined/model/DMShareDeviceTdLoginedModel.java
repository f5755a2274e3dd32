/*
 * Empty model implementation; the presenter creates it but calls nothing on it.
 */
package com.belrotor.sharedevicetdlogined.model;

import com.belrotor.sharedevicetdlogined.contract.DMShareDeviceTdLoginedContract;

public class DMShareDeviceTdLoginedModel implements DMShareDeviceTdLoginedContract.DMShareDeviceLoginedModel {

}
