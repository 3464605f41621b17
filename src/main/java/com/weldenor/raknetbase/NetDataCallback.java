/*
 * Receives one packet: length bytes of data from offset, with its payload.
 */
package com.weldenor.raknetbase;

import java.nio.ByteBuffer;

public interface NetDataCallback {
	void onData(ByteBuffer data, int offset, int length, int payload);
}
