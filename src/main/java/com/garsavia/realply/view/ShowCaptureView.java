/*
 * Shows a captured picture as a small thumbnail popup. When the thumbnail is tapped, the picture's
 * path, name, date and time go to a delegate and the popup closes. The constructor stores those
 * values and builds the popup once from a layout; showCaptureView loads the image with Glide and
 * then sizes and shows the popup, and hidePopupWindow closes it only while it is showing.
 */
package com.garsavia.realply.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.garsavia.R;

public class ShowCaptureView  implements View.OnClickListener {
    private PopupWindow capturePopupWindow;
    private LinearLayout captureLl;
    private RelativeLayout captureThumbnailLl;
    private ImageView captureThumbnailImg;
    private TextView captureThumbnailTxt;

    private Context context;

    private String picPath;
    private String pic_name;
    private String strStartDate;
    private String strStartTime;

    public interface ShowPictureViewDelegate {
        void onClickToShowImageView(String pic_path, String pic_name, String strStartDate, String strStartTime);
    }

    private ShowPictureViewDelegate delegate;

    public ShowCaptureView(Context context, String path, String name, String date, String time){
        this.context = context;
        this.pic_name= name;
        this.picPath = path;
        this.strStartDate = date;
        this.strStartTime = time;

        initViews();
    }

    private void initViews() {
        // Inflated with no parent, so the popup window supplies the root's layout.
        captureLl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_show_capture_view, null);
        captureThumbnailLl = captureLl.findViewById(R.id.rl_capturethumbnail);
        captureThumbnailImg = captureLl.findViewById(R.id.img_capturethumbnail);
        captureThumbnailTxt = captureLl.findViewById(R.id.txt_capturethumbnail);
        captureThumbnailTxt.setText(R.string.dcm_click_to_preview);

        // Only the thumbnail container is wired to this listener, and onClick matches its id.
        captureThumbnailLl.setOnClickListener(this);
        capturePopupWindow = new PopupWindow(captureLl);
    }

    public void showCaptureView(String filePath, View containerView, int xPos , int yPos){

        // The image shown comes from filePath, while the delegate later receives the picPath given
        // to the constructor; thumbnail(0.1f) first shows a tenth-size copy while the full image
        // loads.
        Glide.with(context).load(filePath).thumbnail(0.1f).centerCrop().into(captureThumbnailImg);
        setCaptureSize(containerView, xPos, yPos); // 设置弹出框的大小
    }

    public void setCaptureSize( View containerView,int xPos ,int yPos){
        // Sizes from the shorter screen side so portrait and landscape give the same popup: a
        // 1080x1920 screen gives 360 wide by 270 high.
        if(ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)){
            capturePopupWindow.setWidth(ScreenUtils.getScreenWidth(context)/3);
            capturePopupWindow.setHeight(ScreenUtils.getScreenWidth(context)/4);
        }else {
            capturePopupWindow.setWidth(ScreenUtils.getScreenHeight(context)/3);
            capturePopupWindow.setHeight(ScreenUtils.getScreenHeight(context)/4);
        }

        capturePopupWindow.setFocusable(true);//设置可点击
        // A non-null background lets the focusable popup be dismissed by touching outside it.
        capturePopupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        // With TOP|END gravity, xPos and yPos are offsets from the top-right corner of the window
        // holding containerView.
        capturePopupWindow.showAtLocation(containerView, Gravity.TOP | Gravity.END, xPos, yPos);
    }

    public void hidePopupWindow() {
        if (capturePopupWindow.isShowing()) {
            capturePopupWindow.dismiss();
        }
    }
    public void setDelegate(ShowPictureViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_capturethumbnail) {
            if (delegate != null) {
                delegate.onClickToShowImageView(picPath, pic_name, strStartDate, strStartTime);
            }
            // Dismisses even when no delegate is set, so a tap on the thumbnail always closes the
            // popup.
            capturePopupWindow.dismiss();
        }
    }
}
