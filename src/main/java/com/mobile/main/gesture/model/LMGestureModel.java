/*
 * Empty model for the gesture contract, with no members or state.
 */
package com.mobile.main.gesture.model;

import com.mobile.main.gesture.contract.LMGestureContract;

public class LMGestureModel implements LMGestureContract.LMGestureModel {

}
