/*
 * Empty model with no state or methods; the presenter only creates it and later drops it.
 */
package com.braleria.sharedeviceunlogined.model;

import com.braleria.sharedeviceunlogined.contract.SMShareDeviceUnLoginedContract;

public class SMShareDeviceUnLoginedModel implements SMShareDeviceUnLoginedContract.SMShareDeviceUnLoginedModel {
    public SMShareDeviceUnLoginedModel() {
    }
}
