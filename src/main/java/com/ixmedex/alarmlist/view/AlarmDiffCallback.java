/*
 * Lets the quick adapter diff Alarm lists. Two entries are the same item when their string ids
 * match under TextUtils.equals, where two null ids also match. They count as unchanged only when
 * Alarm.equals holds.
 */
package com.ixmedex.alarmlist.view;

import android.text.TextUtils;

import com.chad.library.adapter.base.diff.BaseQuickDiffCallback;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;

import java.util.List;

public class AlarmDiffCallback extends BaseQuickDiffCallback<Alarm> {
    public AlarmDiffCallback(List<Alarm> list) {
        super(list);
    }

    @Override
    public boolean areItemsTheSame(Alarm oldItem, Alarm newItem) {
        return TextUtils.equals(oldItem.getStrId(), newItem.getStrId());
    }

    @Override
    public boolean areContentsTheSame(Alarm oldItem, Alarm newItem) {
        // 如果包括设备状态等的改变，是要判断AlarmStatus最终状态的变化，要进行深入的比较
        // 如果换成alibean的话，该类一定要重写equals()方法
        return oldItem.equals(newItem);
    }
}
