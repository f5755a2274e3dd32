/*
 * Shows menu items as a row of RecyclerView cells, with an optional extra cell at the end that
 * opens a sort panel or a "more" panel. Cell width is worked out in calItemWidth from the base
 * item width, the screen's shorter side and the cell count, and every bind applies it. The sort
 * cell and the more cell add their panel to the top activity's content FrameLayout, and a second
 * tap removes it again. When a panel returns a sorted list, the adapter replaces sourceData (and
 * splits it into originalData and moreData at overflowNum when the more menu is on), then calls
 * notifyDataSetChanged and passes the list to the outside callback. The flags read by calItemWidth
 * should be set before setData, because the setters do not recompute the width.
 */
package com.dranonix.bcweditablemenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The item count is the size of sourceData, plus one trailing cell when canSort or
 * isEnableMoreMenu is set; that trailing cell is the sort cell or the more cell.
 */
public class MenuListAdapter extends RecyclerView.Adapter<MenuListAdapter.MenuViewHolder> {

    /**
     * View types returned by getItemViewType and switched on in onBindViewHolder.
     */
    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_SORT = 2;
    private static final int VIEW_TYPE_MORE = 3;

    /**
     * Gets item taps and sort results, and can keep a panel from opening by returning true from
     * onClickMoreOrSort.
     */
    private BCWEditableMenuCallback bcwEditableMenuCallback;
    private List<BCWEditableMenuBean> sourceData;       // 当前显示数据
    /**
     * Full list given to the grid sort view while the more menu is on; it is rebuilt from every
     * sorted result that gets split.
     */
    private List<BCWEditableMenuBean> originalData;     // 原始数据
    /**
     * Items past overflowNum; the more cell ignores taps while this is null or empty.
     */
    private List<BCWEditableMenuBean> moreData;         // 弹窗数据
    private int styleColor;
    private int itemFontSize;
    /**
     * Requested base cell width in px; 0 means a default of 80dp.
     */
    private int itemWidth;
    private int mainColor;
    private int subColor;
    /**
     * Computed cell width that onBindViewHolder applies to every cell.
     */
    private int width;
    private int space;
    private int sortViewHeight;
    private boolean canSort;
    private int sortShowType;
    private boolean isEnableItemAnimal;
    private boolean isEnableMoreMenu;
    /**
     * Index where a sorted list is split: items before it are shown in the row, the rest go to
     * moreData.
     */
    private int overflowNum;
    /**
     * Passed to the grid sort view's constructor; -1 by default.
     */
    private int notAllowDragCount;
    /**
     * -1 means use the library's own sort icon; moreImageResource works the same way for the more
     * icon.
     */
    private int sortImageResource;
    private int moreImageResource;
    private Context context;
    private int itemIconSize;
    private int itemMarginTop;
    /**
     * -1 leaves the layout's padding alone; any value of 0 or more is set as the left and right
     * padding of each cell.
     */
    private int itemPaddingLeftRight = -1;

    {
        // This initializer runs before either constructor's body, so these defaults hold whichever
        // constructor is used.
        canSort = true;
        isEnableItemAnimal = false;
        isEnableMoreMenu = false;
        overflowNum = 5;
        notAllowDragCount = -1;
        sortImageResource = -1;
        moreImageResource = -1;
    }

    /**
     * Only this constructor sets context; the sort cell and the more cell get their label text
     * only when context is non-null.
     */
    public MenuListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The width is computed here, with the default flags from the initializer, because the list is
     * already known.
     */
    public MenuListAdapter(List<BCWEditableMenuBean> data, int width) {
        this.sourceData = data;
        this.itemWidth = width;
        calItemWidth();

    }

