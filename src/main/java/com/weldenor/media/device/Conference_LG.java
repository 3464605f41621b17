/*
 * Chooses the LG stream configuration with a 720P limit and builds an LG screen-capture output
 * stream; call type 1 is the only case that yields a stream.
 */
package com.weldenor.media.device;

import android.content.Context;

import com.weldenor.media.config.StreamConfigLG;
import com.weldenor.media.stream.VideoOutputStream;
import com.weldenor.media.stream.VideoOutputStreamLGScreen;
import com.weldenor.media.ui.HiVideoView;

public class Conference_LG extends Conference_Android {

    public Conference_LG(Context context) {
        super(context);
    }

    public Conference_LG(Context context, int callType) {
        super(context, callType);
    }

    @Override
    protected void createStreamConfig() {
        mConfig.mStreamConfig = new StreamConfigLG();
        mConfig.setLimit720P();
    }

    @Override
    public VideoOutputStream createOutStreamCapture(int callType, HiVideoView oriSurface) {
        // Adds no behaviour of its own and passes both arguments straight to the parent.
        return super.createOutStreamCapture(callType, oriSurface);
    }

    @Override
    protected VideoOutputStream createVideoOutputStream(int callType, HiVideoView hiVideoView) {
        // call type 1: screen capture output
        if (callType == 1) {
            // Call type 1 is the only one that gets a stream; every other call type falls through
            // and gets null.
            return new VideoOutputStreamLGScreen(callType, mConfig, mContext);
        }
        return null;
    }
}
