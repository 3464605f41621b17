package com.weldenor.conferencesystem;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Stand-in for the meeting UI SDK, a whole conferencing client with its server and sign-in, which
 * is not rebuilt: it reads the meeting's parameters from the JSON text and logs them.
 */
public class MeetingUISDKManager {
	private static final String TAG = "MeetingUISDKManager";

	public static void joinMeeting(Context context, String json) {
		JSONObject params = JSON.parseObject(json);
		for (Map.Entry<String, Object> param : params.entrySet()) {
			Log.i(TAG, "joinMeeting " + param.getKey() + "=" + param.getValue());
		}
	}
}