    /**
     * Example: with a 1080px short side, a base of 240, three items and canSort on, count is 4;
     * since 960 < 1080, width becomes 1080/4 = 270. With five items, count is 6, and since 1440 >=
     * 1080, width stays 240. If the data is null or empty it returns early and width keeps its old
     * value.
     */
    private void calItemWidth() {
        if (sourceData == null || sourceData.isEmpty()) {
            return;
        }
        width = itemWidth == 0 ? SizeUtils.dp2px(80) : itemWidth;
        // The shorter screen side is used, so the result does not depend on orientation.
        int screenWidth = ScreenUtils.getScreenWidth();
        if (screenWidth > ScreenUtils.getScreenHeight()) {
            screenWidth = ScreenUtils.getScreenHeight();
        }

        int count;
        // An extra cell is counted for the sort cell, or for a more cell when the list is longer
        // than overflowNum.
        if (canSort || (isEnableMoreMenu && sourceData.size() > overflowNum)) {
            count = sourceData.size() + 1;
        } else {
            count = sourceData.size();
        }

        // If the cells at the base width would fill or overflow the screen, the base width is
        // used as is and the row scrolls.
        if (screenWidth <= width * count) {
            width = itemWidth == 0 ? SizeUtils.dp2px(80) : itemWidth;
        } else {
            // While overflow items exist, cells keep the base width instead of stretching to fill
            // the screen.
            if (moreData != null && moreData.size() > 0) {
                width = itemWidth == 0 ? SizeUtils.dp2px(80) : itemWidth;
            } else {
                width = screenWidth / count;
            }
        }
    }

    /**
     * The adapter keeps the caller's list objects and does not call notifyDataSetChanged itself.
     * It recomputes the width and then pushes moreData into a more panel if one is open.
     */
    public void setData(List<BCWEditableMenuBean> data, List<BCWEditableMenuBean> originalData, List<BCWEditableMenuBean> moreData) {
        this.sourceData = data;
        this.originalData = originalData;
        this.moreData = moreData;
        calItemWidth();
        refreshMoreView();
    }

    /**
     * Unlike the other setters, this one recomputes the width at once.
     */
    public void setItemWidth(int width) {
        this.itemWidth = width;
        calItemWidth();
    }

    public void setBcwEditableMenuCallback(BCWEditableMenuCallback bcwEditableMenuCallback) {
        this.bcwEditableMenuCallback = bcwEditableMenuCallback;
    }

    public void setItemFontSize(int itemFontSize) {
        this.itemFontSize = itemFontSize;
    }

    public void setMainColor(int mainColor) {
        this.mainColor = mainColor;
    }

    public void setSubColor(int subColor) {
        this.subColor = subColor;
    }

    public void setSpace(int space) {
        this.space = space;
    }

    /**
     * Neither the width nor the item count is refreshed here; call it before setData and notify
     * the adapter afterwards.
     */
    public void setCanSort(boolean canSort) {
        this.canSort = canSort;
    }

    /**
     * 0 opens the list sort view; any other value opens the grid sort view.
     */
    public void setSortShowType(int sortShowType) {
        this.sortShowType = sortShowType;
    }

    public void setEnableItemAnimal(boolean enableItemAnimal) {
        isEnableItemAnimal = enableItemAnimal;
    }

    public void setEnableMoreMenu(boolean enableMoreMenu) {
        isEnableMoreMenu = enableMoreMenu;
    }

    /**
     * Splitting by this value needs sorted lists of at least this size, since subList would throw
     * otherwise.
     */
    public void setOverflowNum(int overflowNum) {
        this.overflowNum = overflowNum;
    }

    public void setNotAllowDragCount(int notAllowDragCount) {
        this.notAllowDragCount = notAllowDragCount;
    }

    public void setStyleColor(int styleColor) {
        this.styleColor = styleColor;
    }

    public void setSortViewHeight(int sortViewHeight) {
        this.sortViewHeight = sortViewHeight;
    }

    /**
     * 0 keeps the icon size from the layout.
     */
    public void setItemIconSize(int iconSize){
        this.itemIconSize = iconSize;
    }

