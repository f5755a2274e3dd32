/*
 * Adapter that shows one numbered row per list element and highlights the row whose position was
 * last passed to recordPosition. Only the list size matters for display: a row's text is its
 * position plus one, so position 0 shows "1".
 */
package com.LorsaLix.remotesetting.alert;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.LorsaLix.R;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.List;

public class P2PV3DCMVideoPresettingAdapter extends BaseAdapter {
	private Context mContext;
	private List list;
	/**
	 * -1 means no row is highlighted.
	 */
	private int currentItem = -1;   // 当前点击的动作项目


	public P2PV3DCMVideoPresettingAdapter(Context context, List list) {
		this.mContext = context;
		this.list = list;
	}


	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list == null ? position : list.get(position);
	}


	public long getItemId(int position) {
		return list == null ? position : position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		View inflate;
		PresettingHolderChild holder;
		if (view == null) {
			holder = new PresettingHolderChild();
			inflate = LayoutInflater.from(mContext).inflate(R.layout.p2pv3_dcm_activity_presetting_list, null);
			holder.numTxt = (TextView) inflate.findViewById(R.id.num_txt);
			inflate.setTag(holder);
		} else {
			holder = (PresettingHolderChild) view.getTag();
			inflate = view;
		}
		// The selected row gets the share dialog background color and every other row white, so a
		// recycled view never keeps an old highlight.
		for (int i = 0; i < list.size(); i++) {
			if (currentItem == position) {
				inflate.setBackgroundColor(mContext.getResources().getColor(R.color.p2pv3_dcm_device_share_dlg_background));
			} else {
				inflate.setBackgroundColor(Color.WHITE);
			}

		}
		holder.numTxt.setText(String.valueOf(position + 1));
		return inflate;
	}

	/**
	 * Null is ignored and the old list kept. Neither this nor recordPosition calls
	 * notifyDataSetChanged, so the caller must do that for the rows to redraw.
	 */
	public void updateList(List list) {
		if(list == null) {
			BCLLog.e("list == null");
			return;
		}

		this.list = list;
	}

	public void recordPosition(int position){
		currentItem = position;
	}

	private class PresettingHolderChild {
		private TextView numTxt;
	}
}
