/*
 * Binds upgrade list rows to the item layout, where a row is either the NVR host (type 1) or one
 * of its channels. convert first calls setWidgetValue, which works out every visibility, text,
 * icon, progress value and button tag from the row's host or channel, its isHaveUpgrade flag and
 * the status of its UpgradeTaskInfo. It then applies all of these in one pass. Next, convert wires
 * the checkbox, the right-hand button group and the whole-row click to the optional Listener. The
 * checkbox tag holds the bound bean, so callbacks from a recycled view that now shows another bean
 * are ignored.
 */
package com.branevio.devices_update.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevio.R;
import com.branevio.devices_update.bean.UpgradeChannelListBean;
import com.branevio.devices_update.bean.UpgradeTaskInfo;
import com.mobile.basesdk.config.Enum.DevUpgradeStatus;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

/**
 * Uses its own ViewHolder so each findViewById lookup runs once per recycled view rather than on
 * every bind.
 */
public class DUMDevicesUpdateListAdapter extends BaseQuickAdapter<UpgradeChannelListBean, DUMDevicesUpdateListAdapter.ViewHolder> {
    /**
     * Stored as the tag of llRightBtns when the group is shown; the click handler compares the tag
     * with TextUtils.equals to choose between cancel and retry.
     */
    private static String TAG_CANCEL = "TAG_CANCEL";
    private static String TAG_RETRY = "TAG_RETRY";

    /**
     * May be null; every callback site checks for null before calling it.
     */
    private Listener listener;

