/*
 * Binds alarm records to list rows, with separate rendering for P2P/P2P-Pro alarms and for ALI
 * alarms, chosen by each alarm's data type. For every row, convert loads the thumbnail through
 * setAlarmPicShow, works out a display name for the alarm type, looks up the host through
 * TDDataSDK to fill the host, channel and description fields, and splits the time string into date
 * and time. For three P2P alarm types, getProUTCTime supplies that time string. showDeleteSelect
 * and hideDeleteSelect switch a delete-selection mode in which P2P rows become clickable. A click
 * toggles the alarm id in the shared selectIds map and then reports the all/any selection state to
 * the delegate. isSelectAll and resetSelect fill that map from the current data and refresh the
 * whole list.
 */
package com.ixmedex.alarmlist.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ixmedex.R;
import com.ixmedex.widget.util.AlarmTypeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.common.glide.GlideUtils;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.DateTimeUtil;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

/**
 * Rows are Alarm objects held in the base adapter's data list. Every selection method below reads
 * that list through getData().
 */
public class AlarmListAdapter extends BaseQuickAdapter<Alarm, BaseViewHolder> {

    /**
     * True while delete-selection mode is on. convert uses it to show the selection views on P2P
     * rows and to make those rows clickable.
     */
    private boolean isShowDelSelect;
    /**
     * Last value passed to isSelectAll. resetSelect rebuilds selectIds from the data only while
     * this is true.
     */
    private boolean isSelectAll;
    /**
     * Ids of the selected alarms, each stored as both key and value. containsKey decides which
     * check drawable a row gets, and the map's size is compared with the item count to detect full
     * selection. A repeated id collapses into one entry.
     */
    private final HashMap<String, String> selectIds = new HashMap<>();

    /**
     * Optional listener. Every callback is skipped while it is null.
     */
    private AlarmManagerAdapterDelegate delegate;

    /**
     * Callbacks to the hosting screen. checkIsAllSelect invokes isSelectAll, and
     * checkIsSelectAnyone invokes checkIsSelectAnyone.
     */
    public interface AlarmManagerAdapterDelegate {
        void signItem(int position, String strId, boolean isSign);
        void isSelectAll(boolean isAll);
        void checkIsSelectAnyone(boolean isAny);
    }

    /**
     * Returns the field itself rather than a copy, so callers see later changes and can alter the
     * selection directly.
     */
    public HashMap<String, String> getSelectIds() {
        return selectIds;
    }

    /**
     * The constructors only forward to the matching base adapter constructors; selection state
     * starts at the field defaults.
     */
    public AlarmListAdapter(int layoutResId, List<Alarm> list) {
        super(layoutResId, list);
    }

    public AlarmListAdapter(List<Alarm> list) {
        super(list);
    }

