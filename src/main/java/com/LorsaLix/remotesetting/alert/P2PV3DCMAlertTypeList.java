/*
 * Popup that lists alert plans and, on request, the guard models of one plan, forwarding every row
 * tap to a single OnItemClickListener. The constructor inflates the layout, builds the plan rows
 * once and then configures the popup; dynamicChildList rebuilds the second list for a chosen plan,
 * and setOldAlertDisplay chooses which of the two lists is visible. Each row carries its index as
 * its view id, so the listener works out what was tapped from the view it receives.
 */
package com.LorsaLix.remotesetting.alert;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.LorsaLix.R;
import com.blankj.utilcode.util.SizeUtils;
import com.mobile.common.po.AlertPlanItem;
import com.torreZa.remotesetting.alertball.GuardModel;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

public class P2PV3DCMAlertTypeList extends PopupWindow implements View.OnClickListener {

    private View alertListPopView;

    private LinearLayout alertKindRootLl;

    private LinearLayout alertKindChildRootLl;

    private Context context;

    private OnItemClickListener alertListOnClickListener;

    /**
     * Stays null when the constructor gets null, in which case dynamicChildList cannot be used.
     */
    private List<AlertPlanItem> alertPlanItemList = null;
    public P2PV3DCMAlertTypeList(Context context, List<AlertPlanItem> alertPlanItemList) {
        super(context);

        this.context = context;

        if(alertPlanItemList != null){
            this.alertPlanItemList = alertPlanItemList;
        }

        // Must run before setPopupWindow, which installs alertListPopView as the popup content.
        init(context,alertPlanItemList);

        //设置PopupWindow的View
        setPopupWindow();
    }

    private void init(Context context, List<AlertPlanItem> alertPlanItemList) {
        LayoutInflater inflater = LayoutInflater.from(context);
        alertListPopView = inflater.inflate(R.layout.p2pv3_dcm_dlg_alert_typelist, null);

        alertKindRootLl = (LinearLayout)alertListPopView.findViewById(R.id.ll_alert_typelist_root);

        alertKindChildRootLl = (LinearLayout)alertListPopView.findViewById(R.id.ll_alert_childtypelist_root);

        dynamicList(alertPlanItemList);
    }

    public View getRootView() {

        return alertListPopView;
    }

