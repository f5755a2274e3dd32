/*
 * Shows speech entries as rows in a quick-adapter list: each row gets the entry's name, a divider
 * that is hidden on the last row, and a selected or normal icon. The selection is a single index.
 * The caller sets it through setCurrentPosition and then refreshes the list. During binding, the
 * row whose layout position equals that index gets the selected icon.
 */
package com.torreZa.speechlist.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torreZa.R;
import com.LorsaLix.speechlist.data.P2PV3SpeechEntity;

import java.util.List;

public class DCMSpeechAdapter extends BaseQuickAdapter<P2PV3SpeechEntity, BaseViewHolder>{

    /**
     * Index of the selected row. It starts at 0, so the first row shows as selected until the
     * caller sets another index.
     */
    private int currentPosition = 0;
    private List<P2PV3SpeechEntity> mList;

    public DCMSpeechAdapter(Context mContext, List<P2PV3SpeechEntity> data) {
        super(R.layout.dcm_item_speech_list,data);
        this.mList=data;
        this.mContext= mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, P2PV3SpeechEntity item) {
        int mPosition = helper.getLayoutPosition();
        if(item.getName() != null) {
            helper.setText(R.id.tv_dcm_name,item.getName());
        }
        View view = helper.getView(R.id.view_line);
        ImageView imageView = helper.getView(R.id.iv_dcm_select);
        // The size comes from the list handed to the constructor, not from the adapter's current
        // data. The divider test is only right while the two are the same list object.
        if(mPosition == mList.size()-1){
            view.setVisibility(View.GONE);
        }else{
            view.setVisibility(View.VISIBLE);
        }
        if (getCurrentPosition() == mPosition) {
            imageView.setImageResource(R.drawable.dm_package_select);
        } else {
            imageView.setImageResource(R.drawable.dm_package_normal);
        }

    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }
}
