/*
 * Renders one of four kinds of service card inside a ConstraintLayout inflated from
 * cw_vip_card_layout, choosing its icon, background image, title, explain text and a corner flag.
 * Callers drive it through setCardData, or through updateItemData, which unpacks a VIPCardBean.
 * setCardData works out the flag text from isShowTips and cloudState and loads remotely configured
 * images from AppUtils.getRealPlayVmsBg when they are present. It then hands the texts to
 * setTexts, which decides between the text flag tvFlag and the image flag ivFlag. createCardData
 * and the flag getters read back the view state left by the last call rather than the arguments
 * that were passed.
 */
package com.pellarel.vipcard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellarel.R;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.common.bean.RealPlayVmsBgInfo;
import com.mobile.commonlibrary.common.glide.GlideUtils;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.dranonix.bclstring.BCLStringUtils;

/**
 * All view fields are bound once in init during construction, so every public method assumes the
 * constructor has completed.
 */
public class VipCardItemView extends ConstraintLayout {

    /**
     * These are the itemType values handled by setCardData's switch; any other value renders no
     * icon, background or texts, though viewType still stores it.
     */
    public static final int ITEM_TYPE_CLOUD_STORAGE = 0x01;// 云视频
    public static final int ITEM_TYPE_SIM = 0x02;// 物联卡
    public static final int ITEM_TYPE_VIDEO_VIP = 0x03;// 云会员卡
    public static final int ITEM_TYPE_AI_EVENT = 0x04;// AI事件卡

    FrameLayout flCardInfo;
    ImageView ivCardInfo;
    TextView tvFlag;
    TextView tvTitle;
    TextView tvExplain;
    ImageView ivFlag, ivIcon;
    /**
     * Set by setTexts to true only on the free-package paths; read through isHasFreePackage, which
     * also requires ivFlag to be visible.
     */
    boolean isHasFreePackage;

    /**
     * The itemType from the last setCardData call, 0 before any call; createCardData copies it
     * back.
     */
    int viewType;

    public VipCardItemView(Context context) {
        this(context, null);
    }

