/*
 * Serves one SourceManager instance, built when the class loads, to all callers.
 */
package com.selnelor.android.tvapi.impl;

import com.selnelor.android.tvapi.SourceManager;

public class SourceManagerImpl implements SourceManager {
	private static final SourceManagerImpl sInstance = new SourceManagerImpl();

	public static SourceManager getInstance() {
		return sInstance;
	}
}
