package com.selnelor.android.tvapi;

/**
 * The TV's HDMI CEC module, served by HitvManager.
 */
public interface HdmiCEC {
}
