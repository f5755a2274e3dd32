/*
 * RecyclerView adapter that shows each string of a list in the tv_ip text view of its own inflated
 * row. updateData replaces the whole list and redraws every row; the activity feeds it the
 * presenter's IP list.
 */
package com.belrotor.activation.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrotor.R;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.List;

public class DMDeviceActivationIpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 before the first update.
     */
    private List<String> data = new ArrayList<>();

    /**
     * 创建Holder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dm_item_activation_ip_list, parent, false);
        return new NormalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (data == null || data.size() < position) {
            BCLLog.e("data == null || data.size() < position");
            return;
        }
        String ipRes = data.get(position);
        if (holder instanceof NormalViewHolder) {
            ((NormalViewHolder) holder).ipTv.setText(ipRes);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Keeps the caller's list itself rather than a copy and redraws all rows instead of computing
     * changes. It expects a non-null list; the activity checks for null before calling.
     */
    public void updateData(List<String> dataList) {
        data = dataList;
        notifyDataSetChanged();
    }

    static class NormalViewHolder extends RecyclerView.ViewHolder {

        TextView ipTv;

        /**
         * Looks up the row's text view once, so binding only has to set the text.
         */
        public NormalViewHolder(View view) {
            super(view);
            ipTv = (TextView) view.findViewById(R.id.tv_ip);
        }

    }
}
