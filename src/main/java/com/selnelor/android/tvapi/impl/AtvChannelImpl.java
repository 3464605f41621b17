/*
 * Serves one AtvChannel instance, built when the class loads, to every caller.
 */
package com.selnelor.android.tvapi.impl;

import com.selnelor.android.tvapi.AtvChannel;

public class AtvChannelImpl implements AtvChannel {
	private static final AtvChannelImpl sInstance = new AtvChannelImpl();

	public static AtvChannel getInstance() {
		return sInstance;
	}
}
