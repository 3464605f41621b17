/*
 * Feeds each incoming audio buffer into a WebRtcVoe decode channel, which is created in onCreate
 * and released in onDestroy. No more than once per 100 ms it also polls that channel's playout
 * delay. It reports the delay to the callback only when it has moved by more than 50 ms from the
 * last reported value. setAudioDelayCallback resets both the poll time and the baseline, so the
 * next buffer polls at once and compares against zero.
 */
package com.weldenor.media.decoder;

import com.weldenor.media.base.impl.InputBufferData;
import com.weldenor.media.callback.AudioDelayCallback;
import com.weldenor.media.log.MLog;
import com.weldenor.webrtcvoe.WebRtcVoe;

public class AudioDecoderAndroid extends AudioDecoder{

    private int mLastPlayDelay;
    private long mLastPlayTime;

    protected int mChannel;
    public AudioDecoderAndroid(int channel){
        mChannel = channel;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        WebRtcVoe.createDecChannel(mChannel);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WebRtcVoe.releaseDecChannel(mChannel);
    }

    @Override
    public boolean onDataIn(InputBufferData inputBufferData) {
        long nowTime = System.currentTimeMillis();
        // Throttles polling. With the last poll at 1000, a call at 1101 polls and a call at 1100
        // does not. Because mLastPlayTime starts at 0, the first call always polls.
        if(mLastPlayTime+100 < nowTime){
            mLastPlayTime  = nowTime;
            int delay = WebRtcVoe.getPlayoutDelay(mChannel);
            if(MLog.isIsAudioDebug()){
                MLog.d("Audio", "delay="+delay);
            }
            // The baseline moves only when a change is reported, so slow drift adds up against it.
            // From baseline 60, readings of 100 then 115 report only 115.
            if(Math.abs(delay - mLastPlayDelay )> 50){
                mLastPlayDelay = delay;
                if(mAudioDelayCallback != null) mAudioDelayCallback.onDelayChange(mChannel, mLastPlayDelay);
            }
        }
        // Data is forwarded on every call, whether or not a poll happened.
        WebRtcVoe.putDecData(inputBufferData.buffer, inputBufferData.offset, inputBufferData.len, mChannel);
        return true;
    }

    @Override
    public void setAudioDelayCallback(AudioDelayCallback audioDelayCallback) {
        super.setAudioDelayCallback(audioDelayCallback);
        mLastPlayDelay = 0;
        mLastPlayTime  = 0;
    }

    public int getChannel() {
        return mChannel;
    }

    /**
     * Changes only the id. onCreate and onDestroy use whatever id is set when they run, so set it
     * before onCreate for the created channel to be the one that is fed and released.
     */
    public void setChannel(int channel) {
        mChannel = channel;
    }
}
