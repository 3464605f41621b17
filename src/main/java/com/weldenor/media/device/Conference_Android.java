/*
 * Base for per-device conferences. The constructor stores the context and call type and then calls
 * createStreamConfig, which here installs a default StreamConfig into mConfig; subclasses may
 * override it to install their own. Because the override runs from this constructor, it sees the
 * subclass's own fields still unset. createOutStreamCapture passes straight through to the
 * subclass's createVideoOutputStream.
 */
package com.weldenor.media.device;

import android.content.Context;

import com.weldenor.media.config.MediaConfig;
import com.weldenor.media.config.StreamConfig;
import com.weldenor.media.stream.VideoOutputStream;
import com.weldenor.media.ui.HiVideoView;

/**
 * A conference on an Android device: each device's class installs its stream config and gives its
 * video output streams.
 */
public abstract class Conference_Android {
    protected final Context mContext;
    protected final int mCallType;
    protected final MediaConfig mConfig = new MediaConfig();

    public Conference_Android(Context context) {
        this(context, 0);
    }

    public Conference_Android(Context context, int callType) {
        mContext = context;
        mCallType = callType;
        createStreamConfig();
    }

    protected void createStreamConfig() {
        mConfig.mStreamConfig = new StreamConfig();
    }

    public VideoOutputStream createOutStreamCapture(int callType, HiVideoView oriSurface) {
        return createVideoOutputStream(callType, oriSurface);
    }

    protected abstract VideoOutputStream createVideoOutputStream(int callType, HiVideoView hiVideoView);
}
