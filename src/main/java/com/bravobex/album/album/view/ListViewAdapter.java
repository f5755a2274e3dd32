/*
 * Builds the grouped view from the flat list given to update(). Groups are formed with a
 * LinkedHashMap keyed by start date, and each group stores indices into files, so a row maps back
 * to its position in that list. The selection is a separate list of file objects. Taps change it
 * only while isEdit is true, and every change except update and setIsEdit ends in
 * notifySelectChanged, which reports the select-all and any-selected states to the delegate.
 */
package com.bravobex.album.album.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bravobex.R;
import com.mobile.common.vo.RecodeFile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Album list of one tab (pictures or recordings): the files given to update() grouped by their
 * start date, in the order given, one row a file. A tap opens the file (its index in the list given
 * to update() goes to the delegate) or, in edit mode, selects or deselects it; a long press asks
 * the delegate to start editing. After every change of selection the delegate hears whether all
 * files are selected and whether any is, which drive the select-all and delete controls.
 */
public class ListViewAdapter extends BaseExpandableListAdapter {

    /**
     * Callbacks to the hosting screen. The position passed to onClickRecodeFileDetails is the
     * file's index in the list last given to update().
     */
    public interface ListViewAdapterDelegate {
        void onClickRecodeFileDetails(int position);

        void onLongClickRecodeFile();

        void onClickChangeSelectStatus(boolean isSelect);

        void onClickChangeDeleteStatus(boolean isDelete);
    }

    private final Context context;
    private ListViewAdapterDelegate delegate;
    /**
     * Copy of the list given to update(); it may contain null entries, which are shown as blank
     * rows and can never be selected.
     */
    private final List<RecodeFile> files = new ArrayList<>();
    /**
     * Group titles (start dates) and, per group, the indices of its files in {@link #files}.
     */
    private final List<String> groups = new ArrayList<>();
    /**
     * Runs parallel to groups: children.get(g) lists the file indices of group g, in list order.
     */
    private final List<List<Integer>> children = new ArrayList<>();
    /**
     * Holds the selected file objects, and membership is tested with equals. Null is never added,
     * so its size can be compared with the count of non-null files.
     */
    private final List<RecodeFile> selectList = new ArrayList<>();
    private boolean isEdit = false;

    public ListViewAdapter(Context context) {
        this.context = context;
    }

    public void setDelegate(ListViewAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Replaces the files shown; a null list shows none. The selection keeps only files still shown.
     */
    public void update(List<RecodeFile> list) {
        files.clear();
        groups.clear();
        children.clear();
        if (list != null) {
            files.addAll(list);
        }
        // Insertion order keeps the groups in the order their dates first appear. For example,
        // dates A, B, A give group A with indices [0, 2] and group B with [1], so files of one
        // date are grouped even when they are not adjacent.
        Map<String, List<Integer>> byDate = new LinkedHashMap<>();
        for (int i = 0; i < files.size(); i++) {
            RecodeFile file = files.get(i);
            // Null files and files without a start date all fall into one common group.
            String date = file == null || file.getStrStartDate() == null ? "" : file.getStrStartDate();
            List<Integer> indices = byDate.get(date);
            if (indices == null) {
                indices = new ArrayList<>();
                byDate.put(date, indices);
            }
            indices.add(i);
        }
        for (Map.Entry<String, List<Integer>> entry : byDate.entrySet()) {
            groups.add(entry.getKey());
            children.add(entry.getValue());
        }
        // Drops selected files that are no longer shown. The delegate is not told here, so the
        // caller refreshes its select controls itself if needed.
        selectList.retainAll(files);
        notifyDataSetChanged();
    }

    /**
     * Expands every group of the list view.
     */
    public void openGroup(ExpandableListView listView) {
        if (listView == null) {
            return;
        }
        // Uses the current group count, so call it after update() to expand newly built groups.
        for (int i = 0; i < getGroupCount(); i++) {
            listView.expandGroup(i);
        }
    }

    public boolean getEdit() {
        return isEdit;
    }

    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
        // Leaving edit mode empties the selection. The rows and the delegate are updated only by
        // the caller's next refresh.
        if (!isEdit) {
            selectList.clear();
        }
    }

