/*
 * Int codes for bind tracking, grouped by use; the groups reuse the same values, such as 0 for
 * STATE_NOT_TRY, STATE_NO_ADJECT, TRY_STATE_NORMAL and TYPE_FAIL_BIND, so a value only has meaning
 * together with the field it came from.
 */
package com.zalrevio.bind.constant;

public class ADMBindAliConstant {

    public static final int STATE_NOT_TRY = 0;                  // 未尝试过|未绑定过
    public static final int STATE_HAVE_TRY = 1;                 // 有效尝试|有效绑定

    // 调整通道状态
    public static final int STATE_NO_ADJECT = 0;                // 未调整
    public static final int STATE_HAVE_ADJECT = 1;              // 已调整

    // 尝试绑定状态
    public static final int TRY_STATE_NORMAL = 0;               // 在绑定中
    public static final int TRY_STATE_SUCCESS = 1;              // 绑定成功
    public static final int TRY_STATE_FAIL = 2;                 // 绑定失败

    // 绑定失败的类型
    public static final int TYPE_FAIL_BIND = 0;                 // 绑定流程失败
    public static final int TYPE_FAIL_ADJUST = 1;               // 调整通道流程失败

}
