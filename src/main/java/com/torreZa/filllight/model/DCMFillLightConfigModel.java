package com.torreZa.filllight.model;

import com.torreZa.filllight.contract.DCMFillLightConfigContract;

/**
 * 设备管理- 补光配置 Model
 */

public class DCMFillLightConfigModel implements DCMFillLightConfigContract.FillLightSettingModel {

}
