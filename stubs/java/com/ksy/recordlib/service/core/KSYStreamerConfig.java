// Stand-in for the record lib's KSYStreamerConfig: the push settings, made by its Builder and kept
// by KSYStreamer.
package com.ksy.recordlib.service.core;

/**
 * Plain settings record filled through the chained Builder, and encoding defaults to SOFTWARE.
 * build() returns the Builder's single instance each time, so later setter calls still change it.
 * toString feeds KSYStreamer's init log and leaves out the stat and slight-beauty flags.
 */
public class KSYStreamerConfig {

    public enum ENCODE_METHOD {
        SOFTWARE, HARDWARE
    }

    String url;
    int frameRate;
    int maxVideoBitrate;
    int minVideoBitrate;
    int initVideoBitrate;
    int audioBitrate;
    int videoResolution;
    ENCODE_METHOD encodeMethod = ENCODE_METHOD.SOFTWARE;
    int sampleAudioRateInHz;
    boolean enableStreamStat;
    boolean defaultLandscape;
    boolean slightBeauty;

    @Override
    public String toString() {
        return "url=" + url + " fps=" + frameRate + " video=" + minVideoBitrate + "/" + initVideoBitrate
                + "/" + maxVideoBitrate + " audio=" + audioBitrate + " res=" + videoResolution
                + " " + encodeMethod + " " + sampleAudioRateInHz + "Hz landscape=" + defaultLandscape;
    }

    public static class Builder {

        private final KSYStreamerConfig config = new KSYStreamerConfig();

        public Builder setmUrl(String url) {
            config.url = url;
            return this;
        }

        public Builder setFrameRate(int frameRate) {
            config.frameRate = frameRate;
            return this;
        }

        public Builder setMaxAverageVideoBitrate(int bitrate) {
            config.maxVideoBitrate = bitrate;
            return this;
        }

        public Builder setMinAverageVideoBitrate(int bitrate) {
            config.minVideoBitrate = bitrate;
            return this;
        }

        public Builder setInitAverageVideoBitrate(int bitrate) {
            config.initVideoBitrate = bitrate;
            return this;
        }

        public Builder setAudioBitrate(int bitrate) {
            config.audioBitrate = bitrate;
            return this;
        }

        public Builder setVideoResolution(int resolution) {
            config.videoResolution = resolution;
            return this;
        }

        public Builder setEncodeMethod(ENCODE_METHOD method) {
            config.encodeMethod = method;
            return this;
        }

        public Builder setSampleAudioRateInHz(int rate) {
            config.sampleAudioRateInHz = rate;
            return this;
        }

        public Builder setEnableStreamStatModule(boolean enable) {
            config.enableStreamStat = enable;
            return this;
        }

        public Builder setDefaultLandscape(boolean landscape) {
            config.defaultLandscape = landscape;
            return this;
        }

        public Builder setIsSlightBeauty(boolean slightBeauty) {
            config.slightBeauty = slightBeauty;
            return this;
        }

        public KSYStreamerConfig build() {
            return config;
        }
    }
}
