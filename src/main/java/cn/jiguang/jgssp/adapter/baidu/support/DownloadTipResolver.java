/*
 * Maps the SDK-wide download tip setting, read fresh on each call: 0 gives 3, 1 gives 1, and any
 * other value, negatives included, gives 2.
 */
package cn.jiguang.jgssp.adapter.baidu.support;

import cn.jiguang.jgssp.ADJgSdk;

public class DownloadTipResolver {

    public static int resolveDownloadTip() {
        int downloadAppTip = ADJgSdk.getInstance().getDownloadTip();
        //将SDK的下载提示设置映射为对应的取值
        if (downloadAppTip == 0) {
            return 3;
        } else if (downloadAppTip == 1) {
            return 1;
        } else {
            return 2;
        }
    }
}
