/*
 * Stand-in for the ad network SDK (an ad service that can't be had here): one plain feed ad view at the asked
 * width in dp. render() reports render success; once rendered, attached and laid out it reports
 * its exposure; a click reports a click and its close control the close. A video ad (pattern
 * type 2) loads its video in preloadVideo(), which fails while the host has no network.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class NativeExpressADView extends FrameLayout {
    public static final int ERROR_VIDEO_LOAD = 5003;
    private static final int PLAIN_HEIGHT_DP = 100;

    /** The data bound to an ad view. */
    public static class AdData {
        private final int adPatternType;

        AdData(int adPatternType) {
            this.adPatternType = adPatternType;
        }

        public int getAdPatternType() { return adPatternType; }
    }

    private final ADSize size;
    private final AdData boundData;
    private final NativeExpressAD.NativeExpressADListener listener;
    private NativeExpressMediaListener mediaListener;
    private boolean rendered;
    private boolean exposed;
    private boolean destroyed;

    NativeExpressADView(Context context, ADSize size, int adPatternType, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.size = size;
        this.boundData = new AdData(adPatternType);
        this.listener = listener;
        setBackgroundColor(Color.DKGRAY);
        TextView close = new TextView(context);
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeExpressADView.this.listener.onADClosed(NativeExpressADView.this);
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeExpressADView.this.listener.onADClicked(NativeExpressADView.this);
            }
        });
    }

    public AdData getBoundData() { return boundData; }
    public void setMediaListener(NativeExpressMediaListener listener) { mediaListener = listener; }
    /**
     * Only sets a flag that stops a later exposure report; it releases nothing, whereas the SDK's
     * destroy frees the ad's resources.
     */
    public void destroy() { destroyed = true; }

    /**
     * Reports render success at once, on the caller's thread, without drawing any ad content,
     * whereas the SDK reports only after its template has rendered.
     */
    public void render() {
        rendered = true;
        listener.onRenderSuccess(this);
    }

    public void preloadVideo() {
        if (mediaListener == null) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            mediaListener.onVideoCached(this);
        } else {
            mediaListener.onVideoError(this, new AdError(ERROR_VIDEO_LOAD, "video load failed: no network"));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (rendered && !exposed && !destroyed) {
            exposed = true;
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onADExposure(NativeExpressADView.this);
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // AUTO_HEIGHT becomes a fixed 100 dp here rather than the height of the rendered ad, so a
        // plain ad always measures 100 dp tall unless the layout spec limits it.
        int height = size.getHeight() == ADSize.AUTO_HEIGHT ? PLAIN_HEIGHT_DP : size.getHeight();
        setMeasuredDimension(resolveSize(dp(size.getWidth()), widthMeasureSpec), resolveSize(dp(height), heightMeasureSpec));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
