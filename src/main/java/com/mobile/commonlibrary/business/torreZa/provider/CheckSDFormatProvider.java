/*
 * ARouter service contract that registers a host for the SD card format or damage check, clears a
 * host's beep and prompt, dismisses the format dialog and stops the check thread.
 */
package com.mobile.commonlibrary.business.torreZa.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mobile.tddatasdk.bean.Host;

/**
 * @Describe:检查SD卡是否需要格式化或者损坏
 */
public interface CheckSDFormatProvider extends IProvider {


    void setSDFormatCheck(Host host);

    /**
     * 清除检查主机的蜂鸣、提示框
     * @param host
     */
    void clearCheckHost(Host host);



    /**
     * 停止检查线程
     */
    void stopSDFormatCheckThread();


    void dismissSDFormatDialog();
}
