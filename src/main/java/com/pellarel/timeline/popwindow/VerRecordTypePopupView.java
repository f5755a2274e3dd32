/*
 * Builds a bottom-sheet popup for picking which kind of recording to show: a grid of record types,
 * an optional grid of target-search types, and a collapsible grid of alarm sub-types. A tap in any
 * grid writes to one shared selection, a value plus a display name, and the confirm button hands
 * that selection to the RecordTypeDelegate. Callers can preset the selection through the public
 * setters. They can also swap the record-type grid for a list built from the device's supported
 * alarms, or for a cloud list. The views are looked up in initPopupContent, so setters that touch
 * them need it to have run first.
 */
package com.pellarel.timeline.popwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarel.R;
import com.pellarel.calendar.PBRecodeSubTypeAdapter;
import com.pellarel.calendar.PBRecodeTypeAdapter;
import com.pellarel.calendar.PBSearchTypeAdapter;
import com.pellarel.calendar.RecordTypeUtils;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.TranslateAnimator;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;

public class VerRecordTypePopupView extends BottomPopupView {

    /**
     * Read once in initPopupContent to show or hide the target-search section; changing it later
     * has no effect unless onSupportPersonSearch is called.
     */
    public boolean isSupportPersonSearch;
    RecordTypeDelegate delegate;
    private TextView tvAlarmTypeTitle;
    private RecyclerView rvRecodeType;
    private RecyclerView rvSearch;
    private PBRecodeTypeAdapter recodeTypeAdapter;
    private PBSearchTypeAdapter searchTypeAdapter;
    /**
     * Mirrors whether the record-type grid accepts taps; it is false while a target-search type is
     * the active selection.
     */
    private boolean isItemClickEnable = true;

    private LinearLayout llTargetDetection;
    private LinearLayout llAlarmSubType;
    private RecyclerView rvSearchAlarmSubType;
    private PBRecodeSubTypeAdapter searchAlarmSubTypeAdapter;
    private LinearLayout llExpandSubType;

    private ImageView ivExpandSubType;
    private final boolean currentDeviceIsSmart;
    // 智能/报警 类型 选中后是否直接展开子列表
    private boolean isSupportAlarmSubType = false;
    /**
     * Whether the sub-type grid shows all items (true) or only the collapsed count;
     * resetAlarmSubTypeList clears it and the expand row toggles it.
     */
    private boolean isAlarmSubTypeExpanded = false;

    /**
     * The current choice reported on confirm; record-type, search-type and sub-type taps all
     * overwrite it, so it may hold a value from any of the three lists.
     */
    private int selectedRecodeType;
    private String selectedRecordName;
    private PBRecodeSubTypeAdapter.RecodeSubType selectedRecordSubTypeBean;
    /**
     * One-shot flag: when false, the next setSelectedRecodeType call leaves the sub-type panel and
     * sub-type bean untouched, then sets it back to true.
     */
    private boolean isNeedControlSubTypeExpanded = true;

    /**
     * Grid column counts: three columns in portrait and two when isHor is true.
     */
    private int spanCountV = 3;
    private int spanCountH = 2;

    private final boolean isHor;

    public VerRecordTypePopupView(Context context, boolean isHor, RecordTypeDelegate delegate, boolean currentDeviceIsSmart) {
        super(context);
        this.isHor = isHor;
        this.delegate = delegate;
        this.currentDeviceIsSmart = currentDeviceIsSmart;
    }

    public VerRecordTypePopupView(Context context, boolean isHor, RecordTypeDelegate delegate, boolean currentDeviceIsSmart, boolean isSupportPersonSearch) {
        super(context);
        this.isHor = isHor;
        this.delegate = delegate;
        this.currentDeviceIsSmart = currentDeviceIsSmart;
        this.isSupportPersonSearch = isSupportPersonSearch;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.cw_timeline_record_type;
    }

    /**
     * Runs when the popup content is inflated. It looks up views, builds the three grids, and
     * wires the close, confirm and empty-area buttons.
     */
    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        rvRecodeType = findViewById(R.id.rc_alarm_type_list);
        rvSearch = this.findViewById(R.id.rv_search_type);
        tvAlarmTypeTitle = this.findViewById(R.id.tv_alarm_type_title);

