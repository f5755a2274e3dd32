/*
 * A partial-shadow popup lets the user choose a device sort order, with codes 0 = time, 2 = name
 * and 1 = use count. It also shows the total device count. Tapping an option row only moves the
 * check mark and the highlight colour and records the pending code. The confirm row then passes
 * that code to the delegate and dismisses the popup. The add-time row applies sort 0 at once. The
 * three-argument constructor supplies the context, counts and initial code that initPopupContent
 * reads.
 */
package com.belrotor.manager.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belrotor.R;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.dranonix.bclstring.BCLStringUtils;

public class DMSelectSortTypeView extends PartShadowPopupView implements View.OnClickListener{

    /**
     * Pending sort code; -1 highlights no row, and confirming then reports -1.
     */
    private int currentSelectSortType = -1;
    private RelativeLayout sortAddTimeRL;
    private RelativeLayout sortSureRL;
    private DMSelectSortTypeViewDelegate delegate;
    private ImageView sortTimeSelectImg;
    private ImageView sortNameSelectImg;
    private ImageView sortCountsSelectImg;
    private TextView sortTime,sortName,sortUseCount,devCountsTxt;
    private Context context;
    private int devCounts;

    public DMSelectSortTypeView(@NonNull Context context) {
        super(context);
    }
    /**
     * Context is stored separately because initPopupContent and every click handler use it for
     * colour lookups.
     */
    public DMSelectSortTypeView(@NonNull Context context,int sortType,int devCounts) {
        super(context);
        this.context = context;
        this.currentSelectSortType = sortType;
        this.devCounts = devCounts;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dm_popu_manager_device_sort;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
       sortTimeSelectImg = findViewById(R.id.img_dev_sort_time);
       sortNameSelectImg = findViewById(R.id.img_dev_sort_name);
       sortCountsSelectImg = findViewById(R.id.img_dev_sort_counts);

       sortTime = findViewById(R.id.tv_sort_device_time);
       sortName = findViewById(R.id.tv_sort_device_name);
       sortUseCount = findViewById(R.id.tv_sort_user_count);
       devCountsTxt = findViewById(R.id.txt_device_counts);

        // The time label is darkened before the branches, so a code outside 0 to 2 still shows
        // time in the title colour with the check icons as the layout defines them.
        sortTime.setTextColor(context.getResources().getColor(R.color.colorTextTitle222222));
        // Builds text such as prefix, 12, suffix from the two string resources around the count.
        devCountsTxt.setText(BCLStringUtils.format("%s %d %s",
                BCLStringUtils.getString(R.string.dm_device_all_counts_1),
                devCounts,
                BCLStringUtils.getString(R.string.dm_device_all_counts_2)));

        // Each branch shows one check icon, hides the other two and gives only the matching label
        // the title colour.
        if (currentSelectSortType == 0){
            sortTimeSelectImg.setVisibility(View.VISIBLE);
            sortNameSelectImg.setVisibility(View.INVISIBLE);
            sortCountsSelectImg.setVisibility(View.INVISIBLE);
            sortTime.setTextColor(context.getResources().getColor(R.color.colorTextTitle222222));
            sortName.setTextColor(context.getResources().getColor(R.color.colorTextContent));
            sortUseCount.setTextColor(context.getResources().getColor(R.color.colorTextContent));
        }
        if (currentSelectSortType == 2){
            sortNameSelectImg.setVisibility(View.VISIBLE);
            sortTimeSelectImg.setVisibility(View.INVISIBLE);
            sortCountsSelectImg.setVisibility(View.INVISIBLE);
            sortName.setTextColor(context.getResources().getColor(R.color.colorTextTitle222222));
            sortTime.setTextColor(context.getResources().getColor(R.color.colorTextContent));
            sortUseCount.setTextColor(context.getResources().getColor(R.color.colorTextContent));
        }
        if (currentSelectSortType == 1){
            sortCountsSelectImg.setVisibility(View.VISIBLE);
            sortNameSelectImg.setVisibility(View.INVISIBLE);
            sortTimeSelectImg.setVisibility(View.INVISIBLE);
            sortUseCount.setTextColor(context.getResources().getColor(R.color.colorTextTitle222222));
            sortName.setTextColor(context.getResources().getColor(R.color.colorTextContent));
            sortTime.setTextColor(context.getResources().getColor(R.color.colorTextContent));
        }

        sortSureRL = findViewById(R.id.rl_sort_sure);
        sortSureRL.setOnClickListener(this);

        LinearLayout mll_sort_dev_time = findViewById(R.id.ll_sort_dev_time);
        // Row taps change only the pending choice; nothing reaches the delegate until confirm.
        mll_sort_dev_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortTimeSelectImg.setVisibility(View.VISIBLE);
                sortNameSelectImg.setVisibility(View.INVISIBLE);
                sortCountsSelectImg.setVisibility(View.INVISIBLE);
                sortTime.setTextColor(context.getResources().getColor(R.color.colorTextTitle222222));
                sortName.setTextColor(context.getResources().getColor(R.color.colorTextContent));
                sortUseCount.setTextColor(context.getResources().getColor(R.color.colorTextContent));
                currentSelectSortType = 0;
            }
        });

        LinearLayout mll_sort_dev_name = findViewById(R.id.ll_sort_dev_name);
        mll_sort_dev_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortNameSelectImg.setVisibility(View.VISIBLE);
                sortTimeSelectImg.setVisibility(View.INVISIBLE);
                sortCountsSelectImg.setVisibility(View.INVISIBLE);
                sortName.setTextColor(context.getResources().getColor(R.color.colorTextTitle222222));
                sortTime.setTextColor(context.getResources().getColor(R.color.colorTextContent));
                sortUseCount.setTextColor(context.getResources().getColor(R.color.colorTextContent));
                currentSelectSortType = 2;
            }
        });

        LinearLayout mll_sort_user_counts = findViewById(R.id.ll_sort_use_counts);
        mll_sort_user_counts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortCountsSelectImg.setVisibility(View.VISIBLE);
                sortNameSelectImg.setVisibility(View.INVISIBLE);
                sortTimeSelectImg.setVisibility(View.INVISIBLE);
                sortUseCount.setTextColor(context.getResources().getColor(R.color.colorTextTitle222222));
                sortTime.setTextColor(context.getResources().getColor(R.color.colorTextContent));
                sortName.setTextColor(context.getResources().getColor(R.color.colorTextContent));
                currentSelectSortType = 1;
            }
        });

        sortAddTimeRL = findViewById(R.id.ll_sort_add_time);
        // The activity's own onClick handles this row, which applies the time sort immediately.
        sortAddTimeRL.setOnClickListener(this);

    }

    /**
     * onClick calls the delegate without a null check, so it must be set before either the confirm
     * row or the add-time row is tapped.
     */
    public void setDelegate(DMSelectSortTypeViewDelegate _delegate){
        this.delegate = _delegate;
    }

    /**
     * Before initPopupContent has run, the count is only stored and used when the text is first
     * built; afterwards, the shown text is rewritten at once.
     */
    public void setDevCounts(int devCounts){
        this.devCounts = devCounts;
        if (devCountsTxt!=null){
            devCountsTxt.setText(BCLStringUtils.format("%s %d %s",
                    BCLStringUtils.getString(R.string.dm_device_all_counts_1),
                    devCounts,
                    BCLStringUtils.getString(R.string.dm_device_all_counts_2)));
        }
    }

    @Override
    public void onClick(View v) {
        // Resets the highlight to time and reports 0 straight away, skipping the confirm step.
        if (v.getId() == R.id.ll_sort_add_time){
            sortTimeSelectImg.setVisibility(View.VISIBLE);
            sortNameSelectImg.setVisibility(View.INVISIBLE);
            sortCountsSelectImg.setVisibility(View.INVISIBLE);
            sortTime.setTextColor(context.getResources().getColor(R.color.colorTextTitle222222));
            sortName.setTextColor(context.getResources().getColor(R.color.colorTextContent));
            sortUseCount.setTextColor(context.getResources().getColor(R.color.colorTextContent));
            currentSelectSortType = 0;
            delegate.onClickSort(0);
            dismiss();
        }else if (v.getId() == R.id.rl_sort_sure){
            // Reports whichever code the last row tap or the constructor left pending.
            delegate.onClickSort(currentSelectSortType);
            dismiss();
        }
    }

    /**
     * Receives the chosen sort code: 0, 1 or 2, or -1 if nothing was ever selected.
     */
    public interface DMSelectSortTypeViewDelegate{
        void onClickSort(int type);
    }
}
