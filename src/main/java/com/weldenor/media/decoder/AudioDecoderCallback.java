/*
 * Audio decoder that does no decoding of its own. It hands each incoming buffer, with its payload,
 * to a NetDataCallback that can be swapped at any time. A lock keeps a swap from interleaving with
 * a delivery. When there is no callback or no input, the data falls through to the base node's
 * onDataIn, and its result is returned.
 */
package com.weldenor.media.decoder;

import com.weldenor.media.base.impl.InputBufferData;
import com.weldenor.media.log.MLog;
import com.weldenor.raknetbase.NetDataCallback;

import java.util.concurrent.locks.ReentrantLock;

public class AudioDecoderCallback extends AudioDecoder {

    private final String TAG = this.getClass().getSimpleName();
    private NetDataCallback mNetDataCallback;
    private ReentrantLock mReentrantLock = new ReentrantLock();

    public AudioDecoderCallback(NetDataCallback netDataCallback) {
        mNetDataCallback = netDataCallback;
    }

    @Override
    public boolean onDataIn(InputBufferData inputBufferData) {
        // This unlocked check is only a fast path. The check is repeated under the lock because
        // setAudioDecoderCallback may clear the callback in between.
        if(mNetDataCallback != null && inputBufferData != null) {
            mReentrantLock.lock();
            if(mNetDataCallback != null){
                mNetDataCallback.onData(inputBufferData.buffer, inputBufferData.offset, inputBufferData.len, inputBufferData.payload);
            }
            mReentrantLock.unlock();
            return true;

        }
        return super.onDataIn(inputBufferData);
    }

    public void setAudioDecoderCallback(NetDataCallback netDataCallback) {
        MLog.d(TAG, "setAudioDecoderCallback "+ netDataCallback);
        // Taking the lock waits out any onData call in progress. Once this returns, the old
        // callback gets no further calls.
        mReentrantLock.lock();
        mNetDataCallback = netDataCallback;
        mReentrantLock.unlock();

    }




}
