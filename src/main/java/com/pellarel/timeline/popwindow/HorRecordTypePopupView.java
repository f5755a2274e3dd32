/*
 * Popup where the user picks one record filter from three grids: record types, search types and
 * alarm sub-types. Every tap updates selectedRecodeType and selectedRecordName, and the confirm
 * button passes that pair to RecordTypeDelegate.onClickRecordType. The views and the three
 * adapters are created in initPopupContent, so public setters that touch views need that step to
 * have run first. Choosing a search type locks the record grid and resets it to RecordAll.
 * Choosing the alarm record type on a device with sub-type support shows the sub-type grid, which
 * stays capped until it is expanded. Callers can rebuild the record list from a device's supported
 * types and preset the selection; isNeedControlSubTypeExpanded lets a rebuild skip showing or
 * hiding the sub-type grid for one call.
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
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;

public class HorRecordTypePopupView extends BasePopupView {
    private final boolean isHor;
    private RecyclerView rvRecodeType, rvSearch, rvSearchAlarmSubType;
    private ImageView ivExpandSubType;
    private LinearLayout llTargetDetection,llAlarmSubType,llExpandSubType;
    private PBRecodeTypeAdapter recodeTypeAdapter;
    private PBSearchTypeAdapter searchTypeAdapter;
    private PBRecodeSubTypeAdapter searchAlarmSubTypeAdapter;
    /**
     * The value confirm reports; depending on the last path it holds a record type, a search type
     * or an alarm sub-type value.
     */
    private int selectedRecodeType;
    /**
     * The label sent with the value; it can be null after setSelectedRecodeType when no list entry
     * matches.
     */
    private String selectedRecordName;
    RecordTypeDelegate delegate;
    private PBRecodeSubTypeAdapter.RecodeSubType selectedRecordSubTypeBean;
    private boolean isItemClickEnable = true;  // 默认可以点击；人形搜索，搜车，人车，只有一个item可以点击
    private boolean isSupportAlarmSubType = false;  // 默认不支持，支持目标检测的才支持告警子类型
    private boolean isAlarmSubTypeExpanded = false;  // 告警子类型默认收起
    private boolean isNeedControlSubTypeExpanded = true;  // 是否可以控制告警子类型的展开
    private final boolean currentDeviceIsSmart;  // 当前设备是否是智能设备
    private int spanCountV = 3, spanCountH = 2;  // item列数：竖屏3列，横屏2列
    private TextView tvAlarmTypeTitle;

    public HorRecordTypePopupView(Context context, boolean isHor, RecordTypeDelegate delegate, boolean currentDeviceIsSmart) {
        super(context);
        this.isHor = isHor;
        this.delegate = delegate;
        this.currentDeviceIsSmart = currentDeviceIsSmart;
    }

    @Override
    protected int getPopupLayoutId() {
        // Both layout hooks resolve to the same resource.
        return getImplLayoutId();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.cw_hor_timeline_record_type;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        rvRecodeType = findViewById(R.id.rc_list);
        rvSearch = findViewById(R.id.rv_search_type);
        llTargetDetection = findViewById(R.id.ll_target_detection);
        tvAlarmTypeTitle = findViewById(R.id.tv_device_alarm_type);
        // The three list builders run after the views they need are found. llAlarmSubType is
        // looked up afterwards, which is fine because the record and search listeners read it only
        // when tapped.
        initRecodeTypeLayout();
        initSearchTypeLayout();
        initAlarmSubTypeLayout();
        llTargetDetection = findViewById(R.id.ll_target_detection);
        llAlarmSubType = findViewById(R.id.ll_alarm_sub_type);

        // Close dismisses first and then notifies the delegate; a tap that isContinuousClick
        // reports as repeated does neither.
        findViewById(R.id.iv_time_close).setOnClickListener(view -> {
            if (AppUtils.isContinuousClick()) return;
            dismiss();
            if (delegate != null) {
                delegate.onClickClose();
            }
        });
        // Tapping the empty area dismisses without telling the delegate.
        findViewById(R.id.v_empty).setOnClickListener(view -> dismiss());
        // Confirm only reports the current selection; it does not dismiss the popup.
        findViewById(R.id.tv_make_sure).setOnClickListener(view -> {
            if (AppUtils.isContinuousClick()) return;
            if (delegate != null) {
                delegate.onClickRecordType(selectedRecodeType, selectedRecordName);
            }
        });
    }

    private void initSearchTypeLayout() {
        rvSearch.setNestedScrollingEnabled(false);
        rvSearch.setLayoutManager(new GridLayoutManager(getContext(), isHor ? spanCountH : spanCountV));
        searchTypeAdapter = new PBSearchTypeAdapter(getContext(), isHor, RecordTypeUtils.getSearchTypes());
        // Selecting a search type locks the record grid and moves its highlight to RecordAll;
        // deselecting unlocks it and falls back to RecordAll with the "all" label. In both cases
        // the sub-type grid is hidden and reset, so no sub-type choice carries over.
        searchTypeAdapter.setOnSearchTypeClickListener((type, isSelected) -> {
                if (recodeTypeAdapter != null) {
                    // 选中了，就不让选择了，未选中就可以选择
                    recodeTypeAdapter.setItemClickEnable(!isSelected);
                    recodeTypeAdapter.setSelectedRecodeType(TDEnumeration.RecordType.RecordAll.getValue());
                }
                if (isSelected && type != null) {
                    selectedRecodeType = type.getValue();
                    selectedRecordName = type.getName();
                } else {
                    selectedRecodeType = TDEnumeration.RecordType.RecordAll.getValue();
                    selectedRecordName = BCLStringUtils.getString(R.string.cw_record_type_all);
                }
                llAlarmSubType.setVisibility(View.GONE);
        resetAlarmSubTypeList();
        });
        rvSearch.setAdapter(searchTypeAdapter);
    }

    // 初始化录像类型
    private void initRecodeTypeLayout() {
        rvRecodeType.setNestedScrollingEnabled(false);
        rvRecodeType.setLayoutManager(new GridLayoutManager(getContext(), isHor ? spanCountH : spanCountV));
        recodeTypeAdapter = new PBRecodeTypeAdapter(getContext(), isHor, RecordTypeUtils.getRecordTypes());
        // A record tap replaces any earlier search or sub-type value. The sub-type grid is shown
        // only for the alarm type on devices flagged through setIsSupportAlarmSubType, and it is
        // reset to collapsed with no selection on every tap.
        recodeTypeAdapter.setOnRecodeTypeClickListener(type -> {
            if (type == null) {
                return;
            }
                selectedRecodeType = type.getValue();
                selectedRecordName = type.getName();
                if (selectedRecodeType == TDEnumeration.RecordType.RecordIntelligentOrAlarm.getValue() && isSupportAlarmSubType) {
                    llAlarmSubType.setVisibility(View.VISIBLE);
                } else {
                    llAlarmSubType.setVisibility(View.GONE);
                }
                resetAlarmSubTypeList();
        });
        rvRecodeType.setAdapter(recodeTypeAdapter);
    }

    // 初始化告警子类型
    private void initAlarmSubTypeLayout() {
        rvSearchAlarmSubType = findViewById(R.id.rv_search_alarm_sub_type);
        rvSearchAlarmSubType.setNestedScrollingEnabled(false);
        llExpandSubType = findViewById(R.id.ll_expand_sub_type);
        llExpandSubType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlAlarmSubTypeList();
            }
        });
        ivExpandSubType = findViewById(R.id.iv_expand_sub_type);
        rvSearchAlarmSubType.setLayoutManager(new GridLayoutManager(getContext(), isHor ? spanCountH : spanCountV));
        searchAlarmSubTypeAdapter = new PBRecodeSubTypeAdapter(getContext(), isHor, RecordTypeUtils.getAlarmSubRecordTypes());
        // A sub-type tap overrides the value and label to query and leaves the record grid
        // untouched.
        searchAlarmSubTypeAdapter.setOnRecodeSubTypeClickListener(selectedRecordSubTypeBean -> {
            if (selectedRecordSubTypeBean == null) {
                return;
            }
                this.selectedRecordSubTypeBean = selectedRecordSubTypeBean;
                selectedRecodeType = selectedRecordSubTypeBean.getValue(); // 选中子类型时按子类型查询
                selectedRecordName = selectedRecordSubTypeBean.getName();
        });
        rvSearchAlarmSubType.setAdapter(searchAlarmSubTypeAdapter);
        // The sub-type list starts with no choice and collapsed.
        selectedRecordSubTypeBean = null;
        resetAlarmSubTypeList();
    }


    private void updateAlarmSubTypeListVisibility() {
        if (searchAlarmSubTypeAdapter == null) {
            return;
        }
        // Collapsed caps the list at 2 * spanCountH = 4 items, two rows in the two-column
        // landscape grid. The arrow icon follows the state, and the sub-type selection is not
        // changed here.
        if (isAlarmSubTypeExpanded) {
            searchAlarmSubTypeAdapter.setMaxItemCount(-1);
            ivExpandSubType.setImageResource(R.drawable.cw_up_image);
        } else {
            searchAlarmSubTypeAdapter.setMaxItemCount(2 * spanCountH);
            ivExpandSubType.setImageResource(R.drawable.cw_down_image);
        }
        // Rebinds the list so the new cap is drawn.
        searchAlarmSubTypeAdapter.notifyDataSetChanged();
    }

    /**
     * 设备是否支持目标检测，如果支持就需要把告警子类型也控制起来
     *
     * @param isSupportAlarmSubType
     */
    public void setIsSupportAlarmSubType(boolean isSupportAlarmSubType) {
        // Only stored; it is read when a record type is tapped or set, so it must be set before
        // those calls to have any effect.
        this.isSupportAlarmSubType = isSupportAlarmSubType;
    }

    /**
     * 重置告警子类型列表
     */
    private void resetAlarmSubTypeList() {
        if (searchAlarmSubTypeAdapter == null) {
            return;
        }
        // Clears the remembered sub-type and the adapter highlight, and collapses the list.
        selectedRecordSubTypeBean = null;
        searchAlarmSubTypeAdapter.setSelectedRecodeType(-1);
        isAlarmSubTypeExpanded = false;
        updateAlarmSubTypeListVisibility();
    }

    /**
     * 告警子类型列表展开和收起
     */
    private void controlAlarmSubTypeList() {
        // Toggled from the expand row; it does not change the selection.
        isAlarmSubTypeExpanded = !isAlarmSubTypeExpanded;
        updateAlarmSubTypeListVisibility();
    }

    public void setSelectedRecodeType(int recodeType) {
        // A person, car or car-and-person search value stays in selectedRecodeType, but the record
        // grid is given RecordAll through the local recodeType and is locked.
        this.selectedRecodeType = recodeType;
        if (selectedRecodeType == TDEnumeration.RecordType.RecordPersonSearchAlarm.getValue()
                || this.selectedRecodeType == TDEnumeration.RecordType.RecordCarSearchAlarm.getValue()
                || this.selectedRecodeType == TDEnumeration.RecordType.RecordCarAndPersonSearchAlarm.getValue()) {
            recodeType = TDEnumeration.RecordType.RecordAll.getValue();
            isItemClickEnable = false;
        } else {
            isItemClickEnable = true;
        }
        // The name follows the value from the shown list; a search type is not in it and gives none.
        selectedRecordName = null;
        if (recodeTypeAdapter != null) {
            recodeTypeAdapter.setItemClickEnable(isItemClickEnable);
            recodeTypeAdapter.setSelectedRecodeType(recodeType);
            // If a value appears twice in the list, the last matching entry sets the name.
            for (PBRecodeTypeAdapter.RecodeType type : recodeTypeAdapter.getData()) {
                if (type != null && type.getValue() == this.selectedRecodeType) {
                    selectedRecordName = type.getName();
                }
            }
        }

        // 根据选中的类型判断是不是需要展开或者收起告警子类型
        // 如果是告警类型，并且设备支持目标检测，则展开
        if (isNeedControlSubTypeExpanded) {
            if (this.selectedRecodeType == TDEnumeration.RecordType.RecordIntelligentOrAlarm.getValue() && isSupportAlarmSubType) {
                llAlarmSubType.setVisibility(View.VISIBLE);
                // Presetting the alarm type opens the sub-type list fully expanded, whereas a tap
                // resets it to collapsed.
                isAlarmSubTypeExpanded = true;
                updateAlarmSubTypeListVisibility();
            } else {
                llAlarmSubType.setVisibility(View.GONE);
            }
            // Only the remembered bean is cleared; the adapter highlight is kept, which
            // setSelectedRecodeSubType relies on.
            selectedRecordSubTypeBean = null;
        }
        isNeedControlSubTypeExpanded = true; // 默认可以控制
    }
    public void setSelectSearchType(int type) {
        if (searchTypeAdapter != null) {
            // Moves only the search grid highlight; the value, the label and the record grid lock
            // are left to setSelectedRecodeType.
            searchTypeAdapter.setSelectedSearchType(type);
        }
    }

    /**
     * The adapter keeps the sub-type highlight. Only known sub-types also select the parent type,
     * and selectedRecodeType then holds the sub-type value, as after a sub-type tap.
     */
    public void setSelectedRecodeSubType(int subRecodeType) {
        if (searchAlarmSubTypeAdapter != null) {
            searchAlarmSubTypeAdapter.setSelectedRecodeType(subRecodeType);
        }
        // 设置子类型的时候，默认选择父类型
        if (!TextUtils.isEmpty(RecordTypeUtils.getAlarmSubRecordTypeName(subRecodeType))) {
            isNeedControlSubTypeExpanded = true; // 默认可以控制，切换列表的时候就要控制一下告警子列表
            setSelectedRecodeType(TDEnumeration.RecordType.RecordIntelligentOrAlarm.getValue());
            // Must come after the parent call, which sets selectedRecodeType to the alarm type.
            // For sub-type S the result is value S with S's name, the alarm type highlighted in
            // the record grid, and the sub-type list expanded when supported.
            selectedRecodeType = subRecodeType;
            selectedRecordName = RecordTypeUtils.getAlarmSubRecordTypeName(subRecodeType);
        }
    }

    public void setSupportAlarmTypes(ArrayList<Integer> supportRecordTypes, boolean isMdClassic) {
        // Null or empty input leaves the current list and selection unchanged.
        if (supportRecordTypes == null || supportRecordTypes.isEmpty()) {
            return;
        }
        // Starts from the base record types and adds one entry per recognized supported value, in
        // input order. Unrecognized values are skipped, and a repeated value is added again.
        ArrayList<PBRecodeTypeAdapter.RecodeType> resultList = new ArrayList<>();
        resultList.addAll(RecordTypeUtils.getRecordTypes());
        for (int i = 0; i < supportRecordTypes.size(); i++) {
            int supportType = supportRecordTypes.get(i);
            String alarmTypeName;
            // Smart devices get the smart label. The classic value is used only when isMdClassic
            // is set on a non-smart device; otherwise the plain motion value is used.
            if (supportType == TDEnumeration.RecordType.RecordVideoMove.getValue()) {
                alarmTypeName = BCLStringUtils.getString(currentDeviceIsSmart
                        ? R.string.cw_record_type_video_smart
                        : R.string.cw_record_type_video_move);
                if (isMdClassic && !currentDeviceIsSmart) {
                    resultList.add(new PBRecodeTypeAdapter.RecodeType(alarmTypeName,
                            TDEnumeration.RecordType.RecordVideoMdClassic.getValue()));
                } else {
                    resultList.add(new PBRecodeTypeAdapter.RecodeType(alarmTypeName,
                            TDEnumeration.RecordType.RecordVideoMove.getValue()));
                }
            } else if (supportType == TDEnumeration.RecordType.RecordVideoLost.getValue()) {
                resultList.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_record_type_video_lost),
                        TDEnumeration.RecordType.RecordVideoLost.getValue()));
            } else if (supportType == TDEnumeration.RecordType.RecordVideoShade.getValue()) {
                resultList.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_record_type_video_shade),
                        TDEnumeration.RecordType.RecordVideoShade.getValue()));
            } else if (supportType == TDEnumeration.RecordType.RecordIntelligentOrAlarm.getValue()) {
                resultList.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_record_type_intelligent_or_alarm),
                        TDEnumeration.RecordType.RecordIntelligentOrAlarm.getValue()));
            } else if (supportType == TDEnumeration.RecordType.RecordPort.getValue()) {
                resultList.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_record_type_port),
                        TDEnumeration.RecordType.RecordPort.getValue()));
            } else if (supportType == TDEnumeration.RecordType.RecordIntelligentMotionAlarm.getValue()) {
                // With isMdClassic the same label is sent as the smart-move value instead of the
                // intelligent motion value.
                if (isMdClassic) {
                    resultList.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_record_type_motiondynamicinspection),
                            TDEnumeration.RecordType.RecordSmartMoveAlarm.getValue()));
                } else {
                    resultList.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_record_type_motiondynamicinspection),
                            TDEnumeration.RecordType.RecordIntelligentMotionAlarm.getValue()));
                }
            } else if (supportType == TDEnumeration.RecordType.RecordCryDetectionAlarm.getValue()) {
                resultList.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_alarm_type_crydetection),
                        TDEnumeration.RecordType.RecordCryDetectionAlarm.getValue()));
            } else if (supportType == TDEnumeration.RecordType.RecordPetDetectionAlarm.getValue()) {
                resultList.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_alarm_type_petdetection),
                        TDEnumeration.RecordType.RecordPetDetectionAlarm.getValue()));
            } else if (supportType == TDEnumeration.RecordType.RecordFecneDetectionAlarm.getValue()) {
                resultList.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_alarm_type_fence_detection),
                        TDEnumeration.RecordType.RecordFecneDetectionAlarm.getValue()));
            } else if (supportType == TDEnumeration.RecordType.RecordFaceRecognitionDetectionAlarm.getValue()) {
                resultList.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_alarm_type_face_recognition_detection),
                        TDEnumeration.RecordType.RecordFaceRecognitionDetectionAlarm.getValue()));
            }
        }

        if (recodeTypeAdapter != null) {
            // Before initPopupContent the adapter is null, so the built list is not applied.
            recodeTypeAdapter.setData(resultList);
            recodeTypeAdapter.notifyDataSetChanged();
        }
        isNeedControlSubTypeExpanded = false; // 更新设备就不能控制告警子类型
        // Reapplies the stored value so the highlight, lock and name are worked out again against
        // the new list, with the sub-type grid left as it is.
        setSelectedRecodeType(selectedRecodeType);  // 要更新显示的item
    }

    public void setCloudAovRecordTypes() {
        if (recodeTypeAdapter != null) {
            // Replaces the record list outright and hides the target detection row and the
            // sub-type grid. Because the flag is false, the reapply below does not touch
            // llAlarmSubType.
            recodeTypeAdapter.setData(RecordTypeUtils.getCloudAovRecordTypes());
            recodeTypeAdapter.notifyDataSetChanged();
        }
        if (llTargetDetection != null) {
            llTargetDetection.setVisibility(View.GONE);
        }
        if (llAlarmSubType != null) {
            llAlarmSubType.setVisibility(View.GONE);
        }
        isNeedControlSubTypeExpanded = false; // 更新设备就不能控制告警子类型
        setSelectedRecodeType(selectedRecodeType);  // 要更新显示的item
    }

    // 专门为人形拉取录像记录时候用的
    public void onSupportPersonSearch(boolean isSupportPersonSearch) {
        // Uses both views directly, so it needs initPopupContent to have run.
        llTargetDetection.setVisibility(isSupportPersonSearch ? View.VISIBLE : View.GONE);
        // 告警类型标题随人形搜索一起显示或隐藏
        tvAlarmTypeTitle.setVisibility(isSupportPersonSearch ? View.VISIBLE : View.GONE);

    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        // Slides in from the right in both orientations.
        return new TranslateAnimator(getPopupImplView(), PopupAnimation.TranslateFromRight);
    }

    /**
     * onClickClose fires only from the close icon, after dismissing; onClickRecordType fires from
     * confirm with the value and label as they stand, and the label may be null.
     */
    public interface RecordTypeDelegate {
        void onClickClose();

        void onClickRecordType(int recordType, String recordName);
    }
}
