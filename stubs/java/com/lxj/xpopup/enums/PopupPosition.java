// Replacement for XPopup 2.x (com.lxj.xpopup), which no registry serves: where an attached popup
// stands relative to the view it is attached to.
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Top,
    Bottom
}
