/*
 * Empty model implementation of the contract's model interface; it holds no state.
 */
package com.mobile.fingerprintmodule.gesture.model;

import com.mobile.fingerprintmodule.gesture.contract.FPMGestureLoginContract;

public class FPMGestureLoginModel implements FPMGestureLoginContract.FPMGestureLoginModel {

}
