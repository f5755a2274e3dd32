/*
 * Shows a full-width popup that lists alert plan items as tappable rows and can also list the
 * guard models of one chosen plan. The constructor inflates the layout and fills the top list from
 * the plan items, skipping items whose detail equals the customize string, then sets up the
 * window. Callers choose which list is visible with setOldAlertDisplay and fill the second list
 * with dynamicChildList. Rows in both lists report taps through the one OnItemClickListener, which
 * receives the row view; its id is the row's index. Lifting a touch above the scroll area
 * dismisses the popup.
 */
package com.torreZa.remotesetting.alert;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.torreZa.R;
import com.mobile.common.po.AlertPlanItem;
import com.torreZa.remotesetting.alertball.GuardModel;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

public class DCMdlgAlertTypeList extends PopupWindow implements View.OnClickListener{

    /**
     * The inflated layout: it is the popup's content view and also receives the touch listener
     * that dismisses the popup.
     */
    private View alertListPopView;

    /**
     * The id of the view passed in is the plan index in the top list or the guard model index in
     * the child list. Both ranges start at 0, so the receiver has to know which list is showing.
     */
    public interface OnItemClickListener{

        void setOnItemClick(View view);
    }


    private OnItemClickListener alertListOnClickListener;

    private LinearLayout alertKindRootLl;

    private LinearLayout alertKindChildRootLl;

    private Context context;

    /**
     * Stays null when the constructor gets null, and dynamicChildList then has no plans to read.
     */
    private List<AlertPlanItem> alertPlanItemList = null;

    public DCMdlgAlertTypeList(Context context, List<AlertPlanItem> alertPlanItemList){
        super(context);

        this.context = context;

        if (alertPlanItemList != null){
            this.alertPlanItemList = alertPlanItemList;
        }

        // The context field must be set before this call, because dynamicList logs and returns
        // early when context is null.
        init(context, alertPlanItemList);

        // Must follow init, since it uses alertListPopView as the content view and attaches the
        // touch listener to it.
        setPopupWindow();

    }

    private void init(Context context, List<AlertPlanItem> alertPlanItemList) {

        alertListPopView = LayoutInflater.from(context).inflate(R.layout.dcm_dlg_alert_typelist, null);

        alertKindRootLl = (LinearLayout) alertListPopView.findViewById(R.id.ll_alert_typelist_root);

        alertKindChildRootLl = (LinearLayout) alertListPopView.findViewById(R.id.ll_alert_childtypelist_root);

        dynamicList(alertPlanItemList);

    }


    public View getRootView(){
        return alertListPopView;
    }

