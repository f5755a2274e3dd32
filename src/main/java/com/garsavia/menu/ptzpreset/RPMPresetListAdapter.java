/*
 * Binds each RPMPresetInfo to one preset tile. It sizes the cover to 16:9, loads the cover image,
 * and shows or hides the call, setting, delete, add and location controls from three adapter-wide
 * flags plus the item's image and selection state. The setters only store the flags, and convert
 * reads them on every bind, so tiles already on screen change only when they are bound again. The
 * view holder looks up the child views once, and convert rewrites their state each time and
 * registers the child ids whose clicks the adapter reports.
 */
package com.garsavia.menu.ptzpreset;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mobile.commonlibrary.common.glide.GlideUtils;
import com.mobile.commonlibrary.common.utils.DisplayUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.garsavia.R;
import com.dranonix.bclloglibrary.core.BCLLog;

/**
 * 描    述：预置点
 */
public class RPMPresetListAdapter extends BaseQuickAdapter<RPMPresetInfo, RPMPresetListAdapter.RPMPresetViewHolder> {

    /**
     * Context used for Glide loading, colors, drawables and the theme color lookup.
     */
    private Context mContext;
    /**
     * Edit mode shows the setting button and the pencil icon, and enables the name area; delete
     * visibility then follows isShowDelete.
     */
    private boolean isEnableEdit = false;
    /**
     * Selects the fixed tile width and the white name color for unselected tiles.
     */
    private boolean isHorLayout = false;
    /**
     * Read only while isEnableEdit is true; outside edit mode delete is always INVISIBLE.
     */
    private boolean isShowDelete = false;

    public RPMPresetListAdapter(Context context) {
        // The base class inflates this layout for each tile and wraps it in RPMPresetViewHolder.
        super(R.layout.rm_item_ptz_preset);
        this.mContext = context;
    }

    public void setEnableEdit(boolean isEnableEdit){
        this.isEnableEdit = isEnableEdit;
    }

    public void setIsHorLayout(boolean isHorLayout){
        this.isHorLayout = isHorLayout;
    }

    public void setIsShowDelete(boolean isShowDelete){
        this.isShowDelete = isShowDelete;
    }

    public class RPMPresetViewHolder extends BaseViewHolder {
        private AppCompatImageView iv_preset_video_cover;               //视频封面
        private ImageView iv_preset_video_cover_stroke;                 //视频封面描边
        private ImageView iv_delete_preset;
        private ConstraintLayout cl_delete_preset;
        private ImageView iv_add_preset;
        private ImageView iv_select_preset_location;
        private TextView tv_preset_name;
        private TextView tv_call_preset;
        private TextView tv_setting_preset;
        private ConstraintLayout cl_call_preset,cl_setting_preset,cl_edit_preset_name;

        /**
         * Finds each child once when the tile is created, so binds do not search the view tree
         * again.
         */
        public RPMPresetViewHolder(View view) {
            super(view);
            iv_preset_video_cover = view.findViewById(R.id.iv_preset_video_cover);
            iv_preset_video_cover_stroke = view.findViewById(R.id.iv_preset_video_cover_stroke);
            iv_delete_preset = view.findViewById(R.id.iv_delete_preset);
            cl_delete_preset = view.findViewById(R.id.cl_delete_preset);
            iv_add_preset = view.findViewById(R.id.iv_add_preset);
            iv_select_preset_location = view.findViewById(R.id.iv_select_preset_location);
            tv_preset_name = view.findViewById(R.id.tv_preset_name);
            cl_call_preset = view.findViewById(R.id.cl_call_preset);
            tv_call_preset = view.findViewById(R.id.tv_call_preset);
            cl_setting_preset = view.findViewById(R.id.cl_setting_preset);
            tv_setting_preset = view.findViewById(R.id.tv_setting_preset);
            cl_edit_preset_name = view.findViewById(R.id.cl_edit_preset_name);
        }
    }

