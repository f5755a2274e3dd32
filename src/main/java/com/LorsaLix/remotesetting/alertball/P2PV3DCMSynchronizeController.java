/*
 * Runs a screen that lets the user pick which channels to synchronize and returns that choice to
 * whoever started it. getBundleData reads the host, product id, channel list and other extras from
 * the launching intent. onCreateFunc sets a translucent window, registers this class as the
 * delegate of the synchronize view, and hands it the channel list. The view keeps a reference to
 * that same list, so selection flags it toggles are read here directly. Sync gathers the selected
 * channels, returns them in the result intent and finishes; cancel or back just finishes.
 */
package com.LorsaLix.remotesetting.alertball;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.LorsaLix.R;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

public class P2PV3DCMSynchronizeController extends BaseController implements P2PV3DCMSynchronizeView.MfrmSynchronizeViewDelegate
{
    private P2PV3DCMSynchronizeView mfrmSynchronizeView;
    /**
     * Same list object the view holds after showUpdatelist, so both sides read and write the same
     * isSelect flags.
     */
    private List<Channel> channels = null;
    private Host host = null;
    private String strProductId ;
    private String recordingAudioName = null;
    private String ftp_url = null;
    private String ftp_username = null;
    private String ftp_password = null;
    private boolean hasPackaged = false;
    /**
     * Passed to setResult as the result code; the caller sees 1 when a selection was returned.
     */
    private final int RESULT_CODE = 1;
    private TDEasyDevice easyDevice;

    @Override
    protected void getBundleData()
    {
        Bundle bundle = this.getIntent().getExtras();
        // With no extras every field keeps its null or false default, so the list stays empty and
        // sync does nothing.
        if (bundle == null)
        {
            return;
        }
        host = (Host)bundle.getSerializable("Host");
        strProductId = bundle.getString("StrProductId");
        recordingAudioName = bundle.getString("SpeechListPosition");
        ftp_url = bundle.getString("ftp_url");
        ftp_username = bundle.getString("ftp_username");
        ftp_password = bundle.getString("ftp_password");
        hasPackaged = bundle.getBoolean("hasPackaged");
        // Unchecked cast of the serialized list; null when the "channels" extra is absent.
        channels = (List<Channel>) bundle.getSerializable("channels");
        // The device id with the "yk" suffix is looked up first.
        easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId + "yk");
        // fall back to the plain product id when the "yk" device is missing or not logged in
        if(easyDevice == null || easyDevice.getDeviceLogonStatus() != 1) {
            easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState)
    {
        setContentView(R.layout.p2pv3_dcm_activity_synchronize_controller);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(getColor(R.color.p2pv3_dcm_translucent)));

        mfrmSynchronizeView = findViewById(R.id.rsmfrmSynchronizeView);
        // Registering this controller routes the view's sync, cancel and select-all clicks to the
        // three callbacks below.
        mfrmSynchronizeView.setDelegate(this);
        // The list is filled only if getBundleData has already set channels.
        if(channels == null) {
            return;
        }
        mfrmSynchronizeView.showUpdatelist(channels);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();

    }

    //同步点击事件处理
    @Override
    public void onClickSync()
    {
        if (channels != null && channels.size() > 0)
        {
            // Copies only the selected channels, e.g. four channels with the second and fourth
            // selected give a list of two.
            ArrayList<Channel> mList = new ArrayList<Channel>();
            for (Channel channel : channels)
            {
                if (channel.isSelect())
                {
                    mList.add(channel);

                }
            }
            SyncToDevice(mList);
        }
    }

    private void SyncToDevice(ArrayList<Channel> result)
    {
        if(result == null) {
            return ;
        }
        result.size();
        // A missing host ends the sync silently and leaves the screen open.
        if(host == null) {
            return ;
        }
        // An empty selection shows a toast and keeps the screen open so the user can choose again.
        if(result.size() == 0) {
            T.showShort(this, BCLStringUtils.getString(R.string.p2pv3_dcm_record_select_channels_to_synchronize));
            return;
        }
        Intent i = new Intent();
        Bundle bundle = new Bundle();
        // The caller reads the chosen channels from the "list" extra as a serializable ArrayList.
        bundle.putSerializable("list", result);
        i.putExtras(bundle);
        // The result must be set before finish so it is delivered with the closing screen.
        setResult(RESULT_CODE, i);
        finish();
    }

    //取消点击事件处理
    @Override
    public void onClickCancel()
    {
        finish();
    }

    //全选/全不选点击事件
    @Override
    public void onClickSelectAll()
    {
        if (channels != null && channels.size() > 0)
        {
            int count = 0;
            for (Channel channel : channels)
            {
                if (channel.isSelect())
                {
                    count++;
                }
            }
            // If every channel is selected they are all cleared, otherwise all are selected: 3 of
            // 3 selected clears all, 2 of 3 selects all.
            if (count == channels.size())
            {
                // false shows the check-all label, matching the now empty selection.
                mfrmSynchronizeView.setText(false);
                for (Channel channel : channels)
                {
                    channel.setSelect(false);
                }
            }
            else
            {
                mfrmSynchronizeView.setText(true);
                for (Channel channel : channels)
                {
                    channel.setSelect(true);
                }
            }

            // Redraws the list so the rows show the changed flags.
            mfrmSynchronizeView.showUpdatelist(channels);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Finishes without setting a result, so the caller gets no "list" extra.
            onClickCancel();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
