package com.weldenor.media.config;

/**
 * The LG device's stream config: its 1920x1080 screen.
 */
public class StreamConfigLG extends StreamConfig {
    public StreamConfigLG() {
        mVideoWidth = 1920;
        mVideoHeight = 1080;
    }
}
