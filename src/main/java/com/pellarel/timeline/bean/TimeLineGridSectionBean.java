/*
 * Represents one entry in a sectioned grid list. It is either a header row with a title and,
 * optionally, its start and end times, or an item that wraps a TimeLineFileBean together with its
 * index. isSelected marks whether the entry is selected.
 */
package com.pellarel.timeline.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class TimeLineGridSectionBean extends SectionEntity<TimeLineFileBean> {
    public boolean isSelected;
    public long endTime;
    public long startTime;
    public int index;
    public TimeLineGridSectionBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public TimeLineGridSectionBean(boolean isHeader, String header, long endTime, long startTime) {
        super(isHeader, header);
        this.endTime = endTime;
        this.startTime = startTime;
    }

    /**
     * Only this constructor sets index, so header entries keep 0.
     */
    public TimeLineGridSectionBean(TimeLineFileBean day, int index) {
        super(day);
        this.index = index;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
