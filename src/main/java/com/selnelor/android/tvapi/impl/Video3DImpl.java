/*
 * Serves one Video3D instance, built when the class loads, to every caller.
 */
package com.selnelor.android.tvapi.impl;

import com.selnelor.android.tvapi.Video3D;

public class Video3DImpl implements Video3D {
	private static final Video3DImpl sInstance = new Video3DImpl();

	public static Video3D getInstance() {
		return sInstance;
	}
}
