package com.belrotor.add.model;

import com.belrotor.add.contract.DMAutoSearchContract;

/**
 * Model of the older auto-search screen; the presenter reaches the SDKs itself, so it holds nothing.
 */
public class DMAutoSearchModel implements DMAutoSearchContract.Model {
}
