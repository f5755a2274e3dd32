/*
 * Top bar of the live view showing a device or group name, with share, settings and back buttons.
 * The constructor inflates the layout into this frame and wires the buttons. Share and settings
 * clicks log a start and an end line and record a statistics event, then call the delegate; back
 * only calls the delegate. Owners set the delegate and fill the bar through setData, the
 * visibility setters and setShareBtnState.
 */
package com.garsavia.realplay.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.tddatasdk.bean.Host;
import com.garsavia.R;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.statisticmodule.manager.StatisticManager;

public class RPMNewTopMenu extends FrameLayout {
    private LinearLayout llRoot;
    private RelativeLayout rlBack;
    private LinearLayout llVideoConfig;
    private LinearLayout llVideoShare;
    private ImageView ivShare;
    private TextView tvShareText;
    private LinearLayout llVideoTop;
    private TextView txtVideoTopDevName;

    public RPMNewTopMenu(@NonNull Context context) {
        this(context, null);
    }

    public RPMNewTopMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RPMNewTopMenu(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflates into this frame, so every findViewById below searches the inflated layout.
        View.inflate(getContext(), R.layout.rpm_new_realplay_top_menu, this);
        this.llRoot = findViewById(R.id.ll_video_top_btn);
        //顶部分享
        this.llVideoShare = findViewById(R.id.ll_video_top_dev_share);
        this.ivShare = findViewById(R.id.iv_video_top_dev_share);
        this.tvShareText = findViewById(R.id.tv_video_top_dev_share);
        //顶部设置
        this.llVideoConfig = findViewById(R.id.ll_video_top_dev_config);
        //设备名称
        this.txtVideoTopDevName = findViewById(R.id.txt_video_top_dev_name);
        //返回按钮
        this.rlBack = findViewById(R.id.btn_ver_video_top_left);

        this.llVideoShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The log lines and statistics event happen even when no delegate is set; only the
                // callback is skipped.
                BCLLog.i("【BCLI-GarsaVia】", "onClick ll_video_top_dev_share start");
                mob("DM_onClickDeviceShareBtn");
                if (delegate != null){
                    delegate.onClickShare();
                }
                BCLLog.i("【BCLI-GarsaVia】", "onClick ll_video_top_dev_share end");
            }
        });
        this.llVideoConfig.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                BCLLog.i("【BCLI-GarsaVia】", "onClick ll_video_top_dev_config start");
                mob("DM_onClickDeviceConfigBtn");
                if (delegate != null){
                    delegate.onClickSetting();
                }
                BCLLog.i("【BCLI-GarsaVia】", "onClick ll_video_top_dev_config end");
            }
        });
        this.rlBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delegate != null){
                    delegate.onClickBack();
                }
            }
        });

    }

    @Override
    public void setVisibility(int visibility) {
        // Shows or hides only the inner root, never this frame itself, and any value other than
        // GONE, INVISIBLE included, shows it. Returns early when called before initView has found
        // the root.
        if(this.llRoot == null) return;
        if(visibility == GONE) {
            this.llRoot.setVisibility(GONE);
        } else {
            this.llRoot.setVisibility(VISIBLE);
        }
    }

    public void setBackBtnVisible(boolean visible) {
        if(this.rlBack == null) return;
        this.rlBack.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setShareBtnVisible(boolean visible) {
        if(this.llVideoShare == null) return;
        this.llVideoShare.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setShareBtnState(String text, @DrawableRes int resId){
        // Both views must exist; otherwise neither the icon nor the text changes.
        if(this.ivShare == null || this.tvShareText == null) return;
        this.ivShare.setImageResource(resId);
        this.tvShareText.setText(text);
    }

    private void mob(String envet) {
        // Records the named event through the shared StatisticManager instance using this view's
        // context.
        StatisticManager.getInstance().onEvent(getContext(), envet);
    }

    //显示设备名称
    public void setData(Host host, GroupInfo groupInfo) {
        // A host takes priority over a group; with both null, nothing changes.
        if (host != null) {
            txtVideoTopDevName.setText(host.getStrCaption());
        } else if (groupInfo != null) {
            // Only the group case hides settings, and setData never shows it again, so a later
            // call with a host leaves it hidden.
            txtVideoTopDevName.setText(groupInfo.getGroup_name());
            //设置按钮不显示
            llVideoConfig.setVisibility(GONE);
        }
    }

    /**
     * Package-private and checked for null on each click, so clicks before setDelegate reach no
     * callback.
     */
    RPMNewTopMenuDelegate delegate;
    public void setDelegate(RPMNewTopMenuDelegate delegate){
        this.delegate = delegate;
    }

    public interface RPMNewTopMenuDelegate{
        void onClickShare();
        void onClickSetting();
        void onClickBack();
    }
}
