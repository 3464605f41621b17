/*
 * Hands every caller the same CusEx instance, built at class load.
 */
package com.selnelor.android.tvapi.impl;

import com.selnelor.android.tvapi.CusEx;

public class CusExImpl implements CusEx {
	private static final CusExImpl sInstance = new CusExImpl();

	public static CusEx getInstance() {
		return sInstance;
	}
}
