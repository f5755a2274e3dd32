/*
 * Binds each SIM card record to one list row. The constructor fixes three values for every row:
 * whether the plan has no expiry (lifetime), the factory type and the package type. convert then
 * fills the card location, enable state, operator label and CCID for each item. The recharge
 * button goes through goToRecharge, which takes the app-wide recharge URL or a
 * factory-type-specific one and opens it in a browser with the CCID appended. The copy button puts
 * the displayed CCID text on the clipboard, and ViewHolder looks up the row's views once so
 * convert can set them directly.
 */
package com.zalrevio.add.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalrevio.R;
import com.zalrevio.add.bean.ADMDeviceSIMCardInfo;
import com.zalrevio.add.util.ADMTextUtil;
import com.zalrevio.add.view.ADMAddDeviceActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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

public class ADMDeviceSIMInfoAdapter extends BaseQuickAdapter<ADMDeviceSIMCardInfo, ADMDeviceSIMInfoAdapter.ViewHolder> {

    private static final String RECHARGE_TIP = "4G_RECHARGE_TIP";

    /**
     * These are the return values of setOperatorName. UNKNOW covers empty and unmatched operator
     * IDs, and convert picks the operator label from the result.
     */
    private static final int UNKNOW = 0;
    private static final int CHINA_MOBILE = 1;
    private static final int CHINA_TELECOM = 2;
    private static final int CHINA_UNICOM = 3;
    private static final int CHINA_RADIO_TELEVISION = 4; //中国广电

    private Context context;
    /**
     * This value is shared by all rows: when it is 1, convert hides the recharge button even for
     * inserted cards.
     */
    private int lifetime; //流量卡是否为无限期，1.是无限期
    /**
     * goToRecharge compares this with each SimFactoryTypeInfo entry to choose the recharge URL.
     */
    private int simFactoryType;
    private int simPackageType;

    private CloudUsageRuleNoticeDlg cloudStorageUsageRulesDialog;//云存储使用规则提示框

    /**
     * Recharge clicks cast this context to ADMAddDeviceActivity, so the adapter must be built with
     * that activity as its context.
     */
    public ADMDeviceSIMInfoAdapter(Context context, List<ADMDeviceSIMCardInfo> data, int lifetime, int simFactoryType, int simPackageType) {
        super(R.layout.adm_item_device_sim_info, data);
        this.context = context;
        this.lifetime = lifetime;
        this.simFactoryType = simFactoryType;
        this.simPackageType = simPackageType;
    }

