/*
 * Serves one PCSetting instance, built when the class loads, to every caller.
 */
package com.selnelor.android.tvapi.impl;

import com.selnelor.android.tvapi.PCSetting;

public class PCSettingImpl implements PCSetting {
	private static final PCSettingImpl sInstance = new PCSettingImpl();

	public static PCSetting getInstance() {
		return sInstance;
	}
}
