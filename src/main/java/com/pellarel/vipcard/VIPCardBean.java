/*
 * Carries one card's settings between VipCardItemView's createCardData and updateItemData.
 */
package com.pellarel.vipcard;

public class VIPCardBean {

    public int itemType;
    public String explain;
    public boolean flagVisible;
    public boolean onlyOne;
    public boolean isFreePackage;
    public int cloudState;


}
