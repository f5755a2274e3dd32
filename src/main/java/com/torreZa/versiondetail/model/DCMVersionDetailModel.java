/*
 * An empty implementation of the contract's Model interface.
 */
package com.torreZa.versiondetail.model;

import com.torreZa.versiondetail.contract.DCMVersionDetailContract;

public class DCMVersionDetailModel implements DCMVersionDetailContract.Model {
}
