/*
 * Drives the add-device form from launch to a stored device. loadData picks the form kind from the
 * launch data and sets up the view. saveDevice checks the entries and builds one Host field, and
 * devInfoSave sends that host to a cloud bind, a local P2P store, a DDNS add or the Ali flow. The
 * Ali flow goes on asynchronously: a bind with retries, a 30-second wait for the sub-device
 * report, then rounds of sub-device binding until all are bound or time runs out. A -10 cloud
 * answer stores the owner id that requestShareDevice and startAutoSearch need later, and onDetach
 * disposes pending work and drops the view so late callbacks stop.
 */
package com.zalrevio.add.presenter;

import android.app.Activity;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.zalrevio.R;
import com.zalrevio.add.contract.ADMAddDeviceContract;
import com.zalrevio.add.model.ADMAddDeviceModel;
import com.zalrevio.add.util.ActivityModeUtils;
import com.zalrevio.add.util.CheckPasswordStrength;
import com.mobile.basesdk.bean.RequestShareDeviceMessageBean;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.SubConnType;
import com.mobile.basesdk.config.TDConstants.TDMessageCode;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.provider.IShareDeviceProvider;
import com.mobile.commonlibrary.common.utils.AESUtil;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.zxing.qrcode.QRCodeScanUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.jni.BusinessJNIAPI;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.tddatasdk.bean.DirectoryServerCfg;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.bean.OperationTypeEnum;
import com.mobile.tddatasdk.bean.UserOperationInfoParamModel;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.wiget.bean.NetAdminHost;
import com.mobile.wiget.callback.NetAdminController;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter of ADMAddDeviceActivity. It fills the form from what the screen was opened with
 * (FromType 2001 id, 2002 IP, 2003 domain, 2006 active mode, 2007 serial number / QR code of an
 * Ali or P2P Pro device), checks the entries, adds the device (cloud for a logged-in user, local
 * for P2P without login, DDNS, Ali with its sub devices) and reports to the view. A device bound
 * to another account leads to the request-share and unbind choices.
 */
public class ADMAddDevicePresenter implements ADMAddDeviceContract.Presenter {

    /**
     * The view. onDetach sets it to null, so every asynchronous callback checks it, directly or
     * through isViewAttach, before using it.
     */
    private ADMAddDeviceContract.View mView;
    /**
     * The host activity, used for resources, dialogs and navigation; onDetach clears it too.
     */
    private Activity mContext;
    private ADMAddDeviceContract.Model model;
    /**
     * The device being added. createHost builds a new one on each save, and the later asynchronous
     * steps all read this same field: the password dialog, Ali binding, sub-device binding, the
     * share request and the LAN search.
     */
    private Host host;
    /**
     * One slot shared by the Ali add chain and the LAN search; starting either one disposes
     * whatever the other left running.
     */
    private Disposable mSubscribe;
    /**
     * The 30-second wait for the sub-device report, started by readAliSubDevices.
     */
    private Disposable addAliDeviceSubscribe;
    /**
     * Only when this is true does an Ali binding-window error lead to kick-off and retries.
     */
    private boolean isQrcode;
    /**
     * Form kind: 2001 id, 2002 IP, 2003 domain, 2006 active mode, 2007 serial number. loadData and
     * loadShareJson may change the value the screen passed in.
     */
    private int addFromType;
    private int connType = -1;
    /**
     * The real id of a shared P2P device whose masked form the view shows. Only loadShareJson sets
     * it, and createHost marks hosts as shared while it is non-null.
     */
    private String shareProductId;
    /**
     * When true, the port entry is hidden and saveAddressDevice skips the port check.
     */
    private boolean hidePort;
    /**
     * Taken from the share code's smartIpcType, 0 when absent, and copied into every host
     * createHost builds.
     */
    private int smartIpcType;
    /**
     * Channel count for address-based hosts. It stays 0 unless loadData, a QR code or a share code
     * supplies one.
     */
    private int channelCount = 0;
    /**
     * Channel count from the scanned code or serial number, -1 when none was given.
     */
    private int realChannelCount = -1;
    /**
     * Hotspot password of a Wi-Fi camera. When it is set, onAddSuccess goes on to the password
     * change instead of the hint dialog.
     */
    private String strAPPwd;
    /**
     * Owner of a device that is already bound to another account (answer -10).
     */
    private String ownerId;

    /**
     * Address and port of a DDNS host. checkDeviceAddress or the domain branch of
     * saveAddressDevice writes them, and createHost reads them.
     */
    private String DDNSAddress;
    private int DDNSPort;
    /**
     * A valid port p satisfies DDNSPortMin < p <= DDNSPortMax, that is 1 to 65535.
     */
    private static final int DDNSPortMax = 0xffff;
    private static final int DDNSPortMin = 0x0000;
    /**
     * A P2P id is exactly this many digits.
     */
    private static final int P2P_ID_LENGTH = 22;
    /**
     * Built when first needed and reused by later showLoginDialog calls.
     */
    private AssAlertDialog mAssAlertDialog;

    /**
     * Set when the sub-device report arrives, so the 30-second fallback in readAliSubDevices does
     * nothing.
     */
    private boolean isAddAliDeviceCallBack = false;
    /**
     * Once true, bindSubDevices starts no new round. The timeout and onDetach set it.
     */
    private boolean stopBindSubDevice = false;
    /**
     * Answers counted in the current binding round; reset at the start of each round.
     */
    private int returnCount = 0;
    /**
     * Sub devices bound so far, summed over all rounds, for the progress text.
     */
    private int bindSuccessCount = 0;

    /**
     * Values of the "ret" field of cloud and DDNS answers, and of the return code of the local P2P
     * add.
     */
    private static final int ACTIVE_RET_OPERATE_ADD_SUCCESS = 0;
    private static final int ACTIVE_RET_OPERATE_ADD_EXIST = -30;
    private static final int ACTIVE_RET_OPERATE_DEVICE_IP_EXIST = -31;
    private static final int ACTIVE_RET_OPERATE_DEVICE_EXIST = -32;
    private static final int ACTIVE_RET_BIND_BY_OTHER = -10;
    private static final int ACTIVE_RET_NOT_REGISTER = -22;
    /**
     * onRequestShareFailed shows its own message for a request to share one's own device.
     */
    private static final int SHARE_REQUEST_SELF = 10101;
    /**
     * Request code of the unbind screen, answered in ADMAddDeviceActivity.onActivityResult.
     */
    private static final int REQUEST_CODE_UNBIND_DEVICE = 1001;
    /**
     * User name given to serial-number P2P Pro hosts and to hosts whose password comes from the
     * password dialog.
     */
    private static final String DEFAULT_USER = "admin";
    /**
     * How long the LAN is searched for a device to unbind, as the LAN search screen searches.
     */
    private static final int LAN_SEARCH_SECONDS = 10;

