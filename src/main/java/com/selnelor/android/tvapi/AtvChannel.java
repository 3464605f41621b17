package com.selnelor.android.tvapi;

/**
 * The TV's analogue channel module, served by HitvManager.
 */
public interface AtvChannel {
}
