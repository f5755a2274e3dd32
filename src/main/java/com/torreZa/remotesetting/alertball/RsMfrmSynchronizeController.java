/*
 * Activity that shows a channel picker as a dialog over a translucent background and returns the
 * channels the user picked. getBundleData reads the host, product id and channel list from the
 * intent extras and picks a device from TDEasySDK. The same Channel objects are shared with
 * RsMfrmSynchronizeView: the view flips their select flags on row taps, and onClickSelectAll flips
 * all of them. On sync, the selected channels go into the result bundle under "list" with result
 * code 1 and the activity finishes. Cancel and the back key finish it without setting a result.
 */
package com.torreZa.remotesetting.alertball;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;

import com.torreZa.R;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

public class RsMfrmSynchronizeController extends BaseController implements RsMfrmSynchronizeView.MfrmSynchronizeViewDelegate {

    private RsMfrmSynchronizeView mfrmSynchronizeView;
    /**
     * The list is shared with the view, so selection flags changed there are read here when
     * syncing.
     */
    private List<Channel> channels = null; //通道集合
    private Host host = null;
    private String strProductId;
    private TDEasyDevice easyDevice;

    private String recordingAudioName = null;

    private String ftp_url = null;	//FTP url
    private String ftp_username = null;		//FTP 用户名
    private String ftp_password = null;	//FTP 密码
    private boolean hasPackaged = false;
    /**
     * The result code is 1, not Activity.RESULT_OK, so the caller must compare against 1.
     */
    private final int RESULT_CODE = 1;

    public RsMfrmSynchronizeController() {
    }

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        // With no extras, every field keeps its null or false default, so the list stays empty and
        // sync does nothing.
        if (bundle == null) {
            return;
        }
        host = (Host) bundle.getSerializable("Host");
        strProductId = bundle.getString("StrProductId");
        recordingAudioName = bundle.getString("SpeechListPosition");
        ftp_url = bundle.getString("ftp_url");
        ftp_username = bundle.getString("ftp_username");
        ftp_password = bundle.getString("ftp_password");
        hasPackaged = bundle.getBoolean("hasPackaged");
        channels = (List<Channel>) bundle.getSerializable("channels");

        // Prefers the device registered under the id with "yk" appended, but only if its logon
        // status equals 1. Otherwise it falls back to the device under the plain product id, which
        // may also be null.
        easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId + "yk");
        if (easyDevice == null || easyDevice.getDeviceLogonStatus() != 1){
            easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.rs_activity_synchronize_controller);
        // The translucent window background makes this activity appear as a dialog over the
        // previous screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(getColor(R.color.translucent)));

        mfrmSynchronizeView = findViewById(R.id.rsmfrmSynchronizeView);
        mfrmSynchronizeView.setDelegate(this);
        // With no channel list, the view is left without an adapter and the list stays blank.
        if (channels == null){
            return;
        }
        mfrmSynchronizeView.showUpdatelist(channels);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClickSync() {
        // Copies only the channels whose select flag is set. Example: with 4 channels and 2
        // flagged, SyncToDevice gets a list of 2. A null or empty channel list returns silently
        // with no message.
        if(channels != null && channels.size() > 0) {
            ArrayList<Channel> tempChannels = new ArrayList<Channel>();
            for(Channel channel : channels){
                if(channel.isSelect()) {
                    tempChannels.add(channel);
                }
            }
            SyncToDevice(tempChannels);
        }
    }

    /**
     * A missing host also returns silently. Only an empty selection shows the toast. On success
     * the selected list becomes the result and the activity closes.
     */
    private void SyncToDevice(ArrayList<Channel> tempChannel) {
        if(tempChannel == null){
            return;
        }

        if(host == null) {
            return;
        }
        // 没有选择通道，不处理
        if(tempChannel.size() == 0){
            T.showShort(this, BCLStringUtils.getString(R.string.dcm_record_select_channels_to_synchronize));
            return;
        }

        Intent resultIntent = new Intent();
        Bundle resultBundle = new Bundle();
        resultBundle.putSerializable("list", tempChannel);
        resultIntent.putExtras(resultBundle);
        setResult(RESULT_CODE, resultIntent);
        finish();
    }

    @Override
    public void onClickCancel() {
        finish();
    }

    @Override
    public void onClickSelectAll() {
        // Counts the selected channels to decide the direction. Example: with 3 channels and all 3
        // selected, every flag is cleared and the label is set via setText(false). With 2 of 3
        // selected, every flag is set and setText(true) is used. The list is then redrawn from the
        // same objects.
        if(channels != null && channels.size() > 0) {
            int selectedCount = 0;
            for(Channel channel : channels){
                if(channel.isSelect()) {
                    selectedCount ++;
                }
            }
            // 判断是否全部选中，如果已全部选中，则全部非选中
            if(selectedCount == channels.size()) {
                mfrmSynchronizeView.setText(false);
                for(Channel channel : channels){
                    channel.setSelect(false);
                }
            } else {
                //非全选状态，则全选
                mfrmSynchronizeView.setText(true);
                for(Channel channel : channels){
                    channel.setSelect(true);
                }
            }
            mfrmSynchronizeView.showUpdatelist(channels);
        }
    }

    /**
     * Only the back key closes the dialog before the default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onClickCancel finishes the activity. super.onKeyDown still runs afterwards, so the
        // default back handling is not suppressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickCancel();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