    public AlarmListAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * While select-all is active, clears and refills selectIds from the current data, so alarms
     * added since then become selected too. Otherwise the map is left unchanged. The loop stops at
     * the first null alarm, so ids after it are not added. The refresh runs in both cases so that
     * rows redraw their check drawables.
     */
    public void resetSelect() {
        if(isSelectAll) {
            selectIds.clear();
            List<Alarm> ms = getData();
            if (!ms.isEmpty()) {
                for (Alarm alarm:ms) {
                    if (alarm == null) {
                        break;
                    }
                    selectIds.put(alarm.getStrId(), alarm.getStrId());
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Holds an int id and a check flag, both set only through the constructor.
     */
    private static class CheckTag {

        private int id;
        private boolean isCheck;

        public CheckTag(int id, boolean isCheck) {
            this.id = id;
            this.isCheck = isCheck;
        }
    }

    /**
     * Called by the base adapter for each row being bound. P2P and P2P-Pro alarms take the full
     * path with selection support, and ALI alarms take a shorter path. Any other data type gets
     * only the four label texts set at the top.
     */
    @Override
    protected void convert(final BaseViewHolder helper, Alarm item) {
        // Writes the row's current adapter position into the alarm, so the model carries the index
        // it was last bound at.
        item.setPositionInList(helper.getAdapterPosition());
        // These labels are set on every bind because the type-5 branch below replaces the channel
        // label with the port label, and recycled rows would otherwise keep it.
        helper.setText(R.id.txt_alarm_host, BCLStringUtils.getString(R.string.am_alarm_come_from));
        helper.setText(R.id.txt_alarm_channel, BCLStringUtils.getString(R.string.am_alarm_channel));
        helper.setText(R.id.txt_alarm_desc, BCLStringUtils.getString(R.string.am_alarm_desc));
        helper.setText(R.id.txt_alarm_time,BCLStringUtils.getString(R.string.am_device_alarm_time));

        // In this branch the selection box views are visible only in delete-selection mode.
        if (item.getDataType() == TDEnumeration.ConnType.P2P.getValue() || item.getDataType() == TDEnumeration.ConnType.P2PPRO.getValue()) {//p2p数据
            helper.setGone(R.id.rl_alarm_child_read, isShowDelSelect);
            helper.setGone(R.id.img_alarm_child_read, isShowDelSelect);


            /********************  列表左边图标的显示   ********************/

            String url;
            // Type 15 takes its thumbnail from the face alarm info's big image, with an empty path
            // when that info is absent. Every other type uses the alarm's own image path.
            if(item.getiAlarmTypeId() == 15){
                if(item.getFaceAlarmInfo() != null){
                    url = item.getFaceAlarmInfo().getBigStrImg();
                }else{
                    url = "";
                }
            }else{
                url = item.getStrImage();
            }
            setAlarmPicShow(helper.getView(R.id.img_picture),url, item);



            // Only P2P-Pro alarms start with the name carried by the alarm. For plain P2P it stays
            // null, which forces the lookup by id below.
            String alarmTypeName = null;
            if (item.getDataType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                alarmTypeName = item.getAlarmTypeName();
            }
            // A non-empty brief takes the main type text view and makes the separate type row
            // visible. The type name then goes into tv_alarm_type_content instead (see the end of
            // this block).
            String brief = item.getBrief();
            if (!TextUtils.isEmpty(brief)) {
                helper.setText(R.id.txt_alarmtype, brief);
                helper.setGone(R.id.ll_alarm_type, true);
            } else {
                helper.setGone(R.id.ll_alarm_type, false);
            }
            // Lookup by id when no name came with the alarm. Type 4 uses the sub-type name, and
            // sub-types 500 and 501 get the alert label in front, joined as "label-subname". Types
            // 15 and 19 need face alarm info and show the unknown-alarm text without it. Type 1
            // with intelligent alarms enabled uses the name for id 14.
            if (TextUtils.isEmpty(alarmTypeName)) {
                if (item.getiAlarmTypeId() == 4) {
                    int alarmSubTypeID = item.getAlarmSubTypeId();
                    if (alarmSubTypeID == 500 || alarmSubTypeID == 501) {
                        alarmTypeName = String.format("%s-%s", BCLStringUtils.getString(R.string.am_alarm_type_alert),
                                AlarmTypeUtils.getAlarmSubTypeName(Utils.getApp(), item.getAlarmSubTypeId()
                                        , item.getAlarmMode()
                                        , item.getAlarmSubParam()));
                    } else {
                        alarmTypeName = AlarmTypeUtils.getAlarmSubTypeName(Utils.getApp(), item.getAlarmSubTypeId()
                                , item.getAlarmMode()
                                , item.getAlarmSubParam());
                    }
                } else if (item.getiAlarmTypeId() == 15) {
                    if (item.getFaceAlarmInfo() == null) {
                        alarmTypeName = BCLStringUtils.getString(R.string.am_type_unknown_alarm);
                    } else {
                        alarmTypeName = AlarmTypeUtils.getAlarmTypeNVR(Utils.getApp(), item.getFaceAlarmInfo().getFaceAlarmType(), null);
                    }
                } else if (item.getiAlarmTypeId() == 19) {
                    if (item.getFaceAlarmInfo() == null) {
                        alarmTypeName = BCLStringUtils.getString(R.string.am_type_unknown_alarm);
                    } else {
                        alarmTypeName = AlarmTypeUtils.getFaceRecognitionAlarmTypeIPC(Utils.getApp(), item.getAlarmSubTypeId(), item.getFaceAlarmInfo(), null);
                    }
                } else if (item.getiAlarmTypeId() == 1 && item.isEnableIntelAlarm()) {
                    alarmTypeName = AlarmTypeUtils.getAlarmTypeName(Utils.getApp(), 14);
                } else {
                    // Any other id uses the Ali name table for P2P-Pro and the general table for
                    // plain P2P.
                    if (item.getDataType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                        alarmTypeName = AlarmTypeUtils.getAlarmTypeNameByAli(Utils.getApp(), item.getiAlarmTypeId());
                    } else {
                        alarmTypeName = AlarmTypeUtils.getAlarmTypeName(Utils.getApp(), item.getiAlarmTypeId());
                    }
                }
            } else {
                // Even when the alarm carries a name, type 19 is replaced by the face-recognition
                // name, or by the unknown text when face info is missing.
                if (item.getiAlarmTypeId() == 19) {
                    if (item.getFaceAlarmInfo() == null) {
                        alarmTypeName = BCLStringUtils.getString(R.string.am_type_unknown_alarm);
                    } else {
                        alarmTypeName = AlarmTypeUtils.getFaceRecognitionAlarmTypeIPC(Utils.getApp(), item.getAlarmSubTypeId(), item.getFaceAlarmInfo(), null);
                    }
                }
            }

            // Where the name is shown depends on the brief check above: the main type view when
            // there is no brief, the secondary content view otherwise.
            if (TextUtils.isEmpty(brief)) {
                helper.setText(R.id.txt_alarmtype, alarmTypeName);
            } else {
                helper.setText(R.id.tv_alarm_type_content, alarmTypeName);
            }

            // The host name, channel and description fields are set only when the host id resolves
            // to a host.
            Host host = TDDataSDK.getInstance().getHostById(item.getStrHostId());
            if (host != null) {
                helper.setText(R.id.txt_alarm_host_content, host.getStrCaption());

                // Types 10001 and 10023 hide both the channel row and the description row.
                if(item.getiAlarmTypeId() == 10001
                        || item.getiAlarmTypeId() == 10023){
                    helper.setGone(R.id.ll_alarm_channel, false);
                    helper.setGone(R.id.ll_alarm_desc, false);
                }else if (item.getiAlarmTypeId() == 5) {
                    helper.setGone(R.id.ll_alarm_desc, false);
                    if (TextUtils.isEmpty(String.valueOf(item.getiChannelNum()))) {
                        helper.setGone(R.id.ll_alarm_channel, false);
                    } else {
                        helper.setGone(R.id.ll_alarm_channel, true);
                        helper.setText(R.id.txt_alarm_channel, BCLStringUtils.getString(R.string.am_alarm_port));
                        int alarmPort = item.getiChannelNum();
                        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
                        if(easyDevice != null && alarmPort > easyDevice.getiChannelCount()
                                && host.getiDevTypeId() == DevType.NetVideoServer.getValue()){
                            alarmPort -= easyDevice.getiChannelCount();
                        }
                        helper.setText(R.id.txt_alarm_channel_content, String.valueOf(alarmPort));
                    }
                } else if(item.getiAlarmTypeId() == 4 && item.getAlarmSubTypeId() == 98
                            && !TextUtils.isEmpty(item.getRuleName())){ //智能报警
                    helper.setGone(R.id.ll_alarm_channel, false);
                    helper.setGone(R.id.ll_alarm_desc, true);
                    helper.setText(R.id.txt_alarm_desc_content,
                            BCLStringUtils.getString(R.string.am_smart_sence)
                                    + (item.getRuleNum()+1) + ":" + item.getRuleName() + " "
                                    + BCLStringUtils.getString(R.string.am_happen_alarm));
                }else if (item.getiAlarmTypeId() == 10020) {
                    helper.setGone(R.id.ll_alarm_channel, false);
                    helper.setGone(R.id.ll_alarm_desc, true);
                    if (item.getiAlarmTypeId() == 10020) {
                        helper.setText(R.id.txt_alarm_desc_content, "" + AlarmTypeUtils.getBatteryTypeName(Utils.getApp(), item.getAlarmSubTypeId()));
                    } else {
                        helper.setText(R.id.txt_alarm_desc_content, AlarmTypeUtils.getSubTypeNameByAliSystem(Utils.getApp(),host,item.getAlarmSubTypeId()));
                    }
                }else if (item.getiAlarmTypeId() == 8
                        && host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {//系统报警
                    helper.setGone(R.id.ll_alarm_channel, false);
                    helper.setGone(R.id.ll_alarm_desc, true);
                    helper.setText(R.id.txt_alarm_desc_content, AlarmTypeUtils.getSubTypeNameByAliSystem(Utils.getApp(),host, item.getAlarmSubTypeId()));
                }else if(item.getiAlarmTypeId() == 10021){
                    helper.setGone(R.id.ll_alarm_channel, false);
                    helper.setGone(R.id.ll_alarm_desc, false);
                } else {
                    // Default case: show the caption of the host channel whose number matches the
                    // alarm's channel. If nothing matches or the host has no channel list, show
                    // the raw channel number instead.
                    helper.setGone(R.id.ll_alarm_channel, true);
                    helper.setGone(R.id.ll_alarm_desc, false);

                    Channel channel = null;
                    if (host.getChannels() != null) {
                        for (Channel tmpChannel : host.getChannels()) {
                            if (tmpChannel != null && tmpChannel.getiNum() == item.getiChannelNum()) {
                                channel = tmpChannel;
                                break;
                            }
                        }
                    }
                    if (channel != null) {
                        helper.setText(R.id.txt_alarm_channel_content, channel.getStrCaption());
                    } else {
                        helper.setText(R.id.txt_alarm_channel_content, String.valueOf(item.getiChannelNum()));
                    }
                }
            }

            // A ParseException thrown inside this block is only printed, and binding continues
            // with the read state and selection below.
            try {
                String dtTime = item.getDtTime();

                if (item.getiAlarmTypeId() == 15 && item.getFaceAlarmInfo() != null) {
                    String faceAlarmTime = item.getFaceAlarmInfo().getFaceAlarmTime();
                    if (!TextUtils.isEmpty(faceAlarmTime) && !TextUtils.equals("null", faceAlarmTime)) {
                    }
                }

                // getProUTCTime falls back to dtTime when there is no usable UTC value. It returns
                // an empty string only when the context or the alarm is null, and in that case no
                // date or time is written.
                if(item.getiAlarmTypeId() == 10001
                    || item.getiAlarmTypeId() == 10020
                    || item.getiAlarmTypeId() == 10021){
                    // 有UTC时间时，用转换到设备时区后的时间替换dtTime
                    dtTime = getProUTCTime(item);
                }

                // Splits on runs of spaces: the first token is the date and the second is the
                // time. A string with no space sets neither view.
                if (!TextUtils.isEmpty(dtTime)) {
                    String[] tabString = dtTime.split(" {1,}");

                    if (tabString != null && tabString.length >= 2) {
                        helper.setText(R.id.txt_alarm_time, tabString[1]);
                        // Today's alarms show the "today" label. Other dates are formatted by
                        // AppUtils, and dashes in the result become slashes.
                        if (DateTimeUtil.isToday(tabString[0])){
                            helper.setText(R.id.txt_alarm_data, BCLStringUtils.getString(R.string.am_filemanage_today));
                        }else {
                            helper.setText(R.id.txt_alarm_data, AppUtils.formatSpecialDate(tabString[0], mContext).replace("-","/"));
                        }
                    }
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The red dot is visible only when iHaveRead is 0.
            helper.setGone(R.id.img_redpoint, item.getiHaveRead() == 0);//是否已经读取
            // Rows whose id is in selectIds get the selected drawable. All other rows are reset to
            // the normal one, which matters for recycled rows.
            if (selectIds.containsKey(item.getStrId())) {//是否选中
                helper.setBackgroundRes(R.id.img_alarm_child_read, R.drawable.am_alarm_edit_select);
            } else {
                helper.setBackgroundRes(R.id.img_alarm_child_read, R.drawable.am_alarm_edit_select_normal);
            }

            //给列表项设置报警ID作为tag
            helper.setTag(R.id.rl_alarm_list, item.getStrId());
            // The listener is attached on every bind in selection mode and reads the alarm id back
            // from the view tag set above. A recycled row therefore always toggles the alarm it
            // currently shows.
            if (isShowDelSelect) {
                helper.getView(R.id.rl_alarm_list).setClickable(true);
                helper.getView(R.id.rl_alarm_list).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object tag = v.getTag();
                        if (tag == null) {
                            return;
                        }
                        String itemID = tag.toString();
                        // Toggle step: an id already in selectIds is removed, otherwise it is
                        // added. The check drawable is swapped on this holder without a list
                        // refresh, and the delegate then receives the new all-selected and
                        // any-selected states.
                        if (selectIds.containsKey(itemID)) {
                            selectIds.remove(itemID);
                            helper.setBackgroundRes(R.id.img_alarm_child_read, R.drawable.am_alarm_edit_select_normal);
                        } else {
                            selectIds.put(itemID, itemID);
                            helper.setBackgroundRes(R.id.img_alarm_child_read, R.drawable.am_alarm_edit_select);
                        }
                        checkIsAllSelect();
                        checkIsSelectAnyone();
                    }
                });

            } else {
                helper.getView(R.id.rl_alarm_list).setClickable(false);
            }

        } else if (item.getDataType() == TDEnumeration.ConnType.ALI.getValue()) {


            /********************  列表左边图标的显示   ********************/

            String url;
            // ALI alarms of type 7 take their thumbnail from the face info's big image, with an
            // empty path when that info is absent. Other types use the alarm's own image.
            if(item.getiAlarmTypeId() == 7){
                if(item.getFaceAlarmInfo() != null){
                    url = item.getFaceAlarmInfo().getBigStrImg();
                }else{
                    url = "";
                }
            }else{
                url = item.getStrImage();
            }
            setAlarmPicShow(helper.getView(R.id.img_picture),url, item);

            helper.setGone(R.id.img_redpoint, item.getiHaveRead() == 0);

            // Splits on a single space. If there is no space, the whole string is shown as the
            // time and also passed to the date formatter as tabStr[0].
            if (!TextUtils.isEmpty(item.getDtTime())) {

                String[] tabStr = item.getDtTime().split(" ");
                if (tabStr.length > 1){
                    helper.setText(R.id.txt_alarm_time, tabStr[1]);
                }else {
                    helper.setText(R.id.txt_alarm_time, item.getDtTime());
                }
                // This check passes the full time string to TimeUtils, whereas the P2P path passes
                // only the date part to DateTimeUtil.
                if (TimeUtils.isToday(item.getDtTime())) {
                    helper.setText(R.id.txt_alarm_data, BCLStringUtils.getString(R.string.am_filemanage_today));
                } else {
                    helper.setText(R.id.txt_alarm_data, AppUtils.formatSpecialDate(tabStr[0], mContext).replace("-","/"));
                }
            }

            // ALI rows always hide the selection views, even in delete-selection mode, and no
            // click listener is attached to them.
            helper.setGone(R.id.rl_alarm_child_read, false);
            helper.setGone(R.id.img_alarm_child_read, false);


            // Type 4 follows the same sub-type rule as the P2P path, and type 1 with intelligent
            // alarms enabled uses id 14. Type -1 shows the alarm's own title, and every other type
            // uses the Ali name table.
            String alarm = null;
            if (item.getiAlarmTypeId() == 4) {
                if (item.getAlarmSubTypeId() == 500 || item.getAlarmSubTypeId() == 501) {
                    alarm = String.format("%s-%s", BCLStringUtils.getString(R.string.am_alarm_type_alert)
                            , AlarmTypeUtils.getAlarmSubTypeName(Utils.getApp(), item.getAlarmSubTypeId()
                                    , item.getAlarmMode()
                                    , item.getAlarmSubParam()));
                } else {
                    alarm = AlarmTypeUtils.getAlarmSubTypeName(Utils.getApp(), item.getAlarmSubTypeId()
                            , item.getAlarmMode()
                            , item.getAlarmSubParam());
                }
            } else if (item.getiAlarmTypeId() == 1 && item.isEnableIntelAlarm()) {
                alarm = AlarmTypeUtils.getAlarmTypeName(mContext, 14);
            } else if (item.getiAlarmTypeId() == -1) {
                alarm = item.getTitle();
            } else {
                alarm = AlarmTypeUtils.getAlarmTypeNameByAli(Utils.getApp(), item.getiAlarmTypeId());
            }
            helper.setText(R.id.txt_alarmtype, alarm);

            Host host = TDDataSDK.getInstance().getHostById(item.getStrHostId());
            if (host != null) {
                helper.setText(R.id.txt_alarm_host_content, host.getStrCaption());
                // Type -1 shows the alarm body as its description, and type 5 hides both the
                // channel and description rows.
                if (item.getiAlarmTypeId() == -1) {
                    helper.setGone(R.id.ll_alarm_channel, false);
                    helper.setGone(R.id.ll_alarm_desc, true);
                    helper.setText(R.id.txt_alarm_desc_content, item.getBody());
                } else if (item.getiAlarmTypeId() == 5){
                    helper.setGone(R.id.ll_alarm_channel, false);
                    helper.setGone(R.id.ll_alarm_desc, false);
                } else if(item.getiAlarmTypeId() == 4 && item.getAlarmSubTypeId() == 98){ //智能报警
                    helper.setGone(R.id.ll_alarm_channel, false);
                    helper.setGone(R.id.ll_alarm_desc, true);
                    helper.setText(R.id.txt_alarm_desc_content,
                        BCLStringUtils.getString(R.string.am_smart_sence)
                            + (item.getRuleNum()+1) + ":" + item.getRuleName() + " "
                            + BCLStringUtils.getString(R.string.am_happen_alarm));
                } else {
                    // Same matching-channel caption lookup as the P2P default case, falling back
                    // to the raw channel number.
                    helper.setGone(R.id.ll_alarm_channel, true);
                    helper.setGone(R.id.ll_alarm_desc, false);
                    Channel channel = null;
                    for (Channel tmpChannel : host.getChannels()) {
                        if (tmpChannel != null && tmpChannel.getiNum() == item.getiChannelNum()) {
                            channel = tmpChannel;
                            break;
                        }
                    }
                    if (channel != null) {
                        helper.setText(R.id.txt_alarm_channel_content, channel.getStrCaption());
                    } else {
                        helper.setText(R.id.txt_alarm_channel_content, String.valueOf(item.getiChannelNum()));
                    }
                }
                // 本地端口报警的描述显示端口号
                Alarm.PortData portData = item.getPortData();
                // Runs after the type branches, so it replaces any description text they set. It
                // does not change the description row's visibility.
                if (portData != null && portData.getAlarmType() == 5 && portData.getAlarmSubType() == 2) {
                    helper.setText(R.id.txt_alarm_desc_content,
                            BCLStringUtils.format(BCLStringUtils.getString(R.string.am_alarm_local_port_occurred),
                                    Integer.valueOf(portData.getChannel())));
                }
            }
        }
    }

    /**
     * 检查是否全部选中
     */
    public void checkIsAllSelect() {
        // Reports true when selectIds holds exactly as many entries as getItemCount(). With empty
        // data the delegate is not called.
        if(getData().size() == 0){
            return;
        }
        final int size = getItemCount();
        final boolean selectState = selectIds.size() == size;
        if(delegate != null){
            delegate.isSelectAll(selectState);
        }
    }

    /**
     * 检查是否选择了报警
     */
    public void checkIsSelectAnyone() {
        // Reports whether at least one id is selected. With empty data the delegate is not called.
        final int size = getData().size();
        if( size <= 0){
            return;
        }
        if(delegate != null){
            delegate.checkIsSelectAnyone(!selectIds.isEmpty());
        }
    }

    /**
     * 全选
     */
    public void isSelectAll(boolean isSelectAll) {
        // The flag is stored before the empty-data check, so resetSelect still applies it once
        // data arrives. True adds every alarm id up to the first null item; false clears the whole
        // selection.
        this.isSelectAll = isSelectAll;
        if(getData().size() == 0){
            return;
        }
        if(isSelectAll){
            for (Alarm item : getData()) {
                if (item == null) {
                    break;
                }
                selectIds.put(item.getStrId(), item.getStrId());
            }
        }else{
            selectIds.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 显示选择框
     */
    public void showDeleteSelect() {
        // Entering selection mode starts from an empty selection before the rows redraw with their
        // selection views.
        isShowDelSelect = true;
        clearHostSelectStatus();
        notifyDataSetChanged();
    }

    /**
     * Clears the selection only when there is data; with an empty list selectIds is left as it is.
     */
    private void clearHostSelectStatus() {
        if(getData().size() == 0){
            return;
        }
         selectIds.clear();
    }

    /**
     * 隐藏选择框
     */
    public void hideDeleteSelect() {
        // Leaving selection mode also clears the selection, so the next time the mode is entered
        // nothing is preselected.
        isShowDelSelect = false;
        clearHostSelectStatus();
        notifyDataSetChanged();
    }

    public void setDelegate(AlarmManagerAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Reports whether delete-selection mode is on, not whether any alarm is selected.
     */
    public boolean getSelectState(){
        return isShowDelSelect;
    }


    /**
     * Picks the thumbnail by the host's connection type rather than the alarm's data type. With no
     * image view, no alarm or an unknown host, the view is left untouched. Cases without a fixed
     * icon load imgPath through GlideUtils with the default list image as placeholder.
     */
    private void setAlarmPicShow(ImageView imageView,String imgPath, Alarm item) {
        if(imageView == null){
            BCLLog.e("AlarmListAdapter", "setAlarmPicShow__imageView == null");
            return;
        }

        if(item == null){
            BCLLog.e("AlarmListAdapter", "setAlarmPicShow__alarm == null");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(item.getStrHostId());
        if(host == null){
            return;
        }

        // P2P-Pro hosts: types 10001, 10020, 10021 and 10023, and type 8 with sub-types 1, 3, 15
        // or 45, each map to a bundled mipmap.
        if(host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()){
            if(item.getiAlarmTypeId() == 10001){
                Glide.with(mContext).load(R.mipmap.am_device_offline_alarm)
                        .placeholder(R.drawable.img_list_default).into(imageView);
            }else if (item.getiAlarmTypeId() == 10020) {
                Glide.with(mContext).load(R.mipmap.am_low_battery_alarm)
                        .placeholder(R.drawable.img_list_default).into(imageView);
            } else if (item.getiAlarmTypeId() == 10021) {
                Glide.with(mContext).load(R.mipmap.am_device_call_alarm)
                        .placeholder(R.drawable.img_list_default).into(imageView);
            } else if (item.getiAlarmTypeId() == 8
                    && item.getAlarmSubTypeId() == 1) {//存储满了
                Glide.with(mContext).load(R.mipmap.am_disk_full_alarm)
                        .placeholder(R.drawable.img_list_default).into(imageView);
            } else if (item.getiAlarmTypeId() == 8
                    && item.getAlarmSubTypeId() == 3) {//SD卡异常
                Glide.with(mContext).load(R.mipmap.am_sd_abnormal_alarm)
                        .placeholder(R.drawable.img_list_default).into(imageView);
            } else if (item.getiAlarmTypeId() == 8
                    && item.getAlarmSubTypeId() == 15) {//录像异常
                Glide.with(mContext).load(R.mipmap.am_record_abnormal_alarm)
                        .placeholder(R.drawable.img_list_default).into(imageView);
            }else if (item.getiAlarmTypeId() == 8
                    && item.getAlarmSubTypeId() == 45) {//TF卡移除
                Glide.with(mContext).load(R.mipmap.am_tf_remove)
                        .placeholder(R.drawable.img_list_default).into(imageView);
            }else if (item.getiAlarmTypeId() == 10023) {//长时间未唤醒报警
                Glide.with(mContext).load(R.mipmap.am_no_long_visible)
                        .placeholder(R.drawable.img_list_default).into(imageView);
            } else {
                GlideUtils.loadAlarmImage(imageView.getContext(), imgPath, R.drawable.img_list_default, imageView);
            }
        }else if(host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()){
            // ALI hosts: type -1 with a non-empty body, type 10021, and type 8 with sub-types 1, 3
            // or 15 use bundled icons. Type -1 without a body loads imgPath instead.
            if(item.getiAlarmTypeId() == -1 && !TextUtils.isEmpty(item.getBody())){
                Glide.with(mContext).load(R.mipmap.am_device_offline_alarm)
                        .placeholder(R.drawable.img_list_default).into(imageView);
            }else if (item.getiAlarmTypeId() == 10021) {
                Glide.with(mContext).load(R.mipmap.am_device_call_alarm)
                        .placeholder(R.drawable.img_list_default).into(imageView);
            } else if (item.getiAlarmTypeId() == 8
                    && item.getAlarmSubTypeId() == 1) {//存储满了
                Glide.with(mContext).load(R.mipmap.am_disk_full_alarm)
                        .placeholder(R.drawable.img_list_default).into(imageView);
            } else if (item.getiAlarmTypeId() == 8
                    && item.getAlarmSubTypeId() == 3) {//SD卡异常
                Glide.with(mContext).load(R.mipmap.am_sd_abnormal_alarm)
                        .placeholder(R.drawable.img_list_default).into(imageView);
            } else if (item.getiAlarmTypeId() == 8
                    && item.getAlarmSubTypeId() == 15) {//录像异常
                Glide.with(mContext).load(R.mipmap.am_record_abnormal_alarm)
                        .placeholder(R.drawable.img_list_default).into(imageView);
            } else {
                GlideUtils.loadAlarmImage(imageView.getContext(), imgPath, R.drawable.img_list_default, imageView);
            }
        }else {
            // Hosts of any other connection type always load imgPath.
            GlideUtils.loadAlarmImage(imageView.getContext(), imgPath, R.drawable.img_list_default, imageView);
        }
    }

    /**
     * 如果那条数据有了UTC时间将dtTime时间进行替换
     * 这里将UTC时间先*1000 变为毫秒 然后进行时区转换
     * @return
     */
    private String getProUTCTime(Alarm alarm){

        // Converts the alarm's UTC seconds into a formatted string. It returns dtTime when the UTC
        // text is empty, is not a valid long, or parses to zero.
        long millis;
        String dtTimeZone;

        if (mContext == null) {
            return "";
        }

        if (alarm == null) {
            return "";
        }

        String utcTime = alarm.getDtTimeUTC();
        if(TextUtils.isEmpty(utcTime)){
            return alarm.getDtTime();
        }else{
            //秒数
            try {
                millis = Long.parseLong(utcTime);
            } catch (NumberFormatException e) {
                return alarm.getDtTime();
            }
            if(0 == millis){
                return alarm.getDtTime();
            }
        }


        try {
            // With no zone set, SimpleDateFormat formats in the device's default time zone.
            // Seconds are multiplied by 1000 because format expects milliseconds. The pattern has
            // a single space, which matches the date/time split done in convert.
            SimpleDateFormat DateFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dtTimeZone = DateFormater.format(millis*1000);
        } catch (Exception e) {
            e.printStackTrace();
            return alarm.getDtTime();
        }

        //得到转换后的数据
        String time = TimeZomeUtil.getLocalTimeToZoneString(alarm.getStrHostId(),dtTimeZone,"yyyy-MM-dd HH:mm:ss");


        // An empty or null result from TimeZomeUtil falls back to dtTime, so callers get a time
        // string whenever the alarm has one.
        if(!TextUtils.isEmpty(time) && time.length() >0){
            return time;
        }

        return alarm.getDtTime();

    }

}
