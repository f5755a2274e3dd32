/*
 * A bottom-anchored popup listing groups, one row per GroupInfo showing its name and channel count
 * out of 16. A placeholder shows instead when the list is null or empty. A tap on a row passes
 * that row's position to OnItemClickListener, and the back icon dismisses the popup. updateItems
 * swaps the list in both the popup and its adapter and refreshes the rows.
 */
package com.garsavia.realply.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.commonlibrary.common.utils.DisplayUtil;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.bean.GroupInfo;
import com.garsavia.R;

import java.util.ArrayList;
import java.util.List;

public class FavoriteButtomDialog extends PopupWindow {

    protected Context mContext;
    private RecyclerView recycleview;
    private RelativeLayout rlEmpty;
    private List<GroupInfo> groupList;

    private RecycleViewAdapter adapter;

    private ImageView ivBack;

    /**
     * The listener is stored before init() runs because init() passes it to the adapter.
     */
    public FavoriteButtomDialog(Context mContext, List<GroupInfo> groupList, OnItemClickListener listener) {
        super(mContext);
        this.mContext = mContext;
        this.groupList = groupList;
        this.listener = listener;
        init();
    }

    private void init() {
        View inflate = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.rm_dialog_buttom_favorite, null);
        setContentView(inflate);
        recycleview = inflate.findViewById(R.id.recycleview);
        rlEmpty = inflate.findViewById(R.id.rl_empty);
        recycleview.setLayoutManager(new LinearLayoutManager(mContext,RecyclerView.VERTICAL,false));
        // The placeholder only toggles visibility; the RecyclerView stays in the layout and simply
        // has no rows.
        if (groupList == null || groupList.size() == 0){
            rlEmpty.setVisibility(View.VISIBLE);
        }else{
            rlEmpty.setVisibility(View.GONE);
        }
        adapter = new RecycleViewAdapter(groupList, listener);
        recycleview.setAdapter(adapter);
        ivBack = inflate.findViewById(R.id.bcw_editable_menu_iv_back);
        // Not focusable and not dismissed by outside touches, so only the back icon or an explicit
        // dismiss() closes it.
        setFocusable(false);
        setTouchable(true);
        setOutsideTouchable(false);
        // With clipping off, the window may extend past the screen edges, for example over the
        // navigation bar area.
        setClippingEnabled(false);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Call this after the groups change; both the popup's list and the adapter's list must point
     * at the new data before notifyDataSetChanged rebinds the rows.
     */
    public void  updateItems(List<GroupInfo> groupList){
        this.groupList = groupList;
        if (groupList == null || groupList.size() == 0){
            rlEmpty.setVisibility(View.VISIBLE);
        }else{
            rlEmpty.setVisibility(View.GONE);
        }
        if (adapter != null){
            adapter.groupList = groupList;
            adapter.notifyDataSetChanged();
        }
    }

    public void showBottom(View props) {
        // Raises the popup above the navigation bar by that bar's height, as reported by
        // DisplayUtil.
        showAtLocation(props, Gravity.BOTTOM, 0, DisplayUtil.getNavigationBarHeightIfRoom(mContext));
    }

    /**
     * Only the popup's field changes here; the adapter keeps the listener it was built with.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private OnItemClickListener listener;

    public interface OnItemClickListener{
        void onClick(int position);
    }

    public class RecycleViewAdapter extends RecyclerView.Adapter<RecycleViewAdapter.ViewHolder>{
        private List<GroupInfo> groupList;
        private OnItemClickListener listener;

        public RecycleViewAdapter(List<GroupInfo> groupList, OnItemClickListener listener) {
            this.groupList = groupList;
            this.listener = listener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rm_dialog_favorite_bottom_item, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
            // A row whose group or channel list is null returns early, so it keeps whatever the
            // recycled holder showed before.
            if (groupList == null || groupList.size() == 0){
                return;
            }
            GroupInfo groupInfo = groupList.get(position);
            if (groupInfo == null){
                return;
            }
            ArrayList<GroupChannel> group_channels = groupInfo.getGroup_channels();
            if (group_channels == null){
                return;
            }
            viewHolder.tvFavoriteName.setText(groupInfo.getGroup_name());
            // For example, a group with 5 channels shows "5/16".
            viewHolder.tvFavoriteNum.setText(String.format("%d/16",group_channels.size()));
            // The divider is hidden on the last row only.
            if (position == groupList.size() - 1){
                viewHolder.divice.setVisibility(View.GONE);
            } else {
                viewHolder.divice.setVisibility(View.VISIBLE);
            }
            viewHolder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured when the row is bound, so it can be stale if items
                    // move without a full rebind.
                    listener.onClick(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            if (groupList == null){
                return 0;
            }
            return groupList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout item;
            ImageView ivItem;
            TextView tvFavoriteName;
            TextView tvFavoriteNum;
            View divice;

            ViewHolder(View itemView) {
                super(itemView);
                item = (RelativeLayout) itemView.findViewById(R.id.item);
                ivItem = (ImageView) itemView.findViewById(R.id.iv_item);
                tvFavoriteName = (TextView) itemView.findViewById(R.id.tv_favorite_name);
                tvFavoriteNum = (TextView) itemView.findViewById(R.id.tv_favorite_num);
                divice = itemView.findViewById(R.id.divice);
            }
        }
    }
}
