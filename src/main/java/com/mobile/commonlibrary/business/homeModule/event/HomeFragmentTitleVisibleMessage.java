package com.mobile.commonlibrary.business.homeModule.event;

/**
 * Asks the home screen to show or hide its title bar (e.g. while a full-screen player covers it).
 */
public class HomeFragmentTitleVisibleMessage {
    private boolean visible;

    public HomeFragmentTitleVisibleMessage(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
