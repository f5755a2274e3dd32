/*
 * Full-screen pager that shows the recorded videos and snapshots of a shared list one at a time,
 * and lets the user rotate, share, save to the device or delete the current item. onCreate reads
 * the intent extras to pick the backing list and start position, then builds the pager; the page
 * callbacks keep the static index, the title texts and the toolbars in step with the visible item.
 * Share and save first pass through a storage-permission gate, then hand the work to the
 * presenter, which calls back through the view contract (for example the password dialog).
 * Deleting or going back reports an isNeedRefresh flag to the caller through setResult.
 */
package com.bravobex.album.img.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bravobex.R;
import com.bravobex.album.album.view.MMAlbumActivity;
import com.bravobex.album.img.contract.MMImageDetailsContract;
import com.bravobex.album.img.presenter.MMImageDetailsPresenter;
import com.bravobex.album.search.view.MMSearchActivityActivity;
import com.bravobex.album.video.MdlgVideoEncryptController;
import com.bravobex.album.video.MfrmLocalPlayController;
import com.bravobex.common.view.PhotoViewPager;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.eventbus.RefreshLocalFileListMessage;
import com.mobile.commonlibrary.common.mvp.base.BaseFragmentActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.PermissionsUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.CommomDialog;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @description: 图片显示界面
 */
