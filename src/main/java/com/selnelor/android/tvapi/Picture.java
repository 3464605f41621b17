package com.selnelor.android.tvapi;

/**
 * The TV's picture module, served by HitvManager.
 */
public interface Picture {
}