    /**
     * The model is created here and released in onDetach. The view and activity must stay valid
     * until onDetach.
     */
    public ADMAddDevicePresenter(Activity mContext, ADMAddDeviceContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
        this.model = new ADMAddDeviceModel();
    }

    // ------------------------------------------------------------------ form

    @Override
    public void loadData(int type, String data, String random, int channelCount) {
        // realChannelCount keeps the caller's value even when it is 0 or -1. channelCount takes
        // only a positive count, and the QR or share code read below may still replace it.
        this.addFromType = type;
        this.realChannelCount = channelCount;
        if (channelCount > 0) {
            this.channelCount = channelCount;
        }
        // Null data leaves the form kind as passed in; only the view setup below runs.
        if (data != null) {
            if (addFromType == 2007) {
                // the serial number and random code of the scanned device are shown, not edited
                mView.hideTypeSelect(true);
            } else if (QRCodeScanUtils.checkIELength(data)) {
                // a device QR code: its first 22 characters are the id
                addFromType = 2001;
                // Example: a scanned code whose first 22 characters are a P2P id fills the id
                // field with just those 22. The JNI call reads the channel count from the whole
                // code.
                mView.setId(data.substring(0, 22));
                this.channelCount = getChannelCountQRcode(data);
            } else if (QRCodeScanUtils.isShareJson(data)) {
                // This may set addFromType to 2001, 2002 or 2003 before setAddEditView reads it.
                loadShareJson(data);
            }
        }
        // Must run after the parsing above, because it reads the addFromType that parsing may have
        // changed.
        setAddEditView();
    }

