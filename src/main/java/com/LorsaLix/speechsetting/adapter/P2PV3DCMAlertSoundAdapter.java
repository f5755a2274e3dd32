/*
 * Binds a list of Speech items into alert sound rows, choosing each label from the item's custom
 * name or from its name, and showing select, edit and recorder icons by item flags. The list,
 * delegate and upload-support flag are supplied by setters. Every tap on a row or one of its icons
 * is forwarded to the delegate with the bound Speech. The adapter never refreshes itself, so
 * callers must notify it after changing the list or the flag.
 */
package com.LorsaLix.speechsetting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.R;
import com.mobile.basesdk.bean.Speech;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

public class P2PV3DCMAlertSoundAdapter extends RecyclerView.Adapter<P2PV3DCMAlertSoundAdapter.AlertSoundViewHolder> {
    private Context mContext;
    private List<Speech> alertSoundList;
    private AlertSoundAdapterDelegate delegate;
    private Host host;
    private boolean isSupportSpeechUpload;
    /**
     * Index where the number begins in names like "custom3" or "sample0"; both words are six
     * characters long.
     */
    private final int NAME_NUM_START_INDEX = 6;

    public P2PV3DCMAlertSoundAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public AlertSoundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.p2pv3_dcm_item_alert_sound, parent, false);
        return new AlertSoundViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AlertSoundViewHolder holder, int position) {
        if (alertSoundList == null) {
            BCLLog.e("alertSoundList == null");
            return;
        }

        final Speech alertSound = alertSoundList.get(position);
        if (alertSound == null) {
            BCLLog.e("alertSound == null");
            return;
        }

        // Custom-capable items show their stored custom name and the edit icon; all others hide
        // edit and get a label derived from the name.
        if (alertSound.isSupportCustom()) {
            holder.mTvSoundName.setText(alertSound.getCustomName());
            holder.ivSpeechEdit.setVisibility(View.VISIBLE);
        } else {
            holder.ivSpeechEdit.setVisibility(View.GONE);
            // For the name "custom2", substring from index 6 gives "2", so the row reads the
            // customize string followed by 3; the remainder must parse as an integer or
            // Integer.valueOf throws NumberFormatException.
            if (alertSound.getName() != null && alertSound.getName().contains("custom")) {
                String numberString = alertSound.getName().substring(NAME_NUM_START_INDEX, alertSound.getName().length());
                holder.mTvSoundName.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_customize) + (Integer.valueOf(numberString) + 1));
            }
            // Same numbering for sample names, using the warning tone string; because this check
            // runs after the custom one, a name containing both words ends up with this label.
            if (alertSound.getName() != null && alertSound.getName().contains("sample")) {
                String numberString = alertSound.getName().substring(NAME_NUM_START_INDEX, alertSound.getName().length());
                holder.mTvSoundName.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_warning_tone) + (Integer.valueOf(numberString) + 1));
            }
            // Names containing neither word are shown unchanged.
            if (alertSound.getName() != null && !alertSound.getName().contains("custom") && !alertSound.getName().contains("sample")) {
                holder.mTvSoundName.setText(alertSound.getName());
            }
        }

        if (alertSound.isSelect()) {
            holder.mIvSelect.setImageResource(R.drawable.p2pv3_dcm_push_select);
        } else {
            holder.mIvSelect.setImageResource(R.drawable.p2pv3_dcm_push_normal);
        }

        // The recorder icon needs both the adapter-wide upload flag and a custom-capable item.
        if (isSupportSpeechUpload && alertSound.isSupportCustom()) {
            holder.ivRecorder.setVisibility(View.VISIBLE);
        } else {
            holder.ivRecorder.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind and capture that bind's item, so a recycled row
        // reports the Speech it currently shows; taps do nothing while no delegate is set.
        holder.ivSpeechEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delegate != null) {
                    delegate.onItemSpeechEdit(alertSound);
                }
            }
        });

        holder.ivPlaySpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delegate != null) {
                    delegate.onItemPlaySpeech(alertSound);
                }
            }
        });

        holder.ivRecorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delegate != null) {
                    delegate.onItemRecorder(alertSound);
                }
            }
        });

        holder.rlSoundItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delegate != null) {
                    delegate.onItemSpeech(alertSound);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return alertSoundList != null ? alertSoundList.size() : 0;
    }

    public void setHost(Host host) {
        this.host = host;
    }

    /**
     * Stores the caller's list by reference without notifying, so changes appear only after the
     * caller triggers a refresh.
     */
    public void setSoundList(List<Speech> soundList) {
        this.alertSoundList = soundList;
    }

    public void setDelegate(AlertSoundAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Read during binding, so a change shows only on rows bound afterward.
     */
    public void isSupportSpeechUpload(boolean isSupport) {
        this.isSupportSpeechUpload = isSupport;
    }

    /**
     * Looks up the row's views once when the row is inflated and keeps them for later binds.
     */
    public class AlertSoundViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvSoundName;
        private ImageView mIvSelect;
        private RelativeLayout rlSoundItem;
        private ImageView ivSpeechEdit;
        private ImageView ivPlaySpeech;
        private ImageView ivRecorder;

        AlertSoundViewHolder(View view) {
            super(view);
            mTvSoundName = view.findViewById(R.id.tv_sound_name);
            mIvSelect = view.findViewById(R.id.iv_sound_select);
            rlSoundItem = view.findViewById(R.id.rl_alertsound);
            ivSpeechEdit = view.findViewById(R.id.iv_speech_edit);
            ivPlaySpeech = view.findViewById(R.id.iv_play_speech);
            ivRecorder = view.findViewById(R.id.iv_recorder);
        }
    }

    /**
     * One callback per tap target (play icon, whole row, recorder icon and edit icon), each
     * receiving the bound item.
     */
    public interface AlertSoundAdapterDelegate {
        void onItemPlaySpeech(Speech speech);

        void onItemSpeech(Speech speech);

        void onItemRecorder(Speech speech);

        void onItemSpeechEdit(Speech speech);
    }
}
