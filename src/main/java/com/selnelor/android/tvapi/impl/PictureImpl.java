/*
 * Serves one Picture instance, built when the class loads, to every caller.
 */
package com.selnelor.android.tvapi.impl;

import com.selnelor.android.tvapi.Picture;

public class PictureImpl implements Picture {
	private static final PictureImpl sInstance = new PictureImpl();

	public static Picture getInstance() {
		return sInstance;
	}
}
