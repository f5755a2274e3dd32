/*
 * The inner ItemAdapter reads placeList and showList directly, and selectedPlace decides which
 * modes fill showList. Every pick rewrites the selected flags, then fillShowList rebuilds the
 * modes from the chosen place, and applyChoice saves the choice before it tells the delegate.
 * setPlaceInfo looks up the kept choice by the host and channel last passed to setCurSelectedInfo,
 * so that call must come first. The adapters exist only after onViewCreated, and refreshes made
 * before then skip them.
 */
package com.garsavia.menu.midmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garsavia.R;
import com.garsavia.menu.delegate.RPFisheyeViewDelegate;
import com.garsavia.menu.utils.FishEyePlaceInfoUtil;
import com.garsavia.realply.bean.FishEyePlaceInfo;
import com.garsavia.realply.bean.FishEyeSavePlaceInfo;
import com.garsavia.realply.bean.FishEyeShowInfo;
import com.mobile.fisheyesdk.FishEyeSDKMacro;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * The fisheye panel of live view (portrait under the video, or landscape at the side): the
 * mounting places (ceiling, wall, floor) in one row and the display modes of the chosen place in
 * the next. Picking a place or a mode tells the delegate (changePlaceType), which switches the
 * picture, and keeps the choice for the device channel (FishEyePlaceInfoUtil); setPlaceInfo shows
 * the kept choice again. The close button goes to fe_onClickCloseFishEye.
 */
public class RPMFishEyeHorView extends BasePopupWindow {
    /**
     * Picks both the layout and the list direction.
     */
    private final boolean isHor;
    private RPFisheyeViewDelegate viewDelegate;
    private Host host;
    private Channel channel;
    private final List<FishEyePlaceInfo> placeList = new ArrayList<>();
    private final List<FishEyeShowInfo> showList = new ArrayList<>();
    /**
     * The place whose modes fill showList; it is null until setPlaceInfo finds a place, and null
     * again if the place list comes back empty.
     */
    private FishEyePlaceInfo selectedPlace;
    /**
     * Both adapters stay null until onViewCreated, which is why setPlaceInfo and fillShowList
     * check them.
     */
    private ItemAdapter placeAdapter;
    private ItemAdapter showAdapter;

    public RPMFishEyeHorView(Context context, int width, int height, boolean isHor) {
        super(context, width, height);
        this.isHor = isHor;
        setContentView(isHor ? R.layout.rm_hor_view_fisheye : R.layout.rm_view_fisheye);
    }

    @Override
    public void onViewCreated(View contentView) {
        RecyclerView rvPlace = contentView.findViewById(R.id.rv_fisheye_place);
        RecyclerView rvShow = contentView.findViewById(R.id.rv_fisheye_show);
        ImageView ivClose = contentView.findViewById(R.id.iv_fisheye_close);
        // In landscape the items stack down the side; in portrait they scroll across.
        int orientation = isHor ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL;
        placeAdapter = new ItemAdapter(true);
        showAdapter = new ItemAdapter(false);
        rvPlace.setLayoutManager(new LinearLayoutManager(getContext(), orientation, false));
        rvPlace.setAdapter(placeAdapter);
        rvShow.setLayoutManager(new LinearLayoutManager(getContext(), orientation, false));
        rvShow.setAdapter(showAdapter);
        // The delegate learns of the close first, and dismiss runs only if the popup is still
        // showing.
        ivClose.setOnClickListener(v -> {
            if (viewDelegate != null) {
                viewDelegate.fe_onClickCloseFishEye();
            }
            if (isShowing()) {
                dismiss();
            }
        });
    }

    public void setViewDelegate(RPFisheyeViewDelegate viewDelegate) {
        this.viewDelegate = viewDelegate;
    }

    /** The device and channel the panel works on. */
    public void setCurSelectedInfo(Host host, Channel channel) {
        this.host = host;
        this.channel = channel;
    }

    /**
     * Fills the places and modes, and marks the place and mode kept for the channel (ceiling and
     * the plain fisheye picture when none is kept).
     */
    public void setPlaceInfo() {
        // Cleared first so that calling setPlaceInfo again does not add the places twice.
        placeList.clear();
        ArrayList<FishEyePlaceInfo> places = FishEyePlaceInfoUtil.getInstance().initPlaceInfo(getContext());
        if (places != null) {
            placeList.addAll(places);
        }
        FishEyeSavePlaceInfo saved = FishEyePlaceInfoUtil.getInstance().getPlaceAndShow(host, channel);
        // When nothing is kept, ceiling and the plain fisheye mode are the defaults.
        FishEyeSDKMacro.FishEyePlaceType placeType = saved != null ? saved.getPlaceType() : FishEyeSDKMacro.FishEyePlaceType.PLACE_CEILING;
        FishEyeSDKMacro.FishEyeShowType showType = saved != null ? saved.getShowType() : FishEyeSDKMacro.FishEyeShowType.TYPE_FISH;
        selectedPlace = null;
        // Every place's flag is reset; only the place that matches the kept type takes the kept
        // mode as its child show type.
        for (FishEyePlaceInfo place : placeList) {
            place.setSelected(place.getModelType() == placeType);
            if (place.isSelected()) {
                selectedPlace = place;
                place.setChildShowType(showType);
            }
        }
        // If no place has the kept type, the first place is chosen and keeps its own child show
        // type, so fillShowList may fall back to its first mode.
        if (selectedPlace == null && !placeList.isEmpty()) {
            selectedPlace = placeList.get(0);
            selectedPlace.setSelected(true);
        }
        fillShowList();
        if (placeAdapter != null) {
            placeAdapter.notifyDataSetChanged();
        }
    }

