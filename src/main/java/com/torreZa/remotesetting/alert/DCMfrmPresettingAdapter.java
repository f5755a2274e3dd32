/*
 * Backs a list of numbered rows, one per element of the given list, each showing its 1-based
 * position; the elements themselves are never displayed. The row stored by recordPosition is drawn
 * with a highlight color. After updateList or recordPosition, callers have to notify the adapter,
 * as BaseAdapter requires, before the rows redraw.
 */
package com.torreZa.remotesetting.alert;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torreZa.R;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.List;

public class DCMfrmPresettingAdapter extends BaseAdapter {
    private Context mContext;
    private List list;
    /**
     * -1 means no row is highlighted, since positions start at 0.
     */
    private int currentItem = -1;

    public DCMfrmPresettingAdapter(Context context , List l){
        mContext = context;
        list = l;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? position : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return list == null ? position : position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        PresettingHolderChild holderChild;
        // Recycled row views keep their holder in the tag, so a reused view skips inflation and
        // the view lookup.
        if (view == null) {
            holderChild = new PresettingHolderChild();
            view = LayoutInflater.from(mContext).inflate(R.layout.dcm_activity_presetting_list, null);
            holderChild.numTxt = view.findViewById(R.id.num_txt);
            view.setTag(holderChild);
        } else {
            holderChild = (PresettingHolderChild) view.getTag();
        }
        //选中样式
        for (int i =0;i<list.size();i++){
            // A recycled view keeps the previous row's background, so both branches set a color.
            if(currentItem == position){
                view.setBackgroundColor(mContext.getResources().getColor(R.color.device_share_dlg_background));
            }else{
                view.setBackgroundColor(Color.WHITE);
            }
        }

        // Position 0 shows "1" and position 4 shows "5".
        holderChild.numTxt.setText(String.valueOf(position + 1));

        return view;
    }

    public void updateList(List l){
        // A null list is ignored and the previous list stays.
        if(l == null){
            BCLLog.e("list == null");
            return;
        }
        list = l;
    }

    public void recordPosition(int position){
        currentItem = position;
    }

    private class PresettingHolderChild{
        private TextView numTxt;
    }
}
