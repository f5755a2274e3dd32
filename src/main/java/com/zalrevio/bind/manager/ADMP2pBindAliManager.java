/*
 * Keeps two in-memory tables keyed by host strId, one for hosts waiting to be bound and one for
 * hosts waiting for a channel adjustment, and sends cloud bind calls through TDDataSDK from them.
 * Marking a host for try-bind starts a periodic RxJava worker on the io scheduler. Each pass picks
 * eligible hosts under the manager's lock and issues their SDK calls outside it, and the answers
 * come back through onTryBindResult, which updates the table and the per-user records in
 * ADMBindAliUtils. A manual channel bind runs apart from the worker, with its own state and lock,
 * and reports through the caller's callback. The singleton's monitor guards both tables and the
 * worker handle.
 */
package com.zalrevio.bind.manager;

import android.text.TextUtils;

import com.zalrevio.bind.bean.ADMAdjustChannelBean;
import com.zalrevio.bind.bean.ADMBindBean;
import com.zalrevio.bind.bean.ADMBindDeviceBean;
import com.zalrevio.bind.bean.ADMBindDeviceFailBean;
import com.zalrevio.bind.constant.ADMBindAliConstant;
import com.zalrevio.bind.util.ADMBindAliUtils;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.TDConstants.TDMessageCode;
import com.mobile.commonlibrary.common.callback.ManualBindSubDeviceCallBack;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Binding of P2P devices to the Ali cloud, behind P2PBindAliServiceProviderImpl.
 * <ul>
 * <li>Try-bind: hosts marked with setNeedTryBindHost are bound (bindHostDeviceByPK) by a worker
 * that runs every TRY_PERIOD_SECONDS while any host is marked. A success is stored per user in
 * ADMBindAliUtils; each failure is counted, and after ADMBindAliUtils.FAIL_LIMIT_COUNT failures
 * the host is no longer tried.</li>
 * <li>Channel adjustment: startManualBindSubDevice binds the missing sub devices (channels) of a
 * host, named "&lt;device name&gt;_0001" …, in rounds until all are bound, and reports progress.
 * Hosts marked with setNeedAdjustHost count as being adjusted until that succeeds.</li>
 * </ul>
 */
public class ADMP2pBindAliManager {

    /**
     * The first pass runs at once (initial delay 0), then one pass follows every this many
     * seconds.
     */
    private static final int TRY_PERIOD_SECONDS = 10;
    /**
     * Rounds of a manual sub-device bind before it gives up.
     */
    private static final int MAX_BIND_ROUNDS = 3;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ADMP2pBindAliManager instance;

    /**
     * Hosts to try to bind, by strId.
     */
    private final Map<String, ADMBindBean> tryBindHosts = new LinkedHashMap<>();
    /**
     * Hosts whose channels are to be adjusted, by strId.
     */
    private final Map<String, ADMAdjustChannelBean> adjustHosts = new LinkedHashMap<>();
    /**
     * Handle of the running worker; null or disposed means no worker runs, which is what
     * startTryBindThread checks before creating another.
     */
    private Disposable tryBindDisposable;

    private ADMP2pBindAliManager() {
    }

