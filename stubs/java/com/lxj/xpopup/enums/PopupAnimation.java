// Replacement for XPopup 2.x (com.lxj.xpopup), which no registry serves: the ways a popup's
// content comes in and goes out.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    NoAnimation,
    ScaleAlphaFromCenter,
    TranslateAlphaFromBottom,
    TranslateFromTop,
    TranslateFromBottom,
    TranslateFromRight
}
