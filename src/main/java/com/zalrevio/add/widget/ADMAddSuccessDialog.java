/*
 * Shows a dialog listing the HostAddState entries with a single confirm button. onCreate inflates
 * the layout and binds the views. updateList creates the adapter on its first call and refreshes
 * it with the new list on later calls. The list view is only bound in onCreate, so updateList
 * belongs after the dialog has been created. Tapping confirm notifies the optional listener and
 * then dismisses the dialog.
 */
package com.zalrevio.add.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrevio.R;
import com.zalrevio.add.bean.HostAddState;
import com.zalrevio.add.view.ADMAddSuccessDeviceAdapter;

import java.util.List;

/**
 * 添加到公网成功弹窗
 */

public class ADMAddSuccessDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private ListView listView;
    private ADMAddSuccessDeviceAdapter addSuccessDeviceAdapter;
    private String sureStr;// 确定显示的文字
    private TextView sureText;// 确定按钮
    private OnSureListener listener;// 确定按钮被点击了的监听器
    private List<HostAddState> hostAddStates;

    public ADMAddSuccessDialog(Context context, int theme, OnSureListener listener) {
        super(context, theme);
        this.mContext = context;
        this.listener = listener;
    }

    /**
     * The layout and views are set up here rather than in the constructor, so the views exist only
     * once the dialog has been created.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.adm_dialog_device_lan_add_success, null);
        setContentView(view);

        intView();// 初始化按钮和列表
        addListener();// 初始化按钮事件
    }

    private void intView() {
        sureText = (TextView) findViewById(R.id.txt_share_to_public_sure);
        listView = (ListView) findViewById(R.id.list_add_success);
    }

    /**
     * The first call attaches a new adapter; later calls push the list into the existing adapter
     * and notify it, so the list view keeps a single adapter.
     */
    public void updateList(List<HostAddState> list) {
        if (addSuccessDeviceAdapter == null) {
            addSuccessDeviceAdapter = new ADMAddSuccessDeviceAdapter(mContext, list);
            listView.setAdapter(addSuccessDeviceAdapter);
        } else {
            addSuccessDeviceAdapter.updataList(list);
            addSuccessDeviceAdapter.notifyDataSetChanged();
        }
    }

    private void addListener() {
        sureText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The dialog dismisses even when no listener was passed.
        if (i == R.id.txt_share_to_public_sure) {
            if (listener != null) {
                listener.onClick(this);
            }
            ADMAddSuccessDialog.this.dismiss();

        }
    }

    public interface OnSureListener {
        void onClick(Dialog dialog);
    }
}
