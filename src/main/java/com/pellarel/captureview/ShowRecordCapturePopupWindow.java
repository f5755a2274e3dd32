/*
 * Shows a small popup with a recording's thumbnail and a tap-to-preview caption. Tapping the popup
 * passes the RecodeFile given to the constructor to a delegate and then closes the popup. The
 * constructor keeps the record and sets the layout. onViewCreated finds the views and wires the
 * click, and showCaptureView loads the image and then displays the popup. The image view is
 * assigned only in onViewCreated, so loading relies on construction having run first.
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
import com.mobile.common.vo.RecodeFile;
import com.dranonix.bclstring.BCLStringUtils;

import razerdp.basepopup.BasePopupWindow;

/**
 * 描述：提示的截图布局
 */
public class ShowRecordCapturePopupWindow extends BasePopupWindow {

    private RelativeLayout captureThumbnailLl;
    private ImageView captureThumbnailImg;
    private TextView captureThumbnailTxt;

    private String pic_name;
    private String picPath;
    private Context context;
    private ShowPictureViewDelegate delegate;
    private String strStartDate;
    private String strStartTime;
    private RecodeFile recodeFile;
    private RelativeLayout rlCapturePlay;

    public ShowRecordCapturePopupWindow(Context context, int width, int height, RecodeFile recodeFile) {
        super(context, width, height);
        this.context = context;
        this.recodeFile = recodeFile;
        setContentView(R.layout.cw_show_record_capture);
    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        captureThumbnailLl = (RelativeLayout) contentView.findViewById(R.id.rl_capturethumbnail);
        captureThumbnailImg = (ImageView) contentView.findViewById(R.id.img_capturethumbnail);
        captureThumbnailTxt = (TextView) contentView.findViewById(R.id.txt_capturethumbnail);
        rlCapturePlay = (RelativeLayout) contentView.findViewById(R.id.rl_capture_play);
        captureThumbnailTxt.setText(BCLStringUtils.getString(R.string.cw_click_to_preview));
        // The delegate is looked up when the tap happens. The popup is dismissed whether or not a
        // delegate is set.
        captureThumbnailLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onClickToShowRecord(recodeFile);
                }
                dismiss();
            }
        });
    }

    public void setDelegate(ShowPictureViewDelegate delegate) {
        this.delegate = delegate;
    }

    public interface ShowPictureViewDelegate {
        void onClickToShowRecord(RecodeFile recodeFile);
    }

    /**
     * Nothing is loaded for a null or empty path. thumbnail(0.1f) has Glide show a tenth-size
     * version first while the full image loads, and centerCrop fills the view with the result.
     */
    public void setCapturePath(String path) {
        if (!TextUtils.isEmpty(path)) {
            Glide.with(getContext())
                    .load(path)
                    .thumbnail(0.1f)
                    .centerCrop()
                    .into(captureThumbnailImg);
        }
    }

    public void showCaptureView(String path, int x, int y) {
        setCapturePath(path);
        setCaptureSize(x, y);

    }

    /**
     * Turns on outside-touch dismissal and sets a transparent background before showing the popup.
     * Both numbers are handed unchanged to showPopupWindow.
     */
    public void setCaptureSize(int capture_width, int capture_height) {
        setOutSideDismiss(true);
        setBackground(new ColorDrawable(Color.TRANSPARENT));
        showPopupWindow(capture_width, capture_height);
    }

}
