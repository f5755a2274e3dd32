package com.mobile.tddatasdk.business;
import android.text.TextUtils;

import com.mobile.basesdk.callback.TDAPIClientBase;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDWebCallback;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.SubConnType;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.network.otherInterface.StringCallback;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.GroupChannelForDelete;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.bean.SynchronizedResultBean;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONException;

public abstract class TDDataSDKBaseManager {
    private String REFRESH_TAG;
    protected String webServerUrl;
    protected String webServerPath;
    public void deleteHost(final String userAccount, final String deviceId, final TDDataSDKLisenter.listener listener){
        Host host = getHostById(deviceId);
        if (host == null){
            // The host is not known locally, so only the server binding is removed before the
            // local delete. isShare false means group entries are cleared by host id alone.
            TDAPIClientBase.getInstance().unbindDeviceByDeviceId(deviceId, new TDWebCallback() {

                @Override
                public void onFailure(Map<String,Object> t, Exception e) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }

                @Override
                public void onResponse(Map<String,Object> response) {
                    // The server reply carries an integer "code"; 200 means the unbind succeeded.
                    if(null != response && (int)response.get("code") == 200 ){
                        deleteLocalHostNotWeb(userAccount, deviceId, false, listener);
                    }else {
                        // ListenerEx callers receive the server's own code and LocalizedMsg. Other
                        // listeners get the generic HTTPS data error.
                        if (listener instanceof TDDataSDKLisenter.ListenerEx && null != response){
                            ((TDDataSDKLisenter.ListenerEx)listener).onFailed((int)response.get("code"),response.get("LocalizedMsg").toString());
                        }else {
                            listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }
                    }
                }

            });
            return;
        }
        if (host.getiConnType() == ConnType.ALI.getValue()){
            // Ali devices shared to this account are released channel by channel. Devices the
            // account added itself are unbound in a single call.
            if (host.isShare()){
                //Ali分享的设备取消分享
                List<Channel> channelList = TDDataSDK.getInstance().getAllChannels(deviceId);
                if(null != channelList && channelList.size() > 0){
                    // Unbinds each channel of a shared Ali host, one request per channel, before
                    // the host is unbound. Each inner observable completes whether its request
                    // succeeds or fails, so one failed channel never stops the rest. The outer
                    // onComplete runs only after all channels have finished.
                    Observable.fromIterable(channelList).flatMap(new Function<Channel, ObservableSource<?>>() {

                        @Override
                        public ObservableSource<?> apply(final Channel channel){
                            return Observable.create(new ObservableOnSubscribe<Object>() {
                                @Override
                                public void subscribe(final  ObservableEmitter<Object> emitter){
                                    // A channel with no string id has nothing to unbind on the
                                    // server, so it completes at once and does not hold up the
                                    // chain.
                                    if(TextUtils.isEmpty(channel.getStrId())){
                                        emitter.onComplete();
                                        return;
                                    }
                                    String id = channel.getStrId();
                                    //取消分享
                                    TDAPIClientBase.getInstance().unbindDeviceByDeviceId(id, new TDWebCallback() {
                                        @Override
                                        public void onFailure(Map<String, Object> response,Exception e) {
                                            e.printStackTrace();
                                            emitter.onComplete();
                                        }

                                        @Override
                                        public void onResponse(Map<String,Object> response) {
                                            emitter.onComplete();
                                        }
                                    });
                                }
                            });

                        }}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Object o) {

                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                            TDAPIClientBase.getInstance().unbindDeviceByDeviceId(deviceId, new TDWebCallback() {

                                @Override
                                public void onFailure(Map<String,Object> t, Exception e) {
                                    listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                }

                                @Override
                                public void onResponse(Map<String,Object> response) {
                                    // Once every channel has been handled, the host itself is
                                    // unbound. A response code of 500 is treated like 200 here:
                                    // the host is still removed locally, and favourite-group
                                    // entries are cleared as shared.
                                    if((null != response && (int)response.get("code") == 200)||(int)response.get("code") == 500){
                                        deleteLocalHostNotWeb(userAccount, deviceId,true, listener);
                                    }else {
                                        if (listener instanceof TDDataSDKLisenter.ListenerEx && null != response){
                                            ((TDDataSDKLisenter.ListenerEx)listener).onFailed((int)response.get("code"),response.get("LocalizedMsg").toString());
                                        }else {
                                            listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                        }
                                    }
                                }

                            });

                        }
                    });
                }else{

                    //取消分享
                    TDAPIClientBase.getInstance().unbindDeviceByDeviceId(deviceId, new TDWebCallback() {

                        @Override
                        public void onFailure(Map<String,Object> t, Exception e) {
                            listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }

                        @Override
                        public void onResponse(Map<String,Object> response) {
                            if(null != response && (int)response.get("code") == 200){
                                deleteLocalHostNotWeb(userAccount, deviceId,true, listener);
                            }else {
                                if (listener instanceof TDDataSDKLisenter.ListenerEx && null != response){
                                    ((TDDataSDKLisenter.ListenerEx)listener).onFailed((int)response.get("code"),response.get("LocalizedMsg").toString());
                                }else {
                                    listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                }
                            }
                        }

                    });

                }
            }else{
                //Ali addDevice的设备删除设备
                TDAPIClientBase.getInstance().unbindDeviceByDeviceId(deviceId, new TDWebCallback() {

                    @Override
                    public void onFailure(Map<String,Object> t, Exception e) {
                        listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }

                    @Override
                    public void onResponse(Map<String,Object> response) {
                        if(null != response && (int)response.get("code") == 200){
                            deleteLocalHostNotWeb(userAccount, deviceId,false,listener);
                        }else {
                            if (listener instanceof TDDataSDKLisenter.ListenerEx && null != response){
                                ((TDDataSDKLisenter.ListenerEx)listener).onFailed((int)response.get("code"),response.get("LocalizedMsg").toString());
                            }else {
                                listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            }
                        }
                    }

                });
            }
        }else {
            // bindStatus 1 marks a shared device. This flag decides whether the favourite-group
            // cleanup is scoped to the user account.
            boolean isShare = host.getBindStatus() == 1 ? true : false;
            // AP devices pass null for isShare, which skips the favourite-group cleanup entirely.
            if (host.getiSubConnType() == SubConnType.AP.getValue()){
                deleteHostOnLocal(userAccount, deviceId, null, listener);
            }else {
                deleteHostOnLocal(userAccount, deviceId, isShare, listener);
            }
        }
    }

    public void deleteProHost(Host host,final String userAccount, final String deviceId, final TDDataSDKLisenter.listener listener){
        // Without a listener nothing runs, because the result could not be reported.
        if (listener == null)
            return;
        // A null host is reported as a data error, since its bind status is needed to scope the
        // group cleanup.
        if (host == null){
            listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
            return;
        }
        boolean isShare = host.getBindStatus() == 1 ? true : false;
        deleteHostOnLocal(userAccount, deviceId, isShare, listener);
    }





    /**
     * isShare is tri-state: null means leave favourite groups alone, and true or false selects how
     * the cleanup is scoped. The listener gets onSuccess("0") only when the native reply's "ret"
     * is 0.
     */
    private void deleteHostOnLocal(final String userAccount, final String deviceId, final Boolean isShare, final TDDataSDKLisenter.listener listener){
        long loginFd = TDDataBusinessController.getInstance().deleteHost(deviceId, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {

            @Override
            public void MessageNotify(long fd, String buf, int len, int from) {
                // An empty or missing reply counts as failure. The fd is still released before
                // returning.
                if (null == buf || "".equals(buf)){
                    BCLLog.e("MessageNotify buf == null");
                    listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    stopTask(fd);
                    return;
                }
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0){
                        if (null != isShare){
                            deleteDeviceForFavouriteGroup(userAccount, deviceId, isShare);
                        }
                        listener.onSuccess(String.valueOf(ret));
                    }else {
                        listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());

                }
                // Reached after both success and parse failure, so the fd is released on every
                // path that gets this far.
                stopTask(fd);
            }
        }));
        // -1 means the delete task was not created, so no MessageNotify will follow.
        if (loginFd == -1){
            BCLLog.e("loginFd == -1");
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        if (TDDataBusinessController.getInstance().startTask(loginFd) != 0){
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    private void deleteLocalHostNotWeb(final String userAccount, final String deviceId, Boolean isShare, final TDDataSDKLisenter.listener listener){
        long deleteFd = TDDataBusinessController.getInstance().deleteLocalHost(deviceId);
        // deleteLocalHost returns 0 on success. That 0 is what onSuccess reports, as "0".
        if(deleteFd != 0){
            BCLLog.e("deleteFd != 0");
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        if (null != isShare){
            deleteDeviceForFavouriteGroup(userAccount, deviceId, isShare);
        }
        listener.onSuccess(String.valueOf(deleteFd));
    }

    private void deleteDeviceForFavouriteGroup(String userAccount, String deviceId, Boolean isShare){
        if (null == isShare)
            return;
        GroupChannelForDelete groupChannelForDelete = new GroupChannelForDelete();
        groupChannelForDelete.setHostId(deviceId);
        List<GroupChannelForDelete> groupChannelForDeleteList= new ArrayList<GroupChannelForDelete>();
        groupChannelForDeleteList.add(groupChannelForDelete);

        // For shared devices the group entries belong to a user account. With no account nothing
        // is deleted, rather than removing entries by host id alone.
        if (isShare){
            if (TextUtils.isEmpty(userAccount)){
                return ;
            }
            groupChannelForDelete.setUserAccount(userAccount);
        }
        // No callback is passed, so a failure here does not reach the caller of the delete.
        deleteFavouriteGroupChannels(groupChannelForDeleteList, null);

    }

    public void modifyChannelName(String id, String name){
        TDDataBusinessController.getInstance().modifyChannelCaption(id, name);
    }



    public void multiModifyChannelCaption(String hostId, Channel[] channeList){
        TDDataBusinessController.getInstance().multiModifyChannelCaption(hostId,channeList);
    }





    public void modifyDDNSHost(final Host host, final TDDataSDKLisenter.listener listener){
        long loginFd = TDDataBusinessController.getInstance().modifyDDNSHost(host, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {

            @Override
            public void MessageNotify(long fd, String buf, int len, int from) {
                // Whatever the native reply holds, even an error body, is passed to onSuccess. The
                // caller must inspect buf itself.
                listener.onSuccess(buf);
                stopTask(fd);
            }
        }));
        // -1 means the modify task was not created, so no reply will arrive.
        if (loginFd == -1){
            BCLLog.e("loginFd == -1");
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        if (TDDataBusinessController.getInstance().startTask(loginFd) != 0){
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }





    /**
     * 同步本地设备列表与网站服务器设备列表
     *  1.同步tdsdk本地设备列表
     *  2.如果isInitAli为true：同步ali官方的设备列表，需要登陆ali账号，否则就不会同步ali设备
     *
     *  1. Synchronize tdsdk local device list.
     *  2. If isInitAli is true, you need to log on to the ALI account to synchronize the device list of the ALI official website. Otherwise, the ALI device is not synchronized.
     * <p>如果isInitAli == false 则不会初始化ali，但是还需要同步ali设备的绑定情况，因此请求web服务器</p>
     *
     * @param userId 用户id
     * @param areaCode 区域code 中国+86、美国+1...
     * @param isInitAli 是否初始化阿里，如果不需要阿里设备列表，填false
     * @param listener 同步结果的回调函数
     *
     */
    public void synchronizedAndBindDevice(String userId,String areaCode,boolean isInitAli,boolean cloudSupportALi,
                                          final TDDataSDKLisenter.listener listener){
        Observable<String> td = synchronizedAndBindTDDevice();
        Observable<SynchronizedResultBean> ali = synchronizedAndBindALiDevice(userId,areaCode,isInitAli,cloudSupportALi);
        // zip pairs the one item from each source. Both sources are built to emit exactly one item
        // on every path, so a source that emitted nothing would leave the listener uncalled. Both
        // sources subscribe on the io scheduler, so the listener is not called on the main thread
        // here.
        Observable.zip(td, ali, new BiFunction<String, SynchronizedResultBean, SynchronizedResultBean>() {
            @Override
            public SynchronizedResultBean apply(String s, SynchronizedResultBean aliBean) throws Exception {
                // A null Ali result is replaced so the TD result can still be carried forward.
                if (null == aliBean){
                    aliBean = new SynchronizedResultBean();
                }
                aliBean.setTdResult(s);
                return aliBean;
            }
        }).subscribe(new Observer<SynchronizedResultBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(SynchronizedResultBean bean) {
                // A null bean is reported as a default error and nothing is saved.
                if (bean == null){
                    if (null != listener){
                        listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                    return;
                }
                String s = String.valueOf(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                // Either side reports failure by emitting TD_DEFAULT_ERROR as a string, so the
                // check compares against that text and not against a parsed number.
                if (TextUtils.equals(bean.getTdResult(),s) || TextUtils.equals(bean.getAliResult(),s)){
                    if (null != listener){
                        listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                    return;
                }
                // The Ali host list is saved only when the Ali side asks for it. A null list is
                // saved as empty, which can replace the stored Ali hosts with none.
                if (bean.isNeedSaveToDB()){
                    List<Host> hosts = bean.getHosts();
                    if (null == hosts){
                        hosts = new ArrayList<>();
                    }
                    saveLocalAliHostList(hosts);
                }
                if (null != listener){
                    listener.onSuccess("0");
                }
            }

            @Override
            public void onError(Throwable e) {
                if (null != listener){
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 同步本地设备（与网站服务器的设备列表做绑定），任务结束后，调用stopTask释放fd
     *
     * <p>
     * Synchronize the local device list (bind it to the server device list).
     * After the task is complete, stopTask is called to release the fd.
     * </p>
     * @return Observable
     *
     */
    private Observable<String> synchronizedAndBindTDDevice(){
        return Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                // When not logged in there is nothing to sync locally. A synthetic {"ret":0} is
                // emitted so zip still gets its item and the sync does not fail.
                if (!isLogin()){
                    org.json.JSONObject object = new org.json.JSONObject();
                    object.put("ret",0);
                    emitter.onNext(object.toString());
                    emitter.onComplete();
                    return;
                }
                BCLLog.e(REFRESH_TAG,"td,start");
                long loginFd = TDDataBusinessController.getInstance().synchronizedAndBindDevice(new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {

                    @Override
                    public void MessageNotify(long fd, String buf, int len, int from) {
                        BCLLog.e(REFRESH_TAG,"td,end buf:"+buf);
                        // The fd is released before the result is passed on. Every callback path
                        // must call stopTask exactly once.
                        stopTask(fd);
                        emitter.onNext(buf);
                        emitter.onComplete();
                    }
                }));
                // -1 means the native task could not be created. No callback will come, so the
                // error is emitted here to keep zip from waiting.
                if (loginFd == -1){
                    emitter.onNext(String.valueOf(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue()));
                    emitter.onComplete();
                    return;
                }
                // A nonzero return from startTask means the task never ran, so the error item is
                // emitted directly.
                if (TDDataBusinessController.getInstance().startTask(loginFd) != 0){
                    emitter.onNext(String.valueOf(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue()));
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io());
    }
    /**
     * 同步ali官方的设备列表，需要登陆ali账号，否则就不会同步ali设备
     * <p>如果isInitAli == false 则不会初始化ali，但是还需要同步ali设备的绑定情况
     * 因此请求web服务器，如果15秒钟没有回调，则返回空的结果</p>
     *
     * @param userId 用户id
     * @param areaCode 区域code 中国+86、美国+1...
     * @param isInitAli 是否初始化阿里，如果不需要阿里设备列表，填false
     * @return Observable
     */
    public Observable<SynchronizedResultBean> synchronizedAndBindALiDevice(final String userId,final String areaCode,
                                                                            final boolean isInitAli,final boolean cloudSupportALi ){
        //timeout 15秒
        return Observable.create(new ObservableOnSubscribe<SynchronizedResultBean>() {

            @Override
            public void subscribe(final ObservableEmitter<SynchronizedResultBean> emitter) throws Exception {
                // When the cloud has no Ali support, an empty result that is not saved is emitted
                // right away.
                if (!cloudSupportALi){
                    SynchronizedResultBean aliBean = new SynchronizedResultBean();
                    // aliResult is "0", not TD_DEFAULT_ERROR, so the zip observer treats a missing
                    // Ali list as success. needSaveToDB false keeps the stored Ali hosts
                    // untouched.
                    aliBean.setAliResult(String.valueOf(0));
                    aliBean.setNeedSaveToDB(false);
                    aliBean.setHosts(new ArrayList<Host>());
                    emitter.onNext(aliBean);
                    emitter.onComplete();
                }
                // Without a login, all locally stored hosts are deleted before the Ali list is
                // fetched.
                if (!isLogin())
                    deleteAllLocalHost();
                BCLLog.e(REFRESH_TAG,"ali,start");
                // isInitAli true reads the list through the Ali API client, which needs an Ali
                // login. false asks the web server for the user's Ali bindings instead.
                if (isInitAli){
                    //初始化Ali SDK则需要登陆账号，并且网络后所有的设备
                    if (!isALiLogin()){
                        SynchronizedResultBean aliBean = new SynchronizedResultBean();
                        aliBean.setAliResult(String.valueOf(0));
                        aliBean.setNeedSaveToDB(false);
                        aliBean.setHosts(new ArrayList<Host>());
                        emitter.onNext(aliBean);
                        emitter.onComplete();
                        return;
                    }
                    BCLLog.d("[NotInitAli] for sdk");
                    TDAPIClientBase.getInstance().getDeviceList(new TDWebCallback() {
                        @Override
                        public void onFailure(Map<String,Object> t, Exception e) {
                            OnGetAliDeviceListFail(emitter);
                        }
                        @Override
                        public void onResponse(Map<String,Object> response) {
                            BCLLog.e(REFRESH_TAG,"ali,end");
                            if(null != response && (int)response.get("code") == 200 ){
                                try {
                                    // The device array sits two levels deep: response "data" is a
                                    // JSON string holding an object whose own "data" field is the
                                    // array.
                                    org.json.JSONObject jsonObject = new org.json.JSONObject(response.get("data").toString());
                                    BCLLog.d("[NotInitAli] for sdk t:"+jsonObject.toString());
                                    JSONArray devices = jsonObject.optJSONArray("data");
                                    if (null == devices){
                                        OnGetAliDeviceListFail(emitter);
                                        return;
                                    }
                                    analysisAliDeviceList(devices, isInitAli, emitter);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    OnGetAliDeviceListFail(emitter);
                                }
                            }else {
                                OnGetAliDeviceListFail(emitter);
                            }
                        }
                    });
                }else {
                    // With no web server URL configured, the cloud request cannot be made, so the
                    // failure path runs.
                    if (TextUtils.isEmpty(webServerUrl)){
                        OnGetAliDeviceListFail(emitter);
                        return;
                    }
                    Map<String, String> params = new HashMap<>();
                    params.put("userId", userId);
                    params.put("areaCode", areaCode);
                    String m = webServerUrl+webServerPath+"/device/getAliDevices";
                    BCLLog.d("[NotInitAli] for cloud url:"+m);
                    getOrPostJson(m, params, true, new StringCallback() {

                        @Override
                        public void onBeforeRequest(Request request) {

                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            BCLLog.d("[NotInitAli] for cloud onFailure:"+ e.getMessage());
                            OnGetAliDeviceListFail(emitter);
                        }

                        @Override
                        public void onSuccess(Response response, String t) throws JSONException {
                            try {
                                BCLLog.d("[NotInitAli] for cloud t:"+t);
                                org.json.JSONObject jsonObject = new org.json.JSONObject(t);
                                // A reply without "ret" is treated the same as a nonzero ret. Only
                                // ret 0 with a "content" array goes on to be parsed.
                                if (jsonObject.has("ret")){
                                    if (jsonObject.getInt("ret") != 0){
                                        OnGetAliDeviceListFail(emitter);
                                        return;
                                    }
                                }else {
                                    OnGetAliDeviceListFail(emitter);
                                    return;
                                }
                                JSONArray devices = jsonObject.optJSONArray("content");
                                if (null == devices){
                                    OnGetAliDeviceListFail(emitter);
                                    return;
                                }
                                analysisAliDeviceList(devices, isInitAli, emitter);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                OnGetAliDeviceListFail(emitter);
                            }
                        }

                        @Override
                        public void onError(Response response, int statusCode) {
                            BCLLog.d("[NotInitAli] for cloud onError:"+statusCode);
                            OnGetAliDeviceListFail(emitter);
                        }
                    });
                }
            }
        }).subscribeOn(Schedulers.io()).timeout(15, TimeUnit.SECONDS, new ObservableSource<SynchronizedResultBean>() {
            @Override
            public void subscribe(Observer<? super SynchronizedResultBean> observer) {
                BCLLog.d("[NotInitAli] for cloud timeout 15S");
                SynchronizedResultBean aliBean = new SynchronizedResultBean();
                aliBean.setAliResult(String.valueOf(0));
                aliBean.setNeedSaveToDB(false);
                aliBean.setHosts(new ArrayList<Host>());
                if (observer != null){
                    observer.onNext(aliBean);
                    observer.onComplete();
                }
            }
        });
    }

}
