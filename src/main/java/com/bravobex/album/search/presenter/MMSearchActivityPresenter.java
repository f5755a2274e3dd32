/*
 * Loads record files for the search page off the main thread and renames each one after the host
 * and channel it was recorded on. It then keeps only pictures or only recordings, depending on the
 * album page currently selected, and hands the list to the view on the main thread. getAllFile
 * fills the shared listHost and recodeFiles fields and stores its subscription in mDisposable,
 * which onDetach disposes. The date-range search and the time-order check run synchronously on the
 * caller's thread.
 */
package com.bravobex.album.search.presenter;

import android.content.Context;

import com.bravobex.album.album.view.MMAlbumActivity;
import com.bravobex.album.search.contract.MMSearchActivityContract;
import com.bravobex.album.search.model.MMSearchActivityModel;
import com.mobile.common.vo.RecodeFile;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MMSearchActivityPresenter implements MMSearchActivityContract.MMSearchActivityPresenter {

    private MMSearchActivityContract.MMSearchActivityView mView;
    private MMSearchActivityModel model;
    /**
     * Fetched on the first getAllFile run and not fetched again while non-null.
     */
    private List<Host> listHost;
    /**
     * Full file list from the latest getAllFile run, written on the worker thread; it holds every
     * file from before the picture/recording filter.
     */
    private ArrayList<RecodeFile> recodeFiles;
    private Context mContext;
    /**
     * Subscription of the latest getAllFile call; a second call overwrites it, so onDetach
     * disposes only the newest one.
     */
    private Disposable mDisposable;

    public MMSearchActivityPresenter(MMSearchActivityContract.MMSearchActivityView mView,Context context) {
        this.mView = mView;
        model = new MMSearchActivityModel();
        mContext=context;
    }

    /**
     * 获取全部录像文件
     */
    @Override
    public void getAllFile() {
        // The emitter body runs on a new thread because of subscribeOn below, so the blocking SDK
        // calls do not hold up the UI.
        Observable.create(new ObservableOnSubscribe<List<RecodeFile>>() {
            @Override
            public void subscribe(ObservableEmitter<List<RecodeFile>> e) throws Exception {
                if (listHost == null) {
                    listHost = TDDataSDK.getInstance().getHosts();
                }
                recodeFiles = TDDataSDK.getInstance().getAllRecordFiles();
                e.onNext(recodeFiles);
                e.onComplete();
            }
        }).filter(new Predicate<List<RecodeFile>>() {
            @Override
            public boolean test(List<RecodeFile> list) throws Exception {
                // An empty list passes through, so the view receives an empty result. A null list
                // never reaches this
                // point, because RxJava 2 turns onNext(null) into onError.
                return list != null;
            }
        }).flatMap(new Function<List<RecodeFile>, ObservableSource<List<RecodeFile>>>() {
            @Override
            public ObservableSource<List<RecodeFile>> apply(List<RecodeFile> recodeFiles) throws Exception {
                // Renames the files in place before filtering, so the objects held in recodeFiles
                // carry the new names too.
                reloadData(recodeFiles);
                List<RecodeFile> tmps = new ArrayList<>();
                for (RecodeFile recodeFile: recodeFiles) {
                    // Type 1 is kept only on album page 0 and every other type only on page 1. For
                    // example, with page 1 selected, files of types 1, 2, 1 yield just the type-2
                    // file, and any other page value yields an empty list.
                    if (recodeFile.getiFileType() == 1) {//图片
                        if (MMAlbumActivity.selectPagePosition == 0) {
                            tmps.add(recodeFile);
                        }
                    }else{
                        if (MMAlbumActivity.selectPagePosition == 1) {//录像
                            tmps.add(recodeFile);
                        }
                    }
                }
                return Observable.just(tmps);
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<RecodeFile>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onNext(List<RecodeFile> recodeFiles) {
                 mView.getRecordFileSuccess(recodeFiles);
            }

            @Override
            public void onError(Throwable e) {
                // A failed load only hides the progress dialog; getRecordFileSuccess is not
                // called.
                mView.hiddenProgressDialog();
            }

            @Override
            public void onComplete() {
                mView.hiddenProgressDialog();
            }
        });
    }

    @Override
    public Observable<List<RecodeFile>> getSeniorSearch(String startDateTime,
                                                        String endDateTime,String[] strSupportDataType) {
        //创建被观察者Observable
        return Observable.just(this.model.getSeniorSearch(startDateTime,endDateTime,strSupportDataType));
    }

    /**
     * 重新赋值显示内容
     */
    @Override
    public void reloadData(List<RecodeFile> recodeFiles) {
        // Null input is ignored. A file whose channel id matches no channel of any host keeps its
        // existing name.
        if (recodeFiles == null) {
            return;
        }
       // Fetched from the SDK on every call rather than taken from listHost.
       List<Host> list = model.getAllHostList();
        for (RecodeFile recodeFile : recodeFiles) {
            if (recodeFile == null) {
                continue;
            }
            // Ends the host loop after a match, so the first matching host and channel win.
            boolean isFound = false;
            for (Host host : list) {
                if (host == null) {
                    continue;
                }
                List<Channel> channels = host.getChannels();
                for (Channel channel : channels) {
                    if (channel == null) {
                        continue;
                    }
                    if (recodeFile.getStrChannelId().equals(channel.getStrId())) {
                        // The name becomes host caption, a dash, channel caption, then the start
                        // time in brackets, e.g. host "Gate" and channel "Cam1" give
                        // "Gate-Cam1(<start time>)".
                        recodeFile.setStrFileName(host.getStrCaption() + "-" + channel.getStrCaption() + "(" + recodeFile.getStrStartTime() + ")");
                        isFound = true;
                        break;
                    }
                }
                if (isFound) {
                    break;
                }
            }
        }
    }

    @Override
    public boolean getCurrentTime(String startTime, String endTime) {
        // A new formatter is built per call because SimpleDateFormat is not thread-safe; both
        // strings must follow this pattern to parse.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d1 = df.parse(startTime);
            Date d2 = df.parse(endTime);
            // True only when the start is strictly later than the end, e.g. start 12:00:00 and end
            // 11:00:00 on the same day; equal times or the right order give false.
            if (d1.getTime() > d2.getTime()) return true;
        } catch (ParseException e) {
             e.printStackTrace();
             // An unparsable string in either argument also gives false, the same result as a
             // range in the right order.
             return false;
        }
        return false;
    }

    @Override
    public boolean isViewAttach() {
        // Always reports the view as not attached, whatever mView holds.
        return false;
    }

    @Override
    public void onDetach() {
        // Disposing stops a pending getAllFile result from reaching the view; the isDisposed check
        // makes repeated calls harmless.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
