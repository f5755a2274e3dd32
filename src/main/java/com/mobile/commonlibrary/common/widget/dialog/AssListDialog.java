/*
 * Shows a titled list of strings in a modal Dialog with a cancel button. init inflates the layout
 * and builds an inner RecyclerView adapter from the item list and listener given to the
 * constructor. It also makes the dialog non-cancelable, so only a row tap or cancel closes it.
 * Tapping a row dismisses the dialog and then reports the row index, while cancel dismisses
 * without reporting anything. The adapter reads the list's size directly, so the item list must be
 * non-null.
 */
package com.mobile.commonlibrary.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.commonlibrary.R;

import java.util.List;

/**
 * 列表展示弹框
 */
public class AssListDialog {
    private Context mContext;
    private Dialog dialog;
    private TextView title;
    private RecyclerView recycleview;
    /**
     * The adapter keeps this same list reference and does not copy it.
     */
    private List<String> items;
    private OnItemClickListener listener;
    private RecycleViewAdapter adapter;
    private TextView cancel;
    private String titleContent;

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public AssListDialog(Context mContext, String title, List<String> items, OnItemClickListener listener) {
        this.mContext = mContext;
        this.titleContent = title;
        this.items = items;
        this.listener = listener;
        init();
    }


    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void init() {
        dialog = new Dialog(mContext, R.style.Translucent_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_ass_list, null);
        title = view.findViewById(R.id.title);
        cancel = view.findViewById(R.id.cancel);
        recycleview = view.findViewById(R.id.recycleview);
        recycleview.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new RecycleViewAdapter(items, listener);
        recycleview.setAdapter(adapter);
        // Sets the title text as given, so a null title shows an empty title.
        title.setText(titleContent);
        dialog.setContentView(view);
        //设置点击屏幕Dialog不消失
        dialog.setCancelable(false);
        // Cancel only closes the dialog; the item listener is not called.
        cancel.setOnClickListener((v) -> {
            dismiss();
        });
    }


    public class RecycleViewAdapter extends RecyclerView.Adapter<RecycleViewAdapter.ViewHolder> {
        private List<String> list;
        private AssListDialog.OnItemClickListener listener;

        RecycleViewAdapter(List<String> list, AssListDialog.OnItemClickListener listener) {
            super();
            this.list = list;
            this.listener = listener;
        }

        @Override
        public AssListDialog.RecycleViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {//内部是布局文件区域的解析查找工作
            // Inflates against the parent with attachToRoot false, so the row gets RecyclerView
            // layout params and the RecyclerView itself adds it.
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_ass_list_item, parent, false);
            return new AssListDialog.RecycleViewAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AssListDialog.RecycleViewAdapter.ViewHolder holder, int position) {//用来显示每个滚动项的时候
            holder.item.setText(list.get(position));
            // Dismisses first, then calls the listener with the position bound to this row; with a
            // null listener the tap just closes the dialog.
            holder.item.setOnClickListener((v) -> {
                dismiss();
                if (listener != null) {
                    listener.onClick(position);
                }
            });
        }

        @Override
        public int getItemCount() {//返回要滚动项的个数
            return list.size();
        }


        /**
         * The single view with id item serves as both the row's label and its tap target.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            TextView item;

            ViewHolder(View view) {
                super(view);
                item = view.findViewById(R.id.item);
            }
        }
    }

}
