/*
 * Stand-in for the Aliyun IoT SDK class anet.channel.util.ALog (not served by any registry).
 * Stand-in for the Alibaba network channel log switch; keeps the switch.
 */
package anet.channel.util;

public class ALog {

    private static boolean printLog = true;

    public static void setPrintLog(boolean print) {
        printLog = print;
    }

    public static boolean isPrintLog() {
        return printLog;
    }
}
