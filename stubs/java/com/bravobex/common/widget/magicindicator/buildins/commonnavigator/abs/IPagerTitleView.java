// Replacement for MagicIndicator's IPagerTitleView (no registry serves the library): a tab title
// that is told when its page becomes selected or stops being selected.
package com.bravobex.common.widget.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
