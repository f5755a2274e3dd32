/*
 * Fills one list row for each device whose cloud-storage expiry date has to change, showing the
 * device name, the storage plan, the old expiry date and the new one. Each row comes from the
 * layout passed to super and is bound through the nested ViewHolder, which looks up its four text
 * views once per holder. Convert then writes each view as a localized label followed by the item's
 * value.
 */
package com.belrotor.manager.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrotor.R;
import com.mobile.tddatasdk.bean.NeedUpdateExpDateHostInfoBean;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

/**
 * 类描述：需要变更到期日的设备信息适配器
 */
public class DMNeedUpdateExpDateHostInfoAdapter extends BaseQuickAdapter<NeedUpdateExpDateHostInfoBean.ExpDateHostInfo, DMNeedUpdateExpDateHostInfoAdapter.ViewHolder> {

    private Context context;

    public DMNeedUpdateExpDateHostInfoAdapter(Context context, List<NeedUpdateExpDateHostInfoBean.ExpDateHostInfo> list) {
        super(R.layout.dm_item_cloud_storage_service_change, list);
        this.context=context;
    }

    @Override
    protected void convert(DMNeedUpdateExpDateHostInfoAdapter.ViewHolder helper, NeedUpdateExpDateHostInfoBean.ExpDateHostInfo item) {
        // A null entry is skipped, so the row's text views keep whatever text they already hold.
        if(null == item) {
            return;
        }
        helper.tvDeviceName.setText(String.format("%s%s", BCLStringUtils.getString(R.string.dm_bind_device), item.getHostName()));
        // Joins three parts with 、: the lifecycle number plus the day label, then alarm recording
        // for recordType 2 (normal for any other value), then the monthly plan for months 1
        // (yearly otherwise). For example lifeCycle 7, recordType 2, months 12 gives the type
        // label, 7 with the day suffix, alarm recording, yearly.
        helper.tvCloudStorgeType.setText(String.format("%s%s、%s、%s", BCLStringUtils.getString(R.string.dm_cloud_storage_type) ,
                item.getLifeCycle()+BCLStringUtils.getString(R.string.dm_day),
                BCLStringUtils.getString(item.getRecordType() == 2? R.string.dm_alarm_recording: R.string.dm_normol_recording),
                BCLStringUtils.getString(item.getMonths() == 1? R.string.dm_monthly_cloud_storage_type: R.string.dm_year_cloud_storage_type)));

        // Both dates are shown exactly as the item supplies them, with no parsing or reformatting.
        helper.tvCloudStorgeExpDate.setText(String.format("%s%s", BCLStringUtils.getString(R.string.dm_original_expiration_date) , item.getOriginEndTime()));
        helper.tvCloudStorgeChangeDate.setText(String.format("%s%s", BCLStringUtils.getString(R.string.dm_should_be_changed_to) , item.getNewEndTime()));
    }

    public class ViewHolder extends BaseViewHolder {

        private TextView tvDeviceName;
        private TextView tvCloudStorgeType;
        private TextView tvCloudStorgeExpDate;
        private TextView tvCloudStorgeChangeDate;

        public ViewHolder(View itemView) {
            super(itemView);
            tvDeviceName = itemView.findViewById(R.id.tv_device_name);
            tvCloudStorgeType = itemView.findViewById(R.id.tv_cloud_storge_type);
            tvCloudStorgeExpDate = itemView.findViewById(R.id.tv_cloud_storge_exp_date);
            tvCloudStorgeChangeDate = itemView.findViewById(R.id.tv_cloud_storge_change_date);
        }
    }
}
