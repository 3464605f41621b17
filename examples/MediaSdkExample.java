/*
 * Runs the media SDK under Robolectric the way a conference app would. One NetRakNet feeds two
 * chains: an audio chain on stream 1, a DistReceiverBB into an AudioDecoderAndroid, and a video
 * chain on stream 2, a DistReceiverDD into a VideoDecoderAndroidFFmpeg. Every node is started with
 * onCreate before packets are pushed in through net.onReceiveData, and every node is stopped
 * afterwards. A Conference_LG is then asked for its screen capture stream, and that stream's class
 * and video size are printed.
 */
import android.content.Context;

import com.weldenor.media.decoder.AudioDecoderAndroid;
import com.weldenor.media.decoder.VideoDecoderAndroidFFmpeg;
import com.weldenor.media.device.Conference_LG;
import com.weldenor.media.dispatcher.DistReceiverBB;
import com.weldenor.media.dispatcher.DistReceiverDD;
import com.weldenor.media.net.NetRakNet;
import com.weldenor.media.stream.VideoOutputStream;
import com.weldenor.media.ui.HiVideoView;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** A conference app's part: audio and video received over RakNet, and the LG device's screen stream. */
@RunWith(RobolectricTestRunner.class)
public class MediaSdkExample {

	@Test
	public void run() throws InterruptedException {
		ShadowLog.stream = System.out;
		Context context = RuntimeEnvironment.getApplication();
		// Shared by both chains: onReceiveData gives each packet only to the receivers added for
		// its stream id whose reception is on.
		NetRakNet net = new NetRakNet();

		DistReceiverBB audioIn = new DistReceiverBB(1, net);
		AudioDecoderAndroid audio = new AudioDecoderAndroid(1);
		audioIn.addNextNode(audio);
		audio.setAudioDelayCallback(audioIn);
		audio.onCreate();
		audioIn.onCreate();
		audioIn.setReceiveStateOriginal(1);

		DistReceiverDD videoIn = new DistReceiverDD(2, net, 1024);
		// The receiver goes in as the VideoDecoderCallback that VideoDecoderAndroid stores and
		// tells of its start and stop.
		VideoDecoderAndroidFFmpeg video = new VideoDecoderAndroidFFmpeg(2, new HiVideoView(context), videoIn);
		videoIn.addNextNode(video);
		videoIn.onCreate();
		video.onCreate();

		// What the RakNet connection brings in: twenty OPUS packets (400 ms), then an I frame at 25 fps.
		for (int i = 0; i < 20; i++) {
			net.onReceiveData(1, ByteBuffer.allocate(160), 0, 160, 120);
		}
		net.onReceiveData(2, ByteBuffer.wrap(new byte[] {1, 25, 0, 0x65}), 0, 4, 105);
		// The decoders report work asynchronously, so the example sleeps before tearing down.
		Thread.sleep(150);
		net.onReceiveData(1, ByteBuffer.allocate(160), 0, 160, 120);
		Thread.sleep(50);

		// Each chain is stopped in the reverse of the order its nodes were started.
		video.onDestroy();
		videoIn.onDestroy();
		audioIn.onDestroy();
		audio.onDestroy();

		VideoOutputStream screen = new Conference_LG(context).createOutStreamCapture(1, new HiVideoView(context));
		System.out.println("LG output stream " + screen.getClass().getSimpleName() + " at "
				+ screen.mConfig.mStreamConfig.mVideoWidth + "x" + screen.mConfig.mStreamConfig.mVideoHeight);
	}
}
