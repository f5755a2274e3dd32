/*
 * Provides a static Flipper initialization hook whose body does nothing with its arguments.
 */
package com.altavan;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;

/**
 * Flipper initialization is a no-op.
 */
public class ReactNativeFlipper {
  public static void initializeFlipper(Context context, ReactInstanceManager reactInstanceManager) {

  }
}
