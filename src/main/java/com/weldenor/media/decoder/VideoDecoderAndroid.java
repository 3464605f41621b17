/*
 * Turns pipeline packets into calls of the subclass's onReceiveData and reports its lifecycle to
 * the VideoDecoderCallback given at construction. onCreate runs the superclass hook first, then
 * startThread, which tells the callback onDecoderReady. onDestroy runs stopThread first, which
 * tells it onDecoderRelease, then the superclass hook. requestIFrame passes on as onNeedIFrame.
 * With a null callback, none of these reports is made.
 */
package com.weldenor.media.decoder;

import com.weldenor.media.base.impl.InputBufferData;
import com.weldenor.media.ui.HiVideoView;

import java.nio.ByteBuffer;

/**
 * A video decoder that draws on a HiVideoView: it runs from onCreate to onDestroy, and its
 * callback hears when it starts and stops.
 */
public abstract class VideoDecoderAndroid extends VideoDecoder {
    protected long streamId;
    protected HiVideoView hiVideoView;
    protected VideoDecoderCallback mCallback;
    protected int m_frameRate;

    public VideoDecoderAndroid(long streamId, HiVideoView hiVideoView, VideoDecoderCallback videoDecoderCallback) {
        this.streamId = streamId;
        this.hiVideoView = hiVideoView;
        this.mCallback = videoDecoderCallback;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startThread();
    }

    @Override
    public void onDestroy() {
        stopThread();
        super.onDestroy();
    }

    protected void startThread() {
        if (mCallback != null) mCallback.onDecoderReady(this);
    }

    protected void stopThread() {
        if (mCallback != null) mCallback.onDecoderRelease(this);
    }

    @Override
    public boolean onDataIn(InputBufferData inputBufferData) {
        return onReceiveData(inputBufferData.buffer, inputBufferData.offset, inputBufferData.len, inputBufferData.payload);
    }

    protected abstract boolean onReceiveData(ByteBuffer buffer, int offset, int len, int payload);

    public void requestIFrame() {
        if (mCallback != null) mCallback.onNeedIFrame();
    }
}
