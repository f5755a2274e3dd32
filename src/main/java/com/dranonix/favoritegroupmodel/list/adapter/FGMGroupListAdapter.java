/*
 * Binds each GroupInfo into a row laid out in one of three modes, and mModelType is both the
 * current mode and the view type for every position. Because of that, changeModelType swaps the
 * layout of all rows at once. Each bind sets the group name and routes edit and play taps to the
 * Listener along with the holder's adapter position. When the layout has an image view, the bind
 * asks the Listener for the cover path of the group's first channel and loads either that file or
 * a default drawable through Glide. Layouts differ in which views they contain, so convert
 * null-checks each optional view.
 */
package com.dranonix.favoritegroupmodel.list.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pellarel.common.util.CWLocalConfigUtil;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.glide.GlideUtils;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.bean.GroupInfo;
import com.dranonix.favoritegroupmodel.R;

import java.util.ArrayList;

/**
 * 自定义轮巡组列表适配器 1.标准模式 2.简洁模式 3.极简模式
 */

public class FGMGroupListAdapter extends BaseQuickAdapter<GroupInfo, FGMGroupListAdapter.MyViewHolder> {

	private static final int ITEM_TYPE_STANDARD_MODEL = 0;//标准
	private static final int ITEM_TYPE_LITE_MODEL = 1;//简洁
	private static final int ITEM_TYPE_MINIMALIST_MODEL = 2;//极简

	/**
	 * Returned by getDefItemViewType for every position, so it decides which layout
	 * onCreateDefViewHolder inflates; changed only through changeModelType.
	 */
	private int mModelType = ITEM_TYPE_STANDARD_MODEL;

	/**
	 * Handles taps and supplies cover paths; while it is null, taps do nothing and
	 * getVideoCoverPic returns an empty path.
	 */
	public Listener listener;

	public FGMGroupListAdapter() {
		// The layout given to super is the standard one; onCreateDefViewHolder inflates the layout
		// itself so that the row follows the current view type.
		super(R.layout.fgm_item_favorite_group_list_standard_model);
	}

