package com.mobile.tddatasdk.business;

import com.mobile.basesdk.bean.MigrateUser;
import com.mobile.basesdk.callback.TDAPIClientBase;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDLoginCallback;
import com.mobile.basesdk.callback.TDLogoutCallback;
import com.mobile.basesdk.callback.TDWebCallback;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.tddatasdk.bean.DirectoryServerCfg;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base manager for the data SDK. Most operations here only report failure (-1) to the listener.
 * Only Alibaba login, the directory lookup, storing a local device and adding a device do any
 * work. The methods are public or protected and not final, so subclasses may replace them. Where a
 * method checks its listener, a null listener makes it return with no callback.
 */
public abstract class TDDataSDKBaseManager {

    /**
     * Logs out of the Alibaba account, then logs in again with the given user name and password.
     *
     * @param userName      account name
     * @param pass          password
     * @param loginLisenter gets the login result, may be null
     */
    public  void loginAli(String userName, String pass, final TDDataSDKLisenter.listener loginLisenter) {

        String userNameNew = userName;
        String userPassNew = pass;

        BCLLog.a("[loginAli]-I haven't logged in to Alibaba userLogout  Ginseng");

        //Log off Alibaba
        TDAPIClientBase.getInstance().userLogout(new TDLogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                BCLLog.a("[loginAli]-userLogout onLogoutSuccess  Callback");
                BCLLog.e("TDAPIClientBase onLogoutSuccess");
            }

            @Override
            public void onLogoutFailed(int i, String s) {
                BCLLog.a("[loginAli]-userLogout onLogoutFailed  Callback i:" + i + " s:" + s);
                BCLLog.e("TDAPIClientBase onLogoutFailed");
            }
        });

        BCLLog.a("[loginAli]-I haven't logged in to Alibaba userLoginWithUserName Ginseng num:" + userNameNew + " p:" + TDDataSDK.getInstance().getAesEncrypt(userPassNew));
        TDAPIClientBase.getInstance().userLoginWithUserName(userNameNew, userPassNew, new TDLoginCallback() {
            @Override
            public void onLoginSuccess() {
                BCLLog.a("[loginAli]-userLoginWithUserName Callback onLoginSuccess");
                BCLLog.e("userLoginWithUserName onLoginSuccess");
                // The mobile channel account is bound after every successful login, before the
                // listener hears of it.
                TDAPIClientBase.getInstance().bindMobileChannelAcoount();

                if (loginLisenter != null) {
                    // Success carries an empty string, not account data.
                    loginLisenter.onSuccess("");
                }

            }

            @Override
            public void onLoginFailed(int i, String s) {
                BCLLog.a("[loginAli]-userLoginWithUserName Callback onLoginFailed i:" + i + " s:" + s);
                BCLLog.e("userLoginWithUserName onLoginFailed");
                // The SDK's code i and message s are logged but not passed on: the listener always
                // gets -1.
                if (loginLisenter != null) {
                    loginLisenter.onFailed(-1);
                }
            }
        });
    }


    /**
     * Not supported here: reports failure to the listener.
     */
    public void getP2PShareExtensionSupportProduct(TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onFailed(-1);
    }

    /**
     * Not supported here: reports failure to the listener.
     */
    public void getP2PCloudSupportProduct(List<Integer> list, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onFailed(-1);
    }


    /**
     * Not supported here: reports failure to the listener.
     */
    public void getP2PProRecordSwitch(int id, List<HashMap<String, Object>> list, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onFailed(-1);
    }


    /**
     * Not supported here: reports failure to the listener.
     */
    public void setP2PProRecordSwitch(String productId, int id, int switchInt, int encode, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onFailed(-1);
    }


    /**
     * Not supported here: reports failure to the listener.
     */
    public void getIdentifycodeByEmail(String email, String token, int type, int region, int language, String appId, String appKey, String appSecrect, TDDataSDKLisenter.listener linister) {
        if (linister == null) {
            BCLLog.e("linister == null");
            return;
        }
        linister.onFailed(-1);
    }

    /**
     * Not supported here: reports failure to the listener.
     */
    public void getIdentifycodeByPhone(String phone, String token, int type, int region, int language, String appId, String appKey, String appSecrect, String timestamp, TDDataSDKLisenter.listener linister) {
        if (linister == null) {
            BCLLog.e("linister == null");
            return;
        }
        linister.onFailed(-1);
    }


    /**
     * Not supported here: reports failure to the listener.
     */
    public void dealGetCaptchaByPhone(String phone, String token, String imageId, String imageCaptcah, int type, int region, int language, String appId, String appKey, String appSecrect, String timestamp, TDDataSDKLisenter.listener linister) {
        if (linister == null) {
            BCLLog.e("linister == null");
            return;
        }
        linister.onFailed(-1);
    }

    /**
     * Not supported here: reports failure to the listener.
     */
    public void dealGetCaptchaByEmail(String email, String token, String imageId, String imageCaptcah, int type, int region, int language, String appId, String appKey, TDDataSDKLisenter.listener linister) {
        if (linister == null) {
            BCLLog.e("linister == null");
            return;
        }
        linister.onFailed(-1);
    }


    /**
     * Not supported here: reports failure to the listener.
     */
    public void checkIdentityCode(String acc, String idc, String pswd, int validateType, String number, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("linister == null");
            return;
        }
        listener.onFailed(-1);
    }

    /**
     * Not supported here: reports failure to the listener.
     */
    public void getSecurityCode(String type, String email, String region, String phone, String imageId, int language, int validateType, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onFailed(-1);
    }

    /**
     * Not supported here: reports failure to the listener.
     */
    public void userRegiste(String username, String email, int accType, String phone, String region, String code, int language, String password, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("linister == null");
            return;
        }
        listener.onFailed(-1);
    }

    /**
     * Not supported here: reports failure to the listener.
     */
    public void userFindPassword(String phoneOhEm, String regiont, int type, String password, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("linister == null");
            return;
        }
        listener.onFailed(-1);
    }


    /**
     * Not supported here: reports failure to the listener.
     */
    public void loginWithCaptcha(
            String userName, final MigrateUser migrateUserModel, String pass,
            int userType,
            String regionCode, String phone,
            String code,
            String pushToken,
            String language,
            String platform,
            String imageId,
            int appId, String appKey, String appSecrect, String timestamp,
            final boolean savePassword, final boolean autoLogin, final TDDataSDKLisenter.loginListener linister
    ) {
        if (linister == null) {
            BCLLog.e("listener == null");
            return;
        }
        linister.onFailed("");
    }

    public void getDirectoryServerInfo(DirectoryServerCfg config) {
        TDDataBusinessController.getInstance().getDirectoryServerInfo(config);
    }

    /**
     * Stores the host locally, setting its creation time first if it has none.
     *
     * @param fields host to store
     * @return the controller's result, -1 if the host is null
     */
    public int addLocalP2pDevice(Host fields) {

        if (fields == null) return -1;
        // Only a missing or non-positive time is filled in. It is stored in seconds, e.g.
        // 1700000000999 ms becomes 1700000000.
        if (fields.getCreateTime() <= 0) {
            fields.setCreateTime(System.currentTimeMillis() / 1000);
        }
        // Adding an Alibaba device treats 0 as success, -30 as a duplicate name and -32 as an
        // existing id.
        return TDDataBusinessController.getInstance().addLocalP2PHost(fields);
    }

    /**
     * Adds a device, choosing the way by its connection type.
     *
     * @param fields
     * @param listenerEx
     */
    public void addHostById(Host fields, TDDataSDKLisenter.ListenerEx listenerEx) {
        // With no listener there is no way to report a result, so nothing is done.
        if (listenerEx == null) {
            BCLLog.e("listenerEx == null");
            return;
        }
        if (fields == null) {
            listenerEx.onFailed(-1);
            return;
        }

        // Any connection type other than ALI or P2PPRO is added by the P2P path.
        if (fields.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            addHostByIdForAli(fields, listenerEx);
        } else if (fields.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            addHostByIdForP2PPro(fields, listenerEx);
        } else {
            addHostByIdForP2P(fields, listenerEx);
        }
    }


    /**
     * Adds a device, choosing the way by its connection type.
     *
     * @param fields
     * @param productKey
     * @param listenerEx
     */
    public void addHostById(Host fields, String productKey, TDDataSDKLisenter.ListenerEx listenerEx) {
        if (listenerEx == null) {
            BCLLog.e("listenerEx == null");
            return;
        }
        if (fields == null) {
            listenerEx.onFailed(-1);
            return;
        }

        // The product key is used only by the P2PPRO path. The Alibaba and P2P paths ignore it.
        if (fields.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            addHostByIdForAli(fields, listenerEx);
        } else if (fields.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            addHostByIdForP2PPro(fields, productKey, listenerEx);
        } else {
            addHostByIdForP2P(fields, listenerEx);
        }
    }

    /**
     * Binds the device to the Alibaba account, sets its name there and stores it locally.
     *
     * @param fields
     * @param listenerEx
     */
    protected void addHostByIdForAli(final Host fields, final TDDataSDKLisenter.ListenerEx listenerEx) {

        // This runs in three steps: bind the device to the account, set its name by the returned
        // id, then store it locally. A failure at any step stops the later ones.
        TDAPIClientBase.getInstance().bindDevice(fields.getProductKey(), fields.getDeviceName(), new TDWebCallback() {
            @Override
            public void onFailure(Map<String, Object> errorMap, Exception e) {
                if (listenerEx == null) {
                    BCLLog.e("listenerEx == null");
                    return;
                }
                listenerEx.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue(), e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Map<String, Object> ioTResponse) {
                if (listenerEx == null) {
                    BCLLog.e("listenerEx == null");
                    return;
                }
                // "code" is unboxed to int. A code other than 200, or a null response, goes to the
                // else branch.
                if (ioTResponse != null && (int) ioTResponse.get("code") == 200) {
                    // On code 200 the "data" entry is the device id assigned by the binding. It is
                    // stored as both the id and the product id, and the rename call below and the
                    // local store both use it.
                    String deivceId = ioTResponse.get("data").toString();
                    fields.setStrId(deivceId);
                    fields.setStrProductId(deivceId);

                    TDAPIClientBase.getInstance().updateHostNameByDeviceId(fields.getStrId(), fields.getStrCaption(), new TDWebCallback() {
                        @Override
                        public void onFailure(Map<String, Object> errorMap, Exception e) {
                            if (listenerEx == null) {
                                BCLLog.e("listenerEx == null");
                                return;
                            }
                            listenerEx.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue(), e.getLocalizedMessage());
                        }

                        @Override
                        public void onResponse(Map<String, Object> ioTResponse) {
                            if (listenerEx == null) {
                                BCLLog.e("listenerEx == null");
                                return;
                            }
                            if (ioTResponse != null && (int) ioTResponse.get("code") == 200) {
                                // 0 means stored. Any other result is reported to the listener
                                // with the TD_SDK_DATA_EXIST name, even when the code is not -30
                                // or -32.
                                int add = addLocalP2pDevice(fields);
                                if (add == -30) {
                                    BCLLog.e("addLocalP2pDevice___ Duplicate device name---" + add);
                                }
                                if (add == -32) {
                                    BCLLog.e("addLocalP2pDevice___ Device ID already exists---" + add);
                                }
                                if (add == 0) {
                                    listenerEx.onSuccess(fields.getStrId());
                                } else {
                                    listenerEx.onFailed(add, TDConstants.TDMessageCode.TD_SDK_DATA_EXIST.getName());
                                }
                            } else {
                                // The rename failed after the bind succeeded. The device is not
                                // stored locally and the server's code and message are passed on.
                                BCLLog.e("errorcode:" + (int) ioTResponse.get("code") + "errormsg:" + ioTResponse.get("LocalizedMsg").toString());
                                listenerEx.onFailed((int) ioTResponse.get("code"), ioTResponse.get("LocalizedMsg").toString());
                            }
                        }
                    });
                } else {
                    BCLLog.e("ioTResponse == null || code != 200");
                    if (ioTResponse != null) {
                        BCLLog.e("errorcode:" + (int) ioTResponse.get("code") + "errormsg:" + ioTResponse.get("LocalizedMsg").toString());
                        // Known binding error codes are mapped to their own constant names. Other
                        // codes pass on the server's "LocalizedMsg".
                        if ((int) ioTResponse.get("code") == TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getValue()) {
                            listenerEx.onFailed(TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getValue(), TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getName());
                        } else if ((int) ioTResponse.get("code") == TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER.getValue()) {
                            listenerEx.onFailed(TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER.getValue(), TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER.getName());
                        } else if ((int) ioTResponse.get("code") == TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER_GUOJI.getValue()) {
                            listenerEx.onFailed(TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER_GUOJI.getValue(), TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER_GUOJI.getName());
                        } else if ((int) ioTResponse.get("code") == TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_FIND.getValue()) {
                            listenerEx.onFailed(TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_FIND.getValue(), TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_FIND.getName());
                        } else if ((int) ioTResponse.get("code") == TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_REGISTER.getValue()) {
                            listenerEx.onFailed(TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_REGISTER.getValue(), TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_REGISTER.getName());
                        } else if ((int) ioTResponse.get("code") == TDConstants.TDMessageCode.TD_ALI_DEVICE_TOKEN_ERROR.getValue() && ioTResponse.get("message") != null && ioTResponse.get("message").equals("identityId can not be blank")) {
                            BCLLog.d("Start refreshing token when TOKEN expires");

                            // Refresh the expired credential, then try adding the device again
                            TDAPIClientBase.getInstance().asyncRefreshIoTCredential(new TDAPIClientBase.AsyncRefreshIoTCredentialCallback() {
                                @Override
                                public void onRefreshIoTCredentialSuccess() {
                                    BCLLog.d("TOKEN Refresh succeeded");

                                    // The channel account is bound again after a refreshed
                                    // credential, as after login, before the retry.
                                    TDAPIClientBase.getInstance().bindMobileChannelAcoount();
                                    // The retry goes back through addHostById, which dispatches
                                    // again by connection type. If the same token error comes
                                    // back, it leads to another refresh and another retry.
                                    addHostById(fields, listenerEx);
                                }

                                @Override
                                public void onRefreshIoTCredentialFailed(int i) {
                                    BCLLog.e("TOKEN refresh failed");
                                    // A failed refresh is reported as the token error, not the
                                    // refresh failure code i.
                                    listenerEx.onFailed(TDConstants.TDMessageCode.TD_ALI_DEVICE_TOKEN_ERROR.getValue(), TDConstants.TDMessageCode.TD_ALI_DEVICE_TOKEN_ERROR.getName());
                                }
                            });
                        } else {
                            listenerEx.onFailed((int) ioTResponse.get("code"), ioTResponse.get("LocalizedMsg").toString());
                        }
                    }
                }
            }
        });
    }


    /**
     * Not supported here: reports failure to the listener.
     *
     * @param fields
     * @param listenerEx
     */
    protected void addHostByIdForP2PPro(Host fields, TDDataSDKLisenter.ListenerEx listenerEx) {
        if (listenerEx == null) {
            BCLLog.e("listener == null");
            return;
        }
        listenerEx.onFailed(-1);
    }

    protected void addHostByIdForP2PPro(Host fields, String productke, TDDataSDKLisenter.ListenerEx listenerEx) {
        if (listenerEx == null) {
            BCLLog.e("listener == null");
            return;
        }
        listenerEx.onFailed(-1);
    }

    /**
     * Add P2P devices
     *
     * @param fields
     * @param listenerEx
     */
    protected void addHostByIdForP2P(Host fields, final TDDataSDKLisenter.ListenerEx listenerEx) {

        if (listenerEx == null) {
            BCLLog.e("listener == null");
            return;
        }
        if (fields == null) {
            BCLLog.e("host == null");
            listenerEx.onFailed(-1);
            return;
        }

        // This always overwrites the creation time, unlike addLocalP2pDevice, which keeps an
        // existing positive value. The value is in seconds, e.g. 1700000000123 ms gives
        // 1700000000.
        fields.setCreateTime(System.currentTimeMillis() / 1000);
        // Success is reported only from this message callback, which then stops the task by the
        // handle it receives. A -1 handle or a failed start reports failure instead.
        long loginFd = TDDataBusinessController.getInstance().addHostById(fields, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long l, String s, int i, int i1) {
                listenerEx.onSuccess(s);
                stopTask(l);
            }
        }));

        if (loginFd == -1) {
            BCLLog.e("loginFd == -1");
            listenerEx.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        // Any nonzero return from startTask counts as a failure.
        if (TDDataBusinessController.getInstance().startTask(loginFd) != 0) {
            listenerEx.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }
}
