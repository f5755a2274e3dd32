/*
 * Shows one row per P2PV3FillLightConfigBean, with a title, an icon, a number and a seek bar, and
 * lets the user change each bean's progress. onBindViewHolder takes the bean at the row's position
 * and hands it to setFillLightConfigBeans, which fills the row and attaches a seek bar listener.
 * Moving the bar writes the new progress into that same bean object and then passes the bean to
 * the OnClickListener supplied at construction. The list is held by reference, and updateList only
 * swaps that reference.
 */
package com.torreZa.filllight.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torreZa.R;
import com.LorsaLix.filllight.bean.P2PV3FillLightConfigBean;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.List;

/**
 * 设备管理- 补光配置
 */

public class DCMFillLightConfigAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private static final String TAG = "DCMFillLightConfig";

    private Context mContext;
    /**
     * The beans are held by reference and are not copied, so progress written by the seek bar
     * listener shows up in the caller's own list.
     */
    private List<P2PV3FillLightConfigBean> fillLightConfigBeanList;
    private OnClickListener onClickListener;

    public interface OnClickListener {
        void onProgressChanged(P2PV3FillLightConfigBean model);
    }

    /**
     * onClickListener may be null; the seek bar callback checks for null before each call.
     */
    public DCMFillLightConfigAdapter(Context context, List<P2PV3FillLightConfigBean> fillLightConfigBeanList, OnClickListener onClickListener) {
        this.mContext = context;
        this.fillLightConfigBeanList = fillLightConfigBeanList;
        this.onClickListener = onClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The second parameter is the view type from getItemViewType, which is always 0, so every
        // row inflates this one layout. attachToRoot is false because RecyclerView attaches the
        // row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_dcm_fill_light_config_mode, parent, false);
        if (view != null) {
            return new FillLightConfigView(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With a null list, getItemCount returns 0; if a bind still arrives, it is logged and the
        // holder is left as it was.
        if (fillLightConfigBeanList == null) {
            BCLLog.e(TAG, "messageList == null");
            return;
        }
        if (holder instanceof FillLightConfigView) {
            // The position indexes straight into the list, so the list must still be at least as
            // long as the count RecyclerView last saw.
            setFillLightConfigBeans(((FillLightConfigView) holder), fillLightConfigBeanList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        if (fillLightConfigBeanList == null) {
            return 0;
        }
        return fillLightConfigBeanList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public void onClick(View v) {
    }

    private void setFillLightConfigBeans(FillLightConfigView fillLightModeView, P2PV3FillLightConfigBean fillLightConfigBean) {
        if (fillLightConfigBean == null) {
            BCLLog.e(TAG, "fillLightConfigBean == null");
            return;
        }
        fillLightModeView.titleTxt.setText(fillLightConfigBean.getTitle());
        // The progress is turned into decimal text by string concatenation, so 35 shows as "35".
        fillLightModeView.numText.setText("" + fillLightConfigBean.getProgress());
        fillLightModeView.imgSrc.setImageResource(fillLightConfigBean.getImgSrc());
        // The progress is set before the new listener is attached, with the earlier bind's
        // listener removed, so setting it reports nothing.
        fillLightModeView.seekBar.setOnSeekBarChangeListener(null);
        fillLightModeView.seekBar.setProgress(fillLightConfigBean.getProgress());//设置进度值
        fillLightModeView.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so any change made after attachment refreshes the
                // label, updates the bean and notifies the listener. For example, a drag to 60
                // shows "60", stores 60 in the bean and passes the bean on.
                fillLightModeView.numText.setText("" + progress);
                fillLightConfigBean.setProgress(progress);
                if (onClickListener != null) {
                    onClickListener.onProgressChanged(fillLightConfigBean);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    class FillLightConfigView extends RecyclerView.ViewHolder {

        private TextView titleTxt, numText;

        private ImageView imgSrc;

        private SeekBar seekBar;

        public FillLightConfigView(View view) {
            super(view);
            titleTxt = (TextView) view.findViewById(R.id.text_dcm_fill_light_config_title);
            numText = (TextView) view.findViewById(R.id.text_dcm_fill_light_config_num);
            imgSrc = (ImageView) view.findViewById(R.id.img_dcm_fill_light_config);
            seekBar = (SeekBar) view.findViewById(R.id.vsb_dcm_fill_light_config);
        }
    }

    /**
     * A null list is ignored and the old one kept. No notify method is called, so redrawing the
     * rows is left to the caller.
     */
    public void updateList(List<P2PV3FillLightConfigBean> FillLightConfigBeanList) {
        if (FillLightConfigBeanList == null) {
            return;
        }
        this.fillLightConfigBeanList = FillLightConfigBeanList;
    }
}
