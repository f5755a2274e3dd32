/*
 * Binds a list of fill light config beans to RecyclerView rows, each showing a title, an icon, a
 * seek bar and the bar's number. The list is read on each bind. Moving a bar writes the new
 * progress back into the bean the row was bound with and passes that bean to the OnClickListener
 * given at construction, so the caller sees each change as it happens. updateList swaps the
 * backing list, and a null list makes the adapter report zero rows.
 */
package com.LorsaLix.filllight.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.R;
import com.LorsaLix.filllight.bean.P2PV3FillLightConfigBean;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.List;

public class P2PV3DCMFillLightConfigAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private final static String TAG = "DCMFillLightConfig";

    /**
     * Backing list, which may be null from the constructor; then getItemCount reports 0 and
     * binding only logs.
     */
    private List<P2PV3FillLightConfigBean> fillLightConfigBeanList;
    /**
     * Receives each progress change; when null, changes are only kept in the bean.
     */
    private OnClickListener onClickListener;
    private Context mContext;

    public P2PV3DCMFillLightConfigAdapter(Context mContext, List<P2PV3FillLightConfigBean> list, OnClickListener l) {
        this.mContext = mContext;
        this.fillLightConfigBeanList = list;
        this.onClickListener = l;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the layout params of the item root are applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.p2pv3_dcm_item_fill_light_config_mode, parent, false);
        if (view != null) {
            holder = new FillLightConfigView(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (this.fillLightConfigBeanList == null) {
            BCLLog.e(TAG, "messageList == null");
            return;
        }

        // With getItemViewType always 0, every holder made by onCreateViewHolder here is a
        // FillLightConfigView.
        if (holder instanceof FillLightConfigView) {
            this.setFillLightConfigBeans((FillLightConfigView) holder, this.fillLightConfigBeanList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        if (this.fillLightConfigBeanList == null) {
            return 0;
        } else {
            return this.fillLightConfigBeanList.size();
        }
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares one layout, so a single type is enough.
        return 0;
    }

    /**
     * Fills a recycled row from one bean; a null bean only logs and leaves the row showing what it
     * held before.
     */
    private void setFillLightConfigBeans(FillLightConfigView fillLightModeView, final P2PV3FillLightConfigBean fillLightConfigBean) {

        if (fillLightConfigBean == null) {
            BCLLog.e(TAG, "fillLightConfigBean == null");
            return;
        }

        fillLightModeView.titleTxt.setText(fillLightConfigBean.getTitle());
        // Adding "" turns the number into text; setText with a bare int would be read as a string
        // resource ID.
        fillLightModeView.numText.setText(fillLightConfigBean.getProgress() + "");
        fillLightModeView.imgSrc.setImageResource(fillLightConfigBean.getImgSrc());
        // The old listener is removed before setProgress, because a recycled row still holds the
        // listener of its previous bean, and setProgress would fire it, writing this progress into
        // that other bean and reporting it.
        fillLightModeView.seekBar.setOnSeekBarChangeListener(null);
        fillLightModeView.seekBar.setProgress(fillLightConfigBean.getProgress());
        // The new listener closes over this row and this bean, so later moves update only the bean
        // now shown.
        fillLightModeView.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so changes made in code after this point also reach the
                // bean and the listener.
                fillLightModeView.numText.setText(progress + "");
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

    @Override
    public void onClick(View v) {

    }

    /**
     * A null list is ignored and the current one kept; the adapter is not notified here.
     */
    public void updateList(List<P2PV3FillLightConfigBean> fillLightConfigBeanList) {
        if (fillLightConfigBeanList == null) {
            return;
        }
        this.fillLightConfigBeanList = fillLightConfigBeanList;
    }

    /**
     * Looks up the four views of a row once per created row, so binding does not search the layout
     * again.
     */
    class FillLightConfigView extends RecyclerView.ViewHolder {

        private TextView titleTxt;
        private TextView numText;
        private ImageView imgSrc;
        private SeekBar seekBar;

        public FillLightConfigView(View itemView) {
            super(itemView);
            titleTxt = (TextView) itemView.findViewById(R.id.text_dcm_fill_light_config_title);
            numText = (TextView) itemView.findViewById(R.id.text_dcm_fill_light_config_num);
            imgSrc = (ImageView) itemView.findViewById(R.id.img_dcm_fill_light_config);
            seekBar = (SeekBar) itemView.findViewById(R.id.vsb_dcm_fill_light_config);
        }
    }

    /**
     * Called after the bean's progress has already been set to the new value.
     */
    public interface OnClickListener {

        void onProgressChanged(P2PV3FillLightConfigBean fillLightConfigBean);
    }
}