    public void setSelectAll(boolean isSelectAll) {
        selectList.clear();
        if (isSelectAll) {
            // Null files are skipped so that getIsAllSelect's count matches.
            for (RecodeFile file : files) {
                if (file != null) {
                    selectList.add(file);
                }
            }
        }
        notifyDataSetChanged();
        notifySelectChanged();
    }

    /**
     * True when there is at least one file and every file is selected.
     */
    public boolean getIsAllSelect() {
        // Counts non-null files. For example, three files with one null give 2, and all are
        // selected when two are in the selection. An empty list gives false.
        int count = 0;
        for (RecodeFile file : files) {
            if (file != null) {
                count++;
            }
        }
        return count > 0 && selectList.size() == count;
    }

    public void selectInvert() {
        List<RecodeFile> inverted = new ArrayList<>();
        for (RecodeFile file : files) {
            // For example, files a, b, c with a selected become b and c selected.
            if (file != null && !selectList.contains(file)) {
                inverted.add(file);
            }
        }
        selectList.clear();
        selectList.addAll(inverted);
        notifyDataSetChanged();
        notifySelectChanged();
    }

    public List<RecodeFile> getSelectList() {
        // Returns a copy, so callers cannot change the selection through it.
        return new ArrayList<>(selectList);
    }

    private void notifySelectChanged() {
        if (delegate != null) {
            delegate.onClickChangeSelectStatus(getIsAllSelect());
            delegate.onClickChangeDeleteStatus(!selectList.isEmpty());
        }
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Goes through the stored index, so the child is the file at that position in files.
        return files.get(children.get(groupPosition).get(childPosition));
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The index into files is unique across all groups. Ids are still declared unstable
        // because update() rebuilds the indices.
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mm_file_group, parent, false);
        }
        TextView tvDate = convertView.findViewById(R.id.tv_file_group_date);
        tvDate.setText(groups.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mm_file_child, parent, false);
        }
        // The index into files, which is also the position handed to the delegate on a tap.
        final int position = children.get(groupPosition).get(childPosition);
        final RecodeFile file = files.get(position);
        ImageView imgThumb = convertView.findViewById(R.id.img_file_thumb);
        ImageView imgVideo = convertView.findViewById(R.id.img_file_video_flag);
        TextView tvName = convertView.findViewById(R.id.tv_file_name);
        TextView tvTime = convertView.findViewById(R.id.tv_file_time);
        ImageView imgSelect = convertView.findViewById(R.id.img_file_select);

        tvName.setText(file == null ? "" : file.getStrFileName());
        tvTime.setText(file == null ? "" : file.getStrStartTime());
        // File type 1 is treated as a picture, and only non-pictures show the video flag.
        boolean isPicture = file != null && file.getiFileType() == 1;
        imgVideo.setVisibility(isPicture ? View.GONE : View.VISIBLE);
        String thumb = file == null ? null : file.getStrImage();
        // Empty or "HW" thumbnail strings show the default image directly. Any other value is
        // loaded with Glide, falling back to the default image on error.
        if (!TextUtils.isEmpty(thumb) && !"HW".equals(thumb)) {
            Glide.with(context).load(thumb).error(R.mipmap.mm_img_default_file).into(imgThumb);
        } else {
            imgThumb.setImageResource(R.mipmap.mm_img_default_file);
        }
        if (isEdit) {
            imgSelect.setVisibility(View.VISIBLE);
            // Reused views are rebound every time, so the tick image must be set in both states.
            imgSelect.setImageResource(selectList.contains(file) ? R.drawable.mm_device_select_choice : R.drawable.mm_device_select_choice_no);
        } else {
            imgSelect.setVisibility(View.GONE);
        }
        // Listeners are set again on each bind because convertView is recycled. Each one captures
        // this bind's file and position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (file == null) {
                    return;
                }
                // In edit mode a tap toggles the selection and redraws; otherwise it opens the
                // file.
                if (isEdit) {
                    if (selectList.contains(file)) {
                        selectList.remove(file);
                    } else {
                        selectList.add(file);
                    }
                    notifyDataSetChanged();
                    notifySelectChanged();
                } else if (delegate != null) {
                    delegate.onClickRecodeFileDetails(position);
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (delegate != null) {
                    delegate.onLongClickRecodeFile();
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
