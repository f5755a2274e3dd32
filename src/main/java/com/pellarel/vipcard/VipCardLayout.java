/*
 * Shows a horizontal row of service cards for one device host: AI event, cloud storage, SIM card
 * and video VIP. loadData stores the host and channel, and initView then works out which services
 * apply. It hides the row when none apply; otherwise it rebuilds the cards through addViews and
 * addItemView, which size them by totalCount. updateCloudStorage and updateAIEvent then pick the
 * order for the current channel and write its state and expiry text into the matching card.
 * updateFreeCloudStorage and updateFreeAIEvent can later mark a not-activated card as having a
 * free package, and card clicks go to the registered OnVipCardClickListener.
 */
package com.pellarel.vipcard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.TimeUtils;
import com.pellarel.R;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.CloudOrderUtils;
import com.mobile.commonlibrary.common.utils.DateTimeUtil;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.VideoVipUtils;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

public class VipCardLayout extends LinearLayout {
    /**
     * Number of cards to show, set by initView before addViews runs; addItemView and getExplainTip
     * read it to choose the layout and text formatting.
     */
    int totalCount;
    /**
     * initView recomputes isSupportAI, isSupportCloudStorage and isSupportVideoVip on every load
     * or channel change; each flag that is true produces one card.
     */
    boolean isSupportAI, isSupportCloudStorage, isSupportSimCard, isSupportVideoVip;
    /**
     * The update methods write StateNot into cloudState when no order matches, and getExplainTip
     * chooses StateEXP, StateEXPMut or StateUsing from the order's remaining days.
     */
    public static int StateNot = 0, StateUsing = 1, StateEXP = 2, StateEXPMut = 3;// 0-未开通 1-已开通未过期 2-已过期 3-未过期，但剩余使用期限少于到期提醒天数

    Host host;
    Channel currentChannel;
    int screenWidth;
    VipCardLayout.OnVipCardClickListener onVipCardClickListener;

    public VipCardLayout(Context context) {
        this(context, null);
    }

    public VipCardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setClipChildren(false);
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The shorter screen side is used so that card widths come out the same in portrait and
        // landscape.
        screenWidth = Math.min(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
    }

    /**
     * Rebuilds every card, because initView removes all children, and then refills the AI and
     * cloud cards from the cached orders (sub type 1 for AI, 0 for cloud) of the host stored by
     * loadData.
     */
    public void onChannelChange(Channel ch) {
        this.currentChannel = ch;
        initView();
        if (isSupportAI) {
            List<HostPayState.ChannelPayState> AIOrders = CloudOrderUtils.getInstance().getHostCloudOrderBySubType(host.getStrId(), 1);
            updateAIEvent(AIOrders);
        }
        if (isSupportCloudStorage) {
            List<HostPayState.ChannelPayState> deviceOrders = CloudOrderUtils.getInstance().getHostCloudOrderBySubType(host.getStrId(), 0);
            updateCloudStorage(deviceOrders);
        }
    }

    /**
     * Entry point that supplies the host; until it is called, initView returns early and the
     * support flags keep their defaults.
     */
    public void loadData(Host h, Channel ch) {
        this.host = h;
        this.currentChannel = ch;
        initView();
        if (isSupportCloudStorage) {
            List<HostPayState.ChannelPayState> deviceOrders = CloudOrderUtils.getInstance().getHostCloudOrderBySubType(host.getStrId(), 0);
            updateCloudStorage(deviceOrders);
        }
        if (isSupportAI) {
            List<HostPayState.ChannelPayState> AIOrders = CloudOrderUtils.getInstance().getHostCloudOrderBySubType(host.getStrId(), 1);
            updateAIEvent(AIOrders);
        }
    }

    /**
     * Example: AI and cloud supported but video VIP not gives totalCount 2, so padding is 0 and
     * the two cards split the width; three or more cards use 16dp side padding and fixed-width
     * cards.
     */
    private void initView() {
        if (host == null)
            return;
        isSupportAI = PayCloudUtils.isAppSupportAIEvent() && PayCloudUtils.isDeviceSupportAI(host);
        isSupportCloudStorage = PayCloudUtils.isAppSupportCloud() && PayCloudUtils.isDeviceSupportCloud(host);
        isSupportVideoVip = VideoVipUtils.isAppSupportVideoVip(getContext());
        // totalCount must be set before addViews, because addItemView reads it for each card's
        // width and margins.
        totalCount = (isSupportCloudStorage ? 1 : 0) + (isSupportSimCard ? 1 : 0) + (isSupportVideoVip ? 1 : 0) + (isSupportAI ? 1 : 0);
        if (totalCount == 0)
            setVisibility(GONE);
        else {
            setVisibility(VISIBLE);
            addViews();
            if (totalCount == 1 || totalCount == 2)
                setPadding(0, 0, 0, 0);
            else {
                int padding;
                padding = DensityUtil.dip2px(getContext(), 16);
                setPadding(padding, 0, padding, 0);
            }
        }
    }

