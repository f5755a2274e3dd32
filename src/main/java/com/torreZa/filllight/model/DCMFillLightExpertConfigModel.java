package com.torreZa.filllight.model;

import com.torreZa.filllight.contract.DCMFillLightConfigContract;

/**
 * 设备管理- 补光配置 专家模式 Model
 */

public class DCMFillLightExpertConfigModel implements DCMFillLightConfigContract.FillLightSettingModel {

}
