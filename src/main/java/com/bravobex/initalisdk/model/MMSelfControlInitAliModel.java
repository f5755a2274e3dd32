/*
 * Stateless, empty model; the presenter creates one but calls nothing on it.
 */
package com.bravobex.initalisdk.model;

import com.bravobex.initalisdk.contract.MMSelfControlInitAliContract;

public class MMSelfControlInitAliModel implements MMSelfControlInitAliContract.SelfControlInitAliModel {
    public MMSelfControlInitAliModel() {
        super();
    }
}
