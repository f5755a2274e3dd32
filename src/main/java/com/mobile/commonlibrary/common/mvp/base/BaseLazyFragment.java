package com.mobile.commonlibrary.common.mvp.base;

/**
 * BaseFragment whose data is loaded only when the user first sees it (a page of a ViewPager):
 * lazyInit runs once per view, the first time the fragment is resumed while visible.
 */
public abstract class BaseLazyFragment extends BaseFragment {

    private boolean isLoaded;

    @Override
    public void onResume() {
        super.onResume();
        if (!isLoaded && !isHidden() && getUserVisibleHint()) {
            isLoaded = true;
            lazyInit();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isLoaded = false;
    }

    /**
     * Loads the data of the page; runs on its first display.
     */
    protected abstract void lazyInit();
}
