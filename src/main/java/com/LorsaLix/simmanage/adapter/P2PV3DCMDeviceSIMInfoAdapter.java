/*
 * Binds each DeviceSIMCardInfo to a row of a card list. A row shows where the card sits (card type
 * 1 versus any other type), either a lifetime badge or a recharge button, enabled or disabled
 * styling, an operator name looked up from the operator code, and the ICCID split into groups of
 * four. Row clicks open a recharge page in the browser, copy the shown ICCID to the clipboard, or,
 * in switch mode, report a tapped disabled card to OnSwitchSimCallBack. convert reads
 * isSupportSwitch when each row binds, so rows only pick up a change to setSupportSwitch the next
 * time they are bound.
 */
package com.LorsaLix.simmanage.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.LorsaLix.R;
import com.LorsaLix.remotesetting.util.P2PV3DCMTextUtil;
import com.LorsaLix.simmanage.view.P2PV3DCMDeviceSIMManageActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mobile.basesdk.bean.DeviceSIMCardInfo;
import com.mobile.commonlibrary.common.bean.SimFactoryTypeInfo;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.utils.WebUtils;
import com.mobile.commonlibrary.common.widget.dialog.CloudUsageRuleNoticeDlg;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.List;

/**
 * Description 卡信息适配器
 */

public class P2PV3DCMDeviceSIMInfoAdapter extends BaseQuickAdapter<DeviceSIMCardInfo, P2PV3DCMDeviceSIMInfoAdapter.ViewHolder> {
    /**
     * Only invoked from a row tap, and only when switch mode is on and that card is not enabled.
     */
    private OnSwitchSimCallBack onSwitchSimCallBack;
    /**
     * Used for resources, statistics and the browser; the recharge click also casts it to the SIM
     * manage activity.
     */
    private Context context;
    private boolean isSupportSwitch;

    /**
     * Codes returned by setOperatorName and compared in convert to pick the operator label.
     */
    private static final int UNKNOW = 0; // 未知运营商
    private static final int CHINA_MOBILE = 1;// 中国移动
    private static final int CHINA_TELECOM = 2;// 中国电信
    private static final int CHINA_UNICOM = 3;// 中国联通
    private static final int CHINA_RADIO_TELEVISION = 4; //中国广电
    private static final String RECHARGE_TIP = "4G_RECHARGE_TIP";
    private CloudUsageRuleNoticeDlg cloudStorageUsageRulesDialog;

    public P2PV3DCMDeviceSIMInfoAdapter(Context context, List<DeviceSIMCardInfo> data) {
        super(R.layout.p2pv3_dcm_item_device_sim_info, data);
        this.context = context;
    }

    public void setOnSwitchSimCallBack(OnSwitchSimCallBack onSwitchSimCallBack) {
        this.onSwitchSimCallBack = onSwitchSimCallBack;
    }