    /**
     * Applied as the icon's top margin only when it is above 0.
     */
    public void setItemMarginTop(int marginTop){
        this.itemMarginTop = marginTop;
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cell layout is inflated without being attached, so its layout params can still be
        // edited before RecyclerView adds the cell.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bcw_editable_menu_adapter_menu, parent, false);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // At creation the width is forced only for an explicit itemWidth; the bind step below
        // applies the computed width in every case.
        if (itemWidth > 0) {
            lp.width = width;
        }
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Layout params are reset only when the width differs, which avoids a layout request on
        // every bind.
        if (layoutParams.width != width) {
            layoutParams.width = width;
            holder.itemView.setLayoutParams(layoutParams);
        }

        // This cast requires the icon's parent in the cell layout to be a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) holder.ivIcon.getLayoutParams();
        if(itemIconSize != 0){
            layoutParams1.width = itemIconSize;
            layoutParams1.height = itemIconSize;
        }
        if(itemMarginTop > 0){
            layoutParams1.topMargin = itemMarginTop;
        }
        // A recycled cell keeps any padding it already has when the value is negative.
        if(itemPaddingLeftRight >= 0){
            holder.itemView.setPadding(itemPaddingLeftRight,0,itemPaddingLeftRight,0);
        }
        holder.ivIcon.setLayoutParams(layoutParams1);

        switch (holder.getItemViewType()) {
            case VIEW_TYPE_NORMAL: {
                // The guard skips a normal cell that has no item, which happens when
                // getItemViewType returns NORMAL for null data.
                if (sourceData != null && position < sourceData.size()) {
                    BCWEditableMenuBean menu = sourceData.get(position);
                    if (itemFontSize != 0) {
                        holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemFontSize);
                    }
                    // The color filter is cleared because a holder recycled from a disabled item
                    // would still carry the grey tint.
                    if (menu.isEnable()) {
                        holder.ivIcon.clearColorFilter();
                        holder.tvName.setTextColor(Color.BLACK);

                        // The listener captures this item and reports its string id, so taps on a
                        // recycled holder match the current item.
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bcwEditableMenuCallback != null) {
                                    bcwEditableMenuCallback.onItemSelected(menu.getStrId());
                                }
                            }
                        });
                        // A selected item falls back to the normal image and to the plain title
                        // when it has no selected version.
                        if (menu.isSelected()) {
                            if (menu.getSelectedImgRes() != 0) {
                                holder.ivIcon.setImageResource(menu.getSelectedImgRes());
                            } else {
                                holder.ivIcon.setImageResource(menu.getNormalImgRes());
                            }
                            // The tint is applied only when a color is set; clearColorFilter above
                            // removes any earlier one.
                            if (menu.getSelectedIconColor() != 0) {
                                holder.ivIcon.setColorFilter(menu.getSelectedIconColor());
                            }
                            String title = menu.getSelectedTitle();
                            if (TextUtils.isEmpty(title)) {
                                title = menu.getTitle();
                            }
                            holder.tvName.setText(!TextUtils.isEmpty(title) ? title : "");
                            if (menu.getSelectedColor() != 0) {
                                holder.tvName.setTextColor(menu.getSelectedColor());
                            } else {
                                holder.tvName.setTextColor(Color.BLACK);
                            }
                        } else {
                            if (menu.getNormalImgRes() != 0) {
                                holder.ivIcon.setImageResource(menu.getNormalImgRes());
                            } else {
                                // Resource 0 clears the image, so a recycled cell does not keep
                                // the previous item's icon.
                                holder.ivIcon.setImageResource(0);
                            }
                            String title = menu.getTitle();
                            holder.tvName.setText(!TextUtils.isEmpty(title) ? title : "");
                            holder.tvName.setTextColor(Color.BLACK);
                        }
                    } else {
                        // A disabled item is tinted grey and loses its click listener. It still
                        // picks its icon and title by selection, but it never gets the selected
                        // colors.
                        holder.ivIcon.setColorFilter(ColorUtils.getColor(R.color.bcw_editable_menu_disable));
                        holder.tvName.setTextColor(ColorUtils.getColor(R.color.bcw_editable_menu_disable));
                        holder.itemView.setOnClickListener(null);
                        if (menu.isSelected()) {
                            if (menu.getSelectedImgRes() != 0) {
                                holder.ivIcon.setImageResource(menu.getSelectedImgRes());
                            } else {
                                holder.ivIcon.setImageResource(menu.getNormalImgRes());
                            }
                            String title = menu.getSelectedTitle();
                            if (TextUtils.isEmpty(title)) {
                                title = menu.getTitle();
                            }
                            holder.tvName.setText(!TextUtils.isEmpty(title) ? title : "");
                        } else {
                            if (menu.getNormalImgRes() != 0) {
                                holder.ivIcon.setImageResource(menu.getNormalImgRes());
                            } else {
                                holder.ivIcon.setImageResource(0);
                            }
                            String title = menu.getTitle();
                            holder.tvName.setText(!TextUtils.isEmpty(title) ? title : "");
                        }
                    }
                }
                break;
            }
            // Trailing sort cell: on tap, the list or grid sort panel is shown or hidden,
            // depending on sortShowType.
            case VIEW_TYPE_SORT: {
                if (itemFontSize != 0) {
                    holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemFontSize);
                }
                if (context != null) {
                    holder.tvName.setText(BCLStringUtils.getString(R.string.em_sort));
                }
                if (sortImageResource != -1) {
                    holder.ivIcon.setImageResource(sortImageResource);
                } else {
                    holder.ivIcon.setImageResource(R.drawable.bcw_editable_menu_icon_sort);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A callback that returns true handles the tap itself, and no panel is
                        // opened.
                        if (bcwEditableMenuCallback != null && bcwEditableMenuCallback.onClickMoreOrSort()) {
                            return;
                        }
                        // Panels are attached to the content FrameLayout of the topmost activity,
                        // not to this RecyclerView.
                        Activity topActivity = ActivityUtils.getTopActivity();
                        FrameLayout rootView = getRootView(topActivity);
                        if (rootView == null) {
                            return;
                        }
                        // If the panel is already present, the tap removes it and returns, so the
                        // cell toggles the panel.
                        if (sortShowType == 0) {
                            BCWEditableMenuSortView bcwEditableMenuSortView = rootView.findViewById(R.id.bcw_editable_menu_id_sort_view);
                            if (bcwEditableMenuSortView != null) {
                                rootView.removeView(bcwEditableMenuSortView);
                                return;
                            }
                            bcwEditableMenuSortView = new BCWEditableMenuSortView(view.getContext());
                            // The list sort view gets only the items visible in the row.
                            bcwEditableMenuSortView.setData(sourceData);
                            bcwEditableMenuSortView.setStyleColor(styleColor);
                            bcwEditableMenuSortView.setMainColor(mainColor);
                            bcwEditableMenuSortView.setSubColor(subColor);
                            bcwEditableMenuSortView.setCallback(new BCWEditableMenuSortView.Callback() {
                                @Override
                                public void onItemsSorted(List<BCWEditableMenuBean> sortedList) {
                                    if (sortedList == null) {
                                        return;
                                    }
                                    sourceData = sortedList;
                                    notifyDataSetChanged();
                                    if (bcwEditableMenuCallback != null) {
                                        bcwEditableMenuCallback.onItemsSorted(sortedList);
                                    }
                                }
                            });
                            // The shared id lets later taps and removeMoreOrSortView find this
                            // panel again.
                            bcwEditableMenuSortView.setId(R.id.bcw_editable_menu_id_sort_view);
                            if (sortViewHeight > 0) {
                                bcwEditableMenuSortView.setBottomSheetViewHeight(sortViewHeight);
                            }
                            rootView.addView(bcwEditableMenuSortView);
                        } else {
                            BCWEditableMenuGridSortView bcwEditableMenuGridSortView = rootView.findViewById(R.id.bcw_editable_menu_id_sort_view);
                            if (bcwEditableMenuGridSortView != null) {
                                rootView.removeView(bcwEditableMenuGridSortView);
                                return;
                            }
                            bcwEditableMenuGridSortView = new BCWEditableMenuGridSortView(view.getContext(), notAllowDragCount);
                            // With the more menu on, the grid edits the full list, including
                            // overflow items not shown in the row.
                            if(isEnableMoreMenu){
                                bcwEditableMenuGridSortView.setData(originalData);
                            }else{
                                bcwEditableMenuGridSortView.setData(sourceData);
                            }
                            bcwEditableMenuGridSortView.setStyleColor(styleColor);
                            bcwEditableMenuGridSortView.setMainColor(mainColor);
                            bcwEditableMenuGridSortView.setSubColor(subColor);
                            bcwEditableMenuGridSortView.setEnableAnimal(isEnableItemAnimal);
                            bcwEditableMenuGridSortView.setItemFontSize(itemFontSize);
                            bcwEditableMenuGridSortView.setCallback(new BCWEditableMenuGridSortView.Callback() {
                                @Override
                                public void onItemsSorted(List<BCWEditableMenuBean> sortedList) {
                                    if (sortedList == null) {
                                        return;
                                    }
                                    // Example: overflowNum 5 and 8 sorted items give a row of the
                                    // first 5, moreData of the last 3 and originalData of all 8.
                                    // Shorter lists, or a disabled more menu, show the whole list
                                    // in the row.
                                    if(isEnableMoreMenu && sortedList.size() > overflowNum){
                                        originalData = new ArrayList<>();
                                        originalData.addAll(sortedList);
                                        sourceData = new ArrayList<>(sortedList.subList(0,overflowNum));
                                        moreData = new ArrayList<>(sortedList.subList(overflowNum,sortedList.size()));
                                    }else{
                                        sourceData = sortedList;
                                    }
                                    notifyDataSetChanged();
                                    if (bcwEditableMenuCallback != null) {
                                        bcwEditableMenuCallback.onItemsSorted(sortedList);
                                    }
                                }
                            });
                            bcwEditableMenuGridSortView.setId(R.id.bcw_editable_menu_id_sort_view);
                            if (sortViewHeight > 0) {
                                bcwEditableMenuGridSortView.setBottomSheetViewHeight(sortViewHeight);
                            }
                            rootView.addView(bcwEditableMenuGridSortView);
                        }
                    }
                });
                break;
            }
            // Trailing more cell: on tap, the panel of overflow items is shown or hidden.
            case VIEW_TYPE_MORE: {
                if (itemFontSize != 0) {
                    holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemFontSize);
                }
                if (context != null) {
                    holder.tvName.setText(BCLStringUtils.getString(R.string.em_more));
                }
                if (moreImageResource != -1) {
                    holder.ivIcon.setImageResource(moreImageResource);
                } else {
                    holder.ivIcon.setImageResource(R.drawable.bcw_editable_menu_icon_more);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps do nothing when there are no overflow items to show.
                        if (moreData == null || moreData.size() == 0) {
                            return;
                        }
                        if (bcwEditableMenuCallback != null && bcwEditableMenuCallback.onClickMoreOrSort()) {
                            return;
                        }
                        Activity topActivity = ActivityUtils.getTopActivity();
                        FrameLayout rootView = getRootView(topActivity);
                        if (rootView == null) {
                            return;
                        }
                        // If the more panel is already open, the tap removes it and returns.
                        BCWEditableMenuMoreView bcwEditableMenuMoreView = rootView.findViewById(R.id.bcw_editable_menu_id_more_view);
                        if (bcwEditableMenuMoreView != null) {
                            rootView.removeView(bcwEditableMenuMoreView);
                            return;
                        }
                        bcwEditableMenuMoreView = new BCWEditableMenuMoreView(view.getContext());
                        // The outside callback is passed through, so taps on items inside the
                        // panel reach it directly.
                        bcwEditableMenuMoreView.setData(moreData, bcwEditableMenuCallback);
                        bcwEditableMenuMoreView.setStyleColor(styleColor);
                        bcwEditableMenuMoreView.setMainColor(mainColor);
                        bcwEditableMenuMoreView.setSubColor(subColor);
                        bcwEditableMenuMoreView.setItemFontSize(itemFontSize);
                        bcwEditableMenuMoreView.setId(R.id.bcw_editable_menu_id_more_view);
                        bcwEditableMenuMoreView.setSortImageResource(sortImageResource);
                        if (sortViewHeight > 0) {
                            bcwEditableMenuMoreView.setBottomSheetViewHeight(sortViewHeight);
                        }
                        bcwEditableMenuMoreView.setCallback(new BCWEditableMenuMoreView.Callback() {
                            @Override
                            public void onClickSort() {
                                if (bcwEditableMenuCallback != null && bcwEditableMenuCallback.onClickMoreOrSort()) {
                                    return;
                                }
                                BCWEditableMenuGridSortView bcwEditableMenuGridSortView = rootView.findViewById(R.id.bcw_editable_menu_id_sort_view);
                                if (bcwEditableMenuGridSortView != null) {
                                    rootView.removeView(bcwEditableMenuGridSortView);
                                    return;
                                }
                                bcwEditableMenuGridSortView = new BCWEditableMenuGridSortView(view.getContext(), notAllowDragCount);
                                if(isEnableMoreMenu){
                                    bcwEditableMenuGridSortView.setData(originalData);
                                }else{
                                    bcwEditableMenuGridSortView.setData(sourceData);
                                }
                                bcwEditableMenuGridSortView.setStyleColor(styleColor);
                                bcwEditableMenuGridSortView.setMainColor(mainColor);
                                bcwEditableMenuGridSortView.setSubColor(subColor);
                                bcwEditableMenuGridSortView.setEnableAnimal(isEnableItemAnimal);
                                bcwEditableMenuGridSortView.setItemFontSize(itemFontSize);
                                bcwEditableMenuGridSortView.setCallback(new BCWEditableMenuGridSortView.Callback() {
                                    @Override
                                    public void onItemsSorted(List<BCWEditableMenuBean> sortedList) {
                                        if (sortedList == null) {
                                            return;
                                        }
                                        // This path always splits at overflowNum, so the sorted
                                        // list needs at least overflowNum items.
                                        originalData = new ArrayList<>();
                                        originalData.addAll(sortedList);
                                        sourceData = new ArrayList<>(sortedList.subList(0,overflowNum));
                                        moreData = new ArrayList<>(sortedList.subList(overflowNum,sortedList.size()));
                                        // The open more panel is refreshed here so that it shows
                                        // the new overflow items.
                                        refreshMoreView();

                                        notifyDataSetChanged();
                                        if (bcwEditableMenuCallback != null) {
                                            bcwEditableMenuCallback.onItemsSorted(sortedList);
                                        }
                                    }
                                });
                                bcwEditableMenuGridSortView.setId(R.id.bcw_editable_menu_id_sort_view);
                                if (sortViewHeight > 0) {
                                    bcwEditableMenuGridSortView.setBottomSheetViewHeight(sortViewHeight);
                                }
                                rootView.addView(bcwEditableMenuGridSortView);
                            }
                        });
                        // The panel is added only after its sort callback is set.
                        rootView.addView(bcwEditableMenuMoreView);
                    }
                });
                break;
            }
        }
    }

    /**
     * Pushes moreData into a more panel if one is open in the top activity; otherwise it does
     * nothing.
     */
    private void refreshMoreView() {
        Activity topActivity = ActivityUtils.getTopActivity();
        FrameLayout rootView = getRootView(topActivity);
        if (rootView == null) {
            return;
        }
        BCWEditableMenuMoreView bcwEditableMenuMoreView = rootView.findViewById(R.id.bcw_editable_menu_id_more_view);
        if (bcwEditableMenuMoreView != null) {
            bcwEditableMenuMoreView.onRefreshData(moreData);
        }
    }

    /**
     * Closes any open more panel and sort panel; sortShowType decides which sort view type the
     * lookup expects.
     */
    public void removeMoreOrSortView() {
        Activity topActivity = ActivityUtils.getTopActivity();
        FrameLayout rootView = getRootView(topActivity);
        if (rootView == null) {
            return;
        }
        BCWEditableMenuMoreView bcwEditableMenuMoreView = rootView.findViewById(R.id.bcw_editable_menu_id_more_view);
        if (bcwEditableMenuMoreView != null) {
            rootView.removeView(bcwEditableMenuMoreView);
        }
        // The panel type looked up follows the current sortShowType.
        if (sortShowType == 0) {
            BCWEditableMenuSortView bcwEditableMenuSortView = rootView.findViewById(R.id.bcw_editable_menu_id_sort_view);
            if (bcwEditableMenuSortView != null) {
                rootView.removeView(bcwEditableMenuSortView);
            }
        } else {
            BCWEditableMenuGridSortView bcwEditableMenuGridSortView = rootView.findViewById(R.id.bcw_editable_menu_id_sort_view);
            if (bcwEditableMenuGridSortView != null) {
                rootView.removeView(bcwEditableMenuGridSortView);
            }
        }
    }

    /**
     * Returns the content FrameLayout of the given activity, or null for a null activity or when
     * the lookup or cast throws; the exception is printed and not rethrown.
     */
    private FrameLayout getRootView(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            // android.R.id.content is the frame that holds the activity's own layout, so views
            // added to it lie over the activity.
            return (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The trailing position equals the size of sourceData. With canSort on, it is the more cell
     * when the more menu is on and the sort cell when it is off. Example: five items with canSort
     * on and the more menu off give normal cells at 0 to 4 and the sort cell at 5.
     */
    @Override
    public int getItemViewType(int position) {
        if (canSort) {
            if (sourceData == null) {
                // With null data and canSort on, the single trailing cell is the sort cell.
                return VIEW_TYPE_SORT;
            } else if (position == sourceData.size()) {
                if (isEnableMoreMenu)
                    return VIEW_TYPE_MORE;
                else
                    return VIEW_TYPE_SORT;
            }
        }

        if (isEnableMoreMenu) {
            // With null data and only the more menu on, the single cell is typed NORMAL, and
            // onBindViewHolder leaves it unfilled.
            if (sourceData == null) {
                return VIEW_TYPE_NORMAL;
            } else if (position == sourceData.size()) {
                return VIEW_TYPE_MORE;
            }
        }

        return VIEW_TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // With neither flag set there is no trailing cell; null data gives 0 items.
        if (!canSort && !isEnableMoreMenu) {
            return sourceData == null ? 0 : sourceData.size();
        } else {
            // One extra cell for sort or more; with null data that cell is the only item.
            return sourceData == null ? 1 : sourceData.size() + 1;
        }
    }

    public void setItemPaddingLeftRight(int itemPaddingLeftRight) {
        this.itemPaddingLeftRight = itemPaddingLeftRight;
    }

    public void setSortImageResource(int imgRes) {
        this.sortImageResource = imgRes;
    }

    public void setMoreImageResource(int imgRes) {
        this.moreImageResource = imgRes;
    }


    /**
     * Looks up the name and icon views once per inflated cell, so binds reuse them.
     */
    public class MenuViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public ImageView ivIcon;

        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            ivIcon = itemView.findViewById(R.id.iv_icon);
        }
    }
}
