package com.weldenor.raknetbase;

/**
 * A network that delivers streams to the receivers added to it.
 */
public interface NetManager {
	NetReceiver createReceiver(long streamID);

	void addNetReceiver(NetReceiver receiver);

	void removeNetReceiver(NetReceiver receiver);
}
