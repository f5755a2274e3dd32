/*
 * Empty model for the contact-service screen; it holds no state.
 */
package com.bravobex.customerservice.model;

import com.bravobex.customerservice.contract.MMContactServiceContract;

public class MMContactServiceModel implements MMContactServiceContract.ContactServiceModel {

}
