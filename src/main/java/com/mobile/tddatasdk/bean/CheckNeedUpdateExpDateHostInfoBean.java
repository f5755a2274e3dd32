package com.mobile.tddatasdk.bean;

/**
 * checkIfNeedChangeExpirationDate 请求列表中的一项，由 Gson 序列化进 "params"。
 * No caller in the tree builds one yet, so it carries no fields of its own.
 */
public class CheckNeedUpdateExpDateHostInfoBean {
}