        // The grid listeners set up here refer to llAlarmSubType, which is looked up only
        // afterwards; this works because those listeners run only on later user taps.
        initRecodeTypeLayout();
        initSearchTypeLayout();
        initAlarmSubTypeLayout();

        llTargetDetection = findViewById(R.id.ll_target_detection);
        llAlarmSubType = findViewById(R.id.ll_alarm_sub_type);

        onSupportPersonSearch(isSupportPersonSearch);

        // Each button returns early when AppUtils.isContinuousClick reports a repeated tap, so a
        // fast double tap fires the action once.
        findViewById(R.id.iv_time_close).setOnClickListener(v -> {
            if (AppUtils.isContinuousClick()){
                return;
            }
            if (delegate != null) {
                delegate.onClickClose();
            }
        });

        // Sends whatever selection is current, which can be a record, search or sub-type value.
        // The name can be null if setSelectedRecodeType found no match.
        findViewById(R.id.tv_make_sure).setOnClickListener(v -> {
            if (AppUtils.isContinuousClick()){
                return;
            }
            if (delegate != null) {
                delegate.onClickRecordType(selectedRecodeType, selectedRecordName);
            }
        });

        // The empty area is optional in the layout; when present, tapping it dismisses the popup
        // without notifying the delegate.
        View view = this.findViewById(R.id.v_empty);
        if (view != null) {
            view.setOnClickListener(v -> {
                if (AppUtils.isContinuousClick()){
                    return;
                }
                dismiss();
            });
        }
    }

    /**
     * Sets up the main record-type grid from RecordTypeUtils.getRecordTypes();
     * setSupportAlarmTypes or setCloudAovRecordTypes can later replace its data.
     */
    private void initRecodeTypeLayout() {
        rvRecodeType.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), isHor?spanCountH:spanCountV);
        rvRecodeType.setLayoutManager(gridLayoutManager);
        recodeTypeAdapter = new PBRecodeTypeAdapter(getContext(), isHor, RecordTypeUtils.getRecordTypes());
        recodeTypeAdapter.setOnRecodeTypeClickListener(recodeType -> {
            // A null item is ignored, so the previous selection stays.
            if (recodeType == null) {
                return;
            }

            selectedRecodeType = recodeType.getValue();
            selectedRecordName = recodeType.getName();

            // The sub-type panel appears only for the intelligent-or-alarm type and only if
            // setIsSupportAlarmSubType(true) was called; any other type hides it.
            if (selectedRecodeType == TDEnumeration.RecordType.RecordIntelligentOrAlarm.getValue()
                    && isSupportAlarmSubType){
                llAlarmSubType.setVisibility(VISIBLE);
            }else {
                llAlarmSubType.setVisibility(GONE);
            }
            // Every record-type tap clears any chosen sub-type and collapses the sub-type grid.
            resetAlarmSubTypeList();
        });
        rvRecodeType.setAdapter(recodeTypeAdapter);
    }

    /**
     * Sets up the target-search grid; its listener reports the tapped type and whether that type
     * is now checked.
     */
    private void initSearchTypeLayout() {
        rvSearch.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), isHor?spanCountH:spanCountV);
        rvSearch.setLayoutManager(gridLayoutManager);
        searchTypeAdapter = new PBSearchTypeAdapter(getContext(), isHor, RecordTypeUtils.getSearchTypes());
        searchTypeAdapter.setOnSearchTypeClickListener((searchType, hasChecked) -> {
            // 选中目标搜索时，录像类型不可点击
            if (!hasChecked) {
                isItemClickEnable = true;
            } else {
                isItemClickEnable = false;
            }
            // Whether the search item was checked or unchecked, the record-type grid's highlight
            // goes back to "all".
            if(recodeTypeAdapter != null){
                recodeTypeAdapter.setItemClickEnable(isItemClickEnable);
                recodeTypeAdapter.setSelectedRecodeType(TDEnumeration.RecordType.RecordAll.getValue());
            }
            // Checked: the search type becomes the selection. Unchecked or null: the selection
            // falls back to the "all" value with its localized name.
            if (hasChecked && searchType != null){
                selectedRecodeType = searchType.getValue();
                selectedRecordName = searchType.getName();
            } else {
                selectedRecodeType = TDEnumeration.RecordType.RecordAll.getValue();
                selectedRecordName = BCLStringUtils.getString(R.string.cw_record_type_all);
            }
            llAlarmSubType.setVisibility(GONE);
            resetAlarmSubTypeList();
        });
        rvSearch.setAdapter(searchTypeAdapter);
    }

    /**
     * Builds the alarm sub-type grid and its expand/collapse row, then starts with no sub-type
     * chosen and the list collapsed.
     */
    private void initAlarmSubTypeLayout(){
        rvSearchAlarmSubType = findViewById(R.id.rv_search_alarm_sub_type);
        rvSearchAlarmSubType.setNestedScrollingEnabled(false);
        llExpandSubType = findViewById(R.id.ll_expand_sub_type);
        llExpandSubType.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                controlAlarmSubTypeList();
            }
        });
        ivExpandSubType = findViewById(R.id.iv_expand_sub_type);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), isHor?spanCountH:spanCountV);
        rvSearchAlarmSubType.setLayoutManager(gridLayoutManager);

        searchAlarmSubTypeAdapter = new PBRecodeSubTypeAdapter(getContext(), isHor, RecordTypeUtils.getAlarmSubRecordTypes());
        // Choosing a sub-type replaces the selection value and name, so confirm reports the
        // sub-type instead of the intelligent-or-alarm parent.
        searchAlarmSubTypeAdapter.setOnRecodeSubTypeClickListener(mSubType -> {
            if(mSubType == null){
                return;
            }
            selectedRecordSubTypeBean = mSubType;
            selectedRecodeType = mSubType.getValue();
            selectedRecordName = mSubType.getName();
        });
        rvSearchAlarmSubType.setAdapter(searchAlarmSubTypeAdapter);

        selectedRecordSubTypeBean = null;
        resetAlarmSubTypeList();
    }

    /**
     * Applies the expanded flag to the adapter and the arrow icon; it does not change which
     * sub-type is selected.
     */
    private void updateAlarmSubTypeListVisibility() {
        if (searchAlarmSubTypeAdapter == null) {
            return;
        }
        if (isAlarmSubTypeExpanded) {
            // Expanded passes -1 as the item limit, unlike the positive cap used when collapsed.
            searchAlarmSubTypeAdapter.setMaxItemCount(-1);
            ivExpandSubType.setImageResource(R.drawable.cw_up_image);
        } else {
            // The collapsed cap is always spanCountV * 2 = 6 items, whatever the orientation: two
            // rows of three in portrait, or three rows of two when isHor is true.
            searchAlarmSubTypeAdapter.setMaxItemCount(spanCountV * 2);
            ivExpandSubType.setImageResource(R.drawable.cw_down_image);
        }
        searchAlarmSubTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Call before the user taps intelligent-or-alarm or before setSelectedRecodeType; both read
     * this flag to decide whether the sub-type panel shows.
     */
    public void setIsSupportAlarmSubType(boolean needExpand){
        isSupportAlarmSubType = needExpand;
    }

    /**
     * Clears the chosen sub-type bean, passes -1 to the adapter as the selected value, and
     * collapses the list. It does nothing before initAlarmSubTypeLayout has created the adapter.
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
     * Shows or hides both the target-search section and its title; it dereferences both views, so
     * it runs only after initPopupContent.
     */
    public void onSupportPersonSearch(boolean isSupport) {
        llTargetDetection.setVisibility(isSupport?VISIBLE:GONE);
        tvAlarmTypeTitle.setVisibility(isSupport?VISIBLE:GONE);
    }

    /**
     * Presets the selection from outside. Search-type values are stored as-is, but the record grid
     * highlights "all" and is disabled; any other value highlights itself and re-enables the grid.
     */
    public void setSelectedRecodeType(int selectedType) {
        //目标搜索类型预览 需要置灰
        selectedRecodeType = selectedType;
        if (selectedRecodeType == TDEnumeration.RecordType.RecordPersonSearchAlarm.getValue() || selectedRecodeType == TDEnumeration.RecordType.RecordCarSearchAlarm.getValue()
                || selectedRecodeType == TDEnumeration.RecordType.RecordCarAndPersonSearchAlarm.getValue()) {
            isItemClickEnable = false;
            selectedType = TDEnumeration.RecordType.RecordAll.getValue();
        }else {
            isItemClickEnable = true;
        }
        // The name follows the value from the shown list; a search type is not in it and gives none.
        selectedRecordName = null;
        if(recodeTypeAdapter != null){
            recodeTypeAdapter.setItemClickEnable(isItemClickEnable);
            recodeTypeAdapter.setSelectedRecodeType(selectedType);
            // The lookup compares against selectedRecodeType, the caller's value, not the possibly
            // replaced selectedType; with duplicate values the last match sets the name.
            for (PBRecodeTypeAdapter.RecodeType type : recodeTypeAdapter.getData()) {
                if (type != null && type.getValue() == selectedRecodeType) {
                    selectedRecordName = type.getName();
                }
            }
        }

        // When intelligent-or-alarm is chosen and sub-types are supported, the panel opens already
        // expanded; otherwise it is hidden.
        if(isNeedControlSubTypeExpanded){
            if (selectedRecodeType == TDEnumeration.RecordType.RecordIntelligentOrAlarm.getValue()
                    && isSupportAlarmSubType){
                llAlarmSubType.setVisibility(VISIBLE);
                isAlarmSubTypeExpanded = true;
                updateAlarmSubTypeListVisibility();
            }else {
                llAlarmSubType.setVisibility(GONE);
            }
            selectedRecordSubTypeBean = null;
        }
        isNeedControlSubTypeExpanded = true;
    }

    /**
     * Only highlights an item in the search grid; it leaves selectedRecodeType, the name and the
     * record grid's enabled state as they are.
     */
    public void setSelectSearchType(int selectedType) {
        if(searchTypeAdapter != null){
            searchTypeAdapter.setSelectedSearchType(selectedType);
        }
    }

    /**
     * Highlights the sub-type first. If RecordTypeUtils knows a name for the value, it also
     * selects the intelligent-or-alarm parent, which can open the panel expanded.
     */
    public void setSelectedRecodeSubType(int selectedType){
        if(searchAlarmSubTypeAdapter != null){
            searchAlarmSubTypeAdapter.setSelectedRecodeType(selectedType);
        }

        String subName = RecordTypeUtils.getAlarmSubRecordTypeName(selectedType);
        //sub 有效的时候
        if(!TextUtils.isEmpty(subName)) {
            //强制更新
            isNeedControlSubTypeExpanded = true;
            setSelectedRecodeType(TDEnumeration.RecordType.RecordIntelligentOrAlarm.getValue());
            // These two lines must come after the setSelectedRecodeType call, which sets the
            // parent's value and name, so the sub-type value and name are what remain.
            selectedRecodeType = selectedType;
            selectedRecordName = subName;
        }
    }

    /**
     * 设置当前设备支持的报警类型
     */
    public void setSupportAlarmTypes(ArrayList<Integer> alarmTypes, boolean isSupportMdClassic) {
        // A null or empty list leaves the current grid data and selection unchanged.
        if (alarmTypes == null || alarmTypes.isEmpty()) {
            return;
        }
        ArrayList<PBRecodeTypeAdapter.RecodeType> dataList = new ArrayList<>();
        // Starts from the base record types and appends one entry per recognized alarm value, in
        // the caller's order; unknown values add nothing and repeated values add repeated entries.
        dataList.addAll(RecordTypeUtils.getRecordTypes());
        for (int i = 0; i < alarmTypes.size(); i++) {
            int type = alarmTypes.get(i);
            if (type == TDEnumeration.RecordType.RecordVideoMove.getValue()) {
                // For example, video-move on a non-smart device with isSupportMdClassic true gives
                // the motion label with the MdClassic value. On a smart device it gives the smart
                // label with the plain video-move value.
                String recordName = BCLStringUtils.getString(currentDeviceIsSmart ? R.string.cw_record_type_video_smart : R.string.cw_record_type_video_move);

                //支持动检经典录像类型
                if (isSupportMdClassic && !currentDeviceIsSmart) {
                    dataList.add(new PBRecodeTypeAdapter.RecodeType(recordName, TDEnumeration.RecordType.RecordVideoMdClassic.getValue()));
                }
                //不支持动检经典录像类型
                else {
                    dataList.add(new PBRecodeTypeAdapter.RecodeType(recordName, TDEnumeration.RecordType.RecordVideoMove.getValue()));
                }
            } else if (type == TDEnumeration.RecordType.RecordVideoLost.getValue()) {
                dataList.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_record_type_video_lost), TDEnumeration.RecordType.RecordVideoLost.getValue()));
            } else if (type == TDEnumeration.RecordType.RecordVideoShade.getValue()) {
                dataList.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_record_type_video_shade), TDEnumeration.RecordType.RecordVideoShade.getValue()));
            } else if (type == TDEnumeration.RecordType.RecordIntelligentOrAlarm.getValue()) {
                dataList.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_record_type_intelligent_or_alarm), TDEnumeration.RecordType.RecordIntelligentOrAlarm.getValue()));
            } else if (type == TDEnumeration.RecordType.RecordPort.getValue()) {
                dataList.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_record_type_port), TDEnumeration.RecordType.RecordPort.getValue()));
            } else if (type == TDEnumeration.RecordType.RecordIntelligentMotionAlarm.getValue()) {
                // With isSupportMdClassic true, the intelligent-motion alarm is listed under the
                // smart-move value instead of its own, keeping the same label.
                if (isSupportMdClassic) {
                    dataList.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_record_type_motiondynamicinspection), TDEnumeration.RecordType.RecordSmartMoveAlarm.getValue()));
                } else {
                    dataList.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_record_type_motiondynamicinspection), TDEnumeration.RecordType.RecordIntelligentMotionAlarm.getValue()));
                }
            } else if (type == TDEnumeration.RecordType.RecordCryDetectionAlarm.getValue()) {
                dataList.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_alarm_type_crydetection), TDEnumeration.RecordType.RecordCryDetectionAlarm.getValue()));
            } else if (type == TDEnumeration.RecordType.RecordPetDetectionAlarm.getValue()) {
                dataList.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_alarm_type_petdetection), TDEnumeration.RecordType.RecordPetDetectionAlarm.getValue()));
            } else if (type == TDEnumeration.RecordType.RecordFecneDetectionAlarm.getValue()) {
                dataList.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_alarm_type_fence_detection), TDEnumeration.RecordType.RecordFecneDetectionAlarm.getValue()));
            }else if (type == TDEnumeration.RecordType.RecordFaceRecognitionDetectionAlarm.getValue()){
                dataList.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_alarm_type_face_recognition_detection), TDEnumeration.RecordType.RecordFaceRecognitionDetectionAlarm.getValue()));
            }
        }

        if (recodeTypeAdapter != null) {
            recodeTypeAdapter.setData(dataList);
            recodeTypeAdapter.notifyDataSetChanged();
        }

        // Re-applies the current selection so its name is looked up in the new list, while the
        // one-shot flag keeps the sub-type panel as it is.
        isNeedControlSubTypeExpanded = false;
        setSelectedRecodeType(selectedRecodeType);
    }

    /**
     * Replaces the record grid with the cloud list, hides the target-search and sub-type panels,
     * and re-applies the selection without changing the sub-type panel.
     */
    public void setCloudAovRecordTypes(){
        if (recodeTypeAdapter != null) {
            recodeTypeAdapter.setData(RecordTypeUtils.getCloudAovRecordTypes());
            recodeTypeAdapter.notifyDataSetChanged();
        }

        if(llTargetDetection != null){
            llTargetDetection.setVisibility(GONE);
        }
        if(llAlarmSubType != null){
            llAlarmSubType.setVisibility(GONE);
        }

        isNeedControlSubTypeExpanded = false;
        setSelectedRecodeType(selectedRecodeType);
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return new TranslateAnimator(getPopupImplView(), PopupAnimation.TranslateFromBottom);
    }

    /**
     * Callback for the popup's buttons. onClickRecordType gets the selection at the moment confirm
     * is tapped, and the name can be null.
     */
    public interface RecordTypeDelegate {

        void onClickClose();

        void onClickRecordType(int value, String name);

    }
}
