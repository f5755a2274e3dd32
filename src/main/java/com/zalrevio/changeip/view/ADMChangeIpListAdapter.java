/*
 * Adapts a list of device network configs into rows that show the IP, a selection tick in
 * multiple-choice mode and a button that opens the device's web page. The adapter keeps its own
 * copy of the list; updataList replaces that copy and refreshes the view. openMultipleChoice only
 * sets a flag, so the tick appears or disappears on the next redraw. Each bound row tells the
 * delegate whether any item is selected, so the host gets the selection state every time rows are
 * drawn. Tick state comes from each item's isSelect flag.
 */
package com.zalrevio.changeip.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrevio.R;
import com.zalrevio.common.bean.DeviceNetConfig;
import com.mobile.commonlibrary.common.utils.WebUtils;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

public class ADMChangeIpListAdapter extends BaseAdapter {
    private List<DeviceNetConfig> deviceNetConfigList;
    private Context context;
    private int addFromType;
    private boolean isMultipleChoice;
    private boolean isChoice;
    private ChangeIpSearchAdapterDelegate deviceSearchAdapterDelegate;
    private int selectIndex = -1;

    public ADMChangeIpListAdapter(Context context, List<DeviceNetConfig> deviceNetConfigs, int addFromType) {
        this.context = context;
        // Only the list is copied, not the items, so isSelect changes made on shared items show on
        // the next redraw, while adding or removing items in the caller's list does not.
        this.deviceNetConfigList = new ArrayList<>(deviceNetConfigs);
        this.addFromType = addFromType;
    }

    @Override
    public int getCount() {
        return deviceNetConfigList.size();
    }

    @Override
    public Object getItem(int position) {
        return deviceNetConfigList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids are not stable once updataList changes the list.
        return position;
    }

    public void updataList(List<DeviceNetConfig> deviceNetConfigList) {
        this.deviceNetConfigList = new ArrayList<>(deviceNetConfigList);
        notifyDataSetChanged();
    }

    public void openMultipleChoice(boolean isMultipleChoice) {
        this.isMultipleChoice = isMultipleChoice;
    }

    public void updateSelectIndex(boolean isChoice, int selectIndex) {
        this.isChoice = isChoice;
        this.selectIndex = selectIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ADMChangeIpListAdapter.ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.adm_changeip_list_item_view, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.tvDeviceIp = (TextView) convertView.findViewById(R.id.tv_device_ip);
            holder.imgSelectChoice = convertView.findViewById(R.id.img_select_choice);
            holder.imgDeviceType = (ImageView) convertView.findViewById(R.id.img_dm_device_id);
            holder.imgOpenWebUrl = convertView.findViewById(R.id.iv_web_broswer);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Guards against positions beyond the current list; the view is returned without being
        // rebound.
        if (deviceNetConfigList == null || deviceNetConfigList.size() <= position) {
            return convertView;
        }
        DeviceNetConfig deviceNetConfig = deviceNetConfigList.get(position);
        if (deviceNetConfig == null) {
            return convertView;
        }
        holder.tvDeviceIp.setText(deviceNetConfig.getStrIp());
        // The tick is shown only in multiple-choice mode, and its image follows the item's own
        // isSelect flag.
        if (isMultipleChoice) {
            holder.imgSelectChoice.setVisibility(View.VISIBLE);
            if (deviceNetConfigList.get(position).isSelect()) {
                holder.imgSelectChoice.setImageResource(R.drawable.adm_share_select);
            } else {
                holder.imgSelectChoice.setImageResource(R.drawable.adm_share_select_normal);
            }
        } else {
            holder.imgSelectChoice.setVisibility(View.GONE);
        }

        if (deviceSearchAdapterDelegate != null) {
            // This runs once per bound row and scans the whole list each time, so the delegate can
            // get the same value many times in one redraw.
            deviceSearchAdapterDelegate.isHasSelected(isHaveSelect());
        }
        // Each bind sets a new listener, replacing the one from the recycled row's earlier
        // position. The captured position is checked again on click because the list may have been
        // replaced since binding.
        holder.imgOpenWebUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position >= deviceNetConfigList.size()) {
                    BCLLog.e("position >= deviceNetConfigList.size()");
                    return;
                }
                DeviceNetConfig config = deviceNetConfigList.get(position);
                if (config == null) {
                    BCLLog.e("config==null");
                    return;
                }
                String ip = config.getStrIp();
                if (TextUtils.isEmpty(ip)) {
                    BCLLog.e("TextUtil.isEmpty(ip)");
                    return;
                }
                String url = BCLStringUtils.format("http://%s", ip);
                WebUtils.openWebWithUrlInBrowser(context, url);
            }
        });
        return convertView;
    }

    /**
     * Returns true as soon as a non-null item is selected; a null or empty list, or one with
     * nothing selected, gives false.
     */
    private boolean isHaveSelect() {
        if (deviceNetConfigList != null && deviceNetConfigList.size() > 0) {
            for (DeviceNetConfig host : deviceNetConfigList) {
                if (host == null) {
                    continue;
                }
                if (host.isSelect()) {
                    return true;
                }
            }
        } else {
            BCLLog.e("hostlist == null || hostlist.size() <= 0");
            return false;
        }
        return false;
    }

    /**
     * Skips null items, so a list whose non-null items are all selected counts as all selected; an
     * empty list gives false.
     */
    private boolean isSelectAll() {
        if (deviceNetConfigList != null && deviceNetConfigList.size() > 0) {
            for (DeviceNetConfig host : deviceNetConfigList) {
                if (host == null) {
                    continue;
                }
                if (!host.isSelect()) {
                    return false;
                }
            }
        } else {
            BCLLog.e("hostlist == null || hostlist.size() <= 0");
            return false;
        }
        return true;
    }


    public void setDelegate(ChangeIpSearchAdapterDelegate delegate) {
        this.deviceSearchAdapterDelegate = delegate;
    }

    /**
     * Caches the row's child views in the row's tag, so a recycled row does not look them up
     * again.
     */
    static class ViewHolder {
        TextView tvDeviceIp;
        ImageView imgDeviceType;
        ImageView imgSelectChoice;
        ImageView imgOpenWebUrl;
    }

    public interface ChangeIpSearchAdapterDelegate {
        void isHasSelected(boolean hasSelected);
    }
}
