/*
 * Compares dotted version strings segment by segment as integers and returns 1, -1 or 0. The
 * shorter version is padded with "0" segments so that both lists have the same length before
 * compareList walks them.
 */
package com.mobile.commonlibrary.common.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public  class VersionUtil {

    /**
     * A null argument gives 0. For example, "1.2" vs "1.10" gives -1 because 2 < 10 as numbers,
     * and "1.0" vs "1" gives 0 after padding.
     */
    public static int versionCompare(String versionOne, String versionTwo) {
        int res = 0;
        if(versionOne == null || versionTwo == null) {
            return res;
        }
        //注意此处为正则匹配，不能用".";
        String[] oneVer = versionOne.split("\\.");
        String[] twoVer = versionTwo.split("\\.");

        List<String> oneList = new ArrayList<>(Arrays.asList(oneVer));  //截取并转为列表
        List<String> twoList = new ArrayList<>(Arrays.asList(twoVer));
        int maxLen = Math.max(oneList.size(),twoList.size());   //获取最长的
        while(oneList.size() < maxLen){
            oneList.add("0");                                   //长度补"0"
        }

        while(twoList.size() < maxLen){
            twoList.add("0");                                   //长度补"0"
        }

        res = compareList(oneList,twoList); //比较之
        return res;
    }

    //比较列表
    private static int compareList(List<String> verOne,List<String> verTwo){
        int res = 0;
        if(verOne == null || verTwo == null){
            return res;
        }
        // versionCompare always pads both lists to equal length; unequal lists would give 0.
        if(verOne.size() != verTwo.size()){
            return res;
        }
        try {
            for (int i = 0; i < verTwo.size(); i++) {
                int oneInt = 0;
                int twoInt = 0;
                //转为数字比较，数字不能转为数字则为"0"
                try {
                    oneInt = Integer.parseInt(verOne.get(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    twoInt = Integer.parseInt(verTwo.get(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The first segment that differs decides the result. For example, "1.2-beta" vs
                // "1.1" parses "2-beta" as 0, giving -1.
                if (oneInt > twoInt) {
                    res = 1;
                    break;
                } else if (oneInt < twoInt) {
                    res = -1;
                    break;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return res;
    }
}
