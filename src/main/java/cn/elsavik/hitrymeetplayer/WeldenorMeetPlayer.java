/*
 * A uni-app module gives JavaScript two calls. One asks Android, through the host container's
 * permission helper, for audio, camera, storage and notification-policy permissions under one
 * fixed request code. The other serializes a map of meeting parameters to JSON with fastjson and
 * passes it to the conferencing SDK's joinMeeting. The permission results come back through
 * onRequestPermissionsResult, which passes them on to the superclass.
 */
package cn.elsavik.hitrymeetplayer;

import android.Manifest;
import android.app.Activity;
import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;
import com.weldenor.conferencesystem.MeetingUISDKManager;

import io.dcloud.common.core.permission.PermissionControler;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.Map;

public class WeldenorMeetPlayer extends UniModule {
	/**
	 * Request code for this module's permission request; onRequestPermissionsResult compares the
	 * incoming code against it.
	 */
	private int REQUEST_CODE = 11145;

	@UniJSMethod(uiThread = true)
	public void requestPermission(){
		if(mUniSDKInstance.getContext() != null ){
			// The cast requires the instance's context to be an Activity; any other Context type
			// throws ClassCastException here.
			Activity activity = (Activity) mUniSDKInstance.getContext();

			// 检查悬浮窗权限（结果未使用）
			boolean canDrawOverlays = Settings.canDrawOverlays(activity);
			PermissionControler.requestPermissions(activity,new String[]
					{
							Manifest.permission.RECORD_AUDIO,
							Manifest.permission.CAMERA,
							Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
							Manifest.permission.READ_EXTERNAL_STORAGE,
							Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.ACCESS_NOTIFICATION_POLICY
					},REQUEST_CODE);
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if(requestCode==REQUEST_CODE){
			for (int i = 0; i < permissions.length; i++) {
				String permission = permissions[i];
				int grantResult = grantResults[i];
				if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
				}
			}
		}
		// Runs for every request code, so results that belong to other requesters still reach the
		// base module.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}


	@UniJSMethod(uiThread = false)
	public void open(Map<String,Object> data) {

		// Runs off the UI thread (uiThread = false); the whole map is sent as one JSON string.
		MeetingUISDKManager.joinMeeting(mUniSDKInstance.getContext(),JSONObject.toJSONString(data));
	}

}
