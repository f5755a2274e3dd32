/*
 * Feeds a GridView from a list of Public items, each cell showing the item's name and an image
 * loaded with Glide. getView and updateView share one bind step, so a full redraw and a
 * single-cell refresh fill a cell the same way. Both the constructor and updateList replace a null
 * list with an empty one, so getCount never sees null.
 */
package com.bravobex.commonhorizontab;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bravobex.R;
import com.bravobex.common.bean.Public;

import java.util.ArrayList;

/**
 * description：公开分享宫格：每格显示分享的截图和分享名称。updateView 只刷新一格（从播放页返回时截图可能已更新）。
 */
public class MMTabGridViewAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<Public> publics;

    public MMTabGridViewAdapter(Context context, ArrayList<Public> publics) {
        this.context = context;
        this.publics = publics == null ? new ArrayList<>() : publics;
    }

    /**
     * Swaps the backing list only; the grid shows the new list after notifyDataSetChanged is
     * called.
     */
    public void updateList(ArrayList<Public> publics) {
        this.publics = publics == null ? new ArrayList<>() : publics;
    }

    @Override
    public int getCount() {
        return publics.size();
    }

    @Override
    public Object getItem(int position) {
        return publics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused and bound again, so every field that bind sets must be set on
        // each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mm_tab_grid, parent, false);
        }
        bind(convertView, publics.get(position));
        return convertView;
    }

    /**
     * 刷新一格的显示；view 为空或位置越界时不做任何事
     */
    public void updateView(View view, int position) {
        if (view == null || position < 0 || position >= publics.size()) {
            return;
        }
        bind(view, publics.get(position));
    }

    private void bind(View view, Public item) {
        ImageView ivImage = view.findViewById(R.id.iv_public_image);
        TextView tvName = view.findViewById(R.id.tv_public_name);
        tvName.setText(item == null ? "" : item.getShareName());
        // A null item and an empty URL both fall back to the default mipmap, and the same mipmap
        // is Glide's error image when a load fails.
        String url = item == null ? null : item.getImageUrl();
        if (TextUtils.isEmpty(url)) {
            ivImage.setImageResource(R.mipmap.mm_img_default_file);
        } else {
            Glide.with(context).load(url).error(R.mipmap.mm_img_default_file).into(ivImage);
        }
    }
}
