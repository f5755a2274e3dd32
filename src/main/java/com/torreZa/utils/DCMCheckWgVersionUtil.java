/*
 * Decides whether a device firmware string supports a numbered feature type. isNewWgVersion
 * requires at least 15 characters, cuts out the dotted version after the last 'v' or 'V' and hands
 * it with the full string to checkDevAbility. That method reads the last eight characters as a
 * yyyyMMdd build date; most types compare it with a fixed threshold, while types 2000 and 2001
 * check only the version numbers.
 */
package com.torreZa.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DCMCheckWgVersionUtil {

    /**
     * Returns whichever of the last 'v' and last 'V' comes later, or -1 when neither occurs; e.g.
     * "xVy v" gives the index of the lowercase 'v'.
     */
    private static int getVersionStartIndex(String version) {
        int index1 = version.lastIndexOf("v");
        int index2 = version.lastIndexOf("V");
        if (index1 != -1 && index2 != -1) {
            int result = index1 - index2;
            return result > 0 ? index1 : index2;
        } else if (index1 != -1) {
            return index1;
        } else {
            return index2 != -1 ? index2 : index1;
        }
    }


    private static int isHaveNewVSByVersion(String[] vs) {
        String CRITICAL_VERSION = "3.0.0";
        String[] CRITICAL_VERSIONS = CRITICAL_VERSION.split("\\.");

        for(int i = 0; i < vs.length; ++i) {
            int v = Integer.valueOf(vs[i]);
            int Cv = Integer.valueOf(CRITICAL_VERSIONS[i]);
            if (Cv >= v) {
                return 0;
            }

            if (Cv < v) {
                return 1;
            }
        }

        return 0;
    }

    private static boolean checkDevAbility(int type, String mWgVersion, String[] vs) {
        // Text that does not parse as yyyyMMdd lands in the catch and yields false; a build date
        // equal to the threshold counts as supported.
        String newTime = mWgVersion.substring(mWgVersion.length() - 8, mWgVersion.length());
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        // This runs for every type; a three-part version with a non-numeric part gives false.
        boolean isHaveNewVSByVersion = isSupportNewEnable(vs);

        try {
            long newDate = df.parse(newTime).getTime();

            switch(type) {
                case 1000:
                case 1001:
                    String C3231_OLD_TIME = "20170907";
                    return newDate - df.parse(C3231_OLD_TIME).getTime() >= 0L;
                case 1002:
                case 1003:
                case 1004:
                case 1005:
                case 1006:
                    String OLD_TIME = "20170601";
                    return newDate - df.parse(OLD_TIME).getTime() >= 0L;
                case 1007:
                    String C3425_OLD_TIME = "20171218";
                    return newDate - df.parse(C3425_OLD_TIME).getTime() >= 0L;
                case 1008:
                case 1009:
                    String C3435_OLD_TIME = "20180120";
                    return newDate - df.parse(C3435_OLD_TIME).getTime() >= 0L;
                case 1010:
                    String C0324_OLD_TIME = "20180512";
                    return newDate - df.parse(C0324_OLD_TIME).getTime() >= 0L;
                case 1011:
                default:
                    return false;
                case 2000:
                case 2001:
                    // Needs a three-part version with major at least 3 and minor at least 2:
                    // "3.2.0" passes, "3.1.5" fails the minor test here, "4.0.0" fails
                    // isSupportNewEnable.
                    return !isHaveNewVSByVersion ? false : Integer.valueOf(vs[1]) >= 2;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean newCheckVersion(int productProtocolVer, int firmVerDev, int firmVerMainDev, int firmVerSubDev) {
        return true;
    }



    public static boolean isNewWgVersion(int mDType, String mWgVersion) {

        String Block = "";
        if (mWgVersion != null && !"".equals(mWgVersion) && mWgVersion.length() >= 15) {
            String[] vs;
            int index = getVersionStartIndex(mWgVersion);
            if (index == -1) {
                // With no 'v' or 'V' the version becomes 0.0.0, so types 2000 and 2001 return
                // false while date-based types still use the trailing date.
                vs = new String[]{"0", "0", "0"};
                return checkDevAbility(mDType, mWgVersion, vs);
            } else {
                // Drops the last nine characters, the eight date digits plus one character before
                // them; e.g. "abcV3.2.1_" followed by eight digits yields "3.2.1". A 'v' inside
                // those nine characters makes substring throw StringIndexOutOfBoundsException.
                Block = mWgVersion.substring(index + 1, mWgVersion.length() - 9);
                vs = Block.split("\\.");
                return checkDevAbility(mDType, mWgVersion, vs);
            }
        } else {
            return false;
        }
    }



    /**
     * Parses only the first two parts, so a non-numeric third part such as "3.1.x" still returns
     * true.
     */
    private static boolean isSupportNewEnable(String[] vs) {
        if (vs != null && vs.length == 3) {
            try {
                int v0 = Integer.valueOf(vs[0]);
                int v1 = Integer.valueOf(vs[1]);
                return v0 >= 3 && v1 >= 1;
            } catch (NumberFormatException e) {
                return false;
            }
        } else {
            return false;
        }
    }
}
