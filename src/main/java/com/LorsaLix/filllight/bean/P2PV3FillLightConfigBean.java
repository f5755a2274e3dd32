package com.LorsaLix.filllight.bean;

/**
 * One adjustable fill light row: its title, icon and the seek bar progress.
 */
public class P2PV3FillLightConfigBean {
    private String title;
    private int imgSrc;
    private int progress;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImgSrc() {
        return imgSrc;
    }

    public void setImgSrc(int imgSrc) {
        this.imgSrc = imgSrc;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
