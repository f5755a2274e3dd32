/*
 * Shows and edits the alarm plan settings for one channel of a device through the SDK.
 * getBundleData picks the device and channel from the launching intent, and onCreateFunc then
 * calls getAlertPlanState. That call's callback feeds the device's JSON through getAlertPlanList,
 * which keeps the raw plan_list, model_type and setenable arrays, count and select_index in
 * fields. It also builds the item list that the view shows and edits in place. setAlertPlanState
 * builds an AlertConfig from those cached fields plus the user's selections, so a save only makes
 * sense after a successful load.
 */
package com.LorsaLix.remotesetting.alertball;

import android.content.Intent;
import android.os.Bundle;

import com.LorsaLix.R;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.AlertConfig;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.mobile.commonlibrary.common.utils.NetUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class P2PV3DCMAlertPlanSelectController extends BaseController implements P2PV3DCMAlertPlanSelectView.MfrmAlarmPlanSelectViewDelegate {

    /**
     * View whose delegate is this controller; it receives the parsed item list and sends back
     * back, switch and save clicks.
     */
    private P2PV3DCMAlertPlanSelectView mfrmAlertPlanSelectView;
    private Host host = null;                                                                   //设备
    private List<P2PV3DCMAlertPlanItem> alertPlanItems = null;//子列表父列表
    private boolean isOpenAlerPlanSwitch = false;//报警控制开关
    private List<Channel> channels = null;
    private String strProductId;
    /**
     * Channel count sent with both SDK calls; it becomes 1 when the launching intent omits it.
     */
    private int channelNum;
    /**
     * Index into channels, used for the channel number on save and sent back to the caller in the
     * result.
     */
    private int position = 0;
    /**
     * Number of plan rows the device reported under "count"; it is sent back on save as the plan
     * count.
     */
    private int alertCount;
    /**
     * One-based index of the active plan as read from the device; zero or out of range means no
     * row is marked active.
     */
    private int select_index;
    /**
     * The raw arrays are kept so that setAlertPlanState can send plan_list and setenable back
     * unchanged, and can size model_type.
     */
    private JSONArray alertPlanTypesArray = null;              //当前报警方案类型
    private JSONArray guardModelsArray = null;                 //当前子模式列表
    private JSONArray setenableArray = null;                 //更新时用
    //街景EasyDevice
    private TDEasyDevice easyDevice;


    /**
     * These values play two roles: a row position picks the row's label, and a plan_list value
     * picks the row's detail. A value of 7 means the row carries two selectable sub-modes.
     */
    private final int PLAN_TYPE_ONE = 0;
    private final int PLAN_TYPE_TWO = 1;
    private final int PLAN_TYPE_THREE = 2;
    private final int PLAN_TYPE_FOUR = 3;
    private final int PLAN_TYPE_FIVE = 4;
    private final int PLAN_TYPE_SIX = 5;
    private final int PLAN_TYPE_SEVEN = 6;
    private final int PLAN_TYPE_CHILD_LIST = 7;

    /**
     * model_type values: 0 marks the first sub-mode active, 1 the second.
     */
    private final int SELECT_MODEL_ONE = 0;
    private final int SELECT_MODEL_TWO = 1;

    @Override
    protected void getBundleData() {
        // Each early return leaves host and channels null, and getAlertPlanState then returns
        // without a message.
        Intent intent = getIntent();
        if (intent == null) {
            BCLLog.e("intent == null");
            return;
        }

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            BCLLog.e("bundle == null");
            return;
        }
        host = (Host) bundle.getSerializable("Host");
        strProductId = bundle.getString("StrProductId");
        // -1 flags a missing extra; for example, no "ChannelNum" gives channelNum 1.
        channelNum = bundle.getInt("ChannelNum", -1);
        if (channelNum == -1) {
            channelNum = 1;
        }
        //街景
        easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId + "yk");

        // The suffixed device is used only when it exists and reports logon status 1; otherwise
        // the device registered under the plain product id is used, which may also be null.
        if (easyDevice == null || easyDevice.getDeviceLogonStatus() != 1) {
            easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        }
        channels = (List<Channel>) bundle.getSerializable("channels");
        // Bundle.getInt returns 0 when "channelPosition" is absent, so the first channel is used.
        position=bundle.getInt("channelPosition");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.p2pv3_dcm_activity_alarmplan_select_controller);
        //　控件的初始化
        mfrmAlertPlanSelectView = (P2PV3DCMAlertPlanSelectView) findViewById(R.id.rsmfrmAlertPlanSelectView);
        //　控件的委托实现
        mfrmAlertPlanSelectView.setDelegate(this);
        // Loading starts only after the delegate is set, so the callback can push items straight
        // into the view.
        getAlertPlanState();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 获取报警方案和开关状态
     * 用于新布防方案
     */
    private void getAlertPlanState() {
        // Only the network and device checks show a message; a missing host or empty channel list
        // returns silently.
        if (!NetUtils.isConnected(this)) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_net_fail));
            return;
        }
        if (host == null) {
            return;
        }
        if (channels == null || channels.size() <= 0) {
            return;
        }
        //获取SDK设备参数
        if (easyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }

        // The dialog shown here is hidden on every callback path, both success and error.
        showMyProgressDialog();
        easyDevice.getAlertPlanState(channelNum, new TDSDKListener.TDGetAlertPlanStateCallBack() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                hiddenProgressDialog();

                try {
                    // A missing "enable" throws and is caught below with the failure toast; any
                    // nonzero value counts as switched on.
                    int nEnable = jsonObject.getInt("enable");

                    isOpenAlerPlanSwitch = (nEnable != 0);
                    // getAlertPlanList already stores the new list in alertPlanItems, so this
                    // assignment points to the same object.
                    List<P2PV3DCMAlertPlanItem> list = getAlertPlanList(jsonObject);
                    alertPlanItems = list;

                    mfrmAlertPlanSelectView.showAlarmGroup(alertPlanItems, isOpenAlerPlanSwitch);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_get_alert_channel_function_failed));
                }
            }

            @Override
            public void onError(int i) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_get_alert_channel_function_failed));
            }
        });
    }


    /**
     * 获取报警方案
     */

    private List<P2PV3DCMAlertPlanItem> getAlertPlanList(JSONObject jsonObject) {
        // Returns null only for null input; otherwise it returns the list built so far, even when
        // parsing stops early.
        if (jsonObject == null) {
            return null;
        }
        List<P2PV3DCMAlertPlanItem> modelItemList = null;
        modelItemList = new ArrayList<>();
        // The field is replaced before parsing, so a parse failure still leaves alertPlanItems
        // pointing at the partly built list.
        alertPlanItems = modelItemList;

        try {
            // All three arrays are required; if any key is missing, the exception skips every row
            // and an empty list is returned.
            guardModelsArray = jsonObject.getJSONArray("model_type");
            alertPlanTypesArray = jsonObject.getJSONArray("plan_list");
            setenableArray = jsonObject.getJSONArray("setenable");
            //添加所有的报警方案Item
            if (jsonObject.has("count") && jsonObject.getInt("count") != 0) {
                alertCount = jsonObject.getInt("count");
                for (int i = 0; i < alertCount; i++) {
                    P2PV3DCMAlertPlanItem model = new P2PV3DCMAlertPlanItem();
                    // Only positions 0 to 6 get a label; a row at position 7 or later keeps no
                    // plan type.
                    switch (i) {
                        case PLAN_TYPE_ONE:
                            model.setPlanType(BCLStringUtils.getString(R.string.p2pv3_dcm_remotesetting_alert_plan_typeone));
                            break;
                        case PLAN_TYPE_TWO:
                            model.setPlanType(BCLStringUtils.getString(R.string.p2pv3_dcm_remotesetting_alert_plan_typetwo));
                            break;
                        case PLAN_TYPE_THREE:
                            model.setPlanType(BCLStringUtils.getString(R.string.p2pv3_dcm_remotesetting_alert_plan_typethree));
                            break;
                        case PLAN_TYPE_FOUR:
                            model.setPlanType(BCLStringUtils.getString(R.string.p2pv3_dcm_remotesetting_alert_plan_typefour));
                            break;
                        case PLAN_TYPE_FIVE:
                            model.setPlanType(BCLStringUtils.getString(R.string.p2pv3_dcm_remotesetting_alert_plan_typefive));
                            break;
                        case PLAN_TYPE_SIX:
                            model.setPlanType(BCLStringUtils.getString(R.string.p2pv3_dcm_remotesetting_alert_plan_typesix));
                            break;
                        case PLAN_TYPE_SEVEN:
                            model.setPlanType(BCLStringUtils.getString(R.string.p2pv3_dcm_remotesetting_alert_plan_typeseveen));
                            break;
                    }

                    int nPlanIndex = (int) (alertPlanTypesArray.get(i));
                    // Values 0 to 6 give a fixed detail and an empty sub-mode list. Any value not
                    // handled here leaves both the detail and the sub-mode list unset.
                    switch (nPlanIndex) {
                        case PLAN_TYPE_ONE:
                            model.setPlanDetail(BCLStringUtils.getString(R.string.p2pv3_dcm_alert_plan_name_zero));
                            model.setGuardModels(new ArrayList<P2PV3DCMGuardModel>());
                            break;
                        case PLAN_TYPE_TWO:
                            model.setPlanDetail(BCLStringUtils.getString(R.string.p2pv3_dcm_alert_plan_name_one));
                            model.setGuardModels(new ArrayList<P2PV3DCMGuardModel>());
                            break;
                        case PLAN_TYPE_THREE:
                            model.setPlanDetail(BCLStringUtils.getString(R.string.p2pv3_dcm_alert_plan_name_two));
                            model.setGuardModels(new ArrayList<P2PV3DCMGuardModel>());
                            break;
                        case PLAN_TYPE_FOUR:
                            model.setPlanDetail(BCLStringUtils.getString(R.string.p2pv3_dcm_alert_plan_name_three));
                            model.setGuardModels(new ArrayList<P2PV3DCMGuardModel>());
                            break;
                        case PLAN_TYPE_FIVE:
                            model.setPlanDetail(BCLStringUtils.getString(R.string.p2pv3_dcm_alert_plan_name_four));
                            model.setGuardModels(new ArrayList<P2PV3DCMGuardModel>());
                            break;
                        case PLAN_TYPE_SIX:
                            model.setPlanDetail(BCLStringUtils.getString(R.string.p2pv3_dcm_alert_plan_name_five));
                            model.setGuardModels(new ArrayList<P2PV3DCMGuardModel>());
                            break;
                        case PLAN_TYPE_SEVEN:
                            model.setPlanDetail(BCLStringUtils.getString(R.string.p2pv3_dcm_alert_plan_name_six));
                            model.setGuardModels(new ArrayList<P2PV3DCMGuardModel>());
                            break;
                        case PLAN_TYPE_CHILD_LIST:
                            model.setPlanDetail(BCLStringUtils.getString(R.string.p2pv3_dcm_alert_plan_name_seven));
                            //子模式
                            List<P2PV3DCMGuardModel> guardModels = new ArrayList<P2PV3DCMGuardModel>();
                            // model_type is read at the same row index. For example, plan_list[2]
                            // = 7 with model_type[2] = 1 gives row 3 two sub-modes, with the
                            // second one active. A value other than 0 or 1 leaves the list empty.
                            int nGuardModelStatus = (int) (guardModelsArray.get(i));
                            if (nGuardModelStatus == SELECT_MODEL_ONE) {
                                P2PV3DCMGuardModel guardModeOne = new P2PV3DCMGuardModel();
                                guardModeOne.setModelDesc(BCLStringUtils.getString(R.string.p2pv3_dcm_alert_plan_sub_prohibited));//禁止布防
                                guardModeOne.setModelEnable(1);
                                guardModels.add(guardModeOne);

                                P2PV3DCMGuardModel guardModelTwo = new P2PV3DCMGuardModel();
                                guardModelTwo.setModelDesc(BCLStringUtils.getString(R.string.p2pv3_dcm_alert_plan_sub_warning));//警戒模式
                                guardModelTwo.setModelEnable(0);
                                guardModels.add(guardModelTwo);
                            } else if (nGuardModelStatus == SELECT_MODEL_TWO) {
                                P2PV3DCMGuardModel guardModeOne = new P2PV3DCMGuardModel();
                                guardModeOne.setModelDesc(BCLStringUtils.getString(R.string.p2pv3_dcm_alert_plan_sub_prohibited));//禁止布防
                                guardModeOne.setModelEnable(0);
                                guardModels.add(guardModeOne);

                                P2PV3DCMGuardModel guardModelTwo = new P2PV3DCMGuardModel();
                                guardModelTwo.setModelDesc(BCLStringUtils.getString(R.string.p2pv3_dcm_alert_plan_sub_warning));//警戒模式
                                guardModelTwo.setModelEnable(1);
                                guardModels.add(guardModelTwo);
                            }
                            model.setGuardModels(guardModels);
                            break;
                    }
                    modelItemList.add(model);
                }
            }

            // A missing "select_index" throws after all rows are built, so the rows come back
            // without an active plan.
            select_index = jsonObject.getInt("select_index");
            //判断哪一个报警方案生效,下标从1开始
            if (select_index >= 1 && select_index <= modelItemList.size()) {
                modelItemList.get(select_index - 1).setPlanEnable(1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return modelItemList;
    }


    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onAlertPlanSwitchSetting() {
        // Only the local flag changes and the list is redrawn; nothing reaches the device until
        // save.
        isOpenAlerPlanSwitch=!isOpenAlerPlanSwitch;
        mfrmAlertPlanSelectView.showAlarmGroup(alertPlanItems,isOpenAlerPlanSwitch);
    }

    @Override
    public void onClickSave() {
        setAlertPlanState();
    }





    /**
     * 设置报警方案状态
     */
    private void setAlertPlanState() {
        // Save needs a loaded item list, because the cached JSON arrays read below are only set by
        // a load.
        if (!NetUtils.isConnected(this)) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_net_fail));
            return;
        }
        if (host == null) {
            return;
        }
        if (channels == null || channels.size() <= 0) {
            return;
        }
        if (alertPlanItems == null || alertPlanItems.size() == 0) {
            return;
        }
        //获取设备并设置设备参数
        if (easyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }

        showMyProgressDialog();
        //设置布防开关和报警方案
        AlertConfig alertConfig = new AlertConfig();
        // The switch state is sent as 1 or 0 from the flag the user toggled on this page.
        alertConfig.setResult(0);
        if (isOpenAlerPlanSwitch) {
            alertConfig.setEnable(1);//设置当前布防开关的状态
        } else {
            alertConfig.setEnable(0);
        }
        // The channel's number is one-based, so iNum 1 is sent as channel 0.
        alertConfig.setChanNo(channels.get(position).getiNum() - 1);
        // The device-read index is only a default. The loop overwrites it with the last enabled
        // row, one-based; for example, the user picks row index 4 and 5 is sent.
        alertConfig.setSelectIndex(select_index);
        for (int i = 0; i < alertPlanItems.size(); i++) {
            if (alertPlanItems.get(i).getPlanEnable() == 1) {
                alertConfig.setSelectIndex(i + 1);//设置当前报警方案使用的是哪一个,如果没有了一定要赋值一个报警方案
            }
        }
        // This count is overwritten further down by alertCount, so the value sent is the device's
        // "count".
        alertConfig.setPlanCount(alertPlanTypesArray.length());//设置plan_index个数
        int nPlanIndexTemp[] = new int[alertPlanTypesArray.length()];//获取每天plan_index
        for (int i = 0; i < alertPlanTypesArray.length(); i++) {
            try {
                // plan_list is sent back exactly as the device gave it; a failed read leaves that
                // slot 0.
                nPlanIndexTemp[i] = (int) alertPlanTypesArray.get(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        alertConfig.setPlanList(nPlanIndexTemp);//设置当前使用的报警方案的报警时间段,选择的时间段和这里面一定要一致
        alertConfig.setModelCount(guardModelsArray.length());//设置model_type个数
        // The array is sized by model_type but filled by row index. Each row gets the position of
        // its enabled sub-mode, or 0 when the row has no sub-modes. For example, a row whose
        // second sub-mode is active gives 1, matching SELECT_MODEL_TWO.
        int modelTypeTemp[] = new int[guardModelsArray.length()];//获取每天model_type
        for (int i = 0; i < alertPlanItems.size(); i++) {
            if (alertPlanItems.get(i).getGuardModels().size() == 0) {
                modelTypeTemp[i] = 0;
            } else {
                for (int j = 0; j < alertPlanItems.get(i).getGuardModels().size(); j++) {
                    if (alertPlanItems.get(i).getGuardModels().get(j).getModelEnable() == 1) {
                        modelTypeTemp[i] = j;
                    }
                }
            }
        }
        alertConfig.setModelType(modelTypeTemp);//设置有时间段的布防模式
        alertConfig.setPlanCount(alertCount);//设置布防时间段个数
        alertConfig.setSetenableCount(setenableArray.length());//设置赋值个数
        int setEnableTemp[] = new int[setenableArray.length()];
        // setenable is echoed back unchanged.
        for (int i = 0; i < setenableArray.length(); i++) {
            try {
                setEnableTemp[i] = (int) setenableArray.get(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        alertConfig.setSetEnable(setEnableTemp);
        //调用
        easyDevice.setAlertPlanState(channelNum, alertConfig, new TDSDKListener.TDSetAlertPlanStateCallBack() {
            @Override
            public void onSuccess(int result) {
                hiddenProgressDialog();
                // Only result 0 counts as saved. The caller then gets the channel position and the
                // switch state 1 or 0 with result code -1, which is Activity.RESULT_OK, and the
                // page closes. Any other result leaves the page open with a failure toast.
                if (result == 0) {
                    Intent intent = getIntent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    if (isOpenAlerPlanSwitch) {
                        bundle.putInt("status", 1);
                    } else {
                        bundle.putInt("status", 0);
                    }
                    intent.putExtras(bundle);
                    setResult(-1, intent);
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remotesetting_save_successed));
                    finish();
                } else {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remotesetting_save_failed));
                }
            }

            @Override
            public void onError(int i) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remotesetting_save_failed));
            }
        });
    }
}
