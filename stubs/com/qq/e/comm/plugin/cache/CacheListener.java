/*
 * Stand-in for the ad SDK (an ad service that can't be had here): the ad cache's part in a shown ad.
 */
package com.qq.e.comm.plugin.cache;

public interface CacheListener {
    void onExposed();
    void onClosed();
}
