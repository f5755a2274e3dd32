/*
 * Runs the add-device screen as the View half of a contract pair with DMAddDevicePresenter.
 * initVariables reads the launch extras, initView binds and filters the input fields and registers
 * a receiver, and loadData hands the mode, code and random value to the presenter, whose callbacks
 * (set/hide/show methods) shape the form. The confirm button collects every field for
 * presenter.saveDevice, and showHintDialog then leads to jumpToDeviceListView. Results from the
 * auto-search screen either refill the form or return a chosen host list to the caller. The
 * receiver stays registered from initView until onDetach, and isNeedSearch must be read by
 * initVariables before initView runs.
 */
package com.belrotor.add.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.brirevio.modifyname.widget.MaxLimitTextWatcher;
import com.belrotor.R;
import com.belrotor.add.contract.DMAddDeviceContract;
import com.belrotor.add.presenter.DMAddDevicePresenter;
import com.belrotor.common.util.CheckPasswordStrength;
import com.belrotor.autosearch.MfrmDeviceAutoSearchController;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.widget.dialog.AssCustomDialog;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.wiget.util.L;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class DMAddDeviceActivity extends BaseActivity implements View.OnClickListener, DMAddDeviceContract.View {

    private LinearLayout            llBack;
    private TextView                titleTxt;
    private RelativeLayout          rlPort;
    private RelativeLayout          rlIp;
    private RelativeLayout          rlUserName;
    private RelativeLayout          rlPwd;
    private TextView                txtAdvancedParameter;
    private RelativeLayout          rlPwdLevel;
    private EditText                editDeviceAddPort;
    /**
     * Read from extras with a default of true, but it stays false when the activity gets no extras
     * at all, so initView then hides the auto-search entry.
     */
    private boolean                 isNeedSearch;
    private ImageView               ivTypeNvr;
    private TextView                txtAdd;
    private EditText                productIdEditTxt;
    private EditText                deviceCaptionEditTxt;
    private EditText                deviceUsernameEditTxt;
    private EditText                devicePasswordEditTxt;
    private DMAddDeviceContract.Presenter presenter;
    private ImageView               imgDeviceAddIDorIP;
    private ImageView               imgPasswordLevel;
    private TextView                txtPasswordLv;
    private ImageView               passwordImg;
    /**
     * False while the password is masked; each tap on the eye icon flips it and swaps the
     * transformation method and icon together.
     */
    private boolean                 showPassWord;
    private ImageView               ivTypeQiang;
    private Boolean                 isOpenApp;
    private BindDeviceBroadcast     bindDeviceBroadcast;
    private int                     addFromType;                         //区分从什么页面进入添加设备
    private String                  productKey;                          //产品id
    private String                  data;                                //二维码数据
    /**
     * Compared against the lowercased username in showHintDialog, so "Admin" or "ADMIN" also
     * match.
     */
    private final String            ADMIN = "admin";
    private RelativeLayout          rlSN;
    private RelativeLayout          rlRamdom;
    private RelativeLayout          rlType;
    private LinearLayout            rlTypeSelect;
    private EditText                deviceTypeEditTxt;
    private RelativeLayout          rlTypeNvr;
    private RelativeLayout          rlTypeQiang;
    private boolean                 isQrcode;//是否是二维码
    private EditText                deviceSNEditTxt;
    private EditText                deviceRandomEditTxt;
    /**
     * Taken from extras, passed to presenter.loadData and copied into the random field by setSN; a
     * null value leaves that field empty.
     */
    private String                  random;
    private TextView                bindTipTxt;
    private RelativeLayout          imgSearchRl;
    /**
     * Used when opening the auto-search screen; onActivityResult does not check it and dispatches
     * on resultCode only.
     */
    private static final int SYNC_JUMP_REQUEST_CODE = 15;
    /**
     * Stays -1 unless the extras carry channelCount, and is forwarded unchanged to the presenter
     * with every sub-device finish broadcast.
     */
    private int     realChannelCount = -1; //用于扩展通道数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        Bundle bundle = getIntent().getExtras();
        // With no extras every field keeps its Java default: productKey, data and random are null,
        // isOpenApp is null and isNeedSearch is false.
        if (bundle == null) {
            return;
        }
        productKey = bundle.getString("productKey");
        data = bundle.getString("Code");
        addFromType = bundle.getInt("FromType");
        isOpenApp = bundle.getBoolean("isOpen");
        isQrcode = bundle.getBoolean("isQrcode");
        isNeedSearch = bundle.getBoolean("isNeedSearch", true);
        random = bundle.getString("random");
        // The containsKey check keeps the -1 sentinel when the caller sends no channel count.
        if (bundle.containsKey("channelCount")) {
            realChannelCount = bundle.getInt("channelCount", -1);
        }
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        passwordImg.setOnClickListener(this);
        txtAdvancedParameter.setOnClickListener(this);
        txtAdd.setOnClickListener(this);
        imgSearchRl.setOnClickListener(this);
        rlTypeQiang.setOnClickListener(this);
        rlTypeNvr.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        presenter = new DMAddDevicePresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.dm_add_device_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        titleTxt = (TextView) findViewById(R.id.text_title);
        rlPort = (RelativeLayout) findViewById(R.id.rl_device_add_port);
        rlIp = (RelativeLayout) findViewById(R.id.rl_ip);
        rlUserName = (RelativeLayout) findViewById(R.id.rl_username_all);
        rlPwd = (RelativeLayout) findViewById(R.id.rl_pwd_all);
        rlPwdLevel = (RelativeLayout) findViewById(R.id.rl_pwd_level);
        rlType = (RelativeLayout) findViewById(R.id.rl_type);
        rlSN = (RelativeLayout) findViewById(R.id.rl_sn);
        rlRamdom = (RelativeLayout) findViewById(R.id.rl_random);
        rlTypeSelect=(LinearLayout) findViewById(R.id.rl_type_select);
        deviceTypeEditTxt=(EditText)findViewById(R.id.edittxt_device_sn_type);
        // The type field is display-only and is filled by setSelectTxt from productKey, never by
        // the user.
        deviceTypeEditTxt.setEnabled(false);
        rlTypeQiang=(RelativeLayout)findViewById(R.id.rl_device_type_qiang);
        rlTypeNvr=(RelativeLayout)findViewById(R.id.rl_device_type_nvr);
        ivTypeQiang=(ImageView)findViewById(R.id.img_device_type_qiang_select);
        ivTypeNvr=(ImageView)findViewById(R.id.img_device_type_nvr_select);
        editDeviceAddPort = (EditText) findViewById(R.id.edittxt_device_add_port);
        // Default port shown until setText receives a port other than -1.
        editDeviceAddPort.setText("3000");

        titleTxt.setText(R.string.dm_device_add);
        txtAdd = (TextView) findViewById(R.id.text_sure);
        imgSearchRl = (RelativeLayout) findViewById(R.id.rl_img_search);

        productIdEditTxt = (EditText) findViewById(R.id.edittxt_device_add_productid);
        deviceCaptionEditTxt = (EditText) findViewById(R.id.edittxt_device_add_caption);
        deviceSNEditTxt=(EditText) findViewById(R.id.edittxt_device_add_sn);
        deviceRandomEditTxt=(EditText) findViewById(R.id.edittxt_device_add_random);
        deviceUsernameEditTxt = (EditText) findViewById(R.id.edittxt_device_add_username);
        devicePasswordEditTxt = (EditText) findViewById(R.id.edittxt_device_add_password);
        txtPasswordLv = (TextView) findViewById(R.id.txt_password_lv);

        imgDeviceAddIDorIP = (ImageView) findViewById(R.id.img_deviceadd_deviceid);
        imgPasswordLevel = (ImageView) findViewById(R.id.img_password_level);
        passwordImg = (ImageView) findViewById(R.id.img_password);
        bindTipTxt = (TextView) findViewById(R.id.txt_bind_tip);

        // Returning "" drops the whole inserted chunk when CheckInput flags it, and returning null
        // keeps it unchanged; setFilters replaces any earlier filters, and showSNHideOthers later
        // swaps this one for a name check.
        InputFilter[] filters = {new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (CheckInput.limitInputemojiFilter(source.toString())) {
                    return "";
                }
                return null;
            }
        }};
        deviceCaptionEditTxt.setFilters(filters);
        // Caps the caption at 60 through a text watcher, which survives later setFilters calls
        // because watchers are not filters.
        deviceCaptionEditTxt.addTextChangedListener(new MaxLimitTextWatcher(deviceCaptionEditTxt, 60));
        // Every edit of the password re-rates its strength through the presenter, which answers
        // with showPwdStrength and setPasswordLv.
        devicePasswordEditTxt.addTextChangedListener(new AddUserPasswordChangedListener());
        // The show/hide eye icon is visible only while the password field has focus.
        devicePasswordEditTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    passwordImg.setVisibility(View.VISIBLE);
                } else {
                    passwordImg.setVisibility(View.INVISIBLE);
                }

            }
        });
        InputFilter productIDIPFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (CheckInput.strFilter(source.toString())) {
                    return "";
                }
                return null;
            }
        };
        // Rejected characters are dropped and input is capped at 32 characters; MAX_INPUT_LENGTH
        // is an instance field set at construction, so it already holds its value here even though
        // it is declared lower in the class.
        productIdEditTxt.setFilters(new InputFilter[]{productIDIPFilter, new InputFilter.LengthFilter(MAX_INPUT_LENGTH)});

        txtAdvancedParameter = (TextView) findViewById(R.id.txt_advanced_parameter);
        // Paired with the unregister in onDetach.
        registerDevStatusBroadcast();

        if (!isNeedSearch) {
            //不需要搜索时隐藏自动搜索入口
            hideAutoSearch(true);
        }

        }

    /**
     * Listens for one custom action; BindDeviceBroadcast picks the event out of the intent extras.
     */
    private void registerDevStatusBroadcast() {
        bindDeviceBroadcast = new BindDeviceBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("dranonix.intent.action.BIND_DEVICE_MESSAGE");
        registerReceiver(bindDeviceBroadcast, intentFilter);
    }

    @Override
    public void showToast(String s) {
        ToastUtils.showShort(s);
    }

    /**
     * 添加设备后，返回主界面
     */

    @Override
    public void showHintDialog() {
        // The extra dialog appears only when the lowercased username is admin and the strength
        // checker returns 3001. Its OK button dismisses it and then jumps, and the return below
        // stops a second, immediate jump; every other case jumps straight away.
        CheckPasswordStrength checkPasswordStrength = new CheckPasswordStrength();
        String name = deviceUsernameEditTxt.getText().toString().toLowerCase();
        if (ADMIN.equals(name)) {
            String password = devicePasswordEditTxt.getText().toString();
            int ret = checkPasswordStrength.checkPassword(password);
            if (ret == 3001) {
                final AssCustomDialog dialog = new AssCustomDialog(this, R.layout.dialog_ass_no_cancel_alert);
                TextView title = (TextView) dialog.findViewById(R.id.title);
                String pwdTip = getResources().getString(R.string.dm_user_password_default);
                title.setText(pwdTip);
                TextView okTxt = (TextView) dialog.findViewById(R.id.dialog_ok);
                okTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        jumpToDeviceListView();
                    }
                });
                dialog.show();
                return;
            }
        }
        jumpToDeviceListView();
    }

    @Override
    public void setBindTipTxt(String tip) {
        bindTipTxt.setText(tip);
    }

    /**
     * Broadcasts a device-change message tagged isFrom=addDevice so receivers can refresh, routes
     * to the home activity with FLAG_ACTIVITY_CLEAR_TOP so activities above it in the task are
     * removed, then finishes this screen.
     */
    public void jumpToDeviceListView() {
        Intent intent = new Intent();
        intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
        intent.putExtra("isFrom", "addDevice");
        context.sendBroadcast(intent);
        ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(this);
        finish();
    }

    @Override
    protected void loadData() {
        // The presenter uses the entry mode, QR data and random value to decide the form layout
        // and calls back into the view methods below.
        presenter.loadData(addFromType, data, random);
    }

    @Override
    protected void onDetach() {
        // The null check and reset make a second call a no-op; unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        if (bindDeviceBroadcast != null) {
            unregisterReceiver(bindDeviceBroadcast);
            bindDeviceBroadcast = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            KeyboardUtils.hideSoftInput(this);
            finish();
        } else if (id == R.id.text_sure) {
            // Rapid repeated taps are ignored so one save request is not sent twice.
            if(AppUtils.isContinuousClick()){
                L.e("AppUtils.isContinuousClick()" );
                return;
            }
            // Every field is read and trimmed, hidden ones included; the presenter picks which
            // apply from isQrcode and addFromType.
            String productId = productIdEditTxt.getText().toString().trim();
            String devCaption = deviceCaptionEditTxt.getText().toString().trim();
            String username = deviceUsernameEditTxt.getText().toString().trim();
            String password = devicePasswordEditTxt.getText().toString().trim();
            String port = editDeviceAddPort.getText().toString().trim();
            String strSN=deviceSNEditTxt.getText().toString().trim();
            String strRandom=deviceRandomEditTxt.getText().toString().trim();
            presenter.saveDevice(isQrcode, addFromType, productId, devCaption,
                    username, password, port, productKey,strSN,strRandom);
        } else if (id == R.id.img_password) {
            // Changing the transformation method can move the cursor, so each branch puts it back
            // at the end of the text.
            if (showPassWord) {
                devicePasswordEditTxt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                devicePasswordEditTxt.setSelection(devicePasswordEditTxt.getText().toString().length());
                showPassWord = false;
                passwordImg.setBackgroundResource(R.drawable.dm_device_pwd_apper);
            } else {
                devicePasswordEditTxt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                devicePasswordEditTxt.setSelection(devicePasswordEditTxt.getText().toString().length());
                showPassWord = true;
                passwordImg.setBackgroundResource(R.mipmap.dm_device_pwd_hide);
            }
        } else if (id == R.id.rl_img_search) {
            // An analytics failure is caught and reported so the navigation below still happens.
            try {
                mob("DM_adddevice_jumpToAutoSearch", String.valueOf(addFromType));
            } catch (Exception e) {
                MobclickAgent.reportError(this, e);
            }
            // Only FromType is passed on; the outcome comes back through onActivityResult.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("FromType", addFromType);
            intent.putExtras(bundle);
            intent.setClass(this, MfrmDeviceAutoSearchController.class);
            startActivityForResult(intent, SYNC_JUMP_REQUEST_CODE);
        } else if (id == R.id.rl_device_type_qiang) {
            ivTypeQiang.setImageResource(R.mipmap.img_selected);
            ivTypeNvr.setImageResource(R.mipmap.img_unselect);
            productKey="a1iN2zeFVU9";
            setSelectTxt();
        } else if (id == R.id.rl_device_type_nvr) {
            ivTypeQiang.setImageResource(R.mipmap.img_unselect);
            ivTypeNvr.setImageResource(R.mipmap.img_selected);
            productKey="a1OB7RXgtx7";
            setSelectTxt();
        }
    }

    /**
     * Counts an event by name only.
     */
    private void mob(String name) {
        //（非常重要）统计：用于统计事件触发次数，比如关键按钮点击统计
        MobclickAgent.onEvent(this, name);//友盟
    }

    /**
     * Counts an event with one attribute value; the search click sends addFromType as text.
     */
    private void mob(String name, String value) {
        MobclickAgent.onEvent(this, name, value);//友盟
    }

    @Override
    public void showPwdStrength(int Imgid, String showText, int Color) {
        imgPasswordLevel.setImageResource(Imgid);
        txtPasswordLv.setText(showText);
        txtPasswordLv.setTextColor(getResources().getColor(Color));
    }

    @Override
    public void setPasswordLv(boolean isShow) {
        if (isShow) {
            txtPasswordLv.setVisibility(View.VISIBLE);
        } else {
            txtPasswordLv.setVisibility(View.GONE);
        }
    }

    @Override
    public void setId(String id) {
        // Also presets the username to admin.
        productIdEditTxt.setText(id);
        deviceUsernameEditTxt.setText("admin");
    }
    /**
     * Copies the QR data and random value into the SN and random fields.
     */
    public void setSN(){
        deviceSNEditTxt.setText(data);
        deviceRandomEditTxt.setText(random);
    }
    @Override
    public void hidePortAndImg(boolean ishide) {
        if (ishide) {
            rlPort.setVisibility(View.GONE);
            imgDeviceAddIDorIP.setImageResource(R.drawable.dm_device_add_id);
        } else {
            rlPort.setVisibility(View.VISIBLE);
            imgDeviceAddIDorIP.setImageResource(R.drawable.device_add_ip);
        }
    }

    @Override
    public void showSNHideOthers(boolean hide) {
        if(hide){

            rlIp.setVisibility(View.GONE);
            rlPort.setVisibility(View.GONE);
            rlUserName.setVisibility(View.GONE);
            rlPwd.setVisibility(View.GONE);
            rlPwdLevel.setVisibility(View.GONE);
            rlType.setVisibility(View.VISIBLE);
            rlSN.setVisibility(View.VISIBLE);
            // Replaces the caption's emoji filter with a device-name check; any inserted chunk
            // that fails checkDeviceName is dropped whole.
            InputFilter[] sNfilters = {new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    if (!CheckInput.checkDeviceName(source.toString())) {
                        return "";
                    }
                    return null;
                }
            }};
            deviceCaptionEditTxt.setFilters(sNfilters);

            rlRamdom.setVisibility(View.GONE);
            // SN and random values that came from a QR code are locked; manual entry keeps them
            // editable.
            if(isQrcode) {
                deviceSNEditTxt.setEnabled(false);
                deviceRandomEditTxt.setEnabled(false);
            }else{
                deviceSNEditTxt.setEnabled(true);
                deviceRandomEditTxt.setEnabled(true);
            }

        }else{
            rlIp.setVisibility(View.VISIBLE);
            rlPort.setVisibility(View.VISIBLE);
            rlUserName.setVisibility(View.VISIBLE);
            rlPwd.setVisibility(View.VISIBLE);
            rlPwdLevel.setVisibility(View.VISIBLE);

            rlType.setVisibility(View.GONE);
            rlSN.setVisibility(View.GONE);
            rlRamdom.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideTypeSelect(boolean hide) {
        if(hide){
            rlType.setVisibility(View.VISIBLE);
            rlTypeSelect.setVisibility(View.GONE);
        }else{
            rlType.setVisibility(View.GONE);
        }
        setSelectTxt();
        setSN();
    }
    /**
     * Maps productKey to one of two type labels by checking it against two groups of four keys;
     * the keys set by the two selector rows each fall into one group. Any other key, null
     * included, leaves the text as it was.
     */
    public void setSelectTxt(){
        if(TextUtils.equals(productKey,"a1OB7RXgtx7")||TextUtils.equals(productKey,"a1fPzWD92I4")
                ||TextUtils.equals(productKey,"a1nCqtvHIpl")||TextUtils.equals(productKey,"a1cORqvY6OS")){
            deviceTypeEditTxt.setText(R.string.dcm_dcm_sn_type_nvr);
        }else if(TextUtils.equals(productKey,"a1iN2zeFVU9")||TextUtils.equals(productKey,"a1mam5eKVrn")||
                TextUtils.equals(productKey,"a1WbveS3paB")||TextUtils.equals(productKey,"a19OgnT1Ypp")){
            deviceTypeEditTxt.setText(R.string.dcm_dcm_sn_type_qiang);
        }
    }

    @Override
    public void hideAutoSearch(boolean is) {
        if(is){
            imgSearchRl.setVisibility(View.GONE);
        }else{
            imgSearchRl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setText4Share(String productID, String caption, String username) {
        productIdEditTxt.setEnabled(false);
        productIdEditTxt.setText(productID);

        deviceUsernameEditTxt.setEnabled(false);
        deviceUsernameEditTxt.setText(username);

        deviceCaptionEditTxt.setEnabled(false);
        deviceCaptionEditTxt.setText(caption);
    }
    @Override
    public void setText(String productID, int port, String caption, String username, String sn, String random) {
        productIdEditTxt.setText(productID);

        if (port != -1) {
            editDeviceAddPort.setText(port + "");
        }

        deviceUsernameEditTxt.setText(username);

        if(!TextUtils.isEmpty(sn)){
            deviceSNEditTxt.setText(sn);
            deviceRandomEditTxt.setText(random);
            onClick(rlTypeNvr);
        }
    }

    @Override
    public void setIDorIPorDDNSText(String text) {
        productIdEditTxt.setHint(text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            Host host = (Host) data.getSerializableExtra("SelectHost");
            if(host == null){
                return;
            }
            switch (resultCode) {
                case 2001:
                    // Fills from the host's product ID and passes port -1, so the port field keeps
                    // its value.
                    setText(host.getStrProductId(), -1, host.getStrCaption(), host.getUsername(), "", "");
                    return;
                case 2002:
                    // The host address fills both the ID field and the caption argument, and its
                    // port replaces the port text.
                    setText(host.getStrAddress(), host.getiPort(), host.getStrAddress(), host.getUsername(), "", "");
                    return;
                case 2005:
                    // Hosts whose connection type is P2P have their address cleared in place, then
                    // the whole list is returned with result 2005 and this screen closes; a null
                    // list returns without closing.
                    List<Host> list = (List<Host>) data.getSerializableExtra("SelectHosts");
                    if (null != list) {
                        Iterator<Host> iterable = list.iterator();
                        while (iterable.hasNext()) {
                            Host host1 = iterable.next();
                            boolean tPass = host1.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue();
                            if (tPass) {
                                host1.setAddress("");
                            }
                        }

                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("SelectHosts", (Serializable) list);
                        intent.putExtras(bundle);
                        setResult(2005, intent);
                        finish();
                    }
                    return;
                // 2006 fills the fields first and then falls through to the SN step, so setText
                // runs twice; 2007 skips the first fill.
                case 2006:
                    setText(host.getStrProductId(), -1, host.getStrCaption(), host.getUsername(), "", "");
                    break;
                case 2007:
                    break;
                default:
                    return;
            }
            // 2006 和 2007 都再用解密后的序列号填充
            String sn=TDDataSDK.getInstance().decryPt(host.getDeviceName());
            // A non-empty result here makes setText select the rl_device_type_nvr row as well.
            setText(host.getStrProductId(), -1, host.getStrCaption(), host.getUsername(), sn, "");
        }
    }

    /**
     * Recomputes strength on the final text after each edit; the other two callbacks are required
     * by TextWatcher and do nothing.
     */
    class AddUserPasswordChangedListener implements TextWatcher {
        //检查密码强度
        @Override
        public void afterTextChanged(Editable arg0) {
            String password = devicePasswordEditTxt.getText().toString();
            presenter.checkPwdStrength(password);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    private final int MAX_INPUT_LENGTH = 32;
    /**
     * Trims an insertion to the room left under mMax.
     */
    private class LimitCharLengthFilter implements InputFilter {
        private int mMax = 0;

        private LimitCharLengthFilter(int max) {
            mMax = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Room left is mMax minus the text that remains after the replaced range is removed;
            // for example, with max 32, 30 characters present, nothing replaced and 5 inserted,
            // keep is 2 and only the first 2 characters are kept.
            int keep = mMax - (dest.length() - (dend - dstart));
            if (keep <= 0) {
                return "";
            } else if (keep >= end - start) {
                return null; // keep original
            } else {
                CharSequence newStr = source.subSequence(start, start + keep);
                //不能让emoji表情符被切割
                if (Character.isHighSurrogate(source.charAt(start + keep - 1))) {
                    --keep;
                    if (keep == start) {
                        return "";
                    }
                    return source.subSequence(start, start + keep);
                }
                return newStr;
            }
        }
    }

    /**
     * Handles the bind-device broadcast; intents with no action are ignored, and a missing event
     * defaults to -100.
     */
    private class BindDeviceBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context mContext, Intent data) {
            String action = data.getAction();
            if (action == null) {
                return;
            }
            int event = data.getIntExtra("event", -100);
            // Only event 81 is handled, which the log labels as the end of the sub-device list
            // fetch; other events are ignored.
            if (event == 81) {
                L.d("[bindSubDevices] BindDeviceBroadcast EVENT_GET_SUB_DEVICE_FINISH");
                String productId = data.getStringExtra("deviceId");
                // A missing channelCount reads as 0; it is sent to the presenter together with
                // realChannelCount from the extras, and the null check covers a broadcast that
                // arrives before initPresenter.
                int result = data.getIntExtra("channelCount", 0);
                if (presenter != null) {
                    presenter.dealGetSubDeviceListFinished(productId, realChannelCount, result);
                }
            }
        }
    }
}
