/*
 * Edits the pre-record time, delay time and one shared enable switch of an alarm rule, then hands
 * the rule to a delegate on save. initData loads the rule together with a pre-record support flag.
 * The time rows open a bottom picker whose entries come from setPreRecordTime or setDefauleTime,
 * and the chosen string is parsed back to a number. setDefauleTime needs setHost to have been
 * called first, and a pre-time click reads the host's device type.
 */
package com.torreZa.remotesetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torreZa.R;
import com.torreZa.remotesetting.base.BaseView;
import com.mobile.basesdk.bean.AlarmRule;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.widget.dialog.AssButtomDialog;
import com.mobile.tddatasdk.bean.Host;

import java.util.ArrayList;
import java.util.List;

public class RsMfrmRemoteSettingRecordParamConfigurationView extends BaseView {
    private TextView txtParamTittle, txtPreRecordTime, txtDelayRecordTime;
    private RelativeLayout rlPreRecordtime;
    private RelativeLayout rlDelayRecordtime;
    private LinearLayout llBack;
    private LinearLayout btnSave;
    private ImageButton imgBtnSwitch;
    private ImageButton imgBtnPreRecordTime, imgBtnDelayRecordTime;
    private RelativeLayout rootViewRl;
    private List<String> preRecordTime;
    private List<String> delayRecordTime;
    private Host host;
    /**
     * Mirrors the switch image: true while it shows on. At save it decides both enable flags.
     */
    private boolean falgSwitch;
    /**
     * Starts as a fresh rule so the setters work before initData. initData replaces it with the
     * caller's object, so later edits change that object.
     */
    private AlarmRule alarmRule = new AlarmRule();

