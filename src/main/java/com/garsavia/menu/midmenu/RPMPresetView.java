/*
 * A bottom-sheet style popup lists numbered PTZ positions and sends set or call commands for the
 * chosen one. In preset mode it lists 64 presets and offers set and call; in cruise mode it lists
 * 8 cruises and offers start and stop. The inner adapter records the tapped row in static fields.
 * Tapping a row enables the two action buttons, whose handlers pass the recorded number to
 * VideoPresettingSettingViewDelegate. Dismissing the popup disables the buttons again and clears
 * the static selection.
 */
package com.garsavia.menu.midmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.basesdk.config.TDConstants;
import com.garsavia.R;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import razerdp.basepopup.BasePopupWindow;

public class RPMPresetView extends BasePopupWindow {

    /**
     * The selection is 1-based, and 0 means nothing is selected. Because the field is static, it
     * is shared by every instance and by the static adapter, which writes it.
     */
    public static int selectedLocation;//选中的点位
    /**
     * This holds the select-flag view of the selected row, so the next tap or a dismiss can hide
     * it.
     */
    private static View selectedView;//选中的点位view

    private ImageView mIvCancel;
    private TextView mTvSet;
    private TextView mTvCall;
    private RecyclerView mRecyclerView;
    private TextView mTitle;

    /**
     * This flag picks the title, the button texts, the row count and which delegate method each
     * button calls.
     */
    boolean isPreset;//true为预设 false为巡航

    VideoPresettingSettingViewDelegate mVideoPresettingSettingViewDelegate;

    private boolean isHor;

    public boolean isHor() {
        return isHor;
    }

    public void setHor(boolean hor) {
        isHor = hor;
    }

    public RPMPresetView(Context context, boolean isPreset,boolean isHor) {
        super(context);
        this.isPreset = isPreset;
        this.isHor = isHor;
        // isHor is assigned before setContentView, because the layout choice reads it.
        setContentView(isHor()?R.layout.rm_hor_view_preset:R.layout.rm_view_preset);
    }


    public RPMPresetView(Context context,int width,int height, boolean isPreset,boolean isHor) {
        super(context,width,height);
        this.isPreset = isPreset;
        this.isHor = isHor;
        setContentView(isHor()?R.layout.rm_hor_view_preset:R.layout.rm_view_preset);
    }

    public void setVideoPresettingSettingViewDelegate(VideoPresettingSettingViewDelegate delegate) {
        mVideoPresettingSettingViewDelegate = delegate;
    }