    /**
     * Adds a 50 dp row with a divider for each plan item except customize items, and leaves no
     * divider after the last shown row.
     */
    private void dynamicList(List<AlertPlanItem> alertPlanItemList) {
        if (context == null){
            BCLLog.e("context == null");
            return;
        }

        if (alertPlanItemList == null){
            return;
        }

        // Walks back past trailing customize items. For details [A, custom, B, custom] it stops at
        // index 2, so A gets a divider and B does not. If every item is customize it reaches -1,
        // and the loop adds nothing.
        int lastShown = alertPlanItemList.size() - 1;
        while (lastShown >= 0 && BCLStringUtils.getString(R.string.dcm_customize).equals(alertPlanItemList.get(lastShown).getPlanDetail())){
            lastShown--;
        }

        for (int i = 0; i < alertPlanItemList.size(); i++){

            if (BCLStringUtils.getString(R.string.dcm_customize).equals(alertPlanItemList.get(i).getPlanDetail())){
                continue;
            }

            LinearLayout linearLayout = new LinearLayout(context);

            TextView textView = new TextView(context);

            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            textView.setText(alertPlanItemList.get(i).getPlanDetail());

            textView.setTextColor(context.getResources().getColor(R.color.optiontext_color));

            textView.setTextSize(15);

            // SizeUtils converts the 10 dp side padding to pixels. The row padding set below is in
            // raw pixels.
            textView.setPadding(SizeUtils.dp2px(10f),0,SizeUtils.dp2px(10f),0);

            linearLayout.addView(textView);

            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context,50)));

            linearLayout.setGravity(Gravity.CENTER_VERTICAL);

            linearLayout.setPaddingRelative(10,0,0,0);

            // The id is the index in the full list, not the count of shown rows. Skipped customize
            // items leave gaps, but the ids still index alertPlanItemList directly.
            linearLayout.setId(i);

            linearLayout.setOnClickListener(this);

            // addView throws if the view already has a parent, so any parent is detached first.
            ViewGroup viewGroup = (ViewGroup) linearLayout.getParent();

            if (viewGroup != null){
                viewGroup.removeView(linearLayout);
            }

            alertKindRootLl.addView(linearLayout);

            // Dividers go between rows, with none after the last shown row.
            if (i != lastShown) {
                // 分割线
                View view = new View(context);

                view.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                view.setBackground(context.getResources().getDrawable(R.drawable.dcm_alert_type_pop_line));

                alertKindRootLl.addView(view);
            }
        }

    }

    /**
     * Rebuilds the child list from the guard models of the plan at pos. pos must be a valid index
     * into alertPlanItemList, and the list must have been non-null at construction.
     */
    public void dynamicChildList(int pos){

        // Clearing first means each call shows only this plan's models, and a plan with no models
        // leaves the list empty.
        alertKindChildRootLl.removeAllViews();

        if (alertPlanItemList.get(pos).getGuardModels().size() == 0)return;

        for (int i = 0; i < alertPlanItemList.get(pos).getGuardModels().size(); i++){
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context,50)));

            linearLayout.setGravity(Gravity.CENTER_VERTICAL);

            linearLayout.setPaddingRelative(10,0,0,0);


            TextView textView = new TextView(context);

            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Each element of getGuardModels is cast to GuardModel, so every entry must be one.
            textView.setText(((GuardModel) alertPlanItemList.get(pos).getGuardModels().get(i)).getModelDesc());

            textView.setTextColor(context.getResources().getColor(R.color.optiontext_color));

            textView.setTextSize(15);

            textView.setPadding(SizeUtils.dp2px(10f),0,SizeUtils.dp2px(10f),0);

            linearLayout.addView(textView);

            // These ids restart at 0 on every call and overlap the ids of the top list.
            linearLayout.setId(i);

            linearLayout.setOnClickListener(this);

            ViewGroup viewGroup = (ViewGroup) linearLayout.getParent();

            if (viewGroup != null){
                viewGroup.removeView(linearLayout);
            }

            alertKindChildRootLl.addView(linearLayout);

            // With three models, dividers follow rows 0 and 1 only.
            if (i != alertPlanItemList.get(pos).getGuardModels().size() - 1) {
                // 分割线
                View view = new View(context);

                view.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                view.setBackground(context.getResources().getDrawable(R.drawable.dcm_alert_type_pop_line));

                alertKindChildRootLl.addView(view);
            }
        }

    }


    private void setPopupWindow() {

        this.setContentView(alertListPopView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Making the window focusable and outside-touchable lets a tap outside it dismiss it and
        // lets it receive the back key.
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        alertListPopView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // The scroll view's top, in the root's coordinates, marks where the lists begin. A
                // touch released above it counts as a tap on the popup's empty area.
                int height = alertListPopView.findViewById(R.id.scr_alert_list).getTop();

                int y = (int) motionEvent.getY();

                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true for ACTION_DOWN is what makes the later ACTION_UP of the same
                // gesture arrive here.
                return true;
            }
        });

    }

    /**
     * true shows the plan list and hides the child list; false does the reverse. GONE also removes
     * the hidden list from layout.
     */
    public void setOldAlertDisplay(boolean oldDisplay){
        if (oldDisplay){
            alertKindRootLl.setVisibility(View.VISIBLE);

            alertKindChildRootLl.setVisibility(View.GONE);
        }else {
            alertKindRootLl.setVisibility(View.GONE);

            alertKindChildRootLl.setVisibility(View.VISIBLE);
        }
    }

    public void setOnItemClickListener(OnItemClickListener alertListOnClickListener) {

        this.alertListOnClickListener = alertListOnClickListener;

    }


    @Override
    public void onClick(View view) {
        // Taps are dropped while no listener is set.
        if (alertListOnClickListener != null){
            alertListOnClickListener.setOnItemClick(view);
        }

    }
}
