/*
 * Full-screen XPopup panel that shows the alarm list in horizontal layout, with date arrows, a
 * date label, a record-type selector, pull-to-refresh, load-more and an empty/error overlay.
 * initPopupContent looks up the views and wires their listeners, and every user action is passed
 * to the AlarmHorListViewDelegate set by the host. The host then pushes state back through upDate,
 * setRecordTypeName, showSelectAlarmType, setRightBtnEnable, delayedFinishRefresh and
 * setEmptyLayoutType. rvAlarmList is only assigned in initPopupContent, so the adapter and scroll
 * calls must come after the popup content has been created.
 */
package com.ixmedex.alarmtab.menu.hormenu;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmedex.R;
import com.ixmedex.alarmtab.bean.AlarmListDataModel;
import com.ixmedex.alarmtab.bean.AlarmTypeCountBean;
import com.ixmedex.alarmtab.view.AlarmHorListAdapter;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.TranslateAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.common.bean.AiTagsBean;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bclstring.StringTextView;

import java.util.ArrayList;
import java.util.List;

public class AMAlarmHorListPopupView extends BasePopupView implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Receives every click and refresh event; each forward checks for null, so events that arrive
     * before the delegate is set are dropped.
     */
    AlarmHorListViewDelegate delegate;

    private RecyclerView rvAlarmList;
    /**
     * 日期字样 00-00-00
     */
    private StringTextView dateTV;
    /**
     * 日期加字样
     */
    private ImageView dateAddView;
    /**
     * 日期减字样
     */
    private ImageView dateSubView;

    /**
     * 显示已选报警类型的字样
     */
    private StringTextView recordTypeTV;

    /**
     * 报警类型右侧图标
     */
    private ImageView recordTypeRightIV;

    /**
     * Set on the first adapter assignment, so the layout manager and adapter are attached once;
     * later calls, even with another adapter, are ignored.
     */
    private boolean isAdapterInitialized = false;

    private SmartRefreshLayout smartRefreshLayout;
    private View emptyView;

    /**
     * Dereferences rvAlarmList without a check, so calling this before initPopupContent throws a
     * NullPointerException.
     */
    public void setAlarmHorListAdapter(AlarmHorListAdapter alarmHorListAdapter) {
        if (!isAdapterInitialized) {
            rvAlarmList.setLayoutManager(new LinearLayoutManager(mContext));
            rvAlarmList.setAdapter(alarmHorListAdapter);
            isAdapterInitialized = true;
        }
    }

    //无数据布局
    private View clNoData;
    //加载失败布局
    private View llError;

    //空布局提示文字
    private TextView tvEmptyTip;

    /**
     * Kept for the LinearLayoutManager and for resolving AI tag names in appKeyGetAppVaule.
     */
    private Context mContext;

    public AMAlarmHorListPopupView(@NonNull Context context) {
        super(context);
        mContext = context;
    }


    @Override
    protected int getPopupLayoutId() {
        return R.layout.am_hor_alarm_list_menu;
    }

    @Override
    protected void initPopupContent() {
        // Lookups run after super has inflated the popup layout; initEmptyView and addListener run
        // last because they use the views found here.
        super.initPopupContent();
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        rvAlarmList = findViewById(R.id.rv_alarm_list);

        dateAddView = findViewById(R.id.iv_right_arrow);
        dateSubView = findViewById(R.id.iv_left_arrow);
        recordTypeRightIV = findViewById(R.id.iv_record_type);
        dateTV = findViewById(R.id.v_date);
        recordTypeTV = findViewById(R.id.v_record_type);
        initEmptyView(this);
        addListener();
    }

    private void addListener() {
        dateAddView.setOnClickListener(v -> {
            // Rapid repeated taps are ignored, so one tap cannot move the date twice or open a
            // popup twice.
            if (AppUtils.isContinuousClick()) {
                return;
            }
            if (delegate != null)
                delegate.onClickDateAdd();
        });

        dateSubView.setOnClickListener(v -> {
            if (AppUtils.isContinuousClick()) {
                return;
            }
            if (delegate != null)
                delegate.onClickDateSub();
        });

        findViewById(R.id.cl_record_type).setOnClickListener(v -> {
            if (AppUtils.isContinuousClick()) {
                return;
            }
            if (delegate != null)
                delegate.onClickShowRecordType();
        });

        dateTV.setOnClickListener(v -> {
            if (AppUtils.isContinuousClick()) {
                return;
            }
            if (delegate != null)
                delegate.onClickShowDatePopView();
        });

        // Pull-down goes to the delegate's onRefresh and pull-up to onHorLoadMore, through this
        // class's own listener methods.
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
    }


    private void initEmptyView(View mainLayout) {
        if (mainLayout == null) {
            return;
        }

        emptyView = mainLayout.findViewById(R.id.cl_empty);
        // Both the overlay and its error block are made translucent and the tip white, so the
        // popup's backdrop shows through.
        emptyView.setBackgroundColor(getResources().getColor(R.color.translucent));

        //无数据View
        clNoData = emptyView.findViewById(R.id.cl_nodata);

        //加载失败布局
        llError = emptyView.findViewById(R.id.ll_refresh_failed);
        llError.setBackgroundColor(getResources().getColor(R.color.translucent));

        //无数据 tips.text:[数据加载失败，请检查网络|暂无数据]
        tvEmptyTip = (TextView) emptyView.findViewById(R.id.tv_message);
        tvEmptyTip.setTextColor(getResources().getColor(R.color.white));


        // The retry button stays hidden, but its click is still wired to onRefresh, so showing it
        // later would trigger a delegate refresh with no further setup.
        emptyView.findViewById(R.id.ll_refresh_btn).setVisibility(View.GONE);
        emptyView.findViewById(R.id.ll_refresh_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AMAlarmHorListPopupView.this.onRefresh(smartRefreshLayout);
            }
        });

        // The overlay starts hidden until setEmptyLayoutType decides otherwise.
        emptyView.setVisibility(View.GONE);
    }


    /**
     * Swaps the arrow drawable as well as the enabled flag, so a disabled forward arrow also looks
     * disabled.
     */
    public void setRightBtnEnable(boolean enable) {
        dateAddView.setEnabled(enable);
        if (enable) {
            dateAddView.setImageResource(R.drawable.cw_hor_right_arrow);
        } else {
            dateAddView.setImageResource(R.drawable.cw_right_arrow_disable);
        }
    }


    public void upDate(String datetime) {
        // An empty or null string leaves the current text in place instead of blanking the label.
        if (!TextUtils.isEmpty(datetime) && dateTV != null) {
            dateTV.setText(datetime);
        }
    }

    public void setRecordTypeName(String recordTypeName) {
        if (!TextUtils.isEmpty(recordTypeName) && recordTypeTV != null) {
            recordTypeTV.setText(recordTypeName);
        }
    }


    @Override
    public int getAnimationDuration() {
        // Open and close animations last 180 ms.
        return 180;
    }

    public void setAlarmHorListViewDelegate(AlarmHorListViewDelegate alarmHorListViewDelegate) {
        this.delegate = alarmHorListViewDelegate;
    }

    /**
     * Consumes every touch: it dismisses when dismiss-on-outside-touch is configured, passes the
     * event to the hosting dialog, and returns true so no parent handles it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(popupInfo!=null && popupInfo.isDismissOnTouchOutside){
            dismiss();
        }
        if(dialog!=null){
            dialog.passClick(event);
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back notifies the delegate first and then still falls through to the default key
        // handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if (delegate!=null){
                delegate.rm_onClickCloseMore();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @NonNull
    @Override
    protected PopupAnimator getPopupAnimator() {
        // A translate animator with NoAnimation makes the panel appear and vanish without sliding.
        return new TranslateAnimator(getPopupContentView(), PopupAnimation.NoAnimation);
    }


    /**
     * Linear search for the first row with dataType 0 whose alarm id matches strId; other row
     * types are skipped. For example, with rows [X, alarm "a1", alarm "a2"] and strId "a2", it
     * scrolls to position 2. Missing views, an empty id, a foreign adapter or no match all return
     * without scrolling.
     */
    public void scrollToAlarmPosition(String strId) {
        if (rvAlarmList == null) {
            return;
        }
        RecyclerView.Adapter adapter = rvAlarmList.getAdapter();
        if (adapter == null) {
            return;
        }
        if (TextUtils.isEmpty(strId)) {
            return;
        }
        if (!(adapter instanceof AlarmHorListAdapter)) {
            return;
        }
        List<AlarmListDataModel.AlarmDataBean> data = ((AlarmHorListAdapter) adapter).getData();
        if (data == null || data.isEmpty()) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            AlarmListDataModel.AlarmDataBean item = data.get(i);
            if (item == null || item.dataType != 0) {
                continue;
            }
            if (item.alarm != null && strId.equals(item.alarm.getStrId())) {
                rvAlarmList.scrollToPosition(i);
                return;
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (delegate != null) {
            delegate.onRefresh(refreshLayout);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (delegate != null) {
            delegate.onHorLoadMore(refreshLayout);
        }
    }

    /**
     * Stops both spinners at once, without a delay or a no-more-data flag.
     */
    public void finishRefresh() {
        if (smartRefreshLayout != null){
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * Uses a 200 ms delay. An empty result marks no more data for both gestures, and the refresh
     * is always reported as successful. Load-more stays enabled only when a full page came back:
     * 15 alarms give setNoMoreData(true), while 20 keep it false. A null list leaves both spinners
     * running.
     */
    public void delayedFinishRefresh(boolean success, List<Alarm> mAlarmDataList) {
        if (smartRefreshLayout != null && mAlarmDataList!=null) {

            smartRefreshLayout.finishLoadMore(200, success, mAlarmDataList.size() == 0);
            smartRefreshLayout.finishRefresh(200, true, mAlarmDataList.size() == 0);
            smartRefreshLayout.setNoMoreData(mAlarmDataList.size() < 20);
        }
    }

    public void showSelectAlarmType(ArrayList<AlarmTypeCountBean> alarmTypeCountBeanArrayList) {
        if (alarmTypeCountBeanArrayList != null){
            // The type row appears only when there is more than one type to choose from; with zero
            // or one entries, or a null list, it is hidden.
            if (alarmTypeCountBeanArrayList.size()>1){
                findViewById(R.id.cl_record_type).setVisibility(View.VISIBLE);

                AlarmTypeCountBean alarmTypeCountBean = null;
                // Takes the first entry flagged isSelect; when none is flagged, the label falls
                // back to the "all" text below.
                for (int i = 0; i <alarmTypeCountBeanArrayList.size() ; i++) {
                    AlarmTypeCountBean item = alarmTypeCountBeanArrayList.get(i);
                    if (item!=null && item.isSelect){
                        alarmTypeCountBean = item;
                        break;
                    }
                }

                if (alarmTypeCountBean!=null){
                    //选中类型：智能标签
                    AiTagsBean aiTagsBeanByType = PayCloudUtils.getAiTagsBeanByType(alarmTypeCountBean.getTag());
                    if (alarmTypeCountBean.isAI && aiTagsBeanByType!=null){
                        //智能标签
                        String appValue = appKeyGetAppVaule(aiTagsBeanByType.getTagNameKey(), aiTagsBeanByType.getTagName());
                        // The label is "AI" followed by the tag name, resolved from its string key
                        // when possible and otherwise taken from getTagName.
                        recordTypeTV.setText(BCLStringUtils.format("%s%s", "AI", appValue));
                    }else {
                        //选中类型：其他类型
                        if (alarmTypeCountBean.alarmType == 0){
                            recordTypeTV.setText(BCLStringUtils.getString(R.string.am_pt_remoteplay_storagetype_default));
                        } else if (alarmTypeCountBean.alarmType == 1){
                            recordTypeTV.setText(BCLStringUtils.getString(R.string.am_detection_human));
                        }else if (alarmTypeCountBean.alarmType == 2){
                            recordTypeTV.setText(BCLStringUtils.getString(R.string.am_detection_vehicle));
                        }else if (alarmTypeCountBean.alarmType == 3){
                            recordTypeTV.setText(BCLStringUtils.getString(R.string.am_detection_screen_change));
                        }else if (alarmTypeCountBean.alarmType == 4){
                            recordTypeTV.setText(BCLStringUtils.getString(R.string.am_detection_cry));
                        }else if (alarmTypeCountBean.alarmType == 7){
                            recordTypeTV.setText(BCLStringUtils.getString(R.string.am_detection_pet));
                        }else if (alarmTypeCountBean.alarmType == 8){
                            recordTypeTV.setText(BCLStringUtils.getString(R.string.am_detection_person_car));
                        }else if (alarmTypeCountBean.alarmType == 5){
                            recordTypeTV.setText(BCLStringUtils.getString(R.string.am_alarm_device_call));
                        }else if (alarmTypeCountBean.alarmType == 17){
                            recordTypeTV.setText(BCLStringUtils.getString(R.string.am_alarm_face_recognition));
                        }else if (alarmTypeCountBean.alarmType == 16){
                            recordTypeTV.setText(BCLStringUtils.getString(R.string.am_detection_fence));
                        }else {
                            recordTypeTV.setText(BCLStringUtils.getString(R.string.am_remote_setting_alarm_enable_type_adv_move));
                        }
                    }
                }else {
                    //未选中类型：显示全部
                    recordTypeTV.setText(BCLStringUtils.getString(R.string.am_record_type_all));
                }


            }else {
                findViewById(R.id.cl_record_type).setVisibility(View.GONE);
            }
        }else {
            findViewById(R.id.cl_record_type).setVisibility(View.GONE);
        }
    }

    /**
     * Resolves a string resource by its name through getIdentifier. It returns des when there is
     * no context, the key is empty, getIdentifier finds nothing (it returns 0), or the lookup
     * throws.
     */
    private String appKeyGetAppVaule(String key, String des) {
        if (mContext == null) {
            return des;
        }
        if (TextUtils.isEmpty(key)) {
            return des;
        }
        try {
            int resId = mContext.getResources().getIdentifier(key, "string", mContext.getPackageName());
            if (resId > 0) {
                return mContext.getString(resId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return des;
    }

    /***
     *
     * @param isNoData true：无数据  false：获取失败
     */
    public void setEmptyLayoutType(boolean isNoData,ArrayList<AlarmListDataModel.AlarmDataBean> list) {
        if (emptyView == null) {
            return;
        }

        boolean isShow = false;
        if (list.isEmpty()){
            isShow = true;
        }else if (list.size() == 1){
            AlarmListDataModel.AlarmDataBean alarmDataBean = list.get(0);
            if (alarmDataBean == null){
                isShow = true;
            }
            if (alarmDataBean !=null && alarmDataBean.dataType == 2){
                isShow =true;
            }
        }



        if (isShow) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        //无数据
        if (isNoData) {
            clNoData.setVisibility(View.VISIBLE);
            tvEmptyTip.setText(BCLStringUtils.getString(R.string.cl_public_no_data));
        } else {
            clNoData.setVisibility(View.VISIBLE);
            tvEmptyTip.setText(BCLStringUtils.getString(R.string.cl_get_failed_1));
        }
    }

    /**
     * Implemented by the host to react to date, type, back-key and paging actions raised by this
     * popup.
     */
    public interface AlarmHorListViewDelegate {
        void onClickShowRecordType();

        void onClickShowDatePopView();

        void onClickDateAdd();

        void onClickDateSub();

        void rm_onClickCloseMore();

        void onRefresh(@NonNull RefreshLayout refreshLayout);

        void onHorLoadMore(@NonNull RefreshLayout refreshLayout);
    }
}