    public RsMfrmRemoteSettingRecordParamConfigurationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.rs_activity_mfrmremote_setting_param_config_view, this);
    }

    @Override
    public void initData(Object... params) {
        // params[0] is the rule and params[1] a Boolean, and nothing happens unless both are
        // non-null. params[1] is read only when params[0] is non-null.
        Object pre = params[0];
        if (null != pre) {
            Object isSupport = params[1];
            if (null != isSupport) {
                alarmRule = (AlarmRule) pre;
                Boolean b = (Boolean) isSupport;
                // When pre-record is unsupported and the pre time is 1, the row is hidden and the
                // rule itself is changed to 5, so a later save sends 5 and the text reads "5s".
                if (!b && alarmRule.getPre_time() == 1) {
                    setPreRecordVisibility(false);
                    alarmRule.setPre_time(5);
                } else {
                    setPreRecordVisibility(true);
                }
                txtPreRecordTime.setText(alarmRule.getPre_time() + "s");
                txtDelayRecordTime.setText(alarmRule.getDelay_time() + "s");
                // Only pre_enable sets the switch state; delay_enable is not read here but is
                // overwritten on save.
                if (alarmRule.getPre_enable() == 1) {
                    imgBtnSwitch.setBackgroundResource(R.drawable.turn_on);
                    falgSwitch = true;
                } else {
                    imgBtnSwitch.setBackgroundResource(R.drawable.turn_off);
                    falgSwitch = false;

                }
            }
        }
    }

    public void setPreRecordVisibility(boolean isSupport) {
        if (isSupport) {
            rlPreRecordtime.setVisibility(VISIBLE);
        } else {
            rlPreRecordtime.setVisibility(GONE);
        }
    }

    @Override
    protected void initViews() {
        txtParamTittle = (TextView) findViewById(R.id.text_title);
        rootViewRl = (RelativeLayout) findViewById(R.id.rl_root_view);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        imgBtnSwitch = (ImageButton) findViewById(R.id.imgbtn_channel_switch);
        imgBtnPreRecordTime = (ImageButton) findViewById(R.id.imgbtn_pre_recordtime);
        imgBtnDelayRecordTime = (ImageButton) findViewById(R.id.imgbtn_delay_recordtime);
        btnSave = (LinearLayout) findViewById(R.id.ll_set_save);
        txtPreRecordTime = (TextView) findViewById(R.id.txt_pre_recordtime);
        txtDelayRecordTime = (TextView) findViewById(R.id.txt_delay_recordtime);
        rlDelayRecordtime = (RelativeLayout) findViewById(R.id.rl_delay_recordtime);
        rlPreRecordtime = (RelativeLayout) findViewById(R.id.rl_pre_recordtime);

    }

    /**
     * A smart camera makes the pre-time button INVISIBLE, which keeps its layout space. A null
     * host is stored without any view change.
     */
    public void setHost(Host host) {
        this.host = host;
        if (null != host) {
            if (host.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue()) {
                imgBtnPreRecordTime.setVisibility(INVISIBLE);
            } else {
                imgBtnPreRecordTime.setVisibility(VISIBLE);
            }

        }
    }


    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        imgBtnSwitch.setOnClickListener(this);
        imgBtnPreRecordTime.setOnClickListener(this);
        imgBtnDelayRecordTime.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        rlDelayRecordtime.setOnClickListener(this);
        rlPreRecordtime.setOnClickListener(this);
    }

    public void setTittle(String tittle) {
        txtParamTittle.setText(tittle);
    }

    /**
     * A time of 0 is ignored, leaving both the rule and the text unchanged.
     */
    public void setPreRecordTimeView(int time) {
        if (time == 0) return;
        alarmRule.setPre_time(time);
        txtPreRecordTime.setText(time + "s");
    }

    public void setDelayRecordTimeView(int time) {
        if (time == 0) return;
        alarmRule.setDelay_time(time);
        txtDelayRecordTime.setText(time + "s");
    }

    @Override
    protected void onClickListener(View v) {
        int i = v.getId();
        if (i == R.id.ll_back) {
            if (delegate instanceof
                    MfrmRemoteSettingChannelConfigurationViewDelegate) {
                ((MfrmRemoteSettingChannelConfigurationViewDelegate) delegate).onClickBackChannel();
            }
        } else if (i == R.id.imgbtn_channel_switch) {
            // Toggling the switch writes the pre and delay enable flags together.
            if (falgSwitch) {
                imgBtnSwitch.setBackgroundResource(R.drawable.turn_off);
                falgSwitch = false;
                alarmRule.setDelay_enable(0);
                alarmRule.setPre_enable(0);
            } else {
                imgBtnSwitch.setBackgroundResource(R.drawable.turn_on);
                falgSwitch = true;
                alarmRule.setDelay_enable(1);
                alarmRule.setPre_enable(1);
            }

        } else if (i == R.id.rl_pre_recordtime
                || i == R.id.imgbtn_pre_recordtime) {
            // Smart cameras ignore pre-time clicks from the row as well, since hiding the button
            // does not disable the row.
            if (host.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue()) {
                return;
            }
            if (null != preRecordTime && preRecordTime.size() != 0) {
                new AssButtomDialog(context, preRecordTime, new AssButtomDialog.OnItemClickListener() {
                    @Override
                    public void onClick(int i) {
                        // The selected entry without its last character is parsed, e.g. "15s"
                        // becomes 15. An entry that is not an integer followed by exactly one
                        // character throws NumberFormatException.
                        setPreRecordTimeView(Integer.parseInt(preRecordTime.get(i).substring(0, preRecordTime.get(i).length() - 1)));
                    }
                }).showBottom(this);
            }

        } else if (i == R.id.rl_delay_recordtime
                || i == R.id.imgbtn_delay_recordtime) {
            if (null != delayRecordTime && delayRecordTime.size() != 0) {
                new AssButtomDialog(context, delayRecordTime, new AssButtomDialog.OnItemClickListener() {
                    @Override
                    public void onClick(int i) {
                        setDelayRecordTimeView(Integer.parseInt(delayRecordTime.get(i).substring(0, delayRecordTime.get(i).length() - 1)));
                    }
                }).showBottom(this);
            }

        } else if (i == R.id.ll_set_save) {
            // Both flags are derived again from falgSwitch just before the handoff, so the saved
            // rule matches the switch whatever values initData loaded. A delegate of another type
            // saves nothing.
            if (delegate instanceof
                    MfrmRemoteSettingChannelConfigurationViewDelegate) {
                if (falgSwitch) {
                    alarmRule.setDelay_enable(1);
                    alarmRule.setPre_enable(1);
                } else {
                    alarmRule.setDelay_enable(0);
                    alarmRule.setPre_enable(0);
                }
                ((MfrmRemoteSettingChannelConfigurationViewDelegate) delegate).onClickSave(alarmRule);
            }

        }
    }

    /**
     * index 0 fills the pre-record list, 1 fills the delay list, and any other index is ignored. A
     * null or empty input leaves the current list. Entries are copied into this view's own list.
     */
    public void setPreRecordTime(int index, List<String> time) {
        if (null == time || time.size() == 0) {
            return;
        }
        if (index == 0) {
            if (null == preRecordTime) {
                preRecordTime = new ArrayList<>();
            }
            preRecordTime.clear();
            preRecordTime.addAll(time);
        } else if (index == 1) {
            if (null == delayRecordTime) {
                delayRecordTime = new ArrayList<>();
            }
            delayRecordTime.clear();
            delayRecordTime.addAll(time);

        }
    }

    /**
     * Builds the default picker lists from the device type and replaces any list passed to
     * setPreRecordTime. A null host returns without change.
     */
    public void setDefauleTime() {

        if (null == host) {
            return;
        }
        if (null == preRecordTime) {
            preRecordTime = new ArrayList<>();
        }
        preRecordTime.clear();
        preRecordTime.add(5 + "" + "s");
        preRecordTime.add(10 + "" + "s");
        preRecordTime.add(15 + "" + "s");
        // Only devices that are neither IP nor smart cameras get the extra 60s pre-record choice,
        // giving four entries instead of three.
        if (!(host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()
                || host.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue())) {
            preRecordTime.add(60 + "" + "s");
        }

        if (null == delayRecordTime) {
            delayRecordTime = new ArrayList<>();
        }
        // The delay list always holds 10, 15, 30 and 60 seconds, and adds 600 seconds for the same
        // device types that get 60s above.
        delayRecordTime.clear();
        delayRecordTime.add(10 + "" + "s");
        delayRecordTime.add(15 + "" + "s");
        delayRecordTime.add(30 + "" + "s");
        delayRecordTime.add(60 + "" + "s");
        if (null != host
                && !(host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()
                || host.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue())) {
            delayRecordTime.add(600 + "" + "s");
        }
    }

    /**
     * Receives back clicks and the edited rule on save. onClickSave gets the same AlarmRule
     * instance this view keeps editing.
     */
    public interface MfrmRemoteSettingChannelConfigurationViewDelegate {
        public void onClickBackChannel();

        public void onClickSave(AlarmRule alarmRule);
    }
}
