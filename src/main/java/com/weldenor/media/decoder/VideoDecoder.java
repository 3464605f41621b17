package com.weldenor.media.decoder;

import com.weldenor.media.base.impl.ModuleBBNode;

public abstract class VideoDecoder extends ModuleBBNode {

    /**
     * Told by the decoder when it is ready and released, when it needs an I frame, and of each
     * packet range it has read.
     */
    public interface VideoDecoderCallback {
        void onDecoderReady(VideoDecoder vd);

        void onDecoderRelease(VideoDecoder vd);

        void onNeedIFrame();

        void addReadData(int offset, int length);
    }

    public abstract String getFormat();
}
