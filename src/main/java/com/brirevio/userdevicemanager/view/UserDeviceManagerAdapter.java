/*
 * List adapter that renders each UserDevice as a row with name, model and last login time, plus
 * either a current-device marker or a cancel control. Rows reuse their views through a ViewHolder
 * stored in the convertView tag. The cancel control carries its row position as its tag, and the
 * adapter itself is its click listener: a tap is turned back into the device at that position and
 * passed to the delegate set by setDelegate.
 */
package com.brirevio.userdevicemanager.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.commonlibrary.common.utils.AppUtils;
import com.dranonix.bclstring.BCLStringUtils;
import com.brirevio.login.R;
import com.brirevio.login.bean.UserDevice;

import java.util.List;

/**
 * Describe : 设备管理页adapter
 */
public class UserDeviceManagerAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<UserDevice> userDevices;

    public UserDeviceManagerAdapter(Context context, List<UserDevice> userDevices) {
        this.context = context;
        this.userDevices = userDevices;
    }

    @Override
    public int getCount() {
        // A null list behaves as empty: count 0, no item and id 0.
        return userDevices == null ? 0 : userDevices.size();
    }

    @Override
    public Object getItem(int i) {
        return userDevices == null ? null : userDevices.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the item id.
        return userDevices == null ? 0 : i;
    }

    /**
     * Only swaps the reference; notifyDataSetChanged is not called here, so the caller must call
     * it for the list to redraw.
     */
    public void updataList(List<UserDevice> userDevices) {
        this.userDevices = userDevices;
    }

    public interface UserDeviceManagerAdapterDelegate {
        void onClickCancel(UserDevice userDevice);
    }

    private UserDeviceManagerAdapterDelegate delegate;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txt_cancel) {
            // Quick repeated taps are dropped before reaching the delegate.
            if (AppUtils.isContinuousClick()) {//连续点击无效
                return;
            }
            if (delegate != null) {
                // The tag is the position set in getView; a tap on row 2 passes
                // userDevices.get(2). With no delegate set the tap is ignored.
                delegate.onClickCancel(userDevices.get((int) view.getTag()));
            }
        }
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // With a null parent, the layout params on the row's root element in the XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.um_user_device_item,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.mineDeviceAccountTxt = convertView
                    .findViewById(R.id.txt_login_device_account);
            viewHolder.curDeviceTxt = convertView.findViewById(R.id.txt_cur_device);
            viewHolder.loginDeviceTypeTxt = convertView.findViewById(R.id.txt_login_device_type);
            viewHolder.lastLoginTimeTxt = convertView.findViewById(R.id.txt_last_login_time);
            viewHolder.cancelTxt = convertView.findViewById(R.id.txt_cancel);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        UserDevice userDevice = userDevices.get(i);

        // Exactly one of the two controls is visible per row; both are set on every bind because
        // recycled views keep the previous row's visibility.
        if (userDevice.isCurDevice()) {
            viewHolder.curDeviceTxt.setVisibility(View.VISIBLE);
            viewHolder.cancelTxt.setVisibility(View.GONE);
        } else {
            viewHolder.curDeviceTxt.setVisibility(View.GONE);
            viewHolder.cancelTxt.setVisibility(View.VISIBLE);
        }

        viewHolder.mineDeviceAccountTxt.setText(userDevice.getPhoneName());
        String loginDeviceType = BCLStringUtils.getString(R.string.um_user_phone_model)
                + userDevice.getPhoneModel();
        viewHolder.loginDeviceTypeTxt.setText(loginDeviceType);
        String lastLoginTime = BCLStringUtils.getString(R.string.um_user_last_login)
                + AppUtils.formatSpecialDate(userDevice.getLastLoginTime(), context);
        viewHolder.lastLoginTimeTxt.setText(lastLoginTime);
        // Re-tagged on every bind so a recycled row reports its new position.
        viewHolder.cancelTxt.setTag(i);
        viewHolder.cancelTxt.setOnClickListener(this);
        return convertView;
    }

    private class ViewHolder {
        TextView mineDeviceAccountTxt; // 设备名称
        TextView curDeviceTxt; // 当前设备
        TextView loginDeviceTypeTxt; // 登录设备的型号
        TextView lastLoginTimeTxt; // 上次登录的时间
        TextView cancelTxt; // 下线
    }

    public void setDelegate(UserDeviceManagerAdapterDelegate delegate) {
        this.delegate = delegate;
    }

}
