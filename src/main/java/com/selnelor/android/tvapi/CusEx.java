package com.selnelor.android.tvapi;

/**
 * The TV's customer extension module, served by HitvManager.
 */
public interface CusEx {
}
