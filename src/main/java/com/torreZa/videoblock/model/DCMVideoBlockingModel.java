/*
 * Empty Model for the video blocking contract, with no state or data access.
 */
package com.torreZa.videoblock.model;

import com.torreZa.videoblock.contract.DCMVideoBlockingContract;

public class DCMVideoBlockingModel implements DCMVideoBlockingContract.Model {
}
