// Replacement for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves:
// sets up every refresh layout as it is created.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

import androidx.annotation.NonNull;

public interface DefaultRefreshInitializer {
    void initialize(@NonNull Context context, @NonNull RefreshLayout layout);
}
