/*
 * Binds one alarm record into a list row: the title, the AI or type icons, the thumbnail, the
 * time, the channel label, the divider and the detail link, each chosen from the alarm's
 * connection type (P2P, P2PPRO, ALI or other) and its type id. bindData does the full refresh by
 * calling the private helpers in turn, while updateSelectState and updateAlarmPic redo only the
 * playing indicator or only the thumbnail. The listener given to setAlarmItemTabDelegate receives
 * both click callbacks and supplies the selected type-count filter that setIvTypeIcon reads, so
 * that filter only applies if the listener is set before bindData runs. Host and channel data come
 * from the TDDataSDK singleton.
 */
package com.ixmedex.alarmtab.view;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixmedex.R;
import com.ixmedex.alarmtab.bean.AlarmTypeCountBean;
import com.ixmedex.alarmtab.listener.AMAlarmItemTabListener;
import com.ixmedex.widget.util.AlarmTypeUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.common.bean.AiTagsBean;
import com.mobile.commonlibrary.common.glide.GlideUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Row holder for an alarm entry; the adapter creates it and then calls bindData, and it may later
 * call the two update methods for the same row.
 */
public class AlarmDataViewHolder extends BaseViewHolder {

    ConstraintLayout clLayout;
    ImageView ivTypeIcon;
    ImageView ivPlayingAnim;
    ImageView ivAlarmPic;
    TextView tvTitle;
    TextView tvTime;
    LinearLayout llAlarmChannel;
    TextView tvAlarmChannel;
    TextView tvAlarmChannelContent;
    private View viewLine;
    private ConstraintLayout clAlarmPic;
    private LinearLayout llAlarmDetail;
    private TextView tvAlarmDetail;
    private ImageView ivDetail;
    /**
     * Read when a click happens and while icons are built; null means clicks do nothing and no
     * type filter is applied.
     */
    private AMAlarmItemTabListener mDelegate;
    /**
     * Taken from the item view in the constructor; getProUTCTime returns an empty string when it
     * is null.
     */
    private Context mContext;

    public AlarmDataViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        clLayout = itemView.findViewById(R.id.cl_layout);
        ivTypeIcon = itemView.findViewById(R.id.iv_type_icon_1);
        ivPlayingAnim = itemView.findViewById(R.id.iv_playing_icon);
        ivAlarmPic = itemView.findViewById(R.id.iv_alarm_pic);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvTime = itemView.findViewById(R.id.tv_time);
        llAlarmChannel = itemView.findViewById(R.id.ll_alarm_channel);
        tvAlarmChannel = itemView.findViewById(R.id.txt_alarm_channel);
        tvAlarmChannelContent = itemView.findViewById(R.id.txt_alarm_channel_content);
        viewLine = itemView.findViewById(R.id.line_view);
        tvAlarmDetail = itemView.findViewById(R.id.tv_to_alarm_detail);
        ivDetail = itemView.findViewById(R.id.iv_to_detail);
        clAlarmPic = itemView.findViewById(R.id.cl_alarm_pic);
        llAlarmDetail = itemView.findViewById(R.id.ll_to_alarm_detail);