    /**
     * The layout must contain every id that ViewHolder looks up.
     */
    public DUMDevicesUpdateListAdapter() {
        super(R.layout.item_devices_update_list);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder viewHolder, UpgradeChannelListBean bean) {
        if (viewHolder == null || bean == null) {
            BCLLog.e("DCMDevicesUpdateListAdapter->convert:viewHolder == null || info == null");
            return;
        }
        //填充控件的值
        setWidgetValue(viewHolder, bean);
        // Host rows always get a live checkbox listener. Channel rows get one only when they can
        // actually be selected.
        if (bean.getType() == 1) {
            // 点击监听
            viewHolder.checkBtn.setOnCheckedChangeListener(null);
            viewHolder.checkBtn.setTag(bean);
            viewHolder.checkBtn.setChecked(bean.isChecked());
            viewHolder.checkBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // 过滤 已经不是当前项的通道
                    if (buttonView.getTag() != bean) {
                        return;
                    }
                    // The choice is kept in the bean, because a recycled checkbox loses it;
                    // setWidgetValue reads it back through isChecked on the next bind.
                    bean.setChecked(isChecked);
                    if (listener != null) {
                        listener.onItemSelectedChanged(viewHolder, bean);
                    }
                }
            });
        } else {
            // 点击监听
            viewHolder.checkBtn.setOnCheckedChangeListener(null);
            viewHolder.checkBtn.setTag(bean);
            Channel channel = bean.getChannel();
            // A channel can be selected only when its status is 1 (online) and it has an upgrade;
            // otherwise the box is forced off with no listener, and the bean's own flag is left
            // untouched.
            if (channel != null && channel.getStatus() == 1 && bean.isHaveUpgrade()) {
                viewHolder.checkBtn.setChecked(bean.isChecked());
                viewHolder.checkBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // 过滤 已经不是当前项的通道
                        if (buttonView.getTag() != bean) {
                            return;
                        }
                        bean.setChecked(isChecked);
                        if (listener != null) {
                            listener.onItemSelectedChanged(viewHolder, bean);
                        }
                    }
                });
            } else {
                viewHolder.checkBtn.setChecked(false);
                viewHolder.checkBtn.setOnCheckedChangeListener(null);
            }

        }

        // 功能按钮操作监听
        viewHolder.llRightBtns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                // instanceof is already false for null, so a group without a tag does nothing.
                if (tag != null && tag instanceof String) {
                    String tagStr = (String) tag;
                    if (TextUtils.equals(tagStr, TAG_RETRY)) {
                        //重试
                        if (listener != null) {
                            listener.onClickRetryBtn(viewHolder, bean);
                        }
                    } else if (TextUtils.equals(tagStr, TAG_CANCEL)) {
                        //取消
                        if (listener != null) {
                            listener.onClickCancelBtn(viewHolder, bean);
                        }
                    }
                }
            }
        });

        // 整个布局点击事件
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(viewHolder, bean);
                }
            }
        });
    }

    /**
     * 填充控件的值
     *
     * @param viewHolder
     * @param bean
     */
    private void setWidgetValue(ViewHolder viewHolder, UpgradeChannelListBean bean) {
        if (viewHolder == null || bean == null) {
            BCLLog.e("DCMDevicesUpdateListAdapter->setWidgetValue:viewHolder == null || info == null");
            return;
        }
        //显示的名称
        String name = "nvr";
        //默认显示图标
        int defaultIconRes = R.drawable.dum_device;
        //默认全部隐藏
        // 右侧按钮组布局隐藏
        int rightBtnVisibility = View.GONE;
        // 加载布局隐藏
        int loadingVisibility = View.GONE;
        // 长期提示文字布局隐藏
        int noticeVisibility = View.GONE;
        //选择框显示
        int checkBtnVisibility = View.VISIBLE;

        //底部提示信息 默认为-1–不显示提示
        int noticeMesRes = -1;
        //提示字体颜色
        int noticeMesColorRes = ColorUtils.getColor(R.color.colorTextHint);

        //右侧操作按钮图标
        int rightBtnRes = -1;
        // 右侧按钮文字
        int rightBtnName = -1;
        // 右侧按钮tag
        String rightBtnTag = "";

        //checkBtn选中与否
        boolean checkIsOpen = bean.isChecked();
        //加载布局的进度
        int progress = 0;

        // Type 1 is the host row: fixed NVR icon, and a caption prefixed with the host label.
        if (bean.getType() == 1) {

            // 获取 视频nvr
            Host host = bean.getHost();
            if (host == null) {
                BCLLog.e("host == null");
                return;
            }
            // 获取 升级的任务状态信息
            UpgradeTaskInfo taskInfo = bean.getTaskInfo();

            //显示名称
            viewHolder.tvName.setText(BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.dum_nvr_host), host.getStrCaption()));
            //设置默认图标 一般 通道图标为设备图标
            viewHolder.ivIcon.setImageResource(R.drawable.dum_nvr_device_icon);

            //检测是否有更新
            if (bean.isHaveUpgrade()) {
                // //有新版本
                if (taskInfo == null) {
                    //底部提示信息
                    noticeMesRes = R.string.dum_update_have_new_version;
                    //提示字体颜色
                    noticeMesColorRes = ThemeUtils.getThemeColor(mContext, R.attr.Style_Color);
                    //选择框显示
                    // 显示提示
                    noticeVisibility = View.VISIBLE;
                } else {
                    // 获取升级状态
                    int status = taskInfo.getStatus();
                    // 已有升级任务时隐藏选择框
                    checkBtnVisibility = View.GONE;
                    // Status mapping: WAITING shows cancel; UPGRADING shows only the progress
                    // layout; both failure statuses show retry, and only their message differs;
                    // SUCCESS shows the latest-version notice. Any other status leaves the
                    // checkbox, notice, progress and buttons hidden.
                    if (status == DevUpgradeStatus.WAITING.getValue()) {
                        // 等待升级
                        // 显示提示
                        noticeVisibility = View.VISIBLE;
                        // 显示可用的按钮布局
                        rightBtnVisibility = View.VISIBLE;
                        // 可用
                        //底部提示信息
                        noticeMesRes = R.string.dum_update_waiting_mes;
                        // 右侧图标
                        rightBtnRes = R.drawable.dum_cancle_update_device;
                        // 右侧文字
                        rightBtnName = R.string.dum_update_cancle;
                        // tag
                        rightBtnTag = TAG_CANCEL;

                    } else if (status == DevUpgradeStatus.UPGRADING.getValue()) {
                        // 升级中
                        // 显示加载状态
                        loadingVisibility = View.VISIBLE;
                        // 长期提示文字布局隐藏
                        noticeVisibility = View.GONE;
                        // 刷新进度
                        progress = taskInfo.getProgress();

                    } else if (status == DevUpgradeStatus.UPGRADE_FAILED.getValue()) {
                        // 升级失败
                        // 显示提示
                        noticeVisibility = View.VISIBLE;
                        // 显示可用的按钮布局
                        rightBtnVisibility = View.VISIBLE;
                        // 重试
                        //底部提示信息
                        noticeMesRes = R.string.dum_update_retry_mes;
                        // 右侧图标
                        rightBtnRes = R.drawable.dum_retry_update_device;
                        // 右侧文字
                        rightBtnName = R.string.dum_update_retry;
                        // tag
                        rightBtnTag = TAG_RETRY;
                    } else if (status == DevUpgradeStatus.UPGRADE_FAILED_NO_DISK_ERROR.getValue()) {
                        // 升级失败
                        // 显示提示
                        noticeVisibility = View.VISIBLE;
                        // 显示可用的按钮布局
                        rightBtnVisibility = View.VISIBLE;

                        // 重试
                        //底部提示信息
                        noticeMesRes = R.string.dum_device_update_update_down_fail;
                        // 右侧图标
                        rightBtnRes = R.drawable.dum_retry_update_device;
                        // 右侧文字
                        rightBtnName = R.string.dum_update_retry;
                        // tag
                        rightBtnTag = TAG_RETRY;

                    } else if (status == DevUpgradeStatus.UPGRADE_SUCCESS.getValue()) {
                        // 升级成功
                        //底部提示
                        noticeMesRes = R.string.dum_update_current_is_latest_version;
                        //选择提示框隐藏
                        checkBtnVisibility = View.GONE;
                        // 显示提示
                        noticeVisibility = View.VISIBLE;
                    }
                }
            } else {
                //已经是最新的版本或者网络数据为最新的版本
                //已经是最新版本
                noticeMesRes = R.string.dum_update_current_is_latest_version;
                noticeVisibility = View.VISIBLE;
                //选择框隐藏
                checkBtnVisibility = View.GONE;
            }


        } else {
            // Any row type other than 1 is treated as a channel row and is shown with the generic
            // device icon.
            Channel channel = bean.getChannel();
            if (channel == null) {
                BCLLog.e("channel == null");
                return;
            }
            // 获取升级的任务状态信息
            UpgradeTaskInfo taskInfo = bean.getTaskInfo();

            //显示名称
            name = channel.getStrCaption();
            viewHolder.tvName.setText(name);
            viewHolder.ivIcon.setImageResource(defaultIconRes);
            //在线操作
            if (channel.getStatus() != 1) {
                //设备离线
                noticeMesRes = R.string.dum_update_device_offline;
                //选择框隐藏
                checkBtnVisibility = View.GONE;
                //显示底部提示
                noticeVisibility = View.VISIBLE;
            } else {
                //通道在线操作
                if (bean.isHaveUpgrade()) {
                    // //有新版本
                    if (taskInfo == null) {
                        //底部提示信息
                        noticeMesRes = R.string.dum_update_have_new_version;
                        //提示字体颜色
                        noticeMesColorRes = ThemeUtils.getThemeColor(mContext, R.attr.Style_Color);
                        //选择框显示
                        // 显示提示
                        noticeVisibility = View.VISIBLE;
                    } else {
                        // 获取升级状态
                        int status = taskInfo.getStatus();
                        // 已有升级任务时隐藏选择框
                        checkBtnVisibility = View.GONE;
                        if (status == DevUpgradeStatus.WAITING.getValue()) {
                            // 等待升级
                            // 显示提示
                            noticeVisibility = View.VISIBLE;
                            // 显示可用的按钮布局
                            rightBtnVisibility = View.VISIBLE;
                            // 可用
                            //底部提示信息
                            noticeMesRes = R.string.dum_update_waiting_mes;
                            // 右侧图标
                            rightBtnRes = R.drawable.dum_cancle_update_device;
                            // 右侧文字
                            rightBtnName = R.string.dum_update_cancle;
                            // tag
                            rightBtnTag = TAG_CANCEL;

                        } else if (status == DevUpgradeStatus.UPGRADING.getValue()) {
                            // 升级中
                            // 显示加载状态
                            loadingVisibility = View.VISIBLE;
                            // 隐藏提示
                            noticeVisibility = View.GONE;
                            // 刷新进度
                            progress = taskInfo.getProgress();

                        } else if (status == DevUpgradeStatus.UPGRADE_FAILED.getValue()) {
                            // 升级失败
                            // 显示提示
                            noticeVisibility = View.VISIBLE;
                            // 显示可用的按钮布局
                            rightBtnVisibility = View.VISIBLE;
                            // 重试
                            //底部提示信息
                            noticeMesRes = R.string.dum_update_retry_mes;
                            // 右侧图标
                            rightBtnRes = R.drawable.dum_retry_update_device;
                            // 右侧文字
                            rightBtnName = R.string.dum_update_retry;
                            // tag
                            rightBtnTag = TAG_RETRY;
                        } else if (status == DevUpgradeStatus.UPGRADE_FAILED_NO_DISK_ERROR.getValue()) {
                            // 升级失败
                            // 显示提示
                            noticeVisibility = View.VISIBLE;
                            // 显示可用的按钮布局
                            rightBtnVisibility = View.VISIBLE;

                            // 重试
                            //底部提示信息
                            noticeMesRes = R.string.dum_device_update_update_down_fail;
                            // 右侧图标
                            rightBtnRes = R.drawable.dum_retry_update_device;
                            // 右侧文字
                            rightBtnName = R.string.dum_update_retry;
                            // tag
                            rightBtnTag = TAG_RETRY;

                        } else if (status == DevUpgradeStatus.UPGRADE_SUCCESS.getValue()) {
                            // 升级成功
                            //底部提示
                            noticeMesRes = R.string.dum_update_current_is_latest_version;
                            //选择提示框隐藏
                            checkBtnVisibility = View.GONE;
                            // 显示提示
                            noticeVisibility = View.VISIBLE;
                        }
                    }
                } else {
                    //已经是最新的版本或者网络数据为最新的版本
                    //已经是最新版本
                    noticeMesRes = R.string.dum_update_current_is_latest_version;
                    noticeVisibility = View.VISIBLE;
                    //选择框隐藏
                    checkBtnVisibility = View.GONE;
                }
            }
        }

        //赋值
        // -------------通道加载-------------
        //加载布局显示
        viewHolder.llLoading.setVisibility(loadingVisibility);
        // Progress is used as a percent; for example, 45 sets the bar to 45 and the text to "45%".
        if (loadingVisibility == View.VISIBLE) {
            viewHolder.progressBar.setProgress(progress);
            viewHolder.tvProgressValue.setText(progress + "%");
        }

        // -------------长期显示的提示区域-------------

        // 通道是否有更新等提示
        viewHolder.tvNotice.setVisibility(noticeVisibility);
        // When no message was chosen, the old text stays in place, but the notice is hidden, since
        // every branch that leaves the message at -1 also leaves the notice GONE.
        if (noticeMesRes != -1) {
            viewHolder.tvNotice.setText(BCLStringUtils.getString(noticeMesRes));
            viewHolder.tvNotice.setTextColor(noticeMesColorRes);
        }

        // -------------取消，重试 按钮-------------


        //显示右侧按钮信息
        viewHolder.llRightBtns.setVisibility(rightBtnVisibility);
        // 显示了按钮，则设置相关信息
        if (rightBtnVisibility == View.VISIBLE) {
            // Icon, text and tag are each applied only if a branch supplied them; in the two
            // branches that show the group, all three are supplied.
            if (rightBtnRes != -1) {
                viewHolder.ivRightBtn.setImageResource(rightBtnRes);
            }
            if (rightBtnName != -1) {
                viewHolder.tvRightBtnName.setText(BCLStringUtils.getString(rightBtnName));
            }
            if (!TextUtils.isEmpty(rightBtnTag)) {
                viewHolder.llRightBtns.setTag(rightBtnTag);
            }
        }

        // --------------右侧check----------------------

        //重置 防止重用带来的选择checkbox显示异常
        viewHolder.checkBtn.setVisibility(checkBtnVisibility);
        // The tag is updated before setChecked below. At that point the previous bind's listener
        // is still attached, because convert clears it only after this method returns; the tag
        // check in that listener then rejects the change instead of writing it into its old bean.
        viewHolder.checkBtn.setTag(bean);
        // 显示选择，设置选中
        if (checkBtnVisibility == View.VISIBLE) {
            viewHolder.checkBtn.setChecked(checkIsOpen);
        }
    }


    /**
     * Caches the row's child views, which are looked up once when the holder is created.
     */
    public class ViewHolder extends BaseViewHolder {
        // 通道图标
        public ImageView ivIcon;
        // 通道名称
        public TextView tvName;

        //-------------加载布局内容-------------

        //加载布局进度 展示
        public LinearLayoutCompat llLoading;
        // 加载比例
        public ProgressBar progressBar;
        // 加载百分比
        public TextView tvProgressValue;

        // -------------提示布局内容-------------

        // 提示
        public TextView tvNotice;
        // 右侧取消，重试按钮组布局
        public LinearLayoutCompat llRightBtns;
        // 右侧按钮，取消，重试
        public ImageView ivRightBtn;
        // 右侧按钮文字
        public TextView tvRightBtnName;

        // -------------check框-------------

        //checkbox
        public CheckBox checkBtn;


        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);

            // -------------通道加载内容-------------
            llLoading = itemView.findViewById(R.id.ll_layout_loading);
            tvNotice = itemView.findViewById(R.id.tv_notice);
            progressBar = itemView.findViewById(R.id.pb);
            tvProgressValue = itemView.findViewById(R.id.tv_progress_value);

            // -----------右侧提示布局内容-------------
            llRightBtns = itemView.findViewById(R.id.ll_btn_layout);
            ivRightBtn = itemView.findViewById(R.id.iv_btn);
            tvRightBtnName = itemView.findViewById(R.id.iv_btn_name);

            // --------------check框内容-------------
            checkBtn = itemView.findViewById(R.id.cb);
        }
    }

    /**
     * Every callback receives both the holder and the bound bean. onItemSelectedChanged runs only
     * after the bean's checked flag has been updated.
     */
    public interface Listener {
        void onItemSelectedChanged(ViewHolder holder, UpgradeChannelListBean bean);

        /**
         * Called only when the shown button carries the retry tag, which happens for either
         * failure status.
         */
        void onClickRetryBtn(ViewHolder holder, UpgradeChannelListBean bean);

        /**
         * Called only when the shown button carries the cancel tag, which happens for a WAITING
         * task.
         */
        void onClickCancelBtn(ViewHolder holder, UpgradeChannelListBean bean);

        void onItemClick(ViewHolder holder, UpgradeChannelListBean bean);
    }
}