    /**
     * Cards are added in the order AI (type 4), cloud (1), SIM (2), video VIP (3);
     * getItemViewByType later finds cards by these type codes. The click handlers read
     * isHasFreePackage at click time, so later free-package updates reach the listener.
     */
    private void addViews() {
        removeAllViews();
        if (isSupportAI) {
            VipCardItemView itemView = addItemView(4);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onVipCardClickListener != null) {
                        onVipCardClickListener.onAIEventClick(itemView.isHasFreePackage());
                    }
                }
            });
        }
        if (isSupportCloudStorage) {
            VipCardItemView itemView = addItemView(1);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onVipCardClickListener != null) {
                        onVipCardClickListener.onCloudStorageClick(itemView.isHasFreePackage());
                    }
                }
            });
        }
        if (isSupportSimCard) {
            VipCardItemView itemView = addItemView(2);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onVipCardClickListener != null) {
                        onVipCardClickListener.onSimCardClick();
                    }
                }
            });
        }
        if (isSupportVideoVip) {
            VipCardItemView itemView = addItemView(3);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onVipCardClickListener != null) {
                        onVipCardClickListener.onVideoVipClick();
                    }
                }
            });
        }
    }

    /**
     * @param viewType view type
     * @describe 添加子item
     */
    private VipCardItemView addItemView(int viewType) {
        VipCardItemView itemView = new VipCardItemView(getContext());
        String flagTxt = null;
        boolean flagVisible = false;
        int videoVipState = StateNot;
        // Video VIP state comes from the logged-in user's window count; with no user, flagTxt
        // stays null, the flag stays hidden and the state stays StateNot.
        if (viewType == 3) {
            User u = LoginUtils.getUserInfo(getContext());
            if (u != null) {
                if (u.getVideoVipWindowCount() > 0) {
                    flagTxt = BCLStringUtils.getString(R.string.rpm_already_activated);
                    videoVipState = StateUsing;// 已开通未过期
                } else {
                    flagTxt = BCLStringUtils.getString(R.string.rpm_not_activated);
                    videoVipState = StateNot;
                    flagVisible = true;
                }
            }
        }
        BCLLog.e("vp2lan", "addItemView, setLayoutParams start, totalCount=" + totalCount);
        // The fourth argument is true only when this is the single card in the row.
        itemView.setCardData(viewType, flagTxt, flagVisible, totalCount == 1, false, videoVipState);
        int topMargin = DensityUtil.dip2px(getContext(), 15);
        // Single card: 79% of screenWidth, centred by equal side margins. For example, screenWidth
        // 1080 gives width 853 and margins (1080-853)/2 = 113.
        if (totalCount == 1) {
            LayoutParams lp = new LayoutParams((int) (screenWidth * 0.79), LayoutParams.WRAP_CONTENT);
            int margin = (screenWidth - lp.width) / 2;
            lp.setMargins(margin, 0, margin, 0);
            addView(itemView, lp);
        } else if (totalCount == 2) {
            int startMargin = DensityUtil.dip2px(getContext(), 15);
            int childPadding = DensityUtil.dip2px(getContext(), 10);
            int endMargin = DensityUtil.dip2px(getContext(), 15);
            // Two cards share the width left after 15dp start, 10dp and 5dp gaps and 15dp end. At
            // 3px per dp: (1080-(45+30+15+45))/2 = 472.5, truncated to 472.
            float width = ((float) (screenWidth - (startMargin + childPadding + childPadding / 2 + endMargin))) / 2;
            LayoutParams lp = new LayoutParams((int) width, LayoutParams.WRAP_CONTENT);
            lp.topMargin = topMargin;
            // An empty row means this is the first card, which takes the start margin and the 10dp
            // gap; the second card takes 5dp and the end margin.
            if (getChildCount() == 0)
                lp.setMargins(startMargin, 0, childPadding, 0);
            else
                lp.setMargins(childPadding / 2, 0, endMargin, 0);
            addView(itemView, lp);
        } else {
            // Three or more cards get a fixed 150dp width with 5dp after each, inside the 16dp
            // padding set by initView.
            LayoutParams lp = new LayoutParams(DensityUtil.dip2px(getContext(), 150), LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, DensityUtil.dip2px(getContext(), 5), 0);
            addView(itemView, lp);
        }
        return itemView;
    }

    /**
     * @param deviceOrders 更新设备是否支持录像计划的云存储产品信息
     */
    public void updateCloudStorage(List<HostPayState.ChannelPayState> deviceOrders) {
        // Does nothing unless cloud storage is supported, a host is loaded and the type 1 card
        // exists.
        if (!isSupportCloudStorage)
            return;
        if (host == null)
            return;
        VipCardItemView itemView = getItemViewByType(1);
        if (itemView == null)
            return;
        VIPCardBean item = itemView.createCardData();
        HostPayState.ChannelPayState cOrder = null;
        if (deviceOrders == null || deviceOrders.isEmpty()) {
            item.flagVisible = true;// 显示“未开通”
            item.explain = null;
            item.isFreePackage = false;
            item.cloudState = StateNot;// 设备没开通云存储服务
        } else {
            // For a binocular single-pay host, the first order covers the device. Otherwise the
            // loop keeps the last order whose deviceId equals the current channel's id, because it
            // does not break on a match.
            if (PayCloudUtils.isBinocularSinglePayDevice(host))
                cOrder = deviceOrders.get(0);
            else {
                for (HostPayState.ChannelPayState cPay : deviceOrders) {
                    if (cPay.deviceId.equals(currentChannel.getStrId())) {
                        cOrder = cPay;
                    }
                }
            }
            // A non-empty list with no matching order still shows not activated, but explain and
            // isFreePackage keep whatever createCardData returned.
            if (cOrder == null) {
                item.flagVisible = true;// 显示“未开通”
                item.cloudState = StateNot;// 设备没开通云存储服务
            } else {
                item.flagVisible = false;
                // getExplainTip also sets cloudState and flagVisible on item according to the
                // remaining days.
                item.explain = getExplainTip(cOrder, item);
            }
        }
        // onlyOne follows the current child count, not totalCount.
        item.onlyOne = getChildCount() == 1;
        itemView.updateItemData(item);
    }

    /**
     * @param deviceOrders 更新设备的AI事件产品信息
     */
    public void updateAIEvent(List<HostPayState.ChannelPayState> deviceOrders) {
        // Same flow as updateCloudStorage, but for the type 4 card, with the AI-specific binocular
        // single-pay check.
        if (!isSupportAI)
            return;
        if (host == null)
            return;
        VipCardItemView itemView = getItemViewByType(4);
        if (itemView == null)
            return;
        VIPCardBean item = itemView.createCardData();
        HostPayState.ChannelPayState cOrder = null;
        if (deviceOrders == null || deviceOrders.isEmpty()) {
            item.flagVisible = true;// 显示“未开通”
            item.explain = null;
            item.isFreePackage = false;
            item.cloudState = StateNot;// 设备没开通AI事件服务
        } else {
            if (PayCloudUtils.isBinocularSinglePayDeviceAI(host))
                cOrder = deviceOrders.get(0);
            else {
                for (HostPayState.ChannelPayState cPay : deviceOrders) {
                    if (cPay.deviceId.equals(currentChannel.getStrId())) {
                        cOrder = cPay;
                    }
                }
            }
            if (cOrder == null) {
                item.flagVisible = true;// 显示“未开通”
                item.cloudState = StateNot;// 设备没开通AI事件服务
            } else {
                item.flagVisible = false;
                item.explain = getExplainTip(cOrder, item);
            }
        }
        item.onlyOne = getChildCount() == 1;
        itemView.updateItemData(item);
    }

    // 返回云存储提示信息，循环天数逻辑，根据不同的云存储产品类型使用提剩余醒天数
    private String getExplainTip(HostPayState.ChannelPayState cOrder, VIPCardBean item) {
        if (cOrder == null)
            return "";
        // Example with a threshold of 5: days -3 gives StateEXP and the expired text with 3; days
        // 3 gives StateEXPMut with the will-expire text and 3; days 0 gives the today text; days
        // 10 gives StateUsing with the end date. A threshold of zero or less from the sub type
        // falls back to 5.
        int cloudAlertOverTime = PayConstant.getDeviceListExpireDayCount(cOrder.getBusinessSubType());// 获取到期提醒天数
        if (cloudAlertOverTime <= 0) cloudAlertOverTime = 5;// 默认5天到期提醒
        if (cOrder.days < 0) {// 已到期
            item.cloudState = StateEXP;
            item.flagVisible = true;
            return getExpiredDayCount(cOrder.getDays());
        } else if (cOrder.days < cloudAlertOverTime) {// 即将过期
            item.cloudState = StateEXPMut;
            item.flagVisible = true;
            if (cOrder.days > 0)
                return BCLStringUtils.format("%s:%s%s", BCLStringUtils.getString(R.string.cl_cloudstorage_wilexpire), cOrder.days, BCLStringUtils.getString(R.string.cl_day));
            else if (cOrder.days == 0)
                return BCLStringUtils.getString(R.string.dm_cloud_pay_state_inner_day);// 今日
        } else {// 正常
            item.cloudState = StateUsing;
            String explain;
            // The end time string is parsed to millis and shown as yyyy-MM-dd.
            String expireTime = DateTimeUtil.format(TimeUtils.string2Millis(cOrder.getEndTime()), "yyyy-MM-dd");
            // The date fills the %s placed before the maturity label text.
            explain = BCLStringUtils.format("%s" + BCLStringUtils.getString(R.string.cw_cloud_storage_maturity), expireTime);
            // With more than one card, the remaining-days suffix goes on a new line; a single,
            // wider card keeps it on the same line.
            if (totalCount > 1)
                explain = explain + "\n" + getExpireDayCount(cOrder.getDays());// 剩余天数
            else explain = explain + getExpireDayCount(cOrder.getDays());
            return explain;
        }
        return "";
    }

    private String getExpiredDayCount(int days) {
        // Expired orders carry negative days, so the absolute value is shown: -3 is displayed as
        // 3.
        return BCLStringUtils.format(BCLStringUtils.getString(R.string.cw_cloud_storage_expired_days), Math.abs(days));
    }

    /**
     * @param isFreePackage 是否有免费云存储套餐
     */
    public void updateFreeCloudStorage(boolean isFreePackage) {
        // Changes the cloud card only when it currently shows the not-activated text or its flag
        // image is visible, and only when isFreePackage is true; passing false leaves the card
        // unchanged.
        if (!isSupportCloudStorage)
            return;
        if (host == null)
            return;
        VipCardItemView itemView = getItemViewByType(1);
        if (itemView == null)
            return;
        VIPCardBean item = itemView.createCardData();
        if (itemView.getFlagTxt().equals(BCLStringUtils.getString(R.string.rpm_not_activated)) || itemView.isIvFlagVisible()) {
            if (isFreePackage) {// 免费云存储
                item.isFreePackage = isFreePackage;
                item.cloudState = StateNot;// 设备没开通云存储服务
                item.flagVisible = true;
                item.onlyOne = getChildCount() == 1;
                itemView.updateItemData(item);
            }
        }
    }

    /**
     * @param isFreePackage 是否有免费AI事件套餐
     */
    public void updateFreeAIEvent(boolean isFreePackage) {
        // Same rule as updateFreeCloudStorage, applied to the type 4 AI card.
        if (!isSupportAI)
            return;
        if (host == null)
            return;
        VipCardItemView itemView = getItemViewByType(4);
        if (itemView == null)
            return;
        VIPCardBean item = itemView.createCardData();
        if (itemView.getFlagTxt().equals(BCLStringUtils.getString(R.string.rpm_not_activated)) || itemView.isIvFlagVisible()) {
            if (isFreePackage) {// 免费AI事件
                item.isFreePackage = isFreePackage;
                item.cloudState = StateNot;// 设备没开通AI事件服务
                item.flagVisible = true;
                item.onlyOne = getChildCount() == 1;
                itemView.updateItemData(item);
            }
        }
    }

    /**
     * Wraps the remaining-days text in parentheses; 0 days uses the today string instead of a
     * count.
     */
    private String getExpireDayCount(int dDays) {
        String explain;
        if (dDays == 0)
            explain = "(" + BCLStringUtils.getString(R.string.cw_date_today) + ")";
        else explain = "(" + BCLStringUtils.getString(R.string.cw_cloud_storage_days_difference, dDays) + ")";
        return explain;
    }

    /**
     * Casts every child to VipCardItemView, which holds because addItemView adds all the children.
     * Returns the first card with the given type, or null when that service has no card.
     */
    private VipCardItemView getItemViewByType(int type) {
        int count = getChildCount();
        VipCardItemView item;
        for (int i = 0; i < count; i++) {
            item = (VipCardItemView) getChildAt(i);
            if (item.getViewType() == type)
                return item;
        }
        return null;
    }

    public void setOnVipCardClickListener(OnVipCardClickListener l) {
        this.onVipCardClickListener = l;
    }

    /**
     * @describe VIP卡片点击监听
     */
    public interface OnVipCardClickListener {
        void onSimCardClick();

        void onVideoVipClick();

        void onCloudStorageClick(boolean isFreePackage);

        void onAIEventClick(boolean isFreePackage);
    }
}
