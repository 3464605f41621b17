/*
 * Uses the HitvManager singleton. A listener for code 301 prints the first int of each event's
 * Parcel. A set, an int get, a string get and a screenshot call then print their results.
 */
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selnelor.android.tvapi.HitvManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** A TV app's part: a listener, a command, a value and a string read, a screenshot. */
@RunWith(RobolectricTestRunner.class)
public class TvApiExample {

	@Test
	public void run() {
		ShadowLog.stream = System.out;
		HitvManager tv = HitvManager.getInstance();
		tv.registerListener(301, (what, arg1, arg2, obj) -> System.out.println("event " + what + ": " + obj.readInt()));

		System.out.println("set 301 -> " + tv.excuteCommandSet(301, 40));
		System.out.println("get 302 -> " + tv.excuteCommandGet(302, 55));
		System.out.println("get string 303 -> " + tv.excuteCommandGetStr(303, "HDMI1"));
		System.out.println("screenshot -> " + tv.excuteCommandGetScreenShot(1, 1920, 1080, "/sdcard/shot.png", 0));
		// Events reach the listener only once the main looper's queue is run.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
