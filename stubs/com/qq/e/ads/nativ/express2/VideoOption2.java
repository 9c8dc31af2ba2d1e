/*
 * Stand-in for the ad SDK (an ad service that can't be had here): how template videos play.
 */
package com.qq.e.ads.nativ.express2;

public class VideoOption2 {
    public enum AutoPlayPolicy { WIFI, ALWAYS, NEVER }

    private boolean autoPlayMuted = true;
    private boolean detailPageMuted;
    private AutoPlayPolicy autoPlayPolicy = AutoPlayPolicy.WIFI;

    public boolean isAutoPlayMuted() { return autoPlayMuted; }
    public boolean isDetailPageMuted() { return detailPageMuted; }
    public AutoPlayPolicy getAutoPlayPolicy() { return autoPlayPolicy; }

    public static class Builder {
        private final VideoOption2 option = new VideoOption2();

        public Builder setAutoPlayMuted(boolean muted) { option.autoPlayMuted = muted; return this; }
        public Builder setDetailPageMuted(boolean muted) { option.detailPageMuted = muted; return this; }
        public Builder setAutoPlayPolicy(AutoPlayPolicy policy) { option.autoPlayPolicy = policy; return this; }
        public VideoOption2 build() { return option; }
    }
}
