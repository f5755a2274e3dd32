/*
 * Declares an ARouter IProvider that shows and dismisses a manual time dialog for a Host and
 * stores a keyed NTP no-reminder choice.
 */
package com.mobile.commonlibrary.common.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mobile.tddatasdk.bean.Host;

public interface ManualTimeProvider extends IProvider {
    void checkAndShowManualTime(Context activity, Host host);
    void dismissManualTimeDialog();
    void setNTPNoReminder(Context activity , String ntpNoReminderKey ,boolean isCheck);
}
