/*
 * Binds a list of Speech entries to selectable alert sound rows and reports taps to a delegate.
 * Entries that support custom naming show their custom name and an edit icon. The rest build a
 * label from their internal name, turning a "custom" or "sample" name's numeric suffix into a
 * one-based number. Tapping a row toggles its selection, clears all other entries with a different
 * id, redraws the list and then tells the delegate. The list and delegate are set from outside,
 * and the Speech objects are changed in place.
 */
package com.ixmedex.smartalarm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmedex.R;
import com.mobile.basesdk.bean.Speech;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

public class AMAlertSoundAdapter extends RecyclerView.Adapter<AMAlertSoundAdapter.AMAlertSoundViewHolder> {
    private List<Speech> alertSoundList;
    private Context mContext;

    private AMAlertSoundAdapterDelegate delegate;

    /**
     * "custom" and "sample" are both six characters long, so the numeric suffix starts at index 6.
     */
    private final int NAME_NUM_START_INDEX = 6;

    private Host host;
    
    public AMAlertSoundAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public AMAlertSoundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView =  LayoutInflater.from(mContext).inflate(R.layout.item_am_alert_sound, parent, false);
        return new AMAlertSoundViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AMAlertSoundViewHolder viewHolder, int position) {
        Speech alertSound = alertSoundList.get(position);
        if(alertSound.isSupportCustom()){
            viewHolder.mTvSoundName.setText(alertSound.getCustomName());
            viewHolder.ivSpeechEdit.setVisibility(View.VISIBLE);
        }else {
            viewHolder.ivSpeechEdit.setVisibility(View.GONE);

            if(alertSound.getName().contains("custom")){
                // The name must hold an integer from index 6 onward, or Integer.valueOf throws
                // NumberFormatException; "custom0" gives suffix "0" and is shown as the customize
                // label plus 1.
                String num = alertSound.getName().substring(NAME_NUM_START_INDEX,alertSound.getName().length());
                viewHolder.mTvSoundName.setText(BCLStringUtils.getString(R.string.am_customize)+(Integer.valueOf(num)+1));
            }
            // This is a separate if, not else-if, so a name containing both words ends up with the
            // warning tone label. Example: "sample2" gives suffix "2" and is shown as the warning
            // tone label plus 3.
            if(alertSound.getName().contains("sample")){
                String num = alertSound.getName().substring(NAME_NUM_START_INDEX,alertSound.getName().length());
                viewHolder.mTvSoundName.setText(BCLStringUtils.getString(R.string.am_warning_tone)+(Integer.valueOf(num)+1));
            }
            // Only names with neither keyword are shown as they are.
            if(!(alertSound.getName().contains("custom"))&&!(alertSound.getName().contains("sample"))){
                viewHolder.mTvSoundName.setText(alertSound.getName());
            }
        }

        if(alertSound.isSelect()){
            viewHolder.mIvSelect.setImageResource(R.drawable.am_alarm_edit_select);
        }else {
            viewHolder.mIvSelect.setImageResource(R.drawable.am_alarm_edit_select_normal);
        }

        // Listeners are set again on every bind, so a recycled holder always acts on the Speech at
        // its current position.
        viewHolder.ivSpeechEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(delegate != null){
                    delegate.onItemSpeechEdit(alertSound);
                }
            }
        });
        // 播放语音
        viewHolder.ivPlaySpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(delegate != null){
                    delegate.onItemPlaySpeech(alertSound);
                }
            }
        });

        viewHolder.rlSoundItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the selected row clears it, so no row may end up selected.
                if(alertSound.isSelect()){
                    alertSound.setSelect(false);
                }else {
                    alertSound.setSelect(true);
                }
                for(Speech speech : alertSoundList){
                    // Entries with the same id as the tapped one keep their flag; all others are
                    // deselected.
                    if(alertSound.getId() == speech.getId()){
                        continue;
                    }else {
                        speech.setSelect(false);
                    }
                }
                // A full refresh is needed because any other row may have just lost its selection
                // mark.
                notifyDataSetChanged();
                if(delegate != null){
                    // The delegate is called after the flags change, so it sees the new selection
                    // state of the tapped entry.
                    delegate.onItemSpeech(alertSound);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the adapter can be attached before setSoundList is
        // called.
        return alertSoundList != null ? alertSoundList.size():0;
    }

    public void setHost(Host host) {
        this.host = host;
    }

    public void setSoundList(List<Speech> alertSoundList){
        // The list is kept by reference and taps change its entries; setting it does not refresh
        // the rows itself.
        this.alertSoundList = alertSoundList;
    }

    public void setDelegate(AMAlertSoundAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    public class AMAlertSoundViewHolder extends RecyclerView.ViewHolder{

        private TextView mTvSoundName;

        private ImageView mIvSelect;

        private RelativeLayout rlSoundItem;

        private ImageView ivSpeechEdit,
                        ivPlaySpeech;
        AMAlertSoundViewHolder(View itemView) {
            super(itemView);

            mTvSoundName = (TextView) itemView.findViewById(R.id.tv_sound_name);
            mIvSelect = (ImageView) itemView.findViewById(R.id.iv_sound_select);

            rlSoundItem=itemView.findViewById(R.id.rl_alertsound);

            ivSpeechEdit = itemView.findViewById(R.id.iv_speech_edit);
            ivPlaySpeech = itemView.findViewById(R.id.iv_play_speech);
        }
    }

    public interface AMAlertSoundAdapterDelegate{
        void onItemSpeech(Speech speech);
        void onItemSpeechEdit(Speech speech);
        void onItemPlaySpeech(Speech speech);
    }
}
