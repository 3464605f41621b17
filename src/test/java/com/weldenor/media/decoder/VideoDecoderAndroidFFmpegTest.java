package com.weldenor.media.decoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.weldenor.media.Logs;
import com.weldenor.media.dispatcher.DistReceiverDD;
import com.weldenor.media.net.NetRakNet;
import com.weldenor.media.ui.HiVideoView;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoDecoderAndroidFFmpegTest {
	private static final int P = 0, I = 1;

	private final NetRakNet net = new NetRakNet();
	private final DistReceiverDD receiver = new DistReceiverDD(9, net, 0);
	private final VideoDecoderAndroidFFmpeg decoder =
			new VideoDecoderAndroidFFmpeg(9, new HiVideoView(RuntimeEnvironment.getApplication()), receiver);
	/** One buffer for all the packets, each at an offset of its own. */
	private final ByteBuffer stream = ByteBuffer.allocate(100);
	private final List<Integer> heard = new ArrayList<Integer>();

	{
		// Links the decoder as the receiver's next node before any test runs.
		receiver.addNextNode(decoder);
	}

	@After
	public void stop() {
		decoder.onDestroy();
	}

	/** A packet at offset: the 3-byte header (frame type, frame rate, lost mark) and a byte. */
	private void send(int offset, int frameType, int frameRate, boolean lost) {
		stream.put(offset, (byte) frameType).put(offset + 1, (byte) frameRate).put(offset + 2, (byte) (lost ? 1 : 0));
		// Length 4 covers the 3-byte header plus one byte.
		net.onReceiveData(9, stream, offset, 4, 105);
	}

	private List<Integer> readOffsets() {
		List<Integer> offsets = new ArrayList<Integer>();
		for (String message : Logs.messages("NetRakNet")) {
			if (message.startsWith("request stream=9 read offset=")) {
				// Takes the number after offset= from a line such as "request stream=9 read
				// offset=40 length=4".
				offsets.add(Integer.parseInt(message.replaceAll(".*offset=(\\d+) .*", "$1")));
			}
		}
		// Sorted, so the assertion does not depend on the order in which the reads were logged.
		Collections.sort(offsets);
		return offsets;
	}

	@Test
	public void receptionIsOnWhileTheDecoderRunsOrACallbackIsSet() {
		// Offset 0 is heard by the callback and read; the packet at 10, sent after the callback
		// and decoder are gone, is not.
		receiver.setNetDataCallback((data, offset, length, payload) -> heard.add(offset));
		send(0, I, 25, false);
		decoder.onCreate();
		receiver.setNetDataCallback(null);
		decoder.onDestroy();
		send(10, I, 25, false);

		assertEquals(List.of(0), heard);
		assertEquals(List.of(0), readOffsets());
		assertEquals(List.of("request stream=9 state=1", "request stream=9 state=0"), Logs.messages("NetRakNet")
				.stream().filter(m -> m.contains("state=")).toList());
	}

	@Test
	public void decoderWaitsForAnIFrameAndDropsToTheNextAfterALoss() throws Exception {
		decoder.onCreate();
		send(0, P, 30, false);
		Logs.await("NetRakNet", "request stream=9 read offset=0 ");
		assertEquals(0, decoder.m_frameRate);
		send(10, I, 25, false);
		Logs.await("NetRakNet", "request stream=9 read offset=10 ");
		assertEquals(25, decoder.m_frameRate);

		synchronized (decoder.dataList) {
			send(20, P, 25, true);
			send(30, P, 25, false);
			send(40, I, 25, false);
		}
		Logs.await("NetRakNet", "request stream=9 read offset=40 ");
		assertEquals(2, Logs.messages("VideoDecoderAndroidFFmpeg").stream().filter(m -> m.contains("get I frame")).count());
		assertFalse(Logs.messages("NetRakNet").contains("request stream=9 I frame"));

		synchronized (decoder.dataList) {
			send(50, P, 25, true);
			send(60, P, 25, false);
		}
		Logs.await("NetRakNet", "request stream=9 I frame");
		Logs.await("NetRakNet", "request stream=9 read offset=50 ");
		assertEquals(List.of(0, 10, 20, 30, 40, 50, 60), readOffsets());
	}
}
