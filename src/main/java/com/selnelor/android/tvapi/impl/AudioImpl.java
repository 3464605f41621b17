/*
 * Hands every caller the same Audio instance, built at class load.
 */
package com.selnelor.android.tvapi.impl;

import com.selnelor.android.tvapi.Audio;

public class AudioImpl implements Audio {
	private static final AudioImpl sInstance = new AudioImpl();

	public static Audio getInstance() {
		return sInstance;
	}
}
