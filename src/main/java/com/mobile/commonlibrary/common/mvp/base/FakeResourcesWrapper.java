/*
 * Resources subclass that forwards text, text-array, string, string-array and dimension lookups to
 * a wrapped Resources object. Every other read, such as colors or drawables, is not overridden and
 * goes through the superclass. The superclass is built from the wrapped object's assets, display
 * metrics and configuration as they were at construction time.
 */
package com.mobile.commonlibrary.common.mvp.base;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 将文本、字符串和尺寸的读取转交给被包装的Resources
 */
public class FakeResourcesWrapper extends Resources {
    private Resources mResources;

    /**
     * This constructor does not set mResources.
     */
    private FakeResourcesWrapper(AssetManager assets, DisplayMetrics metrics, Configuration config) {
        super(assets, metrics, config);
    }

    public FakeResourcesWrapper(Resources resources) {
        // Copies the wrapped instance's assets, metrics and configuration into the superclass, so
        // non-forwarded lookups resolve against the same configuration.
        super(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
        mResources = resources;
    }

    @Override
    public CharSequence getText(int id) throws NotFoundException {
        return mResources.getText(id);
    }

    @Override
    public CharSequence getText(int id, CharSequence def) {
        return mResources.getText(id, def);
    }

    @Override
    public CharSequence[] getTextArray(int id) throws NotFoundException {
        return mResources.getTextArray(id);
    }

    @Override
    public float getDimension(int id) throws NotFoundException {
        return mResources.getDimension(id);
    }

    @Override
    public String getString(int id) throws NotFoundException {
        return mResources.getString(id);
    }

    @Override
    public String getString(int id, Object... formatArgs) throws NotFoundException {
        return mResources.getString(id, formatArgs);
    }

    @Override
    public String[] getStringArray(int id) throws NotFoundException {
        return mResources.getStringArray(id);
    }
}
