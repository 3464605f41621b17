package com.selnelor.android.tvapi;

/**
 * The TV's 3D video module, served by HitvManager.
 */
public interface Video3D {
}
