/*
 * Shows a focusable list of add-device choices in a PopupWindow whose size the caller gives. The
 * constructor inflates the content and builds a RecyclerView with a vertical LinearLayoutManager,
 * a drawable divider and a BaseQuickAdapter. Callers then supply rows through setData and register
 * a Listener. Tapping a row closes the popup and reports that row's bean and adapter position to
 * the listener.
 */
package com.belrotor.manager.weight;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrotor.R;
import com.belrotor.manager.bean.AddDevicePopBean;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;

/**
 * 添加设备
 */
public class AddDeviceListPopupWindow extends PopupWindow {
    /**
     * Used for inflation and resource lookups; initContentView stops early when it is null, which
     * leaves rvList and adapter unset.
     */
    private Context mContext;
    private RecyclerView rvList;
    private Adapter adapter;
    /**
     * Optional; while it is null, tapping a row neither closes the popup nor reports anything.
     */
    private Listener listener;

    public AddDeviceListPopupWindow(Context context , int width ,int height) {
        super(width,height);
        this.mContext = context;
        initView();
    }
    private void initView(){
        // Color 0 is fully transparent, so only the inflated layout shows inside the window
        // bounds.
        setBackgroundDrawable(new ColorDrawable(0));
        //设置点击外部关闭
        setFocusable(true);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dm_view_add_device_popup_window, null);
        setContentView(contentView);
        //初始化
        initContentView(contentView);
    }

    private void initContentView(View contentView){
        if(mContext == null){
            BCLLog.e("mContext == null");
            return;
        }

        //实列化列表
        rvList = contentView.findViewById(R.id.rv);
        //设置布局管理器（必须）
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        //添加分割线
        Drawable mDivider = mContext.getResources().getDrawable(R.drawable.dm_device_pop_line);
        // DividerItemDecoration has no import here, so it resolves to the class in this same
        // package, built from the context and the divider drawable.
        DividerItemDecoration decoration = new DividerItemDecoration(mContext, mDivider);
        rvList.addItemDecoration(decoration);
        //实列化适配器
        adapter = new Adapter();
        //设置内容adapter
        rvList.setAdapter(adapter);
    }

    /**
     * 设置内容数据
     */
    public void setData(ArrayList<AddDevicePopBean> managerBeans){
        // adapter is null only when initContentView returned early, and then the new data is
        // dropped silently.
        if(adapter!=null){
            adapter.setNewData(managerBeans);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
    public interface Listener {
        void onClickItem(AddDevicePopBean addDevicePopBean, int pos);
    }

    /**
     * 内容适配器
     */
    public class Adapter extends BaseQuickAdapter<AddDevicePopBean,Adapter.ViewHolder> {
        /**
         * Each row inflates dm_item_add_device_popup_window, and its holder looks up the row's
         * views once.
         */
        public Adapter() {
            super(R.layout.dm_item_add_device_popup_window);
        }

        @Override
        protected void convert(ViewHolder viewHolder, final AddDevicePopBean addDevicePopBean) {
            if(viewHolder == null || addDevicePopBean == null){
                BCLLog.e("viewHolder == null || addDevicePopBean == null");
                return;
            }
            // The icon comes from the bean as a drawable resource id and the label from getIcName.
            viewHolder.ivAdd.setImageResource(addDevicePopBean.getIcId());
            viewHolder.tvAdd.setText(addDevicePopBean.getIcName());
            viewHolder.clItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        // The popup is dismissed before the callback runs, so a listener that
                        // opens another window finds this one already closed.
                        dismiss();
                        // getAdapterPosition is read at click time rather than captured at bind
                        // time, so it follows later inserts or removals; RecyclerView returns
                        // NO_POSITION (-1) if the row is no longer laid out.
                        listener.onClickItem(addDevicePopBean,viewHolder.getAdapterPosition());
                    }
                }
            });
        }
        /**
         * Holds the icon, the label and the clickable root, each found by id in the row view.
         */
        public class ViewHolder extends BaseViewHolder{
            ImageView ivAdd;
            TextView tvAdd;
            ConstraintLayout clItem;
            public ViewHolder(View inflate) {
                super(inflate);
                ivAdd = inflate.findViewById(R.id.iv_add);
                tvAdd = inflate.findViewById(R.id.tv_add);
                clItem = inflate.findViewById(R.id.cl_item);
            }
        }
    }
}
