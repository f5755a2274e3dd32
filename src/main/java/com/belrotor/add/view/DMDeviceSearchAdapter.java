/*
 * Backs a device-search list of Host entries, filling each row with a label and type icon chosen
 * by addFromType, plus a check image when multiple choice is on. Selection state lives on each
 * Host's isSelect flag, not in the adapter. Every time a row is bound, the adapter scans the whole
 * list and tells the optional delegate whether any host and whether all hosts are selected.
 * Callers that toggle Host flags or switch modes must call notifyDataSetChanged to refresh both
 * the rows and the delegate.
 */
package com.belrotor.add.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrotor.R;
import com.mobile.commonlibrary.common.utils.L;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import java.util.List;

public class DMDeviceSearchAdapter extends BaseAdapter {

    /**
     * Held by reference and read directly by getCount and getItem, so it must not be null once the
     * list view asks for a count.
     */
    private List<Host> hostlist;
    private Context context;

    private int addFromType; //添加类型 映射快接添加的id 或ip
    /**
     * Read only in getView; changing it through openMultipleChoice takes effect on screen only
     * when rows are rebound.
     */
    private boolean isMultipleChoice;
    private boolean isChoice;
    private int selectIndex = -1;
    private DeviceSearchAdapterDelegate deviceSearchAdapterDelegate;

    public DMDeviceSearchAdapter(Context context, List<Host> hostlist, int addFromType){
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
        // Ids are the row positions, so they are not stable across a list swap.
        return position;
    }

    /**
     * Swaps the list reference and rebinds the rows, which also re-reports the selection summary
     * to the delegate.
     */
    public void updataList(List<Host> hostlist){
        this.hostlist = hostlist;
        notifyDataSetChanged();
    }

    public void openMultipleChoice(boolean isOpen){
        this.isMultipleChoice = isOpen;
    }

    public void updateSelectIndex(boolean isChoice, int selectIndex) {
        this.isChoice = isChoice;
        this.selectIndex = selectIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder ;
        // Only new rows are inflated and get their three views cached in the tag; recycled rows
        // reuse the holder without findViewById.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.dm_device_add_dlgipportitem_view, null);
            mViewHolder = new ViewHolder();
            convertView.setTag(mViewHolder);
            mViewHolder.deviceSearchTextIport = convertView.findViewById(R.id.device_device_text_iport);
            mViewHolder.imgSelectChoice = convertView.findViewById(R.id.img_select_choice);
            mViewHolder.imgDeviceType = convertView.findViewById(R.id.img_dm_device_id);
        }else{
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Decrypted for every row, though only the 2001 ALI case and the 2007 case display it.
        String nDevID = TDDataSDK.getInstance().decryPt(hostlist.get(position).getDeviceName());

        // 2001 shows the product id with the id icon, 2002 the address, 2006 the product id with
        // the ip icon, and 2007 the decrypted name; any other value sets neither, so a recycled
        // row keeps its earlier text and icon.
        if (addFromType == 2001) {
            mViewHolder.deviceSearchTextIport.setText(hostlist.get(position).getStrProductId());
            mViewHolder.imgDeviceType.setImageResource(R.drawable.dm_device_add_id);
            // This check runs after the defaults above, so for ALI hosts the decrypted name and sn
            // icon replace the product id.
            if (hostlist.get(position).getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
                mViewHolder.deviceSearchTextIport.setText(nDevID);
                mViewHolder.imgDeviceType.setImageResource(R.drawable.dm_sn);
            }
        } else if (addFromType == 2002) {
            mViewHolder.deviceSearchTextIport.setText(hostlist.get(position).getAddress());
            mViewHolder.imgDeviceType.setImageResource(R.drawable.device_add_ip);
        } else if (addFromType == 2006) {
            mViewHolder.deviceSearchTextIport.setText(hostlist.get(position).getStrProductId());
            mViewHolder.imgDeviceType.setImageResource(R.drawable.device_add_ip);
        } else  if (addFromType == 2007) {
            mViewHolder.deviceSearchTextIport.setText(nDevID);
            mViewHolder.imgDeviceType.setImageResource(R.drawable.dm_sn);
        }


        // The check image mirrors each host's isSelect flag only in multiple-choice mode;
        // otherwise it is removed from the layout.
        if(isMultipleChoice) {
            mViewHolder.imgSelectChoice.setVisibility(View.VISIBLE);
            if( hostlist.get(position).isSelect() ){
                mViewHolder.imgSelectChoice.setImageResource(R.drawable.dm_share_select);
            }else {
                mViewHolder.imgSelectChoice.setImageResource(R.drawable.dm_share_select_normal);
            }
        }
        else {
            mViewHolder.imgSelectChoice.setVisibility(View.GONE);
        }


        // Runs on every row bind, so during scrolling the delegate is called repeatedly and each
        // call walks the full list twice.
        if( deviceSearchAdapterDelegate != null) {
            deviceSearchAdapterDelegate.isHasSelected(isHaveSelect());
            deviceSearchAdapterDelegate.isSelectAll( isSelectAll());
        }

        return convertView;
    }

    //检索列表中是否选中某个元素
    private boolean isHaveSelect(){
        // A null or empty list reports false, so the delegate sees no selection.
        if( hostlist == null || hostlist.size()<= 0 ){
            L.e("hostlist == null || hostlist.size() <= 0");
            return false;
        }

        boolean isHave = false;
        // Stops at the first selected host; null entries are skipped.
        for(Host nHost : hostlist){
            if(nHost !=null) {
                if (nHost.isSelect()) {
                    isHave = true;
                    break;
                }
            }
        }

        return isHave;
    }


    /**
     * Returns true unless a non-null host is unselected; for example [selected, null] gives true,
     * and so does a list holding only nulls.
     */
    private boolean isSelectAll(){
        if( hostlist == null || hostlist.size()<= 0 ){
            L.e("hostlist == null || hostlist.size() <= 0");
            return false;
        }

        boolean isAll = true;
        for(Host nHost : hostlist){
            if(nHost !=null) {
                if ( !nHost.isSelect()) {
                    isAll = false;
                    break;
                }
            }
        }

        return isAll;
    }

    static class ViewHolder {
        TextView deviceSearchTextIport;
        ImageView imgSelectChoice;
        ImageView imgDeviceType;
    }

    /**
     * Passing null stops the selection callbacks from getView.
     */
    public void setDelegate(DeviceSearchAdapterDelegate deviceSearchAdapterDelegate){
        this.deviceSearchAdapterDelegate = deviceSearchAdapterDelegate;
    }

    public interface DeviceSearchAdapterDelegate{

        void isHasSelected(boolean isSelectedAny);

        void isSelectAll(boolean isSelectedAll);
    }
}
