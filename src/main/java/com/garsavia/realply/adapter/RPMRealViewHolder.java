/*
 * Holds the views of one device row from the rpm_item_device layout. The constructor looks each
 * one up once, so binding doesn't search the view tree again. The fields are public so the adapter
 * can set text and listeners on them directly.
 */
package com.garsavia.realply.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellarel.videoscreen.view.VideoScreen;
import com.garsavia.R;

public class RPMRealViewHolder extends RecyclerView.ViewHolder {
    public TextView rpmItemTvDeviceName;
    public TextView rpmItemTvUpdate;
    public TextView rpmItemTvShare;
    public TextView rpmItemTvSetting;
    public FrameLayout rpmItemRlContent;
    public ImageView rpmItemPlay;
    public TextView rpmItemTvDisconnect;
    public TextView rpmItemTvFlashback;
    public TextView rpmItemTvMore;
    public VideoScreen rpmVideoScreen;

    public RPMRealViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    /**
     * Public, so a call with another view points every field at that view's children. An id
     * missing from that view leaves its field null.
     */
    public void initView(View view) {
        rpmItemTvDeviceName = view.findViewById(R.id.rpm_item_tv_device_name);
        rpmItemTvUpdate = view.findViewById(R.id.rpm_item_tv_update);
        rpmItemTvShare = view.findViewById(R.id.rpm_item_tv_share);
        rpmItemTvSetting = view.findViewById(R.id.rpm_item_tv_setting);
        rpmItemRlContent = view.findViewById(R.id.rpm_item_rl_content);
        rpmItemPlay = view.findViewById(R.id.rpm_item_play);
        rpmItemTvDisconnect = view.findViewById(R.id.rpm_item_tv_disconnect);
        rpmItemTvFlashback = view.findViewById(R.id.rpm_item_tv_flashback);
        rpmItemTvMore = view.findViewById(R.id.rpm_item_tv_more);
        rpmVideoScreen = view.findViewById(R.id.rpm_item_screen);
    }
}
