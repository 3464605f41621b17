/*
 * Serves one Factory instance, built when the class loads, to every caller.
 */
package com.selnelor.android.tvapi.impl;

import com.selnelor.android.tvapi.Factory;

public class FactoryImpl implements Factory {
	private static final FactoryImpl sInstance = new FactoryImpl();

	public static Factory getInstance() {
		return sInstance;
	}
}
