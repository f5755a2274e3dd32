/*
 * Binds a mixed RecyclerView list of date header rows (type 0) and operation-log rows (type 1)
 * through the BaseMultiItemQuickAdapter multi-type mechanism. For a log row, convert picks a title
 * and an optional target line from the operation type and the parsed param model, then fills the
 * phone, time and IP-location lines. User names shown in target lines pass through
 * encryptionUserName, which masks middle characters. Creation times go through
 * extractDateFromCreateTime, which accepts second or millisecond timestamps.
 */
package com.brirevio.useroperationlog.view;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.tddatasdk.bean.OperationTypeEnum;
import com.dranonix.bclstring.BCLStringUtils;
import com.brirevio.login.R;
import com.brirevio.useroperationlog.model.UMUserOperationLogInfo;
import com.brirevio.useroperationlog.model.UMUserOperationLogInfoParent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UMUserOperationLogListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private Context mContext;

    public UMUserOperationLogListAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        mContext = context;
        // 0: 日期分组头, 1: 日志条目
        addItemType(0, R.layout.um_item_operation_log_parent);
        addItemType(1, R.layout.um_item_operation_log);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MultiItemEntity o) {
        if (o==null){
            return;
        }
        // The casts rely on every type-0 item being a UMUserOperationLogInfoParent and every
        // type-1 item a UMUserOperationLogInfo; any other class under those types throws
        // ClassCastException here.
        if (baseViewHolder.getItemViewType() == 0){
            UMUserOperationLogInfoParent umUserOperationLogInfoParent = (UMUserOperationLogInfoParent) o;
            baseViewHolder.setText(R.id.tv_date,umUserOperationLogInfoParent.getDate());
        }
        if (baseViewHolder.getItemViewType() == 1){
            UMUserOperationLogInfo umUserOperationLogInfo = (UMUserOperationLogInfo) o;
            // In this BaseViewHolder, setGone(id, true) shows a view and false sets it GONE; the
            // top connector line is hidden only for the entry whose position is 0.
            if (umUserOperationLogInfo.getPosition() == 0){
                baseViewHolder.setGone(R.id.iv_line_top,false);
            }else {
                baseViewHolder.setGone(R.id.iv_line_top,true);
            }
            int operationTypeInt = umUserOperationLogInfo.getOperationType();
            // These are the defaults before the type checks: the title is the login-account text
            // and the target line is hidden. An operation type that matches no branch below is
            // therefore shown like a login entry without a target.
            String operationTypeStr = BCLStringUtils.getString(R.string.um_user_op_login_account);
            baseViewHolder.setGone(R.id.tv_operation_target,false);
            // For sharing, the title is the share text followed by the host name. The target line
            // shows the masked user, written as channel label, channel and masked user in
            // parentheses when a channel is present. Without a param model only the bare share
            // text appears.
            if ( operationTypeInt == OperationTypeEnum.OP_DEVICE_SHARE.getValue()) {
                operationTypeStr = BCLStringUtils.getString(R.string.um_user_op_device_share);
                if (umUserOperationLogInfo.getParamInfo() != null){
                    baseViewHolder.setGone(R.id.tv_operation_target,true);
                    operationTypeStr +=  umUserOperationLogInfo.getParamInfo().getHostName();
                    String encryptionStr = encryptionUserName(umUserOperationLogInfo.getParamInfo().getUser());
                    if(umUserOperationLogInfo.getParamInfo().getChannel() != null){
                        String channel = BCLStringUtils.format("%s%s(%s)",
                                BCLStringUtils.getString(R.string.um_user_op_desc_channel),
                                umUserOperationLogInfo.getParamInfo().getChannel(),encryptionStr);
                        baseViewHolder.setText(R.id.tv_operation_target,channel);

                    }else {
                        baseViewHolder.setText(R.id.tv_operation_target,encryptionStr);
                    }

                }

            }else if ( operationTypeInt == OperationTypeEnum.OP_CANCEL_SHARE.getValue()) {
                operationTypeStr = BCLStringUtils.getString(R.string.um_user_op_cancel_share);

                if (umUserOperationLogInfo.getParamInfo() != null){
                    baseViewHolder.setGone(R.id.tv_operation_target,true);
                    operationTypeStr +=  umUserOperationLogInfo.getParamInfo().getHostName();

                    // The user field may hold several comma-separated names; each non-empty piece
                    // is masked separately and the results are joined with commas, while a single
                    // name is masked directly.
                    String encryptionUsers = "";
                    if (umUserOperationLogInfo.getParamInfo().getUser() != null && umUserOperationLogInfo.getParamInfo().getUser().contains(",")){
                        String[] users = umUserOperationLogInfo.getParamInfo().getUser().split(",");
                        for (int i = 0;i<users.length;i++){
                            String user = encryptionUserName(users[i]);
                            if (!TextUtils.isEmpty(users[i])){
                                encryptionUsers += user +  (i == users.length - 1 ?"" : ",");
                            }
                        }
                    }else {
                        encryptionUsers = encryptionUserName(umUserOperationLogInfo.getParamInfo().getUser());
                    }

                    if(umUserOperationLogInfo.getParamInfo().getChannel() != null){
                        encryptionUsers = BCLStringUtils.format("%s%s(%s)",
                                BCLStringUtils.getString(R.string.um_user_op_desc_channel),
                                umUserOperationLogInfo.getParamInfo().getChannel(),encryptionUsers);
                        baseViewHolder.setText(R.id.tv_operation_target,encryptionUsers);
                    }else {
                        baseViewHolder.setText(R.id.tv_operation_target,encryptionUsers);
                    }
                    baseViewHolder.setText(R.id.tv_operation_target,encryptionUsers);
                }

            } else if (operationTypeInt == OperationTypeEnum.OP_CANCEL_LOGIN_AUTH.getValue()) {
                baseViewHolder.setGone(R.id.tv_operation_target,false);
                operationTypeStr = BCLStringUtils.getString(R.string.um_user_cancel_login_auth);
                String operationTargetDesc = "";
                // Revoking login authorisation lists target devices as name(model). The loop
                // appends a '、' after each device and the regex strips only the last one, e.g.
                // A(X)、B(Y)、 becomes A(X)、B(Y). The target line stays hidden when there are no
                // devices.
                if (umUserOperationLogInfo.getParamInfo() != null && umUserOperationLogInfo.getParamInfo().getTargetUser() != null){
                    for (int i = 0;i<umUserOperationLogInfo.getParamInfo().getTargetUser().size();i++){
                        operationTargetDesc +=  BCLStringUtils.format("%s(%s)、",umUserOperationLogInfo.getParamInfo().getTargetUser().get(i).getPhoneName(),umUserOperationLogInfo.getParamInfo().getTargetUser().get(i).getPhoneModel());
                    }
                    if (!TextUtils.isEmpty(operationTargetDesc)){
                        operationTargetDesc = operationTargetDesc.replaceAll("、$","");
                        baseViewHolder.setGone(R.id.tv_operation_target,true);
                        operationTargetDesc = BCLStringUtils.format("%s%s",BCLStringUtils.getString(R.string.um_user_op_desc_target_device),operationTargetDesc);
                        baseViewHolder.setText(R.id.tv_operation_target,operationTargetDesc);
                    }

                }
            } else if (operationTypeInt ==  OperationTypeEnum.OP_REGISTER_ACCOUNT.getValue()) {
                // Registration, login, password change and visitor upgrade show a title only. Add
                // and delete device also append the host name when a param model exists, still
                // without a target line.
                operationTypeStr = BCLStringUtils.getString(R.string.um_user_op_register_account);
                baseViewHolder.setGone(R.id.tv_operation_target,false);
            } else if (operationTypeInt ==  OperationTypeEnum.OP_LOGIN_ACCOUNT.getValue()) {
                operationTypeStr = BCLStringUtils.getString(R.string.um_user_op_login_account);
                baseViewHolder.setGone(R.id.tv_operation_target,false);
            } else if (operationTypeInt ==  OperationTypeEnum.OP_MODIFY_PASSWORD.getValue()) {
                operationTypeStr = BCLStringUtils.getString(R.string.um_user_op_modify_password);
                baseViewHolder.setGone(R.id.tv_operation_target,false);
            } else if (operationTypeInt == OperationTypeEnum.OP_ADD_DEVICE.getValue()) {
                operationTypeStr = BCLStringUtils.getString(R.string.um_user_op_add_device);
                baseViewHolder.setGone(R.id.tv_operation_target,false);
                if (umUserOperationLogInfo.getParamInfo() != null){
                    operationTypeStr +=  umUserOperationLogInfo.getParamInfo().getHostName();
                }
            } else if (operationTypeInt == OperationTypeEnum.OP_DELETE_DEVICE.getValue()) {
                operationTypeStr = BCLStringUtils.getString(R.string.um_user_op_delete_device);
                baseViewHolder.setGone(R.id.tv_operation_target,false);
                if (umUserOperationLogInfo.getParamInfo() != null){
                    operationTypeStr +=  umUserOperationLogInfo.getParamInfo().getHostName();
                }
            } else if (operationTypeInt == OperationTypeEnum.OP_TRANSFER_DEVICE.getValue()) {
                operationTypeStr = BCLStringUtils.getString(R.string.um_user_op_transfer_device);
                // Transfer shows the host name in the title, and the target line shows the
                // target-user label followed by the masked user from the param model.
                if (umUserOperationLogInfo.getParamInfo() != null){
                    baseViewHolder.setGone(R.id.tv_operation_target,true);
                    operationTypeStr +=  umUserOperationLogInfo.getParamInfo().getHostName();
                    String encryptionStr = encryptionUserName(umUserOperationLogInfo.getParamInfo().getUser());
                    baseViewHolder.setText(R.id.tv_operation_target,BCLStringUtils.format("%s%s",BCLStringUtils.getString(R.string.um_user_op_desc_target_user),encryptionStr));
                }
            }else if (operationTypeInt == OperationTypeEnum.OP_VISITOR_ACCOUNT_UPGRADE.getValue()){
                operationTypeStr = BCLStringUtils.getString(R.string.um_user_op_visitor_account_upgrade);
                baseViewHolder.setGone(R.id.tv_operation_target,false);
            }
            // Set once after the branches, so each branch only has to build operationTypeStr.
            baseViewHolder.setText(R.id.tv_operation_title, operationTypeStr);

            // The phone line needs both name and model, shown as name(model); if either is empty
            // the line is hidden rather than half filled.
            if (!TextUtils.isEmpty(umUserOperationLogInfo.getPhoneName()) && !TextUtils.isEmpty(umUserOperationLogInfo.getPhoneModel())){
                String phone = BCLStringUtils.format("%s(%s)",umUserOperationLogInfo.getPhoneName(),umUserOperationLogInfo.getPhoneModel());
                baseViewHolder.setText(R.id.tv_operation_phone,phone);
                baseViewHolder.setGone(R.id.tv_operation_phone,true);
            }else {
                baseViewHolder.setGone(R.id.tv_operation_phone,false);
            }

            // Only the hour and minute of the creation time are shown in the row.
            baseViewHolder.setText(R.id.tv_operation_time,extractDateFromCreateTime(umUserOperationLogInfo.getCreateTime(),"HH:mm"));
            // The address line is hidden when there is no IP. Otherwise the location text matching
            // the app language is used, giving 'IP：<ip>(<location>)', or just 'IP：<ip>' when that
            // location is empty.
            if (TextUtils.isEmpty(umUserOperationLogInfo.getIp())){
                baseViewHolder.setGone(R.id.tv_operation_address,false);
            }else {
                String location;
                // 1: 中文界面
                if (AreaUtil.getCurAppLuaType() == 1) {
                    location = umUserOperationLogInfo.getLocationCN();
                } else {
                    location = umUserOperationLogInfo.getLocationEN();
                }
                if (TextUtils.isEmpty(location)){
                    location = BCLStringUtils.format("%s%s","IP：",umUserOperationLogInfo.getIp());
                }else {
                    location = BCLStringUtils.format("%s%s(%s)","IP：",umUserOperationLogInfo.getIp(),location);
                }
                baseViewHolder.setText(R.id.tv_operation_address,location);
                baseViewHolder.setGone(R.id.tv_operation_address,true);

            }

        }
    }

    /**
     * Masks a user name for display. A name that CheckInput.checkPhoneNum accepts keeps its first
     * 3 characters and everything from index 9, with six stars between, e.g. 12345678901 becomes
     * 123******01. Any other name keeps its first 3 characters and everything from index 7, with
     * four stars, e.g. abcdefghijk becomes abc****hijk. Names of 9 characters or fewer, and empty
     * or null names, return an empty string.
     */
    private String encryptionUserName(String name){
        String encryptionStr = "";
        if (TextUtils.isEmpty(name)){
            return "";
        }

        if (CheckInput.checkPhoneNum(name) && name.length() > 9){
            encryptionStr = name.substring(0,3)+"******"
                    +name.substring(9);
        }else if (!TextUtils.isEmpty(name) && name.length() > 9){
            encryptionStr = name.substring(0,3)+"****"
                    +name.substring(7);
        }

        return encryptionStr;
    }
    /**
     * Formats a creation time with the given SimpleDateFormat pattern in the default time zone and
     * locale. An empty time or pattern returns an empty string, and a non-numeric time makes
     * Long.parseLong throw NumberFormatException.
     */
    private String extractDateFromCreateTime(String createTime, String format) {
        if (TextUtils.isEmpty(createTime) || TextUtils.isEmpty(format)) {
            return "";
        }
        long createTimeInt = Long.parseLong(createTime);
        // 秒级时间戳转换为毫秒
        if (createTimeInt < 10000000000L) {
            createTimeInt = createTimeInt * 1000;
        }

        Date date = new Date(createTimeInt);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String formattedDate = sdf.format(date);

        return formattedDate;
    }

}
