package com.weldenor.media.stream;

import android.content.Context;

import com.weldenor.media.config.MediaConfig;

/**
 * The LG device's screen as a video output stream.
 */
public class VideoOutputStreamLGScreen extends VideoOutputStream {
    public VideoOutputStreamLGScreen(int callType, MediaConfig config, Context context) {
        super(callType, config, context);
    }
}
