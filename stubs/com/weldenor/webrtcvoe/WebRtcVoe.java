package com.weldenor.webrtcvoe;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native voice engine, an audio device: each packet put into a created decode
 * channel counts as 20 ms of audio, played out in real time from the channel's first packet.
 */
public class WebRtcVoe {
	private static final int PACKET_MS = 20;
	/** Per channel, the time at which all the audio put in so far has been played out. */
	private static final Map<Integer, Long> playedOutAt = new HashMap<Integer, Long>();

	public static synchronized void createDecChannel(int channel) {
		playedOutAt.put(channel, 0L);
	}

	public static synchronized void releaseDecChannel(int channel) {
		playedOutAt.remove(channel);
	}

	public static synchronized void putDecData(ByteBuffer data, int offset, int len, int channel) {
		Long end = playedOutAt.get(channel);
		if (end != null) {
			playedOutAt.put(channel, Math.max(end, System.currentTimeMillis()) + PACKET_MS);
		}
	}

	/**
	 * The ms of audio still queued in the channel.
	 */
	public static synchronized int getPlayoutDelay(int channel) {
		Long end = playedOutAt.get(channel);
		return end == null ? 0 : (int) Math.max(0, end - System.currentTimeMillis());
	}
}
