/*
 * Handles manual entry of a device serial number and sends the device to one of three add flows.
 * Input is filtered as it is typed. On Next, the code may be swapped for a stored replacement, is
 * saved in the static AppMacro.qrcode, and is then classified by fixed character positions: tag 02
 * at 30–32 selects the Alibaba flow, tag 03 selects P2PPRO, and 001 at 32–35 selects Wi-Fi camera
 * setup, tested in that order. The Alibaba and P2PPRO flows open ADMAddDeviceActivity with a
 * bundle of parsed fields, P2PPRO only after an asynchronous status query. The Wi-Fi flow
 * navigates through ARouter and closes this screen.
 */
package com.zalrevio.add.view;

import android.content.Intent;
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
import android.widget.TextView;

import com.zalrevio.R;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.BarCodeReplaceUtil;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.SysConfigUtil;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.tdp2pprosdk.P2PProHttpClient;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ADMSerialnumberAddDevice extends BaseActivity implements View.OnClickListener {
    private TextView tvTitle;
    private LinearLayout llBack;
    private TextView tvNext;


    private EditText etSerialnum;
    private ImageView imgSerialnumClear;
    /**
     * Reset on every Next press and set true only when the entered code was replaced by a stored
     * barcode; the Alibaba product key lookup receives it.
     */
    private boolean isBarcodeReplace;

    @Override
    protected void addListener() {
        tvNext.setOnClickListener(this);
        imgSerialnumClear.setOnClickListener(this);
        llBack.setOnClickListener(this);
        // Rejects the whole inserted chunk, by returning an empty string, when it contains emoji,
        // fails the emoji limit check, or holds any letter in the CJK ideograph range
        // 0x4E00–0x9FA5. Returning null keeps the input unchanged. Pasting "AB中" therefore inserts
        // nothing at all, not just "AB".
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.length() > 0) {
                    if (CheckInput.isEmoji(source.toString())) {
                        return "";
                    }
                    if (CheckInput.LimitInputemojiFilter(source, start, end)) {
                        return "";
                    }
                    //中文
                    for (int i = 0; i < source.length(); i++) {
                        char ch = source.charAt(i);
                        if (Character.isLetter(ch) && ch >= 0x4E00 && ch <= 0x9FA5) {
                            return "";
                        }
                    }
                }
                return null;
            }
        };

        // 37 matches the longest code the Next handler accepts. The custom filter is listed before
        // the length cap.
        etSerialnum.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(37)});
        etSerialnum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the trimmed text is non-empty, so a field
                // holding only spaces hides it.
                if (!TextUtils.isEmpty(etSerialnum.getText().toString().trim())) {
                    imgSerialnumClear.setVisibility(View.VISIBLE);
                } else {
                    imgSerialnumClear.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onDetach() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_adddevice_serialnum;
    }

    @Override
    protected void initVariables() {


    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle = (TextView) findViewById(R.id.text_title);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvNext = (TextView) findViewById(R.id.tv_next);
        etSerialnum = (EditText) findViewById(R.id.et_serialnum);
        imgSerialnumClear = (ImageView) findViewById(R.id.img_serialnum_clear);
        tvTitle.setText(BCLStringUtils.getString(R.string.adm_input_serialnum_title));
    }

    @Override
    protected void loadData() {
        // Refreshes local replacement barcodes; serialnumAddDiviceNext looks codes up through
        // BarCodeReplaceUtil.
        BarCodeReplaceUtil.updateLocalBarCodes(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.tv_next) {
            serialnumAddDiviceNext();
        } else if (id == R.id.img_serialnum_clear) {
            etSerialnum.setText("");
        }
    }

    /**
     * Derives the access-point password: prefix the first 17 characters with TAP, reverse the
     * result, hash it with FileUtils.md5, and keep the last 8 characters upper-cased. For a code
     * starting ABCDEFGHIJKLMNOPQ the hashed text is QPONMLKJIHGFEDCBAPAT. Returns an empty string
     * for empty input, for a code shorter than 32 characters (the substring throws and the
     * exception is swallowed), or for a hash shorter than 8.
     */
    private String getStrAPPwd(String qrcode) {
        String strAPPwd = "";
        try {
            if (TextUtils.isEmpty(qrcode)) {
                BCLLog.e("getStrAPPwd qrcode is empty!");
                return "";
            }
            String strConnect = qrcode.substring(30, 32);
            if (TextUtils.isEmpty(strConnect)) {
                BCLLog.e("getStrAPPwd strConnect is empty!");
                return "";
            }
            String strtemp = "";
            String strPK1 = qrcode.substring(0, 17);
            String strU = "TAP" + strPK1;
            List<Character> listU = new ArrayList<Character>();
            for (int i = 0; i < strU.length(); i++) {
                listU.add(strU.charAt(i));
            }
            Collections.reverse(listU);
            for (int i = 0; i < listU.size(); i++) {
                strtemp += listU.get(i);
            }
            String md5 = FileUtils.md5(strtemp);
            if (md5.length() >= 8) {
                AppConfigUtil.getInstance().setProductKeyInfos();
                strAPPwd = md5.substring(md5.length() - 8).toUpperCase();
            }
        } catch (Exception ignored) {
        }
        return strAPPwd;
    }

    private void serialnumAddDiviceNext() {
        String serialnumCode = etSerialnum.getText().toString().trim();
        if (TextUtils.isEmpty(serialnumCode)) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_serialnum_hint));
            return;
        }
        // Reset here so a replacement from an earlier press does not carry into this one.
        isBarcodeReplace = false;
        // Only full 35- or 37-character codes are looked up, keyed by the 17-character serial
        // prefix. A non-empty result replaces the whole code, so every later position check reads
        // the replacement.
        if (serialnumCode.length() == 35 || serialnumCode.length() == 37) {
            String qrcode = BarCodeReplaceUtil.getQrerrReplaceBarCode(this, serialnumCode.substring(0, 17));
            if (!TextUtils.isEmpty(qrcode)) {
                serialnumCode = qrcode.trim();
                isBarcodeReplace = true;
            }
        }
        final String finalSerialnumCode = serialnumCode;
        AppMacro.qrcode = finalSerialnumCode;

        // The Alibaba test runs first. A code with tag 02 goes here even if it also carries the
        // Wi-Fi 001 tag.
        if (isAliyun(finalSerialnumCode)) {// 增加阿里的判断
            StatisticManager.getInstance().onEvent(this, "DM_qrcode_otherdevice", "Add Alibaba device with serial number");
            String DeviceType = "";
            boolean islong = false;
            // Device type sits at 35–37 in 37-character codes and at 22–24 in 35-character ones.
            // islong tells the support check and the product key lookup which layout was used.
            if (finalSerialnumCode.length() == 37) {
                islong = true;
                DeviceType = finalSerialnumCode.substring(35, 37);
            } else {
                DeviceType = finalSerialnumCode.substring(22, 24);
            }
            if (!SysConfigUtil.isAddDeviceTypeSupport(this, DeviceType, true, islong)) {
                ToastUtils.showLong(BCLStringUtils.getString(R.string.adm_addAli_device_bind_window_error_not_support));
                return;
            }
            // Fixed layout: serial at 0–17, random at 17–22, channel count at 24–27.
            String SN = finalSerialnumCode.substring(0, 17);
            String random1 = finalSerialnumCode.substring(17, 22);
            String channelCount = finalSerialnumCode.substring(24, 27);

            // A stored replacement random for this serial takes priority over the random printed
            // in the code.
            String replaceBarCode = BarCodeReplaceUtil.getReplaceBarCode(this, SN);  //获取random
            if (TextUtils.isEmpty(replaceBarCode)) {
                replaceBarCode = random1;
            }
            String DeviceName = "";

            // A random of 00000 means the device name is the bare serial. Otherwise the random is
            // appended, so a 17-character serial plus 12345 gives a 22-character name.
            if (replaceBarCode.equals("00000")) {
                DeviceName = SN;
            } else {
                DeviceName = SN + replaceBarCode;
            }
            String DN = TDDataSDK.getInstance().encryPt(DeviceName);

            // If encryption yields an empty name, nothing opens and no message is shown, but the
            // method still returns below.
            if (!TextUtils.isEmpty(DN)) {
                String productKey = AppConfigUtil.getInstance().getProductKeyByDeviceType(DN, DeviceType, islong, isBarcodeReplace);
                Intent intent = new Intent(this, ADMAddDeviceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isNeedSearch", false);
                bundle.putInt("FromType", 2007);//二维码
                bundle.putString("productKey", productKey);
                bundle.putString("Code", SN);
                bundle.putString("random", replaceBarCode);
                bundle.putBoolean("isQrcode", true);
                bundle.putInt("connType", TDEnumeration.ConnType.ALI.getValue());
                bundle.putBoolean("isWifiDevice", isWifi(finalSerialnumCode));
                // A non-numeric channel field leaves channelCount out of the bundle instead of
                // stopping the flow.
                try {
                    bundle.putInt("channelCount", Integer.parseInt(channelCount));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                intent.putExtras(bundle);
                startActivity(intent);
                BCLLog.a("[addDeviceHandleDecode]-DMAddDevice isNeedSearch:" + false + " FromType:2007 productKey:"
                        + AppConfigUtil.getInstance().getProductKeyByDeviceType(DN, DeviceType, islong, isBarcodeReplace)
                        + " Code:" + SN + " random:" + replaceBarCode + " isQrcode:true isWifiDevice:" + isWifi(finalSerialnumCode));
            }
            return;
        }

        //p2ppro wifi
        if (isP2PPro(finalSerialnumCode)) {
            StatisticManager.getInstance().onEvent(this, "DM_qrcode_otherdevice", "Add P2PPRO device with QR code");
            String SN = finalSerialnumCode.substring(0, 17);
            String random1 = finalSerialnumCode.substring(17, 22);
            String DeviceName;

            // Same 00000 rule as the Alibaba branch, but it uses the random from the code with no
            // replacement lookup.
            if (random1.equals("00000")) {
                DeviceName = SN;
            } else {
                DeviceName = SN + random1;
            }
            String DN = TDDataSDK.getInstance().encryPt(DeviceName);
            // The status query takes the plain device name and runs asynchronously, so this method
            // returns before any reply. Every outcome ends in addP2PProNormalDevice except a
            // readable mode that is missing from the allowed list. Empty replies, a missing
            // content object, JSON errors and query errors all add the device anyway.
            P2PProHttpClient.getInstance().getDeviceStatus(false, DeviceName, new TDProInvokeServiceCallback() {
                @Override
                public void onSuccess(String reply) {
                    if (TextUtils.isEmpty(reply)) {
                        addP2PProNormalDevice(finalSerialnumCode, SN, DN, random1);
                        return;
                    }
                    BCLLog.a("Wifi camera add", "Get the online status of the device：" + reply);

                    try {
                        JSONObject jsonObject = new JSONObject(reply);
                        JSONObject body = jsonObject.optJSONObject("content");

                        if (body == null) {
                            addP2PProNormalDevice(finalSerialnumCode, SN, DN, random1);
                            return;
                        }
                        // getInt throws JSONException when mode is absent or not numeric, and that
                        // falls through to the catch, which still adds the device.
                        int productType = body.getInt("mode");
                        if (!isSupportAddByDeviceProductType(productType)) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_addAli_device_bind_window_error_not_support));
                        } else {
                            addP2PProNormalDevice(finalSerialnumCode, SN, DN, random1);
                        }
                    } catch (JSONException ignored) {
                        addP2PProNormalDevice(finalSerialnumCode, SN, DN, random1);
                    }
                }

                @Override
                public void onError(P2PProError p2ProError) {
                    addP2PProNormalDevice(finalSerialnumCode, SN, DN, random1);
                }
            });

            return;
        }

        if (isWifi(finalSerialnumCode)) {
            StatisticManager.getInstance().onEvent(this, "DM_qrcode_otherdevice", "Add WIFI camera with serial number");
            // This branch is reached only for codes that are neither tag 02 nor tag 03 at 30–32.
            String strConnect = finalSerialnumCode.substring(30, 32);
            int connType;
            if (strConnect.equals("02")) {
                connType = TDEnumeration.ConnType.ALI.getValue();
            } else if (strConnect.equals("03")) {
                connType = TDEnumeration.ConnType.P2PPRO.getValue();
            } else {
                connType = TDEnumeration.ConnType.P2P.getValue();
            }

            String strtemp = "";
            String DN = "";
            // The access-point SSID is TAP plus the 17-character serial. The password below is
            // derived from it exactly as in getStrAPPwd.
            String strPK1 = finalSerialnumCode.substring(0, 17);
            DN = "TAP" + strPK1;
            String strU = DN;
            List<Character> listU = new ArrayList<Character>();
            for (int i = 0; i < strU.length(); i++) {
                listU.add(strU.charAt(i));
            }
            Collections.reverse(listU);
            for (int i = 0; i < listU.size(); i++) {
                strtemp += listU.get(i);
            }
            String md5 = FileUtils.md5(strtemp);
            if (md5.length() >= 8) {
                String random1 = "";
                random1 = finalSerialnumCode.substring(17, 22);

                String DeviceType = "";
                boolean isNiwQrcode = false;
                if (finalSerialnumCode.length() == 37) {
                    isNiwQrcode = true;
                    DeviceType = finalSerialnumCode.substring(35, 37);
                } else {
                    DeviceType = finalSerialnumCode.substring(22, 24);
                }
                //APPWD
                String strAPPWD = md5.substring(md5.length() - 8).toUpperCase();
                ARouter.getInstance().build("/zalrevio/add/DMNewWifiIPCAddTypeSelectController")
                        .withInt("from", com.mobile.basesdk.config.AppMacro.SET_WIF_CAMA_FROM_ADD_DEVICE)
                        .withString("strAPPwd", strAPPWD)
                        .withString("strAPSSID", DN)
                        .withString("random", random1)
                        .withInt("connType", connType)
                        .withString("deviceType", DeviceType)
                        .withBoolean("isNewQrcode", isNiwQrcode)
                        .navigation();
                // Only this route closes the serial screen. The other routes start an activity and
                // leave this one underneath it.
                finish();
            }
            return;
        }


        // Reached for any code whose length is not 35 or 37, or that carries none of the three
        // recognised tags.
        ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_serialnum_code_format_error));
    }

    /**
     * Reads the allowed product types as a JSON array of strings from SysConfigUtil. An empty
     * setting or a null parse result allows everything. Otherwise the mode must appear as its
     * decimal string, so mode 5 needs "5" in the list. On a parse failure, the soft-type default
     * is saved and the check runs again against it.
     */
    private boolean isSupportAddByDeviceProductType(int productType) {
        final String NEW_ADD_AUTH_ABILITY = SysConfigUtil.getAddDeviceSupport(this);
        if (TextUtils.isEmpty(NEW_ADD_AUTH_ABILITY)) {
            return true;
        } else {
            String[] canAddDeviceByUIDArr;
            try {
                canAddDeviceByUIDArr = GsonUtils.fromJson(NEW_ADD_AUTH_ABILITY, String[].class);
                if (canAddDeviceByUIDArr != null) {
                    List<String> canAddDeviceByUIDList = Arrays.asList(canAddDeviceByUIDArr);
                    if (canAddDeviceByUIDList.contains(String.valueOf(productType))) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return true;
                }
            } catch (Exception e) {
                SysConfigUtil.saveAddDeviceSupportType(this, SysConfigUtil.getDefaultAddAuthBySoftType());
                return isSupportAddByDeviceProductType(productType);
            }
        }
    }

    /**
     * Builds the add-device bundle for a P2PPRO code, with an empty productKey and connType fixed
     * to P2PPRO. The AP password and the device type caption are derived from the code. Callers
     * pass only codes that isP2PPro accepted, so all the fixed substrings are in range.
     */
    private void addP2PProNormalDevice(String finalSerialnumCode, String SN, String DN, String random1) {
        String channelCount = finalSerialnumCode.substring(24, 27);

        if (TextUtils.isEmpty(finalSerialnumCode)) {
            BCLLog.e("addP2PProNormalDevice qrcode is empty");
            return;
        }
        String DeviceType = "";
        boolean islong = false;
        if (finalSerialnumCode.length() == 37) {
            islong = true;
            DeviceType = finalSerialnumCode.substring(35, 37);
        } else {
            DeviceType = finalSerialnumCode.substring(22, 24);
        }
        String strAPPwd = "";
        strAPPwd = getStrAPPwd(finalSerialnumCode);
        // DN arrives already encrypted by the caller. An empty value skips opening the next screen
        // without any message.
        if (!TextUtils.isEmpty(DN)) {
            Intent intent = new Intent(this, ADMAddDeviceActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isNeedSearch", false);
            bundle.putInt("FromType", 2007);//二维码
            bundle.putString("productKey", "");
            bundle.putString("Code", SN);
            bundle.putString("random", random1);
            bundle.putBoolean("isQrcode", true);
            bundle.putString("strAPPwd", strAPPwd);
            bundle.putBoolean("isWifiDevice", isWifi(finalSerialnumCode));
            bundle.putInt("connType", TDEnumeration.ConnType.P2PPRO.getValue());
            // The caption uses the same 35/37 device-type layout as the Alibaba branch.
            bundle.putString("deviceTypeCaption", AppConfigUtil.getInstance().getDeviceTypeCapitonByDeviceType(DeviceType, islong));
            try {
                bundle.putInt("channelCount", Integer.parseInt(channelCount));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            intent.putExtras(bundle);
            startActivity(intent);
            BCLLog.a("[addDeviceHandleDecode]-Jump to DMAddDevice to add parameters isNeedSearch:" + false + " FromType:2007" +
                    " Code:" + SN + " random:" + random1 + " isQrcode:true isWifiDevice:" + isWifi(finalSerialnumCode));
        }
    }


    /**
     * 判断是否是p2ppro二维码
     */
    private boolean isP2PPro(String qrCode) {
        if (TextUtils.isEmpty(qrCode)) {
            return false;
        }
        if (qrCode.length() != 35 && qrCode.length() != 37) {
            return false;
        }
        // Tag 03 at positions 30–32. The Wi-Fi branch maps this same tag to ConnType.P2PPRO.
        String QR_CodeP2P = qrCode.substring(30, 32);
        if (!QR_CodeP2P.equals("03")) {
            return false;
        }
        return true;
    }

    /**
     * Uses the same length and position checks as isP2PPro, but requires tag 02.
     */
    private boolean isAliyun(String qrCode) {
        if (TextUtils.isEmpty(qrCode)) {
            return false;
        }
        if (qrCode.length() != 35 && qrCode.length() != 37) {
            return false;
        }
        String QR_CodeP2P = qrCode.substring(30, 32);
        if (!QR_CodeP2P.equals("02")) {
            return false;
        }
        return true;
    }

    /**
     * Checks positions 32–35 for 001, independent of the connection tag at 30–32. That is why
     * Alibaba and P2PPRO codes can also report isWifiDevice as true.
     */
    private boolean isWifi(String qrCode) {
        if (TextUtils.isEmpty(qrCode)) {
            return false;
        }
        if (qrCode.length() != 35 && qrCode.length() != 37) {
            return false;
        }
        String QR_CodeP2P = qrCode.substring(32, 35);
        if (!QR_CodeP2P.equals("001")) {
            return false;
        }
        return true;
    }

    /**
     * Accepts only 30-character codes with 03 at positions 22–24, a different layout from the
     * 35/37-character codes above.
     */
    private boolean isSmartTian(String qrCode) {
        if (TextUtils.isEmpty(qrCode)) {
            return false;
        }
        if (qrCode.length() != 30) {
            return false;
        }
        String QR_CodeP2P = qrCode.substring(22, 24);
        if (!QR_CodeP2P.equals("03")) {
            return false;
        }
        return true;
    }

    //数字判断
    public static boolean isNumeric(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        } else {
            int i = 0;
            while (i < input.length()) {
                if (!Character.isDigit(input.charAt(i))) {
                    return false;
                } else {
                    i++;
                }
            }
            return true;
        }
    }

    /**
     * True only when the text parses as a JSON object that has an address key. Text that is not a
     * JSON object prints its stack trace and returns false.
     */
    private boolean isShareJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        boolean isShare = false;
        try {
            JSONObject jsonObject = new JSONObject(json);
            isShare = jsonObject.has("address");
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        if (!isShare) {
            return false;
        }
        return true;
    }


    /**
     * Requires a non-blank string of at least 22 characters that is entirely digits. The blank
     * test trims, but the length and digit checks use the untrimmed text, so surrounding spaces
     * make it fail.
     */
    private boolean checkIELength(String qrCode) {
        if (qrCode == null || "".equals(qrCode.trim())) {
            return false;
        } else if (qrCode.length() < 22) {
            return false;
        } else {
            return isNumeric(qrCode);
        }
    }
}
