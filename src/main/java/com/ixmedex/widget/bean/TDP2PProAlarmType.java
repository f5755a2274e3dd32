/*
 * Models a two-level list of alarm types for an expandable, multi-type list adapter. A parent row
 * holds a type label, a keyword used to filter messages, an optional key for an app string and a
 * list of child rows. Each child row has the same fields apart from the custom flag. The item type
 * and level are 0 for parents and 1 for children, which lets the adapter choose a layout and nest
 * the rows. The selection and custom flags are plain mutable state that callers set and read.
 */
package com.ixmedex.widget.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * @ClassName TDP2PProAlarmType
 * @Description 报警类型
 */
public class TDP2PProAlarmType extends AbstractExpandableItem<TDP2PProAlarmType.TDP2PProAlarmChildrenType> implements MultiItemEntity {

    private static final long serialVersionUID = 1L;

    //是否选择了该项
    private boolean isSelect = false;
    //是否 为 自定义出来的 报警消息类型
    private boolean isCustomType = false;

    public boolean isCustomType() {
        return isCustomType;
    }

    public void setCustomType(boolean customType) {
        isCustomType = customType;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * 报警类型
     */
    private String alarmType;
    /**
     * 搜索的参数（依靠消息中的字符串来过滤的关键字）
     */
    private String searchParam;
    /**
     * 子View
     */
    private List<TDP2PProAlarmChildrenType> children;
    /**
     * 如果 显示的 在 Local 上，则是 String 的 Key
     */
    private String appStrKey;

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public String getSearchParam() {
        return searchParam;
    }

    public void setSearchParam(String searchParam) {
        this.searchParam = searchParam;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show here; it is null until
     * setChildren is called.
     */
    public List<TDP2PProAlarmChildrenType> getChildren() {
        return children;
    }

    public void setChildren(List<TDP2PProAlarmChildrenType> children) {
        this.children = children;
    }

    public String getAppStrKey() {
        return appStrKey;
    }

    public void setAppStrKey(String appStrKey) {
        this.appStrKey = appStrKey;
    }

    @Override
    public String toString() {
        // Children are printed through their own toString; the selection and custom flags are not
        // included.
        return "TDP2PProAlarmType{" +
                "alarmType='" + alarmType + '\'' +
                ", searchParam='" + searchParam + '\'' +
                ", children=" + children +
                ", appStrKey='" + appStrKey + '\'' +
                '}';
    }

    @Override
    public int getItemType() {
        // Parent rows report view type 0 and children report 1, so the adapter needs a layout
        // registered for each.
        return 0;
    }

    @Override
    public int getLevel() {
        // Level 0 marks the top of the tree for the adapter's expand and collapse handling.
        return 0;
    }

    /**
     * Non-static inner class: each child must be created through an existing parent instance, as
     * parent.new TDP2PProAlarmChildrenType(). Unlike the parent it has no custom flag. Its own
     * children list is typed to itself, yet every instance reports level 1.
     */
    public class TDP2PProAlarmChildrenType extends AbstractExpandableItem<TDP2PProAlarmChildrenType> implements MultiItemEntity {

        //是否选择了该项
        private boolean isSelect = false;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        /**
         * 报警类型
         */
        private String alarmType;
        /**
         * 搜索的参数（依靠消息中的字符串来过滤的关键字）
         */
        private String searchParam;
        /**
         * 子View
         */
        private List<TDP2PProAlarmChildrenType> children;
        /**
         * 如果要在 app 上 取到 String 的 Key
         */
        private String appStrKey;

        public String getAlarmType() {
            return alarmType;
        }

        public void setAlarmType(String alarmType) {
            this.alarmType = alarmType;
        }

        public String getSearchParam() {
            return searchParam;
        }

        public void setSearchParam(String searchParam) {
            this.searchParam = searchParam;
        }

        /**
         * Same as the parent's getter: the list is shared, not copied, and may be null.
         */
        public List<TDP2PProAlarmChildrenType> getChildren() {
            return children;
        }

        public void setChildren(List<TDP2PProAlarmChildrenType> children) {
            this.children = children;
        }

        public String getAppStrKey() {
            return appStrKey;
        }

        public void setAppStrKey(String appStrKey) {
            this.appStrKey = appStrKey;
        }

        @Override
        public String toString() {
            return "TDP2PProAlarmChildrenType{" +
                    "alarmType='" + alarmType + '\'' +
                    ", searchParam='" + searchParam + '\'' +
                    ", children=" + children +
                    ", appStrKey='" + appStrKey + '\'' +
                    '}';
        }

        @Override
        public int getItemType() {
            // View type 1 keeps child rows on a layout separate from parent rows.
            return 1;
        }

        @Override
        public int getLevel() {
            return 1;
        }
    }
}