	public Listener getListener() {
		return listener;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	@Override
	protected void convert(MyViewHolder viewHolder, GroupInfo item) {
		if (item == null) {
			return;
		}
		if (!(viewHolder instanceof MyViewHolder)) {
			return;
		}
		String group_name = item.getGroup_name();
		viewHolder.tvGroupName.setText(TextUtils.isEmpty(group_name) ? "" : group_name);
		// The listener and the adapter position are read when the tap happens, not at bind time,
		// so a listener set later and a row that has since moved are both handled.
		viewHolder.llEdit.setOnClickListener(v -> {
			if (listener != null) {
				listener.onGroupClickEdit(item,viewHolder.getAdapterPosition());
			}
		});
		if (viewHolder.imgStartPlay != null) {
			viewHolder.imgStartPlay.setOnClickListener(v -> {
				if (listener == null || viewHolder == null) {
					return;
				}
				listener.onGroupClickPlay(item, viewHolder.getAdapterPosition());
			});
		}
		if (viewHolder.llPlay != null) {
			viewHolder.llPlay.setOnClickListener(v -> {
				if (listener == null || viewHolder == null) {
					return;
				}
				listener.onGroupClickPlay(item, viewHolder.getAdapterPosition());
			});
		}
		if (viewHolder.ivImage != null) {
			// When this setting is true, showVideoCoverPic ignores any snapshot file and always
			// shows the default drawable.
			boolean videoCoverType = CWLocalConfigUtil.getVideoCoverType(mContext);
			ArrayList<GroupChannel> group_channels = item.getGroup_channels();
			String mGroupCoverPath = "";
			// Only the first channel of the group supplies the cover; a null or empty channel
			// list, or a null first channel, leaves the path empty.
			if (group_channels != null && !group_channels.isEmpty()) {
				GroupChannel channel = group_channels.get(0);
				if (channel != null) {
					String group_id = item.getGroup_id();
					mGroupCoverPath = getVideoCoverPic(group_id,channel.getHost_id(), channel.getChannel_no());
				}
			}
			int cw_default = R.mipmap.cw_default;
			showVideoCoverPic(mGroupCoverPath, videoCoverType, cw_default, viewHolder.ivImage);
			viewHolder.ivImage.setOnClickListener(v -> {
				// In minimalist mode a tap on the image is ignored; only standard and lite modes
				// treat it as a play tap.
				if ((mModelType == ITEM_TYPE_STANDARD_MODEL || mModelType == ITEM_TYPE_LITE_MODEL) && listener != null && viewHolder != null) {
					listener.onGroupClickPlay(item, viewHolder.getAdapterPosition());
				}
			});
			// Spacing is set only in standard mode: 14dp side margins and 14dp bottom padding when
			// lite view switching is supported, zero otherwise. Both branches write explicit
			// values, so the result does not depend on the inflated defaults.
			if (mModelType == ITEM_TYPE_STANDARD_MODEL) {
				if (AppConfigUtil.getInstance().isSupportLiteView()) {//简洁模式可切换
					ConstraintLayout.LayoutParams ivImageLayoutParams = (ConstraintLayout.LayoutParams) viewHolder.ivImage.getLayoutParams();
					ivImageLayoutParams.setMargins(SizeUtils.dp2px(14), 0, SizeUtils.dp2px(14), 0);
					viewHolder.ivImage.setLayoutParams(ivImageLayoutParams);
					viewHolder.clContent.setPadding(0, 0, 0, SizeUtils.dp2px(14));
				} else {
					//不可切换去掉距离
					ConstraintLayout.LayoutParams ivImageLayoutParams = (ConstraintLayout.LayoutParams) viewHolder.ivImage.getLayoutParams();
					ivImageLayoutParams.setMargins(0, 0, 0, 0);
					viewHolder.ivImage.setLayoutParams(ivImageLayoutParams);
					viewHolder.clContent.setPadding(0, 0, 0, 0);
				}
			}
		}
		if (viewHolder.viewLine != null && getData() != null) {
			// Hides the divider on the last row only; for example, with 3 items the row at
			// position 2 has no divider.
			viewHolder.viewLine.setVisibility(viewHolder.getAdapterPosition() == getData().size() - 1 ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * 获取轮巡组第一个通道的截图
	 *
	 * @param groupId 轮巡组唯一标识
	 */
	public String getVideoCoverPic(String groupId, String hostId, int channelNo) {
		// The path is built by the listener; without a listener there is no cover and the default
		// image is shown.
		if (listener != null) {
			return listener.getCoverFirstFromPath(groupId, hostId, channelNo);
		}
		return "";
	}

	private void showVideoCoverPic(String path, boolean videoCoverType, int cw_default, ImageView ivImage) {
		if (ivImage == null) {
			return;
		}
		// Falls back to the default drawable when cover snapshots are turned off or no file exists
		// at the path; otherwise the file is loaded, with the default passed as the fallback
		// image.
		if (videoCoverType || !FileUtils.isFileExists(path)) {
			GlideUtils.loadImage(mContext, cw_default, ivImage);
		} else {
			GlideUtils.loadImage(mContext, path, ivImage, true, cw_default);
		}
	}

	/**
	 * 切换模式
	 */
	public void changeModelType(int modelType) {
		mModelType = modelType;
		// Rebinding every row makes the adapter ask again for view types, which now return the new
		// mode, so the rows are built with the new layout.
		notifyDataSetChanged();
	}

	@Override
	protected MyViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
		// A view type outside the three modes falls back to the standard layout.
		int resId = R.layout.fgm_item_favorite_group_list_standard_model;
		if (viewType == ITEM_TYPE_STANDARD_MODEL) {// 标准模式
			resId = R.layout.fgm_item_favorite_group_list_standard_model;
		} else if (viewType == ITEM_TYPE_LITE_MODEL) { // 简洁模式
			resId = R.layout.fgm_item_favorite_group_list_lite_model;
		} else if (viewType == ITEM_TYPE_MINIMALIST_MODEL) { // 极简模式
			resId = R.layout.fgm_item_favorite_group_list_minimalist_model;
		}
		View inflate = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
		return new MyViewHolder(inflate);
	}

	@Override
	protected int getDefItemViewType(int position) {
		return mModelType;
	}

	/**
	 * A view id that is missing from the inflated layout leaves its field null. convert uses
	 * llEdit and tvGroupName without checks, so every layout must contain both.
	 */
	public class MyViewHolder extends BaseViewHolder {
		public LinearLayout llEdit;
		public TextView tvGroupName;
		public ImageView ivImage;
		public ImageView imgStartPlay;
		public View viewLine;
		public ConstraintLayout clContent;
		public LinearLayout llPlay;

		public MyViewHolder(View itemView) {
			super(itemView);
			llEdit = (LinearLayout) itemView.findViewById(R.id.ll_edit);
			tvGroupName = (TextView) itemView.findViewById(R.id.tv_group_name);
			ivImage = itemView.findViewById(R.id.iv_image);
			imgStartPlay = itemView.findViewById(R.id.img_start_play);
			viewLine = itemView.findViewById(R.id.view_line);
			clContent = itemView.findViewById(R.id.cl_content);
			llPlay = itemView.findViewById(R.id.ll_play);
		}
	}

	/* 列表中view事件回调监听 */
	public interface Listener {

		/**
		 * 点击开始播放按钮
		 * @param data 播放的分组信息
		 * @param position 播放布局位置
		 */
		void onGroupClickPlay(GroupInfo data, int position);

		/**
		 * 获取该轮巡组的第一个编码通道截图的文件路径
		 */
		String getCoverFirstFromPath(String groupId, String hostId, int channelNo);

		/**
		 * 点击编辑
		 * @param info 对应的轮巡分组
		 */
		void onGroupClickEdit(GroupInfo info, int adapterPosition);

	}

}
