/*
 * Base audio decoder node that holds one delay callback, which subclasses read from the protected
 * field to report delay changes.
 */
package com.weldenor.media.decoder;

import com.weldenor.media.base.impl.ModuleBBNode;
import com.weldenor.media.callback.AudioDelayCallback;

public class AudioDecoder extends ModuleBBNode{

    protected AudioDelayCallback mAudioDelayCallback;

    public void setAudioDelayCallback(AudioDelayCallback audioDelayCallback) {
        mAudioDelayCallback = audioDelayCallback;
    }


}
