/*
 * Runs paged AI image searches on a device and queues downloads of the matched pictures.
 * getAISearchQueryListWithPageNo looks up the device by UUID, fixes the page size, and shows
 * progress. It then forwards the result, or null on error, to the view together with the caller's
 * isFresh flag. addDownloadSearchImageList prunes the alarm image folder and checks free space and
 * the host's recording flag. It then, on a lazily created single worker thread, queues a download
 * for each match whose local file is missing. onDetach drops the view and context and shuts the
 * worker down, so query callbacks that arrive later return early.
 */
package com.dradatro.aisearch.searchlist.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.basesdk.bean.SmartPicQueryCondition;
import com.mobile.basesdk.bean.SmartPicQueryResult;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.bean.DownloadPic;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.dradatro.aisearch.searchlist.contract.PBMAISearchListContract;
import com.dradatro.aisearch.searchlist.view.PBMSearchSliderTypeListView;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PBMAISearchListPresenter implements PBMAISearchListContract.presenter {

    private Context context;
    /**
     * Cleared in onDetach. Every query callback checks it before use.
     */
    private PBMAISearchListContract.view view;

    private static final int PAGE_SIZE = 20;

    /**
     * Created on the first download request, not in the constructor. A single thread runs the
     * download tasks one after another in submission order.
     */
    private ExecutorService cachedThreadPool;

    public PBMAISearchListPresenter(Context context, PBMSearchSliderTypeListView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onDetach() {
        if (view != null)
            this.view = null;

        if (context != null)
            this.context = null;

        if (cachedThreadPool != null) {
            // shutdown lets already queued tasks finish but accepts no new ones. Nulling the field
            // makes the next download request build a fresh executor.
            cachedThreadPool.shutdown();
            cachedThreadPool = null;
        }
    }

    public void addDownloadSearchImageList(Host logonHost, List<SmartPicQueryResult.MatchElement> alarms) {
        if (alarms == null || alarms.isEmpty()) {
            BCLLog.e("alarms == null || alarms.isEmpty()");
            return;
        }
        if (logonHost == null) {
            BCLLog.e("host is null");
            return;
        }
        // Pruning runs before the space check so that space freed here counts toward it.
        DownloadImageManager.getInstance().deleteBySizeFiles(new File(AppMacro.IMAGE_ALARM_PATH));
        if (DownloadImageManager.getInstance().checkSpaceFull()) {
            BCLLog.i("Disk size less than 500M does not store");
            return;
        }
        // A host with recording disabled gets no downloads at all.
        if (!logonHost.isRecordEnable()) {
            BCLLog.i("!logonHost.isRecordEnable() = " + !logonHost.isRecordEnable());
            return;
        }

        if (cachedThreadPool == null) {
            cachedThreadPool = Executors.newSingleThreadExecutor();
        }

        // The whole list is handled in one task, and exceptions are caught per element, so one bad
        // match does not stop the rest.
        cachedThreadPool.execute(() -> {
            for (int i = 0; i < alarms.size(); i++) {
                try {
                    SmartPicQueryResult.MatchElement matchElement = alarms.get(i);
                    if (matchElement == null) {
                        BCLLog.e("matchElement == null");
                        continue;
                    }
                    String alarmPath = getImagePathById(matchElement.getPath(), matchElement.getChn());
                    // An empty path skips the existence check, so that match is still queued for
                    // download.
                    if (!TextUtils.isEmpty(alarmPath)) {
                        File file = new File(alarmPath);
                        if (file.exists() && file.isFile())
                            continue;
                    }
                    //设置报警信息，发送下载消息
                    DownloadPic downloadPic = new DownloadPic();
                    downloadPic.setStrId(matchElement.getPath());
                    downloadPic.setIotId(logonHost.getStrId());
                    downloadPic.setPath(alarmPath);
                    downloadPic.setType(0);
                    downloadPic.setPicturePath(matchElement.getPath());
                    downloadPic.setAlarmTime(matchElement.getPictime());
                    downloadPic.setiChannelNum(matchElement.getChn());
                    downloadPic.setHost(logonHost);
                    DownloadImageManager.getInstance().addDownloadDevicePic(context, downloadPic);
                } catch (Exception e) {
                    BCLLog.e("Failed to parse data Message : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Keeps only the text before the first dot and appends a suffix. For example, id "abc.jpg"
     * gives IMAGE_PATH + "abc-a.jpg". An empty id gives an empty path.
     */
    private String getImagePathById(String id, int chn) {
        if (TextUtils.isEmpty(id))
            return "";
        String baseDefaultPath = AppMacro.IMAGE_PATH + id.split("\\.")[0] + "-a.jpg";
        return baseDefaultPath;
    }

    @Override
    public boolean isViewAttach() {
        return false;
    }

    @Override
    public void getAISearchQueryListWithPageNo(boolean isFresh, String devInfoUUID, SmartPicQueryCondition queryCondition) {
        if (queryCondition == null) {
            return;
        }
        // Each bad-input case returns silently, with no progress dialog and no view callback.
        if (TextUtils.isEmpty(devInfoUUID)) {
            return;
        }
        if (view == null) {
            return;
        }
        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(devInfoUUID);
        // An unknown device ends the call the same way, before any progress is shown.
        if (device == null) {
            return;
        }
        // 分页查询,每次20张
        queryCondition.setPageSize(PAGE_SIZE);

        view.showMyProgressDialog();
        device.getAISearchQueryListWithPageNo(queryCondition, new TDSDKListener.AISerchQueryResultListener() {
            @Override
            public void onSuccess(SmartPicQueryResult result) {
                if (view == null) {
                    return;
                }
                // isFresh is handed back as received, so the view can match the result to the
                // request that asked for it.
                view.refreSearchResult(isFresh, result);
            }

            @Override
            public void onError(int error) {
                if (view == null) {
                    return;
                }
                // Failure reaches the view as a null result through the same method, not through
                // getSearchQueryListFailed.
                view.refreSearchResult(isFresh, null);
            }
        });
    }
}
