/*
 * A popup with no logic of its own: either default-sized and empty, or sized by width and height
 * with a caller-supplied view as content.
 */
package com.dradatro.menu.hormenu;

import android.content.Context;
import android.view.View;

import razerdp.basepopup.BasePopupWindow;

public class PBMHorTimeLinePopView extends BasePopupWindow {

    public PBMHorTimeLinePopView(Context context){
        super(context);
    }

    public PBMHorTimeLinePopView(Context context, int width, int height,View view){
        super(context, width, height);
        setContentView(view);
    }
}
