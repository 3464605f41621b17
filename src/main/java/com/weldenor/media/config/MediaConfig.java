package com.weldenor.media.config;

public class MediaConfig {
    public StreamConfig mStreamConfig;

    /**
     * Caps the installed stream config's video size at 1280x720.
     */
    public void setLimit720P() {
        mStreamConfig.mVideoWidth = Math.min(mStreamConfig.mVideoWidth, 1280);
        mStreamConfig.mVideoHeight = Math.min(mStreamConfig.mVideoHeight, 720);
    }
}
