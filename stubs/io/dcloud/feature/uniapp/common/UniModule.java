package io.dcloud.feature.uniapp.common;

import android.util.Log;

import io.dcloud.feature.uniapp.UniSDKInstance;

import java.util.Arrays;

/**
 * Stand-in for the uni-app runtime's module base (the host program, not served by any registry):
 * the host gives the module its instance and hands it the results of permission requests.
 */
public abstract class UniModule {
	public UniSDKInstance mUniSDKInstance;

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.i("UniModule", "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions)
				+ " " + Arrays.toString(grantResults));
	}
}
