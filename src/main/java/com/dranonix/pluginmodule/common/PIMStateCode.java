/*
 * Shared status codes for plugin responses. Plugins put the string codes into BaseJSBridgeResponse
 * statusCode, where createSuccess uses RESPONSE_OK and the default createError uses
 * RESPONSE_ERROR.
 */
package com.dranonix.pluginmodule.common;

/**
 * 系统基础插件的错误code值
 *
 */

public class PIMStateCode {

    public static final String RESPONSE_OK = "API-COMMON-INF-OK";

    public static final String RESPONSE_ERROR = "API-COMMON-INF-ERROR";

    public static final String ERROR_CODE_NOTSUPPORT = "API-COMMON-INF-NOTSUPPORT";

    public static final String ERROR_CODE_NOAUTH = "API-COMMON-INF-NOAUTH";

    public static final String ERROR_CODE_REQUEST_FAIL = "API-COMMON-INF-REQUEST_FAIL";

    /**
     * An integer code, separate from the string status codes above.
     */
    public static final int RESPONSE_RET_OK = 0;

}
