package com.weldenor.media.config;

/**
 * The video size of a conference's streams.
 */
public class StreamConfig {
    public int mVideoWidth = 1280;
    public int mVideoHeight = 720;
}
