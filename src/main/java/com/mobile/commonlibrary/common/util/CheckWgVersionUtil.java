/*
 * Decides from a device's cloud type and firmware version string whether the device supports the
 * new protocol. The string must end in an eight-character yyyyMMdd date, with one character just
 * before that date. The dotted version sits between the last v or V and that character. Types 2000
 * and 2001 are decided by version number. Types 1000 to 1010 are decided by whether the date falls
 * on or after a per-type threshold. Any other type returns false.
 */
package com.mobile.commonlibrary.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Description :校验无感协议版本支持的设备类型
 */
public class CheckWgVersionUtil {

    /**
     * @return 如果支持无感协议，返回true，否则返回false
     */
    public static boolean isNewWgVersion(int cloudType, String currentVersion) {
        boolean isNewVersion = false;
        // Strings shorter than 15 characters are rejected up front, so that cutting off the date
        // tail and the separator before it stays within bounds.
        if (currentVersion == null || currentVersion.equals("") || currentVersion.length() < 15) {
            return isNewVersion;
        }
        int startIndex = getVersionStartIndex(currentVersion);
        if (startIndex == -1) {
            // Without a v marker the version is treated as 0.0.0. Only the date-based types can
            // then pass, because 2000 and 2001 need a major version of at least 3.
            return checkDevAbility(cloudType, currentVersion, new String[]{"0", "0", "0",});
        } else {
            // Skips the v itself and drops the last nine characters (separator plus date). For
            // "ABCV3.2.0_20180512", startIndex becomes 4 and substring(4, 9) gives "3.2.0", which
            // splits into ["3","2","0"].
            String newVersion = currentVersion.substring(++startIndex, currentVersion.length() - 9);
            String[] version = newVersion.split("\\.");
            return checkDevAbility(cloudType, currentVersion, version);
        }
    }

    private static boolean checkDevAbility(int cloudType, String currentVersion, String[] version) {
        boolean isNewVersion = false;
        // The final eight characters hold the build date. In the example above they are
        // "20180512".
        String dateStr = currentVersion.substring(currentVersion.length() - 8, currentVersion.length());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        boolean isSupportNew = isSupportNewEnable(version);
        try {
            long currentDate = simpleDateFormat.parse(dateStr).getTime();
            // Each date branch subtracts the threshold from the build date, so a build dated
            // exactly on the threshold passes, since the difference of 0 satisfies >= 0.
            switch (cloudType) {
                case 2000:
                case 2001:     //防探针设备，按版本号判断
                    if (!isSupportNew) {
                        return false;
                    }
                    // isSupportNew has already confirmed three parts with numeric major and minor,
                    // so this parse cannot throw. With "3.2.0" the minor is 2, which meets the
                    // minimum of 2, and the result is true.
                    int minor = Integer.valueOf(version[1]);
                    isNewVersion = minor >= 2;
                    break;

                case 1000:
                case 1001:
                    //不早于20170907
                    long compare1 = currentDate - simpleDateFormat.parse("20170907").getTime();
                    if (compare1 >= 0) {
                        isNewVersion = true;
                    }
                    break;
                case 1002:   //加强微
                case 1003:   //普通ipc
                case 1004:   //加强微ip
                case 1005:   //普通ipc
                case 1006:
                    //不早于20170601
                    long compare2 = currentDate - simpleDateFormat.parse("20170601").getTime();
                    if (compare2 >= 0) {
                        isNewVersion = true;
                    }
                    break;
                case 1007:
                    //不早于20171218
                    long compare3 = currentDate - simpleDateFormat.parse("20171218").getTime();
                    if (compare3 >= 0) {
                        isNewVersion = true;
                    }
                    break;
                case 1008:  //普通ipc
                case 1009:
                    //不早于20180120
                    long compare4 = currentDate - simpleDateFormat.parse("20180120").getTime();
                    if (compare4 >= 0) {
                        isNewVersion = true;
                    }
                    break;
                case 1010:
                    //不早于20180512
                    long compare10 = currentDate - simpleDateFormat.parse("20180512").getTime();
                    if (compare10 >= 0) {
                        isNewVersion = true;
                    }
                    break;
                default:
                    break;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isNewVersion;
    }

    /**
     * Requires exactly three parts, a major of at least 3 and a minor of at least 1. "3.1.0"
     * passes. "3.0.5" fails on the minor, and a non-numeric part also yields false.
     */
    private static boolean isSupportNewEnable(String[] version) {
        if (version != null && version.length == 3) {
            try {
                int major = Integer.valueOf(version[0]);
                int minor = Integer.valueOf(version[1]);
                return major >= 3 && minor >= 1;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * 返回最后一个"v"或"V"的位置，都没有时返回-1
     */
    private static int getVersionStartIndex(String current) {
        int lowerCase = current.lastIndexOf("v");
        int UpperCase = current.lastIndexOf("V");
        if ((lowerCase != -1) && (UpperCase != -1)) {
            return lowerCase - UpperCase > 0 ? lowerCase : UpperCase;
        } else if (lowerCase != -1) {
            return lowerCase;
        } else {
            return UpperCase;
        }
    }


}
