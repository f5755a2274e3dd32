/*
 * Binds user accounts to list rows that show a name, an admin or normal-user label, a password
 * button and a selection toggle. Each button stores its row position as a tag so the shared
 * onClick can find the user. The password button forwards to the delegate. The select button flips
 * the user's isSelect flag in place and redraws only that button. The list is held by reference,
 * and updataList swaps it without notifying the view, so callers refresh the list view themselves.
 */
package com.LorsaLix.remotesetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.LorsaLix.R;
import com.mobile.basesdk.bean.UserManagementParam;
import com.mobile.commonlibrary.common.common.UIMacro;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

/**
 * 用户管理列表适配器
 */
public class P2PV3DCMRemoteSettingUsersManageAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<UserManagementParam> list;

    private int USER_AUTH_NORMAL = 0x01;
    private int USER_AUTH_SPECLAL = 0x02;
    private int USER_AUTH_SUPER = 0x03;
    /**
     * Only this auth level, 4, is compared in getView, where it selects the admin label.
     */
    private int USER_AUTH_ADMIN = 0x04;
    private int USER_AUTH_DEFAULT = 0x05;

    /**
     * Leaves the list null, so the adapter reports zero rows until updataList supplies one.
     */
    public P2PV3DCMRemoteSettingUsersManageAdapter(Context context) {
        this.context = context;
    }

    public P2PV3DCMRemoteSettingUsersManageAdapter(Context context, List<UserManagementParam> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        }

        return list.size();
    }

    @Override
    public Object getItem(int position) {
        if (list == null) {
            return null;
        }

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        if (list == null) {
            return 0;
        }

        return position;
    }

    public void updataList(List<UserManagementParam> list) {
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with no parent; the holder caches the four views so recycled rows skip the
            // lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.p2pv3_dcm_activity_remotesetting_usermanage_listitem, null);
            viewHolder = new ViewHolder();
            viewHolder.userManageName = (TextView) convertView.findViewById(R.id.tv_remotesetting_usermanage_name);
            viewHolder.userManageType = (TextView) convertView.findViewById(R.id.tv_remotesetting_usermanage_type);
            viewHolder.userManageModifyPassword = (ImageButton) convertView.findViewById(R.id.btn_remotesetting_usermanage_modify_password);
            viewHolder.userManageSelect = (ImageButton) convertView.findViewById(R.id.btn_remotesetting_usermanage_select);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.userManageName.setText(list.get(position).getUsername());
        //如果用户权限等于4表示管理员账户
        if (list.get(position).getAuth() == USER_AUTH_ADMIN) {
            viewHolder.userManageType.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remotesetting_usermanage_admin));
        } else {
            viewHolder.userManageType.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remotesetting_usermanage_normaluser));
        }

        //默认用户名不显示选择按钮
        if (list.get(position).getUsername().toLowerCase().equals(UIMacro.Username.toLowerCase())
                || list.get(position).getUsername().toLowerCase().equals(UIMacro.Defaultname.toLowerCase())){
            viewHolder.userManageSelect.setVisibility(View.INVISIBLE);
        }else {
            viewHolder.userManageSelect.setVisibility(View.VISIBLE);
        }

        // Restores the selection image from the model on every bind, because a recycled row may
        // still show another user's state.
        if (list.get(position).isSelect()){
            viewHolder.userManageSelect.setImageResource(R.drawable.p2pv3_dcm_img_filemanage_selectall);
        }else{
            viewHolder.userManageSelect.setImageResource(R.drawable.p2pv3_dcm_img_listitem_unselected);
        }

        // Tags and listeners are set on every bind, not only at inflation, so a recycled button
        // carries its new position.
        viewHolder.userManageModifyPassword.setTag(position);
        viewHolder.userManageModifyPassword.setOnClickListener(this);
        viewHolder.userManageSelect.setTag(position);
        viewHolder.userManageSelect.setOnClickListener(this);
        return convertView;
    }

    private class ViewHolder {
        TextView userManageName;
        TextView userManageType;
        ImageButton userManageModifyPassword;
        ImageButton userManageSelect;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_remotesetting_usermanage_modify_password) {
            if (this.delegate != null) {
                // The tag is the position set in getView and serves both to fetch the user and as
                // the reported index; nothing happens without a delegate.
                this.delegate.onClickModifyUserPassword(list.get((int) v.getTag()),(int) v.getTag());
            }
        } else if (id == R.id.btn_remotesetting_usermanage_select) {
            int position = (int) v.getTag();
            // Toggling changes the model object inside the list, so callers read the selection
            // through isSelect.
            if (list.get(position).isSelect()){
                list.get(position).setSelect(false);
                ((ImageButton)v).setImageResource(R.drawable.p2pv3_dcm_select_item_not);
            }else {
                list.get(position).setSelect(true);
                ((ImageButton)v).setImageResource(R.drawable.p2pv3_dcm_select_item_yes);
            }
        }
    }

    public interface RemoteSettingUsersManageAdapterDelegate {
        void onClickModifyUserPassword(UserManagementParam user,int position);
    }

    private RemoteSettingUsersManageAdapterDelegate delegate;

    /**
     * Only one delegate is held, and a later call replaces it.
     */
    public void setDelegate(RemoteSettingUsersManageAdapterDelegate delegate) {
        this.delegate = delegate;
    }

}
