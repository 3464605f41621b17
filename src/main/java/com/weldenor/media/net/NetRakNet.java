package com.weldenor.media.net;

import com.weldenor.media.log.MLog;
import com.weldenor.raknetbase.NetDataCallback;
import com.weldenor.raknetbase.NetManager;
import com.weldenor.raknetbase.NetReceiver;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The NetManager over the RakNet connection: packets that the connection brings in reach the
 * added receivers of their stream, and the receivers' requests go out to the far end.
 */
public class NetRakNet implements NetManager {
	private static final String TAG = "NetRakNet";
	/**
	 * Copy-on-write, so adding or removing receivers while another thread iterates in
	 * onReceiveData cannot throw.
	 */
	private final List<Receiver> mReceivers = new CopyOnWriteArrayList<Receiver>();

	@Override
	public NetReceiver createReceiver(long streamID) {
		return new Receiver(streamID);
	}

	@Override
	public void addNetReceiver(NetReceiver receiver) {
		if (receiver instanceof Receiver) {
			mReceivers.add((Receiver) receiver);
		}
	}

	@Override
	public void removeNetReceiver(NetReceiver receiver) {
		mReceivers.remove(receiver);
	}

	/**
	 * The connection's entry: one packet of a stream.
	 */
	public void onReceiveData(long streamID, ByteBuffer data, int offset, int length, int payload) {
		for (Receiver receiver : mReceivers) {
			// Read once into a local, so a setCallback(null) that lands between the check and the
			// call cannot make the call go to null.
			NetDataCallback callback = receiver.mCallback;
			if (receiver.mStreamID == streamID && receiver.mReceiving && callback != null) {
				callback.onData(data, offset, length, payload);
			}
		}
	}

	private static class Receiver implements NetReceiver {
		private final long mStreamID;
		private volatile NetDataCallback mCallback;
		private volatile boolean mReceiving;

		Receiver(long streamID) {
			mStreamID = streamID;
		}

		@Override
		public void setCallback(NetDataCallback callback) {
			mCallback = callback;
		}

		@Override
		public void setReceiveState(int state) {
			// Any nonzero state turns delivery on and 0 turns it off; setReceiveStateEx does the
			// same for a bitrate above 0.
			mReceiving = state != 0;
			MLog.d(TAG, "request stream=" + mStreamID + " state=" + state);
		}

		@Override
		public void setReceiveStateEx(int bitrate) {
			mReceiving = bitrate > 0;
			MLog.d(TAG, "request stream=" + mStreamID + " bitrate=" + bitrate);
		}

		@Override
		public void setPlayOutDelay(long id, int delay) {
			// Logs the id it is given, not this receiver's own stream id.
			MLog.d(TAG, "request stream=" + id + " delay=" + delay);
		}

		@Override
		public void requestIFrame() {
			MLog.d(TAG, "request stream=" + mStreamID + " I frame");
		}

		@Override
		public void addReadData(int offset, int length) {
			MLog.d(TAG, "request stream=" + mStreamID + " read offset=" + offset + " length=" + length);
		}
	}
}