        // Gives the thumbnail a rounded rectangle outline with a 5dp radius, matching its full
        // current size.
        ivAlarmPic.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), SizeUtils.dp2px(5));
            }
        });
        // Without clipping to the outline, the rounded shape would only affect shadows, and the
        // image corners would stay square.
        ivAlarmPic.setClipToOutline(true);
    }

    /**
     * Full refresh of the row, where isSelect only switches the texts and the detail arrow to the
     * white style. The playing state, by contrast, comes from alarm.getIsSelect() inside
     * setItemIsPlaying.
     */
    public void bindData(boolean isSelect, Alarm alarm, boolean isLastItem) {
        // A null alarm returns at once, so the row keeps whatever the previous bind showed.
        if (alarm == null) {
            return;
        }
        BCLLog.d("AlarmDataViewHolder", "bindData__alarmSubTypeId=" + alarm.getAlarmSubTypeId() + " AlarmTypeId=" + alarm.getiAlarmTypeId());

        setAlarmTypeTitle(tvTitle, alarm);

        setIvTypeIcon(alarm);

        String alarmImagePath = getAlarmImagePath(alarm);

        setAlarmPicShow(ivAlarmPic, alarmImagePath, alarm);

        if (isSelect) {
            tvTitle.setTextColor(ColorUtils.getColor(R.color.white));
            tvTime.setTextColor(ColorUtils.getColor(R.color.white));
            tvAlarmChannel.setTextColor(ColorUtils.getColor(R.color.white));
            tvAlarmChannelContent.setTextColor(ColorUtils.getColor(R.color.white));
            tvAlarmDetail.setTextColor(ColorUtils.getColor(R.color.white));
            ivDetail.setImageResource(R.drawable.am_hor_alarm_list_detail);
        }

        setItemIsPlaying(alarm);

        // Placeholder time text, replaced below only when a time string is found and split.
        tvTime.setText(BCLStringUtils.getString(R.string.am_device_alarm_time));

        // For P2P and P2PPRO the time starts as dtTime. Type 15 with face info uses the face alarm
        // time instead, unless that value is empty or the literal text "null". The four listed
        // types then go through getProUTCTime, and any type other than 15 is reset to dtTime.
        if (alarm.getDataType() == TDEnumeration.ConnType.P2P.getValue() || alarm.getDataType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            String utcTime = alarm.getDtTime();
            if (alarm.getiAlarmTypeId() == 15 && alarm.getFaceAlarmInfo() != null) {
                String faceAlarmTime = alarm.getFaceAlarmInfo().getFaceAlarmTime();
                if (!TextUtils.isEmpty(faceAlarmTime)) {
                    utcTime = !TextUtils.equals("null", faceAlarmTime) ? faceAlarmTime : utcTime;
                }
            }
            //这4种报警使用UTC时间，其他的使用dtTime
            if (alarm.getiAlarmTypeId() == 10001 ||
                    alarm.getiAlarmTypeId() == 10020 ||
                    alarm.getiAlarmTypeId() == 10021 ||
                    alarm.getiAlarmTypeId() == 10023
            ) {
                utcTime = getProUTCTime(alarm);
            } else if (alarm.getiAlarmTypeId() != 15) {
                utcTime = alarm.getDtTime();
            }

            if (!TextUtils.isEmpty(utcTime)) {
                // Splits on runs of one or more spaces, so a "date time" value shows only its time
                // part. A value with no space leaves the placeholder text in place.
                String[] result = utcTime.split(" {1,}");
                if (result != null && result.length >= 2) {
                    tvTime.setText(result[1]);
                }
            }
        } else if (alarm.getDataType() == TDEnumeration.ConnType.ALI.getValue()) {
            if (!TextUtils.isEmpty(alarm.getDtTime())) {
                // ALI splits on a single space and shows the whole string when it has no space at
                // all.
                String[] result = alarm.getDtTime().split(" ");
                if (result.length > 1) {
                    tvTime.setText(result[1]);
                } else {
                    tvTime.setText(alarm.getDtTime());
                }
            }
        } else {
            // For any other connection type, dtTime is shown unchanged.
            tvTime.setText(alarm.getDtTime());
        }


        // The listeners are recreated on every bind so that they capture the current alarm.
        // mDelegate is read at click time, which means a delegate set after binding still receives
        // the clicks.
        clLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelegate != null) {
                    mDelegate.onClickItemAlarmDataViewListener(alarm);
                }
            }
        });

        llAlarmDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelegate != null) {
                    mDelegate.onClickItemToDetailListener(alarm);
                }
            }
        });

        // The channel row appears only for hosts that the SDK reports as binocular, and it is
        // hidden for type 10023. INVISIBLE is used instead of GONE so the row keeps its space and
        // the item height does not change.
        Host host = TDDataSDK.getInstance().getHostById(alarm.getStrHostId());
        if (host != null && TDDataSDK.getInstance().isBinocularDevice(host)) {
            if (alarm.getiAlarmTypeId() == 10023) {
                llAlarmChannel.setVisibility(View.INVISIBLE);
            } else {
                llAlarmChannel.setVisibility(View.VISIBLE);
            }
            Channel channel = null;
            // Finds the host channel whose number matches the alarm's channel number, skipping
            // null entries; the first match wins.
            for (Channel tempChannel : host.getChannels()) {
                if (tempChannel == null) {
                    continue;
                }
                if (tempChannel.getiNum() == alarm.getiChannelNum()) {
                    channel = tempChannel;
                    break;
                }
            }
            if (channel != null) {
                tvAlarmChannel.setText(BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.am_alarm_channel), channel.getStrCaption()));
            } else {
                // When no channel matches, the label falls back to the raw channel number after
                // the same prefix.
                tvAlarmChannel.setText(BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.am_alarm_channel), String.valueOf(alarm.getiChannelNum())));
            }
        } else {
            llAlarmChannel.setVisibility(View.INVISIBLE);
        }

        // Hides the divider under the last row only.
        if (isLastItem) {
            viewLine.setVisibility(View.GONE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }

        /**
         * 以下类型的报警不显示详情入口
         */
        int dataType = alarm.getDataType();
        // For P2P and P2PPRO the detail entry is shown first and then hidden for types 10001,
        // 10020, 10021 and 10023, and also for type 8 on plain P2P only. For ALI, only type -1
        // hides it. Other ALI types and other connection types leave the visibility as the
        // previous bind set it.
        if (dataType == TDEnumeration.ConnType.P2P.getValue() || dataType == TDEnumeration.ConnType.P2PPRO.getValue()) {
            llAlarmDetail.setVisibility(View.VISIBLE);
            if (alarm.getiAlarmTypeId() == 10001) {
                llAlarmDetail.setVisibility(View.GONE);
            } else if (alarm.getiAlarmTypeId() == 10020) {
                llAlarmDetail.setVisibility(View.GONE);
            } else if (alarm.getiAlarmTypeId() == 10021 || alarm.getiAlarmTypeId() == 10023) {
                llAlarmDetail.setVisibility(View.GONE);
            } else if (dataType == TDEnumeration.ConnType.P2P.getValue() && alarm.getiAlarmTypeId() == 8) {
                llAlarmDetail.setVisibility(View.GONE);
            }
        } else if (alarm.getDataType() == TDEnumeration.ConnType.ALI.getValue()) {
            if (alarm.getiAlarmTypeId() == -1) {
                llAlarmDetail.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Builds the playing state from alarm.getIsSelect(): 0 stops the animation, hides the
     * indicator and clears the thumbnail frame. Any other value starts the animation, shows the
     * indicator and sets the highlight background. The start and stop calls are guarded by
     * isRunning, so repeating the same state does not restart the animation.
     */
    private void setItemIsPlaying(Alarm alarm) {
        if (ivPlayingAnim != null && alarm != null) {
            // Expects the indicator's drawable to be an AnimationDrawable; any other drawable type
            // would throw ClassCastException here.
            AnimationDrawable anim = (AnimationDrawable) ivPlayingAnim.getDrawable();
            if (alarm.getIsSelect() == 0) {
                if (anim != null && anim.isRunning()) {
                    anim.stop();
                }
                ivPlayingAnim.setVisibility(View.GONE);
                clAlarmPic.setBackground(null);
            } else {
                if (anim != null && !anim.isRunning()) {
                    anim.start();
                }
                ivPlayingAnim.setVisibility(View.VISIBLE);
                clAlarmPic.setBackgroundResource(R.drawable.am_alarm_tab_list_select_bg);
            }
        }
    }

    /**
     * For P2P and P2PPRO the title is chosen in this order: a P2PPRO alarm first tries its brief
     * text and then its type name, and if both are empty the name is derived from the type id. ALI
     * alarms are named through getAlarmTypeTitle, and all other connection types get the
     * unknown-type string.
     */
    private void setAlarmTypeTitle(TextView textView, Alarm alarm) {
        if (alarm == null) {
            return;
        }

        if (textView == null) {
            return;
        }

        if (alarm.getDataType() == TDEnumeration.ConnType.P2P.getValue() || alarm.getDataType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            String text = "";
            // For plain P2P the text stays empty, so the id-based naming below always runs for
            // P2P.
            if (alarm.getDataType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                text = alarm.getBrief();
                if (TextUtils.isEmpty(text)) {
                    text = alarm.getAlarmTypeName();
                }
            }
            if (TextUtils.isEmpty(text)) {
                // Type 4 is named from its sub-type id, mode and parameter. Type 1 with
                // intelligent alarm enabled borrows the name of type 14. Other P2PPRO types use
                // the ALI name table.
                if (alarm.getiAlarmTypeId() == 4) {
                    text = AlarmTypeUtils.getAlarmSubTypeName(Utils.getApp(), alarm.getAlarmSubTypeId(), alarm.getAlarmMode(), alarm.getAlarmSubParam());
                } else if (alarm.getiAlarmTypeId() == 15) {
                    //人脸侦测
                    if (alarm.getFaceAlarmInfo() == null) {
                        text = BCLStringUtils.getString(R.string.am_type_unknown_alarm);
                    } else {
                        text = AlarmTypeUtils.getAlarmTypeNVR(Utils.getApp(), alarm.getFaceAlarmInfo().getFaceAlarmType(), null);
                    }
                } else if (alarm.getiAlarmTypeId() == 1 && alarm.isEnableIntelAlarm()) {
                    text = AlarmTypeUtils.getAlarmTypeName(Utils.getApp(), 14);
                } else if (alarm.getDataType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                    text = AlarmTypeUtils.getAlarmTypeNameByAli(Utils.getApp(), alarm.getiAlarmTypeId());
                } else {
                    //其他报警
                    text = AlarmTypeUtils.getAlarmTypeName(Utils.getApp(), alarm.getiAlarmTypeId());
                }
            } else {
                // Reached only by P2PPRO alarms that already have text; type 19 with face info
                // replaces that text with the face recognition name built from the sub-type id.
                if (alarm.getiAlarmTypeId() == 19) {
                    if (alarm.getFaceAlarmInfo() != null) {
                        text = AlarmTypeUtils.getFaceRecognitionAlarmTypeIPC(Utils.getApp(), alarm.getAlarmSubTypeId(), alarm.getFaceAlarmInfo(), null);
                    }
                }
            }

            textView.setText(text);
        } else if (alarm.getDataType() == TDEnumeration.ConnType.ALI.getValue()) {
            textView.setText(getAlarmTypeTitle(alarm));
        } else {
            textView.setText(BCLStringUtils.getString(R.string.am_remote_setting_alarm_enable_type_unknown));
        }
    }

    /**
     * ALI naming: type 4 uses the sub-type name, type 1 with intelligent alarm enabled uses the
     * name of type 14, type -1 shows the alarm's own title, and every other type is looked up in
     * the ALI name table.
     */
    private String getAlarmTypeTitle(Alarm alarm) {
        String alarmType = "";

        if (alarm.getiAlarmTypeId() == 4) {
            alarmType = AlarmTypeUtils.getAlarmSubTypeName(Utils.getApp(), alarm.getAlarmSubTypeId(), alarm.getAlarmMode(), alarm.getAlarmSubParam());
        } else if (alarm.getiAlarmTypeId() == 1 && alarm.isEnableIntelAlarm()) {
            alarmType = AlarmTypeUtils.getAlarmTypeName(mContext, 14);
        } else if (alarm.getiAlarmTypeId() == -1) {
            alarmType = alarm.getTitle();
        } else {
            alarmType = AlarmTypeUtils.getAlarmTypeNameByAli(Utils.getApp(), alarm.getiAlarmTypeId());
        }
        return alarmType;
    }

    /**
     * Turns dtTimeUTC, a string of seconds, into a formatted local time. An empty, unparsable or
     * zero value, a formatting error or an empty zone conversion each falls back to dtTime.
     */
    private String getProUTCTime(Alarm alarmInfo) {
        if (mContext == null) {
            return "";
        }
        if (alarmInfo == null) {
            return "";
        }
        if (TextUtils.isEmpty(alarmInfo.getDtTimeUTC())) {
            return alarmInfo.getDtTime();
        }
        long lUTCTime = 0;
        try {
            // Any non-numeric text, such as "abc", throws NumberFormatException and returns dtTime
            // instead.
            lUTCTime = Long.parseLong(alarmInfo.getDtTimeUTC());
        } catch (NumberFormatException e) {
            return alarmInfo.getDtTime();
        }
        if (lUTCTime != 0) {
            String strTime = "";
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The value is in seconds, so it is multiplied by 1000 for the millisecond-based
                // formatter; for example, 60 becomes 60000 ms. The pattern matches the one passed
                // to the zone conversion below.
                strTime = sdf.format(lUTCTime * 1000);
            } catch (Exception e) {
                e.printStackTrace();
                return alarmInfo.getDtTime();
            }

            //根据设备所在时区时间进行展示
            String localTimeToZoneString = TimeZomeUtil.getLocalTimeToZoneString(alarmInfo.getStrHostId(), strTime, "yyyy-MM-dd HH:mm:ss");
            if (TextUtils.isEmpty(localTimeToZoneString) || localTimeToZoneString.length() <= 0) {
                return alarmInfo.getDtTime();
            }
            return localTimeToZoneString;
        } else {
            return alarmInfo.getDtTime();
        }
    }

    /**
     * Fills icon slots 1 to 3 from the alarm's AI tags. When there are no tags, or when the
     * delegate's filter selects a non-AI alarm type, it shows a single icon chosen by count type.
     * Slot 1 is the same view as ivTypeIcon.
     */
    private void setIvTypeIcon(Alarm alarm) {

        if (alarm == null) {
            ivTypeIcon.setImageResource(R.drawable.am_icon_detection_human);
            return;
        }

        List<String> tags = alarm.getTags();

        AlarmTypeCountBean countBean = null;

        // The selected count filter comes from the delegate; with no delegate every tag of the
        // alarm is used.
        if (mDelegate != null) {
            countBean = mDelegate.getSelectAlarmTypeCountBean();
        }

        List<AiTagsBean> aiTagsBeans = null;
        if (tags != null && !tags.isEmpty()) {
            aiTagsBeans = new ArrayList<>();
            // An AI filter shows only the filter's own tag; for example, an AI filter tag with
            // alarm tags of length two gives one icon. A non-AI filter with a nonzero type adds
            // nothing, so the list stays empty and the count-type icon below is used.
            if (countBean != null && (countBean.isAI || countBean.getAlarmType() != 0)) {
                if (countBean.isAI) {
                    aiTagsBeans.add(PayCloudUtils.getAiTagsBeanByType(countBean.getTag()));
                }
            } else {
                for (int i = 0; i < tags.size(); i++) {
                    aiTagsBeans.add(PayCloudUtils.getAiTagsBeanByType(tags.get(i)));
                }
            }
        }

        if (aiTagsBeans == null || aiTagsBeans.isEmpty()) {
            // Slots 2 and 3 are hidden so that only the single type icon remains.
            AppCompatImageView view2 = getIconViewById(2);
            if (view2 != null) {
                view2.setVisibility(View.GONE);
            }
            AppCompatImageView view3 = getIconViewById(3);
            if (view3 != null) {
                view3.setVisibility(View.GONE);
            }

            // Count types 1, 2, 3, 4, 5, 7, 8, 16 and 17 each have their own icon; any other value
            // falls back to the human icon.
            if (alarm.getCountType() == 1) {
                ivTypeIcon.setImageResource(R.drawable.am_icon_detection_human);
            } else if (alarm.getCountType() == 2) {
                ivTypeIcon.setImageResource(R.drawable.am_icon_detection_vehicle);
            } else if (alarm.getCountType() == 3) {
                ivTypeIcon.setImageResource(R.drawable.am_icon_detection_screen_change);
            } else if (alarm.getCountType() == 4) {
                ivTypeIcon.setImageResource(R.drawable.am_icon_detection_cry);
            } else if (alarm.getCountType() == 7) {
                ivTypeIcon.setImageResource(R.drawable.am_icon_detection_pet);
            } else if (alarm.getCountType() == 8) {
                ivTypeIcon.setImageResource(R.drawable.am_icon_detection_person_car);
            } else if (alarm.getCountType() == 5) {
                ivTypeIcon.setImageResource(R.drawable.am_icon_detection_call);
            } else if (alarm.getCountType() == 17) {
                ivTypeIcon.setImageResource(R.drawable.am_icon_detection_face);
            } else if (alarm.getCountType() == 16) {
                ivTypeIcon.setImageResource(R.drawable.am_icon_detection_fence);
            } else {
                ivTypeIcon.setImageResource(R.drawable.am_icon_detection_human);
            }

            return;
        }

        // 最多显示3个AI标签图标
        for (int i = 0; i < 3; i++) {
            int index = i + 1;
            AppCompatImageView iconView = getIconViewById(index);
            if (iconView == null) {
                continue;
            }

            if (i < aiTagsBeans.size()) {
                AiTagsBean aiTagsBean = aiTagsBeans.get(i);
                if (aiTagsBean == null) {
                    continue;
                }
                GlideUtils.loadImage(mContext, aiTagsBean == null ? "" : aiTagsBean.getIconPath(), R.mipmap.am_ai_default, iconView);
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks the view up on every call; any index other than 1, 2 or 3 gives null, and callers skip
     * it.
     */
    private AppCompatImageView getIconViewById(int index) {
        switch (index) {
            case 1:
                return itemView.findViewById(R.id.iv_type_icon_1);
            case 2:
                return itemView.findViewById(R.id.iv_type_icon_2);
            case 3:
                return itemView.findViewById(R.id.iv_type_icon_3);
        }
        return null;
    }

    /**
     * 设备报警图片
     */
    private void setAlarmPicShow(ImageView imageView, String imgUrl, Alarm alarmInfo) {
        if (imageView == null) {
            BCLLog.e("AlarmListAdapter", "setAlarmPicShow__imageView == null");
            return;
        }

        if (alarmInfo == null) {
            BCLLog.e("AlarmListAdapter", "setAlarmPicShow__alarm == null");
            return;
        }

        // The branch uses the host's connection type, not the alarm's data type. If no host is
        // found, nothing is loaded and the previous image stays.
        Host host = TDDataSDK.getInstance().getHostById(alarmInfo.getStrHostId());
        if (host == null) {
            return;
        }

        // For P2PPRO, types 10001, 10020, 10021 and 10023, and type 8 with sub-types 1, 3 or 15,
        // get fixed bundled images. Everything else loads the URL with 5-radius corners and a
        // default placeholder.
        if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            if (alarmInfo.getiAlarmTypeId() == 10001) {
                GlideUtils.loadRoundImage(imageView.getContext(), R.mipmap.am_device_offline_alarm, imageView, 0);
            } else if (alarmInfo.getiAlarmTypeId() == 10020) {
                GlideUtils.loadRoundImage(imageView.getContext(), R.mipmap.am_low_battery_alarm, imageView, 0);
            } else if (alarmInfo.getiAlarmTypeId() == 10021) {
                GlideUtils.loadRoundImage(imageView.getContext(), R.mipmap.am_device_call_alarm, imageView, 0);
            } else if (alarmInfo.getiAlarmTypeId() == 8 && alarmInfo.getAlarmSubTypeId() == 1) {
                GlideUtils.loadRoundImage(imageView.getContext(), R.mipmap.am_disk_full_alarm, imageView, 0);
            } else if (alarmInfo.getiAlarmTypeId() == 8 && alarmInfo.getAlarmSubTypeId() == 3) {
                GlideUtils.loadRoundImage(imageView.getContext(), R.mipmap.am_sd_abnormal_alarm, imageView, 0);
            } else if (alarmInfo.getiAlarmTypeId() == 8 && alarmInfo.getAlarmSubTypeId() == 15) {
                GlideUtils.loadRoundImage(imageView.getContext(), R.mipmap.am_record_abnormal_alarm, imageView, 0);
            } else if (alarmInfo.getiAlarmTypeId() == 10023) {
                GlideUtils.loadRoundImage(imageView.getContext(), R.mipmap.am_no_long_visible, imageView, 0);
            } else {
                GlideUtils.loadRoundConnerImage(imageView.getContext(), imgUrl, R.drawable.img_list_default, imageView, 5);
            }
        } else if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            // For ALI, type -1 shows the offline image only when its body is non-empty; otherwise
            // it falls through to the URL branch.
            if (alarmInfo.getiAlarmTypeId() == -1 && !TextUtils.isEmpty(alarmInfo.getBody())) {
                GlideUtils.loadRoundImage(imageView.getContext(), R.mipmap.am_device_offline_alarm, imageView, 0);
            } else if (alarmInfo.getiAlarmTypeId() == 10021) {
                GlideUtils.loadRoundImage(imageView.getContext(), R.mipmap.am_device_call_alarm, imageView, 0);
            } else if (alarmInfo.getiAlarmTypeId() == 8 && alarmInfo.getAlarmSubTypeId() == 1) {
                GlideUtils.loadRoundImage(imageView.getContext(), R.mipmap.am_disk_full_alarm, imageView, 0);
            } else if (alarmInfo.getiAlarmTypeId() == 8 && alarmInfo.getAlarmSubTypeId() == 3) {
                GlideUtils.loadRoundImage(imageView.getContext(), R.mipmap.am_sd_abnormal_alarm, imageView, 0);
            } else if (alarmInfo.getiAlarmTypeId() == 8 && alarmInfo.getAlarmSubTypeId() == 15) {
                GlideUtils.loadRoundImage(imageView.getContext(), R.mipmap.am_record_abnormal_alarm, imageView, 0);
            } else {
                GlideUtils.loadRoundConnerImage(imageView.getContext(), imgUrl, R.drawable.img_list_default, imageView, 5);
            }
        } else {
            GlideUtils.loadRoundConnerImage(imageView.getContext(), imgUrl, R.drawable.img_list_default, imageView, 5);
        }
    }

    /**
     * Stores the listener used for row clicks and for the icon filter; set it before bindData so
     * the filter applies.
     */
    public void setAlarmItemTabDelegate(AMAlarmItemTabListener listener) {
        mDelegate = listener;
    }

    /**
     * Lighter refresh that redraws only the playing indicator, for example when the selection
     * moves between rows.
     */
    public void updateSelectState(Alarm alarm) {
        if (alarm == null) {
            return;
        }
        setItemIsPlaying(alarm);
    }

    /**
     * Reloads only the thumbnail, using the same path rule and the same type checks as bindData.
     */
    public void updateAlarmPic(Alarm alarm) {
        if (alarm == null) {
            return;
        }
        setAlarmPicShow(ivAlarmPic, getAlarmImagePath(alarm), alarm);
    }

    /**
     * Face detection alarms (type 15) use the large face image, or an empty path when there is no
     * face info; every other type uses the alarm's image field.
     */
    private String getAlarmImagePath(Alarm alarm) {
        if (alarm.getiAlarmTypeId() == 15) {
            return alarm.getFaceAlarmInfo() == null ? "" : alarm.getFaceAlarmInfo().getBigStrImg();
        } else {
            return alarm.getStrImage();
        }
    }
}
