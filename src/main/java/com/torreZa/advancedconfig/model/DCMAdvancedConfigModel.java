/*
 * Empty implementation of the advanced-config Model interface, which declares no methods.
 */
package com.torreZa.advancedconfig.model;

import com.torreZa.advancedconfig.contract.DCMAdvancedConfigContract;

public class DCMAdvancedConfigModel implements DCMAdvancedConfigContract.Model{
}
