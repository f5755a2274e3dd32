/*
 * Stand-in for the JG SSP ad SDK core (cn.jiguang.jgssp), which no registry serves. Ad networks are not
 * rebuilt here: the SDK initialises and every ad request reports that no ad is available.
 */
package cn.jiguang.jgssp.config;

/** Device identifiers the host app supplies instead of letting the SDK read them. */
public abstract class CustomDeviceInfoController {
    public String getOaid() {
        return null;
    }

    public String getVaid() {
        return null;
    }

    public String getMacAddress() {
        return null;
    }
}
