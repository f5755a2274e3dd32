/*
 * Shows menu items in a horizontal strip through MenuListAdapter, which init creates once so that
 * every setter can store its value and pass it on. setSourceData decides what goes on the strip:
 * when the more menu is enabled and the list is longer than both ONE_SCREEN_MAX_ITEM_NUM and
 * overflowNum, the first overflowNum items go on the strip and the rest into moreData, with the
 * full list kept in originalData. Otherwise every item is shown and the more menu is turned off.
 * setEnableMoreMenu and setOverflowNum must therefore be called before setSourceData for the split
 * to use them. closeMoreOrSortView and scrollToPosition act on the adapter and the strip once
 * items are loaded.
 */
package com.dranonix.bcweditablemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BCWEditableMenuView extends FrameLayout
{
	private RecyclerView recyclerView;
	private MenuListAdapter adapter;

	private int space;
	private int styleColor;
	private int subColor;
	private int mainColor;
	private int itemWidth;
	private int itemFontSize;
	private int itemPaddingLeftRight = -1;
	private int itemIconSize;
	private int itemMarginTop;

	/**
	 * A list of this many items or fewer is always shown whole, whatever the more-menu settings
	 * are.
	 */
	public static final int ONE_SCREEN_MAX_ITEM_NUM = 6;

	private List<BCWEditableMenuBean> sourceData;
	private BCWEditableMenuCallback callback;

	private int sortViewHeight;
	private int sortImageResource = -1;
	private int moreImageResource = -1;

	private boolean canSort = true;

	/**
	 * Accepted values for setSortShowType, which passes them to the adapter unchanged.
	 */
	public static final int SORT_TYPE_LINEAR    = 0x00000000;
	public static final int SORT_TYPE_GRID      = 0x00000001;

	private int sortShowType = SORT_TYPE_LINEAR; // 0 线性 1 宫格

	private boolean isEnableAnimal = false;

	private boolean isEnableMoreMenu = false;
	/**
	 * Defaults to 5, one less than ONE_SCREEN_MAX_ITEM_NUM.
	 */
	private int overflowNum = ONE_SCREEN_MAX_ITEM_NUM-1;

	private int notAllowDragCount = -1;

	/**
	 * Filled only by the overflow branch of setSourceData; the other branches pass null to the
	 * adapter but leave these fields as they were.
	 */
	private List<BCWEditableMenuBean> originalData;
	private List<BCWEditableMenuBean> moreData;

	public BCWEditableMenuView(@NonNull Context context) {
		super(context);
		init(context);
	}

	public BCWEditableMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BCWEditableMenuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context)
	{
		LayoutInflater.from(context).inflate(R.layout.bcw_editable_menu_view, this);
		recyclerView = findViewById(R.id.rv_list);
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		// Items run left to right, which is why scrollToPosition only deals with the two ends.
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new MenuListAdapter(context);
		recyclerView.setAdapter(adapter);
	}

	/**
	 * The adapter keeps track of any open more or sort overlay, so closing it is handed over to
	 * the adapter.
	 */
	public void closeMoreOrSortView() {
		if (null == adapter) {
			return;
		}
		adapter.removeMoreOrSortView();
	}

	public void setItemWidth(int width) {
		itemWidth = width;
		if (null == adapter) {
			return;
		}
		adapter.setItemWidth(itemWidth);
	}

	public void setItemPaddingLeftRight(int itemPaddingLeftRight)
	{
		this.itemPaddingLeftRight = itemPaddingLeftRight;
		if (null == adapter) {
			return;
		}
		adapter.setItemPaddingLeftRight(itemPaddingLeftRight);
	}

	public void setItemFontSize(int itemFontSize) {
		this.itemFontSize = itemFontSize;
		if (null == adapter) {
			return;
		}
		adapter.setItemFontSize(itemFontSize);
	}

	public void setStyleColor(int styleColor) {
		this.styleColor = styleColor;
		if (null == adapter) {
			return;
		}
		adapter.setStyleColor(styleColor);
	}

	public void setMainColor(int mainColor) {
		this.mainColor = mainColor;
		if (null == adapter) {
			return;
		}
		adapter.setMainColor(mainColor);
	}

	public void setCallback(BCWEditableMenuCallback callback) {
		this.callback = callback;
		if (null == adapter) {
			return;
		}
		adapter.setBcwEditableMenuCallback(callback);
	}

	public void setSubColor(int subColor) {
		this.subColor = subColor;
		if (null == adapter) {
			return;
		}
		adapter.setSubColor(subColor);
	}

	public void setSpace(int space) {
		this.space = space;
		if (null == adapter) {
			return;
		}
		adapter.setSpace(space);
	}

	public void setCanSort(boolean canSort) {
		this.canSort = canSort;
		if (null == adapter) {
			return;
		}
		adapter.setCanSort(canSort);
	}

	public void setSortShowType(int sortShowType) {
		this.sortShowType = sortShowType;
		if (null == adapter) {
			return;
		}
		adapter.setSortShowType(sortShowType);
	}

	public void setEnableAnimal(boolean isEnableAnimal) {
		this.isEnableAnimal = isEnableAnimal;
		if (null == adapter) {
			return;
		}
		adapter.setEnableItemAnimal(isEnableAnimal);
	}

	public void setEnableMoreMenu(boolean isEnableMoreMenu)
	{
		this.isEnableMoreMenu = isEnableMoreMenu;
		if (null == adapter) {
			return;
		}
		adapter.setEnableMoreMenu(isEnableMoreMenu);
	}

	public void setOverflowNum(int overflowNum) {
		this.overflowNum = overflowNum;
		if (null == adapter) {
			return;
		}
		adapter.setOverflowNum(overflowNum);
	}

	public void setNotAllowDragCount(int notAllowDragCount) {
		this.notAllowDragCount = notAllowDragCount;
		if (null == adapter) {
			return;
		}
		adapter.setNotAllowDragCount(notAllowDragCount);
	}

	/**
	 * A null list is ignored and leaves the current items in place.
	 */
	public void setSourceData(List<BCWEditableMenuBean> list) {
		if (null == adapter || null == list) {
			return;
		}
		// For example, with the more menu on and overflowNum 5, eight items put items 0 to 4 on
		// the strip and 5 to 7 into moreData, while six items are all shown because 6 is not above
		// the limit.
		if (list.size() > ONE_SCREEN_MAX_ITEM_NUM) {
			if (isEnableMoreMenu && list.size() > overflowNum) { // 要开启更多设置，且 设置的长度数据需要>当前设置的限制长度才显示更多
				originalData = new ArrayList<>();
				originalData.addAll(list);
				// Both parts are copied into new lists, so later changes to the caller's list
				// don't change what the strip or the more view hold.
				sourceData = new ArrayList<>(list.subList(0, overflowNum));
				moreData = new ArrayList<>(list.subList(overflowNum, list.size()));
				adapter.setData(sourceData, originalData, moreData);
				// Set after setData here, whereas the other branches turn the more menu off even
				// if it was enabled.
				adapter.setEnableMoreMenu(true);
			} else {
				sourceData = new ArrayList<>();
				sourceData.addAll(list);
				adapter.setData(sourceData, null, null);
				adapter.setEnableMoreMenu(false);
			}
		} else {
			sourceData = new ArrayList<>();
			sourceData.addAll(list);
			adapter.setData(sourceData, null, null);
			adapter.setEnableMoreMenu(false);
		}
		// overflowNum is pushed on every call so the adapter's count always matches the split made
		// above.
		adapter.setOverflowNum(overflowNum);
		// A full rebind is needed because the item count and the more entry can both change.
		adapter.notifyDataSetChanged();
	}

	public void setSortViewHeight(int sortViewHeight) {
		this.sortViewHeight = sortViewHeight;
		if (null == adapter) {
			return;
		}
		adapter.setSortViewHeight(sortViewHeight);
	}

	public void setItemIconSize(int itemIconSize) {
		this.itemIconSize = itemIconSize;
		if (null == adapter) {
			return;
		}
		adapter.setItemIconSize(itemIconSize);
	}

	public void setItemMarginTop(int top) {
		this.itemMarginTop = top;
		if (null == adapter) {
			return;
		}
		adapter.setItemMarginTop(itemMarginTop);
	}

	public void scrollToPosition(ScrollPosition scrollPosition, boolean smooth) {
		if (null == recyclerView) {
			return;
		}
		// An empty strip has no item to scroll to, and the right end is index getItemCount() - 1.
		if (null == adapter || adapter.getItemCount() == 0) {
			return;
		}
		switch (scrollPosition) {
			case ScrollPositionLeft:
				if (smooth) {
					recyclerView.smoothScrollToPosition(0);
				} else {
					recyclerView.scrollToPosition(0);
				}
				break;
			case ScrollPositionRight:
				if (smooth) {
					recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
				} else {
					recyclerView.scrollToPosition(adapter.getItemCount() - 1);
				}
				break;
			case ScrollPositionCenteredHorizontally:
				break;
		}
	}

	public enum ScrollPosition {
		ScrollPositionLeft,
		ScrollPositionCenteredHorizontally,
		ScrollPositionRight
	}

	/**
	 * The id is stored and then forwarded; the field starts at -1, the same no-custom-icon value
	 * BCWEditableMenuMoreView uses.
	 */
	public void setSortImageResource(int resourceId) {
		sortImageResource = resourceId;
		if (null == adapter) {
			return;
		}
		adapter.setSortImageResource(resourceId);
	}

	public void setMoreImageResource(int resourceId) {
		moreImageResource = resourceId;
		if (null == adapter) {
			return;
		}
		adapter.setMoreImageResource(resourceId);
	}
}
