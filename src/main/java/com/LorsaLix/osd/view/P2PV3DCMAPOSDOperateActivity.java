/*
 * Screen for editing the OSD overlay of up to two channels of one host, identified by the
 * strProductId intent extra. loadData resolves the host from TDDataSDK, labels the channel tabs,
 * finds or creates a TDEasyDevice over DDNS, hands it to the presenter and loads channel 1; tab
 * clicks change channelNum and reload. The loaded bean is kept in overlayBean and shown in the
 * name field and two switches; on save it is edited in place and sent back. After a confirmed
 * save, the new name is written to the local host record and announced by broadcast. The name
 * field is held to a UTF-8 byte limit that follows the device's reported maximum.
 */
package com.LorsaLix.osd.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.LorsaLix.R;
import com.LorsaLix.osd.contract.P2PV3DCMAPOSDOperateContract;
import com.LorsaLix.osd.presenter.P2PV3DCMAPOSDOperatePresenter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.CGIVideoOverlayBean;
import com.mobile.basesdk.bean.CGIVideoOverlayBean.ChannelName;
import com.mobile.basesdk.bean.CGIVideoOverlayBean.ChannelNameOverlay;
import com.mobile.basesdk.bean.CGIVideoOverlayBean.DateTimeOverlay;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.Enum.SubConnType;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclstring.BCLStringUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class P2PV3DCMAPOSDOperateActivity extends BaseActivity implements P2PV3DCMAPOSDOperateContract.View, View.OnClickListener {

    /**
     * 当前显示的是第几个通道的信息
     */
    private int channelNum = -1;

    /**
     * Osd配置
     */
    private CGIVideoOverlayBean overlayBean;

    /**
     * The concrete presenter type is used so that setOsdOverlayChannelStart, which the contract
     * does not declare, can be called.
     */
    private P2PV3DCMAPOSDOperatePresenter presenter;

    /*------------------------------标题栏-----------------------------------*/
    public RelativeLayout mBtnTbLeft;

    /*------------------------------通道列表-----------------------------------*/
    private LinearLayout llTab;
    private RelativeLayout rlChannel1;
    private RelativeLayout rlChannel2;
    private TextView tvChannel1;
    private TextView tvChannel2;
    /**
     * Underline drawn under the selected tab. It is created in loadData only when the host exists,
     * and its bounds are set there because setCompoundDrawables uses the drawable's own bounds
     * rather than its intrinsic size.
     */
    private Drawable bottomDrawable;

    /*------------------------------主界面-----------------------------------*/
    private EditText edtChannelName;
    private ImageView clearImg;
    private RelativeLayout rlChannelNameSwitch;
    private AssSwitchButton stChannelName;
    private RelativeLayout rlChannelTimeSwitch;
    private AssSwitchButton stChannelTime;
    private LinearLayout llSave;

    /**
     * 设备ID
     */
    private String strProductId;

    /**
     * 设置管理类
     */
    private TDEasyDevice easyDevice;

    /**
     * 通道名称长度
     */
    private int nameMaxSize = 64;

    /**
     * A missing intent leaves strProductId null. Every later host lookup and device lookup uses
     * this value.
     */
    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        strProductId = intent.getStringExtra("strProductId");
    }

    @Override
    protected void addListener() {
        mBtnTbLeft.setOnClickListener(this);

        rlChannel1.setOnClickListener(this);
        rlChannel2.setOnClickListener(this);
        rlChannelNameSwitch.setOnClickListener(this);
        rlChannelTimeSwitch.setOnClickListener(this);
        llSave.setOnClickListener(this);
        clearImg.setOnClickListener(this);

        // Rejects emoji input only while the field has focus. Returning an empty string drops the
        // whole inserted range, and returning null keeps it unchanged. Text set from code while
        // the field is unfocused therefore skips this check.
        InputFilter[] filters = new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                if (!edtChannelName.hasFocus()) {
                    return null;
                }
                if (CheckInput.LimitInputemojiFilter(source, start, end)) {
                    return "";
                }
                return null;
            }
        }};
        edtChannelName.setFilters(filters);

        // Enforces the byte limit after every edit, including setText from code. Deleting inside
        // afterTextChanged runs this watcher again, but the shortened text is then within the
        // limit, so the second pass changes nothing.
        edtChannelName.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                String message = editable.toString();
                if (message.getBytes(StandardCharsets.UTF_8).length > nameMaxSize) {
                    int cut = findLengthToKeep(message, nameMaxSize, StandardCharsets.UTF_8);
                    editable.delete(cut, editable.length());
                }
            }

            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }
        });
    }

    /**
     * Returns how many leading chars of src fit within maxLength bytes in the given charset. Each
     * char is encoded on its own, and the loop stops at the first one that would overflow; empty
     * input returns 0. Example with maxLength 7 and "通道AB": the running totals are 3, 6 and 7
     * bytes, and B would make 8. The method returns 3, so the text is cut to "通道A".
     */
    private int findLengthToKeep(String src, int maxLength, Charset charset) {
        if (TextUtils.isEmpty(src)) {
            return 0;
        }
        byte[] dest = new byte[maxLength];
        int totalBytesEncodedSoFar = 0;
        int stringLength = 0;

        for (int i = 0; i < src.length(); i++) {
            char letter = src.charAt(i);
            byte[] characterInUTF8 = String.valueOf(letter).getBytes(charset);
            int currentBytesEncoded = totalBytesEncodedSoFar + characterInUTF8.length;

            if (currentBytesEncoded > maxLength) {
                break;
            } else {
                System.arraycopy(characterInUTF8, 0, dest, totalBytesEncodedSoFar,
                        characterInUTF8.length);
                totalBytesEncodedSoFar += characterInUTF8.length;
                stringLength++;
            }
        }
        return stringLength;
    }

    @Override
    protected void initPresenter() {
        presenter = new P2PV3DCMAPOSDOperatePresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_osd_operate;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mBtnTbLeft = findViewById(R.id.btn_tb_left);

        TextView tvTitle = findViewById(R.id.tv_tb_title);
        tvTitle.setText(BCLStringUtils.getString(R.string.p2pv3_osd_overlay));

        /*------------------------------通道列表-----------------------------------*/
        llTab = findViewById(R.id.ll_tab);
        rlChannel1 = findViewById(R.id.rl_channel1);
        rlChannel2 = findViewById(R.id.rl_channel2);
        tvChannel1 = findViewById(R.id.tv_tab_channel1);
        tvChannel2 = findViewById(R.id.tv_tab_channel2);

        /*------------------------------主界面-----------------------------------*/
        edtChannelName = (EditText) findViewById(R.id.edt_channel_name);
        clearImg = (ImageView) findViewById(R.id.img_clear);
        rlChannelNameSwitch = (RelativeLayout) findViewById(R.id.rl_is_channel_name);
        stChannelName = findViewById(R.id.st_channel_name);
        rlChannelTimeSwitch = (RelativeLayout) findViewById(R.id.rl_is_channel_time);
        stChannelTime = findViewById(R.id.st_channel_time);
        llSave = (LinearLayout) findViewById(R.id.ll_save);
    }

    /**
     * Channel 1 is the default. The tab row appears only when the host has at least two channels,
     * and an empty caption is shown as channel1 or channel2. If the host is not found, no device
     * is set up and nothing is requested.
     */
    @Override
    protected void loadData() {
        Host host = TDDataSDK.getInstance().getHostById(strProductId);

        //设置默认通道号
        channelNum = 1;
        if (host != null) {
            List<Channel> hostChannels = host.getChannels();
            if (hostChannels != null && !hostChannels.isEmpty()) {
                if (hostChannels.size() >= 2) {
                    Channel channel_1 = hostChannels.get(0);
                    if (channel_1 != null) {
                        String channelName = channel_1.getStrCaption();
                        tvChannel1.setText(TextUtils.isEmpty(channelName) ? "channel1" : channelName);
                    }
                    Channel channel_2 = hostChannels.get(1);
                    if (channel_2 != null) {
                        String channelName = channel_2.getStrCaption();
                        tvChannel2.setText(TextUtils.isEmpty(channelName) ? "channel2" : channelName);
                    }
                    llTab.setVisibility(View.VISIBLE);
                } else {
                    llTab.setVisibility(View.GONE);
                }
                // The first tab label is set again here so a single-channel host still gets its
                // caption, even though the tab row is hidden.
                Channel channel_1 = hostChannels.get(0);
                if (channel_1 != null) {
                    String channelName = channel_1.getStrCaption();
                    tvChannel1.setText(TextUtils.isEmpty(channelName) ? "channel1" : channelName);
                }
            } else {
                llTab.setVisibility(View.GONE);
            }
            bottomDrawable = getResources().getDrawable(R.drawable.p2pv3_dcm_tab_bottom, getTheme());
            bottomDrawable.setBounds(0, 0, bottomDrawable.getMinimumWidth(), bottomDrawable.getMinimumHeight());

            //设置管理类
            easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
            if (easyDevice == null) {
                easyDevice = TDEasySDK.getInstance().createEasyDevice(strProductId, TDEnumeration.ConnType.DDNS.getValue(), TDDevConnInfo.getDDNSDeviceInfo(host.getStrAddress(),
                        host.getiPort(), host.getUsername(), host.getPassword(), SubConnType.IPDOMAIN.getValue()));
            }
            if (presenter != null) {
                presenter.setEasyDevice(easyDevice);
            }
            getOsdOverlayChannelStart();
        }
    }

    /**
     * 获取overlay信息
     */
    private void getOsdOverlayChannelStart() {
        // Clearing the bean first turns save into a no-op until a response arrives. This keeps the
        // previous channel's settings from being sent under the new channelNum while the request
        // is pending.
        overlayBean = null;
        if (presenter != null) {
            presenter.getOsdOverlayChannelStart(channelNum);
        }
    }

    /**
     * 设置OSD配置
     */
    private void setOsdOverlayChannelStart() {
        // Only the trimmed text is checked for emptiness. The value written into the bean is the
        // untrimmed field text, so "  cam " passes the check and is saved with its spaces.
        String channelName = edtChannelName.getText().toString().trim();
        if (TextUtils.isEmpty(channelName)) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_please_enter_channel_name));
            return;
        }
        if (overlayBean == null) {
            return;
        }
        if (presenter != null) {
            // The loaded bean is changed in place and sent as a whole, so fields this screen does
            // not edit keep the values the device returned.
            ChannelNameOverlay channelNameOverlay = overlayBean.getChannelNameOverlay();
            if (channelNameOverlay != null) {
                ChannelName channelNames = channelNameOverlay.getChannelName();
                if (channelNames != null) {
                    channelNames.setValue(edtChannelName.getText().toString());
                }
                channelNameOverlay.setEnabled(stChannelName.isChecked());
            }
            DateTimeOverlay dateTimeOverlay = overlayBean.getDateTimeOverlay();
            if (dateTimeOverlay != null) {
                dateTimeOverlay.setEnabled(stChannelTime.isChecked());
            }
            presenter.setOsdOverlayChannelStart(channelNum, overlayBean);
        }
    }

    @Override
    public void showToast(String message) {
        // An empty or null message shows nothing.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShort(message);
        }
    }

    @Override
    public void updateOverlayChannelStart(CGIVideoOverlayBean cgiVideoOverlayBean) {
        if (cgiVideoOverlayBean == null) {
            return;
        }
        // Kept so that a later save sends this device-provided structure back, and so that save is
        // enabled again after getOsdOverlayChannelStart cleared it.
        this.overlayBean = cgiVideoOverlayBean;

        ChannelNameOverlay channelNameOverlay = cgiVideoOverlayBean.getChannelNameOverlay();
        if (channelNameOverlay != null) {
            ChannelName channelNames = channelNameOverlay.getChannelName();
            if (channelNames != null) {
                // The byte limit follows the device's max from here on. A name without a max (0)
                // keeps the current limit, since a max of 0 would trim any typed text to empty.
                if (channelNames.getMax() > 0) {
                    nameMaxSize = channelNames.getMax();
                }
                String value = channelNames.getValue();
                // setText runs the byte-limit watcher, so a device value longer than nameMaxSize
                // is shortened here. setChannelStrCaption then copies the possibly shortened field
                // text into the cached channel caption.
                edtChannelName.setText(value);
                setChannelStrCaption();
            }
            boolean enabled = channelNameOverlay.isEnabled();
            stChannelName.setChecked(enabled);
        }
        DateTimeOverlay dateTimeOverlay = cgiVideoOverlayBean.getDateTimeOverlay();
        if (dateTimeOverlay != null) {
            boolean enabled = dateTimeOverlay.isEnabled();
            stChannelTime.setChecked(enabled);
        }
    }

    /**
     * 通知界面刷新
     */
    @Override
    public void notifyUpdateChannelName(int channelNum, CGIVideoOverlayBean cgiVideoOverlayBean) {
        // Called after a confirmed save. The channel is matched by its iNum value rather than by
        // list position, the saved name is stored through TDDataSDK, and the change is broadcast.
        // An empty name or an unmatched channel changes nothing.
        if (cgiVideoOverlayBean == null) return;

        String channelId = getChannelIdByNum(channelNum);
        if (TextUtils.isEmpty(channelId)) return;

        ChannelNameOverlay channelNameOverlay = cgiVideoOverlayBean.getChannelNameOverlay();
        if (channelNameOverlay != null) {
            ChannelName channelName = channelNameOverlay.getChannelName();
            if (channelName != null) {
                String name = channelName.getValue();
                if (!TextUtils.isEmpty(name)) {
                    TDDataSDK.getInstance().modifyChannelName(channelId, name);
                    sendChannelNameChangeBrocast(strProductId);
                }
            }
        }
    }

    /**
     * 获取通道ID
     */
    private String getChannelIdByNum(int channelNum) {
        // Returns an empty string when the product id, the host or a channel with the given number
        // is missing, and the caller treats that as no match.
        if (TextUtils.isEmpty(strProductId)) {
            return "";
        }
        Host host = TDDataSDK.getInstance().getHostById(strProductId);
        if (host != null) {
            List<Channel> channelList = host.getChannels();
            if (channelList != null && !channelList.isEmpty()) {
                for (int i = 0; i < channelList.size(); i++) {
                    Channel channel = channelList.get(i);
                    // The first channel whose number equals channelNum wins.
                    if (channel != null && channel.getiNum() == channelNum) {
                        return channel.getStrId();
                    }
                }
            }
        }
        return "";
    }

    /**
     * 通知更新通道名称
     */
    private void sendChannelNameChangeBrocast(String productId) {
        // The same intent, carrying Type and HostId, goes both to in-process receivers through
        // LocalBroadcastManager and out as a system-wide broadcast.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        Intent localIntent = new Intent("com.belrotor.manager");
        int nType = 3;
        localIntent.putExtra("Type", nType);
        localIntent.putExtra("HostId", productId);
        localBroadcastManager.sendBroadcast(localIntent);
        sendBroadcast(localIntent);
    }

    /**
     * value设置到通道名称中
     */
    private void setChannelStrCaption() {
        // Here channelNum is treated as a 1-based list position, unlike getChannelIdByNum, which
        // matches iNum. The size check keeps channelNum - 1 inside the list. For example, channel
        // 2 on a one-channel host leaves all captions untouched and only hides the tab row.
        Host host = TDDataSDK.getInstance().getHostById(strProductId);
        if (host != null) {
            List<Channel> hostChannels = host.getChannels();
            if (hostChannels != null && !hostChannels.isEmpty() && hostChannels.size() >= channelNum) {
                Channel channel = hostChannels.get(channelNum - 1);
                String channelName = edtChannelName.getText().toString();
                if (channel != null) {
                    channel.setStrCaption(channelName);
                }
                // Tab labels are refreshed exactly as in loadData, so the edited caption shows on
                // the tab right away.
                if (hostChannels.size() >= 2) {
                    Channel channel_1 = hostChannels.get(0);
                    if (channel_1 != null) {
                        String caption = channel_1.getStrCaption();
                        tvChannel1.setText(TextUtils.isEmpty(caption) ? "channel1" : caption);
                    }
                    Channel channel_2 = hostChannels.get(1);
                    if (channel_2 != null) {
                        String caption = channel_2.getStrCaption();
                        tvChannel2.setText(TextUtils.isEmpty(caption) ? "channel2" : caption);
                    }
                    llTab.setVisibility(View.VISIBLE);
                } else {
                    llTab.setVisibility(View.GONE);
                }
                Channel channel_1 = hostChannels.get(0);
                if (channel_1 != null) {
                    String caption = channel_1.getStrCaption();
                    tvChannel1.setText(TextUtils.isEmpty(caption) ? "channel1" : caption);
                }
            } else {
                llTab.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Detaching the presenter makes its pending callbacks ignore this activity.
     */
    @Override
    protected void onDetach() {
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tab click sets channelNum first, then restyles both tabs, then reloads, because
        // getOsdOverlayChannelStart reads channelNum.
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.rl_channel1) {
            channelNum = 1;
            tvChannel1.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Style_Color));
            tvChannel2.setTextColor(getResources().getColor(R.color.colorTextTitle));
            tvChannel1.setCompoundDrawables(null, null, null, bottomDrawable);
            tvChannel2.setCompoundDrawables(null, null, null, null);
            getOsdOverlayChannelStart();
        } else if (id == R.id.rl_channel2) {
            channelNum = 2;
            tvChannel1.setTextColor(getResources().getColor(R.color.colorTextTitle));
            tvChannel2.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Style_Color));
            tvChannel2.setCompoundDrawables(null, null, null, bottomDrawable);
            tvChannel1.setCompoundDrawables(null, null, null, null);
            getOsdOverlayChannelStart();
        } else if (id == R.id.rl_is_channel_name) {
            // Tapping either row only toggles its switch. The switch state reaches the device only
            // when save is pressed.
            boolean b = stChannelName.isChecked();
            stChannelName.setChecked(!b);
        } else if (id == R.id.rl_is_channel_time) {
            stChannelTime.setChecked(!stChannelTime.isChecked());
        } else if (id == R.id.ll_save) {
            setOsdOverlayChannelStart();
        } else if (id == R.id.img_clear) {
            // Clearing the field also runs the watcher, and an empty field then blocks saving with
            // a prompt.
            edtChannelName.setText("");
        }
    }
}
