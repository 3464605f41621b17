package com.weldenor.raknetsdk;

/**
 * Stand-in for the native RakNet SDK's parsed video header (see RakNet.parseVideo).
 */
public class RaknetDHData {
	public int frame_type;
	public int frame_rate;
	public int payload_off;
	public int payload_len;
}
