/*
 * A RelativeLayout that inflates its own smart-camera alarm layout and exposes the child views.
 * Its setSecondsTxt method is how MfrmSmartAlertSetView pushes countdown values into it.
 */
package com.torreZa.remotesetting.alert;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torreZa.R;

public class SmartCameraAlarmView extends RelativeLayout{
    private TextView  smartCameraAlarmTxt;   //设备处于智能布防状态
    private TextView  smartCameraSecondsTxt; //秒数
    private ImageView  smartCameraAlarmImg;  //报警中的图片
    private RelativeLayout smartCameraAlarmRL; //智能摄像机的布防状态

    public SmartCameraAlarmView(Context context,AttributeSet attrs){
        super(context,attrs);
        // The layout is inflated into this view before initViews, so the lookups there find the
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_smart_camera_alarm,this);
        initViews();
    }


    private void initViews(){
        smartCameraAlarmTxt = (TextView) findViewById(R.id.txt_smart_camera_alarm);
        smartCameraSecondsTxt = (TextView)findViewById(R.id.txt_smart_camera_seconds);
        smartCameraAlarmImg = (ImageView)findViewById(R.id.img_smart_camera_alarm);
        smartCameraAlarmRL = (RelativeLayout)findViewById(R.id.rl_smart_camera_bg);
    }

    /**
     * The getters hand out the child views themselves, so callers can restyle them directly.
     */
    public TextView getSmartCameraAlarmTxt()
    {
        return smartCameraAlarmTxt;
    }

    public TextView getSmartCameraSecondsTxt()
    {
        return smartCameraSecondsTxt;
    }

    public ImageView getSmartCameraAlarmImg()
    {
        return smartCameraAlarmImg;
    }

    public RelativeLayout getSmartCameraAlarmRL()
    {
        return smartCameraAlarmRL;
    }

    /** 设置秒数 */
    public void setSecondsTxt(String second){
        // A null value is ignored, so the last seconds text stays on screen.
        if(second==null){
            return ;
        }
        smartCameraSecondsTxt.setText(second);
    }
}
