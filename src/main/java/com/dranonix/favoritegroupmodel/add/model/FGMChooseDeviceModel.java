/*
 * Empty model; the device list is built in the presenter.
 */
package com.dranonix.favoritegroupmodel.add.model;

import com.dranonix.favoritegroupmodel.add.constract.FGMChooseDeviceContract;

public class FGMChooseDeviceModel implements FGMChooseDeviceContract.Model {
}
