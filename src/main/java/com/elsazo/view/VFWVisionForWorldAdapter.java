/*
 * Binds VisionHostInfo rows into a BaseQuickAdapter list. Each row shows a caption, a formatted
 * view count and a stored snapshot image, and the last row hides its divider. Play, stop and
 * fullscreen taps go to a VisionForWorldDeviceDelegate set through setDelegate. The listeners read
 * the delegate field at tap time, so setting it after rows are bound still takes effect. The
 * ViewHolder looks up its child views once in its constructor, and convert only reads those
 * fields.
 */
package com.elsazo.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.FileUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.glide.GlideUtils;
import com.mobile.tddatasdk.bean.Host;
import com.elsazo.R;
import com.elsazo.bean.VisionHostInfo;

import java.util.List;
import java.util.Locale;

public class VFWVisionForWorldAdapter extends BaseQuickAdapter<VisionHostInfo, VFWVisionForWorldAdapter.ViewHolder> {
    /**
     * Kept so convert can compare its size with the row position to find the last row.
     */
    private List<VisionHostInfo> mList;
    private Context context;
    private VisionForWorldDeviceDelegate delegate;

    public VFWVisionForWorldAdapter(Context context, List<VisionHostInfo> mList) {
        super(R.layout.vfw_item_vision, mList);
        this.mList = mList;
        this.context = context;
    }

