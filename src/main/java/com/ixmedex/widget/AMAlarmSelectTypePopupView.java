/*
 * Shows a partial-shadow popup that slides in from the top and lists alarm types in a
 * height-capped RecyclerView driven by AMAlarmSelectTypeAdapter. The popup keeps its own item
 * list, and initPopupContent builds the adapter on that same list. updateAlarmTypeList resets
 * expansion and selection to match the current item and replaces the list contents. If the adapter
 * already exists, it also refreshes the adapter and opens the entry holding the selection. A click
 * reported by the adapter is passed to this popup's delegate, after which the popup closes.
 */
package com.ixmedex.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixmedex.R;
import com.ixmedex.widget.bean.TDP2PProAlarmType;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.TranslateAnimator;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.mobile.commonlibrary.common.widget.MaxHeightRecyclerView;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.tddatasdk.bean.Host;

import java.util.ArrayList;
import java.util.List;

public class AMAlarmSelectTypePopupView extends PartShadowPopupView implements AMAlarmSelectTypeAdapter.AMAlarmSelectTypeAdapterDelegate {
    private final String TAG = AMAlarmSelectTypePopupView.class.getSimpleName();
    private Context mContext;
    private MaxHeightRecyclerView rv_alarm_select;

    private AMAlarmSelectTypePopupViewDelegate delegate;
    private AMAlarmSelectTypeAdapter alarmTypeAdapter;

    /**
     * 当前设备支持报警数据
     */
    private List<MultiItemEntity> amAlarmTypeList = new ArrayList<>();

    public AMAlarmSelectTypePopupView(@NonNull Context context, List<MultiItemEntity> amAlarmTypeList) {
        super(context);
        this.mContext = context;
        this.amAlarmTypeList.addAll(amAlarmTypeList);
    }

    public AMAlarmSelectTypePopupView setDelegate(AMAlarmSelectTypePopupViewDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.am_alarm_select_type_pop_view;
    }
    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();

        rv_alarm_select = findViewById(R.id.rv_alarm_select);
        rv_alarm_select.setLayoutManager(new LinearLayoutManager(mContext));
        int maxHeight = DensityUtil.dip2px(mContext, 130.0F);
        // Caps the list at the screen height minus 130 dp. For example, a 2000 px screen at
        // density 3 gives 2000 − 390 = 1610 px, and taller content scrolls.
        rv_alarm_select.setMaxHeight(ScreenUtils.getScreenHeight(mContext) - maxHeight);


        // 初始化adapter
        alarmTypeAdapter = new AMAlarmSelectTypeAdapter(mContext, amAlarmTypeList);
        rv_alarm_select.setAdapter(alarmTypeAdapter);
        // The delegate is set before binding so row clicks come back to onClickAlarmTypeItem.
        alarmTypeAdapter.setAmAlarmSelectTypeAdapterDelegate(this);
        alarmTypeAdapter.bindToRecyclerView(rv_alarm_select);

