/*
 * Feeds packets through a NetRakNet into DistReceiverBB and DistReceiverDD, and checks what
 * reaches the next node. It also checks which requests the receivers log under the "NetRakNet"
 * tag. Each receiver is found by its stream id, so every test uses its own id to keep the shared
 * net from mixing streams.
 */
package com.weldenor.media.dispatcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.weldenor.media.Logs;
import com.weldenor.media.base.impl.InputBufferData;
import com.weldenor.media.decoder.AudioDecoderAndroid;
import com.weldenor.media.decoder.AudioDecoderCallback;
import com.weldenor.media.log.MLog;
import com.weldenor.media.net.NetRakNet;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DistReceiverTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final NetRakNet net = new NetRakNet();
	/** The offsets of the packets that reached the app's callback. */
	private final List<Integer> heard = new ArrayList<Integer>();
	/**
	 * Records only the offset, so an assertion shows which delivery arrived, not its bytes.
	 */
	private final AudioDecoderCallback app = new AudioDecoderCallback((data, offset, length, payload) -> heard.add(offset));

	/**
	 * MLog's flags and IS_NET_MONITOR are static, so a test that sets them would leak them into
	 * later tests without this reset.
	 */
	@After
	public void resetSettings() {
		MLog.setDebug(false);
		MLog.setIsDebug_audio_remove_rtp(false);
		DistReceiver.IS_NET_MONITOR = false;
	}

	private static ByteBuffer packet(int... bytes) {
		ByteBuffer buffer = ByteBuffer.allocate(bytes.length);
		for (int b : bytes) buffer.put((byte) b);
		return buffer;
	}

	@Test
	public void audioBurstReportsItsPlayOutDelayToTheSubscriber() throws Exception {
		// Wires a loop: the receiver feeds the decoder, and the decoder reports its play-out delay
		// back to the receiver.
		DistReceiverBB receiver = new DistReceiverBB(7, net);
		AudioDecoderAndroid decoder = new AudioDecoderAndroid(7);
		receiver.addNextNode(decoder);
		decoder.setAudioDelayCallback(receiver);
		decoder.onCreate();
		receiver.onCreate();
		receiver.setReceiveStateOriginal(1);
		// Queues a burst of 40 packets, then pauses 150 ms, so the final packet sees a delay that
		// is still well above zero. The request it logs must carry a delay strictly between 50 and
		// 800.
		for (int i = 0; i < 40; i++) {
			net.onReceiveData(7, ByteBuffer.allocate(160), 0, 160, 120);
		}
		Thread.sleep(150);
		net.onReceiveData(7, ByteBuffer.allocate(160), 0, 160, 120);

		String request = Logs.await("NetRakNet", "request stream=7 delay=");
		int delay = Integer.parseInt(request.substring("request stream=7 delay=".length()));
		assertTrue(request, delay > 50 && delay < 800);
		receiver.onDestroy();
		decoder.onDestroy();
	}

	@Test
	public void audioGoesToTheAppOnlyWhileItsCallbackIsSet() {
		DistReceiverBB receiver = new DistReceiverBB(8, net);
		receiver.addNextNode(app);
		receiver.setReceiveStateOriginal(1);
		// The packet's offset 1 and length 2 skip its first byte, so the callback records 1.
		net.onReceiveData(8, packet(0, 1, 2), 1, 2, 8);
		app.setAudioDecoderCallback(null);
		net.onReceiveData(8, packet(0, 1, 2), 1, 2, 8);

		assertEquals(List.of(1), heard);
		// With the callback cleared, onDataIn itself reports that nothing was taken.
		assertFalse(app.onDataIn(new InputBufferData(packet(1), 0, 1, 8)));
	}

	@Test
	public void receptionFollowsStateAndBitrateOnTheCurrentNet() {
		DistReceiverBB plain = new DistReceiverBB(1, net);
		plain.addNextNode(app);
		// Of three deliveries, only the one sent while the state is 1 is counted; the ones before
		// it and after the state returns to 0 are dropped.
		net.onReceiveData(1, packet(1), 0, 1, 8);
		plain.setReceiveStateOriginal(1);
		net.onReceiveData(1, packet(1), 0, 1, 8);
		plain.setReceiveStateOriginal(0);
		net.onReceiveData(1, packet(1), 0, 1, 8);
		assertEquals(1, heard.size());

		// For stream 2, the five calls below yield three requests: 500, 800, then state=0. None
		// names 600.
		DistReceiverDD rated = new DistReceiverDD(2, net, 500);
		rated.setReceiveStateOriginal(1);
		rated.setDefaultBitrate(800);
		rated.setDefaultBitrate(0);
		rated.setDefaultBitrate(600);
		assertEquals(List.of("request stream=1 state=1", "request stream=1 state=0", "request stream=2 bitrate=500",
				"request stream=2 bitrate=800", "request stream=2 state=0"), Logs.messages("NetRakNet"));

		NetRakNet other = new NetRakNet();
		plain.setReceiveStateOriginal(1);
		// After the switch, only the new net's delivery counts, raising the total from 1 to 2.
		plain.setNetBase(other);
		net.onReceiveData(1, packet(1), 0, 1, 8);
		other.onReceiveData(1, packet(1), 0, 1, 8);
		assertEquals(2, heard.size());
	}

	@Test
	public void monitorCountsSinceTheLastReadAndNamesThePayload() {
		DistReceiverBB receiver = new DistReceiverBB(3, net);
		receiver.setReceiveStateOriginal(1);
		DistReceiver.IS_NET_MONITOR = true;
		net.onReceiveData(3, ByteBuffer.allocate(100), 0, 100, 116);
		net.onReceiveData(3, ByteBuffer.allocate(60), 0, 60, 116);
		// 100 + 60 bytes gives 160 over 2 packets. Reading again gives 0, so each getter counts
		// from its previous read.
		assertEquals(160, receiver.getDataSumDiff());
		assertEquals(2, receiver.getDataFpsDiff());
		assertEquals(0, receiver.getDataSumDiff());
		assertEquals(0, receiver.getDataFpsDiff());
		assertEquals("G7221C", receiver.getPayloadStr());
		assertEquals(16000, receiver.getSamplingRate());

		DistReceiver.IS_NET_MONITOR = false;
		// With the monitor off, nothing is counted, even though state is still 1.
		net.onReceiveData(3, ByteBuffer.allocate(100), 0, 100, 116);
		assertEquals(0, receiver.getDataSumDiff());
		assertEquals("77", receiver.parsePayload(77));
		assertEquals(48000, receiver.parsePayloadSamplingRate(9));
	}

	@Test
	public void debugDumpsEachStreamUnderTheSavePath() throws Exception {
		MLog.setDebug(true);
		MLog.setIsDebug_save_path_default(folder.getRoot().getPath());
		DistReceiverBB g711 = new DistReceiverBB(5, net);
		g711.setReceiveStateOriginal(1);
		net.onReceiveData(5, packet(0, 9, 8, 7), 1, 3, 8);
		g711.onDestroy();
		// Offset 1 and length 3 drop the leading 0, so only 9, 8, 7 are dumped, and for payload 8
		// they go into a .g711a file.
		assertArrayEquals(new byte[] {9, 8, 7}, Files.readAllBytes(new File(folder.getRoot(), "IN_5.g711a").toPath()));

		MLog.setIsDebug_audio_remove_rtp(true);
		DistReceiverBB opus = new DistReceiverBB(6, net);
		opus.setReceiveStateOriginal(1);
		byte[] rtp = new byte[14];
		rtp[12] = 42;
		rtp[13] = 43;
		net.onReceiveData(6, ByteBuffer.wrap(rtp), 0, 14, 120);
		opus.onDestroy();
		// The 12-byte RTP header is stripped, and the remaining two bytes follow 2, 0, 0, 0, which
		// reads as their length 2 in little-endian order.
		assertArrayEquals(new byte[] {2, 0, 0, 0, 42, 43},
				Files.readAllBytes(new File(folder.getRoot(), "IN_6_noRTP.opus").toPath()));
	}
}
