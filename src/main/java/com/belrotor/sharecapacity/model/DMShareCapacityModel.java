package com.belrotor.sharecapacity.model;

import com.braleria.sharecapacity.model.SMShareCapacityModel;

/**
 * Pay-channel, package, pay and pay-result requests of the share-capacity screen: the share
 * module's model serves them, reporting to a DMShareCapacityContract.DMShareCapacityListener.
 */
public class DMShareCapacityModel extends SMShareCapacityModel {
}
