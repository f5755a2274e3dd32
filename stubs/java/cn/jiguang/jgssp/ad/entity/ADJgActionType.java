/*
 * Stand-in for the JG SSP ad SDK core (cn.jiguang.jgssp), which no registry serves. Ad networks are not
 * rebuilt here: the SDK initialises and every ad request reports that no ad is available.
 */
package cn.jiguang.jgssp.ad.entity;

public final class ADJgActionType {
    public static final int UNKNOWN = -1;
    public static final int BROWSE = 1;
    public static final int DOWNLOAD = 2;

    private ADJgActionType() {
    }

    public static String getActionText(int actionType) {
        return actionType == DOWNLOAD ? "Download" : "View details";
    }
}
