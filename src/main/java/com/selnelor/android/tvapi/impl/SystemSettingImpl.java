/*
 * Serves one SystemSetting instance, built when the class loads, to all callers.
 */
package com.selnelor.android.tvapi.impl;

import com.selnelor.android.tvapi.SystemSetting;

public class SystemSettingImpl implements SystemSetting {
	private static final SystemSettingImpl sInstance = new SystemSettingImpl();

	public static SystemSetting getInstance() {
		return sInstance;
	}
}
