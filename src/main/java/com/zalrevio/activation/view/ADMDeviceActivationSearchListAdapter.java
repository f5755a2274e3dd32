/*
 * Binds search-result hosts to list rows and keeps each host's selection on the Host object itself
 * through setSelect and isSelect. Each row shows a text chosen by addFromType, a check mark and an
 * activation status. Hosts whose activation value is 1 are shown as activated and cannot be
 * checked, either by tapping or through selectAll. After a check-box tap, and each time a row is
 * bound, the adapter tells the delegate whether any host is selected and whether all selectable
 * hosts are. The owner supplies the list in the constructor, replaces it with updataList and calls
 * notifyDataSetChanged itself.
 */
package com.zalrevio.activation.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrevio.R;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

public class ADMDeviceActivationSearchListAdapter extends BaseAdapter {
    private Context context;
    private boolean isChoice;//是否选择
    private int selectIndex = -1;
    private List<Host> hostlist;
    private DeviceSearchAdapterDelegate deviceSearchAdapterDelegate;
    private int addFromType;//添加的入口
    public ADMDeviceActivationSearchListAdapter(Context context, List<Host> hostlist, int addFromType) {
        this.context = context;
        this.hostlist = hostlist;
        this.addFromType = addFromType;
    }

    @Override
    public int getCount() {

        // Dereferences hostlist directly, so the constructor and updataList need a non-null list;
        // the activity drops null lists before passing them on.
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

    /**
     * Only swaps the reference, so the caller must call notifyDataSetChanged for the rows to
     * redraw.
     */
    public void updataList(List<Host> hostlist) {
        this.hostlist = hostlist;
    }

    public void updateSelectIndex(boolean isChoice, int selectIndex) {
        this.isChoice = isChoice;
        this.selectIndex = selectIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a view is inflated only when none is offered, and its ViewHolder is
        // stored in the tag so later binds skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adm_activation_list_item_view, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.deviceSearchTextIport = (TextView) convertView.findViewById(R.id.device_device_text_iport);
            holder.imgSelectChoice = (ImageView) convertView.findViewById(R.id.iv_select_choice);
            holder.flSelectChoice = (FrameLayout) convertView.findViewById(R.id.fl_select_choice);
            holder.activationStatus = convertView.findViewById(R.id.tv_activation_status);
            holder.arrowRightIv = convertView.findViewById(R.id.tv_arrow_right);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (hostlist.size() < position) {
            BCLLog.e("hostlist.size() < position");
            return convertView;
        }

        final Host host = hostlist.get(position);
        // Codes 2001 and 2006 show the product id and 2002 shows the address; any other value
        // leaves this text untouched.
        if (addFromType == 2001) {
            holder.deviceSearchTextIport.setText(host.getStrProductId());
        } else if (addFromType == 2002) {
            holder.deviceSearchTextIport.setText(host.getAddress());
        } else if (addFromType == 2006) {
            holder.deviceSearchTextIport.setText(host.getStrProductId());
        }

        // The check mark is set on every bind because a recycled view still carries the image of
        // the row it last showed.
        if (host.isSelect()) {
            holder.imgSelectChoice.setImageResource(R.drawable.adm_share_select);
        } else {
            holder.imgSelectChoice.setImageResource(R.drawable.adm_share_select_normal);
        }

        if (host.getActivation() == 1) {    // 设备是已激活状态
            holder.activationStatus.setText(BCLStringUtils.getString(R.string.adm_wifiipc_already_active));
            holder.activationStatus.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Style_Color));
            holder.arrowRightIv.setVisibility(View.INVISIBLE);
        } else {
            holder.activationStatus.setText(BCLStringUtils.getString(R.string.adm_device_goto_active));
            holder.activationStatus.setTextColor(context.getColor(R.color.dm_color_not_activated));
            holder.arrowRightIv.setVisibility(View.VISIBLE);
        }


