package com.selnelor.android.tvapi;

/**
 * The TV's HDMI output module, served by HitvManager.
 */
public interface HdmiTx {
}