    /**
     * A share code of another user: its address is either a P2P id (shown masked, kept in
     * shareProductId) or an IP / domain with an optional port.
     */
    private void loadShareJson(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Spaces in the address become '+' before the optional decryption, which runs when
            // fromShare is 1.
            String deviceId = jsonObject.getString("address").replace(" ", "+");
            if (jsonObject.has("fromShare") && jsonObject.getInt("fromShare") == 1) {
                deviceId = AESUtil.decrypt(deviceId);
            }
            smartIpcType = jsonObject.optInt("smartIpcType");
            // A valid device id switches the form to the id kind with the port hidden.
            if (CheckInput.checkDeviceId(deviceId)) {
                addFromType = 2001;
                shareProductId = deviceId;
                int length = deviceId.length();
                // Example: a 22-character id shows as its first four characters, "****" and its
                // last four, 12 characters in all. saveAddressDevice swaps the real id back in.
                String masked = deviceId.substring(0, 4) + "****" + deviceId.substring(length - 4, length);
                mView.setText4Share(masked, jsonObject.getString("caption"), jsonObject.getString("username"));
                hidePort = true;
                mView.hidePortAndImg(true);
            } else {
                // Otherwise the address is a host, optionally followed by ":port". Only an IP host
                // gives the IP form 2002; any other host, a 22-digit one included, gives the
                // domain form 2003.
                String[] address = deviceId.split(":");
                if (address[0] != null && TextUtils.isDigitsOnly(address[0]) && address[0].length() == P2P_ID_LENGTH) {
                    addFromType = 2003;
                } else if (CheckInput.CheckIP(address[0])) {
                    addFromType = 2002;
                } else {
                    addFromType = 2003;
                }
                // Example: an IP followed by ":8000" gives form 2002 and port 8000. A host name
                // without a port gives form 2003 with the default 3000. An unparsable port is
                // logged and 3000 is kept.
                int port = 3000;
                if (address.length > 1) {
                    try {
                        port = Integer.parseInt(address[1]);
                    } catch (NumberFormatException e) {
                        BCLLog.e("share port:" + address[1]);
                    }
                }
                hidePort = false;
                mView.hidePortAndImg(false);
                mView.setText(address[0], port, jsonObject.getString("caption"), jsonObject.getString("username"), "", "");
            }
            // Read last, so a share code without channelCount throws here after the form is
            // already filled.
            channelCount = jsonObject.getInt("channelCount");
        } catch (Exception e) {
            // Any exception, such as malformed JSON or a missing key, ends parsing where it
            // happened. Fields and view changes made before it stay.
            e.printStackTrace();
        }
    }

    private void setAddEditView() {
        // Each kind sets hidePort, which saveAddressDevice relies on. An unknown kind leaves
        // hidePort and the view as they were. Only the domain form hides auto search.
        if (addFromType == 2001) {
            hidePort = true;
            mView.hidePortAndImg(true);
            mView.hideAutoSearch(false);
            mView.setIDorIPorDDNSText(BCLStringUtils.getString(R.string.dm_device_add_enter_id));
        } else if (addFromType == 2002) {
            hidePort = false;
            mView.hidePortAndImg(false);
            mView.hideAutoSearch(false);
            mView.setIDorIPorDDNSText(BCLStringUtils.getString(R.string.dm_device_add_enter_ip));
        } else if (addFromType == 2003) {
            hidePort = false;
            mView.hidePortAndImg(false);
            mView.hideAutoSearch(true);
            mView.setIDorIPorDDNSText(BCLStringUtils.getString(R.string.dm_device_add_enter_domain));
        } else if (addFromType == 2006) {
            hidePort = true;
            mView.hidePortAndImg(true);
            mView.hideAutoSearch(false);
            mView.setIDorIPorDDNSText(BCLStringUtils.getString(R.string.dm_device_add_enter_id));
        } else if (addFromType == 2007) {
            hidePort = true;
            // The serial-number form shows only its own fields. hidePort is true, so no port is
            // checked.
            mView.showSNHideOthers(true);
        }
    }

    @Override
    public void checkPwdStrength(String pwd) {
        // An empty password resets the indicator to its default image, with no text and -1 as the
        // colour, and marks the level as unset.
        if (TextUtils.isEmpty(pwd)) {
            mView.setPasswordLv(false);
            mView.showPwdStrength(R.mipmap.adm_password_lv_default, "", -1);
            return;
        }
        mView.setPasswordLv(true);
        // Any result other than the five listed keeps the previous indicator, while the level has
        // already been marked as set.
        switch (new CheckPasswordStrength().checkPassword(pwd)) {
            case 1002:
                mView.showPwdStrength(R.mipmap.adm_password_lv_mi,
                        BCLStringUtils.getString(R.string.adm_strength_status_medium), R.color.password_yellow);
                break;
            case 1003:
                mView.showPwdStrength(R.mipmap.adm_password_lv_hi,
                        BCLStringUtils.getString(R.string.adm_strength_status_strong), R.color.password_blue);
                break;
            case 1001:
            case 3001:
            case 3002:
                mView.showPwdStrength(R.mipmap.adm_password_lv_low,
                        BCLStringUtils.getString(R.string.adm_strength_status_weak), R.color.red);
                break;
            default:
                break;
        }
    }

    // ------------------------------------------------------------------ save

    @Override
    public void saveDevice(boolean qrcode, int addFromType, String id, String caption, String userName,
                           String password, String port, String productKey, String sn, String random,
                           int connType, String deviceTypeCaption, String strAPPwd) {
        // All form values are stored first, because the password dialog and the asynchronous add
        // steps read them from the fields later.
        this.addFromType = addFromType;
        this.isQrcode = qrcode;
        this.connType = connType;
        this.strAPPwd = strAPPwd;
        // Cleared so that the owner from an earlier -10 answer cannot be used by
        // requestShareDevice or startAutoSearch for this save.
        this.ownerId = null;
        if (addFromType == 2007) {
            // Both validators show their own toast or dialog before returning false. In that case
            // nothing further happens here.
            if (!saveSerialNumberDevice(caption, productKey, sn, random, connType, deviceTypeCaption)) {
                return;
            }
        } else if (!saveAddressDevice(id, caption, userName, password, port, productKey)) {
            return;
        }
        // quotes are doubled as the device store keeps captions in SQL text
        host.setStrCaption(host.getStrCaption().replace("'", "''"));
        // Escaping happens before this check, so the host handed to the dialog already has the
        // escaped caption. The dialog's answer comes back through setDeviceActivePassword, which
        // calls devInfoSave.
        if (host.getiConnType() == ConnType.P2PPRO.getValue() && TextUtils.isEmpty(host.getPassword())) {
            // the serial-number form has no password row: the device password is asked for
            mView.showDevicePasswordDialog(true, host);
            return;
        }
        devInfoSave();
    }

    /**
     * Ali or P2P Pro device from its serial number (and random code). False when an entry is
     * missing, the user may not add it, or it is in the list already.
     */
    private boolean saveSerialNumberDevice(String caption, String productKey, String sn, String random,
                                           int connType, String deviceTypeCaption) {
        // Caption and serial number are required for both Ali and P2P Pro; the product key only
        // for Ali.
        if (TextUtils.isEmpty(caption) || TextUtils.isEmpty(sn)) {
            mView.showToast(BCLStringUtils.getString(R.string.adm_device_input_can_not_be_empty));
            return false;
        }
        boolean isAli = connType == ConnType.ALI.getValue();
        if (isAli && TextUtils.isEmpty(productKey)) {
            mView.showToast(BCLStringUtils.getString(R.string.adm_device_input_can_not_be_empty));
            return false;
        }
        // An Ali device needs the Ali login. A cloud user without it is refused, and a user with
        // neither login is offered the login screen.
        if (isAli && TDDataSDK.getInstance().isLogin() && !TDDataSDK.getInstance().isALiLogin()) {
            mView.showToast(BCLStringUtils.getString(R.string.adm_device_login_check_error));
            return false;
        }
        if (!TDDataSDK.getInstance().isLogin() && !TDDataSDK.getInstance().isALiLogin()) {
            showLoginDialog();
            return false;
        }
        // Example: serial "AB12" with random "34567" gives "AB1234567", while an empty random or
        // "00000" leaves "AB12". The result is encrypted to become the host's device name.
        String deviceName = sn;
        if (!TextUtils.isEmpty(random) && !"00000".equals(random)) {
            deviceName = sn + random;
        }
        String encryptedName = TDDataSDK.getInstance().encryPt(deviceName);
        if (isAli) {
            // An Ali host keeps the bare serial number as its id. Its device type comes from the
            // type caption of its product key.
            createHost(ConnType.ALI.getValue(), sn, caption, "", "", productKey, encryptedName);
            if ("NVR".equalsIgnoreCase(AppConfigUtil.getInstance().getDeviceTypeCapitonByProductKey(productKey))) {
                host.setiDevTypeId(TDEnumeration.DevType.NetVideoServer.getValue());
            } else {
                host.setiDevTypeId(TDEnumeration.DevType.IpCamera.getValue());
            }
        } else {
            // P2P Pro starts with user "admin" and an empty password, which makes saveDevice ask
            // for the password.
            createHost(ConnType.P2PPRO.getValue(), sn, caption, DEFAULT_USER, "", productKey, encryptedName);
            // sn + random tells two P2P Pro devices apart
            host.setStrId(deviceName);
            if ("NVR".equalsIgnoreCase(deviceTypeCaption)) {
                host.setiDevTypeId(TDEnumeration.DevType.NetVideoServer.getValue());
            } else {
                host.setiDevTypeId(TDEnumeration.DevType.IpCamera.getValue());
            }
        }
        // A count from the scan overrides the host's value. Without one (-1) the host keeps its
        // default.
        if (realChannelCount > 0) {
            host.setiChannelCount(realChannelCount);
        }
        // A null host list ends the save without a message.
        List<Host> hostList = TDDataSDK.getInstance().getHosts();
        if (hostList == null) {
            return false;
        }
        // A match with any stored host, on the id or on a non-empty encrypted device name, refuses
        // the add.
        for (Host item : hostList) {
            if (TextUtils.equals(item.getStrId(), host.getStrId())
                    || (!TextUtils.isEmpty(host.getDeviceName()) && TextUtils.equals(item.getDeviceName(), host.getDeviceName()))) {
                mView.showToast(BCLStringUtils.getString(R.string.adm_device_is_already_exist));
                return false;
            }
        }
        return true;
    }

    /**
     * Device by P2P id, IP, domain or active-mode id, with user name and password.
     */
    private boolean saveAddressDevice(String id, String caption, String userName, String password,
                                      String port, String productKey) {
        // The length check comes before parsing, so an over-long digit string is refused instead
        // of overflowing Integer.parseInt. Example: "0" and "65536" are refused, while "80" and
        // "65535" pass.
        if (!hidePort) {
            if (TextUtils.isEmpty(port)) {
                mView.showToast(BCLStringUtils.getString(R.string.adm_device_input_can_not_be_empty));
                return false;
            } else if (!TextUtils.isDigitsOnly(port) || port.length() > 5
                    || !(DDNSPortMin < Integer.parseInt(port) && Integer.parseInt(port) <= DDNSPortMax)) {
                mView.showToast(BCLStringUtils.getString(R.string.adm_device_valuecheck));
                return false;
            }
        }
        // All four entries are required. The user name must be letters and digits, and the
        // password must pass CheckInput.checkPassword.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(caption) || TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            mView.showToast(BCLStringUtils.getString(R.string.adm_device_input_can_not_be_empty));
            return false;
        }
        if (!CheckInput.checkNumAndLetter(userName)) {
            mView.showToast(BCLStringUtils.getString(R.string.adm_device_remotesetting_edittext_username));
            return false;
        }
        if (!CheckInput.checkPassword(password)) {
            mView.showToast(BCLStringUtils.getString(R.string.adm_device_remotesetting_edittext_password));
            return false;
        }
        String deviceAddress = id;
        // a shared device shows its id masked; the real one was kept by loadData
        if (id.contains("****") && shareProductId != null) {
            deviceAddress = shareProductId;
        }
        // The IP form accepts only a valid IP, checked on the real address after the masked-id
        // swap.
        if (addFromType == 2002 && !CheckInput.CheckIP(deviceAddress)) {
            mView.showToast(BCLStringUtils.getString(R.string.dm_device_enter_correct_ip));
            return false;
        }
        // 0 P2P, 1 DDNS, 2 unknown
        int type = checkDeviceAddress(deviceAddress, port);
        // Active mode is always DDNS, and createHost then uses the directory server instead of the
        // typed address.
        if (addFromType == 2006) {
            type = ConnType.DDNS.getValue();
        } else if (addFromType == 2003) {
            if (CheckInput.CheckIP(deviceAddress)) {
                mView.showToast(BCLStringUtils.getString(R.string.dm_device_enter_correct_domain));
                return false;
            }
            type = ConnType.DDNS.getValue();
            DDNSAddress = deviceAddress;
            DDNSPort = Integer.parseInt(port);
        } else if (type == 2) {
            if (addFromType == 2002) {
                mView.showToast(BCLStringUtils.getString(R.string.dm_device_enter_correct_ip));
            } else {
                mView.showToast(BCLStringUtils.getString(R.string.dm_device_enter_correct_id));
            }
            return false;
        }
        // The result of checkDeviceAddress becomes the connection type, unless the active-mode or
        // domain branch above replaced it with DDNS.
        createHost(type, deviceAddress, caption, userName, password, productKey, "");
        List<Host> hostList = TDDataSDK.getInstance().getHosts();
        if (hostList == null) {
            return false;
        }
        // A DDNS host duplicates one with the same address and port; any host duplicates one with
        // the same id.
        for (Host item : hostList) {
            if (host.getiConnType() == ConnType.DDNS.getValue()
                    && TextUtils.equals(host.getAddress(), item.getAddress()) && host.getiPort() == item.getiPort()) {
                mView.showToast(BCLStringUtils.getString(R.string.adm_device_is_already_exist));
                return false;
            } else if (TextUtils.equals(item.getStrId(), host.getStrId())) {
                mView.showToast(BCLStringUtils.getString(R.string.adm_device_is_already_exist));
                return false;
            }
        }
        // Set after the duplicate check, from the form's channel count, which is 0 when none was
        // given.
        host.setiChannelCount(channelCount);
        return true;
    }

    private void showLoginDialog() {
        // The dialog is built once. Its OK opens the login screen with from 6 and isFromBack true,
        // and its Cancel only dismisses it.
        if (mAssAlertDialog == null) {
            mAssAlertDialog = new AssAlertDialog(mContext, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    ARouter.getInstance().build("/usermodule/login/UMUserLoginActivity")
                            .withInt("from", 6)
                            .withBoolean("isFromBack", true)
                            .navigation(mContext);
                }

                @Override
                public void onCancel() {
                    mAssAlertDialog.dismiss();
                }
            }, BCLStringUtils.getString(R.string.adm_device_login_check_error));
        }
        mAssAlertDialog.show();
    }

    @Override
    public void setDeviceActivePassword(boolean isActivation, String password, int acticveBindAccountType, String activeBindAccount) {
        // Called from the password dialog that saveDevice opened for the host. Without a host
        // there is nothing to finish.
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            mView.showToast(BCLStringUtils.getString(R.string.adm_password_empty));
            return;
        }
        BCLLog.i("setDeviceActivePassword isActivation:" + isActivation + " bindAccountType:" + acticveBindAccountType);
        // Only a missing user name is set to "admin"; a serial-number P2P Pro host already has it.
        // isActivation and the bind account are only logged.
        if (TextUtils.isEmpty(host.getUsername())) {
            host.setUsername(DEFAULT_USER);
        }
        host.setPassword(password);
        // The dialog closes before the add starts, and the add may open the progress dialog.
        mView.dismissDevicePassword();
        devInfoSave();
    }

    private void devInfoSave() {
        // Routes by connection type. A type other than Ali, P2P, P2P Pro and DDNS does nothing.
        if (host.getiConnType() == ConnType.ALI.getValue()) {
            addAliDevice();
        } else if (host.getiConnType() == ConnType.P2P.getValue() || host.getiConnType() == ConnType.P2PPRO.getValue()) {
            // A user logged in to Ali only cannot add P2P or DDNS devices.
            if (!TDDataSDK.getInstance().isLogin() && TDDataSDK.getInstance().isALiLogin()) {
                mView.showToast(BCLStringUtils.getString(R.string.adm_device_login_check_error));
                return;
            }
            // A logged-in user gets a cloud binding, unless the host carries the shared marker
            // that createHost sets.
            if (TDDataSDK.getInstance().isLogin()
                    && !"THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED".equals(host.getStrOwnerId())) {
                addCloudDevice();
                return;
            }
            // without login (or for a shared device) the P2P device is kept on the phone only
            host.setStrQrcode(host.getStrProductId());
            // Example: 0 reports success; -30 or -32 says the name exists; -31 or anything else
            // says the add failed.
            int ret = TDDataSDK.getInstance().addLoacalP2PDevcie(host);
            if (ret == ACTIVE_RET_OPERATE_ADD_SUCCESS) {
                onAddSuccess();
            } else if (ret == ACTIVE_RET_OPERATE_ADD_EXIST || ret == ACTIVE_RET_OPERATE_DEVICE_EXIST) {
                mView.showToast(BCLStringUtils.getString(R.string.adm_device_name_is_already_exist));
            } else {
                mView.showToast(BCLStringUtils.getString(R.string.adm_device_add_failed));
            }
        } else if (host.getiConnType() == ConnType.DDNS.getValue()) {
            if (!TDDataSDK.getInstance().isLogin() && TDDataSDK.getInstance().isALiLogin()) {
                mView.showToast(BCLStringUtils.getString(R.string.adm_device_login_check_error));
                return;
            }
            addDDNSDevice();
        }
    }

    private void onAddSuccess() {
        // Asynchronous callbacks also reach this, so a detached view ends it silently.
        if (mView == null) {
            return;
        }
        // a Wi-Fi camera added by its QR code goes on to change its hotspot password
        if (mView.isWifiDevice() && !TextUtils.isEmpty(strAPPwd)) {
            mView.showWifiModifyPassword(host);
        } else {
            mView.showHintDialog(host);
        }
    }

    /**
     * P2P or P2P Pro device bound to the account.
     */
    private void addCloudDevice() {
        // The answer may arrive after onDetach, so each callback checks isViewAttach. Every
        // reported outcome closes the progress dialog opened here.
        mView.showMyProgressDialog();
        TDDataSDK.getInstance().addHostById(host, new TDDataSDKLisenter.ListenerEx() {
            @Override
            public void onSuccess(String result) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                dealCloudAddResult(result);
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showToast(TextUtils.isEmpty(errMsg) ? BCLStringUtils.getString(R.string.adm_device_add_failed) : errMsg);
            }

            @Override
            public void onFailed(int errCode) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                // The binding-window error shows the SDK's own name for it; other codes get the
                // generic failure text.
                if (errCode == TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getValue()) {
                    mView.showToast(TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getName());
                } else {
                    mView.showToast(BCLStringUtils.getString(R.string.adm_device_add_failed));
                }
            }
        });
    }

    /**
     * "ret" 0 added; -10 bound by another account (its owner is named, and the user may ask the
     * owner to share it or unbind it); -22 not registered; -30/-31/-32 exists already.
     */
    private void dealCloudAddResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing "ret" throws JSONException and ends as a failed add.
            int ret = jsonObject.getInt("ret");
            if (ret == ACTIVE_RET_OPERATE_ADD_SUCCESS) {
                onAddSuccess();
            } else if (ret == ACTIVE_RET_BIND_BY_OTHER) {
                // ownerId is kept for requestShareDevice and startAutoSearch. A missing content
                // object leaves it empty, so a later share request fails with -1.
                JSONObject content = jsonObject.optJSONObject("content");
                String ownerCaption = content == null ? "" : content.optString("ownerCaption");
                ownerId = content == null ? "" : content.optString("ownerId");
                if (TextUtils.isEmpty(ownerCaption)) {
                    mView.showToast(BCLStringUtils.getString(R.string.adm_device_has_bind_tip));
                } else {
                    // The tip joins three strings around the owner's caption and is shown in red.
                    String bindTip = BCLStringUtils.getString(R.string.adm_device_notaddtwice_one) + ownerCaption
                            + BCLStringUtils.getString(R.string.adm_device_notaddtwice_two)
                            + BCLStringUtils.getString(R.string.adm_device_notaddtwice_three);
                    mView.setBindTipTxt(bindTip, mContext.getResources().getColor(R.color.red));
                }
                // Both choices are offered whether or not the owner's caption was known.
                mView.setShareViewVisible();
                mView.setUnBindView();
            } else if (ret == ACTIVE_RET_NOT_REGISTER) {
                mView.showToast(BCLStringUtils.getString(R.string.adm_device_notregister));
            } else if (ret == ACTIVE_RET_OPERATE_ADD_EXIST || ret == ACTIVE_RET_OPERATE_DEVICE_IP_EXIST
                    || ret == ACTIVE_RET_OPERATE_DEVICE_EXIST) {
                mView.showToast(BCLStringUtils.getString(R.string.adm_device_is_already_exist));
            } else {
                mView.showToast(BCLStringUtils.getString(R.string.adm_device_add_failed));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mView.showToast(BCLStringUtils.getString(R.string.adm_device_add_failed));
        }
    }

    private void addDDNSDevice() {
        mView.showMyProgressDialog();
        TDDataSDK.getInstance().addDDNSHost(host, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                try {
                    // Unlike the cloud mapping, -31 says the device exists, while -30 and -32 say
                    // the name exists.
                    int ret = new JSONObject(result).getInt("ret");
                    if (ret == ACTIVE_RET_OPERATE_ADD_SUCCESS) {
                        onAddSuccess();
                    } else if (ret == ACTIVE_RET_OPERATE_DEVICE_IP_EXIST) {
                        mView.showToast(BCLStringUtils.getString(R.string.adm_device_is_already_exist));
                    } else if (ret == ACTIVE_RET_OPERATE_ADD_EXIST || ret == ACTIVE_RET_OPERATE_DEVICE_EXIST) {
                        mView.showToast(BCLStringUtils.getString(R.string.adm_device_name_is_already_exist));
                    } else {
                        mView.showToast(BCLStringUtils.getString(R.string.adm_device_add_failed));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.showToast(BCLStringUtils.getString(R.string.adm_device_add_failed));
                }
            }

            @Override
            public void onFailed(int errCode) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showToast(BCLStringUtils.getString(R.string.adm_device_add_failed));
            }
        });
    }

    /**
     * Ali device: bound through the cloud (a QR-code add outside the binding window kicks the old
     * binding off and retries, three times 10 s apart), then an easy device reads its sub devices;
     * the screen's broadcast (event 81) goes on in dealGetSubDeviceListFinished. Without that
     * report within 30 s the add ends as it is.
     */
    private void addAliDevice() {
        // Disposing here also cancels a LAN search, since both use mSubscribe.
        if (mSubscribe != null && !mSubscribe.isDisposed()) {
            mSubscribe.dispose();
        }
        mSubscribe = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                // The bind answer only completes or fails the stream; it never emits an item.
                TDDataSDK.getInstance().addHostById(host, new TDDataSDKLisenter.ListenerEx() {
                    @Override
                    public void onSuccess(String result) {
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailed(int errCode, String msg) {
                        if (errCode == TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getValue()) {
                            emitter.onError(new Throwable(TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getName()));
                        } else {
                            emitter.onError(new Throwable(TextUtils.isEmpty(msg) ? BCLStringUtils.getString(R.string.adm_device_add_failed) : msg));
                        }
                    }

                    @Override
                    public void onFailed(int errCode) {
                        emitter.onError(new Throwable(BCLStringUtils.getString(R.string.adm_device_add_failed)));
                    }
                });
            }
        }).timeout(10, TimeUnit.SECONDS, Schedulers.computation(), Observable.error(new Throwable(BCLStringUtils.getString(R.string.adm_timeout))))
                .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    // Each attempt gets 10 seconds. A timeout fails with the timeout text, which
                    // never matches the binding-window error, so it is not retried.
                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> observable) throws Exception {
                        // Zipping with range(0, 4) numbers the errors 0 to 3, so at most four
                        // attempts run.
                        return observable.zipWith(Observable.range(0, 4), new BiFunction<Throwable, Integer, Pair<Integer, Throwable>>() {
                            @Override
                            public Pair<Integer, Throwable> apply(Throwable throwable, Integer integer) throws Exception {
                                return new Pair<>(integer, throwable);
                            }
                        }).flatMap(new Function<Pair<Integer, Throwable>, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(Pair<Integer, Throwable> pair) throws Exception {
                                // Trace for a QR-code add outside the window: error 0 kicks the
                                // old binding off, waits 10 s and retries; errors 1 and 2 each
                                // wait 10 s and retry; error 3 fails. Any other error, or a non-QR
                                // add, fails at once.
                                int index = pair.first;
                                Throwable t = pair.second;
                                if (isQrcode && TextUtils.equals(t.getMessage(), TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getName())) {
                                    if (index == 3) {
                                        return Observable.error(t);
                                    } else if (index == 0) {
                                        // kickOff emits one item on success, and 10 s later that
                                        // item triggers the retry. A kick-off failure ends the
                                        // whole add with the bind-failure text.
                                        return kickOff(host).delay(10, TimeUnit.SECONDS);
                                    }
                                    return Observable.timer(10, TimeUnit.SECONDS);
                                }
                                return Observable.error(t);
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // After a successful bind, the progress dialog opened here stays up
                        // through the sub-device steps until they end.
                        if (mView != null) {
                            mView.showMyProgressDialog();
                        }
                    }
                })
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure closes the dialog and shows the error's message.
                        if (mView != null) {
                            mView.hiddenProgressDialog();
                            mView.showToast(throwable.getMessage());
                        }
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // Success brings no item, only completion, which moves on to reading the
                        // sub devices.
                        readAliSubDevices();
                    }
                });
    }

    private void readAliSubDevices() {
        if (host == null) {
            return;
        }
        // The flag is cleared before the wait starts, so only a report that arrives after this
        // point stops the fallback.
        isAddAliDeviceCallBack = false;
        // The easy device created here reads the sub devices. destroyEasyDevice releases it when
        // the add ends.
        TDEasySDK.getInstance().createEasyDevice(host.getStrId(), TDEnumeration.ConnType.ALI.getValue(), TDDevConnInfo.getAliDeviceInfo());
        if (addAliDeviceSubscribe != null && !addAliDeviceSubscribe.isDisposed()) {
            addAliDeviceSubscribe.dispose();
        }
        // Example: with no report within 30 s, the easy device is released, the dialog closes and
        // the add is reported as successful anyway.
        addAliDeviceSubscribe = Observable.timer(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (isAddAliDeviceCallBack) {
                            return;
                        }
                        destroyEasyDevice();
                        if (mView != null) {
                            mView.hiddenProgressDialog();
                            onAddSuccess();
                        }
                    }
                });
    }

    private void destroyEasyDevice() {
        if (host == null) {
            return;
        }
        // Looked up by the host id it was created with; nothing happens if none exists.
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice != null) {
            TDEasySDK.getInstance().destroyEasyDevice(easyDevice);
        }
    }

    /**
     * Never completes. Only its single item or its error matters to the retry chain.
     */
    private Observable<Object> kickOff(final Host host) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                TDDataSDK.getInstance().kickoff(host, new TDDataSDKLisenter.ListenerEx() {
                    @Override
                    public void onSuccess(String result) {
                        emitter.onNext("");
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        emitter.onError(new Throwable(BCLStringUtils.getString(R.string.dm_bind_fail)));
                    }

                    @Override
                    public void onFailed(int errCode) {
                        emitter.onError(new Throwable(BCLStringUtils.getString(R.string.dm_bind_fail)));
                    }
                });
            }
        });
    }

    /**
     * The sub devices of an Ali host were read: deviceCount of expectedCount are bound. Missing
     * ones are bound again ("name_0001" …), in rounds 3 s apart, until all are bound or the time
     * (one minute for each five channels) is up; the add ends either way.
     */
    @Override
    public void dealGetSubDeviceListFinished(String deviceId, int expectedCount, int deviceCount) {
        // Setting the flag and disposing the 30-second wait keep the fallback from ending the add
        // a second time.
        isAddAliDeviceCallBack = true;
        if (addAliDeviceSubscribe != null && !addAliDeviceSubscribe.isDisposed()) {
            addAliDeviceSubscribe.dispose();
        }
        // A report for another device, a missing host or a full count ends the add at once.
        // Example: expected 8 with count 8 finishes; expected 8 with count 5 goes on to binding.
        if (host == null || TextUtils.isEmpty(deviceId) || !deviceId.equals(host.getStrId()) || deviceCount >= expectedCount) {
            destroyEasyDevice();
            if (mView != null) {
                mView.hiddenProgressDialog();
                onAddSuccess();
            }
            return;
        }
        stopBindSubDevice = false;
        bindSuccessCount = 0;
        final int total = expectedCount;
        // The first round sends every name from 1 to expectedCount; later rounds send only the
        // names that failed.
        final ArrayList<String> deviceNames = new ArrayList<>();
        for (int i = 0; i < expectedCount; i++) {
            // The index is four hexadecimal digits, so channel 10 becomes "_000a" and channel 16
            // becomes "_0010".
            deviceNames.add(String.format("%s_%04x", host.getDeviceName(), (i + 1)));
        }
        if (mView != null) {
            mView.setProgressDialogContent(String.format("%s(%d/%d)", BCLStringUtils.getString(R.string.dm_bind_sub_device), 0, total));
        }
        // Example: 4 or 9 channels get 60 s, since integer division gives 0 or 1, raised to at
        // least 1. 16 channels get 180 s.
        int timeout = Math.max(1, expectedCount / 5) * 60;
        // The stream completes only through onBindSuccess. Because of subscribeOn, the first round
        // starts on the computation scheduler.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                bindSubDevices(deviceNames, total, new ADMAddDeviceContract.OnBindSuccessCallBack() {
                    @Override
                    public void onBindSuccess() {
                        emitter.onComplete();
                    }
                });
            }
        }).timeout(timeout, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object o) {
                    }

                    // On timeout, stopBindSubDevice is set first, so a round still waiting out its
                    // 3-second delay starts nothing. The add then ends as a success.
                    @Override
                    public void onError(Throwable e) {
                        BCLLog.d("[bindSubDevices] timeout");
                        stopBindSubDevice = true;
                        finishSubDeviceBinding();
                    }

                    @Override
                    public void onComplete() {
                        finishSubDeviceBinding();
                    }
                });
    }

    /**
     * Common end of sub-device binding: the easy device is released, then the dialog closes and
     * success is reported. The view check covers a detached screen.
     */
    private void finishSubDeviceBinding() {
        destroyEasyDevice();
        if (mView != null) {
            mView.hiddenProgressDialog();
            onAddSuccess();
        }
    }

    private void bindSubDevices(final ArrayList<String> deviceNames, final int total,
                                final ADMAddDeviceContract.OnBindSuccessCallBack callBack) {
        // A stopped run returns without calling back, so the timeout or onDetach is what ends it.
        if (host == null || stopBindSubDevice) {
            return;
        }
        // returnCount and the failure list start fresh each round, while bindSuccessCount carries
        // on.
        returnCount = 0;
        final ArrayList<String> failedDeviceNames = new ArrayList<>();
        // All names of a round are requested at once, and dealBindSubDevice collects the answers
        // in any order.
        for (final String deviceName : deviceNames) {
            TDDataSDK.getInstance().bindSubDeviceByPK(host.getProductKey(), deviceName, new TDDataSDKLisenter.ListenerEx() {
                @Override
                public void onSuccess(String result) {
                    dealBindSubDevice(true, deviceName, deviceNames, failedDeviceNames, total, callBack);
                }

                @Override
                public void onFailed(int errCode, String errMsg) {
                    dealBindSubDevice(false, deviceName, deviceNames, failedDeviceNames, total, callBack);
                }

                @Override
                public void onFailed(int errCode) {
                    dealBindSubDevice(false, deviceName, deviceNames, failedDeviceNames, total, callBack);
                }
            });
        }
    }

    /**
     * synchronized so that concurrent answers update returnCount, bindSuccessCount and the failure
     * list one at a time.
     */
    private synchronized void dealBindSubDevice(boolean success, String deviceName, final ArrayList<String> deviceNames,
                                                final ArrayList<String> failedDeviceNames, final int total,
                                                final ADMAddDeviceContract.OnBindSuccessCallBack callBack) {
        returnCount++;
        if (success) {
            bindSuccessCount++;
        } else {
            failedDeviceNames.add(deviceName);
        }
        // The progress text is posted to the main thread and shows successes over the original
        // total. Example: 3 of 4 bound in round one shows 3/4, and one more success in round two
        // shows 4/4.
        if (mView != null) {
            final String content = String.format("%s(%d/%d)", BCLStringUtils.getString(R.string.dm_bind_sub_device), bindSuccessCount, total);
            AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    if (mView != null) {
                        mView.setProgressDialogContent(content);
                    }
                }
            });
        }
        // A round is over when every name sent in it has answered, with success or failure.
        if (returnCount != deviceNames.size()) {
            return;
        }
        // No failures in a round means every name it sent is bound, which completes the stream.
        if (failedDeviceNames.isEmpty()) {
            callBack.onBindSuccess();
            return;
        }
        // Failed names are sent again 3 s later as a new round, until stopBindSubDevice blocks
        // further rounds.
        Schedulers.computation().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                bindSubDevices(failedDeviceNames, total, callBack);
            }
        }, 3, TimeUnit.SECONDS);
    }

    // ------------------------------------------------------------------ bound by another account

    /**
     * Asks the owner of a device bound to another account to share it.
     */
    @Override
    public void requestShareDevice() {
        // ownerId comes from the -10 answer in dealCloudAddResult, and each saveDevice clears it.
        // Without it, or without a host, the view gets -1.
        if (host == null || TextUtils.isEmpty(ownerId)) {
            mView.onRequestShareFailed(-1);
            return;
        }
        String userId = LoginUtils.getUserId(mContext);
        // When the owner is the current user, the view is told with SHARE_REQUEST_SELF.
        if (TextUtils.equals(ownerId, userId)) {
            mView.onRequestShareFailed(SHARE_REQUEST_SELF);
            return;
        }
        // The share provider is looked up through ARouter. If none is found, the request fails
        // with -1.
        IShareDeviceProvider shareDeviceProvider = ARouter.getInstance().navigation(IShareDeviceProvider.class);
        if (shareDeviceProvider == null) {
            mView.onRequestShareFailed(-1);
            return;
        }
        RequestShareDeviceMessageBean bean = new RequestShareDeviceMessageBean();
        bean.setDeviceId(host.getStrId());
        bean.setDeviceConnectType(host.getiConnType());
        bean.setUserId(userId);
        bean.setUserName(LoginUtils.getUserAccount(mContext));
        // The product key is sent only for Ali devices.
        if (host.getiConnType() == ConnType.ALI.getValue()) {
            bean.setProductKey(host.getProductKey());
        }
        mView.showMyProgressDialog();
        shareDeviceProvider.sendRequestShareDeviceMessage(mContext, ownerId, bean, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                // Answers that arrive after onDetach are dropped.
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                mView.onRequestShareSuccess(result);
            }

            @Override
            public void onFailed(int errorCode) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                mView.onRequestShareFailed(errorCode);
            }
        });
    }

    /**
     * Unbinding a device bound to another account: the device is searched for on the LAN (its
     * factory id is its P2P id) and the unbind screen gets the host with the address and port
     * found; it logs on to the device with its user name and password (proof of holding it) and
     * answers RESULT_OK once unbound. A device not found within the search time is offline.
     */
    @Override
    public void startAutoSearch() {
        // Needs the host of the last save. Its product id is the P2P id that found devices are
        // matched against.
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        final NetAdminController netAdmin = NetAdminController.GetInstance();
        if (netAdmin == null) {
            mView.showDeviceOfflineHintDialog();
            return;
        }
        // Any earlier search, or an Ali add chain in the same slot, is disposed before the new
        // search starts.
        stopSearch();
        final String productId = host.getStrProductId();
        // The search emits each matching device. take(1) keeps the first match, and no match
        // within LAN_SEARCH_SECONDS ends in the error branch.
        mSubscribe = Observable.create(new ObservableOnSubscribe<NetAdminHost>() {
            @Override
            public void subscribe(final ObservableEmitter<NetAdminHost> emitter) throws Exception {
                netAdmin.setDelegate(new NetAdminController.NetAdminControllerDelegate() {
                    @Override
                    public void activeDevice(String mac, int result) {
                    }

                    @Override
                    public void FindServerNotifyFun(NetAdminHost adminHost) {
                        // Example: a found device whose factory id is "ID" followed by 22 digits
                        // matches a host whose product id is those 22 digits. A device without an
                        // IP is ignored.
                        if (adminHost.getFactoryID() != null && TextUtils.equals(adminHost.getFactoryID().replace("ID", ""), productId)
                                && !TextUtils.isEmpty(adminHost.getIp())) {
                            emitter.onNext(adminHost);
                        }
                    }
                });
                netAdmin.startAutoSearch();
            }
        }).take(1)
                .timeout(LAN_SEARCH_SECONDS, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showMyProgressDialog();
                    }
                })
                .doFinally(new Action() {
                    // Runs on every end, whether a match, a timeout or disposal by stopSearch or
                    // onDetach, so the search is stopped and the delegate cleared each time.
                    @Override
                    public void run() throws Exception {
                        netAdmin.stopAutoSearch();
                        netAdmin.setDelegate(null);
                    }
                })
                .subscribe(new Consumer<NetAdminHost>() {
                    @Override
                    public void accept(NetAdminHost found) throws Exception {
                        if (mView == null) {
                            return;
                        }
                        mView.hiddenProgressDialog();
                        // The host gets the found IP and server port before it goes to the unbind
                        // screen with the owner id. The answer comes back to the activity under
                        // request code 1001.
                        host.setAddress(found.getIp());
                        host.setiPort(found.getServerPort());
                        ARouter.getInstance().build("/zalrevio/ADMUNBindDeviceActivity")
                                .withSerializable("host", host)
                                .withString("ownerId", ownerId)
                                .navigation(mContext, REQUEST_CODE_UNBIND_DEVICE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mView == null) {
                            return;
                        }
                        // A timeout, like any other error, is shown as the device being offline.
                        mView.hiddenProgressDialog();
                        mView.showDeviceOfflineHintDialog();
                    }
                });
    }

    @Override
    public void startSearch() {
        // Runs the same search as startAutoSearch.
        startAutoSearch();
    }

    @Override
    public void stopSearch() {
        // Disposes whatever mSubscribe holds, so this also stops an Ali add still in progress.
        if (mSubscribe != null && !mSubscribe.isDisposed()) {
            mSubscribe.dispose();
        }
    }

    /**
     * Ali devices keep no add record in the cloud themselves: an OP_ADD_DEVICE log is written.
     */
    @Override
    public void aliDeviceAddOperationLogs(Host host) {
        // Nothing is written for a non-Ali host, a missing host or a detached presenter.
        if (host == null || mContext == null || host.getiConnType() != ConnType.ALI.getValue()) {
            return;
        }
        User user = LoginUtils.getUserInfo(mContext);
        if (user == null || TextUtils.isEmpty(user.getStrId())) {
            BCLLog.e("user == null");
            return;
        }
        // The log content is the host's id and caption as JSON; the answer is only logged.
        UserOperationInfoParamModel operation = new UserOperationInfoParamModel();
        operation.setHostId(host.getStrId());
        operation.setHostName(host.getStrCaption());
        TDDataSDK.getInstance().addOperationLogs(user.getStrId(), OperationTypeEnum.OP_ADD_DEVICE.getValue(),
                GsonUtils.toJson(operation), new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String response) {
                        BCLLog.i("addOperationLogs success");
                    }

                    @Override
                    public void onFailed(int code) {
                        BCLLog.i("addOperationLogs failed : " + code);
                    }
                });
    }

    // ------------------------------------------------------------------ helpers

    private int getChannelCountQRcode(String uid) {
        // The JNI call turns the whole code into JSON. A null answer, or one without
        // "channel_count", gives 0.
        String strJson = BusinessJNIAPI.GetInstance().buss_get_host_info_by_qrcode(uid);
        if (strJson == null) {
            return 0;
        }
        try {
            return new JSONObject(strJson).getInt("channel_count");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    // p2p 0, DDNS 1, unknown 2
    private int checkDeviceAddress(String deviceId, String port) {
        // Example: 22 digits is P2P whatever the port. A name with no ':' that is not an IP is
        // unknown. An IP, or any text containing ':', counts as DDNS only if the port entry is 1
        // to 65535.
        if (TextUtils.isDigitsOnly(deviceId) && deviceId.length() == P2P_ID_LENGTH) {
            return 0;
        }
        if (!deviceId.contains(":") && !CheckInput.CheckIP(deviceId)) {
            return 2;
        }
        // The whole text, colon included, becomes DDNSAddress. It is written even when the port
        // then fails and 2 is returned.
        DDNSAddress = deviceId;
        if (!TextUtils.isEmpty(port) && TextUtils.isDigitsOnly(port) && port.length() <= 5
                && DDNSPortMin < Integer.parseInt(port) && Integer.parseInt(port) <= DDNSPortMax) {
            DDNSPort = Integer.parseInt(port);
            return 1;
        }
        return 2;
    }

    private void createHost(int type, String id, String caption, String userName, String password,
                            String productKey, String deviceName) {
        // Each call replaces the previous host. Caption, credentials and smartIpcType are set for
        // every kind.
        host = new Host();
        host.setStrCaption(caption);
        host.setPassword(password);
        host.setUsername(userName);
        // For Ali, P2P and P2P Pro, the given id is both id and product id, and the address stays
        // empty.
        if (type == ConnType.ALI.getValue() || type == ConnType.P2P.getValue() || type == ConnType.P2PPRO.getValue()) {
            host.setStrId(id);
            host.setStrProductId(id);
            host.setAddress("");
            host.setProductKey(productKey);
            host.setDeviceName(deviceName);
            // a shared device is marked, so it is kept locally instead of being bound
            if (shareProductId != null) {
                host.setStrOwnerId("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED");
            } else {
                host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
            }
            // Ali and P2P Pro keep their connection type; any other type reaching this branch
            // becomes P2P.
            ConnType connType = type == ConnType.ALI.getValue() ? ConnType.ALI
                    : type == ConnType.P2PPRO.getValue() ? ConnType.P2PPRO : ConnType.P2P;
            host.setStrDevTypeCaption(connType.getName());
            host.setiConnType(connType.getValue());
        } else if (type == ConnType.DDNS.getValue()) {
            // A DDNS host gets a random 32-character id: a UUID with its hyphens removed.
            host.setStrId(UUID.randomUUID().toString().replace("-", ""));
            host.setiConnType(type);
            if (addFromType == 2006) {
                // active mode: the device registers with the directory server under its id
                DirectoryServerCfg direCfg = ActivityModeUtils.getActiveModeParam(mContext);
                host.setiSubConnType(SubConnType.ACTIVE.getValue());
                host.setStrQrcode(id);
                host.setAddress(direCfg.getDirectoryServerIp());
                host.setiPort(direCfg.getDirectoryServerPort());
                host.setServerPassword(direCfg.getDirectoryServerPassword());
                host.setServerUsername(direCfg.getDirectoryServerUsername());
            } else {
                // For the IP and domain forms, the address and port come from the DDNSAddress and
                // DDNSPort set during validation.
                host.setAddress(DDNSAddress);
                host.setiPort(DDNSPort);
                host.setiSubConnType(SubConnType.IPDOMAIN.getValue());
            }
            host.setStrDevTypeCaption(ConnType.DDNS.getName());
        }
        host.setSmartIpcType(smartIpcType);
    }

    @Override
    public void onDetach() {
        // Both pending streams are disposed and the bind flag stops further rounds. Callbacks
        // still queued then find mView null and return.
        if (mSubscribe != null && !mSubscribe.isDisposed()) {
            mSubscribe.dispose();
        }
        if (addAliDeviceSubscribe != null && !addAliDeviceSubscribe.isDisposed()) {
            addAliDeviceSubscribe.dispose();
        }
        stopBindSubDevice = true;
        mView = null;
        mContext = null;
        model = null;
    }

    @Override
    public boolean isViewAttach() {
        // The SDK callbacks use this to drop answers that arrive after onDetach.
        return mView != null;
    }
}