    /**
     * Every branch sets each view's visibility and style explicitly, because recycled rows keep
     * whatever state the previously bound card left on them.
     */
    @Override
    protected void convert(ViewHolder helper, final DeviceSIMCardInfo item) {
        if (item == null) {
            return;
        }

        // Card type 1 gets the in-card label. Among those cards, lifetime cards show a badge whose
        // art follows the enabled state, and all others show the recharge button. Cards of any
        // other type show neither.
        if (item.getCardType() == 1) {
            helper.tvSimLocation.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_sim_location_in));
            helper.tvSimLocation.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_sim_in_card));
            if (item.getLifetime() == 1) { //是否是终生卡 如果是 则显示终生卡标志 否则显示充值标志
                helper.tvSimRecharge.setVisibility(View.GONE);
                helper.tvLifeTime.setVisibility(View.VISIBLE);
                if (item.getCardEnable() == 1) { //卡状态启用
                    helper.tvLifeTime.setBackgroundResource(R.mipmap.p2pv3_dcm_life_time_enable);
                } else {
                    helper.tvLifeTime.setBackgroundResource(R.mipmap.p2pv3_dcm_life_time_unenable);
                }
            } else {
                helper.tvSimRecharge.setVisibility(View.VISIBLE);
                helper.tvLifeTime.setVisibility(View.GONE);
            }
        } else {
            helper.tvSimLocation.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_sim_out_card));
            helper.tvSimRecharge.setVisibility(View.GONE);
            helper.tvLifeTime.setVisibility(View.GONE);
        }

        // The "select" hint and its selectable icon appear only on an enabled card in switch mode;
        // the state text and separator appear on every enabled card.
        if (item.getCardEnable() == 1) {
            if (isSupportSwitch) {
                helper.ivSimState.setImageResource(R.drawable.p2pv3_dcm_sim_info_enable_select_bg);
                helper.tvSimSelect.setVisibility(View.VISIBLE);
            } else {
                helper.ivSimState.setImageResource(R.drawable.p2pv3_dcm_sim_info_enable_bg);
                helper.tvSimSelect.setVisibility(View.GONE);
            }
            helper.llSimState.setBackground(ContextCompat.getDrawable(context, R.drawable.p2pv3_dcm_sim_enable_state));
            helper.tvSimSplit.setVisibility(View.VISIBLE);
            helper.tvSimState.setVisibility(View.VISIBLE);
            helper.tvSim.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Style_Color));
        } else {
            helper.ivSimState.setImageResource(R.drawable.p2pv3_dcm_sim_info_unenable_bg);
            helper.tvSimSelect.setVisibility(View.GONE);
            helper.llSimState.setBackground(ContextCompat.getDrawable(context, R.drawable.p2pv3_dcm_sim_unenable_state));
            helper.tvSimSplit.setVisibility(View.GONE);
            helper.tvSimState.setVisibility(View.GONE);
            helper.tvSim.setTextColor(ContextCompat.getColor(mContext, R.color.p2pv3_device_add_default_txt2));
        }
        //运营商id类型
        int resultId = setOperatorName(item.getOperatorID());
        if (resultId == CHINA_MOBILE) {
            helper.tvSimOperator.setText(String.format("%s : %s", BCLStringUtils.getString(R.string.p2pv3_dcm_operator), BCLStringUtils.getString(R.string.p2pv3_dcm_china_mobile)));
        } else if (resultId == CHINA_TELECOM) {
            helper.tvSimOperator.setText(String.format("%s : %s", BCLStringUtils.getString(R.string.p2pv3_dcm_operator), BCLStringUtils.getString(R.string.p2pv3_dcm_china_telecom)));
        } else if (resultId == CHINA_UNICOM) {
            helper.tvSimOperator.setText(String.format("%s : %s", BCLStringUtils.getString(R.string.p2pv3_dcm_operator), BCLStringUtils.getString(R.string.p2pv3_dcm_china_unicom)));
        } else if (resultId == CHINA_RADIO_TELEVISION) {
            helper.tvSimOperator.setText(String.format("%s : %s", BCLStringUtils.getString(R.string.p2pv3_dcm_operator), BCLStringUtils.getString(R.string.p2pv3_dcm_china_radio_television)));
        } else {
            helper.tvSimOperator.setText(String.format("%s : %s", BCLStringUtils.getString(R.string.p2pv3_dcm_operator), BCLStringUtils.getString(R.string.p2pv3_dcm_bind_share_unknow)));
        }

        // A 20-character ICCID such as 89860012345678901234 is shown as "8986 0012 3456 7890
        // 1234"; other lengths are shown unchanged, and an empty ICCID clears the text.
        if (!P2PV3DCMTextUtil.isEmpty(item.getICCID())) {
            //iccid长度为20时才每4位插入一个空格
            String id;
            if (item.getICCID().length() == 20) {
                id = groupedString(item.getICCID());
            } else {
                id = item.getICCID();
            }
            helper.tvSimID.setText(id);
        } else {
            helper.tvSimID.setText("");
        }

        // Rapid repeat taps are dropped. The cast requires the context to be a
        // P2PV3DCMDeviceSIMManageActivity, or it throws before the page opens.
        helper.tvSimRecharge.setOnClickListener(v -> {
            if (AppUtils.isContinuousClick()) {
                return;
            }
            if (context == null) {
                return;
            }

            StatisticManager.getInstance().onEvent(context, "P2PV3DCM_onClickSimRecharge");
            P2PV3DCMDeviceSIMManageActivity activity = (P2PV3DCMDeviceSIMManageActivity) context;
            if (activity == null) {
                return;
            }


            goToRecharge(item);
        });

        // The statistics event differs by card type. The copied text is the displayed one, so a
        // grouped ICCID is copied with its spaces.
        helper.tvSimCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getCardType() == 1) {
                    StatisticManager.getInstance().onEvent(
                            context,
                            "P2PV3DCM",
                            ViewMap.param("key_p2pv3dcm_onclick", "value_p2pv3_dcm_copy_in_card_no"
                            ));
                } else {
                    StatisticManager.getInstance().onEvent(
                            context,
                            "P2PV3DCM",
                            ViewMap.param("key_p2pv3dcm_onclick", "value_p2pv3_dcm_copy_out_card_no"
                            ));
                }
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cmb.setPrimaryClip(ClipData.newPlainText("label", helper.tvSimID.getText().toString()));
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_have_copy));
            }
        });

        // Taps on enabled cards, or any tap outside switch mode, do nothing.
        helper.clSimInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //多卡模式 并且卡状态为禁用
                if (isSupportSwitch && item.getCardEnable() != 1) {
                    if (onSwitchSimCallBack != null) {
                        onSwitchSimCallBack.onSwitchSimCallBack(item);
                    }
                }
            }
        });
    }

    /**
     * 打开充值网页
     */
    private void goToRecharge(DeviceSIMCardInfo cardInfo) {
        if (context == null) {
            return;
        }

        if (cardInfo == null) {
            return;
        }
        // The app-wide recharge URL is the default; the first factory entry whose SIM factory type
        // equals the card's replaces it.
        List<SimFactoryTypeInfo> simFactoryTypeInfoList = AppUtils.getSimFactoryTypeInfoList(context);
        String url = AppConfigUtil.getInstance().getSIMRechargeUrl();
        if (simFactoryTypeInfoList != null && !simFactoryTypeInfoList.isEmpty()) {
            for (SimFactoryTypeInfo item : simFactoryTypeInfoList) {
                if (item.getSimFactoryType() == cardInfo.getSimFactoryType()) {
                    url = item.getSimRechargeUrl();
                    break;
                }
            }
        }
        // The trimmed ICCID is appended straight onto the base URL; a card without one opens nothing.
        if (cardInfo.getICCID() == null) {
            return;
        }
        WebUtils.openWebWithUrlInBrowser(context, url + cardInfo.getICCID().trim());
    }

    /**
     * 设置运营商id类型
     */
    private int setOperatorName(String operatorID) {
        // Codes are compared as whole strings, so a null, empty or unlisted code returns UNKNOW.
        if (P2PV3DCMTextUtil.isEmpty(operatorID)) {
            BCLLog.e("TextUtil.isEmpty(operatorID)");
            return UNKNOW;
        }
        if (operatorID.equals("46000") || operatorID.equals("46002") || operatorID.equals("46007")) { // 中国移动
            return CHINA_MOBILE;
        } else if (operatorID.equals("46003") || operatorID.equals("46005") || operatorID.equals("46011")) { // 中国电信
            return CHINA_TELECOM;
        } else if (operatorID.equals("46001") || operatorID.equals("46006") || operatorID.equals("46009")) {//中国联通
            return CHINA_UNICOM;
        } else if (operatorID.equals("46015")) //中国广电
        {
            return CHINA_RADIO_TELEVISION;
        }

        return UNKNOW;
    }

    public void setSupportSwitch(boolean isSupportSwitch) {
        this.isSupportSwitch = isSupportSwitch;
    }

    /**
     * Adds a space after every fourth character except the last one, so "12345678" becomes "1234
     * 5678" with no trailing space, and 20 characters gain four spaces.
     */
    private String groupedString(String target) {
        if (TextUtils.isEmpty(target)) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < target.length(); i++) {
            result.append(target.charAt(i));
            if ((i + 1) % 4 == 0 && i != target.length() - 1) {
                result.append(" ");
            }
        }
        return result.toString();
    }

    /**
     * Looks up the row's child views once, when the row is created, so convert only changes their
     * content.
     */
    public class ViewHolder extends BaseViewHolder {

        private ConstraintLayout clSimInfo;
        private LinearLayout llSimState;
        private TextView tvSimLocation;// 卡位置
        private TextView tvSimOperator;// 运营商
        private TextView tvSimID;// 卡ID
        private ImageView ivSimState; //卡状态（启用，禁用）
        private TextView tvSimState; //卡状态（启用，禁用）
        private TextView tvSimSelect; //卡状态（请选择）
        private TextView tvSimRecharge; // 卡充值
        private TextView tvLifeTime; // 终生卡标志
        private TextView tvSimSplit; //卡状态之间分隔符
        private TextView tvSimCopy;
        private TextView tvSim;

        public ViewHolder(View v) {
            super(v);
            clSimInfo = (ConstraintLayout) v.findViewById(R.id.cl_sim_info);
            ivSimState = (ImageView) v.findViewById(R.id.iv_sim_state);
            tvSimSelect = (TextView) v.findViewById(R.id.tv_sim_select);
            tvSimSplit = (TextView) v.findViewById(R.id.tv_sim_split);
            llSimState = (LinearLayout) v.findViewById(R.id.ll_sim_state);
            tvSimState = (TextView) v.findViewById(R.id.tv_sim_state);
            tvSimLocation = (TextView) v.findViewById(R.id.tv_sim_location);
            tvSim = (TextView) v.findViewById(R.id.tv_sim);
            tvSimID = (TextView) v.findViewById(R.id.tv_sim_id);
            tvSimOperator = (TextView) v.findViewById(R.id.tv_sim_operator);
            tvSimRecharge = (TextView) v.findViewById(R.id.tv_sim_recharge);
            tvSimCopy = (TextView) v.findViewById(R.id.tv_sim_id_copy);
            tvLifeTime = (TextView) v.findViewById(R.id.tv_life_time);
        }
    }

    /**
     * Receives the disabled card tapped in switch mode; the receiver decides what switching to it
     * does.
     */
    public interface OnSwitchSimCallBack {
        void onSwitchSimCallBack(DeviceSIMCardInfo item);
    }
}
