/*
 * Shows saved login accounts in a popup list, up to 160dp tall, and reports row taps and delete
 * taps to one Listener. The caller builds the window, passes accounts through setData and sets a
 * Listener. On a delete callback the caller may call removeLoginAccount, which drops the entry,
 * clears that account's verify time and closes the window once the list is empty. The inner
 * Adapter binds rows, and its click handlers read the listener when clicked, so setListener may be
 * called before or after setData.
 */
package com.brirevio.login.weight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mobile.basesdk.bean.LoginAccount;
import com.mobile.commonlibrary.common.utils.DisplayUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.brirevio.login.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮账号列表
 */
public class AccountListPopupWindow extends PopupWindow {

    /**
     * Used to inflate the content view and to build the list's layout manager.
     */
    private Context mContext;

    private MaxHeightRecyclerView rvList;
    private Adapter adapter;

    private Listener listener;

    public AccountListPopupWindow(Context context, int width, int height) {
        super(width, height);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // Transparent, so only the inflated layout's own drawing is visible around the list.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //外部不可点击
        setOutsideTouchable(false);

        // Inflated without a parent, so the popup's size comes from the width and height given to
        // the constructor.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.um_view_account_list_popup_window, null);
        setContentView(contentView);

        initContentView(contentView);
    }

    private void initContentView(View contentView) {
        rvList = contentView.findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvList.setLayoutManager(layoutManager);
        // The list wraps its rows up to this height and scrolls past it, because
        // MaxHeightRecyclerView measures with an AT_MOST cap.
        rvList.setMaxHeight(DisplayUtil.dip2px(160));//最大高度160dp

        adapter = new Adapter();
        rvList.setAdapter(adapter);
    }

    /**
     * Replaces the whole list shown. The adapter is created during construction, so the null check
     * does not skip in normal use.
     */
    public void setData(ArrayList<LoginAccount> userArrayList) {
        if (adapter != null) {
            adapter.setNewData(userArrayList);
        }
    }

    public class Adapter extends BaseQuickAdapter<LoginAccount, Adapter.ViewHolder> {

        public Adapter() {
            super(R.layout.um_item_account_list_popup_window);
        }

        @Override
        protected void convert(final ViewHolder viewHolder, final LoginAccount user) {
            if (viewHolder == null || user == null) {
                return;
            }

            if (user.getAccount() == null) {
                user.setAccount("");
            }

            // Only the last row hides its divider: with 3 accounts, positions 0 and 1 show it and
            // position 2 hides it. Rows are recycled, so the visible branch must reset a divider
            // hidden earlier.
            if (viewHolder.getAdapterPosition() == (getData().size() - 1)) {
                viewHolder.vLine.setVisibility(View.GONE);
            } else {
                viewHolder.vLine.setVisibility(View.VISIBLE);
            }
            viewHolder.tvAccount.setText(user.getAccount());
            // Selecting closes the window before notifying. The position is read at click time,
            // not bind time. Without a listener the tap does nothing and the window stays open.
            viewHolder.tvAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AccountListPopupWindow.this.listener != null) {
                        dismiss();
                        listener.onItemSelect(user, viewHolder.getAdapterPosition());
                    }
                }
            });

            // Delete neither removes the row nor closes the window; the listener decides, for
            // example by calling removeLoginAccount.
            viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AccountListPopupWindow.this.listener != null) {
                        AccountListPopupWindow.this.listener.onClickDelete(user, viewHolder.getAdapterPosition());
                    }
                }
            });
        }

        /**
         * Looks up the row's three child views once per inflated row, so binding does not search
         * again.
         */
        public class ViewHolder extends BaseViewHolder {

            TextView tvAccount;
            ImageView ivDelete;
            View vLine;

            public ViewHolder(View itemView) {
                super(itemView);
                tvAccount = itemView.findViewById(R.id.tv_account);
                ivDelete = itemView.findViewById(R.id.iv_delete);
                vLine = itemView.findViewById(R.id.v_line);
            }
        }
    }

    /**
     * 剔除指定账号
     */
    public void removeLoginAccount(LoginAccount user) {
        // Uses equals through contains and remove, so only the first matching entry is dropped.
        // Removing the last entry closes the window. Any exception is logged and the list stays as
        // it was at that point.
        if (user == null) {
            BCLLog.e("removeLoginAccount:user == null");
            return;
        }

        try {
            List<LoginAccount> data = adapter.getData();
            if (data != null && data.contains(user)) {
                data.remove(user);
                LoginUtils.cleanVerifyTime(user.getUserId());//清除该账号的验证时间
                if (data.size() == 0) {
                    dismiss();
                }

                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            BCLLog.e("viewHolder.ivDelete.OnClick:" + e.getMessage());
        }
    }

    /**
     * 设置监听
     */
    public void setListener(Listener listener) {
        // Replaces any earlier listener; null turns off both callbacks.
        this.listener = listener;
    }

    public interface Listener {
        void onItemSelect(LoginAccount user, int position);

        void onClickDelete(LoginAccount user, int position);
    }
}
