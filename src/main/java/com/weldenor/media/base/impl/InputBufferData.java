package com.weldenor.media.base.impl;

import java.nio.ByteBuffer;

/**
 * One packet: len bytes of buffer from offset, with its RTP payload type.
 */
public class InputBufferData {
	public ByteBuffer buffer;
	public int offset;
	public int len;
	public int payload;

	public InputBufferData() {
	}

	public InputBufferData(ByteBuffer buffer, int offset, int len, int payload) {
		this.buffer = buffer;
		this.offset = offset;
		this.len = len;
		this.payload = payload;
	}
}
