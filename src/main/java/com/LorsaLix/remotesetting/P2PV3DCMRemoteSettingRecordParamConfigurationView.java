/*
 * Edits the pre-recording and delayed-recording settings of an alarm rule. initData loads the rule
 * and shows its times and on/off switch. The setters fill the lists of choices offered in bottom
 * dialogs, and a pick from a dialog is written straight into the held rule. The single switch
 * drives pre_enable and delay_enable together. Save copies the switch state into the rule again
 * and hands the rule to a delegate, using the gun-ball callback when the host reports that
 * product. setHost is expected before the pre-record row is tapped, because that handler reads the
 * host's device type.
 */
package com.LorsaLix.remotesetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.remotesetting.base.P2PV3DCMBaseView;
import com.mobile.basesdk.bean.AlarmRule;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.widget.dialog.AssButtomDialog;
import com.mobile.tddatasdk.bean.Host;

import java.util.ArrayList;
import java.util.List;

public class P2PV3DCMRemoteSettingRecordParamConfigurationView extends P2PV3DCMBaseView {

    private TextView txtParamTittle;
    private RelativeLayout rootViewRl;
    private LinearLayout llBack;
    private ImageButton imgBtnSwitch;
    private ImageButton imgBtnPreRecordTime;
    private ImageButton imgBtnDelayRecordTime;
    private LinearLayout btnSave;

    private TextView txtPreRecordTime;
    private TextView txtDelayRecordTime;
    private RelativeLayout rlDelayRecordtime;
    private RelativeLayout rlPreRecordtime;

    private List<String> preRecordTime;
    private List<String> delayRecordTime;

    private Host host;

    /**
     * Tracks the switch image: true while the turn-on drawable is shown.
     */
    private boolean flagSwitch;

    /**
     * Starts as an empty rule so save works before initData. initData replaces it with the
     * caller's rule, so edits here change that same object.
     */
    private AlarmRule alarmRule = new AlarmRule();

    /**
     * Callbacks for the hosting screen; onClickListener calls them only when the base-class
     * delegate implements this interface.
     */
    public interface MfrmChannelConfigurationViewDelegate{
        void onClickBackChannel();
        void onClickSave(AlarmRule alarmRule);
        void onClickGunBallSave(AlarmRule alarmRule);
    }

