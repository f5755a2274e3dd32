/*
 * Shows a guide popup that points at the open-video control, placing two highlight boxes according
 * to the screen width, the item count passed as size, and the connection type. The constructor
 * only stores its arguments. onCreate then resolves the views, sizes the title strip and the
 * boxes, and hooks the acknowledgment text to dismiss. setInfo and setHint fill in the icon, name
 * and hint, but they do nothing until onCreate has assigned the views.
 */
package com.mobile.commonlibrary.common.widget.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.lxj.xpopup.core.BasePopupView;
import com.mobile.commonlibrary.R;
import com.mobile.commonlibrary.common.utils.ThemeUtils;

public class OenVideoGuidePopupView extends BasePopupView {

    private ImageView ivIcon;

    private TextView tvName;

    private int deviceConnType;

    private int size;

    private Context context;

    private TextView tvIKnow, tvHint;


    public OenVideoGuidePopupView(Context context, int deviceConnType, int size) {
        super(context);
        this.context = context;
        this.deviceConnType = deviceConnType;
        this.size = size;
    }

    @Override
    protected int getPopupLayoutId() {
        return R.layout.cl_guide_openvideo;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        initListener();
    }


    private void initView() {
        ivIcon = findViewById(R.id.iv_icon);
        tvName = findViewById(R.id.tv_name);
        tvHint = findViewById(R.id.tv_hint);
        tvIKnow = findViewById(R.id.tv_i_know);

        View view = findViewById(R.id.v_title);
        int statusBarHeight = BarUtils.getStatusBarHeight();
        // Replaces the title view's layout params with fresh wrap-content ones whose height covers
        // the status bar plus 50dp. For example, a 72 px status bar plus 50dp at density 3 gives
        // 222 px.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.height = statusBarHeight + SizeUtils.dp2px(50);
        view.setLayoutParams(layoutParams);

        LinearLayoutCompat llInstruct = findViewById(R.id.ll_instruct);
        LinearLayoutCompat llOpenVideo = findViewById(R.id.ll_open_video);

        ConstraintLayout.LayoutParams lpOpen = (ConstraintLayout.LayoutParams) llOpenVideo.getLayoutParams();
        ConstraintLayout.LayoutParams lpInstruct = (ConstraintLayout.LayoutParams) llInstruct.getLayoutParams();
        int width = ScreenUtils.getScreenWidth();
        // When the screen width reads as zero, all box sizing is skipped and the layout keeps its
        // XML params.
        if (width != 0) {
            int pW;
            // Each box slot is a sixth of the width when size is 5 or more, and a fifth otherwise.
            // With a 1080 px screen and size 5, pW is 180.
            if (size >= 5) {
                pW = width / 6;
            } else {
                pW = width / 5;
            }

                lpOpen.width = pW;
                lpOpen.height = SizeUtils.dp2px(80);
                // For type 0, the open-video box gets a right margin and the instruction block a
                // left margin, each 2·pW (360 px when pW is 180). Any other type uses pW and
                // 2.5·pW (180 and 450 px), with the int cast truncating any fraction.
                if (deviceConnType ==0){
                    lpOpen.setMargins(0,0,pW*2,0);
                    lpInstruct.setMargins(pW*2,0,0,0);
                }else{
                    lpOpen.setMargins(0,0,pW*1,0);
                    lpInstruct.setMargins((int) (pW*2.5),0,0,0);
                }

                llInstruct.setLayoutParams(lpInstruct);
                llOpenVideo.setLayoutParams(lpOpen);
            }
    }


    private void initListener() {
        tvIKnow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * Returns silently if the context or the views are not yet bound. When isNeedIconColor is
     * true, both the name text and the icon are tinted with the theme's Style_Color attribute.
     */
    public void setInfo(int resIdIcon, int resIdName, boolean isNeedIconColor) {
        if (context == null) {
            return;
        }
        if (tvName == null || ivIcon == null) {
            return;
        }
        tvName.setText(resIdName);
        ivIcon.setImageResource(resIdIcon);
        if (isNeedIconColor) {
            tvName.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Style_Color));
            ivIcon.setColorFilter(ThemeUtils.getThemeColor(context, R.attr.Style_Color));
        }
    }

    public void setHint(String hint) {
        if (tvHint ==null){
            return;
        }
        tvHint.setText(hint);
    }
}