    public VipCardItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors end here, so the layout is inflated and the views are bound
     * however the view is created.
     */
    public VipCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Children are not clipped to this layout's bounds, so any that extend past its edges are
        // still drawn.
        setClipChildren(false);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true places the inflated layout inside this view, which the findViewById
        // calls below rely on.
        inflater.inflate(R.layout.cw_vip_card_layout, this, true);
        // Every id must exist in cw_vip_card_layout; the rest of the class uses these fields
        // without null checks, except the flag getters.
        flCardInfo = findViewById(R.id.fl_card_info);
        ivCardInfo = findViewById(R.id.iv_card_info);
        tvFlag = findViewById(R.id.tv_card_flag);
        tvTitle = findViewById(R.id.tv_card_name);
        tvExplain = findViewById(R.id.tv_card_explain);
        ivFlag = findViewById(R.id.iv_flag);
        ivIcon = findViewById(R.id.iv_card_icon);
    }

    /**
     * Sets the title and explain text, then picks the flag. A non-empty flag gives the discount
     * badge, the free-trial image or the text flag; an empty flag gives the free-trial image or
     * nothing. Example: flag is the not-activated text, isFreePackage is false and the stored
     * value is 1, so tvFlag becomes GONE, ivFlag shows cw_xsth or cw_xsth_en, and isHasFreePackage
     * stays false.
     */
    private void setTexts(String title, String expalin, String flag, boolean isFreePackage) {
        tvTitle.setText(title);
        tvExplain.setText(expalin);
        if (!TextUtils.isEmpty(flag)) {
            isHasFreePackage = false;
            if (flag.equals(BCLStringUtils.getString(R.string.rpm_not_activated)) && !isFreePackage) {
                // Read from the sandbox store named spUtils; only the value 1 switches to the
                // badge, and any other value falls through to the text flag.
                int cloudServiceDiscountIcon = TDLocalSandboxManage.getInstance("spUtils").getInt("cloud_service_discount_icon");
                if (cloudServiceDiscountIcon == 1) {//是否显示限时特惠角标
                    tvFlag.setVisibility(GONE);
                    ivFlag.setVisibility(VISIBLE);
                    // A result of 1 from getCurAppLuaType selects cw_xsth and anything else
                    // selects cw_xsth_en; the same test picks the free-trial images below.
                    ivFlag.setImageResource(AreaUtil.getCurAppLuaType() == 1 ? R.mipmap.cw_xsth : R.mipmap.cw_xsth_en);
                    // Returning here skips setting tvFlag's text, so it keeps whatever an earlier
                    // call left.
                    return;
                }
            }
            // The text is set even when a free package follows, so getFlagTxt still returns it
            // while tvFlag is hidden.
            tvFlag.setVisibility(VISIBLE);
            tvFlag.setText(flag);
            if (isFreePackage) {
                isHasFreePackage = true;
                tvFlag.setVisibility(GONE);
                ivFlag.setVisibility(VISIBLE);
                ivFlag.setImageResource(AreaUtil.getCurAppLuaType() == 1 ? R.mipmap.cw_free_trial_cn : R.mipmap.cw_free_trial_en);
            } else {
                isHasFreePackage = false;
                ivFlag.setVisibility(GONE);
            }
        } else {
            if (isFreePackage) {
                isHasFreePackage = true;
                tvFlag.setVisibility(GONE);
                ivFlag.setVisibility(VISIBLE);
                ivFlag.setImageResource(AreaUtil.getCurAppLuaType() == 1 ? R.mipmap.cw_free_trial_cn : R.mipmap.cw_free_trial_en);
            } else {
                // With both flags hidden, createCardData reports flagVisible false and leaves
                // cloudState at 0.
                tvFlag.setVisibility(GONE);
                ivFlag.setVisibility(GONE);
                isHasFreePackage = false;
            }
        }
    }

    /**
     * Same result as isIvFlagVisible; true for both the discount badge and the free-trial image.
     */
    public boolean isShowFlag() {
        if ((ivFlag == null)) {
            return false;
        }
        return ivFlag.getVisibility() == VISIBLE;
    }

    /**
     * Example: with the discount badge shown, ivFlag is visible but the field is false, so the
     * result is false; with the free-trial image shown, the result is true.
     */
    public boolean isHasFreePackage() {
        if (!isShowFlag()) {
            return false;
        } else {
            return isHasFreePackage;
        }
    }

    /**
     * Only the six bean fields are forwarded, and cardData must be non-null.
     */
    public void updateItemData(VIPCardBean cardData) {
        setCardData(cardData.itemType, cardData.explain, cardData.flagVisible, cardData.onlyOne, cardData.isFreePackage, cardData.cloudState);
    }

    /**
     * 设置卡片数据
     *
     * @param itemType:      类型, 1云视频  2:物联卡 3:云会员卡  4:AI事件卡
     * @param tips:          提示文字
     * @param isShowTips--   是否显示未开通
     * @param isOneCardItem: 是否是当页面只有一张卡片
     * @param isFreePackage: 是否有免费套餐
     * @param cloudState:    云存储状态（即将过期/已过期）
     */
    public void setCardData(int itemType, String tips, boolean isShowTips, boolean isOneCardItem, boolean isFreePackage, int cloudState) {
        // Stored before any other step, so getViewType reflects itemType even for values the
        // switch below ignores.
        this.viewType = itemType;
        String flagTxt = null;
        // flagTxt stays null when isShowTips is false and cloudState is neither expiry state,
        // which makes setTexts show no text flag.
        if (isShowTips) {
            flagTxt = BCLStringUtils.getString(R.string.rpm_not_activated);
        }
        // Reset to white on each call so that a reused view does not keep an earlier expiring or
        // expired colour.
        tvExplain.setTextColor(getResources().getColor(R.color.white));
        // An expiring or expired cloudState overrides the not-activated text and forces isShowTips
        // true, so the cloud storage and AI event cases below always set a flag background.
        if (cloudState == VipCardLayout.StateEXPMut) {
            flagTxt = BCLStringUtils.getString(R.string.cl_cloudstorage_wilexpire);
            tvExplain.setTextColor(getContext().getResources().getColor(R.color.expiring_soon_text_color));
            isShowTips = true;
        } else if (cloudState == VipCardLayout.StateEXP) {
            flagTxt = BCLStringUtils.getString(R.string.cw_cloud_storage_expired_flag);
            tvExplain.setTextColor(getContext().getResources().getColor(R.color.expired_text_color));
            isShowTips = true;
        }
        // May be null; each remote URL is used only when this object exists and that URL is
        // non-empty, otherwise the bundled mipmap is set directly.
        RealPlayVmsBgInfo realPlayVmsBg = AppUtils.getRealPlayVmsBg();
        switch (itemType) {
            case ITEM_TYPE_CLOUD_STORAGE:
                //云存储数据
                if (realPlayVmsBg == null || TextUtils.isEmpty(realPlayVmsBg.getCloudLogoUrl())) {
                    ivIcon.setImageResource(R.mipmap.cw_vip_card_cloud_log);
                } else {
                    GlideUtils.loadImage(getContext(), realPlayVmsBg.getCloudLogoUrl(), R.mipmap.cw_vip_card_cloud_log, ivIcon);
                }
                // isOneCardItem selects the long background and otherwise the small one; the same
                // choice is repeated for every type.
                if (isOneCardItem) {
                    if (realPlayVmsBg == null || TextUtils.isEmpty(realPlayVmsBg.getCloudLongBgUrl())) {
                        ivCardInfo.setImageResource(R.mipmap.cw_vip_card_cloud_long);
                    } else {
                        GlideUtils.loadImage(getContext(), realPlayVmsBg.getCloudLongBgUrl(), R.mipmap.cw_vip_card_cloud_long, ivCardInfo);
                    }
                } else {
                    if (realPlayVmsBg == null || TextUtils.isEmpty(realPlayVmsBg.getCloudSmallBgUrl())) {
                        ivCardInfo.setImageResource(R.mipmap.cw_vip_card_cloud_small);
                    } else {
                        GlideUtils.loadImage(getContext(), realPlayVmsBg.getCloudSmallBgUrl(), R.mipmap.cw_vip_card_cloud_small, ivCardInfo);
                    }
                }
                // Empty tips fall back to the default cloud storage tip text, whereas the
                // ITEM_TYPE_SIM and ITEM_TYPE_VIDEO_VIP cases fall back to an empty string.
                setTexts(BCLStringUtils.getString(R.string.cw_cloud_storage), TextUtils.isEmpty(tips) ? BCLStringUtils.getString(R.string.cw_tab_cloud_storage_tips) : tips, flagTxt, isFreePackage);
                // Runs after setTexts so the background lands on the tvFlag it just configured.
                // With empty tips the generic cw_vip_card_flag is used even for an expired state:
                // tips "" with cloudState StateEXP gives the expired text on the generic
                // background.
                if (isShowTips) {
                    if (TextUtils.isEmpty(tips)) {
                        tvFlag.setBackgroundResource(R.drawable.cw_vip_card_flag);
                    } else {
                        if (cloudState == VipCardLayout.StateEXP) {
                            tvFlag.setBackgroundResource(R.drawable.rm_vip_card_expired_flag);
                        } else {
                            tvFlag.setBackgroundResource(R.drawable.rm_vip_card_expire_flag);
                        }
                    }
                }
                break;
            // Only bundled images are used here; the remote background info is not consulted, and
            // tvFlag's background is left unchanged.
            case ITEM_TYPE_SIM:
                //物联网卡数据
                ivIcon.setImageResource(R.mipmap.cw_vip_card_sim_log);
                if (isOneCardItem) {
                    ivCardInfo.setImageResource(R.mipmap.cw_vip_card_sim_long);
                } else {
                    ivCardInfo.setImageResource(R.mipmap.cw_vip_card_sim_small);
                }
                setTexts(BCLStringUtils.getString(R.string.rpm_tab_sim_card), TextUtils.isEmpty(tips) ? "" : tips, flagTxt, isFreePackage);
                break;
            case ITEM_TYPE_VIDEO_VIP:
                ivIcon.setImageResource(R.mipmap.cw_vip_card_vip_log);
                if (isOneCardItem) {
                    ivCardInfo.setImageResource(R.mipmap.cw_vip_card_vip_long);
                } else {
                    ivCardInfo.setImageResource(R.mipmap.cw_vip_card_vip_small);
                }
                setTexts(BCLStringUtils.getString(R.string.rpm_tab_video_vip), TextUtils.isEmpty(tips) ? "" : tips, flagTxt, isFreePackage);
                break;

            case ITEM_TYPE_AI_EVENT:
                //AI事件数据
                if (realPlayVmsBg == null || TextUtils.isEmpty(realPlayVmsBg.getAiLogoUrl())) {
                    ivIcon.setImageResource(R.mipmap.cw_tab_ai_event_logo);
                } else {
                    GlideUtils.loadImage(getContext(), realPlayVmsBg.getAiLogoUrl(), R.mipmap.cw_tab_ai_event_logo, ivIcon);
                }
                if (isOneCardItem) {
                    if (realPlayVmsBg == null || TextUtils.isEmpty(realPlayVmsBg.getAiLongBgUrl())) {
                        ivCardInfo.setImageResource(R.mipmap.cw_tab_ai_event_long);
                    } else {
                        GlideUtils.loadImage(getContext(), realPlayVmsBg.getAiLongBgUrl(), R.mipmap.cw_tab_ai_event_long, ivCardInfo);
                    }
                } else {
                    if (realPlayVmsBg == null || TextUtils.isEmpty(realPlayVmsBg.getAiSmallBgUrl())) {
                        ivCardInfo.setImageResource(R.mipmap.cw_tab_ai_event_small);
                    } else {
                        GlideUtils.loadImage(getContext(), realPlayVmsBg.getAiSmallBgUrl(), R.mipmap.cw_tab_ai_event_small, ivCardInfo);
                    }
                }
                setTexts(BCLStringUtils.getString(R.string.cw_ai_event), TextUtils.isEmpty(tips) ? BCLStringUtils.getString(R.string.cw_tab_ai_tips) : tips, flagTxt, isFreePackage);
                // Same flag background rule as the cloud storage case.
                if (isShowTips) {
                    if (TextUtils.isEmpty(tips)) {
                        tvFlag.setBackgroundResource(R.drawable.cw_vip_card_flag);
                    } else {
                        if (cloudState == VipCardLayout.StateEXP) {
                            tvFlag.setBackgroundResource(R.drawable.rm_vip_card_expired_flag);
                        } else {
                            tvFlag.setBackgroundResource(R.drawable.rm_vip_card_expire_flag);
                        }
                    }
                }
                break;
        }
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Built from what the views currently show. explain is tvExplain's text, including any default
     * tip, and flagVisible is tvFlag's visibility. onlyOne and isFreePackage keep their default of
     * false.
     */
    public VIPCardBean createCardData() {
        VIPCardBean vipCardBean = new VIPCardBean();
        vipCardBean.itemType = viewType;
        vipCardBean.explain = tvExplain.getText().toString();
        vipCardBean.flagVisible = tvFlag.getVisibility() == VISIBLE;
        // When the free-trial image or the discount badge replaced tvFlag, tvFlag is GONE, so this
        // branch is skipped and cloudState stays 0.
        if (vipCardBean.flagVisible) {
            // The expired text maps to StateEXP. Any other flag text besides "not activated" maps
            // to StateEXPMut.
            if (tvFlag.getText().toString().equals(BCLStringUtils.getString(R.string.rpm_not_activated))) {
                vipCardBean.cloudState = VipCardLayout.StateNot;
            } else if (tvFlag.getText().toString().equals(BCLStringUtils.getString(R.string.cw_cloud_storage_expired_flag))) {
                vipCardBean.cloudState = VipCardLayout.StateEXP;
            } else {
                vipCardBean.cloudState = VipCardLayout.StateEXPMut;
            }
        }

        return vipCardBean;
    }

    /**
     * Returns the flag text even when tvFlag is hidden; in the free-trial case it still holds the
     * text set before hiding it.
     */
    public String getFlagTxt() {
        if (tvFlag == null) {
            return "";
        } else {
            return tvFlag.getText().toString();
        }
    }

    /**
     * Same test as isShowFlag.
     */
    public boolean isIvFlagVisible() {
        if (ivFlag == null) {
            return false;
        }
        return ivFlag.getVisibility() == VISIBLE;
    }
}
