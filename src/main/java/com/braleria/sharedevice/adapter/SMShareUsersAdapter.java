/*
 * Lists users in a RecyclerView, each row showing the user name and, in parentheses, the phone
 * number or email when it differs from the name. The adapter keeps its own list, which setNewData
 * replaces as a whole, and reports row taps to an OnItemClickListener by position.
 */
package com.braleria.sharedevice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.commonlibrary.common.common.User;
import com.braleria.R;

import java.util.ArrayList;
import java.util.List;

public class SMShareUsersAdapter extends RecyclerView.Adapter<SMShareUsersAdapter.ViewHolder> {
    List<User> lists;
    OnItemClickListener onItemClickListener;
    Context context;

    public SMShareUsersAdapter(Context context) {
        this.context = context;
        this.lists = new ArrayList<>();
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * are not shown until this is called again; datas must not be null, since ArrayList.addAll
     * throws on null.
     */
    public void setNewData(List<User> datas) {
        this.lists.clear();
        this.lists.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating without a parent drops the root layout params, so they are set here to fill
        // the parent's width and wrap the height.
        View view = View.inflate(context, R.layout.sm_share_users_item, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int pos) {
        User user = lists.get(pos);
        if (user != null) {
            String name = user.getUserName() == null ? "" : user.getUserName();
            holder.tvUserName.setText(name);
            String phone = user.getPhoneNum();
            if (TextUtils.isEmpty(phone)) {
                phone = user.getEmail();
            }
            // The contact falls back to email when the phone is empty. If it equals the name, as
            // for a user named after their phone number, the second line is made invisible rather
            // than gone, so the row keeps its height.
            if (name.equals(phone)) {
                holder.tvUserPhone.setVisibility(View.INVISIBLE);
            } else {
                holder.tvUserPhone.setVisibility(View.VISIBLE);
                holder.tvUserPhone.setText("(" + phone + ")");
            }
        }
        // The position is captured when the row is bound and passed as is to the listener on tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvUserName;
        TextView tvUserPhone;

        public ViewHolder(View itemView) {
            super(itemView);
            tvUserName = itemView.findViewById(R.id.tv_item_user_name);
            tvUserPhone = itemView.findViewById(R.id.tv_item_user_phone);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
