/*
 * Binds a list of HostAddState results to list rows, each showing a device identifier and a
 * colored add-result message. The adapter keeps the list reference it is given, either in the
 * constructor or through updataList, and reads it again on every getView call. It never calls
 * notifyDataSetChanged itself, so callers replace the list and then trigger the refresh. Each row
 * is inflated once, and its two TextViews are cached in a ViewHolder stored as the view's tag, so
 * recycled rows skip the findViewById lookups.
 */
package com.zalrevio.add.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrevio.R;
import com.zalrevio.add.bean.HostAddState;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

public class ADMAddSuccessDeviceAdapter extends BaseAdapter {
    private Context context;
    /**
     * May be null: getCount then reports 0 and getItem returns null, so a null list draws the same
     * as an empty one.
     */
    private List<HostAddState> hostlist;

   public ADMAddSuccessDeviceAdapter(Context context,List<HostAddState> hostlist){
       this.context = context;
       this.hostlist=hostlist;
   }
    @Override
    public int getCount() {
       if(hostlist ==null){
           return 0;
       }
        return hostlist.size();
    }

    @Override
    public Object getItem(int position) {
        if(hostlist ==null){
            return null;
        }
        return hostlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id only means "the item currently at this
        // index".
        return position;
    }

    /**
     * Only the reference is replaced; the ListView redraws only after the caller calls
     * notifyDataSetChanged, because nothing here triggers it.
     */
    public void updataList(List<HostAddState> list){
       this.hostlist=list;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ADMAddSuccessDeviceAdapter.ViewHolder holder;
        //复用convertView，减少重复加载布局
        if (null == convertView) {
            holder = new ADMAddSuccessDeviceAdapter.ViewHolder();
            // Inflated with a null parent, so the layout_* attributes on the row's root element
            // are not applied by the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.adm_add_device_lan_success_list_view, null);
            holder.deviceNum = (TextView) convertView.findViewById(R.id.text_device_num);
            holder.addState = (TextView) convertView.findViewById(R.id.text_device_add_state);
            convertView.setTag(holder);
        } else {
            holder = (ADMAddSuccessDeviceAdapter.ViewHolder) convertView.getTag();
        }
        // These guards return the recycled view untouched, so a null list, an out-of-range
        // position or a null entry leaves whatever text the row last showed.
        if(hostlist ==null || hostlist.size()<=0){return convertView;}
        if(hostlist.size()<=position){return convertView;}
       HostAddState hostAddState = hostlist.get(position);
        if(hostAddState==null){return convertView;}
        // The product id is shown by default; for the ALI connection type it is overwritten with
        // the device name passed through TDDataSDK decryPt.
        holder.deviceNum.setText(hostAddState.getHost().getStrProductId());
        if (hostAddState.getHost().getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                holder.deviceNum.setText(TDDataSDK.getInstance().decryPt(hostAddState.getHost().getDeviceName()));
        }
        // Maps the add-state code to a message: 0 means success and uses the theme's Style_Color,
        // and every other code uses red; an unlisted code such as 7 falls to the generic failure
        // text.
        switch (hostAddState.getAddState()){
            case 0:
                // The theme color lookup needs a Context; when it is null the row keeps its
                // previous text and color.
                if(context != null){
                      holder.addState.setText(BCLStringUtils.getString(R.string.adm_device_videoplay_favoritecolection_add_group_success));
                      holder.addState.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Style_Color));
                }
                break;
            case -10:
                if(TextUtils.isEmpty(hostAddState.getOwnerCaption())){
                    holder.addState.setText(BCLStringUtils.getString(R.string.adm_device_has_bind_tip));
                }else{
                  // With an owner caption the text becomes "<one> <caption> <two><three>", a space
                  // after each of the first two parts and none between the last two strings.
                  String error =BCLStringUtils.format("%s %s %s%s", BCLStringUtils.getString(R.string.adm_device_notaddtwice_one), hostAddState.getOwnerCaption(),BCLStringUtils.getString(R.string.adm_device_notaddtwice_two),
                            BCLStringUtils.getString(R.string.adm_device_notaddtwice_three)
                            );
                    holder.addState.setText(error);
                }
                holder.addState.setTextColor(context.getResources().getColor(R.color.red));
                break;
            case -30:
                holder.addState.setText(BCLStringUtils.getString(R.string.adm_device_videoplay_favoritecolection_group_name_is_existed));
                holder.addState.setTextColor(context.getResources().getColor(R.color.red));
                break;
            case -32:
                holder.addState.setText(BCLStringUtils.getString(R.string.adm_device_name_is_already_exist));
                holder.addState.setTextColor(context.getResources().getColor(R.color.red));
                break;
            case -22:
                holder.addState.setText(BCLStringUtils.getString(R.string.adm_device_notregister));
                holder.addState.setTextColor(context.getResources().getColor(R.color.red));
                break;
            case 105:
                holder.addState.setText(BCLStringUtils.getString(R.string.adm_device_notonline));
                holder.addState.setTextColor(context.getResources().getColor(R.color.red));
                break;
            default:
                holder.addState.setText(BCLStringUtils.getString(R.string.adm_device_remotesetting_add_user_failed));
                holder.addState.setTextColor(context.getResources().getColor(R.color.red));
                break;
        }
        return convertView;
    }
    /**
     * Holds the row's two TextViews so that a recycled row is rebound without new lookups.
     */
    static class ViewHolder {
        TextView deviceNum;
        TextView addState;

    }
}
