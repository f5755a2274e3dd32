/*
 * Value object for one function item: two items are equal when their title, icon resource and type
 * all match, and hashCode uses the same three fields.
 */
package com.bravobex.mine.bean;

import java.util.Objects;

/**
 * description：我的页面功能项（增值服务、常用工具）：标题、图标和类型；类型决定点击后的去向
 */
public class MMFunctionBean {

    private String title;
    private int imageResId;
    private int type;

    public MMFunctionBean(String title, int imageResId, int type) {
        this.title = title;
        this.imageResId = imageResId;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // MMFunctionBean.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MMFunctionBean that = (MMFunctionBean) o;
        return imageResId == that.imageResId && type == that.type && Objects.equals(title, that.title);
    }

    @Override
    public int hashCode() {
        // All three fields are mutable, so changing one while the item is in a HashSet or is a
        // HashMap key leaves it in the wrong bucket.
        return Objects.hash(title, imageResId, type);
    }
}
