/*
 * Stand-in for the ad network SDK (an ad service that can't be had here): the dislike (close) callbacks.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);
        void onCancel();
        void onRefuse();
    }
}
