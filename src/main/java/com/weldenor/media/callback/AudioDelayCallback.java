/*
 * Told of a changed delay value for the given id.
 */
package com.weldenor.media.callback;

public interface AudioDelayCallback {
	void onDelayChange(int id, int delay);
}
