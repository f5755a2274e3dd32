/*
 * Integer codes for TV QR-code login: the confirm and cancel actions sent to the server, and the
 * ret codes that its scan and login replies return.
 */
package com.brirevio.auth.constant;

public interface UMTVAuthConstant {

    /**
     * tv扫码登录
     */
    int TV_AUTH_LOGIN = 1;
    int TV_AUTH_CANCEL_LOGIN = 2;

    /**
     * tv扫码二维码
     */
    int TV_SCAN_AUTH_QRCODE_ERROR_SUCCESS = 0;
    int TV_SCAN_AUTH_QRCODE_ERROR_EXPIRED = 2101;
    int TV_SCAN_AUTH_QRCODE_ERROR_SCANNED = 2102;
    int TV_SCAN_AUTH_QRCODE_ERROR_NO_PERMISSION = 2103;
    int TV_SCAN_AUTH_QRCODE_ERROR_USED = 2104;
    int TV_SCAN_AUTH_QRCODE_ERROR_VISITOR_NOT_SUPPORT = 2105;
}
