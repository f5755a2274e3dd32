/*
 * Supplies the rows of the device search list from a list of Host objects. Each row shows a
 * product id, decrypted device name or address with a matching icon, chosen by the addFromType
 * passed to the constructor. In multiple-choice mode each row also shows its selection mark. Every
 * time getView draws a row, it recomputes whether any host and whether every host is selected and
 * reports both to the delegate, so selection state is refreshed with each redraw. updataList swaps
 * in a shallow copy of a new list on the UI thread.
 */
package com.zalrevio.add.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrevio.R;
import com.blankj.utilcode.util.ThreadUtils;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;

public class ADMDeviceSearchAdapter extends BaseAdapter {
    private Context	context;
    private ArrayList<Host> hostlist;
	private boolean isMultipleChoice;
	private DeviceSearchAdapterDelegate deviceSearchAdapterDelegate;

	private int addFromType;

	private boolean isChoice;
	/**
	 * -1 means no index has been set through updateSelectIndex.
	 */
	private int selectIndex=-1;
	public ADMDeviceSearchAdapter(Context context, ArrayList<Host> hostlist, int addFromType){
		this.context = context;
		this.hostlist = hostlist;
		this.addFromType = addFromType;
	}

	@Override
	public int getCount() {
		return hostlist.size();
	}

	@Override
	public Object getItem(int position) {
		return hostlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public void updataList(final ArrayList<Host> hosts){
		ThreadUtils.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (hosts != null) {
					// A shallow clone holds the same Host objects but its own list, so later
					// changes to the caller's list don't change the rows. A null argument keeps
					// the current list and only refreshes.
					hostlist = (ArrayList<Host>) hosts.clone();
				}
				notifyDataSetChanged();
			}
		});

	}

	/**
	 * 开启多选
	 */
	public void openMultipleChoice(boolean isMultipleChoice) {
		this.isMultipleChoice = isMultipleChoice;
	}
	public void updateSelectIndex(boolean isChoice,int index){
		this.isChoice  = isChoice;
		selectIndex = index;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adm_device_add_dlgipportitem_view, null);
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);
			viewHolder.deviceSearchTextIport = (TextView) convertView.findViewById(R.id.device_device_text_iport);
			viewHolder.imgSelectChoice = (ImageView) convertView.findViewById(R.id.img_select_choice);
			viewHolder.imgDeviceType = (ImageView) convertView.findViewById(R.id.img_dm_device_id);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The decrypted name is computed for every row, even when the branch below shows the
		// product id or address.
		String deviceName = TDDataSDK.getInstance().decryPt(hostlist.get(position).getDeviceName());
		// With type 2001 the product id is shown with the id icon, unless the host's connection
		// type is ALI, which switches to the decrypted name and the sn icon. A type matching none
		// of the branches leaves whatever a recycled row last showed.
		if (addFromType == 2001) {
			viewHolder.deviceSearchTextIport.setText(hostlist.get(position).getStrProductId());
			viewHolder.imgDeviceType.setImageResource(R.drawable.adm_device_add_id);
			if (hostlist.get(position).getiConnType() == ConnType.ALI.getValue()){
				viewHolder.deviceSearchTextIport.setText(deviceName);
				viewHolder.imgDeviceType.setImageResource(R.drawable.adm_sn);
			}
		} else if (addFromType == 2002) {
			viewHolder.deviceSearchTextIport.setText(hostlist.get(position).getAddress());
			viewHolder.imgDeviceType.setImageResource(R.drawable.adm_device_add_ip);
		} else if (addFromType == 2006) {
			viewHolder.deviceSearchTextIport.setText(hostlist.get(position).getStrProductId());
			viewHolder.imgDeviceType.setImageResource(R.drawable.adm_device_add_ip);
		} else if (addFromType == 2007) {
			viewHolder.deviceSearchTextIport.setText(deviceName);
			viewHolder.imgDeviceType.setImageResource(R.drawable.adm_sn);
		}
		if (isMultipleChoice) {
			viewHolder.imgSelectChoice.setVisibility(View.VISIBLE);
			if (hostlist.get(position).isSelect()) {
				viewHolder.imgSelectChoice.setImageResource(R.drawable.adm_share_select);
			} else {
                viewHolder.imgSelectChoice.setImageResource(R.drawable.adm_share_select_normal);
			}
		} else {
			viewHolder.imgSelectChoice.setVisibility(View.GONE);
		}
		// Both flags are reported after every row is drawn, so the delegate hears them many times
		// during one layout pass.
		if (deviceSearchAdapterDelegate != null) {
			deviceSearchAdapterDelegate.isHasSelected(isHaveSelect());
			deviceSearchAdapterDelegate.isSelectAll(isSelectAll());
		}
		return convertView;
	}

	/**
	 * 检测是否有选中项
	 */
	private boolean isHaveSelect() {
		// An empty or null list counts as having nothing selected.
		if (hostlist == null || hostlist.size() <= 0) {
			BCLLog.e("hostlist == null || hostlist.size() <= 0");
			return false;
		}
		for (Host group : hostlist) {
			if (group == null)
				continue;
			if (group.isSelect()) {
				return true;
			}
		}
		return false;
	}
	private boolean isSelectAll() {
		// An empty list counts as not all selected. Null entries are skipped, so a list that holds
		// only nulls returns true.
		if (hostlist == null || hostlist.size() <= 0) {
			BCLLog.e("hostlist == null || hostlist.size() <= 0");
			return false;
		}
		for (Host group : hostlist) {
			if (group == null)
				continue;
			if (!group.isSelect()) {
				return false;
			}
		}
		return true;
	}
	public static interface DeviceSearchAdapterDelegate{
		void isHasSelected(boolean isSelect);
		void isSelectAll(boolean isSelect);
	}
	public void setDelegate(DeviceSearchAdapterDelegate deviceSearchAdapterDelegate) {
		this.deviceSearchAdapterDelegate = deviceSearchAdapterDelegate;
	}

	static class ViewHolder {
		TextView deviceSearchTextIport;
		ImageView imgSelectChoice;
		ImageView imgDeviceType;
	}
}
