/*
 * Shows a list of IP strings, one adm_item_activation_ip_list row per entry, with the IP as the
 * tv_ip text. updateData keeps the given list itself rather than a copy and calls
 * notifyDataSetChanged, so every visible row is rebound and getItemCount follows the new size.
 */
package com.zalrevio.activation.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrevio.R;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.List;

public class ADMDeviceActivationIpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before the first updateData.
     */
    private List<String> data = new ArrayList<>();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adm_item_activation_ip_list, parent, false);
        return new NormalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (data == null || data.size() < position) {
            BCLLog.e("data == null || data.size() < position");
            return;
        }
        String ip = data.get(position);
        // onCreateViewHolder only ever creates NormalViewHolder, so this check always passes for
        // holders from this adapter.
        if (holder instanceof NormalViewHolder) {
            ((NormalViewHolder) holder).ipTv.setText(ip);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void updateData(List<String> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    static class NormalViewHolder extends RecyclerView.ViewHolder {
        TextView ipTv;

        public NormalViewHolder(@NonNull View itemView) {
            super(itemView);
            ipTv = itemView.findViewById(R.id.tv_ip);
        }
    }
}
