package com.braleria.sharedevicetdlogined.model;

import com.braleria.sharedevicetdlogined.contract.SMShareDeviceTdLoginedContract;

/**
 * Description: <Td登陆的设备分享界面相关的MVP中的mModel><br>
 */
public class SMShareDeviceTdLoginedModel implements SMShareDeviceTdLoginedContract.SMShareDeviceLoginedModel {
}
