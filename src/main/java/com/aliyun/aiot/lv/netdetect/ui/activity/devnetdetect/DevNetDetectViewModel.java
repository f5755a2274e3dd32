/*
 * Drives a device network-detection screen through LiveData fields that the UI observes. The usual
 * order is checkDeviceStatus, which leads to checkSupport only when the device reports online, and
 * then either startDetect for a new run or queryGroupTaskDetail to reload a stored one. Manager
 * callbacks publish results, and repository writes and reads run on the IO scheduler, with their
 * subscriptions kept in one CompositeDisposable. A main-thread timer fakes smooth progress: it
 * creeps progress toward target once per second, and each running callback snaps progress to
 * target and raises target by one step. onCleared cancels pending database work and stops the
 * timer.
 */
package com.aliyun.aiot.lv.netdetect.ui.activity.devnetdetect;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.aliyun.aiot.lv.netdetect.DevNetDetectManager;
import com.aliyun.aiot.lv.netdetect.beans.LvError;
import com.aliyun.aiot.lv.netdetect.beans.devnetdetect.DevNetDetectResultInfo;
import com.aliyun.aiot.lv.netdetect.beans.devnetdetect.DevNetTaskState;
import com.aliyun.aiot.lv.netdetect.beans.devnetdetect.result.DevNetBaseResult;
import com.aliyun.aiot.lv.netdetect.ui.activity.devnetdetect.repository.DevNetDetectRepository;
import com.aliyun.aiot.lv.netdetect.ui.activity.devnetdetect.room.DevNetDatabase;
import com.aliyun.aiot.lv.netdetect.ui.activity.devnetdetect.room.DevNetSubTask;
import com.aliyun.aiot.lv.netdetect.ui.activity.devnetdetect.room.DevNetTask;
import com.aliyun.aiot.lv.netdetect.ui.activity.devnetdetect.room.DevNetTaskWithSubTasks;
import com.aliyun.aiot.lv.netdetect.utils.StringUtil;
import com.aliyun.iot.aep.sdk.log.ALog;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

public class DevNetDetectViewModel extends AndroidViewModel {
    private static final String TAG = "DevNetDetectViewModel";

