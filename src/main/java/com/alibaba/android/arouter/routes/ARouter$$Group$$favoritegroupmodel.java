/*
 * Registers three routes of group favoritegroupmodel into the map passed to loadInto, one each of
 * the provider, activity and fragment kinds, chosen by the RouteType of each entry.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dranonix.favoritegroupmodel.add.view.FGMAddFavoriteGroupActivity;
import com.dranonix.favoritegroupmodel.list.provider.FGMFavoriteListProviderImpl;
import com.dranonix.favoritegroupmodel.list.view.FGMGroupListViewFragment;

import java.util.Map;

public class ARouter$$Group$$favoritegroupmodel implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Middle segments such as list/ and view/ are plain text chosen per key; they do not have to
    // match the class's package.
    atlas.put("/favoritegroupmodel/list/FGMFavoriteListProviderImpl", RouteMeta.build(RouteType.PROVIDER, FGMFavoriteListProviderImpl.class, "/favoritegroupmodel/list/fgmfavoritelistproviderimpl", "favoritegroupmodel", null, -1, -2147483648));
    atlas.put("/favoritegroupmodel/view/FGMAddFavoriteGroupActivity", RouteMeta.build(RouteType.ACTIVITY, FGMAddFavoriteGroupActivity.class, "/favoritegroupmodel/view/fgmaddfavoritegroupactivity", "favoritegroupmodel", null, -1, -2147483648));
    // Registered as FRAGMENT, unlike the activity above, so this key resolves to a fragment class
    // rather than a screen to start.
    atlas.put("/favoritegroupmodel/view/FGMGroupListViewFragment", RouteMeta.build(RouteType.FRAGMENT, FGMGroupListViewFragment.class, "/favoritegroupmodel/view/fgmgrouplistviewfragment", "favoritegroupmodel", null, -1, -2147483648));
  }
}
