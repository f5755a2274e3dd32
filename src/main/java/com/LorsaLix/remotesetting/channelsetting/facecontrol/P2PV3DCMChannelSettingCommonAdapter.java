/*
 * Backs the picker's ListView with one of two data sources, chosen by the type given at
 * construction: type 0 shows face libraries as name-and-description rows, type 1 shows plain
 * strings. The owner supplies data through updateLibDate or updateNationsDate; each stores the
 * list reference and asks the view to redraw. Count, item and id all read from the list that
 * matches the type and treat a null list as empty.
 */
package com.LorsaLix.remotesetting.channelsetting.facecontrol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.LorsaLix.R;
import com.mobile.basesdk.bean.FaceLibraryInfo;

import java.util.List;

public class P2PV3DCMChannelSettingCommonAdapter extends BaseAdapter {

    /** 上下文 */
    private Context context;

    /** 文本选项集合 */
    private List<String> nationsList;

    /**人脸库列表集合*/
    private List<FaceLibraryInfo> libraryList;

    //适配器类型
    private int type;

    /**
     * 实例化适配器
     *
     * @param context 上下文
     * @param type 适配器类型，0为人脸库，1为文本选项
     */
    public P2PV3DCMChannelSettingCommonAdapter(Context context,int type)
    {
        this.context = context;
        this.type = type;
    }

    /**
     * Stores the caller's list reference; notifyDataSetChanged then makes the ListView query count
     * and rows again.
     */
    public void updateLibDate(List<FaceLibraryInfo> libraryList)
    {
        this.libraryList = libraryList;
        notifyDataSetChanged();
    }

    public void updateNationsDate(List<String> nationsList)
    {
        this.nationsList = nationsList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // A type other than 0 or 1 gives zero rows.
        if (type == 0)
        {
            if (this.libraryList == null)
            {
                return 0;
            }
            return this.libraryList.size();
        }
        if(type==1){
            if (this.nationsList == null)
            {
                return 0;
            }
            return this.nationsList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position)
    {
        if (type == 0)
        {
            if (this.libraryList == null)
            {
                return null;
            }
            return this.libraryList.get(position);
        }
        if(type==1){
            if (this.nationsList == null)
            {
                return null;
            }
            return this.nationsList.get(position);
        }
        // For an unknown type this returns a boxed Integer 0 instead of null.
        return 0;
    }

    @Override
    public long getItemId(int position)
    {
        if (type == 0)
        {
            if (this.libraryList == null)
            {
                return 0;
            }
            // The id is simply the row position.
            return position;
        }
        if(type==1){
            if (this.nationsList == null)
            {
                return 0;
            }
            return position;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        // The type is fixed for each adapter, so a recycled row always has this type's layout and
        // holder fields; txtLibText is looked up only for the two-line layout.
        if (convertView == null)
        {
            if (type == 0)
            {
            convertView = LayoutInflater.from(context).inflate(R.layout.p2pv3_dcm_adapter_channel_setting_common_list, null);
            }else {
                convertView = LayoutInflater.from(context).inflate(R.layout.p2pv3_dcm_adapter_channel_setting_common_list_single, null);
            }
            viewHolder = new ViewHolder();
            viewHolder.txtTimerZone = (TextView) convertView.findViewById(R.id.txt_timer_zone);
            if (type == 0)
          {
            viewHolder.txtLibText = (TextView) convertView.findViewById(R.id.txt_lib_text);
          }
            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (type == 0)
        {
            viewHolder.txtTimerZone.setText(libraryList.get(position).getLibName());
            viewHolder.txtLibText.setText(libraryList.get(position).getLibText());
        }else {
            viewHolder.txtTimerZone.setText(nationsList.get(position));
        }
        // Tags the main text view with its row position.
        viewHolder.txtTimerZone.setTag(position);

        return convertView;
    }

    static class ViewHolder
    {

        //主文本
        TextView txtTimerZone;

        //人脸库内容
        TextView txtLibText;

    }

}
