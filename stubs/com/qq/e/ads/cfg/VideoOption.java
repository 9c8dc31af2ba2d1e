/*
 * Stand-in for the ad network SDK (an ad service that can't be had here): how feed videos play.
 */
package com.qq.e.ads.cfg;

public class VideoOption {
    private int autoPlayPolicy;
    private boolean autoPlayMuted = true;

    public int getAutoPlayPolicy() { return autoPlayPolicy; }
    public boolean getAutoPlayMuted() { return autoPlayMuted; }

    public static class Builder {
        private final VideoOption option = new VideoOption();

        public Builder setAutoPlayPolicy(int policy) { option.autoPlayPolicy = policy; return this; }
        public Builder setAutoPlayMuted(boolean muted) { option.autoPlayMuted = muted; return this; }
        public VideoOption build() { return option; }
    }
}
