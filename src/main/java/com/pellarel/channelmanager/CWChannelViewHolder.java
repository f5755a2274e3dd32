/*
 * Holds one channel row's child views, looked up once by id when the holder is created. The
 * adapter can then bind names, thumbnails, play and playback controls, the settings, update,
 * favourite and renewal buttons, and the connection-type icon without searching the view tree
 * again. The drag callback uses the type of this holder to decide which rows may be moved.
 */
package com.pellarel.channelmanager;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarel.R;

public class CWChannelViewHolder extends RecyclerView.ViewHolder {


    public TextView name;
    public TextView alert;
    public ImageView imgurl;
    public ImageView imgPlay;
    public LinearLayout playLayout;
    public ImageView ivTh;
    public final LinearLayout llPlayBack;
    public FrameLayout imgBg;
    public ConstraintLayout bgLayout;
    public LinearLayout llContent;
    public LinearLayout llSetting;
    public LinearLayout llUpdate;

    public LinearLayout llAddFavorite;

    public TextView tv_expire_time;

    /**
     * "续费"按钮
     */
    public LinearLayout llExtendsOrTransform;
    public TextView tv_extends_or_transform;
    /**
     * Not assigned in the constructor; it stays null until other code sets it.
     */
    public AnimationDrawable animationDrawable;
    public LinearLayout llBottom;
    public LinearLayout llPlayConnectionType;
    public ImageView ivPlayConnectionType;
    public TextView tvSetting;
    public ImageView ivSetting;


    /**
     * Any id missing from the inflated row layout leaves its field null, so binding code must
     * expect that.
     */
    public CWChannelViewHolder(@NonNull View itemView) {
        super(itemView);
        name = itemView.findViewById(R.id.cw_name_txt);
        alert = itemView.findViewById(R.id.cw_play_alert);
        imgurl = itemView.findViewById(R.id.cw_default_img);
        imgPlay = itemView.findViewById(R.id.cw_play_img);
        bgLayout = itemView.findViewById(R.id.cw_bg_layout);

        /**
         * 设置按钮
         */
        llSetting = itemView.findViewById(R.id.ll_setting);
        ivSetting = itemView.findViewById(R.id.iv_setting);
        tvSetting = itemView.findViewById(R.id.tv_setting);

        /**
         * 收藏
         */
        llAddFavorite = itemView.findViewById(R.id.ll_add_favorite);

        /**
         * 更新按钮
         */
        llUpdate = itemView.findViewById(R.id.ll_update);

        /**
         * 播放布局
         */
        playLayout = itemView.findViewById(R.id.cw_play_lin);

        imgBg = itemView.findViewById(R.id.cw_default_img_bg);
        tv_expire_time = itemView.findViewById(R.id.tv_expire_time);
        llExtendsOrTransform = itemView.findViewById(R.id.ll_extends_or_transform);
        tv_extends_or_transform = itemView.findViewById(R.id.tv_extends_or_transform);
        ivPlayConnectionType = itemView.findViewById(R.id.iv_play_connection_method);
        llPlayConnectionType = itemView.findViewById(R.id.ll_play_connection_method);


        llBottom = itemView.findViewById(R.id.ll_bottom);
        // The only explicit cast, because this field is final and read straight from findViewById.
        llPlayBack = (LinearLayout) itemView.findViewById(R.id.ll_cw_playback);

        ivTh = itemView.findViewById(R.id.iv_cloud_storage_th);
    }
}
