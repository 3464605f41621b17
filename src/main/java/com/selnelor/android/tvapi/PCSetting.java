package com.selnelor.android.tvapi;

/**
 * The TV's PC input module, served by HitvManager.
 */
public interface PCSetting {
}
