package com.bravobex.helpabout.model;

import com.bravobex.helpabout.contract.MMHelpAboutContract;

/**
 * Empty model that satisfies the help/about contract; it holds no state and has no behaviour.
 */
public class MMHelpAboutModel implements MMHelpAboutContract.model {
}
