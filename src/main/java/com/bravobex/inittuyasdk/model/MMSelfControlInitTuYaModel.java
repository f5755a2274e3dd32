/*
 * Empty model that only satisfies the contract's model interface for the presenter.
 */
package com.bravobex.inittuyasdk.model;

import com.bravobex.inittuyasdk.contract.MMSelfControlInitTuYaContract;

public class MMSelfControlInitTuYaModel implements MMSelfControlInitTuYaContract.SelfControlInitTuYaModel {

}
