/*
 * Popup that shows a TimeLineGridView of file beans. Its layout, and whether it slides in from the
 * right or from the bottom, depend on the isHor flag. Data and the delegate can be set before the
 * content view exists. They are kept in fields and handed to the grid in onViewCreated, and later
 * calls go straight to the grid. Dismissing clears the grid and its selection, then tells the
 * delegate.
 */
package com.pellarel.timeline.popwindow;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.pellarel.R;
import com.pellarel.timeline.bean.TimeLineFileBean;
import com.pellarel.timeline.bean.TimeLineGridSectionBean;
import com.pellarel.timeline.widget.TimeLineGridView;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class CardItemsPopupView extends BasePopupWindow {

    private TimeLineGridView gridView;
    /**
     * Set once in the constructor; it picks the layout, the animations and the layout mode passed
     * to the grid.
     */
    private final boolean isHor;
    List<TimeLineFileBean> sourceData;
    TimeLineGridView.TimelineGridDelegate delegate;

    public CardItemsPopupView(Context context, boolean isHor) {
        super(context);
        this.isHor = isHor;
        // isHor is assigned before setContentView because the layout choice and onViewCreated both
        // read it.
        if (isHor) {
            setContentView(R.layout.cw_hor_timeline_carditems_pop);
        } else {
            setContentView(R.layout.cw_timeline_carditems_pop);
        }
    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        this.gridView = (TimeLineGridView) findViewById(R.id.time_grid_view);
        // The first fill always asks the grid to scroll to the current time; later refills through
        // setGridData let the caller choose.
        this.gridView.setSimpleData(sourceData, isHor, true);
        if (delegate != null) this.gridView.setDelegate(delegate);
    }

    public List<TimeLineGridSectionBean> getPlayFileListInTimeGrid() {
        // Returns null until the content view has been created.
        return gridView != null ? gridView.getPlayFileListInTimeGrid() : null;
    }


    @Override
    protected Animation onCreateShowAnimation() {
        if (isHor) {
            return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_RIGHT).toShow();
        } else {
            return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow();
        }
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        if (isHor) {
            return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_RIGHT).toDismiss();
        } else {
            return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss();
        }
    }

    /**
     * Returns this so it can be chained after construction; a delegate set before the view exists
     * is applied in onViewCreated.
     */
    public CardItemsPopupView setDelegate(TimeLineGridView.TimelineGridDelegate delegate) {
        this.delegate = delegate;
        if (gridView != null) gridView.setDelegate(delegate);
        return this;
    }

    /**
     * The list is kept so a refill before view creation is not lost; the grid receives it as
     * given, null included.
     */
    public void setGridData(List<TimeLineFileBean> pops, boolean isScrollToCurrentTime) {
        this.sourceData = pops;
        if (gridView != null) {
            this.gridView.setSimpleData(sourceData, isHor, isScrollToCurrentTime);
        }
    }

    public void setSelectdGridFile(String startTime, String endTime) {
        if (gridView != null) {
            this.gridView.setSelectdGridFile(startTime, endTime);
        }
    }

    public void cleanTimeGridData() {
        if (gridView != null) {
            this.gridView.cleanTimeGridData();
        }
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        cleanTimeGridData();
        // Passing empty strings for both times is how the selection is cleared.
        setSelectdGridFile("","");  // 消失时要清空选中状态
        if (delegate != null) {
            delegate.dismiss();
        }
    }
}