    private DevNetDetectRepository repository;
    private final Handler handler;
    /**
     * Filter for taskCallback events: startDetect replaces it, so any callback whose task id
     * differs is ignored.
     */
    private String currentTaskId;
    private String currentIotId;
    /**
     * Kept so that onFail can record the failed group task with the same type list it was started
     * with.
     */
    private List<Integer> currentTypes;
    /**
     * Created lazily on the first startDetect and reused for every later run; currentTaskId
     * decides which events it acts on.
     */
    private DevNetDetectManager.DevNetDetectCallback taskCallback;
    private DevNetDetectManager.DevNetDetectCallback historyCallback;
    /**
     * Share of 100 that each finished sub-result is worth, set by initProgress.
     */
    private int step;
    /**
     * Only ever set to false in this class; an online device shows up through supportResult
     * instead.
     */
    public MutableLiveData<Boolean> deviceOnline = new MutableLiveData<>();
    public MutableLiveData<Boolean> supportResult = new MutableLiveData<>();
    public MutableLiveData<LvError> errorResult = new MutableLiveData<>();
    public MutableLiveData<DevNetDetectResultInfo> runningResult = new MutableLiveData<>();
    public MutableLiveData<DevNetDetectResultInfo> loadedResult = new MutableLiveData<>();
    public MutableLiveData<Boolean> finished = new MutableLiveData<>();
    public MutableLiveData<Integer> progressValue = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Value shown to the UI, while target is the cap the timer may creep up to before the next
     * running callback.
     */
    private int progress = 0;
    private int target = 0;
    /**
     * On each tick progress rises by at most 1, and the runnable reposts itself every second until
     * progress reaches 99, after which it stops on its own.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (progress < 99) {
                if (progress < target) {
                    progress++;
                    progressValue.postValue(progress);
                }
                handler.postDelayed(this, 1000);
            }
        }
    };

    public DevNetDetectViewModel(Application application) {
        super(application);

        // Database setup is wrapped in try/catch, so any exception is only logged here.
        try {
            DevNetDatabase database = DevNetDatabase.getInstance(application);
            repository = new DevNetDetectRepository(database.taskDao());
        } catch (Exception e) {
            e.printStackTrace();
            ALog.e(TAG, e.toString());
        }

        // The main looper means the progress runnable always runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        ALog.w(TAG, "onClear");
        // Disposing the pending inserts and queries stops their callbacks from touching LiveData
        // after the model is gone.
        disposables.clear();
        stopProgressTimer();
    }

    private void startProgressTimer() {
        // Removing before posting keeps a restart from running two one-second loops at once; the
        // first tick runs right away.
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
    }

    private void stopProgressTimer() {
        handler.removeCallbacks(progressRunnable);
    }

    public void checkDeviceStatus(String iotId) {
        DevNetDetectManager.getInstance().checkDevStatus(iotId, new DevNetDetectManager.DevStatusCallback() {
            @Override
            public void onFail(int errorCode, String errorMsg) {
                deviceOnline.postValue(false);
            }

            @Override
            public void onSuccess(int onlineStatus) {
                // Any status other than 1 counts as offline; the support check only happens for an
                // online device.
                if (onlineStatus != 1) {
                    deviceOnline.postValue(false);
                } else {
                    checkSupport(iotId);
                }
            }
        });
    }

    public void checkSupport(String iotId) {
        DevNetDetectManager.getInstance().checkDevNetDetectSupport(iotId, new DevNetDetectManager.DevSupportCallback() {
            @Override
            public void onFail(int errorCode, String errorMsg) {
                // 查询失败默认支持
                supportResult.postValue(true);
            }

            @Override
            public void onSuccess(boolean supports) {
                supportResult.postValue(supports);
            }
        });
    }

    public String startDetect(String iotId, List<Integer> types) {
        if (taskCallback == null) {
            taskCallback = new DevNetDetectManager.DevNetDetectCallback() {
                @Override
                public void onRunning(int taskState, DevNetBaseResult currentTaskInfo, DevNetDetectResultInfo detectResultInfo) {
                    ALog.w(TAG, "DevNetDetectCallback,onRunning: hashCode:" + DevNetDetectViewModel.this.hashCode() + "\ttaskState:" + taskState + "\tcurTaskInfo:" + currentTaskInfo);
                    // Drops events that belong to an earlier task started with the same shared
                    // callback.
                    if (!Objects.equals(currentTaskId, detectResultInfo.getTaskId())) {
                        return;
                    }
                    // The sub-result is persisted before the state check, so callbacks with state
                    // 0 are stored too.
                    saveSubTaskResult(currentTaskInfo, detectResultInfo);
                    // A state of 0 is not shown and does not move the progress bar.
                    if (taskState != 0) {
                        runningResult.postValue(detectResultInfo);
                        // Order matters: progress first jumps to the current target, then target
                        // moves one step ahead for the timer to creep toward. With 3 types: 0
                        // creeps to 33, a callback sets 33 and target becomes 66, then 99.
                        syncProgress();
                        advanceProgress();
                    }
                }

                @Override
                public void onFail(String taskId, int errorCode, String errorMsg) {
                    ALog.w(TAG, "DevNetDetectCallback,onFail,taskId:" + taskId + "\terrCode:" + errorCode + "\terrMsg:" + errorMsg);
                    if (!Objects.equals(currentTaskId, taskId)) {
                        return;
                    }
                    errorResult.postValue(new LvError(errorCode, errorMsg));
                    // The timer stops here, but the error code is still saved so a later reload
                    // reports this failure.
                    stopProgressTimer();
                    // 记录失败的任务及错误码
                    saveGroupTask(currentIotId, taskId, currentTypes, errorCode);
                }

                @Override
                public void onComplete(DevNetDetectResultInfo detectResultInfo) {
                    ALog.w(TAG, "DevNetDetectCallback,onComplete: detectResultInfo:" + detectResultInfo);
                    if (!Objects.equals(currentTaskId, detectResultInfo.getTaskId())) {
                        return;
                    }
                    finished.postValue(true);
                    stopProgressTimer();
                }
            };
        }
        currentIotId = iotId;
        currentTypes = types;
        // The manager's returned id becomes the filter key for taskCallback and the key for the
        // stored records.
        currentTaskId = DevNetDetectManager.getInstance().startTask(iotId, types, taskCallback);
        // Stored with a null error code; onFail stores a second record that carries the code.
        saveGroupTask(iotId, currentTaskId, types);
        // The size check keeps initProgress from dividing by zero when the type list is null or
        // empty.
        if (types != null && types.size() > 0) {
            initProgress(types.size());
            startProgressTimer();
        }
        return currentTaskId;
    }

    /**
     * 同步进度
     */
    private void syncProgress() {
        progress = target;
        progressValue.postValue(progress);
    }

