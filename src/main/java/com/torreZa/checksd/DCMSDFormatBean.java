package com.torreZa.checksd;

import com.mobile.tddatasdk.bean.Host;

/**
 * One device in the SD-card format check of DCMCheckSDFormatManager: whether its card was looked
 * at (check) and needs formatting, the disk to format, how the dialog groups it (0 card not read,
 * 3 card abnormal) and where formatting stands (0 not started, 1 formatting, 2 done).
 */
public class DCMSDFormatBean {

    private Host host;
    private boolean check;
    private boolean needFormat;
    private int deskId;
    private int groupStatus;
    private int formatState;

    public Host getHost() {
        return host;
    }

    public void setHost(Host host) {
        this.host = host;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isNeedFormat() {
        return needFormat;
    }

    public void setNeedFormat(boolean needFormat) {
        this.needFormat = needFormat;
    }

    public int getDeskId() {
        return deskId;
    }

    public void setDeskId(int deskId) {
        this.deskId = deskId;
    }

    public int getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(int groupStatus) {
        this.groupStatus = groupStatus;
    }

    public int getFormatState() {
        return formatState;
    }

    public void setFormatState(int formatState) {
        this.formatState = formatState;
    }
}
