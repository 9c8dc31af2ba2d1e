/*
 * Stand-in for the ad network SDK (an ad service that can't be had here): makes loaders.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