        // The adapter shows the no-data layout while the list is empty.
        View emptyView = initEmptyView();
        alarmTypeAdapter.setEmptyView(emptyView);
        alarmTypeAdapter.notifyDataSetChanged();
    }

    /**
     *  设置无数据或者请求错误View
     */
    private View initEmptyView() {
        return View.inflate(getContext(), R.layout.common_no_data, null);
    }


    @Override
    public void onClickAlarmTypeItem(MultiItemEntity parentItem, String appValue) {
        // Without a delegate the click is ignored and the popup stays open. With one, the click is
        // reported first and then the popup is dismissed.
        if (delegate != null) {
            delegate.onClickTypeItem(parentItem, appValue);
            dismiss();
        }
    }

    /**
     * 选择回调
     */
    public interface AMAlarmSelectTypePopupViewDelegate {
        void onClickTypeItem(MultiItemEntity parentItem, String appValue);
    }

    /**
     * 保存当前设备支持的报警类型
     */
    public void updateAlarmTypeList(Host host, List<MultiItemEntity> list, MultiItemEntity currentAlarmTypeItem) {
        // A null list changes nothing. expandPosition starts at 0, so when nothing matches, the
        // first entry is the one opened at the end.
        if (list == null) return;

        int expandPosition = 0;
        if (currentAlarmTypeItem != null) {
            /* 初始化默认选中*/
            TDP2PProAlarmType currentParentAlarmType = null;
            TDP2PProAlarmType.TDP2PProAlarmChildrenType currentChilderAlarmType = null;
            // The current item may be a parent or a child, and only the matching local is set. An
            // item of any other type leaves both null, so every flag is cleared below.
            if (currentAlarmTypeItem instanceof TDP2PProAlarmType) {
                currentParentAlarmType = (TDP2PProAlarmType) currentAlarmTypeItem;
            } else if (currentAlarmTypeItem instanceof TDP2PProAlarmType.TDP2PProAlarmChildrenType) {
                currentChilderAlarmType = (TDP2PProAlarmType.TDP2PProAlarmChildrenType) currentAlarmTypeItem;
            }

            /* 当前选中*/
            for (int i=0; i<list.size(); i++) {
                MultiItemEntity multiItemEntity = list.get(i);
                if (multiItemEntity instanceof TDP2PProAlarmType) {
                    TDP2PProAlarmType parentAlarmType = (TDP2PProAlarmType) multiItemEntity;

                    /* 初始化 折叠*/
                    if (parentAlarmType != null) {
                        parentAlarmType.setExpanded(false);
                    } else {
                        continue;
                    }


                    /* 初始化  当前选中一级报警*/
                    if (currentParentAlarmType != null) {
                        // Matching compares getAlarmType text, not object identity. The index of
                        // the last parent that matches, or that holds a matching child, becomes
                        // expandPosition.
                        if (TextUtils.equals(parentAlarmType.getAlarmType(), currentParentAlarmType.getAlarmType())) {
                            parentAlarmType.setSelect(true);
                            expandPosition =  i;
                        } else {
                            parentAlarmType.setSelect(false);
                        }
                    } else {
                        parentAlarmType.setSelect(false);
                    }

                    if (parentAlarmType.getSubItems() != null) {
                        for (int j=0; j<parentAlarmType.getSubItems().size(); j++) {
                            TDP2PProAlarmType.TDP2PProAlarmChildrenType childrenAlarmType = parentAlarmType.getSubItems().get(j);

                            // A child is selected only when a current child was given and its
                            // alarm type text is equal.
                            if (childrenAlarmType != null && currentChilderAlarmType != null) {
                                if (TextUtils.equals(childrenAlarmType.getAlarmType(), currentChilderAlarmType.getAlarmType())) {
                                    childrenAlarmType.setSelect(true);
                                    expandPosition =  i;
                                } else {
                                    childrenAlarmType.setSelect(false);
                                }
                            } else {
                                childrenAlarmType.setSelect(false);
                            }
                        }
                    }

                }
            }
        } else {
            // With no current item, parents are collapsed but their selection flags are left as
            // they are. A parent whose getChildren is null or empty gets an empty sub item list.
            for (int i=0; i<list.size(); i++) {
                MultiItemEntity multiItemEntity = list.get(i);
                if (multiItemEntity instanceof TDP2PProAlarmType) {
                    TDP2PProAlarmType tdpAlarmType = (TDP2PProAlarmType) multiItemEntity;
                    if (tdpAlarmType == null) {
                        continue;
                    }
                    tdpAlarmType.setExpanded(false);

                    List<TDP2PProAlarmType.TDP2PProAlarmChildrenType> childrenAlarmTypeList = tdpAlarmType.getChildren();
                    if (childrenAlarmTypeList == null || childrenAlarmTypeList.isEmpty()) {
                        tdpAlarmType.setSubItems(new ArrayList<>());
                    }
                }
            }
        }

        if (this.amAlarmTypeList != null) {
            // The list contents are replaced in place, so the adapter, built on this same object,
            // sees them.
            this.amAlarmTypeList.clear();
        }
        this.amAlarmTypeList.addAll(list);

        // Before initPopupContent the adapter is null. The list is then only stored here, and the
        // host reaches the adapter only on this path.
        if (alarmTypeAdapter != null) {
            alarmTypeAdapter.setNewData(this.amAlarmTypeList);
            alarmTypeAdapter.setHost(host);
            alarmTypeAdapter.notifyDataSetChanged();

            // Opens the entry at expandPosition, which is its index in list. If the match was at
            // index 3, row 3 is collapsed and then expanded, so its children follow it. With no
            // match, row 0 opens.
            alarmTypeAdapter.collapse(expandPosition);
            alarmTypeAdapter.expand(expandPosition);
        }
    }




    @Override
    protected PopupAnimator getPopupAnimator() {
        // Slides the content down from the top over the 180 ms given below.
        return new TranslateAnimator(getPopupImplView(), PopupAnimation.TranslateFromTop);
    }

    @Override
    public int getAnimationDuration() {
        return 180;
    }
}
