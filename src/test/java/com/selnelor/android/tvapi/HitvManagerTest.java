/*
 * Checks the HitvManager singleton under Robolectric. A set command fires an event, carrying its
 * int arguments, to the listeners of its code. The get calls return what the tests pass in, and a
 * string get with code -1 returns the empty string. The screenshot call succeeds only when its
 * first argument is 1, and a set surface can be cleared only once. Each module getter returns one
 * instance. Events become visible only after the main looper is idled, so each test that counts
 * events calls deliverEvents first.
 */
package com.selnelor.android.tvapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.Parcel;
import android.view.Surface;

import com.selnelor.android.tvapi.listener.ITVListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HitvManagerTest {
	private final HitvManager tv = HitvManager.getInstance();
	/** Each event heard, as "what:" and the ints of its Parcel. */
	private final List<String> events = new ArrayList<String>();
	private final ITVListener listener = new ITVListener() {
		@Override
		public void notifyMessage(int what, int arg1, int arg2, Parcel obj) {
			StringBuilder event = new StringBuilder(what + ":");
			// Rewinds before reading, so every int written is read whatever position the Parcel
			// arrives at.
			obj.setDataPosition(0);
			// Reads ints until none remain; a set with no arguments yields just "301:".
			while (obj.dataAvail() > 0) {
				event.append(" ").append(obj.readInt());
			}
			events.add(event.toString());
		}
	};

	private void deliverEvents() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void setSendsMenuIdThenTheArgumentsInOrder() {
		assertNotEquals(0, tv.getNativeContext());
		tv.registerListener(301, listener);
		// Returns the code it was given: 301 here.
		assertEquals(301, tv.excuteCommandSet(301, 7, 8, 9));
		assertEquals(301, tv.excuteCommandSet(301));
		deliverEvents();
		assertEquals(List.of("301: 7 8 9", "301:"), events);
		tv.unregisterListener(301, listener);
	}

	@Test
	public void getReadsTheFirstIntOrTheStringOfTheReply() {
		assertEquals(5, tv.excuteCommandGet(302, 5, 6));
		assertEquals("HDMI1", tv.excuteCommandGetStr(302, "HDMI1"));
		assertEquals("", tv.excuteCommandGetStr(-1, "HDMI1"));
	}

	@Test
	public void screenShotSucceedsOnlyForResultOne() {
		assertTrue(tv.excuteCommandGetScreenShot(1, 1920, 1080, "/sdcard/shot.png", 0));
		assertFalse(tv.excuteCommandGetScreenShot(2, 1920, 1080, "/sdcard/shot.png", 0));
	}

	@Test
	public void listenerHearsAnEventOncePerRegistration() {
		tv.registerListener(303, listener);
		// Registered twice, the listener hears each 303 event twice, and the 304 event reaches no
		// listener.
		tv.registerListener(303, listener);
		tv.excuteCommandSet(303, 1);
		tv.excuteCommandSet(304, 2);
		deliverEvents();
		assertEquals(List.of("303: 1", "303: 1"), events);

		// One unregister removes one registration, so the event 303: 3 is still heard once.
		tv.unregisterListener(303, listener);
		tv.excuteCommandSet(303, 3);
		deliverEvents();
		assertEquals(List.of("303: 1", "303: 1", "303: 3"), events);
		// Removes the last registration, because every test shares the same singleton.
		tv.unregisterListener(303, listener);
	}

	@Test
	public void surfaceSetCanBeClearedOnce() {
		Surface surface = new Surface(new SurfaceTexture(0));
		assertEquals(0, tv.native_setVideoDisplay(surface));
		assertEquals(0, tv.native_clearVideoDisplay(surface));
		assertEquals(-1, tv.native_clearVideoDisplay(surface));
	}

	@Test
	public void modulesAreSingleInstances() {
		assertSame(tv.getAudio(), tv.getAudio());
		assertSame(tv.getPicture(), tv.getPicture());
		assertSame(tv.getCusEx(), HitvManager.getInstance().getCusEx());
	}
}
