// Replacement for XPopup 2.x (com.lxj.xpopup), which no registry serves: the lifecycle callbacks a
// caller sets with XPopup.Builder.setPopupCallback.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public interface XPopupCallback {
    /** Once, after the content is built (initPopupContent and onCreate have run). */
    void onCreated(BasePopupView popupView);

    /** Each time, right before the show animation starts. */
    void beforeShow(BasePopupView popupView);

    /** When the show animation has ended. */
    void onShow(BasePopupView popupView);

    /** Right before the dismiss animation starts. */
    void beforeDismiss(BasePopupView popupView);

    /** When the dismiss animation has ended and the popup is gone. */
    void onDismiss(BasePopupView popupView);

    /** Back was pressed while showing; true means the callback handled it and the popup stays. */
    boolean onBackPressed(BasePopupView popupView);
}