    private void fillShowList() {
        showList.clear();
        // With no chosen place or no display list, showList stays empty and the mode row shows
        // nothing.
        if (selectedPlace != null && selectedPlace.getDisplayList() != null) {
            boolean found = false;
            for (FishEyeShowInfo show : selectedPlace.getDisplayList()) {
                show.setSelected(show.getModelType() == selectedPlace.getChildShowType());
                // found ends true if any mode matched. For example, modes [A, B, C] with child
                // type B select B, while a type that matches none selects A and stores A as the
                // child type.
                found |= show.isSelected();
                showList.add(show);
            }
            if (!found && !showList.isEmpty()) {
                showList.get(0).setSelected(true);
                selectedPlace.setChildShowType(showList.get(0).getModelType());
            }
        }
        if (showAdapter != null) {
            showAdapter.notifyDataSetChanged();
        }
    }

    private void onPlaceClicked(int position) {
        FishEyePlaceInfo place = placeList.get(position);
        // Clicking the current place does nothing: there is no save and no delegate call.
        if (place == selectedPlace) {
            return;
        }
        for (FishEyePlaceInfo info : placeList) {
            info.setSelected(info == place);
        }
        selectedPlace = place;
        placeAdapter.notifyDataSetChanged();
        // The new place's modes come from its own child show type, so a place picked again within
        // the same list opens on its last mode.
        fillShowList();
        applyChoice();
    }

    private void onShowClicked(int position) {
        // Unlike places, picking the mode that is already selected still saves and notifies.
        // showList only holds items while selectedPlace is set, so selectedPlace is non-null here.
        FishEyeShowInfo show = showList.get(position);
        for (FishEyeShowInfo info : showList) {
            info.setSelected(info == show);
        }
        selectedPlace.setChildShowType(show.getModelType());
        showAdapter.notifyDataSetChanged();
        applyChoice();
    }

    private void applyChoice() {
        if (selectedPlace == null) {
            return;
        }
        // Saved for this host and channel before the delegate switches the picture.
        FishEyePlaceInfoUtil.getInstance().savePlaceAndShow(host, channel, selectedPlace.getModelType(), selectedPlace.getChildShowType());
        if (viewDelegate != null) {
            viewDelegate.changePlaceType(selectedPlace.getModelType(), selectedPlace.getChildShowType());
        }
    }

    /** A row of icons with their titles: the places, or the modes of the chosen place. */
    private class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.Holder> {
        private final boolean places;

        ItemAdapter(boolean places) {
            this.places = places;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rm_item_fisheye, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            String name;
            int icon;
            boolean selected;
            if (places) {
                FishEyePlaceInfo info = placeList.get(position);
                name = info.getModelName();
                icon = info.getImageDrawable();
                selected = info.isSelected();
            } else {
                FishEyeShowInfo info = showList.get(position);
                name = info.getModelName();
                icon = info.getImageDrawable();
                selected = info.isSelected();
            }
            holder.tvName.setText(name);
            // With icon 0 no image is set, so the view keeps the drawable it already had.
            if (icon != 0) {
                holder.ivIcon.setImageResource(icon);
            }
            // The selected state goes to the row, the icon and the text so that selector resources
            // on each can follow it.
            holder.itemView.setSelected(selected);
            holder.ivIcon.setSelected(selected);
            holder.tvName.setSelected(selected);
            holder.itemView.setOnClickListener(v -> {
                // The position is read at click time because items may have moved since binding;
                // NO_POSITION means the holder is no longer in the adapter.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                if (places) {
                    onPlaceClicked(pos);
                } else {
                    onShowClicked(pos);
                }
            });
        }

        @Override
        public int getItemCount() {
            return places ? placeList.size() : showList.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final ImageView ivIcon;
            final TextView tvName;

            Holder(@NonNull View itemView) {
                super(itemView);
                ivIcon = itemView.findViewById(R.id.iv_fisheye_icon);
                tvName = itemView.findViewById(R.id.tv_fisheye_name);
            }
        }
    }
}
