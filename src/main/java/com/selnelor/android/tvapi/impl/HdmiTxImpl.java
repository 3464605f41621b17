/*
 * Serves one HdmiTx instance, built when the class loads, to every caller.
 */
package com.selnelor.android.tvapi.impl;

import com.selnelor.android.tvapi.HdmiTx;

public class HdmiTxImpl implements HdmiTx {
	private static final HdmiTxImpl sInstance = new HdmiTxImpl();

	public static HdmiTx getInstance() {
		return sInstance;
	}
}
