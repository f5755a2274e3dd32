package com.ixmedex.facealarmdetail.model;

import com.ixmedex.facealarmdetail.contract.AMFaceAlarmDetailContract;

/**
 * 描述：人脸报警详情的Model
 */
public class AMFaceAlarmDetailModel implements AMFaceAlarmDetailContract.AMFaceAlarmDetailModel {
}
