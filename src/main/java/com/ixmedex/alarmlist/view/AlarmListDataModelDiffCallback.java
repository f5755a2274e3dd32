/*
 * Lets the quick adapter diff AlarmDataBean lists. Item identity rests on equal toString output,
 * so two beans with matching string forms count as one item. Contents match only when equals
 * holds.
 */
package com.ixmedex.alarmlist.view;

import android.text.TextUtils;

import com.ixmedex.alarmtab.bean.AlarmListDataModel;
import com.chad.library.adapter.base.diff.BaseQuickDiffCallback;

import java.util.List;

public class AlarmListDataModelDiffCallback extends BaseQuickDiffCallback<AlarmListDataModel.AlarmDataBean> {
    public AlarmListDataModelDiffCallback(List<AlarmListDataModel.AlarmDataBean> list) {
        super(list);
    }

    @Override
    protected boolean areItemsTheSame(AlarmListDataModel.AlarmDataBean oldItem, AlarmListDataModel.AlarmDataBean newItem) {
        return TextUtils.equals(oldItem.toString(), newItem.toString());
    }

    @Override
    protected boolean areContentsTheSame(AlarmListDataModel.AlarmDataBean oldItem, AlarmListDataModel.AlarmDataBean newItem) {
        return oldItem.equals(newItem);
    }
}