    public static ADMP2pBindAliManager getInstance() {
        // The unlocked first check avoids locking on every call; the second check inside the lock
        // stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (ADMP2pBindAliManager.class) {
                if (instance == null) {
                    instance = new ADMP2pBindAliManager();
                }
            }
        }
        return instance;
    }

    // ------------------------------------------------------------------ try-bind

    public synchronized void setNeedTryBindHost(Host host, boolean isNeedTry) {
        // A host without an id can't be a table key, so it is logged and ignored.
        if (host == null || TextUtils.isEmpty(host.getStrId())) {
            BCLLog.e("setNeedTryBindHost host == null");
            return;
        }
        if (!isNeedTry) {
            tryBindHosts.remove(host.getStrId());
            // Unmarking the last host stops the worker, so no timer runs with nothing to do.
            if (tryBindHosts.isEmpty()) {
                stopTryBindThread();
            }
            return;
        }
        // An already marked host keeps its bean, so its try state and in-flight flag survive
        // re-marking: a host already at SUCCESS or FAIL is not tried again, and only its Host
        // object is refreshed.
        ADMBindBean bindBean = tryBindHosts.get(host.getStrId());
        if (bindBean == null) {
            bindBean = new ADMBindBean();
            bindBean.setIotId(host.getStrId());
            bindBean.setTryState(ADMBindAliConstant.TRY_STATE_NORMAL);
            tryBindHosts.put(host.getStrId(), bindBean);
        }
        bindBean.setHost(host);
        // Does nothing while a worker is already running.
        startTryBindThread();
    }

    /**
     * True while the host is marked, not bound yet and has not failed too often.
     */
    public synchronized boolean isNeedToTryBindDevice(Host host) {
        if (host == null || TextUtils.isEmpty(host.getStrId())) {
            return false;
        }
        ADMBindBean bindBean = tryBindHosts.get(host.getStrId());
        if (bindBean == null || bindBean.getTryState() != ADMBindAliConstant.TRY_STATE_NORMAL) {
            return false;
        }
        // A per-user stored record means the host is already bound, whatever its table state.
        if (ADMBindAliUtils.getBindDeviceById(host.getStrId()) != null) {
            return false;
        }
        return !isOverFailLimit(host.getStrId(), ADMBindAliConstant.TYPE_FAIL_BIND);
    }

    private boolean isOverFailLimit(String strId, int failType) {
        // Reads the stored failure count of this type; a host with no record counts as under the
        // limit.
        ADMBindDeviceFailBean failBean = ADMBindAliUtils.getBindFailDeviceById(strId, failType);
        return failBean != null && failBean.getFailTimes() >= ADMBindAliUtils.FAIL_LIMIT_COUNT;
    }

    private synchronized void startTryBindThread() {
        if (tryBindDisposable != null && !tryBindDisposable.isDisposed()) {
            return;
        }
        tryBindDisposable = Observable.interval(0, TRY_PERIOD_SECONDS, TimeUnit.SECONDS, Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) throws Exception {
                        tryBindOnce();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An exception thrown by a pass ends the interval stream; the disposable
                        // then reports disposed, so the next startTryBindThread creates a new
                        // worker.
                        BCLLog.e("tryBind: " + throwable.getMessage());
                    }
                });
    }

    public synchronized void stopTryBindThread() {
        if (tryBindDisposable != null && !tryBindDisposable.isDisposed()) {
            tryBindDisposable.dispose();
        }
        // Cleared so the next startTryBindThread sees no worker.
        tryBindDisposable = null;
    }

    /**
     * One pass of the worker over the marked hosts. A host with a bind request in flight
     * (isLogon) is skipped until it answers.
     */
    private void tryBindOnce() {
        // Hosts are chosen under the lock, but their SDK calls are made after it is released, so
        // the monitor is not held while requests are issued.
        List<ADMBindBean> pending = new ArrayList<>();
        synchronized (this) {
            Iterator<ADMBindBean> it = tryBindHosts.values().iterator();
            while (it.hasNext()) {
                ADMBindBean bindBean = it.next();
                // Hosts already settled, or still waiting for an answer, are left alone this pass.
                if (bindBean.getTryState() != ADMBindAliConstant.TRY_STATE_NORMAL || bindBean.isLogon()) {
                    continue;
                }
                // Bound by other means since marking: settled as SUCCESS without a call.
                if (ADMBindAliUtils.getBindDeviceById(bindBean.getIotId()) != null) {
                    bindBean.setTryState(ADMBindAliConstant.TRY_STATE_SUCCESS);
                    continue;
                }
                if (isOverFailLimit(bindBean.getIotId(), ADMBindAliConstant.TYPE_FAIL_BIND)) {
                    bindBean.setTryState(ADMBindAliConstant.TRY_STATE_FAIL);
                    continue;
                }
                // Setting the flag before the lock is released keeps the next tick from sending a
                // second request for the same host; onTryBindResult clears it.
                bindBean.setLogon(true);
                pending.add(bindBean);
            }
            // The worker stops itself only when nothing was sent and no host is still NORMAL; a
            // host waiting for its answer is still NORMAL and keeps it alive. Example: the only
            // host has reached the fail limit, turns FAIL in this pass, pending is empty,
            // hasNormalTry is false, and the worker stops.
            if (pending.isEmpty() && !hasNormalTry()) {
                stopTryBindThread();
            }
        }
        for (final ADMBindBean bindBean : pending) {
            final Host host = bindBean.getHost();
            TDDataSDK.getInstance().bindHostDeviceByPK(host, new TDDataSDKLisenter.ListenerEx() {
                @Override
                public void onSuccess(String result) {
                    onTryBindResult(bindBean, true);
                }

                @Override
                public void onFailed(int errCode, String errMsg) {
                    BCLLog.e("bindHostDeviceByPK failed:" + errCode + " " + errMsg);
                    onTryBindResult(bindBean, false);
                }

                @Override
                public void onFailed(int errCode) {
                    BCLLog.e("bindHostDeviceByPK failed:" + errCode);
                    onTryBindResult(bindBean, false);
                }
            });
        }
    }

    /**
     * Reentrant call from inside tryBindOnce's synchronized block.
     */
    private synchronized boolean hasNormalTry() {
        for (ADMBindBean bindBean : tryBindHosts.values()) {
            if (bindBean.getTryState() == ADMBindAliConstant.TRY_STATE_NORMAL) {
                return true;
            }
        }
        return false;
    }

    private synchronized void onTryBindResult(ADMBindBean bindBean, boolean success) {
        // Cleared on both outcomes, so a failed host is sent again on a later tick.
        bindBean.setLogon(false);
        Host host = bindBean.getHost();
        if (success) {
            bindBean.setTryState(ADMBindAliConstant.TRY_STATE_SUCCESS);
            // The stored channel count is the host's own count when the answer arrives.
            ADMBindAliUtils.saveBindDevices(toBindDeviceBean(host, host.getiChannelCount()));
            ADMBindAliUtils.deleteBindFailDevices(host.getStrId(), ADMBindAliConstant.TYPE_FAIL_BIND);
        } else {
            // The bean passed carries only id and type, and the count is kept by ADMBindAliUtils.
            // The stored count is checked afterwards, so the host turns FAIL on the failure that
            // reaches FAIL_LIMIT_COUNT and otherwise stays NORMAL for the next tick.
            ADMBindAliUtils.addBindFailTimes(toFailBean(host.getStrId(), ADMBindAliConstant.TYPE_FAIL_BIND));
            if (isOverFailLimit(host.getStrId(), ADMBindAliConstant.TYPE_FAIL_BIND)) {
                bindBean.setTryState(ADMBindAliConstant.TRY_STATE_FAIL);
            }
        }
    }

    // ------------------------------------------------------------------ channel adjustment

    public synchronized void setNeedAdjustHost(Host host) {
        if (host == null || TextUtils.isEmpty(host.getStrId())) {
            BCLLog.e("setNeedAdjustHost host == null");
            return;
        }
        // Marking again resets an existing entry to not adjusted and takes the target count from
        // the host's current channel count.
        ADMAdjustChannelBean adjustBean = adjustHosts.get(host.getStrId());
        if (adjustBean == null) {
            adjustBean = new ADMAdjustChannelBean();
            adjustHosts.put(host.getStrId(), adjustBean);
        }
        adjustBean.setHost(host);
        adjustBean.setRealChannelCount(host.getiChannelCount());
        adjustBean.setAdjustState(ADMBindAliConstant.STATE_NO_ADJECT);
    }

    /**
     * True when the host, or the NVR whose channel (sub device "&lt;NVR name&gt;_nnnn") it is, is
     * marked for adjustment and not adjusted yet.
     */
    public synchronized boolean isNeedAdjustingChannel(Host host) {
        if (host == null) {
            return false;
        }
        // Skips entries already adjusted or without a host. Example: with NVR "cam" marked, a host
        // named "cam_0003" matches, but "camera_0003" does not, because the prefix includes the
        // underscore.
        for (ADMAdjustChannelBean adjustBean : adjustHosts.values()) {
            if (adjustBean.getAdjustState() != ADMBindAliConstant.STATE_NO_ADJECT || adjustBean.getHost() == null) {
                continue;
            }
            Host adjustHost = adjustBean.getHost();
            if (TextUtils.equals(adjustHost.getStrId(), host.getStrId())) {
                return true;
            }
            String nvrName = adjustHost.getDeviceName();
            if (!TextUtils.isEmpty(nvrName) && !TextUtils.isEmpty(host.getDeviceName())
                    && host.getDeviceName().startsWith(nvrName + "_")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Binds the channels of the host up to realChannelCount. onNoNeedBind when the host already
     * has that many; onBindProgressChange after each answer; onBindSuccess, onBindFail or (the
     * device is outside its binding window) onBindFailNotInWindow at the end.
     */
    public void startManualBindSubDevice(final Host host, final int realChannelCount, final ManualBindSubDeviceCallBack callBack) {
        // Without a callback nothing can be reported, so the call does nothing.
        if (callBack == null) {
            BCLLog.e("startManualBindSubDevice callBack == null");
            return;
        }
        if (host == null || TextUtils.isEmpty(host.getDeviceName()) || TextUtils.isEmpty(host.getProductKey())) {
            BCLLog.e("startManualBindSubDevice host == null");
            callBack.onBindFail();
            return;
        }
        // No target, or already at or above it, counts as adjusted without any SDK call.
        if (realChannelCount <= 0 || host.getiChannelCount() >= realChannelCount) {
            markAdjusted(host);
            callBack.onNoNeedBind();
            return;
        }
        // Names are built for every channel from 1 to realChannelCount, including ones the host
        // already has. The suffix is four lowercase hex digits: for "nvr" with 12 channels the
        // names run "nvr_0001" … "nvr_0009", then "nvr_000a" … "nvr_000c".
        ArrayList<String> deviceNames = new ArrayList<>();
        for (int i = 0; i < realChannelCount; i++) {
            deviceNames.add(String.format("%s_%04x", host.getDeviceName(), (i + 1)));
        }
        // Each call gets its own ManualBind, so its counters are not shared with other calls; the
        // method returns before any answer arrives.
        new ManualBind(host, realChannelCount, callBack).bindRound(deviceNames, 1);
    }

    /**
     * Only a host marked through setNeedAdjustHost has an entry; for others this does nothing.
     */
    private synchronized void markAdjusted(Host host) {
        ADMAdjustChannelBean adjustBean = adjustHosts.get(host.getStrId());
        if (adjustBean != null) {
            adjustBean.setAdjustState(ADMBindAliConstant.STATE_HAVE_ADJECT);
        }
    }

    /**
     * One manual bind: rounds of bindSubDeviceByPK over the names still unbound.
     */
    private class ManualBind {
        private final Host host;
        private final int realChannelCount;
        private final ManualBindSubDeviceCallBack callBack;
        /**
         * Accumulates over all rounds, so progress includes successes from earlier rounds.
         */
        private int bindSuccessCount = 0;
        /**
         * Once set, it stays set: after any not-in-window answer the bind ends with the current
         * round.
         */
        private boolean notInWindow = false;

        ManualBind(Host host, int realChannelCount, ManualBindSubDeviceCallBack callBack) {
            this.host = host;
            this.realChannelCount = realChannelCount;
            this.callBack = callBack;
        }

        /**
         * Sends one bindSubDeviceByPK per name at once. deviceNames is never empty, because the
         * first round has at least one name and retries carry only failed names; this matters
         * because a round ends only when its answers reach that size.
         */
        void bindRound(final List<String> deviceNames, final int round) {
            final List<String> failedNames = new ArrayList<>();
            // A one-element array lets the anonymous listeners share and change a counter.
            final int[] answers = {0};
            for (final String deviceName : deviceNames) {
                TDDataSDK.getInstance().bindSubDeviceByPK(host.getProductKey(), deviceName, new TDDataSDKLisenter.ListenerEx() {
                    @Override
                    public void onSuccess(String result) {
                        onAnswer(true, -1);
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        onAnswer(false, errCode);
                    }

                    @Override
                    public void onFailed(int errCode) {
                        onAnswer(false, errCode);
                    }

                    private void onAnswer(boolean success, int errCode) {
                        boolean roundDone;
                        // Counters and the failed list change under ManualBind's lock, since
                        // answers may come back on different threads; the callbacks run outside
                        // the lock.
                        synchronized (ManualBind.this) {
                            answers[0]++;
                            if (success) {
                                bindSuccessCount++;
                            } else {
                                failedNames.add(deviceName);
                                if (errCode == TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getValue()) {
                                    notInWindow = true;
                                }
                            }
                            // Exactly one answer sees the count reach the size, so endRound runs
                            // once per round.
                            roundDone = answers[0] == deviceNames.size();
                        }
                        // Example: 12 channels and 9 successes in round 1 give progress 9/12;
                        // round 2 retries the 3 failed names, and progress goes on from 9.
                        callBack.onBindProgressChange(bindSuccessCount, realChannelCount);
                        if (roundDone) {
                            endRound(failedNames, round);
                        }
                    }
                });
            }
        }

        private void endRound(final List<String> failedNames, final int round) {
            // Success needs every name of this round to bind, and names that bound in earlier
            // rounds are not sent again. The stored record takes realChannelCount as its channel
            // count.
            if (failedNames.isEmpty()) {
                markAdjusted(host);
                ADMBindAliUtils.saveBindDevices(toBindDeviceBean(host, realChannelCount));
                ADMBindAliUtils.deleteBindFailDevices(host.getStrId(), ADMBindAliConstant.TYPE_FAIL_ADJUST);
                callBack.onBindSuccess();
                return;
            }
            // Gives up after round MAX_BIND_ROUNDS, or at once after a not-in-window answer,
            // recording one adjustment failure; not-in-window takes precedence in the callback.
            if (round >= MAX_BIND_ROUNDS || notInWindow) {
                ADMBindAliUtils.addBindFailTimes(toFailBean(host.getStrId(), ADMBindAliConstant.TYPE_FAIL_ADJUST));
                if (notInWindow) {
                    callBack.onBindFailNotInWindow();
                } else {
                    callBack.onBindFail();
                }
                return;
            }
            // Otherwise only the failed names are retried, 3 seconds later, on the computation
            // scheduler. Example: a name that fails in rounds 1, 2 and 3 ends the bind with
            // onBindFail after round 3.
            Schedulers.computation().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    bindRound(failedNames, round + 1);
                }
            }, 3, TimeUnit.SECONDS);
        }
    }

    // ------------------------------------------------------------------ stored state

    public synchronized void clearBindAndFailDevices() {
        // Empties both tables and the stored records and stops the worker.
        tryBindHosts.clear();
        adjustHosts.clear();
        stopTryBindThread();
        ADMBindAliUtils.clearBindAndFailDevices();
    }

    /**
     * Try-bind passes the host's own channel count; the manual bind passes realChannelCount.
     */
    private static ADMBindDeviceBean toBindDeviceBean(Host host, int channelCount) {
        ADMBindDeviceBean bindDeviceBean = new ADMBindDeviceBean();
        bindDeviceBean.setIotId(host.getStrId());
        bindDeviceBean.setPk(host.getProductKey());
        bindDeviceBean.setDn(host.getDeviceName());
        bindDeviceBean.setProductId(host.getStrProductId());
        bindDeviceBean.setChannelCount(channelCount);
        return bindDeviceBean;
    }

    /**
     * failTimes stays at its default 0; the counting is left to addBindFailTimes.
     */
    private static ADMBindDeviceFailBean toFailBean(String strId, int failType) {
        ADMBindDeviceFailBean failBean = new ADMBindDeviceFailBean();
        failBean.setStrId(strId);
        failBean.setFailType(failType);
        return failBean;
    }
}
