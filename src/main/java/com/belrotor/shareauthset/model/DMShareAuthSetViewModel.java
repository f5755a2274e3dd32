/*
 * Model for the share-permission settings screen; it holds no state and no logic.
 */
package com.belrotor.shareauthset.model;

import com.belrotor.shareauthset.contract.DMShareAuthSetViewContract;

public class DMShareAuthSetViewModel implements DMShareAuthSetViewContract.DMShareAuthSetModel {
    public DMShareAuthSetViewModel() {
    }
}
