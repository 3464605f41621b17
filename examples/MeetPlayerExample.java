/*
 * Drives WeldenorMeetPlayer the way its host page would. A Robolectric Activity is wrapped in a
 * UniSDKInstance and set on the module. The module asks for permissions, the request Robolectric
 * recorded is answered, and open is called with a meeting map.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import cn.elsavik.hitrymeetplayer.WeldenorMeetPlayer;
import io.dcloud.feature.uniapp.UniSDKInstance;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** The uni-app host's part: a page's Activity, the module on it, its JS calls. */
@RunWith(RobolectricTestRunner.class)
public class MeetPlayerExample {

	@Test
	public void run() {
		ShadowLog.stream = System.out;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WeldenorMeetPlayer module = new WeldenorMeetPlayer();
		module.mUniSDKInstance = new UniSDKInstance(activity);

		module.requestPermission();
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		System.out.println("asked " + Arrays.toString(request.requestedPermissions) + " under " + request.requestCode);
		// An array of zeros answers every permission as PackageManager.PERMISSION_GRANTED, which
		// is 0.
		module.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[request.requestedPermissions.length]);

		// LinkedHashMap keeps the keys in insertion order.
		Map<String, Object> meeting = new LinkedHashMap<String, Object>();
		meeting.put("meetingId", "8801");
		meeting.put("userName", "Ann");
		meeting.put("camera", true);
		module.open(meeting);
	}
}
