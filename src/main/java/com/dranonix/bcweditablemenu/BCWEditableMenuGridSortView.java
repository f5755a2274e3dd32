/*
 * Shows a four-column grid in which menu items are reordered by dragging and then saved back
 * through a callback. setData copies the caller's list, and init inflates the layout and builds
 * the adapter plus an ItemTouchHelper. Each accepted drag moves one element inside that copy and
 * then tells the adapter. Save and back both remove the view from its parent and then drop the
 * callback, list and adapter. After that, adapter updates are skipped and drags are refused.
 */
package com.dranonix.bcweditablemenu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BCWEditableMenuGridSortView extends FrameLayout {

    private View bottomSheetView;
    public BCWEditableMenuGridSortView(Context context) {
        super(context);
        init(context);
    }

    public BCWEditableMenuGridSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BCWEditableMenuGridSortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * -1 means no limit; any other value is passed to the adapter and the touch callback and
     * restricts moves in onItemMove.
     */
    private int notAllowDragCount = -1;

    /**
     * Field initializers run after super(context), so this assignment overrides the -1 default
     * before init reads it.
     */
    public BCWEditableMenuGridSortView(Context context, int notAllowDragCount) {
        super(context);
        this.notAllowDragCount = notAllowDragCount;
        init(context);
    }

    private RecyclerView recyclerView;
    private GridSortListAdapter adapter;
    private Callback callback;

    public interface Callback {
        void onItemsSorted(List<BCWEditableMenuBean> data);
    }

    private TextView titleTv, subTitleTv, saveTv;
    private int styleColor, subColor, mainColor;
    private int itemFontSize;

    /**
     * The list that drags reorder and that save hands to the callback; it is null after destroy.
     */
    private List<BCWEditableMenuBean> data;

    public void setData(List<BCWEditableMenuBean> data) {
        // Because of the copy, drags reorder this view's list and leave the caller's list in its
        // original order.
        this.data = new ArrayList<>();
        this.data.addAll(data);
        // The adapter was built during construction with an earlier list, so it must be handed the
        // new one.
        if (adapter != null) {
            adapter.setData(this.data);
            adapter.notifyDataSetChanged();
        }
    }

    private boolean isEnableAnimal;

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.bcw_editable_menu_grid_sort_view, this);

        recyclerView = findViewById(R.id.bcw_editable_menu_rv_sort);
        initRecyclerView();
        titleTv = findViewById(R.id.bcw_editable_menu_tv_title);
        subTitleTv = findViewById(R.id.bcw_editable_menu_tv_sub_title);
        saveTv = findViewById(R.id.bcw_editable_menu_tv_save);

        bottomSheetView = findViewById(R.id.bcw_editable_menu_view_bottom_sheet);
        bottomSheetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 拦截底部区域的点击，避免传递到下层
            }
        });

        if (mainColor != 0) {
            titleTv.setTextColor(mainColor);
        }
        if (mainColor != 0) {
            subTitleTv.setTextColor(mainColor);
        }
        if (styleColor != 0) {
            saveTv.setBackgroundTintList(ColorStateList.valueOf(styleColor));
        }
        findViewById(R.id.bcw_editable_menu_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back discards the new order without calling the callback.
                removeSelf();
                destroy();
            }
        });
        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback gets the list before destroy nulls it, so it receives the reordered
                // copy itself.
                removeSelf();
                if (callback != null) {
                    callback.onItemsSorted(data);
                }
                destroy();
            }
        });
    }

    private void removeSelf() {
        ViewGroup parent = (ViewGroup) this.getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    /**
     * Clears the callback, list and adapter, and the null checks elsewhere then skip later adapter
     * updates and drags.
     */
    private void destroy() {
        callback = null;
        data = null;
        adapter = null;
    }

    private void initRecyclerView() {
        // Always true here because init runs during construction, so the adapter starts with an
        // empty list.
        if (data == null) {
            data = new ArrayList<>();
        }
        this.adapter = new GridSortListAdapter(data, getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        if (notAllowDragCount != -1) {
            adapter.setNotAllowDragCount(notAllowDragCount);
        }
        recyclerView.setAdapter(adapter);

        // Both direction arguments are UP, and notAllowDragCount is forwarded as well.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new MenuTouchCallBack(getContext(),
                new MenuMoveListener() {

            @Override
            public boolean onItemMove(int fromPosition, int toPosition) {
                if (data == null) {
                    return false;
                }
                if (notAllowDragCount != -1) {
                    // With notAllowDragCount 3, a drag from index 2 or later to index 3 or later
                    // is applied, while a move to 0, 1 or 2 is refused. Both indices must also lie
                    // inside the list.
                    if (fromPosition >= notAllowDragCount - 1
                            && toPosition >= notAllowDragCount
                            && fromPosition < data.size()
                            && toPosition < data.size()) {
                        onMenuPositionChange(fromPosition, toPosition);
                        adapter.notifyItemMoved(fromPosition, toPosition);
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    // Without a limit, any in-range move is applied, for example 0 to 5 when the
                    // list holds at least six items.
                    if (fromPosition < data.size() && toPosition < data.size()) {
                        onMenuPositionChange(fromPosition, toPosition);
                        adapter.notifyItemMoved(fromPosition, toPosition);
                        return true;
                    } else {
                        return false;
                    }
                }
            }

            @Override
            public void onItemRemove(int position) {
            }
        }, ItemTouchHelper.UP, ItemTouchHelper.UP, notAllowDragCount));

        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    private void onMenuPositionChange(int fromPosition, int toPosition) {
        if (data == null) {
            return;
        }
        if (fromPosition >= data.size() || toPosition >= data.size()) {
            return;
        }
        // Removing and then inserting shifts the items in between by one, so moving index 1 to 3
        // in A,B,C,D gives A,C,D,B.
        BCWEditableMenuBean fromBean = data.remove(fromPosition);
        data.add(toPosition, fromBean);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** 设置按钮及提交列表颜色 **/
    public void setStyleColor(int styleColor) {
        // 0 is treated as unset and ignored, so these color setters cannot clear a color.
        if (styleColor == 0) {
            return;
        }
        this.styleColor = styleColor;
        if (saveTv != null) {
            saveTv.setBackgroundTintList(ColorStateList.valueOf(styleColor));
        }
    }

    public void setSubColor(int subColor) {
        if (subColor == 0) {
            return;
        }
        this.subColor = subColor;
    }

    public void setMainColor(int mainColor) {
        if (mainColor == 0) {
            return;
        }
        this.mainColor = mainColor;
        if (titleTv != null) {
            titleTv.setTextColor(mainColor);
        }
        if (subTitleTv != null) {
            subTitleTv.setTextColor(mainColor);
        }
    }

    /**
     * Sets an exact pixel height on the bottom sheet area, replacing the height from the layout.
     */
    public void setBottomSheetViewHeight(int height) {
        if (bottomSheetView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = bottomSheetView.getLayoutParams();
        lp.height = height;
        bottomSheetView.setLayoutParams(lp);
    }

    public void setEnableAnimal(boolean enableAnimal) {
        // notifyDataSetChanged rebinds all items, so the new setting also reaches cells already on
        // screen.
        isEnableAnimal = enableAnimal;
        if (adapter != null) {
            adapter.setEnableAnimal(enableAnimal);
            adapter.notifyDataSetChanged();
        }
    }

    public void setItemFontSize(int itemFontSize) {
        // Stored, then pushed to the adapter with a full rebind if the adapter still exists.
        this.itemFontSize = itemFontSize;
        if (adapter != null) {
            adapter.setItemFontSize(itemFontSize);
            adapter.notifyDataSetChanged();
        }
    }
}
