/*
 * Provides the contract's Model role; the presenter creates one but sends the rename through
 * TDDataSDK instead.
 */
package com.brirevio.modifyname.model;

import com.mobile.network.NetCallback;
import com.brirevio.modifyname.contract.UMModifyUserNameContract;

public class UMModifyUserNameModel implements UMModifyUserNameContract.Model {
    @Override
    public void modifyUserName(String userName, NetCallback callback) {
    }
}