    @Override
    public void onViewCreated(View contentView) {
        if (contentView == null) {
            BCLLog.e("contentView == null");
            return;
        }
        // Zero is passed so the popup gets no background.
        setBackground(0);
        mIvCancel = contentView.findViewById(R.id.iv_cancel);
        mRecyclerView = contentView.findViewById(R.id.recyclerView);
        mTvSet = contentView.findViewById(R.id.tv_set);
        mTvCall = contentView.findViewById(R.id.tv_call);
        mTitle = contentView.findViewById(R.id.tv_title);
        mTitle.setText(BCLStringUtils.getString(isPreset?R.string.rpm_ptz_preset_title:R.string.rpm_ptz_cruise_title));
        mTvSet.setText(BCLStringUtils.getString(isPreset?R.string.rpm_ptz_preset_set:R.string.rpm_ptz_cruise_start));
        mTvCall.setText(BCLStringUtils.getString(isPreset?R.string.rpm_ptz_preset_call:R.string.rpm_ptz_cruise_stop));

        /**
         * 关闭
         */
        if (mIvCancel!=null)
            mIvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        /**
         * 点位
         */
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Preset mode gets 64 rows and cruise mode gets 8. The rows are numbered 1 to 64 or 1 to
        // 8.
        mRecyclerView.setAdapter(new PreLocationAdapter(isPreset?64:8,
                isHor(), new OnSelectPosition() {
            @Override
            public void onSelect() {
                // The action buttons become usable only after a row has been tapped, so the
                // delegate never receives the cleared value 0 from a tap sequence.
                mTvSet.setEnabled(true);
                mTvCall.setEnabled(true);
            }
        }));


        mTvSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoPresettingSettingViewDelegate!=null){
                    if (isPreset){
                        // In preset mode this button stores the current camera position as the
                        // selected preset. In cruise mode it starts the selected cruise. Each call
                        // sends a command value from TDConstants.TDPTZCommand together with the
                        // 1-based number.
                        mVideoPresettingSettingViewDelegate.preSetting(TDConstants.TDPTZCommand.TDPTZCommandSetPreset.getValue(),selectedLocation);
                    }else{
                        mVideoPresettingSettingViewDelegate.startCruise(TDConstants.TDPTZCommand.TDPTZCommandCallCruise.getValue(),selectedLocation);
                    }
                }
            }
        });

        mTvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoPresettingSettingViewDelegate!=null){
                    if (isPreset){
                        // This button recalls the selected preset in preset mode, or stops the
                        // selected cruise in cruise mode.
                        mVideoPresettingSettingViewDelegate.requestPresetting(TDConstants.TDPTZCommand.TDPTZCommandCallPreset.getValue(),selectedLocation);
                    }else{
                        mVideoPresettingSettingViewDelegate.stopCruise(TDConstants.TDPTZCommand.TDPTZCommandStopCruise.getValue(),selectedLocation);
                    }
                }
            }
        });
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // The selection is reset on every dismiss. The static state is shared, so without this
        // reset a reopened popup would start with a stale number and enabled buttons.
        disSelect();
    }

    private void disSelect(){
        if (mTvSet!=null)
            mTvSet.setEnabled(false);
        if (mTvCall!=null)
            mTvCall.setEnabled(false);

        selectedLocation = 0;
        if (selectedView!=null)
            selectedView.setVisibility(View.INVISIBLE);
        selectedView = null;
    }

    public interface VideoPresettingSettingViewDelegate{
        void startCruise(int commandId, int cruiseId);
        void stopCruise(int commandId, int cruiseId);
        void preSetting(int commandId, int presetId);
        void requestPresetting(int commandId, int presetId);
    }


    /**
     * A static adapter draws count numbered rows. It tracks the selected row through the outer
     * class's static fields rather than through its own state.
     */
    public static  class PreLocationAdapter extends RecyclerView.Adapter<PreLocationAdapter.VH>{

        private int count;
        OnSelectPosition onSelectPosition;
        boolean isHor;

        public PreLocationAdapter(int count,boolean isHor,OnSelectPosition onSelectPosition){
            this.count = count;
            this.isHor = isHor;
            this.onSelectPosition = onSelectPosition;
        }
        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The cast requires the row layout's root to be a LinearLayout.
            LinearLayout view = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(isHor?R.layout.rm_hor_item_preset: R.layout.rm_item_preset, parent, false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, final int position) {

            View selectFlag = holder.itemView.findViewById(R.id.iv_select_flag);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is converted to a 1-based number. For example, tapping the
                    // third row stores 3. The previous row's flag is hidden first, so only one row
                    // shows the select flag.
                    selectedLocation = position+1;
                    if (selectedView!=null)
                        selectedView.setVisibility(View.INVISIBLE);
                    selectFlag.setVisibility(View.VISIBLE);
                    selectedView = selectFlag;
                    if (onSelectPosition!=null)
                        onSelectPosition.onSelect();
                }
            });
            TextView textView = holder.itemView.findViewById(R.id.tv_location);
            // The label matches the number stored on tap, so row n shows the value n+1.
            textView.setText(String.valueOf(position+1));
        }

        @Override
        public int getItemCount() {
            return this.count;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so RecyclerView never reuses a holder for a
            // different position. A select flag therefore stays attached to its own row's number.
            return position;
        }


        static class VH extends RecyclerView.ViewHolder{

            public VH(@NonNull View itemView) {
                super(itemView);
            }
        }
    }
    interface OnSelectPosition{
        void onSelect();
    }
}