public class MMImageDetailsActivity extends BaseFragmentActivity implements ImageViewPagerAdapter.ViewPagerAdapterDeleget,
        View.OnClickListener, ViewPager.OnPageChangeListener, MMImageDetailsContract.MMImageDetailsView {

    /**
     * Position of the shown item in list. It is static, so it keeps its value between launches
     * until getBundle overwrites it, and it is updated by onPageSelected and read by rotate,
     * delete, share and save.
     */
    public static int index;
    private ImageViewPagerAdapter pagerAdapter;
    private TextView nameText, dateText;
    private ImageView fileManageTurnLeftImg, fileManageShareImg, imgFileDownLoadToLocal;
    /**
     * Page fragment last reported by the adapter through onItemChange; rotation acts on it, and it
     * is null until the adapter reports one.
     */
    private ImageFragment fragment;
    private PhotoViewPager viewPager;
    private RelativeLayout fileManageShowImgTitleRL, fileManageShowImgBottomRL;
    /**
     * getBundle replaces this with a reference to another screen's static list, so removing an
     * item here also removes it from that list.
     */
    private List<RecodeFile> list = new ArrayList<>();
    /**
     * Taken from the "tag" extra, default 1. On delete, 1 removes by record id and stays in the
     * pager, 0 removes by path and closes, 2 removes the download record plus the file record and
     * closes; other values do nothing on confirm.
     */
    private int fromView;
    /**
     * mIsNeedRefresh is set after a successful delete in modes 1 and 2 and returned by
     * setResultInfo. isShare is read by onKeyDown. isStart mirrors whether the toolbars are shown
     * and is checked by zoomOpen.
     */
    private boolean mIsNeedRefresh, isShare, isStart = true;
    /**
     * Read only by the fromView 2 delete path.
     */
    private String downLoadRecordId;
    /**
     * When non-empty, replaces the derived title for every page.
     */
    private String showFileName;
    private MMImageDetailsPresenter presenter;
    /**
     * Password dialog for encrypted video; at most one is kept, and it is dismissed in onDestroy.
     */
    private MdlgVideoEncryptController mdlgVideoDecrypt;
    private PermissionGetDialog storageDialog;
    /**
     * Pending action for the permission dialog (0 share, 1 save). The dialog's listener is built
     * once, so onOk reads this field to get the action of the latest request.
     */
    private int storageDialogType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getBundle must run before init, because init builds the adapter from list and index.
        super.onCreate(savedInstanceState);
        getBundle();
        init();
        addListener();
    }

    private void getBundle() {
        Intent intent = getIntent();
        // With no intent, list stays the empty ArrayList and index keeps its previous static
        // value.
        if (intent != null) {
            // Search results and album browsing each keep their own static list; the flag selects
            // which one is paged.
            boolean isFromSearch = intent.getBooleanExtra("isFromSearch", false);
            if (isFromSearch) {
                list = MMSearchActivityActivity.mSearchedList;
            } else {
                list = MMAlbumActivity.list;
            }
            // Replaces both the local list and MMAlbumActivity.list with the serialized list from
            // the intent, so code that later reads the album list sees the same items. If the
            // extra is absent, both become null.
            boolean isFromCatch = intent.getBooleanExtra("isFromCatch", false);
            if (isFromCatch) {
                MMAlbumActivity.list = list = (ArrayList<RecodeFile>) getIntent().getSerializableExtra("RecordFiles");
            }
            // Defaults are the first item and delete mode 1.
            index = intent.getIntExtra("index", 0);
            fromView = intent.getIntExtra("tag", 1);

            downLoadRecordId = intent.getStringExtra("downLoadRecordId");
            showFileName = intent.getStringExtra("showFileName");
        }
    }

    private void init() {
        viewPager = (PhotoViewPager) findViewById(R.id.pager_activity_filedetails);
        ImageView fileManageShowImgTitleMenuBackImg = (ImageView) findViewById(R.id.img_showimgview_titlemenu_back);
        fileManageTurnLeftImg = (ImageView) findViewById(R.id.img_showimgview_turn_left);
        fileManageShareImg = (ImageView) findViewById(R.id.img_showimgview_bottom_share);
        TextView fileManageDeleteTxt = (TextView) findViewById(R.id.img_showimgview_bottom_delete);
        fileManageShowImgTitleRL = (RelativeLayout) findViewById(R.id.linearlayout_showimgview_titlemenu);
        fileManageShowImgBottomRL = (RelativeLayout) findViewById(R.id.relativelayout_showimgview_bottommenu);
        RelativeLayout fileManageShowImgTitleMenuBackRL = (RelativeLayout) findViewById(R.id.rl_showimgview_titlemenu_back);
        dateText = (TextView) findViewById(R.id.filemanage_localplay_time);
        nameText = (TextView) findViewById(R.id.filemanage_localplay_name);
        // Keeps only the neighbouring pages alive on each side of the visible one.
        viewPager.setOffscreenPageLimit(1);
        pagerAdapter = new ImageViewPagerAdapter(getSupportFragmentManager());
        // The adapter receives the same list reference, so later removals must be followed by
        // updateData to keep it in step.
        pagerAdapter.initData(list);
        viewPager.setAdapter(pagerAdapter);
        // The current item is set before the labels so that the page and the title agree from the
        // start.
        viewPager.setCurrentItem(index);
        imgFileDownLoadToLocal = (ImageView) findViewById(R.id.img_showimgview_bottom_download_local);
        // The labels are filled only when index is inside the list; otherwise they stay blank
        // until the first scroll callback.
        if (list != null && list.size() > index) {
            setDateText(BCLStringUtils.format("%s %s", list.get(index).getStrStartDate(), list.get(index).getStrStartTime()));
            String strFileName = list.get(index).getStrFileName();
            // Removes a trailing bracket suffix from the name, so "clip(2).jpg" has "(" at 4 and
            // becomes "clip". A name with no "(" or with "(" at position 0 is kept whole.
            int indexNum = strFileName.lastIndexOf("(");
            if (indexNum > 0) {
                strFileName = strFileName.substring(0, indexNum);
            }
            if (!TextUtils.isEmpty(showFileName)) {
                strFileName = showFileName;
            }
            nameText.setText(strFileName);
            // Type 0 is a video: both bars are forced visible and rotate is hidden, since only
            // images can be turned.
            if (list.get(index).getiFileType() == 0) {
                fileManageShowImgTitleRL.setVisibility(View.VISIBLE);
                fileManageShowImgBottomRL.setVisibility(View.VISIBLE);
                fileManageTurnLeftImg.setVisibility(View.GONE);
            } else {
                fileManageTurnLeftImg.setVisibility(View.VISIBLE);
            }
        }
        // Registers this activity as the adapter's delegate for the zoom, item-change and
        // photo-click callbacks.
        pagerAdapter.setOnZoom(this);
        fileManageShowImgTitleMenuBackImg.setOnClickListener(this);
        fileManageShowImgTitleMenuBackRL.setOnClickListener(this);
        fileManageTurnLeftImg.setOnClickListener(this);
        fileManageShareImg.setOnClickListener(this);
        fileManageDeleteTxt.setOnClickListener(this);
        imgFileDownLoadToLocal.setOnClickListener(this);
        viewPager.setOnClickListener(this);
        viewPager.setOnPageChangeListener(this);
    }

    private void setDateText(String format) {
        if (TextUtils.isEmpty(format)) {
            dateText.setText("");
        }
        // Passes the combined date and time through AppUtils.formatSpecialDate before showing it.
        dateText.setText(AppUtils.formatSpecialDate(format, this));
    }

    @Override
    public void zoomOpen() {
        // Locks paging while an image is zoomed, so that swipes pan the image instead of changing
        // page.
        viewPager.setLocked(true);
        // The bars are hidden only when they are currently shown and the item is an image. isStart
        // becomes false, so later zooms do not toggle them back on.
        if (!isStart) {
            return;
        }
        if (list.get(index).getiFileType() != 0) {
            isStart = false;
            toggleControllBar();
        }
    }

    @Override
    public void zoomClose() {
        // Unlocks paging once zoom ends; the bars stay as they are.
        viewPager.setLocked(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_showimgview_titlemenu_back || id == R.id.img_showimgview_titlemenu_back) {
            // 返回
            setResultInfo();
            MMImageDetailsActivity.this.finish();
        } else if (R.id.img_showimgview_turn_left == v.getId()) {//左旋转
            if (fragment != null) {
                if (list.get(index).getiFileType() != 0) {
                    // Adding 270 modulo 360 turns the image a quarter turn to the left: 0→270,
                    // 270→180, 90→0. Videos (type 0) are ignored.
                    fragment.rotate(this, (fragment.getRotation() + 270) % 360);
                }

            }
        } else if (id == R.id.img_showimgview_bottom_share) {//分享
            // Ignores rapid repeated taps so that one share does not start twice.
            if (AppUtils.isContinuousClick()) {
                return;
            }
            //判断权限
            showGetStoragePermissionDialog(0);
        } else if (R.id.img_showimgview_bottom_delete == v.getId()) {//删除
            final CommomDialog dialog = new CommomDialog(this,
                    R.style.dialog);
            dialog.show();
            String deleteTip = BCLStringUtils.getString(R.string.mm_album_delete_file_issure);
            // The download screen (mode 2) uses its own confirmation text.
            if (fromView == 2) {
                deleteTip = BCLStringUtils.getString(R.string.mm_download_delete_file_issure);
            }
            dialog.setTitle(deleteTip);
            //移动要删除的文件在RecordList中的位置
            dialog.setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog) {
                    int fileId;
                    // Clamps a stale position to the last item: with size 3 and index 3, index
                    // becomes 2.
                    if (list.size() <= index) {
                        index = list.size() - 1;
                    }
                    RecodeFile recordFile = list.get(index);

                    if (fromView == 1) {
                        fileId = Integer.parseInt(recordFile.getStrId());
                        // The presenter reports success as 0; any other value is treated as
                        // failure and nothing is removed.
                        if (presenter.deleteRecordFile(fileId) != 0) {
                            BCLLog.e("delete" + recordFile.getStrId() + "fail");
                            ToastUtils.showLong(BCLStringUtils.getString(R.string.mm_alarm_message_plan_delete_failed));
                        } else {
                            ToastUtils.showLong(BCLStringUtils.getString(R.string.mm_alarm_message_plan_delete_success));
                            // Tells list screens to reload before the files on disk are deleted.
                            EventBus.getDefault().post(new RefreshLocalFileListMessage());
                            FileUtils.deleteFiles(recordFile.getStrSavePath());
                            if (!TextUtils.isEmpty(recordFile.getStrImage())) {
                                FileUtils.deleteFiles(recordFile.getStrImage());
                            }
                            mIsNeedRefresh = true;
                            // After removal the adapter is reset and the same position is
                            // reselected, which now holds the item that followed the deleted one.
                            list.remove(index);
                            pagerAdapter.updateData(list);
                            viewPager.setAdapter(pagerAdapter);
                            viewPager.setCurrentItem(index);
                            pagerAdapter.notifyDataSetChanged();
                            // If the last item was removed, index equals the new size and
                            // selection moves back by one. For example, with size 3, deleting
                            // index 2 leaves size 2, so onPageSelected(1) runs. Otherwise the same
                            // position is reselected to refresh the toolbars.
                            if (index == list.size() && list.size() != 0) {
                                onPageSelected(list.size() - 1);
                            } else {
                                onPageSelected(index);
                            }
                            // With no items left, the pager closes and reports the refresh flag.
                            if (list == null || list.size() == 0) {
                                setResultInfo();
                                MMImageDetailsActivity.this.finish();
                            }
                        }
                    } else {
                        if (fromView == 0) {
                            String filePathDelete;
                            // The path used to find the record depends on the type: videos use the
                            // save path, images use the image path.
                            if(recordFile.getiFileType() == 0){
                                filePathDelete = recordFile.getStrSavePath();
                            }else {
                                filePathDelete = recordFile.getStrImage();
                            }
                            if (presenter.deleteRecordFileByPath(filePathDelete) != 0) {
                                BCLLog.e("delete" + recordFile.getStrId() + "fail");
                                ToastUtils.showLong(BCLStringUtils.getString(R.string.mm_alarm_message_plan_delete_failed));
                            } else {
                                ToastUtils.showLong(BCLStringUtils.getString(R.string.mm_alarm_message_plan_delete_success));
                                EventBus.getDefault().post(new RefreshLocalFileListMessage());
                                FileUtils.deleteFiles(recordFile.getStrSavePath());
                                if (!TextUtils.isEmpty(recordFile.getStrImage())) {
                                    FileUtils.deleteFiles(recordFile.getStrImage());
                                }
                                finish();
                            }
                        } else {
                            if (fromView == 2) {
                                // Both deletions run before the check, and their codes are summed,
                                // so any non-zero code counts as failure.
                                int deleteCount = presenter.deleteDownLoadRecordByID(downLoadRecordId) + presenter.deleteRecordFileByPath(recordFile.getStrSavePath());
                                if (deleteCount != 0) {
                                    BCLLog.e("delete" + recordFile.getStrId() + "fail");
                                    ToastUtils.showLong(BCLStringUtils.getString(R.string.mm_alarm_message_plan_delete_failed));
                                } else {
                                    EventBus.getDefault().post(new RefreshLocalFileListMessage());
                                    FileUtils.deleteFiles(recordFile.getStrSavePath());
                                    if (!TextUtils.isEmpty(recordFile.getStrImage())) {
                                        FileUtils.deleteFiles(recordFile.getStrImage());
                                    }
                                    mIsNeedRefresh = true;
                                    ToastUtils.showLong(BCLStringUtils.getString(R.string.mm_alarm_message_plan_delete_success));
                                    setResultInfo();
                                    MMImageDetailsActivity.this.finish();
                                }
                            }
                        }
                    }
                }
            });
        } else if (R.id.pager_activity_filedetails == v.getId()) {
            //设置布局显示隐藏
            toggleControllBar();
        } else if (R.id.img_showimgview_bottom_download_local == v.getId()) {//下载到本地
            if (AppUtils.isContinuousClick()) {
                return;
            }
            //判断权限
            showGetStoragePermissionDialog(1);
        }
    }

    private void setResultInfo() {
        Intent intentResult = new Intent();
        intentResult.putExtra("isNeedRefresh", mIsNeedRefresh);
        // The result is always RESULT_OK; only the isNeedRefresh extra tells the caller whether
        // anything was deleted.
        setResult(RESULT_OK, intentResult);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back press is handled; auto-repeat events fall through. While isShare is
        // true the key is not consumed and the default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isShare) {
                return false;
            }
            setResultInfo();
            finish();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClickPhotoView(RecodeFile itemId) {
        // The choice follows the current index, not the tapped record: a video opens the local
        // player with that record, and an image toggles the bars.
        if (list != null && index < list.size()) {
            if (list.get(index) == null) {
                return;
            }
            if (list.get(index).getiFileType() == 0) {
                doJumpToVideoReplay(itemId);
            } else {
                toggleControllBar();
            }
        }
    }

    private void toggleControllBar() {
        // The title bar's visibility decides the state for both bars, and isStart records the
        // result.
        if (fileManageShowImgTitleRL.getVisibility() == View.VISIBLE) {
            isStart = false;
            fileManageShowImgTitleRL.setVisibility(View.GONE);
            fileManageShowImgBottomRL.setVisibility(View.GONE);
        } else {
            isStart = true;
            fileManageShowImgTitleRL.setVisibility(View.VISIBLE);
            fileManageShowImgBottomRL.setVisibility(View.VISIBLE);
        }
    }

    private void doJumpToVideoReplay(RecodeFile recordFile) {
        Intent intent = new Intent(MMImageDetailsActivity.this, MfrmLocalPlayController.class);
        Bundle bundle = new Bundle();
        // The player receives the whole record as a Serializable under "bundleRecord".
        bundle.putSerializable("bundleRecord", recordFile);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // Refreshes the labels on every scroll callback using position, with the same
        // bracket-trimming and override rules as init. The local named index here is the "("
        // position, not the static field.
        if (list.size() > position) {
            setDateText(list.get(position).getStrStartDate() + " " + list.get(position).getStrStartTime());
            String str = list.get(position).getStrFileName();
            int index = str.lastIndexOf("(");
            if (index > 0) {
                str = str.substring(0, index);
            }
            if (!TextUtils.isEmpty(showFileName)) {
                str = showFileName;
            }
            nameText.setText(str);
        }
    }

    @Override
    public void onPageSelected(int position) {
        int newId = position;
        // Out-of-range positions are logged and ignored, so index never points outside list.
        if (newId < 0 || newId >= list.size()) {
            BCLLog.e("newId < 0 || newId >= list.size()");
            return;
        }
        index = newId;
        // Videos force both bars, share and the hidden rotate state. Images only reveal rotate and
        // leave the bar visibility as it was.
        if (list.get(index).getiFileType() == 0) {
            fileManageShowImgTitleRL.setVisibility(View.VISIBLE);
            fileManageShowImgBottomRL.setVisibility(View.VISIBLE);
            fileManageTurnLeftImg.setVisibility(View.GONE);
            fileManageShareImg.setVisibility(View.VISIBLE);
        } else {
            fileManageTurnLeftImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemChange(ImageFragment imageFragment) {
        // The adapter reports the fragment of the page now shown; rotation uses it.
        fragment = imageFragment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the password dialog so that it does not outlive the activity's window.
        if (mdlgVideoDecrypt != null) {
            mdlgVideoDecrypt.dismiss();
            mdlgVideoDecrypt = null;
        }
    }

    @Override
    protected void initPresenter() {
        // The presenter is given this activity as its view and calls back through the contract
        // methods below.
        presenter = new MMImageDetailsPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_mmimage_details_activity;
    }

    @Override
    protected void onDetach() {
        // Forwards detach so that the presenter can release its reference to this view.
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void addListener() {

    }

    @Override
    public void showMessage(String msg) {
        // Short toast used by the presenter for status text.
        ToastUtils.showShort(msg);
    }

    @Override
    public void showShareAndSaveDecryptDialog(String strSavePath, String fileName, String version, String channelId, int iFileType) {
        // Any earlier dialog is dismissed first, so only one password dialog is ever open.
        if (mdlgVideoDecrypt != null) {
            mdlgVideoDecrypt.dismiss();
            mdlgVideoDecrypt = null;
        }
        mdlgVideoDecrypt = new MdlgVideoEncryptController(this);
        mdlgVideoDecrypt.setDecryptDelegate(new MdlgVideoEncryptController.MdlgVideoDecryptDelegate() {
            @Override
            public void onClickDialogCancel() {
                mdlgVideoDecrypt.dismiss();
            }

            @Override
            public void onClickDialogConfirm(String inputText) {
                // On confirm the dialog closes, a progress dialog is shown, and the presenter
                // converts the encrypted file using the typed password together with the given
                // path, name, channel and file type.
                mdlgVideoDecrypt.dismiss();
                if (presenter != null) {
                    showMyProgressDialog();
                    presenter.startTransSdvToMp4(strSavePath, fileName, inputText, channelId, iFileType);
                }
            }
        });
        mdlgVideoDecrypt.showDialog();
    }

    @Override
    public Activity getActivity() {
        // Gives the presenter the activity it needs as a Context.
        return MMImageDetailsActivity.this;
    }

    private void showGetStoragePermissionDialog(int type) {
        //权限适配
        if (getApplicationInfo().targetSdkVersion >= 33 && Build.VERSION.SDK_INT >= 33) {
            //不需要申请权限
            saveToLocal(type);
            return;
        }
        // If write access is already granted, the action runs at once; otherwise an explanation
        // dialog is shown first.
        if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            saveToLocal(type);
        } else {
            String message = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_storage_permission_content)) + "\n" + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy) + BCLStringUtils.getString(R.string.cl_tips_content_user_argment) + BCLStringUtils.getString(R.string.cl_tips_content_five) + BCLStringUtils.getString(R.string.cl_tips_content_privacy);
            // The dialog is built once and reused. The message joins the storage explanation with
            // the user-agreement and privacy texts.
            if (storageDialog == null) {
                storageDialog = new PermissionGetDialog(MMImageDetailsActivity.this, new PermissionGetDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        requestStoragePremission(storageDialogType);
                    }

                    @Override
                    public void onClickPrivate() {
                        BCLLog.a("[showGetAudioPremissionDialog]-onClickPrivate");
                        // Opens the protocol page with tag 1 for the privacy policy; the next link
                        // uses tag 2 for the user agreement.
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                                .withInt("tag", 1)
                                .navigation();
                    }

                    @Override
                    public void onClickUserArgment() {
                        BCLLog.a("[showGetAudioPremissionDialog]-onClickUserArgment");
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                                .withInt("tag", 2)
                                .navigation();
                    }
                }, message);
            }
            // Stored before show so that onOk requests permission for the current action and not
            // the first one.
            storageDialogType = type;
            storageDialog.show();
        }
    }

    private void requestStoragePremission(int type) {
        // Asks for the STORAGE group. Granting runs the pending action; denial opens the dialog
        // that points to system settings.
        PermissionUtils.permission("STORAGE").callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                saveToLocal(type);
            }

            @Override
            public void onDenied() {
                showSetPermissionDialog(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }).request();

    }

    private void saveToLocal(int type) {
        // Each guard logs and stops, so share and save only act on a valid item at index.
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (list == null) {
            BCLLog.e("list == null");
            return;
        }
        if (list.size() <= index) {
            BCLLog.e("list.size() <= index");
            return;
        }
        if (list.get(index) == null) {
            BCLLog.e("list.get(index) == null");
            return;
        }
        // Type 0 shares the item. A video is first converted by the presenter behind a progress
        // dialog, and type is passed on so that the presenter knows which action follows. An image
        // is shared straight from its image path.
        if (type == 0) {
            if (list.get(index).getiFileType() == 0) {
                //视频文件
                StatisticManager.getInstance().onEvent(this, "mine_file_video_share");
                showMyProgressDialog();
                presenter.sdvToMp4(list.get(index).getStrSavePath(), list.get(index).getStrChannelId(), type);
            } else {
                //图片文件
                StatisticManager.getInstance().onEvent(this, "mine_file_img_share");
                presenter.shareImage(list.get(index).getStrImage());
            }
        } else {
            // Saving checks free space through TDDataSDK first and stops with a toast if there is
            // not enough.
            if (TDDataSDK.getInstance().checkRecordSizeCanSave() == false) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_tips_phone_space_not_enough));
                return;
            }
            if (list.get(index).getiFileType() == 0) {
                //视频文件
                StatisticManager.getInstance().onEvent(this, "mine_file_video_save");
                showMyProgressDialog();
                presenter.sdvToMp4(list.get(index).getStrSavePath(), list.get(index).getStrChannelId(), type);
            } else {
                //图片文件
                StatisticManager.getInstance().onEvent(this, "mine_file_img_save");
                // Images are saved as a File built from the image path, with 0 as the second
                // argument.
                presenter.saveFile(new File(list.get(index).getStrImage()), 0);
            }
        }
    }

    /**
     * 权限设置窗口
     *
     * @param permission 权限
     */
    private void showSetPermissionDialog(String permission) {
        String content = BCLStringUtils.getString(R.string.cl_get_permission_request);
        // Only the camera permission gets the camera wording; every other permission gets the
        // storage wording.
        String tips = permission.equals(Manifest.permission.CAMERA) ? BCLStringUtils.getString(R.string.cl_camera_permission_request)
                : BCLStringUtils.getString(R.string.cl_storage_permission_request);
        String cancel = BCLStringUtils.getString(R.string.cl_cancel);
        String ok = BCLStringUtils.getString(R.string.cl_permission_setting);

        final AssAlertDialog dialog = new AssAlertDialog(MMImageDetailsActivity.this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                //调出系统设置界面
                PermissionsUtils.getInstance().jumpSysPermissionView(MMImageDetailsActivity.this);
            }

            @Override
            public void onCancel() {

            }
        }, content, tips, cancel, ok);
        dialog.show();
    }

    @Override
    public String getFileName() {
        // With no title view yet, an empty name is returned.
        if (nameText == null) {
            return "";
        }
        String trim = nameText.getText().toString().trim();
        // An empty title is returned as is, with no suffix.
        if (TextUtils.isEmpty(trim)) {
            return trim;
        }
        // Appends the current time in milliseconds so that repeated exports of the same item get
        // distinct names, for example "clip" followed by that number.
        trim = trim + System.currentTimeMillis();
        return trim;
    }
}
