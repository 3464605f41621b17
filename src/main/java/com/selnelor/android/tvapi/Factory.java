package com.selnelor.android.tvapi;

/**
 * The TV's factory module, served by HitvManager.
 */
public interface Factory {
}
