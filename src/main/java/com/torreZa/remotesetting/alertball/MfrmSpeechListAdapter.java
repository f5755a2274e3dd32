/*
 * Supplies the rows of a speech list: each row shows a name and four icons for edit, record, play
 * and volume. getView inflates a row once, or reuses a recycled one, then writes the row's
 * position into every icon's tag so that onClick can read the tag back and forward it to the
 * delegate. Whether the volume icon shows depends on a global app config flag and on the channel
 * permission entry for channelNum. initInfo fills that entry from the device, so until it runs the
 * volume icon stays hidden. The delegate must be set before any icon is tapped, because onClick
 * calls it directly.
 */
package com.torreZa.remotesetting.alertball;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torreZa.R;
import com.mobile.basesdk.bean.Speech;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

/**
 * The adapter itself is the click listener for every icon in every row, so a single onClick serves
 * all rows.
 */
public class MfrmSpeechListAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<Speech> list;
    /**
     * Channel permission entries taken from the device in initInfo; getView reads the entry at
     * index channelNum - 1.
     */
    private List<TDChannelAuth> channelAuths;
    private MfrmSpeechListAdapterDelegate delegate;
    /**
     * One-based channel number, -1 until initInfo runs; initInfo maps a -1 argument to channel 1.
     */
    private int channelNum = -1;

    public MfrmSpeechListAdapter(Context context, List<Speech> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView draws no rows.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        if (list == null) {
            return null;
        }
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        if (list == null) {
            return 0;
        }
        // The row id is just the position.
        return position;
    }

    /**
     * Only swaps the reference; rows redraw only after notifyDataSetChanged is called.
     */
    public void updataList(List list) {
        this.list = list;
    }

    public void updataList() {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // Listeners are attached only when a row is first inflated; recycled rows keep their
        // holder and listeners through the view tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.rs_activity_remotesetting_alertball_speechlist_item, null);

            viewHolder = new ViewHolder();
            viewHolder.tvSpeech = convertView.findViewById(R.id.tv_remotesetting_speech_itemname);
            viewHolder.ivSpeechEdit = convertView.findViewById(R.id.img_speech_edit);
            viewHolder.ivSpeechTalk = convertView.findViewById(R.id.img_speech_talk);
            viewHolder.ivSpeechPlay = convertView.findViewById(R.id.img_speech_play);
            viewHolder.ivSpeechVoiceView = convertView.findViewById(R.id.img_speech_voice_list);

            viewHolder.ivSpeechEdit.setOnClickListener(this);
            viewHolder.ivSpeechTalk.setOnClickListener(this);
            viewHolder.ivSpeechPlay.setOnClickListener(this);
            viewHolder.ivSpeechVoiceView.setOnClickListener(this);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (list == null || list.size() <= position) {
            BCLLog.e("list == null || list.size() <= position");
            return convertView;
        }

        Speech speech = list.get(position);
        if (speech == null) {
            BCLLog.e("speech == null");
            return convertView;
        }

        // Tags are rewritten on every bind because a recycled row may now show a different
        // position; onClick casts these tags back to Integer.
        viewHolder.ivSpeechEdit.setTag(position);
        viewHolder.ivSpeechTalk.setTag(position);
        viewHolder.ivSpeechPlay.setTag(position);
        viewHolder.ivSpeechVoiceView.setTag(position);

        // Entries without a custom name get a numbered label, e.g. position 2 shows the label text
        // followed by 3.
        if (speech.isSupportCustom()) {
            viewHolder.tvSpeech.setText(speech.getCustomName());
            viewHolder.ivSpeechEdit.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvSpeech.setText(BCLStringUtils.format("%s%d", BCLStringUtils.getString(R.string.dcm_custom_audio), position + 1));
            viewHolder.ivSpeechEdit.setVisibility(View.GONE);
        }

        //控制音量显示
        if (isSupportVolumeVoice()) {
            if (channelAuths != null && !channelAuths.isEmpty()) {
                if (channelAuths.get(channelNum - 1).getBoxPackage() == 1) {
                    viewHolder.ivSpeechVoiceView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.ivSpeechVoiceView.setVisibility(View.GONE);
                }
            } else {
                viewHolder.ivSpeechVoiceView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.ivSpeechVoiceView.setVisibility(View.GONE);
        }

        return convertView;
    }


    static class ViewHolder {
        private TextView tvSpeech;//语音
        private ImageView ivSpeechEdit;//编辑
        private ImageView ivSpeechTalk;//录音
        private ImageView ivSpeechPlay;//播放
        private ImageView ivSpeechVoiceView;//音量升级
    }

    /**
     * Reads the shared app config. A null config or a null function status gives false, and only a
     * value of 1 for the custom audio list flag gives true.
     */
    public static boolean isSupportVolumeVoice() {
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo == null) {
            return false;
        }

        FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
        return functionStatus != null && functionStatus.getSupportCustomAudioList() == 1;
    }

    public void setDelegate(MfrmSpeechListAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Dispatches on the tapped icon's view id and passes the row position stored in its tag.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_speech_edit) {
            delegate.onClickEdit((Integer) v.getTag());
        } else if (id == R.id.img_speech_talk) {
            delegate.onClickRecorder((Integer) v.getTag());
        } else if (id == R.id.img_speech_play) {
            delegate.onClickPlaySpeech((Integer) v.getTag());
        } else if (id == R.id.img_speech_voice_list) {
            delegate.onClickSpeechList((Integer) v.getTag());
        }
    }

    /**
     * Stores the channel and loads channel permissions for the device. The device registered under
     * the product id plus "yk" is preferred, but only when its logon status is 1. Otherwise the
     * plain product id is used. If the device returns null permissions, the earlier list is kept.
     */
    public void initInfo(String productId, int channelNum) {
        if (channelNum == -1) {
            this.channelNum = 1;
        } else {
            this.channelNum = channelNum;
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(productId + "yk");
        if (easyDevice == null || easyDevice.getDeviceLogonStatus() != 1) {
            easyDevice = TDEasySDK.getInstance().getEasyDevice(productId);
        }
        if (easyDevice == null) {
            return;
        }

        if (easyDevice.getChannelAuths() != null) {
            channelAuths = easyDevice.getChannelAuths();
        }

    }

    /**
     * Callbacks for the four row icons, each given the adapter row position.
     */
    public interface MfrmSpeechListAdapterDelegate {
        void onClickEdit(int position);//修改语音名称
        void onClickRecorder(int position);//录音
        void onClickPlaySpeech(int position);//播放语音
        void onClickSpeechList(int position);//音量控制
    }
}
