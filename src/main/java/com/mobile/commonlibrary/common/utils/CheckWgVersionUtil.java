/*
 * Decides whether a device version string counts as new for a given host type. isNewWgVersion
 * rejects strings that are null, empty or under 15 characters, then finds the last "v"/"V" marker
 * with getVersionStartIndex. A string with a marker but without "P2P" is new at once. Otherwise
 * the dotted number is split out, or set to {"0","0","0"} when there is no marker, and handed with
 * the whole string to checkDevAbility. checkDevAbility compares the trailing 8-character date with
 * a cutoff for each host type, or checks the version number for types 2000 and 2001.
 */
package com.mobile.commonlibrary.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class CheckWgVersionUtil {


    public static boolean isNewWgVersion(int nHostType, String version) {
        if (version != null && !"".equals(version) && version.length() >= 15) {
            // -1 means neither "v" nor "V" occurs, so only the build date can make the version
            // new.
            int index = getVersionStartIndex(version);
            if (index == -1) {
                String[] split = {"0", "0", "0"};
                return checkDevAbility(nHostType, version, split);
            } else {
                if (!version.contains("P2P")) {
                    return true;
                } else {
                    // version number sits between the "v"/"V" marker and the trailing "_yyyyMMdd" date
                    String versionNum = version.substring(index + 1, version.length() - 9);
                    String[] split = versionNum.split("\\.");
                    return checkDevAbility(nHostType, version, split);
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Returns true only when the host type's rule passes. Host types not listed in the switch, and
     * dates that fail to parse, give false.
     */
    private static boolean checkDevAbility(int nHostType, String version, String[] split) {
        // the last 8 characters of the version string are the build date
        String dateStr = version.substring(version.length() - 8, version.length());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // Each part is read with Integer.valueOf; a non-numeric part gives false.
        boolean isNewTypeUrl = isSupportNewEnable(split);
        try {
            // The build date and each cutoff are parsed with the same formatter, so the difference
            // is in milliseconds. A difference of zero, meaning the same day, already counts as
            // new.
            long newTime = sdf.parse(dateStr).getTime();
            switch (nHostType) {
                case 1000:
                case 1001:
                    long msSince20170907 = newTime - sdf.parse("20170907").getTime();
                    if (msSince20170907 >= 0)
                        return true;
                    break;
                case 1002:
                case 1003:
                case 1004:
                case 1005:
                case 1006:
                    long msSince20170601 = newTime - sdf.parse("20170601").getTime();
                    if (msSince20170601 >= 0)
                        return true;
                    break;
                case 1007:
                    long msSince20171218 = newTime - sdf.parse("20171218").getTime();
                    if (msSince20171218 >= 0)
                        return true;
                    break;
                case 1008:
                case 1009:
                    long msSince20180120 = newTime - sdf.parse("20180120").getTime();
                    if (msSince20180120 >= 0)
                        return true;
                    break;
                case 1010:
                    long msSince20180512 = newTime - sdf.parse("20180512").getTime();
                    if (msSince20180512 >= 0)
                        return true;
                    break;
                case 2000:
                case 2001:
                    // Types 2000/2001 ignore the date. isNewTypeUrl already requires major >= 3
                    // and minor >= 1 with numeric parts, so split[1] parses here. The extra minor
                    // >= 2 check gives, for example, "3.2.0" true and "3.1.5" false.
                    if (isNewTypeUrl) {
                        Integer minor = Integer.valueOf(split[1]);
                        if (minor >= 2)
                            return true;
                    }
                    break;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean isSupportNewEnable(String[] split) {
        if (split != null && split.length == 3) {
            try {
                Integer major = Integer.valueOf(split[0]);
                Integer minor = Integer.valueOf(split[1]);
                if (major >= 3 && minor >= 1) {
                    return true;
                }
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Returns the later of the last "v" and last "V", or -1 if neither occurs. Example: "v1_V2"
     * has lower 0 and upper 3, diff -3, so 3 is returned.
     */
    private static int getVersionStartIndex(String version) {
        int lowerIndex = version.lastIndexOf("v");
        int upperIndex = version.lastIndexOf("V");

        // If one index is -1, the other is returned; when both are -1 the result is -1.
        if (lowerIndex == -1 || upperIndex == -1) {
            return (lowerIndex == -1) ? upperIndex : lowerIndex;
        }
        int diff = lowerIndex - upperIndex;
        if (diff <= 0) {
            return upperIndex;
        } else {
            return lowerIndex;
        }
    }

}
