/*
 * Serves one HdmiCEC instance, built when the class loads, to every caller.
 */
package com.selnelor.android.tvapi.impl;

import com.selnelor.android.tvapi.HdmiCEC;

public class HdmiCECImpl implements HdmiCEC {
	private static final HdmiCECImpl sInstance = new HdmiCECImpl();

	public static HdmiCEC getInstance() {
		return sInstance;
	}
}