    public P2PV3DCMRemoteSettingRecordParamConfigurationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflates with this view as the root and attaches the result, so the findViewById calls
        // in initViews find the children on this view.
        this.view = LayoutInflater.from(this.context).inflate(R.layout.p2pv3_dcm_activity_mfrmremote_setting_param_config_view, this);
    }

    @Override
    public void initData(Object... args) {

        if (args[0] != null && args[1] != null){
            alarmRule = (AlarmRule) args[0];
            boolean hasNewProtocol = (boolean) args[1];
            // Under the old protocol, a stored pre-time of 1 hides the pre-record row and is
            // replaced by 5 in the rule. The label then reads "5s" and a later save sends 5.
            if (hasNewProtocol==false){
                // 前录像时间为1时隐藏前录像项,前录像时间默认为5s
                if (alarmRule.getPre_time()==1){
                    // 前录像项隐藏
                    setPreRecordVisibility(false);
                    alarmRule.setPre_time(5);
                }else{
                    // 前录像项显示
                    setPreRecordVisibility(true);
                }
            }else{
                // 前录像项显示
                setPreRecordVisibility(true);
            }
            txtPreRecordTime.setText(alarmRule.getPre_time()+"s");
            txtDelayRecordTime.setText(alarmRule.getDelay_time()+"s");
            // Only pre_enable sets the switch here; delay_enable is overwritten from the switch on
            // toggle or save.
            if (alarmRule.getPre_enable()== 1){
                imgBtnSwitch.setBackgroundResource(R.drawable.p2pv3_dcm_turn_on);
                flagSwitch = true;
            }else{
                imgBtnSwitch.setBackgroundResource(R.drawable.p2pv3_dcm_turn_off);
                flagSwitch = false;
            }
        }
    }

    public void setPreRecordVisibility(boolean flag){
        if (flag){
            rlPreRecordtime.setVisibility(VISIBLE);
        }else{
            rlPreRecordtime.setVisibility(GONE);
        }
    }

    @Override
    protected void initViews() {
        this.txtParamTittle = (TextView) this.findViewById(R.id.text_title);
        this.rootViewRl = (RelativeLayout) this.findViewById(R.id.rl_root_view);
        this.llBack = (LinearLayout) this.findViewById(R.id.ll_back);
        this.imgBtnSwitch = (ImageButton) this.findViewById(R.id.imgbtn_channel_switch);
        this.imgBtnPreRecordTime = (ImageButton) this.findViewById(R.id.imgbtn_pre_recordtime);
        this.imgBtnDelayRecordTime = (ImageButton) this.findViewById(R.id.imgbtn_delay_recordtime);
        this.btnSave = (LinearLayout) this.findViewById(R.id.ll_set_save);

        txtPreRecordTime = (TextView) this.findViewById(R.id.txt_pre_recordtime);
        txtDelayRecordTime = (TextView) this.findViewById(R.id.txt_delay_recordtime);
        rlDelayRecordtime = (RelativeLayout) this.findViewById(R.id.rl_delay_recordtime);
        rlPreRecordtime = (RelativeLayout) this.findViewById(R.id.rl_pre_recordtime);
    }

    public void setHost(Host host){
        this.host = host;
        if (host != null){
            // Smart cameras get the pre-record button hidden with INVISIBLE, which keeps its space
            // in the layout. The row itself stays tappable, and the click handler returns early
            // for the same device type.
            if (host.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue()){
                imgBtnPreRecordTime.setVisibility(INVISIBLE);
            }else{
                imgBtnPreRecordTime.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    protected void addListener() {
        this.llBack.setOnClickListener(this);
        this.imgBtnSwitch.setOnClickListener(this);
        this.imgBtnPreRecordTime.setOnClickListener(this);
        this.imgBtnDelayRecordTime.setOnClickListener(this);
        this.btnSave.setOnClickListener(this);
        // Each row and its arrow button share one handler, which groups them by id.
        this.rlDelayRecordtime.setOnClickListener(this);
        this.rlPreRecordtime.setOnClickListener(this);
    }

    public void setTittle(String tittle){
        this.txtParamTittle.setText(tittle);
    }

    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        if (id == R.id.ll_back){
            if (this.delegate instanceof MfrmChannelConfigurationViewDelegate){
                ((MfrmChannelConfigurationViewDelegate) this.delegate).onClickBackChannel();
            }
        } else if (id == R.id.rl_pre_recordtime || id == R.id.imgbtn_pre_recordtime){
            // Rechecks the device type so a tap on the still-visible row does nothing for smart
            // cameras.
            int flag = host.getiDevTypeId();

            if(flag == TDEnumeration.DevType.SmartCamera.getValue()){
                return;
            }

            if (preRecordTime == null || preRecordTime.size() == 0){
                return;
            }

            new AssButtomDialog(context,preRecordTime,new AssButtomDialog.OnItemClickListener(){

                public void onClick(int i){
                    // Choices are strings like "15s"; dropping the last character and parsing
                    // gives 15, which setPreRecordTimeView stores and shows.
                    setPreRecordTimeView(Integer.parseInt(preRecordTime.get(i).substring(0,preRecordTime.get(i).length()-1)));
                }
            }).showBottom(this);
        } else if (id == R.id.rl_delay_recordtime || id == R.id.imgbtn_delay_recordtime){
            if (delayRecordTime == null || delayRecordTime.size() == 0){
                return;
            }

            new AssButtomDialog(context,delayRecordTime,new AssButtomDialog.OnItemClickListener(){
                public void onClick(int i){
                   // Same parse as for pre-time, so "600s" becomes 600.
                   setDelayRecordTimeView(Integer.parseInt(delayRecordTime.get(i).substring(0,delayRecordTime.get(i).length()-1)));
                }
            }).showBottom(this);
        } else if (id == R.id.ll_set_save){
            if (this.delegate instanceof MfrmChannelConfigurationViewDelegate){
                // Writes both enable flags from the switch before handing the rule over. The rule
                // sent then matches the switch even though initData read only pre_enable.
                if (flagSwitch){
                    alarmRule.setDelay_enable(1);
                    alarmRule.setPre_enable(1);
                }else{
                    alarmRule.setDelay_enable(0);
                    alarmRule.setPre_enable(0);
                }

                if (host != null && host.isGunballProduct()) {
                    ((MfrmChannelConfigurationViewDelegate) this.delegate).onClickGunBallSave(alarmRule);
                } else {
                    ((MfrmChannelConfigurationViewDelegate) this.delegate).onClickSave(alarmRule);
                }
            }
        } else if (id == R.id.imgbtn_channel_switch){
            if (flagSwitch){
                imgBtnSwitch.setBackgroundResource(R.drawable.p2pv3_dcm_turn_off);
                flagSwitch = false;
                alarmRule.setDelay_enable(0);
                alarmRule.setPre_enable(0);
            }else{
                imgBtnSwitch.setBackgroundResource(R.drawable.p2pv3_dcm_turn_on);
                flagSwitch = true;
                alarmRule.setDelay_enable(1);
                alarmRule.setPre_enable(1);
            }
        }

    }

    /**
     * pos selects the target list: 0 fills the pre-record choices, 1 fills the delay choices, and
     * any other value is ignored. A null or empty input leaves the current list untouched. Entries
     * are copied into the held list, so later changes to the caller's list do not show here.
     */
    public void setPreRecordTime(int pos,List<String> recordTime){
        if ( recordTime == null || recordTime.size() == 0){
            return;
        }

        switch (pos){
            case 0:
                if (preRecordTime == null){
                    preRecordTime = new ArrayList<>();
                }
                preRecordTime.clear();
                preRecordTime.addAll(recordTime);
                break;
            case 1:
                if (delayRecordTime == null){
                    delayRecordTime = new ArrayList<>();
                }
                delayRecordTime.clear();
                delayRecordTime.addAll(recordTime);
                break;
        }

    }

    public void setPreRecordTimeView(int time){
        // Zero is treated as no choice and leaves both the rule and the label unchanged.
        if (time == 0){
            return;
        }

        alarmRule.setPre_time(time);
        this.txtPreRecordTime.setText(time+"s");
    }

    public void setDelayRecordTimeView(int time){
        if (time == 0){
            return;
        }

        alarmRule.setDelay_time(time);
        this.txtDelayRecordTime.setText(time+"s");
    }

    /**
     * Loads fixed choices that depend on the device type. Every host gets 5, 10 and 15s pre-record
     * times and 10, 15, 30 and 60s delay times. Hosts that are neither IP cameras nor smart
     * cameras also get 60s pre-record and 600s delay. Without a host nothing is filled and the
     * dialogs stay closed.
     */
    public void setDefauleTime(){
        if (host == null){
            return;
        }

        if (preRecordTime==null){
            preRecordTime = new ArrayList<>();
        }
        preRecordTime.clear();
        preRecordTime.add("5s");
        preRecordTime.add("10s");
        preRecordTime.add("15s");

        if(host.getiDevTypeId() != TDEnumeration.DevType.IpCamera.getValue() && host.getiDevTypeId() != TDEnumeration.DevType.SmartCamera.getValue()){
            preRecordTime.add("60s");
        }

        if (delayRecordTime==null){
            delayRecordTime = new ArrayList<>();
        }
        delayRecordTime.clear();
        delayRecordTime.add("10s");
        delayRecordTime.add("15s");
        delayRecordTime.add("30s");
        delayRecordTime.add("60s");

        if (host != null){
            if(host.getiDevTypeId() != TDEnumeration.DevType.IpCamera.getValue() && host.getiDevTypeId() != TDEnumeration.DevType.SmartCamera.getValue()){
                delayRecordTime.add("600s");
            }
        }
    }
}
