/*
 * An empty implementation of the shared-user model contract, which declares no methods.
 */
package com.braleria.sharedevicephone.model;

import com.braleria.sharedevicephone.contract.SMSharedUserContract;

public class SMSharedUserModel implements SMSharedUserContract.SMSharedUserModel {
}