    /**
     * Builds one tappable row per plan, with separators, inside the first list.
     */
    private void dynamicList(List<AlertPlanItem> alertPlanItemList) {
        if(context == null) {
            BCLLog.e("context == null");
            return;
        }

        if(alertPlanItemList == null) {
            return;
        }

        for(int i = 0; i < alertPlanItemList.size(); i++) {
            // Plans whose detail equals the localized "customize" text get no row.
            if(BCLStringUtils.getString(R.string.p2pv3_dcm_customize).equals(alertPlanItemList.get(i).getPlanDetail()))
                continue;

            LinearLayout llRoot = new LinearLayout(context);
            TextView txt = new TextView(context);
            txt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            txt.setText(alertPlanItemList.get(i).getPlanDetail());
            txt.setTextColor(context.getResources().getColor(R.color.p2pv3_dcm_optiontext_color));
            // The single-argument setTextSize takes the size in sp.
            txt.setTextSize(15);

            txt.setPadding(SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10), 0);
            llRoot.addView(txt);
            llRoot.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 50)));
            llRoot.setGravity(Gravity.CENTER_VERTICAL);

            llRoot.setPaddingRelative(10, 0, 0, 0);
            // The id is the index in the full plan list, so skipped plans leave gaps: with a
            // customize plan at index 1, the rows carry ids 0 and 2 and still match
            // alertPlanItemList indexes.
            llRoot.setId(i);
            llRoot.setOnClickListener(this);


            ViewGroup viewgroup = (ViewGroup) llRoot.getParent();
            if (viewgroup != null) {

                viewgroup.removeView(llRoot);
            }
            alertKindRootLl.addView(llRoot);

            // A separator is added after every row except the one for the last index.
            if (i != alertPlanItemList.size()-1) {
                View view = new View(context);
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                view.setBackground(context.getResources().getDrawable(R.drawable.p2pv3_dcm_alert_type_pop_line));

                alertKindRootLl.addView(view);
            }
        }
    }

    /**
     * Clears earlier rows first, so repeated calls replace rather than append. The plan list must
     * be non-null and position a valid index into it.
     */
    public void dynamicChildList(int position) {
        alertKindChildRootLl.removeAllViews();

        // A plan without guard models leaves the child list empty.
        if(alertPlanItemList.get(position).getGuardModels().size() == 0)
            return;

        int i = 0;
        for(; i < alertPlanItemList.get(position).getGuardModels().size(); i++) {
            LinearLayout llRoot = new LinearLayout(context);
            llRoot.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 50)));
            llRoot.setGravity(Gravity.CENTER_VERTICAL);

            llRoot.setPaddingRelative(10, 0, 0, 0);

            TextView txt = new TextView(context);
            txt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // Each guard model element is read as a GuardModel to get its description.
            txt.setText(((GuardModel) alertPlanItemList.get(position).getGuardModels().get(i)).getModelDesc());
            txt.setTextColor(context.getResources().getColor(R.color.p2pv3_dcm_optiontext_color));
            txt.setTextSize(15);

            txt.setPadding(SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10), 0);
            llRoot.addView(txt);
            // Child ids are guard model indexes starting at 0 and overlap plan ids, so the shared
            // listener cannot tell the two lists apart by id alone; which list is visible, set
            // through setOldAlertDisplay, decides.
            llRoot.setId(i);
            llRoot.setOnClickListener(this);

            ViewGroup viewgroup = (ViewGroup) llRoot.getParent();
            if (viewgroup != null) {

                viewgroup.removeView(llRoot);
            }
            alertKindChildRootLl.addView(llRoot);

            if (i != alertPlanItemList.get(position).getGuardModels().size()-1) {
                View view = new View(context);
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                view.setBackground(context.getResources().getDrawable(R.drawable.p2pv3_dcm_alert_type_pop_line));

                alertKindChildRootLl.addView(view);
            }
        }

    }

    /**
     * 设置PopupWindow
     */
    private void setPopupWindow() {
        this.setContentView(this.alertListPopView);// 设置View

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗口的宽

        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置弹出窗口的高
        this.setFocusable(true);// 使其聚集 ，要想监听菜单里控件的事件就必须要调用此方法

        this.setOutsideTouchable(true);// 设置允许在外点击消失

        // 若点击的坐标在列表区域之上，则关闭弹窗
        alertListPopView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")

            public boolean onTouch(View v, MotionEvent event) {
                // Top of the scroll area inside the content view; touches above it count as
                // touches on the surrounding overlay.
                int overlayY = alertListPopView.findViewById(R.id.scr_alert_list).getTop();// 遮罩层的高度
                int eventY = (int) event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // Only lifting the finger above the list dismisses; presses and moves do
                        // not.
                        if (eventY < overlayY) {// 允许点击周边消失
                            P2PV3DCMAlertTypeList.this.dismiss();
                        }
                        break;
                }
                // Returns true for every event, so all touches that reach the root view are
                // consumed.
                return true;
            }
        });
    }
    /**
     * 显示具体哪出 alert列表栏目
     */
    public void setOldAlertDisplay(boolean isShowOldList) {
        // true shows the plan list and false the child list; exactly one of the two is visible
        // afterwards.
        if(isShowOldList) {
            alertKindRootLl.setVisibility(View.VISIBLE);
            alertKindChildRootLl.setVisibility(View.GONE);
        } else {
            alertKindRootLl.setVisibility(View.GONE);
            alertKindChildRootLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.alertListOnClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are dropped.
        if (this.alertListOnClickListener != null) {
            this.alertListOnClickListener.setOnItemClick(v);
        }
    }

    /**
     * 监听点击项目
     *
     */
    public interface OnItemClickListener {

        public void setOnItemClick(View view);
    }

}
