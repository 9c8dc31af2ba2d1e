/*
 * Stand-in for the ad network SDK (an ad service that can't be had here): a plain template ad: a view at the
 * accepted size in dp that reports render (a failure at an accepted width of 0), show (when attached),
 * click (when clicked) and its close control as the dislike choice; a video ad reports its video load
 * at render and its play start when shown.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

class PlainExpressAd implements TTNativeExpressAd {
    private final float width;
    private final float height;
    private final boolean video;
    private final AdView view;
    private ExpressAdInteractionListener interactionListener;
    private ExpressVideoAdListener videoListener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private boolean destroyed;

    PlainExpressAd(Context context, float width, float height, boolean video) {
        this.width = width;
        this.height = height;
        this.video = video;
        view = new AdView(context);
    }

    @Override public void setExpressInteractionListener(ExpressAdInteractionListener listener) { interactionListener = listener; }
    @Override public void setVideoAdListener(ExpressVideoAdListener listener) { videoListener = listener; }
    @Override public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) { dislikeCallback = callback; }
    @Override public void setSlideIntervalTime(int intervalTime) { }
    /**
     * Only sets a flag that stops later show and click callbacks; unlike the SDK, nothing is
     * released.
     */
    @Override public void destroy() { destroyed = true; }

    @Override
    public void render() {
        if (video && videoListener != null) {
            videoListener.onVideoLoad();
        }
        // Rendering here fails only at a non-positive accepted width, and otherwise succeeds at
        // once with the accepted size, without loading any creative.
        if (interactionListener != null && width <= 0) {
            interactionListener.onRenderFail(view, "no accepted width", 1);
        } else if (interactionListener != null) {
            interactionListener.onRenderSuccess(view, width, height);
        }
    }

    private class AdView extends FrameLayout {
        AdView(Context context) {
            super(context);
            setBackgroundColor(Color.DKGRAY);
            TextView close = new TextView(context);
            close.setText("X");
            close.setTextColor(Color.WHITE);
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dislikeCallback != null) {
                        // The close control reports dislike choice 0, "close", directly, without
                        // the SDK's dislike dialog.
                        dislikeCallback.onSelected(0, "close");
                    }
                }
            });
            addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (interactionListener != null && !destroyed) {
                        interactionListener.onAdClicked(AdView.this, 0);
                    }
                }
            });
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (destroyed) {
                return;
            }
            if (interactionListener != null) {
                interactionListener.onAdShow(this, 0);
            }
            if (video && videoListener != null) {
                videoListener.onVideoAdStartPlay();
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(resolveSize(dp(width), widthMeasureSpec), resolveSize(dp(height), heightMeasureSpec));
        }

        private int dp(float value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
        }
    }
}
