/*
 * Shows a side popup that lists alarm types in a grid, where tapping an item leaves at most that
 * one selected. The caller supplies the list through showRecordTypePopup, and confirming hands the
 * same list, with its selection flags changed, back to the delegate without dismissing. The close
 * button dismisses and notifies the delegate, while a tap on the empty area dismisses silently.
 */
package com.ixmedex.alarmtab.menu.hormenu;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmedex.R;
import com.ixmedex.alarmtab.bean.AlarmTypeCountBean;
import com.ixmedex.alarmtab.listener.AMAlarmTypeCountListener;
import com.ixmedex.alarmtab.view.AlarmTypeCountAdapter;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.TranslateAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.mobile.commonlibrary.common.utils.AppUtils;

import java.util.ArrayList;

public class AMAlarmHorRecordTypePopupView extends BasePopupView {

    /**
     * One list is shared by the caller, the adapter, the click handler and the confirm callback,
     * so selection changes made here are visible to the caller.
     */
    private ArrayList<AlarmTypeCountBean> mAlarmTypeList;
    private AlarmTypeCountAdapter recodeTypeAdapter;
    private RecyclerView rvRecodeType;
    private final boolean isHor;
    RecordTypeDelegate delegate;
    public interface RecordTypeDelegate {
        void onClickClose();
        void onClickRecordType(ArrayList<AlarmTypeCountBean> selectList);
    }

    // 横竖屏
    public AMAlarmHorRecordTypePopupView(Context context, boolean isHor, RecordTypeDelegate delegate) {
        super(context);
        this.isHor = isHor;
        this.delegate = delegate;
    }

    @Override
    protected int getPopupLayoutId() {
        // The popup layout and the implementation layout are the same resource.
        return getImplLayoutId();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.am_hor_timeline_record_type;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        rvRecodeType = findViewById(R.id.rc_list);
        initRecodeTypeLayout();
        //关闭
        findViewById(R.id.iv_time_close).setOnClickListener(view -> {
                    // AppUtils.isContinuousClick filters out rapid repeated taps before closing.
                    if (!AppUtils.isContinuousClick()) {
                        dismiss();
                        if (delegate != null) {
                            delegate.onClickClose();
                        }
                    }
                }
        );
        findViewById(R.id.v_empty).setOnClickListener(view -> dismiss());
        //确定
        findViewById(R.id.tv_make_sure).setOnClickListener(view -> {
           // Confirming reports the current list but leaves the popup open.
           if (!AppUtils.isContinuousClick() && delegate!=null) {
               delegate.onClickRecordType(mAlarmTypeList);
           }
        });
    }

    private void initRecodeTypeLayout() {
        // Uses two columns when isHor is true and three otherwise.
        rvRecodeType.setLayoutManager(new GridLayoutManager(getContext(), isHor ? 2 : 3));
        recodeTypeAdapter = new AlarmTypeCountAdapter(getContext(), true, mAlarmTypeList);

        recodeTypeAdapter.setAlarmTypeCountDelegate(new AMAlarmTypeCountListener() {
            @Override
            public void onClickItemAlarmTypeCountViewListener(AlarmTypeCountBean bean) {
                if (bean == null) {
                    return;
                }
                if (mAlarmTypeList == null) {
                    return;
                }
                // Only one item keeps a selection. The item matching the tapped one by alarmType
                // and tag flips, and every other item is cleared. Tapping an item that is already
                // selected therefore leaves none selected.
                for (int i = 0; i < mAlarmTypeList.size(); i++) {
                    AlarmTypeCountBean item = mAlarmTypeList.get(i);
                    if (item != null) {
                        if (item.alarmType == bean.alarmType && TextUtils.equals(item.tag, bean.tag)) {
                            item.setSelect(!bean.isSelect);
                        } else {
                            item.setSelect(false);
                        }
                    }
                }
                recodeTypeAdapter.setNewData(mAlarmTypeList);
            }
        });
        rvRecodeType.setAdapter(recodeTypeAdapter);

    }


    @Override
    protected PopupAnimator getPopupAnimator() {
        return new TranslateAnimator(getPopupImplView(), PopupAnimation.TranslateFromRight);
    }

    /**
     * May run before initPopupContent; in that case the adapter is not built yet, and
     * initRecodeTypeLayout later creates it with this list.
     */
    public void showRecordTypePopup(ArrayList<AlarmTypeCountBean> alarmTypeCountBeans) {
        mAlarmTypeList = alarmTypeCountBeans;
        if (recodeTypeAdapter != null) {
            recodeTypeAdapter.setNewData(mAlarmTypeList);
        }
    }
}
