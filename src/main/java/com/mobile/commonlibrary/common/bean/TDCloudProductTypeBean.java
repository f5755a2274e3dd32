/*
 * Gson fills these package-private fields, and ShareExtensionConfigBean reads them directly in its
 * lookups.
 */
package com.mobile.commonlibrary.common.bean;

public class TDCloudProductTypeBean {
    String commodityTypeId;
    int productType;
    String productTypeName;
}
