/*
 * Builds one child view per adapter item and keeps the set of selected positions in step with each
 * view's selected state. The adapter holds this layout as its data listener, so setSelectedList or
 * notifyDataChanged on it rebuilds every tag and resets the selection to the adapter's preset
 * positions, dropping taps made since. A tap runs doSelect, which toggles the position, applies
 * the limit and calls the adapter's onSelected or unSelected through select and unselect, then the
 * select listener hears the new set and the tag-click listener hears the tap.
 */
package com.mobile.commonlibrary.common.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * FlowLayout of tags given by a TagAdapter. A tap selects or unselects a tag (at most
 * maxSelectCount at once, no limit when -1; with 1 a tap moves the selection), and the listeners
 * hear the tap and the new selection.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter tagAdapter;
    private int maxSelectCount = -1;
    /**
     * Selected positions; listeners only ever receive copies of this set.
     */
    private final Set<Integer> selectedView = new HashSet<>();
    /**
     * Position to tag view for the current adapter; a position whose getView returned null has no
     * entry.
     */
    private final Map<Integer, View> tagViews = new HashMap<>();
    private OnSelectListener onSelectListener;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setMaxSelectCount(int count) {
        // A limit below the current selection size clears the whole selection rather than trimming
        // it. Example: with {1, 4, 6} selected, setMaxSelectCount(2) unselects all three and the
        // listener hears an empty set.
        if (count >= 0 && selectedView.size() > count) {
            for (Integer p : selectedView) {
                unselect(p, tagViews.get(p));
            }
            selectedView.clear();
            if (onSelectListener != null) {
                onSelectListener.onSelected(new HashSet<>(selectedView));
            }
        }
        this.maxSelectCount = count;
    }

    public TagAdapter getAdapter() {
        return tagAdapter;
    }

    public void setAdapter(TagAdapter adapter) {
        this.tagAdapter = adapter;
        // Later setSelectedList and notifyDataChanged calls on the adapter reach onChanged here.
        tagAdapter.setOnDataChangedListener(this);
        selectedView.clear();
        changeAdapter();
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(selectedView);
    }

    @Override
    public void onChanged() {
        selectedView.clear();
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        tagViews.clear();
        TagAdapter adapter = tagAdapter;
        Set<Integer> preChecked = adapter.getPreCheckedList();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View tagView = adapter.getView(this, i, adapter.getItem(i));
            if (tagView == null) {
                continue;
            }
            addView(tagView);
            tagViews.put(position, tagView);
            if (preChecked.contains(i)) {
                select(position, tagView);
            }
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSelect(tagView, position);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                    }
                }
            });
        }
        // Added after the loop, so the selection becomes the adapter's preset positions as it
        // holds them.
        selectedView.addAll(preChecked);
    }

    private void doSelect(View tagView, int position) {
        if (selectedView.contains(position)) {
            unselect(position, tagView);
            selectedView.remove(position);
        } else {
            // With a limit of 1 a tap on another tag moves the selection; with any other positive
            // limit a full selection ignores the tap and the listener is not told. Example: limit
            // 3 with {0, 2, 5} selected, a tap on 7 changes nothing.
            if (maxSelectCount == 1 && selectedView.size() == 1) {
                Iterator<Integer> iterator = selectedView.iterator();
                Integer previous = iterator.next();
                unselect(previous, tagViews.get(previous));
                selectedView.clear();
            } else if (maxSelectCount > 0 && selectedView.size() >= maxSelectCount) {
                return;
            }
            select(position, tagView);
            selectedView.add(position);
        }
        if (onSelectListener != null) {
            onSelectListener.onSelected(new HashSet<>(selectedView));
        }
    }

    private void select(int position, View view) {
        view.setSelected(true);
        tagAdapter.onSelected(position, view);
    }

    private void unselect(int position, View view) {
        // The view is null when the position has no entry in tagViews.
        if (view == null) {
            return;
        }
        view.setSelected(false);
        tagAdapter.unSelected(position, view);
    }
}
