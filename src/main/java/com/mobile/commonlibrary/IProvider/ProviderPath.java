/*
 * Route strings used to look up ARouter services; each value must match the path its
 * implementation registers, or the lookup finds nothing.
 */
package com.mobile.commonlibrary.IProvider;

public final class ProviderPath {
    //增值服务路由地址
    public static final String VSM_SERVICE = "/renvoro/manager/provider/VSMServiceProviderImpl";
    //HomeService
    public static final String PATH_HOME_SERVICE ="/homemodule/homeservice";
    public static final String PATH_USER_SERVICE = "/usermodule/userservice";
}
