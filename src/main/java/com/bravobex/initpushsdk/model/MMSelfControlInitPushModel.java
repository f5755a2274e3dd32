/*
 * Stateless, empty model; the presenter creates one but calls nothing on it.
 */
package com.bravobex.initpushsdk.model;

import com.bravobex.initpushsdk.contract.MMSelfControlInitPushContract;

public class MMSelfControlInitPushModel implements MMSelfControlInitPushContract.SelfControlInitPushModel {
    public MMSelfControlInitPushModel() {
        super();
    }
}
