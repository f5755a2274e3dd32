/*
 * Empty model; the presenter creates one but calls nothing on it.
 */
package com.belrotor.sharedeviceunlogined.model;

import com.belrotor.sharedeviceunlogined.contract.DMShareDeviceUnLoginedContract;

public class DMShareDeviceUnLoginedModel implements DMShareDeviceUnLoginedContract.DMShareDeviceUnLoginedModel {
}
