/*
 * Plain holder for one image address; it starts null and the setter stores any value.
 */
package com.bravobex.album.bean;

/**
 * description：文件管理宫格中的一项，显示的图片地址（本地文件存在时用其路径）
 */
public class Public {

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
