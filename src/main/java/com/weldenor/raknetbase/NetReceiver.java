package com.weldenor.raknetbase;

/**
 * The subscription to one stream: its packets go to the callback while reception is on, and the
 * other calls are requests to the stream's sender.
 */
public interface NetReceiver {
	void setCallback(NetDataCallback callback);

	void setReceiveState(int state);

	void setReceiveStateEx(int bitrate);

	void setPlayOutDelay(long id, int delay);

	void requestIFrame();

	void addReadData(int offset, int length);
}
