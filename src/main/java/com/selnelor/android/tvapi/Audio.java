package com.selnelor.android.tvapi;

/**
 * The TV's audio module, served by HitvManager.
 */
public interface Audio {
}
