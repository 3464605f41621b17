package com.selnelor.android.tvapi.listener;

import android.os.Parcel;

/**
 * Hears the TV's events of the code it is registered for with HitvManager.
 */
public interface ITVListener {
	void notifyMessage(int what, int arg1, int arg2, Parcel obj);
}