    @Override
    protected void convert(ViewHolder helper, ADMDeviceSIMCardInfo item) {
        // A null item returns before any view is touched, so the row keeps whatever the previously
        // bound item left in it.
        if (item == null) {
            return;
        }
        //插卡 显示充值按钮
        if (item.getCardType() == 1) {
            //插卡
            helper.tvSimLocation.setText(BCLStringUtils.getString(R.string.adm_sim_in_card));
            //当前无限期流量卡则不显示充值按钮
            if (lifetime == 1) {
                // Both branches set visibility because rows are reused; a state left from an
                // earlier item would otherwise carry over.
                helper.tvSimRecharge.setVisibility(View.GONE);
            } else {
                helper.tvSimRecharge.setVisibility(View.VISIBLE);
            }
        } else {
            //外卡 隐藏充值按钮
            helper.tvSimLocation.setText(BCLStringUtils.getString(R.string.adm_sim_out_card));
            // Any CardType other than 1 is treated as an external card, so recharge is never
            // offered for it.
            helper.tvSimRecharge.setVisibility(View.GONE);
        }

        //卡当前状态 1正常
        if (item.getEnable() == 1) {
            // Only Enable == 1 counts as enabled; any other value, including 0, takes the else
            // branch. Each branch sets all five views so a reused row is fully reset.
            helper.ivSimState.setImageResource(R.drawable.adm_sim_info_enable_bg);
            helper.llSimState.setBackground(ContextCompat.getDrawable(context, R.drawable.adm_sim_enable_state));
            helper.tvSimSplit.setVisibility(View.VISIBLE);
            helper.tvSimState.setVisibility(View.VISIBLE);
            helper.tvSim.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Style_Color));
        } else {
            helper.ivSimState.setImageResource(R.drawable.adm_sim_info_unenable_bg);
            helper.llSimState.setBackground(ContextCompat.getDrawable(context, R.drawable.adm_sim_unenable_state));
            helper.tvSimSplit.setVisibility(View.GONE);
            helper.tvSimState.setVisibility(View.GONE);
            helper.tvSim.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextHint));
        }

        // Example: "46005" matches the second list in setOperatorName and returns 2. The row then
        // shows the adm_operator string, " : ", and the second operator's string. An empty or
        // unmatched ID falls through to the unknown-device string.
        int flag = setOperatorName(item.getOperatorID());
        if (flag == CHINA_MOBILE) {
            helper.tvSimOperator.setText(String.format("%s : %s", BCLStringUtils.getString(R.string.adm_operator), BCLStringUtils.getString(R.string.adm_china_mobile)));
        } else if (flag == CHINA_TELECOM) {
            helper.tvSimOperator.setText(String.format("%s : %s", BCLStringUtils.getString(R.string.adm_operator), BCLStringUtils.getString(R.string.adm_china_telecom)));
        } else if (flag == CHINA_UNICOM) {
            helper.tvSimOperator.setText(String.format("%s : %s", BCLStringUtils.getString(R.string.adm_operator), BCLStringUtils.getString(R.string.adm_china_unicom)));
        } else if (flag == CHINA_RADIO_TELEVISION) {
            helper.tvSimOperator.setText(String.format("%s : %s", BCLStringUtils.getString(R.string.adm_operator), BCLStringUtils.getString(R.string.adm_china_radio_television)));
        } else {
            helper.tvSimOperator.setText(String.format("%s : %s", BCLStringUtils.getString(R.string.adm_operator), BCLStringUtils.getString(R.string.adm_addAli_device_device_unkown)));
        }

        // Only a 20-character CCID is grouped; other lengths are shown as they are. An empty CCID
        // clears tvSimID.
        if (!ADMTextUtil.isEmpty(item.getCCID())) {
            // Example: a 20-character CCID becomes five groups of four joined by single spaces,
            // while a 19-character one is shown unchanged.
            String ccid = item.getCCID().length() == 20 ? groupedString(item.getCCID()) : item.getCCID();
            helper.tvSimID.setText(ccid);
        } else {
            // The text is cleared explicitly so a reused row does not keep the previous card's
            // number, which the copy button would then copy.
            helper.tvSimID.setText("");
        }

        //充值按钮
        helper.tvSimRecharge.setOnClickListener(v -> {
            // Rapid repeat taps, as judged by AppUtils.isContinuousClick, are ignored.
            if (AppUtils.isContinuousClick()) {
                return;
            }
            if (context == null) {
                return;
            }

            // Recharge clicks are reported under the "DM" event with a fixed key and value.
            StatisticManager.getInstance().onEvent(context, "DM", ViewMap.param("key_dm_onclick", "value_dm_in_card_recharge"));

            ADMAddDeviceActivity activity = (ADMAddDeviceActivity) context;
            if (activity == null) {
                return;
            }
            // item is the record captured when this row was bound; rebinding the row replaces this
            // listener with one for the new item.
            goToRecharge(item);
        });

        //复制按钮
        helper.tvSimCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copy events are tagged as inserted or external by the same CardType == 1 test
                // used for the location label.
                if (item.getCardType() == 1) {
                    StatisticManager.getInstance().onEvent(context, "DM", ViewMap.param("key_dm_onclick", "value_dm_copy_in_card_no"));
                } else {
                    StatisticManager.getInstance().onEvent(context, "DM", ViewMap.param("key_dm_onclick", "value_dm_copy_out_card_no"));
                }
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // This copies the shown text rather than item.getCCID(), so a grouped 20-character
                // CCID reaches the clipboard with its spaces.
                cmb.setPrimaryClip(ClipData.newPlainText("label", helper.tvSimID.getText().toString()));
                ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_have_copy));
            }
        });
    }

    private void goToRecharge(ADMDeviceSIMCardInfo simCardInfo) {
        if (context == null || simCardInfo == null) {
            return;
        }
        // The app-wide recharge URL is the default. The first list entry whose factory type equals
        // the adapter's simFactoryType replaces it, and a null or empty list keeps the default.
        List<SimFactoryTypeInfo> simFactoryTypeInfoList = AppUtils.getSimFactoryTypeInfoList(context);
        String url = AppConfigUtil.getInstance().getSIMRechargeUrl();

        //流量卡类型是否存在Sim factory type List中
        if (simFactoryTypeInfoList != null && !simFactoryTypeInfoList.isEmpty()) {
            for (SimFactoryTypeInfo simFactoryTypeInfo : simFactoryTypeInfoList) {
                if (simFactoryTypeInfo.getSimFactoryType() == simFactoryType) {
                    url = simFactoryTypeInfo.getSimRechargeUrl();
                    // Only the first matching entry is used; later entries with the same factory
                    // type are ignored.
                    break;
                }
            }
        }
        // The trimmed CCID is appended directly, so every recharge URL must end where the card
        // number belongs; a card without one opens nothing.
        if (simCardInfo.getCCID() == null) {
            return;
        }
        // trim() removes only surrounding whitespace, so the CCID is appended ungrouped even when
        // the row shows it in groups.
        WebUtils.openWebWithUrlInBrowser(context, url + simCardInfo.getCCID().trim());
    }

    /**
     * 根据运营商ID获取运营商类型
     *
     * @param operatorID 运营商ID
     * @return 运营商类型
     */
    private int setOperatorName(String operatorID) {
        // An empty or null ID is logged as an error and returns UNKNOW before any comparison.
        if (ADMTextUtil.isEmpty(operatorID)) {
            BCLLog.e("TextUtil.isEmpty(operatorID)");
            return UNKNOW;
        }
        // Matching uses exact String.equals, so IDs with extra spaces or other spellings fall
        // through to UNKNOW. Three fixed IDs select each of 1 to 3, and one selects 4.
        if (operatorID.equals("46000") || operatorID.equals("46002") || operatorID.equals("46007")) {
            //中国移动
            return CHINA_MOBILE;

        } else if (operatorID.equals("46003") || operatorID.equals("46005") || operatorID.equals("46011")) {
            //中国电信
            return CHINA_TELECOM;

        } else if (operatorID.equals("46001") || operatorID.equals("46006") || operatorID.equals("46009")) {
            //中国联通
            return CHINA_UNICOM;

        } else if (operatorID.equals("46015")) {
            //中国广电
            return CHINA_RADIO_TELEVISION;

        }
        return UNKNOW;
    }

    /**
     * For a 20-character input, a space is added after indices 3, 7, 11 and 15 but not after 19,
     * giving 24 characters in all. Null or empty input returns "".
     */
    private String groupedString(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        //每四个字符插入一个空格
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            builder.append(text.charAt(i));
            // The i != last check keeps a trailing space off any input whose length is a multiple
            // of four.
            if ((i + 1) % 4 == 0 && i != (text.length() - 1)) {
                builder.append(" ");
            }
        }
        return builder.toString();
    }

    /**
     * Each row view is searched once for its children, and the outer adapter reads these private
     * fields directly in convert.
     */
    public class ViewHolder extends BaseViewHolder {

        private ImageView ivSimState;
        private TextView tvSimSplit;
        private LinearLayout llSimState;
        private TextView tvSimLocation;
        private TextView tvSim;
        private TextView tvSimState;
        private TextView tvSimID;
        private TextView tvSimOperator;
        private TextView tvSimRecharge;
        private TextView tvSimCopy;

        public ViewHolder(View view) {
            super(view);
            ivSimState = view.findViewById(R.id.iv_sim_state);
            tvSimSplit = view.findViewById(R.id.tv_sim_split);
            llSimState = view.findViewById(R.id.ll_sim_state);
            tvSimState = view.findViewById(R.id.tv_sim_state);
            tvSimLocation = view.findViewById(R.id.tv_sim_location);
            tvSim = view.findViewById(R.id.tv_sim);
            tvSimID = view.findViewById(R.id.tv_sim_id);
            tvSimOperator = view.findViewById(R.id.tv_sim_operator);
            tvSimRecharge = view.findViewById(R.id.tv_sim_recharge);
            tvSimCopy = view.findViewById(R.id.tv_sim_id_copy);
        }
    }
}
