/*
 * Screen for a channel's watermark or caption setting: show the channel name, show a logo, or show
 * neither. The choice is stored per user, host and channel as code 1, 2 or 3. initPresenter takes
 * the host and channel id from the intent, and loadData reads the stored code and marks the
 * matching row. Each row tap goes through setWarkChannelNameState, which redraws the three check
 * icons and writes the code. For a host the SDK reports as binocular, the code is written to every
 * channel; otherwise only the chosen channel changes.
 */
package com.bravobex.localchannellogo.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.bravobex.R;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

public class MMChannelAndLogoActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlShowChannelName;
    private RelativeLayout rlShowChannelLogo;
    private RelativeLayout rlNoShow;

    private AppCompatImageView ivShowChannelNameSelect;
    private AppCompatImageView ivShowChannelLogoSelect;
    private AppCompatImageView ivNoShowSelect;

    /**
     * Filled from the intent extras "host" and "channelId" in initPresenter; either may be null,
     * which the load and save paths check.
     */
    private Host mHost;
    private String mChannelId;

    private LinearLayout llBack;

    @Override
    public int getLayout() {
        return R.layout.activity_channel_logo_set;
    }

    @Override
    protected void initVariables() {

    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        TextView textTitle = findViewById(R.id.text_title);
        llBack = findViewById(R.id.ll_back);


        textTitle.setText(BCLStringUtils.getString(R.string.mm_local_setting_channal_logo));
        rlShowChannelName = findViewById(R.id.rl_show_channel_name);
        rlShowChannelLogo = findViewById(R.id.rl_show_channel_logo);
        rlNoShow = findViewById(R.id.rl_no_show);


        ivShowChannelNameSelect = findViewById(R.id.iv_show_channel_name_select);

        ivShowChannelLogoSelect = findViewById(R.id.iv_show_channel_logo_select);

        ivNoShowSelect = findViewById(R.id.iv_no_show_select);

        // Row listeners are set here rather than in addListener; each passes its code straight to
        // setWarkChannelNameState, which also saves it.
        rlShowChannelName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWarkChannelNameState(1);
            }
        });


        rlShowChannelLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWarkChannelNameState(2);
            }
        });


        rlNoShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWarkChannelNameState(3);
            }
        });


    }

    @Override
    protected void loadData() {


        // A missing user, host or channel id leaves the icons at their layout defaults and reads
        // nothing.
        User curUser = LoginUtils.getUserInfo(this);
        if (curUser == null) {
            return;
        }
        if (mHost == null) {
            return;
        }
        if (TextUtils.isEmpty(mChannelId)) {
            return;
        }

        //-1:代表无
        //1:代表显示通道名,2:代表显示logo,3:代表不显示
        int waterMarkOrChannelCaptionStatusFromChannel = CommonUtil.getWaterMarkOrChannelCaptionStatusFromChannel(this, curUser.getStrId(), mHost.getStrId(), mChannelId);


        // No stored value (-1) falls back to logo (2). Because setWarkChannelNameState also saves,
        // opening the screen stores the shown code, so -1 becomes a stored 2.
        if (waterMarkOrChannelCaptionStatusFromChannel == -1) {
            setWarkChannelNameState(2);
        } else {
            setWarkChannelNameState(waterMarkOrChannelCaptionStatusFromChannel);
        }



    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        // These extras are the only source of mHost and mChannelId; a missing extra leaves the
        // field null.
        mHost = (Host) getIntent().getSerializableExtra("host");
        mChannelId = getIntent().getStringExtra("channelId");
    }

    @Override
    protected void onDetach() {

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ll_back) {
            // The caller gets RESULT_OK whether or not the choice changed.
            setResult(RESULT_OK);
            finish();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key repeats the back row's exit and consumes the event; other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //设置水印和通道名称状态
    private void setWarkChannelNameState(int type) {

        // Exactly one of the three icons gets the selected drawable; type 1, 2 and 3 pick the
        // name, logo and none rows.
        if (type == 1) {
            ivShowChannelNameSelect.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.mm_device_select_choice));
            ivShowChannelLogoSelect.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.mm_device_select_choice_no));
            ivNoShowSelect.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.mm_device_select_choice_no));
        } else if (type == 2) {
            ivShowChannelNameSelect.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.mm_device_select_choice_no));
            ivShowChannelLogoSelect.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.mm_device_select_choice));
            ivNoShowSelect.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.mm_device_select_choice_no));
        } else if (type == 3) {
            ivShowChannelNameSelect.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.mm_device_select_choice_no));
            ivShowChannelLogoSelect.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.mm_device_select_choice_no));
            ivNoShowSelect.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.mm_device_select_choice));
        } else {
            // Any other code draws the logo row as selected, like 2, yet the raw code is still
            // saved below, so a stored 5 shows logo and stays 5.
            ivShowChannelNameSelect.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.mm_device_select_choice_no));
            ivShowChannelLogoSelect.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.mm_device_select_choice));
            ivNoShowSelect.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.mm_device_select_choice_no));
        }

        //状态本地化

        User curUser = LoginUtils.getUserInfo(context);
        // Saving stops without notice when there is no user, no host or no channel list, after the
        // icons are already redrawn.
        if (curUser == null) {
            return;
        }
        if (mHost == null) {
            return;
        }
        // The list must be non-empty even on the single-channel path, which saves only mChannelId.
        List<Channel> channels = mHost.getChannels();
        if (channels == null || channels.isEmpty()) {
            return;
        }


        // For a binocular host, every non-null channel gets the same code, so all its channels
        // share one setting; otherwise only the channel this screen was opened for changes.
        if (TDDataSDK.getInstance().isBinocularDevice(mHost)) {
            //双目设备,直接修改所有通道状态
            for (Channel channel : channels) {
                if (channel == null) {
                    continue;
                }
                CommonUtil.setWaterMarkOrChannelCaptionStatusForChannel(this, curUser.getStrId(), mHost.getStrId(), channel.getStrId(), type);
            }
        } else {
            //只修改当前通道
            CommonUtil.setWaterMarkOrChannelCaptionStatusForChannel(this, curUser.getStrId(), mHost.getStrId(), mChannelId, type);
        }
    }

}
