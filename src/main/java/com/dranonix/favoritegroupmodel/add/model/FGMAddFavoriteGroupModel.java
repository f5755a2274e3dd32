/*
 * Model with no state; its saveGroupInfo has an empty body, so saving is done by the presenter
 * instead.
 */
package com.dranonix.favoritegroupmodel.add.model;

import com.mobile.opensdk.bean.GroupInfo;
import com.dranonix.favoritegroupmodel.add.constract.FGMAddFavoriteGroupContract;

public class FGMAddFavoriteGroupModel implements FGMAddFavoriteGroupContract.Model {
    public void saveGroupInfo(GroupInfo groupInfo) {
    }
}
