/*
 * Checks that a Conference_LG built on the Robolectric application context gets an LG stream
 * config fixed at 1280x720. It also checks that asking for capture stream 1 gives an LG screen
 * stream sharing the conference's config object, while stream 2 gives null.
 */
package com.weldenor.media.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.weldenor.media.config.StreamConfigLG;
import com.weldenor.media.stream.VideoOutputStream;
import com.weldenor.media.stream.VideoOutputStreamLGScreen;
import com.weldenor.media.ui.HiVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Conference_LGTest {

	@Test
	public void screenStreamOnTheLGConfigLimitedTo720P() {
		Context context = RuntimeEnvironment.getApplication();
		Conference_LG conference = new Conference_LG(context);
		HiVideoView view = new HiVideoView(context);
		assertTrue(conference.mConfig.mStreamConfig instanceof StreamConfigLG);
		assertEquals(1280, conference.mConfig.mStreamConfig.mVideoWidth);
		assertEquals(720, conference.mConfig.mStreamConfig.mVideoHeight);

		// The same HiVideoView serves both requests, so a different result for index 2 comes only
		// from the index itself.
		VideoOutputStream screen = conference.createOutStreamCapture(1, view);
		assertTrue(screen instanceof VideoOutputStreamLGScreen);
		assertSame(conference.mConfig, screen.mConfig);
		assertNull(conference.createOutStreamCapture(2, view));
	}
}
