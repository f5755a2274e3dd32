package com.garsavia.realplay.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Each page is a prebuilt View taken from the list, indexed by position.
 */
public class CustomViewPagerAdapter extends RecyclerView.Adapter<CustomViewPagerAdapter.ViewHolder> {

	private final List<View> views;
	//CustomViewDelegate 用于将数据绑定事件传递给外界
	public CustomViewDelegate delegate;
	/**
	 * 创建构造方法
	 *
	 * @param views views相当于CustomViewPager里面的item集合
	 */
	public CustomViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	/**
	 * 该抽象方法用于返回RecyclerView的子项布局view
	 *
	 * @param parent   ViewGroup
	 * @param viewType int
	 * @return ViewHolder
	 */
	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// viewType equals the position, so this returns the view built for that page. The list
		// must hold an entry for every position counted.
		View itemView = views.get(viewType);
		// Replaces any layout params the view already had.
		itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		ViewHolder holder = new ViewHolder(itemView);
		return holder;
	}

	/**
	 * 绑定数据
	 *
	 * @param holder   ViewHolder
	 * @param position int
	 */
	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		if (delegate != null) {
			delegate.bindData(position);
		}
	}

	/**
	 * 返回item的数量
	 *
	 * @return int
	 */
	@Override
	public int getItemCount() {
		if (views != null && !views.isEmpty()) {
			return views.size();
		} else {
			// A null or empty list reports no items.
			return 0;
		}

	}

	/**
	 * 设置接口对象
	 *
	 * @param delegate CustomViewDelegate
	 */
	public void setDelegate(CustomViewDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * 取消RecyclerView回收机制（即复用）
	 *
	 * @param position int
	 * @return int
	 */
	@Override
	public int getItemViewType(int position) {
		// Each position gets its own view type, so a holder is never rebound to a different page.
		return position;
	}

	/**
	 * CustomViewPagerAdapter 的内部类 ViewHolder
	 */
	static class ViewHolder extends RecyclerView.ViewHolder {
		public ViewHolder(@NonNull View itemView) {
			super(itemView);
		}

		void bindData(int position) {
		}
	}
}
