/*
 * Stand-in for the ad network SDK (an ad service that can't be had here): a splash ad the game's scripts load
 * and hand in.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTSplashAd {
    View getSplashView();
}
