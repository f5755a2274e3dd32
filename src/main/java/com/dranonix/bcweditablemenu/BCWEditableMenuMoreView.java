/*
 * Shows a list of menu beans as a four-column grid through MenuMoreListAdapter, under a header
 * with a title, a subtitle, a sort row and a back button. init inflates the layout and builds the
 * adapter over an empty list, and setData or onRefreshData later replace the adapter's contents
 * and redraw it. The back button detaches the view from its parent and clears callback, data and
 * adapter, so any adapter-dependent setter called after that does nothing to the grid. Tapping the
 * sort row only forwards to the Callback, which decides what happens next.
 */
package com.dranonix.bcweditablemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BCWEditableMenuMoreView extends FrameLayout
{
	private RecyclerView recyclerView;
	private ImageView ivIcon;
	private TextView tvSort;
	private View bottomSheetView;
	private TextView titleTv;
	private TextView subTitleTv;

	private Callback callback;

	private MenuMoreListAdapter adapter;

	/**
	 * Holds this view's copy of the beans; null again once the back button has run destroy.
	 */
	private List<BCWEditableMenuBean> data;

	private BCWEditableMenuCallback bcwEditableMenuCallback;

	/**
	 * -1 means no custom icon was given, and setSortImageResource then falls back to the library's
	 * default sort drawable.
	 */
	private int sortImageResource = -1;

	/**
	 * A colour of 0 is treated as unset by init and the setters, so a fully transparent black can
	 * never be applied.
	 */
	private int mainColor;
	private int styleColor;
	private int subColor;

	private int itemFontSize;

	public BCWEditableMenuMoreView(@NonNull Context context) {
		super(context);
		init(context);
	}

	public BCWEditableMenuMoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BCWEditableMenuMoreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public interface Callback
	{
		void onClickSort();
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	private void init(Context context)
	{
		LayoutInflater.from(context).inflate(R.layout.bcw_editable_menu_more_view,this);
		recyclerView = findViewById(R.id.bcw_editable_menu_rv_more);
		initRecyclerView();

		ivIcon = findViewById(R.id.iv_icon);
		tvSort = findViewById(R.id.tv_sort);

		titleTv = findViewById(R.id.bcw_editable_menu_tv_title);
		subTitleTv = findViewById(R.id.bcw_editable_menu_tv_sub_title);

		bottomSheetView = findViewById(R.id.bcw_editable_menu_more_view_bottom_sheet);
		// A clickable view consumes its touches, so this empty listener keeps taps on the sheet
		// from reaching the views underneath the overlay.
		bottomSheetView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 屏蔽操作
			}
		});

		if (0 != mainColor) {
			titleTv.setTextColor(mainColor);
		}

		if (0 != styleColor) {
			tvSort.setTextColor(styleColor);
		}

		findViewById(R.id.bcw_editable_menu_iv_back).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The view is detached first and only then are its references dropped.
				removeSelf();
				destroy();
			}
		});

		findViewById(R.id.ll_sort).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (null != callback) {
					callback.onClickSort();
				}
			}
		});
	}

	private void removeSelf()
	{
		// getParent is null when the view was never attached or has already been removed; the cast
		// assumes any parent is a ViewGroup.
		ViewGroup parent = (ViewGroup) getParent();
		if (null != parent) {
			parent.removeView(this);
		}
	}

	/**
	 * After this the view holds no callback, list or adapter, and setData, setItemFontSize and
	 * onRefreshData skip their adapter work.
	 */
	private void destroy() {
		callback = null;
		data = null;
		adapter = null;
	}

	private void initRecyclerView()
	{
		// init runs from the constructor, where data is still null, so the adapter always starts
		// with an empty list.
		if (null == data) {
			data = new ArrayList<>();
		}

		adapter = new MenuMoreListAdapter(data, getContext());
		recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
		recyclerView.setAdapter(adapter);
	}

	/**
	 * The caller's list is copied into data, but the adapter is given the caller's list itself. A
	 * null list throws NullPointerException at addAll, and a null callback leaves the adapter's
	 * current callback in place.
	 */
	public void setData(List<BCWEditableMenuBean> list, BCWEditableMenuCallback bcwEditableMenuCallback)
	{
		data = new ArrayList();
		data.addAll(list);
		if (null != adapter) {
			adapter.setData(list);
			if (null != bcwEditableMenuCallback) {
				adapter.setBcwEditableMenuCallback(bcwEditableMenuCallback);
			}
			adapter.notifyDataSetChanged();
		}
	}

	public void setStyleColor(int styleColor) {
		if (0 == styleColor) {
			return;
		}
		this.styleColor = styleColor;
		if (null != tvSort) {
			tvSort.setTextColor(styleColor);
		}
	}

	public void setSubColor(int subColor) {
		if (0 == subColor) {
			return;
		}
		this.subColor = subColor;
		if (null != subTitleTv) {
			subTitleTv.setTextColor(subColor);
		}
	}

	public void setMainColor(int mainColor) {
		if (0 == mainColor) {
			return;
		}
		this.mainColor = mainColor;
		if (null != titleTv) {
			titleTv.setTextColor(mainColor);
		}
	}

	/**
	 * The height goes straight into the sheet's LayoutParams, so it is in pixels, or a constant
	 * such as MATCH_PARENT.
	 */
	public void setBottomSheetViewHeight(int height) {
		if (null == bottomSheetView) {
			return;
		}

		ViewGroup.LayoutParams layoutParams = bottomSheetView.getLayoutParams();
		layoutParams.height = height;
		bottomSheetView.setLayoutParams(layoutParams);
	}

	public void setSortImageResource(int resourceId) {
		sortImageResource = resourceId;
		if (null == ivIcon) {
			return;
		}
		// Passing -1 restores the default icon, and the id is stored before the null check so the
		// choice is kept even when no icon view exists.
		if (sortImageResource != -1) {
			ivIcon.setImageResource(resourceId);
		} else {
			ivIcon.setImageResource(R.drawable.bcw_editable_menu_icon_sort);
		}
	}

	public void setItemFontSize(int itemFontSize) {
		this.itemFontSize = itemFontSize;
		// notifyDataSetChanged rebinds every cell, so the new size reaches rows that are already
		// on screen.
		if (null != adapter) {
			adapter.setItemFontSize(this.itemFontSize);
			adapter.notifyDataSetChanged();
		}
	}

	public void onRefreshData(List<BCWEditableMenuBean> moreData)
	{
		// Null or empty input is ignored, so the grid keeps its previous items rather than going
		// blank; otherwise data becomes the given list itself, not a copy.
		if (null == moreData || moreData.size() == 0) {
			return;
		}
		if (null != adapter) {
			data = moreData;
			adapter.setData(data);
			adapter.notifyDataSetChanged();
		}
	}
}
