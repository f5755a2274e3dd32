/*
 * Shows a small popup thumbnail of a captured picture and reports a tap on it. The constructor
 * inflates the layout and creates the PopupWindow once. showCaptureView then starts a Glide load
 * into the thumbnail and sizes and shows the popup. A tap on the thumbnail passes the path, name,
 * date and time given to the constructor to the delegate and closes the popup. The URL shown comes
 * from the showCaptureView call, not from picPath, so the two can differ.
 */
package com.dradatro.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import com.dradatro.R;

public class ShowCaptureView implements View.OnClickListener {

    private PopupWindow capturePopupWindow;
    private RelativeLayout captureThumbnailLl;
    private ImageView captureThumbnailImg;
    private TextView captureThumbnailTxt;
    private Context context;
    private String pic_name;
    private String picPath;
    private String strStartDate;
    private String strStartTime;
    private LinearLayout captureLl;
    private ShowPictureViewDelegate delegate;

    public ShowCaptureView(Context context, String picPath, String pic_name, String strStartDate, String strStartTime) {
        this.context = context;
        this.pic_name = pic_name;
        this.picPath = picPath;
        this.strStartDate = strStartDate;
        this.strStartTime = strStartTime;
        initViews();
    }

    private void initViews() {
        // Inflating with no parent drops the root's layout params, so the popup's size comes only
        // from setCaptureSize.
        captureLl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_show_capture_view, null);
        captureThumbnailLl = (RelativeLayout) captureLl.findViewById(R.id.rl_capturethumbnail);
        captureThumbnailImg = (ImageView) captureLl.findViewById(R.id.img_capturethumbnail);
        captureThumbnailTxt = (TextView) captureLl.findViewById(R.id.txt_capturethumbnail);
        captureThumbnailTxt.setText(R.string.pbm_click_to_preview);
        captureThumbnailLl.setOnClickListener(this);
        // The window starts with no explicit size; setCaptureSize sets it before every show.
        capturePopupWindow = new PopupWindow(captureLl);
    }

    public void showCaptureView(String picUrl, View mother, int x, int y) {
        // Glide first loads a copy at one tenth of the size, then the full image cropped to fill
        // the view. The load is asynchronous, so the popup may appear before the picture does.
        Glide.with(context).load(picUrl).thumbnail(0.1f).centerCrop().into(captureThumbnailImg);
        setCaptureSize(mother, x, y);
    }

    public void setCaptureSize(View mother, int x, int y) {
        // The size follows the shorter screen side, so it is the same in both orientations. For
        // example, 1080x1920 or 1920x1080 gives 1080/3 = 360 wide and 1080/4 = 270 high, with
        // integer division.
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
            capturePopupWindow.setWidth(ScreenUtils.getScreenWidth(context) / 3);
            capturePopupWindow.setHeight(ScreenUtils.getScreenWidth(context) / 4);
        } else {
            capturePopupWindow.setWidth(ScreenUtils.getScreenHeight(context) / 3);
            capturePopupWindow.setHeight(ScreenUtils.getScreenHeight(context) / 4);
        }
        // A focusable popup takes key events, so the back key dismisses it.
        capturePopupWindow.setFocusable(true);
        Drawable drawable = new BitmapDrawable(null, "");
        capturePopupWindow.setBackgroundDrawable(drawable);
        // With END and TOP, x is measured leftward from the right edge and y downward from the
        // top. The mother view only supplies the window to show in.
        capturePopupWindow.showAtLocation(mother, Gravity.END | Gravity.TOP, x, y);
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
            // The popup closes on a thumbnail tap even when no delegate is set.
            capturePopupWindow.dismiss();
        }
    }

    public interface ShowPictureViewDelegate {
        void onClickToShowImageView(String picPath, String pic_name, String strStartDate, String strStartTime);
    }
}
