/*
 * Binds speech entities to list rows. Each row shows its name, the divider is hidden on the last
 * row, and one row is marked as selected by its stored position. That position starts at 0 and
 * changes only through setCurrentPosition. The setter does not redraw any rows, so the caller must
 * refresh the adapter.
 */
package com.LorsaLix.speechlist.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.LorsaLix.R;
import com.LorsaLix.speechlist.data.P2PV3SpeechEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class P2PV3DCMSpeechAdapter extends BaseQuickAdapter<P2PV3SpeechEntity, BaseViewHolder> {
    private List<P2PV3SpeechEntity> mList;
    private int currentPosition = 0;
    public P2PV3DCMSpeechAdapter(Context context, List<P2PV3SpeechEntity> list) {
        super(R.layout.p2pv3_dcm_item_speech_list, list);
        this.mList = list;
        this.mContext = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, P2PV3SpeechEntity alertSpeechItem) {
        final int position = helper.getLayoutPosition();
        // A null name leaves the row's earlier text in place, which a recycled row may still be
        // showing.
        if (alertSpeechItem.getName() != null) {
            helper.setText(R.id.tv_dcm_name, alertSpeechItem.getName());
        }

        View view = helper.getView(R.id.view_line);
        ImageView imageView = (ImageView) helper.getView(R.id.iv_dcm_select);
        if (position == (mList.size() - 1)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        if (getCurrentPosition() == position) {
            imageView.setImageResource(R.drawable.p2pv3_dcm_package_select);
        } else {
            imageView.setImageResource(R.drawable.p2pv3_dcm_package_normal);
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

}
