/*
 * Plain holder with no logic. Each setter stores the value as given, nulls included, and each
 * getter returns it. A row's selected flag and light settings therefore change only when a caller
 * sets them.
 */
package com.LorsaLix.filllight.bean;

import com.mobile.basesdk.bean.CGIIrLightBean;
import com.mobile.basesdk.bean.CGIWhiteLightBean;

/**
 * One fill light mode row (infrared, full colour, alert ...): its type, icon, title, the two
 * description lines, whether it is the selected mode, and the infrared and white light settings
 * read with it.
 */
public class P2PV3FillLightBean {
    private int type;
    private int imgSrc;
    private String title;
    private String content;
    private String content1;
    /**
     * Only stored here; the code that shows the row decides what it means for content1.
     */
    private boolean content1AlwaysShow;
    /**
     * No check here keeps a single row selected; clearing the other rows is up to the code that
     * builds the list.
     */
    private boolean select;
    /**
     * Held as the reference passed in; the bean never fills it, so it stays null until set.
     */
    private CGIIrLightBean irLightBean;
    /**
     * Like irLightBean, null until a caller sets it.
     */
    private CGIWhiteLightBean whiteLightBean;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getImgSrc() {
        return imgSrc;
    }

    public void setImgSrc(int imgSrc) {
        this.imgSrc = imgSrc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent1() {
        return content1;
    }

    public void setContent1(String content1) {
        this.content1 = content1;
    }

    public boolean isContent1AlwaysShow() {
        return content1AlwaysShow;
    }

    public void setContent1AlwaysShow(boolean content1AlwaysShow) {
        this.content1AlwaysShow = content1AlwaysShow;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public CGIIrLightBean getIrLightBean() {
        return irLightBean;
    }

    public void setIrLightBean(CGIIrLightBean irLightBean) {
        this.irLightBean = irLightBean;
    }

    public CGIWhiteLightBean getWhiteLightBean() {
        return whiteLightBean;
    }

    public void setWhiteLightBean(CGIWhiteLightBean whiteLightBean) {
        this.whiteLightBean = whiteLightBean;
    }
}
