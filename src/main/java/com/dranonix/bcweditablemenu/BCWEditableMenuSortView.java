/*
 * Shows menu beans in a vertical list through SortListAdapter and lets the user reorder them by
 * dragging, with an ItemTouchHelper driven by MenuTouchCallBack. setData copies the caller's list
 * into data, and each drag move reorders data before telling the adapter about the move. Reset
 * sorts data back into ascending getIndex order, and Save keeps the dragged order; both detach the
 * view, pass data to the Callback and then clear callback, data and adapter. The back button
 * detaches and clears without reporting anything.
 */
package com.dranonix.bcweditablemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BCWEditableMenuSortView extends FrameLayout
{
	private RecyclerView recyclerView;
	private View bottomSheetView;

	private TextView titleTv;
	private TextView subTitleTv;
	private TextView resetTv;
	private TextView saveTv;

	private SortListAdapter adapter;

	/**
	 * The list that drags reorder and that Reset and Save report; null after destroy.
	 */
	private List<BCWEditableMenuBean> data;

	public BCWEditableMenuSortView(@NonNull Context context) {
		super(context);
		init(context);
	}

	public BCWEditableMenuSortView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BCWEditableMenuSortView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Receives the final order from Reset or Save, just before the view drops its references.
	 */
	private Callback callback;

	public interface Callback {
		void onItemsSorted(List<BCWEditableMenuBean> data);
	}

	private int mainColor;
	private int styleColor;
	private int subColor;

	private void init(Context context)
	{
		LayoutInflater.from(context).inflate(R.layout.bcw_editable_menu_sort_view, this);
		recyclerView = findViewById(R.id.bcw_editable_menu_rv_sort);
		initRecyclerView();

		titleTv = findViewById(R.id.bcw_editable_menu_tv_title);
		subTitleTv = findViewById(R.id.bcw_editable_menu_tv_sub_title);
		resetTv = findViewById(R.id.bcw_editable_menu_tv_reset);
		saveTv = findViewById(R.id.bcw_editable_menu_tv_save);

		bottomSheetView = findViewById(R.id.bcw_editable_menu_view_bottom_sheet);
		// A clickable view consumes its touches, so this empty listener keeps taps on the sheet
		// from reaching what lies beneath.
		bottomSheetView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 屏蔽操作
			}
		});

		if (0 != mainColor) {
			titleTv.setTextColor(mainColor);
		}

		if (0 != subColor) {
			resetTv.setTextColor(subColor);
			subTitleTv.setTextColor(subColor);
		}

		if (0 != styleColor) {
			saveTv.setTextColor(styleColor);
		}

		findViewById(R.id.bcw_editable_menu_iv_back).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				removeSelf();
				destroy();
			}
		});
		resetTv.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Reset restores ascending getIndex order, e.g. beans with indices [3, 1, 2]
				// become [1, 2, 3]; a null bean on either side compares as equal.
				Collections.sort(data, new Comparator<BCWEditableMenuBean>() {
					@Override
					public int compare(BCWEditableMenuBean bcwEditableMenuBean, BCWEditableMenuBean t1) {
						if (null == bcwEditableMenuBean || null == t1) {
							return 0;
						}
						return (bcwEditableMenuBean.getIndex() - t1.getIndex());
					}
				});
				adapter.notifyDataSetChanged();
				// The callback must run before destroy, since destroy sets both data and callback
				// to null.
				removeSelf();
				if (null != callback) {
					callback.onItemsSorted(data);
				}
				destroy();
			}
		});
		saveTv.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Save reports data unchanged, in whatever order the drags left it.
				removeSelf();
				if (null != callback) {
					callback.onItemsSorted(data);
				}
				destroy();
			}
		});
	}

	private void removeSelf()
	{
		ViewGroup parent = (ViewGroup) getParent();
		if (null != parent) {
			parent.removeView(this);
		}
	}

	/**
	 * After this a leftover drag gets false from onItemMove, because data is null.
	 */
	private void destroy() {
		callback = null;
		data = null;
		adapter = null;
	}

	private void initRecyclerView()
	{
		// init runs from the constructor, where data is still null, so the list starts empty until
		// setData.
		if (null == data) {
			data = new ArrayList<>();
		}

		adapter = new SortListAdapter(data);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.setAdapter(adapter);

		ItemTouchHelper.Callback callback = new MenuTouchCallBack(getContext(), new MenuMoveListener()
		{
			@Override
			public boolean onItemMove(int fromPosition, int toPosition)
			{
				// Moves that point past the end of data are refused. data is reordered before
				// notifyItemMoved, so the list and the rows on screen stay in the same order.
				if (null == data) {
					return false;
				}
				if (fromPosition >= data.size() || toPosition >= data.size()) {
					return false;
				}
				onMenuPositionChange(fromPosition, toPosition);
				adapter.notifyItemMoved(fromPosition, toPosition);
				return true;
			}

			// Removal requests leave data unchanged; this list is only ever reordered.
			@Override
			public void onItemRemove(int position)
			{

			}
		}, 0, 0, -1);


		// The helper is attached once, in init, and serves every list that setData loads later.
		ItemTouchHelper helper = new ItemTouchHelper(callback);
		helper.attachToRecyclerView(recyclerView);
	}

	private void onMenuPositionChange(int fromPosition, int toPosition)
	{
		if (null == data) {
			return;
		}
		if (fromPosition >= data.size() || toPosition >= data.size()) {
			return;
		}
		// The entry is moved, as notifyItemMoved shows it: [A,B,C] with 0→2 becomes [B,C,A].
		data.add(toPosition, data.remove(fromPosition));
	}

	/**
	 * Copying keeps drags and Reset from reordering the caller's list; a null list throws
	 * NullPointerException at addAll.
	 */
	public void setData(List<BCWEditableMenuBean> list)
	{
		data = new ArrayList();
		data.addAll(list);
		if (null != adapter) {
			adapter.setData(data);
			adapter.notifyDataSetChanged();
		}
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void setStyleColor(int styleColor) {
		if (0 == styleColor) {
			return;
		}
		this.styleColor = styleColor;
		if (null != saveTv) {
			saveTv.setTextColor(styleColor);
		}
	}

	/**
	 * One colour serves both the reset button and the subtitle.
	 */
	public void setSubColor(int subColor) {
		if (0 == subColor) {
			return;
		}
		this.subColor = subColor;
		if (null != resetTv) {
			resetTv.setTextColor(subColor);
		}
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
}