    @Override
    protected void convert(VFWVisionForWorldAdapter.ViewHolder helper, VisionHostInfo info) {
        // A null info or host returns early without touching the holder's views.
        if (info == null) return;

        Host host = info.getHost();
        if (null == host) return;

        String caption = info.getCaption();
        // Falls back to the host's own caption when the info caption is null, empty or the literal
        // text "null". For example, a caption of "null" shows host.getStrCaption() instead.
        if (null == caption || TextUtils.isEmpty(caption) || TextUtils.equals(caption,"null")){
            helper.hostNameTxt.setText(host.getStrCaption());
         }else {
            helper.hostNameTxt.setText(caption);
        }

        // See formatNumber: 850 shows as "850" and 123456 as "12.3W".
        helper.tvCount.setText(formatNumber(info.getViewCount()));

        // Loads the stored snapshot only when that file exists on disk. Otherwise it shows the
        // default vfw_device_bg drawable, so a host with no snapshot still gets an image.
        String strPicturePath = getPicturePath(host.getStrId());
        if (FileUtils.isFileExists(strPicturePath)) {
            GlideUtils.loadImageNoZip(mContext, strPicturePath, helper.devManagerNormal, true, R.drawable.vfw_device_bg);
        } else {
            GlideUtils.loadImage(mContext, R.drawable.vfw_device_bg, helper.devManagerNormal);
        }

        //让最后一条去掉下横线
        if (mList != null) {
            // With 3 items, layout position 2 hides its line and positions 0 and 1 show it. The
            // else branch makes a recycled holder show the line again.
            if (mList.size() - 1 == helper.getLayoutPosition()) {
                helper.viewLine.setVisibility(View.GONE);
            } else {
                helper.viewLine.setVisibility(View.VISIBLE);
            }
        }

        // Listeners are replaced on every bind, so a recycled holder fires for its current item.
        // The position is read from getLayoutPosition at tap time, not captured at bind time.
        helper.startPlayRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != delegate) {
                    delegate.onClickStartPlay(info, helper, helper.getLayoutPosition());
                }
            }
        });

        // Stop and fullscreen carry no item data. When no delegate is set, all three taps are
        // ignored.
        helper.stopPlayRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != delegate) {
                    delegate.onClickStopPlay();
                }
            }
        });

        helper.rlFullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != delegate) {
                    delegate.onClickFullscreen();
                }
            }
        });

    }

    /**
     * 数值的格式化
     *
     * @param num
     * @return
     */
    public static String formatNumber(int num) {
        // Values up to 999, including zero and negatives, are shown as plain digits.
        if (num <= 999) {
            return String.valueOf(num);
        } else if (num <= 9999) {
            // Values from 1000 to 9999 are shown in units of ten thousand with one decimal. For
            // example, 1234 gives 0.1234 and prints "0.1W", and 9999 gives 0.9999, which rounds to
            // "1.0W".
            double result = num / 10000.0;
            if (result == 10.0) {
                return "1.0W";
            } else {
                return String.format(Locale.getDefault(), "%.1fW", result);
            }
        } else {
            // Above 9999 the same scaling applies with no cap, so 123456 prints "12.3W".
            // Locale.getDefault() sets the decimal separator, so some locales print a comma.
            return String.format(Locale.getDefault(), "%.1fW", num / 10000.0);
        }
    }

    public void setDelegate(VisionForWorldDeviceDelegate deviceDelegate) {
        this.delegate = deviceDelegate;
    }

    /**
     * The holder's public view fields are passed to the delegate in onClickStartPlay, so the
     * delegate works directly on the tapped row's views.
     */
    public class ViewHolder extends BaseViewHolder {

        /**
         * 最外侧播放区域
         */
        public FrameLayout rpmItemRlContent;

        /**
         * 实时预览播放器所在区域
         */
        public RelativeLayout rlRealplay;

        /**
         * 开始实时预览按钮
         */
        public RelativeLayout startPlayRL;
        /**
         * 停止实时预览按钮
         */
        public RelativeLayout stopPlayRL;
        /**
         * 开始实时预览按钮背景层
         */
        public LinearLayout realPlayMakeLayer;
        /**
         * 开始实时预览显示框
         */
        public ImageView imgStartPlay;
        /**
         * 设备名称
         */
        public TextView hostNameTxt;

        /**
         * 底部设备名称与全屏按钮区域
         */
        public ConstraintLayout rlDevName;


        /**
         * 标题部分
         */
        public LinearLayout connectLL;
        /**
         * 设备一览信息状态信息按钮
         */
        public ImageView autoSearchOneImg;

        /**
         * 连接数量
         */
        public TextView tvCount;

        public LinearLayout llCount;

        /**
         * 全屏播放
         */
        public RelativeLayout rlFullscreen;


        /**
         * 通道管理里面的默认图标
         */
        public ImageView devManagerNormal;


        /**
         * 下横线，最后一项隐藏
         */
        public View viewLine;

        /**
         * Looks up each child view once per holder, so convert and the delegate use fields instead
         * of repeated lookups. viewLine stays a plain View because only its visibility is changed.
         */
        public ViewHolder(View view) {
            super(view);
            hostNameTxt = (TextView) view.findViewById(R.id.txt_dev_name);
            startPlayRL = (RelativeLayout) view.findViewById(R.id.rl_start_play);
            stopPlayRL = (RelativeLayout) view.findViewById(R.id.rl_stop_play);
            realPlayMakeLayer = (LinearLayout) view.findViewById(R.id.ll_real_play_mask_layer);
            imgStartPlay = (ImageView) view.findViewById(R.id.img_start_play);
            tvCount = (TextView) view.findViewById(R.id.tv_count);
            connectLL = (LinearLayout) view.findViewById(R.id.ll_connect);
            autoSearchOneImg = (ImageView) view.findViewById(R.id.img_auto_search_one);
            rlDevName = (ConstraintLayout) view.findViewById(R.id.rl_dev_name);
            llCount = (LinearLayout) view.findViewById(R.id.ll_count);
            rlFullscreen = (RelativeLayout) view.findViewById(R.id.rl_fullscreen);
            rlRealplay = (RelativeLayout) view.findViewById(R.id.rl_realplay);
            rpmItemRlContent = (FrameLayout) view.findViewById(R.id.frameLayout);
            viewLine = view.findViewById(R.id.view_line);
            devManagerNormal = (ImageView) view.findViewById(R.id.img_manager_device_normal);
        }
    }

    /**
     * 实时预览开始切换接口
     */
    public interface VisionForWorldDeviceDelegate {
        /**
         * 点击开始实时预览
         *
         * @param info
         * @param helper
         * @param position
         */
        void onClickStartPlay(VisionHostInfo info, ViewHolder helper, int position);

        /**
         * 点击停止实时预览
         */
        void onClickStopPlay();

        //全屏播放
        void onClickFullscreen();
    }

    /**
     * For host id "abc" this gives CHANNEL_VISION_IMAGE_PATH followed by "abc-vision-v.jpg".
     */
    private String getPicturePath(String strHostId) {
        return AppMacro.CHANNEL_VISION_IMAGE_PATH + strHostId + "-vision-v.jpg";
    }

}
