/*
 * RecyclerView adapter for a list of alert sounds. Each row shows a display name, a selected or
 * normal icon, and edit, play and record icons. Custom-capable entries show their custom name.
 * Other entries whose raw name contains "custom" or "sample" get a localized label and a one-based
 * number; any other name is shown as is. Every tap is forwarded, together with the row's entry, to
 * a delegate set by the caller. The list, delegate and upload flag are set from outside, and none
 * of the setters refreshes the view.
 */
package com.torreZa.speechsetting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torreZa.R;
import com.mobile.basesdk.bean.Speech;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

public class DCMAlertSoundAdapter extends RecyclerView.Adapter<DCMAlertSoundAdapter.AlertSoundViewHolder> {

    /**
     * Length of the six-letter words "custom" and "sample", so the number suffix starts at this
     * index. For example, "sample2" gives "2".
     */
    private final int NAME_NUM_START_INDEX = 6;

    private List<Speech> alertSoundList;
    private AlertSoundAdapterDelegate delegate;
    private Context mContext;
    private Host host;
    private boolean isSupportSpeechUpload;

    public DCMAlertSoundAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public AlertSoundViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_dcm_alert_sound, parent, false);
        return new AlertSoundViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AlertSoundViewHolder holder, int position) {

        // Guard for binding before setSoundList is called. getItemCount already reports 0 for a
        // null list.
        if (null == alertSoundList) {
            BCLLog.e("alertSoundList == null");
            return;
        }
        final Speech alertSound = alertSoundList.get(position);
        if (alertSound == null) {
            BCLLog.e("alertSound == null");
            return;
        }

        // Entries that support customizing show their stored custom name and are the only rows
        // with the edit icon.
        if (alertSound.isSupportCustom()) {
            holder.mTvSoundName.setText(alertSound.getCustomName());
            holder.ivSpeechEdit.setVisibility(View.VISIBLE);
        } else {
            holder.ivSpeechEdit.setVisibility(View.GONE);
            if (alertSound.getName() != null && alertSound.getName().contains("custom")) {
                // Example: "custom0" gives suffix "0", shown as the customize label followed by 1.
                // A suffix that is not a number makes Integer.valueOf throw.
                String num = alertSound.getName().substring(NAME_NUM_START_INDEX, alertSound.getName().length());
                holder.mTvSoundName.setText(BCLStringUtils.getString(R.string.dcm_customize) + (Integer.valueOf(num) + 1));
            }
            if (alertSound.getName() != null && alertSound.getName().contains("sample")) {
                String num = alertSound.getName().substring(NAME_NUM_START_INDEX, alertSound.getName().length());
                holder.mTvSoundName.setText(BCLStringUtils.getString(R.string.dcm_warning_tone) + (Integer.valueOf(num) + 1));
            }
            // Names without either keyword are shown unchanged. A null name sets no text, so a
            // recycled holder keeps its previous label.
            if (alertSound.getName() != null && !alertSound.getName().contains("custom") && !alertSound.getName().contains("sample")) {
                holder.mTvSoundName.setText(alertSound.getName());
            }
        }


        // Selection comes from each entry's own flag, not from adapter state, so the caller
        // changes the entries and then refreshes.
        if (alertSound.isSelect()) {
            holder.mIvSelect.setImageResource(R.drawable.dcm_push_select);
        } else {
            holder.mIvSelect.setImageResource(R.drawable.dcm_push_normal);
        }

        // The record icon needs both the adapter-wide upload flag and the entry's custom support.
        if (isSupportSpeechUpload && alertSound.isSupportCustom()) {
            holder.ivRecorder.setVisibility(View.VISIBLE);
        } else {
            holder.ivRecorder.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind so they capture this row's entry. The delegate is
        // read at click time, so it may be set after binding.
        holder.ivSpeechEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onItemSpeechEdit(alertSound);
                }
            }
        });

        holder.ivPlaySpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onItemPlaySpeech(alertSound);
                }
            }
        });

        holder.ivRecorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onItemRecorder(alertSound);
                }
            }
        });

        holder.rlSoundItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onItemSpeech(alertSound);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return alertSoundList != null ? alertSoundList.size() : 0;
    }

    public void setHost(Host host) {
        this.host = host;
    }

    public class AlertSoundViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvSoundName;
        private ImageView mIvSelect;
        private RelativeLayout rlSoundItem;
        private ImageView ivSpeechEdit;
        private ImageView ivPlaySpeech;
        private ImageView ivRecorder;

        AlertSoundViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvSoundName = itemView.findViewById(R.id.tv_sound_name);
            mIvSelect = itemView.findViewById(R.id.iv_sound_select);
            rlSoundItem = itemView.findViewById(R.id.rl_alertsound);
            ivSpeechEdit = itemView.findViewById(R.id.iv_speech_edit);
            ivPlaySpeech = itemView.findViewById(R.id.iv_play_speech);
            ivRecorder = itemView.findViewById(R.id.iv_recorder);
        }
    }

    /**
     * Keeps the caller's list by reference and does not notify, so the caller must refresh the
     * adapter afterwards.
     */
    public void setSoundList(List<Speech> soundList) {
        this.alertSoundList = soundList;
    }


    /**
     * Callbacks for the edit, play and record icons and for a tap on the whole row, each given
     * that row's entry.
     */
    public interface AlertSoundAdapterDelegate {
        void onItemSpeechEdit(Speech sound);

        void onItemPlaySpeech(Speech sound);

        void onItemRecorder(Speech sound);

        void onItemSpeech(Speech sound);
    }

    public void setDelegate(AlertSoundAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Takes effect on the next bind. Rows already drawn keep their record icon until the adapter
     * is refreshed.
     */
    public void isSupportSpeechUpload(boolean isSupportSpeechUpload) {
        this.isSupportSpeechUpload = isSupportSpeechUpload;
    }
}
