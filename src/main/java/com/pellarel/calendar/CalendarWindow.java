/*
 * A popup combines a month calendar with three filter grids: record types, search types and an
 * expandable list of alarm subtypes. The user picks a day and a filter, and the Delegate receives
 * them when the submit view is tapped. The constructors pick a layout and onViewCreated looks up
 * and wires the views, so the view-dependent setters can only run after that. Adapter click
 * callbacks and the public setters share selectedRecodeType, selectedRecordSubTypeBean and the
 * subtype panel's expanded state. onClick reads that state to decide which value goes to onSubmit.
 */
package com.pellarel.calendar;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarel.R;
import com.pellarel.calendar.PBRecodeTypeAdapter.RecodeType;
import com.mobile.basesdk.bean.TDEnumeration.RecordType;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class CalendarWindow extends BasePopupWindow implements PBRecodeTypeAdapter.OnRecodeTypeClickListener, PBCalendar.onCalendarClickListener, View.OnClickListener, PBSearchTypeAdapter.OnSearchTypeClickListener, PBRecodeSubTypeAdapter.OnRecodeSubTypeClickListener {
    private PBCalendar mPBCalendar;
    private LinearLayout llRecordTypeFilter;
    private LinearLayout llTargetDetection;
    private RecyclerView rvRecodeType;
    private RecyclerView rvSearchType;
    private RecyclerView rvSearchAlarmSubType;
    private PBRecodeTypeAdapter recodeTypeAdapter;
    private PBSearchTypeAdapter searchTypeAdapter;
    private PBRecodeSubTypeAdapter searchAlarmSubTypeAdapter;
    private TextView tvSubmit;
    private NestedScrollView scRoot;
    private Delegate delegate;
    /**
     * Column counts for all three grids, 3 when vertical and 2 when horizontal. The collapsed
     * subtype list shows two rows of them.
     */
    private int spanCountV = 3;
    private int spanCountH = 2;
    private String selectedDay;
    private boolean isHor;
    /**
     * The filter value sent on submit when no subtype bean is chosen. It can hold a search-type
     * value that the record-type grid itself cannot show.
     */
    private int selectedRecodeType;
    private boolean isItemClickEnable;
    private float xxCalendarTouch;
    private float yyCalendarTouch;
    private boolean isSupportAlarmSubType = false;
    private LinearLayout llAlarmSubType;
    private LinearLayout llExpandSubType;
    private boolean isAlarmSubTypeExpanded = false;
    /**
     * One-shot switch read by setSelectedRecodeType. Callers set it false just before that call so
     * the subtype panel is left alone, and setSelectedRecodeType always sets it back to true.
     */
    private boolean isNeedControlSubTypeExpanded = true;
    private ImageView ivExpandSubType;
    private ImageView ivClose;
    /**
     * When non-null, onClick submits this subtype's value and name instead of selectedRecodeType.
     */
    private PBRecodeSubTypeAdapter.RecodeSubType selectedRecordSubTypeBean;
    private boolean currentDeviceIsSmart;

    /**
     * Picks one of four layouts, horizontal or vertical, and whichever variant
     * AppUtils.getIranTimeSwitch selects, then sizes the popup with the given width and height.
     */
    public CalendarWindow(Context context, int width, int height, boolean isHor, boolean currentDeviceIsSmart) {
        super(context, width, height);
        this.currentDeviceIsSmart = currentDeviceIsSmart;
        this.isHor = isHor;
        if (AppUtils.getIranTimeSwitch(context)){
            setContentView(isHor ? R.layout.cw_hor_iran_calendar_window : R.layout.cw_iran_calendar_window);
        }else {
            setContentView(isHor ? R.layout.cw_hor_calendar_window : R.layout.cw_calendar_window);
        }

    }

    /**
     * Same layout choice as the sized constructor. isHor and currentDeviceIsSmart are assigned
     * before setContentView, so they are already set when the layout-building code reads isHor.
     */
    public CalendarWindow(Context context, boolean isHor, boolean currentDeviceIsSmart) {
        super(context);
        this.isHor = isHor;
        this.currentDeviceIsSmart = currentDeviceIsSmart;
        if (AppUtils.getIranTimeSwitch(context)) {
            setContentView(isHor ? R.layout.cw_hor_iran_calendar_window : R.layout.cw_iran_calendar_window);
        } else {
            setContentView(isHor ? R.layout.cw_hor_calendar_window : R.layout.cw_calendar_window);
        }
    }

    /**
     * Looks up and wires every view field. The three init methods run first, and the last one
     * collapses the subtype list and clears any subtype choice.
     */
    @Override
    public void onViewCreated(View contentView) {
        if (contentView == null) {
            BCLLog.e("contentView == null");
            return;
        }
        setBackground(0);
        initRecodeTypeLayout();
        initSearchTypeLayout();
        initAlarmSubTypeLayout();
        llRecordTypeFilter = findViewById(R.id.ll_record_type_filter);
        llTargetDetection = findViewById(R.id.ll_target_detection);
        llAlarmSubType = findViewById(R.id.ll_alarm_sub_type);
        tvSubmit = findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
        scRoot = findViewById(R.id.sc_root);
        mPBCalendar = findViewById(R.id.calendar);
        ivClose = findViewById(R.id.iv_time_close);
        if (ivClose != null) {
            // The close button ignores taps that AppUtils.isContinuousClick reports as rapid
            // repeats, so a double tap cannot dismiss twice.
            ivClose.setOnClickListener(v -> {
                if (AppUtils.isContinuousClick()) {
                    return;
                }
                dismiss();
            });
        }
    }

    /**
     * Builds the record-type grid. Nested scrolling is off so the outer NestedScrollView scrolls
     * the whole panel as one unit.
     */
    private void initRecodeTypeLayout() {
        rvRecodeType = findViewById(R.id.rv_recode_type);
        rvRecodeType.setNestedScrollingEnabled(false);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), isHor ? spanCountH : spanCountV);
        rvRecodeType.setLayoutManager(layoutManager);
        // Starts from the base list only; setSupportAlarmTypes later rebuilds it with the device's
        // alarm entries appended.
        recodeTypeAdapter = new PBRecodeTypeAdapter(getContext(), isHor, RecordTypeUtils.getRecordTypes());
        recodeTypeAdapter.setOnRecodeTypeClickListener(this);
        rvRecodeType.setAdapter(recodeTypeAdapter);
    }

    private void initSearchTypeLayout() {
        rvSearchType = findViewById(R.id.rv_search_type);
        rvSearchType.setNestedScrollingEnabled(false);
        GridLayoutManager searchLayoutManager = new GridLayoutManager(getContext(), isHor ? spanCountH : spanCountV);
        rvSearchType.setLayoutManager(searchLayoutManager);
        searchTypeAdapter = new PBSearchTypeAdapter(getContext(), isHor, RecordTypeUtils.getSearchTypes());
        searchTypeAdapter.setOnSearchTypeClickListener(this);
        rvSearchType.setAdapter(searchTypeAdapter);
    }

    /**
     * Builds the subtype grid and wires the expand/collapse row, then starts collapsed with
     * nothing selected.
     */
    private void initAlarmSubTypeLayout() {
        rvSearchAlarmSubType = findViewById(R.id.rv_search_alarm_sub_type);
        rvSearchAlarmSubType.setNestedScrollingEnabled(false);
        llExpandSubType = findViewById(R.id.ll_expand_sub_type);
        llExpandSubType.setOnClickListener(this);
        ivExpandSubType = findViewById(R.id.iv_expand_sub_type);
        GridLayoutManager searchLayoutManager = new GridLayoutManager(getContext(), isHor ? spanCountH : spanCountV);
        rvSearchAlarmSubType.setLayoutManager(searchLayoutManager);
        searchAlarmSubTypeAdapter = new PBRecodeSubTypeAdapter(getContext(), isHor, RecordTypeUtils.getAlarmSubRecordTypes());
        searchAlarmSubTypeAdapter.setOnRecodeSubTypeClickListener(this);
        rvSearchAlarmSubType.setAdapter(searchAlarmSubTypeAdapter);
        selectedRecordSubTypeBean = null;
        resetAlarmSubTypeList();
    }

    /**
     * Applies isAlarmSubTypeExpanded to the adapter and the arrow icon. Expanded passes -1 as the
     * item cap. Collapsed caps at two rows, for example 3*2 = 6 items vertical or 2*2 = 4
     * horizontal. A full refresh follows because the number of visible items changes.
     */
    private void updateAlarmSubTypeListVisibility() {
        if (searchAlarmSubTypeAdapter == null) {
            return;
        }
        if (isAlarmSubTypeExpanded) {
            searchAlarmSubTypeAdapter.setMaxItemCount(-1);
            ivExpandSubType.setImageResource(R.drawable.cw_up_image);
        } else {
            if (isHor) {
                searchAlarmSubTypeAdapter.setMaxItemCount(spanCountH * 2);
            } else {
                searchAlarmSubTypeAdapter.setMaxItemCount(spanCountV * 2);
            }
            ivExpandSubType.setImageResource(R.drawable.cw_down_image);
        }
        searchAlarmSubTypeAdapter.notifyDataSetChanged();
    }

    public void setMonth(String times) {
        mPBCalendar.setMonth(times);
    }

    /**
     * Stores the type, then syncs both grids and the subtype panel. The three person/car
     * search-alarm values have no cell in the record-type grid. For them the grid highlights
     * RecordAll and is locked, while selectedRecodeType keeps the search value. Only the local
     * parameter is swapped to RecordAll.
     */
    public void setSelectedRecodeType(int recodeType) {
        selectedRecodeType = recodeType;
        if (selectedRecodeType == RecordType.RecordPersonSearchAlarm.getValue()
            || selectedRecodeType == RecordType.RecordCarSearchAlarm.getValue()
            || selectedRecodeType == RecordType.RecordCarAndPersonSearchAlarm.getValue()) {
            recodeType = RecordType.RecordAll.getValue();
            isItemClickEnable = false;
        } else {
            isItemClickEnable = true;
        }
        if (recodeTypeAdapter != null) {
            recodeTypeAdapter.setItemClickEnable(isItemClickEnable);
            recodeTypeAdapter.setSelectedRecodeType(recodeType);
        }
        if (isNeedControlSubTypeExpanded) {
            // Read as (not IntelligentOrAlarm and not a subtype value) or subtypes unsupported,
            // since && binds tighter than ||. Any of these hides the panel and drops the bean;
            // otherwise the panel is shown fully expanded.
            if (selectedRecodeType != RecordType.RecordIntelligentOrAlarm.getValue() && !isSelectSubIntelligentAlarm(selectedRecodeType) || !isSupportAlarmSubType) {
                llAlarmSubType.setVisibility(View.GONE);
                selectedRecordSubTypeBean = null;
            } else {
                llAlarmSubType.setVisibility(View.VISIBLE);
                isAlarmSubTypeExpanded = true;
                updateAlarmSubTypeListVisibility();
                // An adapter selection of 0 or less, including the -1 set by
                // resetAlarmSubTypeList, means no subtype is chosen, so a stale bean is dropped.
                if (searchAlarmSubTypeAdapter != null && searchAlarmSubTypeAdapter.getSelectedRecodeType() <= 0) {
                    selectedRecordSubTypeBean = null;
                }
            }
        }
        isNeedControlSubTypeExpanded = true;
    }

    /**
     * True when the type equals the value of any entry in the alarm subtype list. Null entries are
     * skipped, and a null list gives false.
     */
    private boolean isSelectSubIntelligentAlarm(int type) {
        ArrayList<PBRecodeSubTypeAdapter.RecodeSubType> alarmSubRecordTypes = RecordTypeUtils.getAlarmSubRecordTypes();
        if (alarmSubRecordTypes == null) {
            return false;
        }
        for (PBRecodeSubTypeAdapter.RecodeSubType subType : alarmSubRecordTypes){
            if (subType == null) {
                continue;
            }
            if (subType.getValue() == type) {
                return true;
            }
        }
        return false;
    }

    public void setSelectSearchType(int searchType) {
        if (searchTypeAdapter != null) {
            searchTypeAdapter.setSelectedSearchType(searchType);
        }
    }

    /**
     * The adapter highlight is set for any value. Only a value with a non-empty subtype name also
     * switches the main type to IntelligentOrAlarm and records the bean. The bean is assigned
     * after setSelectedRecodeType because that call may clear it. A positive value already set on
     * the adapter keeps it from doing so.
     */
    public void setSelectedRecodeSubType(int recodeType) {
        if (searchAlarmSubTypeAdapter != null) {
            searchAlarmSubTypeAdapter.setSelectedRecodeType(recodeType);
        }
        if (!TextUtils.isEmpty(RecordTypeUtils.getAlarmSubRecordTypeName(recodeType))) {
            isNeedControlSubTypeExpanded = true;
            setSelectedRecodeType(RecordType.RecordIntelligentOrAlarm.getValue());
            ArrayList<PBRecodeSubTypeAdapter.RecodeSubType> alarmSubRecordTypes = RecordTypeUtils.getAlarmSubRecordTypes();
            if (isSupportAlarmSubType && alarmSubRecordTypes != null) {
                for (PBRecodeSubTypeAdapter.RecodeSubType subType : alarmSubRecordTypes) {
                    if (subType != null && subType.getValue() == recodeType) {
                        selectedRecordSubTypeBean = subType;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Reads the day back from the calendar so submit uses the calendar's own string form, the same
     * form that day clicks deliver.
     */
    public void setSelectedDay(Calendar calendar){
        mPBCalendar.setSelectedDay(calendar);
        selectedDay = mPBCalendar.getSelectedDay();
    }

    public Calendar monthChange(int monthIndex){
        return mPBCalendar.monthChange(monthIndex);
    }

    /**
     * 设置录像类型视图的显示状态
     * recordTypeLayoutVisible:true 为显示录像视图,false 为不显示录像视图
     */
    public void setRecordTypeQueryLayoutVisible(boolean recordTypeLayoutVisible){
        llRecordTypeFilter.setVisibility(recordTypeLayoutVisible ? View.VISIBLE : View.GONE);
        scRoot.scrollTo(0, 0);
    }

    /**
     * 设置展示的报警类型列表
     */
    public void setSupportAlarmTypes(ArrayList<Integer> supportAlarmTypes, boolean isMdClassic) {
        if (supportAlarmTypes == null || supportAlarmTypes.isEmpty()) {
            return;
        }
        ArrayList<RecodeType> recodeTypes = new ArrayList<>();
        recodeTypes.addAll(RecordTypeUtils.getRecordTypes());
        for (int i = 0; i < supportAlarmTypes.size(); i++) {
            int alarmType = supportAlarmTypes.get(i);
            if (alarmType == RecordType.RecordVideoMove.getValue()) {
                // The label follows currentDeviceIsSmart. The stored value becomes VideoMdClassic
                // only for classic motion detection on a non-smart device.
                String recordVideoMoveString = BCLStringUtils.getString(currentDeviceIsSmart ? R.string.cw_record_type_video_smart : R.string.cw_record_type_video_move);
                if (isMdClassic && !currentDeviceIsSmart) {
                    recodeTypes.add(new RecodeType(recordVideoMoveString, RecordType.RecordVideoMdClassic.getValue()));
                } else {
                    recodeTypes.add(new RecodeType(recordVideoMoveString, RecordType.RecordVideoMove.getValue()));
                }
            } else if (alarmType == RecordType.RecordVideoLost.getValue()) {
                recodeTypes.add(new RecodeType(BCLStringUtils.getString(R.string.cw_record_type_video_lost), RecordType.RecordVideoLost.getValue()));
            } else if (alarmType == RecordType.RecordVideoShade.getValue()) {
                recodeTypes.add(new RecodeType(BCLStringUtils.getString(R.string.cw_record_type_video_shade), RecordType.RecordVideoShade.getValue()));
            } else if (alarmType == RecordType.RecordIntelligentOrAlarm.getValue()) {
                recodeTypes.add(new RecodeType(BCLStringUtils.getString(R.string.cw_record_type_intelligent_or_alarm), RecordType.RecordIntelligentOrAlarm.getValue()));
            } else if (alarmType == RecordType.RecordPort.getValue()) {
                recodeTypes.add(new RecodeType(BCLStringUtils.getString(R.string.cw_record_type_port), RecordType.RecordPort.getValue()));
            } else if (alarmType == RecordType.RecordIntelligentMotionAlarm.getValue()) {
                // With classic motion detection the same label carries the SmartMoveAlarm value
                // instead of IntelligentMotionAlarm.
                if (isMdClassic) {
                    recodeTypes.add(new RecodeType(BCLStringUtils.getString(R.string.cw_record_type_motiondynamicinspection), RecordType.RecordSmartMoveAlarm.getValue()));
                } else {
                    recodeTypes.add(new RecodeType(BCLStringUtils.getString(R.string.cw_record_type_motiondynamicinspection), RecordType.RecordIntelligentMotionAlarm.getValue()));
                }
            } else if (alarmType == RecordType.RecordCryDetectionAlarm.getValue()) {
                recodeTypes.add(new RecodeType(BCLStringUtils.getString(R.string.cw_alarm_type_crydetection), RecordType.RecordCryDetectionAlarm.getValue()));
            } else if (alarmType == RecordType.RecordPetDetectionAlarm.getValue()) {
                recodeTypes.add(new RecodeType(BCLStringUtils.getString(R.string.cw_alarm_type_petdetection), RecordType.RecordPetDetectionAlarm.getValue()));
            } else if (alarmType == RecordType.RecordFecneDetectionAlarm.getValue()) {
                recodeTypes.add(new RecodeType(BCLStringUtils.getString(R.string.cw_alarm_type_fence_detection), RecordType.RecordFecneDetectionAlarm.getValue()));
            } else if (alarmType == RecordType.RecordFaceRecognitionDetectionAlarm.getValue()) {
                recodeTypes.add(new RecodeType(BCLStringUtils.getString(R.string.cw_alarm_type_face_recognition_detection), RecordType.RecordFaceRecognitionDetectionAlarm.getValue()));
            }
        }
        recodeTypeAdapter.setData(recodeTypes);
        recodeTypeAdapter.notifyDataSetChanged();
        // Re-applies the current selection to the new list without showing, hiding or expanding
        // the subtype panel.
        isNeedControlSubTypeExpanded = false;
        setSelectedRecodeType(selectedRecodeType);
    }

    /**
     * Replaces the grid with the cloud AOV types and hides both the target-detection and subtype
     * sections. The selection is then re-applied with the panel left hidden.
     */
    public void setCloudAovRecordTypes() {
        if (recodeTypeAdapter != null) {
            recodeTypeAdapter.setData(RecordTypeUtils.getCloudAovRecordTypes());
            recodeTypeAdapter.notifyDataSetChanged();
        }
        if (llTargetDetection != null) {
            llTargetDetection.setVisibility(View.GONE);
        }
        if (llAlarmSubType != null) {
            llAlarmSubType.setVisibility(View.GONE);
        }
        isNeedControlSubTypeExpanded = false;
        setSelectedRecodeType(selectedRecodeType);
    }

    /**
     * 设置日历上有录像的或有报警的天数
     * @param dayList 天数集合
     * @param isRecodeDay true 表示有录像,false 表示有报警
     */
    public void setSelectedDayByRecord(List<Integer> dayList, boolean isRecodeDay) {
        mPBCalendar.setSelectedDayByRecord(dayList, isRecodeDay);
    }

    /**
     * Calendar clicks reach this window, and from there the delegate, only after this
     * registration. mPBCalendar must already exist.
     */
    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
        mPBCalendar.setCustomCalendarClickListener(this);
    }

    public void isShowCloseView(boolean isShow){
        if (ivClose != null) {
            ivClose.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public Date getCurrentMonth(){
        return mPBCalendar.getMonth();
    }

    @Override
    public void onLeftRowClick(){
        if (delegate != null) {
            delegate.onLeftRowClick(selectedRecodeType);
        }
    }

    @Override
    public void onRightRowClick(){
        if (delegate != null) {
            delegate.onRightRowClick(selectedRecodeType);
        }
    }

    @Override
    public void onTitleClick(String currentDate, Date date){
        if (delegate != null) {
            delegate.onTitleClick(currentDate, date);
        }
    }

    @Override
    public void onWeekClick(int week, String day) {
        if (delegate != null) {
            delegate.onWeekClick(week, day);
        }
    }

    /**
     * Day clicks are only stored; the delegate receives the day on submit.
     */
    @Override
    public void onDayClick(int week, String day) {
        selectedDay = day;
    }

    /**
     * Submit prefers the subtype bean and its subtype name. Otherwise it sends selectedRecodeType
     * with a name that depends on currentDeviceIsSmart. selectedDay holds whatever setSelectedDay
     * or the last day click stored, or null if neither ran.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_submit) {
            if (delegate != null) {
                if (selectedRecordSubTypeBean != null) {
                    String alarmSubRecordTypeName = RecordTypeUtils.getAlarmSubRecordTypeName(selectedRecordSubTypeBean.getValue());
                    delegate.onSubmit(selectedRecordSubTypeBean.getValue(), alarmSubRecordTypeName, selectedDay);
                } else {
                    String recordTypeName = RecordTypeUtils.getRecordTypeName(selectedRecodeType, currentDeviceIsSmart);
                    delegate.onSubmit(selectedRecodeType, recordTypeName, selectedDay);
                }
            }
        } else if (view.getId() == R.id.ll_expand_sub_type){
            controlAlarmSubTypeList();
        }
    }

    /**
     * Callbacks to the window's owner. onSelectedRecodeType fires on both record-type and
     * search-type clicks. onSubmit carries either a subtype or a main filter value.
     */
    public interface Delegate {
        void onSubmit(int filterType, String filterName, String selectedDay);
        void onLeftRowClick(int selectRecordType);
        void onRightRowClick(int selectRecordType);
        void onWeekClick(int week, String day);
        void onTitleClick(String currentDate, Date date);
        void onSelectedRecodeType(RecodeType recodeType);
        void onSelectedRecodeSubType(PBRecodeSubTypeAdapter.RecodeSubType subRecordType);
    }

    /**
     * Lets horizontal swipes on the calendar win over the vertical scroll view. The down point is
     * remembered, and on each later event a mainly horizontal move stops scRoot intercepting.
     * Example: down at (100,200) and move to (160,210) gives dx 60 > dy 10, so the scroll view
     * stops intercepting.
     */
    @Override
    public void onCalendarTouchEvent(MotionEvent ev) {
        if (scRoot == null) {
            return;
        }
        if (ev == null) {
            return;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            xxCalendarTouch = ev.getX();
            yyCalendarTouch = ev.getY();
        } else {
            float x = ev.getX();
            float y = ev.getY();
            float dx = Math.abs(x - xxCalendarTouch);
            float dy = Math.abs(y - yyCalendarTouch);
            if (dx > dy) {
                scRoot.requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    /**
     * Does nothing if the flag is unchanged. Otherwise it resets the grid to the base list, which
     * drops entries added by setSupportAlarmTypes. The new flag affects labels in later
     * setSupportAlarmTypes calls and the name sent on submit.
     */
    public void setisSmartChannel(boolean isSmartChannel) {
        if (isSmartChannel == currentDeviceIsSmart) {
            return;
        }
        recodeTypeAdapter.setData(RecordTypeUtils.getRecordTypes());
        recodeTypeAdapter.notifyDataSetChanged();
        currentDeviceIsSmart = isSmartChannel;
    }

    /**
     * Only stored. The panel's visibility changes on the next selection call or type click, not
     * here.
     */
    public void setIsSupportAlarmSubType(boolean isSupportAlarmSubType) {
        this.isSupportAlarmSubType = isSupportAlarmSubType;
    }

    /**
     * Clears the bean, sets the adapter selection to -1 (no choice) and collapses the list.
     */
    private void resetAlarmSubTypeList() {
        if (searchAlarmSubTypeAdapter == null) {
            return;
        }
        selectedRecordSubTypeBean = null;
        searchAlarmSubTypeAdapter.setSelectedRecodeType(-1);
        isAlarmSubTypeExpanded = false;
        updateAlarmSubTypeListVisibility();
    }

    private void controlAlarmSubTypeList() {
        isAlarmSubTypeExpanded = !isAlarmSubTypeExpanded;
        updateAlarmSubTypeListVisibility();
    }

    /**
     * Shows or hides the search-type (target detection) section.
     */
    public void onSupportPersonSearch(boolean support) {
        llTargetDetection.setVisibility(support ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSearchTypeClickListener(PBSearchTypeAdapter.SearchType searchType, boolean isSelected) {
        if(recodeTypeAdapter != null) {
            recodeTypeAdapter.setItemClickEnable(!isSelected);
        }
        if(recodeTypeAdapter != null) {
            recodeTypeAdapter.setSelectedRecodeType(RecordType.RecordAll.getValue());
        }
        if(isSelected && searchType != null){
            selectedRecodeType = searchType.getValue();
        } else {
            selectedRecodeType = RecordType.RecordAll.getValue();
        }
        RecodeType recodeType = new RecodeType(BCLStringUtils.getString(R.string.cw_record_type_all), RecordType.RecordAll.getValue());
        if(delegate != null) {
            delegate.onSelectedRecodeType(recodeType);
        }
        llAlarmSubType.setVisibility(View.GONE);
        resetAlarmSubTypeList();
    }

    @Override
    public void onRecodeTypeClickListener(RecodeType recodeType) {
        if (recodeType == null) {
            return;
        }
        selectedRecodeType = recodeType.getValue();
        if(delegate != null) {
            delegate.onSelectedRecodeType(recodeType);
        }
        if (selectedRecodeType == RecordType.RecordIntelligentOrAlarm.getValue() && isSupportAlarmSubType) {
            llAlarmSubType.setVisibility(View.VISIBLE);
        } else {
            llAlarmSubType.setVisibility(View.GONE);
        }
        resetAlarmSubTypeList();
    }

    @Override
    public void onRecodeSubTypeClickListener(PBRecodeSubTypeAdapter.RecodeSubType recodeSubType) {
        if (recodeSubType == null) {
            return;
        }
        if(delegate != null) {
            delegate.onSelectedRecodeSubType(recodeSubType);
        }
        selectedRecordSubTypeBean = recodeSubType;
    }
}
