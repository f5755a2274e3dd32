/*
 * Queries, sets, deletes and caches per-channel share permissions through the TDDataSDK singleton,
 * and answers local permission checks for hosts and channels. Fetch methods parse the SDK's JSON
 * replies, which carry a ret code and a content payload. They refill the shared auMShareAuths
 * list, fall back to locally built defaults for shared hosts, and persist the list through
 * setLocalShareAuth, which clears every channel's cached permission after a successful write.
 * After the server accepts a change, setShareAuthWithParam and batchSetShareAuth continue, for
 * hosts of the ALI connection type, into a chain that toggles the share alarm on each affected id
 * through TDEasySDK, one id at a time. checkAuthWithParam reads the permission cached on a
 * Channel, or else loads it from the SDK's single-auth store, or else starts an asynchronous fetch
 * and answers no for now. The list, sysTime and the alarm counters are instance state shared by
 * every call on the getInstance singleton.
 */
package com.dranonix.authmodule.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.authModule.bean.AuMSetShareAuthParam;
import com.mobile.commonlibrary.business.authModule.bean.AuMSetShareAuthRet;
import com.mobile.commonlibrary.business.authModule.callback.AuthListListener;
import com.mobile.commonlibrary.business.authModule.callback.DefaultShareAuthListener;
import com.mobile.commonlibrary.business.authModule.callback.DeleteShareAuthLinstener;
import com.mobile.commonlibrary.business.authModule.callback.GetShareAuthListener;
import com.mobile.commonlibrary.business.authModule.callback.SetDefaultShareAuthListener;
import com.mobile.commonlibrary.business.authModule.callback.ShareAuthLinstener;
import com.mobile.commonlibrary.common.bean.AuMAuthParam;
import com.mobile.commonlibrary.common.bean.AuMAuthType;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.utils.AuthDefaultUtil;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.DateUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.network.otherInterface.StringCallback;
import com.mobile.tddatasdk.bean.AuMShareAuth;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.authmodule.R;
import com.dranonix.authmodule.common.TimeManager;
import com.dranonix.authmodule.contract.AuMAuthContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 权限管理类
 */
public class AuMAuthManager implements AuMAuthContract.AuMAuthModel {
    /**
     * Created lazily by getInstance. The constructor is public, so an instance made directly has
     * its own list and counters, separate from this one.
     */
    private static AuMAuthManager uniqueInstance = null;
    private final String DEFAULT_AUTH = "1";
    /**
     * Working list shared by getShareAuthWithParam, getDefaultAuth, getNoShareAuth,
     * getLoginUserShareAuth and getShareAuthByHostId. Each of them clears and refills this same
     * object, and it is the object handed to listeners, so a later call changes what an earlier
     * listener received.
     */
    private List<AuMShareAuth> auMShareAuths = new ArrayList<>();
    /**
     * Server time taken from the last getShareAuthWithParam reply and pushed into TimeManager,
     * whose value checkInTime later uses as "now".
     */
    private long sysTime;

    /**
     * Returns the host's channels whose number appears in channelNos. The order follows the SDK's
     * channel list, not channelNos. The result is null when the SDK has no channel list for the
     * host or when channelNos is null. A number listed twice adds its channel twice: channelNos
     * [2,2] yields channel 2 twice.
     */
    private List<Channel> getChannelsByChannelNos(String host, ArrayList<Integer> channelNos) {
        List<Channel> channels = TDDataSDK.getInstance().getAllChannels(host);
        if (channels == null) {
            return null;
        }

        if (channelNos == null) {
            return null;
        }

        ArrayList<Channel> channelArrayList = new ArrayList<>();
        for (Channel channel : channels) {
            for (Integer channelNo : channelNos) {
                if (channelNo == channel.getiNum()) {
                    channelArrayList.add(channel);
                }
            }
        }

        return channelArrayList;
    }

    /**
     * One unit of alarm follow-up work in a batch: one user on one host. It holds the identity id
     * from the server reply and the Channel objects resolved from the requested channel numbers.
     */
    private class DealBatchSetShareAuthSuccessParam {
        public String userId;
        public String hostId;
        public String identityId;
        public List<Channel> channels;
    }

