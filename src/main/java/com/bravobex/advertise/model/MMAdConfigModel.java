/*
 * Empty model for the ad-control screen, inheriting everything from the shared base model.
 */
package com.bravobex.advertise.model;

import com.bravobex.advertise.contract.MMAdControlContract;
import com.mobile.commonlibrary.common.mvp.base.BaseModelContract;

public class MMAdConfigModel extends BaseModelContract implements MMAdControlContract.MMAdControlModel {
}
