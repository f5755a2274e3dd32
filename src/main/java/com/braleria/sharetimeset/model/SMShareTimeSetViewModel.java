package com.braleria.sharetimeset.model;

import com.braleria.sharetimeset.contract.SMShareTimeSetViewContract;

/**
 * 分享设置时间功能Model类
 */
public class SMShareTimeSetViewModel implements SMShareTimeSetViewContract.SMShareTimeSetModel {
}
