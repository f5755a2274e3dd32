/*
 * Binds push messages that carry device share requests into list rows, each showing a device
 * label, the requesting user and accept and reject buttons. convert decodes the message content
 * into a RequestShareDeviceMessageBean and picks a label from the caption or from a device id
 * derived by getShowDeviceId. It then wires both buttons to one click handler. Clicks go to the
 * OnDealShareRequestListener along with the row's PushMessageInfo, so the host screen decides what
 * accepting or rejecting does.
 */
package com.braleria.sharedevice.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mobile.basesdk.bean.PushMessageInfo;
import com.mobile.basesdk.bean.RequestShareDeviceMessageBean;
import com.braleria.R;
import com.braleria.sharedevice.util.SMShareDeviceUtil;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

public class SMDealShareRequestListAdapter extends BaseQuickAdapter<PushMessageInfo, SMDealShareRequestListAdapter.ViewHolder> {

    /**
     * Read at click time rather than bind time, so a listener set after rows are bound still
     * receives clicks; when it is null a click is only logged.
     */
    public OnDealShareRequestListener onDealShareRequestListener;

    public SMDealShareRequestListAdapter() {
        super(R.layout.item_deal_share_request_list);
    }

    public void setListener(OnDealShareRequestListener listener) {
        this.onDealShareRequestListener = listener;
    }

    @Override
    protected void convert(ViewHolder vh, PushMessageInfo info) {
        if (info != null) {
            String deviceCaption = info.getDevCaption();
            RequestShareDeviceMessageBean bean = SMShareDeviceUtil.formatSharePushMes(info.getContent());
            String deviceID = getShowDeviceId(bean);
            // The caption wins over the derived id. For example, an empty caption and an id "ABC"
            // whose connect type is neither ALI nor P2PPRO shows "ABC". With both empty the text
            // is cleared, so a recycled row keeps no old label.
            if (!TextUtils.isEmpty(deviceCaption)) {
                vh.tvDeviceId.setText(deviceCaption);
            } else if (!TextUtils.isEmpty(deviceID)) {
                vh.tvDeviceId.setText(deviceID);
            } else {
                vh.tvDeviceId.setText("");
            }
            if (!TextUtils.isEmpty(bean.getUserName())) {
                vh.tvUserName.setText(BCLStringUtils.getString(R.string.sm_share_request_to_user) + bean.getUserName());
            } else {
                vh.tvUserName.setText("");
            }
            // One handler serves both buttons and tells them apart by view id; any other view id
            // does nothing.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDealShareRequestListener == null) {
                        BCLLog.e("onDealShareRequestListener == null");
                        return;
                    }
                    int id = v.getId();
                    if (id == R.id.tv_reject) {
                        onDealShareRequestListener.onReject(info);
                    } else if (id == R.id.tv_accept) {
                        onDealShareRequestListener.onAccept(info);
                    }
                }
            };
            vh.tvAccept.setOnClickListener(onClickListener);
            vh.tvReject.setOnClickListener(onClickListener);
        }
    }

    /**
     * Turns the raw device id into the form shown to the user according to the connection type.
     * ALI ids go through getShowSNByDN, P2PPRO ids through getShowSNByStrID, and other types show
     * the id unchanged. Returns an empty string for a null bean or an empty id.
     */
    private String getShowDeviceId(RequestShareDeviceMessageBean info) {
        if (info == null) {
            return "";
        }
        String deviceID = "";
        if (!TextUtils.isEmpty(info.getDeviceId())) {
            String deviceSN;
            if (info.getDeviceConnectType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
                deviceSN = SMShareDeviceUtil.getShowSNByDN(info.getDeviceId());
            } else if (info.getDeviceConnectType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
                deviceSN = SMShareDeviceUtil.getShowSNByStrID(info.getDeviceId());
            } else {
                deviceSN = info.getDeviceId();
            }
            deviceID = deviceSN;
        }
        return deviceID;
    }

    public class ViewHolder extends BaseViewHolder {
        private TextView tvDeviceId;
        private TextView tvUserName;
        private TextView tvAccept;
        private TextView tvReject;

        public ViewHolder(View itemView) {
            super(itemView);
            tvDeviceId = itemView.findViewById(R.id.device_id);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvAccept = itemView.findViewById(R.id.tv_accept);
            tvReject = itemView.findViewById(R.id.tv_reject);
        }
    }

    public interface OnDealShareRequestListener {
        void onReject(PushMessageInfo pushMessageInfo);

        void onAccept(PushMessageInfo pushMessageInfo);
    }
}
