/*
 * Checks WeldenorMeetPlayer against a Robolectric Activity. requestPermission must ask for six
 * permissions in a fixed order under request code 11145, and the result callback must log that
 * code under the UniModule tag. With a null Activity, requestPermission must return without
 * throwing. open must log each map entry under the MeetingUISDKManager tag, as a joinMeeting line,
 * in the map's order.
 */
package cn.elsavik.hitrymeetplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import io.dcloud.feature.uniapp.UniSDKInstance;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WeldenorMeetPlayerTest {

	/**
	 * Wires the module to the Activity through its mUniSDKInstance field, the same way the host
	 * does.
	 */
	private static WeldenorMeetPlayer module(Activity activity) {
		WeldenorMeetPlayer module = new WeldenorMeetPlayer();
		module.mUniSDKInstance = new UniSDKInstance(activity);
		return module;
	}

	@Test
	public void requestPermissionAsksTheActivityForTheSixPermissions() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WeldenorMeetPlayer module = module(activity);
		module.requestPermission();

		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(11145, request.requestCode);
		assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
				Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NOTIFICATION_POLICY},
				request.requestedPermissions);

		// Six zeros grant every permission; only the logged request code is checked.
		module.onRequestPermissionsResult(11145, request.requestedPermissions, new int[6]);
		assertTrue(ShadowLog.getLogsForTag("UniModule").get(0).msg.startsWith("onRequestPermissionsResult 11145"));
	}

	@Test
	public void requestPermissionWithoutContextAsksNothing() {
		module(null).requestPermission();
	}

	@Test
	public void openHandsTheMapToJoinMeetingAsJson() {
		// A LinkedHashMap, so the entries come out in the order the two log assertions index them.
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("meetingId", "8801");
		data.put("video", true);
		module(Robolectric.buildActivity(Activity.class).setup().get()).open(data);

		assertEquals("joinMeeting meetingId=8801", ShadowLog.getLogsForTag("MeetingUISDKManager").get(0).msg);
		assertEquals("joinMeeting video=true", ShadowLog.getLogsForTag("MeetingUISDKManager").get(1).msg);
	}
}
