/*
 * Empty implementation of the contract's model interface, created by MMMinePresenter's
 * constructor.
 */
package com.bravobex.mine.model;

import com.bravobex.mine.contract.MMMineContract;

public class MMMineModel implements MMMineContract.HMMineModel {


}
