package com.selnelor.android.tvapi;

/**
 * The TV's system setting module, served by HitvManager.
 */
public interface SystemSetting {
}
