/*
 * Drop-down popup that lists alarm types through AlarmTypeAdapter, which calls back onClickItem
 * for a chosen type. The list comes from the constructor and is bound in initPopupContent; before
 * then updateAlarmTypeList only stores the new list.
 */
package com.ixmedex.widget;

import android.content.Context;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.ixmedex.R;
import com.ixmedex.widget.bean.AlarmType;
import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.ArrayList;
import java.util.List;

/**
 * 告警类型选择弹窗: a drop-down single-choice list of alarm types under the title. Choosing a type
 * reports it to the delegate and closes the list; closing it in any way is reported too.
 */
public class MdlgAlarmSelectTypeView extends PartShadowPopupView implements AlarmTypeAdapter.AlarmTypeDelegate {
    private Context mContext;
    private ListView alarmSelectTypeList;
    private AlarmTypeAdapter alarmTypeAdapter;
    /**
     * Stays an empty list when the constructor gets null.
     */
    private List<AlarmType> alarmTypes = new ArrayList<>();
    private MdlgAlarmSelectTypeViewDelegate delegate;

    public MdlgAlarmSelectTypeView(@NonNull Context context, List<AlarmType> alarmTypes) {
        super(context);
        this.mContext = context;
        if (alarmTypes != null) {
            this.alarmTypes = alarmTypes;
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dlg_alarm_select_type_view;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        alarmSelectTypeList = findViewById(R.id.alarm_select_type_list);
        alarmTypeAdapter = new AlarmTypeAdapter(mContext, alarmTypes);
        alarmTypeAdapter.setDelegate(this);
        alarmSelectTypeList.setAdapter(alarmTypeAdapter);
    }

    public void setDelegate(MdlgAlarmSelectTypeViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Shows a new list of types (with their selected flags).
     */
    public void updateAlarmTypeList(List<AlarmType> alarmTypes) {
        if (alarmTypes == null) {
            return;
        }
        this.alarmTypes = alarmTypes;
        // The adapter is null until the popup content is built, and initPopupContent then picks up
        // the stored list.
        if (alarmTypeAdapter != null) {
            alarmTypeAdapter.update(alarmTypes);
            alarmTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClickItem(AlarmType item) {
        if (delegate != null) {
            delegate.onClickTypeItem(item);
        }
        // Dismissing leads to onDismiss, so a choice is followed by onClickTypeDissmiss as well.
        dismiss();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        if (delegate != null) {
            delegate.onClickTypeDissmiss();
        }
    }

    public interface MdlgAlarmSelectTypeViewDelegate {
        void onClickTypeItem(AlarmType alarmType);

        void onClickTypeDissmiss();
    }
}