    /**
     * Holds the running batch chain so that a failing step can dispose the remaining steps. It is
     * reset to null when the chain ends, whether by success or by failure.
     */
    private Disposable batchSetShareAuthSuccessDisposable;
    /**
     * Sends the whole parameter as a Gson string under the form key "param". On an HTTP success it
     * parses the reply's content array into AuMSetShareAuthRet items and passes them to
     * onBatchSetShareAuthSuccess for the alarm follow-up. Every failure path reports -1 rather
     * than the transport or HTTP code.
     */
    @Override
    public void batchSetShareAuth(AuMSetShareAuthParam param, final ShareAuthLinstener listener) {
        if (listener == null) {
            BCLLog.e("batchSetShareAuth:listener == null");
            return;
        }

        if (param == null) {
            listener.onSetShareAuthFailed(-1);
            BCLLog.e("batchSetShareAuth:param == null");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("param", GsonUtils.toJson(param));

        TDDataSDK.getInstance().batchSetShareAuth(map, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onSetShareAuthFailed(-1);
                }
            }

            @Override
            public void onSuccess(Response response, String body) throws JSONException {
                // isSuccessful is OkHttp's check for a 2xx status. Other statuses go to the else
                // branch and fail with -1.
                if (response.isSuccessful() == true) {
                    ArrayList<AuMSetShareAuthRet> list = null;
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        // get throws when "content" is missing, and the cast throws when it is not
                        // an array. The catch only logs, so list stays null and the finally block
                        // reports failure.
                        JSONArray content = (JSONArray) jsonObject.get("content");
                        list = GsonUtils.fromJson(content.toString(), new TypeToken<ArrayList<AuMSetShareAuthRet>>(){}.getType());
                    } catch (Exception e) {
                        BCLLog.e("batchSetShareAuth:" + e.getMessage());
                    } finally {
                        if (list == null) {
                            listener.onSetShareAuthFailed(-1);
                        } else {
                            onBatchSetShareAuthSuccess(param, list, listener);
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onSetShareAuthFailed(-1);
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (listener != null) {
                    listener.onSetShareAuthFailed(-1);
                }
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

    /**
     * Turns the batch request into one work item per user on each host, then runs the items one
     * after another through onSetShareAuthSuccess. The listener gets a single success after the
     * last item, or a single -1 as soon as one item fails.
     */
    private void onBatchSetShareAuthSuccess(AuMSetShareAuthParam param, ArrayList<AuMSetShareAuthRet> list, ShareAuthLinstener listener) {
        if (listener == null) {
            BCLLog.e("onBatchSetShareAuthSuccess:listener == null");
            return;
        }

        if (param == null || list == null) {
            listener.onSetShareAuthFailed(-1);
            return;
        }

        List<AuMSetShareAuthParam.SetShareAuthParamHost> hosts = param.getHosts();
        if (hosts == null) {
            listener.onSetShareAuthFailed(-1);
            return;
        }

        // Maps userId to identityId from the server reply. If a userId appears twice, the later
        // identityId wins. A user missing from the reply gets a null identityId, and
        // onSetShareAuthSuccess treats that item as done with no alarm work.
        HashMap<String, String > map = new HashMap<>();
        for (AuMSetShareAuthRet authRet : list) {
            map.put(authRet.getUserId(), authRet.getIdentityId());
        }

        int size = hosts.size();
        ArrayList<DealBatchSetShareAuthSuccessParam> arrayList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            AuMSetShareAuthParam.SetShareAuthParamHost host = hosts.get(i);
            if (host == null) {
                continue;
            }

            List<AuMSetShareAuthParam.UserAndChannels> usersAndChannels = host.getUsersAndChannels();
            String hostId = host.getHostId();

            for (AuMSetShareAuthParam.UserAndChannels usersAndChannel : usersAndChannels) {
                if (usersAndChannel == null) {
                    continue;
                }

                DealBatchSetShareAuthSuccessParam param1 = new DealBatchSetShareAuthSuccessParam();
                param1.userId = usersAndChannel.getUserId();
                param1.identityId = map.get(param1.userId);
                param1.hostId = hostId;
                // channels may be null, for example when the SDK has no channel list for hostId.
                // onSetShareAuthSuccess then counts that item as a success without touching
                // alarms.
                param1.channels = getChannelsByChannelNos(hostId, usersAndChannel.getChannelNo());

                arrayList.add(param1);
            }
        }

        // No usable (host, user) pair, for example because every host entry was null, is reported
        // as a failure instead of an empty success.
        if (arrayList.size() == 0) {
            listener.onSetShareAuthFailed(-1);
            return;
        }

        String shareAuth = param.getShareAuth();
        // concatMap subscribes to each inner observable only after the previous one completes, so
        // the items run strictly in list order and one at a time. The inner observables never emit
        // items; they only complete. That is why the outer stream's completion means that every
        // item succeeded.
        batchSetShareAuthSuccessDisposable = Observable.fromIterable(arrayList).concatMap(new Function<DealBatchSetShareAuthSuccessParam, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(final DealBatchSetShareAuthSuccessParam param) throws Exception {
                return Observable.create(new ObservableOnSubscribe<DealBatchSetShareAuthSuccessParam>() {
                    @Override
                    public void subscribe(ObservableEmitter<DealBatchSetShareAuthSuccessParam> emitter) throws Exception {

                        // Each item's outcome drives the chain. Success completes the inner
                        // observable and lets the next item start. Failure disposes the whole
                        // chain and reports -1 once.
                        onSetShareAuthSuccess(param.identityId, param.hostId, shareAuth, param.channels, new ShareAuthLinstener() {
                            @Override
                            public void onSetShareAuthSuccess() {
                                emitter.onComplete();
                            }

                            @Override
                            public void onSetShareAuthFailed(int failCode) {
                                BCLLog.e("onSetShareAuthFailed:" + failCode);

                                // Disposing stops the items not yet started and keeps doOnComplete
                                // from firing, so the caller sees only the failure. That failure
                                // callback runs on whichever thread reported it, not necessarily
                                // the main thread.
                                if (batchSetShareAuthSuccessDisposable != null) {
                                    batchSetShareAuthSuccessDisposable.dispose();
                                }
                                listener.onSetShareAuthFailed(-1);
                                batchSetShareAuthSuccessDisposable = null;
                            }
                        });
                    }
                });

            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    // Runs on the main thread because of observeOn, after the last item has
                    // completed. Clearing the field marks the batch as finished.
                    @Override
                    public void run() throws Exception {
                        listener.onSetShareAuthSuccess();

                        batchSetShareAuthSuccessDisposable = null;
                    }
                })
                .subscribe();

    }

    public AuMAuthManager() {
    }

    /**
     * synchronized makes concurrent first calls create a single instance.
     */
    public synchronized static AuMAuthManager getInstance() {
        if (uniqueInstance == null) {
            uniqueInstance = new AuMAuthManager();
        }
        return uniqueInstance;
    }

    /**
     * An empty or null user id fails with -1 and sends no request. When the SDK returns no stored
     * default, a default built by AuthDefaultUtil for that user is delivered as a success, so
     * "nothing stored" is not an error here.
     */
    @Override
    public void getDefaultShareAuthWithParam(final String strUserId, final DefaultShareAuthListener defaultShareAuthListener) {
        if (defaultShareAuthListener == null) {
            BCLLog.e("defaultShareAuthListener == null");
            return;
        }

        if (TextUtils.isEmpty(strUserId)) {
            defaultShareAuthListener.onGetDefaultShareAuthWithParamFailed(-1);
            return;
        }

        TDDataSDK.getInstance().getDefaultShareAuthWithParam(strUserId, new TDDataSDKLisenter.BeanListener<AuMShareAuth>() {
            @Override
            public void onSuccess(AuMShareAuth data) {
                if (data == null) {
                    data = AuthDefaultUtil.getDefaultShareAuth(strUserId);
                }
                defaultShareAuthListener.onGetDefaultShareAuthWithParamSuccess(data);
            }

            @Override
            public void onFailed(int errorCode) {
                defaultShareAuthListener.onGetDefaultShareAuthWithParamFailed(errorCode);
            }
        });
    }


    /**
     * Requests the authority list for module "1" in the UI language. The language is the top
     * activity's locale, or the JVM default locale when no activity is showing, joined as
     * language-country through the "%s-%s" pattern, for example zh and CN giving zh-CN. A reply
     * with ret 0 and a content array yields the list. A non-zero ret is passed on as the error
     * code. An empty body, a missing array or bad JSON gives -1.
     */
    @Override
    public void getAuthListByModule(final AuthListListener authListListener) {
        if (authListListener == null) {
            BCLLog.e("authListListener == null");
            return;
        }

        String language = "";
        // 获取语言
        if (ActivityUtils.getTopActivity() != null) {
            language = BCLStringUtils.format("%s-%s", ActivityUtils.getTopActivity().getResources().getConfiguration().locale.getLanguage(), ActivityUtils.getTopActivity().getResources().getConfiguration().locale.getCountry());
        } else {
            language = BCLStringUtils.format("%s-%s", Locale.getDefault().getLanguage(), Locale.getDefault().getCountry());
        }

        TDDataSDK.getInstance().getAuthListByModule("1", language, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String buf) {
                if (TextUtils.isEmpty(buf)) {
                    BCLLog.e("buf is empty");
                    authListListener.onGetAuthListFailed(-1);
                    return;
                }

                try {
                    JSONObject object = new JSONObject(buf);
                    int ret = object.optInt("ret");
                    if (ret == 0) {
                        JSONArray array = object.optJSONArray("content");
                        if (array == null) {
                            authListListener.onGetAuthListFailed(-1);
                            return;
                        }
                        // A null result from Gson, for example from a literal null, is turned into
                        // an empty list, so the success callback always receives a list.
                        ArrayList<AuMAuthType> bean= (ArrayList<AuMAuthType>) GsonUtils.fromJson(array.toString(), new TypeToken<ArrayList<AuMAuthType>>(){}.getType());
                        if (bean == null) {
                            bean = new ArrayList<>();
                        }
                        authListListener.onGetAuthListSuccess(bean);
                    } else {
                        authListListener.onGetAuthListFailed(ret);
                    }
                } catch (JSONException e) {
                    authListListener.onGetAuthListFailed(-1);
                }
            }

            @Override
            public void onFailed(int errorCode) {
                authListListener.onGetAuthListFailed(errorCode);
            }
        });
    }

    /**
     * Passes the default permission fields to the SDK, with the time zone sent as a string. Any
     * reply counts as a success, because the body is not inspected. A null auMShareAuth returns
     * without calling the listener, and a null listener is allowed.
     */
    @Override
    public void setDefaultShareAuthWithParam(AuMShareAuth auMShareAuth, final SetDefaultShareAuthListener setDefaultShareAuthListener) {
        if (auMShareAuth == null) {
            BCLLog.e("auMShareAuth == null");
            return;
        }

        TDDataSDK.getInstance().setDefaultShareAuthWithParam(auMShareAuth.getId(), auMShareAuth.getUserId(),
                auMShareAuth.getShareAuth(), auMShareAuth.getShareTime(), auMShareAuth.getShareDay(),
                String.valueOf(auMShareAuth.getTimeZone()), new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String buf) {
                        if (setDefaultShareAuthListener != null) {
                            setDefaultShareAuthListener.onSetShareAuthSuccess();
                        }
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        if (setDefaultShareAuthListener != null) {
                            setDefaultShareAuthListener.onSetShareAuthFailed(errorCode);
                        }
                    }
                });
    }

    /**
     * Loads every share entry for a user, host and channel, replaces auMShareAuths with them, and
     * saves them locally. When the server has no entries, or answers with a non-zero ret, it
     * builds defaults for all channels of the shared hosts instead and still reports a success.
     * Only an SDK failure or a parse error reports -1.
     */
    @Override
    public void getShareAuthWithParam(final AuMAuthParam auMAuthParam, final GetShareAuthListener shareAuthListener) {
        if (shareAuthListener == null) {
            BCLLog.e("shareAuthListener = null");
            return;
        }

        if (auMAuthParam == null) {
            shareAuthListener.onGetShareAuthWithParamFailed(-1);
            return;
        }

        TDDataSDK.getInstance().getShareAuthWithChannelNo(auMAuthParam.getStrUserId(), auMAuthParam.getStrHostId(), auMAuthParam.getChannelNo(), new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String buf) {
                try {
                    JSONObject object = new JSONObject(buf);
                    int ret = object.optInt("ret");
                    if (ret == 0) {
                        // getJSONObject throws when content is missing or is not an object. That
                        // lands in the catch and reports -1.
                        JSONObject content = object.getJSONObject("content");

                        if (content == null) {
                            getDefaultAuth(auMAuthParam);
                            if (shareAuthListener != null) {
                                shareAuthListener.onGetShareAuthWithParamSuccess(auMShareAuths);
                            }
                            return;
                        }

                        // Read before the list is cleared. A reply without sysTime therefore
                        // throws, reports -1, and leaves the previous list untouched.
                        sysTime = content.getLong("sysTime");
                        TimeManager.getInstance().initServerTime(sysTime);

                        JSONArray array = content.optJSONArray("shareUserInfos");

                        if (auMShareAuths == null) {
                            auMShareAuths = new ArrayList<>();
                        }

                        auMShareAuths.clear();

                        // With no share entries, every channel of every shared host gets a default
                        // entry. These are saved locally and delivered as the result.
                        if (array == null || array.length() == 0) {
                            getNoShareAuth(auMAuthParam);
                            setLocalShareAuth(auMShareAuths);

                            if (shareAuthListener != null) {
                                shareAuthListener.onGetShareAuthWithParamSuccess(auMShareAuths);
                            }
                            return;
                        }

                        // Each entry is mapped with Gson. If an entry is not an object, the catch
                        // reports -1; the list keeps what was added so far, and nothing is saved.
                        for (int i = 0; i < array.length(); i++) {
                            String info = array.getJSONObject(i).toString();
                            AuMShareAuth auMShareAuth = GsonUtils.fromJson(info, AuMShareAuth.class);
                            auMShareAuths.add(auMShareAuth);
                        }

                        setLocalShareAuth(auMShareAuths);

                        if (shareAuthListener != null) {
                            shareAuthListener.onGetShareAuthWithParamSuccess(auMShareAuths);
                        }
                    } else {
                        // A non-zero ret is treated like "no permissions stored": defaults are
                        // built, saved and delivered as a success.
                        getDefaultAuth(auMAuthParam);
                        if (shareAuthListener != null) {
                            shareAuthListener.onGetShareAuthWithParamSuccess(auMShareAuths);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    shareAuthListener.onGetShareAuthWithParamFailed(-1);
                }
            }

            @Override
            public void onFailed(int errorCode) {
                // The SDK error code is replaced with -1.
                if (shareAuthListener != null) {
                    shareAuthListener.onGetShareAuthWithParamFailed(-1);
                }
            }
        });
    }

    /**
     * Replaces the shared list with defaults for every channel of the shared hosts, then persists
     * it. An empty result is not saved, because setLocalShareAuth ignores empty lists.
     */
    private void getDefaultAuth(AuMAuthParam auMAuthParam) {
        if (auMShareAuths == null) {
            auMShareAuths = new ArrayList<>();
        }

        auMShareAuths.clear();
        getNoShareAuth(auMAuthParam);
        setLocalShareAuth(auMShareAuths);
    }

    /**
     * Appends to auMShareAuths without clearing it. Each channel of each shared host gets one
     * default entry, with the requesting user's id, a fresh UUID as id, and the current time as
     * update time. A host counts as shared when its owner id equals the marker constant or when
     * isShare is true. Hosts that are neither are the user's own devices and are skipped.
     */
    private void getNoShareAuth(AuMAuthParam auMAuthParam) {
        List<Host> hosts = TDDataSDK.getInstance().getHosts();
        if (hosts == null || hosts.size() == 0) {
            return;
        }

        for (int i = 0; i < hosts.size(); i++) {
            Host host = hosts.get(i);

            if (host == null) {
                continue;
            }

            if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") == false &&
                    host.isShare() == false) { // 过滤本地设备
                continue;
            }

            List<Channel> channels = host.getChannels();
            if (channels == null  || channels.size() == 0) {
                continue;
            }
            for (Channel channel : channels) {
                AuMShareAuth auMShareAuth = AuthDefaultUtil.getDefaultShareAuth(auMAuthParam.getStrUserId());

                auMShareAuth.setChannelNo("" +channel.getiNum());
                auMShareAuth.setHostId(host.getStrId());
                auMShareAuth.setUserId(auMAuthParam.getStrUserId());
                auMShareAuth.setId(CommonUtil.getUUID());
                auMShareAuth.setUpdateTime(DateUtils.formatTimeStamp(System.currentTimeMillis()));

                auMShareAuths.add(auMShareAuth);
            }
        }
    }

    /**
     * Fetches the permission for one user, host and channel and delivers a single entry. When
     * content has no entries, or the SDK fails with 404, it delivers a default built from the
     * request instead. A non-zero ret, a parse error or any other SDK error fails. A null
     * auMAuthParam returns without calling the listener.
     */
    @Override
    public void getShareAuthWithChannelNo(Context context, final AuMAuthParam auMAuthParam, final DefaultShareAuthListener shareAuthListener) {
        if (shareAuthListener == null) {
            BCLLog.e("shareAuthListener = null");
            return;
        }

        if (auMAuthParam == null) {
            return;
        }

        TDDataSDK.getInstance().getShareAuthWithChannelNo(auMAuthParam.getStrUserId(), auMAuthParam.getStrHostId(), auMAuthParam.getChannelNo(), new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String buf) {
                try {
                    JSONObject object = new JSONObject(buf);
                    int ret = object.optInt("ret");
                    if (ret == 0) {
                        JSONObject content = object.getJSONObject("content");
                        if (content == null) {
                            AuMShareAuth auMShareAuth = new AuMShareAuth();
                            auMShareAuth = AuthDefaultUtil.getDefaultShareAuth(auMAuthParam.getStrUserId());

                            auMShareAuth.setChannelNo(auMAuthParam.getChannelNo());
                            auMShareAuth.setHostId(auMAuthParam.getStrHostId());

                            auMShareAuth.setUserId(auMAuthParam.getStrUserId());
                            auMShareAuth.setId(CommonUtil.getUUID());
                            auMShareAuth.setUpdateTime(DateUtils.formatTimeStamp(System.currentTimeMillis()));

                            if (shareAuthListener != null) {
                                shareAuthListener.onGetDefaultShareAuthWithParamSuccess(auMShareAuth);
                            }
                            return;
                        }

                        JSONArray array = content.optJSONArray("shareUserInfos");
                        if (array == null || array.length() == 0) {
                            AuMShareAuth auMShareAuth = new AuMShareAuth();
                            auMShareAuth = AuthDefaultUtil.getDefaultShareAuth(auMAuthParam.getStrUserId());

                            auMShareAuth.setChannelNo(auMAuthParam.getChannelNo());
                            auMShareAuth.setHostId(auMAuthParam.getStrHostId());
                            auMShareAuth.setId(CommonUtil.getUUID());
                            auMShareAuth.setUpdateTime(DateUtils.formatTimeStamp(System.currentTimeMillis()));

                            if (shareAuthListener != null) {
                                shareAuthListener.onGetDefaultShareAuthWithParamSuccess(auMShareAuth);
                            }
                            return;
                        }

                        // Only the first entry is used; any further entries for the channel are
                        // ignored.
                        String info = array.getJSONObject(0).toString();
                        AuMShareAuth auMShareAuth = GsonUtils.fromJson(info, AuMShareAuth.class);

                        if (shareAuthListener != null) {
                            shareAuthListener.onGetDefaultShareAuthWithParamSuccess(auMShareAuth);
                        }
                    } else {
                        if (shareAuthListener != null) {
                            shareAuthListener.onGetDefaultShareAuthWithParamFailed(-1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    shareAuthListener.onGetDefaultShareAuthWithParamFailed(-1);
                }
            }

            @Override
            public void onFailed(int errorCode) {
                // A 404 from the SDK is taken to mean no permission is stored for this channel, so
                // a default entry is delivered as a success.
                if (errorCode == 404) {
                    AuMShareAuth auMShareAuth = AuthDefaultUtil.getDefaultShareAuth(auMAuthParam.getStrUserId());

                    auMShareAuth.setChannelNo(auMAuthParam.getChannelNo());
                    auMShareAuth.setHostId(auMAuthParam.getStrHostId());
                    auMShareAuth.setId(CommonUtil.getUUID());
                    auMShareAuth.setUpdateTime(DateUtils.formatTimeStamp(System.currentTimeMillis()));

                    if (shareAuthListener != null) {
                        shareAuthListener.onGetDefaultShareAuthWithParamSuccess(auMShareAuth);
                    }
                } else {
                    if (shareAuthListener != null) {
                        shareAuthListener.onGetDefaultShareAuthWithParamFailed(errorCode);
                    }
                }
            }
        });
    }

    /**
     * Serializes paramMap with fastjson and asks the SDK to delete those shares for strUserId. The
     * SDK error code is passed through, and a null listener is allowed.
     */
    @Override
    public void deleteShareAuth(Context mContext, Map<String, List<String>> paramMap, String strUserId,
                                final DeleteShareAuthLinstener deleteShareAuthLinstener) {
        TDDataSDK.getInstance().deleteShareAuth(JSON.toJSONString(paramMap), strUserId, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String buf) {
                if (deleteShareAuthLinstener != null) {
                    deleteShareAuthLinstener.onDeleteAuthSuccess();
                }
            }

            @Override
            public void onFailed(int errorCode) {
                if (deleteShareAuthLinstener != null) {
                    deleteShareAuthLinstener.onDeleteAuthFailed(errorCode);
                }
            }
        });
    }

    /**
     * Saves one channel's permission on the server. When ret is 0 and the host uses the ALI
     * connection type, it continues into the alarm follow-up for shareChannels before reporting.
     * Other connection types report success at once. SDK failures pass their code through, while a
     * non-zero ret or a parse error reports -1.
     */
    @Override
    public void setShareAuthWithParam(final AuMShareAuth auMShareAuth, final List<Channel> shareChannels, final ShareAuthLinstener shareAuthLinstener) {
        if (shareAuthLinstener == null) {
            BCLLog.e("shareAuthLinstener == null");
            return;
        }

        if (auMShareAuth == null) {
            BCLLog.e("auMShareAuth == null");
            shareAuthLinstener.onSetShareAuthFailed(-1);
            return;
        }

        final String strHostId = auMShareAuth.getHostId();
        TDDataSDK.getInstance().setShareAuthWithParam(auMShareAuth.getId(), auMShareAuth.getUserId(),
                auMShareAuth.getHostId(), auMShareAuth.getChannelNo(),
                auMShareAuth.getShareAuth(), auMShareAuth.getShareTime(),
                auMShareAuth.getShareDay(), String.valueOf(auMShareAuth.getTimeZone()),
                new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String buf) {
                        try {
                            JSONObject object = new JSONObject(buf);
                            int ret = object.optInt("ret");
                            if (ret == 0) {
                                // A host missing from the SDK's local list is reported as -1, even
                                // though the server has already returned ret 0.
                                Host host = TDDataSDK.getInstance().getHostById(auMShareAuth.getHostId());

                                if (host == null) {
                                    BCLLog.e("host == null");
                                    shareAuthLinstener.onSetShareAuthFailed(-1);
                                    return;
                                }

                                if (host.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
                                    shareAuthLinstener.onSetShareAuthSuccess();
                                    return;
                                }

                                JSONObject content = object.optJSONObject("content");

                                String identityId = "";
                                if (content == null) {
                                    // Without a content object, the user id is used as the
                                    // identity for the alarm calls.
                                    identityId = auMShareAuth.getUserId();
                                } else {
                                    // optString returns "" when identityId is absent, and
                                    // onSetShareAuthSuccess then reports success with no alarm
                                    // work.
                                    identityId = content.optString("identityId");
                                }

                                // strHostId was captured before the request and holds the same
                                // host id that auMShareAuth.getHostId returned then.
                                onSetShareAuthSuccess(identityId, strHostId, auMShareAuth.getShareAuth(), shareChannels, shareAuthLinstener);
                            } else {
                                shareAuthLinstener.onSetShareAuthFailed(-1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            shareAuthLinstener.onSetShareAuthFailed(-1);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        shareAuthLinstener.onSetShareAuthFailed(errorCode);
                    }
                });
    }

    /**
     * Decides whether a saved permission needs alarm work. Missing inputs are treated as "nothing
     * to do" and reported as success. An unknown host fails with -1, and a host not of the ALI
     * type succeeds at once. Otherwise alarm sharing is switched on or off depending on whether
     * the comma list contains authority 7.
     */
    private void onSetShareAuthSuccess(String identityId, String hostId, String shareAuth, List<Channel> channels, ShareAuthLinstener listener) {
        if (TextUtils.isEmpty(identityId) || TextUtils.isEmpty(hostId)|| TextUtils.isEmpty(shareAuth) || listener == null || channels == null) {
            BCLLog.e("");
            if (listener != null) {
                listener.onSetShareAuthSuccess();
            }
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(hostId);

        if (host == null) {
            BCLLog.e("host == null");
            if (listener != null) {
                listener.onSetShareAuthFailed(-1);
            }
            return;
        }

        if (host.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
            if (listener != null) {
                listener.onSetShareAuthSuccess();
            }
            return;
        }

        // 7 为报警权限
        String alarmName = String.valueOf(7);

        // The match is on whole comma-separated tokens: "1,2,7" gives true, but "17" or "1, 7"
        // with a space give false.
        String[] split = shareAuth.split(",");

        boolean isOpenAlarm = Arrays.asList(split).contains(alarmName);

        dealAliShareAlarm(identityId, isOpenAlarm, hostId, channels, listener);


    }

    /**
     * Instance fields that drive setShareAlarmEnable. They describe one alarm chain at a time: the
     * total number of ids to handle and the index of the next one.
     */
    private int alarmNeedDealCount;
    private int alarmFinishCount;

    /**
     * Collects the ids that need the alarm switch: each shared channel's strId, skipping null
     * channels and empty ids. The host's own id is added as well when the host is a NetVideoServer
     * and every one of its channels is shared. The easy device is looked up first as hostId +
     * "yk", then as hostId. A missing device or missing inputs is treated as nothing to do and
     * reported as success.
     */
    private void dealAliShareAlarm(String identityId, boolean isOpenAlarm, String hostId, List<Channel> shareChannels, final ShareAuthLinstener shareAuthLinstener) {
        if (shareAuthLinstener == null) {
            BCLLog.e("shareAuthLinstener == null");
            return;
        }

        if (TextUtils.isEmpty(identityId) || TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(identityId) || TextUtils.isEmpty(hostId)");
            shareAuthLinstener.onSetShareAuthSuccess();
            return;
        }

        if (shareChannels == null) {
            BCLLog.e("shareChannels == null");
            shareAuthLinstener.onSetShareAuthSuccess();
            return;
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId + "yk");

        if (easyDevice == null) {
            easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        }

        if (easyDevice == null) {
            shareAuthLinstener.onSetShareAuthSuccess();
            BCLLog.e("easyDevice == null");
            return;
        }

        ArrayList<String> needDealIotIds = new ArrayList<>();

        for (int i = 0; i < shareChannels.size(); i++) {
            Channel channel = shareChannels.get(i);

            if (channel == null) {
                continue;
            }

            String strId = channel.getStrId();

            if (TextUtils.isEmpty(strId)) {
                continue;
            }

            needDealIotIds.add(strId);
        }

        Host host = TDDataSDK.getInstance().getHostById(hostId);

        if (host != null) {
            List<Channel> channels = host.getChannels();
            if (channels != null) {
                // Example: an NVR with 4 channels and all 4 shared gives 4 channel ids plus the
                // host id, 5 calls in all. With 3 of the 4 shared, only the 3 channel ids are
                // used.
                if (channels.size() == shareChannels.size() && host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) { // NVR
                    needDealIotIds.add(host.getStrId());
                }
            }
        }

        // The counter is both the index of the next id and the number of ids finished, so it must
        // start at 0 for each new chain.
        alarmFinishCount = 0; // 设置前把计数重置
        setShareAlarmEnable(easyDevice, needDealIotIds, identityId, isOpenAlarm, shareAuthLinstener);
    }

    /**
     * Handles needDealIotIds one at a time: each call processes the id at index alarmFinishCount.
     * A success advances the index and calls this method again for the next id. Reaching the total
     * posts success to the UI thread. An error also advances the index, then posts the error code
     * to the UI thread and stops the chain.
     */
    private void setShareAlarmEnable(final TDEasyDevice easyDevice, final ArrayList<String> needDealIotIds, final String identityId,
                                     final boolean isOpen, final ShareAuthLinstener shareAuthLinstener) {
        if (shareAuthLinstener == null) {
            BCLLog.e("shareAuthLinstener == null");
            return;
        }

        if (easyDevice == null || needDealIotIds == null || TextUtils.isEmpty(identityId)) {
            BCLLog.e("easyDevice == null || needDealIotIds == null || TextUtils.isEmpty(identityId)");
            shareAuthLinstener.onSetShareAuthSuccess();
            return;
        }

        alarmNeedDealCount = needDealIotIds.size();
        // Also reached with an empty id list, for example when no shared channel had a strId. Then
        // 0 <= 0 and the result is -1 rather than success.
        if (needDealIotIds.size() <= alarmFinishCount) {
            shareAuthLinstener.onSetShareAuthFailed(-1);
            return;
        }

        String iotId = needDealIotIds.get(alarmFinishCount);

        // An empty id ends the chain with -1 without attempting the remaining ids.
        if (TextUtils.isEmpty(iotId)) {
            BCLLog.e("TextUtils.isEmpty(iotId)");
            shareAuthLinstener.onSetShareAuthFailed(-1);
            return;
        }

        easyDevice.setShareAlarmEnabled(identityId, iotId, isOpen, new TDSDKListener.TDSetShareAlarmEnabledCallback() {
            @Override
            public void onSuccess() {
                // Example with 3 ids: after the first success the count is 1 and the next call
                // handles index 1; after the second it is 2; after the third it is 3, which equals
                // the total and reports success.
                alarmFinishCount++;
                if (alarmFinishCount == alarmNeedDealCount) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (shareAuthLinstener != null) {
                                shareAuthLinstener.onSetShareAuthSuccess();
                            }
                        }
                    });
                } else {
                    setShareAlarmEnable(easyDevice, needDealIotIds, identityId, isOpen, shareAuthLinstener);
                }
            }

            @Override
            public void onError(int i) {
                // The count still advances on error, but no further id is attempted after a
                // failure.
                alarmFinishCount++;

                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (shareAuthLinstener != null) {
                            shareAuthLinstener.onSetShareAuthFailed(i);
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取当前登录用户权限
     */
    public void getLoginUserShareAuth(String strUserIdentityId) {
        // Reads, synchronously from the SDK's local store, a JSON array of permission rows for the
        // identity. It replaces auMShareAuths with entries mapped from the row keys, and every
        // entry gets the argument as user id. A null or empty string returns at once, leaving the
        // list as an earlier call left it.
        String authJson = TDDataSDK.getInstance().getShareAuthSingle(strUserIdentityId);

        if (authJson == null || authJson.length() == 0) {
            BCLLog.e("AuMauthManager-getShareAuthByHostId-authJson null:");
            return;
        }

        try {
            // The string is parsed before the list is cleared, so invalid JSON leaves the previous
            // list untouched.
            JSONArray array = new JSONArray(authJson);

            if (auMShareAuths == null) {
                auMShareAuths = new ArrayList<>();
            }

            auMShareAuths.clear();

            for (int i = 0; i < array.length(); i++) {
                AuMShareAuth auMShareAuth = new AuMShareAuth();
                JSONObject auObj = array.getJSONObject(i);

                if (auObj != null) {
                    auMShareAuth.setId(auObj.optString("s_id"));
                    auMShareAuth.setShareAuth(auObj.optString("s_share_auth"));
                    auMShareAuth.setShareTime(auObj.optString("s_share_time"));
                    auMShareAuth.setShareDay(auObj.optString("s_share_day"));
                    // optInt yields 0 when i_time_zone is missing. checkInTime accepts 0 as a
                    // valid offset.
                    auMShareAuth.setTimeZone(auObj.optInt("i_time_zone"));
                    auMShareAuth.setHostId(auObj.optString("hostId"));
                    auMShareAuth.setChannelNo(auObj.optString("channelNo"));

                    auMShareAuth.setUserId(strUserIdentityId);
                    auMShareAuths.add(auMShareAuth);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查权限
     */
    public CheckResult checkAuthWithParam(AuMCheckAuthParam auMCheckAuthParam, Context context) {
        // A null parameter or an unknown host is denied, and a host that is not shared is always
        // allowed. Channel -1 means the whole device: it is allowed when any of its channels
        // passes the same check. Types 1 to 9 are checked against the channel's permission; any
        // other type is allowed.
        CheckResult checkResult = new CheckResult();
        if (auMCheckAuthParam == null) {
            checkResult.setCan(false);
            return checkResult;
        }
        // 管理员权限判断
        Host host = TDDataSDK.getInstance().getHostById(auMCheckAuthParam.getStrHostId());
        if (host != null && !host.isShare()) {
            checkResult.setCan(true);
            return checkResult;
        }

        if (host == null) {
            checkResult.setCan(false);
            return checkResult;
        }

        // 设备本身权限判断
        if (auMCheckAuthParam.getiChannelNo() == -1) {
            List<Channel> channels = TDDataSDK.getInstance().getAllChannels(host.getStrId());
            if (channels == null || channels.isEmpty()) {
                checkResult.setCan(false);
                return checkResult;
            } else {
                // Each channel is checked by a recursive call with that channel's number. Channels
                // with no permission cached may start a background fetch. The first channel that
                // is allowed ends the loop with true.
                for (Channel channel : channels) {
                    AuMCheckAuthParam tempParam = new AuMCheckAuthParam();
                    tempParam.setStrHostId(host.getStrId());
                    tempParam.setiChannelNo(channel.getiNum());
                    tempParam.setAuMAuthType(auMCheckAuthParam.getAuMAuthType());

                    if (checkAuthWithParam(tempParam, context).isCan() == true) {
                        checkResult.setCan(true);
                        return checkResult;
                    }
                }

                checkResult.setCan(false);
                return checkResult;
            }
        } else {
            int auMAuthType = auMCheckAuthParam.getAuMAuthType();
            switch (auMAuthType) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                {
                    // Looks first at the permission cached on the Channel object, then at the
                    // SDK's local store.
                    AuMShareAuth chanelAuth = getShareAuthFromChannel(auMCheckAuthParam.getStrHostId(), auMCheckAuthParam.getiChannelNo());
                    if (chanelAuth == null) {
                        // 如果为空，需要进行拉取
                        AuMAuthParam param = new AuMAuthParam();
                        param.setChannelNo(String.valueOf(auMCheckAuthParam.getiChannelNo()));
                        param.setStrHostId(auMCheckAuthParam.getStrHostId());
                        param.setStrUserId(AppMacro.getUserName(context, LoginUtils.getUserInfo(context)));

                        getShareAuthWithChannelNo(context, param, new DefaultShareAuthListener() {
                            @Override
                            public void onGetDefaultShareAuthWithParamSuccess(final AuMShareAuth data) {
                                List<AuMShareAuth> list = new ArrayList<>();
                                list.add(data);
                                setLocalShareAuth(list);
                            }

                            @Override
                            public void onGetDefaultShareAuthWithParamFailed(final int errorCode) {
                            }
                        });


                        checkResult.setCan(false);
                        checkResult.setMessage(BCLStringUtils.getString(R.string.au_get_permission_ing));
                        return checkResult;
                    } else {
                        // Live view (type 1) is decided only by the day and time windows. Its
                        // number does not need to appear in the shareAuth list.
                        if (auMAuthType == 1) { // 实况权限判断
                            if (checkInTime(chanelAuth)) {
                                checkResult.setCan(true);
                                checkResult.setMessage("");
                            } else {
                                checkResult.setCan(false);
                                checkResult.setMessage(BCLStringUtils.getString(R.string.au_realplay_not_in_time));
                            }
                        } else { // 其它类型
                            String shareAuth = chanelAuth.getShareAuth();
                            if (TextUtils.isEmpty(shareAuth)) {
                                checkResult.setCan(false);
                                return checkResult;
                            }

                            // Exact token match: shareAuth "2,3" allows type 3 but not type 8.
                            // Type 8 has no message of its own and falls to the final else.
                            List<String> auths = Arrays.asList(shareAuth.split(","));
                            if (auths != null && auths.contains(String.valueOf(auMAuthType))) {
                                checkResult.setCan(true);
                            } else {
                                checkResult.setCan(false);
                                if (auMAuthType == 2) { // 没有回放权限
                                    checkResult.setMessage(BCLStringUtils.getString(R.string.au_no_playback_permision));
                                } else if (auMAuthType == 3) { // 没有对讲权限
                                    checkResult.setMessage(BCLStringUtils.getString(R.string.au_no_talk_permision));
                                } else if (auMAuthType == 4) { // 没有抓图权限
                                    checkResult.setMessage(BCLStringUtils.getString(R.string.au_no_capture_permision));
                                } else if (auMAuthType == 5) {
                                    checkResult.setMessage(BCLStringUtils.getString(R.string.au_no_record_permision)); // 没有录像权限
                                } else if (auMAuthType == 6) {
                                    checkResult.setMessage(BCLStringUtils.getString(R.string.au_no_ptz_permision));
                                } else if (auMAuthType == 7) {
                                    checkResult.setMessage(BCLStringUtils.getString(R.string.au_no_alarm_permision)); // 没有报警权限
                                } else if (auMAuthType == 9) {
                                    checkResult.setMessage(BCLStringUtils.getString(R.string.au_no_remote_permision)); // 没有远程回放权限
                                } else {
                                    checkResult.setMessage(BCLStringUtils.getString(R.string.au_no_sound_permision)); // 没有声音权限
                                }
                            }
                        }
                    }

                    break;
                }
                default:
                {
                    // Types outside 1 to 9, including 0, are not restricted.
                    checkResult.setCan(true);
                    break;
                }
            }

            return checkResult;
        }
    }

    /**
     * Finds the host's channel with the given number; if the number occurs more than once, the
     * last one wins, because the loop does not stop. It returns the permission cached on that
     * channel. Otherwise it loads the permission from the local store and caches it on the
     * channel. A null result is cached as null, so the next call loads again.
     */
    private AuMShareAuth getShareAuthFromChannel(String hostId, int channelNo) {
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            return null;
        }

        List<Channel> channels = host.getChannels();
        if (channels == null) {
            return null;
        }

        Channel channel = null;

        for (int i = 0; i < channels.size(); i++) {
            Channel channelTmp = channels.get(i);

            if (channelTmp == null) {
                continue;
            }

            if (channelTmp.getiNum() == channelNo) {
                channel = channelTmp;
            }

        }

        if (channel == null) {
            return null;
        }

        // 若为空去数据库获取
        if (channel.getAuMShareAuth() == null) {
            BCLLog.d("[AuMAuthManager] get AuMShareAuth form db, channelNo:" + channelNo);
            channel.setAuMShareAuth(getShareAuthByHostId(hostId, channelNo));
        } else {
            BCLLog.d("[AuMAuthManager] get AuMShareAuth form channel, channelNo:" + channelNo);
        }

        return channel.getAuMShareAuth();
    }

    /**
     * Needs a logged-in user. It reloads auMShareAuths from the local store for that user's name,
     * which overwrites the shared list, and returns the first entry whose host id and channel
     * string both match. Entries without a host or channel are skipped, and the channel comparison
     * is textual: 3 matches "3" but not "03".
     */
    private AuMShareAuth getShareAuthByHostId(String hostId, int channelNo) {
        User user = LoginUtils.getUserInfo(InitApplication.getInstance().getContext());
        if (user == null) {
            return null;
        }

        getLoginUserShareAuth(AppMacro.getUserName(InitApplication.getInstance().getContext(), user));
        if (auMShareAuths == null || auMShareAuths.size() == 0) {
            return null;
        }

        String channelStr = "";
        for (AuMShareAuth auMShareAuth : auMShareAuths) {
            if (auMShareAuth == null) {
                continue;
            }

            if (TextUtils.isEmpty(auMShareAuth.getHostId())) {
                continue;
            }

            if (TextUtils.isEmpty(auMShareAuth.getChannelNo())) {
                continue;
            }

            channelStr = "" + channelNo;

            if (auMShareAuth.getHostId().equals(hostId) == false || auMShareAuth.getChannelNo().equals(channelStr) == false) {
                continue;
            }

            return auMShareAuth;
        }

        return null;
    }

    /**
     * Decides whether the server-synced current time falls on an allowed weekday and inside one of
     * the share's daily windows. The share's own time zone is used, and an offset outside -12 to
     * 13 hours is replaced by 8. Windows are comma-separated "HH:mm~HH:mm" strings, and
     * "00:00~00:00" means the whole day. A window that cannot be split into begin and end, or into
     * hour and minute, grants access.
     */
    private boolean checkInTime(AuMShareAuth auMShareAuth) {
        if (auMShareAuth == null) {
            return false;
        }

        long realTimeMillis = TimeManager.getInstance().getServiceTime();

        // 时区超出范围时默认为东八区
        int timeZone = auMShareAuth.getTimeZone();
        if (timeZone > 13 || timeZone < -12) {
            timeZone = 8;
        }
        // Hours are converted to a millisecond offset: 8 becomes 8 * 3,600,000 = 28,800,000.
        timeZone = timeZone * 60 * 60 * 1000;

        TimeZone localTimeZone = TimeZone.getDefault();

        String[] availableIDByOffset = SimpleTimeZone.getAvailableIDs(timeZone);
        if (availableIDByOffset.length == 0) {
            localTimeZone = TimeZone.getDefault();
        } else {
            // The first zone id with this raw offset only names the zone; SimpleTimeZone applies
            // the raw offset with no daylight saving.
            localTimeZone = new SimpleTimeZone(timeZone, availableIDByOffset[0]);
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    // 初始化日期格式
        sdf.setTimeZone(localTimeZone);

        // 1-7 代表 周一 - 周日
        Calendar c = Calendar.getInstance(localTimeZone);
        c.setTime(new Date(realTimeMillis));
        int week = c.get(Calendar.DAY_OF_WEEK) - 1; // 周日是 0
        // Calendar numbers Sunday 1 and Monday 2, so Sunday maps 1-1=0 to 7 and Monday maps 2-1=1
        // to 1.
        int dayOfWeek = week == 0 ? 7 : week;

        String shareDay = auMShareAuth.getShareDay();
        // 判断是否是在时间段内
        if (!shareDay.contains(String.valueOf(dayOfWeek))) { // 当前日期，不在权限设置的日期中
            return false;
        }

        // 每天的时间段的判断
        String shareTime = auMShareAuth.getShareTime();
        String[] times = shareTime.split(",");
        if (times == null || times.length == 0) { // 不存在时间段
            return false;
        }

        for (int i = 0; i < times.length; i++) {
            String time = times[i];

            if (time.equals("00:00~00:00")) { // 代表全天
                return true;
            }

            String[] timePhase = time.split("~");
            // A window without "~" grants access, as do the hour-minute checks below when the
            // format is unexpected.
            if (timePhase.length < 2) {
                return true;
            }

            // The moment being compared is the server time. The begin and end calendars below take
            // their date, seconds and milliseconds from the device clock.
            Calendar currentTimeCalendar = Calendar.getInstance(localTimeZone);
            currentTimeCalendar.setTimeInMillis(realTimeMillis);

            Calendar beginCalendar = Calendar.getInstance(localTimeZone); // 开始日历
            String[] beginTimes = timePhase[0].split(":");

            if (beginTimes.length != 2) {
                return true;
            }

            // The begin and end calendars start from the current moment and only hour and minute
            // are overwritten, so both windows sit on the current date in the share's zone. Both bounds are
            // exclusive, because after() and before() are strict.
            beginCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(beginTimes[0]));
            beginCalendar.set(Calendar.MINUTE, Integer.parseInt(beginTimes[1]));

            Calendar endCalander = Calendar.getInstance(localTimeZone);
            String[] endTimes = timePhase[1].split(":");

            if (endTimes.length != 2) {
                return true;
            }

            if (timePhase[1].equals("00:00")) { // 设置的下一天的00:00，例如 18:00 - 00:00，而当前时间为02:00，这种情况下beginCalendar > currentTimeCalendar 的
                // The day is added before hour and minute are set. Example: window 18:00~00:00 at
                // 20:00 gives begin today 18:00 and end tomorrow 00:00, so 20:00 is inside.
                endCalander.add(Calendar.DATE, 1); // 可以认为是下一天00:00
            }

            endCalander.set(Calendar.HOUR_OF_DAY, Integer.parseInt(endTimes[0]));
            endCalander.set(Calendar.MINUTE, Integer.parseInt(endTimes[1]));

            // Example: window 08:00~12:00 at 10:30 is inside; at exactly 12:00 it depends on the
            // seconds carried over into endCalander.
            if (currentTimeCalendar.after(beginCalendar) && currentTimeCalendar.before(endCalander)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Saves the given entries to the SDK's local store as {"shareUserInfos":[...]}. Entries whose
     * host the SDK does not know are dropped. A null or empty list does nothing. The parameter
     * shadows the field of the same name, so any list can be saved, not only the shared one.
     */
    public void setLocalShareAuth(List<AuMShareAuth> auMShareAuths) {
        if (auMShareAuths == null || auMShareAuths.size() == 0) {
            return;
        }

        JSONArray jsonArray = new JSONArray();

        for (AuMShareAuth auMShareAuth : auMShareAuths) {
            Host host = TDDataSDK.getInstance().getHostById(auMShareAuth.getHostId());
            if (host == null) {
                continue;
            }

            String s = GsonUtils.toJson(auMShareAuth);
            try {
                // Gson output is parsed back into an org.json object so that it nests as an object
                // in the array rather than as a string.
                jsonArray.put(new JSONObject(s));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shareUserInfos", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // Runs on an io thread because of subscribeOn. A result of 0 means the store
                // accepted the write.
                int result = TDDataSDK.getInstance().setShareAuth(jsonObject.toString());

                if (result != 0) {
                    BCLLog.e("Failed to update local cache");
                    emitter.onComplete();
                } else {
                    // Cached channel permissions are dropped only after a successful write, so the
                    // next getShareAuthFromChannel reloads from the fresh store.
                    clearChannelAuths(); // 更新保存成功后，把channel的auth清空
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

                    }
                });
    }

    /**
     * Sets the cached permission of every channel of every known host to null, skipping null
     * hosts, channel lists and channels.
     */
    private void clearChannelAuths() {
        List<Host> hosts = TDDataSDK.getInstance().getHosts();

        if (hosts == null) {
            return;
        }

        for (int i = 0; i < hosts.size(); i++) {
            Host host = hosts.get(i);

            if (host == null) {
                continue;
            }

            List<Channel> channels = host.getChannels();
            if (channels == null) {
                continue;
            }

            for (int j = 0; j < channels.size(); j++) {
                Channel channel = channels.get(j);

                if (channel == null) {
                    continue;
                }

                channel.setAuMShareAuth(null);
            }
        }
    }

    /**
     * Returns whether remote playback (type 9) is allowed on the host. A SmartCamera, or an
     * IpCamera that is neither binocular nor shared, is checked on channel 1 only. Any other host
     * is allowed when at least one of its channels passes. A null context or host gives false.
     */
    public boolean checkHostHaveRemotePermission(Context context, Host host) {
        if (context == null) {
            BCLLog.e("context == null");
            return false;
        }

        if (host == null) {
            BCLLog.e("host == null");
            return false;
        }

        if (host.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue() ||
                (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue() && !TDDataSDK.getInstance().isBinocularDevice(host) && !host.isShare())) { // 单通道设备

            AuMCheckAuthParam param = new AuMCheckAuthParam();
            param.setAuMAuthType(9);
            param.setiChannelNo(1);
            param.setStrHostId(host.getStrId());

            CheckResult checkResult = checkAuthWithParam(param, context);

            if (checkResult.isCan() == true) {
                return true;
            } else {
                return false;
            }
        }

        List<Channel> channels = host.getChannels();

        if (channels == null) {
            return false;
        }

        // Each channel is checked with the full rules of checkAuthWithParam, so an uncached
        // channel can start a background fetch and count as not allowed for now.
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = channels.get(i);

            if (channel == null) {
                continue;
            }

            int channelNo = channel.getiNum();

            AuMCheckAuthParam param = new AuMCheckAuthParam();
            param.setAuMAuthType(9);
            param.setiChannelNo(channelNo);
            param.setStrHostId(host.getStrId());

            CheckResult checkResult = checkAuthWithParam(param, context);

            if (checkResult.isCan() == true) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks remote playback (type 9) on one channel. Only SmartCamera, IpCamera and
     * NetVideoServer hosts can pass, so any other device type gives false, even for the user's own
     * devices.
     */
    public boolean checkChannelHaveRemotePermission(Context context, String hostId, int channel) {
        if (context == null) {
            BCLLog.e("context == null");
            return false;
        }

        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.e("host == null");
            return false;
        }

        if (host.getiDevTypeId() != TDEnumeration.DevType.SmartCamera.getValue() &&
                host.getiDevTypeId() != TDEnumeration.DevType.IpCamera.getValue() &&
                host.getiDevTypeId() != TDEnumeration.DevType.NetVideoServer.getValue()) {
            return false;
        }

        AuMCheckAuthParam param = new AuMCheckAuthParam();
        param.setAuMAuthType(9);
        param.setiChannelNo(channel);
        param.setStrHostId(host.getStrId());

        CheckResult checkResult = checkAuthWithParam(param, context);

        if (checkResult.isCan() == true) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Gives the same denial texts that checkAuthWithParam uses. Types 1 and 8, and any unlisted
     * type, all get the sound-permission message.
     */
    public String getAuthMsgByType(int authType) {
        String message = "";
        if (authType == 2) { // 没有回放权限
            message = BCLStringUtils.getString(R.string.au_no_playback_permision);
        } else if (authType == 3) { // 没有对讲权限
            message = BCLStringUtils.getString(R.string.au_no_talk_permision);
        } else if (authType == 4) { // 没有抓图权限
            message = BCLStringUtils.getString(R.string.au_no_capture_permision);
        } else if (authType == 5) {
            message = BCLStringUtils.getString(R.string.au_no_record_permision); // 没有录像权限
        } else if (authType == 6) {
            message = BCLStringUtils.getString(R.string.au_no_ptz_permision);
        } else if (authType == 7) {
            message = BCLStringUtils.getString(R.string.au_no_alarm_permision); // 没有报警权限
        } else if (authType == 9) {
            message = BCLStringUtils.getString(R.string.au_no_remote_permision); // 没有远程回放权限
        } else {
            message = BCLStringUtils.getString(R.string.au_no_sound_permision); // 没有声音权限
        }

        return message;
    }

}
