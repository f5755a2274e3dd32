/*
 * Implements the auto-search contract's Model with no members, so it holds nothing.
 */
package com.zalrevio.add.model;

import com.zalrevio.add.contract.ADMAutoSearchContract;

public class ADMAutoSearchModel implements ADMAutoSearchContract.Model {
}
