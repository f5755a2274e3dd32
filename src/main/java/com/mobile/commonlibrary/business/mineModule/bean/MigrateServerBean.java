package com.mobile.commonlibrary.business.mineModule.bean;

/**
 * A server node the account can be moved to; select marks the one chosen in the list.
 */
public class MigrateServerBean {
    private String nodeId;
    private boolean select;

    public MigrateServerBean() {
    }

    public MigrateServerBean(String nodeId, boolean select) {
        this.nodeId = nodeId;
        this.select = select;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
