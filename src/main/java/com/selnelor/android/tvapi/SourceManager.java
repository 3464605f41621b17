package com.selnelor.android.tvapi;

/**
 * The TV's input source module, served by HitvManager.
 */
public interface SourceManager {
}
