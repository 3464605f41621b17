package com.weldenor.media.stream;

import android.content.Context;

import com.weldenor.media.config.MediaConfig;

/**
 * A video stream that the device sends out, for one call type, on the conference's config.
 */
public abstract class VideoOutputStream {
    public final int mCallType;
    public final MediaConfig mConfig;
    public final Context mContext;

    public VideoOutputStream(int callType, MediaConfig config, Context context) {
        mCallType = callType;
        mConfig = config;
        mContext = context;
    }
}
