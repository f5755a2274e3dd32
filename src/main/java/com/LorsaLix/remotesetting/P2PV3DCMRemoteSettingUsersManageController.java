/*
 * getBundleData reads the product id and Host, then looks up the device. onCreateFunc binds the
 * views, hands the shared users list to the adapter and loads it. getUsers refills that list from
 * the device. Deleting and changing a password each send one save, and on success
 * UserSavedCallBack reloads the list, so the rows follow the device's state. Each device call
 * shows the progress dialog, and both callbacks hide it.
 */
package com.LorsaLix.remotesetting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorsaLix.R;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.UserManagementParam;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's user accounts, opened from the advanced settings with "StrProductId" and "Host":
 * lists them, deletes the ticked ones and changes a user's password on the device.
 */
public class P2PV3DCMRemoteSettingUsersManageController extends BaseController
        implements P2PV3DCMRemoteSettingUsersManageAdapter.RemoteSettingUsersManageAdapterDelegate, View.OnClickListener {

    private RelativeLayout llBack;
    private TextView txtTitle;
    private TextView tvDelete;
    private ListView lvUsers;
    private P2PV3DCMRemoteSettingUsersManageAdapter adapter;

    private String strProductId;
    private Host host;
    private TDEasyDevice easyDevice;
    /**
     * Handed to the adapter at creation and refilled in place rather than replaced; getUsers also
     * passes it to updataList after each load.
     */
    private final List<UserManagementParam> users = new ArrayList<>();

    @Override
    protected void getBundleData() {
        Intent intent = getIntent();
        // A missing intent or extras leaves strProductId, host and easyDevice null. The screen
        // still opens, and getUsers then shows the failure toast.
        Bundle bundle = intent == null ? null : intent.getExtras();
        if (bundle == null) {
            BCLLog.e("bundle == null");
            return;
        }
        strProductId = bundle.getString("StrProductId");
        host = (Host) bundle.getSerializable("Host");
        if (strProductId != null) {
            // A null easyDevice makes every device action below stop early.
            easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.p2pv3_dcm_activity_remotesetting_usermanage_controller);
        llBack = findViewById(R.id.btn_tb_left);
        txtTitle = findViewById(R.id.tv_tb_title);
        tvDelete = findViewById(R.id.tv_usermanage_delete);
        lvUsers = findViewById(R.id.lv_remotesetting_usermanage);
        llBack.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        txtTitle.setText(host == null ? "" : host.getStrCaption());
        adapter = new P2PV3DCMRemoteSettingUsersManageAdapter(this, users);
        adapter.setDelegate(this);
        lvUsers.setAdapter(adapter);
        // Runs after the adapter is set, because the load callback updates it.
        getUsers();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.tv_usermanage_delete) {
            deleteSelectedUsers();
        }
    }

    private void getUsers() {
        if (easyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_get_param_failed));
            return;
        }
        showMyProgressDialog();
        easyDevice.getUsersManage(new TDSDKListener.TDGetUserManegeCallBack() {
            @Override
            public void onSuccess(List<UserManagementParam> userManagementParamList) {
                hiddenProgressDialog();
                // Clearing before adding makes a reload replace the rows rather than append; a
                // null result leaves the list empty.
                users.clear();
                if (userManagementParamList != null) {
                    users.addAll(userManagementParamList);
                }
                adapter.updataList(users);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int iErrorCode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_get_param_failed));
            }
        });
    }

    private void deleteSelectedUsers() {
        List<UserManagementParam> selected = new ArrayList<>();
        for (UserManagementParam user : users) {
            // Only rows with their select flag set are taken, and null entries are skipped.
            if (user != null && user.isSelect()) {
                selected.add(user);
            }
        }
        // With nothing ticked or no device, it returns silently, with no dialog or toast.
        if (selected.isEmpty() || easyDevice == null) {
            return;
        }
        showMyProgressDialog();
        // Sends all ticked users as one delete: the first fills the single-user argument, the list
        // carries the rest, and no password is passed.
        easyDevice.savUusersManage(selected.get(0), TDConstants.UserManageCMD.USER_DELETE, selected, null, new UserSavedCallBack());
    }

    /**
     * Asks for the user's new password and saves it on the device.
     */
    @Override
    public void onClickModifyUserPassword(final UserManagementParam user, int position) {
        if (user == null) {
            return;
        }
        final EditText input = new EditText(this);
        // The password variation masks the typed text.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        new AlertDialog.Builder(this)
                .setTitle(user.getUsername())
                .setView(input)
                .setNegativeButton(BCLStringUtils.getString(R.string.p2pv3_dcm_local_setting_cancel), null)
                .setPositiveButton(BCLStringUtils.getString(R.string.p2pv3_dcm_local_setting_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String password = input.getText().toString();
                        // An empty entry or a missing device closes the dialog without a request.
                        if (TextUtils.isEmpty(password) || easyDevice == null) {
                            return;
                        }
                        // A fresh param built from the username and auth carries the new password,
                        // so the row object in users stays unchanged until the reload.
                        UserManagementParam modified = new UserManagementParam();
                        modified.setUsername(user.getUsername());
                        modified.setAuth(user.getAuth());
                        modified.setPassword(password);
                        showMyProgressDialog();
                        // The password goes both inside the param and as its own argument,
                        // together with the full user list.
                        easyDevice.savUusersManage(modified, TDConstants.UserManageCMD.USER_MODIFY, users, password, new UserSavedCallBack());
                    }
                })
                .show();
    }

    /**
     * Shared by delete and password change, and cmd is not read, so both report the same messages.
     * Success reloads from the device; an error only shows a toast and keeps the current rows.
     */
    private class UserSavedCallBack implements TDSDKListener.TDSetUserManegeCallBack {
        @Override
        public void onSuccess(TDConstants.UserManageCMD cmd) {
            hiddenProgressDialog();
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remotesetting_save_successed));
            getUsers();
        }

        @Override
        public void onError(TDConstants.UserManageCMD cmd, int iErrorCode) {
            hiddenProgressDialog();
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
        }
    }
}