    private void saveGroupTask(String iotId, String taskId, List<Integer> types) {
        saveGroupTask(iotId, taskId, types, null);
    }

    /**
     * Runs the insert on the IO scheduler with a formatted local timestamp; success and failure
     * are only logged.
     */
    private void saveGroupTask(String iotId, String taskId, List<Integer> types, Integer errCode) {
        disposables.add(Completable.fromCallable(() -> {
            repository.insertGroupTask(iotId, taskId, types, errCode, StringUtil.timeStamp2Date(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            return null;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    com.aliyun.alink.linksdk.tools.ALog.w(TAG, "insertGroupTask");
                }, e -> {
                    com.aliyun.alink.linksdk.tools.ALog.w(TAG, "insertGroupTask fail," + e);
                }));
    }

    /**
     * Stores one sub-result under the parent task id, with its detect type, its sub-task id, its
     * state and its error message.
     */
    private void saveSubTaskResult(DevNetBaseResult curTaskResult, DevNetDetectResultInfo detectResultInfo) {
        disposables.add(Completable.fromCallable(() -> {
            repository.insertSubTaskResult(detectResultInfo.getTaskId(), curTaskResult.getNetworkDetectType(), curTaskResult.getNetworkDetectTaskId(), curTaskResult.getState(), curTaskResult.getErrorMsg(), StringUtil.timeStamp2Date(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            return null;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    com.aliyun.alink.linksdk.tools.ALog.w(TAG, "insertGroupTask");
                }, e -> {
                    com.aliyun.alink.linksdk.tools.ALog.w(TAG, "insertGroupTask fail," + e);
                }));
    }

    /**
     * A stored group task with a non-null error code is reported as an error instead of being
     * rebuilt.
     */
    public void queryGroupTaskDetail(String iotId, String taskId) {
        disposables.add(repository.queryGroupTask(iotId, taskId)
                .subscribeOn(Schedulers.io())  // 在IO线程中执行后台任务
                .observeOn(AndroidSchedulers.mainThread())  // 在主线程中接收结果
                .subscribe(groupTaskDetail -> {
                    ALog.w(TAG, "queryGroupTasksDetail," + groupTaskDetail.toString());
                    Integer errorCode = groupTaskDetail.task.getErrorCode();
                    if (errorCode != null) {
                        errorResult.postValue(new LvError(errorCode, "error data from db"));
                    } else {
                        showGroupTaskDetail(groupTaskDetail);
                    }
                }, throwable -> {
                }));
    }

    /**
     * Rebuilds a result view from the stored rows: every pending type starts in loading state and
     * is then filled in from its matching sub-task row.
     */
    private void showGroupTaskDetail(DevNetTaskWithSubTasks groupTaskDetail) {
        DevNetDetectResultInfo detectResultInfo = new DevNetDetectResultInfo();
        DevNetTask devNetTask = groupTaskDetail.task;
        detectResultInfo.setTaskId(devNetTask.getTaskId());
        detectResultInfo.setIotId(devNetTask.getIotId());
        List<Integer> allTypes = devNetTask.getPendingDetectTypes();
        detectResultInfo.setPendingDetectTypes(allTypes);
        List<DevNetSubTask> subTasks = groupTaskDetail.subTasks;

        List<Pair<String, Integer>> queryTaskIds = new ArrayList<>();
        for (Integer type : allTypes) {
            // Creates the entry for this type in detectResultInfo, so the posted result lists
            // types in pending-list order.
            DevNetBaseResult taskResult = detectResultInfo.createLoadingStateTask(type);
            DevNetSubTask subTask = findSubTask(subTasks, type);

            if (subTask != null) {
                taskResult.setNetworkDetectTaskId(subTask.getNetworkDetectTaskId());
                Integer state = subTask.getState();
                // A null stored state leaves the entry in its loading state, and that type is not
                // re-queried.
                if (state != null) {
                    int resultCode;
                    // Fail-create states and this one fixed state code keep their stored value;
                    // every other state is reset to 0 and its result is fetched again.
                    if (DevNetTaskState.isStateFailCreate(state) || 1073741856 == state) {
                        // 错误
                        resultCode = state;
                    } else {
                        // 未出错的子任务重新查询结果
                        resultCode = 0;
                        queryTaskIds.add(Pair.create(subTask.getNetworkDetectTaskId(), subTask.getNetworkDetectType()));
                    }
                    taskResult.setState(resultCode);
                }
            } else {
                // 数据库没找到
                taskResult.setState(65536);
            }
        }

        // The stored snapshot is posted first, so the UI can draw it before any re-queried results
        // arrive.
        loadedResult.postValue(detectResultInfo);

        // With nothing left to query, the reload counts as finished at once.
        if (queryTaskIds.size() == 0) {
            finished.postValue(true);
        } else {
            if (historyCallback == null) {
                // Unlike taskCallback, this callback does not compare task ids, so every event it
                // receives updates the UI.
                historyCallback = new DevNetDetectManager.DevNetDetectCallback() {
                    @Override
                    public void onRunning(int taskState, DevNetBaseResult currentTaskInfo, DevNetDetectResultInfo detectResultInfo) {
                        ALog.w(TAG, "devNetHistoryDetectCallback,onRunning: hashCode:" + DevNetDetectViewModel.this.hashCode() + "\ttaskState:" + taskState + "\tcurTaskInfo:" + currentTaskInfo);
                        if (taskState != 0) {
                            runningResult.postValue(detectResultInfo);
                            syncProgress();
                            advanceProgress();
                        }
                    }

                    @Override
                    public void onFail(String taskId, int errorCode, String errorMsg) {
                        ALog.w(TAG, "devNetHistoryDetectCallback,onFail,taskId:" + taskId + "\terrCode:" + errorCode + "\terrMsg:" + errorMsg);
                        errorResult.postValue(new LvError(errorCode, errorMsg));
                        stopProgressTimer();
                    }

                    @Override
                    public void onComplete(DevNetDetectResultInfo detectResultInfo) {
                        ALog.w(TAG, "devNetHistoryDetectCallback,onComplete: detectResultInfo:" + detectResultInfo);
                        finished.postValue(true);
                        stopProgressTimer();
                    }
                };
            }
            // Only the sub-tasks collected above are re-queried, each given as a pair of its
            // sub-task id and detect type.
            DevNetDetectManager.getInstance().queryTaskResults(devNetTask.getIotId(), devNetTask.getTaskId(),
                    queryTaskIds, historyCallback);
            // Progress is scaled to the number of re-queried sub-tasks, which is at least one on
            // this branch.
            initProgress(queryTaskIds.size());
            startProgressTimer();
        }
    }

    /**
     * The timer stops at once here; the LiveData fields are not updated by this method.
     */
    public void cancelDetect(String taskId) {
        DevNetDetectManager.getInstance().cancelTask(taskId);
        stopProgressTimer();
    }

    /**
     * Returns the first row whose detect type matches, or null for a null list or no match.
     */
    private DevNetSubTask findSubTask(List<DevNetSubTask> subTasks, int type) {
        if (subTasks == null) {
            return null;
        }
        for (DevNetSubTask subTask : subTasks) {
            if (subTask.getNetworkDetectType() == type) {
                return subTask;
            }
        }
        return null;
    }

    private void advanceProgress() {
        // Target is capped at 99, so the bar never shows 100 until the finished state takes over.
        target += step;
        if (target > 99) {
            target = 99;
        }
    }

    private void initProgress(int taskSize) {
        // Integer division, so 3 tasks give a step of 33 and 7 tasks give 14. The caller must pass
        // a positive size.
        step = 100 / taskSize;
        target = step;
        progress = 0;
    }
}
