/*
 * Shows the details of one AI picture-search match. initVariables takes the element and host from
 * Intent extras, initView lists the match's face attributes minus any of type "nation", and
 * loadData fills in the time, device and channel before it starts the picture downloads. Downloads
 * run in two steps tracked by currentDownLoad: the big file first, then the element's path. Each
 * picture is cached under AppMacro.IMAGE_PATH and appended to imageUrls, which backs the
 * ViewPager2 pages. The download button saves the picture on the current page to the record list
 * and the media library, after a free-space check and, on older targets, the storage permission.
 */
package com.dradatro.aisearch.detail;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.FaceAttr;
import com.mobile.basesdk.bean.SmartPicQueryResult;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AlbumDownloadUtil;
import com.mobile.commonlibrary.common.utils.DateTimeUtil;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.PermissionsUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.ixmedex.widget.bean.TimeShow;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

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

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * AI搜索详情页面
 */
public class PlayBackAISearchDetailViewActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llBack;
    private TextView tv_time_label,tv_time_value, tv_device_label,tv_device_value,
            tv_channel_label,tv_channel_value;
    private RecyclerView rvAttributes;
    private ImageView ivDownloadPic,ivSearchPic;
    /**
     * Despite its name, this is created on first use as a single-thread executor, so album saves
     * run one at a time in click order; onDestroy shuts it down.
     */
    private ExecutorService cachedThreadPool;
    /**
     * Created on the first permission prompt and reused for later ones.
     */
    private PermissionGetDialog storageDialog;
    /**搜索图片结果**/
    private SmartPicQueryResult.MatchElement mMatchElement;
    /**主机**/
    private Host mHost;
    /**属性列表适配器**/
    private PMSearchAttributeAdapter mAdapter;
    /**
     * Bounds of the retry counter in downloadAliAlarmPic: errors are numbered 1 to 10, and the
     * tenth stops the retries.
     */
    private final int MAX_RETRY_TIME = 10;
    private final int MIN_RETRY_TIME = 1;
    /**
     * Subscription of the download in flight, disposed in onDestroy; each new download overwrites
     * it.
     */
    private Disposable disposable;
    /**
     * Download step: 0 while the big file is handled, 1 once the element's path is handled; the
     * pager is refreshed only in step 1.
     */
    private int currentDownLoad;
    /**
     * Local picture paths in completion order, with an empty string for a failed download; index i
     * is pager page i, which is how the save button finds its file.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Host id used in saved file names; stays empty when no host was passed.
     */
    private String hostId="";
    /**
     * Id of the channel whose number matches the element's channel; stays empty if none matches.
     */
    private String channelId="";
    private ImagePagerAdapter imagePagerAdapter;
    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    @Override
    protected void initVariables() {
        // 获取 Intent 实例
        Intent intent = getIntent();
        // Without an Intent both fields stay null, and initView and loadData then skip all their
        // work.
        if(intent==null){
            return;
        }
        // 提取数据
        mMatchElement = (SmartPicQueryResult.MatchElement) intent.getSerializableExtra("smartQueryResult");
        // Each extra is null when absent and must hold the cast type, or the cast throws.
        mHost = (Host) intent.getSerializableExtra("host");
    }

    /**
     * No presenter is used; the activity does its own loading.
     */
    @Override
    protected void initPresenter() {

    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        ivDownloadPic.setOnClickListener(this);

    }



    /**
     * Empty override, so menu providers registered with a lifecycle state are ignored here.
     */
    @Override
    public void addMenuProvider(@NonNull MenuProvider menuProvider, @NonNull LifecycleOwner lifecycleOwner, @NonNull Lifecycle.State state) {
    }

    @Override
    public int getLayout() {
        return R.layout.activity_play_back_aisearch_detail_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = findViewById(R.id.ll_back);
        TextView textTitle= findViewById(R.id.text_title);
        textTitle.setText(BCLStringUtils.getString(R.string.pbm_details));
        tv_time_label = findViewById(R.id.tv_time_label);
        tv_time_value = findViewById(R.id.tv_time_value);
        tv_device_label = findViewById(R.id.tv_device_label);
        tv_device_value = findViewById(R.id.tv_device_value);
        tv_channel_label = findViewById(R.id.tv_channel_label);
        tv_channel_value = findViewById(R.id.tv_channel_value);
        rvAttributes = findViewById(R.id.rv_attributes);
        ivDownloadPic = findViewById(R.id.iv_download_pic);
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        // With no match element, the attribute list gets no adapter and stays empty.
        if(mMatchElement!=null){
            //加载属性列表
            List<FaceAttr> faceAttrList = mMatchElement.getFaceAttrList();
            // 遍历列表并删除满足条件的元素
            if (faceAttrList != null && !faceAttrList.isEmpty()) {
                // Iterator.remove deletes while walking; calling faceAttrList.remove inside the
                // loop would throw ConcurrentModificationException.
                Iterator<FaceAttr> iterator = faceAttrList.iterator();
                while (iterator.hasNext()) {
                    FaceAttr attr = iterator.next();
                    if (attr != null && TextUtils.equals(attr.getType(), "nation")) {
                        iterator.remove();
                    }
                }
            }
            //加载属性列表
            mAdapter = new PMSearchAttributeAdapter(this, faceAttrList);
            // 设置布局管理器和适配器
            rvAttributes.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false));
            // The adapter receives the filtered list, which may be null when the element has no
            // attributes.
            rvAttributes.setAdapter(mAdapter);
        }
    }

    @Override
    protected void loadData() {
        // Nothing is shown or downloaded without a match element.
        if(mMatchElement==null){
            return;
        }
        //搜索时间
        String pictime =mMatchElement.getPictime();
        if(!TextUtils.isEmpty(pictime)){
            // The 'T' between date and time becomes a space and every 'Z' is dropped, giving a
            // plain display string.
            pictime=pictime.replace("T"," ").replace("Z","");
        }
        tv_time_value.setText(pictime);
        // Without a host, device and channel stay blank and no pager or download is set up.
        if(mHost==null){
            return;
        }
        tv_device_value.setText(mHost.getStrCaption());
        hostId=mHost.getStrId();
        List<Channel> channels=mHost.getChannels();
        // Also returns before the pager is created, so no picture is downloaded for a host without
        // channels.
        if(channels==null||channels.isEmpty()){
            return;
        }
        for(Channel channel:channels){
            // The first channel whose number equals the element's channel number supplies the
            // caption and channelId; if none matches, both keep their defaults.
            if(channel!=null&&channel.getiNum()==mMatchElement.getChn()){
                tv_channel_value.setText(channel.getStrCaption());
                channelId=channel.getStrId();
                break;
            }
        }

        // 初始化适配器并设置
        imagePagerAdapter = new ImagePagerAdapter(new ArrayList<>());
        // The pager starts empty and is filled through updateImages once the second download step
        // reports.
        viewPager.setAdapter(imagePagerAdapter);
        // The tab callback sets nothing, so the tabs only mark pages, one per page.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
        }).attach();
        //下载图片
        startDownloadProcess();
    }
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ll_back) {
            finish();
        } else if(viewId==R.id.iv_download_pic){
            //下载图片
            downloadPic();
        }
    }
    /**
     * 下载图片到相册
     */
    private void downloadPic() {
        // If the SDK reports that the record cannot be saved, a short toast is shown and no
        // permission is asked.
        if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.am_transcoder_not_enough));
            return;
        }
        showGetStoragePermissionDialog();
    }

    /**
     *
     * 显示读写存储权限对话框
     */
    private void showGetStoragePermissionDialog() {
        // TIRAMISU is API 33; when both the app's target and the device are at 33 or above, the
        // save goes ahead without any storage permission check.
        if(this.getApplicationInfo().targetSdkVersion >=33&&Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            onClickSavePicToAlbum();
            return;
        }
        // Below that, the write permission decides: if it is granted the picture is saved at once,
        // otherwise an explanation dialog comes first.
        if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            onClickSavePicToAlbum();
        } else {
            String tips = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_storage_permission_content)) + "\n"
                    +BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy)
                    +BCLStringUtils.getString(R.string.cl_tips_content_user_argment)
                    +BCLStringUtils.getString(R.string.cl_tips_content_five)
                    +BCLStringUtils.getString(R.string.cl_tips_content_privacy);
            // The tips text is built on every call, but only the first dialog uses it because the
            // dialog is created once.
            if (storageDialog == null) {
                storageDialog = new PermissionGetDialog(this, new PermissionGetDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        requestStoragePremission();
                    }

                    @Override
                    public void onClickPrivate() {
                        BCLLog.printActionLog("[showGetAudioPremissionDialog]-onClickPrivate");
                        // The privacy link opens the protocol page with tag 1; the user-agreement
                        // link below uses tag 2.
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 1).navigation();
                    }

                    @Override
                    public void onClickUserArgment() {
                        BCLLog.printActionLog("[showGetAudioPremissionDialog]-onClickUserArgment");
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 2).navigation();
                    }
                }, tips);
            }
            storageDialog.show();
        }
    }
    /**
     * 保存图片到相册
     */
    private void onClickSavePicToAlbum() {
        if(context==null){
            return;
        }
        // 检查imageUrls是否为null以及viewPager是否为null
        if (imageUrls == null || viewPager == null||imageUrls.size()<=viewPager.getCurrentItem()) {
            BCLLog.e("imageUrls == null || viewPager == null || imageUrls.size() <= viewPager.getCurrentItem()");
            ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_device_alarm_pic_not_exists));
            return;
        }
        // One timestamp serves as the title's clock and as the record's start and end time.
        Client_DVR_TIME nowTime = getCurrentTime();
        String srcPath = imageUrls.get(viewPager.getCurrentItem());
        // Title is "device-channel(HH:MM:SS)", with each time field formatted by
        // DateTimeUtil.intFormat.
        String title = tv_device_value.getText().toString() + "-" + tv_channel_value.getText().toString() + "(" + DateTimeUtil.intFormat(nowTime.hour) + ":" + DateTimeUtil.intFormat(nowTime.minute) + ":" + DateTimeUtil.intFormat(nowTime.second) + ")";
        // The current page's path must name an existing file; otherwise only a toast is shown.
        if (!FileUtils.isFileExists(srcPath)) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_device_alarm_pic_not_exists));
            return;
        }
        // 创建线程池
        if (cachedThreadPool == null) {
            cachedThreadPool = Executors.newSingleThreadExecutor();
        }
        // 使用线程池执行任务
        cachedThreadPool.execute(() -> {
            try {
                // The activity may be gone by the time the task runs, so context is checked again.
                if(context==null){
                    BCLLog.e("context == null");
                    return;
                }
                // The destination name joins the image path, host id and current milliseconds, so
                // repeated saves of one picture give distinct files.
                String destPath = AppMacro.IMAGE_PATH + hostId + System.currentTimeMillis() + "-a.jpg";
                File destFile = new File(destPath);
                // 通过Glide获取文件并复制到目标路径
                File sourceFile = Glide.with(context).load(srcPath).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                // Glide resolves the source to a downloaded file, which is then copied to the
                // destination; get() blocks this worker thread until the file is ready.
                FileUtils.copyFile(sourceFile, destFile);
                // 获取源文件的大小
                int strFileSize = FileUtils.getFileSize(srcPath);
                // 添加文件到记录表
                if(channelId!=null){
                    // channelId starts as an empty string, so this branch is skipped only if a
                    // matched channel gave a null id. The record stores the copy's path but the
                    // source's size and path, with nowTime as both start and end.
                    TDDataSDK.getInstance().addRecordFile(title, destPath, nowTime, nowTime, strFileSize, channelId, 1,srcPath);
                    // 保存到媒体库
                    savePictureAlbum(srcPath,tv_device_value.getText().toString()+"-"+tv_channel_value.getText().toString()+"-"+ System.currentTimeMillis(),BCLStringUtils.getString(R.string.pbm_detail_save_suc));
                    // 扫描文件
                    if (context != null) {
                        // Asks the media scanner to index the source file so galleries can list
                        // it.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(new File(srcPath));
                        intent.setData(uri);
                        sendBroadcast(intent);
                    }
                }
            } catch (Exception e) {
                // Any failure, including Glide's, is only printed; the user gets no message.
                e.printStackTrace();
            }
        });

    }
    /**
     * 保存到媒体库
     * @param filePath 文件路径
     * @param fileName 文件名
     * @param tips 保存成功提示
     */
    public void savePictureAlbum(String filePath, String fileName,String tips) {

        // Passes this activity, the source path, a display name and the success text to the shared
        // album helper.
        AlbumDownloadUtil.getInstance().savePictureAlbum(this, filePath,fileName,tips);
    }
    /**
     * 获取当前时间
     *
     * @return 当前时间
     */
    private Client_DVR_TIME getCurrentTime() {
        TimeShow timeShow = new TimeShow();
        Client_DVR_TIME nowTime = new Client_DVR_TIME();

        nowTime.day = timeShow.getDay();
        // The month is stored as TimeShow's month plus one; the other fields are copied unchanged.
        nowTime.month = timeShow.getMonth() + 1;
        nowTime.year = timeShow.getYear();
        nowTime.hour = timeShow.getHour();
        nowTime.minute = timeShow.getMinute();
        nowTime.second = timeShow.getSecond();

        return nowTime;
    }
    /**
     * 申请读写手机存储权限
     */
    private void requestStoragePremission() {
        // Requests the storage permission group; if it is granted, the save runs again from the
        // start of onClickSavePicToAlbum.
        PermissionUtils.permission(PermissionConstants.STORAGE).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                onClickSavePicToAlbum();
            }

            @Override
            public void onDenied() {
                // A denial leads to the settings dialog; passing the read permission selects its
                // storage wording.
                showSetPermissionDialog(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }).request();
    }
    /**
     * Offers to open the system permission screen; the message is the camera text only for CAMERA
     * and the storage text for every other permission.
     */
    public void showSetPermissionDialog(String permission) {
        AssAlertDialog alertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                PermissionsUtils.getInstance().jumpSysPermissionView(PlayBackAISearchDetailViewActivity.this);
            }

            @Override
            public void onCancel() {
            }
        }, BCLStringUtils.getString(R.string.cl_get_permission_request),
                permission.equals(Manifest.permission.CAMERA) ? BCLStringUtils.getString(R.string.cl_camera_permission_request) : BCLStringUtils.getString(R.string.cl_storage_permission_request),
                BCLStringUtils.getString(R.string.cl_cancel),
                BCLStringUtils.getString(R.string.cl_permission_setting));
        alertDialog.show();
    }
    /**
     * 开始下载图片
     */
    private void startDownloadProcess() {
        // Resets the step and drops earlier results, so pages always start from the big file.
        currentDownLoad = 0;
        imageUrls.clear();
        if(mMatchElement==null){
            BCLLog.e("mMatchElement == null");
            return;
        }
        // Step 0 starts with the element's big file name.
        downloadP2PProDevicePic(mMatchElement.getBigFilename(), mHost);
    }
    /**
     * 下载P2PPro设备图片
     *
     * @param filename      文件名
     * @param p2pProDevice P2PPro设备
     */
    private void downloadP2PProDevicePic(String filename, Host p2pProDevice) {
        if (mMatchElement == null) {
            return;
        }
        // Handles an empty name for the current step. Example: if the big file is empty and the
        // path is "x.jpg", the step becomes 1 and x.jpg is processed; at step 1 with an empty
        // path, the pager is refreshed with whatever imageUrls holds.
        if ((currentDownLoad == 0 && TextUtils.isEmpty(filename)) ||
                (currentDownLoad == 1 && TextUtils.isEmpty(mMatchElement.getPath()))) {
            if (currentDownLoad == 0) {
                currentDownLoad = 1;
                String path = mMatchElement.getPath();
                if (!TextUtils.isEmpty(path)) {
                    processDownload(path);
                }
            } else {
                // 更新数据源
                imagePagerAdapter.updateImages(imageUrls);
            }
            return;
        }
        // Without a host the current step is skipped; from step 0 this moves on to the path.
        if (p2pProDevice == null) {
            BCLLog.e("logonHost == null");
            handleNextDownload();
            return;
        }
        processDownload(filename);
    }
    /**
     * 处理下载
     *
     * @param filename 文件名
     */
    private void processDownload(String filename) {
        if(mHost==null){
            return;
        }
        // A cached copy with the same local name is shown at once and the download is skipped.
        String imageName = getMessageImageName(filename);
        if (!TextUtils.isEmpty(imageName)) {
            File imageFile = new File(imageName);
            if (imageFile.exists() && imageFile.isFile()) {
                showSearchResultPic(imageName);
                handleNextDownload();
                return;
            }
        }
        // Downloads over the P2PPRO connection type using the host id as device id, saving to
        // imageName.
        downloadAliAlarmPic(TDEnumeration.ConnType.P2PPRO.getValue(), mHost.getStrId(), filename, imageName);
    }
    /**
     * 处理下一个下载
     */
    private void handleNextDownload() {
        // Only step 0 advances; at step 1 this does nothing, which ends the chain after the second
        // picture.
        if (currentDownLoad == 0) {
            currentDownLoad = 1;
            downloadP2PProDevicePic(mMatchElement.getPath(), mHost);
        }
    }

    /**
     * 获取消息图像名称
     *
     * @param picName 图像名称
     * @return 返回消息图像名称
     */
    private String getMessageImageName(String picName) {
        // Maps a remote name to its local cache path: null gives null, empty gives empty,
        // otherwise the text before the first dot plus "-a.jpg". Example: "ab.cd.jpg" becomes
        // IMAGE_PATH + "ab-a.jpg".
        if (picName == null) {
            return null;
        }
        if (TextUtils.isEmpty(picName)) {
            return "";
        }
        return AppMacro.IMAGE_PATH + picName.split("\\.")[0] + "-a.jpg";
    }
    /**
     * 下载告警图片，失败时重试
     * @param connectType 连接类型
     * @param iotId 设备ID
     * @param picName 图片名称
     * @param finalPath 本地保存路径
     */
    private void downloadAliAlarmPic(int connectType, String iotId, String picName, final String finalPath) {
        // With no picture name or device id nothing is subscribed, so neither the next step nor a
        // pager refresh follows.
        if(TextUtils.isEmpty(picName)){
            BCLLog.e("TextUtils.isEmpty(picName)");
            return;
        }
        if(TextUtils.isEmpty(iotId)){
            BCLLog.e("TextUtils.isEmpty(iotId)");
            return;
        }
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // The SDK reports through a callback; the emitter turns each attempt into either
                // one path or one error.
                TDDataSDK.getInstance().downloadAlarmPicWithIotId(connectType,iotId, picName, 3, new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String path) {
                        if (!TextUtils.isEmpty(path)) {
                            try {
                                File destFile = new File(finalPath);
                                // The SDK's path is loaded through Glide and copied to the cache
                                // path; get() blocks the callback's thread until Glide finishes.
                                File file  = Glide.with(context).load(path).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                                FileUtils.copyFile(file, destFile);
                            } catch (ExecutionException | InterruptedException e) {
                                e.printStackTrace();
                                // tryOnError drops the error if the stream is already disposed,
                                // instead of passing it to RxJava's global error handler.
                                emitter.tryOnError(new Throwable());
                                return;
                            }
                            emitter.onNext(finalPath);
                            emitter.onComplete();
                        } else {
                            emitter.tryOnError(new Throwable());
                        }
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        emitter.tryOnError(new Throwable());
                    }
                });
            }
        }).retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(@NonNull Observable<Throwable> throwableObservable) throws Exception {
                // Each error is paired with the next number from range(1, 10). Worked: errors 1 to
                // 9 each wait 3 seconds and then resubscribe, which makes a new SDK call; the
                // tenth error gets 10, is raised again and reaches onError. So there are at most
                // ten attempts.
                return throwableObservable.zipWith(Observable.range(MIN_RETRY_TIME, MAX_RETRY_TIME), new BiFunction<Throwable, Integer, Integer>() {
                    @Override
                    public Integer apply(Throwable throwable, Integer integer) throws Exception {
                        return integer;
                    }
                }).flatMap(new Function<Integer, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(@NonNull Integer integer) throws Exception {
                        if (integer >= MAX_RETRY_TIME) {
                            return Observable.error(new Throwable());
                        } else {
                            return Observable.timer(3, TimeUnit.SECONDS);
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            // This observer's own subscription, so onComplete can tell whether the shared field
            // still refers to it.
            private Disposable current;
            @Override
            public void onSubscribe(Disposable d) {
                current = d;
                disposable = d;
            }
            @Override
            public void onNext(String resultPath) {
                // Cleared before handleNextDownload, which may subscribe the next download and
                // store that subscription in the field.
                disposable = null;
                showSearchResultPic(resultPath);
                // From step 0, moves to step 1 before starting the path download, so the second
                // result triggers the pager refresh.
                handleNextDownload();
            }

            @Override
            public void onError(Throwable e) {
                disposable = null;
                // A failed download still takes a page slot, as an empty path, and the chain moves
                // on.
                showSearchResultPic("");
                handleNextDownload();
            }
            @Override
            public void onComplete() {
                // onNext may already have started the next download and stored its subscription;
                // only this observer's own entry is cleared.
                if (disposable == current) {
                    disposable = null;
                }
            }
        });
    }

    /**
     * 展示搜索的结果图片路径到图片页面
     */
    private void showSearchResultPic(String resultPath) {
        // In step 0 the path is only stored; the adapter receives it together with step 1's
        // picture.
        imageUrls.add(resultPath);
        if(currentDownLoad==1){
            // 更新数据源
            imagePagerAdapter.updateImages(imageUrls);
        }
    }
    @Override
    protected void onDestroy() {
        // Stops a pending download or retry timer so that no callback reaches the destroyed
        // activity.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        if (cachedThreadPool != null) {
            // shutdown lets a save already queued finish but accepts no new tasks.
            cachedThreadPool.shutdown();
        }
        super.onDestroy();
    }
    @Override
    protected void onDetach() {

    }
}