    @Override
    protected void convert(RPMPresetViewHolder helper, RPMPresetInfo item) {
        // A null item returns early, so a recycled tile keeps whatever it showed last.
        if (item == null){
            BCLLog.e("item == null");
            return;
        }
        int ptzSpace = DisplayUtil.dip2px(94.0f);
        int itemWidth = 0;
        // Portrait fits three tiles after 60dp of spacing: on a 1080px screen at density 3,
        // (1080-180)/3 = 300px. Horizontal uses half of 180dp, which is 270px at density 3.
        if(!isHorLayout){
            itemWidth = (ScreenUtils.getScreenWidth()-DisplayUtil.dip2px(60))/3;
        }else{
            itemWidth = DisplayUtil.dip2px(180)/2;
        }

        // Integer math truncates the height, e.g. 300*9/16 = 2700/16 = 168 rather than 168.75.
        int itemHeight = itemWidth *9/16;

        // Pixel size set on each bind replaces whatever size the layout file gave the cover.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(itemWidth,itemHeight);
        helper.iv_preset_video_cover.setLayoutParams(params);

        if (item.isHaveImg()) {
            if (!TextUtils.isEmpty(item.getImgPath())) {
                // Rounds the corners with radius 8 and uses the empty-cover drawable as
                // placeholder.
                GlideUtils.loadRoundConnerImage(mContext, item.getImgPath(), R.drawable.rm_preset_video_add_bg,
                        helper.iv_preset_video_cover, 8);
            } else {
                helper.iv_preset_video_cover.setImageResource(R.drawable.rm_preset_video_add_bg);
            }
            //有图片
            if(isEnableEdit){
                helper.cl_setting_preset.setVisibility(View.VISIBLE);
                helper.cl_call_preset.setVisibility(View.GONE);
                // In edit mode a hidden delete collapses (GONE); outside edit mode INVISIBLE keeps
                // its space, so the tile layout does not shift.
                helper.cl_delete_preset.setVisibility(isShowDelete?View.VISIBLE:View.GONE);
                helper.cl_edit_preset_name.setEnabled(true);
            }else{
                helper.cl_setting_preset.setVisibility(View.GONE);
                helper.cl_call_preset.setVisibility(View.GONE);
                helper.cl_delete_preset.setVisibility(View.INVISIBLE);
                helper.cl_edit_preset_name.setEnabled(false);
            }

            // Every branch of convert hides the add icon.
            helper.iv_add_preset.setVisibility(View.GONE);
        } else {
            //无图片
            helper.iv_preset_video_cover.setImageResource(R.drawable.rm_preset_video_add_bg);
            // The selection block below shows the stroke again for a selected tile, so selection
            // wins over this branch.
            helper.iv_preset_video_cover_stroke.setVisibility(View.GONE);
            helper.tv_preset_name.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextHint));

            if(isEnableEdit){
                helper.cl_setting_preset.setVisibility(View.VISIBLE);
                helper.iv_add_preset.setVisibility(View.GONE);
                helper.cl_delete_preset.setVisibility(isShowDelete?View.VISIBLE:View.GONE);
                helper.cl_edit_preset_name.setEnabled(true);
            }else{
                helper.cl_setting_preset.setVisibility(View.GONE);
                helper.iv_add_preset.setVisibility(View.GONE);
                helper.cl_delete_preset.setVisibility(View.INVISIBLE);
                helper.cl_edit_preset_name.setEnabled(false);
            }

            helper.cl_call_preset.setVisibility(View.GONE);
            // A selected tile outside edit mode gets this icon back in the selection block below.
            helper.iv_select_preset_location.setVisibility(View.GONE);
        }

        // Runs after the image branch, so the text color, stroke and location marker set here
        // override the values set there.
        if (item.isSelected()) {
            //新选中的item
            helper.tv_preset_name.setTextColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
            // Backgrounds are set even on hidden buttons, so the correct one is in place when edit
            // mode shows them.
            helper.cl_call_preset.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rm_preset_call_selected_background));
            helper.cl_setting_preset.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rm_preset_call_selected_background));
            helper.iv_preset_video_cover_stroke.setVisibility(View.VISIBLE);
            if(isEnableEdit){
                helper.iv_select_preset_location.setVisibility(View.GONE);
            }else{
                helper.iv_select_preset_location.setVisibility(View.VISIBLE);
            }
        } else {
            //未选中item
            helper.tv_preset_name.setTextColor(ContextCompat.getColor(mContext, isHorLayout ?R.color.white: R.color.colorTextTitle));
            helper.cl_call_preset.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rm_preset_call_default_background));
            helper.cl_setting_preset.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rm_preset_call_default_background));
            helper.iv_preset_video_cover_stroke.setVisibility(View.GONE);
            helper.iv_select_preset_location.setVisibility(View.GONE);
        }

        // With no name the number is shown, e.g. an empty name at index 5 shows "5".
        if(TextUtils.isEmpty(item.getPresetName())){
            helper.tv_preset_name.setText(item.getPresetIndex()+"");
        }else{
            helper.tv_preset_name.setText(item.getPresetName());
        }
        // Pencil icon to the right of the name in edit mode; it is cleared otherwise because a
        // recycled tile may still carry it.
        if(isEnableEdit){
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.rm_edit_preset_name);
            helper.tv_preset_name.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
            helper.tv_preset_name.setCompoundDrawablePadding(DisplayUtil.dip2px(3));
        }else{
            helper.tv_preset_name.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        }
        // Registers clicks for call, setting, add, name edit, cover and delete, so the same
        // listener must tell them apart by view id.
        helper.addOnClickListener(R.id.cl_call_preset, R.id.cl_setting_preset,R.id.iv_add_preset,R.id.cl_edit_preset_name,
                R.id.iv_preset_video_cover,R.id.cl_delete_preset);
    }

}