        // The anonymous listener needs a final copy of the holder. Each bind replaces the
        // listener, so it always acts on the host currently shown in that row.
        final ViewHolder itemHolder = holder;
        holder.flSelectChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 已激活的设备不可点击
                if (host.getActivation() == 1) {
                    return ;
                }
                // Toggles the host in place and updates only this row's image instead of redrawing
                // the list, then reports to the delegate so the activate button follows the new
                // selection.
                host.setSelect(!host.isSelect());
                if (host.isSelect()) {
                    itemHolder.imgSelectChoice.setImageResource(R.drawable.adm_share_select);
                } else {
                    itemHolder.imgSelectChoice.setImageResource(R.drawable.adm_share_select_normal);
                }
                if (deviceSearchAdapterDelegate != null) {
                    deviceSearchAdapterDelegate.isHasSelected(isHaveSelect());
                    deviceSearchAdapterDelegate.isSelectAll(isSelectAll());
                }
            }
        });

        // Reporting on every bind keeps the owner's buttons in step after selectAll or a list
        // refresh, at the cost of two scans of the list for each bound row.
        if (deviceSearchAdapterDelegate != null) {
            deviceSearchAdapterDelegate.isHasSelected(isHaveSelect());
            deviceSearchAdapterDelegate.isSelectAll(isSelectAll());
        }
        return convertView;
    }

    /**
     * 全选或取消全选
     */
    public void selectAll() {
        boolean isSelectAll = false;//是否全选

        // If any host is selected, everything is cleared. Otherwise every non-null host that is
        // not activated is selected. For example, with A selected and B and C not, all three end
        // up cleared; with none selected, A, B and C all become selected unless one of them is
        // activated.
        if (hostlist != null && hostlist.size() > 0) {
            isSelectAll = isHaveSelect();
            if (isSelectAll) {
                for (Host host : hostlist) {
                    if (host == null) {
                        continue;
                    }
                    host.setSelect(false);
                }
            } else {
                for (Host host : hostlist) {
                    if (host == null || host.getActivation() == 1 ) { // 设备已激活，则不可选
                        continue;
                    }
                    host.setSelect(true);
                }
            }
            // Redrawing here makes each bound row report the new state to the delegate.
            notifyDataSetChanged();
        } else {
            BCLLog.e("hostlist == null || hostlist.size() <= 0");
        }
    }

    /**
     * 是否有选择设备
     */
    private boolean isHaveSelect() {
        // Stops at the first selected host and skips null entries; a null or empty list is logged
        // and gives false.
        boolean isHave = false;
        if (hostlist != null && hostlist.size() > 0) {
            for (Host host : hostlist) {
                if (host == null) {
                    continue;
                }
                if (host.isSelect()) {
                    isHave = true;
                    break;
                }
            }
        } else {
            BCLLog.e("hostlist == null || hostlist.size() <= 0");
        }
        return isHave;
    }

    /**
     * 是否全选
     */
    private boolean isSelectAll() {
        // Null entries are ignored and an empty list gives false. Because selectAll never selects
        // activated hosts, they are not counted, so a list with 1 activated host among 3 reports
        // true after selectAll.
        boolean isSelectAll = false;
        if (hostlist != null && hostlist.size() > 0) {
            isSelectAll = true;
            for (Host host : hostlist) {
                if (host == null || host.getActivation() == 1) {
                    continue;
                }
                if (!host.isSelect()) {
                    isSelectAll = false;
                    break;
                }
            }
        } else {
            BCLLog.e("hostlist == null || hostlist.size() <= 0");
        }
        return isSelectAll;
    }

    public void setDelegate(DeviceSearchAdapterDelegate deviceSearchAdapterDelegate) {
        this.deviceSearchAdapterDelegate = deviceSearchAdapterDelegate;
    }

    static class ViewHolder {
        TextView deviceSearchTextIport;
        ImageView imgSelectChoice;
        FrameLayout flSelectChoice;
        TextView activationStatus;
        ImageView arrowRightIv;
    }

    /**
     * Callbacks to the owner: isHasSelected receives whether any host is selected, and isSelectAll
     * receives whether every non-activated host is selected.
     */
    public interface DeviceSearchAdapterDelegate {
        void isHasSelected(boolean isHas);

        void isSelectAll(boolean isSelectAll);
    }
}
