/*
 * Dialog that lists add results (HostAddState items) through DMAddSuccessDeviceAdapter and has one
 * confirm text that notifies the OnSureListener and then dismisses. Views are found in onCreate,
 * which Dialog runs on first show, so updateList must be called after show(); before that listView
 * is null. The adapter is built on the first updateList and reused afterwards.
 */
package com.belrotor.add.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrotor.R;
import com.zalrevio.add.bean.HostAddState;
import com.belrotor.add.view.DMAddSuccessDeviceAdapter;

import java.util.List;

public class DMAddSuccessDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView sureText;

    private ListView listView;
    private List<HostAddState> hostAddStates;
    private DMAddSuccessDeviceAdapter addSuccessDeviceAdapter;

    private OnSureListener listener;
    private String sureStr;

    public DMAddSuccessDialog(Context context, int themeResId, OnSureListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = LayoutInflater.from(mContext ).inflate(R.layout.dm_dialog_device_lan_add_success, null);
        setContentView(rootView);
        intView();
        addListener();
    }

    private void intView(){
        sureText = (TextView) findViewById(R.id.txt_share_to_public_sure);
        listView = findViewById(R.id.list_add_success);
    }

    public void updateList(List<HostAddState> hostAddStates){
        // The first call creates and attaches the adapter; later calls only swap its list.
        if( addSuccessDeviceAdapter == null ){
            addSuccessDeviceAdapter = new DMAddSuccessDeviceAdapter(mContext, hostAddStates);
            listView.setAdapter(addSuccessDeviceAdapter);
        }else{
            addSuccessDeviceAdapter.updataList(hostAddStates);
            // Refreshes the rows after the list is swapped.
            addSuccessDeviceAdapter.notifyDataSetChanged();
        }
    }

    private void addListener() {
        sureText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_share_to_public_sure) {
                // The listener is optional and runs before dismiss, so it sees the dialog still
                // showing; the dialog closes either way.
                if (listener != null) {
                    listener.onClick(DMAddSuccessDialog.this);
                }
                dismiss();
        }
    }

    public interface OnSureListener {
        void onClick(Dialog mAlertDialog);
    }

}
