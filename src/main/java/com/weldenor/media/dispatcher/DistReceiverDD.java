/*
 * Receives video packets for one stream and delivers each one twice: first to an optional external
 * NetDataCallback, then downstream through putOut. Receiving is switched on when either the video
 * decoder becomes ready or an external callback is attached. It is switched off only when both are
 * gone, because each path checks the other's state before it changes the receive state. Decoder
 * requests for I-frames and read-progress reports go straight to the subscriber.
 */
package com.weldenor.media.dispatcher;

import com.weldenor.media.base.impl.InputBufferData;
import com.weldenor.media.decoder.VideoDecoder;
import com.weldenor.media.log.MLog;
import com.weldenor.raknetbase.NetDataCallback;
import com.weldenor.raknetbase.NetManager;

import java.nio.ByteBuffer;

public class DistReceiverDD extends DistReceiver implements VideoDecoder.VideoDecoderCallback {

    private volatile NetDataCallback netDataCallback = null;
    private boolean decode_receive_state = false; // 视频解码的接收状态
	private final InputBufferData inputBufferData = new InputBufferData();

	public DistReceiverDD(long streamID, NetManager net, int bitrate) {
		super(streamID, net, bitrate);
	}

	@Override
	public void onData(ByteBuffer data, int offset, int length, int payload) {
		super.onData(data, offset, length, payload);
		if(MLog.getDebug_level() > 0) {
			MLog.d(TAG, "debug : mStreamID=" + mStreamID + " payload=" + payload + " len=" + length);
		}

		// Reads the volatile field once, so the callback cannot be cleared between the null check
		// and the call.
		NetDataCallback callback = netDataCallback;
		if (callback != null)
			callback.onData(data, offset, length, payload);

		if (inputBufferData != null) {
			inputBufferData.buffer = data;
			inputBufferData.offset = offset;
			inputBufferData.len = length;
			inputBufferData.payload = payload;
			// When putOut reports that nothing took the packet, its range is still reported to the
			// subscriber as read.
			if (!putOut(inputBufferData)) {
				addReadData(offset, length);
			}
		} else {
			MLog.e(TAG, "inputBufferData null, mStreamID=" + mStreamID + " payload=" + payload + " len=" + length);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDecoderReady(VideoDecoder vd) {
		decode_receive_state = true;
		// An attached external callback already turned receiving on, so it is not turned on again
		// here.
		if (netDataCallback == null) {
            setReceiveStateOriginal(1);
        }
	}

	@Override
	public void onDecoderRelease(VideoDecoder vd) {
		decode_receive_state = false;
        // Receiving stays on while an external callback still needs the packets.
        if (netDataCallback == null) {
            setReceiveStateOriginal(0);
        }
	}

	@Override
	public void onNeedIFrame() {
        if (subscriber != null) {
            subscriber.requestIFrame();
        }
	}

	@Override
	public void addReadData(int offset, int length) {
        if (subscriber != null) {
            subscriber.addReadData(offset, length);
        }
	}

	public void setNetDataCallback(NetDataCallback callback) {
		this.netDataCallback = callback;
		if (callback != null) {
			// While the decoder is ready, receiving is already on, and removing the callback must
			// not turn it off.
			if (!decode_receive_state) {
				setReceiveStateOriginal(1);
			}
		} else {
			if (!decode_receive_state) {
				setReceiveStateOriginal(0);
			}
		}
	}

	@Override
	public boolean onDataIn(ByteBuffer data) {
		// Always reports that nothing was taken: input reaches this receiver through onData, not
		// through this method.
		return false;
	}
}
