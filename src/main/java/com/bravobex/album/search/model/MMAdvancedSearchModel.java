/*
 * Empty advanced-search model with a no-op constructor; it adds nothing to its contract interface.
 */
package com.bravobex.album.search.model;

import com.bravobex.album.search.contract.MMAdvancedSearchContract;

public class MMAdvancedSearchModel implements MMAdvancedSearchContract.MMAdvancedSearchModel{


    public MMAdvancedSearchModel() {

    }



}
