/*
 * Loads the album's recorded files off the main thread, renames each from its host and channel
 * captions, and splits them into picture and video lists that keep only entries whose file exists
 * on disk. The view is told through getRecordFileSuccess and then reads the lists through
 * getPhotoFiles and getVideoFiles. Deleting runs on a background thread and reloads through
 * getAllFile when it succeeds. Every subscription goes into one CompositeDisposable that onDetach
 * clears, and each load or delete shows the view's progress dialog until it completes or fails.
 */
package com.bravobex.album.album.presenter;

import android.content.Context;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bravobex.R;
import com.bravobex.album.album.contract.MMAlbumContract;
import com.bravobex.album.album.model.MMAlbumModel;
import com.bravobex.album.bean.ShareType;
import com.mobile.common.vo.RecodeFile;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

/**
 * @描述 相册Presenter
 */
public class MMAlbumPresenter implements MMAlbumContract.MMAlbumPresenter {
    private MMAlbumContract.MMAlbumView mView;
    private MMAlbumContract.MMAlbumModel model;
    /**
     * Filled once by getAllFile and then reused; reloadData does not read it and fetches its own
     * host list on every call.
     */
    private List<Host> listHost;
    private Timer mTimer;
    /**
     * File type value for pictures; getAllFile treats any other type as video.
     */
    private final int PIC = 1; //图片类型
    /**
     * Both lists stay null until the first load reaches the flatMap, and each load replaces them
     * with new lists, so a list the view took earlier does not see later loads.
     */
    private ArrayList<RecodeFile> files;
    private ArrayList<RecodeFile> videos;
    private Context mContext;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public MMAlbumPresenter(MMAlbumContract.MMAlbumView view, Context context) {
        mView = view;
        model = new MMAlbumModel(this);
        mContext = context;
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    @Override
    public void onDetach() {
        // clear disposes the current subscriptions but leaves the composite usable, so later loads
        // on this presenter can still add to it.
        mDisposables.clear();
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 重载数据
     *
     * @param list
     */
    public void reloadData(List<RecodeFile> list) {
        // Works in place: it changes the names of the given items and returns nothing.
        if (null == list) return;
        List<Host> listHost;
        listHost = model.getAllHostList(mContext);
        for (RecodeFile mediaFile : list) {
            if (null != mediaFile) {
                boolean isFound = false;
                for (Host bcr : listHost) {
                    if (null == bcr) continue;
                    List<Channel> listChannel = bcr.getChannels();
                    for (Channel channel : listChannel) {
                        // The first channel, across all hosts, whose id equals the file's channel
                        // id names the file; host "Door", channel "Cam1" and start "12:00" give
                        // "Door-Cam1(12:00)".
                        if (null != channel && mediaFile.getStrChannelId().equals(channel.getStrId())) {
                            mediaFile.setStrFileName(bcr.getStrCaption() + "-" + channel.getStrCaption() + "(" + mediaFile.getStrStartTime() + ")");
                            isFound = true;
                            break;
                        }
                    }
                    // Leaves the host loop as soon as a match is found, so later hosts cannot
                    // overwrite the name.
                    if (isFound)
                        break;
                }

                if (!isFound) {
                    // Unmatched files get their start time appended only when the name has no "("
                    // yet, so reloading the same items does not append it twice, while matched
                    // names are rebuilt in full each time.
                    if (mediaFile.getStrFileName()!=null&&!mediaFile.getStrFileName().contains("("))
                        mediaFile.setStrFileName(mediaFile.getStrFileName() + "(" + mediaFile.getStrStartTime() + ")");
                }
            }
        }
    }

    /**
     * 删除数据
     *
     * @param selectList
     */
    @Override
    public void deleteItems(List<RecodeFile> selectList) {
        Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                // Ids are stored as strings and parsed here; an exception thrown in this loop
                // reaches onError, and files deleted before it stay deleted.
                for (RecodeFile file : selectList) {
                    model.deleteFile(Integer.parseInt(file.getStrId()));
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                        // onSubscribe runs synchronously on the thread that calls deleteItems,
                        // before any delete starts.
                        mView.showMyProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                        mView.hiddenProgressDialog();
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_alarm_message_plan_delete_success));
                        // Reloads the lists after a delete; getAllFile shows and hides its own
                        // progress dialog.
                        getAllFile();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hiddenProgressDialog();
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_alarm_message_plan_delete_failed));
                    }
                });
    }

    @Override
    public void getAllFile() {
        Observable.create(new ObservableOnSubscribe<List<RecodeFile>>() {
            @Override
            public void subscribe(ObservableEmitter<List<RecodeFile>> emitter) throws Exception {
                // Hosts are read once, through the view's context, and kept for the rest of the
                // presenter's life.
                if (null == listHost) {
                    listHost = model.getAllHostList(mView.getContext());
                }
                emitter.onNext(model.getAllFile());
                emitter.onComplete();
            }
        }).delay(1, TimeUnit.SECONDS)
                .flatMap(new Function<List<RecodeFile>, ObservableSource<List<RecodeFile>>>() {
                    // Runs after the one-second delay, on the computation scheduler that delay
                    // uses by default, so renaming and disk checks stay off the main thread.
                    @Override
                    public ObservableSource<List<RecodeFile>> apply(List<RecodeFile> list) throws Exception {
                        reloadData(list);
                        files = new ArrayList<>();
                        videos = new ArrayList<>();
                        for (RecodeFile temp:list) {
                            // Pictures are checked by their image path and all other types by
                            // their save path; a null or empty path, or a file not on disk, drops
                            // the entry from both lists.
                            if (temp.getiFileType()== PIC){
                               File file = FileUtils.getFileByPath(temp.getStrImage());
                               if (temp.getStrImage()!=null&&!"".equals(temp.getStrImage()) && null!=file && file.exists()){
                                   files.add(temp);
                                }
                            }else {
                               File file = FileUtils.getFileByPath(temp.getStrSavePath());
                               if (temp.getStrSavePath()!=null&&!"".equals(temp.getStrSavePath()) && null!=file && file.exists()){
                                   videos.add(temp);
                                }
                            }
                        }
                        // The full unfiltered list is passed on, but the observer ignores it and
                        // uses only the signal.
                        return Observable.just(list);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<RecodeFile>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                        mView.showMyProgressDialog();
                    }

                    @Override
                    public void onNext(List<RecodeFile> files) {
                        // The view must pull the filtered lists from getPhotoFiles and
                        // getVideoFiles after this call.
                        mView.getRecordFileSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load shows no message; the lists keep whatever the last
                        // assignment left in them.
                        mView.hiddenProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                        mView.hiddenProgressDialog();
                    }
                });

    }

    @Override
    public List<ShareType> getShareTypes() {
        List<ShareType> fileTypes = new ArrayList<>();
        // Builds exactly two tabs, oid "0" for pictures and "1" for videos, none selected; the
        // pager adapter titles pages by position, so its fragments must follow this order.
        for (int i = 0; i < 2; i++) {
            ShareType fileType = new ShareType();
            fileType.setOid(String.valueOf(i));
            fileType.setSelect(false);
            if (i == 0) {
                fileType.setName(BCLStringUtils.getString(R.string.mm_album_picture));
            } else {
                fileType.setName(BCLStringUtils.getString(R.string.mm_album_video));
            }
            fileTypes.add(fileType);
        }
        return fileTypes;
    }

    @Override
    public ArrayList<RecodeFile> getPhotoFiles() {
        // Returns the list itself, or null if no load has reached the filtering step yet.
        return files;
    }

    @Override
    public ArrayList<RecodeFile> getVideoFiles() {
        return videos;
    }


}
