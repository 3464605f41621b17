/*
 * Sends every log call straight to android.util.Log; the d and e forms without a tag use the tag
 * MLog. The class also keeps static debug settings, which any SDK code reads and changes through
 * plain getters and setters. The settings are process-wide, so one setter call changes them for
 * all callers.
 */
package com.weldenor.media.log;

import android.util.Log;

/**
 * The media SDK's log, over android.util.Log, and its debug settings: debug on dumps each
 * received stream to a file under the save path.
 */
public class MLog {
	private static final String TAG = "MLog";

	private static boolean debug = false;
	private static boolean isAudioDebug = false;
	private static boolean isDebug_audio_remove_rtp = false;
	/**
	 * Directory for dump files until setIsDebug_save_path_default replaces it.
	 */
	private static String isDebug_save_path_default = "/sdcard";
	/**
	 * Starts at 0 and is only stored here; what each level means is left to the code that reads
	 * it.
	 */
	private static int debug_level = 0;

	public static void d(String tag, String msg) {
		// Under Robolectric these lines land in ShadowLog, where the tests read them back by tag.
		Log.d(tag, msg);
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static boolean isDebug() {
		return debug;
	}

	public static void setDebug(boolean debug) {
		MLog.debug = debug;
	}

	public static boolean isIsAudioDebug() {
		return isAudioDebug;
	}

	public static void setIsAudioDebug(boolean isAudioDebug) {
		MLog.isAudioDebug = isAudioDebug;
	}

	public static boolean isIsDebug_audio_remove_rtp() {
		return isDebug_audio_remove_rtp;
	}

	public static void setIsDebug_audio_remove_rtp(boolean isDebug_audio_remove_rtp) {
		MLog.isDebug_audio_remove_rtp = isDebug_audio_remove_rtp;
	}

	public static String getIsDebug_save_path_default() {
		return isDebug_save_path_default;
	}

	public static void setIsDebug_save_path_default(String isDebug_save_path_default) {
		MLog.isDebug_save_path_default = isDebug_save_path_default;
	}

	public static int getDebug_level() {
		return debug_level;
	}

	public static void setDebug_level(int debug_level) {
		MLog.debug_level = debug_level;
	}
}
