/*
 * Shows a small popup with a captured picture's thumbnail and a tap-to-preview caption. Tapping
 * the popup hands the stored picture path, name, start date and start time to a delegate and then
 * closes the popup. The constructor stores these values and sets the layout. onViewCreated then
 * looks up the views and wires the click, and showCaptureView loads the image and displays the
 * popup. The image view is assigned only in onViewCreated, so loading relies on construction
 * having run first.
 */
package com.pellarel.captureview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pellarel.R;
import com.dranonix.bclstring.BCLStringUtils;

import razerdp.basepopup.BasePopupWindow;

/**
 * 描述：提示的截图布局
 */
public class ShowCapturePopupWindow extends BasePopupWindow {

    private RelativeLayout captureThumbnailLl;
    private ImageView captureThumbnailImg;
    private TextView captureThumbnailTxt;

    private String pic_name;
    private String picPath;
    private Context context;
    private ShowPictureViewDelegate delegate;
    private String strStartDate;
    private String strStartTime;

    public ShowCapturePopupWindow(Context context, int width, int height,String picPath,String pic_name,String startDate,String startTime) {
        super(context, width, height);
        this.context = context;
        this.pic_name = pic_name;
        this.picPath = picPath;
        this.strStartDate = startDate;
        this.strStartTime = startTime;
        setContentView(R.layout.cw_show_capture);
    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        captureThumbnailLl = (RelativeLayout) contentView.findViewById(R.id.rl_capturethumbnail);
        captureThumbnailImg = (ImageView) contentView.findViewById(R.id.img_capturethumbnail);
        captureThumbnailTxt = (TextView) contentView.findViewById(R.id.txt_capturethumbnail);
        captureThumbnailTxt.setText(BCLStringUtils.getString(R.string.cw_click_to_preview));
        // The delegate is read when the tap happens, so setDelegate may be called at any time
        // before it. With no delegate set, the tap only dismisses the popup.
        captureThumbnailLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (delegate != null) {
                        delegate.onClickToShowImageView(picPath,pic_name,strStartDate, strStartTime);
                    }
                    dismiss();
            }
        });
    }

    public void setDelegate(ShowPictureViewDelegate delegate) {
        this.delegate = delegate;
    }

    public interface ShowPictureViewDelegate {
        void onClickToShowImageView(String path,String pic_name,String startDate, String startTime);
    }

    /**
     * A null or empty path skips loading and leaves the image view as it was. dontAnimate makes
     * the picture appear without Glide's transition.
     */
    public void setCapturePath(String path) {
        if (!TextUtils.isEmpty(path)) {
            Glide.with(getContext()).load(path).centerCrop().dontAnimate().into(captureThumbnailImg);
        }
    }

    public void showCaptureView(String path, int x, int y) {
        setCapturePath(path);
        setCaptureSize(x, y);

    }

    /**
     * Each call makes the popup close on an outside touch and gives it a transparent background,
     * then shows it. Both numbers are passed unchanged to showPopupWindow.
     */
    public void setCaptureSize(int capture_width, int capture_height) {
        setOutSideDismiss(true);
        setBackground(new ColorDrawable(Color.TRANSPARENT));
        showPopupWindow(capture_width, capture_height);
    }

}
