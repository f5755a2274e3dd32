/*
 * Implements the model for the set-password contract. The presenter creates an instance but sends
 * its requests through TDDataSDK.
 */
package com.brirevio.register.model;

import com.brirevio.register.contract.UMUserSetPwdContract;

public class UMUserSetPwdModel implements UMUserSetPwdContract.Model {


    @Override
    public void userRegiste() {

    }

    @Override
    public void resetPassword() {

    }
}
