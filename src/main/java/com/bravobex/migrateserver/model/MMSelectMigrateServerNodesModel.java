/*
 * An empty model: it has no state and no methods beyond the constructor.
 */
package com.bravobex.migrateserver.model;

import com.bravobex.migrateserver.contract.MMSelectMigrateServerNodesContract;

public class MMSelectMigrateServerNodesModel implements MMSelectMigrateServerNodesContract.SelectMigrateServerNodesModel {

    public MMSelectMigrateServerNodesModel() {

    }
}
