/*
 * Declares an empty bean class with no fields and no methods.
 */
package com.LorsaLix.activestrategy.bean;

public class P2PV3EffectiveTimeBeanInfo {
}
