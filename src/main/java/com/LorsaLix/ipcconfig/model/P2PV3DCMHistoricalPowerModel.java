/*
 * Empty class that serves as the model type of the historical power contract.
 */
package com.LorsaLix.ipcconfig.model;

import com.LorsaLix.ipcconfig.contract.P2PV3DCMHistoricalPowerContract;

public class P2PV3DCMHistoricalPowerModel implements P2PV3DCMHistoricalPowerContract.HistoricalPowerModel {

}
