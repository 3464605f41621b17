package com.weldenor.raknetsdk;

import java.nio.ByteBuffer;

/**
 * Stand-in for the native RakNet SDK's video header parser, with its own 3-byte header: frame
 * type (1 = I frame), frame rate, and 1 when packets before this one were lost.
 */
public class RakNet {
	private static final int HEADER_LEN = 3;

	/**
	 * -1 for a packet shorter than the header; else the header fills data, and the result is -2
	 * when packets were lost before it, 0 otherwise.
	 */
	public static int parseVideo(ByteBuffer buffer, int offset, int len, RaknetDHData data) {
		if (len < HEADER_LEN) {
			return -1;
		}
		data.frame_type = buffer.get(offset) & 0xFF;
		data.frame_rate = buffer.get(offset + 1) & 0xFF;
		data.payload_off = offset + HEADER_LEN;
		data.payload_len = len - HEADER_LEN;
		return buffer.get(offset + 2) == 1 ? -2 : 0;
	}
}
