/*
 * A custom BaseView screen for alert settings. Once its layout is inflated into itself, it looks
 * up its child views and sizes the video preview box to the screen width at a 16:9 ratio. It hands
 * clicks on the back row and the alert-set row to a delegate of type
 * MfrmSmartAlertSetViewDelegate. Callers can set the alert-status icon, keep a first-frame flag,
 * and show, hide or update the embedded SmartCameraAlarmView countdown.
 */
package com.torreZa.remotesetting.alert;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torreZa.R;
import com.torreZa.remotesetting.base.BaseView;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.dranonix.bclloglibrary.core.BCLLog;

/**
 * 报警设置主界面
 */

public class MfrmSmartAlertSetView extends BaseView
{

    private ImageView imgAlertSet;
    private TextView txtAlertSet;
    private RelativeLayout backRl;
    private TextView alertPlanMainTxt; //布防计划的标题
    private TextView alertPlanChildTxt; //当前的布防模式
    private FrameLayout mFrameLayout;//预览布局
    private FrameLayout videoViewRL;//预览布局
    private RelativeLayout llAlertset;

    /**
     * Only written by setFirstFrame and read by getFirstFrame; nothing else in this view acts on
     * it.
     */
    private boolean isFirstFrame = false;
    private SmartCameraAlarmView smartCameraAlarmView;
    public MfrmSmartAlertSetView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override protected void setInflate()
    {
        // Inflating with this view as the root attaches the layout's children here, which
        // initViews needs before its findViewById lookups can succeed.
        this.view = LayoutInflater.from(this.context).inflate(R.layout.activity_smart_alert_view, this);
    }

    @Override protected void initViews()
    {
        backRl = (RelativeLayout)findViewById(R.id.rl_back);
        imgAlertSet = (ImageView)findViewById(R.id.img_alert_alertset);
        txtAlertSet = (TextView)findViewById(R.id.txt_alert_alertset);
        alertPlanMainTxt = (TextView)findViewById(R.id.txt_alert_plan_main);
        alertPlanChildTxt = (TextView)findViewById(R.id.txt_alert_plan_child);
        mFrameLayout = (FrameLayout)findViewById(R.id.fragment_view_alert_view);
        videoViewRL = (FrameLayout)findViewById(R.id.alert_video_view_rl);
        llAlertset = (RelativeLayout) findViewById(R.id.ll_alert_alertset);
        smartCameraAlarmView = (SmartCameraAlarmView)findViewById(R.id.smart_camera_alarm_view);
        // Sizing has to come after the lookups above, because it reads the videoViewRL field set
        // there.
        setSurfaceViewSize();
    }

    @Override protected void addListener()
    {
        // Both rows use this view as their click listener; only these two ids get a reaction in
        // onClickListener.
        backRl.setOnClickListener(this);
        llAlertset.setOnClickListener(this);
    }

    @Override protected void onClickListener(View view)
    {
        int i = view.getId();
        if (i == R.id.rl_back) {
            // The instanceof test skips the call when the delegate is null or of another type, so
            // the click is then silently dropped.
            if (delegate instanceof MfrmSmartAlertSetViewDelegate) {
                ((MfrmSmartAlertSetViewDelegate)delegate).onClickBack();
            }
        } else if (i == R.id.ll_alert_alertset) {
            if (delegate instanceof MfrmSmartAlertSetViewDelegate) {
                ((MfrmSmartAlertSetViewDelegate)delegate).onClickPlayAlertSound();
            }
        }
    }

    @Override public void initData(Object... args)
    {

    }

    private void setSurfaceViewSize()
    {

        // If the layout lacks alert_video_view_rl, the lookup yields null and the preview keeps
        // its layout-defined size.
        if (videoViewRL == null) {
            BCLLog.e("frameLayout == null");
            return;
        }
        // The cast requires the preview's parent to be a RelativeLayout; any other parent would
        // throw a ClassCastException here.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)videoViewRL.getLayoutParams();
        lp.width = ScreenUtils.getScreenWidth(this.context);
        // Integer math truncates the height, e.g. a width of 1080 gives 1080*9/16 = 607 rather
        // than 607.5.
        lp.height = lp.width * 9 / 16;

        videoViewRL.setLayoutParams(lp);
    }

    /** 设置报警状态图标 */
    public void setAlertStatus(int alertStatus)
    {
        // Only 0x01 (black text, normal icon) and 0x02 (red text, red icon) change the display;
        // 0x00 and any other value leave the current look as it is.
        switch (alertStatus) {
            case 0x00:
                break;
            case 0x01:
                txtAlertSet.setTextColor(this.getResources().getColor(R.color.black));
                imgAlertSet.setImageResource(R.drawable.img_videoplay_alert_alertset);
                break;
            case 0x02:
                txtAlertSet.setTextColor(this.getResources().getColor(R.color.red));
                imgAlertSet.setImageResource(R.mipmap.img_alert_set_red);
                break;
        }
    }

    /**
     * Implemented by whoever is set as this view's delegate, to receive the two row clicks.
     */
    public interface MfrmSmartAlertSetViewDelegate {
        void onClickBack(); //返回

        void onClickPlayAlertSound();//播放报警声音
    }

    public FrameLayout getFrameLayout()
    {
        return this.mFrameLayout;
    }

    public void setFirstFrame(boolean isHave)
    {
        isFirstFrame = isHave;
    }

    public boolean getFirstFrame()
    {
        return isFirstFrame;
    }

    /** 隐藏倒计时 */
    public void hideSmartCameraAlarmView(){
        smartCameraAlarmView.setVisibility(GONE);
    }

    public void showSmartCameraAlarmView(){
        smartCameraAlarmView.setVisibility(VISIBLE);
    }

    /** 更新布防倒计时 */
    public void updateSmartCameraAlarmTime(int time){
        // The int is turned into bare text by string concatenation, e.g. 30 becomes "30", with no
        // unit or padding added.
        smartCameraAlarmView.setSecondsTxt(time+"");
    }
}
