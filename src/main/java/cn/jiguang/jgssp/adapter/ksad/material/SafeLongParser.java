/*
 * Parses a decimal long and returns 0, after printing the stack trace, for null or malformed
 * input.
 */
package cn.jiguang.jgssp.adapter.ksad.material;

public class SafeLongParser {
    // 安全转换字符串为 long
    public static long parseLongOrZero(String value) {
        long result = 0L;
        try {
            result = Long.parseLong(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
